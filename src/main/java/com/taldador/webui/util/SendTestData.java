package com.taldador.webui.util;

import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryStubFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SendTestData
{
    private static final String RMI_HOST = "localhost";
    private static final int    RMI_PORT = 2005;
    static int		num;
    static int		loopcount = -1;
    static String	componentId = "componentId";
    static String	serviceId = "serviceId";
    private static ICoremanAdaptor m_adaptor = null;
    /**
     * All generated ids draw from this one counter: "fid_", "NewContext_" and "context" alike.
     * Each value is used once per process, starting at 500. A new run starts again at 500.
     */
    private static int counter = 500;
    private static final String STR_NONE = "none";
    private static final int INT_NONE = -1;

	/**
	 * The argument count picks the mode: "query" runs a query and exits. No arguments sends one
	 * simple flow. One argument, a component id, sends an hour of invocation and ping data for
	 * three services. Two arguments, num and loopcount, start the batch sender. Ten or more
	 * arguments send one invocation built from them.
	 */
	public static void main(String[] args)
    {

        try
        {
            // Create a nice stub
            if (args.length >= 1 && args[0].equals("query"))
            {
                IQueryStub queryStub = QueryStubFactory.getRmiQueryStub("localhost", RMI_PORT);

                // Only the first constraint is set. The rest of the array stays null.
                String contraints[] = new String[43];

                contraints[0] = "agginvocation,aggping";

                // functions and function_args are read as parallel arrays, one pair per position,
                // so they must keep the same length.
                int functions[] = new int[8];
                int function_args[] = new int[8];

                functions[0] = 2;
                function_args[0] = 4;

                functions[1] = 2;
                function_args[1] = 5;

                functions[2] = 2;
                function_args[2] = 13;

                functions[3] = 2;
                function_args[3] = 14;

                functions[4] = 2;
                function_args[4] = 15;

                functions[5] = 2;
                function_args[5] = 17;

                functions[6] = 2;
                function_args[6] = 18;

                functions[7] = 2;
                function_args[7] = 19;

                String result[][] = queryStub.getKeySet("", "GENERIC_QUERY_BEAN", functions, function_args, contraints, new int[] {0});
                System.out.println("There are " + result.length + " results:\n");

                for (int i = 0; i < result.length; i++)
                {
                    String[] current_row = result[i];
                    for (int k = 0; k < current_row.length; k++)
                    {
                        System.out.print(current_row[k]+"\t");
                    }
                    System.out.println(current_row[7]);
                }

                System.exit(0);
            }

            if (args.length < 1)
            {
                // No argument for component id? OK, just sent a simple flow
                List al = new ArrayList();
                al.add("PurchaseOrder");
                al.add("Delivery");
                al.add("CheckStatus");

                create_simple_flow_data(al);
            }
            else
            if (args.length == 1)
            {
                // The given component id is reused for every service id in the list below.
                componentId = args[0];

                // Create a new Service ID and reuse the component ID
                List al = new ArrayList();
                al.add("SID0002001");
                al.add("SID0002002");
                al.add("SID0002003");

                System.out.print("Creating invocation/ping data");
                for (int i = 0; i < al.size(); i++)
                {
                    String service_id = (String) al.get(i);
                    // Invocation and ping data for the same service id both cover the same past
                    // hour.
                    create_fake_invocation_data(service_id, componentId);
                    create_fake_ping_data(service_id, componentId);
                }
                System.out.println("\nDONE!");
            }
            else if (args.length == 2)
            {
                // A non-numeric argument throws NumberFormatException here, which the catch below
                // reports.
                num = Integer.parseInt(args[0]);
                loopcount = Integer.parseInt(args[1]);

                start();
            }
            else
            {
                // Make sure that the context ID is ALWAYS be unique at this point
                AtomicMeasurement am = create_invocation_measurement(
                        args[0], /* component id */
                        args[1], /* service id */
                        args[2], /* operation */
                        "userId", /* user id */
                        Integer.parseInt(args[3]),  /* status*/
                        Integer.parseInt(args[4]), /* authentication status */
                        Integer.parseInt(args[5]), /* authorization status */
                        Integer.parseInt(args[6]), /* service status*/
                        Integer.parseInt(args[7]), /* call latency */
                        Integer.parseInt(args[8]), /* service latency */
                        Integer.parseInt(args[9]), /* message size */
                        null);
                get_adaptor().sendMeasurement("", am);
            }
        } catch (Exception ex)
        {
            // Every failure in main is only printed, so the process never exits with an error
            // status here.
            ex.printStackTrace();
        }

	}

    /**
     * Starts a thread that sends batches of <code>num</code> invocation measurements (rounded down to a multiple of 50),
     * one batch per second, <code>loopcount</code> times.
     */
    public static void start()
    {
        // The anonymous Runnable reads the static num and loopcount when it runs, so they must be
        // set before start() is called.
        Runnable run = new Runnable()
        {
            public void run()
            {
                try
                {
                    // Five components times ten services gives 50 service ids, so each id gets
                    // num/50 measurements per batch. For example, num=100 gives inc=2.
                    int inc = num/50; //50 service ids
                    String comps[] =
                    {
                        "C0000101","C0000102","C0000103","C0000104","C0000105"
                    };
                    // The loop stops only when count equals loopcount exactly. A negative
                    // loopcount is reached only after count wraps past Integer.MAX_VALUE, so the
                    // thread keeps sending for a very long time.
                    for(int count = 0; count!=loopcount; count++)
                    {
                        Measurement m[] = new Measurement[inc*50];
                        for(int c = 0; c<5; c++)
                        {
                            for(int s = 0; s<10; s++)
                            {
                                for(int n = 0; n<inc; n++)
                                {
                                    // Each (component, service) pair owns a block of inc slots.
                                    // For example, with inc=2, c=1, s=3, n=1 the index is 1*2*10 +
                                    // 3*2 + 1 = 27.
                                    m[c*inc*10+s*inc+n] = create_invocation_measurement(comps[c], "http://localhost/service_"+c+"_"+s,
                                            "operation_"+c,"admin",0,0,0,0, 900, 800, 500, null );
                                }
                            }
                        }

                        get_adaptor().sendMeasurement("", m);
                        System.out.println(count);
                        // The one-second pause sets the rate at one batch of inc*50 measurements per
                        // second.
                        Thread.sleep(1000);
                    }

                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }
        };

        // The sender runs on its own thread, so main returns at once while batches keep going.
        new Thread(run).start();
    }

    /**
     * Another simple function to generate flow data
     * @param al a list of service IDs
     * @throws Exception Sending measurement fails
     */
    private static void create_simple_flow_data(List al) throws Exception
    {
        // The flow id comes from the shared counter, so each run of this method gets a new "fid_"
        // context.
        String context = "fid_"+(counter++);

        // Create a new context
        AtomicMeasurement to_send = create_flow_measurement(context, "Sample flow", 1, 3);

        get_adaptor().sendMeasurement("", to_send);

        to_send = create_invocation_measurement2("A_0000001", (String) al.get(0), "getTime", "guest", 0, 0, 0, 0, 1264, 974, 557, context);
        get_adaptor().sendMeasurement("", to_send);
        Thread.sleep(217);

        to_send = create_invocation_measurement2("A_0000001", (String) al.get(1), "getTime", "guest", 0, 0, 0, 0, 826, 5097, 55, context);
        get_adaptor().sendMeasurement("", to_send);
        Thread.sleep(900);

        to_send = create_invocation_measurement2("A_0000001", (String) al.get(2), "getTime", "guest", 0, 0, 0, 0, 326, 9197, 55, context);
        get_adaptor().sendMeasurement("", to_send);
        Thread.sleep(500);

        // Send the end-of-flow event
        to_send = create_flow_measurement(context, "Sample flow", 1, 0);
        get_adaptor().sendMeasurement("", to_send);
    }

    /**
     * This function returns a basic invocation. The timestamp is set to the current time.
     * Othen than that, parameters are used to fill up invocation fields (i.e., variables of
     * the state). Each time the operation is used, it returns a new invocation object.
     *
     * @param componentId The component ID (can be <b>none</b> to leave it empty)
     * @param serviceId The service ID (can be <b>none</b> to leave it empty)
     * @param operation The operation (can be <b>none</b> to leave it empty)
     * @param userId The user ID (can be <b>none</b> to leave it empty)
     * @param status The status (<b>-1</b> to leave it empty)
     * @param authenticationStatus The authentication status (<b>-1</b> to leave it empty)
     * @param authorizationStatus The authorization status (<b>-1</b> to leave it empty)
     * @param serviceStatus The service status (<b>-1</b> to leave it empty)
     * @param latency The latency (<b>-1</b> to leave it empty)
     * @param serviceLatency The latency registered by the service itself (<b>-1</b> to leave it empty)
     * @param size The size (<b>-1</b> to leave it empty)
     * @return The invocation measurement object
     */
    private static AtomicMeasurement create_invocation_measurement(String componentId,
                                                      String serviceId,
                                                      String operation,
                                                      String userId,
                                                      int status,
                                                      int authenticationStatus,
                                                      int authorizationStatus,
                                                      int serviceStatus,
                                                      int latency,
                                                      int serviceLatency,
                                                      int size,
                                                      String inContext)
    {
        AtomicMeasurement result = new AtomicMeasurement("invocation");
        result.setDefinitionId("invocation");
        result.setTimeStamp(System.currentTimeMillis());

        // The literal "none" turns a field off. A null string does not equal it, so a null value
        // is still added as a variable.
        if (!STR_NONE.equals(componentId))
            result.addVariable(new AtomicVariable("component-id", componentId));

        if (!STR_NONE.equals(serviceId))
            result.addVariable(new AtomicVariable("service-id", serviceId));

        // Both "operation" and "error-message" carry the operation name, and both are skipped
        // together when it is "none".
        if (!STR_NONE.equals(operation))
        {
            result.addVariable(new AtomicVariable("operation", operation));
            result.addVariable(new AtomicVariable("error-message", operation));
        }

        if (!STR_NONE.equals(userId))
            result.addVariable(new AtomicVariable("user-id", userId));

        // -1 turns an integer field off, so -1 itself can never be sent as a status, latency or
        // size.
        if (INT_NONE != status)
            result.addVariable(new AtomicVariable("status", new Integer(status)));

        if (INT_NONE != authenticationStatus)
            result.addVariable(new AtomicVariable("authentication-status", new Integer(authenticationStatus)));

        if (INT_NONE != authorizationStatus)
            result.addVariable(new AtomicVariable("authorization-status", new Integer(authorizationStatus)));

        if (INT_NONE != serviceStatus)
            result.addVariable(new AtomicVariable("service-status", new Integer(serviceStatus)));

        if (INT_NONE != latency)
            result.addVariable(new AtomicVariable("latency", new Integer(latency)));

        if (INT_NONE != serviceLatency)
            result.addVariable(new AtomicVariable("service-latency", new Integer(serviceLatency)));

        // "service-name" always mirrors "service-id" and is skipped under the same "none" rule.
        if (!STR_NONE.equals(serviceId))
            result.addVariable(new AtomicVariable("service-name", serviceId));

        if (INT_NONE != size)
            result.addVariable(new AtomicVariable("size", new Integer(size)));

        // We will register measurements separately (i.e., one context per measurement)
        result.setContext("NewContext_"+ (counter++));

        return result;
    }

    /**
     * Just create a fantastic flow definition
     *
     * @param al list of services
     * @throws Exception sending the measurements has failed
     */
    private static void create_complex_flow_data(List al) throws Exception
    {
        create_complex_flow_data(al, null);
    }


    /**
     * With internal == null this is the top-level flow. Its recursive call passes the outer
     * context as internal, so the recursion goes exactly one level deep. al must hold at least
     * five entries.
     */
    private static void create_complex_flow_data(List al, String internal) throws Exception
    {
        // For sake of tests, we build a flow description here with
        // guaranteed unicity (depending only on counter)
        String context = "fid_"+(counter++);

        // Create a new context
        AtomicMeasurement to_send = create_flow_measurement(context, internal, "Sample flow", 1, 3);

        get_adaptor().sendMeasurement("", to_send);
        // The sleeps space out the current-time timestamps, so the invocations in one flow arrive
        // in order and at distinct times.
        Thread.sleep(200);

        to_send = create_invocation_measurement2("A_0000001", (String) al.get(0), "getTime", "guest", 0, 0, 0, 0, 974, 974, 557, context);

        get_adaptor().sendMeasurement("", to_send);
        Thread.sleep(217);

        // Invoke another service
        to_send = create_invocation_measurement2("A_0000001", (String) al.get(1), "getTime", "guest", 0, 0, 0, 0, 826, 826, 55, context);
        get_adaptor().sendMeasurement("", to_send);
        Thread.sleep(900);

        // Invoke another service
        to_send = create_invocation_measurement2("A_0000001", (String) al.get(2), "getTime", "guest", 0, 0, 0, 0, 326, 326, 55, context);
        get_adaptor().sendMeasurement("", to_send);
        Thread.sleep(500);

        // Invoke more services
        to_send = create_invocation_measurement2("A_0000001", (String) al.get(3), "getTime", "guest", 0, 0, 0, 0, 1264, 1264, 557, context);
        get_adaptor().sendMeasurement("", to_send);
        Thread.sleep(517);

        to_send = create_invocation_measurement2("A_0000001", (String) al.get(4), "getTime", "guest", 0, 0, 0, 0, 826, 826, 55, context);
        get_adaptor().sendMeasurement("", to_send);
        Thread.sleep(900);

        to_send = create_invocation_measurement2("A_0000001", (String) al.get(2), "getTime", "guest", 0, 0, 0, 0, 326, 326, 55, context);
        get_adaptor().sendMeasurement("", to_send);
        Thread.sleep(350);


        // The nested flow is sent in full, start through end, before the outer flow's end event
        // below. That keeps the child inside the parent's time span.
        if (internal == null)
        {
            // Invoke now more services with an internal flow
            al = new ArrayList();
            al.add("sub_service_1");
            al.add("sub_service_2");
            al.add("sub_service_3");
            al.add("sub_service_4");
            al.add("sub_service_5");

            // Call recursively here
            create_complex_flow_data(al, context);
        }

        // Send the end-of-flow event
        to_send = create_flow_measurement(context, internal, "Sample flow", 1, 2);
        get_adaptor().sendMeasurement("", to_send);

    }


    /**
     * This function returns a basic invocation measurement. The timestamp is set to the current time.
     * Othen than that, parameters are used to fill up invocation fields (i.e., variables of
     * the state). Each time the operation is used, it returns a new invocation object.
     *
     * @param componentId The component ID
     * @param serviceId The service ID
     * @param operation The operation
     * @param userId The user ID
     * @param status The status
     * @param authenticationStatus The authentication status
     * @param authorizationStatus The authorization status
     * @param serviceStatus The service status
     * @param latency The latency
     * @param serviceLatency The latency registered by the service itself
     * @param size The size
     * @return The invocation state object
     */
    private static AtomicMeasurement create_invocation_measurement2(String componentId,
                                                      String serviceId,
                                                      String operation,
                                                      String userId,
                                                      int status,
                                                      int authenticationStatus,
                                                      int authorizationStatus,
                                                      int serviceStatus,
                                                      int latency,
                                                      int serviceLatency,
                                                      int size,
                                                      String partialflowid)
    {
        AtomicMeasurement result = new AtomicMeasurement("invocation");
        result.setDefinitionId("invocation");
        result.setTimeStamp(System.currentTimeMillis());
        result.addVariable(new AtomicVariable("component-id", componentId));
        result.addVariable(new AtomicVariable("service-id", serviceId));
        result.addVariable(new AtomicVariable("operation", operation));

        result.addVariable(new AtomicVariable("user-id", userId));
        result.addVariable(new AtomicVariable("status", new Integer(status)));
        result.addVariable(new AtomicVariable("authentication-status", new Integer(authenticationStatus)));
        result.addVariable(new AtomicVariable("authorization-status", new Integer(authorizationStatus)));
        result.addVariable(new AtomicVariable("service-status", new Integer(serviceStatus)));
        result.addVariable(new AtomicVariable("latency", new Integer(latency)));
        result.addVariable(new AtomicVariable("service-latency", new Integer(serviceLatency)));
        result.addVariable(new AtomicVariable("service-name", serviceId));
        result.addVariable(new AtomicVariable("size", new Integer(size)));

        // We will register measurements separately (i.e., one context per measurement)
        result.setContext("context"+(++counter));
        // The parent context links the invocation to the flow whose "fid_" id was passed in.
        // Passing null leaves it unlinked.
        result.setParentContext(partialflowid);
        return result;
    }

    /**
     * This function returns a basic flow event measurement. The timestamp is set to the current time.
     * Othen than that, parameters are used to fill the invocation fields (i.e., variables of invocation state object).
     * Each time the operation is used, it returns a new invocation object (filled with the given parameters).
     *
     * @param context The context (this will be set as transiente context in the object)
     * @param parent_id The parent context
     * @param flowType The flow type
     * @param flowEvent The flow event ID
     * @param status The status associated with this flow event
     * @return The flow event state object
     */
    private static AtomicMeasurement create_flow_measurement(String context, String parent_id, String flowType, int flowEvent, int status)
    {
        AtomicMeasurement result = new AtomicMeasurement("flow-event");
        result.setDefinitionId("flow-event");
        result.setTimeStamp(System.currentTimeMillis());
        result.addVariable(new AtomicVariable("type", flowType));
        // The flow's own id is the context itself. Start and end events for one flow must pass the
        // same string.
        result.setContext(context);
        result.setParentContext(parent_id);
        result.addVariable(new AtomicVariable("status", new Integer(status)));
        result.addVariable(new AtomicVariable("event-id", new Integer(flowEvent)));
        return result;
    }

     /**
     * This function returns a basic flow event measurement. The timestamp is set to the current time.
     * Othen than that, parameters are used to fill the invocation fields (i.e., variables of invocation state object).
     * Each time the operation is used, it returns a new invocation object (filled with the given parameters).
     *
     * @param context The context (this will be set as transiente context in the object)
     * @param flowType The flow type
     * @param flowEvent The flow event ID
     * @param status The status associated with this flow event
     * @return The flow event state object
     */
    private static AtomicMeasurement create_flow_measurement(String context, String flowType, int flowEvent, int status)
    {
        AtomicMeasurement result = new AtomicMeasurement("flow-event");
        result.setDefinitionId("flow-event");
        result.setTimeStamp(System.currentTimeMillis());
        result.addVariable(new AtomicVariable("type", flowType));
        result.setContext(context);
        result.addVariable(new AtomicVariable("status", new Integer(status)));
        result.addVariable(new AtomicVariable("event-id", new Integer(flowEvent)));
        return result;
    }

    /**
     * Same as the four-argument flow event builder, but with the timestamp set explicitly.
     */
    private static AtomicMeasurement create_flow_measurement2(String context, String flowType, int flowEvent, int status, long timestamp)
    {
        AtomicMeasurement result = new AtomicMeasurement("flow-event");
        result.setDefinitionId("flow-event");
        // Unlike the other builders, this one takes the timestamp from the caller instead of the
        // clock.
        result.setTimeStamp(timestamp);
        result.addVariable(new AtomicVariable("type", flowType));
        result.setContext(context);
        result.addVariable(new AtomicVariable("status", new Integer(status)));
        result.addVariable(new AtomicVariable("event-id", new Integer(flowEvent)));
        return result;
    }

    /**
     * Creates 60 minutes of dummy invocation data (one measurement per minute), starting one hour ago.
     *
     * @param inServiceId The service ID
     * @throws Exception Sending did not work for some reason
     */

    private static void create_fake_invocation_data(String inServiceId, String subComponentId) throws Exception
    {
        Random random = new Random();
        // 60 * 60 * 1000 = 3,600,000 ms, which fits in an int before it is widened to long.
        long one_hour_ago = System.currentTimeMillis() - (60 * 60 * 1000);
        for (int index_minutes = 0; index_minutes < 60; index_minutes++)
        {
            // nonfailurestatus comes out as 0 or 2, never 1.
            int nonfailurestatus = random.nextInt(2);
            if(nonfailurestatus==1)
            {
                nonfailurestatus = 2;
            }

            int st1 = 0;

            // nextInt(20) > 18 is true only for 19, a 1-in-20 chance per flag.
            int st2 = (random.nextInt(20) > 18) ? 1 : 0;
            int st3 = (random.nextInt(20) > 18) ? 1 : 0;
            int st4 = (random.nextInt(20) > 18) ? 1 : nonfailurestatus;
            // Any flag at 1 forces both st4 and st1 to 1, so an overall status of 1 always comes
            // with a service status of 1.
            if (st2 == 1 || st3 == 1 || st4 == 1)
            {
                st4 = 1;
                st1 = 1;
            } else if(st2==2 || st3==2 || st4==2)
            {
                st1 = 2;
            } else if(st2==3 || st3==3 || st4==3)
            {
                st1 = 0;
                st2 = 0;
                st3 = 0;
                st4 = 0;
            }




            // Service latency falls in 3000..7999. The reported latency adds 500..1999 on top of
            // it, so latency is always greater than service latency.
            int sublatency = (3000 + random.nextInt(5000));

            // Create measurement object (with the given service id) and register it
            AtomicMeasurement am = create_invocation_measurement(subComponentId, inServiceId,
                     "operation_" + random.nextInt(7), "guest", st1, st2, st3, st4, sublatency + random.nextInt(1500) + 500, sublatency, random.nextInt(1500),"CTX");
            // This overrides the builder's current-time stamp with one sample per minute. Index 0
            // lands at one hour ago and index 59 at 59 minutes past that.
            am.setTimeStamp(one_hour_ago + (1000 * 60 * index_minutes));
            get_adaptor().sendMeasurement("", am);
        }

    }

    /**
     * Creates 60 minutes of dummy ping data associated with the service id.
     *
     * @param inServiceId The service ID
     * @throws Exception Something went wrong sending the measurement
     */
    private static void create_fake_ping_data(String inServiceId, String subComponentId) throws Exception
    {
        Random random = new Random();
        long one_hour_ago = System.currentTimeMillis() - (60 * 60 * 1000);

        // Create 1 hour (60 mins) of measurements (and send them over the core man pipeline)
        for (int index_minutes = 0; index_minutes < 60; index_minutes++)
        {
            // One per minute...
            AtomicMeasurement am = create_ping_measurement(subComponentId, inServiceId, (random.nextInt(20) > 17) ? 1 : 0, 6000 + random.nextInt(5000));
            // As with the invocation data, this spreads the 60 pings one minute apart across the
            // last hour.
            am.setTimeStamp(one_hour_ago + (1000 * 60 * index_minutes));
            get_adaptor().sendMeasurement("", am);
        }
    }

    /**
     * This function returns a basic ping state object. The timestamp is set to the current time.
     * Othen than that, parameters are used to fill up ping fields (i.e., variables of
     * the ping state)
     *
     * @param componentId The component (or consumer) ID
     * @param serviceId The service under test by the ping
     * @param status The availability rate (AVC event ID, since it may be an error status)
     * @param latency The latency value for this ping test
     * @return The correspondingly filled ping state object
     */
    private static AtomicMeasurement create_ping_measurement(String componentId, String serviceId, int status, long latency)
    {
        AtomicMeasurement result = new AtomicMeasurement("ping");
        result.setDefinitionId("ping");
        result.setTimeStamp(System.currentTimeMillis());
        result.addVariable(new AtomicVariable("service-id", serviceId));
        result.addVariable(new AtomicVariable("component-id", componentId));
        result.addVariable(new AtomicVariable("status", new Integer(status)));
        // Latency is stored as a Long here, while the invocation builders store it as an Integer.
        result.addVariable(new AtomicVariable("latency", new Long(latency)));
        return result;
    }

    /**
     * The adaptor is created on the first call and reused for every later send, including those
     * from the thread started by start().
     */
    private static ICoremanAdaptor get_adaptor() throws Exception
    {
        if (m_adaptor == null)
            m_adaptor = CoremanAdaptorFactory.getRMIClient(RMI_HOST, RMI_PORT);
        return m_adaptor;
    }
}
