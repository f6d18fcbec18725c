/*
 * Represents a pipeline template tied to a component type, version and container type, and
 * connects it to the policy server: listing, loading, saving and deleting templates through
 * PServerClient, and copying a template into a new PipelineBean. Static factories build
 * ServiceDefinition and Service pipelines for an agent from matching templates, filling service
 * values into properties located by server configuration. Platform and version lists are parsed
 * from ';' and ',' separated configuration strings. init resets the component fields to -1 and
 * null, so after load or createPipelineTemplate they keep those values until set again.
 */
package com.taldador.webui.uibeans.policy;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.base.Accessibility;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.client.IPolicyQuery;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.registry.Service;
import com.taldador.webui.uibeans.util.PServerClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import oracle.i18n.servlet.Localizer;

public class PipelineTemplateBean extends PipelineBean {

    private static ILogger LOGGER = LogManager
            .getLogger(PipelineTemplateBean.class);

    /**
     * Sent to the server by save and used by isTemplateExists; it is 0 after the no-argument
     * constructor and -1 after init.
     */
    private int mComponentType;

    private String mComponentVersion;

    private String mContainerType;

    /**
     * Default constructor
     *  
     */
    public PipelineTemplateBean() {
        // Starts as a Service pipeline with no component identity set.
        super(PipelineTemplateBean.SERVICE);
    }

    /**
     * Used by getTemplateList, which sets the component fields right after construction.
     */
    PipelineTemplateBean(Pipeline pipeline) throws Exception {
        super(pipeline);
    }

    public PipelineTemplateBean(String pipelineType, int componentType,
            String componentVersion, String containerType) {
        super(pipelineType);
        mComponentType = componentType;
        mComponentVersion = componentVersion;
        mContainerType = containerType;
    }

    /**
     * This method initialatizes the Templatebean from the specified Pipeline
     * object.
     * 
     * @param pipeline
     *            Pipeline object.
     * @exception Exception
     */
    public void init(Pipeline pipeline) throws Exception {
        // Clears the component identity before copying, so a template initialized this way carries
        // -1 and nulls until the setters or setPlatform supply new values.
        mComponentType = -1;
        mContainerType = null;
        mComponentVersion = null;
        super.initPipeline(pipeline);
    }

    public String getTemplateId() {
        return super.getId().toString();
    }

    public void setTemplateName(String name, Localizer localizer)
            throws Exception {
        // Blank names, including whitespace-only ones, are rejected; an accepted name is stored
        // untrimmed.
        if (name != null && name.trim().length() != 0) {
            super.setName(name);
        } else {
            throw new Exception(localizer == null ? "PipelineTemplate name "
                    + "cannot be NULL" : localizer.getMessage("EXPN_PIPELINETEMPLATE_CANNOT_BE_NULL"));
        }
    }

    public void reset() throws Exception {
        // Replaces the current contents with those of a newly constructed Service pipeline and
        // clears the component identity.
        init(new Pipeline(PipelineTemplateBean.SERVICE));
    }

    /**
     * This method returns the new instance of Pipeline Bean type object.
     * 
     * @return PipelineBean
     */
    public PipelineBean createPipeline() throws Exception {
        // Builds a new, unsaved pipeline from the template. No id is copied, accessibility is
        // cloned when present, and steps are copied as new StepBeans. The one-argument addStep
        // used below is the inherited one, not the renaming addStep(int, StepBean).
        PipelineBean pipelineBean = null;
        String type = super.getType();
        // ServiceDefinition and Service pipelines are created hidden; any other type is visible.
        if (type.equals(PipelineBean.SERVICE_DEFINITION)
                || type.equals(PipelineBean.SERVICE)) {
            // hide these pipelines from users
            pipelineBean = new PipelineBean(type, true);
        } else {
            pipelineBean = new PipelineBean(type);
        }
        pipelineBean.setName(getName());
        pipelineBean.setUsage(getUsage());

        if (getAccessibility() != null) {
            pipelineBean.setAccessibility((Accessibility) getAccessibility()
                    .clone());
        }

        for (int i = 0; i < stepListSize(); i++) {
            pipelineBean.addStep(new StepBean(getStep(i)));
        }

        return pipelineBean;
    }

