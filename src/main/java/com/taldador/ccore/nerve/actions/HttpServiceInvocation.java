package com.taldador.ccore.nerve.actions;

import com.taldador.ccore.notification.EventData;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.notification.delivery.NotifyTask;
import com.taldador.ccore.notification.http.HttpMsgBody;
import com.taldador.ccore.rules.IAction;
import com.taldador.ccore.rules.data.ActionDataParam;
import com.taldador.ccore.rules.data.Rule;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This action is used to invoke an HTTP service
 * 
 */
public class HttpServiceInvocation implements IAction
{
  private String mMsgBody;
  private String mUrl;
  private String mContentType;
  private String mSoapAction;
  //-- For HTTP Authentication
  private String mRealm;
  private String mUser;
  private String mPassword;

  private NotifyTask mNotifyTask;
  
  public static final String MSG_BODY        = "MsgBody";
  public static final String URL             = "Url";
  public static final String CONTENT_TYPE    = "ContentType";
  public static final String SOAP_ACTION     = "SoapAction";
  public static final String REALM           = "Realm";
  public static final String USER            = "User";
  public static final String PASSWORD        = "Password";
  
  public static final String[] SUPPORTED_CONTENT_TYPES = { "text/xml", "text/plain" };
  
  /**
   * The display name of the action
   */
  public static final String DISPLAY_NAME = "Service Invocation";

  public HttpServiceInvocation()
  {
    // Every field starts as an empty string, so a parameter that never arrives is sent as ""
    // rather than null.
    init();
    mNotifyTask = new NotifyTask();
  }
  
  /**
   * Initializes all the fields to default values
   */
  private void init()
  {
    mPassword = "";
    mUser = "";
    mRealm = "";
    mSoapAction = "";
    mContentType = "";
    mUrl = "";
    mMsgBody = "";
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

      // Names are matched exactly and are case-sensitive. Unknown names are ignored, and a
      // repeated name keeps the last value seen.
      if( paramName.equals( MSG_BODY ) )
      { //-- Message body
        // A value that is not a String fails here with a ClassCastException. The same holds for
        // each branch below.
        mMsgBody = ( String ) dataParam.getParamValue();
      }
      else
      if( paramName.equals( CONTENT_TYPE ) )
      { //-- Content type
        mContentType = ( String ) dataParam.getParamValue();
      }
      else
      if( paramName.equals( URL ) )
      { //-- Service URL
        mUrl = ( String ) dataParam.getParamValue();
      }
      else
      if( paramName.equals( SOAP_ACTION ) )
      { //-- SOAP action attribute
        mSoapAction = ( String ) dataParam.getParamValue();
      }
      else
      if( paramName.equals( REALM ) )
      { //-- Authentication realm
        mRealm = ( String ) dataParam.getParamValue();
      }
      else
      if( paramName.equals( USER ) )
      { //-- Authentication user name
        mUser = ( String ) dataParam.getParamValue();
      }
      else
      if( paramName.equals( PASSWORD ) )
      { //-- Authentication password
        mPassword = ( String ) dataParam.getParamValue();
      }
    } //--e:while
  }

  /** Invokes the HTTP service. */
  public void performAction( Date logFilterBeginTime, Date logFilterEndTime )
  {
    try
    {
      NotifyEvent eventObj = new NotifyEvent();
      eventObj.setProtocol( "Http" );

      HttpMsgBody msgBody = new HttpMsgBody();
      msgBody.setContentType( mContentType );
      msgBody.setMsgBody( mMsgBody );
      msgBody.setUrl( mUrl );
      msgBody.setSoapAction( mSoapAction );
      msgBody.setRealm( mRealm );
      msgBody.setUser( mUser );
      msgBody.setPassword( mPassword );
      
      EventData eventData = new EventData();
      eventData.setMsgBody( msgBody );

      eventObj.setEventData( eventData );

      //-- send the HTTP notification
      mNotifyTask.sendWithoutDispatcher( eventObj );
    }
    finally
    {
      // The fields are reset even when sending fails. Each invocation therefore needs fresh data
      // elements, and the values never carry over to the next run.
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
