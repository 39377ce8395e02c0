/*
 * Holds a list of coupon lines for a table of codes and, optionally, discount amounts. The list
 * starts as lines rebuilt from the initial coupons. addCoupon, removeCode and clear set a modified
 * flag, and reset restores the starting list and clears the flag. getCoupons returns the current
 * lines in list order.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;

class DiscountCouponTableModel extends AbstractTableModel {

    private final ArrayList items = new ArrayList();
    private final CouponLine[] initialCoupons;
    /**
     * Read by getColumnCount on every call; when true, a second column shows the discount amount.
     */
    private boolean showAmount = false;
    private boolean modified = false;

    DiscountCouponTableModel(CouponLine[] initialCoupons) {
        super();

        this.initialCoupons = initialCoupons;
        reset();
    }

    /**
     * With no initial coupons, reset leaves the list empty.
     */
    DiscountCouponTableModel() {
        initialCoupons = new CouponLine[0];
        reset();
    }

    void setShowAmount(boolean showAmount) {
        this.showAmount = showAmount;
    }

    void addCoupon(String code, INumber amount) {

        modified = true;
        items.add(ReceiptRefundFactory.createAmount(code, amount));
    }

    boolean containsCode(String code) {

        // The comparison is case-insensitive, so "abc" matches "ABC".
        for (int i = 0; i < items.size(); i++) {
            if (((CouponLine) items.get(i)).getCode().equalsIgnoreCase(code)) {
                return true;
            }
        }

        return false;
    }

    void removeCode(String code) {

        // After each removal the index steps back so that the element shifted into slot i is also
        // checked. Every case-insensitive match is removed, and modified is set only if at least
        // one was.
        for (int i = 0; i < items.size(); i++) {
            if (((CouponLine) items.get(i)).getCode().equalsIgnoreCase(code)) {
                items.remove(i);
                i--;
                modified = true;
            }
        }
    }

    void clear() {

        items.clear();
        // Marks the model modified even when the list was already empty.
        modified = true;
    }

    boolean isModified() {
        return modified;
    }

    void reset() {

        items.clear();
        for (CouponLine su : initialCoupons) {
            // Each line is rebuilt through createAmount from the code and the discount amount, so
            // the list holds new objects rather than the initial ones.
            items.add(ReceiptRefundFactory.createAmount(su.getCode(), su.getDiscount().getAmount()));
        }
        modified = false;
    }

    CouponLine[] getCoupons() {

        // The array holds the same line objects as the list, in the same order.
        CouponLine[] coupons = new CouponLine[items.size()];
        int index = 0;
        for (CouponLine su : (ArrayList<CouponLine>) items) {
            coupons[index++] = su;
        }

        return coupons;
    }

    @Override
    public int getColumnCount() {
        if (showAmount) {
            return 2;
        }

        return 1;
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (columnIndex == 0) {
            return ((CouponLine) items.get(rowIndex)).getCode();
        }

        if (columnIndex == 1) {
            // The amount is formatted with the pattern "0.00", so 5 is shown as 5.00.
            return ((CouponLine) items.get(rowIndex)).getDiscount().getAmount().toStringFormatted("0.00");
        }

        // Any column other than 0 or 1 yields "?".
        return "?";
    }

    @Override
    public String getColumnName(int column) {
        if (column == 0) {
            return NonFoodMessages.getInstance().getString("TDiscountCouponCodes.Kod_kuponu");
        }

        if (column == 1) {
            return NonFoodMessages.getInstance().getString("TDiscountCouponCodes.Kwota_rabatu");
        }

        return "?";
    }
}
