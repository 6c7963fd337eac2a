/*
 * Uploads call recordings to Google Drive, either one record on request through uploadRecord or as
 * a batch that setMode builds from all recordings, contacts' recordings or starred contacts'
 * recordings. Each upload moves through three stages: checks on workExecutor, scheduling on
 * taskExecutor, and the Drive calls on the dispatcher's pool, with the outcome passed to a
 * DriveUploadCallback. The listener registered in the constructor tallies batch results in three
 * shared sets: pendingUploads holds the current batch's ids, and uploadedFiles and failedFiles
 * hold the finished ones. A global success or failure event fires once the finished count equals
 * the batch size, and results for ids outside the batch count as manual uploads.
 */
package app.drive.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import calllog.entity.CallLogRecord;
import calllog.repository.CallLogRepository;
import drive.backup.BackupManager;
import drive.backup.DriveFileFinder;
import app.drive.dispatch.Dispatcher;
import app.drive.dispatch.SyncDispatcher;
import drive.listener.impl.DriveUploadCallback;
import drive.listener.impl.LoggingProgressListener;
import drive.upload.notifier.UploadNotifier;
import app.permission2.PermissionHelper;
import app.callrecorder.service.AppPreferences;

import app.util.CallerAppUtils;

import caller.live.freeapps.callrecorder.CallerApplication;

import com.renrafen.lib.callrecorder.util.StatisticsCollections;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;

import app.incall.thread.ThreadPools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Upload policy for call recordings.
 * Uploads the recording files to Google Drive according to the selected mode.
 *
 */
public final class BackupUploader {

    /**
     * The application context, taken in the constructor, so the uploader does not keep a reference
     * to a shorter-lived activity or service.
     */
    public Context context;

    /**
     * The current auto-upload mode, with the values listed on setMode; reset stores 0, and setMode
     * stores 0 briefly before it applies the new value.
     */
    public int mode = 0;

    /**
     * Ids, as strings, of the records picked for the current batch; a result whose tag is in this
     * set counts toward the batch, and any other result counts as manual.
     */
    public Set<String> pendingUploads = new CopyOnWriteArraySet<>();

    /**
     * Batch ids that reported success; counted against pendingUploads to tell when the batch is
     * done.
     */
    public Set<String> uploadedFiles = new CopyOnWriteArraySet<>();

    /**
     * Batch ids that were canceled or failed; the batch ends in success only if this set is still
     * empty when the counts meet.
     */
    public Set<String> failedFiles = new CopyOnWriteArraySet<>();

    /**
     * Supplies the pool that runs the Drive calls; its cancelAll is called on a mode change and on
     * reset.
     */
    public Dispatcher dispatcher;

