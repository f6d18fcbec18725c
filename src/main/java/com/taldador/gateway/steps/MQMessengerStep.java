package com.taldador.gateway.steps;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.StringChecksum;
import com.taldador.gateway.listener.mq.MQResourceManager;
import com.taldador.gateway.sdk.service.MessengerStep;
import com.taldador.gateway.util.XmlSoapWrapper;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.ibm.mq.MQC;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPoolToken;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.server.UID;
import java.util.Locale;

import org.apache.soap.encoding.Hex;

/**
 * This is an extension of the MessangerStep Class. Used for sending/receiving
 * messages over MQ
 */
public class MQMessengerStep extends MessengerStep {

  /**
   * Resolves the Class once through loadClass and caches it in mqMessengerStepClass.
   */
  private static ILogger       LOGGER             = LogManager.getLogger(MQMessengerStep.mqMessengerStepClass == null ? (MQMessengerStep.mqMessengerStepClass = MQMessengerStep.loadClass(
                                                      "com.taldador.gateway.steps.MQMessengerStep"))
                                                      : MQMessengerStep.mqMessengerStepClass);

  /** The mq server host. */
  protected String m_mqServerHost = null;

  /** The mq server port. */
  protected int    m_mqServerPort     = 1414;

  /** The channel name. */
  protected String m_channelName      = null;

  /** The queue manager. */
  protected String m_queueManager     = null;

  /** The user id. */
  protected String m_userId           = null;

  /** The password. */
  protected String m_password         = null;

  /** The reply to queue name. */
  protected String m_replyToQueueName = null;

  /** The queue name. */
  protected String m_queueName        = null;

  /** The corr enabled. */
  protected boolean m_corrEnabled     = false;

  /** The character set. */
  protected int m_characterSet        = 819;

  /** The manager. */
  private MQQueueManager manager           = null;

  /** The replyqmanager. */
  private MQQueueManager replyqmanager     = null;

  /**
   * Added in initMQProperties and removed in releaseManagers. Every rebuild adds a new token and
   * overwrites this field.
   */
  private MQPoolToken   token;

  /** The queue. */
  private MQQueue queue       = null;
  /** The replyqueue. */
  private MQQueue replyQueue  = null;

  /** The corr generate. */
  protected boolean m_corrGenerate           = false;

  /** The mqrm. */
  private MQResourceManager mqrm           = null;

  /** The m_context. */
  MessageContext m_context = null;

  static Class mqMessengerStepClass;

  /*
   * Properties
   */
  
  /**
   * Sets the mq server host.
   *
   * @param host the new mq server host
   */
  public void setMqServerHost(final String host) {
    this.m_mqServerHost = host;
  }

  /**
   * Gets the mq server host.
   *
   * @return the mq server host
   */
  public String getMqServerHost() {
    return this.m_mqServerHost;
  }

  /**
   * Sets the mq server port.
   *
   * @param port the new mq server port
   */
  public void setMqServerPort(final int port) {
    this.m_mqServerPort = port;
  }

  /**
   * Gets the mq server port.
   *
   * @return the mq server port
   */
  public int getMqServerPort() {
    return this.m_mqServerPort;
  }

  /**
   * Sets the mq user id.
   *
   * @param userId the new mq user id
   */
  public void setMqUserId(final String userId) {
    this.m_userId = userId;
  }

  /**
   * Gets the mq user id.
   *
   * @return the mq user id
   */
  public String getMqUserId() {
    return this.m_userId;
  }

  /**
   * Sets the mq password.
   *
   * @param password the new mq password
   */
  public void setMqPassword(final String password) {
    // The stored value is whatever StringChecksum.MD5 returns, not the given text. That value is
    // what getMqPassword returns and what initMQProperties passes to setConnectionParams. On any
    // exception, the fixed text below is stored and used as the password instead.
    String encodedPassword = null;
    try {
      encodedPassword = StringChecksum.MD5(password);

    }
    catch (Exception e) {
      encodedPassword = "Password encode error";
    }
    this.m_password = encodedPassword;
  }

  /**
   * Gets the mq password.
   *
   * @return the mq password
   */
  public String getMqPassword() {
    return this.m_password;
  }

  /**
   * Sets the channel name.
   *
   * @param channelName the new channel name
   */
  public void setChannelName(final String channelName) {
    this.m_channelName = channelName;
  }

  /**
   * Gets the channel name.
   *
   * @return the channel name
   */
  public String getChannelName() {
    return this.m_channelName;
  }

