package com.taldador.webui.util;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.StringUtil;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryStubFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class that reads a QueryConfig xml file and executes the queries defined in
 * it by using Coreman RMI stub calls.
 */
public class QueryMeasurementData
{

    /**
     * One logger is shared by every instance of this class.
     */
    private static ILogger LOGGER = LogManager.getLogger(QueryMeasurementData.class);
    private String rmiHostName = "localhost";
    private int rmiPortNumber = 2005;
    List components = new ArrayList();

    /**
     * Utility method to instantiate the QueryMeasurementData
     * @param args 1st argument is the query config xml file (with absolute path), 2nd
     * arg is the host name and the 3rd argument is the port number to connect to the 
     * Coreman RMI Service
     */
    public static void main(String[] args)
    {
        // Exactly three arguments are required: the config file, the host and the port. Any other
        // count only prints usage.
        if (args == null || args.length != 3)
            System.out.println("USAGE:java " + QueryMeasurementData.class.getName() + " <QueryConfig.xml> <hostname> <port>");
        else {
            try {
                System.out.println("About to start parsing query config file!");

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                //do not resolve external entities from the config file
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setXIncludeAware(false);
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder;
                builder = factory.newDocumentBuilder();

                //parse the query config file
                Document document = builder.parse(args[0]);

                // The host and port from the command line replace the default values of localhost
                // and 2005.
                QueryMeasurementData qd = new QueryMeasurementData(document, args[1], args[2]);
                System.out.println("Parse successful - about to query!");
                qd.queryMeasurementData();
                System.out.println("query success!");
            }
            catch (Exception ex) {
                // Every failure, whether in parsing, in construction or in a query, ends here, so
                // main never rethrows.
                ex.printStackTrace();
            }
        }
    }

