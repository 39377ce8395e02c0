/*
 * Adds gross and VAT totals, receipt count and report number to an IndexedRowCursor row.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface FiscalReportInfo extends IndexedRowCursor {

    INumber totalBrutto();

    INumber totalVat();

    int receiptCount();

    int fiscalReportNumber();
}
