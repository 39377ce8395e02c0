/*
 * Builds a ReceiptPayments report from a ReceiptHolder, then copies each source payment's value in
 * currency onto the matching report line. Currencies match when their category strings are equal,
 * and payment forms match when the source details string ends with the report line's details
 * string. getItem returns the report, which is null if it could not be built. clear commits the
 * report, and setActive forwards the flag to the source.
 */
package unnamed;

/**
 * Adapter raportu z obiektu klasy IReceiptHolder.</br>
 * Pozwala drukować wydruk zawierający dane obiektu klasy IReceiptHolder.
 */
public class ShiftCloseReportAdapter implements ItemSource2 {

    private ReceiptHolder source;
    private ReceiptPayments report = null;

    ShiftCloseReportAdapter(ReceiptHolder source) {
        this.source = source;
        try {
            // If this fails, report stays null and the copying below is skipped.
            report = new ReceiptPayments(this.source, false, false, null);
        }
        catch (ReceiptEditingException | ShiftException e1) {
            e1.printStackTrace();
        }

        try {
            // When the report could not be built, the count is zero, so the loops never
            // dereference a null report.
            for (int i = 0, count = report == null ? 0 : source.getComponents().length; i < count; ++i) {
                Value2 srcCurrencyCat = source.getComponents()[i].getCurrency().getCategory();

                for (int n = 0; n < report.getCurrencyCount(); ++n) {
                    Value2 reportCurrencyCat = report.getCurrency(n).getCurrency().getCategory();
                    if (srcCurrencyCat.toString().equals(reportCurrencyCat.toString())) {
                        for (int j = 0; j < source.getComponents()[i].getPayments().length; j++) {
                            Value2 srcPaymentFormCat = source.getComponents()[i].getPayments()[j].getPaymentForm().getDetails();
                            for (int r = 0; r < report.getCurrency(n).getLineCount(); r++) {
                                Value2 rptPaymentFormCat = report.getCurrency(n).getLine(r).getPaymentType().getDetails();       
                                // Because this is an endsWith match, one source payment can set
                                // several report lines, and a later payment overwrites an earlier
                                // one on the same line.
                                if (srcPaymentFormCat.toString().endsWith(rptPaymentFormCat.toString())) {
                                    report.getCurrency(n).getLine(r).setAmount(source.getComponents()[i].getPayments()[j].getValueInCurrency());
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (ReceiptEditingException e) {
            e.printStackTrace();
        }
	catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public SaleSession getItem() {
        return report;
    }

    @Override
    public void clear() {
        try {
            // Commits the report, if one was created, and only traces any failure.
            if (report != null) {
                report.commit();
            }
        }
        catch (ReceiptEditingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setActive(boolean mode) {
        // Sets the source's flag, which for a ShiftCloseDocument makes its payment section enabled
        // or disabled.
        source.setFlag(mode);
    }
}
