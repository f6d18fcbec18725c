/*
 * Provides the common frame for WS-Security policy steps: it installs the Bouncy Castle JCE
 * provider, loads a configured keystore and reloads it when it changes, and in execute turns the
 * request or response SOAP envelope into a DOM. It hands that DOM to the subclass's
 * performXmlSecurity, then writes the changed DOM back as the envelope. init must run before
 * execute, because it resolves the keystore resource that loadKeyStores checks on every message.
 * The keystore and its timestamp are shared instance state, guarded by a lock on the step. The
 * remaining helpers find and strip wsu Id attributes, tell which WSSE namespace the Security
 * header uses, collect header, body or XPath-selected elements into a caller's list, and check
 * that required parts hold XML Encryption data.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResource;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.Constants;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;
import com.verisign.util.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import oracle.i18n.servlet.Localizer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jaxen.XPath;
import org.jaxen.dom.DOMXPath;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Any step which intends to perform WS-security processing must extend this
 * step. Helper methods required for any xml processing are provided here.
 */
public abstract class SecurityBaseStep extends AbstractStep
{
    // Helper data fields defined
    Localizer I18NM = null;
    
    /**
     * Logger shared by every subclass; its FINEST setting also decides, in the static block,
     * whether the security library's debug output is turned on.
     */
    private static ILogger LOGGER = LogManager.getLogger(SecurityBaseStep.class);
    static final String WILDCARD_ALIAS = "*";
    static final String BODY = "BODY";
    static final String HEADERS = "HEADERS";
    static final String ENVELOPE = "ENVELOPE";
    static final String XPATH = "XPATH";

    protected String mKeyStoreFile;
    protected String mStorePassword;
    protected String mKeyStoreType;
    protected IResource mKeyStoreResource;
    protected long mKeyStoreLastModified;
    protected KeyStore mKeyStore;
    protected String mProviderName;
    /**
     * Each step instance owns one factory and asks it for a fresh Transformer on each execute
     * call, because Transformer objects are not thread-safe and must not be shared across
     * concurrent messages.
     */
    protected TransformerFactory mTransformerFactory = TransformerFactory
            .newInstance();

    /**
     * Every namespace URI in this array is tried in order when looking for a wsu Id attribute, so
     * an element carrying Id in any of them is matched.
     */
    protected static final String[] WSU_URI = Constants.WSU_URI;
    /**
     * Only the entry at index 4 of the shared array counts as the Security header namespace in
     * isOasisNamespace, setLocationsForSoapHeader and setLocationsForXPath.
     */
    protected static final String WSSE_URI = Constants.WSSE_URI[4];

    static 
    {
        // enable debugging log of security module 
        if (LOGGER.isLoggable(Level.FINEST)) 
        {
            // Runs once, when the class is loaded, so a later change to the log level does not
            // switch this output on or off.
            Debug.setLevel(Debug.ALL);
            Debug.setPrintStream(System.out);
        }
    }
    
    /**
     * This is configurable parameter for keystore file
     * 
     * @return keystore file
     */
    public String getKeyStoreFile()
    {
        return mKeyStoreFile;
    }

    /**
     * This is configurable parameter for keystore file
     * 
     * @param fileName -
     *            keystore file
     */
    public void setKeyStoreFile(String fileName)
    {
        mKeyStoreFile = fileName;
    }

    /**
     * This is configurable parameter for password for the keystore
     * 
     * @return password for keystore
     */
    public String getKeyStorePassword()
    {
        return mStorePassword;
    }

    /**
     * This is configurable parameter for password for the keystore
     * 
     * @param password -
     *            password for keystore
     */
    public void setKeyStorePassword(String password)
    {
        mStorePassword = password;
    }

    /**
     * This is configurable parameter for keystore type eg. using BKS
     * 
     * @param ksType -
     *            param for keystore type eg. using PKCS12
     */
    public void setKeyStoreType(String ksType)
    {
        mKeyStoreType = ksType;
    }

