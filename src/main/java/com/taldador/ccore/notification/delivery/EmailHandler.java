package com.taldador.ccore.notification.delivery;

import com.taldador.ccore.notification.IMsgBody;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.notification.email.EmailAddress;
import com.taldador.ccore.notification.email.EmailMsgBody;
import com.taldador.ccore.notification.email.FileAttachment;
import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.ChecksumException;
import com.taldador.common.util.StringChecksum;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Delivers a notification event as an SMTP email. Only asynchronous delivery is supported. The
 * mail session is built once per instance, in the constructor.
 */
public class EmailHandler implements IProtocolHandler
{
    private static ILogger LOGGER
        = LogManager.getLogger(EmailHandler.class);

    private static String CLASSNAME = EmailHandler.class.getName();

    // Session to contact the mail (SMTP) server
    private Session m_session = null;

    public EmailHandler()
    {
        // A null session is not fatal here; asyncEvent checks for it and refuses every event with
        // false.
        m_session = createSession();
    }

    /**
     * This method is used to synchronously invoke the corresponding method on
     * the remote server/daemon.
     *
     * @param singleNotEvent
     *            contains an event that the server/daemon needs to be notified
     *            about
     * @param methodName
     *            is the name of the method to be invoked on the client.
     * @param methodArgs
     *            is an arrayList of method arguments.
     * @param msgBody
     *            is the message body that needs to be sent to the client
     * @return boolean method returns a true/false depending on whether or not
     *         sync invocation on client passed or failed.
     */

    @Override
    public boolean syncInvoke(NotifyEvent singleNotEvent, String methodName,
        Vector methodArgs, IMsgBody msgBody)
    {
        // Always throws. NotifyTask catches this and reports the event as failed, so sync events
        // on the email protocol never succeed.
        throw new UnsupportedOperationException("Synchronous method "
            + "invocation is" + " not supported over SMTP protocol");
    }

    /**
     * This method is used to asynchronously notify the remote server/daemon.
     *
     * @param singleNotEvent
     *            contains an event that the server/daemon needs to be notified
     *            about
     * @param msgBody
     *            is the message body that needs to be sent to the client
     * @param msgAttachments
     *            is a Vector of attachments with the msg.
     */

    @Override
    public boolean asyncEvent(NotifyEvent singleNotEvent, IMsgBody msgBody,
        Vector msgAttachments)

