/*
 * Saves the file parts of a multipart upload into a new directory under java.io.tmpdir and writes
 * back an HTML body that wraps a JSON object, shaped as <html>({...})</html>. Each non-empty file
 * part is written under its base file name, and its absolute path is recorded under the part's
 * form field name. The first stored file adds "success": true, and the first zero-size part adds
 * "error" with a message, so both keys can appear together. Parse failures are logged as critical.
 * Parse, write, directory and JSON failures all surface as CommandFaultException.
 */
package MITI.web.mimb.actions.common;

import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.log.ServerLogUtil;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.JSONException;
import org.json.JSONStringer;

/** 
 * Use the File Upload jar to upload a file to a temp directory. 
 * Returns a JSON wrapped in html as response.
*/
public class UploadFile extends AbstractAction
{
	  @Override
	@SuppressWarnings("unchecked")
	  public final void runCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters params, MIMBApplication application, MIMBSession session) throws CommandFaultException, RequestParameterException
	  {
		DiskFileItemFactory factory = new DiskFileItemFactory();
		// A negative threshold is exceeded as soon as bytes are written, so part content goes to
		// the directory from Helper.getTempDirPath() rather than staying in memory.
		factory.setSizeThreshold(-1);
		factory.setRepository(new File(Helper.getTempDirPath()));
		ServletFileUpload fileUpload = new ServletFileUpload(factory);		
		List<FileItem> uploadedFileItems = null;
		JSONStringer jsonStringer;
		ArrayList<File> uploadedFiles = new ArrayList<File>();
		boolean emptyPart = false;
		try {
			uploadedFileItems = fileUpload.parseRequest(request);
			// With zero parts, nothing at all is written to the response.
			if (uploadedFileItems.size() > 0)
			{
				StringBuffer strBuff = new StringBuffer();			
				strBuff.append("<html>(");
				jsonStringer = new JSONStringer();
				jsonStringer.object();
				
				// Process the uploaded items
				Iterator<FileItem> it = uploadedFileItems.iterator();
				// createTempFile reserves a unique name, and deleting it before mkdir turns that
				// name into a directory. Each request therefore gets its own folder, and
				// same-named uploads from different requests do not overwrite each other.
				File tempDir = File.createTempFile("tmp", "_", new File(System.getProperty ("java.io.tmpdir")));
				tempDir.delete();
				if (tempDir.mkdir()){
					while (it.hasNext()){
						FileItem currentFileItem = it.next();
						// Form fields are skipped here; only file parts with content are stored.
						if (!currentFileItem.isFormField() && currentFileItem.getSize() > 0){
							File uploadedFile = null;
							// Only the last path segment of the submitted name is kept, so
							// "dir/a.xml" becomes "a.xml" and is written directly inside tempDir.
							String currentFileItemName = new File(currentFileItem.getName()).getName();
							if (currentFileItemName.length() > 0){
								uploadedFile= new File(tempDir, currentFileItemName);
								try {
									currentFileItem.write(uploadedFile);
								} catch (Exception e) {
									throw new IOException();
								}	
								String fieldName = currentFileItem.getFieldName();
								uploadedFiles.add(uploadedFile.getAbsoluteFile());
								// Written once, with the first stored file.
								if (uploadedFiles.size() == 1) {
									jsonStringer.key("success").value(true);
								}
								// A second part with the same field name makes the stringer throw
								// JSONException for a duplicate key, which ends as a
								// CommandFaultException.
								jsonStringer.key(fieldName).value(uploadedFile.getAbsoluteFile());
							}
							// Removes the part's temporary storage after its content has been
							// copied to the new folder.
							currentFileItem.delete();
						}
						else if (currentFileItem.getSize() <= 0 && !emptyPart){
							// Written once, with the first empty part.
							emptyPart = true;
							jsonStringer.key("error").value(true);
							jsonStringer.key("errorMessage").value("The file to upload doesn't exist or is empty. Please check file path and try again.");
						}
					}//while there is more fileItems		
					jsonStringer.endObject();				
					strBuff.append(jsonStringer.toString());
					strBuff.append(")</html>");
					response.setContentType("text/html;charset=UTF-8");
					response.getWriter().println(strBuff.toString());
				}
				else {
					// A failed mkdir ends the upload before any part is processed.
					throw new IOException();
				}
			} //if uploadedFileItems
		}//try
		catch (FileUploadException e) {
			ServerLogUtil.logCriticalError(e);			
			throw new CommandFaultException(e);
		} catch (JSONException | IOException e) {
			throw new CommandFaultException(e);
		}		
	  }
}
