/*
 * Backs a Swing table in which the user ticks cashiers from an Order, with columns for a checkbox,
 * code, item name and localized shift status. Each visible row maps through rowIndexes to a
 * position in the Order's items, and that same position indexes the checked array. The caller
 * supplies that array and the model writes into it in place. filterByStatus narrows the visible
 * rows and rewrites the ticks, selectAll and deselectAll change every tick, and the checkbox
 * column changes one. Each of these fires a table event so the view repaints.
 */
package unnamed;

import java.util.HashSet;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pcpos7.application.main.Order;

public class CashierSelectionTableModel extends AbstractTableModel {

    private Order cashiers = null;
    /**
     * Holds one tick per cashier, indexed by position in the Order's items rather than by visible
     * row, so it needs at least getCount() entries.
     */
    private Boolean[] checked = null;
    /**
     * Maps each visible row to an item position. It is sized for all cashiers so that filtering
     * can pack matches at the front, and entries past rowCount are never read.
     */
    private int[] rowIndexes = null;
    private int rowCount;
    private CashierColumn[] columns;

    public CashierSelectionTableModel(Order cashiers, Boolean[] checked) {
        // The column order fixes the view: CHECKBOX must stay at index 0, because isCellEditable
        // and getColumnClass test the index, not the enum.
        columns = new CashierColumn[4];
        this.cashiers = cashiers;
        this.checked = checked;
        this.rowCount = cashiers.getCount();

        rowIndexes = new int[this.rowCount];
        for (int i = 0; i < this.rowCount; i++) {
            rowIndexes[i] = i;
        }

        columns[0] = CashierColumn.CHECKBOX;
        columns[1] = CashierColumn.NAME;
        columns[2] = CashierColumn.POSNAME;
        columns[3] = CashierColumn.STATUS;
    }

    /**
     * Ticks every entry of the shared array, including cashiers that filterByStatus has hidden.
     */
    public void selectAll() {
        for (int i = 0; i < checked.length; i++) {
            checked[i] = true;
        }

        fireTableDataChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < checked.length; i++) {
            checked[i] = false;
        }
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return true;
        }
        return false;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return Boolean.class;
        }
        return String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String result = "";
        // Columns are resolved through the columns array, so the order set in the constructor
        // decides which branch runs for a given index.
        switch (columns[columnIndex]) {
            case NAME:
                result = this.cashiers.getItems()[this.rowIndexes[rowIndex]].getCode();
                break;
            case POSNAME:
                result = this.cashiers.getItems()[this.rowIndexes[rowIndex]].getItemName();
                break;
            case CHECKBOX:
                result = "";
                // Returns the Boolean itself so that a Boolean column class can render it as a
                // checkbox.
                return this.checked[this.rowIndexes[rowIndex]];
            case STATUS:
                ShiftStatus settings = this.cashiers.getItems()[this.rowIndexes[rowIndex]].getUnit();
                // Cleared and day-closed shifts share one message key, so both show the same text.
                switch (settings) {
                    case SHIFT_STATUS_LOCK:
                        return Messages2.getInstance().getString("TCashierListTableModel.Przerwa");
                    case SHIFT_STATUS_OPEN:
                        return Messages2.getInstance().getString("TCashierListTableModel.Otwarta");
                    case SHIFT_STATUS_CLOSED:
                        return Messages2.getInstance().getString("TCashierListTableModel.Zamknieta");
                    case SHIFT_STATUS_CLEARED:
                        return Messages2.getInstance().getString("TCashierListTableModel.Rozliczona");
                    case SHIFT_STATUS_DAY_CLOSED:
                        return Messages2.getInstance().getString("TCashierListTableModel.Rozliczona");
                    case SHIFT_STATUS_ERROR:
                        return Messages2.getInstance().getString("TCashierListTableModel.Nierozpoznany");
                    default:
                        return this.checked[this.rowIndexes[rowIndex]];
                }
        }
        return result;
    }

    @Override
    public void setValueAt(Object obj, int rowIndex, int columnIndex) {
        switch (columns[columnIndex]) {
            case CHECKBOX:
                // Writes into the caller's array at the item's position, not at the visible row;
                // other columns ignore the value.
                this.checked[this.rowIndexes[rowIndex]] = (Boolean) obj;
                fireTableCellUpdated(rowIndex, columnIndex);
                break;
        }

    }

    @Override
    public String getColumnName(int columnIndex) {
        String result = "";
        switch (columns[columnIndex]) {
            case NAME:
                result = Messages2.getInstance().getString("TCashierListTableModel.Nazwisko");
                break;
            case POSNAME:
                result = Messages2.getInstance().getString("TCashierListTableModel.Kasa");
                break;
            case STATUS:
                result = Messages2.getInstance().getString("TCashierListTableModel.Status_zmiany");
                break;
            case CHECKBOX:
                result = "";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Filtruje liste kasjerów po statusie zmian
     */
    public void filterByStatus(ShiftStatus[] statuses) {
        
        // A null or empty filter skips to the reset below, which shows and ticks every cashier.
        if (statuses != null && statuses.length!=0){
            boolean isFind=false;
            HashSet hsFilters=new HashSet();
            for (ShiftStatus s:  statuses)
                hsFilters.add(s);
                       
            int iter=0;
            for (int i=0; i<this.cashiers.getCount();i++){
                isFind=false;
                ShiftStatus status=this.cashiers.getItems()[i].getUnit();
                
                // Asking for SHIFT_STATUS_ERROR also matches any status outside the five known
                // ones, so unrecognised statuses are grouped under the error filter.
                if (hsFilters.contains(ShiftStatus.SHIFT_STATUS_ERROR) && status!=ShiftStatus.SHIFT_STATUS_CLEARED
                        && status!=ShiftStatus.SHIFT_STATUS_CLOSED &&  status!=ShiftStatus.SHIFT_STATUS_DAY_CLOSED 
                        && status!=ShiftStatus.SHIFT_STATUS_LOCK &&  status!=ShiftStatus.SHIFT_STATUS_OPEN)
                    isFind=true;
                
                // Matches are packed in order and ticked, and everything else is unticked, which
                // discards earlier manual ticks. Example: filter {OPEN} with statuses [CLOSED,
                // OPEN, OPEN] gives rowIndexes starting 1, 2, rowCount 2 and ticks [false, true,
                // true].
                if (isFind || hsFilters.contains(status)){
                    this.rowIndexes[iter]=i;
                    this.checked[i]=true;
                    ++iter;
                }else{
                    this.checked[i]=false;
                }
            } 
            
            // From here on only the first iter entries of rowIndexes are valid.
            this.rowCount=iter;
                
            this.fireTableDataChanged();
            
            return;
        }
        
        // Reset path: row i shows item i again and every cashier is ticked.
        for (int i=0; i<this.cashiers.getCount();i++){
            this.rowIndexes[i]=i;
            this.checked[i]=true;
        }
        
        this.rowCount=this.cashiers.getCount();
        
        this.fireTableDataChanged();
    }
}
