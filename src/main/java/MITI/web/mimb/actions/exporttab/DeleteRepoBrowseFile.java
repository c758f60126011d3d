/*
 * Deletes the repository file kept in the session's MIMB cache when it has content, then returns
 * null in place of a JSON string.
 */
package MITI.web.mimb.actions.exporttab;

import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteRepoBrowseFile extends AbstractJsonAction {

    @Override
    public String runJsonCommand(HttpServletRequest req, HttpServletResponse resp, RequestParameters params,
		MIMBApplication app, MIMBSession session) throws CommandFaultException, RequestParameterException {

    // File.length() gives 0 for a missing file as well as for an empty one, so neither case
    // reaches the delete call.
    File file = session.getMimbCache().getRepoFile();
    File filePath = new File(file.getAbsolutePath());
    // only delete a non-empty repository file
    if(file.length() > 0) 
    { 
    	filePath.delete();
    }
			
		return null;
    }
}
