/*
 * Extends the policy server's Agent with web UI operations: it copies a fetched Component's fields
 * into itself, validates and registers itself through PServerClient, and offers static helpers.
 * Those helpers list agents, turn component and container type codes into labels from the server
 * configuration, and manage component-to-group mappings through ComponentGroupAccessor. Lookups by
 * id go through PServerClient's agent query (load, createAgent) or through ComponentGroupAccessor
 * (loadComponentDetails), and each of these loaders ends in initAgent. Agent lists for superusers
 * are cached per agent type in a static Hashtable that all callers share; getAgentList fills it
 * and getAgentListCache reads it. Error messages are localized when a Localizer is passed and fall
 * back to fixed English text when it is null.
 */
package com.taldador.webui.uibeans.agent;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.Agent;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.webui.da.ComponentGroupAccessor;
import com.taldador.webui.uibeans.util.PServerClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import oracle.i18n.servlet.Localizer;

/**
 * UI bean wrapping an agent (component) registered with the policy server.
 */
public class AgentBean extends Agent
{
    private static final ILogger LOGGER = LogManager.getLogger(AgentBean.class);
    /**
     * Container type that save writes onto every gateway agent, replacing whatever was set before.
     */
    public static final String CONTAINER_GATEWAY = "CONFLUENT";
    private boolean readOnly;

    /**
     * Keyed by the agent type as a decimal string, e.g. type 31 is stored under "31", and filled
     * only by superuser lookups. Being public and static, it is shared by all beans and requests,
     * and getAgentList overwrites the entry for a type each time a superuser lists that type.
     */
    public static Hashtable m_agentListCache = new Hashtable(3);
    /**
     * Serves superusers from the cache and falls back to getAgentList on a miss, which also fills
     * the cache; non-superusers skip the cache and always trigger a fetch. Any failure during the
     * fetch is swallowed and turned into an empty array, so a caller cannot tell an error apart
     * from having no agents.
     */
    public static AgentBean[] getAgentListCache(final int agentType, final List roleIds, final boolean isSuperUser)
    {
        AgentBean[] agentListCache = isSuperUser
                ? (AgentBean[]) m_agentListCache.get(Integer.toString(agentType)) : null;
        if(agentListCache == null) {
            try {
                agentListCache = AgentBean.getAgentList(agentType, roleIds, isSuperUser);
            }
            catch (Exception ex) {
                return new AgentBean[0];
            }
        }
       return agentListCache;
    }
    public AgentBean()
    {
    }

    public AgentBean(Component agent)
    {
        initAgent(agent);
    }

    /**
     * Copies each field from the given component onto this bean, overwriting earlier values, so
     * the same bean can be loaded again. The policy set id and version are copied only when the
     * source is an Agent; for any other Component those two fields keep their previous values.
     */
    private void initAgent(Component agent)
    {
        setId(agent.getId());
        setName(agent.getName());
        setVersion(agent.getVersion());
        setUrl(agent.getUrl());
        setManagementUrl(agent.getManagementUrl());
        setPolicyManagerId(agent.getPolicyManagerId());
        setType(agent.getType());
        setManageable(agent.getManageable());
        setHeartBeatUrl(agent.getHeartBeatUrl());
        setContainerType(agent.getContainerType());
        setReferenceId(agent.getReferenceId());
        /**
         * Resetting customParameters value
         */
        setCustomParameters(agent.getCustomParameters());
        if (agent instanceof Agent) {
            setPolicySetId(((Agent) agent).getPolicySetId());
            setPolicyVersion( ((Agent) agent).getPolicyVersion());
        }
    }

    public void reset()
    {
        // Overwrites the fields with those of a freshly built Agent, returning the bean to Agent's
        // defaults; because the source is an Agent, the policy set id and version are reset too.
        initAgent(new Agent());
    }

    /**
     * The URL is parsed first, so a malformed value throws MalformedURLException and leaves the
     * stored management URL unchanged; e.g. "example" with no scheme fails with a no-protocol
     * error.
     */
    public void setMgmtUrl(String urlStr)
            throws MalformedURLException
    {
        // This is done simply to validate the url.
        new URL(urlStr);
        super.setManagementUrl(urlStr);
    }

    public String getManagedAsString()
    {
        // Exposes the manageable flag as the text "true" or "false", the form setManagedAsString
        // reads back.
        return new Boolean(getManageable()).toString();
    }

    public void setManagedAsString(String managed)
    {
        // Boolean parsing treats only "true", in any letter case, as true; null, "yes" or "1" all
        // clear the flag.
        setManageable(new Boolean(managed).booleanValue());
    }

