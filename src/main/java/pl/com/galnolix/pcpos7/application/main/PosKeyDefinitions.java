/*
 * Central table of keyboard commands for the POS application. Most public fields are extra names
 * for Key2 objects inherited from VirtualKeyRegistry, so each alias is the very same object as its
 * target. The rest are built with createKey, either with a default keystroke from createCode or
 * with an empty definition array. Class initialization creates all of these fields in textual
 * order. registerKeys then builds the single instance, whose constructor appends selected keys to
 * the inherited keys collection and finally reads the "KeyboardRemapper" configuration section
 * through loadKeyParameters.
 */
package pl.com.galnolix.pcpos7.application.main;

import static java.awt.event.KeyEvent.*;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.KeyboardException;

import unnamed.ConfigFactory;
import unnamed.VirtualKeyRegistry;

/**
 * The private constructor means registerKeys is the only way to get an instance. Extending
 * VirtualKeyRegistry gives unqualified access to the inherited key constants, to createKey,
 * createCode and parseCode, and to the keys collection the constructor fills.
 */
public class PosKeyDefinitions extends VirtualKeyRegistry {
    /**
     * Filled by registerKeys on its first call and null until then, so the constructor's keys.add
     * calls and the KeyboardRemapper load have not happened before that first call.
     */
    private static PosKeyDefinitions instance = null;

    /** Other names of the standard cancel (Escape), close and accept keys of VirtualKeyRegistry. */
    public static final Key2 cancelKey = STD_CANCEL;
    /**
     * Each alias stores a reference to the same object, not a copy, so cancelKey == STD_CANCEL is
     * true, and any state the Key2 object carries is seen under every one of these names.
     */
    public static final Key2 cancelKeys = STD_CANCEL;
    /**
     * Several spellings of one command coexist (CANCEL, cancel, cancelKey, CANCEL_KEY, keyCancel).
     * Removing one of them breaks only the code that uses that exact name; the key object itself
     * is untouched.
     */
    public static final Key2 CANCEL = STD_CANCEL;
    public static final Key2 closeKey = STD_CLOSE;
    public static final Key2 CLOSE = STD_CLOSE;
    /**
     * okKey, okKeys, OK, enterKey, keyEnter, confirmKey, confirm, accept and ok all resolve to
     * STD_OK, as do KEY_OK, ACCEPT, acceptKey, CONFIRM, OK_KEY and BTN_CONFIRM further down, so
     * any of them compares equal to any other.
     */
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
    /**
     * selectAll and deselectAll point at two different inherited keys, STD_ACCEPT_ALL and
     * STD_ACCEPT_NONE. Swapping their targets would swap what every caller using these names
     * receives.
     */
    public static final Key2 acceptAllKey = STD_ACCEPT_ALL;
    public static final Key2 selectAll = STD_ACCEPT_ALL;
    public static final Key2 deselectAll = STD_ACCEPT_NONE;
    /**
     * Cursor names: moveUpKey and prevRowKey below also resolve to STD_CURSOR_UP, so code checking
     * either of them gets the same object as upKey.
     */
    public static final Key2 upKey = STD_CURSOR_UP;
    public static final Key2 downKey = STD_CURSOR_DOWN;
    public static final Key2 leftKey = STD_CURSOR_LEFT;
    public static final Key2 rightKey = STD_CURSOR_RIGHT;
    public static final Key2 moveUpKey = STD_CURSOR_UP;
    public static final Key2 moveDownKey = STD_CURSOR_DOWN;
    public static final Key2 prevRowKey = STD_CURSOR_UP;
    public static final Key2 nextRowKey = STD_CURSOR_DOWN;
    /**
     * pageUpKey and pageDownKey are STD_PG_UP and STD_PG_DOWN. Many later names such as
     * firstRowKey, prevKey, previous, nextKey and lastRowKey point at these same two objects.
     */
    public static final Key2 pageUpKey = STD_PG_UP;
    public static final Key2 pageDownKey = STD_PG_DOWN;
    /**
     * List editing names: editKey and EDIT are LIST_EDIT_ITEM, DELETE and keyDelete are
     * LIST_DELETE, and ADD is LIST_INSERT. The later keyEdit, keyAdd, keyInsert, removeKey, REMOVE
     * and removePanel reuse these objects.
     */
    public static final Key2 editKey = LIST_EDIT_ITEM;
    public static final Key2 EDIT = LIST_EDIT_ITEM;
    public static final Key2 DELETE = LIST_DELETE;
    public static final Key2 keyDelete = LIST_DELETE;
    public static final Key2 ADD = LIST_INSERT;
    /**
     * clearKey goes to LIST_CLEAR_SELECTED, whereas CLEAR and clear further down go to NUM_CLEAR.
     * The two spellings are different keys, so code that checks one does not react to the other.
     */
    public static final Key2 clearKey = LIST_CLEAR_SELECTED;
    public static final Key2 selectAllKey = STD_ACCEPT_ALL;
    /** Accept key of the selection panels (MultiplierSelectionPanel takes it as its ok key). */
    public static final Key2 keyboard = STD_OK;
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
    /**
     * exitKey is STD_CANCEL, not SPEC_EXIT_PROGRAM. The program-exit command is exitProgramKey,
     * EXIT_PROGRAM or EXIT.
     */
    public static final Key2 exitKey = STD_CANCEL;
    public static final Key2 acceptKey = STD_OK;
    public static final Key2 CONFIRM = STD_OK;
    public static final Key2 OK_KEY = STD_OK;
    public static final Key2 CANCEL_KEY = STD_CANCEL;
    public static final Key2 keyEscape = STD_CANCEL;
    /**
     * Session commands inherited from VirtualKeyRegistry. EXIT_PROGRAM, CHANGE_OPERATOR,
     * LOCK_SESSION and NEW_RECEIPT further down are the same objects under upper-case names.
     */
    public static final Key2 exitProgramKey = SPEC_EXIT_PROGRAM;
    public static final Key2 changeOperatorKey = SPEC_CHANGE_OPERATOR;
    public static final Key2 newReceiptKey = SPEC_NEW_RECEIPT;
    public static final Key2 lockSessionKey = SPEC_LOCK_SESSION;
    /**
     * searchKey, keyFind, keySearch, SEARCH, FIND and the field findKey are all BTN_SEARCH. The
     * field findKey and the static method findKey share a name, which Java allows because fields
     * and methods live in separate namespaces.
     */
    public static final Key2 searchKey = BTN_SEARCH;
    public static final Key2 keyFind = BTN_SEARCH;
    public static final Key2 keyEdit = LIST_EDIT_ITEM;
    public static final Key2 keyAdd = LIST_INSERT;
    public static final Key2 removeKey = LIST_DELETE;
    /**
     * deleteSelectedKey is the list delete key LIST_DELETE. itemDeleteSelectedKey and STORNO below
     * are a different key, BTN_ITEM_DELETE_SELECTED.
     */
    public static final Key2 deleteSelectedKey = LIST_DELETE;
    /** Function and special keys under the names the buttons and dialogs use. */
    public static final Key2 cashInKey = SPEC_CASH_IN;
    /**
     * CASH_IN and CASH_OUT are the same objects as cashInKey and cashOutKey, so either spelling
     * may be used in comparisons.
     */
    public static final Key2 CASH_IN = SPEC_CASH_IN;
    public static final Key2 cashOutKey = SPEC_CASH_OUT;
    public static final Key2 CASH_OUT = SPEC_CASH_OUT;
    public static final Key2 drawerStatusKey = SPEC_DRAWER_STATUS;
    /**
     * fiscalDailyKey and fiscalPeriodKey reappear below as FISCAL_DAILY, DAILY_REPORT,
     * FISCAL_PERIOD and PERIODIC_REPORT, all pointing at SPEC_FISCAL_DAILY or SPEC_FISCAL_PERIOD.
     */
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
    /**
     * refundInvoiceKey, newRefundInvoiceKey and REFUND_INVOICE are one key,
     * BTN_NEW_REFUND_INVOICE. The reprint names rePrintRefundInvoiceKey and REPRINT_REFUND_INVOICE
     * use the separate BTN_REPRINT_REFUND_INVOICE.
     */
    public static final Key2 refundInvoiceKey = BTN_NEW_REFUND_INVOICE;
    public static final Key2 rePrintReceiptRefundKey = BTN_REPRINT_RECEIPT_REFUND;
    /**
     * The on and off switches are two separate inherited key objects rather than one key that
     * toggles.
     */
    public static final Key2 selfServiceOnKey = BTN_TURN_ON_WORK_MODE_SELF_SERVICE;
    public static final Key2 selfServiceOffKey = BTN_TURN_OFF_WORK_MODE_SELF_SERVICE;
    public static final Key2 invoiceKey = BTN_INVOICE;
    /**
     * readWeightKey, weighKey, scaleKey, SCALE and READ_SCALE all resolve to BTN_READ_WEIGHT.
     * readWeightReceiptKey is a different key, BTN_READ_WEIGHT_RECEIPT.
     */
    public static final Key2 readWeightKey = BTN_READ_WEIGHT;
    public static final Key2 receiptRefundKey = BTN_RECEIPT_REFUND;
    public static final Key2 printA4Key = BTN_PRINT_A4;
    /**
     * SELECT_ALL_KEY and DESELECT_ALL_KEY are also read further down as the style keys keyIcon and
     * keyShadow, so renaming them means updating those lines too.
     */
    public static final Key2 SELECT_ALL_KEY = STD_ACCEPT_ALL;
    public static final Key2 DESELECT_ALL_KEY = STD_ACCEPT_NONE;
    public static final Key2 pageUp = STD_PG_UP;
    public static final Key2 pageDown = STD_PG_DOWN;
    public static final Key2 keySearch = BTN_SEARCH;
    public static final Key2 keyClear = LIST_CLEAR_SELECTED;
    public static final Key2 keyClose = STD_CLOSE;
    /**
     * NEXT_OUTER_TAB, PREVIOUS_OUTER_TAB and the supervisor panel's firstKey and secondKey point
     * at these same STD_FOCUS_NEXT_TAB and STD_FOCUS_PREV_TAB objects.
     */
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
    /**
     * importKey and exportKey are BTN_IMPORT and BTN_EXPORT. The inventory import has its own key,
     * importInventoryKey, which is a different object.
     */
    public static final Key2 importKey = BTN_IMPORT;
    public static final Key2 exportKey = BTN_EXPORT;
    /** Ctrl+arrow keys under the names the button providers use. */
    public static final Key2 ctrlUpKey = BTN_CTRL_UP;
    public static final Key2 ctrlDownKey = BTN_CTRL_DOWN;
    /**
     * ctrlLeftKey and ctrlRightKey are the BTN_CTRL_* keys. firstColumnKey and lastColumnKey
     * further down use the distinct STD_CURSOR_LEFT_CTRL and STD_CURSOR_RIGHT_CTRL, so the two
     * pairs are separate keys.
     */
    public static final Key2 ctrlLeftKey = BTN_CTRL_LEFT;
    public static final Key2 ctrlRightKey = BTN_CTRL_RIGHT;
    /** Upper-case letter keys of the on-screen keyboard. */
    public static final Key2 keyLetterA = ALF_UPPER_A;
    /**
     * keyLetterA to keyLetterZ, letterAKey to letterZKey, KEY_A to KEY_Z and ALF_A to ALF_Z are
     * four name sets for the same 26 ALF_UPPER objects. ALF_EXT_* are the lower-case ALF_LOWER
     * keys, and ALF_NUM_* are separate keys made by createKey.
     */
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
    /**
     * SHORTCUT_Kn, quickKeyn and SHORTCUT_n all end at the same inherited constant. Example:
     * SHORTCUT_7 is quickKey7, which is SHCUT_K07, the same object as SHORTCUT_K7; the inherited
     * names pad the number to two digits.
     */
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
    /**
     * Last of the 40 slots; quickKey40 and SHORTCUT_40 below lead to this same SHCUT_K40 object.
     */
    public static final Key2 SHORTCUT_K40 = SHCUT_K40;

    /** Window keys shared by the editors and document windows. */
    public static final Key2 saveKey = createKey("Std_Save", new KeyDefinition[]{
            createCode(VK_S, false, true, false)}, "Zapis dokumentu", "ZAPISZ");
    /**
     * SAVE, saveKeys and keySave must stay below saveKey: Java rejects a static initializer that
     * reads a field by its simple name before that field's declaration.
     */
    public static final Key2 SAVE = saveKey;
    public static final Key2 refreshKey = createKey("Std_Refresh", new KeyDefinition[]{
            createCode(VK_R, false, true, false)}, "Odświeżenie danych okna", "ODŚWIEŻ");
    /**
     * printKey uses the same createCode arguments as showProductImageKey below, and print and
     * keyPrint are further names for it. PRINT, further down, is a different key, BTN_DOC_PRINT.
     */
    public static final Key2 printKey = createKey("Std_Print", new KeyDefinition[]{
            createCode(VK_P, false, true, false)}, "Wydruk", "DRUKUJ");
    /**
     * Same three flags as saveKey, refreshKey and printKey; only the letter differs.
     */
    public static final Key2 testConnectionKey = createKey("Std_TestConnection", new KeyDefinition[]{
            createCode(VK_T, false, true, false)}, "Test połączenia", "TEST POŁĄCZENIA");
    public static final Key2 TEST_CONNECTION = testConnectionKey;
    public static final Key2 print = printKey;
    public static final Key2 saveKeys = saveKey;
    public static final Key2 keySave = saveKey;
    public static final Key2 keyPrint = printKey;

