package com.taldador.coreman.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

/**
 * Posts a payload over a plain socket with a minimal HTTP/1.0 request, for clients that send
 * hand-built SOAP envelopes without a SOAP engine.
 */
public class HttpSocketCall
{
    /**
     * Posts the payload to the URL.
     *
     * @param inContentType value of the Content-Type header
     * @param inUrl the http URL to post to
     * @param inPayload the request body, sent as UTF-8
     * @param inSoapAction value of the SOAPAction header
     * @return the response body
     * @throws IOException if the exchange fails or the server answers with a status other than 2xx
     */
    public static String sendRequest(String inContentType, String inUrl, String inPayload, String inSoapAction)
        throws IOException
    {
        URL url = new URL(inUrl);
        if (!"http".equalsIgnoreCase(url.getProtocol()))
        {
            throw new IOException("Only http URLs are supported : " + inUrl);
        }
        // A URL without a port gives -1, so the http default port, 80, is used.
        int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        // getFile keeps any query string. An empty path becomes "/" because the request line needs
        // one.
        String path = url.getFile().length() == 0 ? "/" : url.getFile();
        byte[] body = inPayload.getBytes("UTF-8");

        StringBuffer header = new StringBuffer();
        header.append("POST ").append(path).append(" HTTP/1.0\r\n");
        header.append("Host: ").append(url.getHost()).append(':').append(port).append("\r\n");
        header.append("Content-Type: ").append(inContentType).append("\r\n");
        // The length counts UTF-8 bytes, not characters, so multi-byte text still matches the body
        // sent.
        header.append("Content-Length: ").append(body.length).append("\r\n");
        // The header is always sent. A null action goes out as an empty quoted value.
        header.append("SOAPAction: \"").append(inSoapAction == null ? "" : inSoapAction).append("\"\r\n");
        header.append("\r\n");

        Socket socket = new Socket(url.getHost(), port);
        try
        {
            OutputStream out = socket.getOutputStream();
            out.write(header.toString().getBytes("ISO-8859-1"));
            out.write(body);
            out.flush();

            InputStream in = socket.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // With HTTP/1.0 the server closes the connection after answering, which ends this loop
            // once the whole response is read.
            while ((read = in.read(buffer)) != -1)
            {
                response.write(buffer, 0, read);
            }
            // ISO-8859-1 maps each byte to one character, so indexes found in text are also byte
            // offsets into raw.
            String text = response.toString("ISO-8859-1");
            int end = text.indexOf("\r\n");
            String statusLine = end == -1 ? text : text.substring(0, end);
            String[] parts = statusLine.split(" ");
            // The status code is the second token, e.g. "200" in "HTTP/1.0 200 OK". Anything not
            // starting with 2 throws, and the body is dropped.
            if (parts.length < 2 || !parts[1].startsWith("2"))
            {
                throw new IOException("HTTP request to " + inUrl + " failed : " + statusLine);
            }
            int bodyStart = text.indexOf("\r\n\r\n");
            byte[] raw = response.toByteArray();
            // The body starts after the blank line and is decoded as UTF-8. With no blank line the
            // result is empty.
            return bodyStart == -1 ? "" : new String(raw, bodyStart + 4, raw.length - bodyStart - 4, "UTF-8");
        }
        finally
        {
            socket.close();
        }
    }
}
