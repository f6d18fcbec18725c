/*
 * Holds one user's per-session state as a mutable bean: user id, role list, super-user flag, the
 * selected component, service and interval, and the access session. A component cache map is
 * stored only when WebUi reports caching enabled, and once it is older than WebUi's timeout it is
 * dropped on the next read.
 */
package com.taldador.webui.uibeans;

import com.taldador.access.AccessSession;
import com.taldador.webui.util.WebUi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SessionUser{
	
	private String m_userId;
	private List m_roleIds;
	private boolean m_isSuperUser;
	private String m_componentId;
	private String m_serviceId;
	private String m_interval;
	private Map m_componentCache;
	private long m_cacheTime; //millisecond.
	private AccessSession accessSession = null;
	
	
	public SessionUser() {
	}
	
	
	public String getUserId() {
		return m_userId;
	}
	
	
	public void setUserId(String value) {
		m_userId = value;
	}
	
	
	public List getRoleIds() {
		return m_roleIds;
	}
	
	public void setRoleIds(List roleIds) {
		m_roleIds = roleIds;
	}
	
	
	/**
	 * Creates the list on first use; duplicate role ids are kept.
	 */
	public void addRoleId(String roleId) {
		if (m_roleIds == null) {
			m_roleIds = new ArrayList();
		}
	
		m_roleIds.add(roleId);
	}
	
	
	public boolean isSuperUser() {
		return m_isSuperUser;
	}
	
	
	public void setIsSuperUser(boolean isSuperUser) {
		m_isSuperUser = isSuperUser;
	}
	
	
	public String getComponentId() {
		return m_componentId;
	}
	
	
	public void setComponentId(String inValue) {
		m_componentId = inValue;
	}
	
	
	public String getServiceId() {
		return m_serviceId;
	}
	
	
	public void setServiceId(String inValue) {
		m_serviceId = inValue;
	}
	
	
	public void setInterval(String inValue) {
		m_interval = inValue;
	}
	
	
	public String getInterval() {
		return m_interval;
	}
	
	
	/**
	 * Component, service, interval and cache are left as they were.
	 */
	public void reset() {
		setUserId("");
		setRoleIds(new ArrayList());
		setIsSuperUser(false);
		accessSession = null;

	}
	
	/* (non-Java-doc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getUserId();
	}
	
	
	public void setComponentCache(Map value) {
		if (WebUi.get_cache_enabled() == true) {
			m_componentCache = value;
			// Stamped only for a positive timeout, the only case where getComponentCache checks
			// age.
			if (WebUi.get_cache_timeout() > 0) {
				m_cacheTime = System.currentTimeMillis();
			}
		}
	}
	
	
	public Map getComponentCache() {
		if (WebUi.get_cache_enabled() == true) {
			long now = System.currentTimeMillis();
			if ((WebUi.get_cache_timeout() > 0)
				&& ((now - m_cacheTime) > WebUi.get_cache_timeout())) {
				m_componentCache = null;
			}
		}
		return m_componentCache;
	}
	
	public AccessSession getAccessSession() {
		return accessSession;
	}
	
	public void setAccessSession(AccessSession session) {
		accessSession = session;
	}
}