    {
        // singleNotEvent must be non-null. The id is read first so that every failure path can log
        // it.
        long eventId = singleNotEvent.getEventId();

        // Ensure we have a session

        if (m_session == null) {
            LOGGER.log(Level.SEVERE,
                "Could not get the mail-session. Event " + eventId
                    + " is not processed.");

            return false;
        }

        // Now send a message

        try {
            // msgBody must be an EmailMsgBody. A ClassCastException is not caught here, because
            // only MessagingException is, so it propagates to the caller.
            EmailMsgBody emailMsgBody = (EmailMsgBody) msgBody;

            // createMessage logs its own failures and returns null, so nothing more is logged on
            // that path.
            Message msg = createMessage(singleNotEvent, emailMsgBody);

            if (msg == null) {
                return false;
            }

            // Part order is fixed: the text part comes first, then one part per attachment in
            // vector order.
            Multipart mp = new MimeMultipart();

            // Create and fill part for the email message

            MimeBodyPart body = new MimeBodyPart();

            // The text encoding of the event is read but then discarded;
            // the body is always sent as UTF-8 plain text.

            String mimeType = singleNotEvent.getTextEncoding();

            mimeType = null;
            if (mimeType == null || !body.isMimeType(mimeType)) {
                mimeType = "text/plain";
                mimeType += "; charset=UTF-8";
            }

            body.setContent(emailMsgBody.getBody(), mimeType);

            mp.addBodyPart(body);

            // Add attachments if there are any...

            if (msgAttachments != null) {
                // Every element must be a FileAttachment. Any other type throws ClassCastException
                // out of this method.
                for (int i = 0; i < msgAttachments.size(); i++) {

                    // Create and fill part per attachment. Make the
                    // attachment attach a DataHandler to make it
                    // available to Java Mail...

                    MimeBodyPart attBody = new MimeBodyPart();

                    FileAttachment fileAttach = (FileAttachment) msgAttachments
                        .get(i);

                    String fileDir = fileAttach.getFileDir();

                    String fileName = fileAttach.getFileName();

                    // Example: dir "/data/att" and name "r.pdf" give "/data/att/r.pdf". A dir that
                    // already ends in a separator yields a doubled separator.
                    String fullPath = fileDir + File.separator + fileName;

                    // The file is not opened here. It is read only when the message content is
                    // written during send.
                    FileDataSource fds = new FileDataSource(fullPath);

                    attBody.setDataHandler(new DataHandler(fds));

                    // The attachment is named by the last path component only, "r.pdf" in the
                    // example above, not the full path.
                    attBody.setFileName(fds.getName());

                    // Add part per attachment

                    mp.addBodyPart(attBody);

                    LOGGER.log(Level.FINEST,
                        "Processed attachment " + fullPath);
                }
            }

            // Add body-part(with or without attachments) to the message

            MimeMessage mimeMessage = (MimeMessage) msg;

            msg.setContent(mp);

            // Send the message

            Transport.send(mimeMessage);
        } catch (MessagingException mex) {
            // A send failure is logged and reported as false. There is no retry in this class.
            LOGGER.log(Level.SEVERE, "Could not send email for event-id "
                + eventId, mex);

            return false;
        }

        // True means Transport.send returned without throwing.
        return true;
    }

    /**
     * This method creates a session with the mail server.
     *
     * @return javax.mail.Session object.
     */

    private Session createSession()
    {
        // Configure the SMTP properties

        Properties props = System.getProperties();

        // props is the JVM's own system property set, so these puts change system properties for
        // the whole process.
        props.put("mail.transport.protocol", "smtp");

        // If getElementValue returns null for any key below, Properties.put throws
        // NullPointerException, which escapes the constructor.
        Config config = ServerConfig.getInstance().getConfig();

        props.put("mail.smtp.host", config.getElementValue("mail/smtp/host"));

        props.put("mail.smtp.port", config.getElementValue("mail/smtp/port"));

        props.put("mail.from", config.getElementValue("mail/from"));

        props.put("mail.debug", config.getElementValue("mail/debug"));

        props.put("mail.user", config.getElementValue("mail/smtp/user"));

        try {
            props.put("mail.password", StringChecksum.SHA(
                config.getElementValue("mail/smtp/password")));
        } catch (ChecksumException e) {
            // The session is still created after a ChecksumException. It uses this fixed text as
            // the password, and the error is only logged.
            props.put("mail.password", "Password decode error");
            LOGGER.log(Level.SEVERE,
                "Password decode failed, could not create session", e);
        }

        // Create a Session object to represent a mail session
        // with the specified properties.

        Session session = Session.getDefaultInstance(props, null);

        // Session.getDefaultInstance returns one JVM-wide session. Once it exists, later calls
        // return it and ignore the properties passed in.
        return session;
    }

    /**
     * This method creates a new instance of a MimeMessage and populate parts of
     * it with data provided in the singleNotEvent and msgBody argument.
     *
     * @param singleNotEvent
     *            with data to be used for the message
     * @param emailMsgBody
     *            A message body that holds the data
     * @return MimeMessage instance upon success, null upon failure.
     */

