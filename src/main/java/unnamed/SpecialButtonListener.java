/*
 * Turns a press of a configured special button into a POS action. The button code is cut at its
 * first dash, the press is written to the monitoring log with that code and the caption stripped
 * of HTML, and the code is then matched against the string forms of SpecialButton2 constants. Each
 * match builds a fresh handler bound to the main panel given at construction and runs it at once.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;

/**
 * SpecialButtonPanel creates one instance and passes it to the panel initialisation on every
 * rebuild.
 */
class SpecialButtonListener implements ActionHandler3 {
    /**
     * Main panel handed to every action handler; it is set only in the constructor.
     */
    private GastroMainPanel screen = null;

    public SpecialButtonListener(GastroMainPanel screen) {
        this.screen = screen;
    }

    /**
     * Preconditions: code must be non-null and the event source must be a JButton, or contains or
     * the cast throws. args is only forwarded to the web browser branches.
     */
    @Override
    public void handle(String code, String[] args, ActionEvent e) {
        // drop anything after '-' from the button code
        String fullCode = code;
        // Only the text before the first dash is kept, so variants of one action share a handler;
        // for example a code "A-2" becomes "A".
        if (fullCode.contains("-")) {
            code = fullCode.substring(0, fullCode.indexOf("-"));
        }

        // button caption without HTML tags
        String text = ((JButton) e.getSource()).getText().replaceAll("\\<.*?>", "").trim();

        // The lazy pattern removes each tag on its own, so a caption "<html><b>Pay</b></html>" is
        // logged as "Pay". The press is logged before dispatch, so it is recorded even when no
        // branch matches or the handler fails.
        MonitoringFactory.builder.addSimpleRecord(
                ModuleRegistry.undefinedModule,
                MonitoringOperationTypes.buttonPressed,
                "ButtonCode: " + code + ", Text: " + text);

        // Branches are tried in order and the first match wins. Each handler is built fresh for
        // every press and called with a null event, so it has to work from the screen alone.
        if (code.compareTo(SpecialButton2.SpecBtn_NewReceipt.toString()) == 0) {
            new NewReceiptListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_ExitProgram.toString()) == 0) {
            new RecordActionFiveListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_LockSession.toString()) == 0) {
            new ActionListenerX(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_ChangeOperator.toString()) == 0) {
            new RecordActionThreeListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_CashIn.toString()) == 0) {
            new PayInActionListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_CashOut.toString()) == 0) {
            new PayOutActionListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_ShiftClose.toString()) == 0) {
            new ReceiptPrintListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_FiscalDaily.toString()) == 0) {
            new OpenListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_FiscalPeriod.toString()) == 0) {
            new ShowListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_CashDrawer.toString()) == 0) {
            new ReloadListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_PaperFeed.toString()) == 0) {
            new ShowListener2(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_DrawerStatus.toString()) == 0) {
            new AcceptCommandListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_DatabaseReports.toString()) == 0) {
            new ReplaceHandlerActionListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_RePrintInvoice.toString()) == 0) {
            new MenuCommandListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_RePrintReceiptRefund.toString()) == 0) {
            new MenuCommandListenerAlt(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_PrintInvoice.toString()) == 0) {
            new AdjustListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_RePrintRefundInvoice.toString()) == 0) {
            new CommandListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_ReprintShiftReport.toString()) == 0) {
            new ShiftReprintListener(screen).actionPerformed(null);
        } else if (code.compareToIgnoreCase(SpecialButton2.SpecBtn_RefundInvoice.toString()) == 0) {
            new ReceiptUpdateListener(screen).actionPerformed(null);
        } else if (code.compareToIgnoreCase(SpecialButton2.SpecBtn_WebBrowser.toString()) == 0) {
            // The web browser action is the only one that receives the button's args, passed on
            // unchanged to the launcher.
            new BrowserLauncherListener(screen, args).actionPerformed(null);
        } else if (code.compareToIgnoreCase(SpecialButton2.SpecBtn_WebBrowser.toString()) == 0) {
            new BrowserLauncherListener(screen, args).actionPerformed(null);
        } else if (code.compareToIgnoreCase(SpecialButton2.SpecBtn_AssignReceiptsToOtherCashier.toString()) == 0) {
            new MoveTableAction(screen).actionPerformed(null);
        } else if (code.compareToIgnoreCase(SpecialButton2.SpecBtn_ChangePaymentMethodForAnyReceipt.toString()) == 0) {
            new RecordActionFourListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_Rcp_Start.toString()) == 0) {
            // Session start and stop run through handleAction and receipt search through
            // onFindReceipt instead of actionPerformed; all three also get null.
            new UnlockHandler(screen).handleAction(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_Rcp_Stop.toString()) == 0) {
            new LockHandler(screen).handleAction(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_FindReceipt.toString()) == 0) {
            new ReceiptFinder(screen).onFindReceipt(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_ReceiptList.toString()) == 0) {
            // The list actions share ParameterizedCommandListener and differ only in the integer
            // passed with the screen.
            new ParameterizedCommandListener(screen, 1).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_FormulaList.toString()) == 0) {
            new ParameterizedCommandListener(screen, 10).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_InvoiceForReceiptList.toString()) == 0) {
            new ParameterizedCommandListener(screen, 9).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_RECEIPTREFUNDList.toString()) == 0) {
            new ParameterizedCommandListener(screen, 8).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_ReceiptRefundInvoiceList.toString()) == 0) {
            new ParameterizedCommandListener(screen, 12).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_ForceReloadInventories.toString()) == 0) {
            // Reloading inventories skips the panel and calls the main window from
            // ApplicationContext directly.
            ApplicationContext.getMainWindow().reloadInventories();
        } else if (code.compareTo(SpecialButton2.SpecBtn_ReceiptExternalReleaseList.toString()) == 0) {
            new ParameterizedCommandListener(screen, 13).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_Domestic_ReleaseList.toString()) == 0) {
            new ParameterizedCommandListener(screen, 15).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_PonownyWydrukWZ.toString()) == 0) {
            // This reprint also goes straight to the main window, which is passed both as target
            // and as argument, together with 14, the same number the external release list branch
            // uses.
            ApplicationContext.getMainWindow().reprintDocument(ApplicationContext.getMainWindow(), 14);
        } else if (code.compareTo(SpecialButton2.SpecBtn_ExternalReleaseList.toString()) == 0) {
            new ParameterizedCommandListener(screen, 14).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_PrintReceiptRefund.toString()) == 0) {
            new RefundPrintListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_CardPaymentDayReport.toString()) == 0) {
            new RecordActionOneListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_CardPaymentLastTransaction.toString()) == 0) {
            new RecordActionTwoListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_MoveReceiptsToOtherTable.toString()) == 0) {
            new DeselectListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_ReceiptsMerge.toString()) == 0) {
            new ClearSelectionListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_ReprintPayInPayOut.toString()) == 0) {
            new StateCommandListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_InvoiceVATReprint.toString()) == 0) {
            new ResetCommandListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_Delivery.toString()) == 0) {
            new NewDeliveryReceiptListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_InvoiceVATList.toString()) == 0) {
            new GenericActionBListener(screen).actionPerformed(null);
        } else if (code.compareToIgnoreCase(SpecialButton2.SpecBtn_GiftCardsActivate.toString()) == 0) {
            new ActivateListener(screen).actionPerformed(null);
        } else if (code.compareToIgnoreCase(SpecialButton2.SpecBtn_GiftCardsTopUp.toString()) == 0) {
            new TopUpListener(screen).actionPerformed(null);
        } else if (code.compareToIgnoreCase(SpecialButton2.SpecBtn_GiftCardsCheck.toString()) == 0) {
            new CheckListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_PayInPayOutList.toString()) == 0) {
            new SecondaryActionListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_FiscalReportList.toString()) == 0) {
            new RefreshListener(screen).actionPerformed(null);
        } else if (code.compareTo(SpecialButton2.SpecBtn_AllDocumentList.toString()) == 0) {
            // A code that matches no branch does nothing beyond the monitoring record written
            // above.
            new GenericActionAListener(screen).actionPerformed(null);
        }
    }
}
