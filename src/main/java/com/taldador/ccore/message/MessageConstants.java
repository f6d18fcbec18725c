package com.taldador.ccore.message;

/**
 * Define constants to be shared by most classes of message
 * 
 *  
 */
public interface MessageConstants {

	/**
	 * These values are element names and namespaces on the wire. Messages written with an old
	 * value are not read by code using a new one.
	 */
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	
	/**
	 * Define the Namespace for most elements
	 */
	public static final String PRIME_MESSAGE_NAMESPACE = "urn:schemas-taldador-com:message:2.0";
	
	/**
	 * Define namespace for the Prime Header element
	 */
	public static final String PRIME_HEADER_NAMESPACE = "urn:schemas-taldador-com:ccoreheader:2.0";
	
	/**
	 * Define tag for Prime Header element
	 */
	public static final String PRIME_HEADER_TAG = "CCore";
	
	/**
	 * Define tag for DeliveryHeader element
	 */
	public static final String DELIVERY_TAG = "Delivery";

	/**
	 * Define tag for DeliveryModeType element
	 */
	public static final String DELIVERY_MODE_TAG = "DeliveryMode";
	
	/**
	 * DeliverType "PERSISTENT"
	 */
	public static final String DELIVERY_PERSISTENT = "PERSISTENT";
	
	/**
	 * DeliverType "NON_PERSISTENT"
	 */
	public static final String DELIVERY_NONPERSISTENT = "NON_PERSISTENT";
	

	/**
	 * Define tag for expiration element
	 */
	public static final String EXPIRATION_TAG = "Expiration";

	/**
	 * Define tag for priority elememt
	 */
	public static final String PRIORITY_TAG = "Priority";
	
	/**
	 * Define tag for redelivered element
	 */
	public static final String REDELIVERED_TAG = "Redelivered";
	
	/**
	 * Define tag for messageId element
	 */
	public static final String MESSAGE_ID_TAG = "MessageID";
	
	/**
	 * Define tag for correlationid element
	 */
	public static final String CORRELATION_ID_TAG = "CorrelationID";
	
	/**
	 * Define tag for transactionId element
	 */
	public static final String TRANSACTION_ID_TAG = "TransactionID";
	
	/**
	 * Define tag for ReplyTo element
	 */
	public static final String REPLYTO_TAG = "ReplyTo";
	
	/**
	 * Define tag for ResendInterval element 
	 */
	public static final String SLEEP_INTERVAL_TAG = "ResendInterval";
	
	
	/**
	 * Tag matching uses equals, so case matters: "id" is lowercase, unlike the other tags.
	 */
	public static final String EVENT_TAG = "Event";
	
	public static final String EVENT_TYPE_TAG = "Type";
	
	public static final String EVENT_ID_TAG = "id";
}
