package com.taldador.common.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet base: initialization goes to handleInit, GET and POST requests to handleGet and
 * handlePost; a method a subclass does not handle is answered as not allowed.
 */
public abstract class BaseServlet extends HttpServlet
{
    /**
     * The container calls this after the servlet config is stored, so getServletConfig can be used
     * in handleInit.
     */
    public void init() throws ServletException {
        handleInit();
    }

    protected void handleInit() throws ServletException {
    }

    /**
     * doGet and doPost are final, so subclasses must override handleGet and handlePost instead.
     */
    protected final void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        handleGet(req, resp);
    }

    protected final void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        handlePost(req, resp);
    }

    protected void handleGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        super.doGet(req, resp);
    }

    protected void handlePost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        super.doPost(req, resp);
    }
}
