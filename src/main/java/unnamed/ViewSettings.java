package unnamed;

import java.awt.Dimension;

/**
 * Table view settings: title, size, per-column names, widths, alignments and types, plus footers
 * and visibility.
 * The implementing classes (LotTableData, LotTableDataSource, DocumentLinesTableModel, FormulaTableModel,
 * ReceiptSelectionTableModel) and their callers name the same members differently; each implementation
 * writes one name of each group below, and the other names of the group hand on around it to the written one.
 */
public interface ViewSettings {
    // number of columns
    default int getColumnCount() { return getWidth(); }
    default int getWidth() { return getColumnCount(); }

    // number of rows
    default int getRowCount() { return getReceiptCount(); }
    default int getReceiptCount() { return getHeight(); }
    default int getHeight() { return getRowCount(); }

    // column alignments
    default int[] getAlignments() { return getColumnAlignments(); }
    default int[] getColumnAlignments() { return getColumnWeights(); }
    default int[] getColumnWeights() { return getColumnSpans(); }
    default int[] getColumnSpans() { return getAlignments(); }

    // column widths
    default int[] getWidths() { return getColumnWidths(); }
    default int[] getColumnWidths() { return getWidths(); }

    // column titles
    default String[] getNames() { return getHeaders(); }
    default String[] getHeaders() { return getColumnTitles(); }
    default String[] getColumnTitles() { return getColumnHeaders(); }
    default String[] getColumnHeaders() { return getTitles(); }
    default String[] getTitles() { return getNames(); }

    // column keys
    default String[] getFooters() { return getColumnNames(); }
    default String[] getColumnNames() { return getHeaderTitles(); }
    default String[] getHeaderTitles() { return getKeys(); }
    default String[] getKeys() { return getFooters(); }

    // title
    default String getTitle() { return getDialogTitle(); }
    default String getDialogTitle() { return getTitle(); }

    // subtitle (hint, text of the OK button)
    default String getSubtitle() { return getOkText(); }
    default String getOkText() { return getHint(); }
    default String getHint() { return getButtonText(); }
    default String getButtonText() { return getSubtitle(); }

    // text of a cell
    default String getValueAt(int p0, int p1) { return getCellValue(p0, p1); }
    default String getCellValue(int p0, int p1) { return getValueAt(p0, p1); }

    // selects a row (sort column)
    default void setIndex(int p0) { selectRow(p0); }
    default void selectRow(int p0) { setSortColumn(p0); }
    default void setSortColumn(int p0) { setSortIndex(p0); }
    default void setSortIndex(int p0) { select(p0); }
    default void select(int p0) { setIndex(p0); }

    // selected row (initial sort)
    default int getCount() { return getSelectionIndex(); }
    default int getSelectionIndex() { return getDefaultSort(); }
    default int getDefaultSort() { return getSelectionMode(); }
    default int getSelectionMode() { return getInitialRow(); }
    default int getInitialRow() { return getCount(); }

    // filter text (title)
    default void setTitle(String p0) { setFilter(p0); }
    default void setFilter(String p0) { search(p0); }
    default void search(String p0) { setTitle(p0); }

    // flag (editable, sortable, found)
    default boolean isVisible() { return isEditable(); }
    default boolean isEditable() { return isSortable(); }
    default boolean isSortable() { return isSelectionMade(); }
    default boolean isSelectionMade() { return isFound(); }
    default boolean isFound() { return isVisible(); }

    // class of a column
    default Class getTypeAt(int p0) { return getColumnClass(p0); }
    default Class getColumnClass(int p0) { return getColumnType(p0); }
    default Class getColumnType(int p0) { return getTypeAt(p0); }

    // flag setter
    default void setVisible(boolean p0) { setSortable(p0); }
    default void setSortable(boolean p0) { setReadOnly(p0); }
    default void setReadOnly(boolean p0) { setAutoResize(p0); }
    default void setAutoResize(boolean p0) { setEditable(p0); }
    default void setEditable(boolean p0) { setConfirmed(p0); }
    default void setConfirmed(boolean p0) { setVisible(p0); }

    Dimension getPreferredSize();
}