    /**
     * The Pmt_oe keys default to the plain function keys F5 to F8, with all three createCode flags
     * false. Their texts come from MessagesBundle, and each getString runs once while the class is
     * being initialized, so the bundle must be usable before anything first touches this class.
     */
    public static final Key2 checkCodeKey = createKey("Pmt_oe_01", new KeyDefinition[]{
            createCode(VK_F5, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Sprawdz_kod"), "");
    public static final Key2 selectProductKey = createKey("Pmt_oe_02", new KeyDefinition[]{
            createCode(VK_F6, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Wybierz_produkt_z_listy"), "");
    /**
     * addKey (F7) and deleteKey (F8) are created here. ADD and keyAdd are a different key,
     * LIST_INSERT, and DELETE is LIST_DELETE.
     */
    public static final Key2 addKey = createKey("Pmt_oe_03", new KeyDefinition[]{
            createCode(VK_F7, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Dodaj"), "");
    public static final Key2 deleteKey = createKey("Pmt_oe_04", new KeyDefinition[]{
            createCode(VK_F8, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Usun"), "");

    /**
     * Defaults to the numeric-keypad divide key, VK_DIVIDE, with no flags set. It is the first key
     * the constructor adds to keys by name.
     */
    public static final Key2 receiptDiscountValueKey = createKey("Btn_ReceiptDiscountValue", new KeyDefinition[]{
            createCode(VK_DIVIDE, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Rabat_kwotowy_na_caly_paragon"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Rabat_parag"));
    /**
     * The seven ProdInfo keys (image, stock, status, description, article, label, add to receipt)
     * each use one letter or Enter with the same flag pattern, false, true, false. The constructor
     * adds all seven to keys in a block of their own.
     */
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
    /**
     * Passes the same bundle entry for both texts, as do most of the keys that follow.
     */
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
    /**
     * receiptFreezeKey, freezeAsReceiptKey and archiveKey are all built from VK_Z with identical
     * flags, but each is a separate Key2 object with its own identifier.
     */
    public static final Key2 receiptFreezeKey = createKey("Btn_ReceiptFreeze", new KeyDefinition[]{
            createCode(VK_Z, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zamrozenie_paragonu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zamrozenie_paragonu"));
    public static final Key2 freezeAsReceiptKey = createKey("Btn_ZamrozJakoBon", new KeyDefinition[]{
            createCode(VK_Z, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zamrozenie_bonu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zamrozenie_bonu"));
    public static final Key2 preliminaryBillKey = createKey("Btn_PreliminaryBill", new KeyDefinition[]{
            createCode(VK_W, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Wydruk_rachunku_wstepnego"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Wydruk_rachunku_wstepnego"));
    /**
     * kitchenCommentKey and kitchenCommentToPositionKey share VK_C and the same flags, yet they
     * are two separate objects with different identifiers.
     */
    public static final Key2 kitchenCommentKey = createKey("Btn_KitchenComment", new KeyDefinition[]{
            createCode(VK_C, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_zamowienia"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_zamowienia"));
    public static final Key2 receiptCommentKey = createKey("Btn_ReceiptComment", new KeyDefinition[]{
            createCode(VK_R, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_paragonu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_paragonu"));
    public static final Key2 kitchenCommentToPositionKey = createKey("Btn_KitchenCommentToPosition", new KeyDefinition[]{
            createCode(VK_C, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_pozycji"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Komentarz_do_pozycji"));
    /**
     * Built with the same createCode arguments as saveKey (VK_S).
     */
    public static final Key2 receiptSplitKey = createKey("Btn_ReceiptSplit", new KeyDefinition[]{
            createCode(VK_S, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Rozbijanie_rachunku"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Rozbijanie_rachunku"));
    /**
     * productLabelKey uses exactly these createCode arguments. gastroSetKey below uses the same
     * letter, VK_E, but with the first flag set instead of the second.
     */
    public static final Key2 gastroCommentsKey = createKey("Btn_GastroComments", new KeyDefinition[]{
            createCode(VK_E, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Edycja_atrybutow_produktu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Edycja_atrybutow_produktu"));
    public static final Key2 gastroSetKey = createKey("Btn_GastroSet", new KeyDefinition[]{
            createCode(VK_E, true, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Edycja_skladnikow_zestawu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zestaw"));
    /**
     * VK_DELETE with only the third flag set. The constructor adds this key and both
     * CustomerContext keys to keys.
     */
    public static final Key2 customerCardDeleteKey = createKey("CustomerCard_Delete", new KeyDefinition[]{
            createCode(VK_DELETE, false, false, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Usuniecie_karty_z_listy"), "");
    /**
     * Set and clear share VK_F9 and differ only in the third flag, which is false for set and true
     * for clear.
     */
    public static final Key2 customerContextSetKey = createKey("CustomerContext_Set", new KeyDefinition[]{
            createCode(VK_F9, false, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Ustaw_filtr_kontekstowy"), "");
    public static final Key2 customerContextClearKey = createKey("CustomerContext_Clear", new KeyDefinition[]{
            createCode(VK_F9, false, false, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Czysc_filtr_kontekstowy"), "");
    /**
     * rcpStartKey and rcpStopKey differ only in the third createCode flag. WORK_START, WORK_STOP,
     * rcpStart and rcpStop further down are more names for them.
     */
    public static final Key2 rcpStartKey = createKey("Spec_RcpStart", new KeyDefinition[]{
            createCode(VK_M, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Rozpoczecie_pracy"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.RCP_zameldowanie"));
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
    /**
     * Exposed again as CHANGE_PAYMENT_METHOD further down, next to ASSIGN_RECEIPTS, MOVE_RECEIPTS
     * and MERGE_RECEIPTS, which copy the cashier keys declared just above.
     */
    public static final Key2 changePaymentMethodKey = createKey("ChangePaymentMethod", new KeyDefinition[]{
            createCode(VK_P, false, true, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zmiana_platnosci_dla_paragonu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zmiana_platnosci_dla_paragonu"));
    /**
     * Uses two different bundle entries for its two texts, and is one of the keys the constructor
     * adds to keys by name.
     */
    public static final Key2 pricePlanKey = createKey("Spec_PricePlan", new KeyDefinition[]{
            createCode(VK_H, false, true, true)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Informacje_o_HZC"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Informacje_o_HZC2"));
    /**
     * VK_T with only the first flag set, whereas testConnectionKey uses VK_T with only the second,
     * so the two createCode calls differ.
     */
    public static final Key2 transportOrderKey = createKey("Btn_ZlecenieTransportu", new KeyDefinition[]{
            createCode(VK_T, true, false, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zlecenie_transportu"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Zlecenie_transportu2"));
    /**
     * Same createCode arguments as showProductDescKey (VK_K).
     */
    public static final Key2 configKey = createKey("Btn_Config", new KeyDefinition[]{
            createCode(VK_K, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Konfiguracja"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Konfiguracja"));

    /**
     * The two export keys pass a literal as the first text and a bundle entry as the second. They
     * use F7 and F6 with the first flag set, while the Pmt_oe keys use the same function keys with
     * no flags.
     */
    public static final Key2 ooExportKey = createKey("Btn_OO", new KeyDefinition[]{
            createCode(VK_F7, true, false, false)}, "BTN_OO",
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Eksport_do_OO"));
    public static final Key2 excelExportKey = createKey("Btn_Excel", new KeyDefinition[]{
            createCode(VK_F6, true, false, false)}, "BTN_Excel;",
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Eksport_do_Excel"));
    public static final Key2 archiveKey = createKey("Btn_Archive", new KeyDefinition[]{
            createCode(VK_Z, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Archiwum"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Archiwum"));
    /**
     * databaseKey (Btn_Database) is separate from databaseReportsKey, which is the inherited
     * SPEC_DATABASE_REPORTS.
     */
    public static final Key2 databaseKey = createKey("Btn_Database", new KeyDefinition[]{
            createCode(VK_D, false, true, false)},
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Baza_danych"),
            MessagesBundle.getInstance().getString("TPcPos7KeyDef.Baza_danych"));

    /**
     * Not final, so code may assign another Key2 here. The constructor adds whatever object the
     * field holds when registerKeys first runs.
     */
    public static Key2 ageCheckAcceptKey = createKey("Btn_Ar18_Ok", new KeyDefinition[]{
            createCode(VK_ENTER, false, false, false)}, "Akceptacja w oknie kontroli pełnoletniości",
            MessagesBundle.getInstance().getString("TCommonVirtualKeys.Akceptuj"));

    /** Other names of the VirtualKeyRegistry keys, as the buttons, panels and actions use them. */
    public static final Key2 keyArrowUp = STD_CURSOR_UP;
    /**
     * keyArrowUp, keyUp, UP, upKey, moveUp, MOVE_UP, moveUpKey, prevRowKey and KEY_LIST_UP are one
     * object, STD_CURSOR_UP. The down, left and right groups follow the same pattern.
     */
    public static final Key2 keyArrowDown = STD_CURSOR_DOWN;
    public static final Key2 keyArrowLeft = STD_CURSOR_LEFT;
    public static final Key2 keyArrowRight = STD_CURSOR_RIGHT;
    public static final Key2 keyUp = STD_CURSOR_UP;
    public static final Key2 keyDown = STD_CURSOR_DOWN;
    public static final Key2 UP = STD_CURSOR_UP;
    public static final Key2 DOWN = STD_CURSOR_DOWN;
    public static final Key2 LEFT = STD_CURSOR_LEFT;
    public static final Key2 RIGHT = STD_CURSOR_RIGHT;
    /**
     * numberKeyN, digitNKey and DIGIT_N are three names for NUM_N. For example, DIGIT_5 is
     * digit5Key, which is NUM_5, the same object as numberKey5.
     */
    public static final Key2 numberKey0 = NUM_0;
    public static final Key2 numberKey1 = NUM_1;
    public static final Key2 numberKey2 = NUM_2;
    public static final Key2 numberKey3 = NUM_3;
    public static final Key2 numberKey4 = NUM_4;
    public static final Key2 numberKey5 = NUM_5;
    public static final Key2 numberKey6 = NUM_6;
    public static final Key2 numberKey7 = NUM_7;
    public static final Key2 numberKey8 = NUM_8;
    public static final Key2 numberKey9 = NUM_9;
    /**
     * Receipt item commands: VOID_ITEM and VOID_LAST below reuse the objects of
     * itemDeleteByBarcodeKey and itemDeleteLastKey, and STORNO reuses that of
     * itemDeleteSelectedKey.
     */
    public static final Key2 itemAddByBarcodeKey = BTN_ITEM_ADD_BY_BARCODE;
    public static final Key2 itemDeleteByBarcodeKey = BTN_ITEM_DELETE_BY_BARCODE;
    public static final Key2 itemDeleteLastKey = BTN_ITEM_DELETE_LAST;
    public static final Key2 itemDeleteSelectedKey = BTN_ITEM_DELETE_SELECTED;
    /**
     * DISCOUNT below is this same object. receiptDiscountPercKey and the createKey key
     * receiptDiscountValueKey are different keys.
     */
    public static final Key2 itemDiscountPercKey = BTN_ITEM_DISCOUNT_PERC;
    public static final Key2 itemMarkupPercKey = BTN_ITEM_MARKUP_PERC;
    /**
     * PRICE below is this same object, and itemQuantityKey is also quantityKey and QUANTITY.
     */
    public static final Key2 itemPriceKey = BTN_ITEM_PRICE;
    public static final Key2 itemQuantityKey = BTN_ITEM_QUANTITY;
    public static final Key2 itemValueKey = BTN_ITEM_VALUE;
    /**
     * CANCEL_RECEIPT is this same object. It is unrelated to STD_CANCEL and its many cancel
     * aliases.
     */
    public static final Key2 receiptCancelKey = BTN_RECEIPT_CANCEL;
    public static final Key2 receiptDeliverySaveKey = BTN_RECEIPT_DELIVERY_SAVE;
    public static final Key2 receiptDiscountPercKey = BTN_RECEIPT_DISCOUNT_PERC;
    public static final Key2 receiptExternalReleaseSaveKey = BTN_RECEIPT_EXTERNAL_RELEASE_SAVE;
    public static final Key2 receiptInternalReleaseSaveKey = BTN_RECEIPT_ROZCHOD_WEWNETRZNY_SAVE;
    public static final Key2 receiptMarkupPercKey = BTN_RECEIPT_MARKUP_PERC;
    public static final Key2 receiptRoomSaveKey = BTN_RECEIPT_ROOM_SAVE;
    public static final Key2 receiptSaveKey = BTN_RECEIPT_SAVE;
    public static final Key2 petrolExternalReleaseSaveKey = BTN_PETROL_EXTERNAL_RELEASE_SAVE;
    public static final Key2 standardExternalReleaseSaveKey = BTN_STANDARD_EXTERNAL_RELEASE_SAVE;
    /**
     * invoiceVatSaveKey, invoiceVatKey and the reprint pair INVOICE_VAT_REPRINT and
     * invoiceVatPrintKey refer to three different inherited keys.
     */
    public static final Key2 invoiceVatSaveKey = BTN_RECEIPT_INVOICE_VAT_SAVE;
    public static final Key2 invoiceVatKey = BTN_INVOICE_VAT;
    /**
     * These map one to one onto the inherited SAFE_* keys. safeAccept and safeSettle further down
     * are unrelated createKey keys with Prn_ identifiers.
     */
    public static final Key2 safeOpenKey = SAFE_OPEN;
    public static final Key2 safeCloseKey = SAFE_CLOSE;
    public static final Key2 safePayInKey = SAFE_PAY_IN;
    public static final Key2 safePayOutKey = SAFE_PAY_OUT;
    public static final Key2 safeAcceptKey = SAFE_ACCEPTATION;
    public static final Key2 safeReleaseKey = SAFE_RELEASE;
    public static final Key2 safeInventoryKey = SAFE_INVENTORY;
    public static final Key2 safeCheckOutKey = SAFE_CHECK_OUT;
    public static final Key2 safeHistoryKey = SAFE_HISTORY;
    /**
     * Each gift card command has a camel-case and an upper-case name, and giftCardCheck further
     * down is a third name for the check key.
     */
    public static final Key2 giftCardsActivateKey = SPEC_BTN_GIFT_CARDS_ACTIVATE;
    public static final Key2 giftCardsTopUpKey = SPEC_BTN_GIFT_CARDS_TOP_UP;
    public static final Key2 giftCardsCheckKey = SPEC_BTN_GIFT_CARDS_CHECK;
    public static final Key2 GIFT_CARD_ACTIVATE = SPEC_BTN_GIFT_CARDS_ACTIVATE;
    public static final Key2 GIFT_CARD_TOP_UP = SPEC_BTN_GIFT_CARDS_TOP_UP;
    public static final Key2 GIFT_CARD_CHECK = SPEC_BTN_GIFT_CARDS_CHECK;
    /**
     * cardDayReportKey and CARD_PAYMENT_DAY_REPORT are one object, as are cardLastTransactionKey
     * and CARD_PAYMENT_LAST_TRANSACTION.
     */
    public static final Key2 cardDayReportKey = SPEC_BTN_CARD_PAYMENT_DAY_REPORT;
    public static final Key2 cardLastTransactionKey = SPEC_BTN_CARD_PAYMENT_LAST_TRANSACTION;
    public static final Key2 CARD_PAYMENT_DAY_REPORT = SPEC_BTN_CARD_PAYMENT_DAY_REPORT;
    public static final Key2 CARD_PAYMENT_LAST_TRANSACTION = SPEC_BTN_CARD_PAYMENT_LAST_TRANSACTION;
    /**
     * RECEIPT_REFUND_INVOICE_LIST and RECEIPT_REFUND_LIST are further names for this object.
     */
    public static final Key2 receiptRefundInvoiceListKey = SPEC_BTN_RECEIPT_REFUND_INVOICE_LIST;
    public static final Key2 RECEIPT_REFUND_INVOICE_LIST = SPEC_BTN_RECEIPT_REFUND_INVOICE_LIST;
    /**
     * keyManualCard further down is this same BTN_CARD_SALE key.
     */
    public static final Key2 cardSaleKey = BTN_CARD_SALE;
    public static final Key2 cardRefundKey = BTN_CARD_REFUND;
    /**
     * These three package keys are distinct objects: BTN_PACKAGE_RETURN (also RETURN_PACKAGING),
     * BTN_PACKAGE_RETURN_PERM and BTN_RETURN_PACKAGE. acceptUsedPackaging below is a fourth,
     * BTN_PACKAGE_MODE.
     */
    public static final Key2 packageReturnKey = BTN_PACKAGE_RETURN;
    public static final Key2 packageReturnPermKey = BTN_PACKAGE_RETURN_PERM;
    public static final Key2 returnPackageKey = BTN_RETURN_PACKAGE;
    public static final Key2 billbirdBillKey = BTN_BILLBIRD_BILL;
    public static final Key2 billbirdRemoveAllKey = BTN_BILLBIRD_REMOVE_ALL_BILLS;
    public static final Key2 billbirdRemoveSelectedKey = BTN_BILLBIRD_REMOVE_SELECTED_BILL;
    public static final Key2 mPlatformRuleListKey = BTN_SHOW_M_PLATFORM_RULE_LIST;
    public static final Key2 pcLoyaltyRuleListKey = BTN_SHOW_PC_LOYALTY_RULE_LIST;
    /**
     * Three label printing commands, each a separate inherited object.
     */
    public static final Key2 printLabelsKey = BTN_PRINT_LABELS;
    public static final Key2 printLabelsByItemKey = BTN_PRINT_LABELS_BY_RECEIPT_ITEMS;
    public static final Key2 printLabelsForceKey = BTN_PRINT_LABELS_FORCE;
    /**
     * inventoryKey and importInventoryKey are separate inherited keys, and importKey is a third
     * one, BTN_IMPORT.
     */
    public static final Key2 inventoryKey = BTN_INVENTORY;
    public static final Key2 importInventoryKey = BTN_IMPORT_INVENTORY;
    public static final Key2 fiskaltrustLastReceiptKey = BTN_FISKALTRUST_PRINT_LAST_RECEIPT;
    public static final Key2 fiskaltrustLastInvoiceKey = BTN_FISKALTRUST_PRINT_LAST_INVOICE;
    /**
     * addCustomerKey and addCustomer are one object. addCustomerByPhoneKey and
     * pclAddCustomerByPhoneNo share BTN_ADD_CUSTOMER_PHONE_NUMBER, while
     * profitCardAddCustomerByPhoneKey uses BTN_PROFIT_CARD_ADD_CARD_BY_PHONE_NUMBER.
     */
    public static final Key2 addCustomerKey = BTN_ADD_CUSTOMER;
    public static final Key2 addCustomerFromListKey = BTN_ADD_CUSTOMER_FROM_LIST;
    public static final Key2 addCustomerByPhoneKey = BTN_ADD_CUSTOMER_PHONE_NUMBER;
    public static final Key2 addDeliveryDriverKey = BTN_ADD_DRIVER;
    /**
     * These loyalty keys appear twice, once here with a Key suffix and once further down without
     * it (addCardByPcLoyalty, pcLoyaltyCoupon, receiptDiscountFromPcLoyaltyPoints). Both spellings
     * refer to the same objects.
     */
    public static final Key2 addCardByPcLoyaltyKey = BTN_ADD_CARD_BY_PC_LOYALTY;
    public static final Key2 pcLoyaltyCouponKey = BTN_PC_LOYALTY_COUPON;
    public static final Key2 receiptDiscountFromPcPointsKey = BTN_RECEIPT_DISCOUNT_FROM_PC_LOYALTY_POINTS;
    /**
     * profitCardCheckAwardsKey, profitCardCheckAwards and checkKey are all
     * BTN_PROFIT_CARD_CHECK_AWARDS. checkKey is therefore not priceCheckKey and not checkNipKey.
     */
    public static final Key2 profitCardAddCardKey = BTN_PROFIT_CARD_ADD_CARD;
    public static final Key2 profitCardCheckAwardsKey = BTN_PROFIT_CARD_CHECK_AWARDS;
    public static final Key2 profitCardAddCustomerByPhoneKey = BTN_PROFIT_CARD_ADD_CARD_BY_PHONE_NUMBER;
    public static final Key2 loyaltySrvPcFleetKey = BTN_LOYALTY_SRV_PCFLOTA;
    public static final Key2 loyaltySrvUtaKey = BTN_LOYALTY_SRV_UTA;
    public static final Key2 loyaltySrvDkvKey = BTN_LOYALTY_SRV_DKV;
    /**
     * Entering a customer NIP and checking it are two separate inherited keys.
     */
    public static final Key2 customerNipKey = BTN_ENTER_CUSTOMER_NIP;
    public static final Key2 checkNipKey = BTN_CHECK_CUSTOMER_NIP;
    /**
     * The singular and plural coupon code keys are separate objects, and so is the discount coupon
     * variant.
     */
    public static final Key2 setLoyaltyCouponCodeKey = BTN_SET_LOYALTY_COUPON_CODE;
    public static final Key2 setLoyaltyCouponCodesKey = BTN_SET_LOYALTY_COUPON_CODES;
    public static final Key2 setLoyaltyDiscountCouponCodesKey = BTN_SET_LOYALTY_DISCOUNT_COUPON_CODES;
    public static final Key2 showLastReceiptKey = BTN_SHOW_LAST_RECEIPT;
    public static final Key2 loyaltyCheckKey = BTN_LOYALTY_CHECK;
    /**
     * CHECK_ITEM below is this same object.
     */
    public static final Key2 priceCheckKey = BTN_PRICE_CHECK;
    public static final Key2 priceLevelKey = BTN_SET_PRICE_LEVEL;
    public static final Key2 pagerNumberKey = BTN_PAGER_NUMBER;
    /**
     * openDrawerKey, CASH_DRAWER and OPEN_DRAWER are one object. drawerStatusKey, DRAWER_STATUS
     * and CASH_STATE are another, SPEC_DRAWER_STATUS.
     */
    public static final Key2 openDrawerKey = BTN_OPEN_DRAWER;
    public static final Key2 readWeightReceiptKey = BTN_READ_WEIGHT_RECEIPT;
    public static final Key2 loyaltyTransactionsListKey = BTN_LOYALTY_TRANSACTIONS_LIST;
    public static final Key2 switchLoginModeKey = BTN_SWITCH_LOGIN_MODE;
    /**
     * REPRINT_SHIFT_REPORT and keyCashierReport below resolve to this object.
     */
    public static final Key2 reprintShiftReportKey = BTN_REPRINT_SHIFT_REPORT;
    /**
     * reprintWzKey is BTN_REPRINT_WZ, whereas receiptExternalReleaseListKey and
     * EXTERNAL_RELEASE_LIST further down are the list key BTN_LIST_WZ.
     */
    public static final Key2 reprintWzKey = BTN_REPRINT_WZ;
    /**
     * payInOutKey and PAY_IN_PAY_OUT_LIST further down are this object as well.
     */
    public static final Key2 rePrintPayInPayOutKey = BTN_REPRINT_PAY_IN_PAY_OUT;
    public static final Key2 rePrintRefundInvoiceKey = BTN_REPRINT_REFUND_INVOICE;
    public static final Key2 newRefundInvoiceKey = BTN_NEW_REFUND_INVOICE;
    public static final Key2 extOperatorKey = BTN_EXT_OPERATOR;
    public static final Key2 kitchenPrinterKey = BTN_KITCHEN_PRINTER;
    public static final Key2 kitchenItemOrderKey = BTN_KITCHEN_ITEM_ORDER;
    public static final Key2 printItemsInfoKey = BTN_PRINT_ITEMS_INFO;
    public static final Key2 transactionHistoryKey = BTN_TRANSACTION_HISTORY;
    public static final Key2 dispenserTransactionsKey = BTN_DISPENSER_TRANSACTIONS;
    public static final Key2 sellPositionKey = BTN_SELL_POSITION;
    public static final Key2 printCustomerDataKey = BTN_PRINT_CUSTOMER_DATA;
    public static final Key2 inputModeKey = BTN_CHANGE_INPUT_MODE;
    public static final Key2 showLotsKey = BTN_SHOW_LOTS;
    public static final Key2 documentListKey = BTN_DOCUMENT_LIST;
    public static final Key2 scoServiceButtonsKey = BTN_SCO_SERVICE_BUTTONS;
    public static final Key2 petrolPricesKey = PETROL_PRICES;
    public static final Key2 petrolDocumentKey = PETROL_DOCUMENT_SS;
    /**
     * ADDITIONAL_CASHIER_REPORT is the same SPEC_REPORTS_ADD_CASHIERS object.
     */
    public static final Key2 addCashiersReportKey = SPEC_REPORTS_ADD_CASHIERS;
    /**
     * findReceiptKey and FIND_RECEIPT are SPEC_FIND_RECEIPT, separate from the BTN_SEARCH family.
     */
    public static final Key2 findReceiptKey = SPEC_FIND_RECEIPT;
    /**
     * reportsKey and DATABASE_REPORTS are this same object.
     */
    public static final Key2 databaseReportsKey = SPEC_DATABASE_REPORTS;
    public static final Key2 deliveryKey = SPEC_DELIVERY;
    public static final Key2 airlineTicketKey = BTN_BILET_LOTNICZY;
    /**
     * Upper-case copies of the special keys declared near the top. Each is the same object as its
     * camel-case counterpart; for example, SHIFT_OPEN and shiftOpenKey are both SPEC_SHIFT_OPEN.
     */
    public static final Key2 CHANGE_OPERATOR = SPEC_CHANGE_OPERATOR;
    public static final Key2 EXIT_PROGRAM = SPEC_EXIT_PROGRAM;
    public static final Key2 LOCK_SESSION = SPEC_LOCK_SESSION;
    public static final Key2 NEW_RECEIPT = SPEC_NEW_RECEIPT;
    public static final Key2 SHIFT_OPEN = SPEC_SHIFT_OPEN;
    public static final Key2 SHIFT_CLOSE = SPEC_SHIFT_CLOSE;
    public static final Key2 FISCAL_DAILY = SPEC_FISCAL_DAILY;
    public static final Key2 FISCAL_PERIOD = SPEC_FISCAL_PERIOD;
    public static final Key2 DRAWER_STATUS = SPEC_DRAWER_STATUS;
    public static final Key2 FIND_RECEIPT = SPEC_FIND_RECEIPT;
    public static final Key2 DATABASE_REPORTS = SPEC_DATABASE_REPORTS;
    public static final Key2 DELIVERY = SPEC_DELIVERY;
    public static final Key2 PROGRAM_TESTING = SPEC_PROGRAM_TESTING;
    public static final Key2 PAPER_FEED = BTN_PAPER_FEED;
    public static final Key2 PRINT_INVOICE = BTN_PRINT_INVOICE;
    public static final Key2 PRINT_RECEIPT_REFUND = BTN_PRINT_RECEIPT_REFUND;
    public static final Key2 REPRINT_INVOICE = BTN_REPRINT_INVOICE;
    public static final Key2 REPRINT_RECEIPT_REFUND = BTN_REPRINT_RECEIPT_REFUND;
    public static final Key2 REPRINT_REFUND_INVOICE = BTN_REPRINT_REFUND_INVOICE;
    public static final Key2 REPRINT_SHIFT_REPORT = BTN_REPRINT_SHIFT_REPORT;
    public static final Key2 REFUND_INVOICE = BTN_NEW_REFUND_INVOICE;
    public static final Key2 WEB_BROWSER = BTN_WEB_BROWSER;
    public static final Key2 INVOICE_VAT_REPRINT = BTN_REPRINT_INVOICE_VAT;
    public static final Key2 ADDITIONAL_CASHIER_REPORT = SPEC_REPORTS_ADD_CASHIERS;
    public static final Key2 SEARCH = BTN_SEARCH;
    /**
     * nextPageKey, nextKey, next, NEXT and lastRowKey are STD_PG_DOWN, and prevPageKey, prevKey,
     * previousKey, previous, PREVIOUS and firstRowKey are STD_PG_UP. Code reacting to firstRowKey
     * therefore gets the same object as code reacting to pageUpKey.
     */
    public static final Key2 nextPageKey = STD_PG_DOWN;
    public static final Key2 prevPageKey = STD_PG_UP;
    public static final Key2 findKey = BTN_SEARCH;
    /**
     * focusCycleKey, keyFocusNext, navigate, KEY_FORWARD and NAVIGATION are all STD_FOCUS_CYCLE.
     * focusPrevKey, keyFocusPrev and KEY_BACKWARD are STD_FOCUS_CYCLE_REVERT.
     */
    public static final Key2 focusCycleKey = STD_FOCUS_CYCLE;
    public static final Key2 focusPrevKey = STD_FOCUS_CYCLE_REVERT;
    public static final Key2 keyFocusNext = STD_FOCUS_CYCLE;
    public static final Key2 keyFocusPrev = STD_FOCUS_CYCLE_REVERT;
    public static final Key2 keyCancel = STD_CANCEL;
    public static final Key2 keyInsert = LIST_INSERT;
    public static final Key2 weighKey = BTN_READ_WEIGHT;
    public static final Key2 scaleKey = BTN_READ_WEIGHT;
    public static final Key2 printA4 = BTN_PRINT_A4;
    public static final Key2 receiptListKey = BTN_LIST_RECEIPT;
    /**
     * From here to disableDiscountRules the names drop the Key suffix but point at the same
     * inherited keys as the suffixed names above. disableDiscountRules is the only one with no
     * suffixed twin.
     */
    public static final Key2 loyaltyTransactionsList = BTN_LOYALTY_TRANSACTIONS_LIST;
    public static final Key2 loyaltyCheck = BTN_LOYALTY_CHECK;
    public static final Key2 giftCardCheck = SPEC_BTN_GIFT_CARDS_CHECK;
    public static final Key2 profitCardAddCard = BTN_PROFIT_CARD_ADD_CARD;
    public static final Key2 profitCardCheckAwards = BTN_PROFIT_CARD_CHECK_AWARDS;
    public static final Key2 profitCardAddCustomerByPhoneNo = BTN_PROFIT_CARD_ADD_CARD_BY_PHONE_NUMBER;
    public static final Key2 addCardByPcLoyalty = BTN_ADD_CARD_BY_PC_LOYALTY;
    public static final Key2 pcLoyaltyCoupon = BTN_PC_LOYALTY_COUPON;
    public static final Key2 receiptDiscountFromPcLoyaltyPoints = BTN_RECEIPT_DISCOUNT_FROM_PC_LOYALTY_POINTS;
    public static final Key2 pclAddCustomerByPhoneNo = BTN_ADD_CUSTOMER_PHONE_NUMBER;
    public static final Key2 addCustomer = BTN_ADD_CUSTOMER;
    public static final Key2 printCustomerData = BTN_PRINT_CUSTOMER_DATA;
    public static final Key2 disableDiscountRules = BTN_DISABLE_DISCOUNT_RULES;
    public static final Key2 invoiceVatPrintKey = BTN_REPRINT_INVOICE_VAT;
    public static final Key2 payInOutKey = BTN_REPRINT_PAY_IN_PAY_OUT;
    public static final Key2 PAY_IN_PAY_OUT_LIST = BTN_REPRINT_PAY_IN_PAY_OUT;
    public static final Key2 receiptExternalReleaseListKey = BTN_LIST_WZ;
    public static final Key2 EXTERNAL_RELEASE_LIST = BTN_LIST_WZ;
    /** Keys of the POS keypad read by PosKeyboardController: digits, letters, quick keys. */
    public static final Key2 digit0Key = NUM_0;
    public static final Key2 digit1Key = NUM_1;
    public static final Key2 digit2Key = NUM_2;
    public static final Key2 digit3Key = NUM_3;
    public static final Key2 digit4Key = NUM_4;
    public static final Key2 digit5Key = NUM_5;
    public static final Key2 digit6Key = NUM_6;
    public static final Key2 digit7Key = NUM_7;
    public static final Key2 digit8Key = NUM_8;
    public static final Key2 digit9Key = NUM_9;
    /**
     * doubleZeroKey and DIGIT_00 are NUM_00, and decimalPointKey and DECIMAL_POINT are
     * NUM_DECIMAL; neither belongs to the 0 to 9 digit run.
     */
    public static final Key2 doubleZeroKey = NUM_00;
    public static final Key2 decimalPointKey = NUM_DECIMAL;
    public static final Key2 letterAKey = ALF_UPPER_A;
    public static final Key2 letterBKey = ALF_UPPER_B;
    public static final Key2 letterCKey = ALF_UPPER_C;
    public static final Key2 letterDKey = ALF_UPPER_D;
    public static final Key2 letterEKey = ALF_UPPER_E;
    public static final Key2 letterFKey = ALF_UPPER_F;
    public static final Key2 letterGKey = ALF_UPPER_G;
    public static final Key2 letterHKey = ALF_UPPER_H;
    public static final Key2 letterIKey = ALF_UPPER_I;
    public static final Key2 letterJKey = ALF_UPPER_J;
    public static final Key2 letterKKey = ALF_UPPER_K;
    public static final Key2 letterLKey = ALF_UPPER_L;
    public static final Key2 letterMKey = ALF_UPPER_M;
    public static final Key2 letterNKey = ALF_UPPER_N;
    public static final Key2 letterOKey = ALF_UPPER_O;
    public static final Key2 letterPKey = ALF_UPPER_P;
    public static final Key2 letterQKey = ALF_UPPER_Q;
    public static final Key2 letterRKey = ALF_UPPER_R;
    public static final Key2 letterSKey = ALF_UPPER_S;
    public static final Key2 letterTKey = ALF_UPPER_T;
    public static final Key2 letterUKey = ALF_UPPER_U;
    public static final Key2 letterVKey = ALF_UPPER_V;
    public static final Key2 letterWKey = ALF_UPPER_W;
    public static final Key2 letterXKey = ALF_UPPER_X;
    public static final Key2 letterYKey = ALF_UPPER_Y;
    public static final Key2 letterZKey = ALF_UPPER_Z;
    public static final Key2 spaceKey = ALF_SPACE;
    public static final Key2 quickKey1 = SHCUT_K01;
    public static final Key2 quickKey2 = SHCUT_K02;
    public static final Key2 quickKey3 = SHCUT_K03;
    public static final Key2 quickKey4 = SHCUT_K04;
    public static final Key2 quickKey5 = SHCUT_K05;
    public static final Key2 quickKey6 = SHCUT_K06;
    public static final Key2 quickKey7 = SHCUT_K07;
    public static final Key2 quickKey8 = SHCUT_K08;
    public static final Key2 quickKey9 = SHCUT_K09;
    public static final Key2 quickKey10 = SHCUT_K10;
    public static final Key2 quickKey11 = SHCUT_K11;
    public static final Key2 quickKey12 = SHCUT_K12;
    public static final Key2 quickKey13 = SHCUT_K13;
    public static final Key2 quickKey14 = SHCUT_K14;
    public static final Key2 quickKey15 = SHCUT_K15;
    public static final Key2 quickKey16 = SHCUT_K16;
    public static final Key2 quickKey17 = SHCUT_K17;
    public static final Key2 quickKey18 = SHCUT_K18;
    public static final Key2 quickKey19 = SHCUT_K19;
    public static final Key2 quickKey20 = SHCUT_K20;
    public static final Key2 quickKey21 = SHCUT_K21;
    public static final Key2 quickKey22 = SHCUT_K22;
    public static final Key2 quickKey23 = SHCUT_K23;
    public static final Key2 quickKey24 = SHCUT_K24;
    public static final Key2 quickKey25 = SHCUT_K25;
    public static final Key2 quickKey26 = SHCUT_K26;
    public static final Key2 quickKey27 = SHCUT_K27;
    public static final Key2 quickKey28 = SHCUT_K28;
    public static final Key2 quickKey29 = SHCUT_K29;
    public static final Key2 quickKey30 = SHCUT_K30;
    public static final Key2 quickKey31 = SHCUT_K31;
    public static final Key2 quickKey32 = SHCUT_K32;
    public static final Key2 quickKey33 = SHCUT_K33;
    public static final Key2 quickKey34 = SHCUT_K34;
    public static final Key2 quickKey35 = SHCUT_K35;
    public static final Key2 quickKey36 = SHCUT_K36;
    public static final Key2 quickKey37 = SHCUT_K37;
    public static final Key2 quickKey38 = SHCUT_K38;
    public static final Key2 quickKey39 = SHCUT_K39;
    public static final Key2 quickKey40 = SHCUT_K40;
    /** The scale weight is queued as digits followed by this key, so it becomes the quantity. */
    public static final Key2 quantityKey = BTN_ITEM_QUANTITY;
    /** Function keys of the keypad are the payment-form keys; the first one (cash) finishes an entry. */
    public static final Key2 functionKey1 = PMT_CASH;
    /**
     * functionKey2 to functionKey8 are PMT_01 to PMT_07, one number lower than the function key
     * because PMT_CASH takes the first place. PAY_CREDIT to PAY_CASH_EUR below rename them again;
     * for example, PAY_CARD is functionKey3, which is PMT_02.
     */
    public static final Key2 functionKey2 = PMT_01;
    public static final Key2 functionKey3 = PMT_02;
    public static final Key2 functionKey4 = PMT_03;
    public static final Key2 functionKey5 = PMT_04;
    public static final Key2 functionKey6 = PMT_05;
    public static final Key2 functionKey7 = PMT_06;
    public static final Key2 functionKey8 = PMT_07;
    /**
     * Action, confirm and command keys of the keypad have no default keystroke; they are bound
     * through the "KeyboardRemapper" section, which is why the constructor adds them to keys.
     */
    public static final Key2 actionKey1 = createKey("Pos_Action1", new KeyDefinition[]{}, "Klawisz akcji 1", "");
    public static final Key2 actionKey2 = createKey("Pos_Action2", new KeyDefinition[]{}, "Klawisz akcji 2", "");
    public static final Key2 actionKey3 = createKey("Pos_Action3", new KeyDefinition[]{}, "Klawisz akcji 3", "");
    /**
     * keypadKeys below lists all 27 of these keys (3 action, 2 confirm, 22 command) in this order.
     * A new key of this kind needs an entry there as well for the constructor to add it to keys.
     */
    public static final Key2 confirmKey1 = createKey("Pos_Confirm1", new KeyDefinition[]{}, "Klawisz zatwierdzenia 1", "");
    public static final Key2 confirmKey2 = createKey("Pos_Confirm2", new KeyDefinition[]{}, "Klawisz zatwierdzenia 2", "");
    public static final Key2 commandKey1 = createKey("Pos_Command1", new KeyDefinition[]{}, "Klawisz polecenia 1", "");
    public static final Key2 commandKey2 = createKey("Pos_Command2", new KeyDefinition[]{}, "Klawisz polecenia 2", "");
    public static final Key2 commandKey3 = createKey("Pos_Command3", new KeyDefinition[]{}, "Klawisz polecenia 3", "");
    public static final Key2 commandKey4 = createKey("Pos_Command4", new KeyDefinition[]{}, "Klawisz polecenia 4", "");
    public static final Key2 commandKey5 = createKey("Pos_Command5", new KeyDefinition[]{}, "Klawisz polecenia 5", "");
    public static final Key2 commandKey6 = createKey("Pos_Command6", new KeyDefinition[]{}, "Klawisz polecenia 6", "");
    public static final Key2 commandKey7 = createKey("Pos_Command7", new KeyDefinition[]{}, "Klawisz polecenia 7", "");
    public static final Key2 commandKey8 = createKey("Pos_Command8", new KeyDefinition[]{}, "Klawisz polecenia 8", "");
    public static final Key2 commandKey9 = createKey("Pos_Command9", new KeyDefinition[]{}, "Klawisz polecenia 9", "");
    public static final Key2 commandKey10 = createKey("Pos_Command10", new KeyDefinition[]{}, "Klawisz polecenia 10", "");
    public static final Key2 commandKey11 = createKey("Pos_Command11", new KeyDefinition[]{}, "Klawisz polecenia 11", "");
    public static final Key2 commandKey12 = createKey("Pos_Command12", new KeyDefinition[]{}, "Klawisz polecenia 12", "");
    public static final Key2 commandKey13 = createKey("Pos_Command13", new KeyDefinition[]{}, "Klawisz polecenia 13", "");
    public static final Key2 commandKey14 = createKey("Pos_Command14", new KeyDefinition[]{}, "Klawisz polecenia 14", "");
    public static final Key2 commandKey15 = createKey("Pos_Command15", new KeyDefinition[]{}, "Klawisz polecenia 15", "");
    public static final Key2 commandKey16 = createKey("Pos_Command16", new KeyDefinition[]{}, "Klawisz polecenia 16", "");
    public static final Key2 commandKey17 = createKey("Pos_Command17", new KeyDefinition[]{}, "Klawisz polecenia 17", "");
    public static final Key2 commandKey18 = createKey("Pos_Command18", new KeyDefinition[]{}, "Klawisz polecenia 18", "");
    public static final Key2 commandKey19 = createKey("Pos_Command19", new KeyDefinition[]{}, "Klawisz polecenia 19", "");
    public static final Key2 commandKey20 = createKey("Pos_Command20", new KeyDefinition[]{}, "Klawisz polecenia 20", "");
    public static final Key2 commandKey21 = createKey("Pos_Command21", new KeyDefinition[]{}, "Klawisz polecenia 21", "");
    public static final Key2 commandKey22 = createKey("Pos_Command22", new KeyDefinition[]{}, "Klawisz polecenia 22", "");
    /** The same keypad keys under the names the cashier screen and its sale loop compare with. */
    public static final Key2 ENTER = enterKey;
    /**
     * These names read the earlier fields rather than the inherited constants, so each must stay
     * below the field it copies. For example, ENTER is enterKey, which is STD_OK.
     */
    public static final Key2 QUANTITY = quantityKey;
    public static final Key2 DIGIT_00 = doubleZeroKey;
    public static final Key2 DECIMAL_POINT = decimalPointKey;
    public static final Key2 DIGIT_0 = digit0Key;
    public static final Key2 DIGIT_1 = digit1Key;
    public static final Key2 DIGIT_2 = digit2Key;
    public static final Key2 DIGIT_3 = digit3Key;
    public static final Key2 DIGIT_4 = digit4Key;
    public static final Key2 DIGIT_5 = digit5Key;
    public static final Key2 DIGIT_6 = digit6Key;
    public static final Key2 DIGIT_7 = digit7Key;
    public static final Key2 DIGIT_8 = digit8Key;
    public static final Key2 DIGIT_9 = digit9Key;
    public static final Key2 SHORTCUT_1 = quickKey1;
    public static final Key2 SHORTCUT_2 = quickKey2;
    public static final Key2 SHORTCUT_3 = quickKey3;
    public static final Key2 SHORTCUT_4 = quickKey4;
    public static final Key2 SHORTCUT_5 = quickKey5;
    public static final Key2 SHORTCUT_6 = quickKey6;
    public static final Key2 SHORTCUT_7 = quickKey7;
    public static final Key2 SHORTCUT_8 = quickKey8;
    public static final Key2 SHORTCUT_9 = quickKey9;
    public static final Key2 SHORTCUT_10 = quickKey10;
    public static final Key2 SHORTCUT_11 = quickKey11;
    public static final Key2 SHORTCUT_12 = quickKey12;
    public static final Key2 SHORTCUT_13 = quickKey13;
    public static final Key2 SHORTCUT_14 = quickKey14;
    public static final Key2 SHORTCUT_15 = quickKey15;
    public static final Key2 SHORTCUT_16 = quickKey16;
    public static final Key2 SHORTCUT_17 = quickKey17;
    public static final Key2 SHORTCUT_18 = quickKey18;
    public static final Key2 SHORTCUT_19 = quickKey19;
    public static final Key2 SHORTCUT_20 = quickKey20;
    public static final Key2 SHORTCUT_21 = quickKey21;
    public static final Key2 SHORTCUT_22 = quickKey22;
    public static final Key2 SHORTCUT_23 = quickKey23;
    public static final Key2 SHORTCUT_24 = quickKey24;
    public static final Key2 SHORTCUT_25 = quickKey25;
    public static final Key2 SHORTCUT_26 = quickKey26;
    public static final Key2 SHORTCUT_27 = quickKey27;
    public static final Key2 SHORTCUT_28 = quickKey28;
    public static final Key2 SHORTCUT_29 = quickKey29;
    public static final Key2 SHORTCUT_30 = quickKey30;
    public static final Key2 SHORTCUT_31 = quickKey31;
    public static final Key2 SHORTCUT_32 = quickKey32;
    public static final Key2 SHORTCUT_33 = quickKey33;
    public static final Key2 SHORTCUT_34 = quickKey34;
    public static final Key2 SHORTCUT_35 = quickKey35;
    public static final Key2 SHORTCUT_36 = quickKey36;
    public static final Key2 SHORTCUT_37 = quickKey37;
    public static final Key2 SHORTCUT_38 = quickKey38;
    public static final Key2 SHORTCUT_39 = quickKey39;
    public static final Key2 SHORTCUT_40 = quickKey40;
    /**
     * PAY_CASH is functionKey1 and therefore PMT_CASH, the same object as cashKey and
     * keyPaymentMenu further down.
     */
    public static final Key2 PAY_CASH = functionKey1;
    public static final Key2 PAY_CREDIT = functionKey2;
    public static final Key2 PAY_CARD = functionKey3;
    public static final Key2 PAY_CHECK = functionKey4;
    public static final Key2 PAY_COUPON = functionKey5;
    public static final Key2 PAY_TRANSFER = functionKey6;
    public static final Key2 PAY_OTHER = functionKey7;
    /**
     * PAY_CASH_EUR is functionKey8, which is PMT_07, the last payment key named here.
     */
    public static final Key2 PAY_CASH_EUR = functionKey8;
    /** The gastro action buttons' names of the keys above. */
    public static final Key2 ASSIGN_RECEIPTS = assignReceiptsToOtherCashierKey;
    /**
     * MOVE_RECEIPTS and MERGE_RECEIPTS copy moveReceiptsToTableKey and receiptsMergeKey.
     * ASSIGN_RECEIPTS copies assignReceiptsToOtherCashierKey, not the Alt key declared after it.
     */
    public static final Key2 MOVE_RECEIPTS = moveReceiptsToTableKey;
    public static final Key2 MERGE_RECEIPTS = receiptsMergeKey;
    public static final Key2 CHANGE_PAYMENT_METHOD = changePaymentMethodKey;
    public static final Key2 WORK_START = rcpStartKey;
    public static final Key2 WORK_STOP = rcpStopKey;
    public static final Key2 rcpStart = rcpStartKey;
    public static final Key2 rcpStop = rcpStopKey;
    public static final Key2 CASH_DRAWER = BTN_OPEN_DRAWER;
    public static final Key2 OPEN_DRAWER = BTN_OPEN_DRAWER;
    /** Other names of VirtualKeyRegistry keys, as the dialogs, toolbars and the sale loop read them. */
    public static final Key2 CANCEL_RECEIPT = BTN_RECEIPT_CANCEL;
    public static final Key2 CASH_STATE = SPEC_DRAWER_STATUS;
    public static final Key2 CHECK_ITEM = BTN_PRICE_CHECK;
    /**
     * CLEAR and clear are NUM_CLEAR, not LIST_CLEAR_SELECTED like clearKey and keyClear.
     */
    public static final Key2 CLEAR = NUM_CLEAR;
    public static final Key2 CLOSE_SHIFT = SPEC_SHIFT_CLOSE;
    public static final Key2 DAILY_REPORT = SPEC_FISCAL_DAILY;
    public static final Key2 PERIODIC_REPORT = SPEC_FISCAL_PERIOD;
    public static final Key2 DISCOUNT = BTN_ITEM_DISCOUNT_PERC;
    public static final Key2 EXIT = SPEC_EXIT_PROGRAM;
    public static final Key2 PRICE = BTN_ITEM_PRICE;
    public static final Key2 RETURN_PACKAGING = BTN_PACKAGE_RETURN;
    public static final Key2 SCALE = BTN_READ_WEIGHT;
    public static final Key2 TEST_FUNCTION = SPEC_PROGRAM_TESTING;
    public static final Key2 STORNO = BTN_ITEM_DELETE_SELECTED;
    public static final Key2 VOID_ITEM = BTN_ITEM_DELETE_BY_BARCODE;
    public static final Key2 VOID_LAST = BTN_ITEM_DELETE_LAST;
    public static final Key2 nextKey = STD_PG_DOWN;
    public static final Key2 prevKey = STD_PG_UP;
    public static final Key2 previousKey = STD_PG_UP;
    public static final Key2 next = STD_PG_DOWN;
    public static final Key2 previous = STD_PG_UP;
    public static final Key2 NEXT = STD_PG_DOWN;
    public static final Key2 PREVIOUS = STD_PG_UP;
    public static final Key2 navigate = STD_FOCUS_CYCLE;
    public static final Key2 NEXT_OUTER_TAB = STD_FOCUS_NEXT_TAB;
    public static final Key2 PREVIOUS_OUTER_TAB = STD_FOCUS_PREV_TAB;
    public static final Key2 KEY_LIST_UP = STD_CURSOR_UP;
    public static final Key2 KEY_LIST_DOWN = STD_CURSOR_DOWN;
    public static final Key2 firstRowKey = STD_PG_UP;
    public static final Key2 lastRowKey = STD_PG_DOWN;
    public static final Key2 firstColumnKey = STD_CURSOR_LEFT_CTRL;
    public static final Key2 lastColumnKey = STD_CURSOR_RIGHT_CTRL;
    public static final Key2 KEY_FORWARD = STD_FOCUS_CYCLE;
    public static final Key2 KEY_BACKWARD = STD_FOCUS_CYCLE_REVERT;
    public static final Key2 NAVIGATION = STD_FOCUS_CYCLE;
    /**
     * approve, open, KEY_CONFIRM, keyMark, synchronizeKey, retry, RETRY and KEY_EMPTY_ACTION are
     * STD_OK, like the accept names near the top. abort, backKey, BACK_KEY, keyBack, KEY_RETURN
     * and BROWSER_BACK are STD_CANCEL.
     */
    public static final Key2 approve = STD_OK;
    public static final Key2 abort = STD_CANCEL;
    public static final Key2 closeKeys = STD_CLOSE;
    public static final Key2 backKey = STD_CANCEL;
    public static final Key2 BACK_KEY = STD_CANCEL;
    public static final Key2 keyBack = STD_CANCEL;
    /** Choose key of the product lists (UiConfiguration.getPanelIcon: ProductSearchPanel's ok key). */
    public static final Key2 keyMark = STD_OK;
    public static final Key2 open = STD_OK;
    public static final Key2 KEY_CONFIRM = STD_OK;
    public static final Key2 KEY_RETURN = STD_CANCEL;
    public static final Key2 edit = LIST_EDIT_ITEM;
    public static final Key2 clear = NUM_CLEAR;
    public static final Key2 allKey = STD_ACCEPT_ALL;
    /**
     * SELECT and allKey are STD_ACCEPT_ALL, and DESELECT is STD_ACCEPT_NONE. SELECT is not the
     * createKey key chooseKey.
     */
    public static final Key2 SELECT = STD_ACCEPT_ALL;
    public static final Key2 DESELECT = STD_ACCEPT_NONE;
    public static final Key2 BROWSER_CLOSE = STD_CLOSE;
    public static final Key2 BROWSER_BACK = STD_CANCEL;
    public static final Key2 FIND = BTN_SEARCH;
    /**
     * PRINT is BTN_DOC_PRINT, a different key from printKey, print and keyPrint, which are the
     * Std_Print key created near the top.
     */
    public static final Key2 PRINT = BTN_DOC_PRINT;
    public static final Key2 READ_SCALE = BTN_READ_WEIGHT;
    public static final Key2 infoKey = BTN_INFO;
    /**
     * commentKey is the inherited BTN_DOC_COMMENT, not one of the createKey comment keys such as
     * receiptCommentKey or kitchenCommentKey.
     */
    public static final Key2 commentKey = BTN_DOC_COMMENT;
    public static final Key2 payerKey = BTN_DOC_TAX_PAYER;
    public static final Key2 cashKey = PMT_CASH;
    public static final Key2 checkKey = BTN_PROFIT_CARD_CHECK_AWARDS;
    public static final Key2 keyCashierReport = BTN_REPRINT_SHIFT_REPORT;
    public static final Key2 acceptUsedPackaging = BTN_PACKAGE_MODE;
    /**
     * giftIssue and fiscalGiftIssue are two separate inherited keys, BTN_PRESENT_MODE and
     * BTN_FISCAL_PRESENT_MODE.
     */
    public static final Key2 giftIssue = BTN_PRESENT_MODE;
    public static final Key2 fiscalGiftIssue = BTN_FISCAL_PRESENT_MODE;
    public static final Key2 clearCustomer = BTN_REMOVE_CUSTOMER;
    public static final Key2 RECEIPT_REFUND_LIST = SPEC_BTN_RECEIPT_REFUND_INVOICE_LIST;
    public static final Key2 keyManualCard = BTN_CARD_SALE;
    /**
     * The three refund selection keys are separate BTN_RECEIPT_REFUND_* objects for the receipt,
     * the item and the quantity; toggleSelection is the item key.
     */
    public static final Key2 selectReceiptKey = BTN_RECEIPT_REFUND_SELECT_RECEIPT;
    public static final Key2 toggleSelection = BTN_RECEIPT_REFUND_SELECT_ITEM;
    public static final Key2 changeQuantityKey = BTN_RECEIPT_REFUND_SET_QUANTITY;
    public static final Key2 keyItemList = BTN_TAB_ITEMS_LIST;
    public static final Key2 keyLoyaltyCard = BTN_LOYALTY_CHECK;
    public static final Key2 reportsKey = SPEC_DATABASE_REPORTS;
    public static final Key2 synchronizeKey = STD_OK;
    public static final Key2 retry = STD_OK;
    public static final Key2 RETRY = STD_OK;
    public static final Key2 KEY_EMPTY_ACTION = STD_OK;
    public static final Key2 KEY_A = ALF_UPPER_A;
    public static final Key2 KEY_B = ALF_UPPER_B;
    public static final Key2 KEY_C = ALF_UPPER_C;
    public static final Key2 KEY_D = ALF_UPPER_D;
    public static final Key2 KEY_E = ALF_UPPER_E;
    public static final Key2 KEY_F = ALF_UPPER_F;
    public static final Key2 KEY_G = ALF_UPPER_G;
    public static final Key2 KEY_H = ALF_UPPER_H;
    public static final Key2 KEY_I = ALF_UPPER_I;
    public static final Key2 KEY_J = ALF_UPPER_J;
    public static final Key2 KEY_K = ALF_UPPER_K;
    public static final Key2 KEY_L = ALF_UPPER_L;
    public static final Key2 KEY_M = ALF_UPPER_M;
    public static final Key2 KEY_N = ALF_UPPER_N;
    public static final Key2 KEY_O = ALF_UPPER_O;
    public static final Key2 KEY_P = ALF_UPPER_P;
    public static final Key2 KEY_Q = ALF_UPPER_Q;
    public static final Key2 KEY_R = ALF_UPPER_R;
    public static final Key2 KEY_S = ALF_UPPER_S;
    public static final Key2 KEY_T = ALF_UPPER_T;
    public static final Key2 KEY_U = ALF_UPPER_U;
    public static final Key2 KEY_V = ALF_UPPER_V;
    public static final Key2 KEY_W = ALF_UPPER_W;
    public static final Key2 KEY_X = ALF_UPPER_X;
    public static final Key2 KEY_Y = ALF_UPPER_Y;
    public static final Key2 KEY_Z = ALF_UPPER_Z;
    public static final Key2 ALF_A = ALF_UPPER_A;
    public static final Key2 ALF_B = ALF_UPPER_B;
    public static final Key2 ALF_C = ALF_UPPER_C;
    public static final Key2 ALF_D = ALF_UPPER_D;
    public static final Key2 ALF_E = ALF_UPPER_E;
    public static final Key2 ALF_F = ALF_UPPER_F;
    public static final Key2 ALF_G = ALF_UPPER_G;
    public static final Key2 ALF_H = ALF_UPPER_H;
    public static final Key2 ALF_I = ALF_UPPER_I;
    public static final Key2 ALF_J = ALF_UPPER_J;
    public static final Key2 ALF_K = ALF_UPPER_K;
    public static final Key2 ALF_L = ALF_UPPER_L;
    public static final Key2 ALF_M = ALF_UPPER_M;
    public static final Key2 ALF_N = ALF_UPPER_N;
    public static final Key2 ALF_O = ALF_UPPER_O;
    public static final Key2 ALF_P = ALF_UPPER_P;
    public static final Key2 ALF_Q = ALF_UPPER_Q;
    public static final Key2 ALF_R = ALF_UPPER_R;
    public static final Key2 ALF_S = ALF_UPPER_S;
    public static final Key2 ALF_T = ALF_UPPER_T;
    public static final Key2 ALF_U = ALF_UPPER_U;
    public static final Key2 ALF_V = ALF_UPPER_V;
    public static final Key2 ALF_W = ALF_UPPER_W;
    public static final Key2 ALF_X = ALF_UPPER_X;
    public static final Key2 ALF_Y = ALF_UPPER_Y;
    public static final Key2 ALF_Z = ALF_UPPER_Z;
    /**
     * The EXT set maps to the lower-case ALF_LOWER keys, so ALF_EXT_A and ALF_A are different
     * objects even though both names carry the letter A.
     */
    public static final Key2 ALF_EXT_A = ALF_LOWER_A;
    public static final Key2 ALF_EXT_B = ALF_LOWER_B;
    public static final Key2 ALF_EXT_C = ALF_LOWER_C;
    public static final Key2 ALF_EXT_D = ALF_LOWER_D;
    public static final Key2 ALF_EXT_E = ALF_LOWER_E;
    public static final Key2 ALF_EXT_F = ALF_LOWER_F;
    public static final Key2 ALF_EXT_G = ALF_LOWER_G;
    public static final Key2 ALF_EXT_H = ALF_LOWER_H;
    public static final Key2 ALF_EXT_I = ALF_LOWER_I;
    public static final Key2 ALF_EXT_J = ALF_LOWER_J;
    public static final Key2 ALF_EXT_K = ALF_LOWER_K;
    public static final Key2 ALF_EXT_L = ALF_LOWER_L;
    public static final Key2 ALF_EXT_M = ALF_LOWER_M;
    public static final Key2 ALF_EXT_N = ALF_LOWER_N;
    public static final Key2 ALF_EXT_O = ALF_LOWER_O;
    public static final Key2 ALF_EXT_P = ALF_LOWER_P;
    public static final Key2 ALF_EXT_Q = ALF_LOWER_Q;
    public static final Key2 ALF_EXT_R = ALF_LOWER_R;
    public static final Key2 ALF_EXT_S = ALF_LOWER_S;
    public static final Key2 ALF_EXT_T = ALF_LOWER_T;
    public static final Key2 ALF_EXT_U = ALF_LOWER_U;
    public static final Key2 ALF_EXT_V = ALF_LOWER_V;
    public static final Key2 ALF_EXT_W = ALF_LOWER_W;
    public static final Key2 ALF_EXT_X = ALF_LOWER_X;
    public static final Key2 ALF_EXT_Y = ALF_LOWER_Y;
    public static final Key2 ALF_EXT_Z = ALF_LOWER_Z;
    /**
     * Third set of letter keys bound by PosKeyboardHandler and LetterKeyRegistrar: no default
     * keystroke, the "KeyboardRemapper" section binds them; each types its label, the letter.
     */
    public static final Key2 ALF_NUM_A = createKey("Alf_Num_A", new KeyDefinition[]{}, "", "A");
    /**
     * alfNumKeys lists all 26 of these in alphabetical order so that the constructor can add them
     * to keys. A field left out of that array is not added by the constructor.
     */
    public static final Key2 ALF_NUM_B = createKey("Alf_Num_B", new KeyDefinition[]{}, "", "B");
    public static final Key2 ALF_NUM_C = createKey("Alf_Num_C", new KeyDefinition[]{}, "", "C");
    public static final Key2 ALF_NUM_D = createKey("Alf_Num_D", new KeyDefinition[]{}, "", "D");
    public static final Key2 ALF_NUM_E = createKey("Alf_Num_E", new KeyDefinition[]{}, "", "E");
    public static final Key2 ALF_NUM_F = createKey("Alf_Num_F", new KeyDefinition[]{}, "", "F");
    public static final Key2 ALF_NUM_G = createKey("Alf_Num_G", new KeyDefinition[]{}, "", "G");
    public static final Key2 ALF_NUM_H = createKey("Alf_Num_H", new KeyDefinition[]{}, "", "H");
    public static final Key2 ALF_NUM_I = createKey("Alf_Num_I", new KeyDefinition[]{}, "", "I");
    public static final Key2 ALF_NUM_J = createKey("Alf_Num_J", new KeyDefinition[]{}, "", "J");
    public static final Key2 ALF_NUM_K = createKey("Alf_Num_K", new KeyDefinition[]{}, "", "K");
    public static final Key2 ALF_NUM_L = createKey("Alf_Num_L", new KeyDefinition[]{}, "", "L");
    public static final Key2 ALF_NUM_M = createKey("Alf_Num_M", new KeyDefinition[]{}, "", "M");
    public static final Key2 ALF_NUM_N = createKey("Alf_Num_N", new KeyDefinition[]{}, "", "N");
    public static final Key2 ALF_NUM_O = createKey("Alf_Num_O", new KeyDefinition[]{}, "", "O");
    public static final Key2 ALF_NUM_P = createKey("Alf_Num_P", new KeyDefinition[]{}, "", "P");
    public static final Key2 ALF_NUM_Q = createKey("Alf_Num_Q", new KeyDefinition[]{}, "", "Q");
    public static final Key2 ALF_NUM_R = createKey("Alf_Num_R", new KeyDefinition[]{}, "", "R");
    public static final Key2 ALF_NUM_S = createKey("Alf_Num_S", new KeyDefinition[]{}, "", "S");
    public static final Key2 ALF_NUM_T = createKey("Alf_Num_T", new KeyDefinition[]{}, "", "T");
    public static final Key2 ALF_NUM_U = createKey("Alf_Num_U", new KeyDefinition[]{}, "", "U");
    public static final Key2 ALF_NUM_V = createKey("Alf_Num_V", new KeyDefinition[]{}, "", "V");
    public static final Key2 ALF_NUM_W = createKey("Alf_Num_W", new KeyDefinition[]{}, "", "W");
    public static final Key2 ALF_NUM_X = createKey("Alf_Num_X", new KeyDefinition[]{}, "", "X");
    public static final Key2 ALF_NUM_Y = createKey("Alf_Num_Y", new KeyDefinition[]{}, "", "Y");
    public static final Key2 ALF_NUM_Z = createKey("Alf_Num_Z", new KeyDefinition[]{}, "", "Z");
    /** Next and previous tab of the supervisor panel (SupervisorKeyHandler). */
    public static final Key2 firstKey = STD_FOCUS_NEXT_TAB;
    public static final Key2 secondKey = STD_FOCUS_PREV_TAB;
    /** Keys with no default keystroke; the "KeyboardRemapper" section binds them. */
    public static final Key2 buyerKey = createKey("Inv_Buyer", new KeyDefinition[]{}, "Nabywca", "Nabywca");
    /**
     * Apart from secondary, tertiary and keyPaymentMenu, which reuse inherited keys, each field
     * from buyerKey to DISABLED_KEY is created with an empty KeyDefinition array and listed in
     * bindableKeys, which the constructor adds to keys.
     */
    public static final Key2 fuelKey = createKey("Inv_Fuel", new KeyDefinition[]{}, "Paliwo", "Paliwo");
    public static final Key2 paymentFormKey = createKey("Inv_PaymentForm", new KeyDefinition[]{}, "Forma płatności", "Forma płatności");
    public static final Key2 processKey = createKey("Inv_Process", new KeyDefinition[]{}, "Przetwarzaj", "Przetwarzaj");
    public static final Key2 accountKey = createKey("Inv_Account", new KeyDefinition[]{}, "Konto", "Konto");
    public static final Key2 continueKey = createKey("Pos_Continue", new KeyDefinition[]{}, "Kontynuuj", "Kontynuuj");
    public static final Key2 customerOrderListUpdate = createKey("Db_CustomerOrderListUpdate", new KeyDefinition[]{}, "Aktualizacja listy zamówień klientów", "Aktualizacja listy zamówień klientów");
    public static final Key2 returnToReceiptAlt = createKey("Db_ReturnToReceipt", new KeyDefinition[]{}, "Zwrot do paragonu", "Zwrot do paragonu");
    public static final Key2 invoiceToReceiptAlt = createKey("Db_InvoiceToReceipt", new KeyDefinition[]{}, "Faktura do paragonu", "Faktura do paragonu");
    public static final Key2 shortcutK03 = createKey("Db_Settings", new KeyDefinition[]{}, "Ustawienia bazy danych", "Ustawienia bazy danych");
    public static final Key2 bubble = createKey("Db_Refresh", new KeyDefinition[]{}, "Odśwież", "Odśwież");
    public static final Key2 cardKey = createKey("Gift_Card", new KeyDefinition[]{}, "Karta", "Karta");
    /**
     * MOVE, COPY and READ get the further names keyMove, keyCopy, copyKey and keyRead below; WRITE
     * has no second name.
     */
    public static final Key2 MOVE = createKey("Tb_Move", new KeyDefinition[]{}, "Przenieś", "Przenieś");
    public static final Key2 COPY = createKey("Tb_Copy", new KeyDefinition[]{}, "Kopiuj", "Kopiuj");
    public static final Key2 READ = createKey("Tb_Read", new KeyDefinition[]{}, "Odczytaj", "Odczytaj");
    public static final Key2 WRITE = createKey("Tb_Write", new KeyDefinition[]{}, "Zapisz", "Zapisz");
    public static final Key2 executeKey = createKey("Rep_Execute", new KeyDefinition[]{}, "Wykonaj", "Wykonaj");
    public static final Key2 toggleParamsKey = createKey("Rep_ToggleParams", new KeyDefinition[]{}, "Parametry", "Parametry");
    public static final Key2 allProductsKey = createKey("Stk_AllProducts", new KeyDefinition[]{}, "Wszystkie towary", "Wszystkie towary");
    public static final Key2 selectedAssortmentsKey = createKey("Stk_SelectedAssortments", new KeyDefinition[]{}, "Wybrane asortymenty", "Wybrane asortymenty");
    public static final Key2 documentItemsKey = createKey("Stk_DocumentItems", new KeyDefinition[]{}, "Z pozycji dokumentu", "Z pozycji dokumentu");
    public static final Key2 selectedWarehousesKey = createKey("Stk_SelectedWarehouses", new KeyDefinition[]{}, "Wybrane magazyny", "Wybrane magazyny");
    public static final Key2 allWarehousesKey = createKey("Stk_AllWarehouses", new KeyDefinition[]{}, "Zbiorczo z wszystkich magazynów", "Zbiorczo z wszystkich magazynów");
    public static final Key2 STOCKTAKING_FUNCTION = createKey("Stk_Function", new KeyDefinition[]{}, "Funkcja inwentaryzacji", "Funkcja inwentaryzacji");
    public static final Key2 forceReloadKey = createKey("Pos_ForceReload", new KeyDefinition[]{}, "Wymuś przeładowanie", "Wymuś przeładowanie");
    public static final Key2 orderProcessingKey = createKey("Pos_OrderProcessing", new KeyDefinition[]{}, "Realizacja zamówień", "Realizacja zamówień");
    public static final Key2 ADD_SECTION = createKey("Sc_AddSection", new KeyDefinition[]{}, "Dodaj sekcję", "Dodaj sekcję");
    public static final Key2 REMOVE_SECTION = createKey("Sc_RemoveSection", new KeyDefinition[]{}, "Usuń sekcję", "Usuń sekcję");
    public static final Key2 ADD_IMAGE = createKey("Sc_AddImage", new KeyDefinition[]{}, "Dodaj obrazek", "Dodaj obrazek");
    public static final Key2 REMOVE_IMAGE = createKey("Sc_RemoveImage", new KeyDefinition[]{}, "Usuń obrazek", "Usuń obrazek");
    public static final Key2 addShortCutsKey = createKey("Sc_AddShortcuts", new KeyDefinition[]{}, "Dodaj skróty", "Dodaj skróty");
    public static final Key2 removeShortCutsKey = createKey("Sc_RemoveShortcuts", new KeyDefinition[]{}, "Usuń skróty", "Usuń skróty");
    public static final Key2 editShortCutsKey = createKey("Sc_EditShortcuts", new KeyDefinition[]{}, "Edytuj skróty", "Edytuj skróty");
    public static final Key2 textKeyboard = createKey("Kb_Text", new KeyDefinition[]{}, "Klawiatura tekstowa", "Klawiatura tekstowa");
    public static final Key2 defaultKeyboard = createKey("Kb_Default", new KeyDefinition[]{}, "Klawiatura domyślna", "Klawiatura domyślna");
    public static final Key2 swapUpKey = createKey("Lst_SwapUp", new KeyDefinition[]{}, "Zamień z poprzednim", "Zamień z poprzednim");
    public static final Key2 swapDownKey = createKey("Lst_SwapDown", new KeyDefinition[]{}, "Zamień z następnym", "Zamień z następnym");
    public static final Key2 otherMoveUpKey = createKey("Lst_OtherMoveUp", new KeyDefinition[]{}, "Przesuń w górę", "Przesuń w górę");
    public static final Key2 otherMoveDownKey = createKey("Lst_OtherMoveDown", new KeyDefinition[]{}, "Przesuń w dół", "Przesuń w dół");
    /**
     * primary and quaternary are new keys, while secondary and tertiary reuse STD_OK and
     * STD_CANCEL. primaryKey, secondaryKey, tertiaryKey and fourthKey further down rename all
     * four.
     */
    public static final Key2 primary = createKey("Login_Primary", new KeyDefinition[]{}, "Pierwszy", "Pierwszy");
    /** The login's save key: Enter moves from the identifier to the password and then logs in. */
    public static final Key2 secondary = STD_OK;
    /** The login's cancel key. */
    public static final Key2 tertiary = STD_CANCEL;
    public static final Key2 quaternary = createKey("Login_Quaternary", new KeyDefinition[]{}, "Czwarty", "Czwarty");
    public static final Key2 ADD_CONDITIONS = createKey("Sel_AddConditions", new KeyDefinition[]{}, "Dodaj warunki", "Dodaj warunki");
    public static final Key2 SKIP_CONDITIONS = createKey("Sel_SkipConditions", new KeyDefinition[]{}, "Pomiń warunki", "Pomiń warunki");
    public static final Key2 listFilterKey = createKey("Lst_Filter", new KeyDefinition[]{}, "Filtr", "Filtr");
    public static final Key2 STANDARD_KEY = createKey("Pos_Standard", new KeyDefinition[]{}, "Standardowy", "Standardowy");
    public static final Key2 chooseKey = createKey("Pos_Choose", new KeyDefinition[]{}, "Wybierz", "Wybierz");
    /**
     * Also serves as keyBorder among the style keys below.
     */
    public static final Key2 ACTION_KEY = createKey("Pos_Action", new KeyDefinition[]{}, "Akcja", "Akcja");
    public static final Key2 lotClearViewerKey = createKey("Lot_Clear", new KeyDefinition[]{}, "Wyczyść partie", "Wyczyść partie");
    public static final Key2 EXTRA_KEY = createKey("Pos_Extra", new KeyDefinition[]{}, "Dodatkowy", "Dodatkowy");
    public static final Key2 refreshDevicesKey = createKey("Dev_Refresh", new KeyDefinition[]{}, "Odśwież urządzenia", "Odśwież urządzenia");
    public static final Key2 NUMERIC = createKey("Kb_Numeric", new KeyDefinition[]{}, "Klawiatura numeryczna", "Klawiatura numeryczna");
    public static final Key2 topKeyboard = createKey("Kb_Top", new KeyDefinition[]{}, "Klawiatura górna", "Klawiatura górna");
    public static final Key2 bottomKeyboard = createKey("Kb_Bottom", new KeyDefinition[]{}, "Klawiatura dolna", "Klawiatura dolna");
    public static final Key2 leftKeyboard = createKey("Kb_Left", new KeyDefinition[]{}, "Klawiatura lewa", "Klawiatura lewa");
    public static final Key2 rightKeyboard = createKey("Kb_Right", new KeyDefinition[]{}, "Klawiatura prawa", "Klawiatura prawa");
    public static final Key2 MANUAL_ENTRY = createKey("Wgt_Manual", new KeyDefinition[]{}, "Wpisz ręcznie", "Wpisz ręcznie");
    public static final Key2 CHANGED_PRICE = createKey("Lbl_ChangedPrice", new KeyDefinition[]{}, "Zmienione ceny", "Zmienione ceny");
    public static final Key2 REFRESH_PARAMS = createKey("Loy_RefreshParams", new KeyDefinition[]{}, "Odśwież parametry", "Odśwież parametry");
    public static final Key2 RELOAD_INVENTORIES = createKey("Pos_ReloadInventories", new KeyDefinition[]{}, "Przeładuj inwentaryzacje", "Przeładuj inwentaryzacje");
    public static final Key2 INPUT_KEYS = createKey("Inv_Input", new KeyDefinition[]{}, "Wprowadź", "Wprowadź");
    public static final Key2 INPUT_KEYS_ALT = createKey("Inv_InputAlt", new KeyDefinition[]{}, "Wprowadź (alt.)", "Wprowadź (alt.)");
    public static final Key2 BACKSPACE = createKey("Pos_Backspace", new KeyDefinition[]{}, "Cofnij", "Cofnij");
    /**
     * KEY_PRIMARY and primary share their texts but have different identifiers, Gastro_Primary and
     * Login_Primary, so they are separate keys.
     */
    public static final Key2 KEY_PRIMARY = createKey("Gastro_Primary", new KeyDefinition[]{}, "Pierwszy", "Pierwszy");
    public static final Key2 KEY_SECONDARY = createKey("Gastro_Secondary", new KeyDefinition[]{}, "Drugi", "Drugi");
    /**
     * RIGHT_KEYBOARD and LEFT_KEYBOARD are not rightKeyboard and leftKeyboard: the upper-case pair
     * are the Gastro_ClearFields keys, and the camel-case pair are the Kb_ keys.
     */
    public static final Key2 RIGHT_KEYBOARD = createKey("Gastro_ClearFields", new KeyDefinition[]{}, "Wyczyść pola", "Wyczyść pola");
    public static final Key2 LEFT_KEYBOARD = createKey("Gastro_ClearFieldsCopy", new KeyDefinition[]{}, "Wyczyść pola (kopia)", "Wyczyść pola (kopia)");
    /**
     * The field shares the factory method's name. The call on the right still reaches the method,
     * because Java resolves a name followed by parentheses as a method.
     */
    public static final Key2 createKey = createKey("Qmt_Create", new KeyDefinition[]{}, "Utwórz", "Utwórz");
    public static final Key2 deliverySaveKeys = createKey("Dop_Save", new KeyDefinition[]{}, "Zapisz", "Zapisz");
    public static final Key2 editPanelKey = createKey("Cp_EditPanel", new KeyDefinition[]{}, "Edytuj panel", "Edytuj panel");
    public static final Key2 hzcKeys = createKey("Hzc_Close", new KeyDefinition[]{}, "Zamknij", "Zamknij");
    public static final Key2 noDiscountKey = createKey("Inv_NoDiscount", new KeyDefinition[]{}, "Bez rabatu", "Bez rabatu");
    public static final Key2 proportionalKey = createKey("Inv_Proportional", new KeyDefinition[]{}, "Proporcjonalnie", "Proporcjonalnie");
    public static final Key2 wholeInvoiceKey = createKey("Inv_WholeInvoice", new KeyDefinition[]{}, "Na całą fakturę", "Na całą fakturę");
    public static final Key2 safeAccept = createKey("Prn_SafeAccept", new KeyDefinition[]{}, "Konfiguracja drukarki 1", "Konfiguracja drukarki 1");
    public static final Key2 safeSettle = createKey("Prn_SafeSettle", new KeyDefinition[]{}, "Konfiguracja drukarki 2", "Konfiguracja drukarki 2");
    public static final Key2 settleKey = createKey("Adm_Settle", new KeyDefinition[]{}, "Rozliczenie", "Rozliczenie");
    public static final Key2 partialPickupKey = createKey("Adm_PartialPickup", new KeyDefinition[]{}, "Częściowy odbiór", "Częściowy odbiór");
    public static final Key2 packagingKey = createKey("Adm_Packaging", new KeyDefinition[]{}, "Opakowania", "Opakowania");
    public static final Key2 keyToggleA = createKey("Doc_ToggleA", new KeyDefinition[]{}, "Przełącz", "Przełącz");
    public static final Key2 keyToggleB = createKey("Doc_ToggleB", new KeyDefinition[]{}, "Przełącz (2)", "Przełącz (2)");
    public static final Key2 keyCouponDiscount = createKey("Pos_CouponDiscount", new KeyDefinition[]{}, "Rabat z kuponu", "Rabat z kuponu");
    public static final Key2 productListFilter = createKey("Pl_Filter", new KeyDefinition[]{}, "Filtr", "Filtr");
    public static final Key2 productListFastFilter = createKey("Pl_FastFilter", new KeyDefinition[]{}, "Szybki filtr", "Szybki filtr");
    public static final Key2 receiptKey = createKey("Rr_Receipt", new KeyDefinition[]{}, "Paragon", "Paragon");
    public static final Key2 paymentKey = createKey("Rr_Payment", new KeyDefinition[]{}, "Płatność", "Płatność");
    public static final Key2 systemNumber = createKey("Bc_SystemNumber", new KeyDefinition[]{}, "Numer systemowy", "Numer systemowy");
    public static final Key2 decreaseKey = createKey("Inv_Decrease", new KeyDefinition[]{}, "Zmniejsz", "Zmniejsz");
    public static final Key2 increaseKey = createKey("Inv_Increase", new KeyDefinition[]{}, "Zwiększ", "Zwiększ");
    public static final Key2 toggleKey = createKey("Inv_Toggle", new KeyDefinition[]{}, "Przełącz", "Przełącz");
    public static final Key2 keyCardTerminal = createKey("Card_Terminal", new KeyDefinition[]{}, "Terminal płatniczy", "Terminal płatniczy");
    public static final Key2 keyCardRetry = createKey("Card_Retry", new KeyDefinition[]{}, "Ponów", "Ponów");
    /** The payment dialog's cash key (Enter), as the dialog takes it. */
    public static final Key2 keyPaymentMenu = PMT_CASH;
    public static final Key2 keyAdditionalParams = createKey("Pmt_AdditionalParams", new KeyDefinition[]{}, "Dodatkowe parametry", "Dodatkowe parametry");
    public static final Key2 SUBTOTAL = createKey("Pos_Subtotal", new KeyDefinition[]{}, "Suma częściowa", "Suma częściowa");
    /**
     * The gastro view, sort and toggle keys are numbered from 0 in their field names but from 1 in
     * their identifiers. For example, KEY_VIEW_0 is Gastro_View1 and KEY_TOGGLE_3 is
     * Gastro_Toggle4.
     */
    public static final Key2 KEY_VIEW_0 = createKey("Gastro_View1", new KeyDefinition[]{}, "Widok 1", "Widok 1");
    public static final Key2 KEY_SORT_0 = createKey("Gastro_Sort1", new KeyDefinition[]{}, "Sortowanie 1", "Sortowanie 1");
    public static final Key2 KEY_TOGGLE_0 = createKey("Gastro_Toggle1", new KeyDefinition[]{}, "Przełącznik 1", "Przełącznik 1");
    public static final Key2 KEY_VIEW_1 = createKey("Gastro_View2", new KeyDefinition[]{}, "Widok 2", "Widok 2");
    public static final Key2 KEY_SORT_1 = createKey("Gastro_Sort2", new KeyDefinition[]{}, "Sortowanie 2", "Sortowanie 2");
    public static final Key2 KEY_TOGGLE_1 = createKey("Gastro_Toggle2", new KeyDefinition[]{}, "Przełącznik 2", "Przełącznik 2");
    public static final Key2 KEY_VIEW_2 = createKey("Gastro_View3", new KeyDefinition[]{}, "Widok 3", "Widok 3");
    public static final Key2 KEY_SORT_2 = createKey("Gastro_Sort3", new KeyDefinition[]{}, "Sortowanie 3", "Sortowanie 3");
    public static final Key2 KEY_TOGGLE_2 = createKey("Gastro_Toggle3", new KeyDefinition[]{}, "Przełącznik 3", "Przełącznik 3");
    public static final Key2 KEY_VIEW_3 = createKey("Gastro_View4", new KeyDefinition[]{}, "Widok 4", "Widok 4");
    public static final Key2 KEY_SORT_3 = createKey("Gastro_Sort4", new KeyDefinition[]{}, "Sortowanie 4", "Sortowanie 4");
    public static final Key2 KEY_TOGGLE_3 = createKey("Gastro_Toggle4", new KeyDefinition[]{}, "Przełącznik 4", "Przełącznik 4");
    /**
     * Field numbers 14 to 18 go with identifiers Adm_Slot6 to Adm_Slot10, an offset of eight; for
     * example, slotKey14 is Adm_Slot6.
     */
    public static final Key2 slotKey14 = createKey("Adm_Slot6", new KeyDefinition[]{}, "Szósty przycisk", "Szósty przycisk");
    public static final Key2 slotKey15 = createKey("Adm_Slot7", new KeyDefinition[]{}, "Siódmy przycisk", "Siódmy przycisk");
    public static final Key2 slotKey16 = createKey("Adm_Slot8", new KeyDefinition[]{}, "Ósmy przycisk", "Ósmy przycisk");
    public static final Key2 slotKey17 = createKey("Adm_Slot9", new KeyDefinition[]{}, "Dziewiąty przycisk", "Dziewiąty przycisk");
    public static final Key2 slotKey18 = createKey("Adm_Slot10", new KeyDefinition[]{}, "Dziesiąty przycisk", "Dziesiąty przycisk");
    public static final Key2 summaryKey = createKey("Scr_Summary", new KeyDefinition[]{}, "Podsumowanie", "Podsumowanie");
    public static final Key2 totalsKey = createKey("Scr_Totals", new KeyDefinition[]{}, "Sumy", "Sumy");
    public static final Key2 listKey = createKey("State_List", new KeyDefinition[]{}, "Lista", "Lista");
    public static final Key2 reportKey = createKey("State_Report", new KeyDefinition[]{}, "Raport", "Raport");
    public static final Key2 keyHome = createKey("Pl_Home", new KeyDefinition[]{}, "Początek listy", "Początek listy");
    public static final Key2 keyEnd = createKey("Pl_End", new KeyDefinition[]{}, "Koniec listy", "Koniec listy");
    public static final Key2 keyMenu = createKey("Pos_Menu", new KeyDefinition[]{}, "Menu", "Menu");
    public static final Key2 keyOptions = createKey("Pos_Options", new KeyDefinition[]{}, "Opcje", "Opcje");
    public static final Key2 keyRecipient = createKey("App_Recipient", new KeyDefinition[]{}, "Odbiorca", "Odbiorca");
    public static final Key2 keyCashierShift = createKey("App_CashierShift", new KeyDefinition[]{}, "Zmiana kasjera", "Zmiana kasjera");
    /**
     * HIGHLIGHT_KEY, TEXT_KEY, FOCUS_KEY and DISABLED_KEY carry the Lst_Edit, Lst_Delete,
     * Lst_MoveUp and Lst_MoveDown identifiers and also serve as the style keys keyHighlight,
     * keyText, keyFocus and keyDisabled. They are separate from the inherited LIST_EDIT_ITEM and
     * LIST_DELETE objects behind editKey and DELETE.
     */
    public static final Key2 HIGHLIGHT_KEY = createKey("Lst_Edit", new KeyDefinition[]{}, "Edytuj", "Edytuj");
    public static final Key2 TEXT_KEY = createKey("Lst_Delete", new KeyDefinition[]{}, "Usuń", "Usuń");
    public static final Key2 FOCUS_KEY = createKey("Lst_MoveUp", new KeyDefinition[]{}, "W górę", "W górę");
    public static final Key2 DISABLED_KEY = createKey("Lst_MoveDown", new KeyDefinition[]{}, "W dół", "W dół");
    /** Other names of the keys above. */
    public static final Key2 KEY_FILTER_0 = TAB_SET_FILTER1;
    public static final Key2 KEY_FILTER_1 = TAB_SET_FILTER2;
    public static final Key2 KEY_FILTER_2 = TAB_SET_FILTER3;
    public static final Key2 KEY_FILTER_3 = TAB_SET_FILTER4;
    public static final Key2 copyKey = COPY;
    /**
     * filterKey is listFilterKey (Lst_Filter), not productListFilter (Pl_Filter), although both
     * carry the same texts.
     */
    public static final Key2 filterKey = listFilterKey;
    public static final Key2 menuKey = keyMenu;
    public static final Key2 standard = STANDARD_KEY;
    public static final Key2 toggleParameters = toggleParamsKey;
    public static final Key2 ADD_CONDITIONS_KEY = ADD_CONDITIONS;
    public static final Key2 SKIP_CONDITIONS_KEY = SKIP_CONDITIONS;
    public static final Key2 SELECT_ALL_PRODUCTS = allProductsKey;
    public static final Key2 SELECT_ASSORTMENTS = selectedAssortmentsKey;
    public static final Key2 SELECT_DOCUMENT_ITEMS = documentItemsKey;
    public static final Key2 SELECT_ALL_WAREHOUSES = allWarehousesKey;
    public static final Key2 extraKey = EXTRA_KEY;
    public static final Key2 keyMove = MOVE;
    public static final Key2 keyCopy = COPY;
    public static final Key2 keyRead = READ;
    public static final Key2 keyExtra = EXTRA_KEY;
    public static final Key2 backspace = BACKSPACE;
    public static final Key2 backspaceKey = BACKSPACE;
    public static final Key2 primaryKey = primary;
    public static final Key2 secondaryKey = secondary;
    public static final Key2 tertiaryKey = tertiary;
    public static final Key2 secondaryKeys = secondary;
    public static final Key2 tertiaryKeys = tertiary;
    public static final Key2 fourthKey = quaternary;
    /** The screen style keys (ScreenStyles) under the names UiStyleProvider reads them by. */
    public static final Key2 keyShadow = DESELECT_ALL_KEY;
    /**
     * Each style name resolves to a key declared earlier. keyShadow is STD_ACCEPT_NONE, keyIcon is
     * STD_ACCEPT_ALL, keyBackground is STD_CANCEL and keyPressedBackground is STD_OK, while the
     * other five are createKey keys.
     */
    public static final Key2 keyHighlight = HIGHLIGHT_KEY;
    public static final Key2 keyIcon = SELECT_ALL_KEY;
    public static final Key2 keyBackground = CANCEL_KEY;
    public static final Key2 keyBorder = ACTION_KEY;
    public static final Key2 keyFocus = FOCUS_KEY;
    public static final Key2 keyDisabled = DISABLED_KEY;
    public static final Key2 keyPressedBackground = OK_KEY;
    public static final Key2 keyText = TEXT_KEY;
    /**
     * Read only by the constructor. It is declared after every field it lists, as Java requires
     * for simple-name reads in static initializers, and the entry order sets only the order of the
     * keys.add calls.
     */
    private static final Key2[] bindableKeys = {buyerKey, fuelKey, paymentFormKey, processKey, accountKey, continueKey, customerOrderListUpdate,
            returnToReceiptAlt, invoiceToReceiptAlt, shortcutK03, bubble, cardKey, MOVE, COPY, READ, WRITE, executeKey, toggleParamsKey,
            allProductsKey, selectedAssortmentsKey, documentItemsKey, selectedWarehousesKey, allWarehousesKey, STOCKTAKING_FUNCTION, forceReloadKey,
            orderProcessingKey, ADD_SECTION, REMOVE_SECTION, ADD_IMAGE, REMOVE_IMAGE, addShortCutsKey, removeShortCutsKey, editShortCutsKey,
            textKeyboard, defaultKeyboard, swapUpKey, swapDownKey, otherMoveUpKey, otherMoveDownKey, primary, secondary, tertiary, quaternary,
            ADD_CONDITIONS, SKIP_CONDITIONS, listFilterKey, STANDARD_KEY, chooseKey, ACTION_KEY, lotClearViewerKey, EXTRA_KEY, refreshDevicesKey,
            NUMERIC, topKeyboard, bottomKeyboard, leftKeyboard, rightKeyboard, MANUAL_ENTRY, CHANGED_PRICE, REFRESH_PARAMS, RELOAD_INVENTORIES,
            INPUT_KEYS, INPUT_KEYS_ALT, BACKSPACE, KEY_PRIMARY, KEY_SECONDARY, RIGHT_KEYBOARD, LEFT_KEYBOARD, createKey, deliverySaveKeys,
            editPanelKey, hzcKeys, noDiscountKey, proportionalKey, wholeInvoiceKey, safeAccept, safeSettle, settleKey, partialPickupKey, packagingKey,
            keyToggleA, keyToggleB, keyCouponDiscount, productListFilter, productListFastFilter, receiptKey, paymentKey, systemNumber, decreaseKey,
            increaseKey, toggleKey, keyCardTerminal, keyCardRetry, keyAdditionalParams, SUBTOTAL, KEY_VIEW_0, KEY_SORT_0,
            KEY_TOGGLE_0, KEY_VIEW_1, KEY_SORT_1, KEY_TOGGLE_1, KEY_VIEW_2, KEY_SORT_2, KEY_TOGGLE_2, KEY_VIEW_3, KEY_SORT_3, KEY_TOGGLE_3, slotKey14,
            slotKey15, slotKey16, slotKey17, slotKey18, summaryKey, totalsKey, listKey, reportKey, keyHome, keyEnd, keyMenu, keyOptions, keyRecipient,
            keyCashierShift, HIGHLIGHT_KEY, TEXT_KEY, FOCUS_KEY, DISABLED_KEY};
    private static final Key2[] alfNumKeys = {ALF_NUM_A, ALF_NUM_B, ALF_NUM_C, ALF_NUM_D, ALF_NUM_E, ALF_NUM_F, ALF_NUM_G, ALF_NUM_H,
            ALF_NUM_I, ALF_NUM_J, ALF_NUM_K, ALF_NUM_L, ALF_NUM_M, ALF_NUM_N, ALF_NUM_O, ALF_NUM_P, ALF_NUM_Q, ALF_NUM_R, ALF_NUM_S,
            ALF_NUM_T, ALF_NUM_U, ALF_NUM_V, ALF_NUM_W, ALF_NUM_X, ALF_NUM_Y, ALF_NUM_Z};
    private static final Key2[] keypadKeys = {actionKey1, actionKey2, actionKey3, confirmKey1, confirmKey2,
            commandKey1, commandKey2, commandKey3, commandKey4, commandKey5, commandKey6, commandKey7, commandKey8, commandKey9, commandKey10, commandKey11,
            commandKey12, commandKey13, commandKey14, commandKey15, commandKey16, commandKey17, commandKey18, commandKey19, commandKey20, commandKey21, commandKey22};

    /** Same as parseCode: the key combination written as text, for example "ctrl+F5". */
    public static KeyDefinition findKey(String text) throws KeyboardException {
        // Static like parseCode, so it works before registerKeys has created the instance. Any
        // KeyboardException from parseCode reaches the caller unchanged.
        return parseCode(text);
    }

    /**
     * Private, so registerKeys is the only caller. The superclass receives the application logger,
     * then each keys.add appends to the inherited collection before the configuration section is
     * read.
     */
    private PosKeyDefinitions() {
        super(MainApplication.getLogger());

        // These fourteen createKey keys, from receiptDiscountValueKey to ageCheckAcceptKey, are
        // added one by one, and the seven product information keys follow in the next block.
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
        // Array order sets only the order of the appends: keypadKeys first, then bindableKeys,
        // then alfNumKeys.
        for (Key2 key : keypadKeys)
            keys.add(key);
        for (Key2 key : bindableKeys)
            keys.add(key);
        for (Key2 key : alfNumKeys)
            keys.add(key);

        // Runs last, after every keys.add above, so a key appended after this line would not be in
        // keys while the KeyboardRemapper section is read. The section accessor wraps whatever
        // MainApplication.getConfiguration() returns at that moment.
        super.loadKeyParameters(ConfigFactory.createSectionAccessor(MainApplication.getConfiguration(), "KeyboardRemapper"));
    }

    /**
     * The first call runs the constructor and with it the KeyboardRemapper load. Later calls
     * return the stored object without reloading, so changes to that section made after the first
     * call are not read by this method.
     */
    public static PosKeyDefinitions registerKeys() {
        if (instance == null)
            instance = new PosKeyDefinitions();

        return instance;
    }
}
