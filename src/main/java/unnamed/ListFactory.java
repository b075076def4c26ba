package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ListFactory {
    private ListFactory() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return Arrays.asList(items);
    }
}
