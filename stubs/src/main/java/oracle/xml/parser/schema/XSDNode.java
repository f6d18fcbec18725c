// Stand-in for the XML parser library's schema component type oracle.xml.parser.schema.XSDNode.
// Working replacement on Xerces' XML Schema API (org.apache.xerces.xs): the base of the wrappers
// around Xerces' schema components that XSDBuilder hands out.
package oracle.xml.parser.schema;

import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSSimpleTypeDefinition;

public class XSDNode {

    private final XSObject m_component;

    XSDNode(XSObject component) {
        m_component = component;
    }

    /** The wrapper for a Xerces component: complex type, simple type, element or model group. */
    static XSDNode of(XSObject component) {
        if (component instanceof XSComplexTypeDefinition) {
            return new XSDComplexType((XSComplexTypeDefinition) component);
        }
        if (component instanceof XSSimpleTypeDefinition) {
            return new XSDSimpleType((XSSimpleTypeDefinition) component);
        }
        if (component instanceof XSElementDeclaration) {
            return new XSDElement((XSElementDeclaration) component, 1);
        }
        if (component instanceof XSModelGroup) {
            return new XSDGroup((XSModelGroup) component);
        }
        return component == null ? null : new XSDNode(component);
    }

    /** The component's local name; null for anonymous types and for model groups. */
    public String getName() {
        return m_component == null ? null : m_component.getName();
    }

    /** The local name of the component this one refers to: a type's base, an element's type. */
    public String getRefLocalname() {
        return null;
    }

    /** The basic type code of a simple type (see XSDSimpleType.getBasicType); 0 otherwise. */
    public int getNodeType() {
        return 0;
    }

    public String toString() {
        return getClass().getName() + "[" + getName() + "]";
    }
}
