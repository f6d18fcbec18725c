/*
 * Runs a two-step sample flow through a gateway and reports its start and end as flow-event
 * measurements. runflow first sends a start event, then calls the time service and, only if that
 * succeeds, the trade service. Both calls share one flow id and the caller's credentials. Each
 * step is separated by a one-second pause. The final event carries status 0 for success or 1 for
 * failure. The measurement adaptor is created once, on first use, over RMI or SOAP according to
 * local_mode.
 */
package com.taldador.webui.uibeans.testengine.sampleflow;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;

public class SampleFlow {
  private static final int SOAP_MODE = 1;
  private static final int RMI_MODE  = 2;
  
  private final String FLOW_TYPE = "Sample flow";
  private final String GATEWAY_URL = "http://localhost/gateway/services/";
  private final String TIME_SERVICE_ID = "TimeService";
  private final String BUYTRADE_SERVICE_ID = "TradeService";
  
  /**
   * Chooses the transport in get_adaptor. A value other than SOAP_MODE or RMI_MODE creates no
   * adaptor, and get_adaptor then returns null.
   */
  static int local_mode = RMI_MODE ;
  private ICoremanAdaptor mAdaptor;

  public SampleFlow() 
  {  
  }

  public String runflow( String inUserName,
                       String inPassword   ) {
    boolean success = true;
    
    try
    {
      GetTimeClient local_time_client = new GetTimeClient();
      BuyTrade local_trade_client = new BuyTrade();
      
      // Used both as the measurement context and as the FlowID header of each service call, so all
      // three events share one identifier.
      String flow_id = "Flow" + String.valueOf( System.currentTimeMillis() );

      // The start event sends event-id 1 with status 2; the end event below sends status 0 or 1.
      AtomicMeasurement to_send = create_flow_measurement( flow_id, FLOW_TYPE,
                                   1,
                                   2 );
      get_adaptor().sendMeasurement( "", to_send);

      sleep(1);

      try
      {
        local_time_client.setUser( inUserName );
        local_time_client.setPassword( inPassword );
        local_time_client.setServiceId( TIME_SERVICE_ID );
        local_time_client.setScheme( "http" );
        local_time_client.setFlowId( flow_id );
        local_time_client.setFormat( "short" );

        local_time_client.Post( GATEWAY_URL + TIME_SERVICE_ID );
        success = local_time_client.succeeded();
      }
      catch( Exception ex_in_timeclient )
      {
        success = false;
      }      
      
      // When the time call fails or throws, the trade call is skipped and the flow ends as failed.
      if( success == true )
      {
        sleep(1);
        
        try
        {
          local_trade_client.setUser( inUserName );
          local_trade_client.setPassword( inPassword );
          local_trade_client.setServiceId( BUYTRADE_SERVICE_ID );
          local_trade_client.setScheme( "http" );
          local_trade_client.setFlowId( flow_id );

          local_trade_client.Post( GATEWAY_URL + BUYTRADE_SERVICE_ID );
          success = local_trade_client.succeeded();
        }
        catch( Exception ex_in_trade_client )
        {
          success = false;
        }      
      }
      
      sleep(1);
      
      // The end event uses the same flow id; status is 0 when both calls succeeded and 1
      // otherwise.
      to_send = create_flow_measurement( flow_id, FLOW_TYPE,
                 1,
                 (success == true)?0:1 );
      
      get_adaptor().sendMeasurement( "", to_send);
      
    }
    catch (Exception e) 
    {
      // Any exception here, including one from measurement sending or adaptor creation, ends the
      // flow as failed; the end event may then never be sent.
      success = false;
    }
    
    return (success == true)?"Flow is executed successfully":"Flow execution failed";
  }
  // Create Flow Event
  private AtomicMeasurement create_flow_measurement( String flowId, 
                            String flowType, int flowEvent, int status )
  {
    AtomicMeasurement result = new AtomicMeasurement( "flow-event" );
    
    result.setDefinitionId( "flow-event" );
    result.setTimeStamp( System.currentTimeMillis() );
    result.addVariable( new AtomicVariable( "type", flowType ) );
    result.setContext( flowId );
    result.addVariable( new AtomicVariable( "status", new Integer( status )  ) );
    result.addVariable( new AtomicVariable( "event-id", new Integer( flowEvent ) ) );
      
    return result;
  }
  private ICoremanAdaptor get_adaptor() throws Exception
  {
      // All three configuration values are read on every call, even after the adaptor already
      // exists.
      final String END_POINT = getConfig().getElementValue("coremanClient/coremanAdaptor/soap/endpoint");

      final String RMI_HOST = getConfig().getElementValue("coremanClient/rmi/endpoint/host");

      final String port = getConfig().getElementValue("coremanClient/rmi/endpoint/port");
      int RMI_PORT ;
      try
      {
          RMI_PORT = Integer.parseInt(port);
      }
      catch( Exception ex )
      {
          // A missing or non-numeric port falls back to 2005.
          RMI_PORT = 2005 ;
      }

      // The adaptor is created only once and reused; later changes to local_mode or the
      // configuration do not replace it.
      if(mAdaptor == null) 
      {
          switch (local_mode )
          {
              case SOAP_MODE:
              {
                  mAdaptor = CoremanAdaptorFactory.getSoapClient(END_POINT);
                  break;
              }
              case RMI_MODE:
              {
                  mAdaptor = CoremanAdaptorFactory.getRMIClient(RMI_HOST,RMI_PORT);
                  break;
              }
          }
      }
      return mAdaptor; 
  }
  /**
   * Waits on this object's monitor for up to inTime seconds. A notify, spurious wakeup or
   * interrupt ends the wait early, and any exception is swallowed.
   */
  private void sleep( int inTime )
  {
    synchronized( this )
    {
      try
      {
        this.wait( inTime * 1000 );
      } catch( Exception e )
      {
      }
    }

  }

  private Config getConfig()
  {
    return ServerConfig.getInstance().getConfig();
  }

}
