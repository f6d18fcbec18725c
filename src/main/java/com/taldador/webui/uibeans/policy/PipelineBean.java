/*
 * Extends the SDK Pipeline with UI behaviour: a hidden flag, copying another pipeline's fields and
 * steps into StepBean wrappers, finding and removing steps by name, adding steps under unique
 * numbered names, an edit check by pipeline type, and writing service values into configured
 * properties. Server configuration supplies the supported pipeline types and, for each service
 * value, the step name, property set name and property name that locate it. The cast in
 * getStep(String) expects StepBean instances, which is what initPipeline and addStep(int,
 * StepBean) insert.
 */
package com.taldador.webui.uibeans.policy;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.StringUtil;
import com.taldador.policymanager.sdk.base.Accessibility;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Step;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.registry.Service;

import oracle.i18n.servlet.Localizer;

public class PipelineBean extends Pipeline {

    private static ILogger LOGGER = LogManager.getLogger(PipelineBean.class);

    /**
     * Pipeline type required by updateServiceDefinition; PipelineTemplateBean also creates
     * pipelines of this type hidden.
     */
    public static String SERVICE_DEFINITION = "ServiceDefinition";

    public static String SERVICE = "Service";

    /**
     * Defaults to false and is set only by the constructors and setHidden; initPipeline does not
     * copy it from the source pipeline.
     */
    private boolean mHidden = false;

    public PipelineBean(String type) {
        super(type);
    }

    public PipelineBean(String type, boolean hidden) {
        super(type);
        mHidden = hidden;
    }

    public PipelineBean(Pipeline pipeline) throws Exception {
        super(pipeline.getType());
        initPipeline(pipeline);
    }

    public PipelineBean(Pipeline pipeline, boolean hidden) throws Exception {
        super(pipeline.getType());
        mHidden = hidden;
        initPipeline(pipeline);
    }

    /**
     * Overwrites id, name, type, usage and accessibility from the source, then replaces all steps
     * with StepBean copies of the source steps in the same order. Accessibility is cloned so later
     * edits here leave the source's object untouched, and a null accessibility is copied as null.
     */
    protected void initPipeline(Pipeline pipeline) throws Exception {
        super.setId(pipeline.getId());
        super.setName(pipeline.getName());
        super.setType(pipeline.getType());
        super.setUsage(pipeline.getUsage());

        if (pipeline.getAccessibility() != null) {
            super.setAccessibility((Accessibility) pipeline.getAccessibility()
                    .clone());
        } else {
            super.setAccessibility(null);
        }

        // Clearing first means calling initPipeline on a bean that already has steps replaces them
        // instead of appending to them.
        super.clearSteps();
        for (int i = 0; i < pipeline.stepListSize(); i++) {
            super.addStep(new StepBean(pipeline.getStep(i)));
        }
    }

    /**
     * Returns null instead of throwing when indexOfStep reports -1.
     */
    public StepBean getStep(String stepName) {
        int index = super.indexOfStep(stepName);
        if (index != -1) {
            return (StepBean) super.getStep(index);
        } else {
            return null;
        }
    }

    /**
     * When the name is not found, throws the localized EXPN_STEP_DOESNT_EXIST message if a
     * localizer is given, otherwise a fixed English message.
     */
    public void removeStep(String stepName, Localizer localizer)
            throws Exception {
        int index = super.indexOfStep(stepName);
        if (index != -1) {
            super.removeStep(index);
        } else {
            if (localizer == null) {
                throw new Exception("Step doesn't exist");
            } else {
                throw new Exception(
                        localizer.getMessage("EXPN_STEP_DOESNT_EXIST"));
            }
        }
    }

