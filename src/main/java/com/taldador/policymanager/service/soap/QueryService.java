package com.taldador.policymanager.service.soap;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.agent.serialize.SerializerFactory;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.VersionInfoSerializer;
import com.taldador.policymanager.sdk.policy.ComponentPropertyDefinitions;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.StepTemplate;
import com.taldador.policymanager.service.agent.ComponentQuery;
import com.taldador.policymanager.service.policy.PolicyQuery;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * This class contains all methods for querying the Policy Manager Services.
 */
public class QueryService {

  /**
   * A single logger is shared by every request handled by this class.
   */
  private static ILogger LOGGER = LogManager.getLogger(QueryService.class);


  /**
   * Returns a List of all Component Info (in XML) for all installed Components.
   */
  public String[] getComponentList()
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getComponentList()");

    try {
      // get the component info values & return to caller
      ComponentQuery cQuery = new ComponentQuery();
      List componentList = cQuery.getComponentList();

      // The array is sized from the list, so an empty component list yields a zero-length array,
      // never null. Each index is filled exactly once by the loop below.
      String[] componentStrList = new String[componentList.size()];

      int index = 0;
      Serializer serializer = SerializerFactory
          .getComponentSerializerAs(Serializer.XML_SERIALIZER);
      java.io.ByteArrayOutputStream outStream = new java.io.ByteArrayOutputStream();

      Iterator itr = componentList.iterator();
      while (itr.hasNext()) {
        serializer.writeObject(itr.next(), outStream);
        // The bytes are decoded as UTF-8. This matches the serializer's output only if it writes
        // UTF-8.
        componentStrList[index++] = outStream.toString("UTF-8");
        // The stream is reused for every element, so it must be reset after each toString. Without
        // the reset, element n would hold the XML of elements 0..n joined together. The toString
        // call must stay before the reset, or the slot would get an empty string.
        outStream.reset();
      }

      return componentStrList;

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      // This catches every Throwable, Errors and runtime exceptions included, so nothing else
      // leaves this method. Order matters: ServerException must be caught first, or its type would
      // be lost by wrapping it again.
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns a List of all Component Info (in XML) for the specified Type of Component.
   */
  public String[] getComponentList(java.lang.String componentType)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getComponentList(componentType)");

    try {
      // get the component info values & return to caller
      ComponentQuery cQuery = new ComponentQuery();
      List componentList = cQuery
          .getComponentList(Component.getType(componentType));

      // An empty list for this type gives a zero-length array.
      String[] componentStrList = new String[componentList.size()];

      int index = 0;
      Serializer serializer = SerializerFactory
          .getComponentSerializerAs(Serializer.XML_SERIALIZER);
      java.io.ByteArrayOutputStream outStream = new java.io.ByteArrayOutputStream();

      Iterator itr = componentList.iterator();
      while (itr.hasNext()) {
        serializer.writeObject(itr.next(), outStream);
        componentStrList[index++] = outStream.toString("UTF-8");
        // Reset after each copy so the next component's XML does not get appended to this one's.
        // The copy must be taken before the reset.
        outStream.reset();
      }

      return componentStrList;

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns the requested Component Info (in XML).
   */
  public java.lang.String getComponentDetails(java.lang.String componentId)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getComponentDetails(componentId)");

    try {
      // get the component details & return to caller
      ComponentQuery cQuery = new ComponentQuery();
      Component component = cQuery.getComponentDetails(componentId);

      // return empty string if no component returned
      if (component == null) {
        // A missing component gives "" instead of an error, so callers must test for the empty
        // string rather than catch an exception.
        return "";
      }

      Serializer serializer = SerializerFactory
          .getComponentSerializerAs(Serializer.XML_SERIALIZER);
      // Declared as OutputStream but created as a ByteArrayOutputStream, which is why the cast on
      // return is needed to read the bytes back as UTF-8 text.
      java.io.OutputStream outStream = new java.io.ByteArrayOutputStream();

      serializer.writeObject(component, outStream);

      return ((java.io.ByteArrayOutputStream) outStream).toString("UTF-8");

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns the requested PolicySet (in XML) at the latest version.
   */
  public java.lang.String getPolicySet(java.lang.String policySetId)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getPolicySet(policySetId)");

    try {
      // check for valid policy set id
      Long longId = null;
      try {
        // Long parsing accepts a leading sign and leading zeros, so "+007" and "7" select the same
        // PolicySet. A null id or a value beyond the long range, such as "9223372036854775808",
        // raises NumberFormatException. That is reported as type 110 "Invalid PolicySet ID" rather
        // than reaching the general catch.
        longId = new Long(policySetId);
      } catch (NumberFormatException nfExp) {
        throw new ServerException(110,
            "Invalid PolicySet ID", nfExp);
      }

      // get the policy set & return to the caller
      PolicyQuery pQuery = new PolicyQuery();
      PolicySet policySet = pQuery.getPolicySet(longId);

      // return empty string if no policyset returned
      if (policySet == null) {
        // A missing PolicySet returns "", while an unparsable id raises an error. The caller can
        // therefore tell "not found" from "bad id".
        return "";
      }

      Serializer
          serializer =
          com.taldador.policymanager.sdk.policy.serialize.SerializerFactory
              .getPolicySetSerializerAs(Serializer.XML_SERIALIZER);
      java.io.OutputStream outStream = new java.io.ByteArrayOutputStream();

      serializer.writeObject(policySet, outStream);

      String
          sReturn =
          ((java.io.ByteArrayOutputStream) outStream).toString("UTF-8");
      return sReturn;

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns the requested PolicySet (in XML) at the requested version.
   */
  public java.lang.String getPolicySet(java.lang.String policySetId,
                                       java.lang.String version)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getPolicySet(policySetId, version)");

    try {
      // check for valid policy set id
      Long longId = null;
      try {
        longId = new Long(policySetId);
      } catch (NumberFormatException nfExp) {
        throw new ServerException(110,
            "Invalid PolicySet ID", nfExp);
      }

      // check for valid policy set version
      Float floatVersion = null;
      try {
        // Float parsing is lenient: "2", "2.0" and "2.0f" all give the same value, and "1.10"
        // equals "1.1". Callers therefore cannot tell those versions apart. The text is also
        // rounded to float precision before the lookup.
        floatVersion = new Float(version);
      } catch (NumberFormatException nfExp) {
        throw new ServerException(110,
            "Invalid PolicySet Version", nfExp);
      }

      // get the policy set & return to the caller
      PolicyQuery pQuery = new PolicyQuery();
      PolicySet policySet = pQuery.getPolicySet(longId, floatVersion);

      // return empty string if no policyset returned
      if (policySet == null) {
        // "" means no PolicySet exists with this id at this exact float version.
        return "";
      }

      Serializer serializer = com.taldador.policymanager.sdk.policy.serialize.SerializerFactory
          .getPolicySetSerializerAs(Serializer.XML_SERIALIZER);
      java.io.OutputStream outStream = new java.io.ByteArrayOutputStream();

      serializer.writeObject(policySet, outStream);

      return ((java.io.ByteArrayOutputStream) outStream).toString("UTF-8");

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns the default PolicySet (in XML) for the given component type information.
   */
  public java.lang.String getDefaultPolicySet(java.lang.String componentType, java.lang.String componentVersion,
                                              java.lang.String containerType)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getDefaultPolicySet(type info)");

    try {

      // get the policy set & return to the caller
      PolicyQuery pQuery = new PolicyQuery();
      PolicySet
          policySet =
          pQuery
              .getDefaultPolicySet(Component.getType(componentType), componentVersion, containerType);

      // return empty string if no policyset returned
      if (policySet == null) {
        // "" means no default PolicySet matches this type, version and container combination.
        return "";
      }

      Serializer serializer = com.taldador.policymanager.sdk.policy.serialize.SerializerFactory
          .getPolicySetSerializerAs(Serializer.XML_SERIALIZER);
      java.io.OutputStream outStream = new java.io.ByteArrayOutputStream();

      serializer.writeObject(policySet, outStream);

      return ((java.io.ByteArrayOutputStream) outStream).toString("UTF-8");

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns a List of Group Level Step Templates for the given component type information.
   */
  public String[] getGroupStepTemplateList(java.lang.String componentType, java.lang.String componentVersion,
                                           java.lang.String containerType)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getGroupStepTemplateList(type info)");

    try {
      // get the group step templates & return to caller
      PolicyQuery pQuery = new PolicyQuery();
      List templateList = pQuery
          .getGroupStepTemplateList(Component.getType(componentType), componentVersion, containerType);

      // The array is the same length as the list, and index i keeps the list order.
      String[] templateXmls = new String[templateList.size()];

      Serializer serializer =
          com.taldador.policymanager.sdk.policy.serialize.SerializerFactory.getStepTemplateSerializerAs(
              211);
      java.io.ByteArrayOutputStream outStream = new java.io.ByteArrayOutputStream();

      for(int i = 0; i < templateList.size(); i++) {
        serializer.writeObject(templateList.get(i), outStream);
        templateXmls[i] = outStream.toString("UTF-8");
        // Reset so that templateXmls[i] holds only template i and not the XML of all earlier
        // templates too.
        outStream.reset();
      }

      return templateXmls;

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns a List of all Component Step Template Infos.
   */
  public String[] getComponentStepTemplateList(java.lang.String componentId)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getComponentStepTemplateList(componentId)");

    try {
      // get the component step templates & return to caller
      PolicyQuery pQuery = new PolicyQuery();
      List templateList = pQuery.getComponentStepTemplateList(componentId);

      String[] templateXmls = new String[templateList.size()];

      Serializer serializer =
          com.taldador.policymanager.sdk.policy.serialize.SerializerFactory.getStepTemplateSerializerAs(
              211);
      java.io.ByteArrayOutputStream outStream = new java.io.ByteArrayOutputStream();

      for(int i = 0; i < templateList.size(); i++) {
        serializer.writeObject(templateList.get(i), outStream);
        templateXmls[i] = outStream.toString("UTF-8");
        // Same reuse rule as above: copy first, then reset, or each entry accumulates its
        // predecessors.
        outStream.reset();
      }

      return templateXmls;

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns the StepTemplate (in XML) for the given step template id.
   * @param stepTemplateId - this is the id of the step template
   * @param componentId - this is the id of the component
   */
  public java.lang.String getStepTemplate(java.lang.String stepTemplateId,
                                          java.lang.String componentId)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getStepTemplate()");

    try {
      // get the step template & return to the caller
      PolicyQuery pQuery = new PolicyQuery();
      StepTemplate stepTemplate =
          pQuery.getStepTemplate(stepTemplateId, componentId);

      // return empty string if no steptemplate returned
      if (stepTemplate == null) {
        // "" means no step template matched the id and component pair.
        return "";
      }

      Serializer serializer =
          com.taldador.policymanager.sdk.policy.serialize.SerializerFactory.getStepTemplateSerializerAs(
              211);
      java.io.OutputStream outStream = new java.io.ByteArrayOutputStream();

      serializer.writeObject(stepTemplate, outStream);

      return ((java.io.ByteArrayOutputStream) outStream).toString("UTF-8");

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns the Group StepTemplate for the given step template id & component type information.
   * @param stepTemplateId - this is the id of the group step template
   * @param componentType - this is the component type
   * @param componentVersion - this is the component type version
   * @param containerType - this is the container type
   */
  public java.lang.String getGroupStepTemplate(
      java.lang.String stepTemplateId,
      java.lang.String componentType,
      java.lang.String componentVersion,
      java.lang.String containerType)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getGroupStepTemplate()");

    try {
      // get the step template & return to the caller
      PolicyQuery pQuery = new PolicyQuery();
      StepTemplate stepTemplate =
          pQuery.getGroupStepTemplate(
              stepTemplateId, Component.getType(componentType),
              componentVersion, containerType);

      // return empty string if no steptemplate returned
      if (stepTemplate == null) {
        // "" means no group step template matched the id and type information.
        return "";
      }

      Serializer serializer =
          com.taldador.policymanager.sdk.policy.serialize.SerializerFactory.getStepTemplateSerializerAs(
              211);
      java.io.OutputStream outStream = new java.io.ByteArrayOutputStream();

      serializer.writeObject(stepTemplate, outStream);

      return ((java.io.ByteArrayOutputStream) outStream).toString("UTF-8");

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns a List of the PipelineTemplate infos (in XML format) for the given
   * componenttype info.
   */
  public String[] getPipelineTemplateList(java.lang.String componentType, java.lang.String componentVersion,
                                          java.lang.String containerType)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getPipelineTemplateList(type info)");

    try {
      // get the pipeline templates & return to caller
      PolicyQuery pQuery = new PolicyQuery();
      List templateList = pQuery
          .getPipelineTemplateList(Component.getType(componentType), componentVersion, containerType);

      String[] templateXmls = new String[templateList.size()];

      Serializer serializer = com.taldador.policymanager.sdk.policy.serialize.SerializerFactory
          .getPipelineSerializerAs(Serializer.XML_SERIALIZER);
      java.io.ByteArrayOutputStream outStream = new java.io.ByteArrayOutputStream();

      for(int i = 0; i < templateList.size(); i++) {
        serializer.writeObject(templateList.get(i), outStream);
        templateXmls[i] = outStream.toString("UTF-8");
        // Copy first, then reset. Each pipeline template string must contain only its own XML.
        outStream.reset();
      }

      return templateXmls;

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns the PipelineTemplate (in XML format) for the given pipelinetemplate id.
   */
  public java.lang.String getPipelineTemplate(java.lang.String pipelineTemplateId)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getPipelineTemplate(templateId)");

    try {
      // check for valid pipeline template id
      Long longId = null;
      try {
        longId = new Long(pipelineTemplateId);
      } catch (NumberFormatException nfExp) {
        throw new ServerException(110,
            "Invalid PipelineTemplate ID", nfExp);
      }

      // get the pipelinetemplate & return to the caller
      PolicyQuery pQuery = new PolicyQuery();
      Pipeline pipelineTemplate = pQuery.getPipelineTemplate(longId);

      // return empty string if no pipeline returned
      if (pipelineTemplate == null) {
        // "" means no pipeline template exists with this id.
        return "";
      }

      Serializer serializer = com.taldador.policymanager.sdk.policy.serialize.SerializerFactory
          .getPipelineSerializerAs(Serializer.XML_SERIALIZER);
      java.io.OutputStream outStream = new java.io.ByteArrayOutputStream();

      serializer.writeObject(pipelineTemplate, outStream);

      return ((java.io.ByteArrayOutputStream) outStream).toString("UTF-8");

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * Returns a List containing the PolicySet (version info) for every PolicySet
   * with the given policy set id.
   */
  public String[] getPolicySetVersions(java.lang.String policySetId)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getPolicySetVersions()");

    try {
      // check for valid policySetId
      Long longId = null;
      try {
        longId = new Long(policySetId);
      } catch (NumberFormatException nfExp) {
        throw new ServerException(110,
            "Invalid PolicySet ID", nfExp);
      }

      // get list of PolicySet versions
      PolicyQuery pQuery = new PolicyQuery();
      List versionList = pQuery.getPolicySetVersions(longId);

      // serialize each version info into its XML string
      String[] versions = new String[versionList.size()];

      // Version entries use the VersionInfoSerializer directly rather than a factory serializer
      // with the code used elsewhere.
      Serializer serializer = new VersionInfoSerializer();
      java.io.ByteArrayOutputStream outStream = new java.io.ByteArrayOutputStream();

      int index = 0;
      Iterator itr = versionList.iterator();
      while (itr.hasNext()) {
        serializer.writeObject(itr.next(), outStream);
        versions[index++] = outStream.toString("UTF-8");
        // Reset after copying so each version string holds a single VersionInfo.
        outStream.reset();
      }

      return versions;

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * This method will return the ComponentPropertyDefinitions for the given
   * type information.
   */
  public String getComponentPropertyDefinitions(java.lang.String componentType,
                                                java.lang.String componentVersion,
                                                java.lang.String containerType)
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getComponentPropertyDefinitions(type info)");

    try {
      // get the component property definitions & return to the caller
      PolicyQuery pQuery = new PolicyQuery();
      ComponentPropertyDefinitions cpd = pQuery
          .getComponentPropertyDefinitions(Component.getType(componentType),
              componentVersion, containerType);

      // Unlike the other single-object lookups, a missing definition is reported as a type 110
      // error instead of an empty string. The message names the three type values so the caller
      // can see which combination failed.
      if (cpd == null) {
        throw new ServerException(110,
            "Component Property Definitions not found for " + componentType + " " +
            componentVersion + " " + containerType);
      }

      Serializer serializer = com.taldador.policymanager.sdk.policy.serialize.SerializerFactory
          .getComponentPropertyDefinitionsSerializerAs(Serializer.XML_SERIALIZER);
      java.io.OutputStream outStream = new java.io.ByteArrayOutputStream();

      serializer.writeObject(cpd, outStream);

      return ((java.io.ByteArrayOutputStream) outStream).toString("UTF-8");

    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * This method will return all of the status messages in the system
   */
  public String[] getStatusMessages()
      throws java.lang.Exception {

    LOGGER.log(Level.FINE, "ENTERING getStatusMessages()");

    try {
      PolicyQuery policyQuery = new PolicyQuery();
      // The message array is returned as the query produced it, with no serialization step.
      return policyQuery.getStatusMessages();
    } catch (ServerException svr_exp) {
      throw new java.lang.Exception(createServerExceptionMessage(svr_exp));
    } catch (java.lang.Throwable error) {
      throw new java.lang.Exception(createServerExceptionMessage(new ServerException(error)));
    }
  }

  /**
   * This internal method will take a ServerException and create a String version of
   * that exception.
   */
  private String createServerExceptionMessage(ServerException svr_exp) {

    StringBuffer messageBuf = new StringBuffer();

    // The type decides both the log level and how much detail reaches the caller. Type 110 returns
    // its own message, type 111 returns a fixed prefix plus the reason string, and any other type
    // returns only "unknown error".
    switch (svr_exp.getType()) {
      // business exception
      case 110:
        // Business errors are expected outcomes, such as a bad id, so the detail goes to INFO. The
        // stack trace is logged only at FINEST.
        LOGGER.log(Level.INFO, svr_exp.getDetailMessage());
        LOGGER.log(Level.FINEST, "Business Exception", svr_exp);
        // For type 110, the exception's message text is exactly what the caller sees, for example
        // "Invalid PolicySet ID".
        messageBuf.append(svr_exp.getMessage());
        break;

      // operational exception
      case 111: {
        // Operational errors are logged at WARNING with the stack trace. The caller gets only the
        // reason string.
        LOGGER.log(Level.WARNING, "Operational Exception", svr_exp);
        messageBuf.append("Policy Manager Service encountered an operational exception - ");
        messageBuf.append("Error Message : ");
        messageBuf.append(svr_exp.getReasonString());
        break;
      }
      default:
        // For any other type, the full exception is logged at SEVERE, and the caller gets only the
        // generic text with no detail.
        LOGGER.log(Level.SEVERE, "Unknown Exception", svr_exp);
        messageBuf.append("unknown error");
    }

    return messageBuf.toString();
  }
}
