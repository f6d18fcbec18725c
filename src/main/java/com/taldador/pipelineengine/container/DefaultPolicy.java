/*
 * Maps processing-stage names to pipelines and runs the pipeline for a message context's stage.
 * Each pipeline is registered as a factory wrapped in DeferredPipeline and is built by the first
 * execute call that needs it; until then getPipeline returns null for that stage. A context with
 * no stage, or a stage with no registered pipeline, counts as success.
 */
package com.taldador.pipelineengine.container;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.configuration.PipelineFactory;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * This implementation of {@link IPolicy} simply holds a collection of
 * {@link IPipeline pipelines}, each created lazily on first use. It executes
 * the pipeline registered for the processing stage of the message context.
 */
public class DefaultPolicy implements IPolicy {

	// Private fields
	private static final ILogger CSWLOGGER = LogManager.getLogger("CSWComponent");

	private String mId;

	/**
	 * Stage type to DeferredPipeline; registering the same type again replaces the earlier entry,
	 * including any pipeline already built.
	 */
	private HashMap mPipelineMap;

	/**
	 * Keeps the factory until the pipeline is built, then drops it so only the pipeline remains.
	 */
	private class DeferredPipeline {

		private String m_pipelineId;

		private PipelineFactory m_pipelineFactory;

		private IPipeline m_pipeline;

		private DeferredPipeline(String pipelineId,
				PipelineFactory pipelineFactory) {
			m_pipelineId = pipelineId;
			m_pipelineFactory = pipelineFactory;
		}

		private IPipeline getPipeline() {
			return m_pipeline;
		}

		private IResult execute(IMessageContext messageContext) {
			IPipeline p = null;

			// Creation is serialised per entry, so concurrent first calls build the pipeline once;
			// the build runs inside the lock, while the pipeline itself runs outside it.
			synchronized (this) {
				if (m_pipeline == null) {
					try {
						m_pipeline = m_pipelineFactory.create();
						// Cleared only on success; after a failure the factory is kept and
						// m_pipeline stays null, so the next call tries again.
						m_pipelineFactory = null;
					} catch (Throwable t) {
						CSWLOGGER.log(Level.SEVERE, t.getMessage());
						try {
							// The cause walk ends when a null cause raises an exception, which the
							// inner catch ignores.
							Method method = t.getClass().getMethod("getCause",
									null);
							Throwable temp = t;
							while (method != null) {
								method = temp.getClass().getMethod("getCause",
										null);
								temp = (Throwable) method.invoke(temp, null);
								CSWLOGGER.log(Level.SEVERE, temp.getMessage());
							}
						} catch (Throwable th) {
							// s'ok
						}

						String[] arguments = { m_pipelineId, getID() };
						String globalizedMsg = OracleLocalizer.getInstance()
								.getMessage(
										"FAULT_FAILED_TO_INITIALIZE_PIPELINE_IN_POLICY",
										arguments, messageContext.getUserLocale());
						
						String msg = "Failed to initialize pipeline '" + m_pipelineId +
								"' in policy '" + getID() + "'";
						
						CSWLOGGER.log(Level.SEVERE, msg);
						CSWLOGGER.log(Level.FINE, msg, t);
						IResult result = new Result();
						result.setStatus(1);
						result
								.setFault(new Fault(
										null,
										"PolicyInitializationFailure",
										globalizedMsg,
										null, null, t));
						// A build failure becomes a failing result with a
						// PolicyInitializationFailure fault and no namespace, instead of an
						// exception.
						return result;
					}
				}
				p = m_pipeline;
			}

			return (p.execute(messageContext));
		}
	}

	public DefaultPolicy(String Id) {
		mId = Id;
		mPipelineMap = new HashMap();
	}

	/**
	 * @see IPolicy#getID()
	 */
	public String getID() {
		return mId;
	}

	public IPipeline getPipeline(String type) {
		DeferredPipeline df = getDeferredPipeline(type);
		if (df == null)
			return null;

		return df.getPipeline();
	}

	private DeferredPipeline getDeferredPipeline(String type) {
		return (DeferredPipeline) mPipelineMap.get(type);
	}

	public void setPipeline(String type, PipelineFactory pipelineFactory) {
		DeferredPipeline df = new DeferredPipeline(type, pipelineFactory);
		mPipelineMap.put(type, df);
	}

	/**
	 * The order follows HashMap iteration, not registration order.
	 */
	public String[] getAllPipelineTypes() {
		Set typeSet = mPipelineMap.keySet();

		String[] types = new String[typeSet.size()];

		Iterator itr = typeSet.iterator();
		int i = 0;
		while (itr.hasNext()) {
			types[i] = (String) itr.next();
			i++;
		}

		return (types);
	}

	public IResult execute(IMessageContext messageContext) {
		DeferredPipeline df = null;

		// A null stage and an unregistered stage both give a status 0 result without running a
		// pipeline.
		String stage = messageContext.getProcessingStage();

		if (stage != null)
			df = getDeferredPipeline(stage);

		if (df == null) {
			Result result = new Result();
			result.setStatus(0);
			return (result);
		}

		return (df.execute(messageContext));
	}

}
