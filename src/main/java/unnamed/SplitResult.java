/*
 * Holds the result of a split calculation: a status that defaults to PRZELICZONO, an item list and
 * a changed flag. Each constructor sets either the status or the items and flag, leaving the rest
 * at their defaults.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SplitResult {

    private List splitItems = new ArrayList();
    private List extraItems = new ArrayList();
    private boolean changed = false;
    private SplitStatus status = SplitStatus.PRZELICZONO;

    public SplitResult() {
    }

    public SplitResult(final SplitStatus status) {
        super();
        this.status = status;
    }

    public SplitResult(final List splitItems, final boolean changed) {
        super();
        this.splitItems = splitItems;
        this.changed = changed;
    }

    public List getItems() {
        return splitItems;
    }

    public boolean isChanged() {
        return changed;
    }

    public SplitStatus getStatus() {
        return status;
    }

}
