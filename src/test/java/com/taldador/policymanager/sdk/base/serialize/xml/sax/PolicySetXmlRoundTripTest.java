/*
 * Checks that the XML deserializer and serializer for policy sets agree on one sample document.
 * Each test reads XML, flattens the object tree into indented text with the describe overloads,
 * and compares that text. The comparison is against a hand-written expectation, a re-read of what
 * the serializer wrote, or the untouched sample. The text lists ids, names, roles, step
 * attributes, property fields and fault handlers, so a field lost or changed on either side shows
 * up as a string difference.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import static org.junit.Assert.assertEquals;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.Step;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;
import com.taldador.policymanager.sdk.policy.serialize.SerializerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * A policy set as the policy manager sends it to an agent: read with the deserializer the agent
 * uses, written back with the serializer the policy manager uses, and read again (a pipeline's
 * view and edit roles included).
 */
public class PolicySetXmlRoundTripTest {

    /**
     * The csw namespace used by the root and most elements; the Accessibility element inside the
     * sample declares a different csw URI of its own.
     */
    private static final String CSW = "http://schemas.confluentsw.com/ws/2003/08/policy";
    private static final String WSP = "http://schemas.xmlsoap.org/ws/2002/12/policy";

    /**
     * The sample has agent properties and one policy whose single pipeline carries view and edit
     * roles. Its step has a template, an entity-escaped description, a display type, a literal
     * value, a property reference, and a fault handler whose code prefix is declared on the
     * handler element itself.
     */
    private static final String POLICY_SET_XML =
        "<csw:PolicySet xmlns:csw=\"" + CSW + "\" id=\"7\" version=\"2.0\">\n"
        + "\t<csw:AgentProperties id=\"3\">\n"
        + "\t\t<csw:PropertySet name=\"Agent Properties\">\n"
        + "\t\t\t<csw:Property name=\"taldador.monitor.enabled\" type=\"boolean\">\n"
        + "\t\t\t\t<csw:Value>\n"
        + "\t\t\t\t\t<csw:Absolute>true</csw:Absolute>\n"
        + "\t\t\t\t</csw:Value>\n"
        + "\t\t\t</csw:Property>\n"
        + "\t\t</csw:PropertySet>\n"
        + "\t</csw:AgentProperties>\n"
        + "\t<wsp:Policy xmlns:wsp=\"" + WSP + "\" id=\"11\" referenceId=\"svc1\" name=\"Service 1\" TargetNamespace=\"" + CSW + "\">\n"
        + "\t\t<csw:Pipeline xmlns:wsp=\"" + WSP + "\" name=\"Request\" type=\"Request\" wsp:Usage=\"Required\">\n"
        + "\t\t\t<csw:Accessibility xmlns:csw=\"http://schemas.confluentsw.com/ws/2004/07/policy\">\n"
        + "\t\t\t\t<csw:View>viewers,auditors</csw:View>\n\t\t\t\t<csw:Edit>editors</csw:Edit>\n"
        + "\t\t\t</csw:Accessibility>\n"
        + "\t\t\t<csw:Step xmlns:wsp=\"" + WSP + "\" name=\"Log\" wsp:Usage=\"Required\" wsp:Preference=\"0\" visibility=\"Public\">\n"
        + "\t\t\t\t<csw:Template ref=\"log-template\"/>\n"
        + "\t\t\t\t<csw:Implementation>com.taldador.policysteps.log.LogStep</csw:Implementation>\n"
        + "\t\t\t\t<csw:Properties>\n"
        + "\t\t\t\t\t<csw:PropertySet name=\"Basic Properties\">\n"
        + "\t\t\t\t\t\t<csw:Property name=\"Enabled\" type=\"boolean\" displayType=\"list(rows=5, sorted=true)\">\n"
        + "\t\t\t\t\t\t\t<csw:DisplayName>Step enabled</csw:DisplayName>\n"
        + "\t\t\t\t\t\t\t<csw:Description>on &amp; off &lt;switch&gt;</csw:Description>\n"
        + "\t\t\t\t\t\t\t<csw:Value>\n"
        + "\t\t\t\t\t\t\t\t<csw:Absolute>true</csw:Absolute>\n"
        + "\t\t\t\t\t\t\t</csw:Value>\n"
        + "\t\t\t\t\t\t</csw:Property>\n"
        + "\t\t\t\t\t\t<csw:Property name=\"LogDir\" type=\"string\">\n"
        + "\t\t\t\t\t\t\t<csw:Value>\n"
        + "\t\t\t\t\t\t\t\t<csw:PropertyRef>log.dir</csw:PropertyRef>\n"
        + "\t\t\t\t\t\t\t</csw:Value>\n"
        + "\t\t\t\t\t\t</csw:Property>\n"
        + "\t\t\t\t\t</csw:PropertySet>\n"
        + "\t\t\t\t</csw:Properties>\n"
        + "\t\t\t\t<csw:FaultHandler xmlns:X0=\"http://faults.example\" code=\"X0:Server\">\n"
        + "\t\t\t\t\t<csw:Step xmlns:wsp=\"" + WSP + "\" name=\"OnFault\" wsp:Usage=\"Required\" wsp:Preference=\"0\" visibility=\"Private\">\n"
        + "\t\t\t\t\t\t<csw:Implementation>com.taldador.policysteps.log.FaultLogStep</csw:Implementation>\n"
        + "\t\t\t\t\t\t<csw:Properties>\n"
        + "\t\t\t\t\t\t</csw:Properties>\n"
        + "\t\t\t\t\t</csw:Step>\n"
        + "\t\t\t\t</csw:FaultHandler>\n"
        + "\t\t\t</csw:Step>\n"
        + "\t\t</csw:Pipeline>\n"
        + "\t</wsp:Policy>\n"
        + "</csw:PolicySet>\n";

