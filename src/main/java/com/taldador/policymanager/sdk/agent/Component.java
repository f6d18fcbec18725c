/*
 * Describes a managed component through plain properties plus an integer type code. Codes 31, 32,
 * 33 and 41 map to the names ServerAgent, ClientAgent, Gateway and AgentManager, in both
 * directions. getTypeAsString returns "Unknown" for any other code, including the default 0, while
 * getType(String) throws for any unknown name. So "Gateway" round-trips through 33, but "Unknown"
 * cannot be read back. Most string setters intern their value and ignore null, so once set those
 * fields cannot be cleared; owner, supporter and custom parameters are stored exactly as given.
 */
package com.taldador.policymanager.sdk.agent;

import java.util.Map;

public class Component {
    
    public static final int SERVER_AGENT = 31;
    public static final int CLIENT_AGENT = 32;
    public static final int GATEWAY_AGENT = 33;
    public static final int AGENT_MANAGER = 41;
    
    /**
     * Names returned by getTypeAsString and the only strings getType accepts; matching is exact
     * and case-sensitive.
     */
    private static String SERVER_STR        = "ServerAgent";
    private static String CLIENT_STR        = "ClientAgent";
    private static String GATEWAY_STR       = "Gateway";
    private static String AGENT_MANAGER_STR = "AgentManager";
    private static String UNKNOWN           = "Unknown";
    
    private String  mId;
    private String  mName;
    private int     mType;
    private String  mVersion;
    private String  mContainerType;
    private String  mPolicyManagerId;
    private boolean mManageable;
    private String  mUrl;
    private String  mMgmtUrl;
    private String  mHeartBeatUrl;
    private String  mRefId;
    private String  mOwner;
    private String  mSupporter;
    private Map     mCustomParams;
    
    public String getId() {
        return mId;
    }
    
    public String getName()  {
        return mName;
    }
    
    public int getType() {
        return mType;
    }

    public String getTypeAsString() {
       return getTypeAsString(getType());
    }

    /**
     * Any code outside the four constants yields "Unknown" instead of an error.
     */
    public static String getTypeAsString(int type)
    {
        String agentTypeStr;
        switch (type) {
            case Component.SERVER_AGENT:
                agentTypeStr = SERVER_STR;
                break;
            case Component.CLIENT_AGENT:
                agentTypeStr = CLIENT_STR;
                break;
            case Component.GATEWAY_AGENT:
                agentTypeStr = GATEWAY_STR;
                break;
            case Component.AGENT_MANAGER:
                agentTypeStr = AGENT_MANAGER_STR;
                break;
            default:
                agentTypeStr = UNKNOWN;
        }
        return agentTypeStr;
    }


    public String  getVersion() {
        return mVersion;
    }
    
    public String  getContainerType() {
        return mContainerType;
    }
    
    public String  getPolicyManagerId() {
        return mPolicyManagerId;
    }
    
    public boolean getManageable() {
        return mManageable;
    }
    
    public String  getManagementUrl() {
        return mMgmtUrl;
    }
    
    public String  getUrl() {
        return mUrl;
    }
    
    public String getHeartBeatUrl() {
        return mHeartBeatUrl;
    }
    
    public String getReferenceId() {
        return mRefId;
    }

    public String getOwner() {
        return mOwner;
    }
    
    public String getSupporter() {
        return mSupporter;
    }
    
    public Map getCustomParameters() {
        return mCustomParams;
    }

    public void setId(String id) {
        if (id != null) {
            // Interning lets components with equal values share one String instance; a null
            // argument leaves the current id unchanged.
            mId = id.intern();
        }
    }
    
    public void setName(String name) {
        if (name != null) {
            mName = name.intern();
        }
    }
    
    public void setType(int type) {
        mType = type;
    }
    
    public void setTypeFromString(String typeStr){
        setType(getType(typeStr));
    }

    /**
     * A null name throws NullPointerException from the first equals call instead of the
     * IllegalArgumentException.
     */
    public static int getType(String typeStr) {
        int agentType;
        if (typeStr.equals(SERVER_STR)) {
            agentType = Component.SERVER_AGENT;
        } else if (typeStr.equals(CLIENT_STR)) {
            agentType = Component.CLIENT_AGENT;
        } else if (typeStr.equals(GATEWAY_STR)) {
            agentType = Component.GATEWAY_AGENT;
        } else if (typeStr.equals(AGENT_MANAGER_STR)) {
            agentType = Component.AGENT_MANAGER;
        } else {
                // Angle brackets in the rejected value are replaced in the message, e.g. "<x>" is
                // reported as "&lt;x&gt;".
                throw new IllegalArgumentException("Agent type '"
                    + typeStr.replaceAll("<", "&lt;").replaceAll(">", "&gt;")
                    + "' is not a known type");
        }
        return agentType;
    }

    public void setVersion(String version) {
        if (version != null) {
            mVersion = version.intern();
        }
    }
    
    public void setContainerType(String containerType) {
        if (containerType != null) {
            mContainerType = containerType.intern();
        }
    }
    
    public void setPolicyManagerId(String policyManagerId) {
        if (policyManagerId != null) {
            mPolicyManagerId = policyManagerId.intern();
        }
    }
    
    public void setManageable(boolean manageable) {
        mManageable = manageable;
    }
    
    public void setManagementUrl(String url) {
        if (url != null) {
            mMgmtUrl = url.intern();
        }
    }
    
    public void setUrl(String url) {
        if (url != null) {
            mUrl = url.intern();
        }
    }
    
    public void setHeartBeatUrl(String heartBeatUrl) {
        if (heartBeatUrl != null) {
            mHeartBeatUrl = heartBeatUrl.intern();
        }
    }
    
    public void setReferenceId(String refId) {
        if (refId != null) {
            mRefId = refId.intern();
        }
    }

    /**
     * Unlike the interned setters, owner, supporter and custom parameters accept null and store
     * the argument as given.
     */
    public void setOwner(String owner) {
        mOwner = owner;
    }
    
    public void setSupporter(String supporter) {
        mSupporter = supporter;
    }
    
    public void setCustomParameters(Map customParams){
        mCustomParams = customParams;
    }
}
