/*
 * Starts and stops the core measurement pipeline from the server configuration. coreman_start
 * reads keys under monitor/, probes the database of the first enabled persisted store, then builds
 * the definition repository, measurement stores, rule stores, processing units, aggregation tasks,
 * collector agents, query beans and hooks, in that order, because later steps look up what earlier
 * ones created. shutdown stops the inputs and scheduled tasks, then closes the engines, stores and
 * buffers through their factories. The mStatus field is the only state shared by the two paths,
 * and it decides whether each one runs at all.
 */
package com.taldador.coreman.util;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.ITask;
import com.taldador.ccore.util.scheduler.TaskSchedulerFactory;
import com.taldador.common.db.CheckDBConnection;
import com.taldador.common.resource.IResource;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.common.util.StringChecksum;
import com.taldador.coreman.analysis.AnalysisBeanEngineFactory;
import com.taldador.coreman.analysis.IAnalysisBeanEngine;
import com.taldador.coreman.analysis.flowtracking.FlowTrackingBean;
import com.taldador.coreman.analysis.genericquery.GenericQueryBean;
import com.taldador.coreman.collector.CollectorEngine;
import com.taldador.coreman.collector.CollectorException;
import com.taldador.coreman.dal.defstore.MeasurementRepositoryFactory;
import com.taldador.coreman.dal.mstore.MStoreConnectionPoolManager;
import com.taldador.coreman.dal.mstore.MStoreFactory;
import com.taldador.coreman.dal.mstore.processing.IProcessingAction;
import com.taldador.coreman.dal.mstore.processing.MStoreProcessing;
import com.taldador.coreman.dal.mte.TStoreFactory;
import com.taldador.coreman.dal.prule.RuleStoreFactory;
import com.taldador.coreman.filter.FilterEngine;
import com.taldador.coreman.filter.IRule;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.measurement.aggregator.AggregationEngineFactory;
import com.taldador.coreman.measurement.aggregator.AggregationTask;
import com.taldador.coreman.measurement.aggregator.CompletionTask;
import com.taldador.coreman.measurement.aggregator.IAggregationEngine;
import com.taldador.coreman.measurement.aggregator.IAggregationEngineAction;
import com.taldador.coreman.measurement.persistor.PersistEngineFactory;
import com.taldador.coreman.mpr.MpEngineFactory;
import com.taldador.coreman.querybean.IQueryBeanEngine;
import com.taldador.coreman.querybean.QueryBean;
import com.taldador.coreman.querybean.QueryBeanEngineFactory;
import com.taldador.coreman.querybean.bean.GenericQuery;
import com.taldador.coreman.resourcebean.repository.ResourceRepositoryFactory;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.analysis.IAnalysisBean;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.XmlFactory;
import com.taldador.coreman.sdk.resource.INotificationProtocol;
import com.taldador.coreman.sdk.resource.RMINotificationProtocol;
import com.taldador.coreman.sdk.resource.SoapNotificationProtocol;
import com.taldador.coreman.sdk.util.AbstractFactory;
import com.taldador.coreman.util.db.DBConfigData;
import com.taldador.coreman.util.hook.Hook;
import com.taldador.coreman.util.hook.HookFactory;
import com.taldador.coreman.util.pu.ProcessingUnit;
import com.taldador.coreman.util.rmi.RmiServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Vector;

/**
 * CoremanInit contains all the logic necessary to initialize the core processing units.  This includes creating and initializing the various components, pools, buffers, threads, etc.  It utilizes and
 * relies on the Factory classes
 */
public class CoremanInit
{
	private static ILogger LOGGER = LogManager.getLogger(CoremanInit.class);

	/**
	 * 1000 ms * 60 * 60 * 24 = 86,400,000 ms; this int product stays below Integer.MAX_VALUE
	 * before it widens to long, and so does the 48 hour value below (172,800,000).
	 */
	private static final long DEFAULT_ARCHIVE_INTERVAL = 1000 * 60 * 60 * 24;  // 24 hours
	private static final long DEFAULT_DATA_WINDOW = 1000 * 60 * 60 * 48;  // 48 hours

	/**
	 * Capacity of the TO_BE_AGGREGATED buffer when monitor/aggregator/buffer/max is absent.
	 */
	private static final int TO_BE_AGGREGATED_BUFFER_SIZE = 10000;
	private static final int TO_BE_FILTERED_BUFFER_SIZE = 10000;

	/**
	 * Both values go to MStoreConnectionPoolManager; the result-set timeout is in seconds and
	 * becomes 60 * 1000L = 60,000 ms at that call, while the pool interval is passed as it is.
	 */
	private static final int DEFAULT_POOL_INTERVAL = 30;
	private static final int DEFAULT_RESULTSET_TIMEOUT = 60;

