/*
 * Defines the program's catalogue of named virtual keys as static Key2 constants. Each constant is
 * built by createKey from a name, a default set of key bindings, a description and a label.
 * Constructing a registry fills its keys list with a fixed subset of those constants.
 * loadKeyParameters can then rebind every listed key from a configuration section, and
 * findKeyByName looks keys up in that list. Because loadKeyParameters calls setBindings on the
 * shared static objects, its effect is not confined to one registry instance. toKeypadCode and
 * toVirtualKey translate between a fixed subset of the constants and KeyboardKey2 values, raising
 * checked exceptions for anything else through sneakyThrow.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.logging.Level;
import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.KeyboardException;
import pl.com.galnolix.keyboard.Key2;

/**
 * Holds two kinds of state. The static Key2 constants are built once, in declaration order, when
 * the class initializes. The per-instance keys list is filled by the constructor. The constructor
 * is protected, so code outside this package needs a subclass to get an instance. Editing a
 * constant's default bindings here changes what toStrings renders, and so what loadKeyParameters
 * offers the configuration as the alternative value for that key.
 */
public class VirtualKeyRegistry {

    //kody klawiszowe predefiniowane
	public static final Key2 STD_AD_COMMENT = createKey("Std_AdComment",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ADD) }, "Dodanie komentarza", "Komentarz");
    /**
     * The only constant here not declared final, so other code can reassign it after class
     * initialization. toKeypadCode and toVirtualKey read whatever instance it holds at call time.
     * Its label is fetched from MessagesBundle while the class initializes, so an exception from
     * that lookup would surface as an ExceptionInInitializerError on first use of the class, not
     * during registration.
     */
    public static Key2 STD_OK = createKey("Std_Ok",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ENTER) }, "Akceptacja, potwierdzenie, wybranie elementu", MessagesBundle.getInstance().getString("TCommonVirtualKeys.Akceptuj"));
    /**
     * Plain Escape. BTN_RECEIPT_CANCEL and STD_BREAK_LOCKED_SESSION also list plain Escape, while
     * BTN_CTRL_ESCAPE adds the ctrl flag, so that flag alone separates it from this key.
     */
    public static final Key2 STD_CANCEL = createKey("Std_Cancel",new KeyBinding[] {new KeyBinding(KeyEvent.VK_ESCAPE) }, "Rezygnacja, wyjście, anulacja", "Anuluj");
    /**
     * KeyBinding's three boolean arguments come in the order createCode names them: alt, ctrl,
     * shift. STD_FOCUS_CYCLE_REVERT, labelled Shift+TAB, sets the third, and BTN_CTRL_DOWN,
     * described as crtl+down, sets the second. Here the second flag gives Ctrl+N, which
     * BTN_OVERWRITE_RULES and BTN_DOC_NEW_LOT also declare.
     */
    public static final Key2 STD_NO = createKey("Std_No",new KeyBinding[] { new KeyBinding(KeyEvent.VK_N, false, true, false) }, "", "NIE");
    /**
     * Ctrl+C, the same combination as BTN_DOC_FREEZE. Plain C belongs to ALF_LOWER_C, and Shift+C
     * to ALF_UPPER_C and PETROL_LOCK_ALL_DISPENSERS, so only the modifier flags set these keys
     * apart.
     */
    public static final Key2 STD_CLOSE = createKey("Std_Close",new KeyBinding[] { new KeyBinding(KeyEvent.VK_C, false, true, false) }, "Zamknięcie okna", "Zamknij");
    /**
     * Plain F2. Its counterpart STD_ACCEPT_NONE is declared much further down on plain F3, but
     * registerKeys adds it directly after this key, so the two sit together in the keys list.
     */
    public static final Key2 STD_ACCEPT_ALL = createKey("Std_AcceptAll",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F2) }, "Akceptacja wszystkiego (całe okno)", "AKCEPTUJ WSZ.");

    /**
     * The four cursor keys have empty descriptions and labels. toKeypadCode maps them to the
     * KeyboardKey2 cursor values, and toVirtualKey maps CURSOR_UP, CURSOR_RIGHT, CURSOR_DOWN and
     * CURSOR_LEFT back to these same instances. BTN_UP, BTN_RIGHT, BTN_DOWN and BTN_LEFT declare
     * the same arrow key codes with all three flags false, under their own names.
     */
    public static final Key2 STD_CURSOR_UP = createKey("Std_CursorUp",new KeyBinding[] { new KeyBinding(KeyEvent.VK_UP) }, "", "");
    public static final Key2 STD_CURSOR_RIGHT = createKey("Std_CursorRight",new KeyBinding[] { new KeyBinding(KeyEvent.VK_RIGHT) }, "", "");
    public static final Key2 STD_CURSOR_DOWN = createKey("Std_CursorDown",new KeyBinding[] { new KeyBinding(KeyEvent.VK_DOWN) }, "", "");
    public static final Key2 STD_CURSOR_LEFT = createKey("Std_CursorLeft",new KeyBinding[] { new KeyBinding(KeyEvent.VK_LEFT) }, "", "");
    
    /**
     * Page Up and Page Down without modifiers. BTN_PG_UP and BTN_PG_DOWN declare the same key
     * codes with all flags false. BTN_ITEM_DELETE_BY_BARCODE and BTN_RECEIPT_REFUND_SELECT_RECEIPT
     * also sit on plain Page Up.
     */
    public static final Key2 STD_PG_UP = createKey("Std_PgUp",new KeyBinding[] { new KeyBinding(KeyEvent.VK_PAGE_UP) }, "", "");
    public static final Key2 STD_PG_DOWN = createKey("Std_PgDown",new KeyBinding[] { new KeyBinding(KeyEvent.VK_PAGE_DOWN) }, "", "");
 
    /**
     * Tab and Shift+Tab form a forward and reverse pair that differ only in the shift flag. Both
     * are registered, the reverse one earlier in the list, so each can be rebound through its own
     * configuration entry.
     */
    public static final Key2 STD_FOCUS_CYCLE = createKey("Std_FocusCycle",new KeyBinding[] { new KeyBinding(KeyEvent.VK_TAB) }, "Przełączanie pomiędzy listą towarów i pozycjami paragonu", "TAB");
    public static final Key2 STD_FOCUS_CYCLE_REVERT = createKey("Std_FocusCycleRevert",new KeyBinding[] { new KeyBinding(KeyEvent.VK_TAB,false,false,true) }, "Przełączanie pomiędzy listą towarów i pozycjami paragonu", "Shift+TAB");
    /**
     * Declared with a KeyDefinition[] array holding KeyBinding elements, where most neighbours use
     * KeyBinding[]. createKey accepts both because KeyBinding is a KeyDefinition and Java arrays
     * are covariant. Shift+Right and Shift+Left step between receipts. The Shift+Down and Shift+Up
     * bindings of the two tab keys below are also given to STD_NEXT_DAY and STD_PREV_DAY.
     */
    public static final Key2 STD_FOCUS_NEXT_RECEIPT = createKey("Std_FocusNextReceipt",new KeyDefinition[] { new KeyBinding(KeyEvent.VK_RIGHT,false,false,true) }, "Przejście na zakładkę nastepnego dokumentu", "NAST. PARAGON");
    public static final Key2 STD_FOCUS_PREV_RECEIPT = createKey("Std_FocusPrevReceipt",new KeyDefinition[] { new KeyBinding(KeyEvent.VK_LEFT,false,false,true) }, "Przejście na zakładkę poprzedniego dokumentu", "POPRZ. PARAGON");
    public static final Key2 STD_FOCUS_NEXT_TAB = createKey("Std_FocusNextTab",new KeyBinding[] { new KeyBinding(KeyEvent.VK_DOWN,false,false,true) }, "Przejście na nastepną zakładkę", "NAST. ZAKŁ.");
    public static final Key2 STD_FOCUS_PREV_TAB = createKey("Std_FocusPrevTab",new KeyBinding[] { new KeyBinding(KeyEvent.VK_UP,false,false,true) }, "Przejście na poprzednią zakładkę", "POPRZ. ZAKŁ.");
 
    /**
     * Holds three alternative bindings: Space, Escape and Enter. toStrings keeps this array order
     * when it renders the defaults for loadKeyParameters. Escape and Enter are also the plain
     * bindings of STD_CANCEL and STD_OK.
     */
    public static final Key2 STD_BREAK_LOCKED_SESSION = createKey("Std_BreakLockedSession",new KeyBinding[] { new KeyBinding(KeyEvent.VK_SPACE), new KeyBinding(KeyEvent.VK_ESCAPE), new KeyBinding(KeyEvent.VK_ENTER) }, "Wywołanie okna logowania z zablokowanej sesji", "LOGOWANIE");
    
    /**
     * The day, week and month steps share the down arrow and differ only in flags.
     * (false,false,true) is Shift+Down for a day, (false,true,false) is Ctrl+Down for a week, and
     * (true,false,false) is Alt+Down for a month. The three previous-step keys mirror this on the
     * up arrow. Shift+Down is also STD_FOCUS_NEXT_TAB's binding, and Ctrl+Down is BTN_CTRL_DOWN's.
     */
    public static final Key2 STD_NEXT_DAY = createKey("Std_NextDay",new KeyBinding[] { new KeyBinding(KeyEvent.VK_DOWN,false,false,true) }, "Następny dzień", "NAST. DZIEŃ");
    public static final Key2 STD_NEXT_WEEK = createKey("Std_NextWeek",new KeyBinding[] { new KeyBinding(KeyEvent.VK_DOWN,false,true,false) }, "Następny tydzień", "NAST. TYDZIEŃ");
    public static final Key2 STD_NEXT_MONTH = createKey("Std_NextMonth",new KeyBinding[] { new KeyBinding(KeyEvent.VK_DOWN,true,false,false) }, "Następny miesiąc", "NAST. MIESIĄC");
    public static final Key2 STD_PREV_DAY = createKey("Std_PrevDay",new KeyBinding[] { new KeyBinding(KeyEvent.VK_UP,false,false,true) }, "Poprzedni dzień", "POPRZ. DZIEŃ");
    public static final Key2 STD_PREV_WEEK = createKey("Std_PrevWeek",new KeyBinding[] { new KeyBinding(KeyEvent.VK_UP,false,true,false) }, "Poprzedni tydzień", "POPRZ. TYDZIEŃ");
    public static final Key2 STD_PREV_MONTH = createKey("Std_PrevMonth",new KeyBinding[] { new KeyBinding(KeyEvent.VK_UP,true,false,false) }, "Poprzedni miesiąc", "POPRZ. MIESIĄC");

    /**
     * Insert, Delete and Backspace with no modifiers. BTN_ITEM_DELETE_LAST and
     * BTN_RECEIPT_REFUND_SELECT_ITEM_ALL also use plain Insert.
     * BTN_RECEIPT_REFUND_UNSELECT_ITEM_ALL and BTN_DOC_REMOVE_ITEM use plain Delete, and NUM_CLEAR
     * uses plain Backspace.
     */
    public static final Key2 LIST_INSERT = createKey("List_Insert",new KeyBinding[] { new KeyBinding(KeyEvent.VK_INSERT) }, "Dodanie nastepnego elementu do listy (np. nowa waluta)", "");
    public static final Key2 LIST_DELETE = createKey("List_Delete",new KeyBinding[] { new KeyBinding(KeyEvent.VK_DELETE) }, "Usunięcie zaznaczonego elementu z listy", "");
    public static final Key2 LIST_CLEAR_SELECTED = createKey("List_Clear_Selected",new KeyBinding[] { new KeyBinding(KeyEvent.VK_BACK_SPACE) }, "Wyczyszczenie zanzaczonych elementów z listy", "");
    /**
     * Ctrl+Enter. Plain Enter belongs to STD_OK, PMT_CASH and BARCODE_OK, so the ctrl flag is what
     * separates item editing from those.
     */
    public static final Key2 LIST_EDIT_ITEM = createKey("List_EditItem",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ENTER,false,true,false) }, "Edycja zaznaczonego elementu listy", "");
    public static final Key2 LIST_SHOW_LOT = createKey("List_ShowLot",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F7,false,true,false) }, "", "");
    
    //klawiatura numeryczna
    public static final Key2 NUM_CLEAR = createKey("NumC",new KeyBinding[] { new KeyBinding(KeyEvent.VK_BACK_SPACE) }, "", "");
    /**
     * Each digit key lists the numeric keypad code first and the main-row digit second, so both
     * codes belong to its definition. Digits map one to one onto KeyboardKey2 ZERO to NINE. For
     * example, toKeypadCode turns NUM_7 into SEVEN, and toVirtualKey turns SEVEN back into NUM_7.
     */
    public static final Key2 NUM_0 = createKey("Num0",new KeyBinding[] { new KeyBinding(KeyEvent.VK_NUMPAD0), new KeyBinding(KeyEvent.VK_0) }, "", "0");
    /**
     * Ctrl with keypad zero, labelled 00; toKeypadCode maps it to DOUBLEZERO. Unlike the single
     * digits it has no main-row alternative.
     */
    public static final Key2 NUM_00 = createKey("Num00",new KeyBinding[] { new KeyBinding(KeyEvent.VK_NUMPAD0,false,true,false) }, "", "00");
    public static final Key2 NUM_1 = createKey("Num1",new KeyBinding[] { new KeyBinding(KeyEvent.VK_NUMPAD1), new KeyBinding(KeyEvent.VK_1) }, "", "1");
    public static final Key2 NUM_2 = createKey("Num2",new KeyBinding[] { new KeyBinding(KeyEvent.VK_NUMPAD2), new KeyBinding(KeyEvent.VK_2) }, "", "2");
    public static final Key2 NUM_3 = createKey("Num3",new KeyBinding[] { new KeyBinding(KeyEvent.VK_NUMPAD3), new KeyBinding(KeyEvent.VK_3) }, "", "3");
    public static final Key2 NUM_4 = createKey("Num4",new KeyBinding[] { new KeyBinding(KeyEvent.VK_NUMPAD4), new KeyBinding(KeyEvent.VK_4) }, "", "4");
    public static final Key2 NUM_5 = createKey("Num5",new KeyBinding[] { new KeyBinding(KeyEvent.VK_NUMPAD5), new KeyBinding(KeyEvent.VK_5) }, "", "5");
    public static final Key2 NUM_6 = createKey("Num6",new KeyBinding[] { new KeyBinding(KeyEvent.VK_NUMPAD6), new KeyBinding(KeyEvent.VK_6) }, "", "6");
    public static final Key2 NUM_7 = createKey("Num7",new KeyBinding[] { new KeyBinding(KeyEvent.VK_NUMPAD7), new KeyBinding(KeyEvent.VK_7) }, "", "7");
    public static final Key2 NUM_8 = createKey("Num8",new KeyBinding[] { new KeyBinding(KeyEvent.VK_NUMPAD8), new KeyBinding(KeyEvent.VK_8) }, "", "8");
    public static final Key2 NUM_9 = createKey("Num9",new KeyBinding[] { new KeyBinding(KeyEvent.VK_NUMPAD9), new KeyBinding(KeyEvent.VK_9) }, "", "9");
    /**
     * Three alternatives: the keypad decimal key, the main-row period and the keypad separator,
     * all under a comma label. ALF_PERIOD also claims the plain period key, and ALF_BRACKET1_CLOSE
     * claims Shift+period.
     */
    public static final Key2 NUM_DECIMAL = createKey("NumDecimal",new KeyBinding[] { new KeyBinding(KeyEvent.VK_DECIMAL), new KeyBinding(KeyEvent.VK_PERIOD), new KeyBinding(KeyEvent.VK_SEPARATOR) }, "", ",");
    
    /**
     * Lower-case letters are the plain letter keys, and the upper-case ones add the shift flag, so
     * ALF_UPPER_A is Shift+A. Only the lower-case constants are registered and mapped to
     * KeyboardKey2 A to Z. findKeyByName("Alf_A") ignores case, so it matches Alf_a and returns
     * ALF_LOWER_A.
     */
    public static final Key2 ALF_LOWER_A = createKey("Alf_a",new KeyBinding[] { new KeyBinding(KeyEvent.VK_A) }, "", "a");
    public static final Key2 ALF_UPPER_A = createKey("Alf_A",new KeyBinding[] { new KeyBinding(KeyEvent.VK_A,false,false,true) }, "", "A");
    public static final Key2 ALF_LOWER_B = createKey("Alf_b",new KeyBinding[] { new KeyBinding(KeyEvent.VK_B) }, "", "b");
    public static final Key2 ALF_UPPER_B = createKey("Alf_B",new KeyBinding[] { new KeyBinding(KeyEvent.VK_B,false,false,true) }, "", "B");
    public static final Key2 ALF_LOWER_C = createKey("Alf_c",new KeyBinding[] { new KeyBinding(KeyEvent.VK_C) }, "", "c");
    public static final Key2 ALF_UPPER_C = createKey("Alf_C",new KeyBinding[] { new KeyBinding(KeyEvent.VK_C,false,false,true) }, "", "C");
    public static final Key2 ALF_LOWER_D = createKey("Alf_d",new KeyBinding[] { new KeyBinding(KeyEvent.VK_D) }, "", "d");
    public static final Key2 ALF_UPPER_D = createKey("Alf_D",new KeyBinding[] { new KeyBinding(KeyEvent.VK_D,false,false,true) }, "", "D");
    public static final Key2 ALF_LOWER_E = createKey("Alf_e",new KeyBinding[] { new KeyBinding(KeyEvent.VK_E) }, "", "e");
    public static final Key2 ALF_UPPER_E = createKey("Alf_E",new KeyBinding[] { new KeyBinding(KeyEvent.VK_E,false,false,true) }, "", "E");
    public static final Key2 ALF_LOWER_F = createKey("Alf_f",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F) }, "", "f");
    public static final Key2 ALF_UPPER_F = createKey("Alf_F",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F,false,false,true) }, "", "F");
    public static final Key2 ALF_LOWER_G = createKey("Alf_g",new KeyBinding[] { new KeyBinding(KeyEvent.VK_G) }, "", "g");
    public static final Key2 ALF_UPPER_G = createKey("Alf_G",new KeyBinding[] { new KeyBinding(KeyEvent.VK_G,false,false,true) }, "", "G");
    public static final Key2 ALF_LOWER_H = createKey("Alf_h",new KeyBinding[] { new KeyBinding(KeyEvent.VK_H) }, "", "h");
    public static final Key2 ALF_UPPER_H = createKey("Alf_H",new KeyBinding[] { new KeyBinding(KeyEvent.VK_H,false,false,true) }, "", "H");
    public static final Key2 ALF_LOWER_I = createKey("Alf_i",new KeyBinding[] { new KeyBinding(KeyEvent.VK_I) }, "", "i");
    public static final Key2 ALF_UPPER_I = createKey("Alf_I",new KeyBinding[] { new KeyBinding(KeyEvent.VK_I,false,false,true) }, "", "I");
    public static final Key2 ALF_LOWER_J = createKey("Alf_j",new KeyBinding[] { new KeyBinding(KeyEvent.VK_J) }, "", "j");
    public static final Key2 ALF_UPPER_J = createKey("Alf_J",new KeyBinding[] { new KeyBinding(KeyEvent.VK_J,false,false,true) }, "", "J");
    public static final Key2 ALF_LOWER_K = createKey("Alf_k",new KeyBinding[] { new KeyBinding(KeyEvent.VK_K) }, "", "k");
    public static final Key2 ALF_UPPER_K = createKey("Alf_K",new KeyBinding[] { new KeyBinding(KeyEvent.VK_K,false,false,true) }, "", "K");
    public static final Key2 ALF_LOWER_L = createKey("Alf_l",new KeyBinding[] { new KeyBinding(KeyEvent.VK_L) }, "", "l");
    public static final Key2 ALF_UPPER_L = createKey("Alf_L",new KeyBinding[] { new KeyBinding(KeyEvent.VK_L,false,false,true) }, "", "L");
    public static final Key2 ALF_LOWER_M = createKey("Alf_m",new KeyBinding[] { new KeyBinding(KeyEvent.VK_M) }, "", "m");
    public static final Key2 ALF_UPPER_M = createKey("Alf_M",new KeyBinding[] { new KeyBinding(KeyEvent.VK_M,false,false,true) }, "", "M");
    public static final Key2 ALF_LOWER_N = createKey("Alf_n",new KeyBinding[] { new KeyBinding(KeyEvent.VK_N) }, "", "n");
    public static final Key2 ALF_UPPER_N = createKey("Alf_N",new KeyBinding[] { new KeyBinding(KeyEvent.VK_N,false,false,true) }, "", "N");
    public static final Key2 ALF_LOWER_O = createKey("Alf_o",new KeyBinding[] { new KeyBinding(KeyEvent.VK_O) }, "", "o");
    public static final Key2 ALF_UPPER_O = createKey("Alf_O",new KeyBinding[] { new KeyBinding(KeyEvent.VK_O,false,false,true) }, "", "O");
    public static final Key2 ALF_LOWER_P = createKey("Alf_p",new KeyBinding[] { new KeyBinding(KeyEvent.VK_P) }, "", "p");
    public static final Key2 ALF_UPPER_P = createKey("Alf_P",new KeyBinding[] { new KeyBinding(KeyEvent.VK_P,false,false,true) }, "", "P");
    public static final Key2 ALF_LOWER_Q = createKey("Alf_q",new KeyBinding[] { new KeyBinding(KeyEvent.VK_Q) }, "", "q");
    public static final Key2 ALF_UPPER_Q = createKey("Alf_Q",new KeyBinding[] { new KeyBinding(KeyEvent.VK_Q,false,false,true) }, "", "Q");
    public static final Key2 ALF_LOWER_R = createKey("Alf_r",new KeyBinding[] { new KeyBinding(KeyEvent.VK_R) }, "", "r");
    public static final Key2 ALF_UPPER_R = createKey("Alf_R",new KeyBinding[] { new KeyBinding(KeyEvent.VK_R,false,false,true) }, "", "R");
    public static final Key2 ALF_LOWER_S = createKey("Alf_s",new KeyBinding[] { new KeyBinding(KeyEvent.VK_S) }, "", "s");
    public static final Key2 ALF_UPPER_S = createKey("Alf_S",new KeyBinding[] { new KeyBinding(KeyEvent.VK_S,false,false,true) }, "", "S");
    public static final Key2 ALF_LOWER_T = createKey("Alf_t",new KeyBinding[] { new KeyBinding(KeyEvent.VK_T) }, "", "t");
    public static final Key2 ALF_UPPER_T = createKey("Alf_T",new KeyBinding[] { new KeyBinding(KeyEvent.VK_T,false,false,true) }, "", "T");
    public static final Key2 ALF_LOWER_U = createKey("Alf_u",new KeyBinding[] { new KeyBinding(KeyEvent.VK_U) }, "", "u");
    public static final Key2 ALF_UPPER_U = createKey("Alf_U",new KeyBinding[] { new KeyBinding(KeyEvent.VK_U,false,false,true) }, "", "U");
    public static final Key2 ALF_LOWER_V = createKey("Alf_v",new KeyBinding[] { new KeyBinding(KeyEvent.VK_V) }, "", "v");
    public static final Key2 ALF_UPPER_V = createKey("Alf_V",new KeyBinding[] { new KeyBinding(KeyEvent.VK_V,false,false,true) }, "", "V");
    public static final Key2 ALF_LOWER_W = createKey("Alf_w",new KeyBinding[] { new KeyBinding(KeyEvent.VK_W) }, "", "w");
    public static final Key2 ALF_UPPER_W = createKey("Alf_W",new KeyBinding[] { new KeyBinding(KeyEvent.VK_W,false,false,true) }, "", "W");
    public static final Key2 ALF_LOWER_X = createKey("Alf_x",new KeyBinding[] { new KeyBinding(KeyEvent.VK_X) }, "", "x");
    public static final Key2 ALF_UPPER_X = createKey("Alf_X",new KeyBinding[] { new KeyBinding(KeyEvent.VK_X,false,false,true) }, "", "X");
    public static final Key2 ALF_LOWER_Y = createKey("Alf_y",new KeyBinding[] { new KeyBinding(KeyEvent.VK_Y) }, "", "y");
    public static final Key2 ALF_UPPER_Y = createKey("Alf_Y",new KeyBinding[] { new KeyBinding(KeyEvent.VK_Y,false,false,true) }, "", "Y");
    public static final Key2 ALF_LOWER_Z = createKey("Alf_z",new KeyBinding[] { new KeyBinding(KeyEvent.VK_Z) }, "", "z");
    public static final Key2 ALF_UPPER_Z = createKey("Alf_Z",new KeyBinding[] { new KeyBinding(KeyEvent.VK_Z,false,false,true) }, "", "Z");
    
    /**
     * Space, Caps Lock, Shift and Alt each have a key of their own with a plain binding, so
     * toKeypadCode can map them to SPACE, CAPS, SHIFT and ALT. Plain Space is also listed by
     * STD_BREAK_LOCKED_SESSION and BTN_RECEIPT_REFUND_SELECT_ITEM.
     */
    public static final Key2 ALF_SPACE = createKey("Alf_Space",new KeyBinding[] { new KeyBinding(KeyEvent.VK_SPACE) }, "", "Space");
    public static final Key2 ALF_CAPS = createKey("Alf_Caps",new KeyBinding[] { new KeyBinding(KeyEvent.VK_CAPS_LOCK) }, "", "Caps Lock");
    public static final Key2 ALF_SHIFT = createKey("Alf_Shift",new KeyBinding[] { new KeyBinding(KeyEvent.VK_SHIFT) }, "", "Shift");
    public static final Key2 ALF_ALT = createKey("Alf_Alt",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ALT) }, "", "Alt");
    public static final Key2 ALF_COMMA = createKey("Alf_Comma",new KeyBinding[] { new KeyBinding(KeyEvent.VK_COMMA) }, "", ",");
    /**
     * Two alternatives: main-row minus and keypad minus, VK_SUBTRACT. Plain keypad minus is also
     * BTN_ITEM_PRICE's binding, and Shift with main-row minus belongs to ALF_UNDERSCORE.
     */
    public static final Key2 ALF_MINUS = createKey("Alf_Minus",new KeyBinding[] { new KeyBinding(KeyEvent.VK_MINUS), new KeyBinding(KeyEvent.VK_SUBTRACT) }, "", "-");
    public static final Key2 ALF_SLASH = createKey("Alf_Slash",new KeyBinding[] { new KeyBinding(KeyEvent.VK_SLASH) }, "", "/");
    
    /**
     * Symbols typed with shift list a dedicated AWT key code first and a Shift plus digit or
     * punctuation key second, here Shift+7. Shift+7 is also PETROL_DISPENSER_07's binding, because
     * dispensers 1 to 10 use Shift with the digit row.
     */
    public static final Key2 ALF_AMPERSAND = createKey("Alf_Ampersand",new KeyBinding[] { new KeyBinding(KeyEvent.VK_AMPERSAND), new KeyBinding(KeyEvent.VK_7,false,false,true) }, "", "&");
    /**
     * Despite its name, this constant is the double quote: it is bound to VK_QUOTEDBL and labelled
     * with an escaped double-quote character. The single quote is ALF_SINGLE_APOSTROPHE on
     * VK_QUOTE. The two map to the separate KeyboardKey2 values APOSTROPHE and SINGLE_APOSTROPHE.
     */
    public static final Key2 ALF_APOSTROPHE = createKey("Alf_Apostrophe",new KeyBinding[] { new KeyBinding(KeyEvent.VK_QUOTEDBL) }, "", "\"");
    public static final Key2 ALF_ASTERISK = createKey("Alf_Asterisk",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ASTERISK), new KeyBinding(KeyEvent.VK_8,false,false,true) }, "", "*");
    public static final Key2 ALF_AT = createKey("Alf_At",new KeyBinding[] { new KeyBinding(KeyEvent.VK_AT), new KeyBinding(KeyEvent.VK_2,false,false,true) }, "", "@");
    public static final Key2 ALF_BACKSLASH = createKey("Alf_Backslash",new KeyBinding[] { new KeyBinding(KeyEvent.VK_BACK_SLASH) }, "", "\\");
    public static final Key2 ALF_PARENTH_OPEN = createKey("Alf_Parenth_Open",new KeyBinding[] { new KeyBinding(KeyEvent.VK_LEFT_PARENTHESIS), new KeyBinding(KeyEvent.VK_9,false,false,true) }, "", "(");
    public static final Key2 ALF_PARENTH_CLOSE = createKey("Alf_Parenth_CLose",new KeyBinding[] { new KeyBinding(KeyEvent.VK_RIGHT_PARENTHESIS), new KeyBinding(KeyEvent.VK_0,false,false,true) }, "", ")");
    /**
     * Three numbered bracket pairs. Pair 1 is the angle brackets, on VK_LESS and VK_GREATER or on
     * Shift with comma and period. Pair 2 is the square brackets, on the plain bracket keys. Pair
     * 3 is the braces, on VK_BRACELEFT and VK_BRACERIGHT or on Shift with the bracket keys.
     */
    public static final Key2 ALF_BRACKET1_OPEN = createKey("Alf_Bracket1_Open",new KeyBinding[] { new KeyBinding(KeyEvent.VK_LESS), new KeyBinding(KeyEvent.VK_COMMA,false,false,true) }, "", "<");
    public static final Key2 ALF_BRACKET1_CLOSE = createKey("Alf_Bracket1_Close",new KeyBinding[] { new KeyBinding(KeyEvent.VK_GREATER), new KeyBinding(KeyEvent.VK_PERIOD,false,false,true) }, "", ">");
    public static final Key2 ALF_BRACKET2_OPEN = createKey("Alf_Bracket2_Open",new KeyBinding[] { new KeyBinding(KeyEvent.VK_OPEN_BRACKET) }, "", "[");
    public static final Key2 ALF_BRACKET2_CLOSE = createKey("Alf_Bracket2_Close",new KeyBinding[] { new KeyBinding(KeyEvent.VK_CLOSE_BRACKET) }, "", "]");
    public static final Key2 ALF_BRACKET3_OPEN = createKey("Alf_Bracket3_Open",new KeyBinding[] { new KeyBinding(KeyEvent.VK_BRACELEFT), new KeyBinding(KeyEvent.VK_OPEN_BRACKET,false,false,true) }, "", "{");
    public static final Key2 ALF_BRACKET3_CLOSE = createKey("Alf_Bracket3_Close",new KeyBinding[] { new KeyBinding(KeyEvent.VK_BRACERIGHT), new KeyBinding(KeyEvent.VK_CLOSE_BRACKET,false,false,true) }, "", "}");
    /**
     * Colon is VK_COLON or Shift+semicolon, and ALF_SEMICOLON takes plain semicolon, so the two
     * differ only by the shift flag on that alternative.
     */
    public static final Key2 ALF_COLON = createKey("Alf_Colon",new KeyBinding[] { new KeyBinding(KeyEvent.VK_COLON), new KeyBinding(KeyEvent.VK_SEMICOLON,false,false,true) }, "", ":");
    public static final Key2 ALF_DOLLAR = createKey("Alf_Dollar",new KeyBinding[] { new KeyBinding(KeyEvent.VK_DOLLAR), new KeyBinding(KeyEvent.VK_4,false,false,true) }, "", "$");
    public static final Key2 ALF_EQUALS = createKey("Alf_Equals",new KeyBinding[] { new KeyBinding(KeyEvent.VK_EQUALS) }, "", "=");
    public static final Key2 ALF_EXCLAMATION = createKey("Alf_Exclamation",new KeyBinding[] { new KeyBinding(KeyEvent.VK_EXCLAMATION_MARK), new KeyBinding(KeyEvent.VK_1,false,false,true) }, "", "!");
    /**
     * Hash and percent have only the shifted-digit binding, Shift+3 and Shift+5, and no dedicated
     * key code. These are also the bindings of PETROL_DISPENSER_03 and PETROL_DISPENSER_05.
     */
    public static final Key2 ALF_HASH = createKey("Alf_Hash",new KeyBinding[] { new KeyBinding(KeyEvent.VK_3,false,false,true) }, "", "#");
    public static final Key2 ALF_PERCENT = createKey("Alf_Percent",new KeyBinding[] { new KeyBinding(KeyEvent.VK_5,false,false,true) }, "", "%");
    public static final Key2 ALF_PERIOD = createKey("Alf_Period",new KeyBinding[] { new KeyBinding(KeyEvent.VK_PERIOD) }, "", ".");
    /**
     * Three alternatives: VK_PLUS, Shift+equals and keypad plus. Plain VK_ADD is also the default
     * of STD_AD_COMMENT and BTN_RECEIPT_SAVE, so this symbol shares a key code with two actions.
     */
    public static final Key2 ALF_PLUS = createKey("Alf_Plus",new KeyBinding[] { new KeyBinding(KeyEvent.VK_PLUS), new KeyBinding(KeyEvent.VK_EQUALS,false,false,true), new KeyBinding(KeyEvent.VK_ADD) }, "", "+");
    public static final Key2 ALF_QUESTION_MARK = createKey("Alf_Question_Mark",new KeyBinding[] { new KeyBinding(KeyEvent.VK_SLASH,false,false,true) }, "", "?");
    public static final Key2 ALF_SEMICOLON = createKey("Alf_Semicolon",new KeyBinding[] { new KeyBinding(KeyEvent.VK_SEMICOLON) }, "", ";");
    /**
     * Bound only to VK_DEAD_TILDE, the AWT code for a dead tilde key, with no shifted alternative.
     */
    public static final Key2 ALF_TILDE = createKey("Alf_Tilde",new KeyBinding[] { new KeyBinding(KeyEvent.VK_DEAD_TILDE) }, "", "~");
    public static final Key2 ALF_UNDERSCORE = createKey("Alf_Underscore",new KeyBinding[] { new KeyBinding(KeyEvent.VK_UNDERSCORE), new KeyBinding(KeyEvent.VK_MINUS,false,false,true) }, "", "_");
    public static final Key2 ALF_SINGLE_APOSTROPHE = createKey("Alf_Single_Apostrophe",new KeyBinding[] { new KeyBinding(KeyEvent.VK_QUOTE) }, "", "'");
    /**
     * Shift+backslash. Plain backslash belongs to both ALF_BACKSLASH and BTN_PAPER_FEED.
     */
    public static final Key2 ALF_VERTICAL_BAR = createKey("Alf_VerticalBar", new KeyBinding[] { new KeyBinding(KeyEvent.VK_BACK_SLASH,false,false,true) }, "", "|");
    
    /**
     * Receipt-editing actions start here. Plain Home removes the selected item. Several keys sit
     * on keypad operator keys: BTN_ITEM_QUANTITY on keypad multiply and BTN_ITEM_PRICE on keypad
     * minus. Ctrl+keypad minus gives the value entry, and Alt+keypad minus gives the price level.
     */
    public static final Key2 BTN_ITEM_DELETE_SELECTED = createKey("Btn_ItemDeleteSelected",new KeyBinding[] { new KeyBinding(KeyEvent.VK_HOME) }, "Storno towaru wskazanego na liście", "WYCOFAJ");
    public static final Key2 BTN_ITEM_QUANTITY = createKey("Btn_ItemQuantity",new KeyBinding[] { new KeyBinding(KeyEvent.VK_MULTIPLY) }, "Podanie ilości towaru", "ILOŚĆ");
    public static final Key2 BTN_ITEM_PRICE = createKey("Btn_ItemPrice",new KeyBinding[] { new KeyBinding(KeyEvent.VK_SUBTRACT) }, "Podanie ceny towaru", "CENA");
    public static final Key2 BTN_ITEM_VALUE = createKey("Btn_ItemValue",new KeyBinding[] { new KeyBinding(KeyEvent.VK_SUBTRACT,false,true,false) }, "Podanie wartości towaru", "WARTOŚĆ");
    public static final Key2 BTN_SET_PRICE_LEVEL = createKey("Btn_SetPriceLevel",new KeyBinding[] { new KeyBinding(KeyEvent.VK_SUBTRACT,true,false,false) }, "Wybór poziomu cen", "POZIOM CEN");
    /**
     * The percent discount and markup keys share keypad divide and multiply and differ by flags.
     * Alt+divide is the item discount, plain divide the receipt discount, Alt+multiply the receipt
     * markup and Shift+multiply the item markup. Plain multiply stays with BTN_ITEM_QUANTITY.
     */
    public static final Key2 BTN_ITEM_DISCOUNT_PERC = createKey("Btn_ItemDiscountPerc",new KeyBinding[] { new KeyBinding(KeyEvent.VK_DIVIDE,true,false,false) }, "Rabat procentowy na towar", "RABAT %% TOWAR");
    public static final Key2 BTN_RECEIPT_DISCOUNT_PERC = createKey("Btn_ReceiptDiscountPerc",new KeyBinding[] { new KeyBinding(KeyEvent.VK_DIVIDE,false,false,false) }, "Rabat procentowy na cały paragon", "RABAT %% PARAG");
    public static final Key2 BTN_RECEIPT_MARKUP_PERC = createKey("Btn_ReceiptMarkupPerc",new KeyBinding[] { new KeyBinding(KeyEvent.VK_MULTIPLY,true,false,false) }, "Narzut procentowy na cały paragon", "Narzut %% PARAG");
    public static final Key2 BTN_ITEM_MARKUP_PERC = createKey("Btn_ItemMarkupPerc",new KeyBinding[] { new KeyBinding(KeyEvent.VK_MULTIPLY,false,false,true) }, "Narzut procentowy na towar", "Narzut %% TOWAR");
    /**
     * Seven save keys share keypad plus and use every modifier combination except Alt+Ctrl+Shift.
     * Plain is BTN_RECEIPT_SAVE, Alt BTN_PETROL_EXTERNAL_RELEASE_SAVE, Ctrl
     * BTN_RECEIPT_EXTERNAL_RELEASE_SAVE, Shift BTN_STANDARD_EXTERNAL_RELEASE_SAVE, Ctrl+Shift
     * BTN_RECEIPT_ROZCHOD_WEWNETRZNY_SAVE, Alt+Shift BTN_RECEIPT_ROOM_SAVE and Alt+Ctrl
     * BTN_RECEIPT_DELIVERY_SAVE. The first four carry the same label, RAZEM.
     */
    public static final Key2 BTN_RECEIPT_SAVE = createKey("Btn_ReceiptSave",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ADD) }, "Zapis paragonu", "RAZEM");
    public static final Key2 BTN_PETROL_EXTERNAL_RELEASE_SAVE = createKey("Btn_PetrolExternalReleaseSave",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ADD,true,false,false) }, "Zapis WZ-tki paliw." , "RAZEM");
    public static final Key2 BTN_RECEIPT_EXTERNAL_RELEASE_SAVE = createKey("Btn_ReceiptExternalReleaseSave", new KeyBinding[] { new KeyBinding(KeyEvent.VK_ADD,false,true,false) }, "Zapis WZ-tki parag.", "RAZEM");
    public static final Key2 BTN_STANDARD_EXTERNAL_RELEASE_SAVE = createKey("Btn_StandardExternalReleaseSave",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ADD,false,false,true) }, "Zapis WZ-tki", "RAZEM");
    public static final Key2 BTN_RECEIPT_ROZCHOD_WEWNETRZNY_SAVE = createKey("Btn_ReceiptRozchodWewnetrznySave", new KeyBinding[] { new KeyBinding(KeyEvent.VK_ADD, false, true, true) }, "Zapis RW", "Zapis RW");
    public static final Key2 BTN_RECEIPT_ROOM_SAVE = createKey("Btn_ReceiptRoomSave",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ADD,true,false,true) }, "Zapis na pokój", "Rachunek na pokój");
    public static final Key2 BTN_RECEIPT_DELIVERY_SAVE = createKey("Btn_ReceiptDeliverySave",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ADD,true,true,false) }, "Zamrożenie rachuneku z dostawą", "Rachunek z dostawą");
    
    /**
     * Alt+V. BTN_REPRINT_INVOICE_VAT uses Alt+Ctrl+V, so the two differ only in the ctrl flag.
     */
    public static final Key2 BTN_RECEIPT_INVOICE_VAT_SAVE = createKey("Btn_ReceiptInvoiceVATSave",new KeyBinding[] { new KeyBinding(KeyEvent.VK_V,true,false,false) }, "Zapis faktury VAT", "Zapis faktury VAT");
    
    /**
     * Plain Escape, the same binding as STD_CANCEL; its description is about cancelling the whole
     * receipt.
     */
    public static final Key2 BTN_RECEIPT_CANCEL = createKey("Btn_ReceiptCancel",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ESCAPE) }, "Anulowanie całego paragonu", "ANULUJ PARAG.");
    /**
     * Alt+Ctrl+F3 reads the weight, and adding Shift gives BTN_READ_WEIGHT_RECEIPT.
     * BTN_REMOVE_CUSTOMER, BTN_TABS_SHCUT_BUTTON2 and BTN_FAST_JUMP_TO_TAB3 declare the same
     * Alt+Ctrl+F3. BTN_READ_WEIGHT_RECEIPT is not registered, so loadKeyParameters never changes
     * its default.
     */
    public static final Key2 BTN_READ_WEIGHT = createKey("Btn_ReadWeight",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F3,true,true,false) }, "Odczyt wagi z wagi przykasowej", "WAGA");
    public static final Key2 BTN_READ_WEIGHT_RECEIPT = createKey("Btn_ReadWeightReceipt",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F3,true,true,true) }, "Odczyt wagi paragonu", "WAGA Paragonu");
    
    public static final Key2 BTN_ITEM_DELETE_LAST = createKey("Btn_ItemDeleteLast",new KeyBinding[] { new KeyBinding(KeyEvent.VK_INSERT) }, "Storno ostatniego nabitego towaru", "WYCOFAJ OST.");
    /**
     * Alt+Ctrl with F1 and F4 for the price and customer checks. The Alt+Ctrl function-key row is
     * widely shared; on F1 it is also BTN_TABS_SHCUT_BUTTON0 and BTN_FAST_JUMP_TO_TAB1.
     */
    public static final Key2 BTN_PRICE_CHECK = createKey("Btn_PriceCheck",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F1,true,true,false) }, "Sprawdzenie ceny towaru", "SPRAWDŹ CENĘ");
    public static final Key2 BTN_LOYALTY_CHECK = createKey("Btn_LoyaltyCheck",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F4,true,true,false) }, "Sprawdzanie stałego klienta", "SPRAWDŹ KLIENTA");
    
    public static final Key2 BTN_ITEM_DELETE_BY_BARCODE = createKey("Btn_ItemDeleteByBarcode",new KeyBinding[] { new KeyBinding(KeyEvent.VK_PAGE_UP) }, "Storno towaru o podanym kodzie", "WYCOFAJ KOD");
    public static final Key2 BTN_OPEN_DRAWER = createKey("Btn_OpenDrawer",new KeyBinding[] { new KeyBinding(KeyEvent.VK_END) }, "Otwarcie szuflady", "SZUFLADA");
    public static final Key2 BTN_PAPER_FEED = createKey("Btn_PaperFeed",new KeyBinding[] { new KeyBinding(KeyEvent.VK_BACK_SLASH) }, "Wysuw papieru", "WYSUW PAPIERU");
    /**
     * Alt+Shift+N assigns a pager number and Alt+Shift+F2 a driver. BTN_ADD_CUSTOMER's Alt+Ctrl+F2
     * is the same combination as BTN_TABS_SHCUT_BUTTON1 and BTN_FAST_JUMP_TO_TAB2.
     */
    public static final Key2 BTN_PAGER_NUMBER = createKey("Btn_PagerNumber",new KeyBinding[] { new KeyBinding(KeyEvent.VK_N,true,false,true) }, "Przypisz numer pagera do zamówienia", "Numer pagera");
    public static final Key2 BTN_ADD_DRIVER = createKey("Btn_AddDriver", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F2, true, false, true) }, "Przypisz kierowcę do zamówienia", "Przypisz kierowcę");
    public static final Key2 BTN_ADD_CUSTOMER = createKey("Btn_AddCustomer",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F2,true,true,false) }, "Rejestracja karty stałego klienta", "KARTA RAB.");

    
    /**
     * This block groups card and loyalty-programme keys on Ctrl+Shift, with F4 to F10 and with R.
     * Ctrl+Shift+F4 to F10 are also the defaults of SHCUT_K16 to SHCUT_K22; for example,
     * Ctrl+Shift+F9 here is also SHCUT_K21. All eight keys in the block are registered.
     */
    public static final Key2 BTN_PROFIT_CARD_CHECK_AWARDS = createKey("Btn_ProfitCardCheckAwards",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F9,false,true,true) }, "Sprawdź bony ProfitCard", "Sprawdź bony ProfitCard");
    public static final Key2 BTN_PROFIT_CARD_ADD_CARD = createKey("Btn_ProfitCardAddCard",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F4,false,true,true) }, "Rejestracja karty ProfitCard", "Rejestracja karty ProfitCard");
    
    public static final Key2 BTN_LOYALTY_SRV_PCFLOTA = createKey("Btn_LoyaltySrvPcflota",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F5,false,true,true) }, "Karta PC-FLOTA", "Karta PC-FLOTA");
    public static final Key2 BTN_LOYALTY_SRV_UTA = createKey("Btn_LoyaltySrvUta",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F6,false,true,true) }, "Karta UTA", "Karta UTA");
    public static final Key2 BTN_LOYALTY_SRV_DKV = createKey("Btn_LoyaltySrvDkv",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F7,false,true,true) }, "Karta DKV", "Karta DKV");
    
    public static final Key2 BTN_ADD_CARD_BY_PC_LOYALTY = createKey("Btn_AddCardByPcLoyalty",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F8,false,true,true) }, "Rejestracja karty PC-Loyalty", "Rejestracja karty PC-Loyalty");
    public static final Key2 BTN_PC_LOYALTY_COUPON = createKey("Btn_PcLoyaltyCoupon",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F10,false,true,true) }, "Kupon PC-Loyalty", "Kupon PC-Loyalty");
    public static final Key2 BTN_RECEIPT_DISCOUNT_FROM_PC_LOYALTY_POINTS = createKey("Btn_ReceiptDiscountFromPcLoyaltyPoints",new KeyBinding[] { new KeyBinding(KeyEvent.VK_R,false,true,true) }, "Rabat za punkty z PC-Loyalty", "Rabat za punkty z PC-Loyalty");
    
    /**
     * Alt+T and Alt+P, which carry the same KARTA RAB. label as BTN_ADD_CUSTOMER and
     * BTN_ADD_CUSTOMER_FROM_LIST. Only the first of the two is registered. Alt+T is also
     * BTN_TRANSACTION_HISTORY, and Alt+P is also SPEC_FIND_RECEIPT and BTN_PRINT_A4.
     */
    public static final Key2 BTN_ADD_CUSTOMER_PHONE_NUMBER = createKey("Btn_AddCustomerPhoneNumber",new KeyBinding[] { new KeyBinding(KeyEvent.VK_T,true,false,false) }, "Rejestracja karty stałego klienta", "KARTA RAB.");
    public static final Key2 BTN_PROFIT_CARD_ADD_CARD_BY_PHONE_NUMBER = createKey("Btn_ProfitCardAddCardByPhoneNumber",new KeyBinding[] { new KeyBinding(KeyEvent.VK_P,true,false,false) }, "Dodanie karty klienta ProfitCard po nr telefonu", "KARTA RAB.");
    
    /**
     * Alt+F1, the same as SPEC_NEW_RECEIPT. Alt+Ctrl+Shift+F2 enters the customer's NIP and plain
     * F9 checks it. Plain F9 is also TAB_INVOKE_FAST_FILTER, BTN_DOC_FIND_CONTEXT and PMT_05.
     */
    public static final Key2 BTN_ADD_CUSTOMER_FROM_LIST = createKey("Btn_AddCustomerFromList",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F1,true,false,false) }, "Rejestracja karty stałego klienta", "KARTA RAB.");
    public static final Key2 BTN_ENTER_CUSTOMER_NIP = createKey("Btn_EnterCustomerNip",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F2,true,true,true) }, "Wprowadzenie Nip-u klienta", "NIP KLIENTA");
    public static final Key2 BTN_CHECK_CUSTOMER_NIP = createKey("Btn_CheckCustomerNip",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F9,false,false,false) }, "Sprawdź NIP", "Sprawdź NIP");
    
    /**
     * Alt+Ctrl+Shift+R. One of the two MessagesBundle-labelled print keys further down declares
     * the same combination.
     */
    public static final Key2 BTN_ENTER_KDR_CODE = createKey("Btn_EnterKDRCode",new KeyBinding[] { new KeyBinding(KeyEvent.VK_R,true,true,true) }, "Wprowadzenie kodu karty KDR", "KARTA KDR");
    
    /**
     * Alt+Ctrl+F3, identical to BTN_READ_WEIGHT; both keys are registered.
     */
    public static final Key2 BTN_REMOVE_CUSTOMER = createKey("Btn_RemoveCustomer",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F3,true,true,false) }, "Usunięcie stałego klienta", "USUNIĘCIE KARTY RAB.");
    
    /**
     * Coupon keys. Alt+Ctrl+F5 and Alt+Ctrl+F6 are registered. The Ctrl+Shift+F6 and Alt+Ctrl+F7
     * keys after them are declared but not registered, so only their declared defaults ever apply.
     */
    public static final Key2 BTN_SET_LOYALTY_COUPON_CODE = createKey("Btn_SetLoyaltyCouponCode",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F5,true,true,false) }, "Rejestracja kuponu", "KUPON LOJAL.");
    public static final Key2 BTN_SET_LOYALTY_COUPON_CODES = createKey("Btn_SetLoyaltyCouponCodes",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F6,true,true,false) }, "Edycja kuponów", "KUPONY LOJAL.");
    public static final Key2 BTN_SET_LOYALTY_DISCOUNT_COUPON_CODES = createKey("Btn_SetLoyaltyDiscountCouponCodes",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F6,false,true,true) }, "Edycja rabatu kuponowego", "RABAT KUPONOWY");
    public static final Key2 BTN_SET_SHELL_COUPON_CODES = createKey("Btn_SetShellCouponCodes",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F7,true,true,false) }, "Rejestracja kuponu Shell", "KUPON LOJAL. SHELL");
    
    /**
     * An empty KeyDefinition array, so the key starts with no binding. It is registered, so
     * loadKeyParameters can give it one. Until then toStrings renders an empty array as its
     * alternative value.
     */
    public static final Key2 BTN_SHOW_LAST_RECEIPT = createKey("Btn_ShowLastReceipt",new KeyDefinition[]{}, "Wyświetlenie informacji o ostatnio wprowadzonym paragonie", "POKAŻ OSTATNI PAR.");
    
    /**
     * The card sale and refund keys also start unbound; both are registered.
     */
    public static final Key2 BTN_CARD_SALE = createKey("Btn_CardSale",new KeyDefinition[]{}, "Pobranie dowolnej kwoty z karty płatniczej", "KARTA PŁ. SPRZED.");
    public static final Key2 BTN_CARD_REFUND = createKey("Btn_CardRefund",new KeyDefinition[]{}, "Zwrot dowolnej kwoty na kartę płatniczą", "KARTA PŁ. REFUND.");
    
    /**
     * Plain F7 for a one-time package return, the same binding as PMT_03. The permanent variant
     * starts unbound.
     */
    public static final Key2 BTN_PACKAGE_RETURN = createKey("Btn_PackageReturn",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F7) }, "Zwrot opakowania (tylko raz)", "ZWROT OPAK.");
    public static final Key2 BTN_PACKAGE_RETURN_PERM = createKey("Btn_PackageReturnPerm",new KeyDefinition[]{ }, "Zwrot opakowania (na stałe)", "ZWROT OPAK.");
    
    /**
     * Alt+Ctrl with F7 to F9, plus Shift+F9, for bill handling. Shift+F9 is also SHCUT_K09's
     * default.
     */
    public static final Key2 BTN_BILLBIRD_BILL = createKey("Btn_BillbirdBill",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F7,true,true,false) }, "Zapłata za rachunek (energia, telefon)", "VIA RACHUNEK");
    public static final Key2 BTN_BILLBIRD_PREPAID = createKey("Btn_BillbirdPrepaid",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F8,true,true,false) }, "Zakup doładowania pre-paid (np. telepin)", "VIA PRE-PAID");
    public static final Key2 BTN_BILLBIRD_REMOVE_ALL_BILLS = createKey("Btn_BillbirdRemoveAllBills",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F9,true,true,false) }, "Usunięcie wszystkich wprowadzonych rachunków", "ANULUJ RACHUNKI");
    public static final Key2 BTN_BILLBIRD_REMOVE_SELECTED_BILL = createKey("Btn_BillbirdRemoveSelectedBill",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F9,false,false,true) }, "Usunięcie zaznaczonego na liście rachunku", "USUŃ RACHUNEK");

    /**
     * Alt+M, which BTN_PRINT_ITEMS_INFO also declares through createCode. The companion rule-list
     * key after it starts with an empty KeyBinding array.
     */
    public static final Key2 BTN_SHOW_M_PLATFORM_RULE_LIST = createKey("Btn_ShowMPlatformRuleList", new KeyBinding[] { new KeyBinding(KeyEvent.VK_M,true,false,false) }, "Wykaz reguł M/platform", "Wykaz reguł M/platform");
    public static final Key2 BTN_SHOW_PC_LOYALTY_RULE_LIST = createKey("Btn_ShowPCLoyaltyRuleList", new KeyBinding[] {}, "Wykaz reguł PC-Loyalty", "Wykaz reguł PC-Loyalty");
    
    /**
     * Alt+Ctrl+F10 prints labels, Shift+F10 prints them per receipt item, and the forced variant
     * starts unbound. Shift+F10 is also SHCUT_K10's default.
     */
    public static final Key2 BTN_PRINT_LABELS = createKey("Btn_PrintLabels",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F10,true,true,false) }, "Wydruk etykietek", "ETYKIETKA");
    public static final Key2 BTN_PRINT_LABELS_BY_RECEIPT_ITEMS = createKey("Btn_PrintLabelsByReceiptItems",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F10,false,false,true) }, "Wydruk etykietek wg pozycji paragonu", "ETYKIETKA DO PARAGONU");
    public static final Key2 BTN_PRINT_LABELS_FORCE = createKey("Btn_PrintLabelsForce",new KeyBinding[] { }, "Wymuś wydruk etykietek", "WYMUŚ ETYK.");

    /**
     * Alt+Ctrl with F11 and F12 for the inventory and its import onto the receipt.
     */
    public static final Key2 BTN_INVENTORY = createKey("Btn_Inventory",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F11,true,true,false) }, "Inwentaryzacja", "INWENTAR.");
    public static final Key2 BTN_IMPORT_INVENTORY = createKey("Btn_ImportInventory",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F12,true,true,false) }, "Import inwentaryzacji na paragon", "IMPORT INWENT.");
    
    public static final Key2 BTN_IMPORT = createKey("Btn_Import", new KeyBinding[] { new KeyBinding(KeyEvent.VK_I, false, true, false) }, "Importowanie", "IMPORT");
    public static final Key2 BTN_EXPORT = createKey("Btn_Export", new KeyBinding[] { new KeyBinding(KeyEvent.VK_E, false, true, false) }, "Eksportowanie", "EXPORT");
    
    /**
     * Description and label both come from MessagesBundle during class initialization, looked up
     * twice per key under the same resource name. The keys sit on Alt+Ctrl+Shift with R and with
     * I; Alt+Ctrl+Shift+R matches BTN_ENTER_KDR_CODE.
     */
    public static final Key2 BTN_FISKALTRUST_PRINT_LAST_RECEIPT = createKey("Btn_Fiskaltrust_PrintLastReceipt", new KeyBinding[] {new KeyBinding(KeyEvent.VK_R,true,true,true)}, MessagesBundle.getInstance().getString("TCommonVirtualKeys.Fiskaltrust_wydruk_ostatniego_paragonu"), MessagesBundle.getInstance().getString("TCommonVirtualKeys.Fiskaltrust_wydruk_ostatniego_paragonu"));
    public static final Key2 BTN_FISKALTRUST_PRINT_LAST_INVOICE = createKey("Btn_Fiskaltrust_PrintLastInvoice", new KeyBinding[] {new KeyBinding(KeyEvent.VK_I,true,true,true)}, MessagesBundle.getInstance().getString("TCommonVirtualKeys.Fiskaltrust_wydruk_ostatniej_faktury_VAT"), MessagesBundle.getInstance().getString("TCommonVirtualKeys.Fiskaltrust_wydruk_ostatniej_faktury_VAT"));
   
    
    /**
     * The safe keys use Shift with a letter, the same combinations as the upper-case ALF
     * constants; for example, opening is Shift+O. None of them is registered, so findKeyByName
     * returns null for their names and loadKeyParameters leaves their defaults alone.
     */
    public static final Key2 SAFE_OPEN = createKey("Safe_open",new KeyBinding[] { new KeyBinding(KeyEvent.VK_O,false,false,true) }, "Otwarcie sejfu", "OTWARCIE SEJFU");
    public static final Key2 SAFE_CLOSE = createKey("Safe_close",new KeyBinding[] { new KeyBinding(KeyEvent.VK_Z,false,false,true) }, "Zamknięcie sejfu", "ZAMKNIECIE SEJFU");
    public static final Key2 SAFE_PAY_IN = createKey("Safe_payIn",new KeyBinding[] { new KeyBinding(KeyEvent.VK_N,false,false,true) }, "Wpłata do sejfu", "WPLATA DO SEJFU");
    public static final Key2 SAFE_PAY_OUT = createKey("Safe_payOut",new KeyBinding[] { new KeyBinding(KeyEvent.VK_T,false,false,true) }, "Wypłata z sejfu", "WYPLATA Z SEJFU");
    public static final Key2 SAFE_ACCEPTATION = createKey("Safe_acceptation",new KeyBinding[] { new KeyBinding(KeyEvent.VK_P,false,false,true) }, "Przyjęcie do sejfu", "PRZYJECIE DO SEJFU");
    public static final Key2 SAFE_RELEASE = createKey("Safe_release",new KeyBinding[] { new KeyBinding(KeyEvent.VK_W,false,false,true) }, "Wydanie z sejfu", "WYDANIE Z SEJFU");
    public static final Key2 SAFE_INVENTORY = createKey("Safe_inventory",new KeyBinding[] { new KeyBinding(KeyEvent.VK_R,false,false,true) }, "Rozliczenie sejfu", "ROZLICZENIE SEJFU");
    public static final Key2 SAFE_CHECK_OUT = createKey("Safe_checkOut",new KeyBinding[] { new KeyBinding(KeyEvent.VK_S,false,false,true) }, "Raport stanu środków sejfu", "RAPORT STANU SRODKOW SEJFU");
    public static final Key2 SAFE_HISTORY = createKey("Safe_history",new KeyBinding[] { new KeyBinding(KeyEvent.VK_H,false,false,true) }, "Historia operacji sejfu", "HISTORIA SEJFU");

    /**
     * The special functions mostly use Alt with a function key. F1 is the new receipt, F2 the
     * lock, F3 the operator change, F5 and F6 cash in and out, F7 and F8 the shift open and the
     * cashier report, F9 and F10 the fiscal reports, F11 the drawer status and F12 the testing
     * key. Alt+F4 belongs to BTN_REPRINT_SHIFT_REPORT.
     */
    public static final Key2 SPEC_NEW_RECEIPT = createKey("Spec_NewReceipt",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F1,true,false,false) }, "Otwarcie nowej zakładki z paragonem", "NOWY PARAGON");
    public static final Key2 SPEC_EXIT_PROGRAM = createKey("Spec_ExitProgram",new KeyBinding[] { new KeyBinding(KeyEvent.VK_Q,true,false,false) }, "Wyjście z programu PC-POS", "WYŁĄCZ PROG.");
    public static final Key2 SPEC_LOCK_SESSION = createKey("Spec_LockSession",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F2,true,false,false) }, "Blokada stanowiska", "BLOKADA STANOWISKA");
    public static final Key2 SPEC_CHANGE_OPERATOR = createKey("Spec_ChangeOperator",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F3,true,false,false) }, "Przelogowanie na innego operatora", "OPERATOR");
    public static final Key2 SPEC_CASH_IN = createKey("Spec_CashIn",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F5,true,false,false) }, "Wpłata gotówki do kasy", "WPŁATA");
    public static final Key2 SPEC_CASH_OUT = createKey("Spec_CashOut",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F6,true,false,false) }, "Wypłata gotówki z kasy", "WYPŁATA");
    public static final Key2 SPEC_SHIFT_OPEN = createKey("Spec_ShiftOpen",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F7,true,false,false) }, "Otwarcie zmiany kasjera", "OTWARCIE ZMIANY");
    public static final Key2 SPEC_SHIFT_CLOSE = createKey("Spec_ShiftClose",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F8,true,false,false) }, "Zakończenie zmiany kasjera (raport kasjera)", "RAPORT KASJERA");
    public static final Key2 SPEC_FISCAL_DAILY = createKey("Spec_FiscalDaily",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F9,true,false,false) }, "Raport dobowy fiskalny", "RAPORT DOBOWY");
    public static final Key2 SPEC_FISCAL_PERIOD = createKey("Spec_FiscalPeriod",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F10,true,false,false) }, "Raport fiskalny okresowy", "RAPORT OKRESOWY");
    public static final Key2 SPEC_DRAWER_STATUS = createKey("Spec_DrawerStatus",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F11,true,false,false) }, "Stan kasy", "STAN KASY");
    /**
     * Alt+D, which BTN_PRINT_RECEIPT_REFUND, BTN_REPRINT_RECEIPT_REFUND and
     * BTN_DOC_LIST_ADDITIONAL_BUTTON also declare.
     */
    public static final Key2 SPEC_REPORTS_ADD_CASHIERS = createKey("Spec_Reports_AddCashiers",new KeyBinding[] { new KeyBinding(KeyEvent.VK_D,true,false,false) }, "Dodatkowi kasjerzy", "DODATKOWI KASJERZY");
    
    public static final Key2 SPEC_FIND_RECEIPT = createKey("Spec_Find_Receipt",new KeyBinding[] { new KeyBinding(KeyEvent.VK_P,true,false,false) }, "Przywołaj rachunek", "PRZYWOŁAJ RACHUNEK");
    
    /**
     * Alt+Y and Alt+L for the card payment service day close and last transaction. Alt+Ctrl+Y
     * further down opens the list of refund invoices.
     */
    public static final Key2 SPEC_BTN_CARD_PAYMENT_DAY_REPORT = createKey("SpecBtn_CardPaymentDayReport",new KeyBinding[] { new KeyBinding(KeyEvent.VK_Y,true,false,false) }, "Serwis Płatności Zamknięcie dnia", "SP ZAMKNIECIE DNIA");
    public static final Key2 SPEC_BTN_CARD_PAYMENT_LAST_TRANSACTION = createKey("SpecBtn_CardPaymentLastTransaction",new KeyBinding[] { new KeyBinding(KeyEvent.VK_L,true,false,false) }, "Serwis Płatności Ostatnia transakcja", "SP OSTATNIA TRAN.");
    
    /**
     * The gift card keys use Alt with G, H and J for activation, top-up and check; all three are
     * registered.
     */
    public static final Key2 SPEC_BTN_GIFT_CARDS_ACTIVATE = createKey("SpecBtn_GiftCardsActivate",new KeyBinding[] { new KeyBinding(KeyEvent.VK_G,true,false,false) }, "Karty podarunkowe - aktywacja", "KARTY PODARUNKOWE AKTYWACJA");
    public static final Key2 SPEC_BTN_GIFT_CARDS_TOP_UP = createKey("SpecBtn_GiftCardsTopUp",new KeyBinding[] { new KeyBinding(KeyEvent.VK_H,true,false,false) }, "Karty podarunkowe - doładowanie", "KARTY PODARUNKOWE DOŁADOWANIE");
    public static final Key2 SPEC_BTN_GIFT_CARDS_CHECK = createKey("SpecBtn_GiftCardsCheck",new KeyBinding[] { new KeyBinding(KeyEvent.VK_J,true,false,false) }, "Karty podarunkowe - sprawdzenie karty", "KARTY PODARUNKOWE SPRAWDZENIE KARTY");
    
    public static final Key2 SPEC_BTN_RECEIPT_REFUND_INVOICE_LIST = createKey("SpecBtn_ReceiptRefundInvoiceList",new KeyBinding[] { new KeyBinding(KeyEvent.VK_Y,true,true,false) }, "Lista faktur do zwrotów do paragonów", "Lista faktur do zwr do par.");
    
    /**
     * Alt+E, also the default of BTN_PRINT_INVOICE and BTN_REPRINT_INVOICE.
     */
    public static final Key2 SPEC_DELIVERY = createKey("Spec_Delivery",new KeyBinding[] { new KeyBinding(KeyEvent.VK_E,true,false,false) }, "Otwarcie nowej zakładki z paragonem dostawy na telefon", "DOSTAWA NA TELEFON");
    public static final Key2 SPEC_PROGRAM_TESTING = createKey("Spec_ProgramTesting",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F12,true,false,false) }, "Klawisz serwisowy (testowy)", "TEST");

    /**
     * Starts unbound and is registered. The key right after it also starts unbound but is not
     * registered, so it never gets a binding from configuration.
     */
    public static final Key2 SPEC_DATABASE_REPORTS = createKey("Spec_DatabaseReports",new KeyDefinition[] { }, "Raporty z bazy danych", "RAPORTY DB");
    public static final Key2 SPEC_EXPORT_DATA_CATALOGUER = createKey("Spec_ExporDataCataloguer",new KeyDefinition[] {}, "Eksport na kolektor", "Eksport na kolektor");//nie wpinany!
    
    /**
     * The forty shortcut keys form four groups. K01 to K12 are Shift+F1 to F12, K13 to K24 are
     * Ctrl+Shift+F1 to F12, K25 to K36 are Ctrl+F1 to F12, and K37 to K40 start unbound. For
     * example, K17 is the fifth key of the second group, Ctrl+Shift+F5. All forty are registered.
     */
    public static final Key2 SHCUT_K01 = createKey("Shcut_K01",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F1,false,false,true) }, "", "");
    public static final Key2 SHCUT_K02 = createKey("Shcut_K02",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F2,false,false,true) }, "", "");
    public static final Key2 SHCUT_K03 = createKey("Shcut_K03",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F3,false,false,true) }, "", "");
    public static final Key2 SHCUT_K04 = createKey("Shcut_K04",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F4,false,false,true) }, "", "");
    public static final Key2 SHCUT_K05 = createKey("Shcut_K05",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F5,false,false,true) }, "", "");
    public static final Key2 SHCUT_K06 = createKey("Shcut_K06",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F6,false,false,true) }, "", "");
    public static final Key2 SHCUT_K07 = createKey("Shcut_K07",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F7,false,false,true) }, "", "");
    public static final Key2 SHCUT_K08 = createKey("Shcut_K08",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F8,false,false,true) }, "", "");
    public static final Key2 SHCUT_K09 = createKey("Shcut_K09",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F9,false,false,true) }, "", "");
    public static final Key2 SHCUT_K10 = createKey("Shcut_K10",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F10,false,false,true) }, "", "");
    public static final Key2 SHCUT_K11 = createKey("Shcut_K11",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F11,false,false,true) }, "", "");
    public static final Key2 SHCUT_K12 = createKey("Shcut_K12",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F12,false,false,true) }, "", "");
    
    public static final Key2 SHCUT_K13 = createKey("Shcut_K13",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F1,false,true,true) }, "","");
    public static final Key2 SHCUT_K14 = createKey("Shcut_K14",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F2,false,true,true) }, "","");
    public static final Key2 SHCUT_K15 = createKey("Shcut_K15",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F3,false,true,true) }, "","");
    public static final Key2 SHCUT_K16 = createKey("Shcut_K16",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F4,false,true,true) }, "","");
    public static final Key2 SHCUT_K17 = createKey("Shcut_K17",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F5,false,true,true) }, "","");
    public static final Key2 SHCUT_K18 = createKey("Shcut_K18",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F6,false,true,true) }, "","");
    public static final Key2 SHCUT_K19 = createKey("Shcut_K19",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F7,false,true,true) }, "","");
    public static final Key2 SHCUT_K20 = createKey("Shcut_K20",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F8,false,true,true) }, "","");
    public static final Key2 SHCUT_K21 = createKey("Shcut_K21",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F9,false,true,true) }, "","");
    public static final Key2 SHCUT_K22 = createKey("Shcut_K22",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F10,false,true,true) }, "","");
    public static final Key2 SHCUT_K23 = createKey("Shcut_K23",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F11,false,true,true) }, "","");
    public static final Key2 SHCUT_K24 = createKey("Shcut_K24",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F12,false,true,true) }, "","");
   
    /**
     * Ctrl with F1 to F12, the same combinations as the tab-switching keys BTN_RECEIPT_TAB through
     * BTN_DEFAULT_TAB.
     */
    public static final Key2 SHCUT_K25 = createKey("Shcut_K25",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F1,false,true,false) }, "","");
    public static final Key2 SHCUT_K26 = createKey("Shcut_K26",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F2,false,true,false) }, "","");
    public static final Key2 SHCUT_K27 = createKey("Shcut_K27",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F3,false,true,false) }, "","");
    public static final Key2 SHCUT_K28 = createKey("Shcut_K28",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F4,false,true,false) }, "","");
    public static final Key2 SHCUT_K29 = createKey("Shcut_K29",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F5,false,true,false) }, "","");
    public static final Key2 SHCUT_K30 = createKey("Shcut_K30",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F6,false,true,false) }, "","");
    public static final Key2 SHCUT_K31 = createKey("Shcut_K31",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F7,false,true,false) }, "","");
    public static final Key2 SHCUT_K32 = createKey("Shcut_K32",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F8,false,true,false) }, "","");
    public static final Key2 SHCUT_K33 = createKey("Shcut_K33",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F9,false,true,false) }, "","");
    public static final Key2 SHCUT_K34 = createKey("Shcut_K34",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F10,false,true,false) }, "","");
    public static final Key2 SHCUT_K35 = createKey("Shcut_K35",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F11,false,true,false) }, "","");
    public static final Key2 SHCUT_K36 = createKey("Shcut_K36",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F12,false,true,false) }, "","");
    
    /**
     * These four have no default, so loadKeyParameters is the only place in this class that can
     * bind them.
     */
    public static final Key2 SHCUT_K37 = createKey("Shcut_K37",new KeyDefinition[]{ }, "","");
    public static final Key2 SHCUT_K38 = createKey("Shcut_K38",new KeyDefinition[]{ }, "","");
    public static final Key2 SHCUT_K39 = createKey("Shcut_K39",new KeyDefinition[]{ }, "","");
    public static final Key2 SHCUT_K40 = createKey("Shcut_K40",new KeyDefinition[]{ }, "","");

    /**
     * Plain F1 opens help. It differs from SPEC_NEW_RECEIPT's Alt+F1 and SHCUT_K01's Shift+F1 only
     * by flags.
     */
    public static final Key2 REC_SHOW_HELP = createKey("Rec_ShowHelp",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F1) }, "Okienko z pomocą", "POMOC");

    /**
     * Column sorting is Ctrl+1 to Ctrl+4, the filter windows Alt+1 to Alt+4, and filter clearing
     * Ctrl+Shift+1 to 4; the set-filter keys start unbound. All eighteen TAB keys declared here
     * are registered.
     */
    public static final Key2 TAB_SORT1 = createKey("Tab_Sort1",new KeyBinding[] { new KeyBinding(KeyEvent.VK_1,false,true,false) }, "", "");
    public static final Key2 TAB_SORT2 = createKey("Tab_Sort2",new KeyBinding[] { new KeyBinding(KeyEvent.VK_2,false,true,false) }, "", "");
    public static final Key2 TAB_SORT3 = createKey("Tab_Sort3",new KeyBinding[] { new KeyBinding(KeyEvent.VK_3,false,true,false) }, "", "");
    public static final Key2 TAB_SORT4 = createKey("Tab_Sort4",new KeyBinding[] { new KeyBinding(KeyEvent.VK_4,false,true,false) }, "", "");

    /**
     * Alt+W opens the filter window; BTN_LIST_WZ and BTN_WEB_BROWSER declare Alt+W as well. Plain
     * F9 is the fast filter.
     */
    public static final Key2 TAB_INVOKE_FILTER_WINDOW = createKey("Tab_InvokeFilterWindow",new KeyBinding[] { new KeyBinding(KeyEvent.VK_W,true,false,false) }, "Okno Filtra", "Okno Filtra");
    public static final Key2 TAB_INVOKE_FAST_FILTER = createKey("Tab_InvokeFastFilter",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F9,false,false,false) }, "Szybki warunek", "Kontekst");
    
    public static final Key2 TAB_INVOKE_FILTER_WINDOW1 = createKey("Tab_InvokeFilterWindow1",new KeyBinding[] { new KeyBinding(KeyEvent.VK_1,true,false,false) }, "Okno Filtra1", "Okno Filtra1");
    public static final Key2 TAB_INVOKE_FILTER_WINDOW2 = createKey("Tab_InvokeFilterWindow2",new KeyBinding[] { new KeyBinding(KeyEvent.VK_2,true,false,false) }, "Okno Filtra2", "Okno Filtra2");
    public static final Key2 TAB_INVOKE_FILTER_WINDOW3 = createKey("Tab_InvokeFilterWindow3",new KeyBinding[] { new KeyBinding(KeyEvent.VK_3,true,false,false) }, "Okno Filtra3", "Okno Filtra3");
    public static final Key2 TAB_INVOKE_FILTER_WINDOW4 = createKey("Tab_InvokeFilterWindow4",new KeyBinding[] { new KeyBinding(KeyEvent.VK_4,true,false,false) }, "Okno Filtra4", "Okno Filtra4");

    public static final Key2 TAB_SET_FILTER1 = createKey("Tab_SetFilter1", new KeyDefinition[] { }, "Dodaj filtr", "Dodaj filtr");
    public static final Key2 TAB_SET_FILTER2 = createKey("Tab_SetFilter2", new KeyDefinition[] { }, "Dodaj filtr", "Dodaj filtr");
    public static final Key2 TAB_SET_FILTER3 = createKey("Tab_SetFilter3", new KeyDefinition[] { }, "Dodaj filtr", "Dodaj filtr");
    public static final Key2 TAB_SET_FILTER4 = createKey("Tab_SetFilter4", new KeyDefinition[] { }, "Dodaj filtr", "Dodaj filtr");
    
    public static final Key2 TAB_CLEAR_FILTER1 = createKey("Tab_ClearFilter1",new KeyBinding[] { new KeyBinding(KeyEvent.VK_1,false,true,true) }, "Usuń filtry", "Usuń filtry");
    public static final Key2 TAB_CLEAR_FILTER2 = createKey("Tab_ClearFilter2",new KeyBinding[] { new KeyBinding(KeyEvent.VK_2,false,true,true) }, "Usuń filtry", "Usuń filtry");
    public static final Key2 TAB_CLEAR_FILTER3 = createKey("Tab_ClearFilter3",new KeyBinding[] { new KeyBinding(KeyEvent.VK_3,false,true,true) }, "Usuń filtry", "Usuń filtry");
    public static final Key2 TAB_CLEAR_FILTER4 = createKey("Tab_ClearFilter4",new KeyBinding[] { new KeyBinding(KeyEvent.VK_4,false,true,true) }, "Usuń filtry", "Usuń filtry");
    
    /**
     * Payment keys: plain Enter is cash, PMT_01 to PMT_08 are plain F5 to F12 in order, and PMT_09
     * and PMT_10 start unbound. The descriptions count payment forms from two, so PMT_01 names the
     * second form and PMT_10 the eleventh.
     */
    public static final Key2 PMT_CASH = createKey("Pmt_Cash",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ENTER)}, "Zapłata gotówką", "GOTÓWKA");
    public static final Key2 PMT_01 = createKey("Pmt_01",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F5)}, "Zapłata 2 formą płatności", "");
    public static final Key2 PMT_02 = createKey("Pmt_02",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F6)}, "Zapłata 3 formą płatności", "");
    public static final Key2 PMT_03 = createKey("Pmt_03",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F7)}, "Zapłata 4 formą płatności", "" );
    public static final Key2 PMT_04 = createKey("Pmt_04",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F8)}, "Zapłata 5 formą płatności", "");
    public static final Key2 PMT_05 = createKey("Pmt_05",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F9)}, "Zapłata 6 formą płatności", "");
    public static final Key2 PMT_06 = createKey("Pmt_06",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F10)}, "Zapłata 7 formą płatności", "");
    public static final Key2 PMT_07 = createKey("Pmt_07",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F11)}, "Zapłata 8 formą płatności", "");
    public static final Key2 PMT_08 = createKey("Pmt_08",new KeyBinding[] { new KeyBinding(KeyEvent.VK_F12)}, "Zapłata 9 formą płatności", "");
    public static final Key2 PMT_09 = createKey("Pmt_09",new KeyDefinition[] {  }, "Zapłata 10 formą płatności", "");
    public static final Key2 PMT_10 = createKey("Pmt_10",new KeyDefinition[] {  }, "Zapłata 11 formą płatności", "");

    /**
     * Starts unbound with an empty description and label; it is registered, so configuration can
     * bind it.
     */
    public static final Key2 OTH_SCAN_MAGNETIC_CARD = createKey("Oth_ScanMagneticCard",new KeyDefinition[] {  }, "", "");

    /**
     * Plain F5, also listed by PMT_01, BTN_DOC_COPY_QUANTITY and BTN_DOC_PRINT_LABEL.
     */
    public static final Key2 BTN_SEARCH = createKey("Btn_search", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F5)}, "Szukaj", "");
    /**
     * Receipt refund keys. Alt+Z starts the refund. Plain Page Up, Space, Insert and Delete select
     * the receipt, select an item, select all and unselect all. Keypad multiply sets the quantity,
     * as BTN_ITEM_QUANTITY does.
     */
    public static final Key2 BTN_RECEIPT_REFUND = createKey("Btn_ReceiptRefund", new KeyBinding[] { new KeyBinding(KeyEvent.VK_Z, true, false, false) }, "Zwrot do paragonu", "ZWROT DO PARAGONU");
    public static final Key2 BTN_RECEIPT_REFUND_SELECT_RECEIPT = createKey("Btn_ReceiptRefund_Select_Receipt", new KeyBinding[] { new KeyBinding(KeyEvent.VK_PAGE_UP, false, false, false)}, "Wybierz paragon", "WYBIERZ PARAGON");
    public static final Key2 BTN_RECEIPT_REFUND_SELECT_ITEM = createKey("Btn_ReceiptRefund_Select_Item", new KeyBinding[] { new KeyBinding(KeyEvent.VK_SPACE, false, false, false)}, "Wybierz towar", "WYBIERZ TOWAR");
    public static final Key2 BTN_RECEIPT_REFUND_SELECT_ITEM_ALL = createKey("Btn_ReceiptRefund_Select_Item_All", new KeyBinding[] { new KeyBinding(KeyEvent.VK_INSERT, false, false, false)}, "Wybierz wszystko", "WYBIERZ WSZYSTKO");
    public static final Key2 BTN_RECEIPT_REFUND_UNSELECT_ITEM_ALL = createKey("Btn_ReceiptRefund_Unselect_Item_All", new KeyBinding[] { new KeyBinding(KeyEvent.VK_DELETE, false, false, false)}, "Odznacz wszystko", "ODZNACZ WSZYSTKO");
    public static final Key2 BTN_RECEIPT_REFUND_SET_QUANTITY = createKey("Btn_ReceiptRefund_Set_Quantity", new KeyBinding[] { new KeyBinding(KeyEvent.VK_MULTIPLY)}, "Podanie ilości towaru", "ILOŚĆ");
    /**
     * Alt+F and Alt+Ctrl+F for the two invoice kinds. BTN_INFO further down also declares
     * Alt+Ctrl+F, through createCode.
     */
    public static final Key2 BTN_INVOICE  = createKey("Btn_Invoice", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F, true, false, false) }, "Faktura do paragonu", "FAKTURA DO PARAGONU");
    public static final Key2 BTN_INVOICE_VAT  = createKey("Btn_InvoiceVAT", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F, true, true, false) }, "Faktura VAT", "FAKTURA VAT");
    /**
     * Ctrl with D, U and N for rule editing. Ctrl+D is also BTN_DOC_SUPPLIER, and Ctrl+N is also
     * STD_NO.
     */
    public static final Key2 BTN_ADD_NEW_RULE = createKey("Btn_AddNewRule", new KeyBinding[] { new KeyBinding(KeyEvent.VK_D, false, true, false) }, "Dodaj Warunek", "BTN_ADDNEWRULE");
    public static final Key2 BTN_REMOVE_ALL_RULES = createKey("Btn_RemoveAllRules", new KeyBinding[] {new KeyBinding(KeyEvent.VK_U, false, true, false)}, "Usuń warunki", "BTN_REMOVEALLRULES");
    public static final Key2 BTN_OVERWRITE_RULES = createKey("Btn_OverwriteRules", new KeyBinding[] {new KeyBinding(KeyEvent.VK_N, false, true, false)}, "Nadpisz warunek", "BTN_OVERWRITERULES");
    /**
     * Alt+K, also BTN_KITCHEN_PRINTER's default.
     */
    public static final Key2 BTN_SWITCH_LOGIN_MODE = createKey("Btn_SwitchLoginMode", new KeyBinding[] {new KeyBinding(KeyEvent.VK_K, true, false, false)}, "Zmień tryb logowania", "BTN_SWITCHLOGINMODE");
    /**
     * Built through createCode, which constructs a KeyBinding from the same four arguments. The
     * arrow and page keys here have all three flags false.
     */
    public static final Key2 BTN_DOWN = createKey("Btn_Down", new KeyDefinition[] {createCode(KeyEvent.VK_DOWN, false, false, false)},"down", "BTN_DOWN");
    public static final Key2 BTN_UP = createKey("Btn_Up", new KeyDefinition[] {createCode(KeyEvent.VK_UP, false, false, false)},"up", "BTN_UP");
    public static final Key2 BTN_LEFT = createKey("Btn_Left", new KeyDefinition[] {createCode(KeyEvent.VK_LEFT, false, false, false)},"down", "BTN_LEFT");
    public static final Key2 BTN_RIGHT = createKey("Btn_Right", new KeyDefinition[] {createCode(KeyEvent.VK_RIGHT, false, false, false)},"up", "BTN_RIGHT");
    public static final Key2 BTN_PG_UP = createKey("Btn_PgUp", new KeyDefinition[] {createCode(KeyEvent.VK_PAGE_UP, false, false, false)},"up", "BTN_PGUP");
    public static final Key2 BTN_PG_DOWN = createKey("Btn_PgDown", new KeyDefinition[] {createCode(KeyEvent.VK_PAGE_DOWN, false, false, false)},"up", "BTN_PGDOWN");
    public static final Key2 BTN_PRINT_INVOICE = createKey("Btn_Print_Invoice", new KeyBinding[] {new KeyBinding(KeyEvent.VK_E, true, false, false)}, "Wydruk faktury do paragonu", "WYDRUK FAKTURY DO PARAGONU");
    public static final Key2 BTN_BILET_LOTNICZY = createKey("Btn_BiletLotniczy", new KeyBinding[] {new KeyBinding(KeyEvent.VK_L, false, true, false)}, "Bilet lotniczy", "BILET LOTNICZY");
    public static final Key2 BTN_PRINT_RECEIPT_REFUND = createKey("Btn_PrintReceiptRefund", new KeyBinding[] {new KeyBinding(KeyEvent.VK_D, true, false, false)}, "Wydruk zwrotu do paragonu", "WYDRUK ZWROTU DO PARAGONU");
    public static final Key2 BTN_REPRINT_INVOICE = createKey("Btn_RePrint_Invoice", new KeyBinding[] {new KeyBinding(KeyEvent.VK_E, true, false, false)}, "Ponowny wydruk faktury do paragonu", "PONOWNY WYDRUK FAKTURY DO PARAGONU");
    public static final Key2 BTN_REPRINT_INVOICE_VAT = createKey("Btn_RePrint_InvoiceVAT", new KeyBinding[] {new KeyBinding(KeyEvent.VK_V, true, true, false)}, "Ponowny wydruk faktury VAT", "PONOWNY WYDRUK FAKTURY VAT");
    public static final Key2 BTN_REPRINT_WZ  = createKey("Btn_RePrint_WZ", new KeyBinding[] {new KeyBinding(KeyEvent.VK_W, true, true, false)}, "Ponowny wydruk WZ", "PONOWNY WYDRUK WZ");
    public static final Key2 BTN_REPRINT_PAY_IN_PAY_OUT  = createKey("Btn_RePrint_PayInPayOut", new KeyBinding[] {new KeyBinding(KeyEvent.VK_P, true, true, false)}, "Ponowny wydruk wpłaty wypłaty", "PONOWNY WYDRUK WPŁATY WYPŁATY");
    public static final Key2 BTN_REPRINT_REFUND_INVOICE  = createKey("Btn_RePrint_RefundInvoice", new KeyBinding[] {new KeyBinding(KeyEvent.VK_E, true, true, true)}, "Ponowny wydruk faktury do zwrotu", "PONOWNY WYDRUK FAKTURY DO ZWROTU");
    public static final Key2 BTN_NEW_REFUND_INVOICE  = createKey("Btn_New_RefundInvoice", new KeyBinding[] {new KeyBinding(KeyEvent.VK_E, true, true, false)}, "Faktura do zwrotu", "FAKTURA DO ZWROTU");
    public static final Key2 BTN_REPRINT_RECEIPT_REFUND  = createKey("Btn_RePrintReceiptRefund", new KeyBinding[] {new KeyBinding(KeyEvent.VK_D, true, false, false)}, "Ponowny wydruk zwrotu do paragonu", "PONOWNY WYDRUK ZWROTU DO PARAGONU");
    public static final Key2 BTN_LIST_WZ = createKey("Btn_List_WZ", new KeyBinding[] {new KeyBinding(KeyEvent.VK_W, true, false, false)}, "Lista WZ", "Lista WZ");
    public static final Key2 BTN_LIST_RECEIPT = createKey("Btn_List_Receipt", new KeyBinding[] {new KeyBinding(KeyEvent.VK_R, true, false, false)}, "Lista paragonów", "Lista paragonów");
    /**
     * Alt+F2, the same combination as SPEC_LOCK_SESSION.
     */
    public static final Key2 BTN_SAVE_AS_DEFAULT = createKey("Btn_SaveAsDefault", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F2, true, false, false)}, "Zapisz jako domyślny", "Zapisz");

    /**
     * Ctrl with F1 to F12 selects tabs. F1 is BTN_RECEIPT_TAB, F2 BTN_TAB_CUSTOMER_DATA, F3 the
     * items list, F4 the categories, F5 the special functions, F6 the shortcut panels, F7 the
     * receipt buttons, F8 the bills, F9 the barcode search, F10 both BTN_LAST_RECEIPT_TAB and
     * BTN_TAB_FROZEN_RECEIPTS, F11 BTN_TAB_GRAPHIC_ROOM and F12 the default tab. Of these, only
     * BTN_TAB_GRAPHIC_ROOM is not registered.
     */
    public static final Key2 BTN_RECEIPT_TAB = createKey("Btn_ReceiptTab", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F1, false, true, false)}, "Przejście na zakładkę z paragonem", "PRZEJŚCIE NA ZAKŁADKĘ Z PARAGONEM");
    public static final Key2 BTN_LAST_RECEIPT_TAB = createKey("Btn_LastReceiptTab", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F10, false, true, false)}, "Przejście na zakładkę z ostatnim paragonem", "PRZEJŚCIE NA ZAKŁADKĘ Z OSTATNIM PARAGONEM");
    public static final Key2 BTN_TAB_CUSTOMER_DATA = createKey("Btn_TabCustomerData", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F2, false, true, false)}, "Przejście na zakładkę z kodem", "PRZEJŚCIE NA ZAKŁADKĘ Z KODEM");
    public static final Key2 BTN_TAB_ITEMS_LIST = createKey("Btn_TabItemsList", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F3, false, true, false)}, "Przejście na zakładkę z listą produktów", "PRZEJŚCIE NA ZAKŁADKĘ Z LISTĄ PRODUKTÓW");
    public static final Key2 BTN_TAB_CATEGORY_LIST = createKey("Btn_TabCategoryList", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F4, false, true, false)}, "Przejście na zakładkę z listą produktów wg kategorii", "PRZEJŚCIE NA ZAKŁADKĘ Z LISTĄ PRODUKTÓW WG KATEGORII");
    public static final Key2 BTN_TAB_SPECIAL_FUNCTIONS = createKey("Btn_TabSpecialFunctions", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F5, false, true, false)}, "Przejście na zakładkę z przyciskami specjalnymi", "PRZEJŚCIE NA ZAKŁADKĘ Z PRZYCISKAMI SPECJALNYMI");
    public static final Key2 BTN_TAB_SHCUT_PANELS = createKey("Btn_TabShcutPanels", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F6, false, true, false)}, "Przejście na zakładkę z panelami szybkiej sprzedaży", "PRZEJŚCIE NA ZAKŁADKĘ Z PANELAMI SZYBKIEJ SPRZEDAŻY");
    /**
     * BTN_TABS_SHCUT_BUTTON0 to 9 take Alt+Ctrl+F1 to F10, button n on F(n+1).
     * BTN_FAST_JUMP_TO_TAB1 to 10 take the same ten combinations, tab n on Fn, and TAB11 adds
     * Alt+Ctrl+F11. For example, button 3 and tab 4 are both Alt+Ctrl+F4.
     */
    public static final Key2 BTN_TABS_SHCUT_BUTTON0 = createKey("Btn_TabsShcutButton0", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F1, true, true, false)}, "Przejście na zakładkę z klawiszami szybkiej sprzedaży", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI SZYBKIEJ SPRZEDAŻY");
    public static final Key2 BTN_TABS_SHCUT_BUTTON1 = createKey("Btn_TabsShcutButton1", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F2, true, true, false)}, "Przejście na zakładkę z klawiszami szybkiej sprzedaży", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI SZYBKIEJ SPRZEDAŻY");
    public static final Key2 BTN_TABS_SHCUT_BUTTON2 = createKey("Btn_TabsShcutButton2", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F3, true, true, false)}, "Przejście na zakładkę z klawiszami szybkiej sprzedaży", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI SZYBKIEJ SPRZEDAŻY");
    public static final Key2 BTN_TABS_SHCUT_BUTTON3 = createKey("Btn_TabsShcutButton3", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F4, true, true, false)}, "Przejście na zakładkę z klawiszami szybkiej sprzedaży", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI SZYBKIEJ SPRZEDAŻY");
    public static final Key2 BTN_TABS_SHCUT_BUTTON4 = createKey("Btn_TabsShcutButton4", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F5, true, true, false)}, "Przejście na zakładkę z klawiszami szybkiej sprzedaży", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI SZYBKIEJ SPRZEDAŻY");
    public static final Key2 BTN_TABS_SHCUT_BUTTON5 = createKey("Btn_TabsShcutButton5", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F6, true, true, false)}, "Przejście na zakładkę z klawiszami szybkiej sprzedaży", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI SZYBKIEJ SPRZEDAŻY");
    public static final Key2 BTN_TABS_SHCUT_BUTTON6 = createKey("Btn_TabsShcutButton6", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F7, true, true, false)}, "Przejście na zakładkę z klawiszami szybkiej sprzedaży", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI SZYBKIEJ SPRZEDAŻY");
    public static final Key2 BTN_TABS_SHCUT_BUTTON7 = createKey("Btn_TabsShcutButton7", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F8, true, true, false)}, "Przejście na zakładkę z klawiszami szybkiej sprzedaży", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI SZYBKIEJ SPRZEDAŻY");
    public static final Key2 BTN_TABS_SHCUT_BUTTON8 = createKey("Btn_TabsShcutButton8", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F9, true, true, false)}, "Przejście na zakładkę z klawiszami szybkiej sprzedaży", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI SZYBKIEJ SPRZEDAŻY");
    public static final Key2 BTN_TABS_SHCUT_BUTTON9 = createKey("Btn_TabsShcutButton9", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F10, true, true, false)}, "Przejście na zakładkę z klawiszami szybkiej sprzedaży", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI SZYBKIEJ SPRZEDAŻY");
    
    public static final Key2 BTN_TAB_RECEIPT_BUTTONS = createKey("Btn_TabReceiptButtons", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F7, false, true, false)}, "Przejście na zakładkę z klawiszami funkcyjnymi", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI FUNKCYJNYMI");
    public static final Key2 BTN_TAB_BILLS = createKey("Btn_TabBills", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F8, false, true, false)}, "Przejście na zakładkę Moje Rachunki", "PRZEJŚCIE NA ZAKŁADKĘ MOJE RACHUNKI");
    public static final Key2 BTN_TAB_BARCODE_SEARCHING = createKey("Btn_TabBarcodeSearching", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F9, false, true, false)}, "Przejście na zakładkę z klawiszami numerycznymi", "PRZEJŚCIE NA ZAKŁADKĘ Z KLAWISZAMI NUMERYCZNYMI");
    public static final Key2 BTN_TAB_FROZEN_RECEIPTS = createKey("Btn_TabForozenReceipts", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F10, false, true, false)}, "Przejście na zakładkę z zamrożonymi rachunkami", "PRZEJŚCIE NA ZAKŁADKĘ Z ZAMROŻONYMI RACHUNKAMI");
    public static final Key2 BTN_TAB_GRAPHIC_ROOM = createKey("Btn_TabGraphicRoom", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F11, false, true, false) }, "Przejście na zakładkę z graficzną prezentacją sali", "PRZEJŚCIE NA ZAKŁADKĘ Z GRAFICZNĄ PREZENTACJĄ SALI");
    public static final Key2 BTN_DEFAULT_TAB = createKey("Btn_DefaultTab", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F12, false, true, false)}, "Przejście na zakładkę domyślną", "PRZEJŚCIE NA ZAKŁADKĘ DOMYŚLNĄ");
    //dla szybkiego przechodzenia do zakładki po nr
    public static final Key2 BTN_FAST_JUMP_TO_TAB1 = createKey("Btn_FastJumpToTab1", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F1, true, true, false)}, "Przejście na zakładkę nr:1", "PRZEJŚCIE NA ZAKŁADKĘ NR:1");
    public static final Key2 BTN_FAST_JUMP_TO_TAB2 = createKey("Btn_FastJumpToTab2", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F2, true, true, false)}, "Przejście na zakładkę nr:2", "PRZEJŚCIE NA ZAKŁADKĘ NR:2");
    public static final Key2 BTN_FAST_JUMP_TO_TAB3 = createKey("Btn_FastJumpToTab3", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F3, true, true, false)}, "Przejście na zakładkę nr:3", "PRZEJŚCIE NA ZAKŁADKĘ NR:3");
    public static final Key2 BTN_FAST_JUMP_TO_TAB4 = createKey("Btn_FastJumpToTab4", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F4, true, true, false)}, "Przejście na zakładkę nr:4", "PRZEJŚCIE NA ZAKŁADKĘ NR:4");
    public static final Key2 BTN_FAST_JUMP_TO_TAB5 = createKey("Btn_FastJumpToTab5", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F5, true, true, false)}, "Przejście na zakładkę nr:5", "PRZEJŚCIE NA ZAKŁADKĘ NR:5");
    public static final Key2 BTN_FAST_JUMP_TO_TAB6 = createKey("Btn_FastJumpToTab6", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F6, true, true, false)}, "Przejście na zakładkę nr:6", "PRZEJŚCIE NA ZAKŁADKĘ NR:6");
    public static final Key2 BTN_FAST_JUMP_TO_TAB7 = createKey("Btn_FastJumpToTab7", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F7, true, true, false)}, "Przejście na zakładkę nr:7", "PRZEJŚCIE NA ZAKŁADKĘ NR:7");
    public static final Key2 BTN_FAST_JUMP_TO_TAB8 = createKey("Btn_FastJumpToTab8", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F8, true, true, false)}, "Przejście na zakładkę nr:8", "PRZEJŚCIE NA ZAKŁADKĘ NR:8");
    public static final Key2 BTN_FAST_JUMP_TO_TAB9 = createKey("Btn_FastJumpToTab9", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F9, true, true, false)}, "Przejście na zakładkę nr:9", "PRZEJŚCIE NA ZAKŁADKĘ NR:9");
    public static final Key2 BTN_FAST_JUMP_TO_TAB10 = createKey("Btn_FastJumpToTab10", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F10, true, true, false)}, "Przejście na zakładkę nr:10", "PRZEJŚCIE NA ZAKŁADKĘ NR:10");
    public static final Key2 BTN_FAST_JUMP_TO_TAB11 = createKey("Btn_FastJumpToTab11", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F11, true, true, false)}, "Przejście na zakładkę nr:11", "PRZEJŚCIE NA ZAKŁADKĘ NR:11");
    
    /**
     * Alt+W and Alt+X, then Alt+F4 reprints the shift report; all three are registered.
     */
    public static final Key2 BTN_WEB_BROWSER = createKey("Btn_WebBrowser", new KeyBinding[] {new KeyBinding(KeyEvent.VK_W, true, false, false)}, "Przeglądarka WWW", "PRZEGLĄDARKA WWW");
    public static final Key2 BTN_EXT_OPERATOR = createKey("Btn_ExtOperator", new KeyBinding[] {new KeyBinding(KeyEvent.VK_X, true, false, false)}, "Dodatkowy kasjer", "DODATKOWY KASJER");
    public static final Key2 BTN_REPRINT_SHIFT_REPORT = createKey("Btn_ReprintShiftReport", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F4, true, false, false) }, "Wydruk raportu zmiany", "WYDRUK RAPORTU ZMIANY");
    
    /**
     * Declared with the name string Btn_FastJumpToTab4, the same as BTN_FAST_JUMP_TO_TAB4, but
     * with plain F4. Both are registered and this one comes first in the keys list, so
     * findKeyByName's scan reaches it first for that name.
     */
    public static final Key2 BTN_FAST_JUMP_TO_TAB4_ALT = createKey("Btn_FastJumpToTab4", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F4, false, false, false) }, "Przejście na zakładkę nr:4", "PRZEJŚCIE NA ZAKŁADKĘ NR:4");
    public static final Key2 BTN_KITCHEN_PRINTER = createKey("Btn_KitchenPrinter", new KeyBinding[] {new KeyBinding(KeyEvent.VK_K, true, false, false) }, "Drukarka Kuchenna", "DRUKARKA KUCHENNA");
    public static final Key2 BTN_KITCHEN_ITEM_ORDER = createKey("Btn_KitchenItemOrder", new KeyBinding[] {new KeyBinding(KeyEvent.VK_I, true, false, false) }, "Kolejność wydruku potraw", "KOLEJNOŚĆ WYDRUKU POTRAW");
    public static final Key2 BTN_PRINT_A4 = createKey("Btn_PrintA4", new KeyBinding[] { new KeyBinding(KeyEvent.VK_P, true, false, false) }, "Drukuj", "Drukuj");
    
    //paliwa
    public static final Key2 PETROL_DISPENSER_01 = createKey("Petrol_Dispenser_01",new KeyBinding[] {new KeyBinding(KeyEvent.VK_1, false,false,true) }, "Dystrybutor 1", "D1");
    public static final Key2 PETROL_DISPENSER_02 = createKey("Petrol_Dispenser_02",new KeyBinding[] {new KeyBinding(KeyEvent.VK_2, false,false,true) }, "Dystrybutor 2", "D2");
    public static final Key2 PETROL_DISPENSER_03 = createKey("Petrol_Dispenser_03",new KeyBinding[] {new KeyBinding(KeyEvent.VK_3, false,false,true) }, "Dystrybutor 3", "D3");
    public static final Key2 PETROL_DISPENSER_04 = createKey("Petrol_Dispenser_04",new KeyBinding[] {new KeyBinding(KeyEvent.VK_4, false,false,true) }, "Dystrybutor 4", "D4");
    public static final Key2 PETROL_DISPENSER_05 = createKey("Petrol_Dispenser_05",new KeyBinding[] {new KeyBinding(KeyEvent.VK_5, false,false,true) }, "Dystrybutor 5", "D5");
    public static final Key2 PETROL_DISPENSER_06 = createKey("Petrol_Dispenser_06",new KeyBinding[] {new KeyBinding(KeyEvent.VK_6, false,false,true) }, "Dystrybutor 6", "D6");
    public static final Key2 PETROL_DISPENSER_07 = createKey("Petrol_Dispenser_07",new KeyBinding[] {new KeyBinding(KeyEvent.VK_7, false,false,true) }, "Dystrybutor 7", "D7");
    public static final Key2 PETROL_DISPENSER_08 = createKey("Petrol_Dispenser_08",new KeyBinding[] {new KeyBinding(KeyEvent.VK_8, false,false,true) }, "Dystrybutor 8", "D8");
    public static final Key2 PETROL_DISPENSER_09 = createKey("Petrol_Dispenser_09",new KeyBinding[] {new KeyBinding(KeyEvent.VK_9, false,false,true) }, "Dystrybutor 9", "D9");
    public static final Key2 PETROL_DISPENSER_10 = createKey("Petrol_Dispenser_10",new KeyBinding[] {new KeyBinding(KeyEvent.VK_0, false,false,true) }, "Dystrybutor 10", "D10");
    
    /**
     * The second set adds the alt flag to the first set's Shift+digit, so each key here is the
     * first-set key plus Alt.
     */
    public static final Key2 PETROL_DISPENSER_11 = createKey("Petrol_Dispenser_11",new KeyBinding[] {new KeyBinding(KeyEvent.VK_1, true,false,true) }, "Dystrybutor 11", "D11");
    public static final Key2 PETROL_DISPENSER_12 = createKey("Petrol_Dispenser_12",new KeyBinding[] {new KeyBinding(KeyEvent.VK_2, true,false,true) }, "Dystrybutor 12", "D12");
    public static final Key2 PETROL_DISPENSER_13 = createKey("Petrol_Dispenser_13",new KeyBinding[] {new KeyBinding(KeyEvent.VK_3, true,false,true) }, "Dystrybutor 13", "D13");
    public static final Key2 PETROL_DISPENSER_14 = createKey("Petrol_Dispenser_14",new KeyBinding[] {new KeyBinding(KeyEvent.VK_4, true,false,true) }, "Dystrybutor 14", "D14");
    public static final Key2 PETROL_DISPENSER_15 = createKey("Petrol_Dispenser_15",new KeyBinding[] {new KeyBinding(KeyEvent.VK_5, true,false,true) }, "Dystrybutor 15", "D15");
    public static final Key2 PETROL_DISPENSER_16 = createKey("Petrol_Dispenser_16",new KeyBinding[] {new KeyBinding(KeyEvent.VK_6, true,false,true) }, "Dystrybutor 16", "D16");
    public static final Key2 PETROL_DISPENSER_17 = createKey("Petrol_Dispenser_17",new KeyBinding[] {new KeyBinding(KeyEvent.VK_7, true,false,true) }, "Dystrybutor 17", "D17");
    public static final Key2 PETROL_DISPENSER_18 = createKey("Petrol_Dispenser_18",new KeyBinding[] {new KeyBinding(KeyEvent.VK_8, true,false,true) }, "Dystrybutor 18", "D18");
    public static final Key2 PETROL_DISPENSER_19 = createKey("Petrol_Dispenser_19",new KeyBinding[] {new KeyBinding(KeyEvent.VK_9, true,false,true) }, "Dystrybutor 19", "D19");
    public static final Key2 PETROL_DISPENSER_20 = createKey("Petrol_Dispenser_20",new KeyBinding[] {new KeyBinding(KeyEvent.VK_0, true,false,true) }, "Dystrybutor 20", "D20");
    
    /**
     * The third set sets all three flags; the digit follows the key's number modulo ten.
     */
    public static final Key2 PETROL_DISPENSER_21 = createKey("Petrol_Dispenser_21",new KeyBinding[] {new KeyBinding(KeyEvent.VK_1, true,true,true) }, "Dystrybutor 21", "D21");
    public static final Key2 PETROL_DISPENSER_22 = createKey("Petrol_Dispenser_22",new KeyBinding[] {new KeyBinding(KeyEvent.VK_2, true,true,true) }, "Dystrybutor 22", "D22");
    public static final Key2 PETROL_DISPENSER_23 = createKey("Petrol_Dispenser_23",new KeyBinding[] {new KeyBinding(KeyEvent.VK_3, true,true,true) }, "Dystrybutor 23", "D23");
    public static final Key2 PETROL_DISPENSER_24 = createKey("Petrol_Dispenser_24",new KeyBinding[] {new KeyBinding(KeyEvent.VK_4, true,true,true) }, "Dystrybutor 24", "D24");
    public static final Key2 PETROL_DISPENSER_25 = createKey("Petrol_Dispenser_25",new KeyBinding[] {new KeyBinding(KeyEvent.VK_5, true,true,true) }, "Dystrybutor 25", "D25");
    public static final Key2 PETROL_DISPENSER_26 = createKey("Petrol_Dispenser_26",new KeyBinding[] {new KeyBinding(KeyEvent.VK_6, true,true,true) }, "Dystrybutor 26", "D26");
    public static final Key2 PETROL_DISPENSER_27 = createKey("Petrol_Dispenser_27",new KeyBinding[] {new KeyBinding(KeyEvent.VK_7, true,true,true) }, "Dystrybutor 27", "D27");
    public static final Key2 PETROL_DISPENSER_28 = createKey("Petrol_Dispenser_28",new KeyBinding[] {new KeyBinding(KeyEvent.VK_8, true,true,true) }, "Dystrybutor 28", "D28");
    public static final Key2 PETROL_DISPENSER_29 = createKey("Petrol_Dispenser_29",new KeyBinding[] {new KeyBinding(KeyEvent.VK_9, true,true,true) }, "Dystrybutor 29", "D29");
    public static final Key2 PETROL_DISPENSER_30 = createKey("Petrol_Dispenser_30",new KeyBinding[] {new KeyBinding(KeyEvent.VK_0, true,true,true) }, "Dystrybutor 30", "D30");
    
    /**
     * Dispenser control uses Shift with the letters A, B, C, D, E and L, the same combinations as
     * the matching upper-case ALF constants. All of these are registered.
     */
    public static final Key2 PETROL_LOCK_DISPENSER = createKey("Petrol_LockDispenser",new KeyBinding[] {new KeyBinding(KeyEvent.VK_A, false,false,true) }, "Zablokuj dystrybutor", "ZABLOKUJ");
    public static final Key2 PETROL_UNLOCK_DISPENSER = createKey("Petrol_UnlockDispenser",new KeyBinding[] {new KeyBinding(KeyEvent.VK_B, false,false,true) }, "Odblokuj dystrybutor", "ODBLOKUJ");
    
    public static final Key2 PETROL_LOCK_ALL_DISPENSERS = createKey("Petrol_LockAllDispensers",new KeyBinding[] {new KeyBinding(KeyEvent.VK_C, false,false,true) }, "Zablokuj wszystkie dystrybutory", "ZABLOKUJ WSZ.");
    public static final Key2 PETROL_UNLOCK_ALL_DISPENSERS = createKey("Petrol_UnlockAllDispensers",new KeyBinding[] {new KeyBinding(KeyEvent.VK_D, false,false,true) }, "Odblokuj wszystkie dystrybutory", "ODBLOKUJ WSZ.");
    
    public static final Key2 PETROL_DAY_NIGHT = createKey("Petrol_DayNight",new KeyBinding[] {new KeyBinding(KeyEvent.VK_E, false,false,true) }, "Zmień tryb noc/dzień", "NOC/DZIEŃ");
    public static final Key2 PETROL_PRICES = createKey("Petrol_Prices",new KeyBinding[] {new KeyBinding(KeyEvent.VK_L, false,false,true) }, "Zaktualizuj ceny na dystrybutorach", "CENY NA DYSTR.");
    
    /**
     * Card payment keys on Shift with F, U and V; all three are registered.
     */
    public static final Key2 PETROL_LOYALTY_PCFLOTA = createKey("Petrol_Loyalty_PCFlota", new KeyBinding[] {new KeyBinding(KeyEvent.VK_F, false, false, true) }, "Płatność kartą PC-Flota", "PC-Flota");
    public static final Key2 PETROL_LOYALTY_UTA = createKey("Petrol_Loyalty_UTA", new KeyBinding[] {new KeyBinding(KeyEvent.VK_U, false, false, true) }, "Płatnośc kartą UTA", "UTA");
    public static final Key2 PETROL_LOYALTY_DKV = createKey("Petrol_Loyalty_DKV", new KeyBinding[] {new KeyBinding(KeyEvent.VK_V, false, false, true) }, "Płatnośc kartą DKV", "DKV");
    
    /**
     * Shift+S, which SAFE_CHECK_OUT also declares.
     */
    public static final Key2 PETROL_DOCUMENT_SS = createKey("PetrolDocumentSS",new KeyBinding[] {new KeyBinding(KeyEvent.VK_S, false,false,true) }, "Stan Stacji", "STAN STACJI");
    
    /**
     * Plain F3; BTN_DOC_DATE_DELIVERY and BTN_DOC_COMBINE_ITEM use plain F3 too.
     */
    public static final Key2 STD_ACCEPT_NONE = createKey("Std_AcceptNone", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F3, false, false, false) }, "Odznacz wszystko", "ODZNACZ WSZYSTKO");
    
    /**
     * Alt+Ctrl+P, the same combination as BTN_REPRINT_PAY_IN_PAY_OUT.
     */
    public static final Key2 BTN_LOYALTY_TRANSACTIONS_LIST = createKey("Btn_LoyaltyTransactionsList", new KeyBinding[] {new KeyBinding(KeyEvent.VK_P, true, true, false) }, "Historia transakcji", "Historia transackji");
    
    /**
     * Both self-service mode keys start unbound and are not registered, so this class never gives
     * them a binding.
     */
    public static final Key2 BTN_TURN_ON_WORK_MODE_SELF_SERVICE = createKey("Btn_TurnOnWorkModeSelfService", new KeyDefinition[] { }, "Włącz tryb samoobsługowy", "Włącz tryb samoobsługowy");
    public static final Key2 BTN_TURN_OFF_WORK_MODE_SELF_SERVICE = createKey("Btn_TurnOffWorkModeSelfService", new KeyDefinition[] { }, "Wyłącz tryb samoobsługowy", "Wyłącz tryb samoobsługowy");

    /* klawisze dokumentów */
    public static final Key2 BTN_DOC_SUPPLIER = createKey("BtnDoc_Supplier", new KeyBinding[] { new KeyBinding(KeyEvent.VK_D, false, true, false) }, "Dostawca", "Dostawca");
    public static final Key2 BTN_DOC_TAX_PAYER = createKey("BtnDoc_TaxPayer", new KeyBinding[] { new KeyBinding(KeyEvent.VK_P, false, true, false) }, "Płatnik", "Płatnik");
    public static final Key2 BTN_DOC_DATE_DELIVERY = createKey("BtnDoc_DateDelivery", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F3, false, false, false) }, "Data wystawienia", "Data wystawienia");
    /**
     * Plain F4, as are BTN_DOC_PRINT and BTN_FAST_JUMP_TO_TAB4_ALT.
     */
    public static final Key2 BTN_DOC_DATE_CREATE = createKey("BtnDoc_DateCreate", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F4, false, false, false) }, "Data dostawy", "Data dostawy");
    public static final Key2 BTN_DOC_REMOVE_ITEM = createKey("BtnDoc_RemoveItem", new KeyBinding[] { new KeyBinding(KeyEvent.VK_DELETE, false, false, false) }, "Usuń pozycję", "Usuń pozycję");
    public static final Key2 BTN_DOC_IMPORT_FROM_STOCK_TACKING = createKey("BtnDoc_ImportFromStockTacking", new KeyBinding[] { new KeyBinding(KeyEvent.VK_I, false, true, false) }, "Import z inwentaryzatora", "Import z inwentaryzatora");
    public static final Key2 BTN_DOC_IMPORT_FROM_FILE  = createKey("BtnDoc_ImportFromFile", new KeyBinding[] { new KeyBinding(KeyEvent.VK_J, false, true, false) }, "Import z pliku", "Import z pliku");
    public static final Key2 BTN_DOC_IMPORT_FROM_OTHER_ORDER = createKey("BtnDoc_ImportFromOtherOrder", new KeyBinding[] { new KeyBinding(KeyEvent.VK_V, false, true, false) }, "Import z innego zamówienia", "Import z innego zamówienia");
    public static final Key2 BTN_DOC_COMMENT = createKey("BtnDoc_Comment", new KeyBinding[] { new KeyBinding(KeyEvent.VK_K, false, true, false) }, "Komentarz", "Komentarz");
    public static final Key2 BTN_DOC_COPY_QUANTITY = createKey("BtnDoc_CopyQuantity", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F5, false, false, false) }, "Przepisanie ilości", "Przepisanie ilości");
    public static final Key2 BTN_DOC_GENERATE_ORDER = createKey("BtnDoc_GenerateOrder", new KeyBinding[] { new KeyBinding(KeyEvent.VK_G, false, true, false) }, "Generuj zamówienie", "Generuj zamówienie");
    public static final Key2 BTN_DOC_SELECT_PATTERN = createKey("BtnDoc_SelectPattern", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F6, false, false, false) }, "Wybierz wzorzec", "Wybierz wzorzec");
    public static final Key2 BTN_DOC_PRINT = createKey("BtnDoc_Print", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F4, false, false, false) }, "Drukuj", "Drukuj");
    public static final Key2 BTN_DOC_PRINT_LABEL = createKey("BtnDoc_PrintLabel", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F5, false, false, false) }, "Wydruk etykiet", "Wydruk etykiet");
    public static final Key2 BTN_DOC_FORCE_PRINT_LABEL = createKey("BtnDoc_ForcePrintLabel", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F7, false, false, false) }, "Wymuś wydruk etykiet", "Wymuś wydruk etykiet");
    public static final Key2 BTN_DOC_FREEZE = createKey("BtnDoc_Freeze", new KeyBinding[] { new KeyBinding(KeyEvent.VK_C, false, true, false) }, "Zamrożenie", "Zamrożenie");
    public static final Key2 BTN_DOC_UNFREEZE = createKey("BtnDoc_Unfreeze", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F8, false, false, false) }, "Odmrożenie", "Odmrożenie");
    public static final Key2 BTN_DOC_READ_WEIGHT = createKey("BtnDoc_ReadWeight", new KeyBinding[] { new KeyBinding(KeyEvent.VK_W, false, true, false) }, "Waga", "Waga");
    /**
     * Plain F10 is shared by BTN_DOC_SORT, BTN_DOC_EDIT and PMT_06.
     */
    public static final Key2 BTN_DOC_SORT = createKey("BtnDoc_Sort", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F10, false, false, false) }, "Sortuj", "Sortuj");
    public static final Key2 BTN_DOC_FIND_CONTEXT = createKey("BtnDoc_FindContext", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F9, false, false, false) }, "Wyszukiwanie kontekstowe", "Wyszukiwanie kontekstowe");
    public static final Key2 BTN_DOC_AUTOMAT = createKey("BtnDoc_Automat", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F6, false, false, false) }, "Automat", "Automat");
    public static final Key2 BTN_DOC_EDI_EXPORT = createKey("BtnDoc_EdiExport", new KeyBinding[] { new KeyBinding(KeyEvent.VK_E, false, true, false) }, "Edi eksport", "Edi eksport");
    public static final Key2 BTN_DOC_COMBINE_ITEM = createKey("BtnDoc_CombineItem", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F3, false, false, false) }, "BtnDoc_CombineItem", "Edi eksport");
    public static final Key2 BTN_DOC_EDIT = createKey("BtnDoc_Edit", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F10, false, false, false) }, "BtnDoc_Edit", "Edi eksport");
    public static final Key2 BTN_DOC_NEW_LOT = createKey("BtnDoc_NewLot", new KeyBinding[] { new KeyBinding(KeyEvent.VK_N, false, true, false) }, "BtnDoc_NewLot", "Partie");
    
    /**
     * Ctrl+T through createCode; BTN_DISPENSER_TRANSACTIONS declares Ctrl+T the same way.
     * BTN_SELECT_ITEM starts unbound and is not registered.
     */
    public static final Key2 BTN_ADDITIONAL_TEXTS = createKey("Btn_AdditionalTexts", new KeyDefinition[] { createCode(KeyEvent.VK_T, false, true, false) }, "Btn_AdditionalTexts", "Dodatkowe teksty");
    public static final Key2 BTN_SELECT_ITEM = createKey("Btn_Select_Item", new KeyDefinition[] { }, "Btn_Select_Item", "Wybierz z panelu");
    
    /**
     * Plain Enter, the same as STD_OK and PMT_CASH; it is registered.
     */
    public static final Key2 BARCODE_OK  = createKey("Barcode_Ok",new KeyBinding[] { new KeyBinding(KeyEvent.VK_ENTER)}, "", "");
    /**
     * Ctrl variants of the left and right cursor keys. They have names of their own, so
     * configuration rebinds them apart from STD_CURSOR_LEFT and STD_CURSOR_RIGHT.
     */
    public static final Key2 STD_CURSOR_LEFT_CTRL = createKey("Std_CursorLeftCtrl", new KeyBinding[] { new KeyBinding(KeyEvent.VK_LEFT, false, true, false) }, "", "");
    public static final Key2 STD_CURSOR_RIGHT_CTRL = createKey("Std_CursorRightCtrl", new KeyBinding[] { new KeyBinding(KeyEvent.VK_RIGHT, false, true, false) }, "", "");
    /**
     * Ctrl with the arrows and Escape, built through createCode. Ctrl+Left and Ctrl+Right are also
     * STD_CURSOR_LEFT_CTRL and STD_CURSOR_RIGHT_CTRL. Ctrl+Down and Ctrl+Up are also STD_NEXT_WEEK
     * and STD_PREV_WEEK. All five are registered.
     */
    public static final Key2 BTN_CTRL_DOWN = createKey("Btn_Crtl_Down", new KeyDefinition[] {createCode(KeyEvent.VK_DOWN, false, true, false)},"crtl+down", "");
    public static final Key2 BTN_CTRL_UP = createKey("Btn_Crtl_Up", new KeyDefinition[] {createCode(KeyEvent.VK_UP, false, true, false)},"crtl+up", "");
    public static final Key2 BTN_CTRL_LEFT = createKey("Btn_Crtl_Left", new KeyDefinition[] {createCode(KeyEvent.VK_LEFT, false, true, false)},"crtl+down", "");
    public static final Key2 BTN_CTRL_RIGHT = createKey("Btn_Crtl_Right", new KeyDefinition[] {createCode(KeyEvent.VK_RIGHT, false, true, false)},"crtl+up", "");
    public static final Key2 BTN_CTRL_ESCAPE = createKey("Btn_Crtl_Escape", new KeyDefinition[] {createCode(KeyEvent.VK_ESCAPE, false, true, false)},"crtl+escape", "");
    
    /**
     * Six keys built through createCode: Alt+M, Alt+T, Ctrl+T, Alt+Ctrl+S, Alt+Ctrl+R and
     * Alt+Ctrl+F. The five mode and print keys after them start unbound. All eleven are
     * registered.
     */
    public static final Key2 BTN_PRINT_ITEMS_INFO = createKey("Btn_PrintItemsInfo", new KeyDefinition[] {createCode(KeyEvent.VK_M, true, false, false)},"Wydrukuj informacje o towarach z paragonu", "DRUK. INFO");
    public static final Key2 BTN_TRANSACTION_HISTORY = createKey("Btn_TransactionHistory", new KeyDefinition[]{createCode(KeyEvent.VK_T, true, false, false)}, "Wyświetlenie listy ostatnio wykonanych transakcji", "POKAŻ OST. TRANS.");
    public static final Key2 BTN_DISPENSER_TRANSACTIONS = createKey("Btn_DispenserTransactions", new KeyDefinition[]{createCode(KeyEvent.VK_T, false, true, false)}, "Wyświetlenie historii transacji paliwowych", "POKAŻ TRANS. PAL.");
    public static final Key2 BTN_SELL_POSITION = createKey("Btn_SellPosition", new KeyDefinition[]{createCode(KeyEvent.VK_S, true, true, false)}, "Sprzedaż", "SPRZED.");
    public static final Key2 BTN_RETURN_PACKAGE = createKey("Btn_ReturnPackage", new KeyDefinition[]{createCode(KeyEvent.VK_R, true, true, false)}, "Zwrot opakowania", "ZW. OP.");
    public static final Key2 BTN_INFO = createKey("Btn_info", new KeyDefinition[]{createCode(KeyEvent.VK_F, true, true, false)}, "Sprawdzanie towaru", "INFO.");
    public static final Key2 BTN_DISABLE_DISCOUNT_RULES = createKey("Btn_DisableDiscountRules", new KeyDefinition[]{}, "Blokada reguł rabatowych", "BLOKADA REG.");
    public static final Key2 BTN_FISCAL_PRESENT_MODE = createKey("Btn_FiscalPresentMode", new KeyDefinition[]{}, "Fiskalne wydanie prezentu", "WYD. PREZENT F.");
    public static final Key2 BTN_PRESENT_MODE = createKey("Btn_PresentMode", new KeyDefinition[]{}, "Wydanie prezentu", "WYD. PREZENT F.");
    public static final Key2 BTN_PACKAGE_MODE = createKey("Btn_PackageMode", new KeyDefinition[]{}, "Przyjęcie opakowań", "PRZYJ OPAK.");
    public static final Key2 BTN_PRINT_CUSTOMER_DATA = createKey("Btn_PrintCustomerData", new KeyBinding[]{}, "Wydruk danych klienta", "WYD. D. KLIENTA");
    
    
    /**
     * Plain F8, also PMT_04 and BTN_DOC_UNFREEZE. None of the keys from here to the end of the
     * constants is registered, so each keeps exactly the bindings declared here.
     */
    public static final Key2 BTN_CHANGE_INPUT_MODE = createKey("Btn_ChangeInputMode", new KeyBinding[] { new KeyBinding(KeyEvent.VK_F8, false, false, false)}, "", "");
    
    public static final Key2 BTN_DOC_LIST_ADDITIONAL_BUTTON = createKey("Btn_DocListAdditionalButton", new KeyBinding[] {new KeyBinding(KeyEvent.VK_D, true, false, false)}, "", "");
    public static final Key2 BTN_SHOW_LOTS = createKey("Btn_ShowLots", new KeyBinding[] { }, "Pokaż partie", "POKAZ PARTIE");
    public static final Key2 BTN_DOCUMENT_LIST = createKey("Btn_DocumentList", new KeyBinding[] { }, "Lista zbiorcza dokumentów", "LISTA ZBIORCZA");
    public static final Key2 BTN_ITEM_ADD_BY_BARCODE = createKey("Btn_ItemAddByBarcode", new KeyBinding[] { }, "Wpisz kod", "Wpisz kod");
    public static final Key2 BTN_SCO_SERVICE_BUTTONS = createKey("Btn_SCOServiceButtons", new KeyBinding[] { }, "Klawisze serwisowe", "Klawisze serwisowe");
    
    //zbiór klawiszy aktualnie zarejestrowanych
    protected ArrayList keys = new ArrayList();
    /**
     * Set only by the constructor. loadKeyParameters uses it to report values that fail to parse,
     * so the logger passed in must be non-null whenever a configured value can be invalid.
     */
    private Logger2 logger = null;

    /**
     * Factory used by every constant above. It always builds a VirtualKeyImpl, which is why every
     * cast in registerKeys succeeds. Because Java arrays are covariant, callers pass KeyBinding[]
     * where KeyDefinition[] is declared. Such an array keeps its KeyBinding[] runtime type, so
     * storing a KeyDefinition that is not a KeyBinding into it raises ArrayStoreException.
     */
    public static Key2 createKey(String name, KeyDefinition[] keys, String description, String label) {
        return new VirtualKeyImpl(name, keys, description, label);
    }

    /**
     * Builds a KeyBinding from a key code and the alt, ctrl and shift flags, in that order.
     * Constants declared with createCode are therefore the same kind of binding as those built
     * with new KeyBinding directly.
     */
    protected static KeyDefinition createCode(int keyCode, boolean alt, boolean ctrl, boolean shift) {
        return new KeyBinding(keyCode, alt, ctrl, shift);
    }

    /**
     * Parses one textual binding with the same KeyBinding string constructor that
     * loadKeyParameters applies to configuration values. A KeyboardException from it reaches the
     * caller unhandled.
     */
    public static KeyDefinition parseCode(String code) throws KeyboardException {
        return new KeyBinding(code);
    }

    /**
     * Rebinds each registered key from a configuration section. For each key in list order it asks
     * config for a string array under the key's name, passing the current bindings, rendered by
     * toStrings, as the alternative. It then parses every string into a KeyBinding, drops those
     * that fail and hands the rest to setBindings. Keys not in the list are untouched. Because the
     * keys are shared statics, the result is seen through every registry instance.
     */
    protected void loadKeyParameters(SectionParams config) {
        for (int i = 0; i < keys.size(); i++) {
            Key2 key = (Key2) keys.get(i);
            // toStrings renders the current bindings in array order. A key with an empty default,
            // such as SHCUT_K37, offers an empty array, which gives a zero-length bindings array
            // below.
            String[] values = config.getStringArrayOr(key.getName(), toStrings(key.getBindings()));
            // Allocated at full length first; slots for values that fail to parse are left null
            // and squeezed out below.
            KeyBinding[] bindings = new KeyBinding[values.length];
            for (int j = 0; j < values.length; j++) {
                try {
                    // Each value is parsed on its own, so one bad entry does not stop the values
                    // after it.
                    bindings[j] = new KeyBinding(values[j]);
                } catch (KeyboardException ex) {
                    // The warning names the offending value and the key, and the loop goes on with
                    // the next value.
                    logger.log(Level.WARNING, values[j] + " nie jest poprawną wartością parametru: " + key.getName());
                    bindings[j] = null;
                }
            }

            // pominięcie wartości, których nie udało się sparsować
            int count = 0;
            // Counts the bindings that survived. Worked example: three values where the middle one
            // fails give bindings [b0, null, b2], so count is 2.
            for (int j = 0; j < bindings.length; j++) {
                if (bindings[j] != null) {
                    count++;
                }
            }
            // A new array is built only when something failed; survivors are copied in their
            // original order, so in the example valid becomes [b0, b2]. If every value fails,
            // count is 0 and the key ends with an empty array, not its old bindings.
            if (count != bindings.length) {
                KeyBinding[] valid = new KeyBinding[count];
                int k = 0;
                for (int m = 0; m < bindings.length; m++) {
                    if (bindings[m] != null) {
                        valid[k++] = bindings[m];
                    }
                }
                bindings = valid;
            }

            // setBindings receives a fresh array on every pass, even when all values parsed and
            // nothing was dropped.
            key.setBindings(bindings);
        }
    }

    /**
     * Scans the registered keys in registration order, comparing names with compareToIgnoreCase.
     * The first match is returned, and null when none matches. Constants left out of the list,
     * such as SAFE_OPEN, are never found. A null name makes compareToIgnoreCase throw
     * NullPointerException on the first comparison, unless the list is empty.
     */
    public Key2 findKeyByName(String name) {
        for (int i = 0; i < keys.size(); i++) {
            Key2 key = (Key2) keys.get(i);
            // Case is ignored, so a request for Alf_A matches ALF_LOWER_A's name Alf_a.
            // ALF_UPPER_A is not registered, so it is never returned.
            if (key.getName().compareToIgnoreCase(name) == 0) {
                return key;
            }
        }
        return null;
    }

    /**
     * Maps the on-screen keypad subset to KeyboardKey2 by instance identity, not by name, so a
     * key built elsewhere with the same name does not match. Any other key, including null and the
     * upper-case letters, raises a checked Exception. It is thrown through sneakyThrow without
     * being declared.
     */
    public static KeyboardKey2 toKeypadCode(Key2 key) {
        // The tests run in a fixed order and return on the first identical instance. Every
        // compared constant is a distinct object, so the order does not change any result. A Key2
        // returned by findKeyByName is one of the static instances, so it maps whenever it is
        // among those tested.
        try {
            if (key == NUM_0) {
                return KeyboardKey2.ZERO;
            }
            if (key == NUM_1) {
                return KeyboardKey2.ONE;
            }
            if (key == NUM_2) {
                return KeyboardKey2.TWO;
            }
            if (key == NUM_3) {
                return KeyboardKey2.THREE;
            }
            if (key == NUM_4) {
                return KeyboardKey2.FOUR;
            }
            if (key == NUM_5) {
                return KeyboardKey2.FIVE;
            }
            if (key == NUM_6) {
                return KeyboardKey2.SIX;
            }
            if (key == NUM_7) {
                return KeyboardKey2.SEVEN;
            }
            if (key == NUM_8) {
                return KeyboardKey2.EIGHT;
            }
            if (key == NUM_9) {
                return KeyboardKey2.NINE;
            }
            if (key == NUM_DECIMAL) {
                return KeyboardKey2.DECIMALPOINT;
            }
            if (key == NUM_CLEAR) {
                return KeyboardKey2.CLEAR;
            }
            if (key == NUM_00) {
                return KeyboardKey2.DOUBLEZERO;
            }
            // STD_OK is read at call time; that field is not final, so the instance it holds at
            // that moment is the one compared.
            if (key == STD_OK) {
                return KeyboardKey2.OK;
            }
            if (key == STD_CANCEL) {
                return KeyboardKey2.CANCEL;
            }
            if (key == ALF_LOWER_A) {
                return KeyboardKey2.A;
            }
            if (key == ALF_LOWER_B) {
                return KeyboardKey2.B;
            }
            if (key == ALF_LOWER_C) {
                return KeyboardKey2.C;
            }
            if (key == ALF_LOWER_D) {
                return KeyboardKey2.D;
            }
            if (key == ALF_LOWER_E) {
                return KeyboardKey2.E;
            }
            if (key == ALF_LOWER_F) {
                return KeyboardKey2.F;
            }
            if (key == ALF_LOWER_G) {
                return KeyboardKey2.G;
            }
            if (key == ALF_LOWER_H) {
                return KeyboardKey2.H;
            }
            if (key == ALF_LOWER_I) {
                return KeyboardKey2.I;
            }
            if (key == ALF_LOWER_J) {
                return KeyboardKey2.J;
            }
            if (key == ALF_LOWER_K) {
                return KeyboardKey2.K;
            }
            if (key == ALF_LOWER_L) {
                return KeyboardKey2.L;
            }
            if (key == ALF_LOWER_M) {
                return KeyboardKey2.M;
            }
            if (key == ALF_LOWER_N) {
                return KeyboardKey2.N;
            }
            if (key == ALF_LOWER_O) {
                return KeyboardKey2.O;
            }
            if (key == ALF_LOWER_P) {
                return KeyboardKey2.P;
            }
            if (key == ALF_LOWER_Q) {
                return KeyboardKey2.Q;
            }
            if (key == ALF_LOWER_R) {
                return KeyboardKey2.R;
            }
            if (key == ALF_LOWER_S) {
                return KeyboardKey2.S;
            }
            if (key == ALF_LOWER_T) {
                return KeyboardKey2.T;
            }
            if (key == ALF_LOWER_U) {
                return KeyboardKey2.U;
            }
            if (key == ALF_LOWER_V) {
                return KeyboardKey2.V;
            }
            if (key == ALF_LOWER_W) {
                return KeyboardKey2.W;
            }
            if (key == ALF_LOWER_X) {
                return KeyboardKey2.X;
            }
            if (key == ALF_LOWER_Y) {
                return KeyboardKey2.Y;
            }
            if (key == ALF_LOWER_Z) {
                return KeyboardKey2.Z;
            }
            if (key == ALF_SPACE) {
                return KeyboardKey2.SPACE;
            }
            if (key == ALF_CAPS) {
                return KeyboardKey2.CAPS;
            }
            if (key == ALF_SHIFT) {
                return KeyboardKey2.SHIFT;
            }
            if (key == ALF_ALT) {
                return KeyboardKey2.ALT;
            }
            if (key == ALF_COMMA) {
                return KeyboardKey2.COMMA;
            }
            if (key == ALF_MINUS) {
                return KeyboardKey2.MINUS;
            }
            if (key == ALF_SLASH) {
                return KeyboardKey2.SLASH;
            }
            if (key == STD_CURSOR_DOWN) {
                return KeyboardKey2.CURSOR_DOWN;
            }
            if (key == STD_CURSOR_LEFT) {
                return KeyboardKey2.CURSOR_LEFT;
            }
            if (key == STD_CURSOR_RIGHT) {
                return KeyboardKey2.CURSOR_RIGHT;
            }
            if (key == STD_CURSOR_UP) {
                return KeyboardKey2.CURSOR_UP;
            }
            if (key == ALF_AMPERSAND) {
                return KeyboardKey2.AMPERSAND;
            }
            if (key == ALF_APOSTROPHE) {
                return KeyboardKey2.APOSTROPHE;
            }
            if (key == ALF_ASTERISK) {
                return KeyboardKey2.ASTERISK;
            }
            if (key == ALF_AT) {
                return KeyboardKey2.AT;
            }
            if (key == ALF_BACKSLASH) {
                return KeyboardKey2.BACKSLASH;
            }
            if (key == ALF_PARENTH_OPEN) {
                return KeyboardKey2.PARENTH_OPEN;
            }
            if (key == ALF_PARENTH_CLOSE) {
                return KeyboardKey2.PARENTH_CLOSE;
            }
            if (key == ALF_BRACKET1_OPEN) {
                return KeyboardKey2.BRACKET1_OPEN;
            }
            if (key == ALF_BRACKET1_CLOSE) {
                return KeyboardKey2.BRACKET1_CLOSE;
            }
            if (key == ALF_BRACKET2_OPEN) {
                return KeyboardKey2.BRACKET2_OPEN;
            }
            if (key == ALF_BRACKET2_CLOSE) {
                return KeyboardKey2.BRACKET2_CLOSE;
            }
            if (key == ALF_BRACKET3_OPEN) {
                return KeyboardKey2.BRACKET3_OPEN;
            }
            if (key == ALF_BRACKET3_CLOSE) {
                return KeyboardKey2.BRACKET3_CLOSE;
            }
            if (key == ALF_COLON) {
                return KeyboardKey2.COLON;
            }
            if (key == ALF_DOLLAR) {
                return KeyboardKey2.DOLLAR;
            }
            if (key == ALF_EQUALS) {
                return KeyboardKey2.EQUALS;
            }
            if (key == ALF_EXCLAMATION) {
                return KeyboardKey2.EXCLAMATION;
            }
            if (key == ALF_HASH) {
                return KeyboardKey2.HASH;
            }
            if (key == ALF_PERCENT) {
                return KeyboardKey2.PERCENT;
            }
            if (key == ALF_PERIOD) {
                return KeyboardKey2.PERIOD;
            }
            if (key == ALF_PLUS) {
                return KeyboardKey2.PLUS;
            }
            if (key == ALF_QUESTION_MARK) {
                return KeyboardKey2.QUESTION_MARK;
            }
            if (key == ALF_SEMICOLON) {
                return KeyboardKey2.SEMICOLON;
            }
            if (key == ALF_TILDE) {
                return KeyboardKey2.TILDE;
            }
            if (key == ALF_UNDERSCORE) {
                return KeyboardKey2.UNDERSCORE;
            }
            if (key == ALF_SINGLE_APOSTROPHE) {
                return KeyboardKey2.SINGLE_APOSTROPHE;
            }
            if (key == ALF_VERTICAL_BAR) {
                return KeyboardKey2.VERTICAL_BAR;
            }
            // The checked Exception is created inside the try so that the catch below hands it to
            // sneakyThrow, letting it leave a method that declares no checked exceptions.
            throw new Exception("Podany kod VirtualPcPosKey nie mógł być przetłumaczony na kod KeyboardKey2");
        } catch (Throwable ex) {
            // Catches Throwable, so this Exception and anything else raised in the try are
            // rethrown as the same object, without wrapping. sneakyThrow never returns; the throw
            // keyword only assures the compiler that the method cannot fall off its end.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Inverse of toKeypadCode for the same set of keys. Each KeyboardKey2 value handled there
     * returns the constant that toKeypadCode maps to it, so toKeypadCode followed by toVirtualKey
     * yields the original instance. Within this class it is used only by toVirtualKeys.
     */
    private static Key2 toVirtualKey(KeyboardKey2 key) {
        try {
            // Switching on a null enum value throws NullPointerException, and the catch below
            // rethrows it unchanged through sneakyThrow.
            switch (key) {
                case ZERO:
                    return NUM_0;
                case ONE:
                    return NUM_1;
                case TWO:
                    return NUM_2;
                case THREE:
                    return NUM_3;
                case FOUR:
                    return NUM_4;
                case FIVE:
                    return NUM_5;
                case SIX:
                    return NUM_6;
                case SEVEN:
                    return NUM_7;
                case EIGHT:
                    return NUM_8;
                case NINE:
                    return NUM_9;
                case DECIMALPOINT:
                    return NUM_DECIMAL;
                case CLEAR:
                    return NUM_CLEAR;
                case DOUBLEZERO:
                    return NUM_00;
                case OK:
                    return STD_OK;
                case CANCEL:
                    return STD_CANCEL;
                case A:
                    return ALF_LOWER_A;
                case B:
                    return ALF_LOWER_B;
                case C:
                    return ALF_LOWER_C;
                case D:
                    return ALF_LOWER_D;
                case E:
                    return ALF_LOWER_E;
                case F:
                    return ALF_LOWER_F;
                case G:
                    return ALF_LOWER_G;
                case H:
                    return ALF_LOWER_H;
                case I:
                    return ALF_LOWER_I;
                case J:
                    return ALF_LOWER_J;
                case K:
                    return ALF_LOWER_K;
                case L:
                    return ALF_LOWER_L;
                case M:
                    return ALF_LOWER_M;
                case N:
                    return ALF_LOWER_N;
                case O:
                    return ALF_LOWER_O;
                case P:
                    return ALF_LOWER_P;
                case Q:
                    return ALF_LOWER_Q;
                case R:
                    return ALF_LOWER_R;
                case S:
                    return ALF_LOWER_S;
                case T:
                    return ALF_LOWER_T;
                case U:
                    return ALF_LOWER_U;
                case V:
                    return ALF_LOWER_V;
                case W:
                    return ALF_LOWER_W;
                case X:
                    return ALF_LOWER_X;
                case Y:
                    return ALF_LOWER_Y;
                case Z:
                    return ALF_LOWER_Z;
                case SPACE:
                    return ALF_SPACE;
                case CAPS:
                    return ALF_CAPS;
                case SHIFT:
                    return ALF_SHIFT;
                case ALT:
                    return ALF_ALT;
                case COMMA:
                    return ALF_COMMA;
                case MINUS:
                    return ALF_MINUS;
                case SLASH:
                    return ALF_SLASH;
                case CURSOR_DOWN:
                    return STD_CURSOR_DOWN;
                case CURSOR_LEFT:
                    return STD_CURSOR_LEFT;
                case CURSOR_RIGHT:
                    return STD_CURSOR_RIGHT;
                case CURSOR_UP:
                    return STD_CURSOR_UP;
                case AMPERSAND:
                    return ALF_AMPERSAND;
                case APOSTROPHE:
                    return ALF_APOSTROPHE;
                case ASTERISK:
                    return ALF_ASTERISK;
                case AT:
                    return ALF_AT;
                case BACKSLASH:
                    return ALF_BACKSLASH;
                case PARENTH_OPEN:
                    return ALF_PARENTH_OPEN;
                case PARENTH_CLOSE:
                    return ALF_PARENTH_CLOSE;
                case BRACKET1_OPEN:
                    return ALF_BRACKET1_OPEN;
                case BRACKET1_CLOSE:
                    return ALF_BRACKET1_CLOSE;
                case BRACKET2_OPEN:
                    return ALF_BRACKET2_OPEN;
                case BRACKET2_CLOSE:
                    return ALF_BRACKET2_CLOSE;
                case BRACKET3_OPEN:
                    return ALF_BRACKET3_OPEN;
                case BRACKET3_CLOSE:
                    return ALF_BRACKET3_CLOSE;
                case COLON:
                    return ALF_COLON;
                case DOLLAR:
                    return ALF_DOLLAR;
                case EQUALS:
                    return ALF_EQUALS;
                case EXCLAMATION:
                    return ALF_EXCLAMATION;
                case HASH:
                    return ALF_HASH;
                case PERCENT:
                    return ALF_PERCENT;
                case PERIOD:
                    return ALF_PERIOD;
                case PLUS:
                    return ALF_PLUS;
                case QUESTION_MARK:
                    return ALF_QUESTION_MARK;
                case SEMICOLON:
                    return ALF_SEMICOLON;
                case TILDE:
                    return ALF_TILDE;
                case UNDERSCORE:
                    return ALF_UNDERSCORE;
                // EXTKBD and NORMALKBD have no matching constant and yield null instead of an
                // exception, so toVirtualKeys can return arrays with null entries.
                case EXTKBD:
                    return null;
                case NORMALKBD:
                    return null;
                case SINGLE_APOSTROPHE:
                    return ALF_SINGLE_APOSTROPHE;
                case VERTICAL_BAR:
                    return ALF_VERTICAL_BAR;
                // A constant added to KeyboardKey2 without a case here ends up in this branch and
                // throws a checked Exception at run time.
                default:
                    throw new Exception("Podany kod KeyboardKey2 nie mógł być przetłumaczony na kod VirtualPcPosKey");
            }
        } catch (Throwable ex) {
            // As in toKeypadCode, the original Throwable propagates unchanged and undeclared.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Converts element by element into a new array of the same length, so result[i] corresponds to
     * keys[i]. For example, [ONE, EXTKBD, A] gives [NUM_1, null, ALF_LOWER_A]. An empty input
     * gives an empty array, and a null array throws NullPointerException at keys.length. If any
     * element cannot be converted, its exception escapes and no partial array is returned.
     */
    public static Key2[] toVirtualKeys(KeyboardKey2[] keys) {
        Key2[] result = new Key2[keys.length];
        for (int i = 0; i < keys.length; i++) {
            result[i] = toVirtualKey(keys[i]);
        }
        return result;
    }

    /**
     * Field initializers run before this body, so keys already holds an empty ArrayList when
     * registerKeys fills it.
     */
    protected VirtualKeyRegistry(Logger2 logger) {
        this.logger = logger;
        // Registration happens once per instance: each registry builds its own list of the same
        // shared constants, so a second instance does not append to the first one's list.
        registerKeys();
    }

    /**
     * Turns each definition into a string with toString, keeping the order. The result has the
     * same length as the input, and an empty array gives an empty array.
     */
    private String[] toStrings(KeyDefinition[] defs) {
        String[] strings = new String[defs.length];
        for (int i = 0; i < defs.length; i++) {
            strings[i] = defs[i].toString();
        }
        return strings;
    }

    /**
     * Fills keys with the constants that findKeyByName can find and loadKeyParameters can rebind.
     * The fixed order decides which key findKeyByName returns when two names compare equal. Each
     * cast to VirtualKeyImpl succeeds because createKey builds only that class. Constants left out
     * here, such as the upper-case letters and the safe keys, keep their declared defaults.
     */
    private void registerKeys() {
        keys.add((VirtualKeyImpl) STD_OK);
        keys.add((VirtualKeyImpl) STD_CANCEL);
        keys.add((VirtualKeyImpl) STD_NO);
        keys.add((VirtualKeyImpl) VirtualKeyRegistry.STD_CLOSE);
        keys.add((VirtualKeyImpl) STD_ACCEPT_ALL);
        // Registered right after STD_ACCEPT_ALL although declared much later. All statics are
        // initialized before any constructor runs, so declaration position does not matter here.
        keys.add((VirtualKeyImpl) STD_ACCEPT_NONE);

        keys.add((VirtualKeyImpl) STD_CURSOR_UP);
        keys.add((VirtualKeyImpl) STD_CURSOR_RIGHT);
        keys.add((VirtualKeyImpl) STD_CURSOR_DOWN);
        keys.add((VirtualKeyImpl) STD_CURSOR_LEFT);

        // Registered after STD_CURSOR_LEFT and STD_CURSOR_RIGHT, under names of their own.
        keys.add((VirtualKeyImpl) STD_CURSOR_LEFT_CTRL);
        keys.add((VirtualKeyImpl) STD_CURSOR_RIGHT_CTRL);

        keys.add((VirtualKeyImpl) STD_AD_COMMENT);

        // The reverse focus keys are registered before their forward counterparts, which follow
        // the page keys; list order only affects lookup order.
        keys.add((VirtualKeyImpl) STD_FOCUS_CYCLE_REVERT);
        keys.add((VirtualKeyImpl) STD_FOCUS_PREV_RECEIPT);
        
        keys.add((VirtualKeyImpl) BTN_DOWN);
        keys.add((VirtualKeyImpl) BTN_UP);
        keys.add((VirtualKeyImpl) BTN_LEFT);
        keys.add((VirtualKeyImpl) BTN_RIGHT);
        keys.add((VirtualKeyImpl) BTN_PG_UP);
        keys.add((VirtualKeyImpl) BTN_PG_DOWN);
        
        keys.add((VirtualKeyImpl) BTN_CTRL_DOWN);
        keys.add((VirtualKeyImpl) BTN_CTRL_UP);
        keys.add((VirtualKeyImpl) BTN_CTRL_LEFT);
        keys.add((VirtualKeyImpl) BTN_CTRL_RIGHT);
        
        keys.add((VirtualKeyImpl) STD_PG_UP);
        keys.add((VirtualKeyImpl) STD_PG_DOWN);

        keys.add((VirtualKeyImpl) STD_FOCUS_CYCLE);
        keys.add((VirtualKeyImpl) STD_FOCUS_NEXT_RECEIPT);
        keys.add((VirtualKeyImpl) STD_FOCUS_NEXT_TAB);
        keys.add((VirtualKeyImpl) STD_FOCUS_PREV_TAB);

        keys.add((VirtualKeyImpl) STD_BREAK_LOCKED_SESSION);

        keys.add((VirtualKeyImpl) STD_NEXT_DAY);
        keys.add((VirtualKeyImpl) STD_NEXT_WEEK);
        keys.add((VirtualKeyImpl) STD_NEXT_MONTH);
        keys.add((VirtualKeyImpl) STD_PREV_DAY);
        keys.add((VirtualKeyImpl) STD_PREV_WEEK);
        keys.add((VirtualKeyImpl) STD_PREV_MONTH);

        keys.add((VirtualKeyImpl) LIST_INSERT);
        keys.add((VirtualKeyImpl) LIST_DELETE);
        keys.add((VirtualKeyImpl) LIST_CLEAR_SELECTED);
        keys.add((VirtualKeyImpl) LIST_EDIT_ITEM);
        keys.add((VirtualKeyImpl) LIST_SHOW_LOT);

        // The digit, letter and symbol constants registered from here are the same instances that
        // toKeypadCode and toVirtualKey use.
        keys.add((VirtualKeyImpl) NUM_CLEAR);
        keys.add((VirtualKeyImpl) NUM_0);
        keys.add((VirtualKeyImpl) NUM_00);
        keys.add((VirtualKeyImpl) NUM_1);
        keys.add((VirtualKeyImpl) NUM_2);
        keys.add((VirtualKeyImpl) NUM_3);
        keys.add((VirtualKeyImpl) NUM_4);
        keys.add((VirtualKeyImpl) NUM_5);
        keys.add((VirtualKeyImpl) NUM_6);
        keys.add((VirtualKeyImpl) NUM_7);
        keys.add((VirtualKeyImpl) NUM_8);
        keys.add((VirtualKeyImpl) NUM_9);
        keys.add((VirtualKeyImpl) NUM_DECIMAL);

        keys.add((VirtualKeyImpl) ALF_LOWER_A);
        keys.add((VirtualKeyImpl) ALF_LOWER_B);
        keys.add((VirtualKeyImpl) ALF_LOWER_C);
        keys.add((VirtualKeyImpl) ALF_LOWER_D);
        keys.add((VirtualKeyImpl) ALF_LOWER_E);
        keys.add((VirtualKeyImpl) ALF_LOWER_F);
        keys.add((VirtualKeyImpl) ALF_LOWER_G);
        keys.add((VirtualKeyImpl) ALF_LOWER_H);
        keys.add((VirtualKeyImpl) ALF_LOWER_I);
        keys.add((VirtualKeyImpl) ALF_LOWER_J);
        keys.add((VirtualKeyImpl) ALF_LOWER_K);
        keys.add((VirtualKeyImpl) ALF_LOWER_L);
        keys.add((VirtualKeyImpl) ALF_LOWER_M);
        keys.add((VirtualKeyImpl) ALF_LOWER_N);
        keys.add((VirtualKeyImpl) ALF_LOWER_O);
        keys.add((VirtualKeyImpl) ALF_LOWER_P);
        keys.add((VirtualKeyImpl) ALF_LOWER_Q);
        keys.add((VirtualKeyImpl) ALF_LOWER_R);
        keys.add((VirtualKeyImpl) ALF_LOWER_S);
        keys.add((VirtualKeyImpl) ALF_LOWER_T);
        keys.add((VirtualKeyImpl) ALF_LOWER_U);
        keys.add((VirtualKeyImpl) ALF_LOWER_V);
        keys.add((VirtualKeyImpl) ALF_LOWER_W);
        keys.add((VirtualKeyImpl) ALF_LOWER_X);
        keys.add((VirtualKeyImpl) ALF_LOWER_Y);
        keys.add((VirtualKeyImpl) ALF_LOWER_Z);

        keys.add((VirtualKeyImpl) ALF_SPACE);
        keys.add((VirtualKeyImpl) ALF_CAPS);
        keys.add((VirtualKeyImpl) ALF_SHIFT);
        keys.add((VirtualKeyImpl) ALF_ALT);
        keys.add((VirtualKeyImpl) ALF_COMMA);
        keys.add((VirtualKeyImpl) ALF_MINUS);
        keys.add((VirtualKeyImpl) ALF_SLASH);

        keys.add((VirtualKeyImpl) ALF_AMPERSAND);
        keys.add((VirtualKeyImpl) ALF_APOSTROPHE);
        keys.add((VirtualKeyImpl) ALF_ASTERISK);
        keys.add((VirtualKeyImpl) ALF_AT);
        keys.add((VirtualKeyImpl) ALF_BACKSLASH);
        keys.add((VirtualKeyImpl) ALF_PARENTH_OPEN);
        keys.add((VirtualKeyImpl) ALF_PARENTH_CLOSE);
        keys.add((VirtualKeyImpl) ALF_BRACKET1_OPEN);
        keys.add((VirtualKeyImpl) ALF_BRACKET1_CLOSE);
        keys.add((VirtualKeyImpl) ALF_BRACKET2_OPEN);
        keys.add((VirtualKeyImpl) ALF_BRACKET2_CLOSE);
        keys.add((VirtualKeyImpl) ALF_BRACKET3_OPEN);
        keys.add((VirtualKeyImpl) ALF_BRACKET3_CLOSE);
        keys.add((VirtualKeyImpl) ALF_COLON);
        keys.add((VirtualKeyImpl) ALF_DOLLAR);
        keys.add((VirtualKeyImpl) ALF_EQUALS);
        keys.add((VirtualKeyImpl) ALF_EXCLAMATION);
        keys.add((VirtualKeyImpl) ALF_HASH);
        keys.add((VirtualKeyImpl) ALF_PERCENT);
        keys.add((VirtualKeyImpl) ALF_PERIOD);
        keys.add((VirtualKeyImpl) ALF_PLUS);
        keys.add((VirtualKeyImpl) ALF_QUESTION_MARK);
        keys.add((VirtualKeyImpl) ALF_SEMICOLON);
        keys.add((VirtualKeyImpl) ALF_TILDE);
        keys.add((VirtualKeyImpl) ALF_UNDERSCORE);
        keys.add((VirtualKeyImpl) ALF_SINGLE_APOSTROPHE);
        keys.add((VirtualKeyImpl) ALF_VERTICAL_BAR);

        keys.add((VirtualKeyImpl) BTN_ITEM_DELETE_SELECTED);
        keys.add((VirtualKeyImpl) BTN_ITEM_QUANTITY);
        keys.add((VirtualKeyImpl) BTN_ITEM_PRICE);
        keys.add((VirtualKeyImpl) BTN_ITEM_VALUE);
        keys.add((VirtualKeyImpl) BTN_ITEM_DISCOUNT_PERC);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_DISCOUNT_PERC);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_MARKUP_PERC);
        keys.add((VirtualKeyImpl) BTN_ITEM_MARKUP_PERC);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_SAVE);

        keys.add((VirtualKeyImpl) BTN_RECEIPT_CANCEL);
        keys.add((VirtualKeyImpl) BTN_READ_WEIGHT);

        keys.add((VirtualKeyImpl) BTN_ITEM_DELETE_LAST);
        keys.add((VirtualKeyImpl) BTN_PRICE_CHECK);
        keys.add((VirtualKeyImpl) BTN_LOYALTY_CHECK);

        keys.add((VirtualKeyImpl) BTN_ITEM_DELETE_BY_BARCODE);
        keys.add((VirtualKeyImpl) BTN_OPEN_DRAWER);
        keys.add((VirtualKeyImpl) BTN_PAPER_FEED);

        keys.add((VirtualKeyImpl) BTN_PAGER_NUMBER);
        keys.add((VirtualKeyImpl) BTN_ADD_DRIVER);
        keys.add((VirtualKeyImpl) BTN_ADD_CUSTOMER);
        keys.add((VirtualKeyImpl) BTN_ADD_CUSTOMER_PHONE_NUMBER);
        keys.add((VirtualKeyImpl) BTN_ENTER_CUSTOMER_NIP);
        keys.add((VirtualKeyImpl) BTN_REMOVE_CUSTOMER);

        keys.add((VirtualKeyImpl) BTN_SET_LOYALTY_COUPON_CODE);
        keys.add((VirtualKeyImpl) BTN_SET_LOYALTY_COUPON_CODES);

        keys.add((VirtualKeyImpl) BTN_SHOW_LAST_RECEIPT);

        keys.add((VirtualKeyImpl) BTN_CARD_SALE);
        keys.add((VirtualKeyImpl) BTN_CARD_REFUND);

        keys.add((VirtualKeyImpl) BTN_PACKAGE_RETURN);
        keys.add((VirtualKeyImpl) BTN_PACKAGE_RETURN_PERM);

        keys.add((VirtualKeyImpl) BTN_BILLBIRD_BILL);
        keys.add((VirtualKeyImpl) BTN_BILLBIRD_PREPAID);
        keys.add((VirtualKeyImpl) BTN_BILLBIRD_REMOVE_ALL_BILLS);
        keys.add((VirtualKeyImpl) BTN_BILLBIRD_REMOVE_SELECTED_BILL);

        keys.add((VirtualKeyImpl) BTN_PRINT_LABELS);
        keys.add((VirtualKeyImpl) BTN_PRINT_LABELS_FORCE);
        keys.add((VirtualKeyImpl) BTN_PRINT_LABELS_BY_RECEIPT_ITEMS);

        keys.add((VirtualKeyImpl) BTN_INVENTORY);
        keys.add((VirtualKeyImpl) BTN_IMPORT_INVENTORY);

        keys.add((VirtualKeyImpl) BTN_KITCHEN_PRINTER);
        keys.add((VirtualKeyImpl) BTN_REPRINT_SHIFT_REPORT);
        keys.add((VirtualKeyImpl) BTN_CTRL_ESCAPE);
        keys.add((VirtualKeyImpl) BTN_SET_PRICE_LEVEL);

        keys.add((VirtualKeyImpl) BTN_PETROL_EXTERNAL_RELEASE_SAVE);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_EXTERNAL_RELEASE_SAVE);
        keys.add((VirtualKeyImpl) BTN_STANDARD_EXTERNAL_RELEASE_SAVE);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_ROZCHOD_WEWNETRZNY_SAVE);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_ROOM_SAVE);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_DELIVERY_SAVE);

        keys.add((VirtualKeyImpl) BTN_ADD_NEW_RULE);
        keys.add((VirtualKeyImpl) BTN_REMOVE_ALL_RULES);
        keys.add((VirtualKeyImpl) BTN_OVERWRITE_RULES);
        keys.add((VirtualKeyImpl) BTN_SWITCH_LOGIN_MODE);
        keys.add((VirtualKeyImpl) BTN_PRINT_INVOICE);
        keys.add((VirtualKeyImpl) BTN_PRINT_RECEIPT_REFUND);
        keys.add((VirtualKeyImpl) BTN_REPRINT_INVOICE);
        keys.add((VirtualKeyImpl) BTN_REPRINT_INVOICE_VAT);
        keys.add((VirtualKeyImpl) BTN_REPRINT_WZ);
        keys.add((VirtualKeyImpl) BTN_REPRINT_PAY_IN_PAY_OUT);
        keys.add((VirtualKeyImpl) BTN_REPRINT_REFUND_INVOICE);
        keys.add((VirtualKeyImpl) BTN_NEW_REFUND_INVOICE);
        keys.add((VirtualKeyImpl) BTN_REPRINT_RECEIPT_REFUND);
        keys.add((VirtualKeyImpl) BTN_LIST_WZ);
        keys.add((VirtualKeyImpl) BTN_LIST_RECEIPT);
        keys.add((VirtualKeyImpl) BTN_TAB_SHCUT_PANELS);
        keys.add((VirtualKeyImpl) BTN_WEB_BROWSER);
        keys.add((VirtualKeyImpl) BTN_EXT_OPERATOR);
        // Added before BTN_FAST_JUMP_TO_TAB4, which shares its name, so findKeyByName reaches this
        // key first for that name.
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB4_ALT);
        keys.add((VirtualKeyImpl) BTN_PRINT_A4);
        keys.add((VirtualKeyImpl) BARCODE_OK);
        keys.add((VirtualKeyImpl) BTN_ADD_CUSTOMER_FROM_LIST);
        keys.add((VirtualKeyImpl) BTN_TRANSACTION_HISTORY);
        keys.add((VirtualKeyImpl) BTN_DISPENSER_TRANSACTIONS);
        keys.add((VirtualKeyImpl) BTN_TAB_FROZEN_RECEIPTS);
        keys.add((VirtualKeyImpl) BTN_EXPORT);
        keys.add((VirtualKeyImpl) BTN_IMPORT);
        keys.add((VirtualKeyImpl) BTN_SELL_POSITION);
        keys.add((VirtualKeyImpl) BTN_RETURN_PACKAGE);
        keys.add((VirtualKeyImpl) BTN_INFO);
        keys.add((VirtualKeyImpl) BTN_LOYALTY_TRANSACTIONS_LIST);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_INVOICE_VAT_SAVE);
        keys.add((VirtualKeyImpl) BTN_SHOW_M_PLATFORM_RULE_LIST);
        keys.add((VirtualKeyImpl) BTN_SHOW_PC_LOYALTY_RULE_LIST);
        keys.add((VirtualKeyImpl) BTN_SEARCH);
        keys.add((VirtualKeyImpl) BTN_PROFIT_CARD_CHECK_AWARDS);
        keys.add((VirtualKeyImpl) BTN_PROFIT_CARD_ADD_CARD);
        keys.add((VirtualKeyImpl) BTN_LOYALTY_SRV_PCFLOTA);
        keys.add((VirtualKeyImpl) BTN_LOYALTY_SRV_UTA);
        keys.add((VirtualKeyImpl) BTN_LOYALTY_SRV_DKV);
        keys.add((VirtualKeyImpl) BTN_ADD_CARD_BY_PC_LOYALTY);
        keys.add((VirtualKeyImpl) BTN_PC_LOYALTY_COUPON);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_DISCOUNT_FROM_PC_LOYALTY_POINTS);
        // Any Exception from these two additions is dropped, and registration continues with the
        // special keys. Their MessagesBundle lookups already ran during class initialization,
        // before this method.
        try {
            keys.add((VirtualKeyImpl) BTN_FISKALTRUST_PRINT_LAST_RECEIPT);
            keys.add((VirtualKeyImpl) BTN_FISKALTRUST_PRINT_LAST_INVOICE);
        } catch (Exception ex) {}

        keys.add((VirtualKeyImpl) SPEC_NEW_RECEIPT);
        keys.add((VirtualKeyImpl) SPEC_EXIT_PROGRAM);
        keys.add((VirtualKeyImpl) SPEC_LOCK_SESSION);
        keys.add((VirtualKeyImpl) SPEC_CHANGE_OPERATOR);
        keys.add((VirtualKeyImpl) SPEC_CASH_IN);
        keys.add((VirtualKeyImpl) SPEC_CASH_OUT);
        keys.add((VirtualKeyImpl) SPEC_SHIFT_OPEN);
        keys.add((VirtualKeyImpl) SPEC_SHIFT_CLOSE);
        keys.add((VirtualKeyImpl) SPEC_FISCAL_DAILY);
        keys.add((VirtualKeyImpl) SPEC_FISCAL_PERIOD);
        keys.add((VirtualKeyImpl) SPEC_DRAWER_STATUS);
        keys.add((VirtualKeyImpl) SPEC_PROGRAM_TESTING);
        keys.add((VirtualKeyImpl) SPEC_DATABASE_REPORTS);
        keys.add((VirtualKeyImpl) SPEC_REPORTS_ADD_CASHIERS);
        keys.add((VirtualKeyImpl) SPEC_FIND_RECEIPT);
        keys.add((VirtualKeyImpl) SPEC_BTN_CARD_PAYMENT_DAY_REPORT);
        keys.add((VirtualKeyImpl) SPEC_BTN_CARD_PAYMENT_LAST_TRANSACTION);
        keys.add((VirtualKeyImpl) SPEC_BTN_RECEIPT_REFUND_INVOICE_LIST);
        keys.add((VirtualKeyImpl) SPEC_BTN_GIFT_CARDS_ACTIVATE);
        keys.add((VirtualKeyImpl) SPEC_BTN_GIFT_CARDS_TOP_UP);
        keys.add((VirtualKeyImpl) SPEC_BTN_GIFT_CARDS_CHECK);
        keys.add((VirtualKeyImpl) SPEC_DELIVERY);

        // All forty shortcut keys, the four unbound ones included, are registered in numeric
        // order.
        keys.add((VirtualKeyImpl) SHCUT_K01);
        keys.add((VirtualKeyImpl) SHCUT_K02);
        keys.add((VirtualKeyImpl) SHCUT_K03);
        keys.add((VirtualKeyImpl) SHCUT_K04);
        keys.add((VirtualKeyImpl) SHCUT_K05);
        keys.add((VirtualKeyImpl) SHCUT_K06);
        keys.add((VirtualKeyImpl) SHCUT_K07);
        keys.add((VirtualKeyImpl) SHCUT_K08);
        keys.add((VirtualKeyImpl) SHCUT_K09);
        keys.add((VirtualKeyImpl) SHCUT_K10);
        keys.add((VirtualKeyImpl) SHCUT_K11);
        keys.add((VirtualKeyImpl) SHCUT_K12);
        keys.add((VirtualKeyImpl) SHCUT_K13);
        keys.add((VirtualKeyImpl) SHCUT_K14);
        keys.add((VirtualKeyImpl) SHCUT_K15);
        keys.add((VirtualKeyImpl) SHCUT_K16);
        keys.add((VirtualKeyImpl) SHCUT_K17);
        keys.add((VirtualKeyImpl) SHCUT_K18);
        keys.add((VirtualKeyImpl) SHCUT_K19);
        keys.add((VirtualKeyImpl) SHCUT_K20);
        keys.add((VirtualKeyImpl) SHCUT_K21);
        keys.add((VirtualKeyImpl) SHCUT_K22);
        keys.add((VirtualKeyImpl) SHCUT_K23);
        keys.add((VirtualKeyImpl) SHCUT_K24);
        keys.add((VirtualKeyImpl) SHCUT_K25);
        keys.add((VirtualKeyImpl) SHCUT_K26);
        keys.add((VirtualKeyImpl) SHCUT_K27);
        keys.add((VirtualKeyImpl) SHCUT_K28);
        keys.add((VirtualKeyImpl) SHCUT_K29);
        keys.add((VirtualKeyImpl) SHCUT_K30);
        keys.add((VirtualKeyImpl) SHCUT_K31);
        keys.add((VirtualKeyImpl) SHCUT_K32);
        keys.add((VirtualKeyImpl) SHCUT_K33);
        keys.add((VirtualKeyImpl) SHCUT_K34);
        keys.add((VirtualKeyImpl) SHCUT_K35);
        keys.add((VirtualKeyImpl) SHCUT_K36);
        keys.add((VirtualKeyImpl) SHCUT_K37);
        keys.add((VirtualKeyImpl) SHCUT_K38);
        keys.add((VirtualKeyImpl) SHCUT_K39);
        keys.add((VirtualKeyImpl) SHCUT_K40);

        keys.add((VirtualKeyImpl) REC_SHOW_HELP);

        keys.add((VirtualKeyImpl) TAB_SORT1);
        keys.add((VirtualKeyImpl) TAB_SORT2);
        keys.add((VirtualKeyImpl) TAB_SORT3);
        keys.add((VirtualKeyImpl) TAB_SORT4);
        keys.add((VirtualKeyImpl) TAB_INVOKE_FILTER_WINDOW);
        keys.add((VirtualKeyImpl) TAB_INVOKE_FAST_FILTER);
        keys.add((VirtualKeyImpl) TAB_INVOKE_FILTER_WINDOW1);
        keys.add((VirtualKeyImpl) TAB_INVOKE_FILTER_WINDOW2);
        keys.add((VirtualKeyImpl) TAB_INVOKE_FILTER_WINDOW3);
        keys.add((VirtualKeyImpl) TAB_INVOKE_FILTER_WINDOW4);
        keys.add((VirtualKeyImpl) TAB_SET_FILTER1);
        keys.add((VirtualKeyImpl) TAB_SET_FILTER2);
        keys.add((VirtualKeyImpl) TAB_SET_FILTER3);
        keys.add((VirtualKeyImpl) TAB_SET_FILTER4);
        keys.add((VirtualKeyImpl) TAB_CLEAR_FILTER1);
        keys.add((VirtualKeyImpl) TAB_CLEAR_FILTER2);
        keys.add((VirtualKeyImpl) TAB_CLEAR_FILTER3);
        keys.add((VirtualKeyImpl) TAB_CLEAR_FILTER4);

        keys.add((VirtualKeyImpl) PMT_CASH);
        keys.add((VirtualKeyImpl) PMT_01);
        keys.add((VirtualKeyImpl) PMT_02);
        keys.add((VirtualKeyImpl) PMT_03);
        keys.add((VirtualKeyImpl) PMT_04);
        keys.add((VirtualKeyImpl) PMT_05);
        keys.add((VirtualKeyImpl) PMT_06);
        keys.add((VirtualKeyImpl) PMT_07);
        keys.add((VirtualKeyImpl) PMT_08);
        keys.add((VirtualKeyImpl) PMT_09);
        keys.add((VirtualKeyImpl) PMT_10);

        keys.add((VirtualKeyImpl) OTH_SCAN_MAGNETIC_CARD);

        keys.add((VirtualKeyImpl) BTN_RECEIPT_REFUND);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_REFUND_SELECT_RECEIPT);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_REFUND_SELECT_ITEM);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_REFUND_SELECT_ITEM_ALL);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_REFUND_UNSELECT_ITEM_ALL);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_REFUND_SET_QUANTITY);
        keys.add((VirtualKeyImpl) BTN_INVOICE);
        keys.add((VirtualKeyImpl) BTN_INVOICE_VAT);
        keys.add((VirtualKeyImpl) BTN_BILET_LOTNICZY);
        keys.add((VirtualKeyImpl) BTN_PRINT_ITEMS_INFO);

        keys.add((VirtualKeyImpl) BTN_DEFAULT_TAB);
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB1);
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB2);
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB3);
        // The second registered key named Btn_FastJumpToTab4; findKeyByName stops at
        // BTN_FAST_JUMP_TO_TAB4_ALT for that name before reaching this one.
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB4);
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB5);
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB6);
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB7);
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB8);
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB9);
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB10);
        keys.add((VirtualKeyImpl) BTN_FAST_JUMP_TO_TAB11);
        keys.add((VirtualKeyImpl) BTN_LAST_RECEIPT_TAB);
        keys.add((VirtualKeyImpl) BTN_RECEIPT_TAB);
        keys.add((VirtualKeyImpl) BTN_TAB_CUSTOMER_DATA);
        keys.add((VirtualKeyImpl) BTN_TAB_ITEMS_LIST);
        keys.add((VirtualKeyImpl) BTN_TAB_CATEGORY_LIST);
        keys.add((VirtualKeyImpl) BTN_TAB_SPECIAL_FUNCTIONS);
        keys.add((VirtualKeyImpl) BTN_TABS_SHCUT_BUTTON0);
        keys.add((VirtualKeyImpl) BTN_TABS_SHCUT_BUTTON1);
        keys.add((VirtualKeyImpl) BTN_TABS_SHCUT_BUTTON2);
        keys.add((VirtualKeyImpl) BTN_TABS_SHCUT_BUTTON3);
        keys.add((VirtualKeyImpl) BTN_TABS_SHCUT_BUTTON4);
        keys.add((VirtualKeyImpl) BTN_TABS_SHCUT_BUTTON5);
        keys.add((VirtualKeyImpl) BTN_TABS_SHCUT_BUTTON6);
        keys.add((VirtualKeyImpl) BTN_TABS_SHCUT_BUTTON7);
        keys.add((VirtualKeyImpl) BTN_TABS_SHCUT_BUTTON8);
        keys.add((VirtualKeyImpl) BTN_TABS_SHCUT_BUTTON9);
        keys.add((VirtualKeyImpl) BTN_TAB_RECEIPT_BUTTONS);
        keys.add((VirtualKeyImpl) BTN_TAB_BILLS);
        keys.add((VirtualKeyImpl) BTN_TAB_BARCODE_SEARCHING);

        // All thirty dispenser keys and the ten dispenser control and payment keys after them are
        // registered.
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_01);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_02);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_03);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_04);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_05);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_06);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_07);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_08);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_09);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_10);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_11);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_12);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_13);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_14);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_15);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_16);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_17);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_18);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_19);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_20);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_21);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_22);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_23);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_24);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_25);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_26);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_27);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_28);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_29);
        keys.add((VirtualKeyImpl) PETROL_DISPENSER_30);
        keys.add((VirtualKeyImpl) PETROL_LOCK_DISPENSER);
        keys.add((VirtualKeyImpl) PETROL_UNLOCK_DISPENSER);
        keys.add((VirtualKeyImpl) PETROL_LOCK_ALL_DISPENSERS);
        keys.add((VirtualKeyImpl) PETROL_UNLOCK_ALL_DISPENSERS);
        keys.add((VirtualKeyImpl) PETROL_PRICES);
        keys.add((VirtualKeyImpl) PETROL_DOCUMENT_SS);
        keys.add((VirtualKeyImpl) PETROL_DAY_NIGHT);
        keys.add((VirtualKeyImpl) PETROL_LOYALTY_PCFLOTA);
        keys.add((VirtualKeyImpl) PETROL_LOYALTY_UTA);
        keys.add((VirtualKeyImpl) PETROL_LOYALTY_DKV);

        // BTN_DOC_DATE_CREATE is registered before BTN_DOC_DATE_DELIVERY, the reverse of their
        // declaration order; only lookup order depends on this.
        keys.add((VirtualKeyImpl) BTN_DOC_SUPPLIER);
        keys.add((VirtualKeyImpl) BTN_DOC_DATE_CREATE);
        keys.add((VirtualKeyImpl) BTN_DOC_DATE_DELIVERY);
        keys.add((VirtualKeyImpl) BTN_DOC_REMOVE_ITEM);
        keys.add((VirtualKeyImpl) BTN_DOC_IMPORT_FROM_STOCK_TACKING);
        keys.add((VirtualKeyImpl) BTN_DOC_IMPORT_FROM_FILE);
        keys.add((VirtualKeyImpl) BTN_DOC_IMPORT_FROM_OTHER_ORDER);
        keys.add((VirtualKeyImpl) BTN_DOC_COMMENT);
        keys.add((VirtualKeyImpl) BTN_DOC_COPY_QUANTITY);
        keys.add((VirtualKeyImpl) BTN_DOC_GENERATE_ORDER);
        keys.add((VirtualKeyImpl) BTN_DOC_SELECT_PATTERN);
        keys.add((VirtualKeyImpl) BTN_DOC_PRINT);
        keys.add((VirtualKeyImpl) BTN_DOC_PRINT_LABEL);
        keys.add((VirtualKeyImpl) BTN_DOC_FREEZE);
        keys.add((VirtualKeyImpl) BTN_DOC_UNFREEZE);
        keys.add((VirtualKeyImpl) BTN_DOC_SORT);
        keys.add((VirtualKeyImpl) BTN_DOC_FIND_CONTEXT);
        keys.add((VirtualKeyImpl) BTN_DOC_AUTOMAT);
        keys.add((VirtualKeyImpl) BTN_DOC_READ_WEIGHT);
        keys.add((VirtualKeyImpl) BTN_DOC_EDI_EXPORT);
        keys.add((VirtualKeyImpl) BTN_DOC_COMBINE_ITEM);
        keys.add((VirtualKeyImpl) BTN_DOC_EDIT);
        keys.add((VirtualKeyImpl) BTN_DOC_NEW_LOT);
        keys.add((VirtualKeyImpl) BTN_DOC_FORCE_PRINT_LABEL);
        keys.add((VirtualKeyImpl) BTN_ADDITIONAL_TEXTS);

        keys.add((VirtualKeyImpl) BTN_DISABLE_DISCOUNT_RULES);
        keys.add((VirtualKeyImpl) BTN_FISCAL_PRESENT_MODE);
        keys.add((VirtualKeyImpl) BTN_PRESENT_MODE);
        keys.add((VirtualKeyImpl) BTN_PACKAGE_MODE);
        keys.add((VirtualKeyImpl) BTN_PRINT_CUSTOMER_DATA);
        keys.add((VirtualKeyImpl) BTN_SAVE_AS_DEFAULT);
        // Last registration. Constants absent from the calls above, such as BTN_CHANGE_INPUT_MODE,
        // never enter the list.
        keys.add((VirtualKeyImpl) BTN_CHECK_CUSTOMER_NIP);
    }

    // rzuca wyjątek sprawdzany bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at each call site, here as RuntimeException, and the unchecked cast is
        // erased. The JVM therefore throws the original checked exception with no cast check,
        // while the compiler sees only an unchecked throw. The RuntimeException return value is
        // never produced; the return type only lets callers write throw sneakyThrow(ex).
        throw (T) thrown;
    }
}
