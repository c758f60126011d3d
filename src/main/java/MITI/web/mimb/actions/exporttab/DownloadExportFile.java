package MITI.web.mimb.actions.exporttab;

import MITI.web.common.AppHelper;
import MITI.web.common.DownloadFileStuff;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.log.ServerLogUtil;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sends the session's selected export files to the client. A single file is streamed as is, and a
 * selected directory is zipped first.
 */
public class DownloadExportFile extends AbstractAction {

	@Override
	public final void runCommand(HttpServletRequest req, HttpServletResponse resp, RequestParameters params,MIMBApplication app, MIMBSession session) 
                        throws CommandFaultException, RequestParameterException 
	{
            // Only the base name of "fileName" reaches the download header. For example,
            // "a/b/out.xml" becomes "out.xml". If the parameter is absent, the name is
            // "Exported_File".
            String fileParam = params.getString("fileName");
            String fileName = "Exported_File";                       
            if(fileParam != null) {
                fileName = fileParam;
                if(fileName != null) {
                    // pass only the base name to stream.
                    fileName = new File(fileName).getName(); 
                }
            }
            DownloadFileStuff downloadedFiles = session.getDownloadedFiles();
            ArrayList<String> selFiles = downloadedFiles.getFileList();
            try {
                // A missing or empty selection gets a plain-text message instead of a download.
                if (selFiles == null || selFiles.size() <= 0) {
                    PrintWriter out=resp.getWriter();
                    resp.setContentType("text/plain");
                    out.println("There are no files to be downloaded.");
                    return;
                }

               String tempDirPath = Helper.getTempDirPath();
                // Without a temp directory nothing can be zipped, so the reply is a plain-text
                // message.
                if (tempDirPath == null) {
                    PrintWriter out=resp.getWriter();
                    resp.setContentType("text/plain");
                    out.println("The default temp directory could not be found. Set the java.io.tmpdir System key to the path of the temp directory.");
                    return;
                }

                String downloadType = downloadedFiles.getDownloadType();
                
                // Only the download types "FILE" and "DIRECTORY" are handled. Any other value
                // writes nothing to the response.
                if ("FILE".equals(downloadType)) {
                    if (selFiles.size() == 1) {
                       String fileToDownload = selFiles.get(0);
                       streamFile(resp, fileToDownload, fileName);
                    }else {
                    	 // Several files are zipped into a fresh archive in the temp directory,
                    	 // each under its base name, and the zip is sent as exportDirectory.zip
                    	 // and then deleted.
                    	 String filename = File.createTempFile("exportDirectory", ".zip", new File(tempDirPath)).getPath();
                         try {
                             try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(filename))) {
                                 zipFiles( selFiles, out);
                             }
                             streamFile(resp, filename, "exportDirectory.zip");
                         } finally {
                             new File(filename).delete();
                         }
                    }
                }else if ("DIRECTORY".equals(downloadType)) {
                   // Only the first selected entry is used as the directory to zip.
                   String selDirectoryPath = selFiles.get(0);
                    // Each DIRECTORY download writes a fresh archive in java.io.tmpdir, and
                    // deletes it once sent.
                    String zipFile = File.createTempFile("exportDirectory", ".zip").getPath();
                    
                    try {
                        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
                            zipDirectory(selDirectoryPath, out);
                        }
                        //download the zip file
                        streamFile(resp, zipFile, "exportDirectory.zip");
                    } finally {
                        new File(zipFile).delete();
                    }
                }
            
            }catch (IOException e) {
                    // I/O failures while opening, zipping or streaming reach the caller as a
                    // CommandFaultException.
                    throw new CommandFaultException(e);
            }
        }
    
    /**
     * Returns true only when the file cannot be opened; in that case a JSON error is written as
     * text/plain. Every other path returns false.
     */
    private boolean streamFile(HttpServletResponse resp, String filename, String fileNameString) throws IOException {
    	InputStream in = null;
		try {
		    in = new BufferedInputStream(new FileInputStream(filename));
		}
		catch(IOException e) {
		    PrintWriter out=resp.getWriter();
		    resp.setContentType("text/plain");
		    out.println(AppHelper.createJsonizedError("The file - " + filename + " - cannot be located"));
		    return true;
		}      				
		// Send the file 
		OutputStream myOut;
		int readBytes= -1;
		resp.setContentType("application/x-download");
                // Name the file on the way out                        
		resp.setHeader("Content-Disposition", "attachment; filename=\"" + fileNameString + "\"");
		myOut = resp.getOutputStream();
		byte[] buffer = new byte [1024];
		try {
			while ( (readBytes = in.read(buffer, 0, buffer.length)) != -1) {
				myOut.write(buffer, 0, readBytes);
			}
		} catch (IOException e) {
			// The class is compared by name, so there is no compile-time dependency on Tomcat. A
			// client abort ends quietly, and other copy errors are logged but not rethrown.
			if (e.getClass().getName().equals("org.apache.catalina.connector.ClientAbortException")) {
		    	return false;
			}
			ServerLogUtil.logCriticalError(e);
	    } finally {			
				// This runs on every path after the input was opened, including after a client
				// abort.
				in.close();
			}
		return false;
	}
    
    /**
     * Recurses into subdirectories but names each entry by its base name only, so the archive is
     * flat. A duplicate name makes putNextEntry throw ZipException; the catch logs it and hands it
     * on, so that no incomplete archive is sent.
     */
    private void zipDirectory(String dir, ZipOutputStream zos) throws IOException {
    	try {	        
    	   File zipDir = new File(dir);    	    
           int count = 0;
           byte data[] = new byte[2156];
           // If dir is not a directory, list() returns null. The resulting NullPointerException is
           // caught below, logged and handed on as an IOException.
           String[] dirList = zipDir.list();
           
    	   for (int i = 0; i < dirList.length; i++) {
    			File f = new File(zipDir, dirList[i]);
    			if(f.isDirectory()) {
    				String filePath = f.getPath();
    				zipDirectory(filePath, zos);
    				continue;
    			}
    			try (FileInputStream fis = new FileInputStream(f)) {
    				ZipEntry entry = new ZipEntry(f.getName());
    				zos.putNextEntry(entry);
                           
    				while((count = fis.read(data)) != -1) {
                                zos.write(data, 0, count);
    				}
    			}
    		}
    	}catch (Exception e) {
            ServerLogUtil.logCriticalError(e);                    
            throw (e instanceof IOException) ? (IOException) e : new IOException(e);
    	}
    }

    /**
     * Each path becomes one flat entry named by its base name. Two paths with the same base name,
     * or a missing file, stop the zipping with an IOException.
     */
    private void zipFiles(ArrayList<String> fileList, ZipOutputStream zos) throws IOException {
    	try {	        
           int count = 0;
           byte data[] = new byte[2156];
    	   for (int i = 0; i < fileList.size(); i++) {
    			File f = new File(fileList.get(i));    			
    			try (FileInputStream fis = new FileInputStream(f)) {
                        
                            ZipEntry entry = new ZipEntry(f.getName());
    				zos.putNextEntry(entry);
                           
    				while((count = fis.read(data)) != -1) {
                                zos.write(data, 0, count);
    				}
    			}
    		}
    	}catch (Exception e) {
            // Any failure is logged and handed on, so that no incomplete archive is sent.
            ServerLogUtil.logCriticalError(e);                    
            throw (e instanceof IOException) ? (IOException) e : new IOException(e);
    	}
    }
}
