/*
 * Lazily creates and caches one remote stub for each of five back-end services (query, analysis,
 * rule store, TStore and adaptor), all held by a single process-wide instance. The host and port
 * are read from server configuration once, when that instance is built. Every getter passes that
 * same pair to its factory. Each getter creates its stub on first use and returns the cached one
 * afterwards. reset drops all of them, so the next calls build fresh stubs against the same host
 * and port.
 */
package com.taldador.coreman.consolebean;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.coreman.sdk.analysis.AnalysisStubFactory;
import com.taldador.coreman.sdk.analysis.IAnalysisStub;
import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.mte.ITStoreStub;
import com.taldador.coreman.sdk.mte.TStoreStubFactory;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryStubFactory;
import com.taldador.coreman.sdk.rule.IRuleStoreStub;
import com.taldador.coreman.sdk.rule.RuleStoreStubFactory;

//============================================
public class CoremanClient
{
    /**
     * Cached stubs, null until the matching getter first succeeds, and null again after reset.
     */
    private IQueryStub m_queryStub;
    private IAnalysisStub m_analysisStub;
    private IRuleStoreStub m_ruleStoreStub;
    private ITStoreStub m_tStoreStub;
    private ICoremanAdaptor m_coremanAdaptor;
    /**
     * This field initializer runs before the constructor body, so both host and port come from
     * configuration during construction and are never read again, not even by reset.
     */
    private String m_rmiHost = getConfig().getElementValue("monitor/rmi-server/host");
    private int m_rmiPort;
    /**
     * The single instance, created on the first getInstance call.
     */
    private static CoremanClient INSTANCE;

    //--------------------------------------------
    public static CoremanClient getInstance()
    {
        if (INSTANCE == null)
            INSTANCE = new CoremanClient();

        return INSTANCE;
    }

    //--------------------------------------------
    private CoremanClient()
    {
        // A missing or non-integer port value makes parseInt throw NumberFormatException, so
        // getInstance fails and INSTANCE stays null.
        String port = getConfig().getElementValue("monitor/rmi-server/port");
        m_rmiPort = Integer.parseInt(port);
    }

    //--------------------------------------------
    public synchronized IQueryStub getQueryStub()
            throws Exception
    {
        // If the factory throws, the field stays null and the exception reaches the caller, so a
        // later call tries again; the other getters follow the same pattern.
        if (m_queryStub == null)
            m_queryStub = QueryStubFactory.getRmiQueryStub(m_rmiHost, m_rmiPort);

        return m_queryStub;
    }

    //--------------------------------------------
    public synchronized IAnalysisStub getAnalysisStub()
            throws Exception
    {
        if (m_analysisStub == null)
            m_analysisStub = AnalysisStubFactory.getRmiAnalysisStub(m_rmiHost, m_rmiPort);

        return m_analysisStub;
    }

    //--------------------------------------------
    public synchronized IRuleStoreStub getRuleStoreStub()
            throws Exception
    {
        if (m_ruleStoreStub == null)
            m_ruleStoreStub = RuleStoreStubFactory.getRMIRuleStoreStub(m_rmiHost, m_rmiPort);

        return m_ruleStoreStub;
    }

    //--------------------------------------------
    public synchronized ITStoreStub getTStoreStub()
            throws Exception
    {
        if (m_tStoreStub == null)
            m_tStoreStub = TStoreStubFactory.getRMITStoreStub(m_rmiHost, m_rmiPort);

        return m_tStoreStub;
    }

    //--------------------------------------------
    public synchronized ICoremanAdaptor getCoremanAdaptor()
            throws Exception
    {
        if (m_coremanAdaptor == null)
            m_coremanAdaptor = CoremanAdaptorFactory.getRMIClient(m_rmiHost, m_rmiPort);

        return m_coremanAdaptor;
    }

    //--------------------------------------------
    public synchronized void reset()
    {
        // Only the stubs are cleared; the host and port chosen at construction remain in use.
        m_queryStub = null;
        m_analysisStub = null;
        m_ruleStoreStub = null;
        m_tStoreStub = null;
        m_coremanAdaptor = null;
    }

    //--------------------------------------------
    private Config getConfig()
    {
        return ServerConfig.getInstance().getConfig();
    }
}