    public int getComponentType() {
        return mComponentType;
    }

    public void setComponentType(int componentType) {
        mComponentType = componentType;
    }

    public String getComponentVersion() {
        return mComponentVersion;
    }

    public void setComponentVersion(String componentVersion) {
        mComponentVersion = componentVersion;
    }

    public String getContainerType() {
        return mContainerType;
    }

    public void setContainerType(String containerType) {
        mContainerType = containerType;
    }

    /**
     * Sends this template with its component type, version and container type to
     * updatePipelineTemplate; the two trailing arguments are empty strings. Any failure is logged
     * with its cause and replaced by a generic exception carrying the localized
     * FAULT_UNKNOWN_ERROR text or a fixed English message.
     */
    public void save(Localizer localizer) throws Exception {
        try {
            PServerClient.getInstance().getPolicyConfigurator(localizer)
                    .updatePipelineTemplate(this, mComponentType,
                            mComponentVersion, mContainerType, "", "");
        } catch (Exception exp) {
            LOGGER.log(Level.WARNING, "Failed to save pipeline template", exp);
            if (localizer == null) {
                throw new Exception("Failed to save pipleline template. Refer "
                        + "logs for additional information");
            } else {
                throw new Exception(localizer.getMessage("FAULT_UNKNOWN_ERROR"));
            }
        }
    }

    /**
     * Fetches every template for the component identity and keeps those whose type equals
     * pipelineType exactly, in server order, stamping each with the same identity. Returns an
     * empty array rather than null when none match.
     */
    public static PipelineTemplateBean[] getTemplateList(String pipelineType,
            int componentType, String componentVersion, String containerType,
            Localizer localizer) throws Exception {
        IPolicyQuery policyQuery = PServerClient.getInstance()
                .getPolicyQuery(localizer);
        List templateList = policyQuery.getPipelineTemplateList(componentType,
                componentVersion, containerType);
        ArrayList beanList = new ArrayList(templateList.size());
        for (Iterator itr = templateList.iterator(); itr.hasNext();) {
            Pipeline pipeline = (Pipeline) itr.next();
            if (pipeline.getType().equals(pipelineType)) {
                PipelineTemplateBean template = new PipelineTemplateBean(
                        pipeline);
                template.setComponentType(componentType);
                template.setComponentVersion(componentVersion);
                template.setContainerType(containerType);

                beanList.add(template);
            }
        }

        return (PipelineTemplateBean[]) beanList
                .toArray(new PipelineTemplateBean[beanList.size()]);
    }

    /**
     * templateId must parse as a long, or new Long throws NumberFormatException. The component
     * identity is reset by init.
     */
    public void load(String templateId, Localizer localizer) throws Exception {
        Pipeline pipeline = PServerClient.getInstance().getPolicyQuery(
                localizer).getPipelineTemplate(new Long(templateId));
        init(pipeline);
    }

    /**
     * Same retrieval as load, but into a new bean instead of this one.
     */
    public static PipelineTemplateBean createPipelineTemplate(
            String templateId, Localizer localizer) throws Exception {
        Pipeline pipeline = PServerClient.getInstance().getPolicyQuery(
                localizer).getPipelineTemplate(new Long(templateId));
        PipelineTemplateBean templateBean = new PipelineTemplateBean();
        templateBean.init(pipeline);
        return templateBean;
    }

