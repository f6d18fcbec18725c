package com.taldador.agent.tibco;

import com.tibco.plugin.share.http.wssdk.HeldSoapMessage;
import com.tibco.plugin.soap.errors.SoapPluginException;
import com.tibco.plugin.soap.processors.SoapContext;
import com.tibco.plugin.soap.processors.SoapProcessor;
import com.tibco.plugin.soap.xdata.SoapCommonConfig;
import com.tibco.plugin.soap.xdata.SoapRequestConfig;
import com.tibco.plugin.soap.xdata.SoapServiceConfig;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.transport.TransportContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the TIBCO host's part for the processors (the host is not rebuilt): loads the server and
 * client agents from the homes given (as coresv.serveragent.home, coresv.clientagent.home),
 * hands the request to the client's outbound and the server's inbound processor, the response
 * to the server's outbound and the client's inbound processor, and prints each result.
 */
public class TibcoHostExample
{
  public static void main(String[] args) throws Exception
  {
    // Five arguments, or seven when a user and a password are given together.
    if (args.length != 5 && args.length != 7) {
      System.out.println("Usage: java com.taldador.agent.tibco.TibcoHostExample serveragent_home clientagent_home"
          + " serviceURL request.xml response.xml [user password]");
      return;
    }
    // Stored as absolute paths in the properties TibcoHandlerWrapper reads, so relative arguments
    // are resolved against the current directory now.
    System.setProperty("coresv.serveragent.home", new File(args[0]).getAbsolutePath());
    System.setProperty("coresv.clientagent.home", new File(args[1]).getAbsolutePath());
    TransportContext transport = new TransportContext();
    if (args.length == 7) {
      // Basic credentials are user:password in UTF-8, Base64-encoded; user a with password b gives
      // "Basic YTpi".
      transport.getFieldMap().put("Authorization",
          "Basic " + Base64.getEncoder().encodeToString((args[5] + ":" + args[6]).getBytes("UTF-8")));
    }
    SoapCommonConfig client = new SoapRequestConfig(args[2]);
    SoapCommonConfig server =
        new SoapServiceConfig(args[2], ExpandedName.makeName(args[2].substring(args[2].lastIndexOf('/') + 1)));
    // Each side keeps one job map for both its request and response legs, so what a processor
    // stores on the request is still there for the response.
    Map clientJob = new HashMap();
    Map serverJob = new HashMap();
    try {
      // Each leg's output bytes feed the next leg: client outbound to server inbound, then server
      // outbound to client inbound.
      byte[] message = pass("client request", new TibcoOutboundProcessor(),
          new SoapContext(true, client, new HeldSoapMessage(Files.readAllBytes(Paths.get(args[3])), transport), clientJob));
      pass("server request", new TibcoInboundProcessor(),
          new SoapContext(true, server, new HeldSoapMessage(message, transport), serverJob));
      message = pass("server response", new TibcoOutboundProcessor(),
          new SoapContext(false, server, new HeldSoapMessage(Files.readAllBytes(Paths.get(args[4])), null), serverJob));
      pass("client response", new TibcoInboundProcessor(),
          new SoapContext(false, client, new HeldSoapMessage(message, null), clientJob));
    }
    catch (SoapPluginException e) {
      // A fault in any leg skips every leg after it.
      System.out.println("Fault: " + e.getMessage());
    }
    // the agents' monitor and log threads keep running
    System.exit(0);
  }

  /**
   * Runs init, process and finish in that order, and returns the message as it stands after
   * finish.
   */
  private static byte[] pass(String leg, SoapProcessor processor, SoapContext context) throws SoapPluginException
  {
    processor.init(context);
    boolean processed = processor.process();
    processor.finish();
    System.out.println(leg + " (" + (processed ? "processed" : "not processed") + "): "
        + new String(context.getRawMessage()));
    return context.getRawMessage();
  }
}
