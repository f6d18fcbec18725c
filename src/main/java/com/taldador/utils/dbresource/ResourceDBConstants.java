/*
 * Column names for the resource table; DBResource reads a resource's stored bytes from the object
 * column's entry in the row details.
 */
package com.taldador.utils.dbresource;

public interface ResourceDBConstants {
   public static final String DBCOL_RESOURCE_APP_ID = "RESOURCE_APP_ID";
   public static final String DBCOL_RESOURCE_RESOURCE_PATH = "RESOURCE_RESOURCE_PATH";
   public static final String DBCOL_RESOURCE_RESOURCE_NAME = "RESOURCE_RESOURCE_NAME";
   public static final String DBCOL_RESOURCE_RESOURCE_OBJECT = "RESOURCE_RESOURCE_OBJECT";
}
