package com.taldador.policymanager.da;

/**
 * Single-letter codes stored with policy objects. Some letters repeat across groups: "C" means
 * both custom type and component policy, and "D" means both deleted and default policy. Read each
 * one in the context of its own column.
 */
public interface DAConstants {
    public static final String REVISION_MODIFIED = "M"; // object has been modified
    public static final String REVISION_UNCHANGED = "U"; // object has not been modified
    public static final String REVISION_ADDED = "A"; // object has been added
    public static final String REVISION_DELETED = "D"; // object has been deleted

    public static final String NATIVE_TYPE =   "N"; // object is of native type
    public static final String CUSTOM_TYPE =   "C"; // object is of custom type

    public static final String COMPONENT_POLICY = "C";
    public static final String DEFAULT_POLICY = "D";

    public static final String POLICY_ATTACHMENT = "PolicyAttachment";
    public static final String AGENT_PROPERTIES = "AgentProperties";
}
