package com.taldador.gateway.crouter.rules.engine;

import com.taldador.gateway.crouter.rules.exception.InvalidRuleException;
import com.taldador.gateway.crouter.rules.language.RuleSet;
import com.taldador.gateway.crouter.rules.language.serialize.DeserializeException;
import com.taldador.gateway.crouter.rules.language.serialize.RuleSetDeserializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Document : RuleEngine
 */

public class RuleEngine
{
    // Singleton Object
    private static RuleEngine mInstance = null;
    
    /**
     * Private, so instances come only from getInstance.
     */
    private RuleEngine()
    {
    }
    
    /**
     * Get the handle of the singleton object of RuleEngine
     * 
     * @return Handle of RuleEngine
     */
    public static synchronized RuleEngine getInstance()
    {
        // Synchronization keeps concurrent first calls from creating more than one instance.
        if (mInstance == null)
            mInstance = new RuleEngine();
        return mInstance;
    }
    
    
    /**
     * Create RuleSetExecutor based on given rules represented in XML format
     * 
     * @param rulesXml
     *            Rules in XML format based on Rule Language
     * @return Instance of RuleSetExecutor
     * @throws DeserializeException
     * @throws InvalidRuleException
     * @throws IOException
     */
    public RuleSetExecutor createRuleSetExecutor(String rulesXml) throws DeserializeException, IOException, InvalidRuleException {
        // Convert XML to RuleSet object model
        ByteArrayInputStream rulesStream = new ByteArrayInputStream(rulesXml.getBytes("UTF-8"));
        // The rules string is passed on as UTF-8 bytes.
        return createRuleSetExecutor(rulesStream);
    }

    /**
     * Create RuleSetExecutor based on given rules represented in XML stream format
     * 
     * @param rulesStream
     *            Rules in XML stream based on Rule Language
     * @return Instance of RuleSetExecutor
     * @throws IOException
     * @throws DeserializeException
     * @throws InvalidRuleException
     */
    public RuleSetExecutor createRuleSetExecutor(InputStream rulesStream) throws DeserializeException, IOException, InvalidRuleException {
        // Convert XML stream to RuleSet object model
        RuleSetDeserializer deserializer = new RuleSetDeserializer();
        // Each call parses the stream anew and builds a fresh executor. The stream is not closed
        // here, so the caller still owns it.
        RuleSet ruleSet = (RuleSet) deserializer.readObject(rulesStream);
        RuleSetExecutor ruleSetExecutor = new RuleSetExecutor(ruleSet);
        return ruleSetExecutor;
    }
}
