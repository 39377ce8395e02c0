/*
 * Indexed access to sale lines with a deleted check per index, listener registration, code
 * look-ups that return one or all matching values, and the item list.
 */
package unnamed;

import java.util.List;

public interface ItemSource6 {
    boolean isDeleted(int recordIndex);

    int getSaleLineCount();

    SaleLine5 getSaleLine(int recordIndex);

    void setSaleLineListener(RefreshableView listener);

    void addSaleLineListener(LongArrayListener listener);

    void removeSaleLineListener(LongArrayListener listener);

    Value2[] findAll(Value2 code);

    Value2 find(Value2 code);

    List getItems();
}
