/*
 * Checked exception for server-side failures that carries a type code (business, operational or
 * SOAP fault) and a reason code. A constructor that leaves either code out keeps the defaults,
 * operational and unknown. getDetailMessage puts a bracketed label built from the type in front of
 * the message, and only the operational label includes the reason text from getReasonString.
 * Message and cause handling come from BaseException.
 */
package com.taldador.policymanager.sdk.base.exception;

public class ServerException extends BaseException
{
	
	/**
	 * Indicates a error happened, during the business operation.
	 */
	public static final int TYPE_BUSINESS              = 110;
	/**
	 * Indicates a error happened, while a operation (for example, network 
	 * related) used for business operation.
	 */
	public static final int TYPE_OPERATIONAL           = 111;
	/**
	 * Indicates a SOAP-Fault was received while receiving a response to a 
	 * business operation.
	 */
	public static final int TYPE_SOAP_FAULT            = 112;


	/**
	 * Reason codes read by getReasonString. They appear in getDetailMessage only when the type is
	 * TYPE_OPERATIONAL.
	 */
	public static final int UNKNOWN                    = 500;
	public static final int NOT_IMPLEMENTED            = 501;
	public static final int SERVER_UNAVAILABLE         = 503;
	public static final int UNSUPPORTED_VERSION        = 504;
	public static final int INCONSISTENT_STATE         = 507;
	
    
    /**
     * Defaults kept by every constructor that takes no type or no reason; for example new
     * ServerException("x") reports type 111 and reason 500.
     */
    private int mType = TYPE_OPERATIONAL;
	private int mReason = UNKNOWN;




	    public ServerException(){
	    	super();
	    }
	    
	    public ServerException(String message) {
	        super(message);
	    }
	    
	    public ServerException(String message, Throwable cause) {
	        super(message, cause);
	    }
	        
	    public ServerException(Throwable cause) {
	        super(cause);
	    }
	    
	    /**
	     * Only the type is set; the message and cause stay null, so getMessage returns null.
	     */
	    public ServerException(int type) {
	    	mType = type;
	    }
	    
	    public ServerException(int type,int reason, String message) {
	        super(message);
	        mType = type;
	        mReason = reason;
	    }
	    
	    public ServerException(int type,int reason, Throwable cause) {
	        super(cause);
	        mType = type;
	        mReason = reason;
	    }
	        
	    public ServerException(int type,int reason, String message, Throwable cause) {
	        super(message, cause);
	        mType = type;
	        mReason = reason;
	    }

	    public ServerException(int type, String message) {
	        super(message);
	        mType = type;
	    }
	    
	    public ServerException(int type, Throwable cause) {
	        super(cause);
	        mType = type;
	    }
	        
	    public ServerException(int type, String message, Throwable cause) {
	        super(message, cause);
	        mType = type;
	    
	    }


		/**
		 * super.getMessage() is the exception's own message, without the cause text that
		 * BaseException.getMessage adds, and a null message is appended as the text null. Example:
		 * type 111, reason 503 and message "timeout" give "[Type: Operational/Code: server
		 * unavailable] timeout".
		 */
		public String getDetailMessage() {
		    final String exceptionType;
		    
		    switch(mType) {
		        case TYPE_BUSINESS :
		            exceptionType = "[Type: Business] ";
		            break;
		            
		        case TYPE_OPERATIONAL :
		            exceptionType = new StringBuffer().append("[Type: Operational/Code: ").append(getReasonString()).append("] ").toString();
		            break;
		            
		        case TYPE_SOAP_FAULT :
		            exceptionType = "[Type: SOAP Fault] ";
		            break;
		            
		        // Any type other than the three constants, such as an arbitrary value passed to
		        // ServerException(int), falls here.
		        default :
		            exceptionType = "[Type: Unknown] ";
		    }
		    
		    return new StringBuffer().append(exceptionType).append(super.getMessage()).toString();
		}



	public int getType() {
		return mType;
	}
	
	public int getReason() {
		return mReason;
	}

	public String getReasonString() {
	    final String reasonStr;
	    
		switch(mReason) {
			case UNKNOWN :
				reasonStr = "unknown";
				break;
				
			case NOT_IMPLEMENTED :
				reasonStr = "not implemented";
				break;
				
			case SERVER_UNAVAILABLE:
				reasonStr = "server unavailable";
				break;
				
			case UNSUPPORTED_VERSION:
				reasonStr = "unsupported version";
				break;
				
			case INCONSISTENT_STATE:
				reasonStr = "inconsistent state";
				break;
				
			// Codes not listed above, such as 502, read the same as UNKNOWN.
			default:
				reasonStr = "unknown";
		}

	    return reasonStr;
	}
	

			
	
}
