package com.taldador.ccore.message;

import org.apache.axis.AxisFault;
import org.apache.axis.attachments.AttachmentsImpl;

/**
 * Axis attachments implementation registered by MessageFactoryImpl; it adds close(), through
 * which SOAPMessage releases the attachment parts (and the files Axis may have spilled them to)
 * once a message is done with.
 */
public class AttachmentsImplExt extends AttachmentsImpl
{
    /**
     * The constructor Axis calls by reflection for the class named by
     * axis.attachments.implementation.
     */
    public AttachmentsImplExt(Object intialContents, String contentType, String contentLocation)
            throws AxisFault
    {
        // The arguments pass unchanged to AttachmentsImpl, and any AxisFault it raises propagates
        // to the caller.
        super(intialContents, contentType, contentLocation);
    }

    /**
     * Disposes every attachment part of the message.
     */
    public void close()
    {
        // SOAPMessage.close only reaches this for instances of this class; other attachment
        // implementations are left alone.
        dispose();
    }
}
