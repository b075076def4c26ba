/*
 * Watches posted notifications and turns payment and cancellation messages from allowed apps into
 * entries of the capture queue shared with MainActivity and CaptureActionReceiver. handle filters
 * by source package, joins title and body, classifies the text with PaymentSmsParser patterns and
 * drops anything CaptureStore.isDuplicate reports. A payment may get a category from the settings
 * snapshot Flutter pushed through syncSnapshot, is appended under CaptureStore.lock and gets a
 * capture notification. A cancellation removes the newest matching pending entry or queues a
 * marker. Both paths end by invoking CaptureHooks.callback.
 */
package com.ixterix.calc_ledger;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CaptureHooks;
import unnamed.CaptureSession;
import unnamed.CaptureStore;
import unnamed.Category;
import unnamed.CategoryEntry;
import unnamed.NotificationHelper;
import unnamed.NotificationManagerWrapper;
import unnamed.NotifyPrefs;
import unnamed.PackageAllowlist;
import unnamed.ParsedPayment;
import unnamed.PaymentSmsParser;

/// Reads payment notifications from allow-listed apps and turns them into
/// capture entries in the shared queue.
public final class PaymentListenerService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            handle(sbn);
        } catch (Exception ignored) {
            // One bad notification must never take the listener down.
        }
    }

    private void handle(StatusBarNotification sbn) throws JSONException {
        // Notifications this app posts itself, such as capture prompts, are skipped so they are
        // never read back as payments.
        if (Objects.equals(sbn.getPackageName(), getPackageName())) return;
        if (!allowed(sbn.getPackageName())) return;
        Notification raw = sbn.getNotification();
        // Skip group summaries.
        if ((raw.flags & Notification.FLAG_GROUP_SUMMARY) != 0) return;
        Bundle extras = raw.extras;
        CharSequence t = extras.getCharSequence(Notification.EXTRA_TITLE);
        String title = t == null ? "" : t.toString();
        CharSequence big = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        // The expanded big text is preferred over the collapsed text, and a missing field becomes
        // an empty string.
        if (big == null) big = extras.getCharSequence(Notification.EXTRA_TEXT);
        String body = big == null ? "" : big.toString();

        // A cancellation is checked first and handled on its own path.
        String cancelText = title + "\n" + body;
        ParsedPayment cancel;
        // A cancellation needs the cancel pattern, no rejection pattern, and either the approval
        // pattern or a fixed keyword pattern. A cancellation that parses never reaches the payment
        // path. If parsePayment returns null, the text is still tried as a payment.
        if (PaymentSmsParser.CANCEL_PATTERN.containsMatchIn(cancelText)
                && !PaymentSmsParser.REJECTION_PATTERN.containsMatchIn(cancelText)
                && (PaymentSmsParser.APPROVAL_PATTERN.containsMatchIn(cancelText)
                        || Pattern.compile("카드|체크|페이|Pay|pay")
                                .matcher(cancelText)
                                .find())) {
            cancel = PaymentSmsParser.parsePayment(cancelText);
        } else {
            cancel = null;
        }
        if (cancel != null) {
            handleCancel(cancel, sbn.getPostTime());
            return;
        }

        ParsedPayment payment;
        String full = title + "\n" + body;
        // Refund texts and texts without the approval pattern are ignored outright, before any
        // parsing.
        if (PaymentSmsParser.REFUND_PATTERN.containsMatchIn(full)
                || !PaymentSmsParser.APPROVAL_PATTERN.containsMatchIn(full)) {
            payment = null;
        } else {
            payment = PaymentSmsParser.parsePayment(full);
        }
        if (payment == null) return;
        long capturedAt = sbn.getPostTime();
        // When isDuplicate reports true for this amount, merchant key and post time, nothing is
        // queued or posted. The last flag is false here and true in handleCancel.
        if (CaptureStore.isDuplicate(
                this,
                payment.amount,
                payment.merchantKey,
                capturedAt,
                false)) {
            return;
        }

        // A snapshot that fails to parse only disables auto-recording.
        CaptureSession session = null;
        // The snapshot is written by MainActivity on syncSnapshot. Before the first sync it is
        // absent and session stays null.
        String snapshot = getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE)
                .getString("snapshot", null);
        if (snapshot != null) {
            try {
                JSONObject snap = new JSONObject(snapshot);
                JSONArray cats = snap.getJSONArray("categories");
                JSONObject ruleObj = snap.getJSONObject("rules");
                ArrayList<Category> categories = new ArrayList<>(cats.length());
                for (int i = 0; i < cats.length(); i++) {
                    JSONObject c = cats.getJSONObject(i);
                    // A category missing id, name or emoji throws, which drops the whole session
                    // rather than just that category.
                    categories.add(new Category(
                            c.getInt("id"),
                            Objects.requireNonNull(c.getString("name")),
                            Objects.requireNonNull(c.getString("emoji"))
                    ));
                }
                LinkedHashMap<String, CategoryEntry> rules = new LinkedHashMap<>();
                Iterator<String> keys = ruleObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject e = ruleObj.getJSONObject(key);
                    // Each rule is keyed by merchant key, the same key autoCategory looks up. Its
                    // "c" and "h" ints are passed to CategoryEntry in that order.
                    rules.put(key, new CategoryEntry(Integer.valueOf(e.getInt("c")), Integer.valueOf(e.getInt("h"))));
                }
                // Missing settings fall back to these defaults: auto-confirm on, threshold 3,
                // asking on each payment, zero budget and spend, an empty month key and no pending
                // items.
                boolean autoConfirm = snap.optBoolean("autoConfirm", true);
                int autoThreshold = snap.optInt("autoThreshold", 3);
                boolean askEachPayment = snap.optBoolean("askEachPayment", true);
                long budget = snap.optLong("budget", 0L);
                long monthSpent = snap.optLong("monthSpent", 0L);
                String monthKey = snap.optString("monthKey", "");
                int pendingCount = snap.optInt("pendingCount", 0);
                // Without a notify object the no-argument NotifyPrefs is used. With one, each
                // missing flag defaults to true and each quiet hour to -1.
                JSONObject np = snap.optJSONObject("notify");
                NotifyPrefs notify = np == null
                        ? new NotifyPrefs()
                        : new NotifyPrefs(
                                np.optBoolean("autoRecorded", true),
                                np.optBoolean("collected", true),
                                np.optBoolean("budgetLine", true),
                                np.optInt("quietStart", -1),
                                np.optInt("quietEnd", -1)
                        );
                session = new CaptureSession(categories, rules, autoConfirm, autoThreshold, askEachPayment, budget, monthSpent, monthKey, pendingCount, notify);
            } catch (Throwable ignored) {
                // session stays null; auto-recording is simply skipped
            }
        }

        // Example: with autoThreshold 3 and a rule for this merchant whose count is 3, the entry
        // is queued with that category already set. Otherwise categoryId is stored as JSON null.
        Category auto = autoCategory(session, payment.merchantKey);
        // This random id is what CaptureActionReceiver and handleCancel match in the queue, and
        // its hashCode is the notification number they cancel.
        String id = UUID.randomUUID().toString();
        // Missing fields are stored as JSONObject.NULL because put with a Java null removes the
        // key, which would leave drained maps without it.
        JSONObject entry = new JSONObject()
                .put("id", id)
                .put("amount", payment.amount)
                .put("merchant", payment.merchant == null ? JSONObject.NULL : payment.merchant)
                .put("merchantKey", payment.merchantKey == null ? JSONObject.NULL : payment.merchantKey)
                .put("issuer", payment.issuer == null ? JSONObject.NULL : payment.issuer)
                .put("capturedAt", capturedAt)
                .put("categoryId", auto == null ? JSONObject.NULL : Integer.valueOf(auto.id));
        synchronized (CaptureStore.lock) {
            // Loading inside the lock and committing synchronously keeps a concurrent receiver
            // update or drain from being overwritten.
            JSONArray pendingQueue = CaptureStore.loadQueue(this, "queue");
            pendingQueue.put(entry);
            getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE)
                    .edit()
                    .putString("queue", pendingQueue.toString())
                    .commit();
        }
        // Posted only after the entry is committed, so a tap on it finds the entry in the queue.
        NotificationHelper.postCaptureNotification(this, id, payment, session, auto);
        Function0<Unit> callback = CaptureHooks.callback;
        if (callback != null) callback.invoke();
    }

    /// Handles a cancellation: the newest matching pending capture is removed
    /// from the queue, otherwise a standalone cancel marker is queued.
    private void handleCancel(ParsedPayment p, long capturedAt)
            throws JSONException {
        // A true result drops the cancellation without touching the queue or any notification.
        if (CaptureStore.isDuplicate(
                this,
                p.amount,
                p.merchantKey,
                capturedAt,
                true)) {
            return;
        }
        // A match needs the same amount and, when both sides have one, the
        // same merchant key. Markers and resolved entries never match.
        String cancelId = null;
        long amt = p.amount;
        String mkey = p.merchantKey;
        synchronized (CaptureStore.lock) {
            JSONArray queue = CaptureStore.loadQueue(this, "queue");
            int idx = -1;
            // Scanning from the end picks the most recently queued capture. Example: pending A
            // (5000, key "x") then B (5000, no key); a 5000 cancel with key "x" removes B, because
            // a missing key on either side counts as a match.
            for (int i = queue.length() - 1; i >= 0; i--) {
                JSONObject o = queue.getJSONObject(i);
                if (o.optBoolean("cancel", false)
                        || o.optBoolean("resolve", false)
                        || o.optBoolean("cancelConfirm", false)) continue;
                // A missing amount reads as -1, so such entries only match a cancel amount of -1.
                if (o.optLong("amount", -1) != amt) continue;
                String queuedKey = o.isNull("merchantKey") ? null : o.optString("merchantKey");
                if (mkey == null || queuedKey == null || queuedKey.equals(mkey)) { idx = i; break; }
            }
            if (idx >= 0) {
                cancelId = queue.getJSONObject(idx).getString("id");
                // The entry is removed outright rather than flagged, so a later drain never sees
                // the payment.
                queue.remove(idx);
                getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE)
                        .edit()
                        .putString("queue", queue.toString())
                        .commit();
            }
        }
        if (cancelId != null) {
            // The pending capture is gone, so its notification goes too.
            new NotificationManagerWrapper(this).cancel(null, cancelId.hashCode());
            // A null id is passed because no queue entry remains for this cancellation.
            NotificationHelper.postCancelNotification(this, null, p);
        } else {
            String markerId = UUID.randomUUID().toString();
            // The marker carries "cancel": true, so later cancellations skip it in the scan above
            // and never remove it.
            JSONObject entry = new JSONObject()
                    .put("id", markerId)
                    .put("cancel", true)
                    .put("amount", p.amount)
                    .put("merchant", p.merchant == null ? JSONObject.NULL : p.merchant)
                    .put("merchantKey", p.merchantKey == null ? JSONObject.NULL : p.merchantKey)
                    .put("issuer", p.issuer == null ? JSONObject.NULL : p.issuer)
                    .put("capturedAt", capturedAt);
            // A second lock hold reloads the queue, so anything written since the scan is kept.
            synchronized (CaptureStore.lock) {
                JSONArray pendingQueue = CaptureStore.loadQueue(this, "queue");
                pendingQueue.put(entry);
                getSharedPreferences("calc_ledger_capture", Context.MODE_PRIVATE)
                        .edit()
                        .putString("queue", pendingQueue.toString())
                        .commit();
            }
            // Here the notification gets the marker's id, unlike the matched case.
            NotificationHelper.postCancelNotification(this, markerId, p);
        }
        Function0<Unit> cb = CaptureHooks.callback;
        if (cb != null) cb.invoke();
    }

    private boolean allowed(String pkg) {
        // Accepts the pay and wallet allowlists, the current default SMS app, and the shell
        // package on debuggable builds. A null default SMS package never equals pkg.
        return PackageAllowlist.payApps.contains(pkg)
                || PackageAllowlist.wallets.contains(pkg)
                // The user's default SMS app.
                || pkg.equals(Telephony.Sms.getDefaultSmsPackage(this))
                // Debug builds also accept notifications posted from the shell.
                || ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && pkg.equals("com.android.shell"));
    }

    /// Category to record automatically: auto-confirm must be on and the
    /// merchant's learned rule must have reached the auto threshold.
    private Category autoCategory(CaptureSession session, String merchantKey) {
        if (session == null || merchantKey == null) return null;
        if (!session.autoConfirm) return null;
        CategoryEntry rule = session.rules.get(merchantKey);
        if (rule == null) return null;
        int categoryId = ((Number) rule.categoryId).intValue();
        // Example: threshold 3 with count 2 gives null, while a count of 3 or more proceeds to the
        // category lookup.
        if (((Number) rule.count).intValue() < session.autoThreshold) return null;
        // A rule whose category id is not among the snapshot's categories yields null.
        for (Category c : session.categories) {
            if (c.id == categoryId) return c;
        }
        return null;
    }
}
