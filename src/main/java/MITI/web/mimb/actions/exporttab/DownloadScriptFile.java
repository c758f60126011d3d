/*
 * Sends a file named by the fileName request parameter to the client as a download called
 * script_file.xml. The trimmed path must first pass AppHelper.checkFileInTempDir, or the action
 * returns without writing anything. Bytes are copied in 1 KB chunks from a buffered file stream to
 * the servlet output stream, and the input is closed in the finally block on every path.
 */
package MITI.web.mimb.actions.exporttab;

import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadScriptFile extends AbstractAction {

	@Override
	public final void runCommand(HttpServletRequest req, HttpServletResponse resp, RequestParameters params,MIMBApplication app, MIMBSession session) 
                        throws CommandFaultException, RequestParameterException 
	{
            String filename = params.getString("fileName").trim();
            if(!AppHelper.checkFileInTempDir(filename) ) {
                return;
            }    
            InputStream in = null;    
            try {
                in = new BufferedInputStream(new FileInputStream(filename));
                // Send the file 
                OutputStream myOut;
                int readBytes= -1;
                // Content type and header go before getOutputStream and before any bytes, since
                // headers can no longer change once the response is committed.
                resp.setContentType("application/x-download");
                // Name the file on the way out                        
                resp.setHeader("Content-Disposition", "attachment; filename=script_file.xml");
                myOut = resp.getOutputStream();
                byte[] buffer = new byte [1024];
                while ( (readBytes = in.read(buffer, 0, buffer.length)) != -1) {
                    myOut.write(buffer, 0, readBytes);
                }
            }
            catch(IOException e) {
                // A client cancelling the download shows up as Tomcat's ClientAbortException,
                // matched by class name without importing it, and ends the action quietly.
                if (e.getClass().getName().equals("org.apache.catalina.connector.ClientAbortException")) {
                    return;
                }
                try {
                    // Any other IOException, including a missing file from the FileInputStream
                    // constructor, is answered with a JSON error text. If even the writer cannot
                    // be had, the first exception is wrapped.
                    PrintWriter out=resp.getWriter();
                    resp.setContentType("text/plain");
                    out.println(AppHelper.createJsonizedError("The file - " + filename + " - cannot be located"));
                    return;
                } catch (IOException ex) {
                    throw new CommandFaultException(e);
                }
            }     
            finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ex) {
                    throw new CommandFaultException(ex);
                }
            }
	}
}
