/*
 * Turns a configured button press into one receipt operation. handle first runs an optional
 * pre-action listener and cuts the button code down to the part before its first dash. It then
 * records a button-pressed monitoring entry and walks one long if-else chain that compares the
 * short code with constants from ReceiptOperationType, SpecialButton2, SaleButton and SafeButton.
 * The first test that matches builds a new action object and calls its actionPerformed with a null
 * event; no later test is tried. Across presses the dispatcher keeps only the panel and the
 * pre-action listener given to its constructor. A code that matches no test still fires the
 * pre-action and the monitoring record, but starts no operation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;

/**
 * Implements ActionHandler3 through its single handle method. One instance stays bound to one
 * receipt panel, because both fields are assigned only in the constructor and never reassigned in
 * this class.
 */
class ButtonActionDispatcher implements ActionHandler3 {

    /**
     * The panel passed to nearly every action below. The SaleButton info, value, sell-position and
     * return-package branches read its amountField instead. If it is null, those four branches
     * throw NullPointerException on the field access, and the price-plan branch does too when its
     * code matches.
     */
    private GastroReceiptPanel receiptContext = null;
    /**
     * Optional hook run at the start of every handle call, before the code is parsed or logged;
     * null turns it off. It receives a null ActionEvent, so it must not dereference its argument.
     */
    private ActionListener beforeAction = null;

    /**
     * Stores both collaborators as given, with no checks. A null beforeAction is allowed and
     * simply skipped. The panel reaches every action the dispatcher creates without being examined
     * here.
     */
    public ButtonActionDispatcher(GastroReceiptPanel receiptContext, ActionListener beforeAction) {
        this.receiptContext = receiptContext;
        this.beforeAction = beforeAction;
    }

    @Override
    public void handle(String cmdId, String[] cmdParams, final ActionEvent e) {
        // Runs before anything else, so whatever the hook does is done before the code is matched.
        // It also runs when the code later matches no branch.
        if (beforeAction != null) {
            beforeAction.actionPerformed(null);
        }

        // only the part of the button code before '-' selects the operation
        String shortCmd = cmdId;
        // indexOf finds the first dash, so a code with several dashes keeps only its leading
        // segment: ABC-12-x becomes ABC. A code with no dash is used whole. The removed suffix is
        // not read anywhere else in this method.
        if (shortCmd.contains("-")) {
            shortCmd = shortCmd.substring(0, shortCmd.indexOf("-"));
        }

        // The non-greedy pattern removes each tag on its own, so <html><b>Pay</b></html> becomes
        // Pay. A greedy pattern would also swallow the text between the first < and the last >.
        // The cleaned text is used only in the monitoring record below, never for choosing a
        // branch.
        String txt = ((JButton) e.getSource()).getText().replaceAll("\\<.*?>", "").trim();

        // Logged under ModuleRegistry.undefinedModule for every press, with the short code rather
        // than the full cmdId. It is written before any branch is chosen, so presses that match
        // nothing, or whose action then fails, still show up in monitoring.
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, MonitoringOperationTypes.buttonPressed,
                "ButtonCode: " + shortCmd + ", Text: " + txt);

