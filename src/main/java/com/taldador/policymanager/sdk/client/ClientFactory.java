/*
 * Static factory methods turn an accessor-type string and an endpoint URL into a client object,
 * and only the SOAP constant produces one. Any other value, null included, ends in a
 * ClientException. The three methods that take a Localizer build that message in English when the
 * Localizer is null, and otherwise fill the accessor type into a localized text. getComponentQuery
 * has no Localizer and always uses English text. The RMI, File and Local constants have no branch
 * here, so passing them fails like any unknown type.
 */
package com.taldador.policymanager.sdk.client;

import com.taldador.policymanager.sdk.client.soap.SoapComponentConfigurator;
import com.taldador.policymanager.sdk.client.soap.SoapComponentQuery;
import com.taldador.policymanager.sdk.client.soap.SoapPolicyConfigurator;
import com.taldador.policymanager.sdk.client.soap.SoapPolicyQuery;

import java.text.MessageFormat;

import oracle.i18n.servlet.Localizer;

/**
 * Creates client objects. Currently supports only SOAP based services. The
 * service end point URL is passed in as a constructor parameter.
 * 
 */
public class ClientFactory {

  /**
   * These keys are compared with equals against the caller's string, so matching is case-sensitive
   * and "soap" is rejected.
   */
  public static final String ACCESSOR_RMI   = "RMI";
  public static final String ACCESSOR_SOAP  = "SOAP";
  public static final String ACCESSOR_FILE  = "File";
  public static final String ACCESSOR_LOCAL = "Local";

  public static IComponentConfigurator getComponentConfigurator(String accessorType, String endPointUrl, Localizer localizer) throws ClientException {
    IComponentConfigurator agentConfigurator = null;
    // Calling equals on the constant means a null accessorType does not throw
    // NullPointerException; it just falls into the error branch.
    if (ACCESSOR_SOAP.equals(accessorType)) {
      agentConfigurator = new SoapComponentConfigurator(endPointUrl);
      
    } else {
      // With no Localizer the message is plain English text built by concatenation, so a null
      // Localizer never fails before the intended ClientException.
      if(localizer == null) {
        throw new ClientException("Don't know how to create "
                + "a component configurator client for accessor type : " + accessorType);
      }
      String globalizedMsg = localizer.getMessage("EXPN_DONT_KNOW_TO_CREATE_COMPONENT_CONFIGURATOR_FOR_ACCESSOR_TYPE");
      // MessageFormat treats a single quote as the start of quoted text, so an apostrophe in the
      // localized text would hide {0} and drop the accessor type. Swapping quotes for &apos; first
      // keeps the placeholder live.
      globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;");
      String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, accessorType);
      // Puts the apostrophes back after formatting: "Can't ... {0}" becomes "Can&apos;t ... {0}",
      // is formatted with "RMI", and ends as "Can't ... RMI".
      globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
      throw new ClientException(globalizedCompoundMessage);
    }
    // Only the SOAP branch gets here, so this method never returns null.
    return agentConfigurator;
  }

  /**
   * Takes no Localizer, so its failure message is always the fixed English text.
   */
  public static IComponentQuery getComponentQuery(String accessorType, String endPointUrl) throws ClientException {
    IComponentQuery agentQuery = null;
    if (ACCESSOR_SOAP.equals(accessorType)) {
      agentQuery = new SoapComponentQuery(endPointUrl);
    } else {
      throw new ClientException("Don't know how to create a component query client for accessor type : " + accessorType);
    }
    return agentQuery;
  }

  public static IPolicyQuery getPolicyQuery(String accessorType, String endPointUrl, Localizer localizer) throws ClientException {
    IPolicyQuery policyQuery = null;
    if (ACCESSOR_SOAP.equals(accessorType)) {
      policyQuery = new SoapPolicyQuery(endPointUrl);
    } else {
      if (localizer == null) {
        throw new ClientException("Don't know how to create a policy query client for accessor type : " + accessorType);
      }

      // Uses the same quote escaping as getComponentConfigurator, only with this method's own
      // message key.
      String globalizedMsg = localizer.getMessage("EXPN_DONT_KNOW_TO_CREATE_POLICY_QUERY_CLIENT_FOR_ACCESSORTYPE");
      globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;");
      String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, accessorType);
      globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
      throw new ClientException(globalizedCompoundMessage);
    }
    return policyQuery;
  }

  public static IPolicyConfigurator getPolicyConfigurator(String accessorType, String endPointUrl, Localizer localizer)
      throws ClientException {
    IPolicyConfigurator policyConfigurator = null;
    if (ACCESSOR_SOAP.equals(accessorType)) {
      policyConfigurator = new SoapPolicyConfigurator(endPointUrl);
    } else {
      if (localizer == null) {
        throw new ClientException("Don't know how to create " + "a policy configurator client for accessor type : " + accessorType);
      }

      // Same escape, format and unescape steps, keyed to the policy configurator message.
      String globalizedMsg = localizer.getMessage("MSG_DONT_KNOW_HOW_TO_CREATE_POLICY_CONFIGURATOR_CLIENT");
      globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;");
      String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, accessorType);
      globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
      throw new ClientException(globalizedCompoundMessage);
    }
    return policyConfigurator;
  }

}
