/*
 * Builds chart scripts that show how many invocations were granted and how many were denied
 * through authentication or authorization failures, then passes them with a chart template to the
 * inherited doCreateImageTag for embedding as HTML. getEmbeddedHtml picks the overall view when no
 * single service is selected and the per-service view otherwise. Each view calls query, which
 * fetches summed counts from a remote query stub into m_result, then reads m_result to build a pie
 * chart of totals and a bar chart of failure percentages per service or per operation. The
 * localizer I18NM is set at the start of getEmbeddedHtml, and every message and number format step
 * afterwards reads it. The bar chart shows at most m_setSize bars, and the lowest-ranked extra
 * entries are folded into one averaged "Other" bar.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.webui.uibeans.util.CoremanClient;
import com.taldador.webui.uibeans.util.Formatter;
import com.taldador.webui.uibeans.util.GUIDFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * <p>Calculates access denied statistics so that they can be graphically rendered. The statistics are based on
 * the share of authentication and authorization failures in the total number of accesses.
 * The user can navigate to the services with the highest percentage of access denials.</p>
 */
public class AccessControlBean extends InvocationMeasurementBean {

	/**
	 * Logger used only for the warning written when building the HTML fails.
	 */
	private static ILogger LOGGER = LogManager.getLogger(AccessControlBean.class);
	
	/*Chart template for access denials across all services of the
     *component, broken up by service.
     */
	private static final String APFILE_OVERALL 
       						= "apfiles/access_control_overall.pcxml"; 
	/*Chart template for access denials of a single service, broken up
     *by operation name.
    */
	private static final String APFILE_SERVICE =
            "apfiles/access_control_service.pcxml";
	
	/**
	 * Rows returned by the last query. Callers read the group-by key columns first and the three
	 * summed counts after them, so with grouping {1, 2} the counts sit at indexes 2 to 4, and with
	 * {1, 2, 3} at indexes 3 to 5. An empty array means no data.
	 */
	String[][] m_result;
	/**
	 * Localizer for the current request, assigned at the start of getEmbeddedHtml. Every message
	 * lookup and number format in this class reads it, so it must be set before either script
	 * builder runs.
	 */
	Localizer I18NM;
	
	/**
     *	<p>Renders the access control chart for the selected componentId and
     *serviceId. If the serviceId is null or has a value of "ALL SERVICES"
     *the overall access information is rendered, broken up by service
     *within the component; otherwise it is broken up by operation.
     *</p>
     *
     *	<p>The data is accessed through a query stub from the singleton
     *client object. If a RemoteException is thrown, the client connection
     *is reset using reset() and the query is tried again.
     *</p>
     *
     *	<p>The chart types are represented by these pcxml files:
     *<ul><li>apfiles/access_control_overall.pcxml</li>
     *	<li>apfiles/access_control_service.pcxml</li></ul>
     *</p>
     *
     *@param request the current request, used for localization
     *@return the html to embed, or a localized message if there is no data
     *or the request could not be processed
     */
    public String getEmbeddedHtml(HttpServletRequest request) {
        String eHtml = null;		
        // Assigned before the try so the catch block can also use it for its error message; if
        // this call itself throws, the exception leaves the method.
        I18NM = ServletHelper.getLocalizerInstance(request);
    	
    	try {
		    String pcScript = null;
		    String apFile = null;
		
            // A null service id or the literal "ALL SERVICES" selects the component-wide view.
            // query repeats the same test to pick its constraint, so the two tests must stay in
            // step.
            if (m_serviceId == null ||
                    m_serviceId.equals("ALL SERVICES"))
            {
                pcScript = getPCScriptForAll();
                apFile = APFILE_OVERALL;
            }
		    else{
				pcScript = getPCScriptForService();
                apFile = APFILE_SERVICE;
		    }
		
		    // Both builders return null when the query found no rows or all counts sum to zero,
		    // and that case is shown as the no-data message instead of an empty chart.
		    if(pcScript == null){
		        eHtml = I18NM.getMessage("MSG_NO_DATA");
		    }
		    else{
			    eHtml = doCreateImageTag(pcScript, apFile, request);
		    }

        }catch(Exception e){
			// Any failure ends here, including a second RemoteException from query or a count that
			// Long.parseLong cannot read, and is reported with a localized message instead of
			// being thrown to the page.
			LOGGER.log(Level.WARNING,"Unable to get embedded Html",e);		    	
	        eHtml = I18NM.getMessage("MSG_UNABLE_TO_PROCESS_REQ");
		}
		
		return eHtml;
	}
    
