/*
 * Serves customizable images and configuration files over GET. A request names either a
 * resourceType or a relative filePath. Each of the three known resource types maps a configuration
 * property to a file, with a bundled image path to redirect to when that file is absent. A
 * filePath is resolved through MetaIntegrationConfiguration, and any other request gets a 404.
 * Both routes end in doGetConfigurationFileByPath, which streams the file with its MIME type,
 * length and an Expires header. init must have run before the configuration lookups are used.
 */
package MITI.web.mimb.servlets;

import MITI.web.common.config.MetaIntegrationConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CustomizationServlet extends HttpServlet {

	public void init() {
		MetaIntegrationConfiguration.init();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {
		String resourceType = request.getParameter("resourceType");
		String filePath = request.getParameter("filePath");
		// resourceType takes precedence: when it is present, filePath is ignored even if it is
		// also set.
		if (resourceType != null){
			if ("Favicon".equals(resourceType)){
				doGetConfigurationFileByPath(response, 
						MetaIntegrationConfiguration.getConfigurationResourceFile(MetaIntegrationConfiguration.getProperty("miti.mimb.appicon")), 
						"images/miti.ico");
			}else if ("HeaderLogo".equals(resourceType)){
				doGetConfigurationFileByPath(response, 
						MetaIntegrationConfiguration.getConfigurationResourceFile(MetaIntegrationConfiguration.getProperty("miti.mimb.header.logoimage")), 
						"images/meta_integration_metadata_manager.png");
			}else if ("AboutLogo".equals(resourceType)){
				doGetConfigurationFileByPath(response, 
						MetaIntegrationConfiguration.getConfigurationResourceFile(MetaIntegrationConfiguration.getProperty("miti.mimb.about.logoimage")), 
						"images/meta_integration_login.png");
			}else{
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			}
		}else if (filePath != null && filePath.isEmpty() == false){
			// Only paths that stay below the configuration folder are resolved. No fallback is
			// passed, so a missing file gives a 404 rather than a redirect.
			if (isRelativeInsideFolder(filePath)) {
				doGetConfigurationFileByPath(response, MetaIntegrationConfiguration.getConfigurationResourceFile(filePath), null);
			} else {
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			}
		}else{
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		}
		return;
	}
	
	/**
	 * Normalizing first collapses inner ".." segments, so "a/../b.png" becomes "b.png" and passes,
	 * while "a/../../b.png" becomes "../b.png" and fails. Absolute or rooted paths, and strings
	 * the platform cannot parse, return false.
	 */
	private static boolean isRelativeInsideFolder(String path) {
		try {
			Path p = Paths.get(path).normalize();
			return !p.isAbsolute() && p.getRoot() == null && !p.startsWith("..");
		} catch (InvalidPathException e) {
			return false;
		}
	}

	private void doGetConfigurationFileByPath(HttpServletResponse response, File file, String fallbackLocation) {
		if (file != null && file.exists()) {
		    String type = getServletContext().getMimeType(file.getAbsolutePath());
		    
		    if (type != null) {
		        response.setContentType(type);
		    }
	
		    response.setContentLength((int) file.length());
		    // expires in ten days
		    response.addDateHeader("Expires", System.currentTimeMillis() + 864000000L);
	
		    try (InputStream input = new FileInputStream(file)) {
		        OutputStream output  = response.getOutputStream();
		        byte[] 		buffer = new byte[1024];
		        int 		length = 0, offset = 0;
		        
		       	// read returns -1 only at end of stream, so the file is copied in chunks of up to
		       	// 1024 bytes; a 2500-byte file takes writes of 1024, 1024 and 452.
		       	while ((length = input.read(buffer)) >= 0) {
	        		output.write(buffer, offset, length);
		        }
	      	
		        output.close();
		    } catch(java.io.IOException e) {
		        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		    }
		} else if (fallbackLocation != null) {
		    // File does not exist: redirect to the fallback location
		    try {
		        // The fallback is a relative URL, so the browser resolves it against the request
		        // path to reach the bundled image.
		        response.sendRedirect(fallbackLocation);
		    } catch(java.io.IOException e) {
		        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		    }
		} else {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		}
	}
}
