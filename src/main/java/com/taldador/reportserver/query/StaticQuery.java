/*
 * Runs a timer task that asks coreman for a snapshot through one fixed query bean view and stores
 * each result under the query's id, either once or repeatedly. The view is registered on the first
 * run that reaches coreman and its id is cached. Later runs reuse that view with the start and end
 * times it was built with. xmlize and the Element constructor form a round trip for persisting the
 * query, including the repeated flag and the view's start and end times.
 */
package com.taldador.reportserver.query;

import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.ccore.util.xml.XMLWriter;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.ViewCondition;
import com.taldador.reportserver.ReportServerException;
import com.taldador.reportserver.queryresult.QueryResultStore;
import com.taldador.reportserver.util.CoremanClient;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;

/**
 * Calls a specified query bean to get a query result.
 */
public class StaticQuery extends IQuery
{
	/**
	 * Id returned by registerQueryView; it stays null until a registration succeeds. It is not
	 * persisted, so a query rebuilt from XML registers its view again on its first run.
	 */
	private String m_queryBeanViewId;
	
	// package visible constructors
	
	StaticQuery(String id, long startTime, long delay, QueryBeanView queryBeanView)
	{
		super(id, startTime, true, delay, queryBeanView);
	}
	
	/**
	 * One-time form: repeated is false and delay is 0, so QueryTimer schedules it for a single run
	 * at startTime.
	 */
	StaticQuery(String id, long startTime, QueryBeanView queryBeanView)
	{
		super(id, startTime, false, 0, queryBeanView);
	}
	
	/**
	 * The forms taking queryBeanName set the bean name; the others keep IQuery's default.
	 */
	StaticQuery(
		String id,
		long startTime,
		long delay,
		String queryBeanName,
		QueryBeanView queryBeanView)
	{
		super(id, startTime, true, delay, queryBeanName, queryBeanView);
	}
	
	StaticQuery(String id, long startTime, String queryBeanName, QueryBeanView queryBeanView)
	{
		super(id, startTime, false, 0, queryBeanName, queryBeanView);
	}
	
	/**
	 * Executes the query to coreman and stores the result. The query bean
	 * view is registered only on the first run.
	 */
	public void run()
	{
		System.out.println("Running query " + getId());
		try
		{
			// If registration throws, the id stays null and the next run tries again; if only
			// getSnapshot fails, the cached id is reused.
			if (m_queryBeanViewId == null)
			{
				m_queryBeanViewId = CoremanClient.getInstance().registerQueryView(
					getQueryBeanName(),
					getQueryBeanView());
			}
			IQueryResult result = CoremanClient.getInstance().getSnapshot(getQueryBeanName(), m_queryBeanViewId);
			QueryResultStore.serialize(getId(), result);
		}
		catch (ReportServerException rse)
		{
			// Failures are printed and swallowed, so a repeated query stays scheduled and tries
			// again after its delay.
			rse.printStackTrace();
		}
	}
	
	public void xmlize(Writer writer) throws ReportServerException
	{
		try
		{
			XMLWriter xmlWriter = new XMLWriter(writer);
			xmlWriter.writeStartElement("Query");
			xmlWriter.writeAttribute("type", "static");
			xmlWriter.writeAttribute("id", getId());
			xmlWriter.writeAttribute("startTime", getStartTime() + "");
			// The repeated flag is stored because a static query may be one-time or repeated,
			// unlike a dynamic one.
			xmlWriter.writeAttribute("repeated", isForRepeatedExecution() + "");
			xmlWriter.writeAttribute("delay", getDelay() + "");
			xmlWriter.writeEndStartElement();
			
			xmlWriter.writeStartElement("QueryBeanView");
			QueryBeanView queryBeanView = getQueryBeanView();
			// The view's fixed window is stored here; DynamicQuery leaves it out because its run
			// resets it each time.
			xmlWriter.writeAttribute("startTime", queryBeanView.getStartTime() + "");
			xmlWriter.writeAttribute("endTime", queryBeanView.getEndTime() + "");
			xmlWriter.writeAttribute("measurementType", queryBeanView.getMeasurementType());
			xmlWriter.writeEndStartElement();
			ViewCondition[] viewConditions = queryBeanView.getConditions();
			for (int i = 0; i < viewConditions.length; i++)
			{
				ViewCondition viewCondition = viewConditions[i];
				xmlWriter.writeStartElement("ViewCondition");
				xmlWriter.writeAttribute("variableId", String.valueOf(viewCondition.getLevel()));
				xmlWriter.writeAttribute("value", viewCondition.getValue());
				xmlWriter.writeEndStartElement();
				xmlWriter.writeEndElement("ViewCondition");
			}
			xmlWriter.writeEndElement("QueryBeanView");
			
			xmlWriter.writeStartElement("QueryBeanName");
			xmlWriter.writeAttribute("name", getQueryBeanName());
			xmlWriter.writeEndStartElement();
			xmlWriter.writeEndElement("QueryBeanName");
			
			xmlWriter.writeEndElement("Query");
		}
		catch (IOException ex)
		{
			throw new ReportServerException("Could not xmlize the static query", ex);
		}
	}
	
	/**
	 * Rebuilds a query written by xmlize through IQuery's no-arg constructor and plain setters, so
	 * values are kept as read, with no clamp of a negative startTime or delay to 0.
	 */
	StaticQuery(Element xml) throws ReportServerException
	{
		String type = xml.getAttribute("type");
		if (!type.equals("static"))
		{
			throw new ReportServerException("Could not construct the StaticQuery from xml");
		}
		
		String id = xml.getAttribute("id");
		super.setId(id);
		
		String startTimeStr = xml.getAttribute("startTime");
		long startTime = Long.parseLong(startTimeStr);
		super.setStartTime(startTime);
		
		String repeatedStr = xml.getAttribute("repeated");
		// Boolean(String) yields true only for "true" in any letter case; a missing or other value
		// reads as false, which makes the query one-time.
		boolean repeated = new Boolean(repeatedStr);
		super.setForRepeatedExecution(repeated);
		
		String delayStr = xml.getAttribute("delay");
		long delay = Long.parseLong(delayStr);
		super.setDelay(delay);
		
		Element viewXml = DOMUtils.getChildElement(xml, "QueryBeanView");
		String measurementType = viewXml.getAttribute("measurementType");
		QueryBeanView queryBeanView = new QueryBeanView(measurementType);
		String viewStartTimeStr = viewXml.getAttribute("startTime");
		// A missing or non-numeric time attribute makes Long.parseLong throw an unchecked
		// NumberFormatException rather than ReportServerException.
		queryBeanView.setStartTime(Long.parseLong(viewStartTimeStr));
		String viewEndTimeStr = viewXml.getAttribute("endTime");
		queryBeanView.setEndTime(Long.parseLong(viewEndTimeStr));
		Element[] conditionXmls = DOMUtils.getChildElements(viewXml, "ViewCondition");
		for (int i = 0; i < conditionXmls.length; i++)
		{
			Element conditionXml = conditionXmls[i];
			String variableId = conditionXml.getAttribute("variableId");
			String value = conditionXml.getAttribute("value");
			ViewCondition condition = new ViewCondition(new Integer(variableId), value);
			queryBeanView.addCondition(condition);
		}
		super.setQueryBeanView(queryBeanView);
		
		Element nameXml = DOMUtils.getChildElement(xml, "QueryBeanName");
		String queryBeanName = nameXml.getAttribute("name");
		super.setQueryBeanName(queryBeanName);
	}
}