    public BackupUploader(Context context) {
        this.context = context.getApplicationContext();
        // A SyncDispatcher, so cancelAll here clears Drive calls still waiting in the queue and
        // leaves running ones to finish.
        dispatcher = new SyncDispatcher();

        // Registered on the shared notifier, so single-file results from both batch and manual
        // uploads reach these callbacks.
        UploadNotifier.InstanceHolder.INSTANCE.registerSingleFileUploadListener(new LoggingProgressListener() {
            @Override
            public void onSuccess(String tag, Object data) {
                super.onSuccess(tag, data);

                // callback for auto upload
                if (pendingUploads.contains(tag)) {
                    uploadedFiles.add(tag);
                    // The batch is done when each pending id has either succeeded or failed. For
                    // example, 5 pending with 3 uploaded and 2 failed gives 5 == 3 + 2. The sets
                    // hold each id once, so a repeated callback for the same tag does not add to
                    // the count.
                    int pendingCount = pendingUploads.size();
                    int uploadedCount = uploadedFiles.size();
                    if (pendingCount == (uploadedCount + failedFiles.size())) {
                        // One failure anywhere in the batch makes the final event a global
                        // failure, even when this last file succeeded.
                        if (failedFiles.size() == 0) {
                            UploadNotifier.InstanceHolder.INSTANCE.dispatchGlobalSuccess();
                        } else {
                            UploadNotifier.InstanceHolder.INSTANCE.dispatchGlobalFailure();
                        }
                    }

                    StatisticsCollections.statisticsBackupAutoUploadSuccess(BackupUploader.this.context);
                } else {
                    StatisticsCollections.statisticsBackupManualUploadSuccess(BackupUploader.this.context);
                    // add up the upload number of manuel mode
                    if (!CallerAppUtils.hasAdFreeOrVip()) {
                        long uploadCount = AppPreferences.getPrefs().getLong("get_before_vip_manuel_upload_count", 0L);
                        SharedPreferences.Editor editor = AppPreferences.getEditor();
                        editor.putLong("get_before_vip_manuel_upload_count",
                                uploadCount + 1L);
                        editor.apply();
                    }
                }
            }

            @Override
            public void onCanceled(String tag) {
                // A canceled batch upload is counted as failed, so the batch can still reach its
                // total.
                if (pendingUploads.contains(tag)) {
                    failedFiles.add(tag);
                    int pendingCount = pendingUploads.size();
                    int uploadedCount = uploadedFiles.size();
                    if (pendingCount == (uploadedCount + failedFiles.size())) {
                        // Reached only right after a failure was added, so a batch that finishes
                        // here always ends as a failure.
                        UploadNotifier.InstanceHolder.INSTANCE.dispatchGlobalFailure();
                    }

                    //upload failed
                    StatisticsCollections.statisticsBackupFail(context,true);
                } else {
                    //manual upload failed
                    StatisticsCollections.statisticsBackupFail(context,false);
                }
            }

            @Override
            public void onFailure(String tag, Exception exp) {
                // Same tally as onCanceled; unlike onCanceled, the parent listener is called
                // first.
                super.onFailure(tag, exp);

                if (pendingUploads.contains(tag)) {
                    failedFiles.add(tag);
                    int pendingCount = pendingUploads.size();
                    int uploadedCount = uploadedFiles.size();
                    if (pendingCount == (uploadedCount + failedFiles.size())) {
                        UploadNotifier.InstanceHolder.INSTANCE.dispatchGlobalFailure();
                    }

                    //upload failed
                    StatisticsCollections.statisticsBackupFail(context,true);
                } else {
                    //manual upload failed
                    StatisticsCollections.statisticsBackupFail(context,false);
                }
            }
        });
    }

