package unnamed;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * One column of the delivery editor's grid: its kind, header, width, cell colours and whether the
 * new-item row may be edited in it. Rows are the line items of the editor's document.
 */
class ColumnSpec implements ColumnDescriptor {

    final DeliveryVisualEditor owner;
    final DocumentColumn kind;
    final String header;
    final int width;
    final CellColorProvider colorProvider;
    final boolean editable;

    ColumnSpec(DeliveryVisualEditor owner, DocumentColumn kind, String header, int width, CellColorProvider colorProvider) {
        this(owner, kind, header, width, colorProvider, false);
    }

    ColumnSpec(DeliveryVisualEditor owner, DocumentColumn kind, String header, int width, CellColorProvider colorProvider, boolean editable) {
        this.owner = owner;
        this.kind = kind;
        this.header = header;
        this.width = width;
        this.colorProvider = colorProvider;
        this.editable = editable;
    }

    @Override
    public Class getColumnType() {
        return kind.getType();
    }

    @Override
    public DocumentColumn getKind() {
        return kind;
    }

    // Only the two quantity columns show a value: the current quantity (the one a PRODUCTCOUNT
    // change sets) and the original one, formatted by the item's unit as on the printout. How a
    // committed cell reaches the document, and the other kinds' values, are not in the sources:
    // those cells stay empty and edits are dropped.
    @Override
    public Object getValue(int row) {
        if (kind != DocumentColumn.PRODUCTCOUNT && kind != DocumentColumn.ORIGINALPRODUCTCOUNT) {
            return null;
        }
        try {
            ReceiptItemAccessor lines = owner.parentView.getLineItems();
            DocumentItem item = lines.getItem(lines.getRowIndex(row));
            return item.getItemInfo().getUnitInfo().format(kind == DocumentColumn.PRODUCTCOUNT ? item.getPrice() : item.getQuantity(), true);
        } catch (DataException jj) {
            jj.printStackTrace();
            return null;
        }
    }

    @Override
    public void setValue(Object value, int row) {
    }

    @Override
    public boolean isEditableAt(int row) {
        return owner.isCellEditable(row, kind);
    }

    @Override
    public boolean isEditableColumn() {
        return editable;
    }

    @Override
    public String getHeader() {
        return header;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public Object getDefaultValue() {
        return null;
    }

    /**
     * The quantity editor, whose dialog starts from the row's current quantity, serves PRODUCTCOUNT;
     * the other kinds' editors are not in the sources.
     */
    @Override
    public TableCellEditor getCellEditor() {
        if (kind == DocumentColumn.PRODUCTCOUNT) {
            return new PriceCellEditor(owner);
        }
        return null;
    }

    @Override
    public TableCellRenderer getCellRenderer() {
        if (kind == DocumentColumn.VATRATE || kind == DocumentColumn.PERCENT) {
            return new PercentCellRenderer(owner, colorProvider);
        } else if (kind.getType() == java.math.BigDecimal.class) {
            return new NumberCellRenderer(owner, colorProvider);
        } else if (kind.summable) {
            return new AlignedObjectCellRenderer(owner, colorProvider);
        }
        return new ObjectCellRenderer(owner, colorProvider);
    }

    /**
     * The number of source rows, scanned with isSelectedAt for the rows shown at start.
     */
    @Override
    public int getAlignment() {
        return owner.parentView.getLineItems().getCount();
    }

    /**
     * Same row filter as the editor's createRows.
     */
    @Override
    public boolean isSelectedAt(int row) {
        try {
            ReceiptItemAccessor lines = owner.parentView.getLineItems();
            return lines.isLocked(lines.getRowIndex(row));
        } catch (DataException jj) {
            jj.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isRowNumber() {
        return kind == DocumentColumn.LP;
    }

    @Override
    public boolean supportsMode(int mode) {
        return true;
    }
}
