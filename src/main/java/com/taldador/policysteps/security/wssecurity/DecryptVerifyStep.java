/*
 * Decrypts incoming SOAP envelopes and verifies their signatures using two separately configured
 * keystores: one holds the decryption private key and the other holds trusted signer certificates.
 * initKeyStores checks that both store files and passwords are set, resolves them to resources and
 * loads them. loadKeyStores reloads a store only when its resource timestamp changes, and does so
 * under a lock on the step. init checks the aliases and hands everything to a TSIK helper, which
 * handles envelopes outside the OASIS namespace. For OASIS envelopes, performXmlSecurity fetches
 * the private key, builds the trusted certificates from the signer alias and runs decryptVerify.
 * It then records the signer certificate in the message context and strips the body's id.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResource;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.crypto.cert.X509;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DecryptVerifyStep extends SecurityBaseStep
{
  private static ILogger LOGGER = LogManager.getLogger(DecryptVerifyStep.class);

  // property variables
  private String mDecryptKeyStoreFile;
  private String mDecryptStorePassword;
  private String mDecryptKeyAlias;
  private String mDecryptKeyPassword;
  private boolean mEnforceEncryption = true;

  private String mSignerKeyStoreFile;
  private String mSignerStorePassword;
  private String mSignerKeyAlias;
  private boolean mEnforceSigning = true;
  private boolean mRemoveSignatureHeaders = true;
  private String mSignKeyStoreType;
  private String mDecryptKeyStoreType;

  /**
   * These are the resolved keystore resources and the lastModified values seen at their last load.
   * loadKeyStores compares the two to decide whether to reload.
   */
  private IResource mSignerResource;
  private IResource mDecryptResource;
  private long mSignerKeyStoreLastModified;
  private long mDecryptKeyStoreLastModified;
  /**
   * The currently loaded stores. Each is replaced as a whole when its resource changes, and both
   * are null until loadKeyStores first runs.
   */
  private KeyStore mSignerKeyStore;
  private KeyStore mDecryptKeyStore;

  /**
   * Signed-part flags, set through the single SignedContent property. The default is the body
   * only.
   */
  private boolean mSignHeaders = false;
  private boolean mSignBody = true;

  /**
   * Encrypted-part flags, set through the EncryptedContent list. The default is the body only.
   */
  private boolean mEncryptedHeaders = false;
  private boolean mEncryptedBody = true;

  private TSIKDecryptVerifyStep mTSIK = new TSIKDecryptVerifyStep();

  public String getDecryptKeyStoreFile()
  {
    return mDecryptKeyStoreFile;
  }

  public void setDecryptKeyStoreFile(String fileName)
  {
    mDecryptKeyStoreFile = fileName;
  }

  public String getDecryptKeyStorePassword()
  {
    return mDecryptStorePassword;
  }

  public void setDecryptKeyStorePassword(String password)
  {
    mDecryptStorePassword = password;
  }

  public String getDecryptKeyAlias()
  {
    return mDecryptKeyAlias;
  }

  public void setDecryptKeyAlias(String keyAlias)
  {
    mDecryptKeyAlias = keyAlias;
  }

  public String getDecryptKeyPassword()
  {
    return mDecryptKeyPassword;
  }

  public void setDecryptKeyPassword(String keyPassword)
  {
    mDecryptKeyPassword = keyPassword;
  }

  public boolean getEnforceEncryption()
  {
    return mEnforceEncryption;
  }

  public void setEnforceEncryption(boolean enforce)
  {
    mEnforceEncryption = enforce;
  }

  public void setRemoveSignatureHeaders(boolean removeSignatureHeaders)
  {
    mRemoveSignatureHeaders = removeSignatureHeaders;
  }

  public boolean getRemoveSignatureHeaders()
  {
    return mRemoveSignatureHeaders;
  }

  public String getSignerKeyStoreFile()
  {
    return mSignerKeyStoreFile;
  }

  public void setSignerKeyStoreFile(String fileName)
  {
    mSignerKeyStoreFile = fileName;
  }

  public String getSignerKeyStorePassword()
  {
    return mSignerStorePassword;
  }

  public void setSignerKeyStorePassword(String password)
  {
    mSignerStorePassword = password;
  }

  public String getSignerKeyAlias()
  {
    return mSignerKeyAlias;
  }

  public void setSignerKeyAlias(String keyAlias)
  {
    mSignerKeyAlias = keyAlias;
  }

  public boolean getEnforceSigning()
  {
    return mEnforceSigning;
  }

  public void setEnforceSigning(boolean enforce)
  {
    mEnforceSigning = enforce;
  }

  public String getSignerKeyStoreType()
  {
    return mSignKeyStoreType;
  }

  public void setSignerKeyStoreType(String ksType)
  {
    mSignKeyStoreType = ksType;
  }

  public String getDecryptKeyStoreType()
  {
    return mDecryptKeyStoreType;
  }

  public void setDecryptKeyStoreType(String ksType)
  {
    mDecryptKeyStoreType = ksType;
  }

  /**
   * When both flags are set, the result is ENVELOPE, the same name setSignedContent accepts for
   * signing both parts.
   */
  public String getSignedContent()
  {
    if (mSignHeaders && mSignBody)
      return new String("ENVELOPE");
    if (mSignHeaders)
      return new String("HEADERS");
    return new String("BODY");
  }

  /**
   * Accepts exactly one case-insensitive name: HEADERS, BODY, or ENVELOPE (which sets both). A
   * null value keeps the current flags, and any other name throws IllegalArgumentException.
   */
  public void setSignedContent(String signedContent)
  {
    if (signedContent != null)
    {
      mSignBody = mSignHeaders = false;
      if (signedContent.equalsIgnoreCase("HEADERS"))
        mSignHeaders = true;
      else if (signedContent.equalsIgnoreCase("BODY"))
        mSignBody = true;
      else if (signedContent.equalsIgnoreCase("ENVELOPE"))
      {
        mSignBody = true;
        mSignHeaders = true;
      }
      else
        throw new IllegalArgumentException("Illegal SignedContent property value - " + signedContent);
    }
    if (!mSignHeaders && !mSignBody)
      throw new IllegalArgumentException("SignedContent property is not set to a valid value");
  }

  /**
   * Returns a single name, and ENVELOPE when both flags are set. The setter instead takes HEADERS
   * and BODY as separate array entries.
   */
  public String getEncryptedContent()
  {
    if (mEncryptedHeaders && mEncryptedBody)
      return new String("ENVELOPE");
    if (mEncryptedHeaders)
      return new String("HEADERS");
    return new String("BODY");
  }

  /**
   * Each entry must be HEADERS or BODY, in any case. A null array leaves the flags as they are. An
   * empty array clears both flags and is rejected by the final check.
   */
  public void setEncryptedContent(String[] encryptedContent)
  {
    if (encryptedContent != null)
    {
      mEncryptedBody = mEncryptedHeaders = false;
      for (int i = 0; i < encryptedContent.length; i++)
      {
        if (encryptedContent[i].equalsIgnoreCase("HEADERS"))
          mEncryptedHeaders = true;
        else if (encryptedContent[i].equalsIgnoreCase("BODY"))
          mEncryptedBody = true;
        else
          throw new IllegalArgumentException("Illegal EncryptedContent property value - " + encryptedContent[i]);
      }
    }
    if (!mEncryptedHeaders && !mEncryptedBody)
      throw new IllegalArgumentException("EncryptedContent property is not set to a valid value");
  }

  /**
   * The four store settings are checked before anything is resolved, so a missing file name or
   * password fails with IllegalStateException and nothing is loaded. File names are resolved
   * through the agent context's resource resolver and then loaded.
   */
  protected void initKeyStores() throws Exception
  {
    if (mSignerKeyStoreFile == null)
    {
      final String err = "Signer keystore filename is not specified";
      LOGGER.log(Level.SEVERE, err);
      throw new IllegalStateException(err);
    }
    if (mSignerStorePassword == null)
    {
      final String err = "Signer keystore password is not specified";
      LOGGER.log(Level.SEVERE, err);
      throw new IllegalStateException(err);
    }
    if (mDecryptKeyStoreFile == null)
    {
      final String err = "Decrypt keystore filename is not specified";
      LOGGER.log(Level.SEVERE, err);
      throw new IllegalStateException(err);
    }
    if (mDecryptStorePassword == null)
    {
      final String err = "Decrypt keystore password is not specified";
      LOGGER.log(Level.SEVERE, err);
      throw new IllegalStateException(err);
    }
    mSignerResource = getAgentContext().getResourceResolver().getResource(mSignerKeyStoreFile);
    mDecryptResource = getAgentContext().getResourceResolver().getResource(mDecryptKeyStoreFile);

    loadKeyStores();
  }

  /**
   * The timestamp fields start at 0, so the first call loads both stores unless a resource reports
   * 0. Each store reloads independently; for example, changing only the decrypt store file reloads
   * only the decrypt store.
   */
  protected void loadKeyStores() throws Exception
  {
    synchronized (this)   // ensures only one thread is loading the keyStores
    {
      if (mSignerResource.lastModified() != mSignerKeyStoreLastModified)
      {
        mSignerKeyStoreLastModified = mSignerResource.lastModified();
        mSignerKeyStore = loadKeyStore(mSignerResource, mSignerStorePassword, mSignKeyStoreType);
      }
      if (mDecryptResource.lastModified() != mDecryptKeyStoreLastModified)
      {
        mDecryptKeyStoreLastModified = mDecryptResource.lastModified();
        mDecryptKeyStore = loadKeyStore(mDecryptResource, mDecryptStorePassword, mDecryptKeyStoreType);
      }
    }
  }

  @Override
  public void init() throws IllegalStateException
  {
    // Only the aliases and the decrypt key password are checked here. Store files and store
    // passwords are checked in initKeyStores.
    super.init();
    if (mDecryptKeyAlias == null)
    {
      final String err = "Decrypt alias is not specified";
      LOGGER.log(Level.SEVERE, err);
      throw new IllegalStateException(err);
    }
    if (mDecryptKeyPassword == null)
    {
      final String err = "Decrypt key password is not specified";
      LOGGER.log(Level.SEVERE, err);
      throw new IllegalStateException(err);
    }
    if (mSignerKeyAlias == null)
    {
      final String err = "Signer alias is not specified";
      LOGGER.log(Level.SEVERE, err);
      throw new IllegalStateException(err);
    }

    // The helper receives the keystore references held at this moment. These are null unless
    // loadKeyStores has already run.
    mTSIK.init(mDecryptKeyAlias, mDecryptKeyPassword, mEnforceEncryption,
        mSignerKeyAlias, mEnforceSigning, mRemoveSignatureHeaders,
        mDecryptKeyStore, mSignerKeyStore);
    // The helper gets the signed parts in string form; for example, both flags set are passed as
    // ENVELOPE.
    mTSIK.setSignedContent(getSignedContent());
  }

  public boolean performXmlSecurity(com.taldador.policysteps.sdk.IMessageContext messageContext, Document envelopeDoc) throws Exception
  {
    PrivateKey decryptPrivateKey;
    X509Certificate signCert = null; // Signer certificate that was used to verify the signature
    X509 oracleSignCert;
    // Collects the certificates for TrustedCAPolicy; the signer-alias branch below fills it.
    Vector trustedCerts = new Vector();

    // Encryption is checked before the namespace branch, so envelopes handed to the helper are
    // subject to it too.
    if (mEnforceEncryption && !hasEncryptedContent(envelopeDoc, mEncryptedHeaders, mEncryptedBody))
      throw new Exception(OracleLocalizer.getInstance().getMessage("FAULT_MESSAGE_NOT_ENCRYPTED", null, messageContext.getUserLocale()));
    if (!isOasisNamespace(envelopeDoc))
      return mTSIK.performXmlSecurity(messageContext, envelopeDoc);

    //---------------- Decrypt/Verify ---------------------

    // get decrypt key
    decryptPrivateKey = (PrivateKey) mDecryptKeyStore.getKey(mDecryptKeyAlias, mDecryptKeyPassword.toCharArray());
    // getKey returns null when the alias is missing or does not name a key entry. That case
    // becomes a localized fault naming the alias.
    if (decryptPrivateKey == null)
    {
      final String err = "Key entry doesn't exist for alias - " + mDecryptKeyAlias;
      LOGGER.log(Level.SEVERE, err);
      final String[] arguments = {mDecryptKeyAlias};
      final String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_KEY_ENTRY_NOT_FOUND", arguments, messageContext.getUserLocale());
      throw new Exception(globalizedMsg);
    }

    // enforce signer cert exists, regardless of value of mEnforceSigning
    Certificate certificate = null;
    // An alias of * trusts every certificate in the signer store, skipping aliases that hold no
    // certificate. signCert stays null in that case, so no single signer is passed to
    // decryptVerify or saved in the message context.
    if (mSignerKeyAlias.equals("*"))
    {
      for (final Enumeration e = mSignerKeyStore.aliases(); e.hasMoreElements(); )
      {
        certificate = mSignerKeyStore.getCertificate((String) e.nextElement());
        if (certificate == null)
        {
          continue;
        }
        // Each certificate is re-encoded into the X509 type that TrustedCAPolicy takes.
        trustedCerts.add(new X509(certificate.getEncoded()));
      }
    }
    else
    {
      // A named alias must exist and hold an X.509 certificate. If either condition fails, the
      // step throws a localized fault carrying the alias, plus the certificate type for the second
      // failure.
      certificate = mSignerKeyStore.getCertificate(mSignerKeyAlias);
      if (certificate == null)
      {
        final String err = "Trusted certificate not found for alias - " + mSignerKeyAlias;
        LOGGER.log(Level.SEVERE, err);
        final String[] arguments = {mSignerKeyAlias};
        final String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_TRUSTED_CERTIFICATE_NOT_FOUND", arguments, messageContext.getUserLocale());
        throw new Exception(globalizedMsg);
      }
      if (!X509Certificate.class.isAssignableFrom(certificate.getClass()))
      {
        final String err = "Certificate for alias - " + mSignerKeyAlias + " is of unsupported type (" + certificate.getType() + ")";
        LOGGER.log(Level.SEVERE, err);
        final String[] arguments = {mSignerKeyAlias, certificate.getType()};
        final String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_CERTIFICATE_TYPE_NOT_SUPPORTED", arguments, messageContext.getUserLocale());
        throw new Exception(globalizedMsg);
      }
      signCert = (X509Certificate) certificate;
      oracleSignCert = new X509(signCert.getEncoded());
      trustedCerts.add(oracleSignCert);

      // add the certificate chain to the trusted list
      final Certificate[] certs = mSignerKeyStore.getCertificateChain(mSignerKeyAlias);
      // getCertificateChain returns null for an entry with no chain, such as a trusted-certificate
      // entry. In that case only the certificate added above is trusted.
      if (certs != null)
      {
        for (int i = 0; i < certs.length; i++)
        {
          trustedCerts.add(new X509(certs[i].getEncoded()));
        }
      }
    }
    // The policy is built from every certificate gathered above, whichever alias branch ran.
    final TrustedCAPolicy trustedCAPolicy = new TrustedCAPolicy(trustedCerts, false, true);

    final OSDTWSSecurity wssecurity = new OSDTWSSecurity(messageContext);
    // decryptVerify receives the signer store, the trust policy, the decryption key, the single
    // signer certificate (null for *), the two enforce flags and the header-removal setting.
    wssecurity.decryptVerify(envelopeDoc, mSignerKeyStore, trustedCAPolicy, decryptPrivateKey, signCert,
        mEnforceEncryption, mEnforceSigning, mRemoveSignatureHeaders, true, true);
    // Only a run with a named alias records the signer certificate. The cast requires the runtime
    // context to be the pipeline's MessageContext.
    if (signCert != null)
    {
      final MessageContext msgCtxt = (MessageContext) messageContext;
      msgCtxt.getIncomingCreds().setSignCert(signCert);
      LOGGER.log(Level.FINE, "Signer certificate is saved in message context");
    }

    // removing SOAP body wsu:Id
    final Element body = (Element) envelopeDoc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
    removeSignatureId(body);

    return true;
  }
}
