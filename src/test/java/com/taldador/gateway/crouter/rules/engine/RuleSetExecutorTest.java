/*
 * Builds a rule executor from an inline rule set and runs it on two SOAP requests that differ only
 * in their region element, then checks which service id was recorded. The rule set binds the
 * variable region to the //o:region field. The rule named east, with priority 2, holds when region
 * equals east; the rule named other has an empty condition part. Each assertion names
 * RouteRecorder as its class and assigns the ServiceID field, and performAction copies that value
 * into the static routedTo, which the test reads after each run.
 */
package com.taldador.gateway.crouter.rules.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldador.ccore.util.i18n.GdkLocalizer;
import com.taldador.ccore.util.i18n.Localizer;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.gateway.crouter.rules.sdk.action.IAction;
import com.taldador.gateway.sdk.fs.FoundationServiceContext;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

import org.junit.Test;

/**
 * A content router rule set, as stored for a foundation service, read by the rule engine and run
 * on request messages: a bind picks a value out of the SOAP body, the first rule whose condition
 * holds fires its assertion.
 */
public class RuleSetExecutorTest {

    /**
     * Shared by every RouteRecorder and overwritten on each action, so it is read right after each
     * process call, before the next run replaces it.
     */
    static String routedTo;

    /**
     * Named by its class name in both assert elements; its context setters do nothing because it
     * only needs the assigned ServiceID.
     */
    public static class RouteRecorder implements IAction {
        private String mServiceID;

        public void setServiceID(String serviceID) {
            mServiceID = serviceID;
        }

        public void setMessageContext(IMessageContext context) {
        }

        public void setFoundationServiceContext(FoundationServiceContext context) {
        }

        public void performAction() {
            routedTo = mServiceID;
        }
    }

    /**
     * Worked cases: for region east, the binaryExp compares east eq east and holds, so the result
     * is eastOrders; for region west it fails, and the empty condition of other leads to
     * allOrders.
     */
    private static final String RULES =
        "<csw:ruleset name='orders' xmlns:csw='http://schemas.rules.example/ws/2003/08/rule'"
        + " xmlns:o='urn:orders'>"
        + "<csw:bind name='region'><csw:field name='//o:region'/></csw:bind>"
        + "<csw:rule name='east'><csw:priority><csw:constant type='int' value='2'/></csw:priority>"
        + "<csw:conditionPart><csw:simpleCondition className=''>"
        + "<csw:binaryExp operator='eq'><csw:variable name='region'/>"
        + "<csw:constant type='string' value='east'/></csw:binaryExp>"
        + "</csw:simpleCondition></csw:conditionPart>"
        + "<csw:actionPart><csw:assert className='" + RouteRecorder.class.getName() + "'>"
        + "<csw:assignment><csw:field name='ServiceID'/>"
        + "<csw:constant type='string' value='eastOrders'/></csw:assignment>"
        + "</csw:assert></csw:actionPart></csw:rule>"
        + "<csw:rule name='other'><csw:conditionPart/>"
        + "<csw:actionPart><csw:assert className='" + RouteRecorder.class.getName() + "'>"
        + "<csw:assignment><csw:field name='ServiceID'/>"
        + "<csw:constant type='string' value='allOrders'/></csw:assignment>"
        + "</csw:assert></csw:actionPart></csw:rule>"
        + "</csw:ruleset>";

    @Test
    public void ruleSetReadFromXmlRoutesByMessageContent() throws Exception {
        // the gateway web application's globalization set-up, with the default locale only
        Localizer localizer = OracleLocalizer.getInstance();
        // Only a GdkLocalizer instance is initialized, with a null stream; any other localizer
        // kind is used as returned.
        if (localizer instanceof GdkLocalizer) {
            localizer.init((InputStream) null);
        }
        // The rule XML is parsed once here, and the same executor is used for both requests below.
        RuleSetExecutor executor = RuleEngine.getInstance().createRuleSetExecutor(RULES);

        // The second argument is null, so no foundation service context is passed; the recorder
        // ignores that context anyway.
        assertTrue(executor.process(request("east"), null));
        assertEquals("eastOrders", routedTo);

        assertTrue(executor.process(request("west"), null));
        assertEquals("allOrders", routedTo);
    }

    /**
     * Wraps a request message in a new MessageContext; the body is an o:order with the given
     * region and a fixed item.
     */
    private static MessageContext request(String region) throws Exception {
        String envelope = "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>"
            + "<soap:Body><o:order xmlns:o='urn:orders'><o:region>" + region + "</o:region>"
            + "<o:item>pen</o:item></o:order></soap:Body></soap:Envelope>";
        MimeHeaders headers = new MimeHeaders();
        // The text/xml content type makes the SAAJ factory read the stream as a plain SOAP
        // envelope rather than a multipart message.
        headers.addHeader("Content-Type", "text/xml; charset=utf-8");
        SOAPMessage message = MessageFactory.newInstance().createMessage(headers,
            new ByteArrayInputStream(envelope.getBytes("UTF-8")));
        MessageContext context = new MessageContext();
        context.setRequestMessage(message);
        return context;
    }
}
