/*
 * Supplies the LiteralsServlet base class with a JavaScript prefix and the text-literal collection
 * looked up under the "MIMBWebJS" prefix. The constructor touches an enum constant so that its
 * class is loaded before that lookup.
 */
package MITI.web.mimb.servlets;

import MITI.literals.MIMBWebJSLiterals;
import MITI.util.text.TextLiteralCollection;
import MITI.web.common.servlets.LiteralsServlet;

public class MIMBLiteralsServlet extends LiteralsServlet {

	private static final long serialVersionUID = -1761349078182589951L;

	@Override
	public String getJSPrefix() {
		return "MIMBLiterals";
	}

	@Override
	public TextLiteralCollection getTextLiteralsCollection() {
		return TextLiteralCollection.getByPrefix("MIMBWebJS");
	}
	
	public MIMBLiteralsServlet() {
		// trick to force actual enumerator type loading by JVM
		MIMBWebJSLiterals.MASK_LOADING.toString();
	}

}
