/*
 * An immutable selection of a LocalDate and a format code from 0 to 2. It is saved to a Bundle as
 * an epoch day plus the format, and equality compares both values.
 */
package unnamed;

import android.os.Bundle;

import java.time.LocalDate;
import java.util.Objects;

public final class DateSelection extends Selection {
    public final LocalDate date;
    public final int format;

    public DateSelection(LocalDate value, int format) {
        this.date = value;
        // checkArgument rejects any format outside 0 to 2 before the field is assigned.
        CaptureStore.checkArgument(format >= 0 && format <= 2, "Invalid format: %s", format);
        this.format = format;
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        // The date is stored as days since 1970-01-01. For example, 1970-01-02 saves as 1.
        outState.putLong("value", this.date.toEpochDay());
        outState.putInt("format", this.format);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DateSelection)) {
            return false;
        }
        DateSelection other = (DateSelection) obj;
        if (this == other) {
            return true;
        }
        return Objects.equals(this.date, other.date) && this.format == other.format;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.date, Integer.valueOf(this.format));
    }

    @Override
    public final String toString() {
        return DateSelection.class.getSimpleName() + "{mValue=" + this.date + ", mFormat=" + this.format + '}';
    }
}