    /**
     * Runs the query through the stub of the shared CoremanClient. A RemoteException from fetching
     * the stub or from the query resets the client and retries exactly once with a newly fetched
     * stub; a failure on the retry propagates to the caller.
     */
    void query(int groupBy[]) throws Exception{		
    	try{
    		IQueryStub stub = 
             			CoremanClient.getInstance().getQueryStub();
    		query(stub, groupBy);
    	} catch (RemoteException re){
	    		CoremanClient.getInstance().reset();
	    		IQueryStub stub = 
             			CoremanClient.getInstance().getQueryStub();
                query(stub,groupBy);			
		}
    }

    /**
     * Builds the constraint list and the summed-count request, then stores the server's rows in
     * m_result. The constraints start with "agginvocation" and the component id, followed by
     * either the cached service ids of the component (overall view) or the single selected service
     * id.
     */
    private void query(IQueryStub stub, int[]groupBy) throws Exception{
		int i = 0;
		// Only the first two or three slots are filled; the remaining slots stay null when the
		// array is passed to getKeySet.
		String[] contraints = new String[43];
        contraints[i++] = "agginvocation";
        contraints[i++] = m_componentId;

        if (m_serviceId == null ||
        			 m_serviceId.equals("ALL SERVICES"))
        {
			// Without a component id the overall view has nothing to restrict on. m_result is
			// therefore set to an empty array and no remote call is made; the caller then returns
			// null and the page shows the no-data message.
			if(m_componentId != null){
				String serviceIds = toString(getCachedServiceIds(
													m_componentId));		
                // When no service id string is available, the query goes out with only the
                // aggregate name and the component id.
                if (serviceIds != null) {
                    contraints[i++] = serviceIds;
				}
			}
			else{
			    m_result = new String[0][];			
				return;
			}
				
		}
		else{
			contraints[i++] = m_serviceId;
		}
		
        // sums of access successes, authentication failures and authorization failures
        int[] functions = new int[3];
        int[] functionArgs = new int[3];
		i=0;

        // Each of the three result columns applies function 2 to a different argument. Their order
        // fixes the order of the sums in each result row: successes, then authentication failures,
        // then authorization failures.
        functions[i] = 2;
        functionArgs[i] = 14;
		i++;
        functions[i] = 2;
        functionArgs[i] = 15;
		i++;
        functions[i] = 2;
        functionArgs[i] = 16;

        // The time window comes from the inherited start and end times, and groupBy decides which
        // key columns lead each row.
        m_result = stub.getKeySet(
			                "",
			                "GENERIC_QUERY_BEAN",
			                functions, functionArgs,
			                contraints,
			                groupBy,
			                getStartTimeMillis(),
			                getEndTimeMillis());
    }
    
