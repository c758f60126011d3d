/* Part of the stand-in (stubs/) for the MIR model library: reads and writes the stand-in's MIR file, a plain XML. */
package MITI.sdk;

import MITI.MIRException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The stand-in's MIR file: one XML element per object, its tag the element type name, with the attributes
 * name and nativeId, the references as native ids separated by spaces ("shows" of a diagram, "sources" and
 * "destination" of a map), and any other attribute as a property. For example:
 *
 * <pre>
 * &lt;Model name="Sales" nativeId="sales"&gt;
 *   &lt;DesignPackage name="Core" nativeId="core"&gt;
 *     &lt;Class name="Customer" nativeId="customer"&gt;&lt;Feature name="id" nativeId="customer.id" dataType="INTEGER"/&gt;&lt;/Class&gt;
 *     &lt;ClassifierMap name="Load" nativeId="load" sources="customer" destination="client"/&gt;
 *     &lt;Diagram name="Main" nativeId="main" shows="customer client"/&gt;
 *   &lt;/DesignPackage&gt;
 * &lt;/Model&gt;
 * </pre>
 *
 * A repository of several models is a DirectoryStructureModel (with a type attribute) of Directory
 * elements and empty Model entries.
 */
public class MIRFile {
	private static final String[] REFERENCE_ATTRIBUTES = { "shows", "sources", "destination" };

	/**
	 * Reads a model, numbering its objects from 1 in file order under the given model id.
	 */
	public static MIRModel read(File file, int modelId) throws MIRException {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (Exception e) {
			throw new MIRException("Could not read MIR file '" + file + "': " + e.getMessage(), e);
		}
		if (!"Model".equals(root.getTagName()) && !"DirectoryStructureModel".equals(root.getTagName())) {
			throw new MIRException("'" + file + "' is not a MIR file: its root element is " + root.getTagName());
		}
		Map<String, MIRElement> byNativeId = new HashMap<String, MIRElement>();
		Map<MIRElement, Element> sources = new HashMap<MIRElement, Element>();
		List<MIRElement> elements = new ArrayList<MIRElement>();
		MIRModel model = (MIRModel) build(root, null, elements, sources);
		int objectId = 1;
		for (MIRElement element : elements) {
			element.modelId = modelId;
			element.objectId = objectId++;
			if (byNativeId.put(element.getNativeId(), element) != null) {
				model.getProblems().add("The native id '" + element.getNativeId() + "' is used more than once.");
			}
		}
		for (MIRElement element : elements) {
			Element xml = sources.get(element);
			for (String attribute : REFERENCE_ATTRIBUTES) {
				for (String nativeId : xml.getAttribute(attribute).trim().split("\\s+")) {
					MIRElement target = byNativeId.get(nativeId);
					if (nativeId.isEmpty()) {
						continue;
					} else if (target == null) {
						model.getProblems().add(element.getName() + " refers to the unknown native id '" + nativeId + "'.");
					} else if ("destination".equals(attribute)) {
						element.setDestination(target);
					} else {
						element.getReferences().add(target);
					}
				}
			}
		}
		return model;
	}

