/*
 * Table model that lists rule item groups, one row per entry in the supplied list, under the
 * supplied column set. Only the LP and NAME columns have their own header, width and value. Any
 * other column gets a generic header, width 50 and an empty cell. getTotalWidth reads the
 * builder's table, so it works only after the builder has assigned it.
 */
package unnamed;

import java.util.ArrayList;

/** Model tabeli asortymentów objętych regułą
 */
public class ItemTableModel3 extends EmptyRuleTableModel2 implements OptionTableModel {
	private ArrayList items = null;
	private ItemColumn[] columns = null;

	final RuleItemsPanelBuilder2 owner;
	
	
	public ItemTableModel3(RuleItemsPanelBuilder2 builder, ItemColumn[] columns, ArrayList aItems) {
		owner = builder;
		this.columns = columns;
		this.items = aItems;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		return items.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return columns.length;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int columnIndex){
		switch(columns[columnIndex]){
		case LP:
			return "LP";

		case NAME:
			return "Nazwa";

		default:
			return "Nazwa nie znana";
		}
	}	
	
	/** Zwraca szerokość kolumny
	 */
	public int getColumnWidth(int columnIndex) {
		switch(columns[columnIndex]){
		case LP:
			return 35;
			
		case NAME:
			return 250;
			
		default:
			return 50;
		}
	}

	/** zwraca całkowitą szerokość tabeli
	 */
	public int getTotalWidth(){
		int result = 0;
		
		// Counts columns from the builder's table rather than from this model and sums their
		// widths; e.g. LP plus NAME gives 35 + 250 = 285.
		for (int i = 0; i < owner.table.getColumnCount(); i++) {
			result = result + getColumnWidth(i);
		}
		return result;
	}
	
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch(columns[columnIndex]){
		case LP:
			// One-based ordinal, so row 0 shows "1".
			return String.valueOf(rowIndex+1);
			
		case NAME:
			// Each list entry must be a RuleGroup, or the cast fails.
			return ((RuleGroup)items.get(rowIndex)).getGroup().getName();
			
		default:
			return "";
		}
	}

	@Override
	public SelectionOption getOption(int column) {
		return new ColumnHeaderInfo2(this, column);
	}
	
}
