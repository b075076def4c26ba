/*
 * Test helpers that drive the real PaymentListenerService directly: sbn builds a
 * StatusBarNotification as the system would hand it over, post delivers one from PAY_APP, and
 * queue, shown and shownCount read back what the service stored in the capture preferences and
 * posted to the shadow NotificationManager. snapshot writes the JSON that supplies the service's
 * categories and rules.
 */
package com.ixterix.calc_ledger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Posts notifications to the real listener service and reads what it queued and showed. */
final class Captures {
    /**
     * This package is in PackageAllowlist.payApps, the set of packages read as payment messages.
     */
    static final String PAY_APP = "com.shcard.smartpay";
    static final String PAYMENT = "12,500원 일시불 03/15 14:05 스타벅스 강남점";

    static PaymentListenerService service() {
        return Robolectric.setupService(PaymentListenerService.class);
    }

    static StatusBarNotification sbn(String pkg, String title, String text, long postTime, boolean summary) {
        Context context = RuntimeEnvironment.getApplication();
        Notification n = new Notification.Builder(context, "sms").setSmallIcon(R.drawable.ic_stat_calc)
                .setContentTitle(title).setContentText(text).setGroup("g").setGroupSummary(summary).build();
        // The tag is null, the id 1, the uid 0 and the initial pid 0, so every notification from
        // post shares id 1 and differs only in its text and postTime.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, postTime);
    }

    static void post(PaymentListenerService service, String title, String text, long postTime) {
        service.onNotificationPosted(sbn(PAY_APP, title, text, postTime, false));
    }

    /**
     * Unlike CaptureStore.loadQueue, an unreadable value throws JSONException here, so a test
     * fails instead of seeing an empty queue.
     */
    static JSONArray queue() throws JSONException {
        return new JSONArray(RuntimeEnvironment.getApplication()
                .getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE).getString("queue", "[]"));
    }

    static void snapshot(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE)
                .edit().putString("snapshot", json).commit();
    }

    static NotificationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    static Notification shown(int id) {
        // Looks up by a null tag and returns null when nothing is shown under that id.
        return shadowOf(manager()).getNotification(null, id);
    }

    static int shownCount() {
        return shadowOf(manager()).size();
    }

    static String extra(Notification n, String key) {
        CharSequence text = n.extras.getCharSequence(key);
        return text == null ? null : text.toString();
    }
}
