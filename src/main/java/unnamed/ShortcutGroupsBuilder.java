package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

// Builds the list of configurable shortcuts: a header entry (last flag true) followed by its entries.
class ShortcutGroupsBuilder {
   
    /**
     * Returns a new list on every call, so a caller may modify it freely. The raw List type holds
     * only ParamShortcutItem objects: headers (flag true) and shortcut entries (flag false), in
     * display order. withMiniMarket and withPetrol each add one more group at the end, MiniMarket
     * first, then Petrol. When both are false those groups are left out entirely, with no header
     * and no entries. Labels are looked up in the resource bundle on each call, so the text
     * follows the bundle current at call time.
     */
    public static List buildShortcutGroups(boolean withMiniMarket,boolean withPetrol) {
        
        // Final output list. Headers and entries are appended in display order, and only sorted
        // batches are reordered.
        List groups = new ArrayList();
        
        // Scratch list reused for each group. It must be empty before a group starts filling it,
        // which is why every block ends with clear().
        List items = new ArrayList<>();
        
        // Header entries use a fixed internal name as the first argument, not a key name, and pass
        // true as the last flag. Entries below pass a key's getName() and false. The result
        // alternates between a header and the entries that belong to it.
        groups.add(new ParamShortcutItem("Klawisze", Translations.getBundle().getString("TLibParamsShortcutsList.Klawisze_podstawowe"), true));

        items.add(new ParamShortcutItem(ShortcutKeys.btnDownKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Down"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnUpKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Up"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnRightKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Right"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnLeftKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Left"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPgDownKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PgDown"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPgUpKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PgUp"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnCtrlDownKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Crtl_Down"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnCtrlLeftKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Crtl_Left"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnCtrlRightKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Crtl_Right"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnCtrlUpKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Crtl_Up"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdNoKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_No"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdOkKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_Ok"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdCancelKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_Cancel"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdCloseKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_Close"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdAcceptAllKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_AcceptAll"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdAcceptNoneKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_AcceptNone"), false));

        // Only the entries of this group are sorted, never the header or earlier groups. Each
        // header therefore stays directly above its own entries, whatever the labels are.
        Collections.sort(items, new ParamShortcutItemComparator());
        
        // The header was added before this, so the group reads as one header followed by its
        // sorted entries. Reversing the two calls would put the header below its entries.
        groups.addAll(items);
        
        items.clear();
        
        groups.add(new ParamShortcutItem("Klawisze inne", Translations.getBundle().getString("TLibParamsShortcutsList.Klawisze_inne"), true));
        
