/*
 * Exposes an array of Configuration objects as a seven-column table: row number, tick box, product
 * name and four formatted prices. Every per-column method looks up the TableColumn2 at that index
 * in columns and switches on it, so reordering that array moves headers, widths, alignment and
 * behaviour together. The tick column reads and writes isEnabled on the items themselves. No
 * method here fires table events, so the panel repaints after bulk changes.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

// Model dla tabeli z lista cen
class PricePlanTableModel extends AbstractTableModel {

    /**
     * Must be non-null; an empty array gives a table with no rows.
     */
    private Configuration[] items = null;
     
    private TableColumn2[] columns = new TableColumn2[] {
        TableColumn2.LP,
        TableColumn2.SELECT,
        TableColumn2.PRODUCTNAME,
        TableColumn2.PRICE1,
        TableColumn2.PRICE2,
        TableColumn2.PRICE3,
        TableColumn2.PRICE4
    };
    final PricePlanPanel owner;

    public PricePlanTableModel(PricePlanPanel owner, Configuration[] items) {
        super();
        
        this.owner = owner;
        this.items = items;
    }
    
    /**
     * Swaps the rows without firing an event; the caller has to refresh the table.
     */
    public void setItems(Configuration[] items) {
        this.items = items;
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public int getRowCount() {
        return items.length;
    }
    
    public TableColumn2 getColumn(int column) {
        return columns[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Falls back to "?" for a column enum the switch does not handle.
        Object ret = "?";
        switch(columns[column]){
            case LP :{
                // Row numbers start at 1, so row index 0 shows 1.
                ret = (row + 1);
                break;
            }
            case SELECT :{
                ret = items[row].isEnabled();
                break;
            }            
            case PRODUCTNAME: {
                ret = items[row].getStorage().getName();
                break;
            }
            case PRICE1: {
                // Each price is fetched with true and formatted with the pattern 0.00, so the cell
                // holds a string such as 12.50 rather than a number.
                ret = items[row].getStorage().getPrice1(true).toStringFormatted("0.00");
                break;
            }
            case PRICE2: {
                ret = items[row].getStorage().getPrice2(true).toStringFormatted("0.00");
                break;
            }
            case PRICE3: {
                ret = items[row].getStorage().getPrice3(true).toStringFormatted("0.00");
                break;
            }
            case PRICE4: {
                ret = items[row].getStorage().getPrice4(true).toStringFormatted("0.00");
                break;
            }
        }
        return ret;
    }
    
    @Override    
    public String getColumnName(int column) {
        switch(columns[column]){
            case LP :{
                return "LP";
            }
            
            case SELECT :{
                return "";
            }
            case PRODUCTNAME: {
                return "Nazwa";
            }
            case PRICE1: {
                return "Cena det.";
            }
            case PRICE2: {
                return "Cena hurt.";
            }
            case PRICE3: {
                return "Cena noc.";
            }
            case PRICE4: {
                return "Cena dod.";
            }
        }

        return "?";
    }
    
    public int getColumnWidth(int column) {
        switch(columns[column]){
            case LP :{
                return 50;
            }            
            
            case SELECT :{
                return 40;
            }
            case PRODUCTNAME: {
                return 300;
            }
            case PRICE1: {
                return 75;
            }
            case PRICE2: {
                return 75;
            }
            case PRICE3: {
                return 75;
            }
            case PRICE4: {
                return 75;
            }
        }
        // The four price columns are 75 wide each; 100 applies only to a column not listed.
        return 100;
    }    

    @Override
    public Class getColumnClass(int column) {
        switch(columns[column]){
            case SELECT :{
                // Boolean makes JTable use its check-box renderer and editor for the tick column.
                return Boolean.class;
            }
        }
        return super.getColumnClass(column);
    } 
    
    @Override
    public boolean isCellEditable(int row, int column) {
        switch(columns[column]){
            case SELECT :{
                // Only the tick column can be edited; names and prices are read-only here.
                return true;
            }
        }

        return false;
    }
    
    /**
     * Sum of all widths, 690 for the current columns, which the panel uses as the viewport width.
     */
    public int getTotalWidth() {
        int ret = 0;
        
        for(int c=0; c<columns.length; c++)
            ret += getColumnWidth(c);
        
        return ret;
    }
    
    public int getColumnAlignment(int column) {
        switch(columns[column]){
            case LP :
            case SELECT :{
                // Row number and tick are centred, prices are right-aligned, and the name falls
                // through to left.
                return SwingConstants.CENTER; 
            }
            case PRICE1:
            case PRICE2:
            case PRICE3:
            case PRICE4: {
                return SwingConstants.RIGHT; 
            }
        }
        return SwingConstants.LEFT;
    }    
    
    public boolean isPriceColumn(int column) {
        boolean ret = false;
        switch(columns[column]){
                case PRICE1:
                case PRICE2:
                case PRICE3:
                case PRICE4: {
                    // The four price cases fall through to one assignment, so any of them yields
                    // true.
                    ret = true;
                }
        }        

        return ret;
    }    
    
    /**
     * Each price column checks a different flag of the row's settings: PRICE1 canRead, PRICE2
     * canWrite, PRICE3 canDelete and PRICE4 canAdmin; other columns are never highlighted.
     */
    public boolean isHighlighted(int row, int column) {
        switch(columns[column]){
            case PRICE1: {
                return items[row].getSettings().canRead();
            }
            case PRICE2: {
                return items[row].getSettings().canWrite();
            }
            case PRICE3: {
                return items[row].getSettings().canDelete();
            }
            case PRICE4: {
                return items[row].getSettings().canAdmin();
            }
        }
        return false;        
    }    

    @Override
    public void setValueAt(Object value, int row, int column) {
        switch(columns[column]) {
            case SELECT :{
                // The check-box editor hands back a Boolean, which is stored straight into the
                // item so the listeners see it.
                items[row].setEnabled((Boolean)value);
                break;
            }
            
            default :{
                // AbstractTableModel's setValueAt does nothing, so edits to other columns are
                // dropped.
                super.setValueAt(value, row, column);
            }
        }
    }
    
    public void setAllSelected(boolean selected) {
        // Sets the flag on every item; no event is fired, so the caller repaints.
        for(Configuration prod : items) {
            prod.setEnabled(selected);
        }
    }

}
