/*
 * Runs PaymentSmsParser.parsePayment on card messages and checks the amount, merchant, merchant
 * key and issuer it extracts, with null returned when no usable amount is found.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

public class PaymentSmsParserTest {
    private static ParsedPayment parse(String text) {
        return PaymentSmsParser.parsePayment(text);
    }

    @Test
    public void cardMessageGivesAmountStoreKeyAndIssuer() {
        ParsedPayment p = parse("[Web발신] 신한카드(1234)승인 홍*동 12,500원 일시불 03/15 14:05 스타벅스 강남점 누적1,234,000원");
        assertEquals(12500, p.amount);
        assertEquals("스타벅스 강남점", p.merchant);
        assertEquals("스타벅스", p.merchantKey);
        assertEquals("신한카드", p.issuer);
    }

    @Test
    public void amountsBesideBalanceWordsAreSkipped() {
        // An amount right after 잔액 or 누적 is skipped, with or without a space, so the next amount
        // is used.
        assertEquals(12000, parse("KB 잔액50,000원 승인 12,000원 가나다").amount);
        assertEquals(12000, parse("KB 누적 50,000원 승인 12,000원 가나다").amount);
        // Zero and 100,000,000 are outside the accepted range.
        assertNull(parse("승인 0원 가나다"));
        assertNull(parse("승인 100,000,000원 가나다"));
        assertNull(parse("결제 완료 가나다"));
    }

    @Test
    public void storeIsFoundAfterOrElseBeforeTheAmount() {
        // With nothing after the amount, the store is taken from before it and "에서" is dropped.
        ParsedPayment before = parse("국민 가나다 강남점에서 5,000원 결제");
        assertEquals("가나다 강남점", before.merchant);
        assertEquals("가나다", before.merchantKey);
        assertEquals("하나로마트", parse("승인 5,000원 일시불 [하나로마트] 누적").merchant);
        // A payment with no store still parses; only the store fields are null.
        ParsedPayment none = parse("승인 5,000원");
        assertNull(none.merchant);
        assertNull(none.merchantKey);
    }

    @Test
    public void storeKeyDropsCompanyMarksAndLowercasesForAnyLocale() {
        assertEquals("한빛상사", parse("승인 5,000원 주식회사 한빛상사").merchantKey);
        assertEquals("한빛상사", parse("승인 5,000원 ㈜한빛상사").merchantKey);
        assertEquals("한빛상사", parse("승인 5,000원 한빛(주)상사").merchantKey);
        Locale saved = Locale.getDefault();
        // In Turkish, "I" lowercases to a dotless ı, so "ikea" passing shows the lowercasing does
        // not use the default locale.
        Locale.setDefault(new Locale("tr"));
        try {
            assertEquals("abcmart", parse("승인 5,000원 ABC Mart 강남점").merchantKey);
            assertEquals("ikea", parse("승인 5,000원 IKEA").merchantKey);
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void issuerIsTheFirstAliasInTableOrder() {
        // Matching follows the alias table's order, not text order: "Samsung Wallet" wins over the
        // 삼성 that also appears.
        assertEquals("삼성페이", parse("삼성페이 5,000원 결제 가나다").issuer);
        assertEquals("삼성카드", parse("삼성 5,000원 결제 가나다").issuer);
        assertEquals("삼성 월렛", parse("Samsung Wallet 삼성 5,000원 결제 가나다").issuer);
        assertNull(parse("5,000원 결제 가나다").issuer);
    }
}
