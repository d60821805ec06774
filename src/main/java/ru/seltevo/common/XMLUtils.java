/*
 * Runs an XPath expression over a DOM node and gives back at most one element.
 */
package ru.seltevo.common;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLUtils {

    /**
     * The first element the XPath selects, or null.
     */
    public static Element selectElement(Node node, String xpath) {
        try {
            Node result = (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODE);
            // A match that is text or an attribute rather than an element gives null, as does no
            // match.
            return result instanceof Element ? (Element) result : null;
        } catch (XPathExpressionException e) {
            // A malformed expression becomes an unchecked error whose message is the expression.
            throw new IllegalArgumentException(xpath, e);
        }
    }
}
