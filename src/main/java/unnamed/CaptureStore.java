/*
 * Guards the capture queue with one process-wide lock, reads JSON arrays from the capture
 * preferences, and drops a payment that arrives a second time. isDuplicate takes the lock, reads
 * the recent list, and either finds a match or appends this capture and writes the trimmed list
 * back, so two threads can't both record the same payment.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The capture queue's lock and its reads, and the check that keeps one payment once when it
 * arrives twice (as an SMS and as an app push, or as a re-posted notification).
 */
public final class CaptureStore {
    /** The one lock of the capture queue. */
    public static final Object lock = new Object();

    private static final long DUPLICATE_WINDOW_MS = 2 * 60 * 1000L;

    private CaptureStore() {
    }

    /** The JSON array stored under key; an unreadable value reads as empty. */
    public static JSONArray loadQueue(Context context, String key) {
        try {
            return new JSONArray(context.getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE)
                    .getString(key, "[]"));
        } catch (Throwable e) {
            // Both a value that isn't a JSON array and one stored as another type end here, so a
            // corrupt entry reads as an empty queue instead of failing the caller.
            return new JSONArray();
        }
    }

    /**
     * True when a capture of the same kind, amount and merchant key was seen within two minutes of
     * capturedAt; otherwise this one is recorded and false is returned.
     */
    public static boolean isDuplicate(
            Context context, long amount, String merchantKey, long capturedAt, boolean cancel) {
        try {
            synchronized (lock) {
                JSONArray seen = loadQueue(context, "recent");
                JSONArray kept = new JSONArray();
                for (int i = 0; i < seen.length(); i++) {
                    JSONObject o = seen.getJSONObject(i);
                    long at = o.getLong("at");
                    // Example: a stored capture at 1,000,000 ms and a new one at 1,090,000 ms
                    // differ by 90,000, which is within 120,000, so an equal kind, amount and key
                    // make it a duplicate; the stored list is then left as it was, without the new
                    // capture.
                    if (Math.abs(capturedAt - at) <= DUPLICATE_WINDOW_MS
                            && o.getBoolean("cancel") == cancel
                            && o.getLong("amount") == amount
                            && Objects.equals(o.isNull("merchantKey") ? null : o.getString("merchantKey"), merchantKey)) {
                        return true;
                    }
                    // Entries more than two minutes older than capturedAt are dropped here, so the
                    // stored list holds only recent captures; entries with later times are kept.
                    if (capturedAt - at <= DUPLICATE_WINDOW_MS) kept.put(o);
                }
                kept.put(new JSONObject()
                        .put("cancel", cancel)
                        .put("amount", amount)
                        .put("merchantKey", merchantKey == null ? JSONObject.NULL : merchantKey)
                        .put("at", capturedAt));
                SharedPreferences prefs = context.getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE);
                // commit writes before returning, so the next caller inside the lock reads this
                // entry.
                prefs.edit().putString("recent", kept.toString()).commit();
                return false;
            }
        } catch (JSONException e) {
            // A stored entry that lacks at, amount or cancel ends here rather than being skipped.
            throw new IllegalStateException(e);
        }
    }

    public static void checkArgument(boolean condition, String template, Object... args) {
        if (!condition) throw new IllegalArgumentException(String.format(template, args));
    }
}
