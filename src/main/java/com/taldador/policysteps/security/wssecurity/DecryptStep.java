/*
 * Decrypts incoming SOAP envelopes with a private key taken from the keystore field mKeyStore,
 * which this class does not declare. Setters configure the key alias, its password, whether
 * encryption is mandatory, and which parts (headers, body) must carry encrypted content. init
 * checks the alias and password and hands them, with the keystore, to a TSIK helper.
 * performXmlSecurity first enforces the encryption requirement. It then passes envelopes outside
 * the OASIS namespace to that helper and decrypts the rest through OSDTWSSecurity.
 */
package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.sdk.IMessageContext;

import java.security.PrivateKey;

import org.w3c.dom.Document;

public class DecryptStep extends SecurityBaseStep
{
  private static ILogger LOGGER = LogManager.getLogger(DecryptStep.class);

  // property variables
  private String mDecryptKeyAlias;
  private String mDecryptKeyPassword;
  /**
   * When true, a message with no encrypted content in the configured parts is rejected before any
   * decryption is attempted.
   */
  private boolean mEnforceEncryption = true;

  /**
   * Parts that must carry encrypted content. The default is the body only.
   */
  private boolean mEncryptedHeaders = false;
  private boolean mEncryptedBody = true;

  private TSIKDecryptStep mTSIK = new TSIKDecryptStep();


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

  /**
   * Maps the two flags back to names that setEncryptedContent accepts; for example, both flags set
   * gives {HEADERS, BODY}.
   */
  public String[] getEncryptedContent()
  {
    if (mEncryptedHeaders && mEncryptedBody)
      return new String[]{"HEADERS", "BODY"};
    if (mEncryptedHeaders)
      return new String[]{"HEADERS"};
    return new String[]{"BODY"};
  }

  /**
   * Names are matched case-insensitively, duplicates do no harm, and any other name throws. A null
   * array keeps the current flags. An empty array clears both flags and so fails the check at the
   * end.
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

  @Override
  public void init() throws IllegalStateException
  {
    super.init();
    // The superclass init runs first. Both values must be set, and the checked values plus the
    // keystore are then passed to the helper that serves non-OASIS envelopes.
    if (mDecryptKeyAlias == null)
    {
      final String err = "Decrypt alias is not specified";
      LOGGER.log(Level.SEVERE, err);
      throw new IllegalStateException(err);
    }
    if (mDecryptKeyPassword == null)
    {
      final String err = "Decrypt key password alias is not specified";
      LOGGER.log(Level.SEVERE, err);
      throw new IllegalStateException(err);
    }

    mTSIK.init(mDecryptKeyAlias, mDecryptKeyPassword, mEnforceEncryption, mKeyStore);
  }

  public boolean performXmlSecurity(com.taldador.policysteps.sdk.IMessageContext messageContext, Document envelopeDoc) throws Exception
  {
    PrivateKey decryptPrivateKey;

    // This check runs ahead of the namespace branch, so it applies to both decryption paths.
    if (mEnforceEncryption && !hasEncryptedContent(envelopeDoc, mEncryptedHeaders, mEncryptedBody))
      throw new Exception(OracleLocalizer.getInstance().getMessage("FAULT_MESSAGE_NOT_ENCRYPTED", null, messageContext.getUserLocale()));
    if (!isOasisNamespace(envelopeDoc))
      return mTSIK.performXmlSecurity(messageContext, envelopeDoc);

    // get decrypt key
    decryptPrivateKey = (PrivateKey) mKeyStore.getKey(mDecryptKeyAlias, mDecryptKeyPassword.toCharArray());
    // KeyStore.getKey returns null when the alias is absent or names no key entry. That case
    // becomes a localized fault that carries the alias.
    if (decryptPrivateKey == null)
    {
      final String err = "Key entry doesn't exist for alias - " + mDecryptKeyAlias;
      LOGGER.log(Level.SEVERE, err);
      final String[] arguments = {mDecryptKeyAlias};
      final String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_KEY_ENTRY_NOT_FOUND", arguments, messageContext.getUserLocale());
      throw new Exception(globalizedMsg);
    }
    final OSDTWSSecurity wssecurity = new OSDTWSSecurity(messageContext);
    // Only the private key and the enforce-encryption flag come from this step; the keystore,
    // trust-policy and certificate arguments are passed as null.
    wssecurity.decryptVerify(envelopeDoc, null, null, decryptPrivateKey, null, mEnforceEncryption, false, true, true, false);
    return true;
  }
}
