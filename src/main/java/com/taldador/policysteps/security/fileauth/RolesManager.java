package com.taldador.policysteps.security.fileauth;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Reads a roles file into a map from user id to roles. Each line reads "name: value value ...",
 * values separated by blanks or commas; empty lines and lines starting with '#' are skipped.
 * In Apache group file form (role: users) the lines name a role and its users; otherwise they
 * name a user and its roles.
 */
public class RolesManager {

	/** user id to Set of role names */
	private final Map m_userRoles = new HashMap();

	/**
	 * @param rolesFileName path of the roles file
	 * @param groupFormat true when each line lists a role and its users (Apache group file),
	 *        false when each line lists a user and its roles
	 * @throws IOException when the file cannot be read
	 */
	public RolesManager(String rolesFileName, boolean groupFormat) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(rolesFileName));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int colon = line.indexOf(':');
				// colon <= 0 skips lines with no colon and lines whose name before the colon is
				// empty.
				if (line.length() == 0 || line.startsWith("#") || colon <= 0) {
					continue;
				}
				String name = line.substring(0, colon).trim();
				// Space, tab and comma all separate values, and runs of them yield no empty
				// tokens, so "a,, b" gives "a" and "b".
				StringTokenizer st = new StringTokenizer(line.substring(colon + 1), " \t,");
				while (st.hasMoreTokens()) {
					String value = st.nextToken();
					if (groupFormat) {
						// In group format the line names a role, so each listed value is a user.
						add(value, name);
					} else {
						add(name, value);
					}
				}
			}
		} finally {
			reader.close();
		}
	}

	private void add(String user, String role) {
		Set roles = (Set) m_userRoles.get(user);
		if (roles == null) {
			roles = new HashSet();
			m_userRoles.put(user, roles);
		}
		// A role listed twice for one user is kept once.
		roles.add(role);
	}

	/**
	 * @return a new collection of the user's roles, which the caller may change; empty for an
	 *         unknown user
	 */
	public Collection getRoles(String userId) {
		Set roles = (Set) m_userRoles.get(userId);
		return roles == null ? new HashSet() : new HashSet(roles);
	}
}