    private MimeMessage createMessage(NotifyEvent singleNotEvent,
        EmailMsgBody emailMsgBody)
    {
        // Any exception here, including address parsing or an empty recipient list, is logged and
        // turned into a null return.
        try {

            // Create a new mail message

            MimeMessage msg = new MimeMessage(m_session);

            // Set the FROM and TO fields

            String fromAddress = singleNotEvent.getFromAddress();

            // If no from, don't set the from, causes an exception

            if (fromAddress != null && fromAddress.length() != 0) {
                msg.setFrom(new InternetAddress(fromAddress));
            }

            String replyToAddress = singleNotEvent.getReplyToAddress();

            if (replyToAddress != null && replyToAddress.length() != 0) {
                // Only a single reply-to address is accepted. An unparsable one throws, and no
                // message is created.
                InternetAddress[] addresses = {
                    new InternetAddress(replyToAddress)
                };

                msg.setReplyTo(addresses);
            }

            // If "to" is empty, it will throw an exception, so catch the
            // exception and log it.

            InternetAddress[] address = EmailAddress.separateAddress(
                singleNotEvent.getToAddress());

            msg.setRecipients(Message.RecipientType.TO, address);

            // charset set to "UTF-8"

            String charset = Charset.forName("UTF-8").toString();

            // The subject is encoded with UTF-8, so non-ASCII subjects keep their characters.
            msg.setSubject(emailMsgBody.getSubject(), charset);

            // The sent date is the time the message is built, not the time Transport.send runs.
            msg.setSentDate(new Date());

            // Escape the non-ASCII characters of the body

            String encodedText = (String) UTF8Encode.encode(emailMsgBody
                .getBody().toCharArray(), 0, emailMsgBody.getBody().length());

            // The whole body is logged at INFO level.
            LOGGER.log(Level.INFO,
                "MESSAGE TEXT ENCODED :" + encodedText);

            msg.setText(encodedText,
                Charset.forName("UTF-8").toString());
            msg.addHeaderLine("Content-Transfer-Encoding: quoted-printable");

            msg.saveChanges();

            return msg;
        } catch (Exception ex) {
            // The event id is read again here only for the log line.
            long eventId = singleNotEvent.getEventId();
            LOGGER.log(Level.SEVERE,
                "Could not create message for event-id " + eventId, ex);

            return null;
        }
    }

    // Replaces every non-ASCII character with a backslash-u escape of four
    // hex digits; the start index is not used, output begins at index 0.

    private static class UTF8Encode
    {
        /**
         * endIndex is an exclusive bound counted from index 0 and must not exceed chars.length.
         * Example: 'é' (0xE9) becomes the six characters backslash, u, 0, 0, e, 9.
         */
        private static CharSequence encode(char[] chars, int startIndex,
            int endIndex)
        {
            StringWriter writer = new StringWriter(100);
            PrintWriter out = new PrintWriter(writer);

            for (int counter = 0; counter < endIndex; counter++) {
                //If the character read is not in the ASCII range, then change
                //these numbers to escaped Unicode!
                if (chars[counter] > 127) {
                    out.write(0x5C);
                    out.write(0x75);

                    //Write the Hex string value of this char.
                    String s1 = Integer.toHexString(chars[counter]);

                    //Append zeros if s1 is less then 4 digits long.

                    StringBuffer stringbuffer = null;

                    stringbuffer = new StringBuffer(s1);
                    // Reversing, padding at the end and reading backwards left-pads to four
                    // digits. Example: "e9" becomes "9e", then "9e00", then is read as "00e9".
                    stringbuffer.reverse();

                    // A char is at most 0xFFFF, so the hex string has at most 4 digits and this is
                    // never negative.
                    int bufferLength = 4 - stringbuffer.length();

                    for (int counter1 = 0; counter1 < bufferLength; counter1++) {
                        stringbuffer.append('0');
                    }

                    for (int counter2 = 0; counter2 < 4; counter2++) {
                        out.write(stringbuffer.charAt(3 - counter2));
                    }
                } else {

                    //Write the raw value of the char to the output stream.
                    out.write(chars[counter]);
                }
            }

            out.close();
            // The escaped text is logged in full at INFO level.
            LOGGER.log(Level.INFO,
                "UTF representation :" + writer.toString());
            return writer.toString();
        }
    }
}
