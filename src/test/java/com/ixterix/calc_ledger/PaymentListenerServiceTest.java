/*
 * Drives PaymentListenerService the way the system would, by posting card notifications through
 * the Captures helpers, then reads back the JSON queue it fills and the notifications it shows.
 * Each test first seeds a settings snapshot with categories, learned merchant rules and options,
 * posts one or more messages, and then checks queue() and shown(id). A payment's notification is
 * looked up by the hashCode of its queue entry's id, so these tests depend on that id scheme.
 * CaptureHooks.callback is static and shared across tests, so it is reset after every test.
 */
package com.ixterix.calc_ledger;

import static com.ixterix.calc_ledger.Captures.PAY_APP;
import static com.ixterix.calc_ledger.Captures.PAYMENT;
import static com.ixterix.calc_ledger.Captures.extra;
import static com.ixterix.calc_ledger.Captures.post;
import static com.ixterix.calc_ledger.Captures.queue;
import static com.ixterix.calc_ledger.Captures.sbn;
import static com.ixterix.calc_ledger.Captures.shown;
import static com.ixterix.calc_ledger.Captures.shownCount;
import static com.ixterix.calc_ledger.Captures.snapshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import unnamed.CaptureHooks;

@RunWith(RobolectricTestRunner.class)
public class PaymentListenerServiceTest {
    /**
     * Three categories with ids 1 to 3; every snapshot built by snap carries them, so button
     * titles such as "☕ 카페" come from here.
     */
    private static final String CATEGORIES = "\"categories\":[{\"id\":1,\"name\":\"식비\",\"emoji\":\"🍚\"},"
            + "{\"id\":2,\"name\":\"카페\",\"emoji\":\"☕\"},{\"id\":3,\"name\":\"교통\",\"emoji\":\"🚌\"}]";
    /**
     * JUnit makes a new instance per test method, so each test gets a fresh service from Captures.
     */
    private final PaymentListenerService service = Captures.service();
    /**
     * Read once so that the capturedAt stored in the queue can be compared exactly.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Without this reset, a hook set by one test would keep counting in the tests that run after
     * it.
     */
    @After
    public void clearHook() {
        CaptureHooks.callback = null;
    }

    /**
     * The rules argument is the body of the rules object and more is appended after its closing
     * brace, so more must begin with a comma; snap("", "") gives {"categories":[...],"rules":{}}.
     */
    private static String snap(String rules, String more) {
        return "{" + CATEGORIES + ",\"rules\":{" + rules + "}" + more + "}";
    }

