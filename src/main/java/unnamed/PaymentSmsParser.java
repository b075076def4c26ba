/*
 * Extracts a payment from a Korean card-payment text message: the amount, a store name, a
 * normalized merchant key and a card or wallet name. parsePayment removes sender tags and splits
 * the text into trimmed, non-empty tokens. It takes the first token holding a won amount that is
 * not tied to balance or total words, then searches forward and backward for store tokens using
 * isNoiseLine and trimPunctuation. The card name is the value of the first CARD_NAMES_MAP key
 * found in the raw text. The method returns null when no amount qualifies.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;

public abstract class PaymentSmsParser {
    /**
     * Keys are tried in insertion order and the first substring match wins. Longer keys that
     * contain a shorter issuer key are therefore listed before that issuer key.
     */
    public static final LinkedHashMap CARD_NAMES_MAP;
    /**
     * Group 1 captures the number, either comma-grouped like 12,300 or plain digits, followed by
     * optional spaces and the won sign.
     */
    public static final PatternSet AMOUNT_PATTERN = new PatternSet("(\\d{1,3}(?:,\\d{3})+|\\d+)\\s*원");
    /**
     * A token counts as noise if any of these patterns matches. The patterns cover dates, times,
     * bracketed numbers, pure punctuation, amounts, asterisk-masked text, card or bank words,
     * transaction words, and a trailing honorific.
     */
    public static final List NOISE_PATTERNS = CollectionsKt.listOf(new PatternSet[]{new PatternSet("^\\d{1,4}[/.\\-]\\d{1,2}([/.\\-]\\d{1,2})?$"), new PatternSet("^\\d{1,2}:\\d{2}(:\\d{2})?$"), new PatternSet("^\\(?\\d+\\)?$"), new PatternSet("^[\\[\\]()<>{}:\\-~.,!?·]+$"), new PatternSet("\\d원"), new PatternSet("\\*"), new PatternSet("카드|뱅크|은행|체크|신용|Pay|pay|PAY|Web발신|국외발신|국제발신"), new PatternSet("승인|결제|사용|일시불|할부|개월|누적|잔액|완료|금액|번호|일시|안내|알림|취소|매입|환불"), new PatternSet("님$")});
    /**
     * Removes a leading store or merchant label, along with an optional ASCII or full-width colon.
     */
    public static final PatternSet STORE_PREFIX_PATTERN = new PatternSet("^(가맹점|사용처|상호|이용처)\\s*[:：]?");
    public static final PatternSet APPROVAL_PATTERN = new PatternSet("승인|결제|사용|일시불|할부");
    public static final PatternSet CANCEL_PATTERN = new PatternSet("취소");
    public static final PatternSet REJECTION_PATTERN = new PatternSet("거절|실패|입금|이체|예정|광고|이벤트|쿠폰|예약|주문\\s*취소\\s*요청");
    public static final PatternSet REFUND_PATTERN = new PatternSet("취소|거절|실패|입금|환불|결제\\s*예정|청구|이체받|받았|광고|이벤트|쿠폰|출석");
    /**
     * Balance, accumulated, limit, remaining, points, cashback, discount, available and total
     * words. An amount next to one of them is not taken as the payment.
     */
    public static final PatternSet DISCOUNT_PATTERN = new PatternSet("잔액|누적|한도|잔여|적립|포인트|캐시백|할인|이용가능|합계");

    static {
        CategoryEntry[] categoryEntryArr = {new CategoryEntry("Samsung Wallet", "삼성 월렛"), new CategoryEntry("삼성 월렛", "삼성 월렛"), new CategoryEntry("삼성월렛", "삼성 월렛"), new CategoryEntry("삼성페이", "삼성페이"), new CategoryEntry("네이버페이", "네이버페이"), new CategoryEntry("N pay", "네이버페이"), new CategoryEntry("신한", "신한카드"), new CategoryEntry("KB", "KB국민카드"), new CategoryEntry("국민", "KB국민카드"), new CategoryEntry("삼성", "삼성카드"), new CategoryEntry("현대", "현대카드"), new CategoryEntry("롯데", "롯데카드"), new CategoryEntry("우리", "우리카드"), new CategoryEntry("하나", "하나카드"), new CategoryEntry("농협", "NH농협카드"), new CategoryEntry("NH", "NH농협카드"), new CategoryEntry("BC", "BC카드"), new CategoryEntry("비씨", "BC카드"), new CategoryEntry("씨티", "씨티카드"), new CategoryEntry("IBK", "IBK기업"), new CategoryEntry("카카오뱅크", "카카오뱅크"), new CategoryEntry("카카오페이", "카카오페이"), new CategoryEntry("토스", "토스")};
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapBuilders.initialCapacity(categoryEntryArr.length));
        MapBuilders.putAllPairs(linkedHashMap, categoryEntryArr);
        CARD_NAMES_MAP = linkedHashMap;
    }

    public static ParsedPayment parsePayment(String text) {
        // Bracketed sender tags are replaced with spaces so that they do not merge with
        // neighbouring words.
        String replaceAll = Pattern.compile("\\[(Web발신|국외발신|국제발신)]").matcher(text).replaceAll(" ");
        Matcher matcher = Pattern.compile("[\\s|·]+").matcher(replaceAll);
        // Split the message into tokens on whitespace, '|' and middle dots
        Iterable<String> parts;
        if (!matcher.find()) {
            // With no separator, the whole text becomes a single token.
            parts = CollectionsKt.listOf(replaceAll);
        } else {
            ArrayList<String> pieces = new ArrayList<>(10);
            int from = 0;
            do {
                pieces.add(replaceAll.subSequence(from, matcher.start()).toString());
                from = matcher.end();
            } while (matcher.find());
            // The text after the last separator is kept as well, so "a b" yields ["a", "b"].
            pieces.add(replaceAll.subSequence(from, replaceAll.length()).toString());
            parts = pieces;
        }
        ArrayList<String> arrayList = new ArrayList<>(CollectionSizes.sizeOrDefault(parts));
        for (String part : parts) {
            arrayList.add(StringsKt.trim(part).toString());
        }
        ArrayList<String> lines = new ArrayList<>();
        // Empty tokens from leading or repeated separators are dropped here, so every index below
        // refers to lines.
        for (String obj : arrayList) {
            if (obj.length() > 0) {
                lines.add(obj);
            }
        }
        // Find the first token holding a plausible amount that is not a balance or total
        Iterator<String> it2 = lines.iterator();
        int i = 0;
        int amountIndex = -1;
        long amount = 0L;
        while (it2.hasNext()) {
            String str = it2.next();
            Matcher matcher2 = AMOUNT_PATTERN.pattern.matcher(str);
            PatternHolder patternHolder;
            if (!matcher2.find(0)) {
                patternHolder = null;
            } else {
                patternHolder = new PatternHolder(matcher2, str);
            }
            if (patternHolder != null) {
                Matcher matcher3 = patternHolder.matcher;
                // substring is the part of the token before the amount. For example, "잔액5,000원"
                // gives the prefix "잔액", which is a balance word, so that amount is skipped.
                String substring = str.substring(0, matcher3.start());
                int i5 = i - 1;
                // The previous token is used, or an empty string for the first token.
                String previous = i5 >= 0 && i5 < lines.size() ? lines.get(i5) : null;
                if (previous == null) {
                    previous = "";
                }
                // A candidate is skipped when its prefix holds a balance word, or when the amount
                // starts the token and the previous token holds one. For example, tokens ["잔액",
                // "5,000원"] skip 5,000.
                if (!DISCOUNT_PATTERN.matches(substring) && (substring.length() != 0 || !DISCOUNT_PATTERN.matches(previous))) {
                    // Commas are stripped before parsing, so "1,234,000" becomes 1234000. A digit
                    // string too long for a long yields null and is skipped.
                    Long longOrNull = StringsKt.toLongOrNull(StringsKt.replace(patternHolder.groups().get(1), ",", ""));
                    if (longOrNull != null) {
                        long longValue = longOrNull.longValue();
                        // Only values from 1 to 99,999,999 are accepted. Any other value moves the
                        // search on to the next token.
                        if (longValue > 0 && longValue < 100000000) {
                            amount = longValue;
                            amountIndex = i;
                            break;
                        }
                    }
                }
            }
            i++;
        }
        if (amountIndex < 0) {
            return null;
        }
        // The store name is taken from up to three tokens after the amount, skipping noise
        ArrayList<String> storeWords = new ArrayList<>();
        // Noise tokens right after the amount are skipped first. Then up to three consecutive
        // non-noise tokens are collected, stopping at the next noise token.
        int i6 = amountIndex + 1;
        while (i6 < lines.size()) {
            if (!isNoiseLine(lines.get(i6))) {
                break;
            } else {
                i6++;
            }
        }
        while (true) {
            if (i6 >= lines.size()) {
                break;
            } else if (isNoiseLine(lines.get(i6)) || storeWords.size() >= 3) {
                break;
            } else {
                String trimPunctuation = trimPunctuation(lines.get(i6));
                // Tokens that trim to nothing are consumed without counting toward the three.
                if (!(trimPunctuation.length() > 0)) {
                    trimPunctuation = null;
                }
                if (trimPunctuation != null) {
                    storeWords.add(trimPunctuation);
                }
                i6++;
            }
        }
        String storeName = null;
        if (!storeWords.isEmpty()) {
            storeName = IterableExtensions.joinToString(storeWords, " ", null, null, null, 62);
        } else {
            // Otherwise look backwards from the amount for the nearest usable token
            for (int j = amountIndex - 1; -1 < j; j--) {
                if (!isNoiseLine(lines.get(j))) {
                    String trimPunctuation2 = trimPunctuation(lines.get(j));
                    if (trimPunctuation2.length() != 0) {
                        int i8 = j - 1;
                        String before = i8 >= 0 && i8 < lines.size() ? lines.get(i8) : null;
                        // If that token ends in 에서 and its trimmed form ends in 점, the trimmed
                        // previous token is prepended. For example, ["Bakery", "Main점에서",
                        // "8,000원"] gives "Bakery Main점".
                        if (StringsKt.endsWith(lines.get(j), "에서") && trimPunctuation2.endsWith("점")
                                && before != null && !isNoiseLine(before)) {
                            String trimPunctuation3 = trimPunctuation(before);
                            if (trimPunctuation3.length() > 0) {
                                trimPunctuation2 = trimPunctuation3 + " " + trimPunctuation2;
                            }
                        }
                        storeName = trimPunctuation2;
                        break;
                    }
                }
            }
        }
        String merchantKey = null;
        if (storeName != null) {
            // Normalized key: words joined without spaces, trailing branch word dropped, company marks removed
            Iterable<String> split = StringsKt.split(storeName, " ");
            ArrayList<String> arrayList4 = new ArrayList<>();
            List<String> list2 = arrayList4;
            for (String next2 : split) {
                if (!StringsKt.isBlank(next2)) {
                    arrayList4.add(next2);
                }
            }
            // The trailing 점 word is dropped only when at least two words remain. For example,
            // "Bakery Main점" becomes "Bakery", and then "bakery" after lowercasing.
            if (arrayList4.size() >= 2 && StringsKt.endsWith(IterableExtensions.last(list2), "점")) {
                int count = arrayList4.size() - 1;
                list2 = IterableExtensions.take(count >= 0 ? count : 0, list2);
            }
            // Corporate-form markers such as (주), ㈜ and the spelled-out form are removed from the
            // space-free join.
            String replaceAll2 = Pattern.compile("\\(주\\)|㈜|주식회사").matcher(IterableExtensions.joinToString(list2, "", null, null, null, 62)).replaceAll("");
            merchantKey = replaceAll2.toLowerCase(Locale.ROOT);
        }
        Map.Entry entry = null;
        // The original text is searched rather than the tokens, so keys that contain a space can
        // still match.
        Iterator it5 = CARD_NAMES_MAP.entrySet().iterator();
        while (true) {
            if (!it5.hasNext()) {
                break;
            }
            Map.Entry next3 = (Map.Entry) it5.next();
            if (StringsKt.contains(text, (CharSequence) next3.getKey())) {
                entry = next3;
                break;
            }
        }
        // The amount is always positive here. The store name, merchant key and card name may each
        // be null.
        return new ParsedPayment(amount, storeName, merchantKey, entry != null ? (String) entry.getValue() : null);
    }

    /**
     * Returns true when any NOISE_PATTERNS entry matches, and false for an empty list.
     */
    public static boolean isNoiseLine(String str) {
        List list = NOISE_PATTERNS;
        if (list != null && list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (((PatternSet) it.next()).matches(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a store label prefix, strips the listed punctuation from both ends, drops one
     * trailing 에서 and then trims whitespace. For example, "가맹점:[Bakery]" becomes "Bakery".
     */
    public static String trimPunctuation(String str) {
        String replaceAll = STORE_PREFIX_PATTERN.pattern.matcher(str).replaceAll("");
        char[] punctuation = {'[', ']', '(', ')', '<', '>', ':', '-', '.', ',', '"', '\''};
        int start = 0;
        int end = replaceAll.length() - 1;
        boolean startFound = false;
        // Strip the punctuation characters from both ends
        while (start <= end) {
            // The scan first advances start past leading punctuation, then moves end back past
            // trailing punctuation. An all-punctuation string such as "..." leaves start past end,
            // giving an empty result.
            char charAt = replaceAll.charAt(!startFound ? start : end);
            boolean isPunctuation = false;
            for (char c : punctuation) {
                if (charAt == c) {
                    isPunctuation = true;
                    break;
                }
            }
            if (!startFound) {
                if (!isPunctuation) {
                    startFound = true;
                } else {
                    start++;
                }
            } else {
                if (!isPunctuation) {
                    break;
                }
                end--;
            }
        }
        CharSequence subSequence = replaceAll.subSequence(start, end + 1);
        // 에서 is removed only after the punctuation has been stripped, so "Main점에서." becomes
        // "Main점".
        return StringsKt.trim(StringsKt.removeSuffix(subSequence.toString(), "에서")).toString();
    }
}
