package MITI.web.mimb;

import java.util.Hashtable;

/**
 * Maps session ids to MIMB sessions.
 */
public class MIMBSessionManager 
{
	private Hashtable<String, MIMBSession> sessions = null;
	
    /**
     * Creates the manager with an empty session table.
     */
    public MIMBSessionManager()
    {	sessions = new Hashtable<String, MIMBSession>();
    }
	
    /**
     * This method adds the given MIMB session object with the specified
     * session  identifier.
     */
    public void addSession(String session_id, MIMBSession mimb_session)
    {	sessions.put(session_id, mimb_session);
    }

    /**
     * This method returns the MIMB session object from the session
     * hashtable using the given session identifier.
     */
    public MIMBSession getSession(String session_id)
    {	return sessions.get(session_id);
    }
}
