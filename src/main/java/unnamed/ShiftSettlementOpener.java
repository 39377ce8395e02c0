/*
 * Opens the document behind a selected cashier shift row in a new tab, choosing by the row's
 * position. Position 0 loads the shift settlement report and builds a header document view for the
 * session's operator id. Position 1 loads a partial receipt and shows it in a
 * PartialClearingDialog. Other positions, and keys with no row, do nothing.
 */
package unnamed;

class ShiftSettlementOpener extends NoOpSelectionListener {

    private CashierSummaryTableModel recordSource = null;
    private DocumentService5 documentService = null;
    private PosWindow frame = null;
    private Operator2 session = null;

    public ShiftSettlementOpener(CashierSummaryTableModel recordSource, PosWindow frame, DocumentService5 documentService, Operator2 session) {
        this.recordSource = recordSource;
        this.frame = frame;
        this.session = session;
        this.documentService = documentService;
    }

    @Override
    public void onRecordChanged(Value2 key) {

        ShiftInfo2 record = (ShiftInfo2) recordSource.findItemByKey(key);
        // The null test comes first, so a missing row never reaches getPosition.
        if (record != null && record.getPosition() == 0) {
            try {
                ShiftTotals2 shiftSummary = documentService.getSettlementReport(record.getKey());
                WindowHandle panel = ReportViewFactory.createHeaderDocumentView(frame, documentService, session.getId(), shiftSummary, null);
                frame.showTab(panel, true);
            } catch (ShiftException ex) {
                // Both service exceptions show the same untitled message and print the stack
                // trace; no tab is opened.
                frame.showMessage("", "Błąd przy pobieraniu informacji o dokumencie rozliczenia zmiany");
                ex.printStackTrace();
            } catch (ServiceException6 ex) {
                frame.showMessage("", "Błąd przy pobieraniu informacji o dokumencie rozliczenia zmiany");
                ex.printStackTrace();
            }
        }
        // A separate check, not an else branch, so the row's position is read a second time.
        if (record != null && record.getPosition() == 1) {
            try {
                // Here only ShiftException is caught and reported to the user.
                RuleContext ruleContext = documentService.getPartialReceipt(record.getKey());
                PartialClearingDialog dialog = new PartialClearingDialog(frame, ruleContext);
                frame.showTab(dialog, true);
            } catch (ShiftException ex) {
                frame.showMessage("", "Błąd przy pobieraniu informacji o dokumencie częściowego odbioru");
                ex.printStackTrace();
            }
        }
    }
}