    /**
     * This is configurable parameter for keystore type eg. using BKS
     * 
     * @return param for keystore type
     */
    public String getKeyStoreType()
    {
        return mKeyStoreType;
    }

    /**
     * Initializes the security provider and keystorefiles
     * @throws IllegalStateException 
     */
    public void init() throws IllegalStateException
    {
        // The provider is installed before the keystores are loaded, because loadKeyStore asks for
        // a PKCS12 keystore from Bouncy Castle by provider name, and that lookup needs the
        // provider to be registered.
        initSecurityProvider();

        try
        {
            initKeyStores();
        }
        catch (Exception exp)
        {
            LOGGER.log(Level.SEVERE, exp.toString());
            // Any keystore failure, including the missing file name or password checks, reaches
            // the caller as an IllegalStateException that carries only the original exception's
            // text.
            throw new  IllegalStateException(exp.toString());
        }
    }

    protected void initSecurityProvider() throws IllegalStateException
    {
        try
        {
            
            String bcProviderStr = "org.bouncycastle.jce.provider.BouncyCastleProvider";
            
            // Load the provider with the same classloader that loaded the security step itself
            Class bcProviderClazz = ClassUtils.forName(bcProviderStr, true, getClass().getClassLoader());
            // The instance is created reflectively from the step's own class loader so that the
            // registered provider and the step's Bouncy Castle classes come from the same loader.
            Provider bcProvider = (Provider) bcProviderClazz.newInstance();
            // The name is kept whether or not this instance ends up being registered, so
            // subclasses can ask for the provider by name.
            mProviderName = bcProvider.getName();

            // Registration happens only when no provider with this name is present yet, so a
            // second step or a second init call does not add another copy.
            if (Security.getProvider(bcProvider.getName()) == null)
            {
                LOGGER.log(Level.INFO, "Installing  Bouncy Castle JCE provider ...");
                // addProvider appends the provider at the lowest preference, and the returned
                // position is only logged.
                int pos = Security.addProvider(bcProvider);
                LOGGER.log(Level.INFO, "Bouncy Castle JCE provider is installed as provider " + pos);
            }

        }
        catch (Exception exp)
        {
            String err = "Failed to install Bouncy Castle  JCE provider" + exp.getMessage();
            LOGGER.log(Level.SEVERE, err, exp);
            // The reflection or security failure is wrapped, so callers see one exception type
            // whatever went wrong.
            throw new IllegalStateException(err);
        }

    }

    protected void initKeyStores() throws Exception
    {
        // Both file name and password are needed before the resource is resolved; loadKeyStore
        // calls toCharArray on the password, so a null password is refused here rather than
        // failing there.
        if (mKeyStoreFile == null)
        {
            String err = "Keystore filename is not specified";
            LOGGER.log(Level.SEVERE, err);
            throw new IllegalStateException(err);
        }

        if (mStorePassword == null)
        {
            String err = "Keystore password is not specified";
            LOGGER.log(Level.SEVERE, err);
            throw new IllegalStateException(err);
        }

        // The resource is resolved once, here; later reloads in execute reread this same resource
        // object and do not resolve the file name again.
        mKeyStoreResource = getAgentContext().getResourceResolver().getResource(mKeyStoreFile);
        loadKeyStores();
    }

    protected void loadKeyStores() throws Exception
    {
        //
        // Load key store files
        //
        synchronized (this)
        {
            // mKeyStoreLastModified starts at zero, so the first call loads the store unless the
            // resource reports zero; after that, a reload happens only when the timestamp differs,
            // for example after the file is replaced.
            if (mKeyStoreResource.lastModified() != mKeyStoreLastModified)
            {
                // The timestamp is recorded before loading, and both fields change inside the same
                // lock, so concurrent execute calls never load the store twice for one change.
                mKeyStoreLastModified = mKeyStoreResource.lastModified();
                mKeyStore = loadKeyStore(mKeyStoreResource, mStorePassword, mKeyStoreType);
            }
        }
    }
    