    /**
     * Upload one recording file.
     *
     * @param record call log entry.
     */
    public void uploadRecord(final CallLogRecord record) {
        if (record == null) {
            return;
        }

        // The record id as a string is the tag shared by BackupManager, the notifier and the batch
        // sets.
        final String tag = String.valueOf(record.callLogId);
        BackupManager backupManager = BackupManager.getInstance(context);
        // First of two isUploading checks; this one runs on the caller's thread before any work is
        // queued.
        if (backupManager.isUploading(tag)) { // return if the callLogEntry has being added to upload queue befor
            return;
        }

        // check if the entity has being uploaded
        Runnable checkFileRunnable = () -> {
            // Reloads the record by id, so the checks below see the stored state and not the
            // object that was passed in.
            CallLogRecord callLogRecord = CallLogRepository.SingletonHolder.INSTANCE.getRecordById(tag);
            if (callLogRecord == null) {
                return;
            }
            if (callLogRecord.syncStatus == 1) { // return if the file of  callLogEntity has being uploaded.
                return;
            }

            // 3: the recording has been deleted
            if (callLogRecord.status == 3) {
                return;
            }

            // Marked before anything is scheduled, so a later call for the same id returns at the
            // isUploading check. A call made before this mark passed that check too: it returns
            // here, as these runnables run one at a time on workExecutor.
            if (BackupManager.getInstance(CallerApplication.instance).isUploading(tag)) {
                return;
            }
            BackupManager.getInstance(CallerApplication.instance).addUploading(tag);
            callLogRecord.status = 1;
            CallLogRepository.SingletonHolder.INSTANCE.updateCallLog(callLogRecord);

            // create the callback and upload the file to the drive service
            Runnable runnable = () -> {
                // Wraps the reloaded record; its hooks receive the success, failure, completion
                // and cancellation of the Drive task.
                final DriveUploadCallback<com.google.api.services.drive.model.File> driveFileUploadCallback = new DriveUploadCallback<>(callLogRecord);
                if (driveFileUploadCallback.record != null) {
                    UploadNotifier.InstanceHolder.INSTANCE.onUploading(String.valueOf(driveFileUploadCallback.record.callLogId));
                }

                // Tasks.call runs the block on the dispatcher's pool and returns a Task; the
                // listeners below get either the created file or the exception the block threw.
                Tasks.call(dispatcher.getExecutor(), () -> {
                            Drive driveService = BackupManager.getInstance(context).getDriveService();
                            // The path and metadata come from the record passed to uploadRecord,
                            // not from the reloaded copy.
                            if (driveService == null || record == null) {
                                throw new IllegalArgumentException("The params of driveService or callLogEntity is not valid!");
                            }

                            String filePath = record.recordFilePath;
                            if (TextUtils.isEmpty(filePath)) {
                                throw new IllegalArgumentException("The file path must be not null!");
                            }

                            // Any exception thrown in this block fails the Task and goes to the
                            // failure listener below.
                            File localFile = new File(filePath);
                            if (!localFile.exists()) {
                                throw new IllegalArgumentException(String.format("The file of %s is not exists!", filePath));
                            }

                            // The Drive file name is the last segment of the local path; for
                            // example, /sdcard/rec/a.amr gives a.amr.
                            String fileName = TextUtils.isEmpty(filePath) ? "" : new File(filePath).getName();
                            // One upload at a time finds or creates the folder, so that uploads running together
                            // share one "call_recorder" folder rather than each creating its own.
                            com.google.api.services.drive.model.File folder;
                            synchronized (BackupUploader.class) {
                                // If the lookup finds nothing, or finds a folder with no id, a
                                // folder named call_recorder is created and only its id is
                                // requested back.
                                folder = DriveFileFinder.findFolder(driveService);
                                if (folder == null
                                        || TextUtils.isEmpty(folder.getId())) {

                                    com.google.api.services.drive.model.File folderMetadata = new com.google.api.services.drive.model.File()
                                            .setName("call_recorder")
                                            .setMimeType("application/vnd.google-apps.folder");

                                    folder = driveService.files().create(folderMetadata)
                                            .setFields("id")
                                            .execute();

                                    if (folder == null || TextUtils.isEmpty(folder.getId())) {
                                        throw new IOException("Null result when requesting folder creation.");
                                    }
                                }
                            }

                            String folderId = folder.getId();
                            // The call details travel with the uploaded file as app properties;
                            // String.valueOf turns the numeric fields into text.
                            HashMap<String, String> appProperties = new HashMap<>();
                            appProperties.put("contactNumber", record.contactNumber);
                            appProperties.put("callType", String.valueOf(record.callType));
                            appProperties.put("date", String.valueOf(record.date));
                            appProperties.put("recordFilePath", record.recordFilePath);
                            appProperties.put("recordDuration", String.valueOf(record.recordDuration));

                            if (TextUtils.isEmpty(folderId)) {
                                throw new IllegalArgumentException("The params of driveService or localFile must be null!");
                            }

                            // Existence is checked again because the folder lookup or creation ran
                            // since the first check.
                            if (!localFile.exists()) {
                                throw new IllegalArgumentException(String.format("The file of %s is not exists!", localFile));
                            }

                            // Sent with a generic audio MIME type whatever the file's format.
                            FileContent mediaContent = new FileContent("audio/*", localFile);
                            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File()
                                    .setParents(Collections.singletonList(folderId))
                                    .setAppProperties(appProperties)
                                    .setName(fileName);
                            // Creating with media content uploads the file's bytes together with
                            // the metadata, placing the file in the folder found above.
                            com.google.api.services.drive.model.File file = driveService.files()
                                    .create(fileMetadata, mediaContent)
                                    .execute();

                            if (file == null || TextUtils.isEmpty(file.getId())) {
                                throw new IOException("Null result when requesting file creation.");
                            }

                            return file;
                        }
                ).addOnSuccessListener(new DriveFileSuccessListener(driveFileUploadCallback))
                        .addOnFailureListener(exception -> {
                            // A failure is reported only when the callback holds a record.
                            if (driveFileUploadCallback.record != null) {
                                Runnable reportFailure = () -> driveFileUploadCallback.notifyFailure(exception);
                                // Task listeners added without an executor run on the main thread,
                                // so the failure report is handed to workExecutor.
                                ThreadPools.workExecutor.execute(reportFailure);
                            }
                        })
                        .addOnCompleteListener(driveFileUploadCallback::onComplete)
                        .addOnCanceledListener(driveFileUploadCallback::onCanceled);
            };

            // Scheduling moves to taskExecutor, so this check runnable ends and the next queued
            // check can run on workExecutor.
            ThreadPools.taskExecutor.execute(runnable);
        };
        ThreadPools.workExecutor.execute(checkFileRunnable);
    }