	/**
	 * Id under which buffersStopped looks up a persist engine and init_analysis_engine looks up a
	 * measurement store.
	 */
	public static final String PERSISTED_MEASUREMENT_STORE = "persisted_store";
	public static final String ALARMS_STORE = "alarm_store";
	public static final String ALARMS_PU = "alarm_pu";
	public static final String NOTIFICATIONS_BUFFER = "notification";

	/**
	 * Name of the rule engine that create_main_filter creates for the main processing unit.
	 */
	public static final String PRIMARY_RULE_ENGINE = "primary";

	// service state: 1 running, 2 not running, 3 stopping, 4 starting
	private int mStatus = 2;
	/**
	 * Set in coreman_start to monitor/id followed by "@" and the InetAddress text of the local
	 * host; null until then.
	 */
	private String mId;

	/**
	 * Created only when the RMI server is enabled, which is why shutdown checks it for null.
	 */
	RmiServer mRmiServer = null;

	/**
	 * One loader is reused for every repository and store; the code always reads its getters right
	 * after the loadFromRoot call for the root it needs, before another root is loaded.
	 */
	private DBConfigData mDBConfigLoader = new DBConfigData();

	private static CoremanInit mInstance = null;

	/**
	 * Lazily creates the single instance; if the constructor throws, the error is logged, null is
	 * returned, and the next call tries again.
	 */
	public static CoremanInit getInstance()
	{
		if (mInstance == null)
		{
			try
			{
				mInstance = new CoremanInit();
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Could not get Config Object");
			}
		}

		return mInstance;
	}

	public CoremanInit() throws Exception
	{
	}

