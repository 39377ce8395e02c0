package pl.com.galnolix.pcpos7.application.main;

import static java.awt.event.KeyEvent.*;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyDefinition;

import unnamed.ConfigFactory;
import unnamed.VirtualKeyRegistry;

/**
 * Registry of the POS virtual keys: each static field builds a Key2 with a config id, a default
 * key combination, a description and a button label, and the constructor registers a subset of
 * them into keys before loading overrides from configuration.
 */
public class PosKeyDefinitions extends VirtualKeyRegistry {
    /**
     * Set lazily by registerKeys; there is no synchronization, so the first call is expected to
     * come from a single thread.
     */
    private static PosKeyDefinitions instance = null;

    /** Other names of the standard cancel (Escape), close and accept keys of VirtualKeyRegistry. */
    public static final Key2 cancelKey = STD_CANCEL;
    public static final Key2 cancelKeys = STD_CANCEL;
    public static final Key2 CANCEL = STD_CANCEL;
    public static final Key2 closeKey = STD_CLOSE;
    public static final Key2 CLOSE = STD_CLOSE;
    public static final Key2 okKey = STD_OK;
    public static final Key2 okKeys = STD_OK;
    public static final Key2 OK = STD_OK;
    public static final Key2 cancel = STD_CANCEL;
    public static final Key2 escapeKey = STD_CANCEL;
    public static final Key2 closeTabKey = STD_CLOSE;
    public static final Key2 enterKey = STD_OK;
    public static final Key2 keyEnter = STD_OK;
    public static final Key2 confirmKey = STD_OK;
    public static final Key2 confirm = STD_OK;
    public static final Key2 accept = STD_OK;
    public static final Key2 ok = STD_OK;
    public static final Key2 acceptAllKey = STD_ACCEPT_ALL;
    public static final Key2 selectAll = STD_ACCEPT_ALL;
    public static final Key2 deselectAll = STD_ACCEPT_NONE;
    public static final Key2 upKey = STD_CURSOR_UP;
    public static final Key2 downKey = STD_CURSOR_DOWN;
    public static final Key2 leftKey = STD_CURSOR_LEFT;
    public static final Key2 rightKey = STD_CURSOR_RIGHT;
    public static final Key2 moveUpKey = STD_CURSOR_UP;
    public static final Key2 moveDownKey = STD_CURSOR_DOWN;
    public static final Key2 prevRowKey = STD_CURSOR_UP;
    public static final Key2 nextRowKey = STD_CURSOR_DOWN;
    public static final Key2 pageUpKey = STD_PG_UP;
    public static final Key2 pageDownKey = STD_PG_DOWN;
    public static final Key2 editKey = LIST_EDIT_ITEM;
    public static final Key2 EDIT = LIST_EDIT_ITEM;
    public static final Key2 DELETE = LIST_DELETE;
    public static final Key2 keyDelete = LIST_DELETE;
    public static final Key2 ADD = LIST_INSERT;
    public static final Key2 clearKey = LIST_CLEAR_SELECTED;
    public static final Key2 selectAllKey = STD_ACCEPT_ALL;
    public static final Key2 selectNoneKey = STD_ACCEPT_NONE;
    public static final Key2 KEY_OK = STD_OK;
    public static final Key2 ACCEPT = STD_OK;
    public static final Key2 dismissKey = STD_CANCEL;
    public static final Key2 moveUp = STD_CURSOR_UP;
    public static final Key2 moveDown = STD_CURSOR_DOWN;
    public static final Key2 MOVE_UP = STD_CURSOR_UP;
    public static final Key2 MOVE_DOWN = STD_CURSOR_DOWN;
    public static final Key2 REMOVE = LIST_DELETE;
    public static final Key2 addPanel = LIST_INSERT;
    public static final Key2 exitKey = STD_CANCEL;
    public static final Key2 acceptKey = STD_OK;
    public static final Key2 CONFIRM = STD_OK;
    public static final Key2 OK_KEY = STD_OK;
    public static final Key2 CANCEL_KEY = STD_CANCEL;
    public static final Key2 keyEscape = STD_CANCEL;
    public static final Key2 exitProgramKey = SPEC_EXIT_PROGRAM;
    public static final Key2 changeOperatorKey = SPEC_CHANGE_OPERATOR;
    public static final Key2 newReceiptKey = SPEC_NEW_RECEIPT;
    public static final Key2 lockSessionKey = SPEC_LOCK_SESSION;
    public static final Key2 searchKey = BTN_SEARCH;
    public static final Key2 keyFind = BTN_SEARCH;
    public static final Key2 keyEdit = LIST_EDIT_ITEM;
    public static final Key2 keyAdd = LIST_INSERT;
    public static final Key2 removeKey = LIST_DELETE;
    public static final Key2 deleteSelectedKey = LIST_DELETE;
    /** Function and special keys under the names the buttons and dialogs use. */
    public static final Key2 cashInKey = SPEC_CASH_IN;
    public static final Key2 CASH_IN = SPEC_CASH_IN;
    public static final Key2 cashOutKey = SPEC_CASH_OUT;
    public static final Key2 CASH_OUT = SPEC_CASH_OUT;
    public static final Key2 drawerStatusKey = SPEC_DRAWER_STATUS;
    public static final Key2 fiscalDailyKey = SPEC_FISCAL_DAILY;
    public static final Key2 fiscalPeriodKey = SPEC_FISCAL_PERIOD;
    public static final Key2 paperFeedKey = BTN_PAPER_FEED;
    public static final Key2 printInvoiceKey = BTN_PRINT_INVOICE;
    public static final Key2 printReceiptRefundKey = BTN_PRINT_RECEIPT_REFUND;
    public static final Key2 programTestingKey = SPEC_PROGRAM_TESTING;
    public static final Key2 rePrintInvoiceKey = BTN_REPRINT_INVOICE;
    public static final Key2 shiftCloseKey = SPEC_SHIFT_CLOSE;
    public static final Key2 shiftOpenKey = SPEC_SHIFT_OPEN;
    public static final Key2 webBrowserKey = BTN_WEB_BROWSER;
    public static final Key2 refundInvoiceKey = BTN_NEW_REFUND_INVOICE;
    public static final Key2 rePrintReceiptRefundKey = BTN_REPRINT_RECEIPT_REFUND;
    public static final Key2 selfServiceOnKey = BTN_TURN_ON_WORK_MODE_SELF_SERVICE;
    public static final Key2 selfServiceOffKey = BTN_TURN_OFF_WORK_MODE_SELF_SERVICE;
    public static final Key2 invoiceKey = BTN_INVOICE;
    public static final Key2 readWeightKey = BTN_READ_WEIGHT;
    public static final Key2 receiptRefundKey = BTN_RECEIPT_REFUND;
    public static final Key2 printA4Key = BTN_PRINT_A4;
    public static final Key2 SELECT_ALL_KEY = STD_ACCEPT_ALL;
    public static final Key2 DESELECT_ALL_KEY = STD_ACCEPT_NONE;
    public static final Key2 pageUp = STD_PG_UP;
    public static final Key2 pageDown = STD_PG_DOWN;
    public static final Key2 keySearch = BTN_SEARCH;
    public static final Key2 keyClear = LIST_CLEAR_SELECTED;
    public static final Key2 keyClose = STD_CLOSE;
    public static final Key2 NEXT_TAB = STD_FOCUS_NEXT_TAB;
    public static final Key2 PREVIOUS_TAB = STD_FOCUS_PREV_TAB;
    public static final Key2 BTN_CONFIRM = STD_OK;
    public static final Key2 BTN_CANCEL = STD_CANCEL;
    public static final Key2 helpKey = REC_SHOW_HELP;
    public static final Key2 keyPageUp = STD_PG_UP;
    public static final Key2 keyPageDown = STD_PG_DOWN;
    public static final Key2 deselectAllKey = STD_ACCEPT_NONE;
    public static final Key2 SHIFT_KEY = ALF_SHIFT;
    public static final Key2 removePanel = LIST_DELETE;
    public static final Key2 importKey = BTN_IMPORT;
    public static final Key2 exportKey = BTN_EXPORT;
    /** Ctrl+arrow keys under the names the button providers use. */
    public static final Key2 ctrlUpKey = BTN_CTRL_UP;
    public static final Key2 ctrlDownKey = BTN_CTRL_DOWN;
    public static final Key2 ctrlLeftKey = BTN_CTRL_LEFT;
    public static final Key2 ctrlRightKey = BTN_CTRL_RIGHT;
    /** Upper-case letter keys of the on-screen keyboard. */
    public static final Key2 keyLetterA = ALF_UPPER_A;
    public static final Key2 keyLetterB = ALF_UPPER_B;
    public static final Key2 keyLetterC = ALF_UPPER_C;
    public static final Key2 keyLetterD = ALF_UPPER_D;
    public static final Key2 keyLetterE = ALF_UPPER_E;
    public static final Key2 keyLetterF = ALF_UPPER_F;
    public static final Key2 keyLetterG = ALF_UPPER_G;
    public static final Key2 keyLetterH = ALF_UPPER_H;
    public static final Key2 keyLetterI = ALF_UPPER_I;
    public static final Key2 keyLetterJ = ALF_UPPER_J;
    public static final Key2 keyLetterK = ALF_UPPER_K;
    public static final Key2 keyLetterL = ALF_UPPER_L;
    public static final Key2 keyLetterM = ALF_UPPER_M;
    public static final Key2 keyLetterN = ALF_UPPER_N;
    public static final Key2 keyLetterO = ALF_UPPER_O;
    public static final Key2 keyLetterP = ALF_UPPER_P;
    public static final Key2 keyLetterQ = ALF_UPPER_Q;
    public static final Key2 keyLetterR = ALF_UPPER_R;
    public static final Key2 keyLetterS = ALF_UPPER_S;
    public static final Key2 keyLetterT = ALF_UPPER_T;
    public static final Key2 keyLetterU = ALF_UPPER_U;
    public static final Key2 keyLetterV = ALF_UPPER_V;
    public static final Key2 keyLetterW = ALF_UPPER_W;
    public static final Key2 keyLetterX = ALF_UPPER_X;
    public static final Key2 keyLetterY = ALF_UPPER_Y;
    public static final Key2 keyLetterZ = ALF_UPPER_Z;
    /** Shortcut panel keys 1 to 40. */
    public static final Key2 SHORTCUT_K1 = SHCUT_K01;
    public static final Key2 SHORTCUT_K2 = SHCUT_K02;
    public static final Key2 SHORTCUT_K3 = SHCUT_K03;
    public static final Key2 SHORTCUT_K4 = SHCUT_K04;
    public static final Key2 SHORTCUT_K5 = SHCUT_K05;
    public static final Key2 SHORTCUT_K6 = SHCUT_K06;
    public static final Key2 SHORTCUT_K7 = SHCUT_K07;
    public static final Key2 SHORTCUT_K8 = SHCUT_K08;
    public static final Key2 SHORTCUT_K9 = SHCUT_K09;
    public static final Key2 SHORTCUT_K10 = SHCUT_K10;
    public static final Key2 SHORTCUT_K11 = SHCUT_K11;
    public static final Key2 SHORTCUT_K12 = SHCUT_K12;
    public static final Key2 SHORTCUT_K13 = SHCUT_K13;
    public static final Key2 SHORTCUT_K14 = SHCUT_K14;
    public static final Key2 SHORTCUT_K15 = SHCUT_K15;
    public static final Key2 SHORTCUT_K16 = SHCUT_K16;
    public static final Key2 SHORTCUT_K17 = SHCUT_K17;
    public static final Key2 SHORTCUT_K18 = SHCUT_K18;
    public static final Key2 SHORTCUT_K19 = SHCUT_K19;
    public static final Key2 SHORTCUT_K20 = SHCUT_K20;
    public static final Key2 SHORTCUT_K21 = SHCUT_K21;
    public static final Key2 SHORTCUT_K22 = SHCUT_K22;
    public static final Key2 SHORTCUT_K23 = SHCUT_K23;
    public static final Key2 SHORTCUT_K24 = SHCUT_K24;
    public static final Key2 SHORTCUT_K25 = SHCUT_K25;
    public static final Key2 SHORTCUT_K26 = SHCUT_K26;
    public static final Key2 SHORTCUT_K27 = SHCUT_K27;
    public static final Key2 SHORTCUT_K28 = SHCUT_K28;
    public static final Key2 SHORTCUT_K29 = SHCUT_K29;
    public static final Key2 SHORTCUT_K30 = SHCUT_K30;
    public static final Key2 SHORTCUT_K31 = SHCUT_K31;
    public static final Key2 SHORTCUT_K32 = SHCUT_K32;
    public static final Key2 SHORTCUT_K33 = SHCUT_K33;
    public static final Key2 SHORTCUT_K34 = SHCUT_K34;
    public static final Key2 SHORTCUT_K35 = SHCUT_K35;
    public static final Key2 SHORTCUT_K36 = SHCUT_K36;
    public static final Key2 SHORTCUT_K37 = SHCUT_K37;
    public static final Key2 SHORTCUT_K38 = SHCUT_K38;
    public static final Key2 SHORTCUT_K39 = SHCUT_K39;
    public static final Key2 SHORTCUT_K40 = SHCUT_K40;

