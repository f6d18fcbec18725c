/*
 * Component for an agent. It adds a nullable policy version and policy set id, and it stores the
 * agent manager id in the inherited reference id. Because of that, setAgentManagerId and
 * setReferenceId change the same value, and a null id is ignored.
 */
package com.taldador.policymanager.sdk.agent;

public class Agent extends Component{
    
    private Float     mPolicyVersion;
    private Long      mPolicySetId;
    
    public String getAgentManagerId() {
        return super.getReferenceId();
    }
    
    public Float  getPolicyVersion() {
        return mPolicyVersion;
    }
    
    public Long getPolicySetId() {
        return mPolicySetId;
    }
    
    public void setAgentManagerId(String agentManagerId) {
        setReferenceId(agentManagerId);
    }
    
    public void setPolicyVersion(Float version) {
        mPolicyVersion = version;
    }
    
    public void setPolicySetId(Long policySetId) {
        mPolicySetId = policySetId;
    }
    

}
