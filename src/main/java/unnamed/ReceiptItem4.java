/*
 * Copies one FieldAccessor row into a receipt-item summary and exposes its document number, date,
 * quantity and item id through LotSummary2. The type field is read but has no getter in this
 * class.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptItem4
implements LotSummary2
{
    CalendarDate date;
    String docNr;
    INumber quantity;
    int receiptItemId;
    int type;
    final ThreadedLotService owner;

    ReceiptItem4(final ThreadedLotService owner, final FieldAccessor record) {
        this.owner = owner;
        this.date = null;
        this.docNr = null;
        this.quantity = null;
        // -1 marks an id that was never read, since any Exception in the constructor leaves the
        // remaining defaults in place.
        this.receiptItemId = -1;
        this.type = 0;
        try {
            this.type = record.getInteger("type");
            this.docNr = record.getString("docnr");
            this.quantity = TNumbersFactory.createNumber(record.getBigDecimal("quantity"));
            this.receiptItemId = record.getInteger("ReceiptItemId");
            // A null date column leaves date null rather than converting it.
            if (record.getDate("date") != null) {
                this.date = DateFactory.fromDate(record.getDate("date"));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public String getName() {
        return this.docNr;
    }
    
    @Override
    public CalendarDate getDate() {
        return this.date;
    }
    
    @Override
    public INumber getQuantity() {
        return this.quantity;
    }
    
    @Override
    public int getIndex() {
        return this.receiptItemId;
    }
}
