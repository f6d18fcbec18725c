/*
 * Wraps the SDK PolicyAttachment for the web UI, with a copy constructor that rebuilds an
 * attachment from another's policy reference and endpoint patterns.
 */
package com.taldador.webui.uibeans.policy;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;

public class PolicyAttachmentBean extends PolicyAttachment {

    private ILogger LOGGER = LogManager.getLogger(PolicyAttachmentBean.class);

    public PolicyAttachmentBean(String policyReference) {
        super(policyReference);
    }

    public PolicyAttachmentBean(PolicyAttachment policyAttachment) {
        super(policyAttachment.getPolicyReference());

        // Patterns are re-added one by one in their original order, each with null as the second
        // argument.
        String[] patterns = policyAttachment.getEndpointPatternList();
        for (int i=0; i<patterns.length; ++i) {
            addEndpointPattern(patterns[i], null);
        }
    }

}