    /**
     * Copies the first ServiceDefinition template for the agent's type, version and container type
     * into a hidden pipeline. It then fills the same four service properties as
     * PipelineBean.updateServiceDefinition, through the same configuration paths.
     */
    public static PipelineBean createServiceDefinitionPipeline(
            AgentBean agent, Service service) throws Exception {
        PipelineTemplateBean[] templateList = getTemplateList(
                PipelineBean.SERVICE_DEFINITION, agent.getType(), agent
                        .getVersion(), agent.getContainerType(), null);
        PipelineBean serviceDefPipeline = null;
        if (templateList.length > 0) {
            serviceDefPipeline = templateList[0].createPipeline();
        }
        // getTemplateList never returns null, so this fires only when the agent has no
        // ServiceDefinition template.
        if (serviceDefPipeline == null) {
            throw new Exception("Failed to find service definition pipeline");
        }

        String stepName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceIDProperty/StepName");
        StepBean serviceDefStep = serviceDefPipeline.getStep(stepName);

        String psetName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceIDProperty/PropertySetName");
        PropertySet propSet = serviceDefStep.getPropertySet(psetName);

        String propName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceIDProperty/PropertyName");
        int index = propSet.indexOf(propName);
        propSet.getProperty(index).getPropertyValue().setValue(service.getId());

        stepName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceWSDLProperty/StepName");
        serviceDefStep = serviceDefPipeline.getStep(stepName);

        psetName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceWSDLProperty/PropertySetName");
        propSet = serviceDefStep.getPropertySet(psetName);

        propName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceWSDLProperty/PropertyName");
        index = propSet.indexOf(propName);
        propSet.getProperty(index).getPropertyValue().setValue(
                service.getWsdlUrl());

        stepName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceNameProperty/StepName");
        serviceDefStep = serviceDefPipeline.getStep(stepName);

        psetName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceNameProperty/PropertySetName");
        propSet = serviceDefStep.getPropertySet(psetName);

        propName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceNameProperty/PropertyName");
        index = propSet.indexOf(propName);
        propSet.getProperty(index).getPropertyValue().setValue(
                service.getName());

        stepName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceDescriptionProperty/StepName");
        serviceDefStep = serviceDefPipeline.getStep(stepName);

        psetName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceDescriptionProperty/PropertySetName");
        propSet = serviceDefStep.getPropertySet(psetName);

        propName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceDescriptionProperty/PropertyName");
        index = propSet.indexOf(propName);
        propSet.getProperty(index).getPropertyValue().setValue(
                service.getDescription());

        return serviceDefPipeline;
    }

    /**
     * For any protocol other than Custom, picks the Service template whose name equals the
     * protocol string and copies it; for HTTP(S) it also writes the service URL into the property
     * configured under /PolicyMgmt/HTTPURLProperty. For Custom, it builds a visible Service
     * pipeline named Custom holding one step created from step template customStepId for this
     * agent. customStepId and localizer are used only on the Custom path.
     */
    public static PipelineBean createServicePipeline(AgentBean agent,
            Service service, String customStepId, Localizer localizer)
            throws Exception {
        String protocol = service.getProtocol();
        PipelineBean servicePipeline = null;
        if (!protocol.equals("Custom")) {
            PipelineTemplateBean[] templateList = getTemplateList(
                    PipelineBean.SERVICE, agent.getType(), agent.getVersion(),
                    agent.getContainerType(), null);
            for (int i = 0;i < templateList.length; i++) {
                // The first template with a matching name wins, and the comparison is
                // case-sensitive.
                if (templateList[i].getName().equals(protocol)) {
                    servicePipeline = templateList[i].createPipeline();
                    break;
                }
            }
            if (servicePipeline == null) {
                throw new Exception(
                        "Failed to find service pipeline for protocol - "
                                + protocol);
            }
           
            if (protocol.equals("HTTP(S)")) {
                String stepName = getConfig().getElementValue(
                        "/PolicyMgmt/HTTPURLProperty/StepName");
                StepBean serviceDefStep = servicePipeline.getStep(stepName);

                String psetName = getConfig().getElementValue(
                        "/PolicyMgmt/HTTPURLProperty/PropertySetName");
                PropertySet propSet = serviceDefStep.getPropertySet(psetName);
                String propName = getConfig().getElementValue(
                        "/PolicyMgmt/HTTPURLProperty/PropertyName");
                int index = propSet.indexOf(propName);
                propSet.getProperty(index).getPropertyValue().setValue(
                        service.getServiceUrl());
            }

            return servicePipeline;
        } else {
            // Custom s/v message step
            StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(
                    customStepId, agent.getId(), localizer);
            StepBean customMessengerStep = templateBean.createStep();

            servicePipeline = new PipelineBean(PipelineBean.SERVICE);
            servicePipeline.setName(protocol);
            servicePipeline.addStep(customMessengerStep);
        }
        return servicePipeline;
    }

