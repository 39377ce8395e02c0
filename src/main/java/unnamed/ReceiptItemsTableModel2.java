/*
 * Table model that shows the receipt's source items in the refund table: one row per source item,
 * then a leading selection column followed by one column per definition in the view's column tree.
 * Cell values come from the source items and from the view's refundQuantities and rowCheckBoxes
 * arrays, which the view's actions change. The model keeps no state of its own besides the view
 * reference.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;

class ReceiptItemsTableModel2 extends AbstractTableModel {

    final ReceiptRefundItemsView view;

    ReceiptItemsTableModel2(ReceiptRefundItemsView view) {
        super();
        this.view = view;
    }

    public int getColumnCount() {
        // The extra column is the leading selection column.
        return view.refundItems.getColumnCount() + 1;
    }

    public int getRowCount() {
        // Without a document the table has no rows.
        if (view.receiptRefund != null) {
            return view.receiptRefund.getSourceItems().getCount();
        } else {
            return 0;
        }
    }

    public Object getValueAt(int rowIndex2, int columnIndex2) {

        String tmp;
        if (columnIndex2 == 0) {
            // The view's checkboxes are never placed in the table; they only hold the tick state,
            // which is shown here as a Boolean.
            if (view.rowCheckBoxes[rowIndex2].isSelected()) {
                return true;
            } else {
                return false;
            }
        }

        TreeNode3 columnDef = view.refundItems.getColumn(columnIndex2 - 1);
        // Column kinds are matched by name, and an unknown name is treated as Barcode.
        RefundColumn columnType = view.parseColumnType(columnDef.getTypeName());

        try {
            switch (columnType) {
                case ProductName:
                    return view.receiptRefund.getSourceItems().getText(rowIndex2);
                // Each quantity is formatted by the row's own unit.
                case Quantity:
                    return view.receiptRefund.getSourceItems().getUnit(rowIndex2).format(view.receiptRefund.getSourceItems().getQuantity(rowIndex2), false);
                case RefundedQuantity:
                    return view.receiptRefund.getSourceItems().getUnit(rowIndex2).format(view.receiptRefund.getSourceItems().getRefundedQuantity(rowIndex2), false);
                case RefundingQuantity:
                    // This column shows the quantity chosen in this view, not a value taken from
                    // the receipt.
                    return view.receiptRefund.getSourceItems().getUnit(rowIndex2).format(view.refundQuantities[rowIndex2], false);
                case Price:
                    // the line's sale price before the discount (the line's base amount)
                    tmp = view.receiptRefund.getSourceItems().getBaseAmount(rowIndex2).toStringFormatted("0.00");
                    break;
                case RefundValue: {
                    ItemSource3 c = view.receiptRefund.getSourceItems();
                    INumber pricePerUnit = c.getUnitPrice(rowIndex2);
                    INumber quantity;
                    // With a rate discount the unit price is derived from the discounted line value
                    if (c.getRule(rowIndex2) != null) {

                        // Only a RATE rule with a positive value replaces the stored unit price:
                        // e.g. a gross value of 90.00 over quantity 3 gives 30.00 per unit. A zero
                        // receipt quantity keeps the stored price.
                        if (c.getRule(rowIndex2).getMode() == DiscountMode.RATE && c.getRule(rowIndex2).getValue().isPositive()) {
                            quantity = view.receiptRefund.getSourceItems().getQuantity(rowIndex2);
                            if (!quantity.isZero()) {
                                pricePerUnit = view.receiptRefund.getSourceItems().getGrossValue(rowIndex2).divideStd(quantity, 2);
                            }
                        }
                    }
                    // The unit price is multiplied by the quantity being refunded, not the receipt
                    // quantity; e.g. 30.00 per unit with 2 being refunded shows 60.00.
                    quantity = view.refundQuantities[rowIndex2];
                    tmp = pricePerUnit.multiply(quantity).toStringFormatted("0.00");
                }
                break;
                case Barcode:
                    tmp = view.receiptRefund.getSourceItems().getCode(rowIndex2);
                    break;
                case DiscountOrginalFromReceipt:
                    tmp = view.receiptRefund.getSourceItems().getDiscount(rowIndex2).toStringFormatted("0.00");
                    break;
                default:
                    return "";
            }
        } catch (EReceiptOperationException ex) {
            // A failed lookup shows an empty cell instead of propagating out of rendering.
            ex.printStackTrace();
            tmp = new String("");
        }

        return tmp;
    }

    @Override
    public String getColumnName(int column2) {
        if (column2 == 0) {
            return NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Zwracany");
        }
        return view.refundItems.getColumn(column2 - 1).getTitle();
    }

    @SuppressWarnings("unchecked")
    public Class getColumnClass(int column2) {
        // The class comes from row 0's value, so column 0 reports Boolean, which JTable renders
        // with a checkbox by default.
        return getValueAt(0, column2).getClass();
    }
}