	private static MIRObject build(Element xml, MIRObject parent, List<MIRElement> elements,
			Map<MIRElement, Element> sources) throws MIRException {
		String tag = xml.getTagName();
		short type = "DirectoryStructureModel".equals(tag) ? MIRElementType.MODEL : MIRElementType.fromString(tag);
		if (type < 0 || !xml.hasAttribute("name") || !xml.hasAttribute("nativeId")) {
			throw new MIRException("Malformed MIR element <" + tag + ">: unknown, or without name or nativeId");
		}
		if (parent != null && !canContain(parent, type)) {
			throw new MIRException("A " + MIRElementType.toString(parent.getElementType()) + " cannot hold a " + tag);
		}
		String name = xml.getAttribute("name");
		String nativeId = xml.getAttribute("nativeId");
		MIRElement element;
		if ("DirectoryStructureModel".equals(tag)) {
			element = new MIRDirectoryStructureModel(name, nativeId, Byte.parseByte(xml.getAttribute("type").isEmpty() ? "0" : xml.getAttribute("type")));
		} else if (type == MIRElementType.MODEL) {
			element = new MIRModel(name, nativeId);
		} else if (type == MIRElementType.FEATURE) {
			element = new MIRFeature(name, nativeId);
		} else if (type == MIRElementType.CLASSIFIER_MAP) {
			element = new MIRClassifierMap(name, nativeId);
		} else {
			element = new MIRElement(type, name, nativeId);
		}
		NamedNodeMap attributes = xml.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			String key = attribute.getName();
			if (!key.equals("name") && !key.equals("nativeId") && !key.equals("type") && !isReference(key)) {
				element.getProperties().put(key, attribute.getValue());
			}
		}
		elements.add(element);
		sources.put(element, xml);
		if (parent != null) {
			parent.addChild(element);
		}
		for (Node child = xml.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				build((Element) child, element, elements, sources);
			}
		}
		return element;
	}

	private static boolean isReference(String attribute) {
		for (String reference : REFERENCE_ATTRIBUTES) {
			if (reference.equals(attribute)) {
				return true;
			}
		}
		return false;
	}

	private static boolean canContain(MIRObject parent, short type) {
		short parentType = parent.getElementType();
		if (parent instanceof MIRDirectoryStructureModel || parentType == MIRElementType.DIRECTORY) {
			return type == MIRElementType.DIRECTORY || type == MIRElementType.MODEL;
		} else if (parentType == MIRElementType.MODEL) {
			return parent.getParent() == null && type == MIRElementType.DESIGN_PACKAGE;
		} else if (parentType == MIRElementType.DESIGN_PACKAGE) {
			return type == MIRElementType.DESIGN_PACKAGE || type == MIRElementType.DIAGRAM
					|| type == MIRElementType.CLASSIFIER_MAP || MIRElementType.isClassifier(type);
		} else if (MIRElementType.isClassifier(parentType)) {
			return type == MIRElementType.FEATURE;
		}
		return parentType == MIRElementType.CLASSIFIER_MAP && type == MIRElementType.FEATURE_MAP;
	}

	/**
	 * Writes the model, leaving out the objects (with what they hold) that include rejects, and references
	 * to them.
	 */
	public static void write(MIRModel model, File file, Predicate<MIRObject> include, String encoding)
			throws MIRException {
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, encoding);
			writer.writeStartDocument(encoding, "1.0");
			write(writer, model, include, 0);
			writer.writeCharacters("\n");
			writer.writeEndDocument();
			writer.close();
		} catch (IOException | XMLStreamException e) {
			throw new MIRException("Could not write MIR file '" + file + "': " + e.getMessage(), e);
		}
	}

	private static void write(XMLStreamWriter writer, MIRObject object, Predicate<MIRObject> include, int depth)
			throws XMLStreamException {
		MIRElement element = (MIRElement) object;
		writer.writeCharacters("\n");
		for (int i = 0; i < depth; i++) {
			writer.writeCharacters("  ");
		}
		String tag = (object instanceof MIRDirectoryStructureModel) ? "DirectoryStructureModel"
				: MIRElementType.toString(object.getElementType());
		List<MIRObject> children = new ArrayList<MIRObject>();
		for (MIRObject child : object.getChildren()) {
			if (include.test(child)) {
				children.add(child);
			}
		}
		if (children.isEmpty()) {
			writer.writeEmptyElement(tag);
		} else {
			writer.writeStartElement(tag);
		}
		writer.writeAttribute("name", element.getName());
		writer.writeAttribute("nativeId", element.getNativeId());
		if (object instanceof MIRDirectoryStructureModel) {
			writer.writeAttribute("type", String.valueOf(((MIRDirectoryStructureModel) object).getType()));
		}
		for (Map.Entry<String, String> property : element.getProperties().entrySet()) {
			writer.writeAttribute(property.getKey(), property.getValue());
		}
		String references = nativeIds(element.getReferences(), include);
		if (!references.isEmpty()) {
			writer.writeAttribute(element.getElementType() == MIRElementType.DIAGRAM ? "shows" : "sources", references);
		}
		if (element.getDestination() != null && include.test(element.getDestination())) {
			writer.writeAttribute("destination", element.getDestination().getNativeId());
		}
		for (MIRObject child : children) {
			write(writer, child, include, depth + 1);
		}
		if (!children.isEmpty()) {
			writer.writeCharacters("\n");
			for (int i = 0; i < depth; i++) {
				writer.writeCharacters("  ");
			}
			writer.writeEndElement();
		}
	}

	private static String nativeIds(List<MIRElement> elements, Predicate<MIRObject> include) {
		StringBuilder ids = new StringBuilder();
		for (MIRElement element : elements) {
			if (include.test(element)) {
				ids.append(ids.length() > 0 ? " " : "").append(element.getNativeId());
			}
		}
		return ids.toString();
	}
}
