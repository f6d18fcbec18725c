package com.taldador.agent;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.sdk.IMessageContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Maps a service ID to a policy ID by exact match first, then by prefix or suffix wildcards in
 * insertion order, then by a lone "*".
 */
public class EndPointPatternMapper extends PolicyMapper {
    private List m_mappings = new ArrayList();
    private List m_patternsList = new ArrayList();
    private HashMap m_pidMap = new HashMap();

    private static final ILogger LOGGER = LogManager.getLogger(EndPointPatternMapper.class);

    public String getPolicy(IMessageContext messageContext) {
        // Find the service name to be used for comparison
        String serviceName = messageContext.getServiceID();
        String policyRefId = matchPattern(serviceName);
        LOGGER.log(Level.FINEST, "Returning PolicyRefId {0}", policyRefId);
        return policyRefId;
    }

    /**
     * Only the first policy ID added for a pattern is kept; later duplicates are still appended to
     * m_mappings. The loop body only touches index 0, so repeating it changes nothing.
     */
    public void addMapping(String pattern, String policyId) {
        String mapping[] = new String[] {pattern, policyId};
        for (int i = 0; i < mapping.length; i++) {
            if (!m_patternsList.contains(mapping[0])) {
                m_patternsList.add(mapping[0]);
            }
            if (!m_pidMap.containsKey(mapping[0])) {
                m_pidMap.put(mapping[0], mapping[1]);
            }
        }
        m_mappings.add(mapping);

    }

    /**
     * this method accepts the service/operation name from ws message context and returns
     * the corresponding policy id from the table of row entries. it matches both for exact
     * match of service names and for wild cards in the service name.
     * wild cards are of 2 types 1. "laptop/3.1/PC/*" 2."*inventory"
     *
     */

    protected String matchPattern(String serviceName) {

        // Check for exact match
        if (m_patternsList.contains(serviceName)) {
            LOGGER.log(Level.FINEST, "Exact match for Service {0}", serviceName);
            return m_pidMap.get(serviceName).toString();
        }

        // Now check for pattern matches
        Iterator patterns = m_patternsList.iterator();
        while (patterns.hasNext()) {
            String patternString=(String)patterns.next();
            LOGGER.log(Level.FINEST, "Pattern String is {0}", patternString);
            
            // Requires length > 1, so a bare "*" is handled only as the final fallback.
            if ((patternString.length() > 1) && (patternString.endsWith("*"))) {
                String pattern= patternString.substring(0,patternString.length()-1);
                
                serviceName=getPathFromUrl(serviceName);
                if (serviceName.startsWith(pattern)) {
                    LOGGER.log(Level.FINEST, "Url pattern matched is {0}", pattern);
                    return m_pidMap.get(patternString).toString();
                }
            }
            else if (patternString.length() > 1 && patternString.startsWith("*")) {
                String pattern= patternString.substring(1,patternString.length());
                if (serviceName.endsWith(pattern)) {
                    LOGGER.log(Level.FINEST, "Url pattern matched is {0}", pattern);
                    return m_pidMap.get(patternString).toString();
                }
            }
        }
        //Check if there is a wild card of *
        if (m_patternsList.contains("*")) {
            LOGGER.log(Level.FINEST, "Wild card (*) match");
            return m_pidMap.get("*").toString();
        }
        //If Pattern Not found return null.
        return null;
    }

    private String getPathFromUrl(String urlString)  {
        if (urlString.startsWith("http://")) {
            try {
                URL url = new URL(urlString);
                return url.getPath();
            } catch (MalformedURLException malex) {
                // fall back to the unparsed string
                return urlString;
            }
        } else if(urlString.startsWith("jms://")) {
            String temp = urlString.substring(urlString.indexOf("/") + 2,urlString.length());
            if (temp.indexOf("/") != -1) {
                temp = temp.substring(temp.indexOf("/"), temp.length());
                return temp;
            }
        }
        return urlString;
    }


}
