/*
 * Builds synthetic monitoring records as AtomicMeasurement objects of three kinds: invocation,
 * ping and flow-event. createInvocationMeasurement is the core builder, and the invocation
 * generators call it once per data point. createFakeInvocationMeasurements and
 * createFakePingMeasurements each produce one record per minute over a past window and overwrite
 * every timestamp. createSimpleFlowMeasurement wraps one invocation per service between a start
 * and an end flow event that share one flow id. No state is kept between calls; each method
 * creates its own Random.
 */
package com.taldador.webui.util;

import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;

import java.util.Random;

public class MeasurementDataUtil {
	/**
	 * Sentinel meaning "leave this string variable out"; a null argument does not match it, so
	 * null values are still added as variables.
	 */
	private static final String STR_NONE = "none";
	/**
	 * Sentinel meaning "leave this numeric variable out"; 0 and every other value are recorded.
	 */
	private static final int INT_NONE = -1;
	
	/**
	 * Adds only the variables whose argument differs from the sentinels, so the record's variable
	 * set varies per call. The timestamp is the current time, and callers may overwrite it.
	 */
	public static AtomicMeasurement createInvocationMeasurement(String componentId, String serviceId, String operation, 
																String userId, int status, int authenticationStatus, 
																int authorizationStatus, int serviceStatus, int latency, 
																int serviceLatency, int size, String inContext) {
		AtomicMeasurement result = new AtomicMeasurement("invocation");
		
		result.setDefinitionId("invocation");
		result.setTimeStamp(System.currentTimeMillis());
		
		if (!STR_NONE.equals(componentId)) {
			result.addVariable(new AtomicVariable("component-id", componentId));
		} 
		if (!STR_NONE.equals(serviceId)) {
			result.addVariable(new AtomicVariable("service-id", serviceId));
		} 
		if (!STR_NONE.equals(operation)) {
			result.addVariable(new AtomicVariable("operation", operation));
			// The operation value is stored a second time, under the error-message key, whenever
			// it is present.
			result.addVariable(new AtomicVariable("error-message", operation));
		}
		if (!STR_NONE.equals(userId)) {
			result.addVariable(new AtomicVariable("user-id", userId));
		} 
		
		if (INT_NONE != status) {
			result.addVariable(new AtomicVariable("status", new Integer(status)));
		}  
		if (INT_NONE != authenticationStatus) {
			result.addVariable(new AtomicVariable("authentication-status", new Integer(authenticationStatus)));
		}
		if (INT_NONE != authorizationStatus) {
			result.addVariable(new AtomicVariable("authorization-status", new Integer(authorizationStatus)));
		} 
		if (INT_NONE != serviceStatus) {
			result.addVariable(new AtomicVariable("service-status", new Integer(serviceStatus)));
		} 
		if (INT_NONE != latency) {
			result.addVariable(new AtomicVariable("latency", new Integer(latency)));
		}  
		if (INT_NONE != serviceLatency) {
			result.addVariable(new AtomicVariable("service-latency", new Integer(serviceLatency)));
		} 
		// Under the same condition as service-id, the service id is stored again under
		// service-name.
		if (!STR_NONE.equals(serviceId)) {
			result.addVariable(new AtomicVariable("service-name", serviceId));
		} 
		if (INT_NONE != size) {
			result.addVariable(new AtomicVariable("size", new Integer(size)));
		} 
		
		// A missing context gets a generated one of the form "NewCTX_<millis>_R_<random long>", so
		// every record carries a non-null context.
		if (inContext==null) {
				Random random = new Random(System.currentTimeMillis());
				inContext = new StringBuffer().append("NewCTX_").append(System.currentTimeMillis()).append("_R_").append(random.nextLong()).toString();
		}
		
		result.setContext(inContext);
		
		return result;
	}
    
