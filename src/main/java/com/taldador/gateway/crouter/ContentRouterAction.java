/*
 * Rule action that forwards the current message to another service. performAction writes the
 * configured service id onto the message context and hands the context to the gateway runtime
 * taken from the foundation service context. The setters must run first: a missing service id is
 * rejected up front, and other failures are logged at SEVERE and rethrown.
 */
package com.taldador.gateway.crouter;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.crouter.rules.sdk.action.IAction;
import com.taldador.gateway.sdk.IGatewayRuntime;
import com.taldador.gateway.sdk.fs.FoundationServiceContext;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;

public class ContentRouterAction implements IAction {

    private IMessageContext mMsgCtx;
    private FoundationServiceContext mfoundationCtx;
    private String mServiceID;
    private static ILogger LOGGER = LogManager.getLogger(ContentRouterAction.class);

    public void setServiceID(String serviceID) {
        mServiceID = serviceID;
    }

    public void setMessageContext(IMessageContext msgCtx) {
        this.mMsgCtx = msgCtx;
    }

    public void setFoundationServiceContext(FoundationServiceContext foundationCtx) {
        this.mfoundationCtx = foundationCtx;
    }

    public void performAction() throws Exception {

        if (mServiceID == null) {
            throw new Exception("ServiceID cannot be null.Check your ruleset");
        }
        try {
            // setServiceID is called on the concrete pipeline MessageContext, so any other
            // IMessageContext implementation fails here with ClassCastException. That exception,
            // like a missing foundation context, is logged and rethrown.
            MessageContext messageContext = (MessageContext) mMsgCtx;
            // The id is changed on the same context object, so from here on the message carries
            // the target service id and not the original one.
            messageContext.setServiceID(mServiceID);
            IGatewayRuntime gatewayRuntime = mfoundationCtx.getGatewayRuntime();
            gatewayRuntime.invoke("java", messageContext);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Unable to perform the action: {0} ", ex.getMessage());
            throw ex;
        }
    }

}
