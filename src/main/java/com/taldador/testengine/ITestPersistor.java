/*
 * Declares storage for tests by string id: saving, deleting and loading a test, enumerating stored
 * ids and issuing a fresh id, each able to throw TestEngineException.
 */
package com.taldador.testengine;

import com.taldador.testengine.data.BasicTest;

import java.util.Enumeration;

public interface ITestPersistor
{
    public void persistTest(BasicTest inTest) throws TestEngineException;
    public void deleteTest(String inTestID) throws TestEngineException;
    public BasicTest getTest(String inTestID)throws TestEngineException;
    public String getNewTestID()throws TestEngineException;
    public Enumeration getTestIds() throws TestEngineException;
}
