package com.taldador.coreman.sdk.rule;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.rule.soap.SoapRuleStoreStub;
import com.taldador.coreman.sdk.util.AbstractFactory;

import java.net.URL;
import java.rmi.Naming;

public class RuleStoreStubFactory {

  /**
   * Factory to get a SOAP rule store stub.
   * @param inEndPoint - endPoint of resource
   * @return IRuleStoreStub
   * @throws com.taldador.coreman.sdk.CoremanException
   */
  public static IRuleStoreStub getSoapRuleStoreStub(String inEndPoint)
    throws CoremanException {
    SoapRuleStoreStub result = new SoapRuleStoreStub();
    // A malformed or null endpoint is reported as CoremanException with the cause attached.
    try {
      result.setEndPoint(new URL(inEndPoint));
      return result;
    } catch (Exception e) {
      throw new CoremanException("Coud not get SOAP IQueryStub : ", e);
    }
  }

  /**
   * Factory to get a RMI rule store stub.
   * @param inHostName - Host name to connect to
   * @param inPortNumber - Port number to connect to
   * @return IRuleStoreStub
   * @throws com.taldador.coreman.sdk.CoremanException
   */
  public static IRuleStoreStub getRMIRuleStoreStub(String inHostName,
                                                   int inPortNumber)
    throws CoremanException {
    try {
      // Looks up the name RuleStore in the RMI registry, e.g. host db1 and port 1099 give
      // "//db1:1099/RuleStore".
      return (IRuleStoreStub)Naming.lookup(new StringBuffer().append("//").append(inHostName).
        append(":").append(inPortNumber).append("/RuleStore").toString());
    } catch (Exception exp) {
      throw new CoremanException("Coud not get RMI IRuleStore", exp);
    }
  }

  /**
   * Walks the tree depth-first, left before right, building an instance for every BasicClass and
   * leaving other leaves alone. A factory failure stops the walk, with instances already built
   * left in place.
   */
  public static void createInstances(Expression inExpression) throws CoremanException {
    if (inExpression instanceof BasicClass) {
      BasicClass bc = (BasicClass)inExpression;
      bc.setInstance(AbstractFactory.callFactory(bc.getName(), bc.getParams()));
    } else if (inExpression instanceof BinaryOperation) {
      createInstances(((BinaryOperation)inExpression).getLeft());
      createInstances(((BinaryOperation)inExpression).getRight());
    }
  }
}