    /**
     * Null context, user and operation and a zero duration are replaced with defaults before
     * generation. One shared context ties every generated record together. A negative duration
     * makes the array allocation fail.
     */
    public static AtomicMeasurement[] createFakeInvocationMeasurements(String inComponentId, String inServiceId, String operation, String user,  String context, int pingDurationInHours) throws Exception{
    	if (context==null) {
			Random random = new Random(System.currentTimeMillis());
    		context = new StringBuffer().append("FakeNewCTX_").append(System.currentTimeMillis()).append("_R_").append(random.nextLong()).toString();
    	}
    	
    	if (user == null) {
    		user = "guest";
    	}
    	Random random = new Random();
    	if (operation == null) {
    		// Picks one of seven names, "operation_0" to "operation_6", used for every record in
    		// this batch.
    		operation = new StringBuffer().append("operation_").append(random.nextInt(7)).toString();
    	}
    	if (pingDurationInHours == 0) {
    		pingDurationInHours = 1;
    	}
    	
    	// The window starts pingDurationInHours before now. For example, 2 hours gives now minus
    	// 7,200,000 ms and 120 records.
    	long timeWhenPingStarts = (System.currentTimeMillis() - pingDurationInHours * 3600000L);
    	int totalNumberOfMinutes = 60 * pingDurationInHours;
    	AtomicMeasurement[] amArray = new AtomicMeasurement[totalNumberOfMinutes];
		int nonfailurestatus = 0;
		int st1 = 0;
		int st2 = 0;
		int st3 = 0;
		int st4 = 0;
    	for (int index_minutes = 0; index_minutes < totalNumberOfMinutes; index_minutes++){ //One data point per minute
    		// Maps nextInt(2) to 0 or 2, so a non-failing service status is either 0 or 2.
    		nonfailurestatus = random.nextInt(2);
    		if (nonfailurestatus == 1) {
    			nonfailurestatus = 2;
    		}
    		st1 = 0;
    		// nextInt(20) is 0..19 and only 19 exceeds 18, so each of st2, st3 and st4 is forced
    		// to 1 with a 5% chance.
    		st2 = random.nextInt(20)<=18?0:1;
    		st3 = random.nextInt(20)<=18?0:1;
    		st4 = random.nextInt(20)<=18?nonfailurestatus:1;
    			// Any 1 marks the whole invocation failed by setting both overall status and
    			// service status to 1. Otherwise a 2 from st4 makes the overall status 2.
    			if ((st2==1) || (st3==1) || (st4==1)) {
    				st4=1;
    				st1=1;
    			
    			} else if ((st2 == 2) || (st3 ==2) || (st4==2)) {
    				st1=2;    		
    			
    			} else if ((st2 == 3) || (st3 ==3) || (st4==3)) {
    				st1=0;
    				st2=0;
    				st3=0;
    				st4=0;

    		}

    		// Service latency is 3000..7999. Total latency adds 500..1999 on top, so it always
    		// exceeds service latency; for example, 4000 plus 200 plus 500 gives 4700. Size is
    		// 0..1499.
    		int serviceLatency = 3000+random.nextInt(5000);
    		AtomicMeasurement am = createInvocationMeasurement(inComponentId, inServiceId, operation, user, st1, st2, st3, st4, serviceLatency+random.nextInt(1500)+500, serviceLatency, random.nextInt(1500), context);
    		// Replaces the builder's current-time stamp so records fall one minute apart. For
    		// example, index 5 lands at start plus 300,000 ms.
    		am.setTimeStamp(timeWhenPingStarts+(60000*index_minutes));
    		amArray[index_minutes] = am;
    	}
    	return amArray;
    }

    /**
     * Generates one ping per minute, each with a status of 1 when nextInt(20) is 18 or 19 (10%)
     * and 0 otherwise, and a latency of 6000..10999.
     */
    public static AtomicMeasurement[] createFakePingMeasurements(String inServiceId, String inComponentId, int pingDurationInHours) throws Exception{
    	Random random = new Random();
    	// Computed in int arithmetic before widening to long, unlike the invocation generator,
    	// which uses a long constant.
    	long timeWhenPingStarts = (System.currentTimeMillis() - pingDurationInHours * 60 * 60000);
    	AtomicMeasurement[] amArray = new AtomicMeasurement[pingDurationInHours * 60];
    	for (int index_minutes = 0; index_minutes < pingDurationInHours*60; index_minutes++){ //One data point per minute
    		AtomicMeasurement am = createPingMeasurement(inComponentId, inServiceId, (random.nextInt(20)>17)?1:0,6000 + random.nextInt(5000));
    		am.setTimeStamp(timeWhenPingStarts+(60000*index_minutes));
    		amArray[index_minutes] = am;
    	}
    	return amArray;
    }
    
