// Stand-in for the XML parser library's oracle.xml.parser.schema.XMLSchemaNode. Working replacement
// on Xerces' XML Schema API: the global components of one target namespace.
package oracle.xml.parser.schema;

import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSNamespaceItem;
import org.apache.xerces.xs.XSSimpleTypeDefinition;

import java.util.ArrayList;
import java.util.List;

public class XMLSchemaNode {

    private final XSNamespaceItem m_namespace;

    XMLSchemaNode(XSNamespaceItem namespace) {
        m_namespace = namespace;
    }

    public XSDNode[] getComplexTypeSet() {
        return components(XSConstants.TYPE_DEFINITION, XSComplexTypeDefinition.class);
    }

    public XSDNode[] getSimpleTypeSet() {
        return components(XSConstants.TYPE_DEFINITION, XSSimpleTypeDefinition.class);
    }

    public XSDNode[] getElementSet() {
        return components(XSConstants.ELEMENT_DECLARATION, Object.class);
    }

    private XSDNode[] components(short kind, Class wanted) {
        XSNamedMap map = m_namespace.getComponents(kind);
        List nodes = new ArrayList();
        for (int i = 0; i < map.getLength(); i++) {
            if (wanted.isInstance(map.item(i))) {
                nodes.add(XSDNode.of(map.item(i)));
            }
        }
        return (XSDNode[]) nodes.toArray(new XSDNode[nodes.size()]);
    }
}
