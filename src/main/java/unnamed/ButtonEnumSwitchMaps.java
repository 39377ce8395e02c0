/*
 * Builds four lookup tables that turn a constant of SaleButton, ReceiptOperationType,
 * SpecialButton2 or SafeButton into a small positive int, indexed by that constant's ordinal().
 * The single static block first sizes each array from its enum's values(). It then writes
 * consecutive labels, starting at 1, into the slots of the constants it names, and any slot it
 * never writes keeps Java's default of 0. Each write sits in its own guard, so a named constant
 * that is absent from the enum loaded at run time is skipped instead of stopping the block. The
 * four tables share no state, and each is filled once, while the class initializes.
 */
package unnamed;

/**
 * Has only static state and no methods, so all of its work happens in the static block. The JVM
 * runs that block exactly once, on the first active use of the class, such as the first read of
 * one of its fields. Its class-initialization lock makes the filled arrays visible to every thread
 * that reads them afterwards. If any throwable other than NoSuchFieldError escapes the block,
 * initialization fails and later uses of the class fail too.
 */
class ButtonEnumSwitchMaps
{
    /**
     * Label table for SafeButton: element i holds the label of the constant whose ordinal is i.
     * That is 1 to 9 for the constants named at the end of the block and 0 for every other slot. A
     * 0 reads the same whether the constant was never named or was missing at run time, so the
     * array alone cannot tell those two cases apart.
     */
    static final int[] safeButtonMap;
    /**
     * Label table for SpecialButton2, holding 1 to 64 for the named constants and 0 elsewhere. Its
     * length equals the number of SpecialButton2 constants present when the block ran, not the
     * number of stores written.
     */
    static final int[] specialButton2Map;
    /**
     * Label table for ReceiptOperationType, the largest of the four, with labels 1 to 112. A label
     * is a position in the list below, not an ordinal, so label 40 and ordinal 40 need not refer
     * to the same constant.
     */
    static final int[] receiptOperationTypeMap;
    /**
     * Label table for SaleButton, with labels 1 to 8. The block fills the four finals in a
     * different order from the one they are declared in, which is harmless because no table reads
     * another. Each final must still be assigned exactly once in the block, or the class no longer
     * builds.
     */
    static final int[] saleButtonMap;
    