    /**
     * Each entry has a separate current-time stamp. Null arguments get fixed defaults, and a given
     * inContext becomes the flow id.
     */
    public static AtomicMeasurement[] createSimpleFlowMeasurement(String componentID, 
    		                                                       String[] serviceIds, 
    		                                                       String operation, 
    		                                                       String user, 
    		                                                       String inContext, 
    		                                                       String flowName) throws Exception{
		String flowId = null;
		Random random = new Random(System.currentTimeMillis());
		
    	// The layout is the start event at 0, one invocation per service at 1..n and the end event
    	// at n+1. For example, 3 services fill slots 0 to 4.
    	AtomicMeasurement[] flowMeasurements = new AtomicMeasurement[serviceIds.length + 2];
    	if (inContext  != null) {
    		flowId = inContext;
    	} else {
    		flowId = new StringBuffer().append("fid_").append(System.currentTimeMillis()).append("_R_").append(random.nextLong()).toString();
    	}
    	if (componentID == null) {
    		componentID = "A_0000001";
    	}
    	if (operation == null) {
    		operation = "getTime";
    	}
    	if (user == null) {
    		user = "guest";
    	}
    	if (flowName == null) {
    		flowName = "Sample flow";
    	}
       
        // Start of the flow
        int index = 0;
        // Start event with event id 1 and status 3.
        flowMeasurements[index] = createFlowMeasurement(flowId, flowName, 1, 3);
        index++;
        
        // One invocation per service, placed after the start event
        for (; index <= serviceIds.length; index++) {
        	int serviceStatus = random.nextInt(2000);
        	int latency = random.nextInt(1000);
        	int serviceLatency = random.nextInt(500);
        	
        	// Each invocation gets its own generated context and the flow id as its parent
        	// context, which links it to the surrounding flow events.
        	flowMeasurements[index] = createInvocationMeasuementWithParentContext(componentID, 
			                                                         			  serviceIds[index - 1], 
			                                                         			  operation, 
			                                                         			  user, 
			                                                         			  0, 
			                                                         			  0,
			                                                         			  0, 
			                                                         			  0, 
			                                                         			  serviceStatus, 
			                                                         			  latency, 
			                                                         			  serviceLatency, 
			                                                         			  flowId,
			                                                         			  null);
                                                        
        		// Pauses 0..999 ms after each invocation so the end event's timestamp comes after
        		// the invocations.
        		int threadSleepTime = random.nextInt(1000);
        		Thread.sleep(threadSleepTime);
                                                        
        }
        
        // End of the flow
        flowMeasurements[index] = createFlowMeasurement(flowId, flowName, 1, 0);
    	
    	return flowMeasurements;
    }
    
    /**
     * Builds through createInvocationMeasurement with a null context, so a fresh context is always
     * generated and currentContext is not read. Only the parent context is added afterwards.
     */
    private static AtomicMeasurement createInvocationMeasuementWithParentContext(String componentId, String serviceId, String operation, String userId,
														int status, int authenticationStatus, int authorizationStatus, int serviceStatus, int latency, int serviceLatency, int size, String parentContex, String currentContext) {
    	AtomicMeasurement result = createInvocationMeasurement(componentId, serviceId, operation, userId, status, authenticationStatus, authorizationStatus, serviceStatus, latency, serviceLatency, size, null);
    	
		result.setParentContext(parentContex);
		
		return result;
    }
    
    /**
     * Same record as createFlowMeasurement, plus a parent context.
     */
    private static AtomicMeasurement createFlowMeasurementWithParentContext(String context, String parentContext, String flowType, int flowEvent, int status) {
    	AtomicMeasurement result = new AtomicMeasurement("flow-event");
		
		result.setDefinitionId("flow-event");
		result.setTimeStamp(System.currentTimeMillis());
		
		result.addVariable(new AtomicVariable("type", flowType));
		
		result.setContext(context);
		
		result.setParentContext(parentContext);
		
		result.addVariable(new AtomicVariable("status", new Integer(status)));
		result.addVariable(new AtomicVariable("event-id", new Integer(flowEvent)));
		
		return result;	
    }
    
    /**
     * Uses flowId as the record's own context, which lets the start and end events be matched by
     * context.
     */
    private static AtomicMeasurement createFlowMeasurement(String flowId, String flowType, int flowEvent, int status) {
    	AtomicMeasurement result = new AtomicMeasurement("flow-event");
		
		result.setDefinitionId("flow-event");
		result.setTimeStamp(System.currentTimeMillis());
		
		result.addVariable(new AtomicVariable("type", flowType));
		
		result.setContext(flowId);
		
		result.addVariable(new AtomicVariable("status", new Integer(status)));
		result.addVariable(new AtomicVariable("event-id", new Integer(flowEvent)));
		
		return result;
    }
    
    /**
     * Latency is stored as a Long, whereas invocation latencies are stored as Integers. Each ping
     * gets its own fresh "NewPingCTX_" context.
     */
    private static AtomicMeasurement createPingMeasurement(String componentId, String serviceId, int status, long latency) {
    	
    	AtomicMeasurement result = new AtomicMeasurement("ping");
			result.setDefinitionId("ping");
			result.setTimeStamp(System.currentTimeMillis());
			
			result.addVariable(new AtomicVariable("service-id", serviceId));
			result.addVariable(new AtomicVariable("component-id", componentId));
			result.addVariable(new AtomicVariable("status", new Integer(status)));
			result.addVariable(new AtomicVariable("latency", new Long(latency)));
			
			Random random = new Random();
			String inContext = new StringBuffer().append("NewPingCTX_").append(System.currentTimeMillis()).append("_R_").append(random.nextLong()).toString();
			result.setContext(inContext);
			
			return result;
    }
}
