/*
 * Runs paged measurement queries against a query bean that it looks up by name in the local query
 * engine, and keeps the paging state between calls. runQuery builds a view from the time range,
 * optional contexts and positional conditions, registers it, and stores both the view id and the
 * first page. next reuses that stored view id to fetch the following page, so it depends on an
 * earlier successful runQuery on the same instance. isMoreToCome uses the last page and the stored
 * fetch size to judge whether another page may exist. Failures are logged and returned as a null
 * result instead of being thrown.
 */
package com.taldador.coreman.consolebean;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.mstore.MStoreFactory;
import com.taldador.coreman.querybean.IQueryBeanEngine;
import com.taldador.coreman.querybean.QueryBeanEngineFactory;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.query.IQueryBean;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.ViewCondition;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Bean that serves as an interface to the back end query engine.
 *
 */
public class QueryAdaptor {
    private static ILogger LOGGER = LogManager.getLogger(QueryAdaptor.class);

    /**
     * Per-instance state shared by runQuery, next and isMoreToCome, so one adaptor tracks a single
     * query at a time.
     */
    IQueryBeanEngine mQueryEngine;
    String mViewId;
    IQueryResult mResult;
    int mFetchSize = 0;


    /**
     * Returns the result of the last query.
     **/
    public IQueryResult getResult() {
        return mResult;
    }

    /**
     * Registers a view on the named query bean and fetches the first snapshot.
     * Returns null if the query fails.
     **/

    public IQueryResult runQuery(
            String inQueryBeanName,
            String inSessionId,
            String inMeasurementType,
            String[] inConditions,
            long inStartTime,
            long inEndTime,
            String inContextId,
            String inParentContextId,
            int inFetchSize) {

        try {
            QueryBeanView local_view = new QueryBeanView(inMeasurementType);
            local_view.setStartTime(inStartTime);
            local_view.setEndTime(inEndTime);
            // A blank or whitespace-only context id counts as absent, so no context is set on the
            // view.
            if (inContextId != null && inContextId.trim().length() > 0)
                local_view.setContext(inContextId);
            if (inParentContextId != null && inParentContextId.trim().length() > 0)
                local_view.setParentContext(inParentContextId);
            // Each condition is tagged with its array position, so {"a","b"} becomes conditions 0
            // and 1; a null array throws inside the try and the method returns null.
            for (int index = 0; index < inConditions.length; index++) {
                local_view.addCondition(new ViewCondition(index, inConditions[index]));
            }

            // Stored before the bean lookup, so it changes even if the query then fails.
            mFetchSize = inFetchSize;
            IQueryBean local_bean = get_query_engine().findBeanByName(inQueryBeanName);
            mViewId = local_bean.registerView(local_view);

            // The view id is kept for next, and the same fetch size is later compared with page
            // sizes in isMoreToCome.
            mResult = local_bean.getSnapShot(mViewId, inSessionId, inFetchSize);
            return mResult;
        } catch (Exception e) {
            e.printStackTrace();
            print_error("Could not get measurements : " + e);
            return null;
        }
    }

    public IQueryResult next(
            String inBeanName,
            String inSessionId) {
        try {
            IQueryBean local_bean = get_query_engine().findBeanByName(inBeanName);
            // Uses the view id from the latest runQuery, which was registered on the bean named in
            // that call.
            mResult = local_bean.getNext(mViewId, inSessionId);
            return mResult;
        } catch (Exception e) {
            print_error("Could not get measurements");
            return null;
        }
    }

    /**
     * A full page is taken to mean more may follow: with a fetch size of 50, 30 atomic plus 20
     * aggregated measurements gives true, while 49 gives false. A fetch size of 0 or less always
     * gives false. This needs mResult from a query that returned a result.
     */
    public boolean isMoreToCome() {
        int total_size =
                mResult.getAtomicMeasurements().length + mResult.getAggregatedMeasurements().length;

        if (mFetchSize > 0 && total_size == mFetchSize)
            return true;

        return false;
    }

    public void saveString(String inString, String inFileName) {
        try {
            // The target folder is <component home>/temp/, built by plain string concatenation.
            String folder = ServerConfig.getInstance().getConfig().getComponentHome() + System.getProperty("file.separator") + "temp" + System.getProperty("file.separator");
            File target = new File(folder + inFileName);
            // Canonical paths resolve ".." and links, so a name such as "../x.txt" that lands
            // outside the temp folder makes the method return without writing.
            String basePath = new File(folder).getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(basePath))
                return;
            // Written as UTF-8, overwriting any existing file; an IOException is ignored.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target), "UTF-8"));
            out.write(inString);
            out.close();
        }
        catch (IOException e) {
        }
    }

    /**
     * Lazily obtains the query engine.
     **/
    IQueryBeanEngine get_query_engine() {
        if (mQueryEngine == null)
            mQueryEngine = QueryBeanEngineFactory.getQueryEngine();

        return mQueryEngine;
    }

    /**
     * Logs the error message
     **/
    private void print_error(String inMessage) {
        // Logged at FINE, so it appears only when that level is enabled.
        LOGGER.log(Level.FINE, "QueryAdaptor ERROR : " + inMessage);
    }

    //--------------------------------------------
    public void cleanStore(String inStoreId) {
        try {
            IMStore local_store = MStoreFactory.getMeasurementStore(inStoreId);
            // Passes the current time in milliseconds to the store; exceptions are printed and not
            // rethrown.
            local_store.removeMeasurements(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
