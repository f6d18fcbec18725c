/*
 * Rule action whose only effect is to stop routing with a Fault built from the configured
 * namespace, code and message. The setters are called before performAction, and any field left
 * unset goes into the Fault as null.
 */
package com.taldador.gateway.crouter;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.crouter.rules.sdk.action.IAction;
import com.taldador.gateway.sdk.fs.FoundationServiceContext;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

public class CRFaultAction implements IAction {

    private IMessageContext mMsgCtx;
    private FoundationServiceContext mfoundationCtx;
    private String mFaultCode;
    private String mFaultMessage;
    private String mFaultNamespace;
    private static ILogger LOGGER = LogManager.getLogger(CRFaultAction.class);

    public void setFaultCode(String faultCode) {
        mFaultCode = faultCode;
    }

    public void setFaultMessage(String faultMessage) {
	mFaultMessage = faultMessage;
    }

    public void setFaultNamespace(String namespace) {
        mFaultNamespace = namespace;
    }

    public void setMessageContext(IMessageContext msgCtx) {
        this.mMsgCtx = msgCtx;
    }

    public void setFoundationServiceContext(FoundationServiceContext foundationCtx) {
        this.mfoundationCtx = foundationCtx;
    }

    /**
     * Never completes normally. When the rule engine reports this Fault as the cause of an
     * ActionException, ContentRouterService rethrows it unchanged, keeping this code and message.
     */
    public void performAction() throws Exception {
        throw new Fault(mFaultNamespace, mFaultCode,mFaultMessage, null, null);
    }

}
