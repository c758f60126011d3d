package MITI.web.common.servlets;

import MITI.util.text.TextLiteralCollection;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Serves a literal collection to the browser as a script defining one JavaScript object,
 * var prefix = {"key":"text",...};, with every literal of the collection in creation order.
 */
public abstract class LiteralsServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Name of the JavaScript variable the script defines.
	 */
	public abstract String getJSPrefix();

	/**
	 * The collection whose literals are served.
	 */
	public abstract TextLiteralCollection getTextLiteralsCollection();

	/**
	 * Answers the script; when the collection is not found, answers 500 with a message.
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		TextLiteralCollection collection = getTextLiteralsCollection();
		if (collection == null) {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"No literal collection for " + getJSPrefix());
			return;
		}
		StringBuilder script = new StringBuilder("var ").append(getJSPrefix()).append(" = {");
		boolean first = true;
		for (TextLiteralCollection.TextLiteral literal : collection.getLiterals()) {
			if (!first) {
				script.append(',');
			}
			first = false;
			script.append(JSONObject.quote(literal.getKey())).append(':').append(JSONObject.quote(literal.getText()));
		}
		script.append("};");

		response.setContentType("text/javascript; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.println(script);
		out.flush();
	}
}
