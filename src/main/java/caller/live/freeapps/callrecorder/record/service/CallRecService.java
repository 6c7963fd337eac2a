/*
 * Hosts call recording. onCreate builds a DefaultRecordService as the controller and prepares its
 * recorder. Each start command is forwarded to that controller, and onDestroy lets the controller
 * clean up before the service itself is torn down. Bindings receive a ServiceBinder wrapping this
 * instance. The casts succeed only if DefaultRecordService is both a CallRecordService and a
 * BaseRecordService.
 */
package caller.live.freeapps.callrecorder.record.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.callrecorder.service.Logger;
import caller.live.freeapps.callrecorder.service2.BinderCallback;
import caller.live.freeapps.callrecorder.service2.ServiceBinder;
import caller.live.freeapps.callrecorder.service.call.BaseRecordService;
import caller.live.freeapps.callrecorder.service.call.CallRecordService;
import caller.live.freeapps.callrecorder.service.call.DefaultRecordService;
import caller.live.freeapps.callrecorder.service.call.RecordServiceApi;

public final class CallRecService extends Service implements BinderCallback {

    public final ServiceBinder<CallRecService> binder = new ServiceBinder<>(this);
    public RecordServiceApi controller;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("CallRecProcessing", "CallRecService->onBind", Log.ERROR);
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.log("CallRecProcessing", "CallRecService->onCreate", Log.ERROR);
        super.onCreate();
        // Must run before onStartCommand and onDestroy, because both cast this field and use it.
        controller = new DefaultRecordService(this);
        ((CallRecordService) controller).prepareRecorder();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        Logger.log("CallRecProcessing", "CallRecService->onStartCommand", Log.ERROR);
        super.onStartCommand(intent, flags, startId);
        ((CallRecordService) controller).onStartCommand(intent, flags, startId);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until another explicit start.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.log("CallRecProcessing", "CallRecService->onDestroy", Log.ERROR);
        ((BaseRecordService) controller).onDestroy();
        // Controller cleanup runs first, while the service is still alive.
        super.onDestroy();
    }
}
