package com.taldador.gateway.crouter.rules.language;

import java.util.ArrayList;

/**
 *  A Rule is an element which represents a message-processing rule that is 
 *  defined by evaluating a set of conditions. If the condition is TRUE then 
 *  it will execute a set of actions for the rule.
 *  <p>
 *  This rule object is a collection of the 
 *  {@link ICondition} and {@link IAction} objects.
 *
 *  
 */
public class Rule {

    private String mName;
    /**
     * The priority defaults to 0 and may be any int, including a negative one.
     */
    private int mPriority = 0;
    /**
     * The conditions and the actions are kept in two separate lists, each in insertion order.
     */
    private ArrayList mConditionList = new ArrayList();
    private ArrayList mActionList = new ArrayList();

    /**
     *  Creates a new Rule object.
     *
     *  @param  name    Name representing this rule
     */
    public Rule(String name)
    {
        // The name is never null, whether it comes from this constructor or from setName.
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be NULL");
        }
        mName = name;
    }

    /**
     *  Return the name for this rule object.
     *
     *  @return the name of this rule object
     */
    public String getName()
    {
        return (mName);
    }

    /**
     *  Set the name for this rule object.
     *
     *  @param  name    Name representing this rule
     *  @throws IllegalArgumentException if name is null
     */
    public void setName(String name)
    {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be NULL");
        }
        mName = name;
    }

    /**
     *  Set the priority value for this rule.
     *
     *  @param  priority    an integer representing the priority
     */
    public void setPriority(int priority)
    {
        // The value is stored without a range check; nothing in this class orders rules by it.
        mPriority = priority;
    }

    /**
     *  Return the priority value for this rule.
     *
     *  @return an integer representing the priority
     */
    public int getPriority()
    {
        return (mPriority);
    }

    /**
     *  Adds a condition to this rule.
     *
     *  @param  condition   the condition
     */
    public void addCondition(ICondition condition)
    {
        // The condition is added without a null check, so getCondition can later return null.
        mConditionList.add(condition);
    }

    /**
     *  Returns the number of conditions this rule contains.
     *
     *  @return number of condition objects.
     */
    public int conditionSize()
    {
        return (mConditionList.size());
    }

    /**
     *  Returns a condition object at the specified index.
     *
     *  @param  index   the index of the condition object
     *  @return condition object at the specified index
     */
    public ICondition getCondition(int index)
    {
        // An index out of range makes the list throw IndexOutOfBoundsException.
        return ((ICondition) mConditionList.get(index));
    }

    /**
     *  Removes a condition object at the specified index.
     *
     *  @param  index   the index of the condition object
     */
    public void removeCondition(int index)
    {
        // Later conditions shift down by one index, so indices read before this call become stale.
        mConditionList.remove(index);
    }

    /**
     *  Removes all conditions from this rule object.
     */
    public void clearConditions()
    {
        mConditionList.clear();
    }

    /**
     *  Add an action to this rule.
     *
     *  @param  action  the action
     */
    public void addAction(IAction action)
    {
        // The action is added without a null check; duplicate actions are kept.
        mActionList.add(action);
    }

    /**
     *  Returns the number of actions this rule contains.
     *
     *  @return number of action objects.
     */
    public int actionSize()
    {
        return (mActionList.size());
    }

    /**
     *  Returns an action object at the specified index.
     *
     *  @param  index   the index of the action object
     *  @return action object at the specified index
     */
    public IAction getAction(int index)
    {
        // An index out of range makes the list throw IndexOutOfBoundsException.
        return ((IAction) mActionList.get(index));
    }

    /**
     *  Removes a action object at the specified index.
     *
     *  @param  index   the index of the action object
     */
    public void removeAction(int index)
    {
        // Later actions shift down by one index, so indices read before this call become stale.
        mActionList.remove(index);
    }

    /**
     *  Removes all actions from this rule object.
     */
    public void clearActions()
    {
        mActionList.clear();
    }

}
