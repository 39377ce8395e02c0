/*
 * Table model for the products of one price plan. Each call looks up the plan row selected in
 * owner.table and reads that plan from owner.pricePlans. It uses getItem when owner.showActive is
 * set and getItemOrNull otherwise. With no plan table or no selection it reports zero rows and
 * empty cells. getValueAt turns each column's type into a row number, a product name or a
 * formatted price.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Product rows of the plan currently selected in the owner's plan table; columns are defined by
 * the supplied column list.
 */
class ProductTableModel7 extends AbstractTableModel {

	/**
	 * Column definitions; getColumn(i) gives the type and title of model column i, and
	 * getColumnCount gives the number of columns.
	 */
	private NodeTree columns = null;

	final PricePlanListDialog owner;

	public ProductTableModel7(PricePlanListDialog owner, NodeTree columns) {
		super();
		this.owner = owner;
		this.columns = columns;
	}
	
	public int getColumnCount() {
		return columns.getColumnCount();
	}

	/**
	 * Zero when the plan table is missing or nothing is selected (-1); a ShiftException is printed
	 * and also gives zero.
	 */
	public int getRowCount() {
		if (owner.table == null) 
			return 0;
		int planIndex = owner.table.getSelectedRow();
		if (planIndex == -1) 
			return 0;
        try {
	        if (owner.showActive) {
	        	return owner.pricePlans.getItem(planIndex).getRowCount();
	        } else {
	        	return owner.pricePlans.getItemOrNull(planIndex).getRowCount();
	        }
        } catch (ShiftException e) {
	        e.printStackTrace();
        }
		return  0;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (owner.table == null) 
			return "";
		
		int planIndex = owner.table.getSelectedRow();
		if (planIndex == -1) 
			return "";
		
		TreeNode3 cvo = columns.getColumn(columnIndex);
		
        try {
	        
	        // Types are matched case-insensitively against the TableColumn2 names. LP numbers rows
	        // from one, so row index 0 shows "1".
	        if (cvo.getType().equalsIgnoreCase(TableColumn2.LP.toString())) {
	        	return String.valueOf(rowIndex + 1);
	        } else if (cvo.getType().equalsIgnoreCase(TableColumn2.PRODUCTNAME.toString())) {
	        	if (owner.showActive) {
	        		return owner.pricePlans.getItem(planIndex).getTextAt(rowIndex);
	        	} else {
	        		return owner.pricePlans.getItemOrNull(planIndex).getTextAt(rowIndex);
	        	}
	        } else if (cvo.getType().equalsIgnoreCase(TableColumn2.PRICE1.toString()) 
	        		|| cvo.getType().equalsIgnoreCase(TableColumn2.PRICE2.toString())
	        		|| cvo.getType().equalsIgnoreCase(TableColumn2.PRICE3.toString())
	        		|| cvo.getType().equalsIgnoreCase(TableColumn2.PRICE4.toString())
	        ) {
	        	// PRICE1..PRICE4 map to price index 1..4, so a PRICE3 column reads getValue(row,
	        	// 3); the value is formatted with the pattern 0.00.
	        	int priceIndex = 1;
	         	if (cvo.getType().equalsIgnoreCase(TableColumn2.PRICE1.toString())) {
	        		priceIndex = 1;
	        	} else if (cvo.getType().equalsIgnoreCase(TableColumn2.PRICE2.toString())) {
	        		priceIndex = 2;
	        	} else if (cvo.getType().equalsIgnoreCase(TableColumn2.PRICE3.toString())) {
	        		priceIndex = 3;
	        	} else if (cvo.getType().equalsIgnoreCase(TableColumn2.PRICE4.toString())) {
	        		priceIndex = 4;
	        	}	        				
	        	
	        	if (owner.showActive) {
	        		return owner.pricePlans.getItem(planIndex).getValue(rowIndex, priceIndex).toStringFormatted("0.00");
	        	} else {
	        		return owner.pricePlans.getItemOrNull(planIndex).getValue(rowIndex, priceIndex).toStringFormatted("0.00");
	        	}	        	
	        } else if (cvo.getType().equalsIgnoreCase(TableColumn2.PRODUCTPRICE1.toString()) 
	        		|| cvo.getType().equalsIgnoreCase(TableColumn2.PRODUCTPRICE2.toString())
	        		|| cvo.getType().equalsIgnoreCase(TableColumn2.PRODUCTPRICE3.toString())
	        		|| cvo.getType().equalsIgnoreCase(TableColumn2.PRODUCTPRICE4.toString())
	        ) {
	        	// Same 1..4 mapping as above, but read through getTotal instead of
	        	// getValue.
	        	int priceIndex = 1;
	         	if (cvo.getType().equalsIgnoreCase(TableColumn2.PRODUCTPRICE1.toString())) {
	        		priceIndex = 1;
	        	} else if (cvo.getType().equalsIgnoreCase(TableColumn2.PRODUCTPRICE2.toString())) {
	        		priceIndex = 2;
	        	} else if (cvo.getType().equalsIgnoreCase(TableColumn2.PRODUCTPRICE3.toString())) {
	        		priceIndex = 3;
	        	} else if (cvo.getType().equalsIgnoreCase(TableColumn2.PRODUCTPRICE4.toString())) {
	        		priceIndex = 4;
	        	}	        				
	        	
	        	if (owner.showActive) {
	        		return owner.pricePlans.getItem(planIndex).getTotal(rowIndex, priceIndex).toStringFormatted("0.00");
	        	} else {
	        		return owner.pricePlans.getItemOrNull(planIndex).getTotal(rowIndex, priceIndex).toStringFormatted("0.00");
	        	}	        	
	        }
		        
        } catch (ShiftException e) {
	        // On a ShiftException the stack trace goes to standard error and the cell is empty.
	        e.printStackTrace();
	        return "";
        }
		
		
		// A type not matched above is shown as message text followed by the type name, rather than
		// throwing.
		return "Kolumna nie znana: " + cvo.getType().toString();
	}

	@Override
	public String getColumnName(int column) {
		// Titles come from the column definitions, not from translations.
		return columns.getColumn(column).getTitle();
	}
}
