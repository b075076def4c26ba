package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ArrayExtensions {
    private ArrayExtensions() {
    }

    public static <T> List<T> filterNotNull(T[] items) {
        List<T> out = new ArrayList<>(items.length);
        for (T item : items) {
            if (item != null) out.add(item);
        }
        return out;
    }
}
