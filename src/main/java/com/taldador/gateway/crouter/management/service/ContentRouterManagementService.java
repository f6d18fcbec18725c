/*
 * Server-side handlers that read and replace a stored rule set. Both methods resolve the gateway
 * identifier from the Engine singleton and create a new ContentRulesetAccessor for each call,
 * addressed by the identifier passed in and that gateway. An update first parses the incoming XML
 * into a RuleSet and serializes it again, so malformed rules fail before any storage call, and
 * what is stored is the serializer's output rather than the caller's text.
 */
package com.taldador.gateway.crouter.management.service;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.Engine;
import com.taldador.gateway.crouter.da.ContentRulesetAccessor;
import com.taldador.gateway.crouter.rules.language.RuleSet;
import com.taldador.gateway.crouter.rules.language.serialize.RuleSetDeserializer;
import com.taldador.gateway.crouter.rules.language.serialize.RuleSetSerializer;

import java.io.ByteArrayInputStream;
import java.util.Vector;

public class ContentRouterManagementService {
	   // Logger
    private static final ILogger LOGGER = LogManager.getLogger(ContentRouterManagementService.contentRouterManagementServiceClass == null ? (ContentRouterManagementService.contentRouterManagementServiceClass = classForName("com.taldador.gateway.crouter.management.service.ContentRouterManagementService")) : ContentRouterManagementService.contentRouterManagementServiceClass);
    
    public ContentRouterManagementService() {
        super();
    }
    
    public String getRuleSet(String fsid) throws Exception {
        // A new accessor is created on every call; nothing is kept between requests.
        ContentRulesetAccessor mRuleSetDBAccessor = new ContentRulesetAccessor("gateway.foundationservice");
        String gatewayId = Engine.getInstance().getGatewayID();
        Vector ruleSets = mRuleSetDBAccessor.getRulesetRule(fsid, gatewayId);
        // Only the first returned entry is used. An empty result makes elementAt throw
        // ArrayIndexOutOfBoundsException.
        return (String) ruleSets.elementAt(0);
    }
    
    public void updateRuleSet(String fsid, String inRulesXml) throws Exception {
        String gatewayId = Engine.getInstance().getGatewayID();
        
        // Validate rules before inserting into DB table
        ByteArrayInputStream is = new ByteArrayInputStream(inRulesXml.getBytes("UTF-8"));
        // A parse failure throws here, before the accessor is created, so invalid rules never
        // reach storage.
        RuleSet inRuleSet = (RuleSet) new RuleSetDeserializer().readObject(is);
        // The re-serialized string, not inRulesXml, is what gets logged and stored.
        String xmlString = new RuleSetSerializer().createXMLString(inRuleSet);
        LOGGER.log(Level.FINEST, "New rule set is {0}", xmlString);

        // Update rules
        ContentRulesetAccessor mRuleSetDBAccessor = new ContentRulesetAccessor("gateway.foundationservice");
        mRuleSetDBAccessor.updateRuleForRuleset(fsid, gatewayId, new Integer(1), xmlString);
    }
    

    // Loads a class by name, reporting a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    /**
     * Assigned by the LOGGER initializer, which runs earlier in textual order. Giving this field
     * an explicit initializer would reset it to that value after LOGGER has already been set up.
     */
    static Class contentRouterManagementServiceClass;
}
