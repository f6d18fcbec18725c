// Stand-in for the XML parser library's oracle.xml.parser.schema.XMLSchema. Working replacement on
// Xerces' XML Schema API: a loaded schema, as one XMLSchemaNode per target namespace it declares
// ("" for no namespace; the XML Schema namespace's own built-ins are left out).
package oracle.xml.parser.schema;

import java.util.Hashtable;

import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSNamespaceItem;
import org.apache.xerces.xs.XSNamespaceItemList;

public class XMLSchema {

    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    private final Hashtable m_nodes = new Hashtable();

    XMLSchema(XSModel model) {
        XSNamespaceItemList items = model.getNamespaceItems();
        for (int i = 0; i < items.getLength(); i++) {
            XSNamespaceItem item = items.item(i);
            String ns = item.getSchemaNamespace() == null ? "" : item.getSchemaNamespace();
            if (!XSD_NS.equals(ns)) {
                m_nodes.put(ns, new XMLSchemaNode(item));
            }
        }
    }

    public Hashtable getXMLSchemaNodeTable() {
        return m_nodes;
    }
}
