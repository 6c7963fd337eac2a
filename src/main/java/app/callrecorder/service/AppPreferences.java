/*
 * Static getters and setters over the private "call_recorder" SharedPreferences file, reached
 * through CallerApplication.instance. Each accessor pairs a fixed key with its default value. Most
 * setters write with commit(), which is synchronous. incrementAudioPlayCount and setFirstOpenTime
 * use apply(), which writes asynchronously.
 */
package app.callrecorder.service;

import android.content.Context;
import android.content.SharedPreferences;

import caller.live.freeapps.callrecorder.CallerApplication;

public class AppPreferences {

    public static void setAutoBackupOpen(boolean open) {
        getEditor().putBoolean("is_auto_backup_open", open).commit();
    }

    public static boolean isAutoBackupOpen() {
        // Defaults to true when never stored.
        return getPrefs().getBoolean("is_auto_backup_open", true);
    }

    public static void setDownloadFilterType(int type) {
        getEditor().putInt("download_filter_type", type).commit();
    }

    public static int getDownloadFilterType() {
        return getPrefs().getInt("download_filter_type",
                1);
    }

    /**
     * RecordStateChecker reads this value: 0 accepts any call, 1 only calls that are not outgoing,
     * 2 only outgoing calls.
     */
    public static void setContactCallType(int type) {
        getEditor().putInt("AUDIO_RECORD_CONTACT_CALL_TYPE", type).commit();
    }

    public static int getBackupNetworkFilterType() {
        return getPrefs().getInt("audio_backup_network_filter_type",
                0);
    }

    public static int getContactCallType() {
        return getPrefs().getInt("AUDIO_RECORD_CONTACT_CALL_TYPE",
                0);
    }

    /**
     * RecordStateChecker reads this value: 0 accepts any number, 1 only numbers with a contact id,
     * 2 only numbers without one.
     */
    public static void setContactFilterType(int type) {
        getEditor().putInt("AUDIO_RECORD_CONTACT_FILTER_TYPE", type).commit();
    }

    public static int getContactFilterType() {
        return getPrefs().getInt("AUDIO_RECORD_CONTACT_FILTER_TYPE",
                0);
    }

    public static void setBackupCallsFilterType(int type) {
        getEditor().putInt("audio_backup_calls_filter_type", type).commit();
    }

    public static int getBackupCallsFilterType() {
        return getPrefs().getInt("audio_backup_calls_filter_type",
                1);
    }

    public static boolean isShowSpeakerSurvey() {
        return getPrefs().getBoolean("is_show_speaker_survey", false);
    }

    /**
     * Reads the stored count, defaulting to 0, and writes back count + 1.
     */
    public static void incrementAudioPlayCount() {
        long curCount = getPrefs().getLong("audio_play_count", 0);
        getEditor().putLong("audio_play_count", curCount + 1).apply();
    }

    public static long getCloseAdCount() {
        return getPrefs().getLong("close_ad_count", 0);
    }

    public static void setFirstOpenTime(long time) {
        getEditor().putLong("FIRST_OPEN_TIME", time).apply();
    }

    public static long getFirstOpenTime() {
        // Returns -1 when no first-open time has been stored.
        return getPrefs().getLong("FIRST_OPEN_TIME", -1L);
    }

    public static long getProblemCallLogId() {
        return getPrefs().getLong("problem_call_log_id", -1);
    }

    /**
     * Needs CallerApplication.instance to be set. A fresh lookup is done on every call rather than
     * cached.
     */
    public static SharedPreferences getPrefs() {
        return CallerApplication.instance
                .getSharedPreferences("call_recorder", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static boolean isAutoAudioRecordOpen() {
        return getPrefs().getBoolean("IS_AUTO_AUDIO_RECORD_OPEN", true);
    }
}
