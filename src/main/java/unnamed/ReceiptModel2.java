/*
 * Indexed list of discount entries with a visibility check per index, plus one settable listener
 * and a set of added ones.
 */
package unnamed;

public interface ReceiptModel2 {
    boolean isVisible(int index);

    int getCount();

    DiscountInfo3 getDiscountInfo(int index);

    void setListener(RefreshableView listener);

    void addListener(LongArrayListener listener);

    void removeListener(LongArrayListener listener);
}
