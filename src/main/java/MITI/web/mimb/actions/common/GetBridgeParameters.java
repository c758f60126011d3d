/*
 * Fetches a bridge's parameter definitions for the import or export side, keeps them on the
 * application and on the facade, and converts each one into a UIBridgeParameter for the browser.
 * The request URL also yields a bare host name, which updates the session's user identity before
 * any service call. For each parameter, the conversion settles the read/write checkboxes of file
 * and directory parameters, the selectable values, the past values and the initial value. The list
 * is returned as JSON together with the bridge description, and facade or argument faults return a
 * JSON error that carries only the message.
 */
package MITI.web.mimb.actions.common;

import MITI.sf.client.axis.gen.BridgeParameterValue;
import MITI.sf.client.axis.gen.GetBridgeInformationResponse;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameterPossibleValue;
import MITI.sf.client.axis.gen.OpenModeType;
import MITI.sf.client.axis.gen.TypeType;
import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.common.models.GetBridgeParamsResponse;
import MITI.web.common.models.UIBridgeParameter;
import MITI.web.common.models.UIPossibleValue;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This action retrieves the bridge parameters and the handles them by either
 * populating Import or the Export MIMB bridge parameter database depending on
 * the direction.
 *
 */
public class GetBridgeParameters extends AbstractJsonAction {

    public GetBridgeParameters() {
        super();
    }

