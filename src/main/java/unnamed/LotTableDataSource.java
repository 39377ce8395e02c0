/*
 * Supplies the lot table's layout and cell text from a list of lots. The constructor fixes the
 * column order once and builds header, width and alignment arrays in that same order. getValueAt
 * maps a column index back through that order to choose which lot property to format. Sorting,
 * filtering and auto-resize calls do nothing, the table is not editable, and spans and widths are
 * the same array.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import javax.swing.SwingConstants;

class LotTableDataSource implements ViewSettings {

    /**
     * Column order fixed in the constructor; headers, spans, alignments and getValueAt's column
     * argument all index into it.
     */
    LotColumn2[] columns;
    String[] headers;
    /**
     * Per-column widths, returned by both getColumnSpans and getColumnWidths.
     */
    int[] spans;
    int[] alignments;
    /**
     * Untyped list; getValueAt casts each element to ProductInfo7.
     */
    ArrayList lots;
    final LotViewerPanel owner;

    public LotTableDataSource(LotViewerPanel owner, ArrayList lots, boolean activateBuying) {
        super();
        this.owner = owner;
        columns = null;
        headers = null;
        spans = null;
        alignments = null;
        this.lots = null;

        /* Zdefiniuj strukturę tabeli */
        ArrayList columns2 = new ArrayList();
        columns2.add(LotColumn2.LP);
        columns2.add(LotColumn2.ID);
        columns2.add(LotColumn2.NR);
        columns2.add(LotColumn2.STATUS);
        // Purchase price, when enabled, sits between STATUS and QUANTITY. With both flags false
        // there are 6 columns (LP, ID, NR, STATUS, QUANTITY, REMAINING); with both true there are
        // 8.
        if (activateBuying) {
            columns2.add(LotColumn2.PURCHASE_PRICE);
        }
        columns2.add(LotColumn2.QUANTITY);
        // The viewer's enable flag adds the used-quantity column just before REMAINING.
        if (owner.enable) {
            columns2.add(LotColumn2.QUANTITY_USED);
        }
        columns2.add(LotColumn2.REMAINING);
        columns = new LotColumn2[columns2.size()];
        columns2.toArray(columns);
        // The three helpers switch on the field columns, not on their argument, so the field must
        // be assigned before these calls.
        headers = buildHeaders(columns);
        spans = computeWidths(columns);
        alignments = computeAlignments(columns);

        /* Przypisz listę partii */
        this.lots = lots;
    }

    /**
     * Gives LP 40, ID 70, STATUS 50 and NR 200, the three quantity columns 80, and anything else
     * (PURCHASE_PRICE) 100. For the 6-column layout this yields 40, 70, 200, 50, 80, 80.
     */
    private int[] computeWidths(LotColumn2[] columns2) {
        int i;
        int[] width = new int[columns2.length];

        for (i = 0; i < columns2.length; i++) {
            switch (columns[i]) {
                case LP:
                    width[i] = 40;
                    break;
                case QUANTITY:
                case QUANTITY_USED:
                case REMAINING:
                    width[i] = 80;
                    break;
                case STATUS:
                    width[i] = 50;
                    break;
                case NR:
                    width[i] = 200;
                    break;
                case ID:
                    width[i] = 70;
                    break;
                default:
                    width[i] = 100;
            }
        }
        return (width);
    }

    /**
     * LP and NR are left-aligned; every other column is right-aligned.
     */
    private int[] computeAlignments(LotColumn2[] columns2) {
        int i;
        int[] alignment = new int[columns2.length];

        for (i = 0; i < columns2.length; i++) {
            switch (columns[i]) {
                case LP:
                case NR:
                    alignment[i] = SwingConstants.LEFT;
                    break;
                default:
                    alignment[i] = SwingConstants.RIGHT;
            }
        }
        return (alignment);
    }

    /**
     * Looks up each header from the message bundle by its column kind. The " " fallback is for
     * DATE and EXPIRE_DATE, which the constructor never adds.
     */
    public String[] buildHeaders(LotColumn2[] columns2) {
        int i;
        String[] headers2 = new String[columns2.length];

        for (i = 0; i < columns2.length; i++) {
            switch (columns[i]) {
                case LP:
                    headers2[i] = DeliveryMessages.getInstance().getString("TVELotViewer.LP");
                    break;
                case QUANTITY:
                    headers2[i] = DeliveryMessages.getInstance().getString("TVELotViewer.Dostarczono");
                    break;
                case QUANTITY_USED:
                    headers2[i] = DeliveryMessages.getInstance().getString("TVELotViewer.Wykorzystano");
                    break;
                case REMAINING:
                    headers2[i] = DeliveryMessages.getInstance().getString("TVELotViewer.Pozostalo");
                    break;
                case STATUS:
                    headers2[i] = DeliveryMessages.getInstance().getString("TVELotViewer.Status");
                    break;
                case NR:
                    headers2[i] = DeliveryMessages.getInstance().getString("TVELotViewer.Nr_partii");
                    break;
                case ID:
                    headers2[i] = DeliveryMessages.getInstance().getString("TVELotViewer.ID");
                    break;
                case PURCHASE_PRICE:
                    headers2[i] = DeliveryMessages.getInstance().getString("TVELotViewer.Cena_zakupu");
                    break;
                default:
                    headers2[i] = " ";
            }
        }
        return (headers2);
    }

    @Override
    public void setSortIndex(int columnIndex) {
    }

    @Override
    public void setFilter(String query) {
    }

    @Override
    public String getTitle() {
        return (DeliveryMessages.getInstance().getString("TVELotViewer.Powiazanie_dokumentu_z_partiami"));
    }

    @Override
    public String getSubtitle() {
        return (null);
    }

    @Override
    public int getColumnCount() {
        return (columns.length);
    }

    @Override
    public int getRowCount() {
        return (lots.size());
    }

    /**
     * Casts the lot at row and formats the property that columns[column] selects, so column must
     * index into the current layout.
     */
    @Override
    public String getValueAt(int row, int column) {
        String value;

        switch (columns[column]) {
            case LP:
                //oblicz LP
                value = String.valueOf(row + 1);
                break;
            case QUANTITY:
                //oblicz dostarczono
                value = ((ProductInfo7) lots.get(row)).getTotal().toString();
                break;
            case QUANTITY_USED:
                //oblicz wykorzystano
                value = String.valueOf(((ProductInfo7) lots.get(row)).getBalance());
                break;
            case REMAINING:
                //oblicz pozostało
                value = ((ProductInfo7) lots.get(row)).getDiscount().toString();
                break;
            case STATUS:
                //status partii
                value = (((ProductInfo7) lots.get(row)).getCount() == 1 
                        ? DeliveryMessages.getInstance().getString("TVELotViewer.Otw") 
                        : DeliveryMessages.getInstance().getString("TVELotViewer.Usun"));
                break;
            case NR:
                //nr partii
                value = ((ProductInfo7) lots.get(row)).getCode();
                break;
            case ID:
                //id
                value = String.valueOf(((ProductInfo7) lots.get(row)).getId());
                break;
            case PURCHASE_PRICE:
                //cena zakupu                    
                value = ((ProductInfo7) lots.get(row)).getPrice().toStringFormatted("0.00");
                break;
            default:
                value = "";
        }

        return (value);
    }

    @Override
    public String[] getColumnNames() {
        return (headers);
    }

    @Override
    public int[] getColumnSpans() {
        return (spans);
    }

    @Override
    public int[] getColumnWidths() {
        // Returns the same array as getColumnSpans, so a change to one is a change to both.
        return (spans);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return (null);
    }

    @Override
    public String[] getColumnHeaders() {
        return (headers);
    }

    @Override
    public int getDefaultSort() {
        return (0);
    }

    @Override
    public boolean isEditable() {
        return (false);
    }

    @Override
    public Dimension getPreferredSize() {
        return (null);
    }

    @Override
    public void setAutoResize(boolean autoResize) {
    }
}
