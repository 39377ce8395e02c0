/*
 * Table model for the refund item grid, driven by the view's column settings and its current
 * return editor. Columns follow the configured order, and each identifier is mapped to a
 * RefundColumn that picks the value for a row. Source-receipt values are reached by turning the
 * refund row into a source row with getSourceIndex.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class RefundTableModel extends AbstractTableModel {
	
	final ReceiptRefundView panel;
	
	 RefundTableModel(final ReceiptRefundView panel) {
	    this.panel = panel;
	  }

	  @Override
	  public int getColumnCount() {
	    return panel.columnSettings.getCount();
	  }

	  @Override
	  public int getRowCount() {
	    // With no refund editor the table has zero rows.
	    if (panel.refundReceipt != null)
	      return panel.refundReceipt.getItemList().getCount();
	    return 0;
	  }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
	    TreeNode3 tcs = panel.columnSettings.getColumn(columnIndex);
	    RefundColumn columnType = panel.parseColumnType(tcs.getIdentifier());

	    try {
	      switch (columnType) {
	        case ProductName :
		  return panel.refundReceipt.getItemList().getName(rowIndex);
		// The original quantity from the source receipt, formatted with that item's unit.
		case Quantity :
		  return panel.refundReceipt.getSourceItems().getUnit(panel.refundReceipt.getItemList().getSourceIndex(rowIndex)).format(
		      panel.refundReceipt.getSourceItems().getQuantity(panel.refundReceipt.getItemList().getSourceIndex(rowIndex)), false);
		case RefundedQuantity :
		  // Indexes the source receipt through getSourceIndex, like the neighbouring columns.
		  return panel.refundReceipt.getSourceItems().getUnit(panel.refundReceipt.getItemList().getSourceIndex(rowIndex)).format(
		      panel.refundReceipt.getSourceItems().getRefundedQuantity(panel.refundReceipt.getItemList().getSourceIndex(rowIndex)), false);
		// The quantity being refunded now comes from the refund item list but is formatted with
		// the source item's unit.
		case RefundingQuantity :
		  return panel.refundReceipt.getSourceItems().getUnit(panel.refundReceipt.getItemList().getSourceIndex(rowIndex)).format(
		      panel.refundReceipt.getItemList().getQuantity(rowIndex), false);
		case Price :
		  // Prices and values are shown with two decimals, so a price of 4.5 shows as 4.50.
		  return panel.refundReceipt.getItemList().getPrice(rowIndex).toStringFormatted("0.00");
		case RefundValue :
		  return panel.refundReceipt.getItemList().getGrossValue(rowIndex).toStringFormatted("0.00");
		case Barcode :
		  return panel.refundReceipt.getSourceItems().getCode(panel.refundReceipt.getItemList().getSourceIndex(rowIndex));
                case DiscountOrginalFromReceipt :
                  return panel.refundReceipt.getSourceItems().getDiscount(panel.refundReceipt.getItemList().getSourceIndex(rowIndex)).toStringFormatted("0.00");
	      }
	    } catch (EReceiptOperationException he) {
	      // A failed lookup shows an empty cell instead of stopping table painting.
	      he.printStackTrace();
	      return new String("");
	    }

	    // Column types not listed in the switch also show as empty cells.
	    return "";
    }

    @Override
    public String getColumnName(int columnIndex) {
	    return panel.columnSettings.getColumn(columnIndex).getCaption();
    }
}