    @Test
    public void policySetSurvivesReadWriteRead() throws Exception {
        PolicySet first = read(POLICY_SET_XML);

        // The reader fills gaps: a property without DisplayName shows its name, a missing
        // description or display type prints as null, entities come back unescaped, and the fault
        // code prefix is replaced by its namespace URI.
        String expected =
              "PolicySet 7 v2.0\n"
            + " AgentProperties 3\n"
            + "  PropertySet Agent Properties\n"
            + "   Property taldador.monitor.enabled|boolean|taldador.monitor.enabled|null|null|51|true\n"
            + " Policy svc1 Service 1\n"
            + "  Pipeline Request Request [viewers, auditors] [editors]\n"
            + "   Step Log|Required|Public|log-template|com.taldador.policysteps.log.LogStep\n"
            + "    PropertySet Basic Properties\n"
            + "     Property Enabled|boolean|Step enabled|on & off <switch>|list[rows=5, sorted=true]|51|true\n"
            + "     Property LogDir|string|LogDir|null|null|52|log.dir\n"
            + "    FaultHandler http://faults.example:Server\n"
            + "   Step OnFault|Required|Private|null|com.taldador.policysteps.log.FaultLogStep\n";
        assertEquals(expected, describe(first));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The serializer writes the parsed set into a byte buffer, which is then decoded as UTF-8
        // and read again.
        SerializerFactory.getPolicySetSerializerAs(Serializer.XML_SERIALIZER).writeObject(first, out);
        PolicySet second = read(out.toString("UTF-8"));

        // Matching the same expected text shows that the written XML kept every field the first
        // read found.
        assertEquals(expected, describe(second));
    }

    @Test
    public void namesWithXmlSpecialCharactersSurviveWriteRead() throws Exception {
        // The policy, pipeline and step names, and the reference id, get entity-escaped quotes,
        // ampersands and angle brackets.
        PolicySet first = read(POLICY_SET_XML
            .replace("referenceId=\"svc1\" name=\"Service 1\"", "referenceId=\"svc&amp;1\" name=\"Orders &amp; &quot;Billing&quot;\"")
            .replace("name=\"Request\"", "name=\"In &lt;1&gt;\"")
            .replace("name=\"Log\"", "name=\"Log &amp; Audit\""));
        // The reader must have unescaped them: "Orders &amp; &quot;Billing&quot;" becomes Orders &
        // "Billing".
        assertEquals("Orders & \"Billing\"", first.getPolicies()[0].getName());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SerializerFactory.getPolicySetSerializerAs(Serializer.XML_SERIALIZER).writeObject(first, out);
        PolicySet second = read(out.toString("UTF-8"));

        // The serializer has to escape these names again, or the second parse fails or yields
        // different names.
        assertEquals(describe(first), describe(second));
    }

    @Test
    public void faultCodePrefixDeclaredOnTheRootResolves() throws Exception {
        // Moves the X0 prefix declaration from the FaultHandler element to the root element.
        PolicySet first = read(POLICY_SET_XML
            .replace("<csw:FaultHandler xmlns:X0=\"http://faults.example\"", "<csw:FaultHandler")
            .replace("id=\"7\"", "xmlns:X0=\"http://faults.example\" id=\"7\""));
        // The same description as the unchanged sample means "X0:Server" also resolves through a
        // declaration on an ancestor.
        assertEquals(describe(read(POLICY_SET_XML)), describe(first));
    }