    /**
     * Calendar.MONTH is 0-based, so 1 is added, and the month is not zero-padded: a MONTH of 2
     * gives "-3".
     */
    private static String thisMonth() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
    }

    /**
     * The 스타벅스 rule has h 1, which is too low for automatic recording, so the payment is queued
     * without a category and the user is asked.
     */
    @Test
    public void paymentIsQueuedAndAsked() throws Exception {
        // An array so that the lambda can increment a captured, effectively final variable.
        int[] fired = {0};
        CaptureHooks.callback = () -> { fired[0]++; return Unit.INSTANCE; };
        snapshot(snap("\"스타벅스\":{\"c\":3,\"h\":1}", ""));
        post(service, "신한카드 승인", PAYMENT, now);

        assertEquals(1, queue().length());
        JSONObject entry = queue().getJSONObject(0);
        assertEquals(12500, entry.getLong("amount"));
        assertEquals("스타벅스 강남점", entry.getString("merchant"));
        // The key drops the branch suffix "강남점" that the full merchant keeps.
        assertEquals("스타벅스", entry.getString("merchantKey"));
        assertEquals("신한카드", entry.getString("issuer"));
        assertEquals(now, entry.getLong("capturedAt"));
        // A null categoryId marks the entry as still waiting for a choice.
        assertTrue(entry.isNull("categoryId"));
        Notification n = shown(entry.getString("id").hashCode());
        assertEquals("12,500원, 어디에 쓰셨나요?", extra(n, Notification.EXTRA_TITLE));
        assertEquals("스타벅스 강남점 · 신한카드", extra(n, Notification.EXTRA_TEXT));
        // Three buttons: the rule's category 3 (교통) first, then 식비, then the catch-all; 카페 is not
        // offered.
        assertEquals(3, n.actions.length);
        assertEquals("🚌 교통", n.actions[0].title.toString());
        assertEquals("🍚 식비", n.actions[1].title.toString());
        assertEquals("다른 카테고리", n.actions[2].title.toString());
        // The hook ran exactly once for this single captured payment.
        assertEquals(1, fired[0]);
    }

    /**
     * A cancellation with the same amount and merchant key as a queued payment removes that entry
     * and replaces its notification with a notice.
     */
    @Test
    public void cancellationRemovesThePendingCapture() throws Exception {
        post(service, "신한카드 승인", PAYMENT, now);
        int paymentId = queue().getJSONObject(0).getString("id").hashCode();
        post(service, "신한카드", "승인취소 12,500원 스타벅스 강남점", now + 1000);

        assertEquals(0, queue().length());
        assertNull(shown(paymentId));
        // Only the cancellation notice is left, so the payment's own notification was withdrawn.
        assertEquals(1, shownCount());
        // The notice id is the hashCode of "cancel-" plus amount plus merchant key.
        Notification n = shown(("cancel-12500-스타벅스").hashCode());
        assertEquals("↩️ 12,500원 결제가 취소됐어요", extra(n, Notification.EXTRA_TITLE));
        assertNull(n.actions);
    }

    /**
     * With no queued payment to match, the cancellation is queued as a cancel marker that offers
     * to take the amount off the record.
     */
    @Test
    public void unmatchedCancellationQueuesAMarker() throws Exception {
        post(service, "신한카드", "승인취소 8,000원 김밥천국", now);

        JSONObject marker = queue().getJSONObject(0);
        assertTrue(marker.getBoolean("cancel"));
        assertEquals(8000, marker.getLong("amount"));
        Notification n = shown(marker.getString("id").hashCode());
        assertEquals("기록에서 빼기", n.actions[0].title.toString());
        // an order-cancel request is not a cancellation, nor a payment
        post(service, "네이버페이", "주문 취소 요청 9,000원 결제", now);
        // Still only the marker: the order-cancel request added nothing.
        assertEquals(1, queue().length());
    }

    /**
     * Identical text at the same moment, and again 90 seconds later, is still one payment; a
     * different text at the same moment is a new one.
     */
    @Test
    public void repeatsAndNonPaymentsAddNothing() throws Exception {
        post(service, "신한카드 승인", PAYMENT, now);
        post(service, "신한카드 승인", PAYMENT, now);
        post(service, "신한카드 승인", PAYMENT, now + 90_000);
        assertEquals(1, queue().length());
        post(service, "신한카드 승인", "3,000원 일시불 GS25", now);
        assertEquals(2, queue().length());

        // Messages from another package, from the service's own package, and from PAY_APP with
        // sbn's last flag set are all ignored.
        service.onNotificationPosted(sbn("com.example.chat", "승인", "4,000원 결제 빵집", now, false));
        service.onNotificationPosted(sbn(service.getPackageName(), "승인", "4,000원 결제 빵집", now, false));
        service.onNotificationPosted(sbn(PAY_APP, "승인", "4,000원 결제 빵집", now, true));
        // A refund, an advert with a coupon and a text without an amount are not queued either.
        post(service, "신한카드", "환불 4,000원 빵집", now);
        post(service, "신한카드", "광고 결제 4,000원 할인 쿠폰", now);
        post(service, "신한카드 승인", "결제가 완료되었습니다", now);
        assertEquals(2, queue().length());
    }

    /**
     * A rule whose h reaches the threshold records its category c at once and reports that in the
     * notification title.
     */
    @Test
    public void learnedMerchantIsRecordedAutomatically() throws Exception {
        String rule = "\"스타벅스\":{\"c\":2,\"h\":3}";
        snapshot(snap(rule, ",\"autoThreshold\":3"));
        post(service, "신한카드 승인", PAYMENT, now);
        JSONObject entry = queue().getJSONObject(0);
        assertEquals(2, entry.getInt("categoryId"));
        assertEquals("☕ 카페로 기록했어요",
                extra(shown(entry.getString("id").hashCode()), Notification.EXTRA_TITLE));

        // With autoRecorded off the payment is still recorded as 카페 but no notification is shown;
        // the default threshold must therefore allow h 3.
        snapshot(snap(rule, ",\"notify\":{\"autoRecorded\":false}"));
        post(service, "신한카드 승인", "5,000원 일시불 스타벅스 역삼점", now);
        assertEquals(2, queue().getJSONObject(1).getInt("categoryId"));
        assertNull(shown(queue().getJSONObject(1).getString("id").hashCode()));

        // A threshold of 4 is above h 3, and autoConfirm false turns automatic recording off, so
        // both payments are asked with the learned category offered first.
        snapshot(snap(rule, ",\"autoThreshold\":4"));
        post(service, "신한카드 승인", "6,000원 일시불 스타벅스 역삼점", now);
        snapshot(snap(rule, ",\"autoConfirm\":false"));
        post(service, "신한카드 승인", "7,000원 일시불 스타벅스 역삼점", now);
        for (int i = 2; i < 4; i++) {
            JSONObject asked = queue().getJSONObject(i);
            assertTrue(asked.isNull("categoryId"));
            assertEquals("☕ 카페", shown(asked.getString("id").hashCode()).actions[0].title.toString());
        }
    }

    /**
     * In collect mode no per-payment notification appears; a single summary with id 7001 is
     * updated instead.
     */
    @Test
    public void collectModeUpdatesOneSummary() throws Exception {
        snapshot(snap("", ",\"askEachPayment\":false,\"pendingCount\":2"));
        post(service, "신한카드 승인", PAYMENT, now);
        post(service, "신한카드 승인", "3,000원 일시불 GS25", now);
        Notification summary = shown(7001);
        assertEquals("payment_collect", summary.getChannelId());
        // 4 is the snapshot's pendingCount 2 plus the two payments just queued.
        assertEquals("결제 4건이 대기함에 모였어요", extra(summary, Notification.EXTRA_TITLE));
        assertEquals(1, shownCount());

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // A quiet window covering the current hour also sends payments to the summary; the modulo
        // turns hour 23 into an end of 0. With no pendingCount, 3 equals the three queued entries.
        snapshot(snap("", ",\"notify\":{\"quietStart\":" + hour + ",\"quietEnd\":" + (hour + 1) % 24 + "}"));
        post(service, "신한카드 승인", "4,000원 일시불 빵집", now);
        assertEquals("결제 3건이 대기함에 모였어요", extra(shown(7001), Notification.EXTRA_TITLE));

        // Clears earlier notifications so that shownCount reflects only the next post.
        Captures.manager().cancelAll();
        snapshot(snap("", ",\"askEachPayment\":false,\"notify\":{\"collected\":false}"));
        post(service, "신한카드 승인", "5,000원 일시불 빵집", now);
        // With collected off, the payment is queued but the summary is not shown.
        assertEquals(0, shownCount());
    }

    /**
     * The goal line is the budget minus this month's spent and queued amounts.
     */
    @Test
    public void goalLineShowsWhatIsLeftOrOver() throws Exception {
        snapshot(snap("", ",\"budget\":500000,\"monthSpent\":320000,\"monthKey\":\"" + thisMonth() + "\""));
        post(service, "신한카드 승인", PAYMENT, now);
        Notification n = shown(queue().getJSONObject(0).getString("id").hashCode());
        // 500,000 − 320,000 − 12,500 = 167,500 left.
        assertEquals("스타벅스 강남점 · 신한카드\n🎯 이번 달 목표까지 167,500원 남았어요",
                extra(n, Notification.EXTRA_BIG_TEXT));

        // monthSpent belongs to another month, so it is dropped: 12,500 + 3,000 = 15,500 against
        // 15,000 is 500 over.
        snapshot(snap("", ",\"budget\":15000,\"monthSpent\":320000,\"monthKey\":\"1999-1\""));
        post(service, "신한카드 승인", "3,000원 일시불 GS25", now);
        n = shown(queue().getJSONObject(1).getString("id").hashCode());
        assertEquals("GS25 · 신한카드\n🎯 목표보다 500원 더 썼어요", extra(n, Notification.EXTRA_BIG_TEXT));

        // Although the budget is exceeded, budgetLine false leaves the 🎯 line out.
        snapshot(snap("", ",\"budget\":15000,\"notify\":{\"budgetLine\":false}"));
        post(service, "신한카드 승인", "1,000원 일시불 GS25", now);
        n = shown(queue().getJSONObject(2).getString("id").hashCode());
        assertFalse(extra(n, Notification.EXTRA_BIG_TEXT).contains("🎯"));
    }
}
