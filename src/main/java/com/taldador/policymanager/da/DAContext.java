/*
 * Holds one transaction-mode connection that several accessors can share, so their work runs on a
 * single connection whose transaction the context's owner ends. The owner calls startTransaction
 * to turn off auto-commit, passes the context to accessors, then calls commitTransaction or
 * rollbackTransaction. Each of those also releases the connection, so the context should not be
 * used after either.
 */
package com.taldador.policymanager.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

public class DAContext {
    private DBContext mDBCtx;

    private static ILogger LOGGER = LogManager.getLogger(DAContext.class);

    public DAContext(String dbPoolName) throws DBException {
        mDBCtx = DBContextFactory.getContext(dbPoolName, "TransactionMode");
    }

    /**
     * Package-private: accessors use it to wrap a connection they already hold.
     */
    DAContext(DBContext dbCtx) {
        mDBCtx = dbCtx;
    }

    public void startTransaction() throws DAException {
        try {
            mDBCtx.setAutoCommit(false);
        } catch (Exception exp) {
            throw new DAException(exp);
        }
    }

    public void rollbackTransaction() throws DAException {
        try {
            mDBCtx.rollback();
        } catch (Exception exp) {
            throw new DAException(exp);
        } finally {
            try {
                mDBCtx.release();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Failed to release a DB connection", e);
            }
        }
    }

    public void commitTransaction() throws DAException {
        try {
            mDBCtx.commit();
        } catch (Exception exp) {
            throw new DAException(exp);
        } finally {
            try {
                mDBCtx.release();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Failed to release a DB connection", e);
            }
        }
    }

    DBContext getDBContext() {
        return mDBCtx;
    }
}