    private static PolicySet read(String xml) throws Exception {
        // Encodes the string as UTF-8, hands the stream to the XML deserializer and casts the
        // result to PolicySet.
        return (PolicySet) DeserializerFactory.getPolicySetDeserializerAs(Deserializer.XML_DESERIALIZER)
            .readObject(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    /**
     * Each nesting level adds one space of indent: the set has none, agent properties and policies
     * get one, pipelines two and steps three.
     */
    private static String describe(PolicySet policySet) {
        StringBuffer sb = new StringBuffer();
        sb.append("PolicySet ").append(policySet.getId()).append(" v").append(policySet.getVersion()).append('\n');
        AgentProperties aps = policySet.getAgentProperties();
        sb.append(" AgentProperties ").append(aps.getId()).append('\n');
        for (int i = 0; i < aps.propertySetListSize(); i++) {
            describe(aps.getPropertySet(i), "  ", sb);
        }
        Policy[] policies = policySet.getPolicies();
        for (int p = 0; p < policies.length; p++) {
            sb.append(" Policy ").append(policies[p].getReferenceId()).append(' ').append(policies[p].getName()).append('\n');
            Pipeline[] pipelines = policies[p].getPipelines();
            for (int l = 0; l < pipelines.length; l++) {
                // Roles print through Arrays.toString, so View text "viewers,auditors" must appear
                // as [viewers, auditors] once split into an array.
                sb.append("  Pipeline ").append(pipelines[l].getName()).append(' ').append(pipelines[l].getType())
                    .append(' ').append(Arrays.toString(pipelines[l].getAccessibility().getViewRoles()))
                    .append(' ').append(Arrays.toString(pipelines[l].getAccessibility().getEditRoles())).append('\n');
                Step[] steps = pipelines[l].getSteps();
                for (int s = 0; s < steps.length; s++) {
                    describe(steps[s], "   ", sb);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Prints a step, then one space deeper its property sets and fault codes. A handler's own step
     * is printed at the owning step's indent, which is why OnFault lines up with Log in the
     * expected text.
     */
    private static void describe(Step step, String indent, StringBuffer sb) {
        sb.append(indent).append("Step ").append(step.getName()).append('|').append(step.getUsage()).append('|')
            .append(step.getVisibility()).append('|').append(step.getTemplateRef()).append('|')
            .append(step.getImplementation()).append('\n');
        for (int i = 0; i < step.propertySetListSize(); i++) {
            describe(step.getPropertySet(i), indent + " ", sb);
        }
        String[] codes = step.getFaultCodes();
        // Sorting fixes the order of several fault codes whatever order getFaultCodes gives; it
        // sorts the returned array in place.
        Arrays.sort(codes);
        for (int i = 0; i < codes.length; i++) {
            sb.append(indent).append(" FaultHandler ").append(codes[i]).append('\n');
            Step handler = step.getFaultHandler(codes[i]);
            // A code with no handler step prints only its FaultHandler line.
            if (handler != null) {
                describe(handler, indent, sb);
            }
        }
    }

    /**
     * One line per property: name, type, display name, description, display type, value type and
     * value, separated by "|". Appending a null String prints "null".
     */
    private static void describe(PropertySet set, String indent, StringBuffer sb) {
        sb.append(indent).append("PropertySet ").append(set.getName()).append('\n');
        Property[] properties = set.getProperties();
        for (int i = 0; i < properties.length; i++) {
            Property p = properties[i];
            PropertyDefinition.DisplayType display = p.getDisplayType();
            String displayStr = null;
            if (display != null) {
                // Rebuilds the display type as name[attr=value, ...]; list with rows 5 and sorted
                // true gives list[rows=5, sorted=true].
                StringBuffer d = new StringBuffer(display.getName()).append('[');
                String[] names = display.getAttributeNames();
                for (int n = 0; n < names.length; n++) {
                    // The ", " separator goes before every attribute but the first.
                    d.append(n > 0 ? ", " : "").append(names[n]).append('=').append(display.getAttributeValue(names[n]));
                }
                displayStr = d.append(']').toString();
            }
            sb.append(indent).append(" Property ").append(p.getName()).append('|').append(p.getType()).append('|')
                .append(p.getDisplayName()).append('|').append(p.getDescription()).append('|').append(displayStr)
                .append('|').append(p.getPropertyValue().getValueType()).append('|')
                .append(p.getPropertyValue().getValue()).append('\n');
        }
    }
}
