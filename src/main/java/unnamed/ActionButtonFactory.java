/*
 * Turns one hierarchy node that stands for a special action into a ButtonDescriptor holding its
 * name, icon, display label, bound POS key and tooltip, and for browser-style buttons a single
 * parameter string. createButton reads the node's special-button kind and its label, fills the
 * descriptor case by case, and then may prefix the tooltip with the key's name when the
 * application settings ask for it. Kinds that have no case yield null instead of a descriptor. The
 * two panel methods hold no logic of their own; they pass their arguments, reordered, straight to
 * the SpecialButtonPanel and ButtonPanel2 constructors. The class has no fields, so no state is
 * kept between calls.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseListener;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Buduje deskryptor przycisku akcji na podstawie specjalnej kategorii w
 * hierarchii.
 * <p>
 * Klasa dostarcza statyczne metody tworzace deskryptory, panele specjalne i
 * panele wbudowane.
 * </p>
 */
class ActionButtonFactory {

    /**
     * Builds the descriptor in three steps: defaults (name from the kind, tooltip from the node
     * label), then a per-kind switch that sets icon, label and keyboardKey, then an optional
     * tooltip prefix. Returns null for any kind the switch does not list, so callers must check
     * the result before using it. The node must be non-null and must report a non-null special
     * button, otherwise the toString call below throws NullPointerException before the switch is
     * reached.
     */
    public static ButtonDescriptor createButton(HierarchyNodeC hierarchyNode) {
        // A new descriptor is created on every call, so each returned button is a separate object.
        ButtonDescriptor button = new ButtonDescriptor();

        //przypisz nazwę w deskryptorze...
        button.name = hierarchyNode.getSpecialButton().toString();
        // The tooltip starts as the raw node label, and most cases keep it. The browser case below
        // replaces it with the part before '>', and the prefix step at the end may put the key
        // name in front of it.
        button.tooltip = hierarchyNode.getLabel();

        // Every listed case sets the same three fields: iconSource, label and keyboardKey. Most
        // labels come from key lookups in GastroMessages.getGastroBundle(), so the visible text
        // depends on that bundle. A few cases use fixed literals instead.
        switch (hierarchyNode.getSpecialButton()) {
            case SpecBtn_ChangeOperator:
                button.iconSource = IconRegistry.CHANGE_OPERATOR;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Zmienia_aktywnego_operatora_kasjera");
                button.keyboardKey = PosKeyDefinitions.CHANGE_OPERATOR;
                break;
            case SpecBtn_NewReceipt:
                button.iconSource = IconRegistry.NEW_RECEIPT;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Tworzy_okno_z_nowym_paragonem");
                button.keyboardKey = PosKeyDefinitions.NEW_RECEIPT;
                break;
            case SpecBtn_Delivery:
                button.iconSource = IconRegistry.DELIVERY;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Tworzy_okno_z_nowym_paragonem_dostawy_na_telefon");
                button.keyboardKey = PosKeyDefinitions.DELIVERY;
                break;
            case SpecBtn_CashDrawer:
                button.iconSource = IconRegistry.CASH_DRAWER;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Otwiera_szuflade_z_pieniedzmi");
                button.keyboardKey = PosKeyDefinitions.CASH_DRAWER;
                break;
            case SpecBtn_CashIn:
                button.iconSource = IconRegistry.CASH_IN;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Wplata_gotowki_do_kasy");
                button.keyboardKey = PosKeyDefinitions.CASH_IN;
                break;
            case SpecBtn_CashOut:
                button.iconSource = IconRegistry.CASH_OUT;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Wyplata_gotowki_z_kasy");
                button.keyboardKey = PosKeyDefinitions.CASH_OUT;
                break;
            case SpecBtn_ShiftOpen:
                button.iconSource = IconRegistry.SHIFT_OPEN;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Otwiera_zmiane_kasjera");
                button.keyboardKey = PosKeyDefinitions.SHIFT_OPEN;
                break;
            case SpecBtn_ShiftClose:
                button.iconSource = IconRegistry.SHIFT_CLOSE;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Wykonuje_raport_rozliczeniowy_kasjera");
                button.keyboardKey = PosKeyDefinitions.SHIFT_CLOSE;
                break;
            case SpecBtn_FiscalDaily:
                button.iconSource = IconRegistry.FISCAL_DAILY;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Wykonuje_i_drukuje_raport_dobowy_na_drukarce_fiskalnej");
                button.keyboardKey = PosKeyDefinitions.FISCAL_DAILY;
                break;
            case SpecBtn_FiscalPeriod:
                button.iconSource = IconRegistry.FISCAL_PERIOD;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Drukuje_zestawienie_raportow_dobowych_za_podany_okres_czasu");
                button.keyboardKey = PosKeyDefinitions.FISCAL_PERIOD;
                break;
            case SpecBtn_PaperFeed:
                button.iconSource = IconRegistry.PAPER_FEED;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Wysuwa_papier_na_drukarce");
                button.keyboardKey = PosKeyDefinitions.PAPER_FEED;
                break;
            case SpecBtn_DrawerStatus:
                button.iconSource = IconRegistry.DRAWER_STATUS;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Stan_gotowki_w_szufladzie_aktualnie_zalogowanego_kasjera");
                button.keyboardKey = PosKeyDefinitions.DRAWER_STATUS;
                break;
            case SpecBtn_DatabaseReports:
                button.iconSource = IconRegistry.REPORTS;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Raporty_z_bazy_danych_programu");
                button.keyboardKey = PosKeyDefinitions.DATABASE_REPORTS;
                break;
            case SpecBtn_WebBrowser:
                button.iconSource = IconRegistry.WEB_BROWSER;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Przegladarka_WWW");
                button.keyboardKey = PosKeyDefinitions.WEB_BROWSER;
                // Browser buttons carry exactly one parameter. The array is sized here, and its
                // single slot is filled in both branches below, with either the text after '>' or
                // an empty string.
                button.parameters = new String[1];
                // Format: "tooltip>url", gdzie po '>' jest URL uzywany jako parametr przegladarki.
                String[] splitParams = hierarchyNode.getLabel().split("[>]");
                // String.split with the character class [>] cuts at every '>' and drops trailing
                // empty pieces. For the label "Help>start" the pieces are "Help" and "start", so
                // the tooltip becomes "Help" and the parameter "start". For "A>B>C" only "B"
                // becomes the parameter and "C" is discarded. A label without '>' stays whole as
                // the tooltip.
                button.tooltip = splitParams[0];
                // A single piece means either no '>' was present or nothing followed it. Because
                // trailing empty pieces are removed, "Help>" also lands in the else branch.
                if (splitParams.length > 1) {
                    button.parameters[0] = splitParams[1];
                } else {
                    // Filling the slot keeps parameters[0] non-null for every browser button built
                    // here, even when the label names no target.
                    button.parameters[0] = "";
                }
                break;
            case SpecBtn_RAD3Menu:
                button.iconSource = IconRegistry.RAD3_MENU;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Menu_RAD3");
                // The RAD3 menu is bound to the web browser key. With the prefix setting on, its
                // tooltip therefore shows the same key name as the browser button's.
                button.keyboardKey = PosKeyDefinitions.WEB_BROWSER;
                button.parameters = new String[1];
                // Unlike the browser case, the whole label is used as the tooltip and is not split
                // on '>'. The parameter comes from the fixed string below, not from the node.
                button.tooltip = hierarchyNode.getLabel();
                button.parameters[0] = "https://127.0.0.1:10443/mplatform";
                break;
            case SpecBtn_ProgramTesting:
                button.iconSource = IconRegistry.PROGRAM_TESTING;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Klawisz_do_roznych_testow");
                button.keyboardKey = PosKeyDefinitions.PROGRAM_TESTING;
                break;
            case SpecBtn_LockSession:
                button.iconSource = IconRegistry.LOCK_SESSION;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Blokuje_program_w_taki_sposob_zeby_nikt_niepowolany_nie_mogl_z_niego_korzystac_bez_ponownego_zalogowania");
                button.keyboardKey = PosKeyDefinitions.LOCK_SESSION;
                break;
            case SpecBtn_ExitProgram:
                button.iconSource = IconRegistry.EXIT_PROGRAM;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Konczy_prace_programu_PC_POS");
                button.keyboardKey = PosKeyDefinitions.EXIT_PROGRAM;
                break;
            case SpecBtn_ReceiptList:
                button.iconSource = IconRegistry.DOCUMENT_LIST;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Lista_paragonow");
                // ReceiptList, FormulaList and RePrintRefundInvoice all bind
                // REPRINT_REFUND_INVOICE, so keyboardKey alone does not tell these buttons apart.
                button.keyboardKey = PosKeyDefinitions.REPRINT_REFUND_INVOICE;
                break;
            case SpecBtn_FormulaList:
                button.iconSource = IconRegistry.DOCUMENT_LIST;
                // A fixed literal rather than a bundle lookup, so this label stays the same
                // whatever bundle GastroMessages supplies. The same holds for the other quoted
                // labels further down.
                button.label = "Lista receptur";
                button.keyboardKey = PosKeyDefinitions.REPRINT_REFUND_INVOICE;
                break;
            case SpecBtn_InvoiceForReceiptList:
                button.iconSource = IconRegistry.DOCUMENT_LIST;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Lista_faktur_do_paragonow");
                button.keyboardKey = PosKeyDefinitions.REPRINT_RECEIPT_REFUND;
                break;
            case SpecBtn_ReceiptRefundInvoiceList:
                button.iconSource = IconRegistry.DOCUMENT_LIST;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Lista_faktur_zwrotow_do_paragonow");
                button.keyboardKey = PosKeyDefinitions.RECEIPT_REFUND_INVOICE_LIST;
                break;
            case SpecBtn_ReceiptExternalReleaseList:
                button.iconSource = IconRegistry.DOCUMENT_LIST;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Lista_WZ_paragonowych");
                button.keyboardKey = PosKeyDefinitions.EXTERNAL_RELEASE_LIST;
                break;
            case SpecBtn_Domestic_ReleaseList:
                button.iconSource = IconRegistry.DOCUMENT_LIST;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Lista_RW");
                button.keyboardKey = PosKeyDefinitions.REPRINT_INVOICE;
                break;
            case SpecBtn_RECEIPTREFUNDList:
                button.iconSource = IconRegistry.DOCUMENT_LIST;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Lista_zwrotow_do_paragonow");
                button.keyboardKey = PosKeyDefinitions.RECEIPT_REFUND_LIST;
                break;
            case SpecBtn_PrintInvoice:
                button.iconSource = IconRegistry.PRINT_DOCUMENT;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Wydruk_faktury_do_paragonu");
                button.keyboardKey = PosKeyDefinitions.PRINT_INVOICE;
                break;
            case SpecBtn_PrintReceiptRefund:
                button.iconSource = IconRegistry.PRINT_RECEIPT_REFUND;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Wydruk_zwrotu_do_paragonu");
                button.keyboardKey = PosKeyDefinitions.PRINT_RECEIPT_REFUND;
                break;
            case SpecBtn_RePrintInvoice:
                button.iconSource = IconRegistry.PRINT_DOCUMENT;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Ponowny_wydruk_faktury_do_paragonu");
                button.keyboardKey = PosKeyDefinitions.REPRINT_INVOICE;
                break;
            case SpecBtn_RePrintRefundInvoice:
                button.iconSource = IconRegistry.PRINT_DOCUMENT;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Ponowny_wydruk_faktury_do_zwrotu");
                button.keyboardKey = PosKeyDefinitions.REPRINT_REFUND_INVOICE;
                break;
            case SpecBtn_RefundInvoice:
                button.iconSource = IconRegistry.PRINT_DOCUMENT;
                // Uses the same bundle key as the RePrintRefundInvoice case, so both buttons show
                // the same text and differ only in their keyboardKey.
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Ponowny_wydruk_faktury_do_zwrotu");
                button.keyboardKey = PosKeyDefinitions.REFUND_INVOICE;
                break;
            case SpecBtn_RePrintReceiptRefund:
                button.iconSource = IconRegistry.PRINT_RECEIPT_REFUND;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Ponowny_wydruk_zwrotu_do_paragonu");
                button.keyboardKey = PosKeyDefinitions.REPRINT_RECEIPT_REFUND;
                break;
            case SpecBtn_ExternalReleaseList:
                button.iconSource = IconRegistry.DOCUMENT_LIST;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Lista_WZ");
                button.keyboardKey = PosKeyDefinitions.REPRINT_SHIFT_REPORT;
                break;
            case SpecBtn_ForceReloadInventories:
                button.iconSource = IconRegistry.RELOAD_INVENTORIES;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Wymus_przeladowanie_wykazow");
                button.keyboardKey = PosKeyDefinitions.RELOAD_INVENTORIES;
                break;
            case SpecBtn_ReprintShiftReport:
                // Reuses the FISCAL_DAILY icon, as does the additional-cashier report below, so
                // the icon alone does not identify the kind either.
                button.iconSource = IconRegistry.FISCAL_DAILY;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Wydruk_raportu_zmianowego");
                button.keyboardKey = PosKeyDefinitions.REPRINT_SHIFT_REPORT;
                break;
            case SpecBtn_AddCashiersReport:
                button.iconSource = IconRegistry.FISCAL_DAILY;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Raport_wg_kasjera_dodatkowego");
                button.keyboardKey = PosKeyDefinitions.ADDITIONAL_CASHIER_REPORT;
                break;
            case SpecBtn_PonownyWydrukWZ:
                button.iconSource = IconRegistry.DOCUMENT_LIST;
                button.label = "Lista WZ";
                button.keyboardKey = PosKeyDefinitions.EXTERNAL_RELEASE_LIST;
                break;
            case SpecBtn_GiftCardsActivate:
                button.iconSource = IconRegistry.GIFT_CARD_ACTIVATE;
                // The gift-card labels use keys that start with TVEReceiptActionBtnPanel, but they
                // are looked up in the same gastro bundle as the other labels.
                button.label = GastroMessages.getGastroBundle().getString("TVEReceiptActionBtnPanel.Karty_podarunkowe_aktywacja");
                button.keyboardKey = PosKeyDefinitions.GIFT_CARD_ACTIVATE;
                break;
            case SpecBtn_GiftCardsTopUp:
                button.iconSource = IconRegistry.GIFT_CARD_TOP_UP;
                button.label = GastroMessages.getGastroBundle().getString("TVEReceiptActionBtnPanel.Karty_podarunkowe_doladowanie");
                button.keyboardKey = PosKeyDefinitions.GIFT_CARD_TOP_UP;
                break;
            case SpecBtn_GiftCardsCheck:
                button.iconSource = IconRegistry.GIFT_CARD_CHECK;
                button.label = GastroMessages.getGastroBundle().getString("TVEReceiptActionBtnPanel.Karty_podarunkowe_sprawdzenie_karty");
                button.keyboardKey = PosKeyDefinitions.GIFT_CARD_CHECK;
                break;
            case SpecBtn_PayInPayOutList:
                button.iconSource = IconRegistry.PRINT_DOCUMENT;
                button.label = "Lista wpłat i wypłat";
                button.keyboardKey = PosKeyDefinitions.PAY_IN_PAY_OUT_LIST;
               break;
            case SpecBtn_FiscalReportList:
                button.iconSource = IconRegistry.PRINT_DOCUMENT;
                button.label = "Lista raportów dobowych";
                // Shares PAY_IN_PAY_OUT_LIST with the pay-in/pay-out list and reprint cases, so
                // with the prefix setting on, all three tooltips start with the same key name.
                button.keyboardKey = PosKeyDefinitions.PAY_IN_PAY_OUT_LIST;
                break;
            case SpecBtn_AllDocumentList:
                button.iconSource = IconRegistry.PRINT_DOCUMENT;
                button.label = "Lista zbiorcza dokumentów";
                button.keyboardKey = PosKeyDefinitions.FIND_RECEIPT;
                break;
            case SpecBtn_InvoiceVATList:
                button.iconSource = IconRegistry.PRINT_DOCUMENT;
                button.label = "Lista faktur VAT";
                button.keyboardKey = PosKeyDefinitions.FIND_RECEIPT;
                break;
            case SpecBtn_InvoiceVATReprint:
                button.iconSource = IconRegistry.PRINT_DOCUMENT;
                button.label = "Lista faktur VAT";
                button.keyboardKey = PosKeyDefinitions.INVOICE_VAT_REPRINT;
                break;
            case SpecBtn_ReprintPayInPayOut:
                button.iconSource = IconRegistry.PRINT_DOCUMENT;
                button.label = "Ponowny wydruk wpłat i wypłat";
                button.keyboardKey = PosKeyDefinitions.PAY_IN_PAY_OUT_LIST;
               break;
            case SpecBtn_CardPaymentDayReport:
                button.iconSource = IconRegistry.REPORTS;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Serwis_Platnosci_zamkniecie_dnia");
                button.keyboardKey = PosKeyDefinitions.CARD_PAYMENT_DAY_REPORT;
                break;
            case SpecBtn_CardPaymentLastTransaction:
                button.iconSource = IconRegistry.REPORTS;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Serwis_Platnosci_ostatnia_transakcja");
                button.keyboardKey = PosKeyDefinitions.CARD_PAYMENT_LAST_TRANSACTION;
                break;
            case SpecBtn_FindReceipt:
                button.iconSource = IconRegistry.FIND_RECEIPT;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Umozliwia_odszukanie_zamrozonych_rachunko");
                button.keyboardKey = PosKeyDefinitions.FIND_RECEIPT;
                break;
            case SpecBtn_AssignReceiptsToOtherCashier:
                button.iconSource = IconRegistry.ASSIGN_RECEIPTS;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Przypisuje_zamrozone_rachunki_do_innego_kasjera");
                button.keyboardKey = PosKeyDefinitions.ASSIGN_RECEIPTS;
                break;
            case SpecBtn_MoveReceiptsToOtherTable:
                button.iconSource = IconRegistry.MOVE_RECEIPTS;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Przenosi_rachunki_pomiedzy_stolikami");
                button.keyboardKey = PosKeyDefinitions.MOVE_RECEIPTS;
                break;
            case SpecBtn_ChangePaymentMethodForAnyReceipt:
                button.iconSource = IconRegistry.CHANGE_PAYMENT_METHOD;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Zmienia_forme_platnosci");
                button.keyboardKey = PosKeyDefinitions.CHANGE_PAYMENT_METHOD;
                break;
            case SpecBtn_Rcp_Start:
                button.iconSource = IconRegistry.WORK_START;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Rejestruje_rozpoczecie_pracy");
                button.keyboardKey = PosKeyDefinitions.WORK_START;
                break;
            case SpecBtn_Rcp_Stop:
                button.iconSource = IconRegistry.WORK_STOP;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Rejestruje_zakonczenie_pracy");
                button.keyboardKey = PosKeyDefinitions.WORK_STOP;
                break;
            case SpecBtn_ReceiptsMerge:
                button.iconSource = IconRegistry.MERGE_RECEIPTS;
                button.label = GastroMessages.getGastroBundle().getString("TVEGastroMainActionPanel.Laczy_rachunki");
                button.keyboardKey = PosKeyDefinitions.MERGE_RECEIPTS;
                break;
            // Unlisted kinds return here, before the prefix step, so a half-filled descriptor is
            // never returned. The null result is the only sign that the kind has no case.
            default:
                return null;
        }

        // Runs after the switch so it sees the final tooltip, including the browser case's split
        // text. Every listed case assigns keyboardKey before this point, and this line calls
        // getKeyName on it.
        if (ApplicationContext.getSettings().showCategoryPrefix()) {
            // For example, with a key whose getKeyName() gives "F2" and the tooltip "Help", the
            // result is "F2 Help". The setting is read on every call, and descriptors built
            // earlier keep the tooltip they were given.
            button.tooltip = button.keyboardKey.getKeyName() + " " + button.tooltip;
        }

        // The descriptor is returned fully built, and nothing else in this method refers to it
        // after it is returned.
        return button;
    }

