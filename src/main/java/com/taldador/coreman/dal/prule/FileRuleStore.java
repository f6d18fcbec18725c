package com.taldador.coreman.dal.prule;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.rule.MpRule;
import com.taldador.coreman.sdk.rule.RuleStoreException;
import com.taldador.coreman.sdk.rule.XmlFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Rule store keeping one XML file per rule under the root folder, with an in-memory cache keyed by
 * rule id. Every cache access is guarded by m_token.
 */
public class FileRuleStore implements IRuleStore {
	private String mRootFolder;
	private final static ILogger LOGGER = LogManager.getLogger(FileRuleStore.class);
	private Hashtable mCachedRules = new Hashtable();

	final static String ERROR_COULD_NOT_LOAD = "Could not load";
	final static String ERROR_COULD_NOT_LOAD_RULE = "Error invalid rule file";
	final static String ERROR_RULE_NOT_FOUND = "Rule not found";
	private Object m_token = new Object();	

	public FileRuleStore(String inRootFolder) {
		mRootFolder = inRootFolder;
		// The cache is filled at once. A missing or non-directory root only logs a warning and
		// leaves the store empty.
		reloadCache();
	}

	public String getRootFolder() {
		return mRootFolder;
	}

	/**
	 * Reads every rule file of the root folder into the cache.
	 */
	public void reloadCache() {
		synchronized(m_token) {
		try {
			// Clearing first makes a reload drop rules whose files are gone. The whole reload runs
			// under m_token, so readers never see a half-filled cache.
			mCachedRules.clear();

			LOGGER.log(Level.FINEST, "Loading cache with : " + getRootFolder());

			File file = new File(getRootFolder());
			if (file.isDirectory()) {
				String[] list_of_folders = file.list();
				for (int index = 0; index < list_of_folders.length; index++) {

					String current_file_name = list_of_folders[index];

					LOGGER.log(Level.FINEST, "Loading file : " + current_file_name);

					if (current_file_name != null && current_file_name.endsWith(".xml")) {
						MpRule new_rule = null;
						// A file that fails to parse is logged and skipped, so one bad file does
						// not stop the rest from loading.
						try {
							File to_open = new File(getRootFolder() + System.getProperty("file.separator") + list_of_folders[index]);
							if (to_open.isFile()) {
								new_rule = XmlFactory.buildRule(to_open);
							}
						}
						catch (Exception e) {
							new_rule = null;
							LOGGER.log(Level.WARNING, ERROR_COULD_NOT_LOAD_RULE + " : " + current_file_name + " : " + e, e);
						}
						if (new_rule != null) {
							// The key is the id read from the file, not the file name. Two files
							// holding the same id leave only the one listed last.
							mCachedRules.put(new_rule.getId(),  new_rule);
						}
					}
				}
			}
			else {
				LOGGER.log(Level.WARNING, ERROR_COULD_NOT_LOAD + ":" + getRootFolder());
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, ERROR_COULD_NOT_LOAD + " : " + e);
		}
		}
	}

	/**
	 * Add or update a rule.
	 * The PRuleId should not be null
	 * If it matches an existing rule it will be overwritten.
	 * @param inRule the process rule to store or update
	 */
	public void storeRule(MpRule inRule) throws RuleStoreException {
		synchronized(m_token) {
		try {
			Element elt = XmlFactory.toElement(inRule);
			String str_to_save = new XMLOutputter().outputString(elt);

			// An id that resolves outside the root throws here, so nothing is written.
			File file_name = get_rule_file(inRule.getId());

			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new
				FileOutputStream(file_name), "UTF-8"));

			out.write(str_to_save);
			out.close();

			// The cache is updated only after the write succeeded. Any earlier failure leaves it
			// unchanged and surfaces as RuleStoreException.
			mCachedRules.put(inRule.getId(),  inRule);
		}
		catch(Exception e) {
			throw new RuleStoreException( "Could not store data : " + e, e);
		}
		}
	}

	/**
	 * Retrieve a rule by its id
	 * @param inRuleId the rule id
	 * @return the rule
	 * @throws RuleStoreException if the rule is not found
	 */
	public MpRule retrieveRule(String inRuleId) throws RuleStoreException {
		MpRule rule = null;
		synchronized(m_token) {
			// An unknown id throws rather than returning null.
			if (!mCachedRules.containsKey(inRuleId)) {
				throw new RuleStoreException(ERROR_RULE_NOT_FOUND + ":" + inRuleId);
			}
			rule = (MpRule) mCachedRules.get(inRuleId);
		}
		return rule;
	}

	/**
	 * Remove a rule and its file
	 * @param inRuleId the rule id
	 * @return the removed rule
	 * @throws RuleStoreException if the rule is not found or cannot be deleted
	 */
	public MpRule removeRule(String inRuleId) throws RuleStoreException {
		MpRule result = null;
		synchronized(m_token) {
		try {
			// This not-found exception is caught below and rethrown wrapped, prefixed "Cannot
			// delete rule".
			if (!mCachedRules.containsKey(inRuleId)) {
				throw new RuleStoreException(ERROR_RULE_NOT_FOUND + " : " + inRuleId);
			}
			File f = get_rule_file(inRuleId);
			f.delete();

			result = (MpRule) mCachedRules.get(inRuleId);

			mCachedRules.remove(inRuleId);
		}
		catch(Exception e) {
			throw new RuleStoreException("Cannot delete rule : " + e, e);
		}
		}
		return result;
	}

	/**
	 * Get the available rule ids
	 * @return the ids of the cached rules
	 * @throws com.taldador.coreman.sdk.rule.RuleStoreException
	 */
        @Override
	public String[] getRuleIds() throws RuleStoreException {
		String[] ss = null;
		synchronized(m_token) {
			// A new array is filled under the lock, so callers can iterate it while the cache
			// changes.
			ss = (String[]) mCachedRules.keySet().toArray(new String[0]);
		}
		return ss;
	}

	/**
	 * For root "/rules" and id "../x", the path "/rules/../x_rule.xml" resolves to "/x_rule.xml",
	 * which is not under "/rules/", so IOException is thrown.
	 */
	private File get_rule_file(String inRuleId) throws IOException {
		String base = getRootFolder() + System.getProperty("file.separator");
		File file = new File(base + get_file_name(inRuleId));
		String base_path = new File(base).getCanonicalPath();
		// The trailing separator keeps a sibling folder such as "/rules2" from passing the prefix
		// test for "/rules".
		if (!base_path.endsWith(File.separator)) {
			base_path += File.separator;
		}
		if (!file.getCanonicalPath().startsWith(base_path)) {
			throw new IOException("Invalid rule id : " + inRuleId);
		}
		return file;
	}

	/**
	 * Id "abc" maps to "abc_rule.xml". reloadCache reads any ".xml" file, not only names of this
	 * form.
	 */
	private String get_file_name(String inRuleId) {
		/*
		* Security note :
		* inRuleId is not recoded (url encode)
		*/
		return inRuleId + "_rule.xml";
	}

}
