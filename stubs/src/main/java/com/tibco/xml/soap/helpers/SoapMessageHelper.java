// Stand-in for the TIBCO XML library's com.tibco.xml.soap.helpers.SoapMessageHelper (the TIBCO host
// program is not rebuilt): writes a message's envelope to a stream. Plain stand-in that knows
// only messages held as bytes.
package com.tibco.xml.soap.helpers;

import com.tibco.plugin.share.http.wssdk.HeldSoapMessage;
import com.tibco.xml.soap.api.SoapMessage;

import java.io.IOException;
import java.io.OutputStream;

public class SoapMessageHelper {

    public static void writeMessageBody(SoapMessage message, OutputStream out, String encoding) throws IOException {
        if (!(message instanceof HeldSoapMessage)) {
            throw new IOException("Message holds no content");
        }
        out.write(((HeldSoapMessage) message).getContent());
    }
}