    /**
     * Buduje panel specjalny z deskryptorow tworzonych przez fabryke.
     */
    static SpecialButtonPanel createPanel(final GastroMainPanel owner, final HierarchyNodeC[] hNodes, final Font fontType, final boolean useTooltips, final KeyBindingRegistry keyReg, boolean isRightLayoutOrientation, Dimension dim, Logger2 logger2, MouseListener ml) {
        // Arguments are passed in the constructor's order, which differs from this method's:
        // fontType moves to the front, dim moves ahead of keyReg, and useTooltips moves after
        // keyReg. useTooltips and isRightLayoutOrientation are adjacent booleans in the call, so
        // swapping them would still compile and silently change the panel.
        return new SpecialButtonPanel(fontType, owner, hNodes, dim, keyReg,  useTooltips, isRightLayoutOrientation, logger2, ml);
    }

    /**
     * Buduje panel wbudowany z deskryptorow tworzonych przez fabryke.
     */
    static ButtonPanel2 createSecondaryPanel(final GastroMainPanel panel, final HierarchyNodeC[] nodes, final Font buttonFont,
                                                 final boolean maximizeButtons, final KeyBindingRegistry keyBindingRegistry, final boolean allowScrollableLayout,
                                                 final Dimension dim, Logger2 logger, MouseListener ml) {
        // Same forwarding pattern: buttonFont goes first and dim moves ahead of
        // keyBindingRegistry, while maximizeButtons and allowScrollableLayout stay adjacent
        // booleans in their declared order. Their positions must be kept when either signature is
        // edited. Nothing is checked here, so null nodes or fonts reach the constructor unchanged.
        return new ButtonPanel2(buttonFont, panel, nodes, dim, keyBindingRegistry, maximizeButtons, allowScrollableLayout, logger, ml);
    }

}
