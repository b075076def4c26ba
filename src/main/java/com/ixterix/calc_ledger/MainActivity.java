/*
 * Hosts the Flutter UI and bridges it to the native capture pipeline over the
 * "calc_ledger/capture" method channel. Dart pulls and clears the capture queue and pushes a
 * settings snapshot that the notification listener later reads. It also toggles screenshot
 * blocking, takes a one-shot launch action and checks or opens the notification-access settings.
 * configureFlutterEngine installs the static CaptureHooks.callback, through which the receiver and
 * the listener push capturesChanged back to Dart, and onDestroy removes it. Queue access holds
 * CaptureStore.lock, the lock the other writers use.
 */
package com.ixterix.calc_ledger;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CaptureHooks;
import unnamed.CaptureStore;
import unnamed.FlutterEngine;
import unnamed.FlutterHostActivity;
import unnamed.MethodChannel;
import unnamed.NotificationManagerWrapper;

public final class MainActivity extends FlutterHostActivity {
    /**
     * Stays null until configureFlutterEngine runs, which is why the callback and onNewIntent
     * check it before use.
     */
    private MethodChannel channel;
    /**
     * Action extra from the launching intent, handed out once through takeLaunchAction and then
     * cleared.
     */
    private String launchAction;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        Intent intent = getIntent();
        launchAction = intent != null ? intent.getStringExtra("calc_ledger_action") : null;

