/*
 * Holds the column names and status codes shared by the policy manager's database code. Each
 * DBCOL_ value is the upper-case column name, the same as the constant's own name without the
 * DBCOL_ prefix. Code can therefore refer to columns by constant instead of repeating string
 * literals.
 */
package com.taldador.policymanager.db;

/**
 * Fields declared in an interface are implicitly public, static and final, so any class that
 * implements this interface can use them without qualification.
 */
public interface DBConstants {

	public final String DBCOL_OBJECT_ID = "OBJECT_ID";
	public final String DBCOL_OBJECT_REF_ID = "OBJECT_REF_ID";
	public final String DBCOL_OBJECT_DOCUMENT = "OBJECT_DOCUMENT";
	public final String DBCOL_COMPONENT_ID = "COMPONENT_ID";
	public final String DBCOL_COMPONENT_NAME = "COMPONENT_NAME";
	public final String DBCOL_COMPONENT_VERSION = "COMPONENT_VERSION";
	public final String DBCOL_COMPONENT_TYPE = "COMPONENT_TYPE";
	public final String DBCOL_COMPONENT_STATUS = "COMPONENT_STATUS";
	public final String DBCOL_COMPONENT_PARAM_VALUE = "COMPONENT_PARAM_VALUE";
	public final String DBCOL_COMPONENT_PARAM_NAME = "COMPONENT_PARAM_NAME";
	public final String DBCOL_COMPONENT_POLICY_TYPE = "COMPONENT_POLICY_TYPE";
	public final String DBCOL_COMPONENT_POLICY_VERSION = "COMPONENT_POLICY_VERSION";
	
	public final String DBCOL_CONTAINER_TYPE = "CONTAINER_TYPE";
	public final String DBCOL_SUPPORTED_BY = "SUPPORTED_BY";
	public final String DBCOL_OWNED_BY = "OWNED_BY";
	public final String DBCOL_REVISED = "REVISED";
	public final String DBCOL_MANAGABLE = "MANAGABLE";
	public final String DBCOL_MANAGEMENT_URL = "MANAGEMENT_URL";
	public final String DBCOL_HEARTBEAT_URL = "HEARTBEAT_URL";
	
	/**
	 * Pipeline versions are stored as separate major and minor columns, while the policy set and
	 * step groups each have a single VERSION column.
	 */
	public final String DBCOL_PIPELINE_ID = "PIPELINE_ID";
	public final String DBCOL_REFERENCE_ID = "REFERENCE_ID";
	public final String DBCOL_PIPELINE_TAG = "PIPELINE_TAG";
	public final String DBCOL_PIPELINE_DATE = "PIPELINE_DATE";
	public final String DBCOL_PIPELINE_ORDER = "PIPELINE_ORDER";
	public final String DBCOL_PIPELINE_MAJOR_VER = "PIPELINE_MAJOR_VER";
	public final String DBCOL_PIPELINE_MINOR_VER = "PIPELINE_MINOR_VER";
	public final String DBCOL_PIPELINE_COMMENT = "PIPELINE_COMMENT";
	public final String DBCOL_PIPELINE_NAME = "PIPELINE_NAME";
	public final String DBCOL_PIPELINE_TYPE = "PIPELINE_TYPE";
	public final String DBCOL_POLICY_SERVER_ID = "POLICY_SERVER_ID";
	
	public final String DBCOL_POLICY_SET_ID = "POLICY_SET_ID";
	public final String DBCOL_POLICY_SET_NAME = "POLICY_SET_NAME";
	public final String DBCOL_POLICY_SET_TAG = "POLICY_SET_TAG";
	public final String DBCOL_POLICY_SET_DATE = "POLICY_SET_DATE";
	public final String DBCOL_POLICY_SET_COMMENT = "POLICY_SET_COMMENT";
	public final String DBCOL_POLICY_SET_TYPE = "POLICY_SET_TYPE";
	public final String DBCOL_POLICY_SET_VERSION = "POLICY_SET_VERSION";
	public final String DBCOL_COMPONENT_URL="COMPONENT_URL";
	
	public final String DBCOL_POLICY_ID = "POLICY_ID";
	public final String DBCOL_POLICY_REF_ID = "POLICY_REF_ID";
	public final String DBCOL_POLICY_NAME = "POLICY_NAME";
	public final String DBCOL_POLICY_NAMESPACE = "POLICY_NAMESPACE";
	public final String DBCOL_POLICY_VERSION = "POLICY_VERSION";
	
	public final String DBCOL_STEP_ID = "STEP_ID";
	public final String DBCOL_STEP_TAG = "STEP_TAG";
	public final String DBCOL_STEP_DATE = "STEP_DATE";
	public final String DBCOL_STEP_COMMENT = "STEP_COMMENT";
	public final String DBCOL_STEP_NAME = "STEP_NAME";
	public final String DBCOL_STEP_PACKAGE = "STEP_PACKAGE";
	public final String DBCOL_STEP_VERSION = "STEP_VERSION";
	
	/**
	 * The policy set object columns pair an id and version with a type and an ordering value.
	 */
	public final String DBCOL_POLICY_SET_OBJECT_ID = "POLICY_SET_OBJECT_ID";
	public final String DBCOL_POLICY_SET_OBJECT_VERSION = "POLICY_SET_OBJECT_VERSION";
	public final String DBCOL_POLICY_SET_OBJECT_TYPE = "POLICY_SET_OBJECT_TYPE";
	public final String DBCOL_POLICY_SET_OBJECT_ORDER = "POLICY_SET_OBJECT_ORDER";
	
	/**
	 * ACTIVE matches the literal 'A' that ComponentPropertyDefinitionsTable filters on, so that
	 * lookup finds a row only while its status equals this value.
	 */
	public final String ACTIVE = "A";
	/**
	 * Rows carrying this status fail the status = 'A' filter, so the definitions lookup does not
	 * return them.
	 */
	public final String DEACTIVE = "D";
	
	
}
