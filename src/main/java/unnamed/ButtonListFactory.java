/*
 * Builds the lists of operation buttons that can be assigned to keys, one builder per family:
 * sale, receipt-panel, special, safe, main-menu and self-service buttons. Builders walk an enum's
 * values() or add fixed constants, drop entries by their arguments and by the product, module and
 * mode queries of MainApplication where those apply, and wrap the rest in list items. All but
 * getSelfServiceMiniButtons and getServiceMenuButtons then sort, most with a Polish-locale
 * Collator. getReceiptPanelButtons hands four sections to fixed private lists and filters the
 * rest, ending with isHiddenOperation. isGastroMode and isBillingModeActive answer true when their
 * query throws, so a failing check widens the lists instead of failing the build.
 */
package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

/**
 * Fabryka do tworzenia list przyciskw operacji
 */
public class ButtonListFactory {

    /**
     * Buttons named here are dropped by getSpecButtons through isHiddenSpecButton, unless that
     * call's own hiddenItems list also holds them.
     */
    private static final List hiddenSpecButtons = new ArrayList();

    /**
     * Pobiera list wszystkich dostpnych przyciskw obsugi sprzeday
     */
    public static ArrayList getSaleButtons(boolean waitersServicePaneles, boolean strategicTemps) {
        // Each SaleButton that gets past the switch is wrapped in a ConfigItem2; continue skips
        // the add, and break falls through to it.
        ArrayList entries = new ArrayList();
        SaleButton bt[] = SaleButton.values();

        for (int i = 0; i < bt.length; i++) {
            switch (bt[i]) {
                case SaleBtn_SavePetrolExternalRelease:
                    // Saving an external petrol release is offered only in the petrol product.
                    if (!MainApplication.isPetrolProduct()) {
                        continue;
                    }
                    break;
                case SaleBtn_ShowLots:
                    // Lots are shown only when both flags are true; for example,
                    // waitersServicePaneles true and strategicTemps false drops the button.
                    if (!waitersServicePaneles || !strategicTemps) {
                        continue;
                    }
                    break;
            }
            entries.add(new ConfigItem2(bt[i]));
        }

        // Posortuj basujc si na nazwach operacji
        Collator collator = Collator.getInstance(new Locale("pl", "PL"));
        // The comparator receives a Polish-locale Collator, so names with Polish letters sort by
        // that language's rules instead of by raw char codes.
        Collections.sort(entries, new ElementNameComparator(collator));
        return entries;
    }