    @Override
    public String runJsonCommand(HttpServletRequest request, HttpServletResponse response,
            RequestParameters parms, MIMBApplication appl,
            MIMBSession session) throws CommandFaultException, CommandAlertException, RequestParameterException {

        String bridgeId = parms.getString("bridgeId");
        String url = MIMBSession.getURL(parms.getString("url"));
        String direction = parms.getString("direction");

        // Initialize user ID
        String host = url.substring(url.indexOf("://") + 3, url.indexOf("MIMBWebServices") - 1);
        // remove any port number if it is part of the host name
        int colon = host.indexOf(":");
        // Continuing the example, "server:8080" has its colon at index 6 and becomes "server". A
        // host without a port is left as is.
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        session.updateUserIdentity(host);

        try {

            GetBridgeInformationResponseBridgeParameter[] bridgeParams = null; //return parameter of getbridgeinformation
            String paramsDescription = null;

            // Apart from the facade used, the two branches differ only in whether the result is
            // saved on the application as import or export parameters, keyed by the bridge id.
            if (Helper.isDirectionImport(direction)) {
                // The browser locale's language, e.g. "de", is sent so that display names and
                // descriptions can come back in that language.
                GetBridgeInformationResponse params = session.getImportFacade(url).getBridgeParametersInfo(bridgeId, session, request.getLocale().getLanguage());
                bridgeParams = params.getBridgeParameter();
                appl.setBridgeImportParams(bridgeId, bridgeParams);
                paramsDescription = params.getDescription();
                session.getImportFacade(url).storeBridgeParameters(bridgeParams, session);

            } else if (Helper.isDirectionExport(direction)) {
                GetBridgeInformationResponse params = session.getExportFacade(url).getBridgeParametersInfo(bridgeId, session, request.getLocale().getLanguage());
                bridgeParams = params.getBridgeParameter();
                appl.setBridgeExportParams(bridgeId, bridgeParams);
                paramsDescription = params.getDescription();
                session.getExportFacade(url).storeBridgeParameters(bridgeParams, session);

            }
            List<UIBridgeParameter> uiParams = new ArrayList<>();

            for (GetBridgeInformationResponseBridgeParameter bridgeParam : bridgeParams) {
                UIBridgeParameter uiParam = new UIBridgeParameter();

                uiParam.setId(bridgeParam.getBridgeParameterIdentifier());  // unique identifying name for the bridge parameter that is independent of locale.
                uiParam.setName(bridgeParam.getDisplayName());              // name of the bridge parameter that may be specific to the locale.
                uiParam.setMandatory(bridgeParam.isMandatory());
                uiParam.setHelpText(bridgeParam.getDescription());
                uiParam.setType(bridgeParam.getType().getValue());

                // Only file and directory parameters can be marked non-transferable here. For
                // other types, the flag keeps whatever UIBridgeParameter sets by itself.
                if(!bridgeParam.isTransferable() && (TypeType.FILE.equals(bridgeParam.getType()) || TypeType.DIRECTORY.equals(bridgeParam.getType())))
                {
                    uiParam.setTransferable(false);
                }

                // An explicit open mode overrides the direction-based default: WRITE gives write
                // only, READ gives read only, and READWRITE gives both. For example, on import
                // with DEFAULT mode the parameter is read-only, while on import with WRITE it
                // becomes write-only.
                if (TypeType.FILE.equals(bridgeParam.getType()) || TypeType.DIRECTORY.equals(bridgeParam.getType())) {
                    boolean forWriting = Helper.isDirectionExport(direction); // (from user view) decide the checkbox state for alias parameters
                    if (!OpenModeType.DEFAULT.equals(bridgeParam.getOpenMode())) {
                        forWriting = OpenModeType.WRITE.equals(bridgeParam.getOpenMode()) || OpenModeType.READWRITE.equals(bridgeParam.getOpenMode());
                    }

                    boolean forReading = Helper.isDirectionImport(direction); // (from user view) decide the checkbox state for alias parameters
                    if (!OpenModeType.DEFAULT.equals(bridgeParam.getOpenMode())) {
                        forReading = OpenModeType.READ.equals(bridgeParam.getOpenMode()) || OpenModeType.READWRITE.equals(bridgeParam.getOpenMode());
                    }

                    uiParam.setForReading(forReading);
                    uiParam.setForWriting(forWriting);

                    if (bridgeParam.getFileExtension() != null) {
                        // Several extensions are joined into one comma-separated string, e.g.
                        // "xml" and "xsd" become "xml,xsd".
                        uiParam.setFileExtension(String.join(",", bridgeParam.getFileExtension()));
                    }
                }
                List<UIPossibleValue> possibleValues = new ArrayList<>();
                // A null list leaves no choices. For BOOLEAN parameters, any reported list is
                // replaced by a fixed True/False pair, with the same text in both constructor
                // arguments.
                if (bridgeParam.getPossibleValue() != null) 
                {
                    if ("BOOLEAN".equals(bridgeParam.getType().name()))
                    {
                        Collections.addAll(possibleValues, new UIPossibleValue("True", "True"), new UIPossibleValue("False", "False"));
                    }
                    else {
                        for (GetBridgeInformationResponseBridgeParameterPossibleValue value : bridgeParam.getPossibleValue()) 
                        {
                            possibleValues.add(new UIPossibleValue(value.getIdentifier(), value.get_value()));
                        }
                    }
                }
                uiParam.setPossibleValues(possibleValues);
                
               List<UIPossibleValue> historicalValues = new ArrayList<>();
               BridgeParameterValue[] historicalParamVal = bridgeParam.getHistoricalValue();
               // Past values have no separate identifier, so each value's text fills both fields.
               // They keep the order in which they were reported, so entry 0 is the one chosen as
               // the initial value below.
               if (bridgeParam.getHistoricalValue()!= null)
                   for(BridgeParameterValue hVal : historicalParamVal)
                       historicalValues.add(new UIPossibleValue(hVal.get_value(),hVal.get_value()));
               uiParam.setHistoricalValues(historicalValues);
                
                // getDefaultValue() must be non-null, because it is read even when a historical
                // value ends up as the initial value.
                uiParam.setDefaultValue(bridgeParam.getDefaultValue().get_value());
                // Historical value has first priority, then default value
                // Always present Historical values
                if (uiParam.getHistoricalValues().size() > 0)
                    uiParam.setValue(uiParam.getHistoricalValues().get(0).getDisplayName()); // Set the first reported historical value if present
                else
                    uiParam.setValue(bridgeParam.getDefaultValue().get_value()); //set default if historical not present

                uiParams.add(uiParam);
            }

            // The description from the service is sent alongside the converted parameters, which
            // keep the service's order.
            return JsonUtil.serializeToJson(new GetBridgeParamsResponse(paramsDescription, uiParams));

        } catch (CommandFaultException | IllegalArgumentException e) {
            // Only the message text reaches the browser; the exception type and cause are not part
            // of the reply.
            return AppHelper.createJsonizedError(e.getMessage());
        }
    }
}
