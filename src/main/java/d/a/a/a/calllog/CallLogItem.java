/*
 * Wraps one row of a sectioned call-log list: a section header with a title, an ad slot, or an
 * entry holding a CallLogInfo; which constructor is used decides the kind of row.
 */
package d.a.a.a.calllog;

import caller.live.freeapps.callrecorder.bean.CallLogInfo;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CallLogItem extends SectionEntity<CallLogInfo> {
    public CallLogInfo mCallLogInfo;
    public boolean isAd = false;

    public CallLogInfo getCallLogInfo() {
        return mCallLogInfo;
    }

    public String getHeader() {
        return header;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setCallLogInfo(CallLogInfo callLogInfo) {
        this.mCallLogInfo = callLogInfo;
    }

    public CallLogItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Ad rows reuse the header constructor with an empty title, so isHeader follows the first
     * argument and mCallLogInfo stays null.
     */
    public CallLogItem(boolean isHeader, boolean isAd) {
        this(isHeader, "");
        this.isAd = isAd;
    }

    /**
     * The info is kept in mCallLogInfo as well as passed to the superclass, so getCallLogInfo
     * works on entry rows.
     */
    public CallLogItem(CallLogInfo callLogInfo) {
        super(callLogInfo);
        this.mCallLogInfo = callLogInfo;
    }
}