  /**
   * Sets the queue manager.
   *
   * @param queueManager the new queue manager
   */
  public void setQueueManager(final String queueManager) {
    this.m_queueManager = queueManager;
    LOGGER.log(Level.FINEST, "m_queueManager is  "+this.m_queueManager);
  }

  /**
   * Gets the queue manager.
   *
   * @return the queue manager
   */
  public String getQueueManager() {
    return this.m_queueManager;
  }

  /**
   * Sets the mq reply to queue name.
   *
   * @param replyToQueueName the new mq reply to queue name
   */
  public void setMqReplyToQueueName(final String replyToQueueName) {
    this.m_replyToQueueName = replyToQueueName;
    LOGGER.log(Level.FINEST, "m_replyToQueueName is  "+this.m_replyToQueueName);
  }

  /**
   * Gets the mq reply to queue name.
   *
   * @return the mq reply to queue name
   */
  public String getMqReplyToQueueName() {
    return this.m_replyToQueueName;
  }

  /**
   * Sets the mq queue name.
   *
   * @param queueName the new mq queue name
   */
  public void setMqQueueName(final String queueName) {
    this.m_queueName = queueName;
    LOGGER.log(Level.FINEST, "m_queueName is  "+this.m_queueName);
  }

  /**
   * Gets the mq queue name.
   *
   * @return the mq queue name
   */
  public String getMqQueueName() {
    return this.m_queueName;
  }

  /**
   * Sets the mq corr enabled.
   *
   * @param flag the new mq corr enabled
   */
  public void setMqCorrEnabled(final boolean flag) {
    this.m_corrEnabled = flag;
    LOGGER.log(Level.FINEST, "is m_corrEnabled "+this.m_corrEnabled);
  }

  /**
   * Gets the mq corr enabled.
   *
   * @return the mq corr enabled
   */
  public boolean getMqCorrEnabled() {
    return this.m_corrEnabled;
  }

  /**
   * Sets the mq corr generate.
   *
   * @param flag the new mq corr generate
   */
  public void setMqCorrGenerate(final boolean flag) {
    this.m_corrGenerate = flag;
    LOGGER.log(Level.FINEST, "m_corrGenerate is "+this.m_corrGenerate);
  }

  /**
   * Gets the mq corr generate.
   *
   * @return the mq corr generate
   */
  public boolean getMqCorrGenerate() {
    return this.m_corrGenerate;
  }

  /**
   * Sets the mq character set.
   *
   * @param characterSet the new mq character set
   */
  public void setMqCharacterSet(final int characterSet) {
    this.m_characterSet = characterSet;
    LOGGER.log(Level.FINEST, "m_characterSet is "+this.m_characterSet);
  }

  /**
   * Gets the mq character set.
   *
   * @return the mq character set
   */
  public int getMqCharacterSet() {
    return this.m_characterSet;
  }

  // Following are the overridden methods

  /**
   * Overidden method that initializes the Protocol. (non-Javadoc)
   * 
   * @see
   * com.taldador.gateway.sdk.service.MessengerStep#initProtocol()
   */
  @Override
  public void initProtocol() throws IllegalStateException {
    initMQProperties();
  }

