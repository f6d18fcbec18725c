/*
 * Demonstrates exception nesting: a NullPointerException is wrapped in a BaseException, which is
 * wrapped in a ServerException. main then prints the outer exception's message, string form and
 * stack trace to show how BaseException renders the cause chain.
 */
package com.taldador.policymanager.sdk.base.exception;

public class TestException {

    public void someMethod() throws Throwable
            {
        try {
            try {
                NullPointerException npe = new NullPointerException();
                throw npe;
            } catch (Exception npe) {
                
                BaseException xmlParseExp = new BaseException("Base cause", npe);
                throw xmlParseExp;
            }
        } catch (Exception gppExp) {
            ServerException serverExp = new ServerException("Server cause", gppExp);
            throw serverExp;
        }
    }

    public static void main(String[] args) {

        try {
            TestException test = new TestException();
            test.someMethod();
        } catch (Throwable exp) {
            System.out.println("EXp Message : " + exp.getMessage());
            System.out.println("EXp String : " + exp);
            exp.printStackTrace();
        }
    }
}