    /**
     * Pobiera list wszystkich dostpnych przyciskw obsugi transakcji dla wybranej sekcji panelu
     *
     * @param section       sekcja panelu dla ktrej wybieramy przyciski
     * @param nip           czy jest obsuga NIP
     * @return lista dostpnych przyciskw
     */
    public static ArrayList getReceiptPanelButtons(ReceiptPanelSection section, boolean nip, boolean methodWymiana) {
        // Przyciski panelu klienta odczytaj jako jeden komplet
        if (section == ReceiptPanelSection.RcptPanel_CustomerButtons) {
            // The customer, numeric and both self-service sections return fixed lists built below,
            // so none of the filters in the loop, including isHiddenOperation and the nip flag,
            // apply to them.
            return getCustomerPanelButtons();
        }

        // Przyciski panelu numerycznego odczytaj jako jeden komplet
        if (section == ReceiptPanelSection.RcptPanel_NumericButtons) {
            return getNumericPanelButtons();
        }

        // Przyciski panelu obsugi zamwi Self Service Bottom odczytaj jako jeden komplet
        if (section == ReceiptPanelSection.RcptPanel_SelfService_Bottom) {
            return getSelfServiceBottomButtons();
        }

        // Przyciski panelu obsugi zamwi Self Service Service odczytaj jako jeden komplet
        if (section == ReceiptPanelSection.RcptPanel_SelfService_Service) {
            return getSelfServiceServiceButtons();
        }

        ArrayList items = new ArrayList();
        // Przyciski pozostaych sekcji - filtruj wedug listy niedostpnych przyciskw
        ReceiptOperationType[] values = ReceiptOperationType.values();
        // Every other section starts from all ReceiptOperationType values and passes each through
        // three switches and isHiddenOperation; any continue drops the value, and reaching the end
        // adds it with its ButtonEditor label and an empty third argument.
        for (int i = 0; i < values.length; i++) {
            ReceiptOperationType o = values[i];
            switch (o) {
                case RcptOperType_InvoiceVAT:
                    // Without nip the VAT invoice is left out in every filtered section.
                    if (!nip) {
                        continue;
                    }
                    break;

                case RcptOperType_ShowLots:
                    // Lots appear only in the bottom-left, bottom-right and side sections, and
                    // there only when nip and methodWymiana are both true; any other section, or
                    // either flag false, drops them.
                    if (section != ReceiptPanelSection.RcptPanel_BottomLeft && section != ReceiptPanelSection.RcptPanel_BottomRight && section != ReceiptPanelSection.RcptPanel_Side) {
                        continue;
                    }
                    if (!nip || !methodWymiana) {
                        continue;
                    }
                    break;

                // The cases from here down to GastroSet fall through into one continue, so these
                // operations are never listed for the filtered sections; some of them, such as
                // ShiftClose, ClearCustomer or ItemAddByBarcode, are still offered by the fixed
                // section lists below.
                case RcptOperType_ItemAddByBarcode:
                    // Wyrzu Dodanie PLU z numeru kodu kreskowego
                    //Wyrzu Obsuga SCO oraz jej przyciski
                case RcptOperType_SCOServiceButtons:
                    //Wyrzu Zamknij zmian
                case RcptOperType_ShiftClose:
                    //Wyrzu Dobowy Raport Fiskalny
                case RcptOperType_FiscalDaily:
                    //Wyrzu Opuszczanie trybu Self Service
                case RcptOperType_TurnOffWorkModeSelfService:
                    // Wyrzu Usunicie wybranego rachunku Billbird
                case RcptOperType_BillbirdRemoveSelectedBill:
                    // Wyrzu Wydanie prezentu fiskalnego
                case RcptOperType_ModeWydaniePrezentuFiskalnego:
                    // Wyrzu Wydanie prezentu
                case RcptOperType_ModeWydaniePrezentu:
                    // Wyrzu Czyszczenie wybranego klienta
                case RcptOperType_ClearCustomer:
                    // Wyrzu Blokada wykorzystywania przecen i promocji na paragonie
                case RcptOperType_DisableDiscountRules:
                    // Wyrzu Zmiana formy patnoci na dowolnym paragonie
                case RcptOperType_ChangePaymentMethodForAnyReceipt:
                case RcptOperType_GastroSet:
                    continue;
            }

            // Pomi przyciski wymagajce aktywnoci moduw, ktre nie s wczone albo s niedostpne
            switch (o) {
                // These two need module G or module L; only when both are off is the button
                // dropped.
                case RcptOperType_PCLoyaltyRuleList:
                case RcptOperType_PCLAddCustomerByPhoneNo:
                    if (!MainApplication.isModuleGEnabled() && !MainApplication.isModuleLEnabled()) {
                        continue;
                    }
                    break;
                // These three PC Loyalty operations need module G alone, the same rule
                // getCustomerPanelButtons uses for them.
                case RcptOperType_AddCardByPcLoyalty:
                case RcptOperType_PcLoyaltyCoupon:
                case RcptOperType_ReceiptDiscountFromPcLoyaltyPoints:
                    if (!MainApplication.isModuleGEnabled()) {
                        continue;
                    }
                    break;
                // The MPlatform rule list needs module Na.
                case RcptOperType_MPlatformRuleList:
                    if (!MainApplication.isModuleNaEnabled()) {
                        continue;
                    }
                    break;
            }

            // Pomi tylko przyciski petrolowe
            switch (o) {
                // All six cases share one test: outside the petrol product they are dropped.
                case RcptOperType_LoyaltySrvUta:
                case RcptOperType_LoyaltySrvDkv:

                case RcptOperType_LoyaltySrvPcflota:
                case RcptOperType_PetrolExternalReleaseSave:
                case RcptOperType_PetrolPrices:
                case RcptOperType_DispenserTransactions:
                    if (!MainApplication.isPetrolProduct()) {
                        continue;
                    }
            }

            // isHiddenOperation is the last filter: outside gastro mode it removes the kitchen and
            // gastro operations and, without module B, the billing ones.
            if (!isHiddenOperation(values[i])) {
                items.add(new NamedValueItem(values[i], ButtonEditor.getOperTypeLabel(values[i]), ""));
            }
        }

        // Posortuj basujc si na nazwach operacji
        Collator collator = Collator.getInstance(new Locale("pl", "PL"));
        // Same Polish collation as the other builders, applied to the NamedValueItem entries built
        // above.
        Collections.sort(items, new EntryNameComparator(collator));
        return items;
    }

