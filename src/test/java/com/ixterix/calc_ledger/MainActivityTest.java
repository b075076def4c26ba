/*
 * Robolectric tests of MainActivity's method channel calc_ledger/capture: each test launches the
 * activity, sends calls through the engine's binary messenger, and checks the Reply or the effects
 * on preferences, window flags, started activities and calls sent back to the Flutter side. They
 * cover the one-shot launch action, draining the capture queue, syncing the snapshot, the
 * secure-screen flag, notification taps, listener access, and how long the queue-change hook
 * lives.
 */
package com.ixterix.calc_ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CaptureHooks;
import unnamed.FlutterEngine;
import unnamed.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static ActivityController<MainActivity> launch(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The extra is left out when action is null, so the activity starts with no pending launch
        // action.
        if (action != null) intent.putExtra("calc_ledger_action", action);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static FlutterEngine.Reply call(Activity activity, String method, Object arguments) {
        // Sends the method and arguments on calc_ledger/capture and returns the Reply, which holds
        // value, answered and notImplemented.
        return ((MainActivity) activity).getFlutterEngine().dartExecutor.binaryMessenger
                .send("calc_ledger/capture", method, arguments);
    }

    /** The app's start: the host creates the engine, MainActivity answers on its channel. */
    @Test
    public void startsAndAnswersOnTheChannel() {
        MainActivity activity = launch("openInbox").get();
        FlutterEngine.Reply reply = call(activity, "takeLaunchAction", null);
        System.out.println("calc_ledger/capture takeLaunchAction -> " + reply.value);
        assertEquals("openInbox", reply.value);
        // The launch action is handed out once: a second call gets null.
        assertNull(call(activity, "takeLaunchAction", null).value);
        // An unknown method must answer notImplemented rather than fail.
        assertTrue(call(activity, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void drainHandsOverTheQueueAndEmptiesIt() {
        SharedPreferences prefs = app.getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE);
        prefs.edit().putString("queue", "[{\"id\":\"a\",\"amount\":500,\"merchant\":null}]").commit();
        MainActivity activity = launch(null).get();
        List<?> drained = (List<?>) call(activity, "drainCaptures", null).value;
        Map<?, ?> entry = (Map<?, ?>) drained.get(0);
        assertEquals("a", entry.get("id"));
        // The JSON number arrives as the Integer 500, and JSON null must arrive as a present key
        // with a null value, not as a missing key.
        assertEquals(500, entry.get("amount"));
        assertTrue(entry.containsKey("merchant"));
        assertNull(entry.get("merchant"));
        assertEquals("[]", prefs.getString("queue", null));

        // A broken queue must drain as an empty list and still be reset to an empty array.
        prefs.edit().putString("queue", "{broken").commit();
        assertTrue(((List<?>) call(activity, "drainCaptures", null).value).isEmpty());
        assertEquals("[]", prefs.getString("queue", null));
    }

    @Test
    public void syncedSnapshotCategorisesTheNextCapture() throws Exception {
        MainActivity activity = launch(null).get();
        // Rules map a merchant key to c, the category id, and h, the hit count, matching
        // CategoryEntry's pair.
        Map<String, Object> snapshot = Map.of(
                "categories", List.of(Map.of("id", 5, "name", "카페", "emoji", "☕")),
                "rules", Map.of("스타벅스", Map.of("c", 5, "h", 9)));
        FlutterEngine.Reply reply = call(activity, "syncSnapshot", snapshot);
        assertTrue(reply.answered);
        // A non-map argument must still get an answer.
        assertTrue(call(activity, "syncSnapshot", "not a map").answered);

        Captures.post(Captures.service(), "신한카드 승인", Captures.PAYMENT, System.currentTimeMillis());
        // The sample payment text contains the rule's key, so the next capture is expected to get
        // category 5.
        assertEquals(5, Captures.queue().getJSONObject(0).getInt("categoryId"));
    }

    @Test
    public void secureScreenFollowsTheArgument() {
        MainActivity activity = launch(null).get();
        call(activity, "setSecureScreen", true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // Null counts as off and clears FLAG_SECURE.
        call(activity, "setSecureScreen", null);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void notificationTapsReachTheFlutterSide() throws Exception {
        Captures.post(Captures.service(), "신한카드 승인", Captures.PAYMENT, System.currentTimeMillis());
        Notification n = Captures.shown(Captures.queue().getJSONObject(0).getString("id").hashCode());
        // Tapping the notification opens MainActivity with the openInbox launch extra.
        n.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("openInbox", opened.getStringExtra("calc_ledger_action"));

        ActivityController<MainActivity> controller = launch(null);
        // When the extra reaches a running activity through newIntent, it must be sent to Flutter
        // as an openInbox call, the first entry recorded in invoked.
        controller.newIntent(opened);
        FlutterEngine.BinaryMessenger messenger = controller.get().getFlutterEngine().dartExecutor.binaryMessenger;
        assertEquals("calc_ledger/capture", messenger.invoked.get(0).getKey());
        assertEquals("openInbox", messenger.invoked.get(0).getValue().method);
    }

    @Test
    public void accessIsCheckedAndItsSettingsOpened() {
        MainActivity activity = launch(null).get();
        assertEquals(false, call(activity, "isAccessGranted", null).value);
        // The setting lists flattened component names separated by colons; access counts as
        // granted once this app's listener appears anywhere in that list.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.other/.Listener:" + new ComponentName(app, PaymentListenerService.class).flattenToString());
        assertEquals(true, call(activity, "isAccessGranted", null).value);

        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        // MODE_ALLOWED for the restricted-settings op reads as not restricted; IGNORED and ERRORED
        // both read as restricted.
        shadowOf(ops).setMode("android:access_restricted_settings", uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertEquals(false, call(activity, "isRestricted", null).value);
        shadowOf(ops).setMode("android:access_restricted_settings", uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(true, call(activity, "isRestricted", null).value);
        shadowOf(ops).setMode("android:access_restricted_settings", uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertEquals(true, call(activity, "isRestricted", null).value);

        call(activity, "openAccessSettings", null);
        Intent settings = shadowOf(app).getNextStartedActivity();
        // The settings screen must open on this app's listener, named by its flattened
        // ComponentName.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS, settings.getAction());
        assertEquals(new ComponentName(app, PaymentListenerService.class).flattenToString(),
                settings.getStringExtra(Settings.EXTRA_NOTIFICATION_LISTENER_COMPONENT_NAME));
        call(activity, "openAppDetails", null);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // App details open through a package: URI for this app.
        assertEquals("package:com.ixterix.calc_ledger", details.getDataString());
    }

    @Test
    public void capturesChangedReachesFlutterUntilTheActivityIsGone() throws Exception {
        ActivityController<MainActivity> controller = launch(null);
        List<Map.Entry<String, MethodChannel.MethodCall>> invoked =
                controller.get().getFlutterEngine().dartExecutor.binaryMessenger.invoked;
        PaymentListenerService service = Captures.service();
        // Posting from a separate thread shows that the hook's call is not made on the listener
        // thread: nothing arrives until the main looper runs.
        Thread listener = new Thread(() -> Captures.post(service, "신한카드 승인", Captures.PAYMENT, System.currentTimeMillis()));
        listener.start();
        listener.join();
        assertTrue(invoked.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("capturesChanged", invoked.get(0).getValue().method);

        // Destroying the activity must clear the static hook, so later captures no longer try to
        // reach it.
        controller.destroy();
        assertNull(CaptureHooks.callback);
    }
}
