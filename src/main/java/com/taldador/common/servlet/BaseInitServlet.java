package com.taldador.common.servlet;

/**
 * Base of the servlets that start a web application's component when loaded (handleInit) and
 * stop it when unloaded (handleDestroy).
 */
public abstract class BaseInitServlet extends BaseServlet
{
    /**
     * The container calls destroy when it unloads the servlet; subclasses stop their component in
     * handleDestroy.
     */
    public void destroy() {
        handleDestroy();
    }

    protected void handleDestroy() {
    }
}