    /**
     * Pobiera list wszystkich dostpnych przyciskw operacji specjalnych
     */
    public static ArrayList getSpecButtons(boolean waitersServicePaneles) {
        // hiddenItems is built anew on each call and passed to isHiddenSpecButton; in the switch
        // below it also decides whether two buttons are kept at all.
        List hiddenItems = new ArrayList();
        // ChangePaymentMethodForAnyReceipt is put in on each call, so its membership check in the
        // switch below always passes.
        hiddenItems.add(SpecialButton2.SpecBtn_ChangePaymentMethodForAnyReceipt);

        // Generalnie nie wycza przycisku Przypisz paragony... gdy nie jest gastronomia
        if (waitersServicePaneles) {
            if (MainApplication.isGastronomyOrLicensed()) {
                hiddenItems.add(SpecialButton2.SpecBtn_AssignReceiptsToOtherCashier);
            }
        } else {
            hiddenItems.add(SpecialButton2.SpecBtn_AssignReceiptsToOtherCashier);
        }

        SpecialButton2[] values = SpecialButton2.values();
        ArrayList items = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            // A button in the static hiddenSpecButtons list is skipped here unless this call's
            // hiddenItems also holds it.
            if (isHiddenSpecButton(values[i], hiddenItems)) {
                continue;
            }

            // Pomi niektre przyciski
            switch (values[i]) {
                // These nine buttons fall through to one continue and are never offered by this
                // builder.
                case SpecBtn_ProgramTesting:
                case SpecBtn_ShiftOpen:
                case SpecBtn_PricePlan:
                case SpecBtn_InvoiceVATReprint:
                case SpecBtn_RePrintInvoice:
                case SpecBtn_RePrintReceiptRefund:
                case SpecBtn_RePrintRefundInvoice:
                case SpecBtn_ReprintPayInPayOut:
                case SpecBtn_PonownyWydrukWZ:
                    continue;

                case SpecBtn_ReceiptsMerge:
                case SpecBtn_MoveReceiptsToOtherTable:
                    // Merging receipts and moving them between tables are gastro-only; if the
                    // gastro query throws, isGastroMode answers true and both stay.
                    if (!isGastroMode()) {
                        continue;
                    }
                    break;


                // Kept only when gastro mode holds and hiddenItems contains the button, so
                // membership here acts as permission to show it; the block at the top of the
                // method decides that membership.
                case SpecBtn_AssignReceiptsToOtherCashier:
                    if (!isGastroMode()) {
                        continue;
                    }
                    if (hiddenItems == null || hiddenItems.size() <= 0 || !hiddenItems.contains(values[i])) {
                        continue;
                    }
                    break;

                case SpecBtn_ChangePaymentMethodForAnyReceipt:
                    if (hiddenItems == null || hiddenItems.size() <= 0 || !hiddenItems.contains(values[i])) {
                        continue;
                    }
                    break;

                case SpecBtn_AddCashiersReport:
                    // Kept for the MiniMarket or Net products and in the PosAdmin edition; any
                    // other product running outside PosAdmin drops the cashiers report.
                    if (!MainApplication.isMiniMarketOrNetProduct() && MainApplication.getAppMode() != ProgramEdition.PosAdmin) {
                        continue;
                    }
                    break;
                case SpecBtn_TurnOnWorkModeSelfService:
                    //Wejcie w tryb Self Service
                case SpecBtn_TurnOffWorkModeSelfService:
                    //Opuszczenie trybu Self Service
                    if (!MainApplication.isModuleYOrProduct()) {
                        continue;
                    }
                    break;
            }

            // Buttons that pass are wrapped as CashierOperationItem, the same item type
            // getMainMenuButtons uses.
            items.add(new CashierOperationItem(values[i]));
        }

