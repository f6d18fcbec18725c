/*
 * Owns one RMI registry on a configurable port, defaulting to 1099, and tracks whether it is
 * running. start creates the registry only when it is not already running, and stop unexports it
 * only when it is running, so repeated calls of either do nothing. setPort affects only the next
 * start.
 */
package com.taldador.coreman.util.rmi;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Starts and stops a local RMI registry.
 *
 */

public class NamingServer {
    private static ILogger LOGGER = LogManager.getLogger(NamingServer.class);

    /**
     * RMI port
     */
    private int m_port;
    /**
     * RMI naming
     */
    private Remote m_registry;
    /**
     * Running status
     */
    private boolean m_running;

    public NamingServer(int inPort) {
        setPort(inPort);
        m_running = false;
    }

    public NamingServer() {
        // 1099 is the standard RMI registry port.
        this(1099);
    }

    /**
     * Configure the RMI port
     */
    public void setPort(int inPort) {
        m_port = inPort;
    }

    /**
     * Get the RMI port
     */
    public int getPort() {
        return m_port;
    }


    public boolean isRunning() {
        return m_running;
    }

    /**
     * Start the naming server
     */
    public void start() throws RemoteException {
        if(!isRunning()) {
            LOGGER.log(Level.INFO,"Starting Naming Server on port : " + getPort());
            // createRegistry throws a RemoteException if the port cannot be bound, which leaves
            // m_running false so start can be called again.
            m_registry = LocateRegistry.createRegistry(getPort());
            m_running = true;
        }
    }

    /**
     * Stop the naming server
     */
    public void stop() throws java.rmi.NoSuchObjectException {
        if(isRunning()) {
            // With force false, the registry is unexported only if no calls on it are pending or
            // in progress.
            UnicastRemoteObject.unexportObject(m_registry,false);
            m_running = false;
        }
    }


}
