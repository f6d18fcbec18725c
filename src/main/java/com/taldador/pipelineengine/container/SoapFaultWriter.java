/*
 * Turns a Fault into a SOAP 1.1 fault envelope, written to a stream, a Writer or a String. A
 * FormattedFault with a preformatted string is written verbatim instead; otherwise the envelope is
 * built element by element, with the fault code prefixed by "p" bound to the fault's namespace.
 */
package com.taldador.pipelineengine.container;

import com.taldador.ccore.util.xml.XMLWriter;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.util.FormattedFault;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;

public class SoapFaultWriter
{
    public void writeFaultToStream (Fault fault, OutputStream stream) throws IOException
    {
        // Encodes as UTF-8; the writer is flushed but not closed, so the caller's stream stays
        // open.
        OutputStreamWriter streamWriter = new OutputStreamWriter (stream, "utf-8");
        writeFaultToWriter (fault, streamWriter);
    }

    public String writeFault (Fault fault)
    {
        StringWriter sw = new StringWriter ();
        try {
            writeFaultToWriter (fault, sw);
        }
        catch (IOException e) {
            // An IOException yields an empty string rather than a partial envelope.
            return "";
        }
        return sw.toString ();
    }

    public void writeFaultToWriter (Fault fault, Writer w) throws IOException
    {
        if (fault instanceof FormattedFault) {
            FormattedFault ff = (FormattedFault)fault;
            if (ff.getFormattedString () != null) {
                w.write (ff.getFormattedString ());
                w.flush ();
                // The preformatted text replaces the whole envelope, including message and detail.
                return;
            }
        }
        
        XMLWriter writer = new XMLWriter (w);
        writer.writeStartElement ("SOAP-ENV", "Envelope");
        writer.writeAttribute ("xmlns", "SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
        writer.writeEndStartElement ();
        writer.writeStartElement ("SOAP-ENV", "Body");
        writer.writeEndStartElement ();
        writer.writeStartElement ("SOAP-ENV", "Fault");
        writer.writeEndStartElement ();
        writer.writeStartElement ("faultcode");
        writer.writeAttribute ("xmlns", "p", fault.getFaultNS ());
        writer.writeEndStartElement ();
        // The prefix p declared on this element resolves the qualified code against the fault's
        // namespace.
        writer.writeXMLString (new StringBuffer ().append ("p:").append (fault.getQualifiedFaultCode ()).toString ());
        writer.writeEndElement ("faultcode");
        writer.writeStartElement ("faultstring");
        writer.writeEndStartElement ();
        String msg = fault.getMessage ();
        if (msg == null) {
            msg = "Cannot perform client request";
        }
        writer.writeXMLString (msg);
        writer.writeEndElement ("faultstring");
        writer.writeStartElement ("detail");
        writer.writeEndStartElement ();
        String detail = fault.getFaultDetailsAsString ();
        // Without details the detail element is still written, just empty.
        if (detail != null) {
            writer.writeXMLString (detail);
        }
        writer.writeEndElement ("detail");
        writer.writeEndElement ("SOAP-ENV", "Fault");
        writer.writeEndElement ("SOAP-ENV", "Body");
        writer.writeEndElement ("SOAP-ENV", "Envelope");
        // Flushing pushes buffered output, such as the UTF-8 encoder's, through to the target.
        w.flush ();
    }
}
