package com.taldador.gateway.crouter.rules.language;

import java.util.ArrayList;

/**
 *  An AssertAction is a representation of an assertion action. Each 
 *  AssertAction object has a fully qualified class name, and a set of 
 *  {@link AssignmentAction} objects.
 *  
 *  
 */
public class AssertAction implements IAction {

    private String mClassName;
    /**
     * The list starts empty and keeps insertion order; null entries and duplicates are accepted
     * without a check.
     */
    private ArrayList mAssignmentList = new ArrayList();

    /**
     *  Creates a new AssertAction object.
     *
     *  @param  className   Class name for the assertion
     */
    public AssertAction(String className)
    {
        // The class name is never null, whether it comes from this constructor or from
        // setClassName.
        if (className == null) {
            throw new IllegalArgumentException("Class name cannot be NULL");
        }
        mClassName = className;
    }

    /**
     *  Return the associated class name for this assertion.
     *
     *  @return the class name
     */
    public String getClassName()
    {
        return (mClassName);
    }

    /**
     *  Set the class name for this assertion.
     *
     *  @param  className   New classname for this assertion
     *  @throws IllegalArgumentException if name is null
     */
    public void setClassName(String className)
    {
        if (className == null) {
            throw new IllegalArgumentException("Class name cannot be NULL");
        }
        mClassName = className;
    }

    /**
     *  Returns the number of assignment objects this assertion contains.
     *
     *  @return number of assignment objects.
     */
    public int assignmentsSize()
    {
        return (mAssignmentList.size());
    }

    /**
     *  Returns an AssignmentAction object at the specified index.
     *
     *  @return assignment object at the specified index
     */
    public AssignmentAction getAssignment(int index)
    {
        // The element is cast to AssignmentAction; an index out of range makes the list throw
        // IndexOutOfBoundsException.
        return ((AssignmentAction) mAssignmentList.get(index));
    }

    /**
     *  Adds an AssignmentAction object to this assertion action.
     *
     *  @param  assignment  the assignment object
     */
    public void addAssignment(AssignmentAction assignment)
    {
        // The assignment is added without a null check, so getAssignment can later return null.
        mAssignmentList.add(assignment);
    }

    /**
     *  Removes an AssignmentAction object at the specified index.
     *
     *  @param  index   the index of the assignment object
     */
    public void removeAssignment(int index)
    {
        // Later assignments shift down by one index, so indices read before this call become
        // stale.
        mAssignmentList.remove(index);
    }

    /**
     *  Removes all the AssignmentAction objects from this assertion action.
     */
    public void clearAssignments()
    {
        mAssignmentList.clear();
    }

}