    static {
        // Sizing from values() at run time, rather than from a fixed count, keeps every ordinal()
        // of the same enum in bounds: an enum with 10 constants gives length 10 and ordinals 0 to
        // 9. The values() call also makes SaleButton finish its own initialization before any of
        // its constants is read here.
        saleButtonMap = new int[SaleButton.values().length];
        // Each store gets its own try because reading a constant that the loaded enum doesn't
        // define throws NoSuchFieldError on that very line. Catching it per entry leaves only that
        // one slot at 0. With a single try around the whole list, the first missing constant would
        // skip every store after it.
        try {
            // Worked case: if SaleBtn_info is the third SaleButton constant, its ordinal is 2.
            // Element 2 then becomes 1, and saleButtonMap[SaleBtn_info.ordinal()] later yields 1.
            ButtonEnumSwitchMaps.saleButtonMap[SaleButton.SaleBtn_info.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            // If SaleBtn_ReturnPackage were absent, this catch would leave label 2 unused while
            // the stores for labels 3 through 8 still ran. The labels of other constants therefore
            // never shift when one constant is gone.
            ButtonEnumSwitchMaps.saleButtonMap[SaleButton.SaleBtn_ReturnPackage.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            // The catch bodies are empty because there is nothing to undo: the slot already holds
            // 0 from the array's creation, and a failed read never reaches the store.
            ButtonEnumSwitchMaps.saleButtonMap[SaleButton.SaleBtn_SaveReceipt.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            // Labels follow the order of these statements, not the enum's declaration order.
            // Reordering SaleButton's constants changes which slot holds 4, but not the label read
            // back for SaleBtn_SellPosition, because the store and any lookup use the same
            // run-time ordinal.
            ButtonEnumSwitchMaps.saleButtonMap[SaleButton.SaleBtn_SellPosition.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.saleButtonMap[SaleButton.SaleBtn_SavePetrolExternalRelease.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try {
            // SaleBtn_PrintLabels gets 6 here, while RcptOperType_PrintLabels gets 45 in the
            // receipt table. Similar names in different enums share nothing, since each enum has
            // its own array and its own numbering.
            ButtonEnumSwitchMaps.saleButtonMap[SaleButton.SaleBtn_PrintLabels.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.saleButtonMap[SaleButton.SaleBtn_Value.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {}
        try {
            // Last SaleButton store, so saleButtonMap ends up with at most eight nonzero slots.
            // Any SaleButton constant that is present in the enum but not named in these eight
            // stores reads 0.
            ButtonEnumSwitchMaps.saleButtonMap[SaleButton.SaleBtn_ShowLots.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) {}
        // The second table restarts its numbering at 1 and does not depend on saleButtonMap, so
        // the tables could be filled in any order with the same contents. Only NoSuchFieldError is
        // caught around the stores. An error raised here by ReceiptOperationType's own
        // initialization, triggered through values(), is not caught and ends the whole block.
        receiptOperationTypeMap = new int[ReceiptOperationType.values().length];
        try {
            // Worked case for this table: RcptOperType_ItemQuantity gets 1 and, at the end of the
            // list, RcptOperType_ClearCustomer gets 112. One store per label fills the range
            // between them, with no number skipped or repeated.
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ItemQuantity.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ItemPrice.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ItemValue.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            // Each literal in this table appears in exactly one store, so no two named constants
            // share a label. If the same constant were named in two stores, the later store would
            // overwrite the earlier label.
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ItemDeleteSelected.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ItemDiscountPerc.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ItemMarkupPerc.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptDiscountPerc.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptMarkupPerc.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptDiscountValue.ordinal()] = 9;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptMarkupValue.ordinal()] = 10;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptSave.ordinal()] = 11;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PetrolExternalReleaseSave.ordinal()] = 12;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptExternalReleaseSave.ordinal()] = 13;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_StandardExternalReleaseSave.ordinal()] = 14;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptRoomSave.ordinal()] = 15;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptRozchodWewnetrznySave.ordinal()] = 16;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptDeliverySave.ordinal()] = 17;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptCancel.ordinal()] = 18;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptComment.ordinal()] = 19;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptFreeze.ordinal()] = 20;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ZamrozJakoBon.ordinal()] = 21;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PriceCheck.ordinal()] = 22;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_LoyaltyCheck.ordinal()] = 23;
        }
        catch (NoSuchFieldError e) {}
        try {
            // RcptOperType_ReadWeight (24) and RcptOperType_ReadWeightReceipt (96, below) are
            // separate constants with separate slots, so a lookup of one never returns the other's
            // label.
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReadWeight.ordinal()] = 24;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ItemDeleteLast.ordinal()] = 25;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ItemDeleteByBarcode.ordinal()] = 26;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_OpenDrawer.ordinal()] = 27;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_DrawerStatus.ordinal()] = 28;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PaperFeed.ordinal()] = 29;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_AddCustomer.ordinal()] = 30;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_AddCustomerFromList.ordinal()] = 31;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_SetLoyaltyCouponCode.ordinal()] = 32;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_SetLoyaltyCouponCodes.ordinal()] = 33;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PcLoyaltyCoupon.ordinal()] = 34;
        }
        catch (NoSuchFieldError e) {}
        try {
            // Every constant is bound by name. If ReceiptOperationType is rebuilt without a
            // constant named here and this class is not rebuilt, that store throws
            // NoSuchFieldError and its slot silently stays 0 rather than failing loudly.
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_CustomerNip.ordinal()] = 35;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_SetLoyaltyDiscountCouponCodes.ordinal()] = 36;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ShowLastReceipt.ordinal()] = 37;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_CardSale.ordinal()] = 38;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_CardRefund.ordinal()] = 39;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PackageReturn.ordinal()] = 40;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PackageReturnPerm.ordinal()] = 41;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_BillbirdBill.ordinal()] = 42;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_BillbirdlRemoveAllBills.ordinal()] = 43;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_BillbirdRemoveSelectedBill.ordinal()] = 44;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PrintLabels.ordinal()] = 45;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PrintLabelsByReceiptItem.ordinal()] = 46;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PrintLabelsForce.ordinal()] = 47;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_Inventory.ordinal()] = 48;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ImportInventory.ordinal()] = 49;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ImportExternalOrder.ordinal()] = 50;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptRefund.ordinal()] = 51;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_Invoice.ordinal()] = 52;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_RePrintInvoice.ordinal()] = 53;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_RePrintWZ.ordinal()] = 54;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_RePrintRefund.ordinal()] = 55;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ZlecenieTransportu.ordinal()] = 56;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_KitchenPrinter.ordinal()] = 57;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PreliminaryBill.ordinal()] = 58;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_KitchenComment.ordinal()] = 59;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_KitchenCommentToPosition.ordinal()] = 60;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptSplit.ordinal()] = 61;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_GastroComments.ordinal()] = 62;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_AssignReceiptsToOtherCashier.ordinal()] = 63;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_SetPriceLevel.ordinal()] = 64;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PetrolPrices.ordinal()] = 65;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_RePrintRefundInvoice.ordinal()] = 66;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_RefundInvoice.ordinal()] = 67;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_LoyaltySrvPcflota.ordinal()] = 68;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_LoyaltySrvUta.ordinal()] = 69;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_LoyaltySrvDkv.ordinal()] = 70;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PetrolDocumentSS.ordinal()] = 71;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_MultiReceiptInvoice.ordinal()] = 72;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_AirlineTicket.ordinal()] = 73;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PrintItemsInfo.ordinal()] = 74;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ChangePaymentMethodForAnyReceipt.ordinal()] = 75;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_TransactionHistory.ordinal()] = 76;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_DispenserTransactions.ordinal()] = 77;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ExtOperator.ordinal()] = 78;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_LoyaltyTransactionsList.ordinal()] = 79;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PrintCustomerData.ordinal()] = 80;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_KitchenItemOrder.ordinal()] = 81;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_RePrintPayInPayOut.ordinal()] = 82;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_AddCardByPcLoyalty.ordinal()] = 83;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_InvoiceVAT.ordinal()] = 84;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_InvoiceVATSave.ordinal()] = 85;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_InvoiceVATReprint.ordinal()] = 86;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptDiscountFromPcLoyaltyPoints.ordinal()] = 87;
        }
        catch (NoSuchFieldError e) {}
        try {
            // RcptOperType_LockSession gets 88 here, while SpecialButton2.SpecBtn_LockSession gets
            // 3 in its own table. A label is meaningful only together with the table it came from.
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_LockSession.ordinal()] = 88;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PCLAddCustomerByPhoneNo.ordinal()] = 89;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ProfitCardAddCard.ordinal()] = 90;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ProfitCardAddCustomerByPhoneNo.ordinal()] = 91;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ProfitCardCheckAwards.ordinal()] = 92;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReceiptAddDeliveryDriver.ordinal()] = 93;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_MPlatformRuleList.ordinal()] = 94;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PCLoyaltyRuleList.ordinal()] = 95;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ReadWeightReceipt.ordinal()] = 96;
        }
        catch (NoSuchFieldError e) {}
        try {
            // RcptOperType_ShowLots takes 97 in this table, while SaleBtn_ShowLots took 8 in
            // saleButtonMap. The two reads touch different enums, so neither store can affect the
            // other.
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ShowLots.ordinal()] = 97;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_DocumentList.ordinal()] = 98;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ItemAddByBarcode.ordinal()] = 99;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_SCOServiceButtons.ordinal()] = 100;
        }
        catch (NoSuchFieldError e) {}
        try {
            // RcptOperType_ShiftClose maps to 101 here, while SpecBtn_ShiftClose maps to 8 in
            // specialButton2Map. FiscalDaily likewise gets 102 here and 9 there, so labels from
            // different tables must not be compared with each other.
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ShiftClose.ordinal()] = 101;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_FiscalDaily.ordinal()] = 102;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_TurnOffWorkModeSelfService.ordinal()] = 103;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_PagerNumber.ordinal()] = 104;
        }
        catch (NoSuchFieldError e) {}
        try {
            // SpecBtn_ExitProgram is read from ReceiptOperationType, as its qualifier shows,
            // despite its prefix. It takes label 105 in this table, separately from
            // SpecialButton2.SpecBtn_ExitProgram, which gets 2.
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.SpecBtn_ExitProgram.ordinal()] = 105;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_Fiskaltrust_PrintLastReceipt.ordinal()] = 106;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_Fiskaltrust_PrintLastInvoice.ordinal()] = 107;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ModeWydaniePrezentu.ordinal()] = 108;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ModePrzyjecieZuzOpak.ordinal()] = 109;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ModeWydaniePrezentuFiskalnego.ordinal()] = 110;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_DisableDiscountRules.ordinal()] = 111;
        }
        catch (NoSuchFieldError e) {}
        try {
            // Final ReceiptOperationType store, label 112. Extending this table means appending a
            // store with the next unused literal, 113, inside its own guard. Reusing an existing
            // literal would leave two constants indistinguishable by label.
            ButtonEnumSwitchMaps.receiptOperationTypeMap[ReceiptOperationType.RcptOperType_ClearCustomer.ordinal()] = 112;
        }
        catch (NoSuchFieldError e) {}
        // Third table, again numbered from 1. It is sized from SpecialButton2.values(), which
        // initializes that enum if nothing has done so yet.
        specialButton2Map = new int[SpecialButton2.values().length];
        try {
            // SpecBtn_NewReceipt takes label 1, the lowest value a named constant can hold. Zero
            // is reserved for constants that are unnamed or missing, which is why every table
            // starts its numbering at 1 rather than 0.
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_NewReceipt.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ExitProgram.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_LockSession.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ChangeOperator.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_CashIn.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_CashOut.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ShiftOpen.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ShiftClose.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_FiscalDaily.ordinal()] = 9;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_FiscalPeriod.ordinal()] = 10;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_CashDrawer.ordinal()] = 11;
        }
        catch (NoSuchFieldError e) {}
        try {
            // SpecBtn_PaperFeed is 12 here and RcptOperType_PaperFeed is 29 in the receipt table.
            // SpecBtn_DrawerStatus is likewise 14 here and RcptOperType_DrawerStatus is 28 there,
            // each number set only by its own list.
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_PaperFeed.ordinal()] = 12;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ProgramTesting.ordinal()] = 13;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_DrawerStatus.ordinal()] = 14;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_DatabaseReports.ordinal()] = 15;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_PrintInvoice.ordinal()] = 16;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_PrintReceiptRefund.ordinal()] = 17;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_RePrintInvoice.ordinal()] = 18;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_RePrintRefundInvoice.ordinal()] = 19;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_RefundInvoice.ordinal()] = 20;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_RePrintReceiptRefund.ordinal()] = 21;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_WebBrowser.ordinal()] = 22;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_RAD3Menu.ordinal()] = 23;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ExtOperator.ordinal()] = 24;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ReprintShiftReport.ordinal()] = 25;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_AddCashiersReport.ordinal()] = 26;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_Rcp_Start.ordinal()] = 27;
        }
        catch (NoSuchFieldError e) {}
        try {
            // Consecutive labels such as 27 and 28 for SpecBtn_Rcp_Start and SpecBtn_Rcp_Stop say
            // nothing about their ordinals. The two constants could sit anywhere in
            // SpecialButton2, and the slots written would differ while the labels stayed the same.
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_Rcp_Stop.ordinal()] = 28;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_AssignReceiptsToOtherCashier.ordinal()] = 29;
        }
        catch (NoSuchFieldError e) {}
        try {
            // SpecBtn_ChangePaymentMethodForAnyReceipt gets 30 here, while the receipt table gives
            // RcptOperType_ChangePaymentMethodForAnyReceipt 75, and AssignReceiptsToOtherCashier
            // is 29 here but 63 there.
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ChangePaymentMethodForAnyReceipt.ordinal()] = 30;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_PricePlan.ordinal()] = 31;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_Domestic_ReleaseList.ordinal()] = 32;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ExternalReleaseList.ordinal()] = 33;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_InvoiceForReceiptList.ordinal()] = 34;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ReceiptExternalReleaseList.ordinal()] = 35;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ReceiptList.ordinal()] = 36;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_FormulaList.ordinal()] = 37;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ReceiptRefundInvoiceList.ordinal()] = 38;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_RECEIPTREFUNDList.ordinal()] = 39;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ForceReloadInventories.ordinal()] = 40;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_PonownyWydrukWZ.ordinal()] = 41;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_CardPaymentDayReport.ordinal()] = 42;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_CardPaymentLastTransaction.ordinal()] = 43;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_GiftCardsActivate.ordinal()] = 44;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_GiftCardsTopUp.ordinal()] = 45;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_GiftCardsCheck.ordinal()] = 46;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ReprintPayInPayOut.ordinal()] = 47;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_PayInPayOutList.ordinal()] = 48;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_FiscalReportList.ordinal()] = 49;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_MoveReceiptsToOtherTable.ordinal()] = 50;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_ReceiptsMerge.ordinal()] = 51;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_FindReceipt.ordinal()] = 52;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_InvoiceVATList.ordinal()] = 53;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_AllDocumentList.ordinal()] = 54;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_InvoiceVATReprint.ordinal()] = 55;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_OrderFromCustomerList.ordinal()] = 56;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_OrderFromCustomerWebList.ordinal()] = 57;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_OrderFromCustomerListNew.ordinal()] = 58;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_Delivery.ordinal()] = 59;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_OrderFromCustomerNew.ordinal()] = 60;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_OrderFromCustomerProcessing.ordinal()] = 61;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.SpecBtn_TurnOnWorkModeSelfService.ordinal()] = 62;
        }
        catch (NoSuchFieldError e) {}
        try {
            // RcptOperType_Fiskaltrust_PrintLastReceipt is read from SpecialButton2 here, as the
            // qualifier shows, despite its prefix, and takes label 63. The constant of the same
            // name in ReceiptOperationType is a separate field with label 106 in the receipt
            // table.
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.RcptOperType_Fiskaltrust_PrintLastReceipt.ordinal()] = 63;
        }
        catch (NoSuchFieldError e) {}
        try {
            // Last SpecialButton2 store, label 64, so this table's nonzero labels run from 1 to
            // 64.
            ButtonEnumSwitchMaps.specialButton2Map[SpecialButton2.RcptOperType_Fiskaltrust_PrintLastInvoice.ordinal()] = 64;
        }
        catch (NoSuchFieldError e) {}
        // Last table, sized from SafeButton.values(). Once this line runs, all four fields are
        // non-null, even if every store after it hits NoSuchFieldError.
        safeButtonMap = new int[SafeButton.values().length];
        try {
            // SafeBtn_Acceptation gets 1. This table names only nine constants, so if SafeButton
            // had 12 constants, the array would have 12 slots: nine holding 1 to 9 and three
            // holding 0.
            ButtonEnumSwitchMaps.safeButtonMap[SafeButton.SafeBtn_Acceptation.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.safeButtonMap[SafeButton.SafeBtn_Close.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.safeButtonMap[SafeButton.SafeBtn_Inventory.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.safeButtonMap[SafeButton.SafeBtn_Open.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.safeButtonMap[SafeButton.SafeBtn_PayIn.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.safeButtonMap[SafeButton.SafeBtn_PayOut.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.safeButtonMap[SafeButton.SafeBtn_Release.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {}
        try {
            ButtonEnumSwitchMaps.safeButtonMap[SafeButton.SafeBtn_CheckOut.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) {}
        try {
            // Last store of the block, label 9. After it the block ends and this class never
            // writes the arrays again, so every later read sees the values set during
            // initialization.
            ButtonEnumSwitchMaps.safeButtonMap[SafeButton.SafeBtn_OperationHistory.ordinal()] = 9;
        }
        catch (NoSuchFieldError e) {}
    }
}
