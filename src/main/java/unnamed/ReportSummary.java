/*
 * Per-source totals record: it pairs a Value2 with a title and carries six BigDecimal amounts that
 * start at zero.
 */
package unnamed;

import java.math.BigDecimal;

public class ReportSummary {
    final CashierReport owner;
    Value2 source = null; String title = "";
    BigDecimal total=new BigDecimal(0),
               subtotal=new BigDecimal(0),
               discount=new BigDecimal(0),
               tax=new BigDecimal(0),
               balance=new BigDecimal(0),
               grandTotal=new BigDecimal(0);

    public ReportSummary(CashierReport o, Value2 source, String title) {
        owner = o;  this.source = source; this.title = title;
    }
}
