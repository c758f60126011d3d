/*
 * Writes a run request for an import and export bridge pair to a UTF-8 XML file in the default
 * temp directory, and returns that file's absolute path as the response text. The XML declaration
 * is written first, then the request XML that the export facade builds from the request parameters
 * and the validation setting.
 */
package MITI.web.mimb.actions.exporttab;

import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBServiceExportFacade;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenerateScript extends AbstractJsonAction {

    @Override
    public String runJsonCommand(HttpServletRequest req, HttpServletResponse resp, RequestParameters params, MIMBApplication app, MIMBSession session) throws CommandFaultException, RequestParameterException 
    {
        String importBridge = params.getString("importBridge");
        String validation = params.getString("validation");
        String exportBridge = params.getString("exportBridge");
        String exportURL = MIMBSession.getURL(params.getString("exportURL"));
        
        File file = null;
	try {
            // Each call gets a new, uniquely named _Script_*.xml file in java.io.tmpdir; nothing
            // here deletes it.
            file = File.createTempFile("_Script_",".xml");
        } catch (Exception e) {
            throw new CommandFaultException(e);
        }
        // try-with-resources closes the writer before the path is returned, so all bytes are
        // flushed. Any failure, the facade's included, is wrapped as CommandFaultException and
        // leaves a partial or empty temp file behind.
        try (FileOutputStream fout = new FileOutputStream(file);
            OutputStreamWriter out = new OutputStreamWriter(fout, StandardCharsets.UTF_8)) {
            MIMBServiceExportFacade facade = session.getExportFacade(exportURL);
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            String request = facade.generateRunMimbRequestXml(importBridge, exportBridge, params.getParametersMap(), validation, session);
            out.write(request);
        } catch (Exception e) {
            throw new CommandFaultException(e);
        }
        return file.getAbsolutePath();
    }
}
