/*
 * Describes one saved version of a policy set. The version number is fixed when the object is
 * built. Date, tag and comment stay null until they are set.
 */
package com.taldador.policymanager.sdk.base;

import java.util.Date;

/**
 * One saved version of a policy set: version number, date, tag and comment.
 */
public class VersionInfo {
    private Float mVersion;
    private Date mDate;
    private String mTag;
    private String mComment;

    /**
     * The version has no setter, so a VersionInfo keeps the number it was created with.
     */
    public VersionInfo(Float version) {
        mVersion = version;
    }

    public Float getVersion() {
        return mVersion;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }
}