	/**
	 * Runs the whole startup only from the not-running state (2), passing through starting (4) to
	 * running (1). A failure while building the definition repository, the stores or the
	 * aggregation buffer sets the status back to 2 and returns, so a later call can retry.
	 * Failures in the transformation repository, aggregator, collectors, query beans and hooks are
	 * logged and startup goes on.
	 */
	public void coreman_start()
	{
		if (mStatus == 2)
		{
			// Any call made while this startup is in progress now falls through to the else
			// branch.
			mStatus = 4;

			// -------------------------------------------------------------
			// operations that don't require initialized data repository
			// -------------------------------------------------------------
			if (Coreman.isEnabled() == false)
			{
				LOGGER.log(Level.WARNING, "Coreman already running");
				return;
			}

			// Runs before any store is built; its errors are logged inside it and do not stop
			// startup.
			check_db();

			try
			{
				mId = getConfig().getElementValue("monitor/id");
				// If the host lookup fails, the bare configured id is kept.
				try { mId = mId + "@" + InetAddress.getLocalHost(); } catch (Exception ee) {}

				// Puts the definition repository settings into the shared loader; the next call
				// reads them from it.
				mDBConfigLoader.loadFromRoot("monitor/definition-repository");

				MeasurementRepositoryFactory.createRepository(mDBConfigLoader.getUrl(), mDBConfigLoader.getUser(), mDBConfigLoader.getPassword(), mDBConfigLoader.getDriver(), mDBConfigLoader
						.getMaxConnections(), mDBConfigLoader.getMinConnections());
				// an empty repository (first start) gets the default definitions
				if (MeasurementRepositoryFactory.getRepository().getMeasurementDefinitionIds().isEmpty()) load_default_measurement_def();

				create_stores();

				// Created before the aggregation task that is given this buffer and before
				// buffersStopped can query it.
				MeasurementBufferFactory.createBuffer("TO_BE_AGGREGATED", getConfig().getInt("monitor/aggregator/buffer/max", TO_BE_AGGREGATED_BUFFER_SIZE));
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not create data store : ").append(e).toString(), e);
				mStatus = 2;
				return;
			}

			try
			{
				mDBConfigLoader.loadFromRoot("monitor/transformation-repository");
				String mainTransformationStore = getConfig().getElementValue("monitor/transformation-repository/id");
				TStoreFactory.createTStore(mainTransformationStore, mDBConfigLoader.getUrl(), mDBConfigLoader.getUser(), mDBConfigLoader.getPassword(), mDBConfigLoader.getDriver(), mDBConfigLoader
						.getMaxConnections(), mDBConfigLoader.getMinConnections(), mDBConfigLoader.getCacheInterval());
			} catch (Exception e_trans)
			{
				LOGGER.log(Level.WARNING, new StringBuffer().append("Could not create transformation repository : ").append(e_trans).toString());
				// the transformation repository is optional, so startup goes on
			}

			// Builds the rule stores and then the processing units; the main unit creates the
			// FilterEngine whose input buffer the aggregator setup below reads.
			create_processing_units();


			// init resource repository (must be after create_stores())
			init_resource_repository();

			// -------------------------------------------------------------
			// operations that require initialized data repository
			// -------------------------------------------------------------

			if (Coreman.isAggregatorEnabled())
			{
				try
				{
					// Relies on the main FilterEngine made by create_processing_units; any
					// exception here skips the whole aggregator and is logged below.
					AggregationEngineFactory.createEngine(MeasurementRepositoryFactory.getRepository(), FilterEngine.getInstance().getInputBuffer());

					String store_root = "monitor/aggregator/stores/store";
					// Key store0 names the main store; for example, store_root + "0" gives
					// monitor/aggregator/stores/store0, with no slash before the index.
					String store_id = getConfig().getElementValue(store_root + String.valueOf(0));

					LOGGER.log(Level.FINEST, "Setting aggregator main store : " + store_id);
					AggregationEngineFactory.getEngine().setMainStore(MStoreFactory.getMeasurementStore(store_id));

					// Indexes 1 to 9 add optional lookup stores; a missing key or a store that
					// cannot be fetched is skipped, so gaps in the numbering are allowed.
					for (int index = 1; index < 10; index++)
					{
						try
						{
							store_id = getConfig().getElementValue(store_root + String.valueOf(index));
							LOGGER.log(Level.FINEST, "Setting aggregator lookup store : " + store_id);
						} catch (Exception ex)
						{
							// ignore
							store_id = null;
						}

						if (store_id != null)
						{
							try
							{
								AggregationEngineFactory.getEngine().addLookupStore(MStoreFactory.getMeasurementStore(store_id));
							} catch (Exception e)
							{
								LOGGER.log(Level.WARNING, "Could not get store : " + store_root + String.valueOf(index) + ":" + e, e);
							}
						}
					}

					AggregationTask aggregation_task = new AggregationTask(MeasurementBufferFactory.getBuffer("TO_BE_AGGREGATED"), Coreman.getAggregatorCollectorInterval(), AggregationEngineFactory.getEngine());
					// getScheduleTime is in seconds: with 30, the first run is 30,000 ms from now
					// and then it repeats every 30,000 ms.
					aggregation_task.setSchedule(System.currentTimeMillis() + (aggregation_task.getScheduleTime() * 1000L), (aggregation_task.getScheduleTime() * 1000L));
					TaskSchedulerFactory.getInstance().schedule(aggregation_task, null);

					CompletionTask completion_task = new CompletionTask(Coreman.getAggregatorCompletionInterval(), AggregationEngineFactory.getEngine());
					// The completion task uses the same pattern, so its first delay equals its
					// period.
					completion_task.setSchedule(System.currentTimeMillis() + (completion_task.getScheduleTime() * 1000L), (completion_task.getScheduleTime() * 1000L));
					TaskSchedulerFactory.getInstance().schedule(completion_task, null);
				} catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Could not start aggregation engine : " + e);
				}
			}

			if (Coreman.isRmiServerEnabled())
			{
				mRmiServer = new RmiServer();
				mRmiServer.initServer();
			}

			addCoremanAdaptors();

			try
			{
				// Both agents are added inside one try, so if the SOAP agent fails, the RMI agent
				// is not added either.
				CollectorEngine.getInstance().addCollectorAgent(new SoapNotificationProtocol());
				CollectorEngine.getInstance().addCollectorAgent(new RMINotificationProtocol());
			} catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Init : Could not start collector " + e);
			}

			init_query_engine();

