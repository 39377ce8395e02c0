package unnamed;

// Ordinal-to-case lookup tables used by switch statements over the program's enums.
class EnumSwitchMaps8 {
    /**
     * Every table is sized from values().length of its enum, so constants added later get a slot
     * holding 0 and fall to the default branch rather than going past the end of the array. These
     * are the only arrays shown; their contents can still be changed even though the references
     * are final.
     */
    static final int[] $SwitchMap$unnamed$QuestionMode;
    static final int[] $SwitchMap$unnamed$FocusTarget;
    static final int[] $SwitchMap$unnamed$CardPaymentProvider;
    static final int[] $SwitchMap$unnamed$InventoryScope;
    static final int[] $SwitchMap$unnamed$DiscountRoundingMode;
    static final int[] $SwitchMap$unnamed$ReceiptAttachMode;
    static final int[] $SwitchMap$unnamed$ListViewType;
    static final int[] $SwitchMap$unnamed$CashOnlyOption;
    static final int[] $SwitchMap$unnamed$DisplayOption;
    static final int[] $SwitchMap$unnamed$ReceiptTabMode;
    static final int[] $SwitchMap$unnamed$ReceiptPanelType;
    static final int[] $SwitchMap$unnamed$SafeButtonType;
    static final int[] $SwitchMap$unnamed$SpecialButton2;
    static final int[] $SwitchMap$unnamed$ReceiptOperationType;
    static final int[] $SwitchMap$unnamed$TabType;
    static final int[] $SwitchMap$unnamed$LookAndFeelType;
    static final int[] $SwitchMap$unnamed$ProductField;
    static final int[] $SwitchMap$unnamed$YesNoSilentOption;
    static final int[] $SwitchMap$unnamed$CardUsageMode;
    /**
     * This table is created where it is declared. Every other table is created at the start of its
     * own section in the static block. Each array must exist before its first store below, or that
     * store throws NullPointerException, which is not caught.
     */
    static final int[] $SwitchMap$unnamed$ProductCatalogSource = new int[ProductCatalogSource.values().length];

