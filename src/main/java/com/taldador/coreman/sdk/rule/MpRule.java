/*
 * Rule record that pairs an id, a description and an enabled flag with a condition expression tree
 * and an action class node. It only holds this data and evaluates nothing itself.
 */
package com.taldador.coreman.sdk.rule;

import java.io.Serializable;

public class MpRule implements Serializable {

  private String mId;
  private boolean mEnabled;
  private String mDescription;
  private Expression mCondition;
  /**
   * The name of the action node decides whether the rule counts as an alarm rule.
   */
  private BasicClass mAction;

  public MpRule(String inId) {
    setId(inId);
  }

  public void setId(String inId) {
    mId = inId;
  }

  public String getId() {
    return mId;
  }

  public void setAction(BasicClass inAction) {
    mAction = inAction;
  }

  public BasicClass getAction() {
    return mAction;
  }

  public void setDescription(String inDescription) {
    mDescription = inDescription;
  }

  public String getDescription() {
    return mDescription;
  }

  public void setEnabled(boolean inEnabled) {
    mEnabled = inEnabled;
  }

  public boolean getEnabled() {
    return mEnabled;
  }

  public void setCondition(Expression inCondition) {
    mCondition = inCondition;
  }

  public Expression getCondition() {
    return mCondition;
  }

  /**
   * Tells if this rule will generate an alarm.
   * @return true if this rule will result in an alarm, false otherwise
   */
  public boolean isAlarmRule() {
    // A null action gives false, and the name must match the fixed class name exactly.
    return (mAction != null && "com.taldador.coreman.alarm.AlarmAction".equals(mAction.getName()));
  }

  /**
   * The condition and the action are copied through their own clone methods, so both must be set
   * before a rule is cloned.
   */
  public Object clone() {
    MpRule result = new MpRule(getId());
    result.setDescription(getDescription());
    result.setCondition((Expression)getCondition().clone());
    result.setAction((BasicClass)getAction().clone());
    result.setEnabled(getEnabled());
    return result;
  }

  /**
   * Fields are printed one per line, and a null condition or action prints as null.
   */
  public String toString() {
    StringBuffer result = new StringBuffer(500);
    result.append("MpRule id=").append(getId());
    result.append("\n Description=").append(getDescription());
    result.append("\n Enabled=").append(getEnabled());
    result.append("\n Condition=").append(getCondition());
    result.append("\n Action=").append(getAction()).append("\n");
    return result.toString();
  }
}
