/*
 * Groups the payment-form and currency lines of one entry that CashierReport builds per cashier,
 * or one shared entry when cashiers are not split. The constructor seeds one ReportSummary per
 * entry of the given payment-form map, so every form is listed even without turnover. Currency
 * lines start empty and the report adds them as rows arrive. The two finders let the report reuse
 * an existing line before it creates a new one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CashierEntry extends NamedItem2 {
    List paymentLines = null;
    List currencyLines = null;
    
    final CashierReport report;
        
    public CashierEntry(CashierReport report, Value2 cashierId, String cashierName, Map paymentForms) throws DataException, ShiftException {
        super(report, cashierId, cashierName);

        this.report = report;

        this.paymentLines = new ArrayList();
        this.currencyLines = new ArrayList();

        Iterator iterator = paymentForms.keySet().iterator();
        while (iterator.hasNext()) {
            Value2 key = (Value2)iterator.next();
         
            // Keys are payment-form ids and values their names; the map's iteration order decides
            // the starting order of these lines.
            paymentLines.add(new ReportSummary(report, key, (String)paymentForms.get(key)));
        }
    }

    public ReportSummary findPaymentLine(Value2 paymentFormId) {
        ReportSummary entry = null;
        try {            
            Iterator iterator = paymentLines.iterator();

            while (iterator.hasNext()) {
				ReportSummary summary = (ReportSummary)iterator.next();
				
                // Linear search by compareTo on the source id, skipping lines with a null source.
                // A DataException from the comparison returns null, which callers cannot tell
                // apart from not found.
                if (summary.source != null && summary.source.compareTo(paymentFormId) == 0) {
                	entry = summary;
                	
                	return entry;
                } 
             }
              
            return entry;
        } catch (DataException e) {
            return null;
        }
    }

    public ReportSummary findCurrencyLine(Value2 currencyId) {
        ReportSummary entry = null;
        try {            
            Iterator iterator = currencyLines.iterator();

            while (iterator.hasNext()) {
                ReportSummary summary = (ReportSummary)iterator.next();
                
                // Same search as findPaymentLine, run over the currency lines.
                if (summary.source != null && summary.source.compareTo(currencyId) == 0) {
                	entry = summary;
                	
                    return entry;
                } 
             }
              
            return entry;
        } catch (DataException e) {
            return null;
        }
    }
}