    /**
     * Entries of /PolicyMgmt/SupportedPlatforms are separated by ';' and their fields by ','.
     * Example: 'A,1,B,2;C,3,D,4' gives [[A,1,B,2],[C,3,D,4]]. The text lookups below read fields 0
     * to 3, so entries need four fields for them.
     */
    public static String[][] getSupportedPlatforms() {
        String[] platformTypes = getConfig().getElementValue(
                "/PolicyMgmt/SupportedPlatforms").split(";");
        String[][] supportedPlatforms = new String[platformTypes.length][];
        for (int i = 0;i < platformTypes.length; i++) {
            supportedPlatforms[i] = platformTypes[i].split(",");
        }

        return supportedPlatforms;
    }

    /**
     * Uses the same ';' then ',' parsing as getSupportedPlatforms, for
     * /PolicyMgmt/SupportedVersions.
     */
    public static String[][] getSupportedComponentVersion() {
        String[] compVersions = getConfig().getElementValue(
                "/PolicyMgmt/SupportedVersions").split(";");
        String[][] supportedVersions = new String[compVersions.length][];
        for (int i = 0;i < compVersions.length; i++) {
            supportedVersions[i] = compVersions[i].split(",");
        }

        return supportedVersions;
    }

    /**
     * Returns the interned field 0 of the first entry whose field 1 equals cmpType, or null when
     * none matches.
     */
    public static String getComponentTypeText(String cmpType) {
        String[][] platforms = getSupportedPlatforms();
        for (int i = 0;i < platforms.length; i++) {
            if (cmpType.equals(platforms[i][1])) {
                return platforms[i][0].intern();
            }
        }
        return null;
    }

    /**
     * Matches on fields 1 and 3 together and returns the interned field 2 of the first such entry,
     * or null.
     */
    public static String getContainerTypeText(String cmpType, String cntType) {
        String[][] platforms = getSupportedPlatforms();
        for (int i = 0;i < platforms.length; i++) {
            if (cmpType.equals(platforms[i][1])
                    && cntType.equals(platforms[i][3])) {
                return platforms[i][2].intern();
            }
        }
        return null;
    }

    /**
     * Expects the component type string and container type separated by a space, the form
     * getPlatform produces. The version is always set to '1.0' rather than read from the string.
     * Fewer than two tokens make nextToken throw NoSuchElementException.
     */
    public void setPlatform(String platform) {
        StringTokenizer tokenizer = new StringTokenizer(platform, " ");
        setComponentType(AgentBean.getType(tokenizer.nextToken()));
        setContainerType(tokenizer.nextToken());
        setComponentVersion("1.0");
    }

    /**
     * Inverse of setPlatform: AgentBean's string form of the type, a space, then the container
     * type.
     */
    public String getPlatform() {
        return new StringBuffer().append(
                AgentBean.getTypeAsString(mComponentType)).append(" ").append(
                mContainerType).toString();
    }

    /**
     * Takes the component type in string form; containerType comes before compVersion here, unlike
     * the int overload.
     */
    public static PipelineTemplateBean[] getTemplateList(String pipelineType,
            String type, String containerType, String compVersion)
            throws Exception {
        int componentType = AgentBean.getType(type);
        return getTemplateList(pipelineType, componentType, compVersion,
                containerType, null);
    }

    /**
     * Compares names exactly and case-sensitively against the server's templates of the same type
     * and identity; a template already saved therefore matches itself.
     */
    public boolean isTemplateExists() throws Exception {
        PipelineTemplateBean[] templates = getTemplateList(getType(),
                getComponentType(), getComponentVersion(), getContainerType(),
                null);
        if (templates != null) {
            for (int si = 0;si < templates.length; si++) {
                if (getName().equals(templates[si].getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Failures, including a templateId that does not parse, are logged as warnings and not
     * rethrown.
     */
    public void deletePipelineTemplate(String templateId, Localizer localizer)
            throws Exception {
        try {
            PServerClient.getInstance().getPolicyConfigurator(localizer)
                    .deletePipelineTemplate(Long.valueOf(templateId));
        } catch (Exception exp) {
            LOGGER.log(Level.WARNING, "Failed to delete  pipeline template", exp);
        }

    }

    /**
     * Reads the server configuration on each call instead of caching it.
     */
    private static Config getConfig() {
        return ServerConfig.getInstance().getConfig();
    }
}
