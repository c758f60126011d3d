/*
 * Returns the catalogue of available bridges as a JSON array sorted for display. The list is
 * cached in the application per service URL. On a miss, it is fetched from the import or export
 * facade (chosen by the "type" parameter) and stored. On a hit, the facade is still obtained but
 * is not queried. Facade faults and a null fetch come back as JSON error strings rather than
 * exceptions.
 */
package MITI.web.mimb.actions.common;

import MITI.messages.MIMB.MIMBWEB;
import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.common.log.ServerLogUtil;
import MITI.web.common.models.BridgeListData;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBServiceFacade;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetBridgeListData extends AbstractJsonAction {

    @Override
    public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parms, MIMBApplication appl, MIMBSession session) throws CommandFaultException, CommandAlertException, RequestParameterException {
        ArrayList bridgeList = null;
        String url = MIMBSession.getURL(parms.getString("url"));
        String direction = parms.getString("type");
        try {
            MIMBServiceFacade facade;
            if (Helper.isDirectionImport(direction)) {
                facade = session.getImportFacade(url);
            } else {
                facade = session.getExportFacade(url);
            }
            bridgeList = appl.getFullBridgeList(url);
            if (bridgeList == null) {
                bridgeList = facade.getListOfBridgeSpecs(null);
                // The result is stored before the null test, so a null fetch is stored as well.
                appl.setFullBridgeList(url, bridgeList);
                if (bridgeList == null) {
                    return AppHelper.createJsonizedError(MIMBWEB.ERR_MIMB_NOBRIDGES.getMessage());
                }
            }
        } catch (CommandFaultException e) {
            return AppHelper.createJsonizedError(e, parms);
        }
        return getBridgeSpecsAsJson(bridgeList);
    }

    private static String getBridgeSpecsAsJson(List<BridgeListData> bridgeList) {
        try {
            // Collections.sort reorders the given list in place. Any failure, such as an element
            // that is not a BridgeListData, is logged, and the list is then serialized in its
            // current order.
            Collections.sort(bridgeList, new BridgeComparator());
        } catch (Throwable t) {
            ServerLogUtil.logCriticalError(t);
        }
        return JsonUtil.serializeToJson(bridgeList);
    }

    /**
     * Orders by vnam, then by tnam, both ascending, then by tver and dir, both descending. All
     * comparisons ignore case, and null fields count as empty strings.
     */
    static class BridgeComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            BridgeListData l1 = (BridgeListData) o1;
            BridgeListData l2 = (BridgeListData) o2;
            String v1 = (l1.getVnam() == null) ? "" : l1.getVnam();
            String v2 = (l2.getVnam() == null) ? "" : l2.getVnam();
            int comparison = v1.compareToIgnoreCase(v2);
            if (comparison != 0) {
                return comparison;
            }
            String t1 = (l1.getTnam() == null) ? "" : l1.getTnam();
            String t2 = (l2.getTnam() == null) ? "" : l2.getTnam();
            comparison = t1.compareToIgnoreCase(t2);
            if (comparison != 0) {
                return comparison;
            }
            String tv1 = (l1.getTver() == null) ? "" : l1.getTver();
            String tv2 = (l2.getTver() == null) ? "" : l2.getTver();
            comparison = tv1.compareToIgnoreCase(tv2);
            if (comparison != 0) {
                // Negated to give descending order. The comparison is textual: tver "10.1" against
                // "9.0" gives a negative value because '1' precedes '9', so after negation "9.0"
                // sorts before "10.1".
                return -comparison;
            }
            String d1 = (l1.getDir() == null) ? "" : l1.getDir();
            String d2 = (l2.getDir() == null) ? "" : l2.getDir();
            comparison = d1.compareToIgnoreCase(d2);
            if (comparison != 0) {
                return -comparison;
            }
            // Zero only when all four fields match ignoring case, and Collections.sort is stable,
            // so such entries keep their relative order.
            return 0;
        }
    }

}
