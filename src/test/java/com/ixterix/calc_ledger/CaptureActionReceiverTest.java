/*
 * Robolectric tests for the buttons on capture notifications: each test posts a message through
 * the real listener service, finds the notification whose id is the queued capture id's hashCode,
 * and fires an action's PendingIntent. A tap must change the matching queue entry, remove the
 * notification and call the CaptureHooks hook once; when the entry is no longer in the queue, the
 * tap must append a follow-up record instead.
 */
package com.ixterix.calc_ledger;

import static com.ixterix.calc_ledger.Captures.PAYMENT;
import static com.ixterix.calc_ledger.Captures.post;
import static com.ixterix.calc_ledger.Captures.queue;
import static com.ixterix.calc_ledger.Captures.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;
import unnamed.CaptureHooks;

@RunWith(RobolectricTestRunner.class)
public class CaptureActionReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PaymentListenerService service = Captures.service();
    private final long now = System.currentTimeMillis();
    /**
     * An array so the hook lambda can count calls; it counts across all taps in one test.
     */
    private final int[] fired = {0};

    @After
    public void clearHook() {
        // The hook is static, so leaving it set would let one test's counter catch calls from the
        // next test.
        CaptureHooks.callback = null;
    }

    private void tap(Notification.Action action) throws Exception {
        CaptureHooks.callback = () -> { fired[0]++; return Unit.INSTANCE; };
        // The hook is set before sending so the receiver's change notice lands in fired; the
        // broadcast runs only once the main looper is idled.
        action.actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setQueue(String json) {
        app.getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE).edit().putString("queue", json).commit();
    }

    @Test
    public void categoryButtonRecordsTheChoice() throws Exception {
        // The snapshot has one category, id 4, so the first action is expected to pick that
        // category.
        Captures.snapshot("{\"categories\":[{\"id\":4,\"name\":\"카페\",\"emoji\":\"☕\"}],\"rules\":{}}");
        post(service, "신한카드 승인", PAYMENT, now);
        String id = queue().getJSONObject(0).getString("id");
        Notification n = shown(id.hashCode());

        tap(n.actions[0]);
        assertEquals(4, queue().getJSONObject(0).getInt("categoryId"));
        assertNull(shown(id.hashCode()));
        assertEquals(1, fired[0]);

        // Emptying the queue, as drainCaptures does, means the tap finds no entry and must add a
        // resolve record that carries the id and the category.
        setQueue("[]");
        tap(n.actions[0]);
        JSONObject resolve = queue().getJSONObject(0);
        assertEquals(id, resolve.getString("id"));
        assertTrue(resolve.getBoolean("resolve"));
        assertEquals(4, resolve.getInt("categoryId"));

        // With an unreadable queue, the tap is expected to leave exactly one entry, the record for
        // this id.
        setQueue("not json");
        tap(n.actions[0]);
        assertEquals(1, queue().length());
        assertEquals(id, queue().getJSONObject(0).getString("id"));
    }

    @Test
    public void removeButtonConfirmsTheCancel() throws Exception {
        // A cancellation message; the first action on its notification confirms the cancel,
        // setting confirm on the queued entry.
        post(service, "신한카드", "승인취소 8,000원 김밥천국", now);
        String id = queue().getJSONObject(0).getString("id");
        Notification n = shown(id.hashCode());

        tap(n.actions[0]);
        assertTrue(queue().getJSONObject(0).getBoolean("confirm"));
        assertNull(shown(id.hashCode()));
        assertEquals(1, fired[0]);

        // Once the queue is emptied, the same tap adds a cancelConfirm record instead.
        setQueue("[]");
        tap(n.actions[0]);
        JSONObject confirm = queue().getJSONObject(0);
        assertEquals(id, confirm.getString("id"));
        assertTrue(confirm.getBoolean("cancelConfirm"));
    }

    @Test
    public void incompleteBroadcastsChangeNothing() throws Exception {
        post(service, "신한카드 승인", PAYMENT, now);
        String id = queue().getJSONObject(0).getString("id");
        String before = queue().toString();

        // Each broadcast carries only one of category_id and capture_id; both are needed, so the
        // queue text and the notification stay as they were.
        app.sendBroadcast(new Intent(app, CaptureActionReceiver.class).putExtra("category_id", 1));
        app.sendBroadcast(new Intent(app, CaptureActionReceiver.class).putExtra("capture_id", id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, queue().toString());
        assertNotNull(shown(id.hashCode()));
    }
}
