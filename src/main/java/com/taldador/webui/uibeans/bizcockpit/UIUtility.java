/*
 * Supplies fixed choice lists for a UI: available actions and aggregation operations, each as rows
 * pairing a fully qualified class name with a display label. Conditions have no list and return
 * null.
 */
package com.taldador.webui.uibeans.bizcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;

public class UIUtility
{
	private final static ILogger LOGGER = LogManager.getLogger(UIUtility.class);
	private final static String CLASSNAME = UIUtility.class.getName();
	
	/**
	 * Each row holds the class name at index 0 and the label at index 1.
	 */
	private String actions[][] = new String[][]{{"com.taldador.ccore.nerve.actions.BarGraph","Bar Graph"},{"com.taldador.ccore.nerve.actions.HTMLTable","HTML Table"},{"com.taldador.ccore.nerve.actions.PieGraph","Pie Graph"},{"com.taldador.ccore.nerve.actions.ScatterGraph","Scatter Graph"},{"com.taldador.ccore.nerve.actions.StackGraph","Stack Graph"}};
	private String operations[][] = new String[][]{{"com.taldador.ccore.nerve.operations.NullOperation","Null"},{"com.taldador.ccore.nerve.operations.Average","Avg"},{"com.taldador.ccore.nerve.operations.Count","Count"},{"com.taldador.ccore.nerve.operations.Last","Last"},{"com.taldador.ccore.nerve.operations.Maximum","Max"},{"com.taldador.ccore.nerve.operations.Minimum","Min"},{"com.taldador.ccore.nerve.operations.Sum","Sum"},{"com.taldador.ccore.nerve.operations.Variance","Variance"}};

	public UIUtility()
	{
	}
	
	public String[][] getAvailableActions()
	{
		// Returns the field itself, so changes a caller makes persist for later calls on this
		// bean.
		return(actions);
	}
	
	public String[][] getAvailableOperations()
	{
		return(operations);
	}

	public String[][] getAvailabelConditions()
	{
		// Callers must handle null here.
		return(null);
	}
	
}