    /**
     * Asks the policy configurator to upgrade this component's policy set, passing its id and two
     * empty strings, and stores the returned version; if the remote call throws, the version is
     * left as it was.
     */
    public void synchronizePolicies()
            throws Exception
    {
        PServerClient psClient = PServerClient.getInstance();
        Float newVersion = psClient.getPolicyConfigurator(null).upgradeComponentPolicySet(getId(), "", "");
        setPolicyVersion(newVersion);
    }

    /**
     * Fetches the component by id from the agent query and copies it in; when none exists it
     * throws and the bean stays unchanged.
     */
    public void load(String agentId, Localizer localizer)
            throws Exception
    {
        Component agent = PServerClient.getInstance().getAgentQuery().
                                getComponentDetails(agentId);
        if (agent == null) {
            if (localizer == null) {
                throw new Exception("No agent exists with given ID - " + agentId);
            }
            else {
                // Escape apostrophes so MessageFormat keeps them
                String globalizedMsg = localizer.getMessage("EXPN_NO_AGENT_EXISTS_WITH_GIVEN_ID_ID");
                // MessageFormat treats a single quote as the start of literal text, so a message
                // such as "Can't find {0}" would lose its apostrophe and leave {0} unreplaced; the
                // entity passes through formatting and is turned back into a quote afterwards.
                globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

                String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, agentId);
                globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

                throw new Exception(globalizedCompoundMessage);
            }
        }
        initAgent(agent);
    }

    /**
     * Reads the component through ComponentGroupAccessor instead of the agent query, with no
     * not-found check or localized message.
     */
    public void loadComponentDetails(String componentId)
                        throws Exception
    {
        ComponentGroupAccessor cga = new ComponentGroupAccessor();
        Component cmp = cga.loadComponent(componentId);
        initAgent(cmp);
    }

    /**
     * Calls load with a null Localizer, so a not-found error carries the English text.
     */
    public void load(String agentId, List roleIds)
            throws Exception
    {
        load(agentId, (Localizer) null);
    }

    /**
     * Static counterpart of load that returns a new bean instead of filling this one; the
     * not-found handling is identical.
     */
    public static AgentBean createAgent(String agentId, Localizer localizer)
            throws Exception
    {
        Component agent = PServerClient.getInstance().getAgentQuery().
                                getComponentDetails(agentId);
        if (agent == null) {
            if (localizer == null) {
                throw new Exception("No agent exists with given ID - " + agentId);
            }
            else {
                // Escape apostrophes so MessageFormat keeps them
                String globalizedMsg = localizer.getMessage("EXPN_NO_AGENT_EXISTS_WITH_GIVEN_ID_ID");
                globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

                String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, agentId);
                globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

                throw new Exception(globalizedCompoundMessage);
            }
        }
        AgentBean agentBean = new AgentBean(agent);
        return agentBean;
    }

    /**
     * Checks run in a fixed order, name, then version, then type-specific rules, then the URL, and
     * the first failure throws before anything is registered. Only when all pass is the bean
     * registered, and the id the server returns replaces this bean's id.
     */
    public void save(Localizer localizer)
            throws Exception
    {
        if (getName() == null || getName().length() == 0) {
            if (localizer == null) {
                throw new Exception("Name cannot be NULL or BLANK");
            }
            else {
                throw new Exception(localizer.getMessage("EXPN_NAME_CANNOT_BE_NULL_OR_BLANK"));
            }
        }
        else if (getVersion() == null || getVersion().length() == 0) {
            if (localizer == null) {
                throw new Exception("Version cannot be NULL or BLANK");
            }
            else {
                throw new Exception(localizer.getMessage("EXPN_VERSION_CANNOT_BE_NULL_OR_BLANK"));
            }
        }

        String url = getUrl();
        switch (getType()) {
            // Server and client agents require a container type. A gateway has its container type
            // forced and needs a URL. Any other type skips both checks.
            case Component.SERVER_AGENT: //intermed
            case Component.CLIENT_AGENT: //cproxy
                if (getContainerType() == null || getContainerType().length() == 0) {
                    if (localizer == null) {
                        throw new Exception("Container Type cannot be NULL or BLANK");
                    }
                    else {
                        throw new Exception(localizer.getMessage(
                                "EXPN_CONTAINER_TYPE_CANNOT_BE_NULL_OR_BLANK"));
                    }
                }
                break;
            case Component.GATEWAY_AGENT: // gateway: container type is always CONFLUENT
                // The container type is written before the URL check, so it stays changed on the
                // bean even if save then throws.
                setContainerType(CONTAINER_GATEWAY);

                if(url == null || url.length() == 0){
                    if (localizer == null) {
                        throw new Exception("Component URL cannot be NULL or BLANK for Gateway");
                    }
                    else {
                        throw new Exception(localizer.getMessage(
                                "EXPN_COMPONENT_URL_CANNOT_BE_NULL_OR_BLANK_FOR_GATEWAY"));
                    }
                }
                break;
        }

        // This check applies to every type but only when a URL is present; server and client
        // agents may leave the URL empty.
        if (url != null && url.length() > 0) {
            URL componentUrl = null;
            try {
                componentUrl = new URL(url);
            }
            catch (MalformedURLException exp) {
                // The logged text uses &lt; and &gt; entities, while the thrown text keeps raw
                // angle brackets and is URL-encoded, so spaces appear as plus signs in the
                // exception message.
                LOGGER.log(Level.WARNING, "Invalid Component URL - " + exp.getMessage() +
                           " The format of the  URL could be : http//:&lt;hostname&gt;:&lt;port&gt;/&lt;component-webapp&gt;");
                if (localizer == null) {
                    throw new Exception(URLEncoder.encode(
                            "Invalid Component URL - " + exp.getMessage() +
                            " The format of the  URL could be : http//:<hostname>:<port>/<component-webapp>"));
                }
                else {
                    // Escape apostrophes so MessageFormat keeps them
                    String globalizedMsg = localizer.getMessage(
                            "EXPN_INVALID_COMPONENT_URL_NO_HOST_NAME_1");
                    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
                    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, exp.getMessage());
                    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
                    throw new Exception(URLEncoder.encode(globalizedCompoundMessage, "UTF-8"));
                }
            }
            // The URL parser accepts strings with no host, such as "file:/tmp/x", so the host is
            // checked separately.
            if (componentUrl.getHost() == null || componentUrl.getHost().length() == 0) {
                if (localizer == null) {
                    throw new Exception(URLEncoder.encode(
                            "Invalid Component URL - No host name. The format of the  URL could be : http//:<hostname>:<port>/<component-webapp>"));
                }
                else {
                    throw new Exception(URLEncoder.encode(
                            localizer.getMessage("EXPN_INVALID_COMPONENT_URL_NO_HOST_NAME"),
                            "UTF-8"));
                }
            }
        }

        String agentId = PServerClient.getInstance().getAgentConfigurator(
                localizer).register(this,localizer);
        this.setId(agentId);
    }

    /**
     * Unregisters by id only; the superuser cache is not touched, so a cached list for that type
     * can still show the agent until getAgentList runs again for it.
     */
    public static void delete(String agentId, Localizer localizer)
            throws Exception
    {
        PServerClient.getInstance().getAgentConfigurator(localizer).unRegister(
                agentId);
    }

    // Only superusers get the agents listed; the result is cached per agent type
    public static AgentBean[] getAgentList(final int agentType, final List roleIds,
                                           final boolean isSuperUser)
            throws Exception
    {
        // The full list is always fetched, but beans are built only for superusers; e.g. five
        // agents give five beans to a superuser and an empty array to anyone else.
        List agents = PServerClient.getInstance().getAgentQuery().
                                getComponentList(agentType);
        final ArrayList agentBeans1 = new ArrayList(agents.size());
        int size = agents.size();        
        LOGGER.log(Level.FINE, "Agent List size : " + size);
        for (int i = 0; i < size; i++) {
            if (isSuperUser) {
                agentBeans1.add(new AgentBean((Component) agents.get(i)));
                LOGGER.log(Level.FINE, "Inside WSADMIN");
            }
        }
        AgentBean[] agentBeans = new AgentBean[agentBeans1.size()];
        agentBeans1.toArray(agentBeans);
        if (isSuperUser) {
            // Each superuser call replaces the cached array for this type, so the cache holds the
            // most recent result.
            m_agentListCache.put(Integer.toString(agentType), agentBeans);
        }
        return agentBeans;
    }

    /**
     * Lists components of every type with no superuser filter and without touching the cache.
     */
    public static AgentBean[] getAgentList()
            throws Exception
    {
        List agents = PServerClient.getInstance().getAgentQuery().
                                getComponentList();
        AgentBean[] agentBeans = new AgentBean[agents.size()];
        for (int i = 0; i < agents.size(); i++) {
            agentBeans[i] = new AgentBean((Component) agents.get(i));
        }
        return agentBeans;
    }

    /**
     * Wraps the accessor's active components one to one in beans; no cache or superuser check
     * applies.
     */
    public static AgentBean[] getAgentList(final List groups)
            throws Exception
    {
        // get the active components of the groups
        ComponentGroupAccessor ca = new ComponentGroupAccessor();
        Component[] cmp = ca.getAllActiveComponents(groups);
        LOGGER.log(Level.FINEST, " the components number is : " + cmp.length);
        AgentBean[] agentBeans = new AgentBean[cmp.length];
        int len = cmp.length;
        for (int i = 0; i < len; i++) {
            agentBeans[i] = new AgentBean(cmp[i]);
        }
        return agentBeans;
    }

    /**
     * Same as the group-only variant, but the accessor narrows the result to one component type.
     */
    public static AgentBean[] getAgentList(final int type,final List groups)
            throws Exception
    {
        // get the active components of the given type in the groups
        final ComponentGroupAccessor ca = new ComponentGroupAccessor();
        final Component[] cmp = ca.getActiveComponents(type,groups);
        final AgentBean[] agentBeans = new AgentBean[cmp.length];
        final int len = cmp.length;
        for (int i = 0; i < len; i++) {
            agentBeans[i] = new AgentBean(cmp[i]);
        }
        return agentBeans;
    }

    /**
     * @param currentState Current State of the component
     * @return Gives an array of states that this component can grow into
     */
    public static String[] getNextPossibleStates(String currentState) {
        // Maps a state name to the actions offered for it: e.g. "RUNNING" yields PAUSE and
        // DISABLE, and "PAUSED" yields RUN and STOP. STARTING, STOPPING and a null state yield no
        // actions. Matching is case-sensitive, so "running" falls into the default branch and gets
        // all five actions.
        if(currentState != null){
          if(currentState.equals("STARTING")){
            return new String [] {};
          }
          else if(currentState.equals("RUNNING")){
              return new String [] {"PAUSE", "DISABLE"};
          }
          else if(currentState.equals("DISABLED")){
              return new String [] {"START"};
          }
          else if(currentState.equals("PAUSED")){
              return new String [] {"RUN", "STOP"};
          }
          else if(currentState.equals("STOPPING")){
            return new String [] {};
          }
          else if(currentState.equals("STOPPED")){
              return new String [] {"START"};
          }

          // Any other state
          return new String [] {
                               "START",
                               "STOP",
                               "RUN",
                               "PAUSE",
                               "DISABLE"
          };
        }

        return new String [] {};
    }

    public static String[][] getSupportedPlatforms()
    {
        // Splits the configured value into entries at semicolons and each entry into fields at
        // commas; e.g. "A,1,B,2;C,3,D,4" yields {{"A","1","B","2"},{"C","3","D","4"}}. The value
        // is re-read and re-split on every call, and the two type-text lookups below depend on
        // fields 0 to 3.
        String[] platformTypes = AgentBean.getConfig().getElementValue(
                "/PolicyMgmt/SupportedPlatforms").split(";");
        String[][] supportedPlatforms = new String[platformTypes.length][];
        for (int i = 0; i < platformTypes.length; i++) {
            supportedPlatforms[i] = platformTypes[i].split(",");
        }
        return supportedPlatforms;
    }

    public static String[][] getSupportedComponentVersion()
    {
        // Applies the same semicolon-then-comma split to the configured supported versions.
        String[] compVersions = AgentBean.getConfig().getElementValue(
                "/PolicyMgmt/SupportedVersions").split(";");
        String[][] supportedVersions = new String[compVersions.length][];
        for (int i = 0; i < compVersions.length; i++) {
            supportedVersions[i] = compVersions[i].split(",");
        }
        return supportedVersions;
    }

    public static String getComponentTypeText(String cmpType)
    {
        String[][] platforms = getSupportedPlatforms();
        for (int i = 0; i < platforms.length; i++) {
            // Matches field 1 and returns field 0; with the example entries above, "1" yields "A".
            // It returns null when no entry matches, and an entry with fewer than two fields makes
            // this index throw ArrayIndexOutOfBoundsException.
            if (cmpType.equals(platforms[i][1])) {
                return platforms[i][0].intern();
            }
        }
        return null;
    }

    public static String getContainerTypeText(String cmpType, String cntType)
    {
        String[][] platforms = getSupportedPlatforms();
        for (int i = 0; i < platforms.length; i++) {
            // Both field 1 must equal the component type and field 3 the container type, and field
            // 2 is returned; with the example entries, "1" and "2" yield "B".
            if (cmpType.equals(platforms[i][1]) && cntType.equals(platforms[i][3])) {
                return platforms[i][2].intern();
            }
        }
        return null;
    }

    public boolean isComponentExists(List roleIds, boolean isSuperUser)
            throws Exception
    {
        // Searches the lists for type codes 31, 32 and 33 in that order and returns true at the
        // first exact, case-sensitive name match. Each lookup goes through getAgentList, so it
        // makes a remote call and refreshes the cache for superusers. For non-superusers every
        // list is empty, so the result is false.
        AgentBean[] sAgentList = getAgentList(31,
                roleIds, isSuperUser);
        if (sAgentList != null) {
            for (int index = 0; index < sAgentList.length; index++) {
                if (this.getName().equals(sAgentList[index].getName())) {
                    return true;
                }
            }
        }
        AgentBean[] cAgentList = getAgentList(32, roleIds,
                                              isSuperUser);
        if (cAgentList != null) {
            for (int index = 0; index < cAgentList.length; index++) {
                if (this.getName().equals(cAgentList[index].getName())) {
                    return true;
                }
            }
        }
        AgentBean[] routers = getAgentList(33, roleIds,
                                           isSuperUser);
        if (routers != null) {
            for (int index = 0; index < routers.length; index++) {
                if (this.getName().equals(routers[index].getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String[] getStatusMessages() throws Exception
    {
        // Fetched from the policy query on every call, using a null Localizer.
        return PServerClient.getInstance().getPolicyQuery(null).
                getStatusMessages();
    }

    public static List getComponentGroups(String componentId, int[] roles)
    throws Exception
    {
        // Any failure is logged at INFO and rethrown under one fixed message, keeping the original
        // exception as its cause.
        try {

            ComponentGroupAccessor cga = new ComponentGroupAccessor();
            return cga.getComponentGroups(componentId,roles);
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, "Error in retrieving component groups with roles", e);
            throw new Exception("Error in retrieving component groups with roles",e);
        }
    }

    public static List getComponentGroups(String componentId, Localizer localizer)
            throws Exception
    {
        try {
            // A throwaway bean supplies getGroups for roles 1 and 2, and the component's own
            // groups are appended to that list, so the result holds both sets in that order.
            AgentBean agentBean = new AgentBean();
            ComponentGroupAccessor cga = new ComponentGroupAccessor();
            List lst = agentBean.getGroups(new int[] {1, 2});
            lst.addAll(cga.getComponentGroups(componentId));
            return lst;
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, "Error in retrieving component groups", e);
            if (localizer == null) {
                throw new Exception("Error in retrieving component groups", e);
            }
            else {
                throw new Exception(localizer.getMessage("EXPN_ERROR_IN_RETRIEVING_COMPONENT_GROUPS"), e);
            }
        }
    }

    /**
     * Uses none of the bean's state; failures are wrapped the same way as in the static group
     * helpers.
     */
    public List getGroups(int[] roles)
            throws Exception
    {
        try {

            ComponentGroupAccessor cga = new ComponentGroupAccessor();
            return cga.getGroups(roles);
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, "Error in retrieving  groups", e);
            throw new Exception("Error in retrieving  groups", e);
        }
    }

    public static void addComponentGroupMappings(String cmpId, List groups, Localizer localizer)
            throws Exception
    {
        // Failures are logged and rethrown with the localized message when a Localizer is given,
        // keeping the original exception as the cause.
        try {
            ComponentGroupAccessor cga = new ComponentGroupAccessor();
            cga.addComponentGroupMappings(cmpId, groups);
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, "Error in addComponentGroupMappings", e);
            throw new Exception( (localizer == null) ? ("Error in add Component Group Mappings") :
                                 (localizer.getMessage("EXPN_ERROR_ADD_GROUP_COMP_MAPPINGS")), e);
        }
    }

    public static void updateComponentGroupMappings(String cmpId, List groups, Localizer localizer)
            throws Exception
    {
        // Wraps failures like addComponentGroupMappings; only the message key and the English text
        // differ.
        try {
            ComponentGroupAccessor cga = new ComponentGroupAccessor();
            cga.updateComponentGroupMappings(cmpId, groups);
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, "Error in updateComponentGroupMappings", e);
            if (localizer == null) {
                throw new Exception( "Error in updateComponentGroupMappings",e);
            }
            else {
                throw new Exception(localizer.getMessage("ERROR_IN_UPDATECOMPONENTGROUPMAPPINGS"),
                                e);
            }
        }
    }

    /**
     * The platform and version helpers read through this, so the server configuration singleton is
     * where both lists come from.
     */
    private static Config getConfig()
    {
        return ServerConfig.getInstance().getConfig();
    }
}
