/*
 * Shows sorted cash register numbers in a Swing list and maps each number back to its row.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractListModel;

class CashRegisterListModel extends AbstractListModel {
    private List items;
    // numer kasy -> pozycja na liscie
    private HashMap indexByNumber = new HashMap();
    final ListPanel owner;

    CashRegisterListModel(ListPanel owner, List items) {
        super();
        this.owner = owner;
        // Sorts the caller's list in place, and before the map is built, so the stored rows match
        // the sorted order.
        Collections.sort(items);
        this.items = items;

        for (int i = 0; i < items.size(); i++) {
            indexByNumber.put(((Integer)items.get(i)).intValue(), i);
        }
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public Object getElementAt(int i) {
        // One-digit numbers get two extra spaces so they line up with two-digit ones.
        return MessageBundle.getInstance().getString("ASpinnerExt.Kasa_PC_Pos_Premium_online_nr") +
                 (((Integer)items.get(i)).intValue() <10 ? "  ": "") + items.get(i) + "  ]]";
    }

    public Integer getItem(int i) {
        return (Integer) items.get(i);
    }

    Integer indexOf(Object cashRegister) {
        // Returns null for a number that is not on the list.
        return (Integer) indexByNumber.get(cashRegister);
    }
}
