/*
 * One category: its id, its display name, and the emoji, kept in icon.
 */
package unnamed;

public final class Category {
    public final int id;
    public final String name;
    public final String icon;

    public Category(int id, String name, String emoji) {
        this.id = id;
        this.name = name;
        this.icon = emoji;
    }
}