  /**
   * Initialize MQ Properties.
   */
  public void initMQProperties() {
    // Returns at once only when both managers exist. Otherwise it builds a new MQResourceManager
    // and pool token from the current connection fields, so setters called later apply only after
    // a rebuild.
    LOGGER.log(Level.FINEST, "initMQProperties()");
    if ((this.manager != null) && (this.replyqmanager != null)) {
      return;
    }
    else if ((this.manager == null) || (this.replyqmanager == null)) {
      try {
        LOGGER.log(Level.FINEST, "Queue Manager is null so creating them");
        this.mqrm = new MQResourceManager();
        LOGGER.log(Level.FINEST, "MQResourceManager "+this.mqrm);
        this.token = MQEnvironment.addConnectionPoolToken();
        LOGGER.log(Level.FINEST, "Token added into MQEnvironment "+this.token);
        this.mqrm.setConnectionParams(this.m_mqServerHost, this.m_mqServerPort, this.m_channelName, this.m_userId, this.m_password, this.m_queueManager);
        LOGGER.log(Level.FINEST, "Connection Parameters are set");
        // Both managers come from separate getQueueManager calls on the same MQResourceManager and
        // connection parameters.
        this.manager = this.mqrm.getQueueManager();
        LOGGER.log(Level.FINEST, "manager "+this.manager);
        this.replyqmanager = this.mqrm.getQueueManager();
        LOGGER.log(Level.FINEST, "reply manager "+this.replyqmanager);

        int openOptions = MQC.MQOO_OUTPUT | MQC.MQOO_FAIL_IF_QUIESCING; // for
        // accessing
        // the
        // queue
        // open
        // the
        // queue
        // for
        // output
        // alone(No
        // one
        // else
        // can
        // get
        // a
        // message
        // itentionally)
        // also
        // for
        // failing
        // queue
        // manager is
        // quiscing

        this.queue = this.manager.accessQueue(this.m_queueName, openOptions);
        // Opening both queues makes a bad queue name or a connection problem fail here with
        // MQException. The handles are closed right away, and putMessage opens its own.
        this.replyQueue = this.replyqmanager.accessQueue(getMqReplyToQueueName(), MQC.MQOO_INPUT_AS_Q_DEF | MQC.MQOO_FAIL_IF_QUIESCING);

        this.queue.close();
        this.replyQueue.close();

      }
      catch (MQException mqException) {
        // The failure is only logged and not rethrown. Afterwards both managers are null, and the
        // next putMessage goes down its reinitialize path.
        LOGGER.log(Level.SEVERE, "Failed to initialize Queue Managers check connection params", mqException);
        releaseManagers();

      }
    }

  }

  /**
   * Overidden method that executes the Protocol. (non-Javadoc)
   * 
   * @see com.taldador.gateway.sdk.service.MessengerStep#executeProtocol(com.taldador.policysteps.sdk.IMessageContext)
   */
  @Override
  public InputStream executeProtocol(final IMessageContext messageContext) throws Fault {
    // Delegates with failOver set to false.
    return executeProtocol(messageContext, false);
  }

  /**
   * This function invokes and returns back the reponse.
   * 
   * @param messageContext the message context
   * 
   * @return the response stream
   * 
   * @throws com.taldador.policysteps.sdk.Fault the fault
   * 
   * @see
   * com.taldador.gateway.sdk.service.MessengerStep#executeProtocol(com.taldador.policysteps.sdk.IMessageContext,
   * boolean)
   */
  public InputStream executeProtocol(final IMessageContext messageContext, final boolean failOver) throws Fault {
    LOGGER.log(Level.FINEST, "Entering MQ executeProtocol()");
    byte[] msgBytes = getRequestBytes(messageContext);
    // The response content type is set to the request's content type, since no reply header is
    // read for it.
    messageContext.setProperty("RESPONSE_CONTENT_TYPE", ((MessageContext)messageContext).getRequest().getContentType());
    InputStream respStream = putMessage(msgBytes);
    return respStream;
  }

  // The following are MQSeries/WebSphere specific methods

