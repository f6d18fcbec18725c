// Stand-in for the XML parser library's oracle.xml.parser.schema.XSDComplexType. Working
// replacement on Xerces' XML Schema API: a complex type. Its content model is reached through
// getGroup(), a group whose one particle is the type's model group (none for empty or simple
// content); the type's own particle list is empty.
package oracle.xml.parser.schema;

import java.util.Vector;

import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSParticle;

public class XSDComplexType extends XSDGroup {

    private final XSComplexTypeDefinition m_type;

    XSDComplexType(XSComplexTypeDefinition type) {
        super(new Vector());
        m_type = type;
    }

    public String getName() {
        return m_type.getName();
    }

    public String getRefLocalname() {
        return m_type.getBaseType() == null ? null : m_type.getBaseType().getName();
    }

    public XSDGroup getGroup() {
        Vector content = new Vector();
        XSParticle particle = m_type.getParticle();
        if (particle != null && particle.getTerm() instanceof XSModelGroup) {
            content.add(new XSDGroup((XSModelGroup) particle.getTerm()));
        }
        return new XSDGroup(content);
    }

    public XSDNode getBaseType() {
        return XSDNode.of(m_type.getBaseType());
    }
}
