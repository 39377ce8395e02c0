package unnamed;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/** Model tabeli dla wyświetlenia opisów kuponów.
 *
 */
class CouponTableModel extends AbstractTableModel {

    /** Tablica kolumn tabeli. */
    private CouponColumn[] columns = null;

    /** Tablica opisów kuponów. */
    private PromoDetails[] coupons = null;

    /** Konstruktor.
     * @param coupons lista opisów kuponów do wyświetlenia
     * @param columns tabela kolumn
     */
    public CouponTableModel(PromoDetails[] coupons, CouponColumn[] columns) {
        // Both arrays are stored as given. Row count comes from coupons and column count from
        // columns, so neither may be null.
        this.coupons = coupons;
        this.columns = columns;
    }

    /** Zwraca łączną szerokość tabeli.
     * @return Łączna szerokość tabeli.
     */
    public int getTotalWidth() {

        // This sum of the preferred column widths is used as the scroll pane width. For example,
        // CODE, VALUE and REASON give 120+85+200 = 405.
        int width = 0;

        for (int i = 0; i < columns.length; i++) {
            width += getColumnWidth(i);
        }

        return width;
    }

    /** {@inheritDoc}
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        // The table is read-only and shows coupon information only.
        return false;
    }

    /** {@inheritDoc}
     */
    @Override
    public Object getValueAt(int row, int column) {

        PromoDetails item = coupons[row];
        String s = "";

        switch (columns[column]) {
            case CODE:
                return item.getBody().getCode();
            case VALUE:
                // A zero maximum amount is shown as unknown instead of 0.00.
                if (item.getMaxAmount().isZero()) {
                    return "Nie znana";
                } else {
                    s = item.getMaxAmount().toStringFormatted("0.00");
                    // Values of an OFFLINE_RATE discount are percentages, so a % sign is appended.
                    if (item.getHeader() == DiscountType2.OFFLINE_RATE) {
                        s = s + "%";
                    }
                }
                return s;
            case VALUE_USED:
                s = item.getMinAmount().toStringFormatted("0.00");
                if (item.getHeader() == DiscountType2.OFFLINE_RATE) {
                        s = s + "%";
                    }
                return s;
            case REASON:
                return item.getTitle();
        }

        // This is reached only for a column with no case above.
        return "";
    }

    /** {@inheritDoc}
     */
    @Override
    public String getColumnName(int column) {

        switch (columns[column]) {
            case CODE:
                return "Kod kuponu";
            case VALUE:
                return "Wartość kup.";
            case VALUE_USED:
                return "Wykorzystano";
            case REASON:
                return "Powód";
        }
        return "";
    }

    /** {@inheritDoc}
     */
    @Override
    public int getColumnCount() {
        return columns.length;
    }

    /** {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        return coupons.length;
    }

    /** Pobranie szerokości kolumny o danym numerze.
     * @param column Numer kolumny.
     * @return Szerokość kolumny.
     */
    public int getColumnWidth(int column) {

        // These are preferred pixel widths. Any column not listed gets 0.
        switch (columns[column]) {
            case CODE:
                return 120;
            case VALUE:
                return 85;
            case VALUE_USED:
                return 85;
            case REASON:
                return 200;
        }
        return 0;
    }

    /** Pobranie poziomego wyrównania zawartości kolumny o danym numerze.
     * @param column Numer kolumny.
     * @return Stała wyrównania dla kolumny.
     */
    public int getColumnPrecision(int column) {

        // Despite the name, this returns SwingConstants alignment codes: CODE is LEFT (2), the
        // amounts are RIGHT (4), and REASON falls through to CENTER (0).
        switch (columns[column]) {
            case CODE:
                return 2;
            case VALUE:
                return 4;
            case VALUE_USED:
                return 4;
        }
        return 0;
    }

    /** Kreacja renderera z wyrównaniem.
     * @param alignment Opcje wyrównania
     * @return Renderer komórek z podanym wyrównaniem.
     */
    public DefaultTableCellRenderer createAlignedRenderer(int alignment) {
        return new AlignedCellRenderer(this, alignment);
    }
}