        items.add(new ParamShortcutItem(ShortcutKeys.btnSearchKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_search"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.barcodeOkKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Barcode_Ok"), false));

        items.add(new ParamShortcutItem(ShortcutKeys.stdAddCommentKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_AdComment"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPrintA4Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintA4"), false));

        items.add(new ParamShortcutItem(ShortcutKeys.stdPgUpKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_PgUp"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdPgDownKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_PgDown"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdFocusCycleKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusCycle"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdFocusCycleRevertKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusCycleRevert"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdFocusNextReceiptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusNextReceipt"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdFocusPrevReceiptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusPrevReceipt"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdFocusNextTabKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusNextTab"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdFocusPrevTabKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_FocusPrevTab"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdNextDayKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_NextDay"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdNextWeekKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_NextWeek"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdNextMonthKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_NextMonth"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdPrevDayKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_PrevDay"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdPrevWeekKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_PrevWeek"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.stdPrevMonthKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Std_PrevMonth"), false));

        items.add(new ParamShortcutItem(ShortcutKeys.btnItemDeleteByBarcodeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemDeleteByBarcode"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnItemDeleteLastKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemDeleteLast"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnItemDeleteSelectedKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemDeleteSelected"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnItemDiscountPercKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemDiscountPerc"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnItemMarkupPercKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemMarkupPerc"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnSaveAsDefaultKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SaveAsDefault"), false));

        items.add(new ParamShortcutItem(ShortcutKeys.listEditItemKey.getName(), Translations.getBundle().getString("TLibParamsEditors.List_EditItem"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.listShowLotKey.getName(), Translations.getBundle().getString("TLibParamsEditors.List_ShowLot"), false));

        items.add(new ParamShortcutItem(ShortcutKeys.specNewReceiptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_NewReceipt"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specFindReceiptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_Find_Receipt"), false));

        items.add(new ParamShortcutItem(ShortcutKeys.specDeliveryKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_Delivery"), false));

        items.add(new ParamShortcutItem(ShortcutKeys.specExitProgramKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_ExitProgram"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specLockSessionKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_LockSession"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specChangeOperatorKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_ChangeOperator"), false));

        items.add(new ParamShortcutItem(ShortcutKeys.btnReprintShiftReportKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReprintShiftReport"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnExtOperatorKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ExtOperator"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnWebBrowserKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_WebBrowser"), false));

        items.add(new ParamShortcutItem(ShortcutKeys.specCashInKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_CashIn"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specCashOutKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_CashOut"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specShiftOpenKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_ShiftOpen"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specShiftCloseKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_ShiftClose"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specDrawerStatusKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_DrawerStatus"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnOpenDrawerKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_OpenDrawer"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPaperFeedKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PaperFeed"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specFiscalDailyKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_FiscalDaily"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specFiscalPeriodKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_FiscalPeriod"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specProgramTestingKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_ProgramTesting"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specDatabaseReportsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_DatabaseReports"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.specReportsAddCashiersKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_Reports_AddCashiers"), false));
        // Some keys come from PosKeyDefinitions rather than ShortcutKeys. Both provide getName(),
        // and their entries sort together with the rest of the group by label.
        items.add(new ParamShortcutItem(PosKeyDefinitions.pricePlanKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_PricePlan"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.rcpStartKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_RcpStart"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.rcpStopKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Spec_RcpStop"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.cardPaymentLastTransactionKey.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_CardPaymentLastTransaction"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.cardPaymentDayReportKey.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_CardPaymentDayReport"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.receiptRefundInvoiceListKey.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_ReceiptRefundInvoiceList"), false));
        
        items.add(new ParamShortcutItem(ShortcutKeys.btnSwitchLoginModeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SwitchLoginMode"), false));
        
        items.add(new ParamShortcutItem(PosKeyDefinitions.ageCheckAcceptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Ar18_Ok"), false));
        
        items.add(new ParamShortcutItem(ShortcutKeys.mplatformRulesKey.getName(), Translations.getBundle().getString("TVEButtonEditor.Wykaz_regul_mplatform"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.pcLoyaltyRulesKey.getName(), Translations.getBundle().getString("TVEButtonEditor.Wykaz_regul_pcloyalty"), false));
        
        items.add(new ParamShortcutItem(ShortcutKeys.checkCustomerNipKey.getName(), Translations.getBundle().getString("TVEButtonEditor.Sprawdz_nip_klienta"), false));

        // The second group is sorted on its own after its header was already added, so its order
        // does not depend on the first group.
        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);
        
        items.clear();
        
        // The header call is split over two lines but passes the same three arguments as the other
        // headers.
        groups.add(new ParamShortcutItem("Zakladki", 
                        Translations.getBundle().getString("TLibParamsShortcutsList.Zakladki"),true));
        
        items.add(new ParamShortcutItem(ShortcutKeys.tabLastReceiptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_ostatniego_paragonu"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabReceiptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_paragonu"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabCustomerKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_kontrahentem"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabProductListKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_lista_produktow"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabCategoryListKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_lista_kategori"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabSpecialKeysKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_specjalnymi"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabRegularButtonsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_przyciskami_zwyklymi"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabMyBillsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_moje_rachunki"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabWithLastReceiptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_ostatnim_paragonem"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnTabFrozenReceiptsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_TabForozenReceipts"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnTabShortcutPanelsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_TabShcutPanels"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnDefaultTabKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_DefaultTab"), false));

        Collections.sort(items, new ParamShortcutItemComparator());

        // The sorted batch is copied into groups before items is cleared. Clearing first would
        // drop these entries, because addAll copies the element references rather than keeping a
        // view of items.
        groups.addAll(items);

        // Reset so the next batch starts empty. Without this, later sorts would mix entries from
        // different groups and add them a second time.
        items.clear();

        // Not sorted, unlike the other groups, so quick-sale tabs stay in numeric order 1..10 and
        // fast-jump tabs in order 1..11. A label sort would put "10" before "2", since the numeric
        // suffix is compared as text. Adding a sort here changes the order the user sees.
        items.add(new ParamShortcutItem(ShortcutKeys.tabQuickSale1Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 1", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabQuickSale2Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 2", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabQuickSale3Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 3", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabQuickSale4Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 4", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabQuickSale5Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 5", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabQuickSale6Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 6", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabQuickSale7Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 7", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabQuickSale8Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 8", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabQuickSale9Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 9", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabQuickSale10Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy") + " 10", false));

        // The fast-jump entries go into the same unsorted batch as the quick-sale tabs, so they
        // appear straight after them, after the sorted tab entries above and under the same
        // "Zakladki" header.
        items.add(new ParamShortcutItem(ShortcutKeys.fastJumpToTab1Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 1", false));
        items.add(new ParamShortcutItem(ShortcutKeys.fastJumpToTab2Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 2", false));
        items.add(new ParamShortcutItem(ShortcutKeys.fastJumpToTab3Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 3", false));
        items.add(new ParamShortcutItem(ShortcutKeys.fastJumpToTab4Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 4", false));
        items.add(new ParamShortcutItem(ShortcutKeys.fastJumpToTab5Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 5", false));
        items.add(new ParamShortcutItem(ShortcutKeys.fastJumpToTab6Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 6", false));
        items.add(new ParamShortcutItem(ShortcutKeys.fastJumpToTab7Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 7", false));
        items.add(new ParamShortcutItem(ShortcutKeys.fastJumpToTab8Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 8", false));
        items.add(new ParamShortcutItem(ShortcutKeys.fastJumpToTab9Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 9", false));
        items.add(new ParamShortcutItem(ShortcutKeys.fastJumpToTab10Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 10", false));
        items.add(new ParamShortcutItem(ShortcutKeys.fastJumpToTab11Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FastJumpToTab") + " 11", false));

        // Appended in insertion order. No header is added before this batch, so these entries
        // continue the "Zakladki" group.
        groups.addAll(items);

        items.clear();

        // The internal header name here contains non-ASCII characters, while the bundle key is
        // plain ASCII. Any code that matches headers by name must use this exact string.
        groups.add(new ParamShortcutItem("Zakładka paragonu",
                Translations.getBundle().getString("TLibParamsShortcutsList.Zakladka_paragonu"), true));

        // The extra parentheses around the constructor call have no effect. The entry is added the
        // same way as the others.
        items.add((new ParamShortcutItem(ShortcutKeys.btnItemPriceKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemPrice"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnItemQuantityKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemQuantity"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnItemValueKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ItemValue"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnPriceCheckKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PriceCheck"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnReadWeightKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReadWeight"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnSetPriceLevelKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SetPriceLevel"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnAddNewRuleKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddNewRule"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnRemoveAllRulesKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RemoveAllRules"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnOverwriteRulesKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_OverwriteRules"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnReceiptSaveKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptSave"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnReceiptRoomSaveKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRoomSave"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnReceiptDeliverySaveKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptDeliverySave"), false)));
        
        items.add(new ParamShortcutItem(PosKeyDefinitions.transportOrderKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ZlecenieTransportu"), false));
        
        items.add((new ParamShortcutItem(ShortcutKeys.btnAirTicketKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_BiletLotniczy"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnReceiptInternalIssueSaveKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRozchodWewnetrznySave"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnPetrolExternalReleaseSaveKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PetrolExternalReleaseSave"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnReceiptExternalReleaseSaveKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptExternalReleaseSave"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnStandardExternalReleaseSaveKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_StandardExternalReleaseSave"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnReceiptDiscountPercKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptDiscountPerc"), false)));
        items.add((new ParamShortcutItem(PosKeyDefinitions.receiptDiscountValueKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptDiscountValue"), false)));
        items.add(new ParamShortcutItem(PosKeyDefinitions.receiptFreezeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptFreeze"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnAddDriverKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddDriver"), false));
        items.add((new ParamShortcutItem(ShortcutKeys.btnReceiptMarkupPercKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptMarkupPerc"), false)));
        items.add(new ParamShortcutItem(ShortcutKeys.btnReceiptRefundKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnNewRefundInvoiceKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_New_RefundInvoice"), false));
        items.add((new ParamShortcutItem(ShortcutKeys.btnInvoiceKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Invoice"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnInvoiceVatKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_InvoiceVAT"), false)));

        items.add(new ParamShortcutItem(ShortcutKeys.btnBillbirdBillKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_BillbirdBill"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnBillbirdRemoveAllBillsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_BillbirdRemoveAllBills"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnBillbirdRemoveSelectedBillKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_BillbirdRemoveSelectedBill"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnTransactionHistoryKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_TransactionHistory"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnDispenserTransactionsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_DispenserTransactions"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnSetLoyaltyCouponCodeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SetLoyaltyCouponCode"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnSetLoyaltyCouponCodesKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SetLoyaltyCouponCodes"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnSellPositionKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_SellPosition"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnReturnPackageKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReturnPackage"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPackageReturnKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PackageReturn"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPackageReturnPermKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PackageReturnPerm"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnInfoKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_info"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnCardRefundKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_CardRefund"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnCardSaleKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_CardSale"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnShowLastReceiptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ShowLastReceipt"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPrintLabelsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintLabels"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPrintLabelsByReceiptItemsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintLabelsByReceiptItems"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPrintLabelsForceKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintLabelsForce"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPrintItemsInfoKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintItemsInfo"), false));

        items.add(new ParamShortcutItem(ShortcutKeys.btnPrintReceiptRefundKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Print_ReceiptRefund"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnReprintReceiptRefundKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrintReceiptRefund"), false));

        items.add(new ParamShortcutItem(ShortcutKeys.btnPrintInvoiceKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Print_Invoice"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnReprintInvoiceKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrint_Invoice"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnReprintInvoiceVatKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrint_InvoiceVAT"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnReprintPayInPayOutKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrint_PayInPayOut"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnReprintRefundInvoiceKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrint_RefundInvoice"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnReprintWzKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RePrint_WZ"), false));


        items.add(new ParamShortcutItem(ShortcutKeys.btnListWzKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_List_WZ"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnListReceiptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_List_Receipt"), false));

        items.add((new ParamShortcutItem(ShortcutKeys.btnReceiptInvoiceVatSaveKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptInvoiceVATSave"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnReceiptCancelKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptCancel"), false)));
        items.add(new ParamShortcutItem(ShortcutKeys.recShowHelpKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Rec_ShowHelp"), false)); 
        
        items.add(new ParamShortcutItem(ShortcutKeys.btnInventoryKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Inventory"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnImportInventoryKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ImportInventory"), false));
        
        items.add(new ParamShortcutItem(ShortcutKeys.btnAddCustomerFromListKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddCustomerFromList"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnEnterCustomerNipKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_EnterCustomerNip"), false));
        
        items.add(new ParamShortcutItem(ShortcutKeys.btnKitchenPrinterKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_KitchenPrinter"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.receiptCommentKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptComment"), false));
        
        items.add(new ParamShortcutItem(ShortcutKeys.btnPagerNumberKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PagerNumber"), false));
        
        // Numbered variants are built as a shared label plus a space and the number, for example
        // the Tab_Sort text followed by " 1". This group is sorted, so for 4 variants the numeric
        // order and the text order agree. Going past 9 would put "10" before "2".
        items.add(new ParamShortcutItem(ShortcutKeys.tabSort1Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_Sort")+" 1", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabSort2Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_Sort")+" 2", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabSort3Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_Sort")+" 3", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabSort4Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_Sort")+" 4", false));
        
        items.add(new ParamShortcutItem(ShortcutKeys.tabSetFilter1Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_SetFilter")+" 1", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabSetFilter2Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_SetFilter")+" 2", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabSetFilter3Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_SetFilter")+" 3", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabSetFilter4Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_SetFilter")+" 4", false));
        
        items.add(new ParamShortcutItem(ShortcutKeys.tabClearFilter1Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_ClearFilter")+" 1", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabClearFilter2Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_ClearFilter")+" 2", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabClearFilter3Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_ClearFilter")+" 3", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabClearFilter4Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_ClearFilter")+" 4", false));
        
        items.add(new ParamShortcutItem(ShortcutKeys.tabFilterWindow1Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFilterWindown")+" 1", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabFilterWindow2Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFilterWindown")+" 2", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabFilterWindow3Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFilterWindown")+" 3", false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabFilterWindow4Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFilterWindown")+" 4", false));
        
        items.add(new ParamShortcutItem(ShortcutKeys.petrolPricesKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Prices"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.petrolDocumentSsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.PetrolDocumentSS"), false));
        
        // One sort covers every entry of the receipt-tab group, including the numbered sort,
        // filter and window variants. Those variants are therefore mixed in by label rather than
        // kept in blocks.
        Collections.sort(items, new ParamShortcutItemComparator());

        groups.addAll(items);

        items.clear();

        // Same header pattern. The internal name is a literal with diacritics, separate from the
        // ASCII bundle key.
        groups.add(new ParamShortcutItem("Zakładka stałego klienta", Translations.getBundle().getString("TLibParamsShortcutsList.Zakladka_stalego_klienta"), true));

        items.add((new ParamShortcutItem(ShortcutKeys.btnReceiptDiscountFromPcLoyaltyPointsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptDiscountFromPcLoyaltyPoints"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnProfitCardCheckAwardsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ProfitCardCheckAwards"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnProfitCardAddCardKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ProfitCardAddCard"), false)));
        items.add(new ParamShortcutItem(ShortcutKeys.btnLoyaltySrvPcflotaKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_LoyaltySrvPcflota"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnLoyaltySrvUtaKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_LoyaltySrvUta"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnLoyaltySrvDkvKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_LoyaltySrvDkv"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPcLoyaltyCouponKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PcLoyaltyCoupon"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnAddCardByPcLoyaltyKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddCardByPcLoyalty"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnAddCustomerPhoneNumberKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddCustomerPhoneNumber"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnLoyaltyTransactionsListKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_LoyaltyTransactionsList"), false));
        items.add((new ParamShortcutItem(ShortcutKeys.btnLoyaltyCheckKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_LoyaltyCheck"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnAddCustomerKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AddCustomer"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnPrintCustomerDataKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PrintCustomerData"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnRemoveCustomerKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_RemoveCustomer"), false)));
        items.add((new ParamShortcutItem(ShortcutKeys.btnDisableDiscountRulesKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_DisableDiscountRules"), false)));
        items.add(new ParamShortcutItem(ShortcutKeys.btnFiscalPresentModeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_FiscalPresentMod"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPresentModeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PresentMode"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnPackageModeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_PackageMode"), false));
        
        // The sort uses ParamShortcutItemComparator. Whatever field that comparator compares
        // decides the order within each group, and the header is never part of it.
        Collections.sort(items, new ParamShortcutItemComparator());

        groups.addAll(items);

        items.clear();

        // Header for the payment entries, which are kept in their insertion order below.
        groups.add(new ParamShortcutItem("Zakładka płatności", Translations.getBundle().getString("TLibParamsShortcutsList.Zakladka_platnosci"), true));

        items.add(new ParamShortcutItem(ShortcutKeys.pmtCashKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_Cash"), false));
        // The label is the Pmt_window text, then the number with a space on each side, then the
        // Pmt_payment_method text. For method 3 this gives window text + " 3 " + method text.
        items.add(new ParamShortcutItem(ShortcutKeys.pmtMethod1Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 1 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.pmtMethod2Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 2 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.pmtMethod3Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 3 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.pmtMethod4Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 4 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.pmtMethod5Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 5 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.pmtMethod6Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 6 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.pmtMethod7Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 7 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.pmtMethod8Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 8 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.pmtMethod9Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 9 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.pmtMethod10Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_window") +" 10 "+ Translations.getBundle().getString("TLibParamsEditors.Pmt_payment_method"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.scanMagneticCardKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Oth_ScanMagneticCard"), false));

        // Unlike most groups, the payment group is not sorted. Cash stays first, methods 1..10
        // stay in numeric order, and the magnetic card entry stays last.
        groups.addAll(items);

        items.clear();

        groups.add(new ParamShortcutItem("Zakładka szukania towarów", Translations.getBundle().getString("TLibParamsShortcutsList.Zakladka_szukania_towarow"), true));

        items.add(new ParamShortcutItem(ShortcutKeys.tabInvokeFilterWindowKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFilterWindow"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.tabInvokeFastFilterKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Tab_InvokeFastFilter"), false));

        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);

        items.clear();

        groups.add(new ParamShortcutItem("Lista kontrahentów", Translations.getBundle().getString("TLibParamsShortcutsList.Lista_kontrahentow"), true));

        items.add(new ParamShortcutItem(PosKeyDefinitions.customerCardDeleteKey.getName(), Translations.getBundle().getString("TLibParamsEditors.CustomerCard_Delete"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.customerContextClearKey.getName(), Translations.getBundle().getString("TLibParamsEditors.CustomerContext_Clear"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.customerContextSetKey.getName(), Translations.getBundle().getString("TLibParamsEditors.CustomerContext_Set"), false));
        
        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);

        items.clear();
        
        groups.add(new ParamShortcutItem("Wykaz profili operatorów", Translations.getBundle().getString("TLibParamsShortcutsList.Wykaz_profili_operatorow"), true));
        
        items.add(new ParamShortcutItem(ShortcutKeys.btnImportKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Import"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.btnExportKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_Export"), false));

        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);

        items.clear();
        
        groups.add(new ParamShortcutItem("Karty podarunkowe", Translations.getBundle().getString("TLibParamsShortcutsList.Karty_podarunkowe"), true));

        items.add(new ParamShortcutItem(ShortcutKeys.giftCardsActivateKey.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_GiftCardsActivate"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.giftCardsTopUpKey.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_GiftCardsTopUp"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.giftCardsCheckKey.getName(), Translations.getBundle().getString("TLibParamsEditors.SpecBtn_GiftCardsCheck"), false));

        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);
        
        items.clear();
        
        groups.add(new ParamShortcutItem("Edytor szybkiej sprzedaży", Translations.getBundle().getString("TLibParamsShortcutsList.Edytor_szybkiej_sprzedazy"), true));

        items.add(new ParamShortcutItem(PosKeyDefinitions.checkCodeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_oe_01"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.selectProductKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_oe_02"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.addKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_oe_03"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.deleteKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Pmt_oe_04"), false));

        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);
        
        items.clear();

        // Unlike other groups, there is no blank line between the header and its first entry here.
        // It is the same header-then-entries pattern.
        groups.add(new ParamShortcutItem("Okno edycji zwrotu do paragonu, okno faktury do paragonu", Translations.getBundle().getString("TLibParamsShortcutsList.Okno_edycji_zwrotu_do_paragonu_okno_faktury_do_paragonu"), true));
        items.add(new ParamShortcutItem(ShortcutKeys.refundSelectItemKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund_Select_Item"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.refundSelectAllItemsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund_Select_Item_All"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.refundUnselectAllItemsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund_Unselect_Item_All"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.refundSelectReceiptKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund_Select_Receipt"), false));
        items.add(new ParamShortcutItem(ShortcutKeys.refundSetQuantityKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_ReceiptRefund_Set_Quantity"), false));
        
        Collections.sort(items, new ParamShortcutItemComparator());

        groups.addAll(items);

        items.clear();

        groups.add(new ParamShortcutItem("Okno informacji o produkcie", Translations.getBundle().getString("TLibParamsShortcutsList.Okno_informacji_o_produkcie"), true));
        // The entry labels in this group come from the TLibParamsShortcutsList prefix, the same
        // prefix the headers use, not from TLibParamsEditors.
        items.add(new ParamShortcutItem(PosKeyDefinitions.showArticleKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_artykuly"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.showProductImageKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_pokaz_obrazek"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.showProductStockKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_pokaz_stan"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.showProductStatusKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_pokaz_status"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.showProductDescKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_pokaz_opis"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.productLabelKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_etykieta"), false));
        items.add(new ParamShortcutItem(PosKeyDefinitions.addToReceiptKey.getName(), Translations.getBundle().getString("TLibParamsShortcutsList.Informacje_o_produkcie_dodaj_na_paragon"), false));
        
        Collections.sort(items, new ParamShortcutItemComparator());
        
        groups.addAll(items);

        items.clear();
        
        // The MiniMarket group is appended only when requested. When it is left out, nothing else
        // in the list moves except what follows it.
        if (withMiniMarket) {

            groups.add(new ParamShortcutItem("Dokumenty MiniMarket", Translations.getBundle().getString("TLibParamsShortcutsList.Dokumenty_Minimarket"), true));

            items.add(new ParamShortcutItem(ShortcutKeys.docAutomatKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Automat"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docCombineItemKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_CombineItem"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docCommentKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Comment"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docCopyQuantityKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_CopyQuantity"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docDateCreateKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_DateCreate"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docDateDeliveryKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_DateDelivery"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docEdiExportKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_EdiExport"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docEditKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Edit"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.btnAdditionalTextsKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Btn_AdditionalTexts"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docFindContextKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_FindContext"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docForcePrintLabelKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_ForcePrintLabel"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docFreezeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Freeze"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docGenerateOrderKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_GenerateOrder"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docImportFromFileKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_ImportFromFile"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docImportFromOtherOrderKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_ImportFromOtherOrder"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docImportFromStocktakingKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_ImportFromStockTacking"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docNewLotKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_NewLot"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docPrintKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Print"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docPrintLabelKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_PrintLabel"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docReadWeightKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_ReadWeight"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docRemoveItemKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_RemoveItem"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docSelectPatternKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_SelectPattern"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docSortKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Sort"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docSupplierKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Supplier"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.docUnfreezeKey.getName(), Translations.getBundle().getString("TLibParamsEditors.BtnDoc_Unfreeze"), false));
            
            // Sorted by label like most groups. This one entry is taken from the Btn_ prefix, not
            // BtnDoc_, and sorts among the document entries by its text.
            Collections.sort(items, new ParamShortcutItemComparator());

            groups.addAll(items);

            items.clear();
            
        }
        
        // Always comes after the MiniMarket group when both flags are set, because the blocks run
        // in this order.
        if (withPetrol) {
            
            groups.add(new ParamShortcutItem("PC-Petrol", Translations.getBundle().getString("TLibParamsShortcutsList.PC_Petrol"), true));

            items.add(new ParamShortcutItem(ShortcutKeys.petrolLockAllDispensersKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_LockAllDispensers"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolLockDispenserKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_LockDispenser"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolUnlockAllDispensersKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_UnlockAllDispensers"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolUnlockDispenserKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_UnlockDispenser"), false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDayNightKey.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_DayNight"), false));

            // Only the lock, unlock and day/night entries are sorted. The dispenser list below is
            // kept separate so it is not mixed into that sort.
            Collections.sort(items, new ParamShortcutItemComparator());
            
            groups.addAll(items);
            
            items.clear();

            // Dispensers 1..30 stay in numeric order because this batch is not sorted. A text sort
            // would place 10..19 between 1 and 2. They follow the sorted petrol entries under the
            // same "PC-Petrol" header.
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser1Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 1", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser2Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 2", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser3Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 3", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser4Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 4", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser5Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 5", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser6Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 6", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser7Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 7", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser8Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 8", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser9Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 9", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser10Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 10", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser11Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 11", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser12Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 12", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser13Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 13", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser14Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 14", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser15Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 15", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser16Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 16", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser17Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 17", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser18Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 18", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser19Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 19", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser20Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 20", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser21Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 21", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser22Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 22", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser23Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 23", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser24Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 24", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser25Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 25", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser26Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 26", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser27Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 27", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser28Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 28", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser29Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 29", false));
            items.add(new ParamShortcutItem(ShortcutKeys.petrolDispenser30Key.getName(), Translations.getBundle().getString("TLibParamsEditors.Petrol_Dispenser")+" 30", false));
            
            // Appended in insertion order, directly after the sorted petrol entries, with no
            // header of their own.
            groups.addAll(items);
            
            // Leaves items empty on return. It is a local list, so no caller relies on this.
            items.clear();
            
        }
        
        // Every header is followed by at least one entry, because each group adds its header only
        // together with a non-empty batch.
        return groups;
        
    }
    
}
