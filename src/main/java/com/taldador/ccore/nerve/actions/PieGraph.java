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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class create a Pie Graph.
 * 
 *
 */
public class PieGraph extends StandardGraph implements IAction {


    /** The rule. */
    private Rule rule;

    /** The meta param. */
    private ActionMetaParam metaParam;

    /** The meta param value map. */
    private HashMap valueMap;

    /**
     * The display name of the action
     */
    public static final String DISPLAY_NAME = "Pie Graph";
    
    /** 
     * Default constructor. 
     * 
     * @exception Exception Thrown if there is an error.
     */
    public PieGraph() throws Exception {
        
        super();
        valueMap = new HashMap();
    }


    /**
     * Returns the display name of this action
     */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    /**
     * Set the rule.
     * 
     * @param aRule The rule.
     */
    public void setRule( Rule aRule ) {

        rule = aRule;
        // The app file and title are set only here, so setRule must come before performAction.
        setAppFile("pie_graph_nerve.pcxml");
        // Set the title based off of the Title in the action or the name of the Rule that was executed.
        String title = ( rule.getReportTitle().trim().length() == 0 ) ? rule.getName() : rule.getReportTitle();
        setGraphTitle(title);
        setDrillDownURL(rule.getDrillDownURL());
    }

    /**
     * Set the meta data.
     * 
     * @param list The meta params.
     */
    public void setMetaData( List list ) {
 
        // Pie Graph can only contain one meta param.
        metaParam = ( ActionMetaParam ) list.get( 0 );

        // If there is a rule group then the set the value map to the group labels.
        RuleGroup group = metaParam.getRuleGroup();

        if( group != null ) {
            String[] groupLabels = group.getGroupLabels();

            for( int count = 0; count < groupLabels.length; ++count ) {
                // Each group label gets its own cloned operation ahead of time, so every group
                // appears in the pie even when no data falls into it.
                valueMap.put( groupLabels[count], metaParam.getOperation().clone() );
            }
        }
    }

    /**
     * Add a data element.
     * 
     * @param aElems The data list.
     */
    public void addDataElement( List aElems ) {
 
        // emptyData is cleared before any filtering, so a call whose values are all rejected still
        // marks the graph as having data.
        this.emptyData = false;
        Object value = null;

        // For each data param that correpondes to the single meta param add that value.
        Iterator itr = aElems.iterator();

        while( itr.hasNext() ) {
            ActionDataParam dataParam = ( ActionDataParam ) itr.next();

            if( dataParam.getName().equals( metaParam.getName() ) ) {
                value = evaluateParamValue( metaParam, dataParam );

                if( value == null ) {
                    // A rejected value stops processing the rest of this element's params, not
                    // just this one.
                    return;
                }

                // The key is either the raw value or the group label from evaluateGroup. A value
                // seen for the first time gets a new clone of the meta operation.
                IOperation op = ( IOperation ) valueMap.get( value );

                if( op == null ) {
                    op = ( IOperation ) metaParam.getOperation().clone();
                    valueMap.put( value, op );
                }

                op.addValue( dataParam.getParamValue() );
            }
        }
    }


    /**
     * Plot the graph.
     * 
     * @param logFilterBeginTime The log filter begin time.
     * @param logFilterEndTime The log filter end time.
     */
    public void performAction( Date logFilterBeginTime, Date logFilterEndTime ) {
        
        
        addCategory(metaParam.getName());

            Iterator itr = valueMap.keySet().iterator();

            // HashMap iteration order is not defined, so slice order may differ from run to run.
            while( itr.hasNext() ) {
                Object key = itr.next();
                addSeries(key.toString());
                Object value = ( ( IOperation ) valueMap.get(key) ).getResult();
                // A null result from getResult throws a NullPointerException here.
                addSeriesData(value.toString());
            }
        //-- generate the date/time range string
        StringBuffer logInterval = new StringBuffer(50);
        // A missing bound leaves its side empty. With both missing, the interval reads " - ".
        if (logFilterBeginTime != null)
        {
          logInterval.append( DateFormat.getDateTimeInstance().format( logFilterBeginTime ) );
        }
        logInterval.append(" - ");
        if (logFilterEndTime != null)
        {
          logInterval.append( DateFormat.getDateTimeInstance().format( logFilterEndTime ) );
        }
        plotGraph(logInterval);
    }

    /**
     * Evaluate ParamValue.
     * 
     * @param actionMetaParam The actionMetaParam.
     * @param actionDataParam The actionDataParam.
     */
    private Object evaluateParamValue( ActionMetaParam actionMetaParam, ActionDataParam actionDataParam ) {
        
        Object returnValue = null;

        // Check if the data condition is met, if there is one.
        IDataCondition dataCondition = actionMetaParam.getDataCondition();

        if( dataCondition != null ) {
            Object conditionParam = actionDataParam.getConditionParamValue();

            if( conditionParam == null ) {
                // Null means skip. This happens when a condition exists but its parameter is
                // missing or fails the test.
                return returnValue;
            }
            else {
                boolean metDataCondition = dataCondition.evaluateCondition( conditionParam );

                if( !metDataCondition ) {
                    return returnValue;
                }
            }
        }

        // Check if there is a rule group.
        RuleGroup ruleGroup = actionMetaParam.getRuleGroup();

        if( ( ruleGroup == null ) ) {
            returnValue = actionDataParam.getParamValue();
        }
        else {
            Object groupParam = actionDataParam.getGroupParamValue();

            // Data with no group value is skipped rather than grouped under a default.
            if( groupParam == null ) {
                return returnValue;
            }

            returnValue = ruleGroup.evaluateGroup( groupParam );
        }

        return returnValue;
    }
}
