package com.taldador.coreman.analysis;

import com.taldador.coreman.sdk.analysis.AnalysisBeanException;
import com.taldador.coreman.sdk.analysis.IAnalysisBean;

/**
 * The analysis bean engine interface.
 *
 */
public interface IAnalysisBeanEngine
{

    /**
     * Registers a new bean with the engine
     * @param bean to be registered
     * @return assigned id
     */
    public int registerBean(IAnalysisBean bean) throws AnalysisBeanException;

    /**
     * Returns the list of all registered beans.
     *
     * @return a list of IAnalysisBean[]
     */
    public IAnalysisBean[] getAllBeans();

    /**
     * Find the analysis bean that match the given id.
     *
     * @param id the bean id
     *
     * @return a reference to the IAnalysisBean object that match the id
     *
     * @throws AnalysisBeanException
     */
    public IAnalysisBean findBeanById(int id) throws AnalysisBeanException;

    /**
     * Find the analysis bean that match the given name.
     *
     * @param name the bean name
     *
     * @return a reference to the IAnalysisBean object that match the name
     *
     * @throws AnalysisBeanException
     */
    public IAnalysisBean findBeanByName(String name) throws AnalysisBeanException;

    /**
     * Unregister the given analysis bean.
     *
     * @param id the bean id
     *
     * @throws AnalysisBeanException
     */
    public void unregisterBean(int id) throws AnalysisBeanException;
}
