// Stand-in for the SiteMinder TransactionMinder content-helper SDK's
// com.netegrity.tm.contenthelper.api.ContentHelperService, the factory of XML content helpers.
// The access server is not rebuilt: this plain stand-in has no content helpers, so its factory
// answers null and the caller stops there.
package com.netegrity.tm.contenthelper.api;

import netegrity.siteminder.javaagent.AgentAPI;

public class ContentHelperService {

    private static AgentAPI s_agentApi;

    public void initialize() {
    }

    public void shutdown() {
    }

    public static int createAgentApiService(AgentAPI agentApi) {
        if (agentApi == null) {
            return -1;
        }
        s_agentApi = agentApi;
        return 0;
    }

    public IContentHelper helperFactory(String helperName) {
        return null;
    }
}
