package com.taldador.ccore.nerve.actions;

import com.taldador.ccore.rules.IAction;
import com.taldador.ccore.rules.IDataCondition;
import com.taldador.ccore.rules.IOperation;
import com.taldador.ccore.rules.RuleGroup;
import com.taldador.ccore.rules.data.ActionDataParam;
import com.taldador.ccore.rules.data.ActionMetaParam;
import com.taldador.ccore.rules.data.Rule;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/*
 * Bar Graph encapsulates the behavior of generating a Bar
 * graph using the PopChart engine. It derives 'logic' from
 * the parent StandardGraph. 
 */


public class BarGraph extends StandardGraph implements IAction {
	
	// x and y label.
	private String xLabel;
	
	// the rule object.
	private Rule rule;
	
	// meta parameters specific to bar graph.
	private ActionMetaParam metaParam[] = new ActionMetaParam[2];
	
	// here the keys represent the x-axis column values like count and 
	// the values represent the 'y-axis' columns.
	private TreeMap valueMap = new TreeMap();
	
	// determines whether the group operation has been defined
	// for this bar graph.
	private boolean groupDefined = false;
	
	// strores the grouped columns in the set.These are the
	// actual series.
	private TreeSet seriesLabels = new TreeSet();

	/*
	 * constructor.
	 */
	public BarGraph() throws Exception 
	{ 		
	}
	
	// name under which this action is shown
	public static final String DISPLAY_NAME = "Bar Graph";
	
	public String getDisplayName()
	{
		return DISPLAY_NAME;		
	}
	/* (non-Javadoc)
	 * @see com.taldador.ccore.rules.IAction#setRule(com.taldador.ccore.rules.data.Rule)
	 */
	public void setRule(Rule newRule) 
	{
		rule = newRule;		
		
		// set the bar graph's appfile.
		setAppFile("bar_graph_nerve.pcxml");
		String graphTitle = "";	
		// A blank report title falls back to the rule name, e.g. "  " becomes the name; a null
		// title would throw here.
		if ((rule.getReportTitle()).trim().length()==0)
		{
			graphTitle = rule.getName();
		}
		else
		{
			graphTitle = rule.getReportTitle();
		}
		setGraphTitle(graphTitle);
		
		
		// set the drilldown document.
		setDrillDownURL(rule.getDrillDownURL());
	}

	/* (non-Javadoc)
	 * @see com.taldador.ccore.rules.IAction#setMetaData(java.util.List)
	 */
	public void setMetaData(List metaValues) 
	{
		// Exactly two meta parameters are required: index 0 is the x-axis column and index 1 the
		// y-axis column.
		if ((metaValues.size()) !=2)
		{
			throw new IllegalArgumentException("BarGraph action requires only two metaData elements - found : "+metaValues.size());
		}

		metaParam[0] = (ActionMetaParam)metaValues.get(0);
		metaParam[1] = (ActionMetaParam)metaValues.get(1);
		
		// set the x-label.
		xLabel = metaParam[0].getName();
		setXLabel(xLabel);
		
		// set the y-label.
		String yLabel = metaParam[1].getName();
		setYLabel(yLabel);	
		
		// Grouping is decided only by whether the y-axis meta parameter carries a rule group; the
		// x-axis group does not affect it.
		groupDefined = !(metaParam[1].getRuleGroup()==null);		
	}

	/**
	 * A row counts only if both the x and y values survive their conditions and grouping;
	 * otherwise it is dropped, though emptyData is still cleared.
	 */
	public void addDataElement(List dataValues) 
	{
		// emptyData flag to false
		emptyData = false;
		
		Object xValue = null;	// x Value is the key in the output
		Object yValue = null;	// y Value is the value in the output
		Iterator itr = dataValues.iterator();
		while (itr.hasNext())
		{
			ActionDataParam dataParam = (ActionDataParam)itr.next();
			// Names are matched against the x-axis first, so if both meta parameters share a name
			// the value only ever feeds the x-axis.
			if ( dataParam.getName().equals(metaParam[0].getName()) )
			{
				xValue = evaluateParamValue(metaParam[0],dataParam);
			}
			else
				if (dataParam.getName().equals(metaParam[1].getName()))
				{
					yValue = evaluateParamValue(metaParam[1],dataParam);
				}
		}
		
		if ((xValue != null) && (yValue != null) )
		{
			if (groupDefined)
			{
				// one operation map per x-axis value.
				Map opMap = (Map)valueMap.get(xValue);
				if (opMap == null)
				{
					opMap = new TreeMap();
					valueMap.put(xValue,opMap);
				}
	
				// one operation per group value.
				IOperation op = (IOperation)opMap.get(yValue);
				if (op == null)
				{
					// Each bucket gets its own clone of the configured operation so results do not
					// accumulate across x values or groups.
					op = (IOperation)metaParam[1].getOperation().clone();
					opMap.put(yValue,op);
				}
				op.addValue(yValue);
				// The TreeSet keeps series labels sorted and distinct, which fixes the series
				// order in the plotted graph.
				seriesLabels.add(yValue);
			}
			else
			{
				// plain simple single outcome
				IOperation op = (IOperation)valueMap.get(xValue);
				if (op == null)
				{
					op = (IOperation)metaParam[1].getOperation().clone();
					valueMap.put(xValue,op);
				}
				op.addValue(yValue);
			}
		}
	}

