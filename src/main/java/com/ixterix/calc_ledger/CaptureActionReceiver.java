/*
 * Applies a tap on a capture notification's action buttons to the capture queue, a JSON array
 * stored under "queue" in the "calc_ledger_capture" preferences. A cancel tap flags the entry with
 * the matching id with confirm, and a category tap stores categoryId on it. In either case a
 * standalone entry is appended when no id matches. Both paths hold CaptureStore.lock for the whole
 * read-modify-write, then dismiss the notification and invoke CaptureHooks.callback so a running
 * activity can tell Flutter.
 */
package com.ixterix.calc_ledger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CaptureHooks;
import unnamed.CaptureStore;
import unnamed.NotificationManagerWrapper;

/// Handles the action buttons on a capture notification: a cancel tap or a
/// category choice is recorded in the capture queue, the notification is
/// dismissed and the app is told that the queue changed.
public final class CaptureActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String captureId = intent.getStringExtra("capture_id");
            // Without an id there is nothing to match or dismiss, so the broadcast is dropped
            // silently.
            if (captureId == null) return;

            if (intent.getBooleanExtra("cancel", false)) {
                // Mark the queued capture as confirmed by the user, or queue a
                // standalone marker when the capture is no longer there.
                synchronized (CaptureStore.lock) {
                    JSONArray queue;
                    try {
                        // The queue is read fresh inside the lock, so a capture that the listener
                        // appends under the same lock cannot be overwritten between this read and
                        // the write below.
                        queue = new JSONArray(context.getSharedPreferences(
                                        "calc_ledger_capture", Context.MODE_PRIVATE)
                                .getString("queue", "[]"));
                    } catch (Throwable e) {
                        // An unreadable stored value is treated as an empty queue, so the write
                        // below leaves only the entry this call adds.
                        queue = new JSONArray();
                    }
                    boolean matched = false;
                    // The loop does not stop at the first hit: every entry sharing the id is
                    // flagged.
                    for (int i = 0; i < queue.length(); i++) {
                        JSONObject entry = queue.getJSONObject(i);
                        // getJSONObject and getString throw JSONException for a malformed entry or
                        // one without an id, which is rethrown at the end of onReceive.
                        if (Objects.equals(entry.getString("id"), captureId)) {
                            entry.put("confirm", true);
                            matched = true;
                        }
                    }
                    if (!matched) {
                        queue.put(new JSONObject()
                                .put("id", captureId)
                                .put("cancelConfirm", true));
                    }
                    // commit() writes synchronously, so the queue is on disk before the callback
                    // prompts Flutter to drain it.
                    context.getSharedPreferences(
                                    "calc_ledger_capture", Context.MODE_PRIVATE)
                            .edit()
                            .putString("queue", queue.toString())
                            .commit();
                }
                // Dismisses the notification posted with a null tag and the id's hashCode as its
                // number, so both must match what was used when posting.
                new NotificationManagerWrapper(context).cancel(null, captureId.hashCode());
                Function0<Unit> callback = CaptureHooks.callback;
                if (callback != null) callback.invoke();
                return;
            }

            // -1 is the default for a missing extra, and any negative id is rejected the same way.
            int categoryId = intent.getIntExtra("category_id", -1);
            if (categoryId < 0) return;
            synchronized (CaptureStore.lock) {
                JSONArray queue;
                try {
                    queue = new JSONArray(context.getSharedPreferences(
                                    "calc_ledger_capture", Context.MODE_PRIVATE)
                            .getString("queue", "[]"));
                } catch (Throwable e) {
                    queue = new JSONArray();
                }
                boolean matched = false;
                for (int i = 0; i < queue.length(); i++) {
                    JSONObject entry = queue.getJSONObject(i);
                    if (Objects.equals(entry.getString("id"), captureId)) {
                        // A category chosen here replaces any categoryId already on the entry,
                        // including one the listener filled in automatically.
                        entry.put("categoryId", categoryId);
                        matched = true;
                    }
                }
                if (!matched) {
                    // No queued entry left (e.g. already drained): record the
                    // choice on its own.
                    queue.put(new JSONObject()
                            .put("id", captureId)
                            .put("resolve", true)
                            .put("categoryId", categoryId));
                }
                context.getSharedPreferences(
                                "calc_ledger_capture", Context.MODE_PRIVATE)
                        .edit()
                        .putString("queue", queue.toString())
                        .commit();
            }
            new NotificationManagerWrapper(context).cancel(null, captureId.hashCode());
            Function0<Unit> callback = CaptureHooks.callback;
            if (callback != null) callback.invoke();
        } catch (JSONException e) {
            // rethrow is declared to return RuntimeException only so that this throw statement
            // compiles; it never returns.
            throw rethrow(e);
        }
    }

    // Lets JSON errors propagate unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T, inferred as RuntimeException at the call site, erases to a
        // plain throw, so the checked JSONException leaves with its original type and stack.
        throw (T) thrown;
    }
}
