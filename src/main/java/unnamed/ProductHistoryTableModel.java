/*
 * Turns product history records into table cells according to each column's kind. Each row is a
 * one-element array holding a ReceiptRecord2. The kind comes from the report's columnConfig.types
 * at the same index, so names, widths and types must stay parallel. Every cell is a String, and
 * the totals row takes the report's stock totals.
 */
package unnamed;

class ProductHistoryTableModel extends ReportTableModel2 {
	
	final ProductHistoryReport parent;
	
	public ProductHistoryTableModel( final ProductHistoryReport parent ) {
		super( parent );
		this.parent = parent;
	}
	
	@Override
	public Class getColumnClass( int columnIndex ) {
		return( String.class );
	}

	@Override
	public int getColumnCount() {
		return parent.columnNames.length;
	}
	
	/**
	 * Gets value at specified cell of rows table.
	 */
	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		
		final ReceiptRecord2 r = ( ( ReceiptRecord2 )( ( Object[] )rows.get( rowIndex ) )[0] );		
		
		switch( parent.columnConfig.types[columnIndex] ) {
			
			case LP:
				// LP is a 1-based position, so row index 0 shows "1".
				return( String.valueOf( rowIndex + 1 ) );																							
			case NAME:
				return( r.getDocumentNumber() );																		
			case TYPE:
				return( r.getTypeName() );
			case DATE:
				return( r.getDate().format( "yyyy-MM-dd HH:mm:ss" ) );
			case INCOME:											
				return( r.getQuantity().toStringFormattedNoTrailingZeros( 4 ) );																
			case OUTCOME:											
				return( r.getAmount().toStringFormattedNoTrailingZeros( 4 ) );																
			case CUSTOMER_NAME:
				return( r.getCustomerName() );				
			default:
				return( "" );
		}		
	}
	
	/**
	 * Gets row of total values.
	 */
	@Override
	public Object[] getTotalsRow() {
		// Only the INCOME and OUTCOME cells get values, from stock.getTotal() and getTotalExtra().
		// parent.stock must therefore be set first, which buildData does before fillTable asks for
		// this row.
		Object[] totals = new Object[getColumnCount()];
		
		for( int i = 0; i < totals.length; i++ ) {		
			switch( parent.columnConfig.types[i] ) {
			case INCOME:
				totals[i] = parent.stock.getTotal().toStringFormattedNoTrailingZeros( 4 );
				break;
			case OUTCOME:
				totals[i] = parent.stock.getTotalExtra().toStringFormattedNoTrailingZeros( 4 );
				break;
			default:
				totals[i] = "";
				break;
			}
		}			
		return( totals );
	}
	
}
