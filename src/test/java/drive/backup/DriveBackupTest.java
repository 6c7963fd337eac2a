package drive.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.callrecorder.service.AppPreferences;
import app.incall.thread.ThreadPools;
import com.renrafen.lib.billing.BillingDb;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.billing.BillingManagerImpl;
import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.backup.DownloadService;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import calllog.entity.CallLogRecord;
import calllog.repository.CallLogRepository;
import drive.listener.impl.LoggingTaskListener;
import drive.server.DriveLoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-in, single backup and restore against the loopback Drive server at the root URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private DriveLoopbackServer server;
  private android.content.Context app;

  @Before public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    int port = Uri.parse(app.getString(R.string.drive_root_url)).getPort();
    server = DriveLoopbackServer.start(tmp.newFolder("drive"), port);
    BackupManager.instance = null;
  }

  @After public void tearDown() {
    server.stop();
    billing().setFunctionSupport("vip", false);
  }

  /** The store billing reads: its singleton keeps the context it was first built with. */
  private static BillingDb billing() {
    return new BillingDb(((BillingManagerImpl) BillingManager.getInstance()).mApplicationContext);
  }

  /** The user signs in through the sign-in screen the session opens; the result comes back. */
  private GoogleSignInAccount signIn() {
    ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    final GoogleSignInAccount[] result = new GoogleSignInAccount[1];
    BackupManager manager = BackupManager.getInstance(host.get());
    manager.signIn(host.get(), new LoggingTaskListener<GoogleSignInAccount>() {
      @Override public void onSuccess(GoogleSignInAccount account) {
        result[0] = account;
      }
    });
    ShadowActivity.IntentForResult request = shadowOf(host.get()).getNextStartedActivityForResult();
    SignInActivity signInScreen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
    signInScreen.signInButton.performClick();
    ShadowActivity signInShadow = shadowOf(signInScreen);
    manager.onActivityResult(host.get(), request.requestCode, signInShadow.getResultCode(), signInShadow.getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();
    return result[0];
  }

  private void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      shadowOf(ThreadPools.workExecutor.handler.getLooper()).idle();
      Thread.sleep(25);
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  private CallLogRecord recording(String name, byte[] content) throws Exception {
    File wav = new File(tmp.newFolder(), name);
    Files.write(wav.toPath(), content);
    CallLogRecord record = new CallLogRecord(null, "5551234", 1, System.currentTimeMillis(), wav.getPath(), 3000L, 0, 0);
    record.callLogId = CallLogRepository.SingletonHolder.INSTANCE.insertCallLog(new CallLogInfo(record));
    return record;
  }

  @Test public void noAccountBeforeSignIn_thenSignInBuildsTheDriveClient() {
    assertFalse(BackupManager.getInstance(app).isSignedIn());
    assertNull(BackupManager.getInstance(app).getDriveService());
    GoogleSignInAccount account = signIn();
    assertNotNull(account);
    assertTrue(BackupManager.getInstance(app).isSignedIn());
    assertNotNull(BackupManager.getInstance(app).getDriveService());
  }

  @Test public void singleBackup_landsInTheDriveFolder_andMarksTheRowBackedUp() throws Exception {
    signIn();
    byte[] content = "RIFF-test-recording".getBytes("UTF-8");
    CallLogRecord record = recording("a.wav", content);
    String id = String.valueOf(record.callLogId);

    BackupManager.getInstance(app).uploadCallLog(record);
    await(() -> CallLogRepository.SingletonHolder.INSTANCE.getRecordById(id).status == 3);

    File folderMeta = null;
    File fileMeta = null;
    for (File f : server.dir.listFiles((d, n) -> n.endsWith(".json"))) {
      JsonObject meta = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), "UTF-8")).getAsJsonObject();
      if (meta.get("name").getAsString().equals("call_recorder")) {
        folderMeta = f;
      } else {
        fileMeta = f;
        assertEquals("a.wav", meta.get("name").getAsString());
        assertEquals(String.valueOf(record.date), meta.getAsJsonObject("appProperties").get("date").getAsString());
      }
    }
    assertNotNull(folderMeta);
    assertNotNull(fileMeta);
    File stored = new File(fileMeta.getPath().replace(".json", ".bin"));
    assertArrayEquals(content, Files.readAllBytes(stored.toPath()));
  }

  @Test public void restoreStartedUnpaid_downloadsNothing() throws Exception {
    signIn();
    CallLogRecord record = recording("b.wav", new byte[] {1, 2, 3});
    BackupManager.getInstance(app).uploadCallLog(record);
    await(() -> CallLogRepository.SingletonHolder.INSTANCE.getRecordById(String.valueOf(record.callLogId)).status == 3);
    new File(record.recordFilePath).delete();
    CallLogRepository.SingletonHolder.INSTANCE.deleteCallLog(new CallLogInfo(record));

    // Billing answers unpaid: the restore stays behind the VIP gate.
    Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)).create().startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(CallLogRepository.SingletonHolder.INSTANCE.getRecordByDate(record.date));
  }

  @Test public void restore_rebuildsTheRowAndTheFile() throws Exception {
    signIn();
    byte[] content = "restored-bytes".getBytes("UTF-8");
    CallLogRecord record = recording("c.wav", content);
    BackupManager.getInstance(app).uploadCallLog(record);
    await(() -> CallLogRepository.SingletonHolder.INSTANCE.getRecordById(String.valueOf(record.callLogId)).status == 3);
    File local = new File(record.recordFilePath);
    local.delete();
    local.getParentFile().delete();
    CallLogRepository.SingletonHolder.INSTANCE.deleteCallLog(new CallLogInfo(record));

    // Paid, set by test code alone; restore all over Wi-Fi and mobile data.
    billing().setFunctionSupport("vip", true);
    AppPreferences.getEditor().putInt("audio_backup_network_filter_type", 1).commit();
    AppPreferences.setDownloadFilterType(1);
    Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)).create().startCommand(0, 1);
    await(() -> {
      CallLogRecord row = CallLogRepository.SingletonHolder.INSTANCE.getRecordByDate(record.date);
      return row != null && row.status == 3;
    });
    CallLogRecord row = CallLogRepository.SingletonHolder.INSTANCE.getRecordByDate(record.date);
    assertEquals(1, row.syncStatus);
    assertEquals(record.contactNumber, row.contactNumber);
    assertArrayEquals(content, Files.readAllBytes(local.toPath()));
  }
}
