/*
 * Reports as JSON, in the form {"hasOnlyOneModel":true} or false, whether the session's temporary
 * XMI directory holds at most two entries. A null temp file, or one that is not a directory,
 * counts as a single model.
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

import org.json.JSONException;
import org.json.JSONStringer;

public class IsSingleModel extends AbstractJsonAction {

    @Override
	public String runJsonCommand(HttpServletRequest req, HttpServletResponse resp, RequestParameters params,
			MIMBApplication app, MIMBSession session) throws CommandFaultException, RequestParameterException {
        boolean hasOnlyOne=true;        
        File xmiDir = session.getTmpXmiFile();       
        if (xmiDir != null && xmiDir.isDirectory()) {
            // list() counts files and subdirectories alike: three entries give false, while two
            // entries still give true.
            String[] links=xmiDir.list();
            // If there are more than two items in list then it is not a 
            // single model.
            if (links.length>2){
                hasOnlyOne=false;                
            }
        }
        JSONStringer json = new JSONStringer();
        try {
            json.object();
            json.key("hasOnlyOneModel").value(hasOnlyOne);
            json.endObject();
        } catch (JSONException ex) {
            throw new CommandFaultException(ex);
        }
        
        return json.toString();
    }
    
}