    /**If the xml file was parsed successfully, this mehtod is invoked to
     * pick up the individual component elements and extract the relevant data into
     * ComponentQueryDef objects and store in the components list
     * @param document the parsed query config
     */
    public QueryMeasurementData(Document document, String rmiHost, String rmiPort)
    {
        try {

            this.rmiHostName = rmiHost;
            // A non-numeric port throws NumberFormatException here. It is caught below and
            // rethrown wrapped in a RuntimeException, so a bad port stops construction before any
            // component is read.
            this.rmiPortNumber = Integer.parseInt(rmiPort);

            //first query the populate the component query def objects
            NodeList componentsList = XPathAPI.selectNodeList(document, QueryConfigFileConstants.CONST_VAR_COMPONENTS_XPATH);
            Element component = null;
            int componentsLength = 0;
            // A null list and an empty list both leave the length at 0, so the loop below simply
            // does not run.
            if (componentsList != null) {
                componentsLength = componentsList.getLength();
                LOGGER.log(Level.FINEST, "Total Components:" + componentsLength);
            }
            else
                LOGGER.log(Level.FINE, "No Components Specified");

            // Components are added in document order, and queryMeasurementData later issues the
            // queries in this same order.
            for (int i = 0; i < componentsLength; i++) {
                component = (Element)componentsList.item(i);
                //populate the individual fields of component query def 
                components.add(buildComponentQueryDef(component));
            }
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Failed to extract data from Query Measurement XML. Failure reason:" + ex.getMessage());
            // Any failure while reading the config is logged and rethrown unchecked, so a
            // half-built components list is never returned to the caller.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Method that takes each of the component element and adds data elements
     * to ComponentQueryDef objects and returns it
     */
    private ComponentQueryDef buildComponentQueryDef(Element component) throws TransformerException
    {
        // The component id is also used as slot 1 of the constraint array sent to the stub.
        String componentID = component.getAttribute(QueryConfigFileConstants.CONST_VAR_COMPID_ATTR);

        //extract all the services that the component has
        NodeList services = XPathAPI.selectNodeList(component, QueryConfigFileConstants.CONST_VAR_SERVICES_XPATH);
        Element service = null;
        int servicesLength = 0;
        if (services != null) {
            servicesLength = services.getLength();
            LOGGER.log(Level.FINEST, "Number of Services:" + servicesLength + " being processed for component:" + componentID);
        }
        else
            LOGGER.log(Level.FINEST, "No Services specified for component:" + componentID);
        // Sized to the number of Service elements found. The array is empty, not null, when there
        // are none, so convertToString still gets an array.
        String[] serviceStrs = new String[servicesLength];
        String serviceID;
        for (int i = 0; i < servicesLength; i++) {
            service = (Element)services.item(i);
            //get the servive id
            serviceID = service.getAttribute(QueryConfigFileConstants.CONST_VAR_SERVICEID_ATTR);

            //add it to the services
            serviceStrs[i] = serviceID;
        }
        LOGGER.log(Level.FINE, "Services specified:" + StringUtil.convertToString(serviceStrs, ","));



        //extract all the constraints that the component has
        NodeList constraints = XPathAPI.selectNodeList(component, QueryConfigFileConstants.CONST_VAR_CONSTRAINTS_XPATH);
        Element constraint = null;
        int constraintsLength = 0;
        if (constraints != null) {
            constraintsLength = constraints.getLength();
            LOGGER.log(Level.FINEST, "Number of constraints:" + constraintsLength + " being processed for component:" + componentID);

        }
        else
            LOGGER.log(Level.FINEST, "No constraints specified for component:" + componentID);
        // Empty rather than null when the component has no constraints, which keeps slot 0 of the
        // stub's constraint array well defined.
        String[] constraintStrs = new String[constraintsLength];
        String constraintName;
        for (int i = 0; i < constraintsLength; i++) {
            constraint = (Element)constraints.item(i);
            //get the constraint name
            constraintName = constraint.getAttribute(QueryConfigFileConstants.CONST_VAR_CONSTRAINT_NAME_ATTR);

            //add it to the constraints
            constraintStrs[i] = constraintName;
        }
        LOGGER.log(Level.FINE, "Constraints specified:" + StringUtil.convertToString(constraintStrs, ","));



        //Next, find all the queries that the component has
        NodeList queries = XPathAPI.selectNodeList(component, QueryConfigFileConstants.CONST_VAR_QUERIES_XPATH);

        //get the start time of the data query; -1 if it is not a number
        Node startTimeNode = XPathAPI.selectSingleNode(component, QueryConfigFileConstants.CONST_VAR_STARTTIME_XPATH);
        String startTimeStr = startTimeNode != null ? startTimeNode.getNodeValue() : null;
        // -1 stands for a start time that is absent or not a valid long. A NumberFormatException
        // is swallowed, so "abc" leaves startTime at -1.
        long startTime = -1;
        if (startTimeStr != null) {
            try {
                startTime = Long.parseLong(startTimeStr);
            }
            catch (NumberFormatException nfe) {
            }
        }

        //and also the end time of the data query
        Node endTimeNode = XPathAPI.selectSingleNode(component, QueryConfigFileConstants.CONST_VAR_ENDTIME_ATTR);
        // A missing endTime attribute gives a null node, which is turned into a null string and so
        // into -1.
        String endTimeStr = endTimeNode != null ? endTimeNode.getNodeValue() : null;
        // Same rule as the start time: -1 unless the attribute holds a parseable long.
        long endTime = -1;
        if (endTimeStr != null) {
            try {
                endTime = Long.parseLong(endTimeStr);
            }
            catch (NumberFormatException nfe) {
            }
        }

        //iterate through all the queries and add it to the list 
        Element query = null;
        int numOfQueries = 0;
        if (queries != null) {
            numOfQueries = queries.getLength();
            LOGGER.log(Level.FINEST, "Number of queries:" + numOfQueries + " being processed for component:" + componentID);
        }
        else
            LOGGER.log(Level.FINEST, "No queries specified for component:" + componentID);

        //each of this query holds a function type and a category
        List qlList = new ArrayList(numOfQueries);
        for (int i = 0; i < numOfQueries; i++) {
            query = (Element)queries.item(i);

            //for each query element within component - create one query elment
            String queryCategory = query.getAttribute(QueryConfigFileConstants.CONST_VAR_QUERY_CATEGORY_ATTR);
            String queryFuncType = query.getAttribute(QueryConfigFileConstants.CONST_VAR_QUERY_FUNCTYPE_ATTR);

            QueryElement ql = new QueryElement(queryFuncType, queryCategory);
            qlList.add(ql);
        }
        return new ComponentQueryDef(componentID, serviceStrs, constraintStrs, qlList, startTime, endTime);
    }

    /**
     * Method that when invoke, goes about firing the query based on each of ComponentQueryDef.
     * It fires separate queries for each component that it queries for. 
     */
    public void queryMeasurementData() throws CoremanException, RemoteException
    {
        IQueryStub queryStub;
        // One stub is created and shared by all components, so each component costs one remote
        // call and no new connection.
        queryStub = QueryStubFactory.getRmiQueryStub(rmiHostName, rmiPortNumber);

        Iterator componentIter = components.iterator();
        while (componentIter.hasNext()) {
            // Each component is queried on its own. An exception from one component stops the
            // loop, and later components are not queried.
            queryMeasurementDataForComponent((ComponentQueryDef)componentIter.next(), queryStub);
        }
    }

    /**
     * This method does the actual firing of the query based on the queryDef and Query Stub
     */
    public Document queryMeasurementDataForComponent(ComponentQueryDef queryDef, IQueryStub queryStub) throws
                                                                                                          CoremanException,
                                                                                                          RemoteException
    {
        // Both arrays are sized to the query count, so a component with no queries sends two empty
        // arrays rather than null.
        int size = queryDef.queries.size();
        int[] functions = new int[size];
        int[] functionArgs = new int[size];

        // The stub receives a fixed 43-slot constraint array. Only slots 0 to 2 are filled, with
        // the comma-joined constraint names, the component id and the comma-joined service ids, in
        // that order. Every other slot stays null.
        String[] constraintStrs = new String[43];
        constraintStrs[0] = StringUtil.convertToString(queryDef.constraints, ",");
        constraintStrs[1] = queryDef.componentID;
        constraintStrs[2] = StringUtil.convertToString(queryDef.services, ",");

        Iterator queryIter = queryDef.queries.iterator();
        QueryElement ql;
        int index = 0;
        LOGGER.log(Level.FINEST, "Building function agrs for component:" + queryDef.componentID);
        while (queryIter.hasNext()) {
            ql = (QueryElement)queryIter.next();
            // functions and functionArgs are parallel arrays. Position i in both describes the
            // same QueryElement, so the two must be filled in one pass and in list order.
            functions[index] = ql.funcType;
            functionArgs[index] = ql.queryCategory;
            index++;
        }

        LOGGER.log(Level.FINEST, "Issuing query for component:" + queryDef.componentID);
        String[][] result = null;
        try {
            // The first argument is an empty string and the bean name is fixed. The int[] { 0 } is
            // passed as is. The start and end times go through unchanged, so -1 reaches the stub
            // whenever the config gave no numeric value.
            result = queryStub.getKeySet("", "GENERIC_QUERY_BEAN", functions, functionArgs, constraintStrs, new
                                         int[] { 0 }, queryDef.startTime, queryDef.endTime);
            LOGGER.log(Level.INFO, "Query successfully executed for component:" + queryDef.componentID);
        }
        catch (CoremanException ex) {
            // just rethrow, preserving stack trace.
            throw ex;
        }
        catch (RemoteException re) {
            // just rethrow, preserving stack trace.
            throw re;
        }

        // The result is a list of rows, and each row is an array of column strings.
        LOGGER.log(Level.FINEST, "Total Number of Results =" + result.length + " for component:" + queryDef.componentID);
        //loop through each of the rows
        for (int i = 0; i < result.length; i++) {
            // Each row is printed tab-separated on standard output.
            String[] current_row = result[i];
            for (int k = 0; k < current_row.length; k++)
                System.out.print(current_row[k] + "\t");
            //print the eighth column again and end the line
            System.out.println(current_row[7]);
        }
        return null;
    }


    /**
     * Simple data structure that holds the function type and the category of a single query
     */
    private class QueryElement
    {
        /**
         * -1 marks a field whose name was null and so was never looked up.
         */
        private int funcType = -1;
        private int queryCategory = -1;

        public QueryElement(String funcTypeName, String categoryName)
        {
            if (funcTypeName != null) {
                // Function type names are matched in upper case, so "count", "Count" and "COUNT"
                // all map to 3.
                funcType = ((Integer)QueryConstants.funcTypeMap.get(funcTypeName.toUpperCase())).intValue();
            }
            if (categoryName != null) {
                // Category names are matched in lower case. For example, "Latency-Stats.Count"
                // becomes "latency-stats.count", which maps to LATENCY_STATS_COUNT, 17.
                queryCategory = ((Integer)QueryConstants.categoryMap.get(categoryName.toLowerCase())).intValue();
            }
        }
        
        public boolean equals(Object obj)
        {
            if(obj == null)
                return false;
            
            if(!(obj instanceof QueryElement))
                return false;
            
            QueryElement ql = (QueryElement) obj;
            // Two elements are equal only when both the function type int and the category int
            // match. The original name strings are not kept, so "min" and "MIN" compare equal.
            if(this.funcType == ql.funcType && this.queryCategory == ql.queryCategory)
                return true;
            else
                return false;
        }
    }

    /**
     * Constants used for mapping query category to an int
     */
    private static class QueryCategoryConstants
    {
        //service latency
        public static final int SERVICE_LATENCY_STATS_COUNT = 4;
        public static final int SERVICE_LATENCY_STATS_TOTAL = 5;
        public static final int SERVICE_LATENCY_STATS_MIN = 6;
        public static final int SERVICE_LATENCY_STATS_MAX = 7;
        public static final int MESSAGE_STATS_TOTAL = 8;

        //latency buckets
        public static final int LATENCY_BUCKETS_LOW_LATENCY = 9;
        public static final int LATENCY_BUCKETS_HIGH_LATENCY = 10;
        public static final int LATENCY_BUCKETS_FAILED = 11;

        //service status buckets
        public static final int SERVICE_STATUS_BUCKETS_SUCCESS = 12;
        public static final int SERVICE_STATUS_BUCKETS_FAILED = 13;

        //access control buckets
        public static final int ACCESS_CONTROL_BUCKETS_AC_SUCCESS = 14;
        public static final int ACCESS_CONTROL_BUCKETS_AUTHN_FAILED = 15;
        public static final int ACCESS_CONTROL_BUCKETS_AUTHZ_FAILED = 16;

        //latency stats
        public static final int LATENCY_STATS_COUNT = 17;
        public static final int LATENCY_STATS_TOTAL = 18;
    }

    /**
    * Constants for representing the xml tag names and attribute values
    */
    private static class QueryConfigFileConstants
    {
        public static final String CONST_VAR_COMPID_ATTR = "id";
        public static final String CONST_VAR_CONSTRAINTS_XPATH = "ConstraintList/Constraint";
        public static final String CONST_VAR_QUERIES_XPATH = "QueryList/Query";
        /**
         * This path is absolute from the document root. All the other paths are relative to a
         * single Component element.
         */
        public static final String CONST_VAR_COMPONENTS_XPATH = "/QueryConfig/ComponentList/Component";
        public static final String CONST_VAR_SERVICES_XPATH = "ServiceList/Service";
        public static final String CONST_VAR_CONSTRAINT_NAME_ATTR = "name";
        public static final String CONST_VAR_QUERY_FUNCTYPE_ATTR = "funcType";
        public static final String CONST_VAR_QUERY_CATEGORY_ATTR = "category";
        public static final String CONST_VAR_SERVICEID_ATTR = "serviceID";

        /**
         * Both time XPaths select attributes of QueryList, so getNodeValue returns the attribute
         * text itself.
         */
        public static final String CONST_VAR_STARTTIME_XPATH = "QueryList/@startTime";
        public static final String CONST_VAR_ENDTIME_ATTR = "QueryList/@endTime";
    }

    /**
     * Constants for mapping function types and function categories into reference ints
     */
    private static class QueryConstants
    {
        /**
         * Keys here are upper case, matching the toUpperCase lookup in QueryElement.
         */
        private static Map funcTypeMap = new HashMap();

        static {
            funcTypeMap.put("MIN", new Integer(0));
            funcTypeMap.put("MAX", new Integer(1));
            funcTypeMap.put("SUM", new Integer(2));
            funcTypeMap.put("COUNT", new Integer(3));
        }

        /**
         * Keys here are lower case, matching the toLowerCase lookup in QueryElement. Several
         * category constants share this map, while LATENCY_STATS_TOTAL and others map one to one.
         */
        private static Map categoryMap = new HashMap();

        static {
            categoryMap.put("latency-stats.count", new Integer(QueryCategoryConstants.LATENCY_STATS_COUNT));
            categoryMap.put("latency-stats.total", new Integer(QueryCategoryConstants.LATENCY_STATS_TOTAL));
            categoryMap.put("latency-buckets.low_latency",
                            new Integer(QueryCategoryConstants.LATENCY_BUCKETS_LOW_LATENCY));
            categoryMap.put("latency-buckets.high_latency",
                            new Integer(QueryCategoryConstants.LATENCY_BUCKETS_HIGH_LATENCY));
            categoryMap.put("latency-buckets.failed", new Integer(QueryCategoryConstants.LATENCY_BUCKETS_FAILED));
            categoryMap.put("access-control-buckets.access-control-succeeded",
                            new Integer(QueryCategoryConstants.ACCESS_CONTROL_BUCKETS_AC_SUCCESS));
            categoryMap.put("access-control-buckets.authentication-failed",
                            new Integer(QueryCategoryConstants.ACCESS_CONTROL_BUCKETS_AUTHN_FAILED));
            categoryMap.put("access-control-buckets.authorization-failed",
                            new Integer(QueryCategoryConstants.ACCESS_CONTROL_BUCKETS_AUTHZ_FAILED));
            categoryMap.put("service-latency-stats.count",
                            new Integer(QueryCategoryConstants.SERVICE_LATENCY_STATS_COUNT));
            categoryMap.put("service-latency-stats.total",
                            new Integer(QueryCategoryConstants.SERVICE_LATENCY_STATS_TOTAL));
            categoryMap.put("service-status-buckets.succeeded",
                            new Integer(QueryCategoryConstants.SERVICE_STATUS_BUCKETS_SUCCESS));
            categoryMap.put("service-status-buckets.failed",
                            new Integer(QueryCategoryConstants.SERVICE_STATUS_BUCKETS_FAILED));
            categoryMap.put("service-latency-stats.min", new Integer(QueryCategoryConstants.SERVICE_LATENCY_STATS_MIN));
            categoryMap.put("service-latency-stats.max", new Integer(QueryCategoryConstants.SERVICE_LATENCY_STATS_MAX));
            categoryMap.put("message-stats.total", new Integer(QueryCategoryConstants.MESSAGE_STATS_TOTAL));
        }
    }
}
