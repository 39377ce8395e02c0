/*
 * Builds twenty int tables, one per enum, at class initialization. Each table is sized to its
 * enum's constant count, and each slot indexed by an ordinal holds either a case number counting
 * up from 1 or 0 where no store reached it. The JVM runs the ExportFormat field initializer and
 * then the static block once, in source order, when the class is first initialized. After that the
 * code here only reads the arrays. Each table is filled on its own, so its numbers say nothing
 * about any other table, and a constant that cannot be resolved costs only its own slot.
 */
package unnamed;

// Ordinal-to-case lookup tables used by switch statements over the program's enums.
class EnumSwitchMaps8 {
    /**
     * Each field is final only as a reference, so the int elements inside stay writable, and any
     * store into one changes what every later lookup through it returns. Nineteen of these fields
     * get no initializer. Java's definite-assignment rule therefore requires the static block to
     * assign each of them exactly once. The block fills them in exactly the reverse of this
     * declaration order, starting with ExportFormat and ending with AnswerState.
     */
    static final int[] $SwitchMap$unnamed$AnswerState;
    static final int[] $SwitchMap$unnamed$FocusTarget;
    static final int[] $SwitchMap$unnamed$PaymentTerminalType;
    static final int[] $SwitchMap$unnamed$StockReportScope;
    static final int[] $SwitchMap$unnamed$VdprMode;
    static final int[] $SwitchMap$unnamed$ReceiptOptionAlt;
    static final int[] $SwitchMap$unnamed$ListType;
    static final int[] $SwitchMap$unnamed$CashOnlyOption;
    static final int[] $SwitchMap$unnamed$YesNoAskMode;
    static final int[] $SwitchMap$unnamed$ReceiptOption;
    static final int[] $SwitchMap$unnamed$ReceiptPanelSection;
    static final int[] $SwitchMap$unnamed$SafeButton;
    static final int[] $SwitchMap$unnamed$SpecialButton2;
    static final int[] $SwitchMap$unnamed$ReceiptOperationType;
    static final int[] $SwitchMap$unnamed$MainTab;
    static final int[] $SwitchMap$unnamed$LookAndFeelType;
    static final int[] $SwitchMap$unnamed$PriceChangeField;
    static final int[] $SwitchMap$unnamed$SilentConfirmMode;
    static final int[] $SwitchMap$unnamed$AddMode;
    /**
     * This is the only table allocated in its own declaration rather than in the static block.
     * Field initializers and static blocks run in source order, so this array already exists when
     * the block's first store writes into it. Those stores therefore depend on this declaration
     * staying above the block.
     */
    static final int[] $SwitchMap$unnamed$ExportFormat = new int[ExportFormat.values().length];

