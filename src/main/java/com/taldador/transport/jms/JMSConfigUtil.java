/*
 * Singleton that caches JMS, SSL and JNDI settings, read once from the server configuration when
 * the class initializes. init reads the enabled flag and, only if it is true, reads the JMS
 * settings; it reads SSL settings only when sslEnabled is set and JNDI settings only when useJndi
 * is set. Otherwise the fields keep their declared defaults. The getters return these cached
 * values. initTibcoSSL pushes the SSL settings into TibjmsSSL's static setup, getTibcoSslEnv
 * builds a JNDI environment table from them, and printNulls logs which expected settings are null.
 */
package com.taldador.transport.jms;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.ChecksumException;
import com.taldador.common.util.StringChecksum;
import com.tibco.tibjms.TibjmsSSL;

import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.jms.JMSSecurityException;

/**
 * A utility class to obtain JMS Configuration
 */
public class JMSConfigUtil {

   // Must be initialized before the singleton, whose constructor may log.
   private static ILogger LOGGER = LogManager.getLogger(JMSConfigUtil.class);

   /**
    * Built during class initialization, so the server configuration must be readable when the
    * class is first used; getInstance returns this one object.
    */
   private static final JMSConfigUtil m_jmsConfigUtil = new JMSConfigUtil();

   protected String serverUrl = null;

   protected String userName = null;

   protected String password = null;

   protected String queueName = null;

   protected boolean useJndi = false;

   protected String jndiUserName = null;

   protected String jndiPassword = null;

   protected String providerUrl = null;

   protected String providerFactory = null;

   protected String urlPackagePrefix = null;

   protected String connectionFactory = null;

   /**
    * Stays false if the configured value cannot be read as a boolean, and then no other setting is
    * loaded.
    */
   boolean enabled = false;

   boolean sslEnabled = false;

   /**
    * The initial 2 holds only while JMS is disabled; when enabled, the value comes from getInt
    * with 5 passed as its second argument.
    */
   int retryInterval = 2;

   protected String sslVendor = null;

   protected String sslHostName = null;

   protected String clientIdentity = null;

   protected String clientIdentityPassword = null;

   protected String trusts = null;

   protected String replyQueueName = null;

   /**
    * Like retryInterval, this keeps its initial 30000 unless JMS is enabled, when it is read from
    * the reply timeout setting.
    */
   protected int timeoutInterval = 30000;

   protected String defaultServiceId = null;

   public static JMSConfigUtil getInstance() {
      return m_jmsConfigUtil;
   }

   /**
    * Private, so instances are created only inside this class; each construction rereads the
    * configuration through init.
    */
   private JMSConfigUtil() {
      init();
   }

   /**
    * Only the enabled lookup is wrapped in a catch. Exceptions from later lookups are not caught
    * here, so they propagate out of the constructor.
    */
   private void init() {

      try {
         enabled = this.getConfig().getBoolean("server/jms/enabled");
      } catch (Exception e) {
         LOGGER.log(Level.SEVERE, "incorrect boolean value for jms enabled in config.xml");
      }

      if (enabled) {
         serverUrl = getConfig().getElementValue("server/jms/env/url");
         userName = getConfig().getElementValue("server/jms/env/username");
         password = getConfig().getElementValue("server/jms/env/password");
         queueName = getConfig().getElementValue("server/jms/queueName");
         useJndi = getConfig().getBoolean("server/jms/useJndi");
         sslEnabled = getConfig().getBoolean("server/jms/sslEnabled");
         connectionFactory = getConfig().getElementValue("server/jms/env/connectionFactory");
         timeoutInterval = getConfig().getInt("server/jms/reply/timeout", 30000);
         retryInterval = getConfig().getInt("server/jms/retry-interval", 5);
         defaultServiceId = getConfig().getElementValue("server/jms/default-serviceid");

         if (sslEnabled) {
            sslVendor = getConfig().getElementValue("server/jms/ssl/sslVendor");
            sslHostName = getConfig().getElementValue("server/jms/ssl/sslHostName");
            clientIdentity = getConfig().getElementValue("server/jms/ssl/clientIdentity");
            clientIdentityPassword = getConfig().getElementValue("server/jms/ssl/clientIdentityPassword");
            // trusts stays null unless SSL is enabled; initTibcoSSL and getTibcoSslEnv both treat
            // null as having no trusted certificates.
            trusts = getConfig().getElementValue("/server/jms/ssl/trustCerts/cert");
         }

         if (useJndi) {
            providerUrl = getConfig().getElementValue("server/jndi/providerUrl");
            providerFactory = getConfig().getElementValue("server/jndi/providerCtxFactory");
            jndiUserName = getConfig().getElementValue("server/jndi/jndiUserName");
            jndiPassword = getConfig().getElementValue("server/jndi/jndiPassword");
            urlPackagePrefix = getConfig().getElementValue("server/jndi/urlPackagePrefix");

         }

      }
   }

   public String getJMSServerUrl() {
      return serverUrl;
   }

