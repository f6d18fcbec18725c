/*
 * Empty marker type for the control protocol that ManagementProtocol holds for a resource.
 */
package com.taldador.coreman.sdk.resource;

public interface IControlProtocol {

}
