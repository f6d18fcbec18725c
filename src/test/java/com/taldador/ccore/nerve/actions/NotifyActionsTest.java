/*
 * Drives four notification paths end to end against listeners on this machine: a hand-rolled SMTP
 * server on a free TCP port, westhawk trap contexts on one shared UDP port, and a JDK HttpServer.
 * Each test writes settings through initConfig so the action finds its listener's host and port.
 * It then gives the action its data, as ActionDataParam lists from params or as measurement
 * variables for the v3 action, and triggers it. Finally it waits up to 20 seconds on a one-slot
 * queue that the listener fills, and the assertions read only what arrived there.
 */
package com.taldador.ccore.nerve.actions;

import testsupport.Settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taldador.ccore.notification.WhTrapReceiver;
import com.taldador.ccore.notification.delivery.SnmpV3Handler;
import com.taldador.ccore.notification.snmp.SnmpMsgBody;
import com.taldador.ccore.rules.IAction;
import com.taldador.ccore.rules.data.ActionDataParam;
import com.taldador.common.util.StringChecksum;
import com.taldador.coreman.notification.SendSNMPV3Action;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import uk.co.westhawk.snmp.event.TrapEvent;
import uk.co.westhawk.snmp.event.TrapListener;
import uk.co.westhawk.snmp.stack.DefaultTrapContext;

/**
 * The rule actions that notify (e-mail, SNMP v1 trap, HTTP post) as a rule hands them their data:
 * each goes through NotifyTask and its protocol handler to a server on this machine.
 */
public class NotifyActionsTest {

    @Test
    public void emailNotifySendsMailToSmtpServer() throws Exception {
        // Port 0 lets the system pick a free port, which initConfig then writes into the mail
        // settings.
        final ServerSocket smtp = new ServerSocket(0);
        // One slot: the listener thread puts the captured conversation here and the test thread
        // polls it.
        final BlockingQueue mails = new ArrayBlockingQueue(1);
        new Thread(new Runnable() {
            public void run() {
                try (Socket s = smtp.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
                    // An SMTP client waits for this 220 greeting before it sends any command.
                    out.write("220 localhost\r\n");
                    out.flush();
                    StringBuilder mail = new StringBuilder();
                    // Every line outside the message data, such as MAIL FROM and RCPT TO, is also
                    // kept in the captured text, so the test can check the recipient as well as
                    // the headers and body.
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        if (line.startsWith("DATA")) {
                            out.write("354 go on\r\n");
                            out.flush();
                            // The message data ends at a line holding only "."; its lines, headers
                            // included, go into the same buffer.
                            for (line = in.readLine(); !line.equals("."); line = in.readLine()) {
                                mail.append(line).append('\n');
                            }
                            // With capacity 1, add throws if a second message arrives; the catch
                            // below prints that.
                            mails.add(mail.toString());
                        } else if (line.startsWith("QUIT")) {
                            out.write("221 bye\r\n");
                            out.flush();
                            // Returning leaves the try-with-resources, which closes the client
                            // socket after the 221 reply.
                            return;
                        } else {
                            mail.append(line).append('\n');
                        }
                        // Any command but QUIT, and the end of the data, is answered with 250.
                        out.write("250 ok\r\n");
                        out.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        initConfig(smtp.getLocalPort(), 1);

        IAction action = new EMailNotify();
        action.addDataElement(params(new String[] {
            EMailNotify.FROM_ADDRESS, "console@localhost",
            EMailNotify.TO_ADDRESS, "ops@localhost",
            EMailNotify.SUBJECT, "Orders over limit",
            EMailNotify.BODY, "3 orders over 100"}));
        // The action gets null arguments here; everything it sends comes from the data elements
        // added above.
        action.performAction(null, null);

        // Waits for the listener thread to hand over the conversation; the server socket is closed
        // afterwards either way.
        String mail = (String) mails.poll(20, TimeUnit.SECONDS);
        smtp.close();
        assertTrue(mail, mail.contains("RCPT TO:<ops@localhost>"));
        assertTrue(mail, mail.contains("Subject: Orders over limit"));
        assertTrue(mail, mail.contains("3 orders over 100"));
    }

    @Test
    public void snmpV1NotifySendsTrapToTrapReceiver() throws Exception {
        // All trap tests share this port, since the trap context binds only one port per JVM.
        int port = trapPort();
        // The returned home holds settings whose manager port is the trap port, and the receiver
        // is started on that home.
        File home = initConfig(1, port);
        initConfig(1, 1);
        // the trap receiver as its main starts it on the settings of the home given, listening on
        // the manager port configured there
        WhTrapReceiver.main(new String[] {"-v1", home.getPath()});
        final BlockingQueue traps = new ArrayBlockingQueue(1);
        // The listener is added on the same port the receiver listens on, so it sees the trap the
        // action sends.
        DefaultTrapContext.getInstance(port, "Standard").addTrapListener(new TrapListener() {
            public void trapReceived(TrapEvent evt) {
                // A decoded trap is kept as the text of its PDU, an undecoded one as its raw
                // message bytes read as a string; either must contain the trap value.
                traps.add(evt.isDecoded() ? evt.getPdu().toString() : new String(evt.getMessage()));
            }
        });

        IAction action = new SNMPV1Notify();
        action.addDataElement(params(new String[] {
            SNMPV1Notify.SEVERITY, "1", SNMPV1Notify.TRAP_ID, "7", SNMPV1Notify.TRAP_VALUE, "queue full"}));
        action.performAction(null, null);

        String trap = (String) traps.poll(20, TimeUnit.SECONDS);
        // String.valueOf keeps the failure message readable when the poll timed out and trap is
        // null.
        assertTrue(String.valueOf(trap), trap != null && trap.contains("queue full"));
    }

    @Test
    public void snmpV3ActionSendsTrapAsThePageSetsIt() throws Exception {
        int port = trapPort();
        initConfig(1, port);
        final BlockingQueue traps = new ArrayBlockingQueue(1);
        DefaultTrapContext.getInstance(port, "Standard").addTrapListener(new TrapListener() {
            public void trapReceived(TrapEvent evt) {
                try {
                    // decoded with the v3 user context, as WhTrapReceiver -v3 does
                    traps.offer(SnmpV3Handler.createContext(new SnmpMsgBody()).processIncomingTrap(evt.getMessage()).toString());
                } catch (Exception e) {
                    // offer rather than add: a failed decode still reaches the queue as text for
                    // the assertion message, and nothing throws when the slot is already taken.
                    traps.offer(e.toString());
                }
            }
        });
        // the monitor's action with the variables the SNMP v3 rule page gives: passwords encoded,
        // no encryption password
        String[] vars = {"Trap Id", "7", "Trap Value", "queue full", "Engine Id", "0x1234",
            "Authentication Protocol", "MD5", "Authentication Id", "taldador",
            "Authentication Password", StringChecksum.MD5("authpass123"), "Encryption Password", StringChecksum.MD5("")};
        // The vars pairs become the measurement's variables, for example "Trap Id" with "7" and
        // "Trap Value" with "queue full".
        AtomicMeasurement m = new AtomicMeasurement("notification");
        for (int i = 0; i < vars.length; i += 2) {
            m.addVariable(new AtomicVariable(vars[i], vars[i + 1]));
        }
        new SendSNMPV3Action().execute(m);

        String trap = (String) traps.poll(20, TimeUnit.SECONDS);
        // Passes only if the trap decoded with the user given as "Authentication Id" and carries
        // "queue full" along with both expected variable bindings.
        assertTrue(String.valueOf(trap), trap != null && trap.contains("userName=taldador")
                && trap.contains("1.3.6.1.4.1.13870.7.0: queue full")
                && trap.contains("1.3.6.1.6.3.1.1.4.1.0: 1.3.6.1.4.1.13870.2.1.0.7"));
    }

    @Test
    public void httpServiceInvocationPostsMessageToUrl() throws Exception {
        // Both ports are 1, since this test uses neither mail nor SNMP.
        initConfig(1, 1);
        final BlockingQueue posts = new ArrayBlockingQueue(1);
        // Binding port 0 picks a free port, which goes into the URL given to the action.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/alerts", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                // The queue entry is the method, the Content-Type header and the whole body,
                // separated by spaces.
                byte[] body = ex.getRequestBody().readAllBytes();
                posts.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type")
                        + " " + new String(body, "UTF-8"));
                // A length of -1 sends the 200 status with no response body.
                ex.sendResponseHeaders(200, -1);
                ex.close();
            }
        });
        server.start();
        try {
            IAction action = new HttpServiceInvocation();
            action.addDataElement(params(new String[] {
                HttpServiceInvocation.URL, "http://localhost:" + server.getAddress().getPort() + "/alerts",
                HttpServiceInvocation.CONTENT_TYPE, "text/xml",
                HttpServiceInvocation.MSG_BODY, "<alert>late</alert>"}));
            action.performAction(null, null);
            // A timed-out poll gives null, which fails this equality.
            assertEquals("POST text/xml <alert>late</alert>", posts.poll(20, TimeUnit.SECONDS));
        } finally {
            // Stopping in finally frees the server even when the action or the assertion throws.
            server.stop(0);
        }
    }

