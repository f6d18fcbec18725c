/*
 * Round-trips a CCore header through SOAPMessage. The test parses a fixed envelope and checks the
 * delivery fields and the body method name. It then edits the fields through the DeliveryHeader it
 * was given, serializes the message to bytes, and parses those bytes into a new instance. The
 * second set of assertions proves the edits were written back into the envelope.
 */
package com.taldador.ccore.message;

import java.io.ByteArrayInputStream;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class SOAPMessageTest extends TestCase
{
  /**
   * SOAPMessage finds the CCore header by its namespace URI and local name, so the prefix p does
   * not matter; getRate is the first body element and is what getMethodName returns.
   */
  private static String messageStr =
    "<soap:Envelope " +
    "xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' " +
    "xmlns:xsd='http://www.w3.org/2001/XMLSchema' " +
    "xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/' " +
    "xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/' " +
    "soap:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'> " +
    "  <soap:Header> " +
    "      <p:CCore xmlns:p='urn:schemas-taldador-com:ccoreheader:2.0'> " +
    "         <Delivery> " +
    "           <DeliveryMode>Mode1</DeliveryMode> " +
    "<Priority>3</Priority>" +
    "<Redelivered>1</Redelivered> " +
    "<MessageID>messageid</MessageID> " +
    "<CorrelationID>correlationid</CorrelationID> " +
    "<TransactionID>transactionid</TransactionID> " +
    "<ReplyTo>replyTo</ReplyTo> " +
    "      </Delivery> " +
    "       </p:CCore> " +
    "     </soap:Header> " +
    "     <soap:Body> " +
    "       <n:getRate xmlns:n='http://tempuri.org/examples.publish.Exchange'> " +
    "        <country1 xsi:type='xsd:string'>usa</country1> " +
    "        <country2 xsi:type='xsd:string'>japan</country2> " +
    "      </n:getRate> " +
    "    </soap:Body> " +
    "  </soap:Envelope>";
  
  public SOAPMessageTest(String name)
  {
    super(name);
  }

  /** launch it from commandline */
  public static void main(String[] args)
  {
    TestRunner.run(SOAPMessageTest.class);
  }

  
  public void testMessage() throws Exception
  {
    SOAPMessage message = new SOAPMessage();
    message.parse(new ByteArrayInputStream(messageStr.getBytes("UTF-8")),
                           "text/xml", "location1");
    
    // parse clears the cached prime header, so this first getPrimeHeader call deserializes the
    // CCore element from the freshly parsed envelope.
    DeliveryHeader dh = message.getPrimeHeader().getDelivery();    
    assertEquals(dh.getDeliveryMode(), "Mode1");
    assertEquals(dh.getPriority(), 3);
    // The header text 1 for Redelivered is expected to read back as true.
    assertEquals(dh.getRedelivered(), true);
    assertEquals(dh.getReplyToURL(), "replyTo");
    assertEquals(dh.getMessageID(), "messageid");
    assertEquals(dh.getCorrelationID(), "correlationid");
    assertEquals(dh.getTransactionID(), "transactionid");
    
    assertEquals(message.getMethodName(), "getRate");
    
    dh.setDeliveryMode("Mode2");
    dh.setPriority(2);
    dh.setRedelivered(false);
    dh.setReplyToURL("replyTo1");
    dh.setMessageID("mid1");
    dh.setCorrelationID("crid");
    dh.setTransactionID("txid");
    
    // The prime header is cached, so toBytes first detaches the old CCore element and serializes
    // the cached PrimeHeader into a new one; that is how the setter edits above reach these bytes.
    byte[] bytes = message.getMessageAsBytes();
    System.out.println("Modified message is "+new String(bytes));
    
    dh = null;
    
    // A fresh instance has no cached header, so the values below must come from the serialized
    // bytes.
    message = new SOAPMessage();
    message.parse(new ByteArrayInputStream(bytes), 
      "text/xml", "location2");
    DeliveryHeader dh2 = message.getPrimeHeader().getDelivery();
    assertEquals(dh2.getDeliveryMode(), "Mode2");
    assertEquals(dh2.getPriority(), 2);
    assertEquals(dh2.getRedelivered(), false);
    assertEquals(dh2.getReplyToURL(), "replyTo1");
    assertEquals(dh2.getMessageID(), "mid1");
    assertEquals(dh2.getCorrelationID(), "crid");
    assertEquals(dh2.getTransactionID(), "txid");  
    // Touching the MIME headers and calling saveChanges on the reparsed message only checks that
    // neither throws.
    message.getMessage().getMimeHeaders().getAllHeaders();
    message.getMessage().saveChanges();
  }
}
