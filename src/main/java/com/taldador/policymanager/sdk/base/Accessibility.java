package com.taldador.policymanager.sdk.base;

import java.util.ArrayList;

/**
 * Roles allowed to view and to edit an object (a pipeline template).
 */
public class Accessibility implements Cloneable {
    private ArrayList mViewRoles;
    private ArrayList mEditRoles;

    /**
     * Both lists start empty, so the getters return empty arrays, never null, for a new object.
     */
    public Accessibility() {
        mViewRoles = new ArrayList();
        mEditRoles = new ArrayList();
    }

    public String[] getViewRoles() {
        return (String[]) mViewRoles.toArray(new String[mViewRoles.size()]);
    }

    public String[] getEditRoles() {
        return (String[]) mEditRoles.toArray(new String[mEditRoles.size()]);
    }

    /**
     * Null and duplicate roles are ignored, so each role appears once, in the order it was first
     * added.
     */
    public void addViewRole(String role) {
        if (role != null && !mViewRoles.contains(role)) {
            mViewRoles.add(role);
        }
    }

    public void addEditRole(String role) {
        if (role != null && !mEditRoles.contains(role)) {
            mEditRoles.add(role);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        Accessibility newAccess = (Accessibility) super.clone();
        // The role lists are copied so that adding a role to the clone leaves the original
        // unchanged.
        newAccess.mViewRoles = (ArrayList) mViewRoles.clone();
        newAccess.mEditRoles = (ArrayList) mEditRoles.clone();
        return newAccess;
    }
}
