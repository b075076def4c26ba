/*
 * Reads groups straight from the live Matcher, so a later find on that matcher changes what get
 * returns.
 */
package unnamed;

import java.util.regex.Matcher;

public final class MatchGroups {
    private final Matcher matcher;

    public MatchGroups(Matcher matcher) {
        this.matcher = matcher;
    }

    /** The text of group index, or null when the group took no part in the match. */
    public String get(int index) {
        return matcher.group(index);
    }
}