    protected KeyStore loadKeyStore(IResource keyStoreResource, String keyStorePassword, String keyStoreType) throws Exception
    {
        KeyStore keyStore = null;
        
        // Only the exact string "PKCS12" selects the Bouncy Castle provider; any other value,
        // including "BKS" or null, yields a keystore of the JVM's default type, and the configured
        // type is then not used.
        if ("PKCS12".equals(keyStoreType))
        {
            keyStore = KeyStore.getInstance(keyStoreType,
                    BouncyCastleProvider.PROVIDER_NAME);
        }
        else
        {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        }
        
        InputStream in = null;
        try
        {
            in = keyStoreResource.getInputStream();
            // Loading checks the store's integrity with the password, so a wrong password surfaces
            // here as a load failure.
            keyStore.load(in, keyStorePassword.toCharArray());
        }
        catch (Exception exp)
        {
            String err = "Failed to read keystore file: " + exp.toString();
            LOGGER.log(Level.SEVERE, err);
            // The cause is flattened into the message text, and a plain Exception is thrown so
            // callers handle every read failure the same way.
            throw new Exception(err);
        }
        finally
        {
            // The stream is closed whether or not loading succeeded; an error while closing is
            // swallowed so it cannot hide the load result or the load failure.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                { // ignore
                }
            }
        }
        
        return keyStore;
    }

    public IResult execute(IMessageContext messageContext) throws Fault
    {
        LOGGER.log(Level.FINER, "Step {0} called", m_name);

        Result result = new Result();
        // The status stays at 1 unless the method reaches its end after the envelope has been
        // stored, where it is set to 0.
        result.setStatus(1);

        MessageContext msgCtxt = (MessageContext) messageContext;

        Transformer transformer = null;

        // load the key store
        // This is really to load key store at runtime and it serializes the
        // loading.
        try
        {
            // Called on every message so that a keystore file replaced at runtime is picked up
            // without restarting the step.
            loadKeyStores();
        }
        catch (Exception exp)
        {
            LOGGER.log(Level.SEVERE, "Failed to read keystore file", exp);
            String globalizedMsg = OracleLocalizer.getInstance().
                getMessage("FAULT_FAILED_TO_READ_KEYSTORE_FILE",
            		messageContext.getUserLocale());

            generateFault(globalizedMsg, "Server", m_name, null);
        }

        String processingStage = msgCtxt.getProcessingStage();
        // The PreRequest and Request stages work on the request envelope; every other stage,
        // response stages included, works on the response envelope. The same flag later chooses
        // where the result is written back.
        boolean processRequest = (("PreRequest".equals(processingStage)) || ("Request"
                .equals(processingStage)));
        
        byte[] envelopeBytes = null;
        Document envelopeDoc = null;
        
        try
        {
            if (processRequest)
            {
                envelopeBytes = msgCtxt.getRequest().getEnvelopeAsBytes(I18NM);
            }
            else
            {
                envelopeBytes = msgCtxt.getResponse().getEnvelopeAsBytes(I18NM);
            }

            // An identity Transformer, made without a stylesheet, parses the bytes into a DOM here
            // and serializes the changed DOM back to bytes later.
            transformer = mTransformerFactory.newTransformer();
            DOMResult domResult = new DOMResult();

            // SOAP envelopes carry no DTD; reject any to avoid external entity resolution
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Namespace awareness is required because the helpers below match elements by
            // namespace URI and local name.
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            XMLReader reader = parserFactory.newSAXParser().getXMLReader();

            // The identity transform feeds SAX events from the raw envelope bytes into an empty
            // DOMResult, which builds a new Document.
            transformer.transform(new SAXSource(reader, new InputSource(new ByteArrayInputStream(
                    envelopeBytes))), domResult);

            // A DOMResult created without a target node holds the Document the transform created.
            envelopeDoc = (Document) domResult.getNode();
        }
        catch (Exception exp)
        {
            LOGGER.log(Level.SEVERE, "Failed to parse SOAP envelope", exp);
            String[] arguments = new String[1];
            arguments[0] = exp.getMessage();

            String globalizedMsg = OracleLocalizer.getInstance().
                getMessage("FAULT_FAILED_TO_PARSE_SOAP_ENVELOPE",
            		arguments, messageContext.getUserLocale());         

            generateFault(globalizedMsg);
        }
        
        boolean secure = false;
        
        try
        {
            // The subclass changes envelopeDoc in place, by signing, encrypting, decrypting or
            // verifying, and its return value reports success.
            secure = performXmlSecurity(messageContext, envelopeDoc);
        }
        catch (Exception exp)
        {
            LOGGER.log(Level.WARNING,"Failure while applying XML Security", exp);
            String[] arguments = new String[1];
            arguments[0] = exp.getMessage();

            String globalizedMsg = OracleLocalizer.getInstance().
                getMessage("FAULT_WS_SECURITY_PROCESS_FAILURE",
            		arguments, messageContext.getUserLocale());      

            generateFault(globalizedMsg);
        }
        
        // A false return without an exception is reported with its own generic message, separate
        // from the exception case above.
        if (!secure)
        {
            LOGGER.log(Level.WARNING,"Failure while applying XML Security");

            String globalizedMsg = OracleLocalizer.getInstance().
                getMessage("FAULT_WS_SECURITY_FAILURE",
            		messageContext.getUserLocale());      

            generateFault(globalizedMsg);
        }

        byte[] modifiedBytes = null;

        try
        {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            // Serializes the Document that performXmlSecurity changed, so any signature or
            // encryption it added becomes part of the outgoing bytes.
            transformer.transform(new DOMSource(envelopeDoc), new StreamResult(
                    outStream));

            modifiedBytes = outStream.toByteArray();

            // The level check keeps the whole envelope from being copied into a String when FINEST
            // logging is off.
            if (LOGGER.isLoggable(Level.FINEST))
            {
                LOGGER.log(Level.FINEST, "Modified String", new String(
                        modifiedBytes));
            }
        }
        catch (Exception exc)
        {
            LOGGER.log(Level.SEVERE,"Could not serialize the document into xml-string", exc);
            String[] arguments = new String[1];
            arguments[0] = exc.getMessage();
            
            String globalizedMsg = OracleLocalizer.getInstance().
                getMessage("FAULT_UNABLE_TO_SERIALIZE_DOCUMENT_INTO_XML",
            		arguments, messageContext.getUserLocale()); 
            
            generateFault(globalizedMsg);
        }

        try
        {
            if (processRequest)
            {
                // The rewritten bytes replace the envelope on the same side they were read from.
                msgCtxt.getRequest().setEnvelope(modifiedBytes);
            }
            else
            {
                msgCtxt.getResponse().setEnvelope(modifiedBytes);
            }
        }
        catch (Exception exp)
        {
            LOGGER.log(Level.SEVERE, "Failed to set SOAP envelope", exp);

            String[] arguments = new String[1];

            arguments[0] = exp.getMessage();

            String globalizedMsg = OracleLocalizer.getInstance().
                getMessage("FAULT_FAILED_TO_SET_SOAP_ENVELOPE",
            		arguments, messageContext.getUserLocale());      

            generateFault(globalizedMsg, "Server", m_name, null);
        }

        // Status 0 marks success and is set only after every earlier stage has run.
        result.setStatus(0);
        return result;
    }

    /**
     * This method implements actual XML processing for the step
     * 
     * @param messageContext -
     *            MessageContext
     * @param envelopeDoc -
     *            Document
     * @return success or failure to indicate whether security processing
     */
    public abstract boolean performXmlSecurity(IMessageContext messageContext, Document envelopeDoc) throws Exception;
    

    /**
     * This is helper method to print a DOM Node
     * @param node node to print
     */
    public void  printNode(Node node)
    {
		// Walks the subtree depth first and logs each node, text and other non-element nodes
		// included, at FINE level.
		String localName =  node.getLocalName();
        String nodeName =  node.getNodeName();
        String nodeValue =  node.getNodeValue();
        int nodeType =  node.getNodeType();
        
        LOGGER.log(Level.FINE, "local name is " + localName);
        LOGGER.log(Level.FINE, "node name is " + nodeName);
        LOGGER.log(Level.FINE, "node value is " + nodeValue);
        LOGGER.log(Level.FINE, "node type is " + nodeType);
        LOGGER.log(Level.FINE, "element is " + node);
		
        NodeList list = node.getChildNodes();
        // iterate through child elements
		for (int i = 0; i < list.getLength(); i++)
		{			
			Node child = list.item(i);
			// Recursion depth equals the depth of the tree below the node passed in.
			printNode(child);			
        }
    }
    
    
    /**
     * This is helper method to remove an attribute id from an element
     * @param elem element to remove attribute from
     * @return true if attribute removal successful
     */
    protected boolean removeSignatureId(Element elem)
    {
        // Searches depth first in document order and removes only the first wsu Id attribute it
        // finds; the search stops there, so other Id attributes in the subtree are left in place.
        LOGGER.log(Level.FINE, "current element is " + elem.getTagName());

        // The element itself is checked before its children, so an Id on the starting element wins
        // over any on its descendants.
        boolean found = checkAndRemoveIdAttribute(elem);

        if (found)
        {
            return true;
        }

        NodeList list = elem.getChildNodes();

        for (int i = 0; i < list.getLength(); i++)
        {
            Node child = list.item(i);

            // Only element children are searched; text and comment nodes cannot carry attributes.
            if (child instanceof Element)
            {
                // A true result from any child ends the search at once, so sibling subtrees after
                // it are not visited.
                boolean done = removeSignatureId((Element) child);

                if (done)
                {
                    return true;
                }
            }
        }

        // False means no element in the subtree had Id in any of the WSU_URI namespaces.
        return false;
    }

    protected boolean checkAndRemoveIdAttribute(Element elem)
    {
        Attr attr = null;
        int index = 0;

        // When a match is found the loop breaks, leaving index on the matching namespace so the
        // removal below uses that same URI.
        for (index = 0; index < WSU_URI.length; index++)
        {
            attr = elem.getAttributeNodeNS(WSU_URI[index], "Id");

            if (attr != null)
            {
                break;
            }
        }

        if (attr != null)
        {
            // Only the Id attribute in the namespace that matched is removed; an unqualified Id
            // attribute is never touched.
            elem.removeAttributeNS(WSU_URI[index], "Id");
            LOGGER
                    .log(Level.FINEST, "Found wsu:id attribute in element");
            
            System.out.println("element found"+ elem);
            
            return true;
        }

        return false;
    }

    public boolean isOasisNamespace(Document envelopeDoc) throws Exception
    {
        // By default we assume the OASIS namespace
        boolean result = true;
        
        // Only the SOAP 1.1 envelope namespace is bound, so a SOAP 1.2 message has no matching
        // header and is treated as the OASIS namespace.
        XPath xpath = new DOMXPath("/soap:Envelope/soap:Header");
        xpath.addNamespace("soap", "http://schemas.xmlsoap.org/soap/envelope/");
        xpath.addNamespace("wsse", WSSE_URI);

        // Read the Soap Header from the message

        Node headerNode = (Node) xpath.selectSingleNode(envelopeDoc);

        // With no header, or no Security header, the result stays true.
        if (headerNode != null)
        {
            NodeList childNodes = headerNode.getChildNodes();
            if (childNodes != null)
            {
                int length = childNodes.getLength();
                for (int i = 0; i < length; i++)
                {
                    Node n = childNodes.item(i);
                    if (n.getNodeType() == Element.ELEMENT_NODE)
                    {
                        // Only the first Security child counts; it is matched by local name alone,
                        // and its namespace decides the result, for example true for the WSSE_URI
                        // namespace and false for any other or none.
                        if (n.getLocalName().equals("Security"))
                        {
                            if ((n.getNamespaceURI() != null)
                                    && n.getNamespaceURI().equals(WSSE_URI))
                            {
                                result = true;
                            }
                            else
                                result = false;
                            break;
                        }

                    }
                }
            }
        }
        
        return result;
    }
    
    
    public void setLocationsForSoapHeader(List nodeList, Document envelopeDoc)throws Exception
    {
        
        // Finds the SOAP 1.1 Header; if there is none, nothing is added to the caller's list.
        XPath xpath = new DOMXPath("/soap:Envelope/soap:Header");
        String nsPrefix = "soap" ;
        String nsURI = "http://schemas.xmlsoap.org/soap/envelope/" ;
        xpath.addNamespace(nsPrefix, nsURI);
        
        LOGGER.log(Level.FINEST, "XPath= " + xpath.toString());
    
        Node headerNode = (Node) xpath.selectSingleNode(envelopeDoc);
    
        if (headerNode != null)
        {
            NodeList childNodes = headerNode.getChildNodes();
    
            if (childNodes != null)
            {
    
                int length = childNodes.getLength();
    
                for (int i = 0; i < length; i++)
                {
                    Node n = childNodes.item(i);
                    
                    if (n.getNodeType() == Element.ELEMENT_NODE)
                    {
						// The wsse:Security header is not added as a whole; its element children
						// are added instead, while every other header element is added as it is.
						if ( n.getLocalName().equals("Security") && (n.getNamespaceURI() != null)
                                && n.getNamespaceURI().equals(WSSE_URI))
						{
						    LOGGER.log(Level.FINEST, "set locations for sub-headers of wsse:Security header");
							setLocationsForSecuritySoapHeader(nodeList, n);
						}
						else 
						{
    						// The list is appended to and never cleared, so elements gathered by
    						// earlier calls stay in it.
    						nodeList.add(n);
						}
                    }
                }
            }
        }
    }
    
    public void setLocationsForSoapBody(List nodeList, Document envelopeDoc)throws Exception
    {
        
        XPath xpath = new DOMXPath("/soap:Envelope/soap:Body");
        String nsPrefix = "soap" ;
        String nsURI = "http://schemas.xmlsoap.org/soap/envelope/" ;
        xpath.addNamespace(nsPrefix, nsURI);
        
        LOGGER.log(Level.FINEST, "XPath= " + xpath.toString());
    
        // The first Body under the envelope is added to the caller's list.
        Node bodyNode = (Node) xpath.selectSingleNode(envelopeDoc);
        
        nodeList.add(bodyNode);
    }

    public void setLocationsForSecuritySoapHeader(List nodeList, Node securityHeaderNode)
    {
        NodeList childNodes = securityHeaderNode.getChildNodes();
        
        if (childNodes != null)
        {

            // Only direct element children of the given node are added, in document order; deeper
            // descendants and text nodes are skipped.
            int length = childNodes.getLength();

            for (int i = 0; i < length; i++)
            {
                Node n = childNodes.item(i);
                
                if (n.getNodeType() == Element.ELEMENT_NODE)
                {
                   nodeList.add(n);
                }
            }
        }
    }
    
    public void setLocationsForXPath(List nodeList, Document envelopeDoc, String xpathExpression, String[] namespaces) throws Exception
    {
        XPath  xpath = new DOMXPath(xpathExpression);
        
        LOGGER.log(Level.FINEST, "XPath= " + xpath.toString());
      
        for (int i = 0; namespaces != null && i < namespaces.length; i++)
        {
            String nsPrefix = namespaces[i].substring(0, namespaces[i].indexOf("="))
                    .trim();
            String nsURI = namespaces[i].substring(namespaces[i].indexOf("=") + 1);
            LOGGER.log(Level.FINEST, "Adding Namespace name" + nsPrefix);
            LOGGER.log(Level.FINEST, "Adding Namespace URI" + nsURI);
            xpath.addNamespace(nsPrefix, nsURI);
        }
        
        // Nodes are evaluated against the whole document, so the expression must be absolute or
        // written relative to the document root.
        List origNodeList = xpath.selectNodes(envelopeDoc) ;
        
        if(origNodeList != null)
        {
            Iterator iter = origNodeList.iterator();
            
            while(iter.hasNext())
            {
                Node n =  (Node) iter.next();
                
                // Only element results are used; attributes, text or other node types the
                // expression selects are dropped.
                if (n.getNodeType() == Element.ELEMENT_NODE)
                {
                    if ( n.getLocalName().equals("Header") && (n.getNamespaceURI() != null)
                            && n.getNamespaceURI().equals("http://schemas.xmlsoap.org/soap/envelope/"))
                    {
                        LOGGER.log(Level.FINEST, "Soap Header needs to be signed or encrypted");
                        // Selecting the Header expands to its child headers, found again from the
                        // document root, and the Security header is expanded to its children.
                        setLocationsForSoapHeader(nodeList, envelopeDoc);
                    }
                    else  if ( n.getLocalName().equals("Security") && (n.getNamespaceURI() != null)
                            && n.getNamespaceURI().equals(WSSE_URI))
                    {
                        LOGGER.log(Level.FINEST, "Security Header needs to be signed or encrypted");
                        setLocationsForSecuritySoapHeader(nodeList, n);
                    } 
                    else if ( n.getLocalName().equals("Envelope") && (n.getNamespaceURI() != null)
                                    && n.getNamespaceURI().equals("http://schemas.xmlsoap.org/soap/envelope/"))
                    {
                       LOGGER.log(Level.FINEST, "Soap Envelope needs to be signed or encrypted");
                       // Selecting the whole Envelope expands to the header children followed by
                       // the Body, so the Envelope element itself is never added.
                       setLocationsForSoapHeader(nodeList, envelopeDoc);
                       setLocationsForSoapBody(nodeList, envelopeDoc); 
                    }
                    else
                    {
                        // Results are added without checking for duplicates, so overlapping
                        // selections can put the same element in the list more than once.
                        nodeList.add(n);
					}
                }
            }
        }        
    }

    /**
     * Tells whether the message holds encrypted data in each part that the step requires: the SOAP
     * Body, and each header other than wsse:Security and wsu:Timestamp. A message with no
     * encrypted data at all is left to the decryption, which reports it.
     */
    protected boolean hasEncryptedContent(Document envelopeDoc, boolean headers, boolean body)
    {
        // If the envelope holds no EncryptedData anywhere, true is returned and the missing
        // encryption is reported by the decryption step instead.
        Element envelope = envelopeDoc.getDocumentElement();
        if (!isEncrypted(envelope))
            return true;
        for (Node part = envelope.getFirstChild(); part != null; part = part.getNextSibling())
        {
            // Only direct children in the envelope's own namespace count as Header or Body; for
            // example, a foreign-namespace element named Body is ignored.
            if (!(part instanceof Element) || !envelope.getNamespaceURI().equals(part.getNamespaceURI()))
                continue;
            // The Body counts as encrypted when it is itself EncryptedData or contains an xmlenc
            // EncryptedData element anywhere below it.
            if (part.getLocalName().equals("Body") && body && !isEncrypted(part))
                return false;
            if (part.getLocalName().equals("Header") && headers)
            {
                for (Node header = part.getFirstChild(); header != null; header = header.getNextSibling())
                {
                    // Header children named Security or Timestamp are skipped by local name in any
                    // namespace; any other header element without EncryptedData makes the result
                    // false.
                    if (header instanceof Element && !header.getLocalName().equals("Security")
                            && !header.getLocalName().equals("Timestamp") && !isEncrypted(header))
                        return false;
                }
            }
        }
        return true;
    }

    private static boolean isEncrypted(Node part)
    {
        // The first test matches the local name in any namespace, while the descendant search
        // needs the xmlenc namespace. The cast is valid because every caller passes only elements.
        return part.getLocalName().equals("EncryptedData")
                || ((Element) part).getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "EncryptedData").getLength() > 0;
    }
}