    static {
        // Reading ExportFormat.cp_XMLFile resolves a named constant at run time. If the loaded
        // ExportFormat has no constant of that name, the access throws NoSuchFieldError. The empty
        // catch then lets the following entries and tables still fill, and the skipped slot keeps
        // the array's default 0. Every try in the block follows this pattern. Only
        // NoSuchFieldError is caught, so any other error from an enum's initialization escapes the
        // block.
        try {
            // For example, if cp_XMLFile were declared third in ExportFormat, its ordinal would be
            // 2, and this store would set element 2 to 1. The case number comes from this
            // listing's order, never from the ordinal itself.
            $SwitchMap$unnamed$ExportFormat[ExportFormat.cp_XMLFile.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ExportFormat[ExportFormat.cp_CategoryList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ExportFormat[ExportFormat.cp_GroupList.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // values() is used here only for its length, so the array has one slot per AddMode
        // constant. Because ordinal() of any constant is always below that length, no store can go
        // out of bounds. With three constants the finished array holds 1, 2 and 3, one at each
        // ordinal. A fourth constant added to AddMode would get a fourth slot that stays 0 until a
        // store for it is written here.
        $SwitchMap$unnamed$AddMode = new int[AddMode.values().length];
        try {
            $SwitchMap$unnamed$AddMode[AddMode.NO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AddMode[AddMode.YES_ALWAYS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AddMode[AddMode.YES_REGISTERED_CARDS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // SilentConfirmMode gets its own array with the same three-step shape. Its NO is case 1
        // just as AddMode.NO is, but the two are constants of different enums indexed into
        // different arrays. Reordering either enum therefore leaves the other table unchanged.
        $SwitchMap$unnamed$SilentConfirmMode = new int[SilentConfirmMode.values().length];
        try {
            $SwitchMap$unnamed$SilentConfirmMode[SilentConfirmMode.NO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SilentConfirmMode[SilentConfirmMode.YES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SilentConfirmMode[SilentConfirmMode.YESSILENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // There are nineteen field cases, numbered 1 to 19 in listing order. The PCR_ constants
        // take 1 to 14, and OPIS_1 to OPIS_5 take 15 to 19. Each number is a literal and is not
        // derived from anything. Inserting an entry in the middle therefore means renumbering
        // every later entry by hand to keep the values unique and without gaps.
        $SwitchMap$unnamed$PriceChangeField = new int[PriceChangeField.values().length];
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_PKWIU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_JEDNOSTKAMIARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_STAWKAVAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_STANTOWARU.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_TYPTOWARU.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_KATEGORIEIPARAMETRY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_CENAMIN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_CENA1.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_CENA2.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_CENA3.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_CENA4.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_CENA_EWIDENCYJNA.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_INDEKS.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.PCR_ARTYKUL.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.OPIS_1.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.OPIS_2.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.OPIS_3.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.OPIS_4.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PriceChangeField[PriceChangeField.OPIS_5.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        // There are eight look-and-feel cases, numbered with no link to the PriceChangeField table
        // built just before. The tables share only the static block that sets them up. An error
        // other than NoSuchFieldError here would leave every later table unassigned, and the whole
        // class would fail to initialize; later uses of it would then get NoClassDefFoundError.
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
        // There are fifteen tab cases, numbered 1 to 15. As everywhere in this block, numbers
        // after a skipped entry do not shift down. For example, if Tab_Crm could not be resolved,
        // its slot would stay 0, while Tab_Safe would still receive 12 and Tab_MiniMarket 15.
        $SwitchMap$unnamed$MainTab = new int[MainTab.values().length];
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_Receipt.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_BarcodeSearch.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_Category.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_Customer.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_Bill.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_ItemList.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_ReceiptButtons.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_ShortcutItems.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_ShortcutPanels.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_SpecialFunctions.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_Crm.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_Safe.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_FrozenReceipts.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_GastroGraphicRoom.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MainTab[MainTab.Tab_MiniMarket.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        // There are 28 operation cases. Two constants that share a name ending in this table and
        // SpecialButton2 still belong to different enums. Their ordinals and case numbers are
        // independent; for example, LockSession is case 28 here and case 7 there.
        $SwitchMap$unnamed$ReceiptOperationType = new int[ReceiptOperationType.values().length];
        try {
            // The first store makes RcptOperType_ReceiptSave case 1. The remaining operation
            // entries follow in listing order, each one higher than the last.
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
        // RcptOperType_InvoiceVAT and RcptOperType_InvoiceVATSave are separate constants with the
        // consecutive cases 19 and 20. Distinct constants of one enum have distinct ordinals, so
        // each store here writes a different slot, and no slot is written twice.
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
            // This store gives 28, the highest number in any table in this class. The array length
            // still comes only from ReceiptOperationType's constant count. That count is at least
            // 28 whenever all 28 listed constants resolve, so this index always fits.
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
            // SpecBtn_LockSession gets 7 here. This store writes only into the SpecialButton2
            // array, so it cannot overwrite the operation table's entry even if the two enums
            // happened to give their LockSession constants the same ordinal.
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
        // There are nine safe-button cases, numbered 1 to 9. Class initialization completes before
        // any other thread can read this class's static fields. Code in any thread therefore sees
        // the fully filled arrays and never a partly filled table.
        $SwitchMap$unnamed$SafeButton = new int[SafeButton.values().length];
        try {
            $SwitchMap$unnamed$SafeButton[SafeButton.SafeBtn_Acceptation.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButton[SafeButton.SafeBtn_Close.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButton[SafeButton.SafeBtn_Open.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButton[SafeButton.SafeBtn_Inventory.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButton[SafeButton.SafeBtn_PayIn.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButton[SafeButton.SafeBtn_PayOut.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButton[SafeButton.SafeBtn_Release.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButton[SafeButton.SafeBtn_CheckOut.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SafeButton[SafeButton.SafeBtn_OperationHistory.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // There are nine panel-section cases. If ReceiptPanelSection has exactly nine constants,
        // every slot ends up non-zero. Each constant later added to the enum adds a slot that
        // stays 0 until a matching store is written here.
        $SwitchMap$unnamed$ReceiptPanelSection = new int[ReceiptPanelSection.values().length];
        try {
            $SwitchMap$unnamed$ReceiptPanelSection[ReceiptPanelSection.RcptPanel_BottomLeft.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelSection[ReceiptPanelSection.RcptPanel_BottomRight.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelSection[ReceiptPanelSection.RcptPanel_Tab.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelSection[ReceiptPanelSection.RcptPanel_Side.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelSection[ReceiptPanelSection.RcptPanel_SaleButtons.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelSection[ReceiptPanelSection.RcptPanel_NumericButtons.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelSection[ReceiptPanelSection.RcptPanel_CustomerButtons.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelSection[ReceiptPanelSection.RcptPanel_SelfService_Bottom.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptPanelSection[ReceiptPanelSection.RcptPanel_SelfService_Service.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // This table and ReceiptOptionAlt list constants with the same names in the same order
        // with the same numbers. They remain separate arrays indexed by each enum's own ordinals,
        // so editing one does not change the other.
        $SwitchMap$unnamed$ReceiptOption = new int[ReceiptOption.values().length];
        try {
            $SwitchMap$unnamed$ReceiptOption[ReceiptOption.NO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOption[ReceiptOption.YES_WITH_RECEIPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOption[ReceiptOption.YES_NO_RECEIPT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOption[ReceiptOption.YES_ON_RECEIPT_TAB.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // YES_NO_RECEIPT_DEF and YES_ON_RECEIPT_TAB_DEF take 5 and 6, after YES_NO_RECEIPT at
            // 3 and YES_ON_RECEIPT_TAB at 4. The numbers follow listing order only and encode no
            // pairing between these constants.
            $SwitchMap$unnamed$ReceiptOption[ReceiptOption.YES_NO_RECEIPT_DEF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOption[ReceiptOption.YES_ON_RECEIPT_TAB_DEF.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // There are three cases, and the constant names are used exactly as YesNoAskMode declares
        // them. A constant renamed in the enum stops this file from compiling. An already-compiled
        // copy instead meets NoSuchFieldError at run time, and that slot stays 0.
        $SwitchMap$unnamed$YesNoAskMode = new int[YesNoAskMode.values().length];
        try {
            $SwitchMap$unnamed$YesNoAskMode[YesNoAskMode.Nie.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$YesNoAskMode[YesNoAskMode.Tak.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$YesNoAskMode[YesNoAskMode.TakBezEkranowej.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // CashOnlyOption has the same NO, YES, then extended-YES shape as SilentConfirmMode,
        // numbered 1 to 3. It lives in a separate array indexed by CashOnlyOption's own ordinals.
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
        // Four list-view cases. Any later constant of ListType maps to 0.
        $SwitchMap$unnamed$ListType = new int[ListType.values().length];
        try {
            $SwitchMap$unnamed$ListType[ListType.CustomerList.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ListType[ListType.ItemList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ListType[ListType.ReceiptItemList.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ListType[ListType.ReceiptPositions.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // This mirrors the ReceiptOption layout exactly, and each still depends only on its own
        // enum's ordinals.
        $SwitchMap$unnamed$ReceiptOptionAlt = new int[ReceiptOptionAlt.values().length];
        try {
            $SwitchMap$unnamed$ReceiptOptionAlt[ReceiptOptionAlt.NO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOptionAlt[ReceiptOptionAlt.YES_WITH_RECEIPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOptionAlt[ReceiptOptionAlt.YES_NO_RECEIPT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOptionAlt[ReceiptOptionAlt.YES_ON_RECEIPT_TAB.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOptionAlt[ReceiptOptionAlt.YES_NO_RECEIPT_DEF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptOptionAlt[ReceiptOptionAlt.YES_ON_RECEIPT_TAB_DEF.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // There are four cases. VDPR_STANDARD_WITH_SPLIT_ITEMS has its own ordinal and its own
        // store, so it gets case 4 rather than sharing VDPR_STANDARD's 3.
        $SwitchMap$unnamed$VdprMode = new int[VdprMode.values().length];
        try {
            $SwitchMap$unnamed$VdprMode[VdprMode.VDPR_ALWAYS_DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VdprMode[VdprMode.VDPR_ALWAYS_UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VdprMode[VdprMode.VDPR_STANDARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VdprMode[VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // There are three cases, with BRAK listed first as 1. The table depends only on the
        // ordinals of these constants, not on their names.
        $SwitchMap$unnamed$StockReportScope = new int[StockReportScope.values().length];
        try {
            $SwitchMap$unnamed$StockReportScope[StockReportScope.BRAK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$StockReportScope[StockReportScope.CALKOWITY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$StockReportScope[StockReportScope.TYLKO_TOWARY_Z_REMANENTU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // There are seventeen terminal cases. CP_Elavon at 10 and CP_Elavon2 at 17 are unrelated
        // slots despite the shared prefix. CP_None takes case 1, so that constant still has a
        // non-zero entry, distinct from the 0 left for any unlisted constant.
        $SwitchMap$unnamed$PaymentTerminalType = new int[PaymentTerminalType.values().length];
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_Upos.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_UposEMV.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_UposEMV3.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_Celto.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_UposDemo.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_CSTicket.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_SkiWin.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_MPay.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_Elavon.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_Polcard26.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_PayTel.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_Smoopay.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_EService.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_PolePlatn.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_PeP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PaymentTerminalType[PaymentTerminalType.CP_Elavon2.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        // FocusTarget and AnswerState are the last two tables filled. An error other than
        // NoSuchFieldError while initializing an earlier enum would stop the block before either
        // of them is assigned.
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
        // This is the last table filled. AnswerState lists YES before NO, so here YES is case 1
        // and NO is case 2, unlike tables such as AddMode where NO is 1. Case numbers come
        // only from each table's own order.
        $SwitchMap$unnamed$AnswerState = new int[AnswerState.values().length];
        try {
            $SwitchMap$unnamed$AnswerState[AnswerState.YES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AnswerState[AnswerState.NO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // DEFINED_QUESTIONS takes 3 after YES and NO. This is the final store of the static block,
        // and once it returns every one of the twenty tables is ready to read.
        try {
            $SwitchMap$unnamed$AnswerState[AnswerState.DEFINED_QUESTIONS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
