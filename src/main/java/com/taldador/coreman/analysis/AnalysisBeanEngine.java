package com.taldador.coreman.analysis;

import com.taldador.coreman.sdk.analysis.IAnalysisBean;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The analysis bean engine.
 *
 */
public class AnalysisBeanEngine implements IAnalysisBeanEngine
{
    /**
     * List of beans
     */
    private Map            m_beans;

    /**
     * Ids start at 0 and grow; ids of removed beans are not reused.
     */
    private int            m_lastId = 0 ;

    /**
     * An implementation of the Analysis Bean Engine that uses a TreeMap to store
     * the Analysis Beans. The ids used to index the beans are integer generated in
     * a consistent manner.
     */
    public AnalysisBeanEngine()
    {
        // TreeMap keeps beans ordered by id, so getAllBeans returns them in registration order.
        m_beans  = new TreeMap();
    }

    /**
     * Registers a new bean with the engine and assign as id to the bean
     * @param bean to be registered
     * @return assigned id
     */
    public int registerBean(final IAnalysisBean bean)
    {
        int id ;
        // Id allocation, setId and insertion happen under one lock so no two beans get the same
        // id.
        synchronized (m_beans)
        {
            id   = m_lastId++;
            bean.setId(id);
            m_beans.put(new Integer(id),bean);
        }
        return id ;
    }

    /**
     * Returns the list of all registered beans.
     *
     * @return a list of IAnalysisBean[]
     */
    public IAnalysisBean[] getAllBeans()
    {
        IAnalysisBean[] beans;
        synchronized (m_beans)
        {
            Collection values = m_beans.values();
            int len = values.size();
            IAnalysisBean[] rtn = new IAnalysisBean[len];
            // Copied to an array under the lock so callers can iterate without holding it.
            beans = (IAnalysisBean[]) values.toArray(rtn);
        }
        return beans;
    }

    /**
     * Find the analysis bean that match the given id.
     *
     * @param id the bean id
     *
     * @return a reference to the IAnalysisBean object that match the id, or null
     */
    public IAnalysisBean findBeanById(final int id)
    {
        IAnalysisBean bean;
        synchronized (m_beans)
        {
            bean = (IAnalysisBean) m_beans.get(new Integer(id));
        }
        return bean;
    }

    /**
     * Find the analysis bean that match the given name.
     *
     * @param name the bean name
     *
     * @return a reference to the IAnalysisBean object that match the name, or null
     */
    public IAnalysisBean findBeanByName(final String name)
    {
        synchronized (m_beans)
        {
            Iterator iter = m_beans.values().iterator();
            IAnalysisBean bean;
            while (iter.hasNext())
            {
                bean = (IAnalysisBean) iter.next();
                // Linear scan in id order; the first bean with the name wins when names repeat. A
                // null name throws NullPointerException.
                if (name.equals(bean.getName()))
                {
                    return bean ;
                }
            }
            return null ;
        }
    }


    /**
     * Unregister the specified analysis bean, if any
     *
     * @param id the bean id
     */
    public void unregisterBean(int id)
    {
        synchronized (m_beans)
        {
            // Re-entering the same lock in findBeanById is allowed because Java monitors are
            // reentrant.
            IAnalysisBean bean = findBeanById(id);
            if (bean == null)
            {
                return;
            }
            // destroy runs before removal, while the lock is held, so no caller can look up the
            // bean in between.
            bean.destroy() ;
            m_beans.remove(new Integer(id));
        }
        return;
    }

}