			// Runs last, because hooks add filter rules and aggregation actions to engines created
			// above.
			load_hooks();
			// Running is set even when optional steps above failed and were only logged.
			mStatus = 1;
		}
		else
		{
			LOGGER.log(Level.WARNING, "Coreman already running");
		}
	}

	/**
	 * Reads hooks.xml from the component home and applies each hook in file order: type 1 adds an
	 * enabled filter rule to the FilterEngine with its priority, type 2 registers an aggregation
	 * action under the first parameter of the hook class, and other types are ignored. Any
	 * exception, including a missing aggregator or a bad cast, is logged as a warning and ends
	 * processing of the remaining hooks.
	 */
	private void load_hooks()
	{
		try
		{
			IResourceResolver resolver = ServerConfig.getInstance().getComponentHome();

			if (resolver != null)
			{
				try
				{
					IResource config = resolver.getResource("hooks.xml");
					InputStream is = config.getInputStream();
					Hook[] local_hooks = HookFactory.getHooks(is);

					for (int index = 0; index < local_hooks.length; index++)
					{
						switch (local_hooks[index].getType())
						{
							// filter hook
							case 1:

								if (local_hooks[index].getEnabled())
								{
									LOGGER.log(Level.FINEST, "Adding filter : " + local_hooks[index]);
									FilterEngine.getInstance().addRule((IRule) local_hooks[index].getHookClass().getInstance(), local_hooks[index].getPriority());
								}
								break;

							// aggregation hook
							case 2:

								// Needs the aggregation engine to exist and the hook class to have
								// at least one parameter; otherwise the exception ends hook
								// loading.
								AggregationEngineFactory.getEngine().registerAction(local_hooks[index].getHookClass().getParams()[0], (IAggregationEngineAction) local_hooks[index].getHookClass().getInstance());
								break;

							default:
								break;
						}
					}
				}
				catch (IOException ioExp)
				{
					LOGGER.log(Level.WARNING, "Cannot load hooks: " + ioExp, ioExp);
				}
			}
			else
			{
				LOGGER.log(Level.WARNING, "Cannot get resource resolver");
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING, "Cannot get resource resolver: " + e, e);
		}
	}

	/**
	 * True when either the persist engine's buffer or the aggregation buffer reports stopped; the
	 * persist check runs first and short-circuits, and an exception from either lookup gives
	 * false.
	 */
	public boolean buffersStopped()
	{
		try
		{
			return PersistEngineFactory.getEngine(PERSISTED_MEASUREMENT_STORE).isBufferStopped() || MeasurementBufferFactory.getBuffer("TO_BE_AGGREGATED").isStopped();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Reads the buffer named "main", which create_main_filter creates when a processing unit with
	 * id main is configured.
	 */
	public int getFilterBufferFillProportion()
	{
		return MeasurementBufferFactory.getBuffer("main").getFillProportion();
	}

	/**
	 * Scans store0 to store9 and tries one connection to the first enabled persisted store; after
	 * a success, later persisted stores are not probed. The password is passed through
	 * StringChecksum.SHA before the connection is made. A failed connection logs the settings and
	 * is rethrown into the catch for that index, which logs a warning and moves on; the flag is
	 * still true, so the next persisted store is tried.
	 */
	private void check_db()
	{
		boolean dbNotChecked = true;

		for (int index = 0; index < 10; index++)
		{
			String root = "monitor/stores/store" + String.valueOf(index);
			try
			{
				boolean store_enabled = getConfig().getBoolean(root + "/enabled");
				if (store_enabled)
				{
					String store_id = getConfig().getElementValue(root + "/id");
					String store_type = getConfig().getElementValue(root + "/type");

					if (store_type.equals("persisted") && dbNotChecked)
					{
						String local_url = getConfig().getElementValue(root + "/url");
						String local_driver = getConfig().getElementValue(root + "/driver");
						String local_user = getConfig().getElementValue(root + "/userid");
						String local_password = getConfig().getElementValue(root + "/password");
						getConfig().getBoolean(root + "/autoCreateTable");

						CheckDBConnection cdb = new CheckDBConnection(local_url, local_driver, local_user, StringChecksum.SHA(local_password));

						try
						{
							cdb.doConnection();
							dbNotChecked = false;
						}
						catch (Exception ex)
						{
							LOGGER.log(Level.SEVERE, " DB Connection paramerters are: ");
							LOGGER.log(Level.SEVERE, " DB Connection URL : " + local_url);
							LOGGER.log(Level.SEVERE, " DB Driver : " + local_driver);
							LOGGER.log(Level.SEVERE, " DB User: " + local_user);
                            LOGGER.log(Level.SEVERE, ex.getMessage());
							LOGGER.log(Level.SEVERE, " Coreman component unable to connect to the database.");
							LOGGER.log(Level.SEVERE, " Error while connecting to the store:" + store_id);
							LOGGER.log(Level.SEVERE, " Unable to load the Coreman component.");
							throw ex;
						}

					}

				}

			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Could not create store : " + root + ":" + e, e);
			}

		}
	}

	/**
	 * Builds each enabled entry among store0 to store9: a JDBC store for type persisted, an
	 * in-memory store for type memory, and no store for any other type. It then adds the optional
	 * persist buffer and engine, the processing tasks and the pool manager. Each index has its own
	 * try, so a bad entry is logged and skipped without affecting the others.
	 */
	private void create_stores()
	{
		for (int index = 0; index < 10; index++)
		{
			String root = "monitor/stores/store" + String.valueOf(index);
			try
			{
				boolean store_enabled = getConfig().getBoolean(root + "/enabled");

				if (store_enabled)
				{
					String store_id = getConfig().getElementValue(root + "/id");
					// The internal id defaults to the public id and names the persist buffer; for
					// example, internal id agg gives the buffer to_be_persisted_agg.
					String internal_store_id = getConfig().getElementValue(root + "/internalid", store_id);
					String store_type = getConfig().getElementValue(root + "/type");
					int local_size = getConfig().getInt(root + "/maxsize", 0);

					int max_fetch_size = getConfig().getInt(root + "/maxfetchsize", 100);

					// never fetch fewer than 100 records per call
					if (max_fetch_size < 100)
					{
						max_fetch_size = 100;
					}

					if (store_type.equals("persisted"))
					{
						// Loading this store's root is what makes the loader getters below return
						// this store's URL, driver and credentials.
						mDBConfigLoader.loadFromRoot(root);
						boolean auto_create_table = getConfig().getBoolean(root + "/autoCreateTable");

						MStoreFactory.createJDBCMeasurementStore(store_id, internal_store_id, mDBConfigLoader.getUrl(), mDBConfigLoader.getDriver(), mDBConfigLoader.getUser(),
								mDBConfigLoader.getPassword(), mDBConfigLoader.getMaxConnections(), mDBConfigLoader.getMinConnections(), local_size, max_fetch_size, auto_create_table, null);
					}
					else if (store_type.equals("memory"))
					{
						MStoreFactory.createMemoryMeasurementStore(store_id, internal_store_id, local_size, max_fetch_size);
					}

					boolean create_engine = getConfig().getBoolean(root + "/persistengine/enabled");

					if (create_engine)
					{
						// Defaults when a key is absent: a buffer of 10000, batches of 250, and an
						// interval of 60.
						int local_max = getConfig().getInt(root + "/persistengine/max", 10000);
						int local_batch = getConfig().getInt(root + "/persistengine/batch", 250);
						int local_interval = getConfig().getInt(root + "/persistengine/interval", 60);

						// The buffer and the engine share the name to_be_persisted_ plus the
						// internal id, and the buffer is created before the engine that is given
						// that name.
						MeasurementBufferFactory.createBuffer("to_be_persisted_" + internal_store_id, local_max);
						PersistEngineFactory.createEngine("to_be_persisted_" + internal_store_id, local_batch, store_id, local_interval);
					}

					// Runs for every enabled entry, even one whose type created no store.
					create_store_processing(index, store_id);

					boolean poolmanager_enabled = getConfig().getBoolean(root + "/poolmanager/enabled");

					if (poolmanager_enabled)
					{
						new MStoreConnectionPoolManager(MStoreFactory.getMeasurementStore(store_id), DEFAULT_POOL_INTERVAL, DEFAULT_RESULTSET_TIMEOUT * 1000L);
					}
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Could not create store : " + root + ":" + e, e);
			}
		}
	}

	/**
	 * For processing0 to processing9 under the given store, builds an IProcessingAction through
	 * AbstractFactory from the class name and its non-empty params. When trigger/timer is
	 * positive, it attaches the action to the store with MStoreProcessing. A timer that is zero or
	 * absent (default -1) builds the action but never schedules it. Each processing has its own
	 * try, so one bad entry does not block the rest.
	 */
	private void create_store_processing(int inStoreIndex, String inStoreId)
	{
		for (int index = 0; index < 10; index++)
		{
			try
			{
				String root = "monitor/stores/store" + String.valueOf(inStoreIndex) + "/processings/processing" + String.valueOf(index);

				boolean processing_enabled = getConfig().getBoolean(root + "/enabled");

				if (processing_enabled)
				{
					IProcessingAction action = null;
					String class_name = getConfig().getElementValue(root + "/class/name");

					Vector params = new Vector();
					String current_param;

					// Params keep their order and missing or empty ones are dropped; for example,
					// param0=a and param2=b give the array [a, b].
					for (int index_params = 0; index_params < 10; index_params++)
					{
						try
						{
							current_param = getConfig().getElementValue(root + "/class/params/param" + String.valueOf(index_params));
						} catch (Exception ex)
						{
							current_param = null;
						}

						if (current_param != null && current_param.length() > 0)
						{
							params.addElement(current_param);
						}

					}

					action = (IProcessingAction) AbstractFactory.callFactory(class_name, params.toArray());

					int interval = getConfig().getInt(root + "/trigger/timer", -1);

					LOGGER.log(Level.FINEST, "Scheduling class : " + class_name + " at interval : " + interval);

					if (interval > 0)
					{
						new MStoreProcessing(MStoreFactory.getMeasurementStore(inStoreId), interval, action);
					}

				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Could not create store processing task : " + e);
			}
		}
	}

	/**
	 * First creates rule stores rule-store0 to rule-store9 from their database settings, then
	 * creates processing units processing-unit0 to processing-unit9, which refer to those rule
	 * stores by rule-store-id. The unit with id main goes through create_main_filter; each other
	 * unit becomes a ProcessingUnit that uses the configured id for both its first two arguments.
	 * Each index is tried separately, and its failure is logged.
	 */
	private void create_processing_units()
	{
		for (int index = 0; index < 10; index++)
		{
			String root = "monitor/rule-stores/rule-store" + String.valueOf(index);
			try
			{
				boolean pu_enabled = getConfig().getBoolean(root + "/enabled");
				if (pu_enabled)
				{
					String store_id = getConfig().getElementValue(root + "/id");
					mDBConfigLoader.loadFromRoot(root);

					RuleStoreFactory.createRuleStore(store_id, mDBConfigLoader.getUrl(), mDBConfigLoader.getUser(), mDBConfigLoader.getPassword(), mDBConfigLoader.getDriver(),
							mDBConfigLoader.getMaxConnections(), mDBConfigLoader.getMinConnections(), mDBConfigLoader.getCacheInterval());
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Could not create processing unit : " + e);
			}
		}

		for (int index = 0; index < 10; index++)
		{
			String root = "monitor/processing-units/processing-unit" + String.valueOf(index);
			try
			{
				boolean pu_enabled = getConfig().getBoolean(root + "/enabled");
				if (pu_enabled)
				{
					String pu_id = getConfig().getElementValue(root + "/id");
					String rules_store_id = getConfig().getElementValue(root + "/rule-store-id");
					// Defaults when a key is absent: a buffer of 1000, batches of 100, and an
					// interval of 60.
					int local_max_size = getConfig().getInt(root + "/buffer-maxsize", 1000);
					int local_batch_size = getConfig().getInt(root + "/buffer-batchsize", 100);
					int local_interval = getConfig().getInt(root + "/interval", 60);

					if (pu_id.equals("main"))
					{
						create_main_filter(pu_id, rules_store_id, local_max_size, local_batch_size, local_interval);
					}
					else
					{
						new ProcessingUnit(pu_id, pu_id, rules_store_id, local_interval, local_max_size, local_batch_size);
					}
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Could not create processing unit : " + e);
			}
		}

	}

	/**
	 * Creates the filter input buffer under the unit id, the primary rule engine over the given
	 * rule store, and the FilterEngine named main with a filter agent that uses the unit's
	 * interval and batch size. A failure is logged as severe, and startup continues without a main
	 * filter.
	 */
	private void create_main_filter(String inFilterId, String inRuleStoreId, int inMaxSize, int inBatchSize, int inInterval)
	{
		try
		{
			MeasurementBufferFactory.createBuffer(inFilterId, inMaxSize);
			MpEngineFactory.createEngine(PRIMARY_RULE_ENGINE, inRuleStoreId);

			FilterEngine fe = new FilterEngine(inFilterId);

			fe = new FilterEngine("main");
			fe.addFilterAgent(inInterval, inBatchSize);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Could not start main processing unit : " + e, e);
		}
	}

	/**
	 * Acts only when running (1): it sets stopping, stops the collectors and the RMI server,
	 * cancels the running scheduled tasks and stops the scheduler. It then shuts down the rule,
	 * aggregation and filter engines, followed by the repositories, stores, persist engines,
	 * buffers and caches, and finally returns to not running (2).
	 */
	public void shutdown()
	{
		if (mStatus == 1)
		{
			mStatus = 3;
			LOGGER.log(Level.WARNING, "Taking Coreman down");

			// -------------------------------------------------------------
			// Shutdown all components
			// -------------------------------------------------------------
			CollectorEngine.getInstance().shutdown();
			if ( mRmiServer != null )
				mRmiServer.shutdown();

			LOGGER.log(Level.WARNING, "Stopping threads for scheduled tasks (This can take up to 5 seconds)");
			ITask[] running_tasks = TaskSchedulerFactory.getInstance().getRunningTasks();

			for (int index = 0; index < running_tasks.length; index++)
			{
				running_tasks[index].cancel();
			}


			TaskSchedulerFactory.getInstance().shutdown();

			MpEngineFactory.shutdown();

			// The engine may be absent when the aggregator was not set up, so it is checked for
			// null first.
			IAggregationEngine aggrigation_engine = AggregationEngineFactory.getEngine();

			if (aggrigation_engine != null)
			{
				aggrigation_engine.shutdown();
			}

			try
			{
				FilterEngine.getInstance().shutdown();
			} catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Could not shutdown the FilterEngine : " + e);
			}

			MeasurementRepositoryFactory.shutdown();

			MStoreFactory.shutdown();

			RuleStoreFactory.shutdown();

			TStoreFactory.shutdown();

			PersistEngineFactory.shutdown();

			MeasurementBufferFactory.shutdown();

			CacheFactory.shutdown();

			mStatus = 2;
		}
		else
		{
			LOGGER.log(Level.WARNING, "Coreman is not running");
		}
	}

	public String getId()
	{
		return mId;
	}

	public int getState()
	{
		return mStatus;
	}

	/**
	 * Registers a GenericQuery bean for each enabled querybean0 to querybean4. Each bean gets id
	 * index + 1 (querybean0 gets 1) and a session timeout converted from seconds to ms (30 becomes
	 * 30000; absent gives 0). Its stores come from store0 to store4, looked up by id. The first
	 * exception ends the loop and is logged at INFO, so later beans are not registered.
	 */
	private void init_query_engine()
	{
		try
		{
			IQueryBeanEngine local_engine = QueryBeanEngineFactory.getQueryEngine();
			final String rootProp = "monitor/querybeans/querybean";
			for ( int qbIndex = 0; qbIndex < 5; qbIndex++ )
			{
				final String qbroot = rootProp + qbIndex;
				final boolean enabled = getConfig().getBoolean( qbroot + "/enabled" );
				if (enabled)
				{
					final String  id = getConfig().getElementValue( qbroot + "/id");
					final int session_timeout = getConfig().getInt(qbroot + "/sessiontimeout", 0) * 1000;
					final QueryBean b = new GenericQuery();
					b.setId(qbIndex + 1);
					b.setName(id);
					b.setSessionTimeout(session_timeout);
					for ( int stIndex = 0; stIndex < 5; stIndex++ )
					{
						// The null default makes a missing store key skip that slot instead of
						// throwing.
						final String store_id = getConfig().getElementValue( qbroot + "/stores/store"+stIndex, null);
						if ( store_id != null )
						{
							b.addMeasurementStore( store_id, MStoreFactory.getMeasurementStore(store_id) );
						}
					}
					local_engine.registerBean(b);
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.INFO, "Query Engine is disabled");
		}
	}

	/**
	 * Registers a flow-tracking bean and a generic query bean over aggstore and the persisted
	 * store, then a generic bean named ALARMS_QUERY_BEAN over the alarm store; the first failure
	 * stops registration and is logged.
	 */
	private void init_analysis_engine()
	{
		try
		{
			IAnalysisBeanEngine local_engine = AnalysisBeanEngineFactory.getAnalysisEngine();

			IAnalysisBean b = new FlowTrackingBean();
			b.addMeasurementStore("aggstore", MStoreFactory.getMeasurementStore("aggstore"));
			b.addMeasurementStore(PERSISTED_MEASUREMENT_STORE, MStoreFactory.getMeasurementStore(PERSISTED_MEASUREMENT_STORE));
			local_engine.registerBean(b);

			b = new GenericQueryBean();
			b.addMeasurementStore("aggstore", MStoreFactory.getMeasurementStore("aggstore"));
			b.addMeasurementStore(PERSISTED_MEASUREMENT_STORE, MStoreFactory.getMeasurementStore(PERSISTED_MEASUREMENT_STORE));
			local_engine.registerBean(b);

			// alarms
			b = new GenericQueryBean();
			b.setName("ALARMS_QUERY_BEAN");
			b.addMeasurementStore(ALARMS_STORE, MStoreFactory.getMeasurementStore(ALARMS_STORE));
			local_engine.registerBean(b);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Could not start analysis engine");
		}
	}

	/**
	 * Wraps the measurement store named by monitor/resource_repository/store, so it has to run
	 * after create_stores; if that store is null, no repository is created and nothing is logged.
	 */
	private void init_resource_repository()
	{
		try
		{
			boolean enabled = getConfig().getBoolean("monitor/resource_repository/enabled");

			if (enabled)
			{
				String storeId = getConfig().getElementValue("monitor/resource_repository/store");
				IMStore store = MStoreFactory.getMeasurementStore(storeId);

				if (store != null)
				{
					ResourceRepositoryFactory.createRepository(store);
				}
			}
		} catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Could not start resource repository");
		}
	}

	/**
	 * Reads each regular .xml file in the component home plus the default definitions folder,
	 * builds a MeasurementDef from it, and adds the definition only if it is enabled. Files are
	 * taken in the order File.listFiles returns them. A CoremanException on one file is logged and
	 * the rest still load; any other exception propagates to coreman_start.
	 */
	private void load_default_measurement_def()
	{
		String folder_name = getConfig().getComponentHome() + Coreman.getDefaultDefinitionsFolder();

		LOGGER.log(Level.INFO, "Folder to read the definitions : " + folder_name);

		if (folder_name != null)
		{
			File folder = new File(folder_name);

			if (folder.isDirectory())
			{
				File[] files_to_load = folder.listFiles();

				if (files_to_load != null)
				{
					for (int index = 0; index < files_to_load.length; index++)
					{
						try
						{
							File candidate = files_to_load[index];

							if (candidate.getName().endsWith(".xml") && candidate.isFile())
							{
								LOGGER.log(Level.INFO, "Loading file : " + candidate);

								MeasurementDef new_measurement = XmlFactory.buildMeasurementDef(candidate);

								if (new_measurement.getEnabled())
								{
									MeasurementRepositoryFactory.getRepository().addMeasurementDefinition(new_measurement);
									LOGGER.log(Level.INFO, "LOADED:\n" + new_measurement.getId());
								}
								else
								{
									LOGGER.log(Level.INFO, "NOT LOADED:\n" + new_measurement.getId());
								}
							}
						}
						catch (CoremanException e)
						{
							LOGGER.log(Level.WARNING, "Could not load : " + files_to_load[index], e);
						}
					}
				}
			}
		}
	}

	public void doInit() throws Exception
	{
		// Nothing to do here.
	}

	/**
	 * Lifecycle entry point that delegates to coreman_start; doStop likewise delegates to
	 * shutdown.
	 */
	public void doStart() throws Exception
	{
		coreman_start();
	}

	public void doPause() throws Exception
	{
		// Nothing to do here.
	}

	public void doStop() throws Exception
	{
		shutdown();
	}

	/**
	 * Returns the whole configuration as XML text.
	 */
	public String doGetConfiguration() throws Exception
	{
		return getConfig().getConfigXMLString();
	}

	/**
	 * When add_monitor_adaptor/enabled is set, loads the configured class and calls its public
	 * no-argument method on a new instance. It then instantiates the notification protocol class,
	 * sets its id to the configured protocol name and adds it as a collector agent. Each
	 * reflection or collector error is logged separately; the protocol agent is added only when
	 * the adaptor call succeeded.
	 */
	void addCoremanAdaptors()
	{

		// Add the Coreman Adaptor
		boolean enabled = getConfig().getBoolean("add_monitor_adaptor/enabled");

		if (enabled)
		{

			String className = getConfig().getElementValue("add_monitor_adaptor/class");
			String methodName = getConfig().getElementValue("add_monitor_adaptor/method");

			getConfig().getElementValue("add_monitor_adaptor/params");
			String notificationProtocol = getConfig().getElementValue("add_monitor_adaptor/notification_protocol").toString();
			String notificationProtocolClass = getConfig().getElementValue("add_monitor_adaptor/notification_protocol_class").toString();

			Class clazz = null;

				{
				try
				{
					LOGGER.log(Level.FINE, "Trying to load Adaptor class {0}", className);
					// Calling the no-argument method.
					// Get the clazz to invoke methods.
					clazz = Class.forName(className);
					// A null parameter-types array selects the no-argument overload, and the
					// matching null in invoke passes no arguments.
					Method methodToInvoke = clazz.getMethod(methodName, null);
					methodToInvoke.invoke(clazz.newInstance(), null);

					Class protocolClass = Class.forName(notificationProtocolClass);
                    clazz.getConstructor();
                    // Class.newInstance needs an accessible no-argument constructor, and the
                    // result must implement INotificationProtocol or the cast throws.
                    INotificationProtocol object = (INotificationProtocol) protocolClass.newInstance();
                    object.setId(notificationProtocol);
					CollectorEngine.getInstance().addCollectorAgent(object);
					}
				catch (ClassNotFoundException cnfex)
				{
					LOGGER.log(Level.SEVERE, "Cannot Load Adaptor class ", cnfex);
					}
				catch (NoSuchMethodException nsmex)
				{
					LOGGER.log(Level.SEVERE, "No Constructor matching for the given class ", nsmex);
					}
				catch (InstantiationException instex)
				{
					LOGGER.log(Level.SEVERE, "Cannot Instantiate QueueConnectionFactory ", instex);
					}
				catch (IllegalAccessException ilex)
				{
					LOGGER.log(Level.SEVERE, "Illegal Access Exception", ilex);
					}
				catch (InvocationTargetException invex)
				{
					LOGGER.log(Level.SEVERE, "Cannot Invoke Constructor ", invex);
				}
				catch (CollectorException cex)
				{
					LOGGER.log(Level.SEVERE, "Cannot Add Collector ", cex);
				}
			}
		}
	}

	/**
	 * Fetched on every call rather than cached, so each read uses whatever Config ServerConfig
	 * holds at that moment.
	 */
	private Config getConfig()
	{
		return ServerConfig.getInstance().getConfig();
	}
}
