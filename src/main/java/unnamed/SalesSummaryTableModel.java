/*
 * Table model tied to a CashierPaymentReport that reports column classes by index. Columns 1 to 5
 * and 7 are ColumnType3, while 0, 6, 8 and any index beyond are String.
 */
package unnamed;

/**Model tablicy*/
public class SalesSummaryTableModel extends ReportTableModel {

    final CashierPaymentReport owner;
    
    public SalesSummaryTableModel(CashierPaymentReport owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public Class getColumnClass(int columnIndex) {

        // The default branch makes any unlisted index, including a negative one, report String.
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return ColumnType3.class;
            case 2:
                return ColumnType3.class;
            case 3:
                return ColumnType3.class;
            case 4:
                return ColumnType3.class;
            case 5:
                return ColumnType3.class;
            case 6:
                return String.class;
            case 7:
                return ColumnType3.class;
            case 8:
                return String.class;
            default:
                return String.class;
        }
    }

}