   public String getJMSUserName() {
      return userName;
   }

   public String getJMSPassword() {
      return password;
   }

   public String getQueueName() {
      return queueName;
   }

   public boolean isJMSEnabled() {
      return enabled;
   }

   public boolean isJndiEnabled() {
      return useJndi;
   }

   public boolean isSslEnabled() {
      return sslEnabled;
   }

   public String getConnectionFactoryClass() {
      return connectionFactory;
   }

   public String getSSLVendor() {
      return sslVendor;
   }

   public String getSSLHostNameInCertificate() {
      return sslHostName;
   }

   public String getSSLClientIdentity() {
      return clientIdentity;
   }

   public String getSSLClientIdentityPassword() {
      return clientIdentityPassword;
   }

   public String getSSLTrustCerts() {
      return trusts;
   }

   public String getJndiProviderUrl() {
      return providerUrl;
   }

   public String getJndiProviderFactory() {
      return providerFactory;
   }

   public String getJndiUrlPackagePrefix() {
      return urlPackagePrefix;
   }

   public String getJndiUserName() {
      return jndiUserName;
   }

   public String getJndiPassword() {
      return jndiPassword;
   }

   public int getTimeoutInterval() {
      return timeoutInterval;
   }

   public int getRetryInterval() {
      return retryInterval;
   }

   public String getDefaultServiceId() {
      return defaultServiceId;
   }

   /**
    * With no trusts value, host verification is turned off and nothing else is set. Otherwise it
    * adds the trusted certificates, vendor and expected host name, and sets an identity whose
    * password is first passed through StringChecksum.SHA. Security and checksum failures are only
    * logged, so callers get no sign that setup stopped partway.
    */
   public void initTibcoSSL() {
      try {
         if (trusts == null) {
            TibjmsSSL.setVerifyHost(false);
            LOGGER.log(Level.INFO, "No trusted certificated defined.");
            return;
         }

         LOGGER.log(Level.INFO, "Adding trust file  {0}", trusts);
         TibjmsSSL.addTrustedCerts(trusts);
         TibjmsSSL.setVendor(sslVendor);
         TibjmsSSL.setExpectedHostName(sslHostName);
         TibjmsSSL.setIdentity(clientIdentity, null, StringChecksum.SHA(clientIdentityPassword).toCharArray());
         return;
      } catch (JMSSecurityException jmsex) {
         LOGGER.log(Level.SEVERE, "Error in intializing JMSListener", jmsex);
      } catch (ChecksumException e) {
         LOGGER.log(Level.SEVERE, "Error in Initializing JMSListener, client identity password can not be decoded");
      }
   }

   /**
    * Builds a new table on each call. The host-verify entry is true exactly when trusts is
    * non-null, matching the choice in initTibcoSSL. Hashtable rejects null values, so this needs
    * urlPackagePrefix to have been loaded, which happens only when JNDI is enabled.
    */
   public Hashtable getTibcoSslEnv() {
      Hashtable env = new Hashtable();
      env.put("com.tibco.tibjms.naming.security_protocol", "ssl");
      env.put("java.naming.factory.url.pkgs", getInstance().getJndiUrlPackagePrefix());
      env.put("com.tibco.tibjms.naming.ssl_enable_verify_host", new Boolean(trusts != null));
      return env;
   }

   /**
    * JMS names are always checked; JNDI and SSL names are checked only when those modes are on.
    * Each string must match a field name exactly, because print finds the fields by reflection.
    */
   public void printNulls() {
      String jmsParams[] = { "serverUrl", "userName", "password", "queueName", "connectionFactory" };
      String jndiParams[] = { "jndiUserName", "jndiPassword", "providerUrl", "providerFactory", "urlPackagePrefix" };
      String sslParams[] = { "sslVendor", "sslHostName", "clientIdentity", "clientIdentityPassword", "trusts" };

      print(jmsParams);
      if (useJndi) {
         print(jndiParams);
      }
      if (sslEnabled) {
         print(sslParams);
      }
   }

   /**
    * For each name, looks up the declared field, reads its value from a newly constructed instance
    * (which reruns init), and logs SEVERE when that value is null. Lookup or access exceptions are
    * skipped silently, so a name with no matching field produces no log line.
    */
   private void print(String[] attribs) {
      Class thisClass = JMSConfigUtil.class;
      for (int i = 0; i < attribs.length; i++) {
         try {
            Field field = thisClass.getDeclaredField(attribs[i]);
            if (field == null) {
               LOGGER.log(Level.SEVERE, "Param {0} is Null", attribs[i]);
            } else {
               Object value = field.get(new JMSConfigUtil());
               if (value == null) {
                  LOGGER.log(Level.SEVERE, "Param {0} is Null", field.getName());
               }
            }
         } catch (Exception e) {}
      }
   }

   /**
    * Fetched anew from the ServerConfig singleton on each call; init calls it once per setting.
    */
   private Config getConfig() {
      return ServerConfig.getInstance().getConfig();
   }

}
