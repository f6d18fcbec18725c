/*
 * Groups the values that describe an invocation measurement, for use by code in the same package.
 * The full constructor stores the caller's array and list references directly, so later changes
 * the caller makes to them show through. Fields are read and written directly rather than through
 * accessors.
 */
package com.taldador.webui.util;

import java.util.List;

/**
 * Package private holder for the values of an invocation measurement.
 */ 
class MeasurementInfo {
  /**
   * Leaves every field at its declared default: null references and zero numbers.
   */
  MeasurementInfo () {}
  /**
   * Stores every passed value, measurementType included.
   */
  MeasurementInfo (String[] componentIDs, 
                          List  servicesList, 
                          String user, 
                          int status, 
                          int authNStatus, 
                          int authZStatus, 
                          int serviceStatus, 
                          int latency,
                          int serviceLatency,
                          int size,
                          String measurementType) {
    this.componentIDs = componentIDs;
    this.servicesList = servicesList;
    this.user = user;
    this.status = status;
    this.authNStatus = authNStatus;
    this.authZStatus = authZStatus;
    this.serviceStatus = serviceStatus;
    this.latency =  latency;
    this.serviceLatency = serviceLatency;
    this.size =  size;
    this.measurementType = measurementType;
    
  }
  /**
   * Field initialisers run before the constructor body, so the constructor's assignments replace
   * these defaults.
   */
  String [] componentIDs = null;
  List  servicesList = null;
  String user = null;
  int status = 0;
  int authNStatus = 0;
  int authZStatus = 0;
  int serviceStatus = 0;
  int latency = 0;
  int serviceLatency = 0;
  int size = 0;
  /**
   * No constructor sets this field, so it stays 0 unless code in the package assigns it.
   */
  int totalServicesSize = 0; // will not be used for the time being...
  String measurementType; 
  
  /**
   * Returns the status and latency values as a readable string.
   */
  String getString() {
    // Renders six fields in fixed order, such as "<Status:0><AuthNStatus:0>...<ServiceLatency:0>",
    // and leaves out user, size, IDs, services and measurement type.
    return    new StringBuffer()
    .append("<Status:").append(status)
    .append("><AuthNStatus:").append(authNStatus)
    .append("><authZStatus:").append(authZStatus)
    .append("><ServiceStatus:").append(serviceStatus)
    .append("><Latency:").append(latency)
    .append("><ServiceLatency:").append(serviceLatency).append(">")
          .toString(); 
  }
}