	/**
	 * Returns null when a condition is set but its parameter is missing or fails, or when grouping
	 * is set but the group parameter is missing; the caller then skips the row.
	 */
	private Object evaluateParamValue(ActionMetaParam actionMetaParam, ActionDataParam actionDataParam) 
	{
		Object returnValue = null;
		
		// see if a condition is defined.
		IDataCondition dataCondition = actionMetaParam.getDataCondition();
		if (dataCondition != null)
		{
			Object conditionParam = actionDataParam.getConditionParamValue();
			if (conditionParam == null)
			{
				return returnValue;
			}
			
			if (dataCondition.evaluateCondition(conditionParam)==false)
			{
				return returnValue;
			}
		}
		
		// check for grouping expression.
		RuleGroup ruleGroup = actionMetaParam.getRuleGroup();
		if (ruleGroup==null)
		{
			// no grouping expression defined: pass the value through.
			returnValue = actionDataParam.getParamValue();
		}
		else
		{
			Object groupParam = actionDataParam.getGroupParamValue();
			if (groupParam == null)
			{
				return returnValue;
			} else {
				returnValue = ruleGroup.evaluateGroup(groupParam);
			}
		}
						
		return returnValue;
	}

	public void performAction(Date logFilterBeginTime, Date logFilterEndTime)
	{
		// Categories are added in TreeMap key order, and the inner loop walks values() in that
		// same order, so each series' data lines up with the categories.
		if (groupDefined)
		{			
			// setup the x-axis labels in the Category list.
			Iterator itr = valueMap.keySet().iterator();
			while (itr.hasNext())
			{
				addCategory(itr.next().toString());
			}
			
			// one series per distinct group value.
			Iterator seriesItr = seriesLabels.iterator();
			while (seriesItr.hasNext())
			{								
				Object seriesObject = seriesItr.next();
				
				addSeries(seriesObject.toString());
				
				// step throug all the x-axis categories and pull
				// out the corresponding value.
				Iterator itr1 = valueMap.values().iterator();
				while (itr1.hasNext())
				{
					// the datamap is the map between the distinct groups
					// and the operations.
					Map dataMap = (Map)itr1.next();
					IOperation op = (IOperation)dataMap.get(seriesObject);
					// A group that never occurred for this x value yields a null data point so the
					// series stays the same length as the category list.
					if (op == null)
					{
						addSeriesData(null);
					} else {
						addSeriesData(op.getResult().toString());	
					}									
				}
			}						
		}
		else
		{
			addSeries(xLabel);
			Iterator itr = valueMap.keySet().iterator();
			while (itr.hasNext())
			{
				Object key = itr.next();
				addCategory(key.toString());
				// In the ungrouped case valueMap holds one operation per x value, and its result
				// becomes the single series' bar.
				Object value = ((IOperation)valueMap.get(key)).getResult();
				addSeriesData(value.toString());				
			}
		}
			
		//set log interval in the graph
		StringBuffer logInterval = new StringBuffer(50);
		// Either bound may be null; the separator is always written, so missing bounds give " - "
		// with one or both sides blank.
		if (logFilterBeginTime != null)
			logInterval.append(DateFormat.getDateTimeInstance().format(logFilterBeginTime));
        logInterval.append(" - ");
		if (logFilterEndTime != null)
			logInterval.append(DateFormat.getDateTimeInstance().format(logFilterEndTime));
        
		plotGraph(logInterval);
	}
}
