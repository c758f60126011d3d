/* Part of the stand-in (stubs/) for the bridge web-service client: helpers for licence tokens and run requests. */
package MITI.sf.client.axis;

import MITI.sf.client.axis.gen.BridgeParameterType;
import MITI.sf.client.axis.gen.BridgeRunConfigurationType;
import MITI.sf.client.axis.gen.OEMLicenseToken;
import MITI.sf.client.axis.gen.RunMimbType;

import java.io.StringWriter;
import java.rmi.RemoteException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Helpers of the client: the licence token of a caller and the XML text of a run request.
 */
public class MimbUtil {

	/**
	 * The licence token that identifies the caller to the agent.
	 */
	public static OEMLicenseToken getOemLicenseToken(AbstractMimbClient client, String callerId)
			throws RemoteException {
		return new OEMLicenseToken(callerId);
	}

	/**
	 * The run request as XML text without an XML declaration:
	 *
	 * <pre>
	 * &lt;RunMimb validationLevel=".." userIdentity=".." logLevel=".."&gt;
	 *   &lt;Import bridgeIdentifier=".." bridgeDisplayName=".." disableLog=".."&gt;
	 *     &lt;BridgeParameter bridgeParameterIdentifier=".." clientSpecifiedText=".."&gt;value&lt;/BridgeParameter&gt;
	 *   &lt;/Import&gt;
	 *   &lt;Export ...&gt;...&lt;/Export&gt;
	 * &lt;/RunMimb&gt;
	 * </pre>
	 *
	 * Attributes whose value is null are left out, and so is a missing import or export.
	 */
	public static String generateRunMimbRequestXml(RunMimbType request) throws ParserConfigurationException {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("RunMimb");
		document.appendChild(root);
		setAttribute(root, "validationLevel",
				(request.getValidationLevel() == null) ? null : request.getValidationLevel().name());
		setAttribute(root, "userIdentity", request.getUserIdentity());
		setAttribute(root, "logLevel", String.valueOf(request.getLogLevel()));
		appendBridge(root, "Import", request.get_import());
		appendBridge(root, "Export", request.getExport());
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter text = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(text));
			return text.toString();
		} catch (TransformerException e) {
			throw new IllegalStateException("Could not write the run request as XML: " + e.getMessage(), e);
		}
	}

	private static void appendBridge(Element root, String tag, BridgeRunConfigurationType bridge) {
		if (bridge == null) {
			return;
		}
		Element element = root.getOwnerDocument().createElement(tag);
		root.appendChild(element);
		setAttribute(element, "bridgeIdentifier", bridge.getBridgeIdentifier());
		setAttribute(element, "bridgeDisplayName", bridge.getBridgeDisplayName());
		setAttribute(element, "disableLog", String.valueOf(bridge.isDisableLog()));
		if (bridge.getBridgeParameter() == null) {
			return;
		}
		for (BridgeParameterType parameter : bridge.getBridgeParameter()) {
			Element child = root.getOwnerDocument().createElement("BridgeParameter");
			element.appendChild(child);
			setAttribute(child, "bridgeParameterIdentifier", parameter.getBridgeParameterIdentifier());
			setAttribute(child, "clientSpecifiedText", parameter.getClientSpecifiedText());
			if (parameter.get_value() != null) {
				child.setTextContent(parameter.get_value());
			}
		}
	}

	private static void setAttribute(Element element, String name, String value) {
		if (value != null) {
			element.setAttribute(name, value);
		}
	}
}
