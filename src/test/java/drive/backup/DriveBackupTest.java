/*
 * Robolectric tests that drive the app's Google Drive backup screens and services against a local
 * loopback server bound to the port in the drive_root_url resource, so the app's requests reach a
 * folder the tests can read. Each test starts a fresh server in a temporary folder and clears the
 * BackupManager singleton. It then sets paid state through BillingDb, signs in by playing
 * SignInActivity, stores recordings in the repository, and switches the network through the
 * connectivity shadows. await() runs the main looper and the work executor's looper until the
 * app's state or the server's files match. Assertions read the server folder, which holds one
 * .json metadata file and one .bin content file per entry.
 */
package drive.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.callrecorder.service.AppPreferences;
import app.incall.thread.ThreadPools;
import app.util.CallerAppUtils;
import com.renrafen.lib.billing.BillingDb;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.billing.BillingManagerImpl;
import com.renrafen.lib.billing.PaidBillingClient;
import caller.live.freeapps.callrecorder.MainActivity;
import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ui.activity.AutoBackupSettingActivity;
import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;
import caller.live.freeapps.callrecorder.ui.activity.VipActivity;
import caller.live.freeapps.callrecorder.ui.dialog.AutoBackupInitDialog;
import caller.live.freeapps.callrecorder.ui.dialog.BackupSingleDialog;
import caller.live.freeapps.callrecorder.ui.dialog.SignOutDialog;
import caller.live.freeapps.callrecorder.backup.DownloadService;
import caller.live.freeapps.callrecorder.service.PhoneListenerService;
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
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Sign-in, single backup, restore, auto backup with its network and call filters, sign-out and the
 * unpaid gates, against the loopback Drive server at the root URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {
  /**
   * A new folder for each test, removed afterwards; it holds the server's storage and every
   * recording's wav file, so no test sees another's files.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Replaced mid-test by the cut-off restore test, which stops the server and starts a new one on
   * the same port and folder.
   */
  private DriveLoopbackServer server;
  private android.content.Context app;

  @Before public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // The port comes from the same URL the app calls, so the server must bind exactly there rather
    // than on any free port.
    int port = Uri.parse(app.getString(R.string.drive_root_url)).getPort();
    File dir = tmp.newFolder("drive");
    // Another run on this machine (the start command) may hold the port for a while.
    for (int i = 0; server == null; i++) {
      try {
        server = DriveLoopbackServer.start(dir, port);
      } catch (java.net.BindException e) {
        // Attempts run for i = 0 to 120, with a 500 ms sleep after each of the first 120 failures,
        // so binding is retried for about 60 s before the 121st BindException fails the test.
        if (i == 120) {
          throw e;
        }
        Thread.sleep(500);
      }
    }
    // Forces BackupManager.getInstance to build a new manager on this test's context, with no
    // account left from an earlier test.
    BackupManager.instance = null;
  }

  @After public void tearDown() {
    // Frees the port so the next test's setUp can bind it without waiting in the retry loop.
    server.stop();
    // Clears the paid flag that tests set, since the billing store outlives the test; billing()
    // settles first so a late store answer cannot undo this.
    billing().setFunctionSupport("vip", false);
    // Runs what the last click posted (ButterKnife re-enables clicks on the main looper).
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * The store billing reads: its singleton keeps the context it was first built with. The store's
   * first answer (no purchase) is in before a test sets paid.
   */
  private static BillingDb billing() {
    // The billing thread's startup answer (no purchase) must be handled before a test writes paid
    // state, or that answer could overwrite it.
    PaidBillingClient.settle();
    return new BillingDb(((BillingManagerImpl) BillingManager.getInstance()).mApplicationContext);
  }

  /** The user signs in through the sign-in screen the session opens; the result comes back. */
  private GoogleSignInAccount signIn() {
    // A bare Activity hosts the sign-in so the started-for-result request can be read from its
    // shadow.
    ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    // A one-element array lets the anonymous listener hand the account out; it stays null if
    // onSuccess never runs, which the first test checks.
    final GoogleSignInAccount[] result = new GoogleSignInAccount[1];
    BackupManager manager = BackupManager.getInstance(host.get());
    manager.signIn(host.get(), new LoggingTaskListener<GoogleSignInAccount>() {
      @Override public void onSuccess(GoogleSignInAccount account) {
        result[0] = account;
      }
    });
    // The test plays the sign-in screen itself: it takes the intent and request code the manager
    // started it with.
    ShadowActivity.IntentForResult request = shadowOf(host.get()).getNextStartedActivityForResult();
    SignInActivity signInScreen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
    signInScreen.signInButton.performClick();
    ShadowActivity signInShadow = shadowOf(signInScreen);
    // The screen's result goes straight to the manager with the original request code, as it would
    // on return to the host; the host activity's own onActivityResult is not involved here, unlike
    // confirmSignIn.
    manager.onActivityResult(host.get(), request.requestCode, signInShadow.getResultCode(), signInShadow.getResultIntent());
    // Runs the callbacks the result posted to the main looper, including the listener's onSuccess,
    // before result[0] is read.
    shadowOf(Looper.getMainLooper()).idle();
    return result[0];
  }

  /**
   * Polls up to 1200 times with 25 ms sleeps, about 30 s plus idle time. Each round runs the tasks
   * posted to the main looper and the work executor's looper, which the test drives here, while
   * the sleep leaves the upload and download threads time to talk to the server. The final
   * assertion makes a timeout fail as "timed out" instead of at a later, less clear check.
   */
  private void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      shadowOf(ThreadPools.workExecutor.handler.getLooper()).idle();
      Thread.sleep(25);
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  private CallLogRecord recording(String name, byte[] content) throws Exception {
    // Each recording gets its own new folder, so equal names in one test do not collide.
    File wav = new File(tmp.newFolder(), name);
    Files.write(wav.toPath(), content);
    CallLogRecord record = new CallLogRecord(null, "5551234", 1, System.currentTimeMillis(), wav.getPath(), 3000L, 0, 0);
    // The id the repository returns is stored on the record, since status checks look the row up
    // by this id.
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

  /** Unpaid: the detail screen's cloud icon, confirmed, backs the one recording up. */
  @Test public void detailCloudIcon_singleBackup_landsInTheDriveFolder_andMarksTheRowBackedUp() throws Exception {
    signIn();
    byte[] content = "RIFF-test-recording".getBytes("UTF-8");
    CallLogRecord record = recording("a.wav", content);
    String id = String.valueOf(record.callLogId);
    // the main list opens the detail screen with the row's CallLogInfo
    RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class,
        new Intent(app, RecordDetailActivity.class).putExtra("data", new CallLogInfo(record))).setup().get();
    // The cloud icon must show for an unpaid user; the test never sets paid here, and
    // hasAdFreeOrVip is checked false afterwards.
    assertEquals(View.VISIBLE, detail.backupIconView.getVisibility());
    detail.backupIconView.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertTrue(confirm instanceof BackupSingleDialog);
    confirm.findViewById(R.id.positive_tv).performClick();

    // Both the stored row and the detail screen's own CallLogInfo must reach 3, so the screen's
    // copy is checked as well as the database.
    await(() -> CallLogRepository.SingletonHolder.INSTANCE.getRecordById(id).status == 3 && detail.callLogInfo.getFileSyncStatus() == 3);
    assertEquals(View.VISIBLE, detail.backupIv.getVisibility());
    assertFalse(CallerAppUtils.hasAdFreeOrVip());

    File folderMeta = null;
    File fileMeta = null;
    // Every entry on the server is a .json file; the one named call_recorder is the folder, and
    // any other must be a.wav with the record's date kept as a decimal string in
    // appProperties.date.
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
    // The content sits beside its metadata under the same base name with .bin in place of .json.
    File stored = new File(fileMeta.getPath().replace(".json", ".bin"));
    assertArrayEquals(content, Files.readAllBytes(stored.toPath()));
  }

  @Test public void restoreStartedUnpaid_downloadsNothing() throws Exception {
    signIn();
    CallLogRecord record = recording("b.wav", new byte[] {1, 2, 3});
    // Uploaded without billing: a backup needs no payment, only the restore is gated.
    BackupManager.getInstance(app).uploadCallLog(record);
    await(() -> CallLogRepository.SingletonHolder.INSTANCE.getRecordById(String.valueOf(record.callLogId)).status == 3);
    // Deleting the file and the row leaves the Drive copy as the only one, as when the phone loses
    // a recording.
    new File(record.recordFilePath).delete();
    CallLogRepository.SingletonHolder.INSTANCE.deleteCallLog(new CallLogInfo(record));

    // Billing answers unpaid: the restore stays behind the VIP gate.
    Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)).create().startCommand(0, 1);
    // Only the main looper is run once; the missing row by date shows the restore did nothing
    // rather than that it was slow.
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
    // Removes the recording's own folder too, so the restore must recreate it to write the file
    // back at the original path.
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
    // The restored row is found by date because a re-inserted row gets a new id.
    CallLogRecord row = CallLogRepository.SingletonHolder.INSTANCE.getRecordByDate(record.date);
    assertEquals(1, row.syncStatus);
    assertEquals(record.contactNumber, row.contactNumber);
    assertArrayEquals(content, Files.readAllBytes(local.toPath()));
  }

  /**
   * Shared by every test in this class; each row() takes the next value, so recordings never share
   * a date even when made in the same millisecond, and restore lookups by date cannot pick up
   * another test's row.
   */
  private static long clock = System.currentTimeMillis();

  /** A recording the app stored, with its upload status (0 new, 2 failed before, 3 backed up). */
  private CallLogRecord row(String name, String number, int status) throws Exception {
    File wav = new File(tmp.newFolder(), name);
    // The file holds its own name, so every recording's bytes differ.
    Files.write(wav.toPath(), name.getBytes("UTF-8"));
    CallLogRecord record = new CallLogRecord(null, number, 1, ++clock, wav.getPath(), 3000L, status, 0);
    record.callLogId = CallLogRepository.SingletonHolder.INSTANCE.insertCallLog(new CallLogInfo(record));
    return record;
  }

  private int status(CallLogRecord record) {
    // Reads the current status from the repository, not the record object, which the app does not
    // update.
    return CallLogRepository.SingletonHolder.INSTANCE.getRecordById(String.valueOf(record.callLogId)).status;
  }

  /** Names of everything the Drive server holds, folders included. */
  private List<String> driveEntries() throws Exception {
    List<String> names = new ArrayList<>();
    for (File f : server.dir.listFiles((d, n) -> n.endsWith(".json"))) {
      names.add(JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), "UTF-8"))
          .getAsJsonObject().get("name").getAsString());
    }
    return names;
  }

  /** Names of the recordings the Drive server holds. */
  private Set<String> driveNames() throws Exception {
    // A set drops duplicate names, so a test counting copies of one recording uses driveEntries
    // instead.
    Set<String> names = new HashSet<>(driveEntries());
    names.remove("call_recorder");
    return names;
  }

  /** The next started component of that class, skipping the others started before. */
  private static Intent next(java.util.function.Supplier<Intent> started, Class<?> wanted) {
    // Each get() removes the next started intent, so the ones skipped here are gone from the
    // shadow's queue; returns null once the queue is empty. Intents without a component are
    // skipped.
    for (Intent intent = started.get(); intent != null; intent = started.get()) {
      if (intent.getComponent() != null && intent.getComponent().getClassName().equals(wanted.getName())) {
        return intent;
      }
    }
    return null;
  }

  /** The settings screen as the drawer opens it (from 4). */
  private AutoBackupSettingActivity settings() {
    return Robolectric.buildActivity(AutoBackupSettingActivity.class,
        new Intent(app, AutoBackupSettingActivity.class).putExtra("from", 4)).setup().get();
  }

  /** The user confirms the sign-in screen the host opened; its result comes back to the host. */
  private void confirmSignIn(Activity host) {
    ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
    SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
    screen.signInButton.performClick();
    // Unlike signIn(), the result is delivered to the host activity, so the settings screen's own
    // onActivityResult handles it.
    shadowOf(host).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The active network becomes Wi-Fi (true), mobile data (false) or none (null), as the system tells its callbacks. */
  private void network(Boolean wifi) {
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    ShadowConnectivityManager shadow = shadowOf(cm);
    Network before = cm.getActiveNetwork();
    // A null NetworkInfo leaves no active network; mobile data reports an LTE subtype, Wi-Fi
    // subtype 0.
    shadow.setActiveNetworkInfo(wifi == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
        wifi ? 0 : TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    Network now = cm.getActiveNetwork();
    if (now != null) {
      NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
      // The new network is marked validated, so a check on its capabilities finds it usable.
      shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
      shadow.setNetworkCapabilities(now, caps);
    }
    // The callbacks are copied first so one that unregisters while being told does not break the
    // loop. A lost network is reported with the network active before the change; tests pass
    // through null between networks, so callbacks see a loss before the new one is available.
    for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadow.getNetworkCallbacks())) {
      if (now == null) {
        callback.onLost(before);
      } else {
        callback.onAvailable(now);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void signInOnSettings_thenAutoBackupNow_uploadsNewAndPendingRecordings() throws Exception {
    // Paid but not signed in, which is why the no-login layout must show.
    billing().setFunctionSupport("vip", true);
    network(true);
    CallLogRecord fresh = row("new.wav", "5551234", 0);
    CallLogRecord failed = row("failed.wav", "5551234", 2);
    CallLogRecord done = row("done.wav", "5551234", 3);
    AutoBackupSettingActivity screen = settings();
    assertEquals(View.VISIBLE, screen.vipNoLoginLayout.getVisibility());

    screen.findViewById(R.id.tv_auto_backup_setting1).performClick();
    confirmSignIn(screen);
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertTrue(prompt instanceof AutoBackupInitDialog);
    // Confirming the prompt is what turns auto backup on and starts the first run.
    prompt.findViewById(R.id.positive_tv).performClick();

    assertTrue(AppPreferences.isAutoBackupOpen());
    Intent deliver = next(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedService, PhoneListenerService.class);
    // The first backup starts PhoneListenerService with a target intent naming DownloadService,
    // rather than DownloadService itself.
    assertEquals(DownloadService.class.getName(), ((Intent) deliver.getParcelableExtra("extra_target_intent")).getComponent().getClassName());
    await(() -> status(fresh) == 3 && status(failed) == 3);
    assertEquals(new HashSet<>(Arrays.asList("new.wav", "failed.wav")), driveNames());
    // The row already at 3 stays 3 and is not uploaded again, as driveNames shows only the other
    // two.
    assertEquals(3, status(done));
    // the uploads ran together yet share one folder, so a restore of the latest 50 brings back every lost one
    assertEquals(1, Collections.frequency(driveEntries(), "call_recorder"));
    for (CallLogRecord lost : Arrays.asList(fresh, failed)) {
      new File(lost.recordFilePath).delete();
      CallLogRepository.SingletonHolder.INSTANCE.deleteCallLog(new CallLogInfo(lost));
    }
    // Download filter 3 is used here, unlike the other restore tests, which use 1.
    AppPreferences.setDownloadFilterType(3);
    Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)).create().startCommand(0, 1);
    for (CallLogRecord lost : Arrays.asList(fresh, failed)) {
      await(() -> CallLogRepository.SingletonHolder.INSTANCE.getRecordByDate(lost.date) != null && new File(lost.recordFilePath).exists());
    }
  }

  @Test public void drawerSwitch_backsUpOnWifi_holdsOnMobileData_andResumesOnWifi() throws Exception {
    billing().setFunctionSupport("vip", true);
    network(true);
    signIn();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    CallLogRecord onWifi = row("wifi.wav", "5551234", 0);
    // Set false first so setChecked(true) is a real change; setting a CompoundButton to the value
    // it already has does not call its listener.
    main.autoBackupSwitch.setChecked(false);
    main.autoBackupSwitch.setChecked(true);
    await(() -> status(onWifi) == 3);
    network(null);
    network(false);

    CallLogRecord onMobile = row("mobile.wav", "5551234", 0);
    main.autoBackupSwitch.setChecked(false);
    main.autoBackupSwitch.setChecked(true);
    // A single idle of each looper, not await: the row still at 0 shows the backup held on mobile
    // data instead of merely running late.
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(ThreadPools.workExecutor.handler.getLooper()).idle();
    assertEquals(0, status(onMobile));

    network(null);
    // Back on Wi-Fi the held recording uploads without the switch being touched again.
    network(true);
    await(() -> status(onMobile) == 3);
    assertEquals(new HashSet<>(Arrays.asList("wifi.wav", "mobile.wav")), driveNames());
    controller.destroy();
  }

  @Test public void signOutDialog_confirm_signsOut() {
    billing().setFunctionSupport("vip", true);
    GoogleSignInAccount account = signIn();
    AutoBackupSettingActivity screen = settings();
    // The settings screen shows the signed-in account's email.
    assertEquals(account.getEmail(), screen.userAccountTv.getText().toString());

    screen.findViewById(R.id.tv_sign_out).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    SignOutDialog dialog = (SignOutDialog) ShadowDialog.getLatestDialog();
    assertEquals(account.getDisplayName(), dialog.nameTv.getText().toString());
    dialog.findViewById(R.id.positive_tv).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(BackupManager.getInstance(app).isSignedIn());
    assertNull(BackupManager.getInstance(app).getDriveService());
    // After sign-out the account view hides and the paid-but-not-signed-in layout returns.
    assertEquals(View.GONE, screen.signOutView.getVisibility());
    assertEquals(View.VISIBLE, screen.vipNoLoginLayout.getVisibility());
  }

  @Test public void unpaid_settingsCloseWhenSignedOut_andTheSwitchOpensTheVipPage() {
    // Unpaid and not signed in, the settings screen finishes as soon as it is built.
    assertTrue(settings().isFinishing());
    signIn();
    AutoBackupSettingActivity screen = settings();
    assertEquals(View.VISIBLE, screen.loginNoVipLayout.getVisibility());
    // Unpaid but signed in, the switch itself cannot be clicked; its container handles the click.
    assertFalse(screen.switchView.isClickable());

    screen.findViewById(R.id.switch_container).performClick();
    // The VIP page opens with a referrer naming this entry point; other started activities are
    // skipped.
    Intent vip = next(shadowOf(screen)::getNextStartedActivity, VipActivity.class);
    assertEquals("backup_logged_free_trial", vip.getStringExtra("referrer"));
  }

  /** The device's contacts: one saved number. */
  public static class Contacts extends ContentProvider {
    @Override public boolean onCreate() {
      return true;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) || !Arrays.equals(projection, new String[] {"data1"})) {
        return null;
      }
      MatrixCursor cursor = new MatrixCursor(new String[] {"data1"});
      cursor.addRow(new Object[] {"555-1234"});
      return cursor;
    }

    @Override public String getType(Uri uri) {
      return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Test public void contactsFilter_waitsForReadContacts_thenBacksUpOnlyContactsRecordings() throws Exception {
    billing().setFunctionSupport("vip", true);
    network(true);
    signIn();
    // Registered under the contacts authority, so the app's contacts queries reach this provider.
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    CallLogRecord friend = row("friend.wav", "5551234", 0);
    CallLogRecord stranger = row("stranger.wav", "5559999", 0);
    AutoBackupSettingActivity screen = settings();

    // The first choice, made before READ_CONTACTS is granted, leaves the stored filter type at 1.
    screen.filterCallInContactsRb.performClick();
    assertEquals(1, AppPreferences.getBackupCallsFilterType());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    // After the grant, switching away and back stores type 2, since clicking an already checked
    // radio button would not change it.
    screen.filterCallAllRb.performClick();
    screen.filterCallInContactsRb.performClick();
    assertEquals(2, AppPreferences.getBackupCallsFilterType());

    // The backup starts only after leaving the screen, which is why the test waits after the back
    // click.
    screen.findViewById(R.id.back).performClick();
    await(() -> status(friend) == 3);
    // The stranger's number is not in the provider, so its row stays 0 and never reaches Drive;
    // "555-1234" and "5551234" are treated as the same number.
    assertEquals(0, status(stranger));
    assertEquals(new HashSet<>(Arrays.asList("friend.wav")), driveNames());
  }

  @Test public void mainScreenBackup_ofARecordingWhoseFileIsGone_marksTheRowAndTheIconFailed() throws Exception {
    billing().setFunctionSupport("vip", true);
    network(true);
    signIn();
    CallLogRecord gone = row("gone.wav", "5551234", 0);
    new File(gone.recordFilePath).delete();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    // The missing file must turn both the stored row and the main screen's backup state to 2, and
    // nothing is uploaded.
    await(() -> status(gone) == 2 && controller.get().backupState == 2);
    assertTrue(driveNames().isEmpty());
    controller.destroy();
  }

  /** Backed up, then lost from the phone: the file and the row are gone, the copy in Drive stays. */
  private void backUpAndLose(CallLogRecord... records) throws Exception {
    for (CallLogRecord record : records) {
      BackupManager.getInstance(app).uploadCallLog(record);
    }
    // All uploads must finish before any file is deleted, or an upload could find its file gone.
    await(() -> Arrays.stream(records).allMatch(record -> status(record) == 3));
    for (CallLogRecord record : records) {
      new File(record.recordFilePath).delete();
      CallLogRepository.SingletonHolder.INSTANCE.deleteCallLog(new CallLogInfo(record));
    }
  }

  private boolean restored(CallLogRecord... records) {
    return Arrays.stream(records).allMatch(record -> {
      // Looked up by date, since a restored row gets a new id; status 3 is required, not just
      // presence.
      CallLogRecord row = CallLogRepository.SingletonHolder.INSTANCE.getRecordByDate(record.date);
      return row != null && row.status == 3;
    });
  }

  private void restore() {
    // Starts the download service once without waiting; callers await restored().
    Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)).create().startCommand(0, 1);
  }

  @Test public void mainScreenAutoBackup_ofARecording_endsWithTheIconSucceeded() throws Exception {
    billing().setFunctionSupport("vip", true);
    network(true);
    signIn();
    CallLogRecord fresh = row("auto.wav", "5551234", 0);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    await(() -> status(fresh) == 3 && controller.get().backupState == 3);
    controller.destroy();
  }

  @Test public void backupAskedTwiceBeforeItStarts_uploadsTheRecordingOnce() throws Exception {
    signIn();
    CallLogRecord record = row("twice.wav", "5551234", 0);
    BackupManager.getInstance(app).uploadCallLog(record);
    BackupManager.getInstance(app).uploadCallLog(record);
    // Waiting also on the uploader's pool having no active task and an empty queue means a second,
    // queued upload would already have finished before copies are counted.
    java.util.concurrent.ThreadPoolExecutor pool = BackupManager.getInstance(app).downloadController.uploader.dispatcher.getExecutor();
    await(() -> status(record) == 3 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    // Counted in the full list, since driveNames would merge two copies into one name.
    assertEquals(1, Collections.frequency(driveEntries(), "twice.wav"));
  }

  @Test public void restoreAgainWithTheSameFilter_bringsBackALaterBackup() throws Exception {
    signIn();
    billing().setFunctionSupport("vip", true);
    AppPreferences.getEditor().putInt("audio_backup_network_filter_type", 1).commit();
    AppPreferences.setDownloadFilterType(1);
    // Each pass backs up, loses and restores one recording with the same filter, so the second
    // restore must still fetch a backup made after the first restore ran.
    for (String name : Arrays.asList("first.wav", "later.wav")) {
      CallLogRecord record = row(name, "5551234", 0);
      backUpAndLose(record);
      restore();
      await(() -> restored(record));
    }
  }

  /** Drive lists a folder 100 files a page. */
  @Test public void restore_ofMoreThanOnePageOfBackups_bringsEveryOneBack() throws Exception {
    signIn();
    // 101 backups, one more than a listing page, so the restore must read a second page to bring
    // back the last one.
    CallLogRecord[] lost = new CallLogRecord[101];
    for (int i = 0; i < lost.length; i++) {
      lost[i] = row("page" + i + ".wav", "5551234", 0);
    }
    backUpAndLose(lost);
    // Paid is set only after the uploads, which need no payment.
    billing().setFunctionSupport("vip", true);
    AppPreferences.getEditor().putInt("audio_backup_network_filter_type", 1).commit();
    AppPreferences.setDownloadFilterType(1);
    restore();
    await(() -> restored(lost));
  }

  /** Wi-Fi only: a restore cut off by mobile data while it waits on Drive starts again on Wi-Fi. */
  @Test public void restoreCutOffByMobileDataWhileRunning_startsAgainOnWifi() throws Exception {
    billing().setFunctionSupport("vip", true);
    network(true);
    signIn();
    AppPreferences.setDownloadFilterType(1);
    CallLogRecord lost = row("cut.wav", "5551234", 0);
    backUpAndLose(lost);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    // Drive is slow to answer: the restore's first request waits while the phone leaves Wi-Fi.
    int port = server.port();
    // The real server stops so a bare socket can take its port and hold the restore's first
    // request unanswered.
    server.stop();
    try (java.net.ServerSocket slow = new java.net.ServerSocket(port, 50, java.net.InetAddress.getLoopbackAddress())) {
      // accept throws after 30 s if the restore never sends a request.
      slow.setSoTimeout(30000);
      restore();
      // While the request waits, the phone moves to mobile data; closing the socket when the block
      // ends drops the request.
      try (java.net.Socket request = slow.accept()) {
        network(null);
        network(false);
      }
    }
    // The new server reuses the old folder, so the backup is still there, and the same port the
    // app calls.
    server = DriveLoopbackServer.start(server.dir, port);

    network(null);
    // Back on Wi-Fi, the restore must start again without another startCommand.
    network(true);
    await(() -> restored(lost));
    controller.destroy();
  }
}
