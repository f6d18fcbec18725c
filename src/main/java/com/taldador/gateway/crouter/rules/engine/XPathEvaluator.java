/*
 * Evaluates a batch of XPath expressions against one XML document and returns a map from
 * expression text to a string value or null. Callers register expressions with addXpath, each with
 * its own namespace map. evaluate then copies the source into a DOM once through an identity
 * Transformer and runs every registered expression on that DOM. Registrations persist across
 * evaluate calls until clearXPaths, so one instance can be reused for several documents. Prefixes
 * are resolved by an inner resolver that reads the namespace map stored for the expression being
 * evaluated.
 */
package com.taldador.gateway.crouter.rules.engine;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.crouter.rules.exception.RuleExecutionException;
import com.taldador.gateway.crouter.rules.exception.RuleInitializationExcepiton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;

import org.apache.xpath.XPathAPI;
import org.apache.xpath.axes.NodeSequence;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XPathEvaluator
{    
    /**
     * Keeps registration order and duplicates, so the same XPath may be evaluated more than once.
     */
    private ArrayList mXPathList = new ArrayList();
    /**
     * Keyed by XPath text, so registering the same XPath again replaces its namespace map.
     */
    private HashMap mXPathNSMap = new HashMap();
    /**
     * An identity transformer with no stylesheet, shared by every evaluate call on this instance.
     */
    private Transformer mTransformer;
    private static ILogger LOGGER = LogManager.getLogger(loadClass("com.taldador.gateway.crouter.rules.engine.XPathEvaluator"));
    
    public XPathEvaluator() throws RuleInitializationExcepiton
    {
        super();
        
        try {
            TransformerFactory factory = TransformerFactory.newInstance();
            try {
                // keep incoming messages from pulling in external DTDs and entities
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                // If the first setAttribute is rejected, this second one is skipped as well,
                // because both sit in one try.
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            } catch (IllegalArgumentException unsupported) {
                // older processors don't know these attributes
            }
            mTransformer = factory.newTransformer();
        } catch (TransformerConfigurationException trf_exp) {
            throw new RuleInitializationExcepiton("Failed to create transformer instance", trf_exp);
        }
    }

    public void addXpath(String xpath, Map nsMap)
    {
        mXPathList.add(xpath);
        // With a null map nothing is stored, so prefix lookups for this XPath find no map.
        if (nsMap != null)
            mXPathNSMap.put(xpath, nsMap);
    }

    public void clearXPaths()
    {
    	mXPathList.clear();
    	mXPathNSMap.clear();
    }
    
    public Map evaluate(Source xmlSource) throws RuleExecutionException
    {   	
        HashMap valueMap = new HashMap();
        
        // A null source skips parsing, and every registered XPath maps to null.
        if (xmlSource == null) {
            for (int count = 0; count < mXPathList.size(); count++)
                valueMap.put(mXPathList.get(count), null);
        } else {
            try {
                DOMResult domResult = new DOMResult();
                
                mTransformer.transform(xmlSource, domResult);
                
                new XPathAPI();
                
                Element docElement = ((Document)domResult.getNode()).getDocumentElement();
                
                for (int count = 0; count < mXPathList.size(); count++) {
                    String xpath = (String) mXPathList.get(count);
                    
                    // A new resolver is made per expression so that it reads this XPath's own
                    // namespace map.
                    XObject xObject =  XPathAPI.eval(docElement, xpath, new PrefixResolver(xpath));
                    String value;
                    int valueType = xObject.getType();
                    switch(valueType) {
                        // For a node-set, str() gives the string value of the first node. An empty
                        // node-set becomes null rather than an empty string.
                        case XObject.CLASS_NODESET:
                            value = xObject.str();
                            NodeSequence ns = (NodeSequence) xObject;
                            int numberOfNodes = ns.getLength();
                            if (numberOfNodes <= 0)
                                value = null;						
                            break;
                        case XObject.CLASS_NULL:
                            value = null;
                            break;
                        case XObject.CLASS_STRING:
                            value = xObject.str();
                            break;
                        // Number and boolean results are rejected here. For example, "count(//a)"
                        // yields a number and throws, and that error is then wrapped by the catch
                        // below.
                        default:
                            throw new RuleExecutionException(new StringBuffer("Unsupported XPath expression - ").append(xpath).toString());
                    }

                    if (LOGGER.isLoggable(Level.FINER))
                        LOGGER.log(Level.FINER, "XPath \"{0}\" value evaluated to \"{1}\"", new Object[] {xpath, value});

                    valueMap.put(xpath, value);
                }
            } catch (Exception exp) {
                throw new RuleExecutionException("Failed to evaluate bind variables", exp);
            }
        }
        return valueMap;
    }
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(java.lang.ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
    
    /**
     * Resolves prefixes only through the namespace map registered for one XPath string. The
     * context-node lookup and the base identifier both return null.
     */
    private class PrefixResolver implements org.apache.xml.utils.PrefixResolver {

        private String mXPath;
        
        public PrefixResolver(String xpath)
        {
            mXPath = xpath;
        }
        
        public String getBaseIdentifier()
        {
            return null;
        }
        
        public String getNamespaceForPrefix(String prefix)
        {
            // This is read from the outer instance at lookup time, so it reflects the maps
            // registered when evaluate runs.
            Map nsMap = (Map) mXPathNSMap.get(mXPath);
            return (String) nsMap.get(prefix);
        }

        public String getNamespaceForPrefix(String prefix, Node context)
        {
            return null;
        }

        public boolean handlesNullPrefixes()
        {
            return false;
        }
    }
}
