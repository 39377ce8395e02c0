package unnamed;

//Additional class to hold table's columns configuration.
class ColumnConfig2 {
	
	protected String[] names; 
	protected int[] widths;
	protected ProductHistoryColumn[] types;
	final ProductHistoryReport parent;
	
	
	ColumnConfig2( final ProductHistoryReport parent ) {
		this.parent = parent;
		names = null;
		widths = null;
		types = null;
	}
		
}