        // This is the first test of an ordered chain, and the earliest match wins. Moving a test
        // above another one that compares against an equal string changes which action runs. Most
        // ReceiptOperationType tests use compareToIgnoreCase, so a code that differs only in
        // letter case still matches.
        if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ItemQuantity.toString()) == 0) {
            // Each branch builds a new action per press and calls actionPerformed with a null
            // event. No action instance or its state carries over to the next press, and every
            // action reached here must work without reading its event.
            new ReloadSearch(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_GastroComments.toString()) == 0) {
            new GastroCommentsAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_GastroSet.toString()) == 0) {
            new GastroSetAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ItemPrice.toString()) == 0) {
            new ItemPriceAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ItemValue.toString()) == 0) {
            new ItemValueAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ItemDeleteSelected.toString()) == 0) {
            new ItemDeleteSelectedAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ItemDiscountPerc.toString()) == 0) {
            // The two booleans separate the four percent codes. The first is true for the discount
            // codes and false for the markup codes. The second is true for the item codes and
            // false for the receipt codes. For example, ReceiptMarkupPerc passes false, false. All
            // four receive the same cmdParams.
            new PercentDiscountAction(receiptContext, cmdParams, true, true).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ItemMarkupPerc.toString()) == 0) {
            new PercentDiscountAction(receiptContext, cmdParams, false, true).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptDiscountPerc.toString()) == 0) {
            new PercentDiscountAction(receiptContext, cmdParams, true, false).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptMarkupPerc.toString()) == 0) {
            new PercentDiscountAction(receiptContext, cmdParams, false, false).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptDiscountValue.toString()) == 0) {
            // Fixed-value receipt discount and markup use two separate action classes instead of a
            // flag, and each is given cmdParams.
            new AmountDiscountAction(receiptContext, cmdParams).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptMarkupValue.toString()) == 0) {
            new AmountMarkupAction(receiptContext, cmdParams).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptSave.toString()) == 0) {
            // The second constructor argument is null both here and in the SaleButton save-receipt
            // branch, so the two codes make the same call. This one ignores case; the SaleButton
            // one does not.
            new ReceiptSaveAction(receiptContext, null).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptFreeze.toString()) == 0) {
            new FreezeAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ZamrozJakoBon.toString()) == 0) {
            new FreezeReceiptAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PetrolExternalReleaseSave.toString()) == 0) {
            new PetrolExternalReleaseSaveAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptExternalReleaseSave.toString()) == 0) {
            new ReceiptExternalReleaseSaveAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptRoomSave.toString()) == 0) {
            new ReceiptRoomSaveAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_StandardExternalReleaseSave.toString()) == 0) {
            new StandardExternalReleaseSaveAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptRozchodWewnetrznySave.toString()) == 0) {
            new ReceiptInternalReleaseSaveAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptCancel.toString()) == 0) {
            new CancelReceiptListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PriceCheck.toString()) == 0) {
            new AddItemListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_LoyaltyCheck.toString()) == 0) {
            new AddProductListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ModeWydaniePrezentu.toString()) == 0) {
            // One action class serves three codes. Only the DocumentType argument differs.
            new GiftModeAction(receiptContext, DocumentType.WydaniePrezentu).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ModeWydaniePrezentuFiskalnego.toString()) == 0) {
            new GiftModeAction(receiptContext, DocumentType.WydaniePrezentuFiskalnego).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ModePrzyjecieZuzOpak.toString()) == 0) {
            new GiftModeAction(receiptContext, DocumentType.PrzyjecieOpakowan).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReadWeight.toString()) == 0) {
            new ReadWeightAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ItemDeleteLast.toString()) == 0) {
            new EditItemListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ItemDeleteByBarcode.toString()) == 0) {
            new BarcodeDeleteListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_OpenDrawer.toString()) == 0) {

            // The open-drawer code here and SpecBtn_CashDrawer further down both build
            // RefreshListener5, so a change to that class affects both buttons.
            new RefreshListener5(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_DrawerStatus.toString()) == 0) {
            new CloseAndHideAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PaperFeed.toString()) == 0) {
            // Shares PaperFeedAction with SpecBtn_PaperFeed below. That test is case-sensitive,
            // while this one ignores case.
            new PaperFeedAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_AddCustomer.toString()) == 0) {
            // The plain add-customer code passes an empty string. The three fleet-loyalty codes
            // below build the same class with a named string in its place.
            new AddCustomerAction(receiptContext, "").actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_AddCustomerFromList.toString()) == 0) {
            new AddCustomerFromListAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PCLAddCustomerByPhoneNo.toString()) == 0) {
            new AddCustomerByPhoneAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ProfitCardAddCustomerByPhoneNo.toString()) == 0) {
            new ProfitCardAddCustomerByPhoneAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_CustomerNip.toString()) == 0) {
            new EditTaxNumber(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_LoyaltySrvPcflota.toString()) == 0) {
            // Same AddCustomerAction as the plain add-customer branch, told apart only by the
            // string passed. Each string is passed exactly as written here.
            new AddCustomerAction(receiptContext, "DefaultFleetLoyalty").actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_LoyaltySrvUta.toString()) == 0) {
            new AddCustomerAction(receiptContext, "UTAFleetLoyalty").actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_LoyaltySrvDkv.toString()) == 0) {
            new AddCustomerAction(receiptContext, "DKVFleetLoyalty").actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_LoyaltyTransactionsList.toString()) == 0) {
            new LoyaltyHistoryListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_SetLoyaltyCouponCode.toString()) == 0) {
            new OrderClearAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_SetLoyaltyCouponCodes.toString()) == 0) {
            new SetLoyaltyCouponCodesAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PcLoyaltyCoupon.toString()) == 0) {
            new PcLoyaltyCouponAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_SetLoyaltyDiscountCouponCodes.toString()) == 0) {
            new SetLoyaltyDiscountCouponCodesAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ShowLastReceipt.toString()) == 0) {
            new ShowLastReceiptAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_CardSale.toString()) == 0) {
            new CardSaleAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_CardRefund.toString()) == 0) {
            new CardRefundAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PackageReturn.toString()) == 0) {
            new ToggleFlagListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PackageReturnPerm.toString()) == 0) {
            new ToggleOptionListener(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_BillbirdBill.toString()) == 0) {
            new AddMyReceipts(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_BillbirdlRemoveAllBills.toString()) == 0) {
            new RemoveMyReceipts(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_BillbirdRemoveSelectedBill.toString()) == 0) {
            new RefreshMyReceipts(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PrintLabels.toString()) == 0) {
            new PrintLabelsAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PrintLabelsByReceiptItem.toString()) == 0) {
            new PrintLabelsListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PrintLabelsForce.toString()) == 0) {
            new CustomerDisplayListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_Inventory.toString()) == 0) {
            new ResetDiscountListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ImportInventory.toString()) == 0) {
            new ItemRemoveListener2(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ImportExternalOrder.toString()) == 0) {
            new ItemChangeListener2(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptRefund.toString()) == 0) {
            new ShortcutListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ZlecenieTransportu.toString()) == 0) {
            new TransportOrderAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_Invoice.toString()) == 0) {
            new InvoiceAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_RePrintInvoice.toString()) == 0) {
            // ShowReceiptMenuAction is also built for SpecBtn_RePrintInvoice further down. This
            // receipt-operation test ignores case; that special-button test does not.
            new ShowReceiptMenuAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_RePrintWZ.toString()) == 0) {
            new ShowPaymentMenuAltAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_RePrintRefundInvoice.toString()) == 0) {
            // RePrintRefundInvoiceAction is reached again by SpecBtn_RePrintRefundInvoice below,
            // where the comparison is case-sensitive.
            new RePrintRefundInvoiceAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_RefundInvoice.toString()) == 0) {
            // ShowCashierAction is also reached by SpecBtn_RefundInvoice later in the chain. Both
            // tests ignore case.
            new ShowCashierAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_RePrintRefund.toString()) == 0) {
            // ShowSalesMenuAction is reached again by SpecBtn_RePrintReceiptRefund, which is
            // compared case-sensitively.
            new ShowSalesMenuAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_AddCashiersReport.toString()) == 0) {
            // This SpecialButton2 test ignores case, like the receipt-operation tests around it.
            new ShowReportActionListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_KitchenPrinter.toString()) == 0) {
            new KitchenPrinterAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_NewReceipt.toString()) == 0) {
            // From here on most SpecialButton2 tests use compareTo, which is case-sensitive. The
            // code must equal the constant's text exactly, letter case included. Otherwise it
            // falls through to later tests, and if none matches, nothing runs.
            new CloseAndRefreshListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PetrolPrices.toString()) == 0) {
            new SetupListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ExitProgram.toString()) == 0) {
            new ToggleCashDrawer(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_LockSession.toString()) == 0) {
            // SpecBtn_LockSession here and RcptOperType_LockSession near the end both build
            // ReceiptCancelListener, and both are compared case-sensitively.
            new ReceiptCancelListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ChangeOperator.toString()) == 0) {
            new ChangeOperatorAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ExtOperator.toString()) == 0) {
            // AdditionalCashierAction is also reached by RcptOperType_ExtOperator further down.
            // That test ignores case, while this one does not.
            new AdditionalCashierAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_Rcp_Start.toString()) == 0) {
            new ReceiptStartAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_Rcp_Stop.toString()) == 0) {
            new ReceiptStopAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_CashIn.toString()) == 0) {
            new PayInTransfer(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_CashOut.toString()) == 0) {
            new PayOutTransfer(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ShiftClose.toString()) == 0 || shortCmd.compareTo(ReceiptOperationType.RcptOperType_ShiftClose.toString()) == 0) {
            // The || lets both the special-button form and the receipt-operation form of the
            // shift-close code share this branch. Both sides are compared case-sensitively.
            new CloseSafeAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_FiscalDaily.toString()) == 0 || shortCmd.compareTo(ReceiptOperationType.RcptOperType_FiscalDaily.toString()) == 0) {
            // Same two-constant pattern as the branch above, for the fiscal-daily code. Both sides
            // are compared case-sensitively.
            new ConfirmUnsavedSafeDocument(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_FiscalPeriod.toString()) == 0) {
            new FiscalPeriodAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_CashDrawer.toString()) == 0) {
            // Reaches the same RefreshListener5 as the open-drawer receipt operation earlier, but
            // here the match is case-sensitive.
            new RefreshListener5(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_PaperFeed.toString()) == 0) {
            new PaperFeedAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ProgramTesting.toString()) == 0) {
            new ResetReceiptListener(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_DrawerStatus.toString()) == 0) {
            new FinishSessionAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_DatabaseReports.toString()) == 0) {
            new RefreshReceiptActionListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_RePrintInvoice.toString()) == 0) {
            // Same action as RcptOperType_RePrintInvoice earlier. Because that test ignores case
            // and comes first, a code equal to both in any letter case stops there.
            new ShowReceiptMenuAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_RePrintReceiptRefund.toString()) == 0) {
            new ShowSalesMenuAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_PrintInvoice.toString()) == 0) {
            new PrintInvoiceAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_PrintReceiptRefund.toString()) == 0) {
            new RefundReprintListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_RePrintRefundInvoice.toString()) == 0) {
            new RePrintRefundInvoiceAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_Domestic_ReleaseList.toString()) == 0) {
            // The eight document-list codes starting here all open DocumentListOpenAction. They
            // differ only in the integer passed: 15 here, then 1, 10, 13, 14, 9, 8 and 12 in the
            // branches below. That integer is the only argument these branches vary.
            new DocumentListOpenAction(receiptContext, 15).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ReceiptList.toString()) == 0) {
            new DocumentListOpenAction(receiptContext, 1).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_FormulaList.toString()) == 0) {
            new DocumentListOpenAction(receiptContext, 10).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ReceiptExternalReleaseList.toString()) == 0) {
            new DocumentListOpenAction(receiptContext, 13).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ExternalReleaseList.toString()) == 0) {
            new DocumentListOpenAction(receiptContext, 14).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_InvoiceForReceiptList.toString()) == 0) {
            new DocumentListOpenAction(receiptContext, 9).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_RECEIPTREFUNDList.toString()) == 0) {
            new DocumentListOpenAction(receiptContext, 8).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ReceiptRefundInvoiceList.toString()) == 0) {
            new DocumentListOpenAction(receiptContext, 12).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ForceReloadInventories.toString()) == 0) {
            new OpenDatabaseAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_PonownyWydrukWZ.toString()) == 0) {
            new ShowPaymentMenuAction(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareTo(SaleButton.SaleBtn_info.toString()) == 0) {
            // The four SaleButton branches starting here give their actions
            // receiptContext.amountField instead of the panel itself. All four compare
            // case-sensitively.
            new ProductInfoAction(receiptContext.amountField).actionPerformed(null);
        } else if (shortCmd.compareTo(SaleButton.SaleBtn_Value.toString()) == 0) {
            new AddProductQuantityAction(receiptContext.amountField).actionPerformed(null);
        } else if (shortCmd.compareTo(SaleButton.SaleBtn_SellPosition.toString()) == 0) {
            new SellPositionAction(receiptContext.amountField).actionPerformed(null);
        } else if (shortCmd.compareTo(SaleButton.SaleBtn_ReturnPackage.toString()) == 0) {
            new ReturnPackageAction(receiptContext.amountField).actionPerformed(null);
        } else if (shortCmd.compareTo(SaleButton.SaleBtn_SaveReceipt.toString()) == 0) {
            // Same receipt-save call as RcptOperType_ReceiptSave earlier, but reached only by an
            // exact, case-sensitive match.
            new ReceiptSaveAction(receiptContext, null).actionPerformed(null);
        } else if (shortCmd.compareTo(SaleButton.SaleBtn_SavePetrolExternalRelease.toString()) == 0) {
            // Builds the same PetrolExternalReleaseSaveAction as the receipt-operation branch
            // earlier. This test is case-sensitive; that one is not.
            new PetrolExternalReleaseSaveAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SaleButton.SaleBtn_PrintLabels.toString()) == 0) {
            // PrintLabelsAction is also built for RcptOperType_PrintLabels earlier. Both tests
            // ignore case.
            new PrintLabelsAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ClearCustomer.toString()) == 0) {
            new ClearReceiptListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ReprintShiftReport.toString()) == 0) {
            new ReprintShiftReportAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_SetPriceLevel.toString()) == 0) {
            // cmdParams arrives separately from cmdId and is passed on unchanged, as in the
            // discount, markup and browser branches.
            new PriceLevelSelectAction(receiptContext, cmdParams).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_RefundInvoice.toString()) == 0) {
            // Reaches ShowCashierAction again, ignoring case like the RcptOperType_RefundInvoice
            // branch.
            new ShowCashierAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_WebBrowser.toString()) == 0) {
            new BrowserLaunchListener(receiptContext, cmdParams).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_RAD3Menu.toString()) == 0) {
            // SpecBtn_WebBrowser and SpecBtn_RAD3Menu build the same BrowserLaunchListener with
            // the same cmdParams, so they differ only through the parameters each button carries.
            new BrowserLaunchListener(receiptContext, cmdParams).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PetrolDocumentSS.toString()) == 0) {
            new StationStateListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_MultiReceiptInvoice.toString()) == 0) {
            new MultiReceiptInvoiceAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_AirlineTicket.toString()) == 0) {
            new FreeZoneActionListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PrintItemsInfo.toString()) == 0) {
            new ProductDescriptionPrintListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_PricePlan.toString()) == 0 && receiptContext.isPricePlanEnabled()) {
            // Matches only when the code equals SpecBtn_PricePlan exactly and the panel reports
            // the price plan as enabled. Because && short-circuits, isPricePlanEnabled is never
            // called for other codes. When the plan is disabled, the press falls through to the
            // remaining tests instead of stopping here.
            new ScheduleSaveListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PreliminaryBill.toString()) == 0) {
            new PreliminaryPrintListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_KitchenComment.toString()) == 0) {
            new OrderCommentListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_KitchenCommentToPosition.toString()) == 0) {
            new ItemCommentListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptSplit.toString()) == 0) {
            new SplitBillListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_AssignReceiptsToOtherCashier.toString()) == 0) {
            new OrderRecalcActionListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ChangePaymentMethodForAnyReceipt.toString()) == 0) {
            new BlockOrderEdit(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ChangePaymentMethodForAnyReceipt.toString()) == 0) {
            // The special-button form of change-payment-method builds the same BlockOrderEdit as
            // the receipt-operation form just above. This one is case-sensitive.
            new BlockOrderEdit(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SafeButton.SafeBtn_Open.toString()) == 0) {
            // All nine SafeButton branches starting here compare case-sensitively, and each builds
            // its own action class around the same panel.
            new SafeOpenAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SafeButton.SafeBtn_Close.toString()) == 0) {
            new SafeCloseAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SafeButton.SafeBtn_PayIn.toString()) == 0) {
            new SafePayInAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SafeButton.SafeBtn_PayOut.toString()) == 0) {
            new SafePayOutAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SafeButton.SafeBtn_Acceptation.toString()) == 0) {
            new SafeAcceptAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SafeButton.SafeBtn_Release.toString()) == 0) {
            new SafeReleaseAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SafeButton.SafeBtn_Inventory.toString()) == 0) {
            new SafeInventoryAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SafeButton.SafeBtn_CheckOut.toString()) == 0) {
            new SafeReportAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SafeButton.SafeBtn_OperationHistory.toString()) == 0) {
            new HistoryReportListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_DisableDiscountRules.toString()) == 0) {
            new BlockDiscountRulesActionListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_TransactionHistory.toString()) == 0) {
            new ShowDiscountsAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_DispenserTransactions.toString()) == 0) {
            new DisplayPanelAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ExtOperator.toString()) == 0) {
            // The receipt-operation form of the extra-operator code reaches the same
            // AdditionalCashierAction as SpecBtn_ExtOperator, but ignores case.
            new AdditionalCashierAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ImportExternalOrder.toString()) == 0) {
            new ItemChangeListener2(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_CardPaymentDayReport.toString()) == 0) {
            new CardPaymentDayReportAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_CardPaymentLastTransaction.toString()) == 0) {
            new CardPaymentLastTransactionAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PrintCustomerData.toString()) == 0) {
            new TransportOrderPrintListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_KitchenItemOrder.toString()) == 0) {
            new KitchenItemOrderAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_GiftCardsActivate.toString()) == 0) {
            new ActivateCardAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_GiftCardsTopUp.toString()) == 0) {
            new TopUpCardAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_GiftCardsCheck.toString()) == 0) {
            new CheckCardAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_RePrintPayInPayOut.toString()) == 0) {
            // Three codes reach PayInPayOutListAction: this receipt-operation code, which ignores
            // case, and then two special-button codes matched exactly.
            new PayInPayOutListAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_ReprintPayInPayOut.toString()) == 0) {
            new PayInPayOutListAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_PayInPayOutList.toString()) == 0) {
            new PayInPayOutListAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_FiscalReportList.toString()) == 0) {
            new FiscalReportListAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(ReceiptOperationType.RcptOperType_AddCardByPcLoyalty.toString()) == 0) {
            // This receipt-operation test is case-sensitive, unlike most ReceiptOperationType
            // tests in the chain.
            new AddCardByPcLoyaltyAction(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_InvoiceVAT.toString()) == 0) {
            new InvoiceVatAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_InvoiceVATList.toString()) == 0) {
            new ShowInvoiceVatList(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_InvoiceVATSave.toString()) == 0) {
            new InvoiceVATSaveAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_InvoiceVATReprint.toString()) == 0) {
            // The special-button and receipt-operation reprint codes for VAT invoices both build
            // ShowHelpAction, and both ignore case.
            new ShowHelpAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_InvoiceVATReprint.toString()) == 0) {
            new ShowHelpAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptDiscountFromPcLoyaltyPoints.toString()) == 0) {
            new PointsDiscountAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(ReceiptOperationType.RcptOperType_LockSession.toString()) == 0) {
            // Same ReceiptCancelListener as SpecBtn_LockSession. Because both use compareTo,
            // letter case must match exactly.
            new ReceiptCancelListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_OrderFromCustomerList.toString()) == 0) {
            new CustomerOrderListAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_OrderFromCustomerWebList.toString()) == 0) {
            new CustomerWebOrderListAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_OrderFromCustomerNew.toString()) == 0) {
            new NewCustomerOrderAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_OrderFromCustomerListNew.toString()) == 0) {
            new ReceiptActionListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SpecialButton2.SpecBtn_OrderFromCustomerProcessing.toString()) == 0) {
            new ProcessingCustomerOrderAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(ReceiptOperationType.RcptOperType_ProfitCardAddCard.toString()) == 0) {
            // The two profit-card receipt-operation tests here are case-sensitive.
            new ProfitCardListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(ReceiptOperationType.RcptOperType_ProfitCardCheckAwards.toString()) == 0) {
            new GiftCardListener(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptDeliverySave.toString()) == 0) {
            new ReceiptDeliverySaveAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptAddDeliveryDriver.toString()) == 0) {
            new DeliveryDriverActionListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_MPlatformRuleList.toString()) == 0) {
            new ShowReportsAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PCLoyaltyRuleList.toString()) == 0) {
            new ShowSummaryAction(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReadWeightReceipt.toString()) == 0) {
            new WeighReceiptListener(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ShowLots.toString()) == 0) {
            // RcptOperType_ShowLots and SaleBtn_ShowLots both build SelectItemAction, and both
            // tests ignore case.
            new SelectItemAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(SaleButton.SaleBtn_ShowLots.toString()) == 0) {
            new SelectItemAction(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareTo(ReceiptOperationType.RcptOperType_DocumentList.toString()) == 0) {
            // RcptOperType_DocumentList and SpecBtn_AllDocumentList both open ShowAggregatedList,
            // and both are matched case-sensitively.
            new ShowAggregatedList(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_AllDocumentList.toString()) == 0) {
            new ShowAggregatedList(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(ReceiptOperationType.RcptOperType_ItemAddByBarcode.toString()) == 0) {
            new RefreshListener4(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(ReceiptOperationType.RcptOperType_SCOServiceButtons.toString()) == 0) {
            new OrderAction(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareTo(SpecialButton2.SpecBtn_TurnOnWorkModeSelfService.toString()) == 0) {
            // The self-service switch uses a special-button constant to turn the mode on and a
            // receipt-operation constant to turn it off. Both are compared case-sensitively.
            new TurnOnSelfServiceAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareTo(ReceiptOperationType.RcptOperType_TurnOffWorkModeSelfService.toString()) == 0) {
            new ShowCardPanelAction(receiptContext).actionPerformed(null);

        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_ReceiptComment.toString()) == 0) {
            new CommentSelectListener(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_PagerNumber.toString()) == 0) {
            new PagerNumberAction(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_Fiskaltrust_PrintLastReceipt.toString()) == 0
                && MainApplication.isFiscaltrustEnabled()) {
            // Runs only when the code matches and MainApplication reports fiskaltrust as enabled.
            // Otherwise the last remaining test is tried, and if that also fails, no action runs.
            new PrintLastReceipt(receiptContext).actionPerformed(null);
        } else if (shortCmd.compareToIgnoreCase(ReceiptOperationType.RcptOperType_Fiskaltrust_PrintLastInvoice.toString()) == 0
                && MainApplication.isFiscaltrustEnabled()) {
            // Same fiskaltrust guard as the branch above. There is no final else, so a press that
            // reaches this point without a match leaves only the pre-action and the monitoring
            // record as its effects.
            new PrintLastInvoice(receiptContext).actionPerformed(null);
        }

    }

}
