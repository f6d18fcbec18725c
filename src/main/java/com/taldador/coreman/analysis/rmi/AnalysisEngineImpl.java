/*
 * Makes the analysis beans callable over RMI: each remote method looks up a bean by its name on
 * every call and forwards the remaining arguments to the bean method of the same name, returning
 * its result. Any AnalysisBeanException from the lookup or the bean reaches the remote caller
 * unchanged. No bean reference is kept between calls.
 */
package com.taldador.coreman.analysis.rmi;

import com.taldador.coreman.analysis.AnalysisBeanEngineFactory;
import com.taldador.coreman.sdk.analysis.AnalysisBeanException;
import com.taldador.coreman.sdk.analysis.AnalysisBeanView;
import com.taldador.coreman.sdk.analysis.IAnalysisBean;
import com.taldador.coreman.sdk.analysis.IAnalysisResult;
import com.taldador.coreman.sdk.analysis.rmi.IRmiAnalysisStub;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class AnalysisEngineImpl extends UnicastRemoteObject
        implements IRmiAnalysisStub {

    /**
     * The empty body still runs the UnicastRemoteObject constructor, which exports this object for
     * remote calls and can throw RemoteException.
     */
    public AnalysisEngineImpl() throws RemoteException {
    }


    public String registerView(String inBeanName, AnalysisBeanView inView) throws RemoteException, AnalysisBeanException {
        return getBean(inBeanName).registerView(inView);
    }


    public AnalysisBeanView getView(String inBeanName, String inViewID) throws RemoteException, AnalysisBeanException {
        return getBean(inBeanName).getView(inViewID);
    }


    public IAnalysisResult getSnapShot(String inBeanName, String inViewID) throws RemoteException, AnalysisBeanException {
        return getBean(inBeanName).getSnapShot(inViewID);
    }


    public IAnalysisResult getNext(String inBeanName, String inViewID) throws RemoteException, AnalysisBeanException {
        return getBean(inBeanName).getNext(inViewID);
    }


    public void unregisterView(String inBeanName, String inViewID) throws RemoteException, AnalysisBeanException {
        getBean(inBeanName).unregisterView(inViewID);
    }


    public String[] getKeySet(String inBeanName, String[] inKeyValues, int inOutKeyIndex) throws RemoteException,
            AnalysisBeanException {
        return getBean(inBeanName).getKeySet(inKeyValues, inOutKeyIndex);
    }


    /**
     * The engine is fetched from the factory on each call, so every remote method goes through
     * this single lookup by name.
     */
    private IAnalysisBean getBean(String inBeanName) throws AnalysisBeanException {
        return AnalysisBeanEngineFactory.getAnalysisEngine().findBeanByName(inBeanName);
    }

}
