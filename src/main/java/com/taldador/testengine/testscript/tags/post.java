package com.taldador.testengine.testscript.tags;

import com.taldador.testengine.testscript.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import junit.framework.TestCase;

/**
* HTTP POST call
*
*/

public class post extends TestCase {

// Variables

   private static String soapStart = "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/' xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/'> <soap:Body>";
   private static String soapEnd = " </soap:Body></soap:Envelope>";

   /** URL to send to, must have http:// in the front */
   public String reqUrl;
   /** The data to sent, raw XML */
   public String reqXML;
   /** Sets the Soap Header boolean, default is true*/
   public boolean optAddSoapHeader = true;
   /** Sets the HTTP Headers properties i.e., "name1=value1,name2=value2" etc */
   public String optSetHTTPHeaders = "";
   /** Sets the Content-Type, defualt value is text/xml */
   public String optContentType = "text/xml";
   /**	Sets HTTP request method, default value is POST
        **/
   public String optHTTPRequestMethod = "POST";
   /** Returns the HTTP response code */
   public int retHTTPCode;
   /** Returns the HTTP RESPONSE */
   public String retHTTPResponse;
   /**
      Set to true if no asserts are performed.
   */

   public boolean optNoAsserts = false;

   public post(String name) { super(name); }

   public void testPost() throws Exception {
      String message = "";

      // reqXML is wrapped in the envelope only when optAddSoapHeader is set.
      message = optAddSoapHeader ? soapStart + reqXML + soapEnd : reqXML;

      URL url = new URL(reqUrl);
      
      HttpURLConnection con = (HttpURLConnection)url.openConnection();
      con.setUseCaches(false);
      con.setRequestMethod(optHTTPRequestMethod);

      // Each entry must contain '='; without one, indexOf gives -1 and substring throws.
      String[] httpHeaders = Util.parseParams(optSetHTTPHeaders);
      for (int i = 0; i< httpHeaders.length; i++) {
         String nv = httpHeaders[i];
         int eq = nv.indexOf('=');
         String name = nv.substring(0, eq);
         String value = nv.substring(eq + 1);
         con.setRequestProperty(name, value);
      }
      
      // Content-Length is the UTF-8 byte count, matching the bytes written below.
      con.setRequestProperty("Content-Length", new Integer(message.getBytes("UTF-8").length).toString());
      con.setRequestProperty("Content-Type", optContentType); 
      con.setDoOutput(true);
      boolean suc = true;
      OutputStream os = con.getOutputStream();
      System.err.println("sending " + message);
      os.write(message.getBytes("UTF-8"));
      os.flush();
      // getResponseCode blocks until the response arrives, so this loop waits only while it gives
      // -1.
      while (con.getResponseCode() <= 0) {
         System.err.println('.');
         try {Thread.sleep(100);} catch (Exception ignored) {}
      }

      
     InputStream is = null;
     try {
        is = con.getInputStream();
     } catch (IOException e) {
        is = con.getErrorStream();
        suc = false;
     }
     retHTTPResponse = "";
     ByteArrayOutputStream buf = new ByteArrayOutputStream();
     while (is != null) {
        byte[] bytes = new byte[1024];
        int n = is.read(bytes);
        if (n <= 0) break;
        // Chunks are collected and decoded once, with the charset from the Content-Type when given.
        buf.write(bytes, 0, n);
     }
     retHTTPResponse = buf.toString(charsetOf(con.getContentType()));
     retHTTPCode = con.getResponseCode();
     if (!optNoAsserts) {
        // Any status other than 200 fails the test unless optNoAsserts is set.
        assertEquals("HTTP return", retHTTPCode, 200);
     }
   }

   private static String charsetOf(String contentType) {
      if (contentType != null) {
         for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("charset=")) {
               return p.substring(8).replace("\"", "").trim();
            }
         }
      }
      return java.nio.charset.Charset.defaultCharset().name();
   }

}