    /** westhawk listens for traps on one port per JVM (the first asked for): all trap tests use it */
    private static int trapPort;

    /**
     * Picks the shared port once: binding a UDP socket to port 0 yields a free port, and closing
     * it lets the trap context bind it. synchronized keeps two callers from picking two ports.
     */
    private static synchronized int trapPort() throws Exception {
        if (trapPort == 0) {
            DatagramSocket free = new DatagramSocket(0);
            trapPort = free.getLocalPort();
            free.close();
        }
        return trapPort;
    }

    /**
     * Turns alternating names and values into action parameters, so {"a","1","b","2"} gives two
     * parameters: a with 1 and b with 2. An odd-length array throws ArrayIndexOutOfBoundsException
     * at its last name.
     */
    private static List params(String[] nameValues) {
        List list = new ArrayList();
        for (int i = 0; i < nameValues.length; i += 2) {
            ActionDataParam p = new ActionDataParam();
            p.setName(nameValues[i]);
            p.setParamValue(nameValues[i + 1]);
            list.add(p);
        }
        return list;
    }

    /**
     * Writes a whole configuration with the given SMTP port and SNMP manager port, both on
     * localhost and without authentication, and returns what Settings.initialize returns; the v1
     * trap test passes that File to the receiver as its home.
     */
    private static File initConfig(int smtpPort, int snmpPort) throws Exception {
        return Settings.initialize("<config><mail><smtp><host>localhost</host><port>" + smtpPort + "</port>"
                + "<user></user><password></password></smtp><from>console@localhost</from>"
                + "<debug>false</debug></mail>"
                + "<snmp><mgrHost>localhost</mgrHost><mgrPort>" + snmpPort + "</mgrPort>"
                + "<authProtocol>none</authProtocol><user>taldador</user><password></password>"
                + "<debug>false</debug><externalToolkit></externalToolkit></snmp></config>");
    }
}