        channel = new MethodChannel(
                flutterEngine.dartExecutor.binaryMessenger,
                "calc_ledger/capture"
        );
        channel.setMethodCallHandler((call, result) -> {
            try {
                switch (call.method) {
                    case "drainCaptures": {
                        List<Map<String, Object>> out;
                        synchronized (CaptureStore.lock) {
                            JSONArray queue;
                            try {
                                // Reading and clearing happen under one lock hold, so an entry
                                // appended by the listener or the receiver lands either in this
                                // batch or in the next drain, never between the two.
                                queue = new JSONArray(getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE)
                                        .getString("queue", "[]"));
                            } catch (Throwable e) {
                                queue = new JSONArray();
                            }
                            // The cleared queue is committed synchronously before the reply, so a
                            // second drain right after this one gets an empty list.
                            getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE)
                                    .edit().putString("queue", "[]").commit();
                            out = new ArrayList<>(queue.length());
                            for (int i = 0; i < queue.length(); i++) {
                                JSONObject obj = queue.getJSONObject(i);
                                Map<String, Object> map = new LinkedHashMap<>();
                                Iterator<String> keys = obj.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // A JSON null becomes a Java null, so the channel gets a plain
                                    // null instead of the JSONObject.NULL sentinel. LinkedHashMap
                                    // keeps the stored key order.
                                    map.put(key, obj.isNull(key) ? null : obj.get(key));
                                }
                                out.add(map);
                            }
                        }
                        result.success(out);
                        break;
                    }
                    case "syncSnapshot": {
                        Object args = call.arguments;
                        // Any argument that is not a map, including null, leaves the stored
                        // snapshot as it was but still reports success.
                        Map<?, ?> map = args instanceof Map ? (Map<?, ?>) args : null;
                        if (map != null) {
                            // The map is stored as JSON under "snapshot", which
                            // PaymentListenerService parses for categories, rules and notification
                            // settings on each payment. apply() writes in the background.
                            String text = new JSONObject(map).toString();
                            getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE)
                                    .edit().putString("snapshot", text).apply();
                        }
                        result.success(null);
                        break;
                    }
                    case "setSecureScreen": {
                        Object args = call.arguments;
                        // Only an actual Boolean true enables FLAG_SECURE; false, null or any
                        // other value clears it.
                        boolean on = Boolean.TRUE.equals(args);
                        if (on) {
                            getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_SECURE,
                                    WindowManager.LayoutParams.FLAG_SECURE);
                        } else {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        }
                        result.success(null);
                        break;
                    }
                    case "takeLaunchAction":
                        // The reply is sent before clearing, so the first call gets the action and
                        // later calls get null.
                        result.success(launchAction);
                        launchAction = null;
                        break;
                    case "isAccessGranted":
                        // True when this package appears among the listener packages reported by
                        // NotificationManagerWrapper.listenerPackages.
                        result.success(NotificationManagerWrapper.listenerPackages(this).contains(getPackageName()));
                        break;
                    case "isRestricted":
                        result.success(isRestrictedSettings());
                        break;
                    case "openAccessSettings":
                        openListenerSettings();
                        result.success(null);
                        break;
                    case "openAppDetails":
                        // Opens the system app-details page for this package, and
                        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                        startActivity(new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName())
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        result.success(null);
                        break;
                    default:
                        result.notImplemented();
                }
            } catch (JSONException e) {
                throw rethrow(e);
            }
        });

        // Static hook shared with CaptureActionReceiver and PaymentListenerService, which call it
        // after queue writes from their own threads, hence the hop to the UI thread below.
        CaptureHooks.callback = () -> {
            // Tell Flutter on the UI thread that the capture queue changed.
            runOnUiThread(() -> {
                if (channel != null) {
                    // No result handler is passed, so the call is fire-and-forget and any reply
                    // from Dart is ignored.
                    channel.invokeMethod("capturesChanged", null, null);
                }
            });
            // Function0<Unit> must return a value, and Unit.INSTANCE is Kotlin's equivalent of
            // void.
            return Unit.INSTANCE;
        };
    }

    @Override
    public void onDestroy() {
        // Cleared before teardown so later queue writes stop posting to this activity's channel.
        // The queue itself keeps its entries for the next drain.
        CaptureHooks.callback = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() current for the rest of the activity.
        setIntent(intent);
        String action = intent.getStringExtra("calc_ledger_action");
        if (action != null && channel != null) {
            // An action arriving while the activity exists is invoked directly as a Dart method
            // name instead of being held for takeLaunchAction. It is dropped if the channel does
            // not exist yet.
            channel.invokeMethod(action, null, null);
        }
    }

    /// True on Android 13+ when this install looks barred from restricted
    /// settings: the app op is ignored or errored, or, when the op gives no
    /// clear answer, the app was installed from a local or downloaded file.
    private boolean isRestrictedSettings() {
        // Restricted settings only exist from Android 13, so earlier versions report false without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false;
        Integer mode = null;
        try {
            AppOpsManager ops = getSystemService(AppOpsManager.class);
            // If the op lookup throws, mode stays null, which skips both mode checks below.
            mode = ops.unsafeCheckOpNoThrow(
                    "android:access_restricted_settings",
                    getApplicationInfo().uid,
                    getPackageName());
        } catch (Exception e) {
            Log.d("calc_ledger", "restricted op check failed: " + e);
        }
        // MODE_ALLOWED settles it as unrestricted. Any other non-null mode that is not errored or
        // ignored, such as MODE_DEFAULT, falls through to the install-source check.
        if (mode != null && mode == AppOpsManager.MODE_ALLOWED) return false;
        if (mode != null
                && (mode == AppOpsManager.MODE_ERRORED || mode == AppOpsManager.MODE_IGNORED)) {
            return true;
        }
        // Otherwise judge by the install source.
        int source = 0;
        try {
            android.content.pm.InstallSourceInfo info =
                    getPackageManager().getInstallSourceInfo(getPackageName());
            // The Android 13 check above makes this call available. If it throws, source stays 0,
            // which equals neither file constant, so the result is false.
            source = info.getPackageSource();
        } catch (Exception ignored) {}
        Log.d("calc_ledger",
                "restricted mode=" + mode + " source=" + source);
        // Example: MODE_DEFAULT plus an APK installed from a downloaded file gives true, while the
        // same mode with a store install gives false.
        return source == PackageInstaller.PACKAGE_SOURCE_DOWNLOADED_FILE
                || source == PackageInstaller.PACKAGE_SOURCE_LOCAL_FILE;
    }

    /// Jump straight to this app's access-toggle page (Android 11+); older
    /// versions, or a failed launch, fall back to the top-level list.
    private void openListenerSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // The detail page expects the listener component as a flattened name string, here
                // pointing at PaymentListenerService.
                String flat = new ComponentName(this, PaymentListenerService.class).flattenToString();
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS)
                        .putExtra(Settings.EXTRA_NOTIFICATION_LISTENER_COMPONENT_NAME, flat));
                return;
            } catch (Exception ignored) {}
        }
        // Reached on versions before Android 11 and whenever the detail intent fails to launch.
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    // Lets JSON errors propagate unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to T, inferred as RuntimeException where it is called, lets the checked
        // JSONException escape the channel handler lambda unchanged. The return type exists only
        // so callers can write throw.
        throw (T) thrown;
    }
}