    static {
        try {
            // Each entry maps an enum constant's ordinal to the case number a switch jumps on.
            // Numbers start at 1 so that 0, the default value of a new int array, means "no case"
            // and sends the switch to its default branch. For example, if cp_XMLFile has ordinal
            // 2, index 2 holds 1, and a switch on cp_XMLFile runs case 1.
            $SwitchMap$unnamed$ProductCatalogSource[ProductCatalogSource.cp_XMLFile.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductCatalogSource[ProductCatalogSource.cp_CategoryList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductCatalogSource[ProductCatalogSource.cp_GroupList.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Case numbers follow the listed order: NO is 1, YES_ALWAYS is 2 and YES_REGISTERED_CARDS
        // is 3. Switches that use this table depend on these numbers, so renumbering here without
        // changing them in step moves constants to other branches.
        $SwitchMap$unnamed$CardUsageMode = new int[CardUsageMode.values().length];
        try {
            $SwitchMap$unnamed$CardUsageMode[CardUsageMode.NO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardUsageMode[CardUsageMode.YES_ALWAYS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardUsageMode[CardUsageMode.YES_REGISTERED_CARDS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The same three-case layout as the previous table, but for a separate enum. Its own
        // ordinals decide which index is written.
        $SwitchMap$unnamed$YesNoSilentOption = new int[YesNoSilentOption.values().length];
        try {
            $SwitchMap$unnamed$YesNoSilentOption[YesNoSilentOption.NO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$YesNoSilentOption[YesNoSilentOption.YES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$YesNoSilentOption[YesNoSilentOption.YESSILENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // This is the longest contiguous numbering in the file, from 1 to 19. If any constant is
        // missing at run time, its slot is 0, but the numbers of the others stay as they are, so
        // later cases are not shifted.
        $SwitchMap$unnamed$ProductField = new int[ProductField.values().length];
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_PKWIU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_JEDNOSTKAMIARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_STAWKAVAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_STANTOWARU.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_TYPTOWARU.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_KATEGORIEIPARAMETRY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_CENAMIN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_CENA1.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_CENA2.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_CENA3.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_CENA4.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_CENA_EWIDENCYJNA.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_INDEKS.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.PCR_ARTYKUL.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.OPIS_1.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.OPIS_2.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.OPIS_3.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.OPIS_4.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductField[ProductField.OPIS_5.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        // If a look-and-feel constant missing at run time is looked up, the switch gets 0 and
        // takes its default branch. No other entry is affected.
        $SwitchMap$unnamed$LookAndFeelType = new int[LookAndFeelType.values().length];
        try {
            $SwitchMap$unnamed$LookAndFeelType[LookAndFeelType.LnF_Default.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LookAndFeelType[LookAndFeelType.LnF_Gtk.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LookAndFeelType[LookAndFeelType.LnF_Metal.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LookAndFeelType[LookAndFeelType.LnF_Motif.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LookAndFeelType[LookAndFeelType.LnF_System.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LookAndFeelType[LookAndFeelType.LnF_Substance.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LookAndFeelType[LookAndFeelType.LnF_Windows.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LookAndFeelType[LookAndFeelType.LnF_Web.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Fifteen cases, numbered in the order listed and not by ordinal. Index and case number
        // can differ whenever the enum declares its constants in another order.
        $SwitchMap$unnamed$TabType = new int[TabType.values().length];
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_Receipt.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_BarcodeSearch.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_Category.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_Customer.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_Bill.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_ItemList.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_ReceiptButtons.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_ShortcutItems.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_ShortcutPanels.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_SpecialFunctions.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_Crm.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_Safe.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_FrozenReceipts.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_GastroGraphicRoom.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TabType[TabType.Tab_MiniMarket.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        // There are 28 operation cases. Two constants that share a name ending in this table and
        // SpecialButton2 still belong to different enums. Their ordinals and case numbers are
        // independent; for example, LockSession is case 28 here and case 7 there.
        $SwitchMap$unnamed$ReceiptOperationType = new int[ReceiptOperationType.values().length];
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ReceiptSave.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ItemDeleteLast.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ItemDeleteSelected.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ReceiptCancel.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ItemPrice.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_OpenDrawer.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_Invoice.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ReceiptRefund.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ItemValue.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ReceiptExternalReleaseSave.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ReceiptRoomSave.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_PetrolExternalReleaseSave.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_StandardExternalReleaseSave.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_DrawerStatus.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ItemDiscountPerc.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ReceiptDiscountPerc.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ChangePaymentMethodForAnyReceipt.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ReceiptDiscountValue.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_InvoiceVAT.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_InvoiceVATSave.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_MultiReceiptInvoice.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ReceiptMarkupPerc.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ReceiptMarkupValue.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ItemMarkupPerc.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ReceiptRozchodWewnetrznySave.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_PreliminaryBill.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_ItemDeleteByBarcode.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOperationType[ReceiptOperationType.RcptOperType_LockSession.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        // The special-button table numbers 25 cases from 1. Ordinals of SpecialButton2 outside
        // these 25 keep 0 and reach the default branch.
        $SwitchMap$unnamed$SpecialButton2 = new int[SpecialButton2.values().length];
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_CashIn.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_CashOut.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_ShiftClose.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_FiscalDaily.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_FiscalPeriod.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_ExitProgram.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_LockSession.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_ExtOperator.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_DrawerStatus.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_CashDrawer.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_PrintInvoice.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_ChangePaymentMethodForAnyReceipt.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_ReceiptList.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_FormulaList.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_RECEIPTREFUNDList.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_ReceiptExternalReleaseList.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_ExternalReleaseList.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_InvoiceForReceiptList.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_ReceiptRefundInvoiceList.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_Domestic_ReleaseList.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_PayInPayOutList.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_InvoiceVATList.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_AllDocumentList.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_FiscalReportList.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SpecialButton2[SpecialButton2.SpecBtn_PrintReceiptRefund.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        // Nine safe-button cases. The array length comes from the enum, not from this count, so an
        // enum with more constants still gets a slot for each.
        $SwitchMap$unnamed$SafeButtonType = new int[SafeButtonType.values().length];
        try {
            $SwitchMap$unnamed$SafeButtonType[SafeButtonType.SafeBtn_Acceptation.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButtonType[SafeButtonType.SafeBtn_Close.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButtonType[SafeButtonType.SafeBtn_Open.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButtonType[SafeButtonType.SafeBtn_Inventory.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButtonType[SafeButtonType.SafeBtn_PayIn.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButtonType[SafeButtonType.SafeBtn_PayOut.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButtonType[SafeButtonType.SafeBtn_Release.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButtonType[SafeButtonType.SafeBtn_CheckOut.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButtonType[SafeButtonType.SafeBtn_OperationHistory.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // Nine panel cases, with the same rules as the other tables: ordinal in, case number out,
        // and 0 for anything unlisted.
        $SwitchMap$unnamed$ReceiptPanelType = new int[ReceiptPanelType.values().length];
        try {
            $SwitchMap$unnamed$ReceiptPanelType[ReceiptPanelType.RcptPanel_BottomLeft.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelType[ReceiptPanelType.RcptPanel_BottomRight.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelType[ReceiptPanelType.RcptPanel_Tab.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelType[ReceiptPanelType.RcptPanel_Side.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelType[ReceiptPanelType.RcptPanel_SaleButtons.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelType[ReceiptPanelType.RcptPanel_NumericButtons.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelType[ReceiptPanelType.RcptPanel_CustomerButtons.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelType[ReceiptPanelType.RcptPanel_SelfService_Bottom.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelType[ReceiptPanelType.RcptPanel_SelfService_Service.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // This table and ReceiptAttachMode list constants with the same names in the same order
        // with the same numbers. They remain separate arrays indexed by each enum's own ordinals,
        // so editing one does not change the other.
        $SwitchMap$unnamed$ReceiptTabMode = new int[ReceiptTabMode.values().length];
        try {
            $SwitchMap$unnamed$ReceiptTabMode[ReceiptTabMode.NO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptTabMode[ReceiptTabMode.YES_WITH_RECEIPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptTabMode[ReceiptTabMode.YES_NO_RECEIPT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptTabMode[ReceiptTabMode.YES_ON_RECEIPT_TAB.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptTabMode[ReceiptTabMode.YES_NO_RECEIPT_DEF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptTabMode[ReceiptTabMode.YES_ON_RECEIPT_TAB_DEF.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Three display cases, numbered 1 to 3 in the order shown.
        $SwitchMap$unnamed$DisplayOption = new int[DisplayOption.values().length];
        try {
            $SwitchMap$unnamed$DisplayOption[DisplayOption.Nie.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DisplayOption[DisplayOption.Tak.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DisplayOption[DisplayOption.TakBezEkranowej.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Three cases: NO is 1, YES is 2 and YES_ONLY_CASH is 3.
        $SwitchMap$unnamed$CashOnlyOption = new int[CashOnlyOption.values().length];
        try {
            $SwitchMap$unnamed$CashOnlyOption[CashOnlyOption.NO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashOnlyOption[CashOnlyOption.YES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashOnlyOption[CashOnlyOption.YES_ONLY_CASH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Four list-view cases. Any later constant of ListViewType maps to 0.
        $SwitchMap$unnamed$ListViewType = new int[ListViewType.values().length];
        try {
            $SwitchMap$unnamed$ListViewType[ListViewType.CustomerList.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ListViewType[ListViewType.ItemList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ListViewType[ListViewType.ReceiptItemList.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ListViewType[ListViewType.ReceiptPositions.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // This mirrors the ReceiptTabMode layout exactly, and each still depends only on its own
        // enum's ordinals.
        $SwitchMap$unnamed$ReceiptAttachMode = new int[ReceiptAttachMode.values().length];
        try {
            $SwitchMap$unnamed$ReceiptAttachMode[ReceiptAttachMode.NO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptAttachMode[ReceiptAttachMode.YES_WITH_RECEIPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptAttachMode[ReceiptAttachMode.YES_NO_RECEIPT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptAttachMode[ReceiptAttachMode.YES_ON_RECEIPT_TAB.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptAttachMode[ReceiptAttachMode.YES_NO_RECEIPT_DEF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptAttachMode[ReceiptAttachMode.YES_ON_RECEIPT_TAB_DEF.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Four rounding cases, numbered 1 to 4 in the listed order.
        $SwitchMap$unnamed$DiscountRoundingMode = new int[DiscountRoundingMode.values().length];
        try {
            $SwitchMap$unnamed$DiscountRoundingMode[DiscountRoundingMode.VDPR_ALWAYS_DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DiscountRoundingMode[DiscountRoundingMode.VDPR_ALWAYS_UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DiscountRoundingMode[DiscountRoundingMode.VDPR_STANDARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DiscountRoundingMode[DiscountRoundingMode.VDPR_STANDARD_WITH_SPLIT_ITEMS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Three inventory-scope cases, numbered 1 to 3.
        $SwitchMap$unnamed$InventoryScope = new int[InventoryScope.values().length];
        try {
            $SwitchMap$unnamed$InventoryScope[InventoryScope.BRAK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$InventoryScope[InventoryScope.CALKOWITY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$InventoryScope[InventoryScope.TYLKO_TOWARY_Z_REMANENTU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // 17 provider cases. A provider constant unknown to this table, or missing when the class
        // is loaded, yields 0 and the default branch of the switch that reads it.
        $SwitchMap$unnamed$CardPaymentProvider = new int[CardPaymentProvider.values().length];
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_Upos.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_UposEMV.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_UposEMV3.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_Celto.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_UposDemo.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_CSTicket.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_SkiWin.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_MPay.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_Elavon.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_Polcard26.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_PayTel.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_Smoopay.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_EService.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_PolePlatn.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_PeP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CardPaymentProvider[CardPaymentProvider.CP_Elavon2.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        // Three focus cases, numbered 1 to 3.
        $SwitchMap$unnamed$FocusTarget = new int[FocusTarget.values().length];
        try {
            $SwitchMap$unnamed$FocusTarget[FocusTarget.LastFocused.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FocusTarget[FocusTarget.ProductsTab.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FocusTarget[FocusTarget.ReceiptItems.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // This is the last table filled. QuestionMode lists YES before NO, so here YES is case 1
        // and NO is case 2, unlike tables such as CardUsageMode where NO is 1. Case numbers come
        // only from each table's own order.
        $SwitchMap$unnamed$QuestionMode = new int[QuestionMode.values().length];
        try {
            $SwitchMap$unnamed$QuestionMode[QuestionMode.YES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$QuestionMode[QuestionMode.NO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$QuestionMode[QuestionMode.DEFINED_QUESTIONS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
