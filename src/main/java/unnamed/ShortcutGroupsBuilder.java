/*
 * Assembles a single flat, ordered list of shortcut setting rows, where each group is one header
 * row followed by its entry rows, and the boolean third constructor argument tells the two kinds
 * apart. The one static method walks through the groups in a fixed sequence. For each group it
 * appends a header straight to the result, collects that group's entries in a scratch list,
 * usually orders them with ParamShortcutItemComparator, appends them, then empties the scratch
 * list for the next group. Runs of numbered entries skip that ordering so their numbers stay in
 * sequence. The method keeps no state of its own between calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

// Builds the list of configurable shortcuts: a header entry (last flag true) followed by its entries.
class ShortcutGroupsBuilder {
   
    /**
     * Returns a new list on every call, so a caller may modify it freely. The raw List type holds
     * only ParamDefinition2 objects: headers (flag true) and shortcut entries (flag false), in
     * display order. withMiniMarket and withPetrol each add one more group at the end, MiniMarket
     * first, then Petrol. When both are false those groups are left out entirely, with no header
     * and no entries. Labels are looked up in the resource bundle on each call, so the text
     * follows the bundle current at call time.
     */
    public static List buildShortcutGroups(boolean withMiniMarket,boolean withPetrol) {
        
        // Result list that grows in display order for the whole call. Header rows are added to it
        // directly and never pass through a sort, so each header stays exactly where it was
        // appended, ahead of the entries that follow it. Entries reach it only in blocks through
        // addAll, after their group has been prepared in items.
        List groups = new ArrayList();
        
        // Scratch buffer reused for every group instead of a new list per group. Its contents
        // matter only between the first add of a group and the clear that follows the matching
        // addAll. It must be empty at the start of each group, and every block below keeps that
        // rule by clearing it right after copying it into groups.
        List items = new ArrayList<>();
        
        // First header row. Its first argument is a fixed literal rather than a bundle value, so
        // it does not change with the language the bundle serves; the second argument is the
        // translated caption. Headers get true as the last argument, and every entry row below
        // gets false.
        groups.add(new ParamDefinition2("Klawisze", Translations.getBundle().getString("TLibParamsShortcutsList.Klawisze_podstawowe"), true));

        // Each entry pairs the name a VirtualKeyRegistry key reports through getName() with a
        // bundle caption. The row receives only the name string, not the key object. Both calls
        // are made here, once per row, and each row is a new ParamDefinition2, so separate calls
        // never share row objects. Nothing in the method catches exceptions, so a failing lookup
        // ends the call without returning a list.
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOWN.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Down"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_UP.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Up"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_RIGHT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Right"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_LEFT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Left"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PG_DOWN.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PgDown"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PG_UP.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PgUp"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_CTRL_DOWN.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Crtl_Down"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_CTRL_LEFT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Crtl_Left"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_CTRL_RIGHT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Crtl_Right"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_CTRL_UP.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Crtl_Up"), false));
        // The Std_ rows go into the same group as the arrow and page keys. Their position in the
        // output is decided by the sort below, not by where they are added here.
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_NO.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_No"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_OK.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_Ok"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_CANCEL.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_Cancel"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_CLOSE.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_Close"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_ACCEPT_ALL.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_AcceptAll"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_ACCEPT_NONE.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_AcceptNone"), false));

        // Orders only this group's entries, which is why the header went into groups beforehand
        // rather than into items. Collections.sort is stable, so entries that
        // ParamShortcutItemComparator treats as equal keep the order in which they were added
        // above. The sort must run before addAll: once the rows are copied into groups, sorting
        // items would no longer change what the caller sees.
        Collections.sort(items, new ParamShortcutItemComparator());
        
        // ArrayList.addAll copies the element references into the storage of groups, so the later
        // clear of items empties only the scratch list and leaves these rows in place. The rows
        // themselves are the same objects, not copies.
        groups.addAll(items);
        
        // Required before the next group starts. Without it, the next sort would mix this group's
        // entries in with the new ones, and the next addAll would append them to groups a second
        // time, under the wrong header.
        items.clear();
        
        // The second group starts here. The first group's entries are already appended, so this
        // header lands right after them. That placement is what makes each header mark the
        // boundary between two groups in the flat list.
        groups.add(new ParamDefinition2("Klawisze inne", Translations.getBundle().getString("TLibParamsShortcutsList.Klawisze_inne"), true));
        
        // Entries in this block are added in thematic clusters, but that clustering has no effect
        // on the output, because the whole block is reordered by the comparator before it is
        // appended.
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_SEARCH.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_search"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BARCODE_OK.getName(), Translations.getBundle().getString("TLibParamsEditors.Barcode_Ok"), false));

        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_AD_COMMENT.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_AdComment"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PRINT_A4.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintA4"), false));

        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_PG_UP.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_PgUp"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_PG_DOWN.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_PgDown"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_FOCUS_CYCLE.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusCycle"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_FOCUS_CYCLE_REVERT.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusCycleRevert"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_FOCUS_NEXT_RECEIPT.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusNextReceipt"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_FOCUS_PREV_RECEIPT.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusPrevReceipt"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_FOCUS_NEXT_TAB.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusNextTab"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_FOCUS_PREV_TAB.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusPrevTab"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_NEXT_DAY.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_NextDay"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_NEXT_WEEK.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_NextWeek"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_NEXT_MONTH.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_NextMonth"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_PREV_DAY.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_PrevDay"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_PREV_WEEK.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_PrevWeek"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.STD_PREV_MONTH.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_PrevMonth"), false));

        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_ITEM_DELETE_BY_BARCODE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemDeleteByBarcode"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_ITEM_DELETE_LAST.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemDeleteLast"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_ITEM_DELETE_SELECTED.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemDeleteSelected"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_ITEM_DISCOUNT_PERC.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemDiscountPerc"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_ITEM_MARKUP_PERC.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemMarkupPerc"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_SAVE_AS_DEFAULT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SaveAsDefault"), false));

        items.add(new ParamDefinition2(VirtualKeyRegistry.LIST_EDIT_ITEM.getName(), Translations.getBundle().getString("TLibParamsEditors.List_EditItem"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.LIST_SHOW_LOT.getName(), Translations.getBundle().getString("TLibParamsEditors.List_ShowLot"), false));

        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_NEW_RECEIPT.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_NewReceipt"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_FIND_RECEIPT.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_Find_Receipt"), false));

        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_DELIVERY.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_Delivery"), false));

        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_EXIT_PROGRAM.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_ExitProgram"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_LOCK_SESSION.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_LockSession"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_CHANGE_OPERATOR.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_ChangeOperator"), false));

        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_REPRINT_SHIFT_REPORT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReprintShiftReport"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_EXT_OPERATOR.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ExtOperator"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_WEB_BROWSER.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_WebBrowser"), false));

        // The cash, shift, drawer and fiscal report keys are listed together here, but they are
        // sorted with the rest of the group, so this adjacency does not survive into the result.
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_CASH_IN.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_CashIn"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_CASH_OUT.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_CashOut"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_SHIFT_OPEN.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_ShiftOpen"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_SHIFT_CLOSE.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_ShiftClose"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_DRAWER_STATUS.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_DrawerStatus"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_OPEN_DRAWER.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_OpenDrawer"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PAPER_FEED.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PaperFeed"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_FISCAL_DAILY.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_FiscalDaily"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_FISCAL_PERIOD.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_FiscalPeriod"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_PROGRAM_TESTING.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_ProgramTesting"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_DATABASE_REPORTS.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_DatabaseReports"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_REPORTS_ADD_CASHIERS.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_Reports_AddCashiers"), false));
        // Some keys come from PosKeyDefinitions rather than VirtualKeyRegistry. Both provide getName(),
        // and their entries sort together with the rest of the group by label.
        items.add(new ParamDefinition2(PosKeyDefinitions.pricePlanKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_PricePlan"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.rcpStartKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_RcpStart"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.rcpStopKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_RcpStop"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_BTN_CARD_PAYMENT_LAST_TRANSACTION.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_CardPaymentLastTransaction"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_BTN_CARD_PAYMENT_DAY_REPORT.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_CardPaymentDayReport"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_BTN_RECEIPT_REFUND_INVOICE_LIST.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_ReceiptRefundInvoiceList"), false));
        
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_SWITCH_LOGIN_MODE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SwitchLoginMode"), false));
        
        // Another key taken from PosKeyDefinitions. Any source works here as long as it supplies a
        // name through getName(), because the row is built from that string alone.
        items.add(new ParamDefinition2(PosKeyDefinitions.ageCheckAcceptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Ar18_Ok"), false));
        
        // Captions for these rows are read under the TVEButtonEditor prefix rather than
        // TLibParamsEditors, so the bundle must hold these keys under that prefix. When bundle
        // entries are renamed, both prefixes have to be checked.
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_SHOW_M_PLATFORM_RULE_LIST.getName(), Translations.getBundle().getString("TVEButtonEditor.Wykaz_regul_mplatform"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_SHOW_PC_LOYALTY_RULE_LIST.getName(), Translations.getBundle().getString("TVEButtonEditor.Wykaz_regul_pcloyalty"), false));
        
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_CHECK_CUSTOMER_NIP.getName(), Translations.getBundle().getString("TVEButtonEditor.Sprawdz_nip_klienta"), false));

        // Sorts the second group. As with the first group, only the entries are sorted, and the
        // header added before them stays first.
        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);
        
        items.clear();
        
        // Third header. The rows that follow it come from two sources: a sorted block of tab
        // entries, then two numbered runs appended without sorting, all under this one header.
        groups.add(new ParamDefinition2("Zakladki", 
                        Translations.getBundle().getString("TLibParamsShortcutsList.Zakladki"),true));
        
        // Entry for BTN_LAST_RECEIPT_TAB with the Zakladka_ostatniego_paragonu caption. The same
        // key name is added again further down with a different caption. Nothing here removes
        // repeated names, so the group holds two rows with equal first arguments.
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_LAST_RECEIPT_TAB.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_ostatniego_paragonu"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_TAB.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_paragonu"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TAB_CUSTOMER_DATA.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_kontrahentem"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TAB_ITEMS_LIST.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_lista_produktow"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TAB_CATEGORY_LIST.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_lista_kategori"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TAB_SPECIAL_FUNCTIONS.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_specjalnymi"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TAB_RECEIPT_BUTTONS.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_przyciskami_zwyklymi"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TAB_BILLS.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_moje_rachunki"), false));
        // Second row using BTN_LAST_RECEIPT_TAB, this time with the Zakladka_z_ostatnim_paragonem
        // caption. The sort below places both rows by the comparator, and stability keeps their
        // relative order only if it treats them as equal.
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_LAST_RECEIPT_TAB.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_ostatnim_paragonem"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TAB_FROZEN_RECEIPTS.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_TabForozenReceipts"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TAB_SHCUT_PANELS.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_TabShcutPanels"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DEFAULT_TAB.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_DefaultTab"), false));

        // Sorts only the twelve tab entries added above. The numbered runs that follow stay out of
        // this sort because items is cleared and refilled before they are added.
        Collections.sort(items, new ParamShortcutItemComparator());

        // Appends the sorted tab entries. The numbered entries appended next join the same group,
        // because no new header is added between them.
        groups.addAll(items);

        // Empties items before the numbered runs, so they are appended as their own unsorted
        // block, after the sorted tab rows and still under the Zakladki header.
        items.clear();

        // Captions here append a space and a one-based number to the same bundle text. For a
        // bundle value T, the ten rows read T 1 through T 10, while the keys run BUTTON0 to
        // BUTTON9, one below the number shown. Keeping these rows unsorted matters past 9: under
        // plain String.compareTo, T 10 would come before T 2, since the character 1 sorts before
        // 2.
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TABS_SHCUT_BUTTON0.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 1", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TABS_SHCUT_BUTTON1.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 2", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TABS_SHCUT_BUTTON2.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 3", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TABS_SHCUT_BUTTON3.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 4", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TABS_SHCUT_BUTTON4.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 5", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TABS_SHCUT_BUTTON5.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 6", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TABS_SHCUT_BUTTON6.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 7", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TABS_SHCUT_BUTTON7.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 8", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TABS_SHCUT_BUTTON8.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 9", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TABS_SHCUT_BUTTON9.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 10", false));

        // Second numbered run: eleven rows whose key suffix matches the number shown, from TAB1
        // with 1 through TAB11 with 11. Every row reads the same Btn_FastJumpToTab key, so they
        // all share the same caption prefix.
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FAST_JUMP_TO_TAB1.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 1", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FAST_JUMP_TO_TAB2.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 2", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FAST_JUMP_TO_TAB3.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 3", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FAST_JUMP_TO_TAB4.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 4", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FAST_JUMP_TO_TAB5.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 5", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FAST_JUMP_TO_TAB6.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 6", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FAST_JUMP_TO_TAB7.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 7", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FAST_JUMP_TO_TAB8.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 8", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FAST_JUMP_TO_TAB9.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 9", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FAST_JUMP_TO_TAB10.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 10", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FAST_JUMP_TO_TAB11.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 11", false));

        // No sort runs before this addAll, so the twenty-one numbered rows appear exactly in the
        // order written. The ten quick-sale tab rows come first, then the eleven jump rows, all
        // after the sorted tab rows.
        groups.addAll(items);

        // Empties items again before the receipt tab group. The block above was the last one
        // feeding the Zakladki header.
        items.clear();

        // Header for the receipt tab group. Its literal is passed untranslated, and the caption
        // comes from the Zakladka_paragonu key.
        groups.add(new ParamDefinition2("Zakładka paragonu",
                Translations.getBundle().getString("TLibParamsShortcutsList.Zakladka_paragonu"), true));

        // The extra parentheses around new ParamDefinition2(...) on several rows of this group
        // change nothing; the argument is the same object either way.
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_ITEM_PRICE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemPrice"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_ITEM_QUANTITY.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemQuantity"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_ITEM_VALUE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemValue"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_PRICE_CHECK.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PriceCheck"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_READ_WEIGHT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReadWeight"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_SET_PRICE_LEVEL.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SetPriceLevel"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_ADD_NEW_RULE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddNewRule"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_REMOVE_ALL_RULES.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RemoveAllRules"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_OVERWRITE_RULES.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_OverwriteRules"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_SAVE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptSave"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_ROOM_SAVE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRoomSave"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_DELIVERY_SAVE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptDeliverySave"), false)));
        
        // Row keyed from PosKeyDefinitions, mixed in with VirtualKeyRegistry rows. The sort at the
        // end of the group treats both kinds alike, since each row contributes only a plain name
        // string.
        items.add(new ParamDefinition2(PosKeyDefinitions.transportOrderKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ZlecenieTransportu"), false));
        
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_BILET_LOTNICZY.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_BiletLotniczy"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_ROZCHOD_WEWNETRZNY_SAVE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRozchodWewnetrznySave"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_PETROL_EXTERNAL_RELEASE_SAVE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PetrolExternalReleaseSave"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_EXTERNAL_RELEASE_SAVE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptExternalReleaseSave"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_STANDARD_EXTERNAL_RELEASE_SAVE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_StandardExternalReleaseSave"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_DISCOUNT_PERC.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptDiscountPerc"), false)));
        items.add((new ParamDefinition2(PosKeyDefinitions.receiptDiscountValueKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptDiscountValue"), false)));
        items.add(new ParamDefinition2(PosKeyDefinitions.receiptFreezeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptFreeze"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_ADD_DRIVER.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddDriver"), false));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_MARKUP_PERC.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptMarkupPerc"), false)));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_REFUND.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_NEW_REFUND_INVOICE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_New_RefundInvoice"), false));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_INVOICE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Invoice"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_INVOICE_VAT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_InvoiceVAT"), false)));

        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_BILLBIRD_BILL.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_BillbirdBill"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_BILLBIRD_REMOVE_ALL_BILLS.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_BillbirdRemoveAllBills"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_BILLBIRD_REMOVE_SELECTED_BILL.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_BillbirdRemoveSelectedBill"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_TRANSACTION_HISTORY.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_TransactionHistory"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DISPENSER_TRANSACTIONS.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_DispenserTransactions"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_SET_LOYALTY_COUPON_CODE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SetLoyaltyCouponCode"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_SET_LOYALTY_COUPON_CODES.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SetLoyaltyCouponCodes"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_SELL_POSITION.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SellPosition"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_RETURN_PACKAGE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReturnPackage"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PACKAGE_RETURN.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PackageReturn"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PACKAGE_RETURN_PERM.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PackageReturnPerm"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_INFO.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_info"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_CARD_REFUND.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_CardRefund"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_CARD_SALE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_CardSale"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_SHOW_LAST_RECEIPT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ShowLastReceipt"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PRINT_LABELS.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintLabels"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PRINT_LABELS_BY_RECEIPT_ITEMS.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintLabelsByReceiptItems"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PRINT_LABELS_FORCE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintLabelsForce"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PRINT_ITEMS_INFO.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintItemsInfo"), false));

        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PRINT_RECEIPT_REFUND.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Print_ReceiptRefund"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_REPRINT_RECEIPT_REFUND.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrintReceiptRefund"), false));

        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PRINT_INVOICE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Print_Invoice"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_REPRINT_INVOICE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrint_Invoice"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_REPRINT_INVOICE_VAT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrint_InvoiceVAT"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_REPRINT_PAY_IN_PAY_OUT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrint_PayInPayOut"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_REPRINT_REFUND_INVOICE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrint_RefundInvoice"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_REPRINT_WZ.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrint_WZ"), false));


        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_LIST_WZ.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_List_WZ"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_LIST_RECEIPT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_List_Receipt"), false));

        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_INVOICE_VAT_SAVE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptInvoiceVATSave"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_CANCEL.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptCancel"), false)));
        items.add(new ParamDefinition2(VirtualKeyRegistry.REC_SHOW_HELP.getName(), Translations.getBundle().getString("TLibParamsEditors.Rec_ShowHelp"), false)); 
        
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_INVENTORY.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Inventory"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_IMPORT_INVENTORY.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ImportInventory"), false));
        
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_ADD_CUSTOMER_FROM_LIST.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddCustomerFromList"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_ENTER_CUSTOMER_NIP.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_EnterCustomerNip"), false));
        
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_KITCHEN_PRINTER.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_KitchenPrinter"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.receiptCommentKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptComment"), false));
        
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PAGER_NUMBER.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PagerNumber"), false));
        
        // Numbered rows inside a sorted group, with captions made of a bundle text plus 1 to 4.
        // Because all suffixes are single digits, a text comparison of two captions that share the
        // prefix still orders them 1, 2, 3, 4. That would no longer hold with a tenth row, which
        // is the case the unsorted runs elsewhere avoid.
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_SORT1.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_Sort")+" 1", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_SORT2.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_Sort")+" 2", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_SORT3.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_Sort")+" 3", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_SORT4.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_Sort")+" 4", false));
        
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_SET_FILTER1.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_SetFilter")+" 1", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_SET_FILTER2.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_SetFilter")+" 2", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_SET_FILTER3.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_SetFilter")+" 3", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_SET_FILTER4.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_SetFilter")+" 4", false));
        
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_CLEAR_FILTER1.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_ClearFilter")+" 1", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_CLEAR_FILTER2.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_ClearFilter")+" 2", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_CLEAR_FILTER3.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_ClearFilter")+" 3", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_CLEAR_FILTER4.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_ClearFilter")+" 4", false));
        
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_INVOKE_FILTER_WINDOW1.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFilterWindown")+" 1", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_INVOKE_FILTER_WINDOW2.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFilterWindown")+" 2", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_INVOKE_FILTER_WINDOW3.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFilterWindown")+" 3", false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_INVOKE_FILTER_WINDOW4.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFilterWindown")+" 4", false));
        
        // These two rows belong to the receipt tab group, so they appear whatever the value of
        // withPetrol. Only the groups under the two flags at the end of the method depend on it.
        items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_PRICES.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Prices"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DOCUMENT_SS.getName(), Translations.getBundle().getString("TLibParamsEditors.PetrolDocumentSS"), false));
        
        // Sorts the whole receipt tab group before appending it, the numbered TAB_ rows included.
        Collections.sort(items, new ParamShortcutItemComparator());

        groups.addAll(items);

        items.clear();

        // Header for the loyalty and customer group. All eighteen rows below it are sorted
        // together.
        groups.add(new ParamDefinition2("Zakładka stałego klienta", Translations.getBundle().getString("TLibParamsShortcutsList.Zakladka_stalego_klienta"), true));

        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_DISCOUNT_FROM_PC_LOYALTY_POINTS.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptDiscountFromPcLoyaltyPoints"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_PROFIT_CARD_CHECK_AWARDS.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ProfitCardCheckAwards"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_PROFIT_CARD_ADD_CARD.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ProfitCardAddCard"), false)));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_LOYALTY_SRV_PCFLOTA.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_LoyaltySrvPcflota"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_LOYALTY_SRV_UTA.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_LoyaltySrvUta"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_LOYALTY_SRV_DKV.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_LoyaltySrvDkv"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PC_LOYALTY_COUPON.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PcLoyaltyCoupon"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_ADD_CARD_BY_PC_LOYALTY.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddCardByPcLoyalty"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_ADD_CUSTOMER_PHONE_NUMBER.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddCustomerPhoneNumber"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_LOYALTY_TRANSACTIONS_LIST.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_LoyaltyTransactionsList"), false));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_LOYALTY_CHECK.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_LoyaltyCheck"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_ADD_CUSTOMER.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddCustomer"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_PRINT_CUSTOMER_DATA.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintCustomerData"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_REMOVE_CUSTOMER.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RemoveCustomer"), false)));
        items.add((new ParamDefinition2(VirtualKeyRegistry.BTN_DISABLE_DISCOUNT_RULES.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_DisableDiscountRules"), false)));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_FISCAL_PRESENT_MODE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FiscalPresentMod"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PRESENT_MODE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PresentMode"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_PACKAGE_MODE.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PackageMode"), false));
        
        Collections.sort(items, new ParamShortcutItemComparator());

        groups.addAll(items);

        items.clear();

        // Header for the payment group. Its entries are appended without sorting, so the order
        // written below is the order the caller receives.
        groups.add(new ParamDefinition2("Zakładka płatności", Translations.getBundle().getString("TLibParamsShortcutsList.Zakladka_platnosci"), true));

        // Cash comes first, ahead of the numbered methods, and stays there because nothing
        // reorders this group.
        items.add(new ParamDefinition2(VirtualKeyRegistry.PMT_CASH.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_Cash"), false));
        // Caption built from two bundle values with a number in between, with a space on each side
        // of the number. For example, if Pmt_window resolved to W and Pmt_payment_method to M,
        // PMT_01 would get W 1 M and PMT_10 would get W 10 M. Each row makes two lookups.
        items.add(new ParamDefinition2(VirtualKeyRegistry.PMT_01.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 1 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.PMT_02.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 2 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.PMT_03.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 3 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.PMT_04.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 4 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.PMT_05.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 5 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.PMT_06.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 6 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.PMT_07.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 7 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.PMT_08.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 8 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.PMT_09.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 9 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.PMT_10.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 10 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        // The magnetic card scan row ends the payment group, after PMT_10, only because it is
        // added last and the group is not sorted.
        items.add(new ParamDefinition2(VirtualKeyRegistry.OTH_SCAN_MAGNETIC_CARD.getName(), Translations.getBundle().getString("TLibParamsEditors.Oth_ScanMagneticCard"), false));

        // Appends the payment rows unsorted. A sort here would move the cash and card rows
        // relative to the numbered methods, and a text comparison of captions would place 10
        // between 1 and 2.
        groups.addAll(items);

        items.clear();

        groups.add(new ParamDefinition2("Zakładka szukania towarów", Translations.getBundle().getString("TLibParamsShortcutsList.Zakladka_szukania_towarow"), true));

        // The unnumbered TAB_INVOKE_FILTER_WINDOW here is a different registry member from
        // TAB_INVOKE_FILTER_WINDOW1 to 4 in the receipt group, and its caption uses its own bundle
        // key.
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_INVOKE_FILTER_WINDOW.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFilterWindow"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.TAB_INVOKE_FAST_FILTER.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFastFilter"), false));

        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);

        items.clear();

        // Customer list group. Every row in it is keyed from PosKeyDefinitions, and the rows are
        // sorted like most groups.
        groups.add(new ParamDefinition2("Lista kontrahentów", Translations.getBundle().getString("TLibParamsShortcutsList.Lista_kontrahentow"), true));

        items.add(new ParamDefinition2(PosKeyDefinitions.customerCardDeleteKey.getName(), Translations.getBundle().getString("TLibParamsEditors.CustomerCard_Delete"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.customerContextClearKey.getName(), Translations.getBundle().getString("TLibParamsEditors.CustomerContext_Clear"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.customerContextSetKey.getName(), Translations.getBundle().getString("TLibParamsEditors.CustomerContext_Set"), false));
        
        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);

        items.clear();
        
        // Operator profile group with two rows, import and export, sorted as usual before being
        // appended.
        groups.add(new ParamDefinition2("Wykaz profili operatorów", Translations.getBundle().getString("TLibParamsShortcutsList.Wykaz_profili_operatorow"), true));
        
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_IMPORT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Import"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_EXPORT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Export"), false));

        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);

        items.clear();
        
        // Gift card group. Its three SPEC_BTN_ rows are sorted before being appended.
        groups.add(new ParamDefinition2("Karty podarunkowe", Translations.getBundle().getString("TLibParamsShortcutsList.Karty_podarunkowe"), true));

        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_BTN_GIFT_CARDS_ACTIVATE.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_GiftCardsActivate"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_BTN_GIFT_CARDS_TOP_UP.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_GiftCardsTopUp"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.SPEC_BTN_GIFT_CARDS_CHECK.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_GiftCardsCheck"), false));

        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);
        
        items.clear();
        
        // Quick sale editor group. Its four captions use the numbered bundle keys Pmt_oe_01 to
        // Pmt_oe_04, but the sort below may reorder the rows, so their display order depends on
        // the comparator, not on those numbers.
        groups.add(new ParamDefinition2("Edytor szybkiej sprzedaży", Translations.getBundle().getString("TLibParamsShortcutsList.Edytor_szybkiej_sprzedazy"), true));

        items.add(new ParamDefinition2(PosKeyDefinitions.checkCodeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_oe_01"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.selectProductKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_oe_02"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.addKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_oe_03"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.deleteKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_oe_04"), false));

        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);
        
        items.clear();

        // The header literal contains a comma. It is passed as one string and nothing splits it.
        // The rows after it are sorted before being appended, as in most groups.
        groups.add(new ParamDefinition2("Okno edycji zwrotu do paragonu, okno faktury do paragonu", Translations.getBundle().getString("TLibParamsShortcutsList.Okno_edycji_zwrotu_do_paragonu_okno_faktury_do_paragonu"), true));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_REFUND_SELECT_ITEM.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund_Select_Item"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_REFUND_SELECT_ITEM_ALL.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund_Select_Item_All"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_REFUND_UNSELECT_ITEM_ALL.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund_Unselect_Item_All"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_REFUND_SELECT_RECEIPT.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund_Select_Receipt"), false));
        items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_RECEIPT_REFUND_SET_QUANTITY.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund_Set_Quantity"), false));
        
        Collections.sort(items, new ParamShortcutItemComparator());

        groups.addAll(items);

        items.clear();

        groups.add(new ParamDefinition2("Okno informacji o produkcie", Translations.getBundle().getString("TLibParamsShortcutsList.Okno_informacji_o_produkcie"), true));
        // Captions here come from TLibParamsShortcutsList keys, the prefix the headers use, rather
        // than TLibParamsEditors. Only the key strings differ; the lookup is the same call.
        items.add(new ParamDefinition2(PosKeyDefinitions.showArticleKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_artykuly"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.showProductImageKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_pokaz_obrazek"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.showProductStockKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_pokaz_stan"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.showProductStatusKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_pokaz_status"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.showProductDescKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_pokaz_opis"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.productLabelKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_etykieta"), false));
        items.add(new ParamDefinition2(PosKeyDefinitions.addToReceiptKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_dodaj_na_paragon"), false));
        
        // Last group that is always present. This sort and the append after it close the
        // unconditional part of the list.
        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);

        // Leaves items empty before the optional groups. If both flags are false, items is not
        // touched again, and groups is returned holding these thirteen groups only.
        items.clear();
        
        // Adds the MiniMarket document group only when the flag is set. The flags are independent,
        // so either one alone adds just its own group. When both are true, this group sits between
        // the product information group and the PC-Petrol group.
        if (withMiniMarket) {

            groups.add(new ParamDefinition2("Dokumenty MiniMarket", Translations.getBundle().getString("TLibParamsShortcutsList.Dokumenty_Minimarket"), true));

            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_AUTOMAT.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Automat"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_COMBINE_ITEM.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_CombineItem"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_COMMENT.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Comment"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_COPY_QUANTITY.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_CopyQuantity"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_DATE_CREATE.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_DateCreate"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_DATE_DELIVERY.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_DateDelivery"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_EDI_EXPORT.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_EdiExport"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_EDIT.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Edit"), false));
            // BTN_ADDITIONAL_TEXTS lacks the BTN_DOC_ prefix of its neighbours but is an ordinary
            // member of this group and is sorted with them.
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_ADDITIONAL_TEXTS.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AdditionalTexts"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_FIND_CONTEXT.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_FindContext"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_FORCE_PRINT_LABEL.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_ForcePrintLabel"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_FREEZE.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Freeze"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_GENERATE_ORDER.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_GenerateOrder"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_IMPORT_FROM_FILE.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_ImportFromFile"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_IMPORT_FROM_OTHER_ORDER.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_ImportFromOtherOrder"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_IMPORT_FROM_STOCK_TACKING.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_ImportFromStockTacking"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_NEW_LOT.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_NewLot"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_PRINT.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Print"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_PRINT_LABEL.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_PrintLabel"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_READ_WEIGHT.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_ReadWeight"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_REMOVE_ITEM.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_RemoveItem"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_SELECT_PATTERN.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_SelectPattern"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_SORT.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Sort"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_SUPPLIER.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Supplier"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.BTN_DOC_UNFREEZE.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Unfreeze"), false));
            
            // Sorts the twenty-five MiniMarket rows. The header added at the start of the branch
            // stays first.
            Collections.sort(items, new ParamShortcutItemComparator());

            groups.addAll(items);

            // Clearing inside the branch keeps items empty for the Petrol branch, whether or not
            // that branch runs.
            items.clear();
            
        }
        
        // Adds the PC-Petrol group when the flag is set. If withMiniMarket is also true, this
        // group comes last, directly after the MiniMarket rows.
        if (withPetrol) {
            
            groups.add(new ParamDefinition2("PC-Petrol", Translations.getBundle().getString("TLibParamsShortcutsList.PC_Petrol"), true));

            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_LOCK_ALL_DISPENSERS.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_LockAllDispensers"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_LOCK_DISPENSER.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_LockDispenser"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_UNLOCK_ALL_DISPENSERS.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_UnlockAllDispensers"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_UNLOCK_DISPENSER.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_UnlockDispenser"), false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DAY_NIGHT.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_DayNight"), false));

            // Sorts only the five dispenser control rows. The thirty numbered dispenser rows are
            // added after items is cleared, so they follow these five, in numeric order, under the
            // same header.
            Collections.sort(items, new ParamShortcutItemComparator());
            
            groups.addAll(items);
            
            items.clear();

            // Captions are the Petrol_Dispenser text plus 1 to 30, and each key suffix matches the
            // number shown, from 01 with 1 up to 30 with 30. These rows skip sorting, which keeps
            // 10 to 30 after 9 instead of interleaving them among the single digits.
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_01.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 1", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_02.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 2", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_03.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 3", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_04.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 4", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_05.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 5", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_06.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 6", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_07.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 7", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_08.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 8", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_09.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 9", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_10.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 10", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_11.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 11", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_12.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 12", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_13.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 13", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_14.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 14", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_15.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 15", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_16.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 16", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_17.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 17", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_18.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 18", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_19.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 19", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_20.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 20", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_21.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 21", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_22.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 22", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_23.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 23", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_24.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 24", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_25.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 25", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_26.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 26", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_27.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 27", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_28.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 28", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_29.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 29", false));
            items.add(new ParamDefinition2(VirtualKeyRegistry.PETROL_DISPENSER_30.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 30", false));
            
            // Appends the thirty dispenser rows unsorted. The Petrol group therefore ends with
            // dispenser 30, and when withPetrol is true, so does the whole list.
            groups.addAll(items);
            
            items.clear();
            
        }
        
        // The returned list interleaves headers and entries with no other grouping structure, so a
        // consumer must read the boolean flag of each row to find where a group starts. With both
        // flags false, its last row is the final row of the product information group.
        return groups;
        
    }
    
}
