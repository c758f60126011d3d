/*
 * Routes GET and POST requests to Action instances chosen by the last segment of the request URI.
 * init starts two shared services and builds a map from each concrete Action subclass's simple
 * name to one instance of that class. destroy stops the same services in reverse order. A single
 * instance of each action serves every request.
 */
package MITI.web.mimb.servlets;

import MITI.messages.MIMB.MIMBWEB;
import MITI.server.services.repository.profiles.ProfilesWatcher;
import MITI.util.reflect.ReflectUtil;
import MITI.util.text.TextLiteralCollection;
import MITI.web.mimb.actions.Action;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MIMBActionsServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private Map<String, Action> actionsMap;
	
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		
		TextLiteralCollection.start();
		ProfilesWatcher.start();
		
		actionsMap = new HashMap<>();
		// Abstract subclasses are skipped because they cannot be instantiated. For a given simple
		// name the first class listed wins, and later ones are logged and dropped even if they
		// come from different packages.
		for(Class<?> c : ReflectUtil.listSubclasses(Action.class)) {
			if (Modifier.isAbstract(c.getModifiers())) {
				continue;
			}
			
			String simpleName = c.getSimpleName();
			if (actionsMap.containsKey(simpleName)) {
				MIMBWEB.ERR_ACTION_SERVLET_DUPLICATE_ACTION.log(simpleName); 
				continue;
			}
			
			try {
				// newInstance needs an accessible no-argument constructor. On failure the error is
				// logged and the action stays absent, so later requests for it fail in handle.
				actionsMap.put(simpleName, (Action) c.newInstance());
			} catch (IllegalAccessException | InstantiationException e) {
				MIMBWEB.ERR_ACTION_SERVLET_CANNOT_INSTANCIATE_ACTION.log(c.getName(), e.getMessage());
			}
		}
		MIMBWEB.MSG_ACTION_SERVLET_STATS.log(String.valueOf(actionsMap.size()));
	}
	
	@Override
	public void destroy() {
		ProfilesWatcher.stop();
		TextLiteralCollection.stop();
		super.destroy();
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		handle(request, response);
	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		handle(request, response);
	}

	private void handle(HttpServletRequest request, HttpServletResponse response) {

		String requestString = request.getRequestURI();
		
		// announce old calls
		if (requestString.indexOf(".do") >= 0 || requestString.indexOf("/api") < 0) {
			System.err.println("!!!! Action '" + requestString + "' outdated");
		}
		
		// strip .do and everything before last / 
		String actionName = requestString.substring(requestString.lastIndexOf('/') + 1).replace(".do", "");
		Action action = actionsMap.get(actionName);
		if (action != null) {
			action.execute(request, response);
		} else {
			MIMBWEB.ERR_ACTION_SERVLET_ACTION_DOESNT_EXIST.log(actionName);
			// Unknown names are logged and then thrown as an unchecked exception, which leaves the
			// error response to the servlet container.
			throw new RuntimeException(MIMBWEB.ERR_ACTION_SERVLET_ACTION_DOESNT_EXIST.getMessage(actionName));
		}
    }
}
