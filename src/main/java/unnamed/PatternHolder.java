/*
 * Keeps a Matcher after a successful find; groups wraps that same matcher, so its groups follow
 * the matcher's latest match.
 */
package unnamed;

import java.util.regex.Matcher;

/** A found match and its groups. */
public final class PatternHolder {
    public final Matcher matcher;
    public Object holder;

    public PatternHolder(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }

    public MatchGroups groups() {
        return new MatchGroups(matcher);
    }
}