  /**
   * Put the message, with a generated correlID when enabled, and read the reply
   * 
   * @param requestBytes the request bytes
   * 
   * @return the input stream
   * 
   * @throws com.taldador.policysteps.sdk.Fault the fault
   */
  protected InputStream putMessage(byte[] requestBytes) throws Fault {
    // MQ ReInitialize the sender and receiver queue's from
    // the queueManagers as they might have become stale
    try {
      int openOptions = MQC.MQOO_OUTPUT | MQC.MQOO_FAIL_IF_QUIESCING; // for
      // accessing
      // the
      // queue
      // open
      // the
      // queue
      // for
      // output
      // alone(No
      // one
      // else
      // can
      // get
      // a
      // message
      // itentionally)
      // also
      // for
      // failing
      // queue
      // manager is
      // quiscing
      this.queue = this.manager.accessQueue(this.m_queueName, openOptions);
      LOGGER.log(Level.FINE, "sender queue name "+this.queue);
      // open the reply queue only for input
      this.replyQueue = this.replyqmanager.accessQueue(getMqReplyToQueueName(), MQC.MQOO_INPUT_AS_Q_DEF | MQC.MQOO_FAIL_IF_QUIESCING);
      LOGGER.log(Level.FINE, "receiver queue name "+this.replyQueue);
    }
    catch (Exception exception) {
      // Any exception while opening the queues leads here, including a NullPointerException from
      // null managers. Both managers are then released and rebuilt.
      LOGGER.log(Level.WARNING, "Cannot access queues, reinitializing\tQueueManagers(Server down/stale connections/wrong conn params)");
      releaseManagers();
      initMQProperties();
    }
    LOGGER.log(Level.FINE, "Executing putMessage()");
    ByteArrayInputStream responseStream = null;

    try {
      MQMessage mqMessage = new MQMessage();
      // The character set goes into the message descriptor. The request bytes are written as
      // given, with no conversion.
      mqMessage.characterSet = this.m_characterSet;
      mqMessage.write(requestBytes);
      String correlId = null;
      byte[] msgId=null;
      mqMessage.replyToQueueName = getMqReplyToQueueName();
      MQPutMessageOptions putOptions = new MQPutMessageOptions();
      if (getMqCorrEnabled()) {
        // The UID text is turned into bytes with the platform default charset. The same conversion
        // is repeated for the get, so both sides match.
        correlId = new UID().toString();
        LOGGER.log(Level.INFO, "Generated Corr Id {0}", correlId);
        mqMessage.correlationId = correlId.getBytes();
        // Asks that the reply carry the request's correlation ID, which the get below matches on.
        mqMessage.report = MQC.MQRO_PASS_CORREL_ID;
      }

      this.queue.put(mqMessage, putOptions);
      // The message ID is read after put because the queue manager assigns it during the put.
      msgId = mqMessage.messageId;
      LOGGER.log(Level.INFO, "Incoming message Id {0}", Hex.encode(msgId));

      LOGGER.log(Level.INFO, "Request message sent to Queue {0} successfully", this.m_queueName);
      LOGGER.log(Level.INFO, "Waiting for response from Queue {0}", this.m_replyToQueueName);
      // get the message from reply queue
      if (this.replyQueue == null) {
        // This path logs the problem and returns null without raising a Fault.
        LOGGER.log(Level.SEVERE, "Reply Queue {0} is not valid", getMqReplyToQueueName());
      }
      else {

        LOGGER.log(Level.INFO, "Handle to Reply Queue acquired..");

        MQMessage replyMessage = new MQMessage(); // message for the reply
                                                  // queue
        MQGetMessageOptions getOptions = new MQGetMessageOptions(); // options
                                                                    // for the
                                                                    // same

        // set the corrid if the header is set
        if (getMqCorrEnabled()) {
          LOGGER.log(Level.INFO, "means this is MqCorrEnabled");
          replyMessage.correlationId = correlId.getBytes(); // set the corrId
                                                            // same as one
                                                            // generated
          getOptions.matchOptions = MQC.MQMO_MATCH_CORREL_ID; // like
                                                                                       // a
                                                                                       // selector
                                                                                       // to
                                                                                       // get
                                                                                       // the
                                                                                       // same
                                                                                       // corrID
                                                                                       // message
                                                                                       // respponse
        }
        else {
          // if the messambe correlation id is not set the get the message
          // response based on match messageId
          // get based on message id
          LOGGER.log(Level.INFO, "MqCorrEnabled is false,so use only Message id for picking up messages from the queues");
          // Without generated correlation, the reply must carry the request's message ID as its
          // correlation ID.
          replyMessage.correlationId = msgId;
          getOptions.matchOptions = MQC.MQMO_MATCH_CORREL_ID;
        }

        // The get waits up to the reply timeout in milliseconds. If no matching reply arrives in
        // that time, an MQException is thrown and handled by wrapUp below.
        getOptions.options = MQC.MQGMO_WAIT;
        getOptions.waitInterval = getReplyTimeout();

        LOGGER.log(Level.INFO, "Getting CONVERTED reply message now..");
        this.replyQueue.get(replyMessage, getOptions);
        LOGGER.log(Level.INFO, "After get call to reply queue");
        int messageLength = replyMessage.getTotalMessageLength();
        LOGGER.log(Level.INFO, "return message length "+messageLength);
        // The buffer is sized to the full reply length, so the whole body is read in one call.
        byte[] replyBytes = new byte[messageLength];
        replyMessage.readFully(replyBytes, 0, messageLength);
        // Decoded with the platform default charset, for console output only. The stream below
        // uses the raw bytes.
        String response = new String(replyBytes);
        System.out.println("Response Recieved : {0}" + response);

        try {

          responseStream = new ByteArrayInputStream(replyBytes);

        }
        catch (Exception ex) {
          final String errMsg = "FAULT_ERROR_WHILE_SETTING_SOAP_RESPONSE_IN_THE_STEP";
          LOGGER.log(Level.SEVERE, errMsg, ex);
          wrapUp(ex, errMsg);
        }
      }

    }
    catch (MQException mqException) {
      // failure condition for sending
      LOGGER.log(Level.SEVERE, "Failed to put message in queue " + this.m_queueName + mqException.completionCode + " " + mqException.reasonCode);
      // wrapUp rebuilds the managers before raising an UndeliverableFault, so the next call starts
      // with new connections.
      wrapUp(mqException, "FAULT_UNEXPECTED_ERROR_WHEN_SENDING_MESSAGE_TO_SERVICE");

    }
    catch (IOException ioException) {
      LOGGER.log(Level.SEVERE, "Failed to put message in queue ", ioException);
      wrapUp(ioException, "FAULT_UNEXPECTED_ERROR_WHEN_SENDING_MESSAGE_TO_SERVICE");
    }
    finally {
      // Close errors are printed and not rethrown, so they never replace a Fault thrown above. The
      // fields keep their closed handles.
      try {
        if (this.queue != null) {
          this.queue.close();
        }
        if(this.replyQueue != null) {
          this.replyQueue.close();
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    return responseStream;
  }

  /**
   * Wrap up.
   *
   * @param exception the exception
   * @param error the error
   * @throws Fault the fault
   */
  private void wrapUp(Exception exception, String error) throws Fault {
    // Releases and rebuilds the managers before faulting. The message uses the server default
    // locale, not the user's locale.
    releaseManagers();
    initMQProperties();
    // localize the fault message with the default locale.
    Locale defaultLocale = OracleLocalizer.getInstance().getDefaultLocale();

    final String globalizedMsg = OracleLocalizer.getInstance().getMessage(error, defaultLocale);
    this.generateFault(new UndeliverableFault(globalizedMsg, exception));
  }

  /**
   * This method releases the resources consumed when the queue managers are not
   * in use.
   */
  private void releaseManagers() {
    // The token is removed first, and a failure there is only logged. This field is not cleared
    // afterwards.
    try {
      try {
          if(this.token !=null)
        MQEnvironment.removeConnectionPoolToken(this.token);
      }
      catch(Exception exception){
          LOGGER.log(Level.WARNING , "Exception removing connection pool token");
      }

      // Both disconnects share one try, so an MQException from the first skips the second. The
      // finally block still nulls both fields, which makes initMQProperties rebuild them.
      if ((this.manager != null) && this.manager.isConnected()) {
        this.manager.disconnect();
      }
      if ((this.replyqmanager != null) && this.replyqmanager.isConnected()) {
        this.replyqmanager.disconnect();
      }
    }
    catch (MQException mqException) {
      LOGGER.log(Level.INFO , "Exception  releasing MQ manager ");
    }
    finally {
      this.manager = null;
      this.replyqmanager = null;
    }
  }

  /**
   * This method returns a byte array representing the request message to be
   * sent. If the isSoapService is set to false, the soap envelope is stripped
   * off.
   * 
   * @param messageContext the message context
   * 
   * @return the req msg bytes
   * 
   * @see
   * com.taldador.gateway.sdk.service.MessengerStep#extractReqMsgBytes(com.taldador.policysteps.sdk.IMessageContext)
   */
  @Override
  public byte[] extractReqMsgBytes(IMessageContext messageContext) {
    // For a non-SOAP service, the envelope is stripped from the Axis message. For a SOAP service,
    // the raw request bytes are sent.
    LOGGER.log(Level.FINE, "Extracting the message bytes per the CorrelMQMessengerStep");
    MessageContext msgCtxt = (MessageContext)messageContext;
    byte[] msgBytes = msgCtxt.getRequest().getMessageAsBytes();
    if (!getIsSoapService()) {
      LOGGER.log(Level.FINE, "Stripping the soap envelope");
      XmlSoapWrapper xmlSoapWrapper = new XmlSoapWrapper();
      msgBytes = xmlSoapWrapper.stripSoapEnvelope(msgCtxt.getRequest().getAxisMessage());
    }
    if (LOGGER.isLoggable(Level.FINEST)) {
      // Decoded with the platform default charset, for the FINEST log only.
      LOGGER.log(Level.FINEST, "Returning Bytes afer stripping are {0}", new String(msgBytes));
    }
    return msgBytes;
  }
  
  /**
   * Resolves a class by name and turns a missing class into NoClassDefFoundError, keeping the
   * cause.
   */
  static Class loadClass(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException cnfe) {
          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
      }
  }
}
