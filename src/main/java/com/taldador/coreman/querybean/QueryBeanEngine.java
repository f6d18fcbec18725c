/*
 * Holds registered query beans in a TreeMap keyed by an integer id, so getAllBeans and
 * findBeanByName see them in ascending id order. Each method locks the map itself. Ids come from a
 * counter that starts at 0 and never hands out a removed id again.
 */
package com.taldador.coreman.querybean;

import com.taldador.coreman.sdk.query.IQueryBean;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class QueryBeanEngine implements IQueryBeanEngine
{

	private Map m_beans;

	private int m_lastId = 0;

	public QueryBeanEngine()
	{
		m_beans = new TreeMap();
	}

	public int registerBean(
			IQueryBean bean)
	{
		int id;

		// Taking and storing the id under one lock gives concurrent callers distinct ids; if setId
		// throws, that id is already used up and skipped.
		synchronized (m_beans)
		{
			id = m_lastId++;
			bean.setId(id);

			m_beans.put(new Integer(id), bean);
		}

		return id;
	}

	public IQueryBean[] getAllBeans()
	{
		IQueryBean[] beans;

		synchronized (m_beans)
		{
			Collection values = m_beans.values();
			int len = values.size();
			IQueryBean[] rtn = new IQueryBean[len];
			beans = (IQueryBean[]) values.toArray(rtn);
		}

		return beans;
	}

	public IQueryBean findBeanById(
			int id)
	{
		IQueryBean bean;
		synchronized (m_beans)
		{
			bean = (IQueryBean) m_beans.get(new Integer(id));
		}
		return bean;
	}

	public IQueryBean findBeanByName(
			String name)
	{
		synchronized (m_beans)
		{
			Iterator iter = m_beans.values().iterator();
			IQueryBean bean;
			while (iter.hasNext())
			{
				bean = (IQueryBean) iter.next();
				// A null name throws NullPointerException; with several matches the lowest id
				// wins.
				if (name.equals(bean.getName()))
				{
					return bean;
				}
			}
		}
		return null;
	}

	public IQueryResult getBeanResult(
			int beanId) throws QueryBeanException
	{
		synchronized (m_beans)
		{
			// Java monitors are reentrant, so findBeanById can take the same lock again; the
			// snapshot is built while other engine calls wait.
			IQueryBean bean = findBeanById(beanId);
			if (bean != null)
			{
				return bean.getSnapShot();
			}
		}
		return null;
	}

	public void unregisterBean(
			int id)
	{
		synchronized (m_beans)
		{
			IQueryBean bean = findBeanById(id);
			if (bean == null)
			{
				return;
			}
			// The bean is destroyed before it is removed, still under the lock.
			bean.destroy();

			// finally remove the item
			m_beans.remove(new Integer(id));
		}
	}
}
