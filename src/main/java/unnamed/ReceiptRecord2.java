/*
 * Reads one document row into a record, putting its quantity either in amount or in quantity
 * according to the document type code, and maps that code to a display name. A failed read marks
 * the record as not counted, and ReceiptTotals2 then leaves it out of the sums.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**Rekord dokumentu; ilość trafia do pola quantity albo amount
 zależnie od typu dokumentu*/
class ReceiptRecord2 {

    private String documentNumber = "";
    private int type = 0;
    private CalendarDate date = null;
    private INumber quantity = TNumbersFactory.ZERO;
    private INumber amount = TNumbersFactory.ZERO;
    private String customerName = "";
    private boolean counted = true;

    public ReceiptRecord2(FieldAccessor row) {
        try {
            documentNumber = row.getString("docnr");

            type = row.getInteger("type");

            date = DateFactory.fromDate(row.getDate("OperationDate"));

            INumber number = TNumbersFactory.createNumber(row.getBigDecimal("quantity"));

            // Type codes 1, 17, 1007, 1009, 1010 and 1015 route the value to amount and all others
            // to quantity; the field not chosen stays zero. Example: type 1007 with quantity 5
            // gives amount 5 and quantity 0.
            switch (type) {

                case 1:
                case 17:
                case 1007:
                case 1009:
                case 1010:
                case 1015:
                    amount = number;
                    break;
                default:
                    quantity = number;
            }

            // A null customer name leaves the field as the empty string.
            if (row.getString("CustomerName") != null) {
                this.customerName = row.getString("CustomerName");
            }

        } catch (DataException ex) {
            // Fields read before the failure keep their values and later ones keep their defaults;
            // only counted tells consumers to ignore the record.
            counted = false;
            ex.printStackTrace();
        }
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getTypeName() {

        // Codes outside the listed ones, including a type left at 0 after a failed read, give the
        // empty string.
        switch (this.type) {

            case 1:
                return "Paragon";
            case 13:
                return "WZ Paragonowa";
            case 14:
                return "WZ";
            case 17:
                return "Wydanie prezentu";
            case 1001:
                return "Dostawa zewnętrzna PZ";
            case 1002:
                return "Dostawa wewnętrzna MP";
            case 1004:
                return "Korekta dostawy wewnętrznej MP";
            case 1005:
                return "Remanent";
            case 1007:
                return "Dokument straty";
            case 1008:
                return "Korekta dostawy zewnętrznej PZ";
            case 1009:
                return "Wydanie wewnętrzne";
            case 1010:
                return "Zwrot do dostawcy";
            case 1015:
                return "Wydanie zewnętrzne";
            default:
                return "";
        }
    }

    public CalendarDate getDate() {
        return date;
    }

    public INumber getQuantity() {
        return quantity;
    }

    public INumber getAmount() {
        return amount;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * counted starts true and becomes false only when reading the row fails, so such a record is not summed.
     */
    public boolean isCounted() {
        return counted;
    }
}
