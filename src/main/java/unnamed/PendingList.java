/*
 * Pairs an owner Node with a mutable list of children that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public final class PendingList {
    public final Node owner;
    public final ArrayList children;

    public PendingList(Node owner) {
        this.owner = owner;
        this.children = new ArrayList();
    }
}
