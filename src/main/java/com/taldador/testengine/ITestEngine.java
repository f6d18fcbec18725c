/*
 * Declares test lifecycle operations keyed by string test id: adding a test, removing, disabling,
 * enabling or fetching one by id, and enumerating all ids, each able to throw TestEngineException.
 */
package com.taldador.testengine;

import com.taldador.testengine.data.BasicTest;

import java.util.Enumeration;

public interface ITestEngine
{
    public void addTest(BasicTest inTest) throws TestEngineException;
    public void removeTest(String inTestId) throws TestEngineException;
    public void disableTest(String inTestId) throws TestEngineException;
    public void enableTest(String inTestId) throws TestEngineException;
    public BasicTest getTest(String inTestId) throws TestEngineException;
    public Enumeration getTestIds() throws TestEngineException;
}
