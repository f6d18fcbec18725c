/*
 * Expression node that names a class and carries string parameters, plus a runtime instance built
 * for it. The instance field is transient, so it is not serialized and must be set again after a
 * rule is read back.
 */
package com.taldador.coreman.sdk.rule;

import java.util.Vector;

public class BasicClass extends Basic {

  private Vector mParams = new Vector();
  private transient Object mClassInstance;
  private String mClassName;

  public BasicClass(String inClassName, Vector inParams) {
    super();
    setName(inClassName);
    mParams = inParams;
  }

  public Object getInstance() {
    return mClassInstance;
  }

  public void setInstance(Object inInstance) {
    mClassInstance = inInstance;
  }

  public String[] getParams() {
    String[] result = new String[mParams.size()];
    mParams.toArray(result);
    return result;
  }

  /**
   * A null array leaves the current parameters unchanged, and null entries are skipped.
   */
  public void setParams(String[] in) {
    if (in != null) {
      mParams.clear();
      for (int i = 0; i < in.length; i++) {
        if( in[i] != null)
          mParams.add(in[i]);
      }
    }
  }

  public Object clone() {
    BasicClass result = new BasicClass(getName(), (Vector)mParams.clone());
    return result;
  }

  /**
   * Parameters are joined with no separators, so name Foo with parameters a and b gives (Foo[ab]).
   */
  public String toString() {
    StringBuffer result = new StringBuffer(100);
    result.append("(");
    result.append(getName());
    result.append("[");
    String local_params[] = getParams();
    for (int index = 0; index < local_params.length ; index++ )
      result.append(local_params[index].toString());
    result.append("]");
    result.append(")");
    return result.toString();
  }

}
