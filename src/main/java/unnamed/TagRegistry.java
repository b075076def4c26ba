package unnamed;

import java.util.WeakHashMap;

public final class TagRegistry {
    public static final WeakHashMap<Object, Object> tags = new WeakHashMap<>();

    private TagRegistry() {
    }
}
