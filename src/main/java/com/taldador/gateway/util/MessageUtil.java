/*
 * Parses a context's raw input stream, with its content type, into a ccore SOAPMessage and returns
 * the javax.xml.soap message it wraps.
 */
package com.taldador.gateway.util;

import com.taldador.gateway.sdk.IInputContext;

import java.io.InputStream;

import javax.xml.soap.SOAPMessage;

/**
 * Utility methods for SOAPMessages
 *
 */
public class MessageUtil {

    public static SOAPMessage createMessage(
            IInputContext inputContext) {

        String contentType = inputContext.getContentType();
        // Only the input stream is read, so a context filled through setReader or setSOAPMessage
        // gives no stream here to parse.
        InputStream stream = inputContext.getInputStream();

        com.taldador.ccore.message.SOAPMessage soapMessage =
                new com.taldador.ccore.message.SOAPMessage();
        soapMessage.parse(
                stream,
                contentType,
                null);
        return soapMessage.getMessage();
    }

}
