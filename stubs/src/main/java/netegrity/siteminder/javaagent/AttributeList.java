// Stand-in for the SiteMinder Java agent SDK's netegrity.siteminder.javaagent.AttributeList, the
// attributes the policy server hands back (plain stand-in; the access server is not rebuilt).
package netegrity.siteminder.javaagent;

import java.util.ArrayList;
import java.util.List;

public class AttributeList {
    private final List m_attributes = new ArrayList();

    public int getAttributeCount() {
        return m_attributes.size();
    }

    public Attribute getAttributeAt(int index) {
        return (Attribute) m_attributes.get(index);
    }
}
