/*
 * Builds and posts the payment notifications for the payment listener service, and wraps newer
 * Notification.Builder and MenuItem setters as one-line static helpers. postCaptureNotification
 * reads the pending capture queue from shared preferences under CaptureStore.lock and works out an
 * optional monthly-goal line from the session. It then either stays silent, posts or updates a
 * single summary notification with the fixed id 7001, or posts a per-payment notification with
 * quick category buttons. postCancelNotification posts a cancellation notice that, for a known id,
 * uses the same notification id as the capture notice. Both use the payment_capture channel
 * created by ensureCaptureChannel, build tap targets with createOpenPendingIntent, and format
 * every amount with formatWon.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixterix.calc_ledger.CaptureActionReceiver;
import com.ixterix.calc_ledger.MainActivity;
import com.ixterix.calc_ledger.PaymentListenerService;
import com.ixterix.calc_ledger.R;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationHelper {


/**
 * Each helper from here to startServiceInForeground passes its arguments straight to the matching
 * platform call, so callers keep newer-API calls in one place.
 */
public static Notification.Builder newNotificationBuilder(android.content.Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

public static android.graphics.drawable.Icon createAdaptiveIcon(android.graphics.Bitmap bitmap) {
        return android.graphics.drawable.Icon.createWithAdaptiveBitmap(bitmap);
    }

public static void ensureCaptureChannel(PaymentListenerService notificationListener) {
    // Channels only exist from Android O, so older versions need nothing created here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
    final NotificationManager nm = notificationListener.getSystemService(NotificationManager.class);
    // The lookup makes the call idempotent: the channel is created on the first call only, and
    // later calls leave its name, importance and any user changes untouched.
    if (nm.getNotificationChannel("payment_capture") == null) {
      final NotificationChannel channel = new NotificationChannel(
          "payment_capture", "결제 기록 알림", NotificationManager.IMPORTANCE_DEFAULT);
      channel.setDescription("결제 알림이 오면 어디에 썼는지 물어봐요");
      nm.createNotificationChannel(channel);
    }
  }

/**
 * Moves source onto target, overwriting an existing target; an IOException is turned into a false
 * return instead of being thrown.
 */
public static boolean moveFile(File source, File target) {
        try {
            java.nio.file.Files.move(
                    source.toPath(), target.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

public static PendingIntent createOpenPendingIntent(
      PaymentListenerService notificationListener, String action, int requestCode) {
    // NEW_TASK is needed because the activity is started from a service context, and SINGLE_TOP
    // lets an instance already on top receive the intent instead of being stacked again; the
    // action extra tells it which screen to open.
    final Intent intent = new Intent(notificationListener, MainActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
        .putExtra("calc_ledger_action", action);
    // Intent extras don't count when PendingIntents are matched, so with FLAG_UPDATE_CURRENT the
    // request code is what keeps different targets apart; the same code reuses the existing
    // PendingIntent and overwrites its extras.
    return PendingIntent.getActivity(
        notificationListener, requestCode, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

/**
 * Reads the queue, computes the goal line, then picks one of four outcomes: no notification, the
 * collect summary, a "recorded as" notice for an auto-categorized payment, or a question notice
 * with category buttons. The id must be non-null because its hashCode becomes the notification id.
 */
public static void postCaptureNotification(
      PaymentListenerService notificationListener,
      String id, ParsedPayment parsed,
      CaptureSession session, Category auto) throws JSONException {
    final NotificationManagerWrapper nm = new NotificationManagerWrapper(notificationListener);
    // When the user has notifications turned off, the method returns before touching the queue or
    // preferences.
    if (!nm.notificationManager.areNotificationsEnabled()) return;
    ensureCaptureChannel(notificationListener);
    // A repeat post for the same capture id replaces the earlier notification, because it gets the
    // same id.
    final int nid = id.hashCode();
    // Null merchant or issuer values are dropped before joining, e.g. merchant "A" with a null
    // issuer gives "A", and both null give an empty title.
    final String title = IterableExtensions.joinToString(
        ArraysKt.filterNotNull(new String[]{parsed.merchant, parsed.issuer}), " · ", null, null, null, 62);
    
    final List<CapturedPayment> remaining;
    // The queue is copied into a list under CaptureStore.lock. Goal math and notification building
    // then run after the lock is released.
    synchronized (CaptureStore.lock) {
      JSONArray arr;
      try {
        // Missing or unparsable stored JSON becomes an empty queue, so the goal and count math
        // then sees no queued payments.
        arr = new JSONArray(
            notificationListener.getSharedPreferences(
                "calc_ledger_capture", Context.MODE_PRIVATE)
                .getString("queue", "[]"));
      } catch (Throwable e) {
        arr = new JSONArray();
      }
      final List<CapturedPayment> out = new ArrayList<>();
      for (int k = 0; k < arr.length(); k++) {
        // A queue element that isn't an object makes getJSONObject throw JSONException, which
        // leaves this method as it declares.
        final JSONObject o = arr.getJSONObject(k);
        // Entries marked resolve, cancel or cancelConfirm are skipped, so they count toward
        // neither the goal sum nor the uncategorized count; isNull is also true for a missing
        // categoryId, so hasCategory needs the key present and non-null.
        final CapturedPayment rec = o.optBoolean("resolve") || o.optBoolean("cancel") || o.optBoolean("cancelConfirm")
            ? null
            : new CapturedPayment(
                o.optLong("amount"),
                !o.isNull("categoryId"),
                o.optLong("capturedAt"));
        if (rec != null) out.add(rec);
      }
      remaining = out;
    }
    final NotifyPrefs prefs = session != null ? session.prefs : new NotifyPrefs();
    final String goalLine;
    {
      // The goal line is computed only when there is a session and its prefs have goalEnabled;
      // otherwise it stays null and is later dropped from every joined body.
      final CaptureSession sess = session != null && prefs.goalEnabled ? session : null;
      if (sess != null) {
        final long monthlyGoal = sess.monthlyGoal;
        final long spentBase = sess.monthlySpentBase;
        final String baseKey = sess.monthKey;
        final Calendar now = Calendar.getInstance();
        // Builds the same year-month form as the stored monthKey, with an unpadded 1-based month,
        // so the equals check below can detect whether the saved base belongs to this month.
        final String currentKey = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1);
        // 대기열에서 이번 달에 잡힌 결제만 골라 금액을 합산한다.
        final List<CapturedPayment> thisMonth = new ArrayList<>();
        for (final CapturedPayment records : remaining) {
          final long ts = records.capturedAt;
          final Calendar cal = Calendar.getInstance();
          final Calendar tc = Calendar.getInstance();
          tc.setTimeInMillis(ts);
          // A record counts only if its capture time falls in the current calendar year and month
          // of the device's default time zone.
          if (cal.get(Calendar.YEAR) == tc.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == tc.get(Calendar.MONTH)) {
            thisMonth.add(records);
          }
        }
        long queueSpent = 0L;
        for (final CapturedPayment records : thisMonth) {
          queueSpent += records.amount;
        }
        if (monthlyGoal > 0L) {
          // 저장된 기준 합계가 같은 달에만 적용하고, 이미 큐에 들어온 결제와 합친다.
          final long effectiveBase = baseKey.equals(currentKey) ? spentBase : 0L;
          final long left = monthlyGoal - (effectiveBase + queueSpent);
          // Zero left still counts as on target; a negative left is shown as the overspend by
          // formatting -left, e.g. left -20,000 shows 20,000원. The is_butler resource only picks
          // between two phrasings of the same text.
          if (left >= 0) {
            goalLine = (notificationListener.getResources().getBoolean(R.bool.is_butler) ? 
                    "🎯 이번 달 목표까지 " + formatWon(left) + " 남았습니다" : 
                    "🎯 이번 달 목표까지 " + formatWon(left) + " 남았어요");
          } else {
            goalLine = (notificationListener.getResources().getBoolean(R.bool.is_butler) ? 
                    "🎯 목표보다 " + formatWon(-left) + " 더 쓰셨습니다" : 
                    "🎯 목표보다 " + formatWon(-left) + " 더 썼어요");
          }
        } else {
          // A goal of zero or below means no goal line.
          goalLine = null;
        }
      } else {
        goalLine = null;
      }
    }

    // An auto-categorized payment is shown only when prefs.forceNotify is set; an unclassified one
    // (auto null) always goes on to the checks below.
    if (auto != null && !prefs.forceNotify) {
      // 자동 분류된 결제는 알리지 않는다.
    } else {
      final Calendar cal = Calendar.getInstance();
      final int hour = cal.get(Calendar.HOUR_OF_DAY);
      // Negative bounds or equal bounds turn quiet hours off. Start < end is a same-day window,
      // otherwise it wraps past midnight: start 22 and end 7 make hour 23 and hour 3 quiet, while
      // hour 12 is not.
      final boolean inQuiet =
          prefs.quietStart >= 0 && prefs.quietEnd >= 0
              && prefs.quietStart != prefs.quietEnd
              && (prefs.quietStart < prefs.quietEnd
                  ? hour >= prefs.quietStart && hour < prefs.quietEnd
                  : hour >= prefs.quietStart || hour < prefs.quietEnd);

      // Unclassified payments take this branch when the session doesn't ask at each payment
      // (quiet holds askEachPayment), or during quiet hours. If collectEnabled is false here,
      // nothing is posted.
      if (auto == null && session != null && (!session.quiet || inQuiet)) {
        if (prefs.collectEnabled) {
          // 대기함에 모인 결제 건수를 하나의 알림으로 모아 보여 준다.
          int uncategorized = 0;
          for (final CapturedPayment records : remaining) {
            if (!records.hasCategory) uncategorized++;
          }
          final int total = session.pendingCount + uncategorized;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager nmgr = notificationListener.getSystemService(NotificationManager.class);
            // The collect channel is created on demand with low importance, separate from
            // payment_capture, so the summary stays quiet.
            if (nmgr.getNotificationChannel("payment_collect") == null) {
              final NotificationChannel ch = new NotificationChannel(
                  "payment_collect", "결제 모아두기", NotificationManager.IMPORTANCE_LOW);
              ch.setDescription("자동 모드에서 대기함에 모인 결제 건수를 조용히 보여 줘요");
              nmgr.createNotificationChannel(ch);
            }
          }
          // The expanded body holds the reminder line, then the goal line when there is one,
          // separated by a newline.
          final String body = IterableExtensions.joinToString(
              ArraysKt.filterNotNull(new String[]{
                  (notificationListener.getResources().getBoolean(R.bool.is_butler) ? 
                        "시간 나실 때 한 번에 정리하시면 됩니다" : 
                        "시간 날 때 한 번에 정리해요"),
                  goalLine}),
              "\n",
              null, null, null, 62);
          NotifyCompatBuilder b = new NotifyCompatBuilder(notificationListener, "payment_collect");
          b.notification.icon = R.drawable.ic_stat_calc;
          b.contentTitle = NotifyCompatBuilder.safeText(
              (notificationListener.getResources().getBoolean(R.bool.is_butler) ? 
                    "결제 " + total + "건을 대기함에 모아 두었습니다" : 
                    "결제 " + total + "건이 대기함에 모였어요"));
          b.contentText = NotifyCompatBuilder.safeText(
              (notificationListener.getResources().getBoolean(R.bool.is_butler) ? 
                    "시간 나실 때 한 번에 정리하시면 됩니다" : 
                    "시간 날 때 한 번에 정리해요"));
          final BigTextStyleCompat style = new BigTextStyleCompat(0);
          style.bigText = NotifyCompatBuilder.safeText(body);
          b.setStyle(style);
          // ONLY_ALERT_ONCE keeps later updates of the same summary from sounding again, and
          // AUTO_CANCEL removes it once tapped.
          b.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
          b.setFlag(Notification.FLAG_AUTO_CANCEL, true);
          b.contentIntent = createOpenPendingIntent(
              notificationListener, "openInbox", 7001);
          try {
            // The fixed id 7001 makes every collect post replace the single summary. A
            // SecurityException from notify is swallowed, so the post is dropped and nothing
            // reaches the caller.
            nm.notify(null, 7001, b.build());
          } catch (SecurityException unused) {
          }
        }
      } else if (auto != null && inQuiet) {
        // 방해금지 시간에 자동 분류된 결제는 알리지 않는다.
      } else {
        // 즉시 알림은 분류 상태에 맞춰 본문과 빠른 버튼을 바꾼다.
        NotifyCompatBuilder b = new NotifyCompatBuilder(notificationListener, "payment_capture");
        // This branch is reached by an auto-categorized payment outside quiet hours (with
        // forceNotify), or by an unclassified one when there is no session, or when the session is
        // quiet and the hour is outside quiet hours.
        b.notification.icon = R.drawable.ic_stat_calc;
        b.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        b.category = Notification.CATEGORY_REMINDER;

        if (auto != null) {
          // Trimming removes the leading space left by a null merchant, so only the amount and the
          // edit hint remain.
          final String rowLine = StringsKt.trim(
              (parsed.merchant != null ? parsed.merchant : "") + " " + formatWon(parsed.amount) + " · 탭해서 수정").toString();
          final String icon = auto.icon;
          final String categoryName = auto.name;
          final String particle;
          {
            // 마지막 글자의 받침에 따라 조사 '로/으로'를 고른다.
            final Character last = categoryName.length() == 0 ? null : Character.valueOf(categoryName.charAt(categoryName.length() - 1));
            // Any character outside the Hangul syllable block takes "로". Inside it, the
            // final-consonant index is (code - 44032) % 28, where 0 means no final consonant and 8
            // means ㄹ, both of which take "로". Example: 비 gives 4676 % 28 = 0, so "로"; 핑 gives
            // 10577 % 28 = 21, so "으로".
            if (last == null) particle = "";
            else if (last.charValue() < 44032 || last.charValue() >= 55204) particle = "로";
            else {
              int jong = (last.charValue() - 44032) % 28;
              particle = (jong == 0 || jong == 8) ? "로" : "으로";
            }
          }
          b.contentTitle = NotifyCompatBuilder.safeText(
              icon + " " + categoryName + particle + " " + (notificationListener.getResources().getBoolean(R.bool.is_butler) ? "기록해 두었습니다" : "기록했어요"));
          b.contentText = NotifyCompatBuilder.safeText(rowLine);
          {
            final BigTextStyleCompat s = new BigTextStyleCompat(0);
            final String bigText = IterableExtensions.joinToString(
                ArraysKt.filterNotNull(new String[]{rowLine, goalLine}), "\n", null, null, null, 62);
            s.bigText = NotifyCompatBuilder.safeText(bigText);
            b.setStyle(s);
          }
          // Tapping an auto-categorized notice opens the records screen, while the question notice
          // below opens the inbox.
          b.contentIntent = createOpenPendingIntent(
              notificationListener, "openRecords", nid);
        } else {
          // For an unclassified payment, the amount goes in the title as a question and the
          // merchant/issuer line goes in the text.
          b.contentTitle = NotifyCompatBuilder.safeText(
              formatWon(parsed.amount) + ", 어디에 쓰셨나요?");
          // An empty title, when merchant and issuer are both null, falls back to the category
          // prompt.
          b.contentText = NotifyCompatBuilder.safeText(title.length() == 0 ? "카테고리를 골라 주세요" : title);
          {
            final BigTextStyleCompat s = new BigTextStyleCompat(0);
            final String bigText = IterableExtensions.joinToString(
                ArraysKt.filterNotNull(new String[]{title.length() == 0 ? "카테고리를 골라 주세요" : title, goalLine}),
                "\n",
                null, null, null, 62);
            s.bigText = NotifyCompatBuilder.safeText(bigText);
            b.setStyle(s);
          }
          b.contentIntent = createOpenPendingIntent(
              notificationListener, "openInbox", nid);
          final List<Category> quick;
          if (session == null) {
            // Without a session there are no category buttons, only the "other category" action.
            quick = CollectionsKt.listOf();
          } else {
            final String key = parsed.merchantKey;
            // parsed.merchantKey is used as the key into rules. No hint means no pinning,
            // and the original category order is kept.
            final CategoryEntry hint = key != null ? session.rules.get(key) : null;
            final Integer lastId = hint != null ? (Integer) hint.categoryId : null;
            // 이 가맹점에 마지막으로 쓴 카테고리를 맨 앞에 둔다.
            final List<Category> pinned = new ArrayList<>();
            // This is a stable split: the category matching the last one used for this merchant
            // goes first, and the others keep their order. Example: categories 1, 2, 3 with lastId
            // 3 give buttons for 3 and 1.
            for (final Category c : session.categories) {
              if (lastId != null && c.id == lastId.intValue()) pinned.add(c);
            }
            final List<Category> rest = new ArrayList<>();
            for (final Category c : session.categories) {
              if (lastId == null || c.id != lastId.intValue()) rest.add(c);
            }
            final List<Category> ordered = new ArrayList<>(pinned.size() + rest.size());
            ordered.addAll(pinned);
            ordered.addAll(rest);
            // At most two quick buttons are shown, and fewer when the session has fewer
            // categories.
            quick = IterableExtensions.take(2, ordered);
          }
          for (final Category c : quick) {
            final Intent choose = new Intent(notificationListener, CaptureActionReceiver.class)
                .putExtra("capture_id", id)
                .putExtra("category_id", c.id);
            // The request code nid * 31 + c.id differs for each category, so the buttons don't
            // share one PendingIntent whose category_id extra gets overwritten.
            b.addAction(
                c.icon + " " + c.name,
                PendingIntent.getBroadcast(notificationListener,
                    nid * 31 + c.id, choose,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
          }
          // This action always comes last and opens the inbox with request code nid + 1, apart
          // from the content intent's nid.
          b.addAction(
              "다른 카테고리",
              createOpenPendingIntent(
                  notificationListener, "openInbox", nid + 1));
        }
        try {
          // Posting under nid means a cancel notice for the same known id replaces this
          // notification.
          nm.notify(null, nid, b.build());
        } catch (SecurityException unused) {
        }
      }
    }
  }

/**
 * Posts a cancellation notice. A null id means the payment was never matched: the notice says it
 * was taken out of the inbox and has no action. A known id gets a button that sends cancel to
 * CaptureActionReceiver.
 */
public static void postCancelNotification(
      PaymentListenerService notificationListener,
      String id, ParsedPayment parsed) {
    final long amount = parsed.amount;
    final NotificationManagerWrapper nm = new NotificationManagerWrapper(notificationListener);
    if (!nm.notificationManager.areNotificationsEnabled()) return;
    ensureCaptureChannel(notificationListener);
    final boolean known = id != null;
    final String title = IterableExtensions.joinToString(
        ArraysKt.filterNotNull(new String[]{parsed.merchant, parsed.issuer}),
        " · ", null, null, null, 62);
    final String message =
        "↩️ " + formatWon(amount)
        + (notificationListener.getResources().getBoolean(R.bool.is_butler) ? 
            " 결제가 취소되었습니다" : 
            " 결제가 취소됐어요");
    final String filterLine =
        !known
            ? (notificationListener.getResources().getBoolean(R.bool.is_butler) ? 
                  "아직 정리 전이라 대기함에서 빼 두었습니다" : 
                  "아직 정리 전이라 대기함에서 뺐어요")
            : (notificationListener.getResources().getBoolean(R.bool.is_butler) ? 
                  "이미 기록하셨다면 기록에서 빼 드릴까요?" : 
                  "이미 기록했다면 기록에서 뺄까요?");
    // For unknown ids, cancels with the same amount and merchantKey replace each other's
    // notification.
    final int nid = (known ? id : "cancel-" + amount + "-" + parsed.merchantKey).hashCode();
    NotifyCompatBuilder b = new NotifyCompatBuilder(notificationListener, "payment_capture");
    b.notification.icon = R.drawable.ic_stat_calc;
    b.setFlag(Notification.FLAG_AUTO_CANCEL, true);
    b.contentTitle = NotifyCompatBuilder.safeText(message);
    {
      final List<String> textParts = new ArrayList<>();
      // listOf never holds nulls here, but an empty title (no merchant or issuer) is filtered out,
      // leaving only the filter line.
      for (final String part : CollectionsKt.listOf(title, filterLine)) {
        if (part.length() > 0) textParts.add(part);
      }
      b.contentText = NotifyCompatBuilder.safeText(IterableExtensions.joinToString(textParts, " · ", null, null, null, 62));
    }
    {
      final BigTextStyleCompat s = new BigTextStyleCompat(0);
      final List<String> bigParts = new ArrayList<>();
      // Same parts as the collapsed text, but joined with newlines for the expanded view.
      for (final String part : CollectionsKt.listOf(title, filterLine)) {
        if (part.length() > 0) bigParts.add(part);
      }
      final String bigText = IterableExtensions.joinToString(bigParts, "\n", null, null, null, 62);
      s.bigText = NotifyCompatBuilder.safeText(bigText);
      b.setStyle(s);
    }
    b.contentIntent = createOpenPendingIntent(
        notificationListener, "openInbox", nid);
    if (known) {
      // The action request code nid * 31 + 7 keeps this broadcast PendingIntent apart from the
      // content intent, which uses nid.
      final Intent remove = new Intent(notificationListener, CaptureActionReceiver.class)
          .putExtra("capture_id", id)
          .putExtra("cancel", true);
      b.addAction(
          "기록에서 빼기",
          PendingIntent.getBroadcast(notificationListener,
              nid * 31 + 7, remove,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
    try {
      // As in the capture path, a SecurityException from notify is swallowed and the notice is
      // dropped.
      nm.notify(null, nid, b.build());
    } catch (SecurityException unused) {
    }
  }

public static void allowDataType(RemoteInput.Builder builder, String mimeType) {
        builder.setAllowDataType(mimeType, true);
    }

public static void applyAlphabeticShortcut(android.view.MenuItem menuItem, char alphabeticChar, int modifiers) {
        menuItem.setAlphabeticShortcut(alphabeticChar, modifiers);
    }

public static void disableBadgeIcon(android.app.Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

public static void applyColorized(android.app.Notification.Builder builder, boolean colorized) {
        builder.setColorized(colorized);
    }

public static void applyContentDescription(android.view.MenuItem menuItem, CharSequence contentDescription) {
        menuItem.setContentDescription(contentDescription);
    }

public static void applyGroupAlertBehavior(android.app.Notification.Builder builder, int groupAlertBehavior) {
        builder.setGroupAlertBehavior(groupAlertBehavior);
    }

public static void applyIconTintList(android.view.MenuItem menuItem, android.content.res.ColorStateList iconTintList) {
        menuItem.setIconTintList(iconTintList);
    }

public static void applyIconTintMode(android.view.MenuItem menuItem, android.graphics.PorterDuff.Mode iconTintMode) {
        menuItem.setIconTintMode(iconTintMode);
    }

public static void applyNumericShortcut(android.view.MenuItem menuItem, char numericChar, int modifiers) {
        menuItem.setNumericShortcut(numericChar, modifiers);
    }

public static void clearSettingsText(android.app.Notification.Builder builder) {
        builder.setSettingsText(null);
    }

public static void applyShortcutId(android.app.Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

public static void applyTimeoutAfter(android.app.Notification.Builder builder, long timeoutMs) {
        builder.setTimeoutAfter(timeoutMs);
    }

public static void applyTooltipText(android.view.MenuItem menuItem, CharSequence tooltipText) {
        menuItem.setTooltipText(tooltipText);
    }

public static void startServiceInForeground(android.content.Context context, Intent service) {
        context.startForegroundService(service);
    }

/**
 * Uses Korean digit grouping and appends the won suffix, e.g. 1234567 becomes "1,234,567원";
 * callers pass a positive overspend, so no minus sign appears in the goal text.
 */
public static String formatWon(final long amount) {
    return NumberFormat.getNumberInstance(Locale.KOREA).format(amount) + "원";
  }
}
