package com.taldador.gateway.listener.mq;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.IInputContext;
import com.taldador.gateway.sdk.IOutputContext;
import com.taldador.gateway.sdk.listener.IMessageProcessor;
import com.taldador.policysteps.sdk.IMessageContext;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.soap.encoding.Hex;

/**
 * A MQProcessor is implementation of IMessageProcessor interface.
 * It reads requests from MQ messages and puts responses on the reply queue named by the request.
 * 
 */
public class MQProcessor implements IMessageProcessor {

    private static final ILogger   LOGGER = LogManager.getLogger(MQProcessor.class);
    public void handleRequest(IInputContext inputContext, 
            IMessageContext messageContext) throws Exception
    {
        
        // Assumes the state is the MQState built by MQListener; any other state fails the cast.
        MQState mqstate = (MQState) inputContext.getState();
        MQMessage mq_message = mqstate.getMQMessage();
        mq_message.getMessageLength() ;
    	InputStream is = new MQMessageInputStream(mq_message);
    	inputContext.setInputStream(is);
    }

    public void handleResponse(IOutputContext outputContext, 
            IMessageContext messageContext) throws Exception
    {
        MQState mqstate = (MQState) outputContext.getState();
        MQMessage mq_message = mqstate.getMQMessage();
        MQQueueManager outputmanager = mqstate.getMQQueueManager();
		// The reply goes to the queue the request named, under the same queue manager used for all
		// replies.
		String replyQueueName =  mq_message.replyToQueueName;
		// the reply is correlated with the id of the request message
		byte[] correlationId = mq_message.messageId;
		// Open options as one bit value; the queue is opened anew for every reply.
		int openOptions = 8208; // open for output, fail if quiescing
		MQQueue retqueue = outputmanager.accessQueue(replyQueueName, openOptions);
		try {
    	MQMessage message = new MQMessage();
    	// Setting the reply's correlationId to the request's messageId lets the requester match
    	// this reply to its request.
    	message.correlationId = correlationId;
    	LOGGER.log(Level.FINEST, "correlationId is {0}", Hex.encode(correlationId));
    	LOGGER.log(Level.INFO, new StringBuffer().append("reply queue Name").append(replyQueueName).toString());
    	ByteArrayOutputStream bais = new ByteArrayOutputStream ();
    	outputContext.writeBody(bais); 
    	byte bytes[] = bais.toByteArray();     	
    	message.write(bytes);
    	MQPutMessageOptions pmo = new MQPutMessageOptions();
        // retqueue is closed even if writeBody or put throws.
        retqueue.put(message, pmo);
		} finally {
        retqueue.close();
		}
    }

}
