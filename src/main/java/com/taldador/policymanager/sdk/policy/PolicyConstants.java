package com.taldador.policymanager.sdk.policy;

/**
 * Usage and visibility values shared by Pipeline and Step.
 */
public class PolicyConstants {

    //Global constants for the usage property of the step / pipeline
    public final static String USAGE_REQUIRED = "Required";
    public final static String USAGE_OPTIONAL = "Optional";
    
    
    //Global constants for the step visibility
    public final static String VISIBILITY_PUBLIC = "Public";
    public final static String VISIBILITY_PRIVATE = "Private";
}
