/*
 * Session-scoped document bean stored under its own attribute key, created on the first request
 * and reused after that; it also gives the path of docSamples.xml inside the configured schemas
 * directory.
 */
package com.taldador.webui.uibeans.bizcockpit;

import com.taldador.ccore.nerve.NerveConfig;
import com.taldador.ccore.rules.uibeans.DocBean;

import javax.servlet.http.HttpSession;

public class NewDocBean extends DocBean {
	public static final String DOC_SAMPLES_FILE = NerveConfig.getNerveSchemasDirectory() + "/docSamples.xml";

	private static final String DOCBEAN = "bizcockpit.docBean";

	public NewDocBean()
		throws Exception
	{
		super();
	}

	public static NewDocBean getSessionInstance(HttpSession session)
		throws Exception
	{
		// Locked so that concurrent requests in one session share a single bean.
		synchronized(session) {
			Object obj = session.getValue(DOCBEAN);

			NewDocBean b;
			if (obj == null) {
				b = new NewDocBean();
				session.putValue(DOCBEAN, b);
			}
			else {
				b = (NewDocBean) obj;
			}

			return (b);
		}
	}

	public String getDocSamplesFile()
	{
		return DOC_SAMPLES_FILE;
	}
}
