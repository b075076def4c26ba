/*
 * An untyped pair whose field names fit only the merchant-rule use; MapBuilders.putAllPairs reads
 * it as a key and a value.
 */
package unnamed;

/** A pair: a merchant rule's (category id, hits), or an issuer alias and its name. */
public final class CategoryEntry {
    public final Object categoryId;
    public final Object count;

    public CategoryEntry(Object first, Object second) {
        this.categoryId = first;
        this.count = second;
    }
}
