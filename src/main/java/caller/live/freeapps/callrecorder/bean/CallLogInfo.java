/*
 * Holds one call log entry with its recording details, the contact name and photo looked up for
 * its number, and two status values, and passes it between components as a Parcelable. It converts
 * both ways with CallLogRecord: the record-taking constructor copies the fields and resolves
 * contact data, while toCallRecord copies them back without the contact data. Equality and hashing
 * use only the id, so entries with the same id count as one in sets and maps, whatever their other
 * fields hold.
 */
package caller.live.freeapps.callrecorder.bean;

import app.util.CallerAppUtils;

import android.os.Parcel;
import android.os.Parcelable;

import caller.live.freeapps.callrecorder.CallerApplication;

import calllog.entity.CallLogRecord;

import java.util.Objects;

public class CallLogInfo implements Parcelable {
    // Id of the call log entry
    public Long id;
    // Phone number of the call
    public String contactNumber;
    // Type of the call
    public int callType;
    // Time of the call
    public long date;
    // File path of the call recording
    public String recordFilePath;
    // Length of the call recording
    public long recordDuration;
    // Name of the contact with this number
    public String contactName;
    // Address book photo of the contact with this number
    public String contactPhotoUri;
    /**
     * Copied from CallLogRecord.status and written back to it in toCallRecord.
     */
    public int fileSyncStatus;
    /**
     * Copied from CallLogRecord.syncStatus and written back to it in toCallRecord.
     */
    public int sourceFrom;

    public CallLogInfo() {

    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public long getDate() {
        return date;
    }

    public int getFileSyncStatus() {
        return fileSyncStatus;
    }

    public Long getId() {
        return id;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public int getSourceFrom() {
        return sourceFrom;
    }

    /**
     * Builds a new record on each call; contactName and contactPhotoUri are not carried over,
     * because only the fields set here reach the record.
     */
    public CallLogRecord toCallRecord() {
        CallLogRecord callLogRecord = new CallLogRecord();
        callLogRecord.callLogId = getId();
        callLogRecord.contactNumber = getContactNumber();
        callLogRecord.callType = getCallType();
        callLogRecord.date = getDate();
        callLogRecord.recordFilePath = getRecordFilePath();
        callLogRecord.recordDuration = getRecordDuration();
        callLogRecord.status = getFileSyncStatus();
        // Mirrors the constructor from CallLogRecord: fileSyncStatus maps to status and sourceFrom
        // to syncStatus. Changing one side without the other swaps the values on a round trip.
        callLogRecord.syncStatus = getSourceFrom();
        return callLogRecord;
    }


    @Override
    public String toString() {
        return "CallLogInfo{" +
                "id=" + id +
                ", contactNumber='" + contactNumber + '\'' +
                ", callType='" + callType + '\'' +
                ", date=" + date +
                ", recordFilePath=" + recordFilePath +
                ", recordDuration=" + recordDuration +
                ", contactName='" + contactName + '\'' +
                ", contactPhotoUri='" + contactPhotoUri + '\'' +
                ", fileSyncStatus='" + fileSyncStatus + '\'' +
                ", sourceFrom='" + sourceFrom + '\'' +
                '}';
    }

    /**
     * The field order here must match the Parcel constructor exactly; recordDuration is written
     * before recordFilePath, unlike the declaration order, and both sides keep that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, unlike writeLong, can hold a null id, and readValue restores it as null.
        dest.writeValue(this.id);
        dest.writeString(this.contactNumber);
        dest.writeInt(this.callType);
        dest.writeLong(this.date);
        dest.writeLong(this.recordDuration);
        dest.writeString(this.recordFilePath);
        dest.writeString(this.contactName);
        dest.writeString(this.contactPhotoUri);
        dest.writeInt(this.fileSyncStatus);
        dest.writeInt(this.sourceFrom);
    }

    public CallLogInfo(CallLogRecord callLogRecord) {
        // A null record yields an object with a null id, null strings and zero numbers.
        if(callLogRecord == null){
            return;
        }
        this.id = callLogRecord.callLogId;
        this.contactNumber = callLogRecord.contactNumber;
        this.callType = callLogRecord.callType;
        this.date = callLogRecord.date;
        this.recordFilePath = callLogRecord.recordFilePath;
        this.recordDuration = callLogRecord.recordDuration;
        // Both contact lookups use the normalised number rather than contactNumber as stored, and
        // both go through CallerApplication.instance.
        String phoneNumber = CallerAppUtils.normalizePhoneNumber(contactNumber);
        this.contactName = CallerAppUtils.lookupContactName(CallerApplication.instance, phoneNumber);
        this.contactPhotoUri = CallerAppUtils.getContactPhotoUri(CallerApplication.instance, phoneNumber);
        this.fileSyncStatus = callLogRecord.status;
        this.sourceFrom = callLogRecord.syncStatus;
    }

    public int getCallType() {
        return callType;
    }

    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    public void setContactPhotoUri(String contactPhotoUri) {
        this.contactPhotoUri = contactPhotoUri;
    }

    public String getContactPhotoUri() {
        return contactPhotoUri;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getContactName() {
        return contactName;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public int hashCode() {
        // Matches equals: entries with equal ids, or with both ids null, get the same hash, and a
        // null id hashes to 0.
        return Objects.hashCode(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CallLogInfo)) {
            return false;
        }
        // Two entries whose ids are both null are equal.
        return Objects.equals(((CallLogInfo) obj).getId(), this.id);
    }

    public void setFileSyncStatus(int fileSyncStatus) {
        this.fileSyncStatus = fileSyncStatus;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public static final Parcelable.Creator<CallLogInfo> CREATOR = new Parcelable.Creator<CallLogInfo>() {
        @Override
        public CallLogInfo createFromParcel(Parcel source) {
            return new CallLogInfo(source);
        }

        @Override
        public CallLogInfo[] newArray(int size) {
            return new CallLogInfo[size];
        }
    };

    public CallLogInfo(Parcel in) {
        // Reads in the same order writeToParcel wrote; reordering one side without the other
        // shifts every later field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.contactNumber = in.readString();
        this.callType = in.readInt();
        this.date = in.readLong();
        this.recordDuration = in.readLong();
        this.recordFilePath = in.readString();
        this.contactName = in.readString();
        this.contactPhotoUri = in.readString();
        this.fileSyncStatus = in.readInt();
        this.sourceFrom = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
