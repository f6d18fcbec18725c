// Stand-in for the XML parser library's oracle.xml.parser.schema.XSDElement. Working replacement
// on Xerces' XML Schema API: an element declaration with its type and, inside a content model,
// how often it may occur (Integer.MAX_VALUE for unbounded).
package oracle.xml.parser.schema;

import org.apache.xerces.xs.XSElementDeclaration;

public class XSDElement extends XSDNode {

    private final XSElementDeclaration m_element;
    private final int m_maxOccurs;

    XSDElement(XSElementDeclaration element, int maxOccurs) {
        super(element);
        m_element = element;
        m_maxOccurs = maxOccurs;
    }

    public XSDNode getType() {
        return XSDNode.of(m_element.getTypeDefinition());
    }

    public int getMaxOccurs() {
        return m_maxOccurs;
    }

    public String getRefLocalname() {
        return m_element.getTypeDefinition() == null ? null : m_element.getTypeDefinition().getName();
    }
}
