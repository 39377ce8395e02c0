/*
 * Presents a list of RuleDefinition2 objects as rows and a caller-chosen RuleColumn2 array as
 * columns, turning each cell into display text. Sort state lives on the owning RuleListPanel2:
 * sortColumn picks the comparator, and the comparators read autoRefresh as the ascending flag.
 * removeOption toggles or resets that flag, records the column and re-sorts the rules list in
 * place; the constructor also sorts once. Listener registration and setValueAt have empty bodies,
 * so this model never notifies a table of changes.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.TableModelListener;

/**
 * Table model implementation.
 */
public class RuleTableModel implements OptionTableModel {

    /**
     * Collections.sort reorders this list in place, so the list the caller passed to the
     * constructor is reordered too. Every row lookup reads it by index.
     */
    public List rules = null;
    /**
     * Maps each column index to its kind; a null entry would make the switches below throw.
     */
    private RuleColumn2[] columns = null;

    final RuleListPanel2 owner;

    /**
     * Sorts right away using the owner's current sortColumn, so that field must be non-null before
     * construction, because switching on null throws.
     */
    public RuleTableModel(RuleListPanel2 owner1, RuleColumn2[] columns, List rules) {
        super();
        owner = owner1;
        this.columns = columns;
        this.rules = rules;
        sortRows();
    }

    /**
     * Throws for any row outside 0 to getRowCount() - 1.
     */
    public boolean isLocked(int rowIndex) {
        // Reads the rule at the requested row.
        return ((RuleDefinition2) rules.get(rowIndex)).isRestricted();
    }

    /**
     * Fixed at 15 rows of 16 pixels, giving 240.
     */
    public int getMaxHeight() {
        final int ROW_HEIGHT = 16;
        final int MAX_ROWS = 15;
        return MAX_ROWS * ROW_HEIGHT;
    }

    @Override
    public int getRowCount() {
        return rules.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        // QUANTITY and DISCOUNT have no case here, so they get the fallback name.
        switch (columns[column]) {
            case LP:
                return "LP";
            case ID:
                return "ID";
            case NAME:
                return "Nazwa";
            case TYPE:
                return "Typ reguły";
            case PRIORITY:
                return "Priorytet";
            case DATE_FROM:
                return "Data od";
            case DATE_TO:
                return "Data do";
        }
        return "Nazwa nie znana";
    }

    public int getColumnWidth(int column) {
        // Pixel widths per column; QUANTITY and DISCOUNT take the default 50. getTotalWidth sums
        // these values.
        switch (columns[column]) {
            case LP:
                return 35;
            case ID:
                return 35;
            case NAME:
                return 250;
            case TYPE:
                return 200;
            case PRIORITY:
                return 100;
            case DATE_FROM:
            case DATE_TO:
                return 150;
            default:
                return 50;
        }
    }

    public int getColumnAlignment(int column) {
        // LP is left-aligned and every other column is centered.
        switch (columns[column]) {
            case LP:
                return JLabel.LEFT;
            default:
                return JLabel.CENTER;
        }
    }

    @Override
    public Class getColumnClass(int column) {
        switch (columns[column]) {
            default:
                return String.class;
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        switch (columns[col]) {
            default:
                return false;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        // LP is the 1-based position in the current sort order, so row 0 shows "1". Dates are
        // formatted as yyyy-MM-dd HH:mm, and a null date shows "Bez ogr.". QUANTITY and DISCOUNT
        // fall through to an empty string.
        switch (columns[column]) {
            case LP:
                return String.valueOf(row + 1);
            case ID:
                return ((RuleDefinition2) rules.get(row)).getRuleId();
            case NAME:
                return ((RuleDefinition2) rules.get(row)).getName();
            case TYPE:
                return RuleNames.getRuleName(((RuleDefinition2) rules.get(row)).getType());
            case PRIORITY:
                return ((RuleDefinition2) rules.get(row)).getPriority();
            case DATE_FROM:
                CalendarDate date1 = ((RuleDefinition2) rules.get(row)).getData1();
                return date1 != null ? date1.format2("yyyy-MM-dd HH:mm") : "Bez ogr.";
            case DATE_TO:
                CalendarDate date2 = ((RuleDefinition2) rules.get(row)).getData2();
                return date2 != null ? date2.format2("yyyy-MM-dd HH:mm") : "Bez ogr.";
        }
        return "";
    }

    @Override
    public void setValueAt(Object val, int row, int column) {
    }

    /**
     * Listeners passed in are not stored, so a re-sort is never announced to the view.
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

    @Override
    public SelectionOption getOption(int column) {
        // Builds a new header adapter on every call.
        return new RuleColumnHeader(this, column);
    }

    /**
     * Choosing the current sort column again flips autoRefresh, while choosing a different column
     * resets it to true; the rows are then re-sorted. For example, if the table is already sorted
     * by NAME with the flag true, picking NAME gives descending order, and picking it again gives
     * ascending.
     */
    @Override
    public void removeOption(int column) {
        RuleColumn2 selectedColumn = columns[column];
        if (owner.sortColumn == selectedColumn) {
            owner.autoRefresh = !owner.autoRefresh;
        } else {
            owner.autoRefresh = true;
        }
        owner.sortColumn = selectedColumn;
        sortRows();
    }

    public void sortRows() {
        // LP, QUANTITY and DISCOUNT have no case, so the order stays as it was. Collections.sort
        // is stable, so rows with equal keys keep their previous relative order.
        switch (owner.sortColumn) {
            case ID:
                Collections.sort(rules, new IdComparator(this));
                break;
            case NAME:
                Collections.sort(rules, new NameComparator5(this));
                break;
            case TYPE:
                Collections.sort(rules, new NameComparator6(this));
                break;
            case PRIORITY:
                Collections.sort(rules, new IndexComparator2(this));
                break;
            case DATE_FROM:
                Collections.sort(rules, new StartDateComparator(this));
                break;
            case DATE_TO:
                Collections.sort(rules, new EndDateComparator(this));
                break;
        }
    }

    @Override
    public int getOptionIndex(int column) {
        return 0;
    }

    /**
     * Sums getColumnWidth over the configured columns; for example, LP, NAME and DATE_FROM give 35
     * + 250 + 150 = 435.
     */
    public int getTotalWidth() {
        int width = 0;
        for (int column = 0; column < getColumnCount(); column++) {
            width += getColumnWidth(column);
        }
        return width;
    }

    /**
     * The same lookup as the ID column's cell value, but addressed by row index without a column.
     */
    public Value2 getRuleIdAt(int index) {
        return ((RuleDefinition2) rules.get(index)).getRuleId();
    }
}
