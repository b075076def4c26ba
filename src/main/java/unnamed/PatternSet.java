/*
 * Compiles a regex once, so an invalid regex throws PatternSyntaxException at construction. Both
 * tests use find, so the regex [0-9]+ matches "ab12" even though the whole text isn't digits.
 */
package unnamed;

import java.util.regex.Pattern;

/** A compiled pattern; both tests ask whether a match is found anywhere in the text. */
public final class PatternSet {
    public final Pattern pattern;

    public PatternSet(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    public boolean matches(CharSequence input) {
        return pattern.matcher(input).find();
    }

    public boolean containsMatchIn(CharSequence input) {
        return pattern.matcher(input).find();
    }
}