        // PolishCollatorComparator2 is built without a Collator argument, unlike the
        // Collator-based comparators used elsewhere here.
        Collections.sort(items, new PolishCollatorComparator2());
        return items;
    }

    /**
     * Pobiera list wszystkich przyciskw typu SafeButton
     */
    public static ArrayList getSafeButtons() {
        ArrayList entries = new ArrayList();
        // Every SafeButton is listed; this family has no product, module or mode filter.
        for (int i = 0; i < SafeButton.values().length; i++) {
            entries.add(new SafeOperationItem(SafeButton.values()[i]));
        }

        Collator collator = Collator.getInstance(new Locale("pl", "PL"));
        // Sorted with the same Polish-locale Collator pattern as the sale buttons.
        Collections.sort(entries, new RecordNameComparator(collator));
        return entries;
    }

    /**
     * Fixed main-menu list of special buttons, built directly rather than through getSpecButtons,
     * so the filters and hidden lists used there do not apply.
     */
    public static ArrayList getMainMenuButtons() {
        ArrayList items = new ArrayList();
        items.add(new CashierOperationItem(SpecialButton2.SpecBtn_ExitProgram));
        items.add(new CashierOperationItem(SpecialButton2.SpecBtn_LockSession));
        items.add(new CashierOperationItem(SpecialButton2.SpecBtn_ChangeOperator));

        items.add(new CashierOperationItem(SpecialButton2.SpecBtn_FiscalDaily));
        items.add(new CashierOperationItem(SpecialButton2.SpecBtn_FiscalPeriod));
        items.add(new CashierOperationItem(SpecialButton2.SpecBtn_CashDrawer));
        items.add(new CashierOperationItem(SpecialButton2.SpecBtn_PaperFeed));
        items.add(new CashierOperationItem(SpecialButton2.SpecBtn_DatabaseReports));
        items.add(new CashierOperationItem(SpecialButton2.SpecBtn_ReprintShiftReport));

        items.add(new CashierOperationItem(SpecialButton2.SpecBtn_WebBrowser));
        items.add(new CashierOperationItem(SpecialButton2.SpecBtn_RAD3Menu));

        // The two self-service mode buttons follow the same module Y or product test as in
        // getSpecButtons.
        if (MainApplication.isModuleYOrProduct()) {
            // Wczenie
            items.add(new CashierOperationItem(SpecialButton2.SpecBtn_TurnOnWorkModeSelfService));
            // Wyczenie
            items.add(new CashierOperationItem(SpecialButton2.SpecBtn_TurnOffWorkModeSelfService));
        }

        // The insertion order above is not kept; display order comes from the comparator.
        Collections.sort(items, new PolishCollatorComparator2());
        return items;
    }

    /**
     * Pobiera list dostpnych przyciskw operacji paragonowych w panelu klienta
     */
    private static ArrayList getCustomerPanelButtons() {
        // Fixed customer-panel list; some entries, such as ClearCustomer and the two gift modes,
        // are always dropped by the general filter in getReceiptPanelButtons and reach the editor
        // only through this section.
        ArrayList items = new ArrayList();
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_AddCustomer, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_AddCustomer), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_LoyaltyCheck, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_LoyaltyCheck), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_LoyaltyTransactionsList, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_LoyaltyTransactionsList), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ModeWydaniePrezentu, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ModeWydaniePrezentu), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ModePrzyjecieZuzOpak, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ModePrzyjecieZuzOpak), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_DisableDiscountRules, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_DisableDiscountRules), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ClearCustomer, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ClearCustomer), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ModeWydaniePrezentuFiskalnego, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ModeWydaniePrezentuFiskalnego), ""));

        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ProfitCardAddCard, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ProfitCardAddCard), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ProfitCardAddCustomerByPhoneNo, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ProfitCardAddCustomerByPhoneNo), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ProfitCardCheckAwards, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ProfitCardCheckAwards), ""));

        // PrintCustomerData is added here only in gastro mode, as it is in the numeric panel.
        if (isGastroMode()) {
            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_PrintCustomerData, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_PrintCustomerData), ""));
        }

        // G / PC Loyalty - PcloyaltyAddCustomerByCard
        if (MainApplication.isModuleGEnabled()) {
            // Module G alone adds these three, matching the rule in the general filter.
            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_AddCardByPcLoyalty, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_AddCardByPcLoyalty), ""));
            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_PcLoyaltyCoupon, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_PcLoyaltyCoupon), ""));
            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ReceiptDiscountFromPcLoyaltyPoints, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ReceiptDiscountFromPcLoyaltyPoints), ""));
        }
        // G / PC Loyalty - PcloyaltyAddCustomerByPhoneNo
        if (MainApplication.isModuleGEnabled() || MainApplication.isModuleLEnabled()) {
            // Module G or module L adds the phone-number lookup, matching the general filter's
            // rule for this operation.
            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_PCLAddCustomerByPhoneNo, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_PCLAddCustomerByPhoneNo), ""));
        }

        // Posortuj basujc si na nazwach operacji
        Collator collator = Collator.getInstance(new Locale("pl", "PL"));
        // CodeNameComparator receives the same Polish Collator.
        Collections.sort(items, new CodeNameComparator(collator));
        return items;
    }

    /**
     * Pobiera list dostpnych przyciskw operacji paragonowych w panelu numerycznym
     */
    private static ArrayList getNumericPanelButtons() {
        // Quantity, price, ticket and the percent or value discount and markup operations are
        // always present in the numeric panel.
        ArrayList items = new ArrayList();
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ItemQuantity, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ItemQuantity), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ItemPrice, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ItemPrice), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_AirlineTicket, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_AirlineTicket), ""));

        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ItemDiscountPerc, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ItemDiscountPerc), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ReceiptDiscountPerc, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ReceiptDiscountPerc), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ReceiptDiscountValue, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ReceiptDiscountValue), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ItemMarkupPerc, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ItemMarkupPerc), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ReceiptMarkupPerc, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ReceiptMarkupPerc), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ReceiptMarkupValue, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ReceiptMarkupValue), ""));

        // Te opcje dodaj tylko w trybie gastronomii
        if (isGastroMode()) {
            // These seven are exactly the operations isHiddenOperation always hides outside gastro
            // mode; adding them under the same gastro test keeps this list and the general
            // sections in agreement.
            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_KitchenComment, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_KitchenComment), ""));
            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_KitchenCommentToPosition, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_KitchenCommentToPosition), ""));
            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_KitchenPrinter, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_KitchenPrinter), ""));
            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_AssignReceiptsToOtherCashier, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_AssignReceiptsToOtherCashier), ""));

            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ReceiptSplit, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ReceiptSplit), ""));
            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_GastroSet, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_GastroSet), ""));
            items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_PrintCustomerData, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_PrintCustomerData), ""));
        }

        // Posortuj basujc si na etykietach przyciskw
        Collator collator = Collator.getInstance(new Locale("pl", "PL"));
        // LabelNameComparator receives the Polish Collator.
        Collections.sort(items, new LabelNameComparator(collator));
        return items;
    }

    /**
     * Pobiera list dostpnych przyciskw operacji paragonowych dla dolnego panelu SelfService
     */
    private static ArrayList getSelfServiceBottomButtons() {
        // Five operations, all added without conditions; the first four also make up
        // getSelfServiceMiniButtons, and CustomerNip is the one extra.
        ArrayList items = new ArrayList();

        // Bezwzgldnie
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ItemQuantity, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ItemQuantity), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ReceiptSave, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ReceiptSave), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ItemAddByBarcode, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ItemAddByBarcode), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_SCOServiceButtons, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_SCOServiceButtons), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_CustomerNip, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_CustomerNip), ""));

        // Posortuj basujc si na etykietach przyciskw
        Collator collator = Collator.getInstance(new Locale("pl", "PL"));
        Collections.sort(items, new LocaleNameComparator(collator));
        return items;
    }

    /**
     * Pobiera list dostpnych przyciskw operacji paragonowych dla panelu SelfService (bez sortowania)
     */
    public static ArrayList getSelfServiceMiniButtons() {
        // Unlike the bottom list this one is not sorted, so callers get the insertion order:
        // quantity, save, barcode add, SCO service buttons.
        ArrayList items = new ArrayList();

        // Bezwzgldnie
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ItemQuantity, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ItemQuantity), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ReceiptSave, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ReceiptSave), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ItemAddByBarcode, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ItemAddByBarcode), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_SCOServiceButtons, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_SCOServiceButtons), ""));

        return items;
    }

    /**
     * Pobiera list dostpnych przyciskw operacji paragonowych dla serwisowego panelu SelfService
     */
    private static ArrayList getSelfServiceServiceButtons() {
        // Eight service operations, all added without conditions and then sorted by label.
        ArrayList items = new ArrayList();
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ItemDeleteSelected, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ItemDeleteSelected), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ReceiptCancel, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ReceiptCancel), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ReceiptComment, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ReceiptComment), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_LockSession, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_LockSession), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ShiftClose, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ShiftClose), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_FiscalDaily, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_FiscalDaily), ""));
        // Wyjcie z trybu Self Service
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_TurnOffWorkModeSelfService, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_TurnOffWorkModeSelfService), ""));
        // Wyjcie z programu
        items.add(new NamedValueItem(ReceiptOperationType.SpecBtn_ExitProgram, ButtonEditor.getOperTypeLabel(ReceiptOperationType.SpecBtn_ExitProgram), ""));

        // Posortuj basujc si na etykietach przyciskw
        Collator collator = Collator.getInstance(new Locale("pl", "PL"));
        // LocaleLabelComparator receives the Polish Collator.
        Collections.sort(items, new LocaleLabelComparator(collator));
        return items;
    }

    /**
     * The same operations as getSelfServiceServiceButtons minus ReceiptComment, returned unsorted
     * in insertion order.
     */
    public static ArrayList getServiceMenuButtons() {
        ArrayList items = new ArrayList();
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ItemDeleteSelected, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ItemDeleteSelected), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ReceiptCancel, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ReceiptCancel), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_LockSession, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_LockSession), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_ShiftClose, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_ShiftClose), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_FiscalDaily, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_FiscalDaily), ""));
        items.add(new NamedValueItem(ReceiptOperationType.RcptOperType_TurnOffWorkModeSelfService, ButtonEditor.getOperTypeLabel(ReceiptOperationType.RcptOperType_TurnOffWorkModeSelfService), ""));
        items.add(new NamedValueItem(ReceiptOperationType.SpecBtn_ExitProgram, ButtonEditor.getOperTypeLabel(ReceiptOperationType.SpecBtn_ExitProgram), ""));

        return items;
    }

    /**
     * Bada czy dana operacja jest uwzgldniona na licie przyciskw do pominicia jako moliwych do przypisania do klawiszy
     */
    private static boolean isHiddenOperation(ReceiptOperationType operType) {
        // result starts false, so every operation not named in the switch, and every operation in
        // gastro mode, is reported as visible.
        boolean result = false;

        // do-while(false) runs once; break jumps straight to the return with result still false.
        do {
            // Pokazuj wszystko jeli jest licencja na gastronomi
            if (isGastroMode()) {
                break;
            }

            // Dla wybranych operacji nie uywaj w ogle
            switch (operType) {
                // These seven are hidden outside gastro mode whatever modules are enabled.
                case RcptOperType_GastroSet:
                case RcptOperType_KitchenComment:
                case RcptOperType_KitchenCommentToPosition:
                case RcptOperType_KitchenPrinter:
                case RcptOperType_AssignReceiptsToOtherCashier:
                case RcptOperType_ReceiptSplit:
                case RcptOperType_PrintCustomerData:
                    result = true;
                    break;
                case RcptOperType_GastroComments:
                case RcptOperType_PreliminaryBill:
                case RcptOperType_ReceiptFreeze:
                    // Billing operations are hidden only when module B is off; for example, a
                    // non-gastro install keeps PreliminaryBill with module B on and hides it with
                    // module B off, and if the module B query throws they stay.
                    if (!isBillingModeActive()) {
                        result = true;
                    }
                    break;
                default:
                    result = false;
                    break;
            }
        } while (false);
        return result;
    }

    /**
     * Bada czy program pracuje w trybie gastro
     */
    private static boolean isGastroMode() {
        // Catching Throwable covers errors as well as exceptions raised by the query.
        try {
            return MainApplication.isGastronomyOrLicensed();
        } catch (Throwable t) {
            // W razie bdu domylnie uyj trybu gastro aby wszystko widzie
            return true;
        }
    }

    /**
     * Bada czy jest wczony modu B
     */
    private static boolean isBillingModeActive() {
        // Same Throwable fallback as isGastroMode, so a failing check keeps the billing operations
        // visible.
        try {
            return MainApplication.isModuleBEnabled();
        } catch (Throwable t) {
            // W razie bdu domylnie traktuj jako wczony
            return true;
        }
    }

    /**
     * Bada czy dany przycisk jest uwzgldniony na licie przyciskw do pominicia jako moliwych do przypisania do klawiszy
     */
    private static boolean isHiddenSpecButton(SpecialButton2 button, List hiddenItems) {
        // True only when the button is in hiddenSpecButtons and not in hiddenItems; for example, a
        // button held by both lists returns false and is shown.
        boolean result = false;
        if (hiddenSpecButtons != null && hiddenSpecButtons.size() > 0 && hiddenSpecButtons.contains(button)) {
            result = true;

            if (hiddenItems != null && hiddenItems.size() > 0 && hiddenItems.contains(button)) {
                result = false;
            }
        }
        return result;
    }
}
