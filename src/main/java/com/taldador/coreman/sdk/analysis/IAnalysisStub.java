package com.taldador.coreman.sdk.analysis;

import java.rmi.RemoteException;

/**
 * Remote stub for the Analysis Engine.
 */
public interface IAnalysisStub extends java.rmi.Remote
{

	/**
	 * Registers a view with the specified analysis bean instance. The supplied view object
	 * describes which results are to be fetched.
	 *
	 * @param	inAnalysisBean	Name of the analysis bean.
	 * @param	inView			View description, which works like a "query" on measurements.
	 * @return	Identifier of the registered view.
	 * @throws	AnalysisBeanException
	 */
	public String registerView(
		final String inAnalysisBean, final AnalysisBeanView inView
	) throws RemoteException, AnalysisBeanException;

	/**
	 * Removes a view registered through registerView on the same bean name. Every method here
	 * takes the bean name first because one remote engine serves many beans.
	 */
	public void unregisterView(final String inAnalysisBean, final String inViewId)
		throws RemoteException, AnalysisBeanException;
	
	/**
	 * Fetches results from the specified analysis bean instance. The supplied view object describes
	 * which results are to be fetched.
	 *
	 * @param	inAnalysisBean	Name of the analysis bean.
	 * @param	inViewId		Identifier of the view (as returned by registerView)
	 * @return	Analysis result from the analysis bean including the key-set.
	 * @throws	AnalysisBeanException
	 */
	public IAnalysisResult getSnapShot(final String inAnalysisBean, final String inViewId)
		throws RemoteException, AnalysisBeanException;

	/**
	 * Fetches the next set of results from the specified analysis bean instance.
	 * The previously supplied view object describes which results are fetched.
	 *
	 * @param	inAnalysisBean	Name of the analysis bean.
	 * @param	inViewId		Identifier of the view (as returned by registerView)
	 * @return	Analysis result from the analysis bean including the key-set.
	 * @throws	AnalysisBeanException
	 */
	public IAnalysisResult getNext(final String inAnalysisBean, final String inViewId)
		throws RemoteException, AnalysisBeanException;
		
	/**
	 * Returns the keyset of the specified analysis bean instance. 
	 * The keyset is dependent on the previous set of items returned
	 * by the analysis bean.
	 *
	 * @param	inAnalysisBean	Name of the analysis bean.
	 * @param	inKeys			Array representing name/value pairs to help find the next
	 *                          keys in the keyset.
	 * @param	inFetchSize     max number of keys to return
	 * @return	Key-set in whatever format is relevant to the analysis bean.
	 * @throws	AnalysisBeanException
	 */
	public String[] getKeySet(final String inAnalysisBean
							, final String[] inKeys
							, final int inFetchSize)
		throws RemoteException, AnalysisBeanException;
}
