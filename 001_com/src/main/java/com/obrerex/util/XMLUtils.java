package com.obrerex.util;

import com.obrerex.exception.EHRuntimeException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.ProcessingInstruction;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * <b>Description:</b>
 * JDOM based XML helpers: parse a file and evaluate XPath expressions against an element.
 */
public final class XMLUtils {

	private XMLUtils() {
	}

	/**
	 * <b>Description:</b>
	 * Parses the file and returns the root element of its document. External DTDs are not
	 * fetched.
	 * @param path
	 * @return
	 * Element
	 * @throws IOException when the path is null or the file cannot be read
	 * @throws JDOMException when the file is not well-formed XML
	 */
	public static Element getRootNode(String path) throws JDOMException, IOException {
		if (path == null) {
			throw new FileNotFoundException("null file path");
		}
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder.build(new File(path)).getRootElement();
	}

	/**
	 * <b>Description:</b>
	 * Nodes matching the XPath expression, evaluated with the element as context node. Absolute
	 * expressions start at the element's document.
	 * @param context
	 * @param xpath
	 * @return
	 * List of the matched nodes (Element, Text, Attribute ...), null for a null element or a
	 * null or blank expression
	 * @throws EHRuntimeException when the expression is invalid
	 */
	public static List evaluate(Element context, String xpath) {
		if (context == null || StringUtils.isNull(xpath)) {
			return null;
		}
		try {
			return XPath.newInstance(xpath).selectNodes(context);
		} catch (JDOMException e) {
			throw new EHRuntimeException("Unable to evaluate the xpath [" + xpath + "]", e);
		}
	}

	/**
	 * <b>Description:</b>
	 * Text of the nodes matching the XPath expression (expressions such as
	 * "section[@name='x']/value/text()").
	 * @param context
	 * @param xpath
	 * @return
	 * String[], null for a null element or expression
	 */
	public static String[] getTextValues(Element context, String xpath) {
		return getTextValues(evaluate(context, xpath));
	}

	/**
	 * <b>Description:</b>
	 * Text of each node in document order: text of text nodes and elements, value of
	 * attributes; other results are converted with String.valueOf.
	 * @param nodes
	 * @return
	 * String[], null for a null list, empty for an empty list
	 */
	public static String[] getTextValues(List nodes) {
		if (nodes == null) {
			return null;
		}
		String[] values = new String[nodes.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = getText(nodes.get(i));
		}
		return values;
	}

	/**
	 * <b>Description:</b>
	 * Text of one XPath result node.
	 * @param node
	 * @return
	 * String
	 */
	private static String getText(Object node) {
		if (node == null) {
			return null;
		}
		if (node instanceof Text) {
			return ((Text) node).getText();
		}
		if (node instanceof Element) {
			return ((Element) node).getText();
		}
		if (node instanceof Attribute) {
			return ((Attribute) node).getValue();
		}
		if (node instanceof Comment) {
			return ((Comment) node).getText();
		}
		if (node instanceof ProcessingInstruction) {
			return ((ProcessingInstruction) node).getData();
		}
		return String.valueOf(node);
	}
}
