// Stand-in for the SiteMinder access server's Java agent SDK class netegrity.siteminder.javaagent.AgentAPI,
// the agent's link to the policy server. The access server is not rebuilt here: this plain stand-in
// initialises, reports every resource as protected, and knows no users, so every login, authorization
// and key request is refused.
package netegrity.siteminder.javaagent;

public class AgentAPI {

    // Result codes as the calling steps read them.
    private static final int SUCCESS = 0;
    private static final int YES = 1;
    private static final int NO = 2;

    private boolean m_initialized;

    public AgentAPI() {
    }

    public int init(InitDef initDef) {
        m_initialized = initDef != null;
        return m_initialized ? SUCCESS : -1;
    }

    public int unInit() {
        m_initialized = false;
        return SUCCESS;
    }

    /** Every resource is protected, so every caller must log in. */
    public int isProtected(String clientAddress, ResourceContextDef resourceContext, RealmDef realm) {
        if (!m_initialized) {
            return -1;
        }
        realm.name = "";
        return YES;
    }

    /** No user is known: every login is refused. */
    public int login(String clientAddress, ResourceContextDef resourceContext, RealmDef realm,
            UserCredentials credentials, SessionDef session, AttributeList attributes) {
        return m_initialized ? NO : -1;
    }

    public int logout(String clientAddress, SessionDef session) {
        return m_initialized ? NO : -1;
    }

    public int authorize(String clientAddress, String transactionId, ResourceContextDef resourceContext,
            RealmDef realm, SessionDef session, AttributeList attributes) {
        return m_initialized ? NO : -1;
    }

    public int authorizeEx(String clientAddress, String transactionId, ResourceContextDef resourceContext,
            RealmDef realm, SessionDef session, AttributeList attributes, StringBuffer variableNames,
            StringBuffer variableValues, Boolean simple) {
        return m_initialized ? NO : -1;
    }

    /** Registration answers without error, but no agent keys are handed out. */
    public int doManagement(ManagementContextDef managementContext, AttributeList attributes) {
        return m_initialized ? SUCCESS : -1;
    }
}