    /**
     * Renames the step before inserting it. Counter ends at one more than the largest numeric
     * suffix on existing names that start with the new name, or at 1 if only an exact match
     * exists. Example: adding 'Log' when 'Log' and 'Log2' exist gives counter 3 and the name
     * 'Log3'. If only 'Log' exists, the name becomes 'Log1'. With no matching names it is kept as
     * given.
     */
    public void addStep(int index, StepBean step) {
        String stepName = step.getName();
        int length = stepName.length();
        Step[] steps = super.getSteps();
        int counter = 0;
        for (int i = 0; i < steps.length; i++) {
            String name = steps[i].getName();
            // A prefix match followed by non-digits, such as 'Logger' for 'Log', fails to parse
            // and is ignored by the empty catch.
            if (name.startsWith(stepName)) {
                if (name.length() > length) {
                    String numericValue = name.substring(length);
                    try {
                        int num = Integer.parseInt(numericValue);
                        if (num >= counter) {
                            counter = num + 1;
                        }
                    } catch (NumberFormatException nf_exp) {
                    }
                } else {
                    // An exact match only forces a suffix of at least 1; it never lowers a counter
                    // already raised by a numbered name, so the scan order does not matter.
                    if (counter == 0) {
                        counter = 1;
                    }
                }
            }
        }

        if (counter > 0) {
            stepName = stepName + counter;
        }
        // The passed StepBean itself is renamed, so the caller's object carries the new name
        // afterwards.
        step.setName(stepName);

        super.addStep(index, step);
    }

    public boolean isHidden() {
        return mHidden;
    }

    public void setHidden(boolean hide) {
        mHidden = hide;
    }

    /**
     * Only PreRequest and PostResponse pipelines are restricted to super users.
     */
    public boolean canEdit(SessionUser user) {
        if (getType().equals("PreRequest")
                || getType().equals("PostResponse")) {
            return user.isSuperUser();
        }
        // any other pipeline type is editable by every user
        return true;
    }

    /**
     * The /PolicyMgmt/SupportedPipelines value is split by StringUtil.split into the list of
     * pipeline type names.
     */
    public static String[] getPipelineTypes() {
        return StringUtil.split(getConfig().getElementValue(
                "/PolicyMgmt/SupportedPipelines"));
    }

    /**
     * Writes the service's id, WSDL URL, name and description into this pipeline. For each value,
     * configuration under ServiceIDProperty, ServiceWSDLProperty, ServiceNameProperty or
     * ServiceDescriptionProperty names a step, a property set in that step and a property in that
     * set. The four blocks repeat the same lookup chain. Any pipeline type other than
     * ServiceDefinition throws before anything is changed.
     */
    public void updateServiceDefinition(Service service) throws Exception {
        if (!getType().equals(SERVICE_DEFINITION)) {
            throw new Exception("Pipeline is not of '" + SERVICE_DEFINITION
                    + "' type");
        }

        String stepName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceIDProperty/StepName");
        StepBean serviceDefStep = getStep(stepName);

        String psetName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceIDProperty/PropertySetName");
        PropertySet propSet = serviceDefStep.getPropertySet(psetName);

        String propName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceIDProperty/PropertyName");
        int index = propSet.indexOf(propName);
        // The property's value object is updated in place, so the change lands in this pipeline's
        // own step.
        propSet.getProperty(index).getPropertyValue().setValue(service.getId());

        stepName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceWSDLProperty/StepName");
        serviceDefStep = getStep(stepName);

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
        serviceDefStep = getStep(stepName);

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
        serviceDefStep = getStep(stepName);

        psetName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceDescriptionProperty/PropertySetName");
        propSet = serviceDefStep.getPropertySet(psetName);

        propName = getConfig().getElementValue(
                "/PolicyMgmt/ServiceDescriptionProperty/PropertyName");
        index = propSet.indexOf(propName);
        propSet.getProperty(index).getPropertyValue().setValue(
                service.getDescription());

    }

    /**
     * Reads the server configuration on each call instead of caching it.
     */
    private static Config getConfig() {
        return ServerConfig.getInstance().getConfig();
    }
}
