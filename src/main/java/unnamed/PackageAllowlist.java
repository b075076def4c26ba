/*
 * Two fixed sets of package names, one for card and pay apps and one for wallet apps. Set.of makes
 * both sets immutable and throws when the class loads if a name is listed twice, so adding an
 * entry that is already present breaks every use of this class. Calling contains(null) on either
 * set throws NullPointerException, so a package name must be non-null before it is looked up.
 */
package unnamed;

import java.util.Set;

/** Packages whose notifications are read as payment messages. */
public final class PackageAllowlist {
    /** Card companies' apps and pay apps. */
    public static final Set<String> payApps = Set.of(
            "com.shcard.smartpay",              // 신한카드 SOL페이
            "com.kbcard.cxh.appcard",           // KB Pay
            "com.kbstar.kbbank",                // KB스타뱅킹
            "kr.co.samsungcard.mpocket",        // 삼성카드
            "com.hyundaicard.appcard",          // 현대카드
            "com.lcacApp",                      // 롯데카드
            "com.wooricard.smartapp",           // 우리카드
            "com.hanaskcard.paycla",            // 하나카드
            "nh.smart.nhallonepay",             // NH농협카드
            "kvp.jjy.MispAndroid320",           // BC카드 페이북
            "kr.co.citibank.citimobile",        // 씨티
            "com.ibk.android.ionebank",         // IBK기업
            "com.kakaobank.channel",            // 카카오뱅크
            "com.kakaopay.app",                 // 카카오페이
            "com.naverfin.payapp",              // 네이버페이
            "viva.republica.toss"               // 토스
    );

    /** Wallet apps. */
    public static final Set<String> wallets = Set.of(
            "com.samsung.android.spay",         // 삼성 월렛 / 삼성페이
            "com.samsung.android.samsungpay.gear"
    );

    private PackageAllowlist() {
    }
}
