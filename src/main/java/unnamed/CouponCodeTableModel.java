/*
 * Keeps an editable list of coupon code strings for a one-column table, starting from the codes of
 * the given coupon lines. addCode and removeCode change the list and set a modified flag.
 * resetCodes restores the starting codes and clears the flag. getCoupons turns the current codes
 * into new coupon lines.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CouponCodeTableModel extends AbstractTableModel {

    private final ArrayList codes = new ArrayList();
    /**
     * Snapshot of the codes taken once at construction; resetCodes copies from it, and nothing
     * writes to it afterwards.
     */
    private final String[] initialCodes;
    private boolean modified = false;

    private String[] toCodeStrings(CouponLine[] coupons) {

        String[] codeStrings = new String[coupons.length];
        for (int i = 0; i < coupons.length; i++) {
            codeStrings[i] = coupons[i].getCode();
        }
        return codeStrings;
    }

    CouponCodeTableModel(CouponLine[] coupons) {
        super();

        initialCodes = this.toCodeStrings(coupons);
        resetCodes();
    }

    /**
     * Duplicates are accepted, so the same code can appear in several rows.
     */
    void addCode(String code) {
        modified = true;
        codes.add(code);
    }

    void removeCode(String code) {
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop over codes would throw ConcurrentModificationException. The comparison is
        // case-sensitive, every equal entry is dropped at once, and modified is set only when
        // something matched.
        ArrayList forRemoval = new ArrayList();
        for (String code0 : (ArrayList<String>) codes) {
            if (code0.compareTo(code) == 0) {
                forRemoval.add(code0);
            }
        }

        if (forRemoval.size() != 0) {
            modified = true;
            codes.removeAll(forRemoval);
        }
    }

    boolean isModified() {
        return modified;
    }

    void resetCodes() {
        codes.clear();
        for (String code : initialCodes) {
            codes.add(code);
        }
        modified = false;
    }

    CouponLine[] getCoupons(INumber number) {

        CouponLine[] coupons = new CouponLine[codes.size()];
        int index = 0;
        for (String code : (ArrayList<String>) codes) {
            // Each coupon line is built from the code alone, with the amount TNumbersFactory.ZERO.
            coupons[index++] = ReceiptRefundFactory.createAmount(code, TNumbersFactory.ZERO);
        }

        return coupons;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getRowCount() {
        return codes.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return codes.get(rowIndex);
    }

    @Override
    public String getColumnName(int column) {
        return NonFoodMessages.getInstance().getString("TCouponCodes.Kupony");
    }
}
