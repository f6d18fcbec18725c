package com.taldador.coreman.querybean;

import com.taldador.coreman.sdk.query.IQueryBean;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanException;

/**
 * Engine that keeps QueryBeans by integer ID. Several beans may share a name, so lookups by name
 * return only the first match and IDs are the only unique handle.
 */
public interface IQueryBeanEngine
{

	/**
	 * Register a QueryBean.
	 * 
	 * @param bean
	 *            The QueryBean to register.
	 * @return the QueryBean's ID
	 */
	int registerBean(
			IQueryBean bean) throws QueryBeanException;

	/**
	 * Get the registered QueryBeans.
	 */
	IQueryBean[] getAllBeans();

	/**
	 * Get a QueryBean using the ID. Returns <code>null</code> if the QueryBean
	 * was not found.
	 * 
	 * @param id
	 *            the bean's ID
	 * @return a matching QueryBean or <code>null</code>.
	 */
	IQueryBean findBeanById(
			int id) throws QueryBeanException;

	/**
	 * Find the first occurrence of a bean with a given name. Multiple Beans can
	 * have the same name.
	 * 
	 * @param name
	 *            the name of the bean to search for.
	 * @return the first occurrence of a QueryBean with the specified name.
	 *         Returns <code>null</code> if not found.
	 */
	IQueryBean findBeanByName(
			String name) throws QueryBeanException;

	/**
	 * Get the result for a registered QueryBean using the QueryBean's ID.
	 * 
	 * @param beanId
	 *            the QueryBean's ID
	 * @return the result data as an IQueryResult or <code>null</code> if the
	 *         QueryBean was not found.
	 */
	IQueryResult getBeanResult(
			int beanId) throws QueryBeanException;

	/**
	 * Remove a bean from the engine.
	 * 
	 * @param id
	 *            the bean's ID
	 */
	void unregisterBean(
			int id) throws QueryBeanException;

}