    /** Window keys shared by the editors and document windows. */
    public static final Key2 saveKey = createKey("Std_Save", new KeyDefinition[]{
            createCode(VK_S, false, true, false)}, "Zapis dokumentu lub ustawień", "ZAPISZ");
    public static final Key2 SAVE = saveKey;
    public static final Key2 refreshKey = createKey("Std_Refresh", new KeyDefinition[]{
            createCode(VK_R, false, true, false)}, "Odświeżenie danych okna", "ODŚWIEŻ");
    public static final Key2 printKey = createKey("Std_Print", new KeyDefinition[]{
            createCode(VK_P, false, true, false)}, "Wydruk", "DRUKUJ");
    public static final Key2 testConnectionKey = createKey("Std_TestConnection", new KeyDefinition[]{
            createCode(VK_T, false, true, false)}, "Test połączenia", "TEST POŁĄCZENIA");
    public static final Key2 TEST_CONNECTION = testConnectionKey;
    public static final Key2 print = printKey;
    public static final Key2 saveKeys = saveKey;
    public static final Key2 keySave = saveKey;
    public static final Key2 keyPrint = printKey;

    /**
     * The four boolean flags passed to createCode are kept in the same order in every definition
     * below; changing one flag changes which modifier the default shortcut needs.
     */
    public static final Key2 checkCodeKey = createKey("Pmt_oe_01", new KeyDefinition[]{
            createCode(VK_F5, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Sprawdz_kod"), "");
    public static final Key2 selectProductKey = createKey("Pmt_oe_02", new KeyDefinition[]{
            createCode(VK_F6, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Wybierz_produkt_z_listy"), "");
    public static final Key2 addKey = createKey("Pmt_oe_03", new KeyDefinition[]{
            createCode(VK_F7, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Dodaj"), "");
    public static final Key2 deleteKey = createKey("Pmt_oe_04", new KeyDefinition[]{
            createCode(VK_F8, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Usun"), "");

    /**
     * The third argument is the long description and the fourth the short button caption; entries
     * with an empty caption have no separate label text.
     */
    public static final Key2 receiptDiscountValueKey = createKey("Btn_ReceiptDiscountValue", new KeyDefinition[]{
            createCode(VK_DIVIDE, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Rabat_kwotowy_na_caly_paragon"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Rabat_parag"));
    public static final Key2 showProductImageKey = createKey("Btn_ProdInfo_ShowImage", new KeyDefinition[]{
            createCode(VK_P, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Odczyt_obrazka"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Obrazek"));
    public static final Key2 showProductStockKey = createKey("Btn_ProdInfo_ShowStock", new KeyDefinition[]{
            createCode(VK_O, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Odczyt_stanu_towaru"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Stan_towaru"));
    public static final Key2 showProductStatusKey = createKey("Btn_ProdInfo_ShowStatus", new KeyDefinition[]{
            createCode(VK_L, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Odczyt_statusow_towaru"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Statusy_towaru"));
    public static final Key2 showProductDescKey = createKey("Btn_ProdInfo_ShowDesc", new KeyDefinition[]{
            createCode(VK_K, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Odczyt_opisu_towaru"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Opis_towaru"));
    public static final Key2 showArticleKey = createKey("Btn_ProdInfo_ShowArticle", new KeyDefinition[]{
            createCode(VK_A, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Artykuly"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Artykuly"));
    public static final Key2 productLabelKey = createKey("Btn_ProdInfo_Label", new KeyDefinition[]{
            createCode(VK_E, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Etykieta"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Etykieta"));
    public static final Key2 addToReceiptKey = createKey("Btn_ProdInfo_AddToReceipt", new KeyDefinition[]{
            createCode(VK_ENTER, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Dodaj_na_paragon"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Dodaj_na_paragon"));
    public static final Key2 receiptFreezeKey = createKey("Btn_ReceiptFreeze", new KeyDefinition[]{
            createCode(VK_Z, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zamrozenie_paragonu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zamrozenie_paragonu"));
    /**
     * Shares its default combination with receiptFreezeKey; only receiptFreezeKey is added to keys
     * in the constructor, so only that one takes part in remapping here.
     */
    public static final Key2 freezeAsReceiptKey = createKey("Btn_ZamrozJakoBon", new KeyDefinition[]{
            createCode(VK_Z, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zamrozenie_bonu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zamrozenie_bonu"));
    public static final Key2 preliminaryBillKey = createKey("Btn_PreliminaryBill", new KeyDefinition[]{
            createCode(VK_W, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Wydruk_rachunku_wstepnego"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Wydruk_rachunku_wstepnego"));
    public static final Key2 kitchenCommentKey = createKey("Btn_KitchenComment", new KeyDefinition[]{
            createCode(VK_C, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_zamowienia"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_zamowienia"));
    public static final Key2 receiptCommentKey = createKey("Btn_ReceiptComment", new KeyDefinition[]{
            createCode(VK_R, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_paragonu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_paragonu"));
    /**
     * Same default combination as kitchenCommentKey; neither is registered in this class's keys
     * list.
     */
    public static final Key2 kitchenCommentToPositionKey = createKey("Btn_KitchenCommentToPosition", new KeyDefinition[]{
            createCode(VK_C, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_pozycji"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_pozycji"));
    public static final Key2 receiptSplitKey = createKey("Btn_ReceiptSplit", new KeyDefinition[]{
            createCode(VK_S, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Rozbijanie_rachunku"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Rozbijanie_rachunku"));
    /**
     * Same default combination as productLabelKey, which is registered, while this one is not.
     */
    public static final Key2 gastroCommentsKey = createKey("Btn_GastroComments", new KeyDefinition[]{
            createCode(VK_E, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Edycja_atrybutow_produktu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Edycja_atrybutow_produktu"));
    /**
     * Differs from gastroCommentsKey only in which modifier flag is set, so both can coexist in
     * one screen.
     */
    public static final Key2 gastroSetKey = createKey("Btn_GastroSet", new KeyDefinition[]{
            createCode(VK_E, true, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Edycja_skladnikow_zestawu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zestaw"));
    public static final Key2 customerCardDeleteKey = createKey("CustomerCard_Delete", new KeyDefinition[]{
            createCode(VK_DELETE, false, false, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Usuniecie_karty_z_listy"), "");
    public static final Key2 customerContextSetKey = createKey("CustomerContext_Set", new KeyDefinition[]{
            createCode(VK_F9, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Ustaw_filtr_kontekstowy"), "");
    public static final Key2 customerContextClearKey = createKey("CustomerContext_Clear", new KeyDefinition[]{
            createCode(VK_F9, false, false, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Czysc_filtr_kontekstowy"), "");
    public static final Key2 rcpStartKey = createKey("Spec_RcpStart", new KeyDefinition[]{
            createCode(VK_M, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Rozpoczecie_pracy"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.RCP_zameldowanie"));
    /**
     * Same letter as rcpStartKey with the last flag also set; moveReceiptsToTableKey below uses
     * this exact combination too.
     */
    public static final Key2 rcpStopKey = createKey("Spec_RcpStop", new KeyDefinition[]{
            createCode(VK_M, false, true, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zakoncznie_pracy"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.RCP_wymeldowanie"));
    // Kasjer A
    public static final Key2 assignReceiptsToOtherCashierKey = createKey("AssignReceiptsToOtherCashier", new KeyDefinition[]{
            createCode(VK_A, false, true, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Przypisanie_rachunkow_do_innego_kasjera"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Przypisanie_rachunkow_do_innego_kasjera"));
    // Kasjer M
    public static final Key2 moveReceiptsToTableKey = createKey("MoveReceiptsToOtherTable", new KeyDefinition[]{
            createCode(VK_M, false, true, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Przeniesienie_rachunku_na_inny_stolik"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Przeniesienie_rachunku_na_inny_stolik"));
    //Kasjer Shift M
    public static final Key2 receiptsMergeKey = createKey("ReceiptsMerge", new KeyDefinition[]{
            createCode(VK_M, true, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Laczenie_rachunkow"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Laczenie_rachunkow"));
    // Kasjer B
    public static final Key2 assignReceiptsToOtherCashierAltKey = createKey("AssignReceiptsToOtherCashier", new KeyDefinition[]{
            createCode(VK_B, false, true, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Przypisanie_rachunkow_do_innego_kasjera"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Przypisanie_rachunkow_do_innego_kasjera"));
    public static final Key2 changePaymentMethodKey = createKey("ChangePaymentMethod", new KeyDefinition[]{
            createCode(VK_P, false, true, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zmiana_platnosci_dla_paragonu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zmiana_platnosci_dla_paragonu"));
    public static final Key2 pricePlanKey = createKey("Spec_PricePlan", new KeyDefinition[]{
            createCode(VK_H, false, true, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Informacje_o_HZC"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Informacje_o_HZC2"));
    public static final Key2 transportOrderKey = createKey("Btn_ZlecenieTransportu", new KeyDefinition[]{
            createCode(VK_T, true, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zlecenie_transportu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zlecenie_transportu2"));
    public static final Key2 configKey = createKey("Btn_Config", new KeyDefinition[]{
            createCode(VK_K, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Konfiguracja"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Konfiguracja"));

    /**
     * Here the third argument is a literal tag rather than a bundle string, unlike most other
     * keys.
     */
    public static final Key2 ooExportKey = createKey("Btn_OO", new KeyDefinition[]{
            createCode(VK_F7, true, false, false)}, "BTN_OO",
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Eksport_do_OO"));
    /**
     * The literal keeps its trailing semicolon; lookups against this value must match it exactly.
     */
    public static final Key2 excelExportKey = createKey("Btn_Excel", new KeyDefinition[]{
            createCode(VK_F6, true, false, false)}, "BTN_Excel;",
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Eksport_do_Excel"));
    public static final Key2 archiveKey = createKey("Btn_Archive", new KeyDefinition[]{
            createCode(VK_Z, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Archiwum"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Archiwum"));
    public static final Key2 databaseKey = createKey("Btn_Database", new KeyDefinition[]{
            createCode(VK_D, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Baza_danych"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Baza_danych"));

    /**
     * Not final, unlike the other keys, and its description is a fixed Polish literal instead of a
     * bundle entry.
     */
    public static Key2 ageCheckAcceptKey = createKey("Btn_Ar18_Ok", new KeyDefinition[]{
            createCode(VK_ENTER, false, false, false)}, "Akceptacja w oknie kontroli pełnoletniości",
            MessagesBundle.getInstance().getString("TCommonVirtualKeys.Akceptuj"));

    /**
     * Private so instances come only through registerKeys.
     */
    private PosKeyDefinitions() {
        super(MainApplication.getLogger());

        // Only keys added to keys are covered by the remapping step at the end; a new shortcut
        // that should be configurable must be added here.
        keys.add(receiptDiscountValueKey);
        keys.add(receiptFreezeKey);
        keys.add(customerCardDeleteKey);
        keys.add(customerContextSetKey);
        keys.add(customerContextClearKey);
        keys.add(rcpStartKey);
        keys.add(rcpStopKey);
        keys.add(pricePlanKey);
        keys.add(transportOrderKey);
        keys.add(checkCodeKey);
        keys.add(selectProductKey);
        keys.add(addKey);
        keys.add(deleteKey);
        keys.add(ageCheckAcceptKey);

        keys.add(showProductImageKey);
        keys.add(showProductStockKey);
        keys.add(showProductStatusKey);
        keys.add(showProductDescKey);
        keys.add(showArticleKey);
        keys.add(productLabelKey);
        keys.add(addToReceiptKey);

        // Must run after every keys.add, since it applies the "KeyboardRemapper" section only to
        // keys already in the list.
        super.loadKeyParameters(ConfigFactory.createSectionAccessor(MainApplication.getConfiguration(), "KeyboardRemapper"));
    }

    /**
     * Returns the single shared registry, building it on first call; later calls reuse it and do
     * not reload the configuration.
     */
    public static PosKeyDefinitions registerKeys() {
        if (instance == null)
            instance = new PosKeyDefinitions();

        return instance;
    }
}
