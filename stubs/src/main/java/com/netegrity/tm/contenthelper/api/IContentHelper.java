// Stand-in for the SiteMinder TransactionMinder content-helper SDK's
// com.netegrity.tm.contenthelper.api.IContentHelper, a helper that reads credentials from a
// message and applies the policy server's answers to it (plain stand-in; the access server is
// not rebuilt and ContentHelperService hands out none).
package com.netegrity.tm.contenthelper.api;

import java.util.HashMap;
import java.util.Map;

import netegrity.siteminder.javaagent.AttributeList;
import netegrity.siteminder.javaagent.RealmDef;
import netegrity.siteminder.javaagent.SessionDef;
import netegrity.siteminder.javaagent.UserCredentials;

public interface IContentHelper {

    void setMessageBuffers(HashMap headers, byte[] body, AgentKeys keys);

    int gatherCredentials(RealmDef realm, AttributeList attributes, UserCredentials credentials, SessionDef session);

    int resolveVariables(StringBuffer variableNames, StringBuffer variableValues);

    int applyResponses(AttributeList attributes, SessionDef session);

    boolean isMessageBodyModified();

    byte[] getMessageBody();

    boolean isMessageHeaderListModifed();

    Map getMessageHeaderList();
}
