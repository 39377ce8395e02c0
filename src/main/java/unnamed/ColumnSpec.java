package unnamed;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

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

    // Without the editor's own flag the new-item row is editable as the column's kind says
    // (DocumentColumn's "edytowalna") and in the quantity column, whose editor (PriceCellEditor)
    // only selects that column on the new-item row, so its row can be selected on every document.
    ColumnSpec(DeliveryVisualEditor owner, DocumentColumn kind, String header, int width, CellColorProvider colorProvider) {
        this(owner, kind, header, width, colorProvider, kind.isEditable() || kind == DocumentColumn.PRODUCTCOUNT);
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

    // The line's value of the column's kind, as the document printout (DeliveryDocumentFields)
    // fills it: the quantities formatted by the item's unit (the current one is the one a
    // PRODUCTCOUNT change sets), the product's name and unit, the line's code, VAT rate, purchase
    // prices and values and retail prices and values (net: getNetValue, gross: getPrice, the
    // printout's discount and gross values) and the retail VAT (getVatAmount, the printout's
    // "Vat w cenie sprzedazy"); empty past the document's lines (the single-row model
    // of an empty document). The other kinds' values are not in the sources: those cells stay empty.
    @Override
    public Object getValue(int row) {
        try {
            ReceiptItemAccessor lines = owner.parentView.getLineItems();
            if (row >= lines.getCount()) {
                return null;
            }
            int index = lines.getRowIndex(row);
            switch (kind) {
                case PRODUCTCOUNT:
                case ORIGINALPRODUCTCOUNT:
                    DocumentItem item = lines.getItem(index);
                    return item.getItemInfo().getUnitInfo().format(kind == DocumentColumn.PRODUCTCOUNT ? item.getPrice() : item.getQuantity(), true);
                case PRODUCTNAME: return lines.getProduct(index).getName();
                case UNITNAME: return lines.getProduct(index).getUnitInfo().getName();
                case BARCODE: return lines.getItem(index).getDescription();
                case VATRATE: return lines.getVatRate(index).getRate();
                case PRICENETTOPURCHASE: return lines.getPurchasePriceNetto(index);
                case PRICEBRUTTOPURCHASE: return lines.getPurchasePriceBrutto(index);
                case PURCHASENETTOVALUE: return lines.getTotalNet(index);
                case PURCHASEBRUTTOVALUE: return lines.getTotalGross(index);
                case PRICEBRUTTO: return lines.getRetailPriceBrutto(index);
                case PRICENETTO: return lines.getRetailPriceNetto(index);
                case NETTOVALUE: return lines.getNetValue(index);
                case BRUTTOVALUE: return lines.getPrice(index);
                case RETAILVATVALUE: return lines.getVatAmount(index);
                default: return null;
            }
        } catch (DataException jj) {
            jj.printStackTrace();
            return null;
        }
    }

    /**
     * A committed cell goes to the line through its editor's setters, as the editor's own price
     * fill-in does (quantity, purchase net and gross price, retail gross price), and the edited
     * line is written back to the document and the form's totals refreshed; other kinds' edits, and
     * those of the new-item row past the document's lines, are dropped.
     */
    @Override
    public void setValue(Object value, int row) {
        try {
            ReceiptItemAccessor lines = owner.parentView.getLineItems();
            if (row >= lines.getCount()) {
                return;
            }
            DocumentItem item = lines.getItem(lines.getRowIndex(row));
            INumber number = TNumbersFactory.createNumber(value.toString());
            switch (kind) {
                case PRODUCTCOUNT: item.setPrice(number); break;
                case PRICENETTOPURCHASE: item.setWeight(number); break;
                case PRICEBRUTTOPURCHASE: item.setVolume(number); break;
                case PRICEBRUTTO: item.setTotal(number); break;
                default: return;
            }
            item.setActive(true);
            owner.refreshRows();
        } catch (Exception ex) {
            owner.session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad"), ex.getMessage());
        }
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

    /**
     * The totals row's value (ColumnTableModel, under the lines): a summable column's sum over the
     * shown lines (the quantities as the line's PRODUCTCOUNT and ORIGINALPRODUCTCOUNT hold them,
     * the values as getValue gives them); empty for the other columns and kinds without values.
     */
    @Override
    public Object getDefaultValue() {
        if (!kind.summable) {
            return null;
        }
        try {
            ReceiptItemAccessor lines = owner.parentView.getLineItems();
            INumber sum = null;
            for (int row = 0; row < lines.getCount(); row++) {
                if (!isSelectedAt(row)) {
                    continue;
                }
                DocumentItem item = lines.getItem(lines.getRowIndex(row));
                Object value = kind == DocumentColumn.PRODUCTCOUNT ? item.getPrice()
                        : kind == DocumentColumn.ORIGINALPRODUCTCOUNT ? item.getQuantity() : getValue(row);
                if (value instanceof INumber) {
                    sum = sum == null ? (INumber) value : sum.add((INumber) value);
                }
            }
            return sum == null || kind.getType() != String.class ? sum : sum.toStringFormattedNoTrailingZeros(4);
        } catch (DataException jj) {
            jj.printStackTrace();
            return null;
        }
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
