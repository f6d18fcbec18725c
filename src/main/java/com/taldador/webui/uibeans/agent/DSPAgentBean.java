/*
 * Wraps an agent bean with a deployment stage kept in the agent's custom parameters under the
 * "Deployment Stage" key. The stage is a colon-separated list. It grows as the agent is promoted
 * (Development, then Development:Staging, then Development:Staging:Production) and shrinks when it
 * is demoted. The mStage field mirrors that parameter, and initAgent refreshes it after every
 * load. Promote and demote store the change through the inherited save.
 */
package com.taldador.webui.uibeans.agent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.i18n.servlet.Localizer;

public class DSPAgentBean extends AgentBean {

    private static final String DEPLOY_PARAM_NAME = "Deployment Stage";

    // the stage value can be a colon separated list of these stages
    public static final String DEPLOY_DEV = "Development";
    public static final String DEPLOY_STAGE = "Staging";
    public static final String DEPLOY_PROD = "Production";

    /**
     * Cached copy of the stage parameter; initAgent and setStage both assign it a value, which the
     * indexOf checks below depend on.
     */
    private String mStage;

    public DSPAgentBean() {
        setStage(DEPLOY_DEV);
    }


    public DSPAgentBean(AgentBean agent) {
        super(agent);
        initAgent( agent );
    }


    /**
     * Reads the stage from the given agent's parameters without writing it back, and falls back to
     * Development when the map or the key is missing.
     */
    private void initAgent( AgentBean agent ) {
        Map<String, String> customParams = agent.getCustomParameters();
        if ( customParams != null ) {
            String deploy = customParams.get(DEPLOY_PARAM_NAME);
            if ( deploy == null ) {
                mStage = DEPLOY_DEV;
            } else {
                mStage = deploy;
            }
        } else {
            mStage = DEPLOY_DEV;
        }
    }


    public void reset() {
        super.reset();
        setStage(DEPLOY_DEV);
    }


    public String getStage( ) {
        return mStage;
    }

    /**
     * Writes the stage into the custom parameters, creating the map first if the agent has none,
     * so a later save carries it.
     */
    private void setStage( String stage ) {
        mStage = stage;

        Map<String, String> customParams = getCustomParameters();
        if ( customParams == null ) {
            customParams = new HashMap<String, String>();
            setCustomParameters(customParams);
        }
        customParams.put(DEPLOY_PARAM_NAME, mStage);
    }


    /**
     * Matching is by substring, so "Development:Staging" reports true here and in isInStaging but
     * false in isInProduction.
     */
    public boolean isInDevelopment() {

        return ( mStage.indexOf(DEPLOY_DEV) != -1 );
    }

    public boolean isInStaging() {
        return ( mStage.indexOf(DEPLOY_STAGE) != -1 );
    }

    public boolean isInProduction() {
        return ( mStage.indexOf(DEPLOY_PROD) != -1 );
    }


    public void load(String agentId, Localizer localizer) throws Exception {
        super.load(agentId, localizer);

        initAgent(this);
    }


    public void load(String agentId, List roleIds) throws Exception {
        super.load(agentId, roleIds);

        initAgent(this);
    }


    /**
     * Replaces each base bean in the returned array with a wrapper in place, so callers get
     * DSPAgentBean instances with their stage already read.
     */
    public static AgentBean[] getAgentList( List groups ) throws Exception {

        AgentBean[] agentBeans = AgentBean.getAgentList(groups);

        for ( int i = 0; i < agentBeans.length; i++ ) {
            agentBeans[i] = new DSPAgentBean(agentBeans[i]);
        }

        return agentBeans;
    }


    public void promote() throws Exception {
        // Each branch fires only when that stage is missing from the list; an agent already in
        // Production is left as it is and not saved.
        if  ( mStage.indexOf(DEPLOY_STAGE) == -1 ) {
            // Promote to Staging
            setStage( DEPLOY_DEV + ':' + DEPLOY_STAGE );
            save(null);
        } else if  ( mStage.indexOf(DEPLOY_PROD) == -1 ) {
            // Promote to Production
            setStage( DEPLOY_DEV + ':' + DEPLOY_STAGE + ':' + DEPLOY_PROD );
            save(null);
        }
    }

    public void demote() throws Exception {

        // Production is checked first, so a full list drops one step to Development:Staging
        // instead of falling straight to Development.
        if ( mStage.indexOf(DEPLOY_PROD) != -1 ) {
            // Demote to Staging
            setStage( DEPLOY_DEV + ':' + DEPLOY_STAGE );
            save(null);
        } else if ( mStage.indexOf(DEPLOY_STAGE) != -1 ) {
            // Demote to Development
            setStage( DEPLOY_DEV );
            save(null);
        }
    }

}
