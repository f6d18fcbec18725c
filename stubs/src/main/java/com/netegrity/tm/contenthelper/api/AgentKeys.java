// Stand-in for the SiteMinder TransactionMinder content-helper SDK's
// com.netegrity.tm.contenthelper.api.AgentKeys, the agent keys the policy server hands out
// (plain stand-in; the access server is not rebuilt).
package com.netegrity.tm.contenthelper.api;

public class AgentKeys {
    private final byte[] m_staticKey;
    private final byte[] m_lastKey;
    private final byte[] m_currentKey;
    private final byte[] m_nextKey;

    public AgentKeys(byte[] staticKey, byte[] lastKey, byte[] currentKey, byte[] nextKey) {
        m_staticKey = staticKey;
        m_lastKey = lastKey;
        m_currentKey = currentKey;
        m_nextKey = nextKey;
    }
}
