/*
 * Collects e-mail fields from parameters matched by name across calls to addDataElement.
 * performAction then wraps them in a NotifyEvent that carries an EmailMsgBody and sends it through
 * NotifyTask without a dispatcher. A finally block then clears the fields for the next batch.
 * setRule, setMetaData and setOutputDirectory do nothing, so the data parameters are the only
 * input.
 */
package com.taldador.ccore.nerve.actions;

import com.taldador.ccore.notification.EventData;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.notification.delivery.NotifyTask;
import com.taldador.ccore.notification.email.EmailMsgBody;
import com.taldador.ccore.rules.IAction;
import com.taldador.ccore.rules.data.ActionDataParam;
import com.taldador.ccore.rules.data.Rule;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EMailNotify implements IAction
{
	// instance varible
	private String mSeverity;
	private String mFromAddress;
	private String mReplyToAddress;
	private String mToAddress;
	private String mSubject;
	private String mBody;
	/**
	 * A single NotifyTask is created per action instance and reused for every send.
	 */
	private NotifyTask mNotifyTask = new NotifyTask();

	// Static constnts
	public static final String SEVERITY				= "Severity";
	/**
	 * These names, with SEVERITY, are the exact, case-sensitive parameter names that
	 * addDataElement matches; any other name is ignored.
	 */
	public static final String FROM_ADDRESS			= "FromAddress";
	public static final String REPLYTO_ADDRESS		= "ReplyToAddress";
	public static final String TO_ADDRESS			= "ToAddress";
	public static final String SUBJECT				= "Subject";
	public static final String BODY					= "Body";
	public static final String DISPLAY_NAME			= "EMail Notification";

	public EMailNotify()
	{
		init();
	}

	/**
	 * Fields start as empty strings rather than null, so a send with no matching parameters passes
	 * empty strings. It runs from the constructor and again after every performAction.
	 */
	private void init()
	{
		mBody 			= "";
		mSubject 		= "";
		mToAddress		= "";
		mReplyToAddress	= "";
		mFromAddress	= "";
	}

	/**
	 * This action needs no rule, metadata or output directory; these three interface methods are
	 * intentionally empty.
	 */
	public void setRule(Rule rule)
	{
	}

	public void setMetaData(List metaValues)
	{
	}

	public void setOutputDirectory(String outputDir)
	{
	}

	/* Picks the mail fields out of the given params by name. */
	public void addDataElement(List dataValues)
	{
		// A later parameter with the same name overwrites an earlier one, and every value is cast
		// to String.
		Iterator itr = dataValues.iterator();

		while (itr.hasNext())
		{
			ActionDataParam dataParam = (ActionDataParam)itr.next();
			String paramName = dataParam.getName();
			if ( paramName.equals(SEVERITY) )
			{
				mSeverity = (String)dataParam.getParamValue();
			}
			else
				if (paramName.equals(FROM_ADDRESS))
				{
					mFromAddress = (String)dataParam.getParamValue();
				}
			else
				if (paramName.equals(REPLYTO_ADDRESS))
				{
					mReplyToAddress = (String)dataParam.getParamValue();
				}
			else
				if (paramName.equals(TO_ADDRESS))
				{
					mToAddress = (String)dataParam.getParamValue();
				}
			else
				if (paramName.equals(SUBJECT))
				{
					mSubject = (String)dataParam.getParamValue();
				}
			else
				if (paramName.equals(BODY))
				{
					mBody = (String)dataParam.getParamValue();
				}
		}
	}

	public void performAction(Date logFilterBeginTime, Date logFilterEndTime)
	{
		// The finally block runs even if sending throws, so the next addDataElement batch starts
		// from cleared fields.
		try
		{
			// The recipient address is set on both the event and the message body.
			NotifyEvent eventObj = new NotifyEvent();
			eventObj.setProtocol("Email");
			eventObj.setFromAddress(mFromAddress);
			eventObj.setToAddress(mToAddress);
			eventObj.setReplyToAddress(mReplyToAddress);

			EmailMsgBody msgBody = new EmailMsgBody();
			msgBody.setToAddress(mToAddress);
			msgBody.setSubject(mSubject);
			msgBody.setBody(mBody);

			EventData eventData = new EventData();
			eventData.setMsgBody(msgBody);

			eventObj.setEventData(eventData);

			// Send directly without dispatcher
			mNotifyTask.sendWithoutDispatcher(eventObj);
			
		}
		finally
		{
			// reset the value
			init();
		}
	}
	
	public String getDisplayName()
	{
		return DISPLAY_NAME;
	}
}
