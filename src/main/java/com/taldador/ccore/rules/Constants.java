/*
 * String constants shared by the rule engine: the rule file extension, a namespace reference
 * prefix and the runtime environment file name.
 */
package com.taldador.ccore.rules;

public class Constants {
    public static final String RULE_FILE_EXTENSION = ".xml";
    public static final String NS_REF_PREFIX = "COP";
    public static final String RUNTIME_ENV_FILE = "engineRuntime.xml";           
}
