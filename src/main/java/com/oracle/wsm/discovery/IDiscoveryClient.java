package com.oracle.wsm.discovery;

/**
 * This is an interface for those who want to implement the
 * DiscoveryClient.
 * 
 */

public interface IDiscoveryClient
{
    /**
     * Implementations receive the whole request and must return a response; null return is not
     * ruled out by the contract.
     */
    DiscoveryResponse fetch(DiscoveryRequest request);
    
} // end of interface IDiscoveryClient
