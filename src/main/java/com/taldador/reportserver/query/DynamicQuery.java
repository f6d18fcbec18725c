/*
 * Runs a repeating timer task that, each time it fires, asks coreman for a snapshot over a sliding
 * time window and stores the result under the query's id. The window ends at the current clock
 * time and starts where the last stored window ended, or delay milliseconds earlier on the first
 * run. run writes both times into the shared query bean view before it is sent. xmlize and the
 * Element constructor form a round trip for persisting the query; the view's times are not
 * written, because run sets them.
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
 * Executes queries to coreman dynamically, by modifying the
 * start time and end time according to the delay.
 */
public class DynamicQuery extends IQuery
{
	/**
	 * Start of the next window in epoch milliseconds; -1 means no run has stored a result yet. It
	 * is not persisted, so a query rebuilt from XML starts again with a delay-long window.
	 */
	private long m_lastRun = -1L;
	
	// package visible constructors
	
	DynamicQuery(String id, long startTime, long delay, QueryBeanView queryBeanView)
	{
		// Dynamic queries always pass true for repeated; this form keeps IQuery's default query
		// bean name.
		super(id, startTime, true, delay, queryBeanView);
	}
	
	DynamicQuery(String id, long startTime, long delay, String queryBeanName, QueryBeanView queryBeanView)
	{
		super(id, startTime, true, delay, queryBeanName, queryBeanView);
	}
	
	/**
	 * Executes the query to coreman for the interval since the previous run
	 * and stores the result.
	 */
	public void run()
	{
		System.out.println("Running query " + getId());
		try
		{
			QueryBeanView queryBeanView = getQueryBeanView();
			long endTime = System.currentTimeMillis();
			// Example: delay 60000 and a first run at time T give the window T-60000 to T; a next
			// run at T+60500 gets T to T+60500.
			if (m_lastRun < 0)
			{
				m_lastRun = endTime - getDelay();
			}
			long startTime = m_lastRun;
			queryBeanView.setStartTime(startTime);
			queryBeanView.setEndTime(endTime);
			
			// The view is registered again on every run because its window has changed, whereas
			// StaticQuery caches its view id.
			String queryBeanViewId = CoremanClient.getInstance().registerQueryView(
				getQueryBeanName(),
				queryBeanView);
			
			IQueryResult result = CoremanClient.getInstance().getSnapshot(getQueryBeanName(), queryBeanViewId);
			QueryResultStore.serialize(getId(), result);
			// Each window starts where the previous stored one ended, so consecutive runs cover
			// time with no gap or overlap, however late the timer fires.
			m_lastRun = endTime;
		}
		catch (ReportServerException rse)
		{
			// A failed run is only printed, so the timer keeps the task scheduled; m_lastRun
			// stays, and the next run queries that window again.
			rse.printStackTrace();
		}
	}
	
	public void xmlize(Writer writer) throws ReportServerException
	{
		try
		{
			XMLWriter xmlWriter = new XMLWriter(writer);
			xmlWriter.writeStartElement("Query");
			xmlWriter.writeAttribute("type", "dynamic");
			xmlWriter.writeAttribute("id", getId());
			xmlWriter.writeAttribute("startTime", getStartTime() + "");
			xmlWriter.writeAttribute("delay", getDelay() + "");
			xmlWriter.writeEndStartElement();
			
			xmlWriter.writeStartElement("QueryBeanView");
			QueryBeanView queryBeanView = getQueryBeanView();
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
			throw new ReportServerException("Could not xmlize the dynamic query", ex);
		}
	}
	
	/**
	 * Rebuilds a query written by xmlize through IQuery's no-arg constructor and plain setters, so
	 * startTime and delay are kept as read, without the clamp to 0 that the other constructors
	 * apply.
	 */
	DynamicQuery(Element xml) throws ReportServerException
	{
		String type = xml.getAttribute("type");
		if (!type.equals("dynamic"))
		{
			throw new ReportServerException("Could not construct the DynamicQuery from xml");
		}
		
		String id = xml.getAttribute("id");
		super.setId(id);
		
		// A missing or non-numeric attribute makes Long.parseLong throw an unchecked
		// NumberFormatException rather than ReportServerException.
		String startTimeStr = xml.getAttribute("startTime");
		long startTime = Long.parseLong(startTimeStr);
		super.setStartTime(startTime);
		
		super.setForRepeatedExecution(true);
		
		String delayStr = xml.getAttribute("delay");
		long delay = Long.parseLong(delayStr);
		super.setDelay(delay);
		
		Element viewXml = DOMUtils.getChildElement(xml, "QueryBeanView");
		String measurementType = viewXml.getAttribute("measurementType");
		QueryBeanView queryBeanView = new QueryBeanView(measurementType);
		Element[] conditionXmls = DOMUtils.getChildElements(viewXml, "ViewCondition");
		for (int i = 0; i < conditionXmls.length; i++)
		{
			Element conditionXml = conditionXmls[i];
			String variableId = conditionXml.getAttribute("variableId");
			String value = conditionXml.getAttribute("value");
			// variableId holds the condition level that xmlize wrote, read back as an Integer.
			ViewCondition condition = new ViewCondition(new Integer(variableId), value);
			queryBeanView.addCondition(condition);
		}
		super.setQueryBeanView(queryBeanView);
		
		Element nameXml = DOMUtils.getChildElement(xml, "QueryBeanName");
		String queryBeanName = nameXml.getAttribute("name");
		super.setQueryBeanName(queryBeanName);
	}
}
