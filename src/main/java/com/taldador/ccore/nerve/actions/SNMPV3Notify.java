/*
 * Collects a trap OID and value from a rule's action parameters and sends them as one SNMP v3
 * notification. addDataElement must run before performAction, which resets both fields after every
 * send.
 */
package com.taldador.ccore.nerve.actions;

import com.taldador.ccore.notification.EventData;
import com.taldador.ccore.notification.NotifyConstants;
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
 * Rule action of the SNMPV3Handler page: sends an SNMP v3 trap with the rule's TrapID and
 * TrapValue; manager, user and authentication come from the snmp settings.
 */
public class SNMPV3Notify implements IAction
{
  private String mTrapID;
  private String mTrapValue;
  /**
   * One NotifyTask instance serves every send made by this action object.
   */
  private NotifyTask mNotifyTask = new NotifyTask();

  public static final String TRAP_ID     = "TrapID";
  public static final String TRAP_VALUE  = "TrapValue";
  public static final String DISPLAY_NAME = "SNMP v3 Notification";

  public SNMPV3Notify()
  {
    init();
  }

  private void init()
  {
    mTrapID = "";
    mTrapValue = "";
  }

  /**
   * The rule, output directory and metadata play no part here; these three calls do nothing.
   */
  public void setRule(Rule rule) { }

  public void setOutputDirectory( String outputDir ) { }

  public void setMetaData( List list ) { }

  /**
   * Names are matched exactly and any other parameter is skipped; if a name appears twice, the
   * later value wins. Values must be Strings, or the cast throws ClassCastException.
   */
  public void addDataElement( List aElems )
  {
    Iterator itr = aElems.iterator();
    while( itr.hasNext() )
    {
      ActionDataParam dataParam = ( ActionDataParam ) itr.next();
      String paramName = dataParam.getName();
      if( paramName.equals( TRAP_ID ) )
      {
        mTrapID = ( String ) dataParam.getParamValue();
      }
      else
      if( paramName.equals( TRAP_VALUE ) )
      {
        mTrapValue = ( String ) dataParam.getParamValue();
      }
    }
  }

  public void performAction( Date logFilterBeginTime, Date logFilterEndTime )
  {
    try
    {
      NotifyEvent eventObj = new NotifyEvent();
      eventObj.setProtocol( NotifyConstants.PROTOCOL_SNMP_V3 );
      SnmpMsgBody msgBody = new SnmpMsgBody();
      msgBody.setTrapOid( mTrapID );
      msgBody.setTrapValue( mTrapValue );
      EventData eventData = new EventData();
      eventData.setMsgBody( msgBody );
      eventObj.setEventData( eventData );
      mNotifyTask.sendWithoutDispatcher( eventObj );
    }
    finally
    {
      // Runs after success or failure alike, so a following performAction without a new
      // addDataElement sends an empty TrapID and TrapValue.
      init();
    }
  }

  public String getDisplayName()
  {
    return DISPLAY_NAME;
  }
}