    /**
     * Builds the overall script. It holds a pie of granted, authentication-failed and
     * authorization-failed counts summed over all rows, plus one bar per service showing its share
     * of denied accesses, with each bar linking to that service's own view.
     */
    private String getPCScriptForAll() throws Exception{
    	// group by component and service
    	query(new int[] {1, 2});
    	
		int numItems = m_result.length;
	
		// No rows means no data; returning null makes getEmbeddedHtml show the no-data message.
		if(numItems == 0)
			return null;

		long numAuthenticationFailure=0;
		long numAuthorizationFailure=0;
		long numSuccess=0;
	
		for(int a=0; a<m_result.length; a++)
		{
			String[] agg = m_result[a];				
			numSuccess += Long.parseLong(agg[2]);
			numAuthenticationFailure += Long.parseLong(agg[3]);
			numAuthorizationFailure += Long.parseLong(agg[4]);
		}

		long numFailure = numAuthenticationFailure + numAuthorizationFailure;		
		long numTotal = numSuccess + numFailure;
		// A zero total would make every percentage below divide by zero, so it is treated as no
		// data as well.
		if(numTotal == 0)
			return null;
		// Percentages are rounded to one decimal: the fraction times 1000 is rounded, then divided
		// by 10. Example: 1 success out of 3 gives 0.3333 * 1000 = 333.33, rounded to 333, giving
		// 33.3.
		float percSuccess =
					Math.round(numSuccess/(float)numTotal * 1000) / (float)10;
		float percAuthenticationFailure = Math.round(
					numAuthenticationFailure/(float)numTotal * 1000) / (float)10;
		float percAuthorizationFailure = Math.round(
					numAuthorizationFailure/(float)numTotal * 1000) / (float)10;		
					
		//construct Overall grouping script
        String seriesNameG       = I18NM.getMessage("MSG_ACCESS_GRANTED");
        String seriesNameD       = I18NM.getMessage("MSG_ACCESS_DENIED");
        String seriesNameD1      = I18NM.getMessage("MSG_ACCESS_DENIED_AUTN_FAILURE");
        String seriesNameD2      = I18NM.getMessage("MSG_ACCESS_DENIED_AUTH_FAILURE");
        StringBuffer pieGraphPCS = new StringBuffer(1000);

		// The pie has one category, Group, and one series per outcome carrying its raw count.
		pieGraphPCS.append("pie.setcategories(Group) ");
		pieGraphPCS.append("pie.setseries(").append(seriesNameG).append(";");
		pieGraphPCS.append(numSuccess).append(") ");
		pieGraphPCS.append("pie.setseries(").append(seriesNameD1).append(";");
		pieGraphPCS.append(numAuthenticationFailure).append(") ");
        pieGraphPCS.append("pie.setseries(").append(seriesNameD2).append(";");
        pieGraphPCS.append(numAuthorizationFailure).append(") ");
		// Popup entries have the form category,series,text and are separated by semicolons. Each
		// "\\n" writes the two characters backslash and n into the script, not a Java newline.
		// Numbers go through formatLong and formatDouble, so any separators they contain cannot
		// break this syntax.
		pieGraphPCS.append("pie.addPopupText(Group,").append(seriesNameG).append(",");
		pieGraphPCS.append(I18NM.getMessage("MSG_NO_ACCESS_GRANTED")).append(" ").append(formatLong(numSuccess));
		pieGraphPCS.append("\\n").append(I18NM.getMessage("MSG_PERCENTAGE_ACCESS_GRANTED")).append( " " ).append(formatDouble(percSuccess));
		pieGraphPCS.append( I18NM.getMessage("MSG_ABRR_PERCENTAGE") + ";");
		pieGraphPCS.append("Group,").append(seriesNameD1).append("," + I18NM.getMessage("MSG_NO_AUTN_FAILURES") + " ").append(formatLong(numAuthenticationFailure));
		pieGraphPCS.append("\\n").append(I18NM.getMessage("MSG_PERCENTAGE_AUTN_FAILURES") + " " );
		pieGraphPCS.append(formatDouble(percAuthenticationFailure)).append(I18NM.getMessage("MSG_ABRR_PERCENTAGE") + ";");
		pieGraphPCS.append("Group,").append(seriesNameD2).append("," + I18NM.getMessage("MSG_NO_AUTH_FAILURES") + " " ).append(formatLong(numAuthorizationFailure));
		pieGraphPCS.append("\\n").append(I18NM.getMessage("MSG_PERCENTAGE_AUTH_FAILURES") + " " );
		pieGraphPCS.append(formatDouble(percAuthorizationFailure)).append(I18NM.getMessage("MSG_ABRR_PERCENTAGE") + ") ");		
		
		//construct service-wise grouping script
        ArrayList serviceIdList = new ArrayList();
		ArrayList percFailureList = new ArrayList();
		ArrayList percAuthenticationFailureList = new ArrayList();
		ArrayList percAuthorizationFailureList = new ArrayList();
		for (int i=0; i<numItems; i++)
		{
            String[] aggs   = m_result[i];
            // With grouping by component and service, column 1 holds the service id and columns 2
            // to 4 hold the counts.
            String serviceId = aggs[1];
            numSuccess = Long.parseLong(aggs[2]);
            numAuthenticationFailure = Long.parseLong(aggs[3]);
            numAuthorizationFailure = Long.parseLong(aggs[4]);
            numFailure = numAuthenticationFailure + numAuthorizationFailure;

            if(numFailure != 0)
			{
				numTotal = numSuccess + numFailure;
                serviceIdList.add(serviceId);

				// Uses the same one-decimal rounding as the pie, relative to this service's own
				// total. Example: 3 authentication and 1 authorization failures against 16
				// successes give 4/20, which is 20.0 for the bar, with 15.0 and 5.0 in the popup.
				float percFailure = Math.round((float)numFailure/numTotal*1000) / (float)10;
				percAuthenticationFailure = Math.round(
					                       (float)numAuthenticationFailure/numTotal*1000) /(float)10;
				percAuthorizationFailure = Math.round(
					                       (float)numAuthorizationFailure/numTotal*1000) / (float)10;
				percFailureList.add(new Float(percFailure));
				percAuthenticationFailureList.add(new Float(percAuthenticationFailure));
				percAuthorizationFailureList.add(new Float(percAuthorizationFailure));
			}
		
		}//end for loop
		
        int numServices = serviceIdList.size();
		
        String[] serviceIdArray = (String[])serviceIdList.toArray(new String[numServices]);
		Float[] percFailureArray = (Float[])percFailureList.toArray(new Float[numServices]);
		Float[] percAuthenticationFailureArray = 
                        (Float[])percAuthenticationFailureList.toArray(
                                                              new Float[numServices]);
		Float[] percAuthorizationFailureArray = 
                    (Float[])percAuthorizationFailureList.toArray(new Float[numServices]);		
						
		//sorting in descending order
		if(numServices > m_setSize)
		{
			for(int a=0; a<percFailureArray.length-1; a++)
			{
				int minPosition=a;
				for(int b=a+1; b<percFailureArray.length; b++)
				{
					// The Float operands are unboxed here, so the comparison is numeric, not by
					// reference.
					if(percFailureArray[b] > percFailureArray[minPosition])
						minPosition=b;
				}
				
				Float tempf=percFailureArray[a];
				percFailureArray[a]=percFailureArray[minPosition];
				percFailureArray[minPosition]=tempf;
				
				tempf=percAuthenticationFailureArray[a];
				percAuthenticationFailureArray[a]=percAuthenticationFailureArray[minPosition];
				percAuthenticationFailureArray[minPosition]=tempf;
				
				tempf=percAuthorizationFailureArray[a];
				percAuthorizationFailureArray[a]=percAuthorizationFailureArray[minPosition];
				percAuthorizationFailureArray[minPosition]=tempf;
				
				String temps=serviceIdArray[a];
                serviceIdArray[a] = serviceIdArray[minPosition];
                serviceIdArray[minPosition] = temps;
			}//end outer for
		}//end if
		
				
		//construct barGraph PCS
        StringBuffer barGraphCats     = new StringBuffer(100);
        StringBuffer barGraphSeries   = new StringBuffer(100);
		StringBuffer barGraphDD       = new StringBuffer(1000);
		
		barGraphCats.append("denied.setcategories(");
		barGraphSeries.append("denied.setseries(").append(seriesNameD);
		barGraphDD.append("denied.ddenable(");
		// Drill-down target: this page again, with the same time window and interval, a newly
		// created GUID so each generated link differs, and the service id appended for each bar.
		StringBuffer ddPrefixBuf = new StringBuffer(1000);
		ddPrefixBuf.append("AccessControl.jsp")
             .append("?startTimeMillis=").append(getStartTimeMillis())
             .append("&endTimeMillis=").append(getEndTimeMillis())
             .append("&interval=").append(getInterval())
		     .append("&random=").append(GUIDFactory.getInstance().createGUID())
		     .append("&serviceId=");

		String ddPrefix = ddPrefixBuf.toString();
		StringBuffer barGraphPopup = new StringBuffer(1000);
		barGraphPopup.append("denied.addPopupText(");
		
		// Builds at most m_setSize - 1 bars, each keyed by a 1-based category index in its
		// drill-down and popup entries; the last slot is handled below. Example with m_setSize 5:
		// 3 services give 3 bars here and nothing below; 5 give 4 here and the fifth below; 8 give
		// 4 here and one Other bar.
		for(int i=0; i<Math.min(numServices,m_setSize-1); i++)
		{
			int categoryIndex = i+1;
            // Bars are labelled with the name from getServiceName, while links and popups also
            // carry the raw service id.
            String serviceName = getServiceName(m_componentId,serviceIdArray[i]);
            barGraphCats.append(serviceName).append(";");
			barGraphSeries.append(";").append(percFailureArray[i].floatValue());

			barGraphDD.append(categoryIndex).append(",").append(seriesNameD);
            barGraphDD.append(",").append(ddPrefix).append(serviceIdArray[i]).append(";");
		    
			barGraphPopup.append(categoryIndex).append(",").append(seriesNameD).append("," + I18NM.getMessage("MSG_SERVICE_NAME_") + " ").append(serviceName);
	    	barGraphPopup.append("\\n" + I18NM.getMessage("MSG_SERVICE_ID_COLON") + " ").append(serviceIdArray[i]);
			barGraphPopup.append( "\\n").append(formatDouble(percFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_ACCESS_DENIED"));
			barGraphPopup.append("\\n").append(formatDouble(percAuthenticationFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTN_FAILURE"));
			barGraphPopup.append("\\n").append(formatDouble(percAuthorizationFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTH_FAILURE") + ";");
			
		}//end for loop

		//the last slot shows either the last service or all remaining ones as "Other"
		if(numServices == m_setSize)
		{
			// With exactly m_setSize services nothing needs folding, so the last service gets its
			// own bar at category index m_setSize, built the same way as in the loop.
			int i = numServices-1;
			int categoryIndex = numServices;
            String serviceName = getServiceName(m_componentId,serviceIdArray[i]);
            barGraphCats.append(serviceName).append(";");
			barGraphSeries.append(";").append(percFailureArray[i].floatValue());

			barGraphDD.append(categoryIndex).append(",").append(seriesNameD).append(",");
		    barGraphDD.append(ddPrefix).append(serviceIdArray[i]).append(";");
						
			barGraphPopup.append(categoryIndex).append(",").append(seriesNameD);
			barGraphPopup.append("," + I18NM.getMessage("MSG_SERVICE_NAME_") + " ").append(serviceName);
		    barGraphPopup.append("\\n" +  I18NM.getMessage("MSG_SERVICE_ID_COLON") + " ").append(serviceIdArray[i]);
			barGraphPopup.append("\\n").append(formatDouble(percFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_ACCESS_DENIED"));
			barGraphPopup.append("\\n").append(formatDouble(percAuthenticationFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTN_FAILURE"));
			barGraphPopup.append("\\n").append(formatDouble(percAuthorizationFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTH_FAILURE") + ";");
			
		}
		else if(numServices > m_setSize)
		{
			// There are more services than slots, so every service from index m_setSize - 1 on is
			// folded into one Other bar; after the sort, these are the ones with the lowest
			// failure percentages.
			float percFailureRest = 0;
			float percAuthenticationFailureRest = 0;
			float percAuthorizationFailureRest = 0;
			
			for(int i=m_setSize-1; i<numServices; i++)
			{
				percFailureRest += percFailureArray[i];
				percAuthenticationFailureRest += percAuthenticationFailureArray[i];
				percAuthorizationFailureRest += percAuthorizationFailureArray[i];
			}
			
			// The Other values are the plain average of the folded services' percentages, not
			// recomputed from their counts, and are rounded to one decimal by multiplying by 10,
			// rounding and dividing by 10. Example: 8 services with m_setSize 5 fold indexes 4 to
			// 7, so denom is 4; percentages 12.0, 10.0, 8.0 and 6.5 give 36.5 / 4 = 9.125, shown
			// as 9.1.
			int denom = numServices - m_setSize + 1;
			barGraphCats.append("Other;");
			barGraphSeries.append(";").append(formatDouble(
                        Math.round(percFailureRest/denom * 10) / (float)10));

			// The Other bar gets no drill-down entry, and its popup is keyed by the category name
			// Other instead of an index.
			barGraphPopup.append("Other,").append(seriesNameD);
			barGraphPopup.append( "," + formatDouble(Math.round(
                                percFailureRest/denom * 10) / (float)10));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_ACCESS_DENIED"));
			barGraphPopup.append("\\n");
			barGraphPopup.append(formatDouble( Math.round(
                        percAuthenticationFailureRest/denom * 10) / (float)10 ) );
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTN_FAILURE"));
			barGraphPopup.append("\\n").append(formatDouble( Math.round(
                        percAuthorizationFailureRest/denom * 10) / (float)10 ) );
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTH_FAILURE") + ";");
			
		}
		
		// If no service had a failure, the category, drill-down and popup commands would be empty
		// calls, so they are replaced by empty strings. The series command is always kept, since
		// it holds the series name.
		String cats = barGraphCats.append(")").toString();
		if (cats.equals("denied.setcategories()")) 
				cats = "";
		
		barGraphSeries.append( ") ");
		String dd = barGraphDD.append(")").toString();
		if (dd.equals("denied.ddenable()")) 
				dd = "";
		String popup = barGraphPopup.append(")").toString();
		if (popup.equals("denied.addPopupText()")) 
				popup = "";

        // Final order: pie commands, bar categories, series, drill-down, popups, the bar width
        // property, then three localized text boxes.
        pieGraphPCS.append(cats).append(barGraphSeries.toString()).append(dd);
		pieGraphPCS.append(popup).append("denied.AddPCXML(<Properties PercentBarWidth='");
		// Bar width grows by 10 for each bar shown: 3 bars give 30, and with more services than
		// m_setSize the width caps at 10 * m_setSize.
		pieGraphPCS.append(10*Math.min(numServices,m_setSize)).append("'/>)");
		pieGraphPCS.append("textbox8.setText(").append(I18NM.getMessage("LABEL_ACCESS_CTRL_CHART_TIP") + ")");
		pieGraphPCS.append("textbox.setText(").append(I18NM.getMessage("LABEL_ACCESS_VIOLATION_ALL") + ")");
		pieGraphPCS.append("textbox2.setText(").append(I18NM.getMessage("LABEL_ACCESS_VIOLATION_PER_SERVICE") + ")");

        return pieGraphPCS.toString();
    }
	
    /**
     * Builds the per-service script the same way as getPCScriptForAll, but grouped by operation.
     * Each row gains the operation name at column 2, which shifts the counts to columns 3 to 5,
     * and the bars are operations of m_serviceId without drill-down links.
     */
    private String getPCScriptForService() throws Exception{
 		// group by component, service and operation
 		query(new int[] {1, 2, 3});
    	
		int numItems = m_result.length;

		// No rows means there is no data for this service; returning null leads to the no-data
		// message.
		if(numItems == 0)
			return null;

        long numAuthenticationFailure=0;
        long numAuthorizationFailure=0;
		long numSuccess=0;

		for(int a=0; a<m_result.length; a++)
		{
			String[] agg = m_result[a];

			numSuccess += Long.parseLong(agg[3]);
			numAuthenticationFailure += Long.parseLong(agg[4]);
			numAuthorizationFailure += Long.parseLong(agg[5]);			
		}
	
		long numFailure = numAuthenticationFailure + numAuthorizationFailure;		
		long numTotal = numSuccess + numFailure;
		// A zero total is treated as no data, which also keeps the percentage divisions below off
		// a zero divisor.
		if(numTotal == 0)
			return null;
		float percSuccess =
					Math.round(numSuccess/(float)numTotal * 1000) / (float)10;
		float percAuthenticationFailure = Math.round(
					numAuthenticationFailure/(float)numTotal * 1000) / (float)10;
		float percAuthorizationFailure = Math.round(
					numAuthorizationFailure/(float)numTotal * 1000) / (float)10;		
					
		//construct service grouping script
		String seriesNameG         = I18NM.getMessage("MSG_ACCESS_GRANTED");
		String seriesNameD         = I18NM.getMessage("MSG_ACCESS_DENIED");
		String seriesNameD1        = I18NM.getMessage("MSG_ACCESS_DENIED_AUTN_FAILURE"); 
		String seriesNameD2        = I18NM.getMessage("MSG_ACCESS_DENIED_AUTH_FAILURE"); 
		StringBuffer pieGraphPCS = new StringBuffer(1000);

		pieGraphPCS.append("pie.setcategories(Group) ");
		pieGraphPCS.append("pie.setseries(").append(seriesNameG);
		pieGraphPCS.append(";").append(numSuccess).append(") ");
		pieGraphPCS.append("pie.setseries(").append(seriesNameD1);
		pieGraphPCS.append(";").append(numAuthenticationFailure).append(") ");
		pieGraphPCS.append("pie.setseries(").append(seriesNameD2);
		pieGraphPCS.append(";").append(numAuthorizationFailure).append(") ");
		pieGraphPCS.append("pie.addPopupText(Group,").append(seriesNameG);
		pieGraphPCS.append("," + I18NM.getMessage("MSG_NO_ACCESS_GRANTED") + " ").append(
			formatLong(numSuccess));
		pieGraphPCS.append("\\n" + I18NM.getMessage("MSG_PERCENTAGE_ACCESS_GRANTED") + " ");
		pieGraphPCS.append(formatDouble(percSuccess)).append(
						"" + I18NM.getMessage("MSG_ABRR_PERCENTAGE") +  ";");
		pieGraphPCS.append("Group,").append(seriesNameD1);
		pieGraphPCS.append("," + I18NM.getMessage("MSG_NO_AUTN_FAILURES") + " ").append(
			formatLong(numAuthenticationFailure));
		pieGraphPCS.append("\\n" + I18NM.getMessage("MSG_PERCENTAGE_AUTN_FAILURES") +  " ");			
		pieGraphPCS.append(formatDouble(percAuthenticationFailure)).append(
								"" + I18NM.getMessage("MSG_ABRR_PERCENTAGE") +  ";");			
		pieGraphPCS.append("Group,").append(seriesNameD2);
		pieGraphPCS.append("," + I18NM.getMessage("MSG_NO_AUTH_FAILURES") + " ").append(
			formatLong(numAuthorizationFailure));
		pieGraphPCS.append("\\n" + I18NM.getMessage("MSG_PERCENTAGE_AUTH_FAILURES") +  " ");			
		pieGraphPCS.append(formatDouble(percAuthorizationFailure)).append(
													"" + I18NM.getMessage("MSG_ABRR_PERCENTAGE") +  ") ");
		
		//construct operation-wise grouping script
        ArrayList methodNameList = new ArrayList();
        ArrayList percFailureList = new ArrayList();
        ArrayList percAuthenticationFailureList = new ArrayList();
        ArrayList percAuthorizationFailureList = new ArrayList();
		for (int i=0; i<m_result.length; i++)
		{
			String[] agg = m_result[i];
			// Column 2 is the operation name; operations without any failure get no bar.
			String operation = agg[2];
			numSuccess = Long.parseLong(agg[3]);
            numAuthenticationFailure = Long.parseLong(agg[4]);
			numAuthorizationFailure = Long.parseLong(agg[5]);
            numFailure = numAuthenticationFailure + numAuthorizationFailure;

			if(numFailure != 0)
			{
				numTotal = numSuccess + numFailure;
                methodNameList.add(operation);

                float percFailure = Math.round((float)numFailure/numTotal*1000) / (float)10;
                percAuthenticationFailure = Math.round(
					                       (float)numAuthenticationFailure/numTotal*1000) /(float)10;
                percAuthorizationFailure = Math.round(
					                       (float)numAuthorizationFailure/numTotal*1000) / (float)10;
				percFailureList.add(new Float(percFailure));
                percAuthenticationFailureList.add(new Float(percAuthenticationFailure));
                percAuthorizationFailureList.add(new Float(percAuthorizationFailure));
			}//end if
		}//end for loop
		
        int numMethods = methodNameList.size();
        String[] methodNameArray = (String[])methodNameList.toArray(new String[numMethods]);
        Float[] percFailureArray = (Float[])percFailureList.toArray(new Float[numMethods]);
        Float[] percAuthenticationFailureArray = 
                        (Float[])percAuthenticationFailureList.toArray(
                                                              new Float[numMethods]);
        Float[] percAuthorizationFailureArray = 
                    (Float[])percAuthorizationFailureList.toArray(new Float[numMethods]);		
				
		//sorting in descending order
		if(numMethods > m_setSize)
		{
			for(int a=0; a<percFailureArray.length-1; a++)
			{
				int minPosition=a;
				for(int b=a+1; b<percFailureArray.length; b++)
				{
					if(percFailureArray[b] > percFailureArray[minPosition])
						minPosition=b;
				}
				
				Float tempf=percFailureArray[a];
				percFailureArray[a]=percFailureArray[minPosition];
				percFailureArray[minPosition]=tempf;
				
				tempf=percAuthenticationFailureArray[a];
				percAuthenticationFailureArray[a]=percAuthenticationFailureArray[minPosition];
				percAuthenticationFailureArray[minPosition]=tempf;
				
				tempf=percAuthorizationFailureArray[a];
				percAuthorizationFailureArray[a]=percAuthorizationFailureArray[minPosition];
				percAuthorizationFailureArray[minPosition]=tempf;
				
				String temps=methodNameArray[a];
				methodNameArray[a] = methodNameArray[minPosition];
				methodNameArray[minPosition] = temps;
			}//end outer for
		}//end if
		
				
		StringBuffer barGraphCats     = new StringBuffer(1000);
		StringBuffer barGraphSeries   = new StringBuffer(1000);
		StringBuffer barGraphPopup    = new StringBuffer(1000);
		
		barGraphCats.append("denied.setcategories(");
		barGraphSeries.append("denied.setseries(").append(seriesNameD);
		barGraphPopup.append("denied.addPopupText(");
		
		// Unlike the overall view, categories and popup entries here are keyed by the operation
		// name itself, and series values go through formatDouble.
		for(int i=0; i<Math.min(numMethods,m_setSize-1); i++)
		{			
            barGraphCats.append(methodNameArray[i]).append(";");
			
			barGraphSeries.append(";").append(formatDouble(
                                        percFailureArray[i].floatValue()));
			barGraphPopup.append(methodNameArray[i]).append(",").append(seriesNameD);
		    barGraphPopup.append("," + I18NM.getMessage("MSG_OPERATION_COLON") + " ");
            barGraphPopup.append(methodNameArray[i]).append( "\\n").append(
                formatDouble(percFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_ACCESS_DENIED"));
		    barGraphPopup.append("\\n").append(formatDouble(percAuthenticationFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTN_FAILURE"));
			barGraphPopup.append("\\n").append(formatDouble(percAuthorizationFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTH_FAILURE") + ";");
			
		}//end for loop

		//the last slot shows either the last operation or all remaining ones as "Other"
		if(numMethods == m_setSize)
		{
            // With exactly m_setSize operations, the last one fills the final slot as a normal
            // bar.
            int i = numMethods-1;
			String methodName = methodNameArray[i];
            barGraphCats.append(methodNameArray[i]).append(";");

			barGraphSeries.append(";").append(formatDouble(
                                        percFailureArray[i].floatValue()));
			barGraphPopup.append(methodNameArray[i]).append(",").append(seriesNameD);

			barGraphPopup.append("," + I18NM.getMessage("MSG_OPERATION_COLON") + " ");			
            barGraphPopup.append(methodNameArray[i]).append("\\n").append(
                formatDouble(percFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_ACCESS_DENIED"));
			barGraphPopup.append("\\n").append(formatDouble(percAuthenticationFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTN_FAILURE"));
			barGraphPopup.append("\\n").append(formatDouble(percAuthorizationFailureArray[i].floatValue()));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTH_FAILURE") + ";");
			
		}
		else if(numMethods > m_setSize)
		{	
			float percFailureRest = 0;
			float percAuthenticationFailureRest = 0;
			float percAuthorizationFailureRest = 0;
			
			for(int i=m_setSize-1; i<numMethods; i++)
			{				
				percFailureRest += percFailureArray[i];
				percAuthenticationFailureRest += percAuthenticationFailureArray[i];
				percAuthorizationFailureRest += percAuthorizationFailureArray[i];
			}
			
			// Folded operations are averaged like the overall Other bar: the sum of their
			// percentages divided by numMethods - m_setSize + 1, rounded to one decimal.
			int denom = numMethods - m_setSize + 1;
			barGraphCats.append("Other;");
			barGraphSeries.append(";").append(formatDouble(
                        Math.round(percFailureRest/denom * 10) / (float)10));
			barGraphPopup.append("Other,").append(seriesNameD).append("," + I18NM.getMessage("MSG_OPERATION_OTHER"));
            barGraphPopup.append("\\n").append(formatDouble(Math.round(
                        percFailureRest/denom * 10) / (float)10));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_ACCESS_DENIED") + "\\n" );
			barGraphPopup.append(formatDouble(Math.round(
                        percAuthenticationFailureRest/denom * 10) / (float)10));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTN_FAILURE") + "\\n" );
			barGraphPopup.append(formatDouble(Math.round(
                        percAuthorizationFailureRest/denom * 10) / (float)10));
			barGraphPopup.append(I18NM.getMessage("MSG_PER_AUTH_FAILURE") + ";" );
		}
		
		// Empty category and popup calls are dropped as in the overall view; this view has no
		// drill-down command to check.
		String cats = barGraphCats.append(")").toString();
		if (cats.equals("denied.setcategories()"))
				cats = "";
		barGraphSeries.append(") ");
		String popup = barGraphPopup.append(")").toString();
		if (popup.equals("denied.addPopupText()"))
				popup = "";

        pieGraphPCS.append(cats).append(barGraphSeries.toString());
        pieGraphPCS.append(popup).append("denied.AddPCXML(<Properties PercentBarWidth='");
				// Bar width is 10 per bar shown, at most 10 * m_setSize.
				pieGraphPCS.append(10*Math.min(numMethods,m_setSize)).append("'/>)");
		pieGraphPCS.append("textbox8.setText(" + I18NM.getMessage("LABEL_FLOW_CHART_TIP2") + ")");
		pieGraphPCS.append("textbox.setText(" + I18NM.getMessage("LABEL_ACCESS_VIOLATION_ALL_OPER") + ")");
        pieGraphPCS.append("textbox2.setText(" + I18NM.getMessage("LABEL_ACCESS_VIOLATION_PER_OPER") + ")");

		return pieGraphPCS.toString();

    } 
	
	/**
	 * Formats a count for the viewer's locale, then puts a backslash and a pipe before every comma
	 * and semicolon so they are not read as separators of the chart script. Example: if Formatter
	 * returns 1,234, the script gets 1\|,234.
	 */
	private String formatLong(long theLongNumber)
    {
        return Formatter.formatLong( theLongNumber,I18NM.getLocale() ).replaceAll( ",", "\\\\|," ).replaceAll( ";", "\\\\|;" );
    }

  /**
   * Applies the same escaping as formatLong to decimals, so a comma used as a decimal or grouping
   * separator does not split a popup field or series value.
   */
  private String formatDouble(double theDoubleNumber)
    {
  	    return Formatter.formatDouble( theDoubleNumber,I18NM.getLocale() ).replaceAll( ",", "\\\\|," ).replaceAll( ";", "\\\\|;" );
	}
	
}
