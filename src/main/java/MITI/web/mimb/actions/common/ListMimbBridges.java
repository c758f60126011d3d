/*
 * Answers a JSON request with the bridges available at a server URL for one direction, import or
 * export. The "direction" parameter picks the session's import or export facade for the URL, and
 * the fetched list is stored on the application for that URL before it is checked, sorted by name
 * and serialized. Any CommandFaultException raised in this lookup, including one for a direction
 * that matches neither case or for a null list, is returned as a JSON error string rather than
 * thrown.
 */
package MITI.web.mimb.actions.common;

import MITI.messages.MIMB.MIMBWEB;
import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;
import MITI.web.mimb.models.BridgeInfo;

import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Loads list of bridges for import/export
 */
public class ListMimbBridges extends AbstractJsonAction {

	@Override
	public String runJsonCommand(HttpServletRequest request,
			HttpServletResponse response, RequestParameters params,
			MIMBApplication application, MIMBSession session)
			throws CommandFaultException, RequestParameterException {
		String url = MIMBSession.getURL(params.getString("url"));
		ArrayList<BridgeInfo> bridges;
		try {
			// Import is tested first, then export; any other value falls through to the error
			// branch.
			if(Helper.isDirectionImport(params.getString("direction"))) {
				bridges = session.getImportFacade(url).getListOfBridges(); 
				// The list is stored before the null check below, so a null result is also
				// recorded for this URL.
				application.setImportBridgeList(url, bridges);
			}
			else if(Helper.isDirectionExport(params.getString("direction"))) {
				bridges = session.getExportFacade(url).getListOfBridges();
				application.setExportBridgeList(url, bridges);
			}
			else {
				throw new CommandFaultException("The direction specified in the request is no valid."); 
			}
			if (bridges == null) {
				throw new CommandFaultException(MIMBWEB.ERR_MIMB_NOBRIDGES.getMessage());
			}
		} 
		catch (CommandFaultException e) {
			return AppHelper.createJsonizedError(e, params);
		}		
		// This runs only after the null check, so bridges is non-null here; names compare
		// case-insensitively, so "beta" sorts before "Gamma".
		Collections.sort(bridges, (BridgeInfo bridge1, BridgeInfo bridge2) -> {return bridge1.getName().compareToIgnoreCase(bridge2.getName());});
		return JsonUtil.serializeToJson(bridges);	
	}

}
