// Stand-in for the XML parser library's oracle.xml.parser.schema.XSDGroup. Working replacement on
// Xerces' XML Schema API: a model group (sequence, choice, all) and its particles in order, each
// an XSDElement or a nested XSDGroup (wildcards are left out).
package oracle.xml.parser.schema;

import java.util.Vector;

import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSTerm;

public class XSDGroup extends XSDNode {

    private final XSModelGroup m_group;
    private Vector m_nodes;

    XSDGroup(XSModelGroup group) {
        super(group);
        m_group = group;
    }

    /** A group holding the given particles. */
    XSDGroup(Vector nodes) {
        super(null);
        m_group = null;
        m_nodes = nodes;
    }

    public Vector getNodeVector() {
        if (m_nodes == null) {
            Vector nodes = new Vector();
            XSObjectList particles = m_group.getParticles();
            for (int i = 0; i < particles.getLength(); i++) {
                XSParticle particle = (XSParticle) particles.item(i);
                XSTerm term = particle.getTerm();
                if (term instanceof XSElementDeclaration) {
                    nodes.add(new XSDElement((XSElementDeclaration) term,
                            particle.getMaxOccursUnbounded() ? Integer.MAX_VALUE : particle.getMaxOccurs()));
                } else if (term instanceof XSModelGroup) {
                    nodes.add(new XSDGroup((XSModelGroup) term));
                }
            }
            m_nodes = nodes;
        }
        return m_nodes;
    }
}
