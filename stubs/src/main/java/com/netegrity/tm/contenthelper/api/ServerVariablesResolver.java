// Stand-in for the SiteMinder TransactionMinder content-helper SDK's
// com.netegrity.tm.contenthelper.api.ServerVariablesResolver, which fills in the server variables
// a policy asks for. Plain stand-in (the access server is not rebuilt): it resolves nothing.
package com.netegrity.tm.contenthelper.api;

public class ServerVariablesResolver {

    public int resolveVariables(StringBuffer variableNames, StringBuffer variableValues) {
        return -1;
    }
}