    /**
     * Init the upload policy.
     *
     * @param mode 0: manual, 1: all recordings, 2: recordings of contacts, 3: recordings of starred contacts
     */
    public void setMode(int mode) {
        // A mode change drops the batch ids and the queued Drive calls first. Calling again with
        // the same mode skips the cancel but still restarts the batch below.
        if (this.mode != mode) {
            pendingUploads.clear();
            this.mode = 0;
            dispatcher.cancelAll();
        }

        this.mode = mode;
        // All three tallies start from zero, so results from an earlier batch cannot complete the
        // new one.
        pendingUploads.clear();
        uploadedFiles.clear();
        failedFiles.clear();

        // manual mode: nothing is uploaded automatically
        if (mode == 0) {
            return;
        }

        // Filled on workExecutor and read in startUploads on taskExecutor. Handing the work over
        // through execute() makes the additions visible there.
        List<CallLogRecord> toUploads = new ArrayList<>();

        // The store and contacts reads run on workExecutor, so setMode returns before the batch is
        // built.
        Runnable initRunnable = () -> {
            // step 1: prepare the callLogEntity
            List<CallLogRecord> entities = CallLogRepository.SingletonHolder.INSTANCE.getRecordedEntities();
            // When the store returns null, startUploads is never queued, so no global event is
            // sent for this batch.
            if (entities != null) {
                // prepare the list to upload
                if (mode == 1) {
                    //upload all the recording files
                    for (CallLogRecord entity : entities) {
                        // Records that are null, already synced (syncStatus 1) or deleted (status
                        // 3) are skipped; each kept record is queued and also added to
                        // pendingUploads.
                        if (entity == null) continue;
                        if (entity.syncStatus == 1) continue;
                        if (entity.status == 3) continue;
                        toUploads.add(entity);
                        pendingUploads.add(String.valueOf(entity.callLogId));
                    }
                } else if (mode == 2) {
                    // upload the recorded file of all of your contacts
                    Context appContext = this.context;
                    List<String> contactNumbers = new ArrayList<>();
                    // Without READ_CONTACTS, contactNumbers stays empty and no record matches, so
                    // the batch is empty and ends at once with a global success.
                    if (appContext != null && PermissionHelper.HelperHolder.INSTANCE.hasPermission(appContext, "android.permission.READ_CONTACTS")) {
                        Cursor cursor = appContext.getContentResolver()
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"data1"}, null,
                                        null, null);
                        if (cursor != null) {
                            try {
                                while (cursor.moveToNext()) {
                                    // Column data1 of a phone row holds the number; it is
                                    // normalized before it is stored, while entity.contactNumber
                                    // is compared below as it was saved.
                                    String number = CallerAppUtils.normalizePhoneNumber(cursor.getString(cursor.getColumnIndex("data1")));
                                    if (TextUtils.isEmpty(number)) {
                                        continue;
                                    }
                                    contactNumbers.add(number);
                                }
                            } catch (Exception e) {
                                // A read error keeps the numbers gathered so far, and the finally
                                // block closes the cursor either way.
                                e.printStackTrace();
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                    for (CallLogRecord entity : entities) {
                        if (entity == null) {
                            continue;
                        }

                        if (entity.syncStatus == 1) continue;
                        if (entity.status == 3) continue;
                        if (TextUtils.isEmpty(entity.contactNumber)) continue;
                        // only numbers saved in the contacts
                        if (contactNumbers.contains(entity.contactNumber)) {
                            toUploads.add(entity);
                            pendingUploads.add(String.valueOf(entity.callLogId));
                        }
                    }
                } else if (mode == 3) {
                    // upload the recorded file of all your starred contacts
                    Context appContext = this.context;
                    List<String> starredContactNumbers = new ArrayList<>();
                    if (appContext != null && PermissionHelper.HelperHolder.INSTANCE.hasPermission(appContext, "android.permission.READ_CONTACTS")) {
                        List<String> starredContactIds = new ArrayList<>();
                        if (PermissionHelper.HelperHolder.INSTANCE.hasPermission(appContext, "android.permission.READ_CONTACTS")) {
                            Cursor cursor = appContext.getContentResolver()
                                    .query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id"},
                                            String.format("%s = ?", "starred"), new String[]{"1"}, null);
                            if (cursor != null) {
                                try {
                                    while (cursor.moveToNext()) {
                                        String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                                        if (TextUtils.isEmpty(contactId)) {
                                            continue;
                                        }
                                        starredContactIds.add(contactId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    cursor.close();
                                }
                            }
                        }
                        // The ids are joined into the IN list; for example, ids 4, 9 and 15 give
                        // contact_id in (4,9,15).
                        String contactIds = TextUtils.join(",", starredContactIds);
                        Cursor cursor = appContext.getContentResolver()
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"data1"},
                                        String.format("%s in (%s)", "contact_id", contactIds), null, null);
                        if (cursor != null) {
                            try {
                                while (cursor.moveToNext()) {
                                    // Normalized as in mode 2; entity.contactNumber is compared
                                    // below as it was saved.
                                    String number = CallerAppUtils.normalizePhoneNumber(cursor.getString(cursor.getColumnIndex("data1")));
                                    if (TextUtils.isEmpty(number)) {
                                        continue;
                                    }
                                    starredContactNumbers.add(number);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                    for (CallLogRecord entity : entities) {
                        if (entity == null) {
                            continue;
                        }

                        if (entity.syncStatus == 1) continue;
                        if (entity.status == 3) continue;
                        if (TextUtils.isEmpty(entity.contactNumber)) continue;
                        // only numbers of starred contacts
                        if (starredContactNumbers.contains(entity.contactNumber)) {
                            // Only records whose number belongs to a starred contact join the
                            // batch.
                            toUploads.add(entity);
                            pendingUploads.add(String.valueOf(entity.callLogId));
                        }
                    }
                }

                // Handed to taskExecutor, where uploadRecord runs for each record, and each of
                // those calls queues its own check on workExecutor.
                Runnable startUploads = () -> {
                    // An empty batch reports success right away, since no per-file callback will
                    // arrive to complete the tally.
                    if (toUploads.size() == 0) {
                        // nothing to upload
                        UploadNotifier.InstanceHolder.INSTANCE.dispatchGlobalSuccess();
                    } else {
                        // step 2: notify that uploading started, then upload each entry
                        UploadNotifier.InstanceHolder.INSTANCE.dispatchGlobalUploading();

                        for (CallLogRecord entity : toUploads) {
                            // These ids are already in pendingUploads, so their results are
                            // counted as batch results and not as manual ones.
                            BackupUploader.this.uploadRecord(entity);
                        }
                    }
                };
                ThreadPools.taskExecutor.execute(startUploads);
            }
        };

        ThreadPools.workExecutor.execute(initRunnable);
    }

    /**
     * Stops auto upload: clears the batch ids, returns to manual mode and drops queued Drive
     * calls; uploadedFiles and failedFiles keep their contents until the next setMode.
     */
    public void reset() {
        pendingUploads.clear();
        this.mode = 0;
        dispatcher.cancelAll();
    }
}
