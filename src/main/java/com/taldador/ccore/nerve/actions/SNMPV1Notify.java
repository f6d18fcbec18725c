package com.taldador.ccore.nerve.actions;

import com.taldador.ccore.notification.EventData;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.notification.delivery.NotifyTask;
import com.taldador.ccore.notification.snmp.SnmpMsgBody;
import com.taldador.ccore.rules.IAction;
import com.taldador.ccore.rules.data.ActionDataParam;
import com.taldador.ccore.rules.data.Rule;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This action is used to send SNMP v1 type of notifications (send traps)
 * 
 */
public class SNMPV1Notify implements IAction
{
  /**
   * mSeverity is not reset by init. It keeps its last value between runs and starts as null.
   */
  private String mSeverity;
  private String mTrapID;
  private String mTrapValue;
  
  private NotifyTask mNotifyTask = new NotifyTask();
  
  public static final String SEVERITY    = "Severity";
  public static final String TRAP_ID     = "TrapID";
  public static final String TRAP_VALUE  = "TrapValue";

  /**
   * The display name of the action
   */
  public static final String DISPLAY_NAME = "SNMP v1 Notification";

  public SNMPV1Notify()
  {
    // Only the trap fields get defaults here. mSeverity stays null until a Severity param arrives.
    init();
  }

  /**
   * Initializes the trap fields to default values
   */
  private void init()
  {
    mTrapID = "";
    mTrapValue = "";
  }
  
  /**
   * Set the rule.
   *
   * @param rule The rule.
   */
  public void setRule(Rule rule) { }

  /**
   * Set the output directory.
   *
   * @param outputDir The output directory.
   */
  public void setOutputDirectory( String outputDir ) { }

  /**
   * Set the meta data.
   *
   * @param list The meta params.
   */
    public void setMetaData( List list ) { }

  /**
   * Add a data element.
   *
   * @param aElems The data list.
   */
  public void addDataElement( List aElems )
  {
    Iterator itr = aElems.iterator();

    while( itr.hasNext() )
    {
      ActionDataParam dataParam = ( ActionDataParam ) itr.next();
      String paramName = dataParam.getName();

      if( paramName.equals( SEVERITY ) )
      {
        mSeverity = ( String ) dataParam.getParamValue();
      }
      else
      if( paramName.equals( TRAP_ID ) )
      {
        mTrapID = ( String ) dataParam.getParamValue();
      }
      else
      if( paramName.equals( TRAP_VALUE ) )
      {
        mTrapValue = ( String ) dataParam.getParamValue();
      }
    } //-- e:while
  }

  /** Sends the SNMP v1 trap. */
  public void performAction( Date logFilterBeginTime, Date logFilterEndTime )
  {
    try
    {
      NotifyEvent eventObj = new NotifyEvent();
      // The alert pages give no Severity: the event then keeps its own default severity. A
      // non-numeric severity throws NumberFormatException; the finally block still clears the
      // trap fields.
      if( mSeverity != null )
      {
        eventObj.setSeverity( Integer.parseInt(mSeverity) );
      }
      eventObj.setProtocol( "SnmpV1" );

      SnmpMsgBody msgBody = new SnmpMsgBody();
      msgBody.setTrapOid( mTrapID );
      msgBody.setTrapValue( mTrapValue );
      
      EventData eventData = new EventData();
      eventData.setMsgBody( msgBody );

      eventObj.setEventData( eventData );

      //-- send the SNMP notification
      mNotifyTask.sendWithoutDispatcher( eventObj );
    }
    finally
    {
      // The trap ID and value are cleared after every send, successful or not, but the severity is
      // kept.
      init();
    }
  } //-- performAction

  /**
   * Returns an empty SNMP trap number; the status is not used.
   *
   * @param status The status of the alert
   */
  private String generateSNMPTrapnumber(String status)
  {
    return "";
  } //-- generateSNMPTrapnumber

  /**
   * Returns the display name for the action
   */
  public String getDisplayName()
  {
    return DISPLAY_NAME;
  }
  
}
