/*
 * Builds the button panels for the receipt screen's action areas, and the KeyItem model behind
 * each button. The panel methods are one-line factories that pass their arguments, reordered, to a
 * panel constructor, sometimes with a fixed flag or constant added. The model methods take one
 * configuration node or text entry and switch on its enum value. From IconRegistry,
 * NonFoodMessages and PosKeyDefinitions they pick an icon, a subtitle and a key definition, and
 * three of the four return null for values they do not map. Hint text on some entries carries
 * extra key bindings and options, which applyKeyBindings and parseKeyBinding split apart. When the
 * settings ask for key codes, the key's display name is put in front of the button code.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.KeyboardException;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

/**
 * All members are static and the class keeps no fields. The only state shared between calls is the
 * counter map that callers pass into createOperationModel.
 */
class ButtonFactory {

    /**
     * Sorts hint tokens into two groups: tokens that parse as key bindings are added to the item's
     * existing key definition, and all other tokens become the item's options. The caller must
     * assign mi.keyboardKey before calling, because addKeys is invoked on that object and not on a
     * copy made here. Example: tokens "key=X" and "10". If findKey resolves X, that key definition
     * is added and options become the one-element array holding "10".
     */
    static void applyKeyBindings(KeyItem mi, String[] opts) {
        // param keeps tokens that are not key bindings, in input order; kbk keeps the resolved key
        // definitions, also in order.
        List<String> param     = new ArrayList<String>();
        List<KeyDefinition> kbk = new ArrayList<KeyDefinition>();

        for (int i = 0; i < opts.length; i++) {
            KeyDefinition k = null;
            // A KeyboardException from the lookup is printed and not rethrown, so k stays null and
            // the token is treated like any other option. One bad token does not stop the loop.
            try {
                k = parseKeyBinding(opts[i]);
            } catch (KeyboardException e) {
                e.printStackTrace();
            }

            // A null from parseKeyBinding covers three cases: the token is not of the form
            // key=name, the lookup returned null, or the lookup threw. In every one of these the
            // raw token string is kept as an option.
            if (k == null) {
                param.add(opts[i]);
            } else {
                kbk.add(k);
            }
        }

        // addKeys is only called when at least one binding resolved, so an item whose hint holds
        // only plain options keeps its key definition unchanged.
        if (kbk.size() > 0) {
            KeyDefinition[] newBinput = new KeyDefinition[kbk.size()];
            kbk.toArray(newBinput);

            mi.keyboardKey.addKeys(newBinput);
        }

        // Options are replaced only when leftover tokens exist. If every token was a key binding,
        // mi.options keeps whatever value it had before this call and is not cleared.
        if (param.size() > 0) {
            String[] newOpts = new String[param.size()];
            param.toArray(newOpts);
            mi.options = newOpts;
        }
    }

    /**
     * Returns a key definition only for a token of the exact form name=value, where the name is
     * "key" in any letter case and surrounding spaces are ignored. For example, " KEY = abc "
     * becomes "KEY" and "abc" after trimming, so it is looked up as "abc". Any other shape returns
     * null, and a KeyboardException from the lookup reaches the caller.
     */
    static KeyDefinition parseKeyBinding(String s) throws KeyboardException {
        // String.split drops trailing empty strings, so "key=" yields one element and returns
        // null. "key=a=b" yields three elements and also returns null, because only exactly two
        // parts are accepted.
        String splt[] = s.split("[=]");
        if (splt.length == 2) {
            // compareToIgnoreCase returning 0 means the trimmed left side equals "key" with case
            // ignored, so "Key" and "KEY" also match.
            if (splt[0].trim().compareToIgnoreCase("key") == 0) {
                return PosKeyDefinitions.findKey(splt[1].trim());
            }
        }
        return null;
    }


    /**
     * Creates the single-row panel with its trailing boolean constructor argument set to false.
     * This is the only difference from createFlaggedButtonPanel: both pass the same constant 1 and
     * otherwise forward the same arguments.
     */
    static SingleRowButtonPanel createButtonPanel(GastroReceiptPanel parent, TextEntry[] entries,Font font,boolean flatButton,
                                                       KeyBindingRegistry registry, boolean isLayoutVertical,
                                                       Dimension dimension, Logger2 log, MouseListener mouseListener) {

        return new SingleRowButtonPanel(font,parent,entries,registry,flatButton,isLayoutVertical,1,false,dimension,log,mouseListener);
    }

    /**
     * Same as createButtonPanel except that the boolean constructor argument after the constant 1
     * is true. Choose between the two methods by that flag alone.
     */
    static SingleRowButtonPanel createFlaggedButtonPanel(GastroReceiptPanel parent, TextEntry[] entries,Font font,boolean flatButton,
                                                       KeyBindingRegistry registry, boolean isLayoutVertical,
                                                       Dimension dimension, Logger2 log, MouseListener mouseListener) {

        return new SingleRowButtonPanel(font,parent,entries,registry,flatButton,isLayoutVertical,1,true,dimension,log,mouseListener);
    }

    /**
     * Forwards two entry arrays and two mouse listeners to the double-row panel. The first entries
     * are paired with the first listener and the second entries with the second, in the order the
     * constructor takes them.
     */
    static DoubleRowButtonPanel createDualButtonPanel(GastroReceiptPanel parent, TextEntry[] entries, TextEntry[] entries2,
        Font font, boolean flatButton, KeyBindingRegistry registry, boolean isLayoutVertical,
        Dimension dimension, Logger2 log, MouseListener mouseListener, MouseListener mouseListener2) {

        return new DoubleRowButtonPanel(font, parent, entries, entries2, registry, flatButton,
            isLayoutVertical, dimension, log, mouseListener, mouseListener2);
    }

    /**
     * Unlike the other entry-based panels, this one also takes an ActionListener. The listener is
     * passed to the constructor straight after the parent.
     */
    static KeyboardButtonPanel createListenedButtonPanel(GastroReceiptPanel parent, TextEntry[] entries,
			ActionListener listener,Font font,Dimension dimension,boolean isLayoutVertical,KeyBindingRegistry registry,boolean flatButton,Logger2 log,MouseListener mouseListener) {
		return new KeyboardButtonPanel(font,parent,listener,entries,registry,dimension,isLayoutVertical,flatButton,log,mouseListener);
	}

    /**
     * Declared to return ButtonPanel4, but always builds a CrmActionsPanel; callers see only the
     * ButtonPanel4 type. No entries or mouse listener are passed.
     */
    static ButtonPanel4 createGridPanel(GastroReceiptPanel parent, Font font,
    		boolean flatButtons, KeyBindingRegistry registry, boolean isLayoutVertical, Dimension dimension,Logger2 log) {
    	return new CrmActionsPanel(font,parent,dimension,registry,flatButtons,isLayoutVertical,log);
    }

    /**
     * Takes HierarchyNodeA entries, the same node type that createSafeButtonModel turns into
     * button models.
     */
    static SafeButtonPanel createSafeButtonPanel(GastroReceiptPanel parent, HierarchyNodeA[] entries,Font font,
    		boolean flatButtons, KeyBindingRegistry registry, boolean isLayoutVertical, Dimension dimension,Logger2 log,MouseListener mouseListener) {
    	return new SafeButtonPanel(font,parent,entries,dimension,registry,flatButtons,isLayoutVertical,log,mouseListener);
    }

    /**
     * Takes HierarchyNodeC entries, the node type handled by createSpecialButtonModel. The panel's
     * declared type is RefreshableSafePanel.
     */
    static RefreshableSafePanel createSpecialButtonPanel(GastroReceiptPanel parent, HierarchyNodeC[] entries,Font font,
    		boolean flatButtons, KeyBindingRegistry registry, boolean isLayoutVertical, Dimension dimension,Logger2 log,MouseListener mouseListener) {
    	return new RefreshableSafePanel(font,parent,entries,dimension,registry,flatButtons,isLayoutVertical,log,mouseListener);
    }

    /**
     * The smallest factory here: no entries, dimension, logger or mouse listener, only font,
     * parent, registry and the two layout flags.
     */
    static ButtonPanel4 createSimplePanel(GastroReceiptPanel parent, Font font,
    		boolean flatButtons, KeyBindingRegistry registry, boolean isLayoutVertical) {
    	return new ActionFilterPanel(font,parent,registry,flatButtons,isLayoutVertical);
    }

    /**
     * Its parameter order differs from the other factories, with font first and parent second.
     * Arguments are forwarded in that same order, apart from the two boolean flags, which the
     * constructor receives with isLayoutVertical first.
     */
    static ButtonPanel4 createSaleButtonPanel(Font font, GastroReceiptPanel parent,HierarchyNodeB[] entries,KeyBindingRegistry registry,boolean isLayoutVertical,boolean flatButtons,Logger2 log,MouseListener mouseListener) {
    	return new ReceiptOperationPanel(font,parent,entries,registry,isLayoutVertical,flatButtons,log,mouseListener);
    }

    /**
     * Builds a ReceiptScreen from text entries. No logger is passed, unlike most entry-based
     * factories.
     */
    static ReceiptScreen createItemListPanel(GastroReceiptPanel parent, TextEntry[] entries,Font font,
    		boolean flatButtons, KeyBindingRegistry registry, boolean isLayoutVertical, Dimension dimension,MouseListener mouseListener) {
    	return new ReceiptScreen(entries,font,parent,registry,dimension,flatButtons,isLayoutVertical,mouseListener);
    }

    /**
     * Always returns a BillbirdActionPanel typed as ButtonPanel4. It receives a dimension but no
     * entries or logger.
     */
    static ButtonPanel4 createVariantPanel(GastroReceiptPanel parent, Font font,
    		boolean flatButtons, KeyBindingRegistry registry, boolean isLayoutVertical, Dimension dimension) {
    	return new BillbirdActionPanel(font,parent,registry,dimension,flatButtons,isLayoutVertical);
    }

    /**
     * createSlotPanel and createSlotPanelAlt differ only in the static type of their first
     * parameter. That type selects the CategoryPanel constructor overload at compile time, so each
     * method reaches a different constructor.
     */
    static CategoryPanel createSlotPanel(CurrencyListView listPanel, ReceiptProductPropertyPanel parent,Font font,boolean flatButton,boolean isHorizontal) {
    	return new CategoryPanel(listPanel,parent,font,flatButton,isHorizontal);
    }

    /**
     * Companion to createSlotPanel for a CurrencyReader3 source. All other arguments are forwarded
     * in the same order.
     */
    static CategoryPanel createSlotPanelAlt(CurrencyReader3 listPanel, ReceiptProductPropertyPanel parent,Font font,boolean flatButton,boolean isHorizontal) {
    	return new CategoryPanel(listPanel,parent,font,flatButton,isHorizontal);
    }

    /**
     * Builds a filter category panel from a terminal group. It shares the same parent, font and
     * flag arguments as the slot panels.
     */
    static FilterCategoryPanel createKeyPanel(TerminalGroup terminalGroup, ReceiptProductPropertyPanel parent,Font font,boolean flatButton,boolean isHorizontal) {
    	return new FilterCategoryPanel(terminalGroup,parent,font,flatButton,isHorizontal);
    }

    /**
     * The parameter named isActive is passed to the ActionButtonPanel constructor as its last
     * argument, after the flat-button flag.
     */
    static ActionButtonPanel createHeaderPanel(ReceiptProductPropertyPanel listPanel2, boolean vertical, Font font, boolean useFlatButtons,boolean isActive) {
    	return new ActionButtonPanel(listPanel2, vertical,font,useFlatButtons,isActive);
    }

    /**
     * Maps a HierarchyNodeA to a button model. The caption is the enum value's toString, the code
     * is the node label, and the switch picks the icon, the localized subtitle and the key
     * definition. Unlike the other model builders, this one never returns null and never adds the
     * key-code prefix.
     */
    static KeyItem createSafeButtonModel(HierarchyNodeA node) {
    	KeyItem tei = new KeyItem();
    	// Caption and code are set before the switch, so an unmapped value still yields an item
    	// that carries both.
    	tei.caption = node.getBahValue().toString();
    	tei.code = node.getLabel();
 		// Switching on a null enum reference throws NullPointerException, so getBahValue must not
 		// return null here.
 		switch (node.getBahValue()) {
 			case SafeBtn_Acceptation:
 				tei.icon = IconRegistry.safeAccept;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Przyjecie_z_sejfu");
 				tei.keyboardKey = PosKeyDefinitions.safeAcceptKey;
 				break;
 			case SafeBtn_Close:
 				tei.icon = IconRegistry.safeClose;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Zamkniecie_sejfu");
 				tei.keyboardKey = PosKeyDefinitions.safeCloseKey;
 				break;
 			case SafeBtn_Inventory:
 				tei.icon = IconRegistry.safeSettle;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Rozliczenie_sejfu");
 				tei.keyboardKey = PosKeyDefinitions.safeInventoryKey;
 				break;
 			case SafeBtn_Open:
 				tei.icon = IconRegistry.safeOpen;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Otwarcie_sejfu");
 				tei.keyboardKey = PosKeyDefinitions.safeOpenKey;
 				break;
 			case SafeBtn_PayIn:
 				tei.icon = IconRegistry.safeDeposit;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wplata_do_sejfu");
 				tei.keyboardKey = PosKeyDefinitions.safePayInKey;
 				break;
 			case SafeBtn_PayOut:
 				tei.icon = IconRegistry.safeWithdrawal;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wyplata_gotowki_z_sejfu");
 				tei.keyboardKey = PosKeyDefinitions.safePayOutKey;
 				break;
 			case SafeBtn_Release:
 				tei.icon = IconRegistry.safeIssue;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wydanie_do_sejfu");
 				tei.keyboardKey = PosKeyDefinitions.safeReleaseKey;
 				break;
 			case SafeBtn_CheckOut:
 				tei.icon = IconRegistry.safeReport1;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVECashierService.Raport_stanu_srodkow_w_sejfie");
 				tei.keyboardKey = PosKeyDefinitions.safeCheckOutKey;
 				break;
 			case SafeBtn_OperationHistory:
 				tei.icon = IconRegistry.safeReport2;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVECashierService.Raport_historii_operacji_na_sejfie");
 				tei.keyboardKey = PosKeyDefinitions.safeHistoryKey;
 				break;
 			// An unmapped value leaves icon, subtitle and keyboardKey at whatever KeyItem starts
 			// with, and the item is still returned.
 			default:
 				break;
 		}
		// The settings flag for showing key codes is not consulted here, so safe buttons keep the
		// plain node label as their code.
		return tei;
    }

    /**
     * Maps a HierarchyNodeC to a button model and returns null for values it does not handle.
     * groupProgram matters only for the price-plan case. Every case that breaks out of the switch
     * assigns keyboardKey, which the key-code prefix step after the switch depends on.
     */
    static KeyItem createSpecialButtonModel(HierarchyNodeC node,boolean groupProgram) {
    	KeyItem tei = new KeyItem();
    	// The caption comes from the enum value's toString and the code from the node label. The
    	// web-browser case later replaces that code with a different value.
    	tei.caption = node.getTdValue().toString();
    	tei.code = node.getLabel();
 		// A null getTdValue would throw NullPointerException at this switch. The enum behind it
 		// holds both SpecBtn_ and RcptOperType_ constants, which is why both prefixes appear as
 		// case labels.
 		switch (node.getTdValue()) {
 			case SpecBtn_AddCashiersReport:
 				tei.icon = IconRegistry.dailyFiscalReport;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Raport_wg_kasjera_dodatkowego");
 				tei.keyboardKey = PosKeyDefinitions.addCashiersReportKey;
 				break;
 			case SpecBtn_ReprintShiftReport:
 				tei.icon = IconRegistry.dailyFiscalReport;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wydruk_raportu_zmianowego");
 				tei.keyboardKey = PosKeyDefinitions.reprintShiftReportKey;
 				break;
 			case SpecBtn_CardPaymentLastTransaction:
 				tei.icon = IconRegistry.reportsFromDb;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Serwis_Platnosci_ostatnia_transakcja");
 				tei.keyboardKey = PosKeyDefinitions.cardLastTransactionKey;
 				break;
 			case SpecBtn_CashDrawer:
 				tei.icon = IconRegistry.ejectDrawer;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Otwiera_szuflade_z_pieniedzmi");
 				tei.keyboardKey = PosKeyDefinitions.openDrawerKey;
 				break;
 			case SpecBtn_CardPaymentDayReport:
 				tei.icon = IconRegistry.reportsFromDb;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Serwis_Platnosci_zamkniecie_dnia");
 				tei.keyboardKey = PosKeyDefinitions.cardDayReportKey;
 				break;
 			case SpecBtn_CashIn:
 				tei.icon = IconRegistry.deposit;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wplata_gotowki_do_kasy");
 				tei.keyboardKey = PosKeyDefinitions.cashInKey;
 				break;
 			case SpecBtn_CashOut:
 				tei.icon = IconRegistry.withdrawal;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wyplata_gotowki_z_kasy");
 				tei.keyboardKey = PosKeyDefinitions.cashOutKey;
 				break;
 			case SpecBtn_ChangeOperator:
 				tei.icon = IconRegistry.operatorLogout2;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Zmienia_aktywnego_operatora_kasjera");
 				tei.keyboardKey = PosKeyDefinitions.changeOperatorKey;
 				break;
 			case SpecBtn_DatabaseReports:
 				tei.icon = IconRegistry.reportsFromDb;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Raporty_z_bazy_danych_programu");
 				tei.keyboardKey = PosKeyDefinitions.databaseReportsKey;
 				break;
 			case SpecBtn_DrawerStatus:
 				tei.icon = IconRegistry.drawerCash;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Stan_gotowki_w_szufladzie_aktualnie_zalogowanego_kasjera");
 				tei.keyboardKey = PosKeyDefinitions.drawerStatusKey;
 				break;
 			case SpecBtn_ExitProgram:
 				tei.icon = IconRegistry.exitProgram;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Konczy_prace_programu_PC_POS");
 				tei.keyboardKey = PosKeyDefinitions.exitProgramKey;
 				break;
 			case SpecBtn_ExtOperator:
 				tei.icon = IconRegistry.operatorLogout3;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Przypisanie_dodatkowego_kasjera");
 				tei.keyboardKey = PosKeyDefinitions.extOperatorKey;
 				break;
 			case SpecBtn_FiscalDaily:
 				tei.icon = IconRegistry.dailyFiscalReport;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wykonuje_i_drukuje_raport_dobowy_na_drukarce_fiskalnej");
 				tei.keyboardKey = PosKeyDefinitions.fiscalDailyKey;
 				break;
 			case SpecBtn_FiscalPeriod:
 				tei.icon = IconRegistry.periodFiscalReport;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Drukuje_zestawienie_raportow_dobowych_za_podany_okres_czasu");
 				tei.keyboardKey = PosKeyDefinitions.fiscalPeriodKey;
 				break;
 			case SpecBtn_LockSession:
 				tei.icon = IconRegistry.sessionLock;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Blokuje_program_w_taki_sposob_eby_nikt_niepowolany_nie_mogl_z_niego_korzystac_bez_ponownego_zalogowania");
 				tei.keyboardKey = PosKeyDefinitions.lockSessionKey;
 				break;
 			case SpecBtn_PaperFeed:
 				tei.icon = IconRegistry.ejectPaper;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wysuwa_papier_na_drukarce");
 				tei.keyboardKey = PosKeyDefinitions.paperFeedKey;
 				break;
 			case SpecBtn_PrintInvoice:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wydruk_faktury_do_paragonu");
 				tei.keyboardKey = PosKeyDefinitions.printInvoiceKey;
 				break;
 			case SpecBtn_PrintReceiptRefund:
 				tei.icon = IconRegistry.returnToReceiptAlt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wydruk_zwrotu_do_paragonu");
 				tei.keyboardKey = PosKeyDefinitions.printReceiptRefundKey;
 				break;
 			case SpecBtn_ProgramTesting:
 				tei.icon = IconRegistry.specialFunctions;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Klawisz_do_roznych_testow");
 				tei.keyboardKey = PosKeyDefinitions.programTestingKey;
 				break;
 			case SpecBtn_RePrintInvoice:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Ponowny_wydruk_faktury_do_paragonu");
 				tei.keyboardKey = PosKeyDefinitions.rePrintInvoiceKey;
 				break;
 			// This constant and the next also appear in createOperationModel, with the same icon,
 			// subtitle and key. The two methods must be kept in step if either case changes.
 			case RcptOperType_Fiskaltrust_PrintLastInvoice:
 				// Fiskaltrust, wydruk ostatniej faktury VAT
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Fiskaltrust_wydruk_ostatniej_faktury_VAT");
 				tei.keyboardKey = PosKeyDefinitions.fiskaltrustLastInvoiceKey;
 				break;
 			case RcptOperType_Fiskaltrust_PrintLastReceipt:
 				// Fiskaltrust, wydruk ostatniego paragonu
 				tei.icon = IconRegistry.returnToReceiptAlt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Fiskaltrust_wydruk_ostatniego_paragonu");
 				tei.keyboardKey = PosKeyDefinitions.fiskaltrustLastReceiptKey;
 				break;
 			case SpecBtn_ShiftClose:
 				tei.icon = IconRegistry.closeCashierShift;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wykonuje_raport_rozliczeniowy_kasjera");
 				tei.keyboardKey = PosKeyDefinitions.shiftCloseKey;
 				break;
 			case SpecBtn_ShiftOpen:
 				tei.icon = IconRegistry.openCashierShift;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Otwiera_zmiane_kasjera");
 				tei.keyboardKey = PosKeyDefinitions.shiftOpenKey;
 				break;
 			case SpecBtn_WebBrowser:
 				tei.icon = IconRegistry.bubble;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Przegladarka_WWW");
 				tei.keyboardKey = PosKeyDefinitions.webBrowserKey;
 				// The label is split on ">" into a code and a target. For example, "Shop>page"
 				// gives code "Shop", options[0] "page" and options[1] "Shop". "Shop>a>b" keeps
 				// only "a" as options[0]. A label with no ">" gives a single chunk holding the
 				// whole label.
 				String[] chunks = node.getLabel().split("[>]");
 				// options always has two slots here. Code that reads it can index 1, but must
 				// allow for a null value there.
 				tei.options = new String[2];
 				tei.code = chunks[0];
 				// split drops trailing empty strings, so "Shop>" also lands in the else branch.
 				// ">page" gives an empty code and options[0] "page".
 				if (chunks.length > 1) {
 					tei.options[0] = chunks[1];
 					tei.options[1] = chunks[0];
 				} else {
 					// With only one chunk, options[0] is the empty string and options[1] stays
 					// null; the code is the whole label.
 					tei.options[0] = "";
 				}
 				break;
			case SpecBtn_RAD3Menu:
				tei.icon = IconRegistry.loyaltyMpl;
				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Menu_RAD3");
				// Reuses the web-browser key definition and fills options in the same two-slot
				// layout as the web-browser case. Slot 0 holds a fixed target written in the code,
				// and slot 1 holds the label.
				tei.keyboardKey = PosKeyDefinitions.webBrowserKey;
				tei.options = new String[2];
				tei.code = node.getLabel();
				tei.options[0] = "https://127.0.0.1:10443/mplatform"; // RAD3 menu address
				tei.options[1] = node.getLabel();
 				break;
			case SpecBtn_RePrintRefundInvoice:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Ponowny_wydruk_faktury_do_zwrotu");
 				tei.keyboardKey = PosKeyDefinitions.rePrintRefundInvoiceKey;
 				break;
			case SpecBtn_RefundInvoice:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Ponowny_wydruk_faktury_do_zwrotu");
 				tei.keyboardKey = PosKeyDefinitions.refundInvoiceKey;
 				break;
 			case SpecBtn_RePrintReceiptRefund:
 				tei.icon = IconRegistry.returnToReceiptAlt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Ponowny_wydruk_zwrotu_do_paragonu");
 				tei.keyboardKey = PosKeyDefinitions.rePrintReceiptRefundKey;
 				break;
			// This subtitle is a literal string in the code and is not looked up through
			// NonFoodMessages, so it does not change with the message bundle. The same holds for
			// the other cases that assign quoted text directly.
			case SpecBtn_Rcp_Start:
				tei.icon = IconRegistry.rcpStart;
				tei.subtitle = "Rejestruje rozpoczęcie pracy";
 				tei.keyboardKey = PosKeyDefinitions.rcpStartKey;
 				break;
			case SpecBtn_Rcp_Stop:
 				tei.icon = IconRegistry.rcpStop;
 				tei.subtitle = "Rejestruje zakończenie pracy";
 				tei.keyboardKey = PosKeyDefinitions.rcpStopKey;
 				break;
			case SpecBtn_NewReceipt:
 				tei.icon = IconRegistry.newReceipt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Tworzy_zakladke_z_nowym_paragonem");
 				tei.keyboardKey = PosKeyDefinitions.newReceiptKey;
 				break;
			case SpecBtn_AssignReceiptsToOtherCashier:
 				tei.icon = IconRegistry.billNote;
				tei.subtitle = "Przypisuje zamrożone rachunki do innego kasjera";
 				tei.keyboardKey = PosKeyDefinitions.assignReceiptsToOtherCashierKey;
 				break;
			case SpecBtn_ChangePaymentMethodForAnyReceipt:
 				tei.icon = IconRegistry.paymentMethod;
				tei.subtitle = "Zmienia płatności dla paragonu";
 				tei.keyboardKey = PosKeyDefinitions.changePaymentMethodKey;
 				break;
			case SpecBtn_PricePlan:
				// When groupProgram is true, the break inside the if ends the switch normally.
				// When it is false, control reaches return null, so no button is made and the
				// key-code step is skipped.
				if (groupProgram) {
 					tei.icon = IconRegistry.openCashierShiftAlt;
 					tei.subtitle = "Informacje o HZC";
 					tei.keyboardKey = PosKeyDefinitions.pricePlanKey;
 					break;
				}
				return null;
			case SpecBtn_Domestic_ReleaseList:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.subtitle = "Lista RW";
 				// Several list cases from here on assign a key definition that other cases also
 				// use, for example rePrintInvoiceKey, reprintShiftReportKey and receiptListKey.
 				// Buttons built from those cases therefore carry the same key object.
 				tei.keyboardKey = PosKeyDefinitions.rePrintInvoiceKey;
 				break;
			case SpecBtn_ExternalReleaseList:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.subtitle = "Lista WZ";
 				tei.keyboardKey = PosKeyDefinitions.reprintShiftReportKey;
 				break;
			case SpecBtn_InvoiceForReceiptList:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.subtitle = "Lista faktur do paragonów";
 				tei.keyboardKey = PosKeyDefinitions.rePrintReceiptRefundKey;
 				break;
			case SpecBtn_ReceiptExternalReleaseList:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.subtitle = "Lista WZ paragonowych";
 				tei.keyboardKey = PosKeyDefinitions.receiptExternalReleaseListKey;
 				break;
			case SpecBtn_ReceiptList:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.subtitle = "Lista paragonów";
 				tei.keyboardKey = PosKeyDefinitions.receiptListKey;
 				break;
			case SpecBtn_FormulaList:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.subtitle = "Lista receptur";
 				tei.keyboardKey = PosKeyDefinitions.receiptListKey;
 				break;
			case SpecBtn_ReceiptRefundInvoiceList:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.subtitle = "Lista faktur do zwrotów do paragonów";
 				tei.keyboardKey = PosKeyDefinitions.receiptRefundInvoiceListKey;
 				break;
			case SpecBtn_RECEIPTREFUNDList:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.subtitle = "Lista zwrotów do paragonów";
 				tei.keyboardKey = PosKeyDefinitions.showProductDescKey;
 				break;
 			case SpecBtn_ForceReloadInventories:
 				tei.icon = IconRegistry.forceReloadLists;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wymus_przeladowanie_wykazow");
 				tei.keyboardKey = PosKeyDefinitions.forceReloadKey;
				break;
			case SpecBtn_PonownyWydrukWZ:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.subtitle = "Lista WZ";
 				tei.keyboardKey = PosKeyDefinitions.reprintWzKey;
				break;
			case SpecBtn_GiftCardsActivate:
 				tei.icon = IconRegistry.giftCards;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Karty_podarunkowe_aktywacja");
 				tei.keyboardKey = PosKeyDefinitions.giftCardsActivateKey;
				break;
			case SpecBtn_GiftCardsTopUp:
 				tei.icon = IconRegistry.giftCardTopUp;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Karty_podarunkowe_doladowanie");
 				tei.keyboardKey = PosKeyDefinitions.giftCardsTopUpKey;
				break;
			case SpecBtn_GiftCardsCheck:
 				tei.icon = IconRegistry.giftCardCheck;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Karty_podarunkowe_sprawdzenie_karty");
 				tei.keyboardKey = PosKeyDefinitions.giftCardsCheckKey;
				break;
			case SpecBtn_ReprintPayInPayOut:
				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.subtitle = "Ponowny wydruk wpłat i wypłat";
 				tei.keyboardKey = PosKeyDefinitions.payInOutKey;
				break;
			case SpecBtn_PayInPayOutList:
				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.subtitle = "Lista wpłat i wypłat";
 				tei.keyboardKey = PosKeyDefinitions.payInOutKey;
				break;
			case SpecBtn_FiscalReportList:
				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.subtitle = "Lista raportów dobowych";
 				tei.keyboardKey = PosKeyDefinitions.payInOutKey;
				break;
 			case SpecBtn_MoveReceiptsToOtherTable:
 				tei.icon = IconRegistry.tableMoveBill;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Przenosi_rachunki_pomiedzy_stolikami");
 				tei.keyboardKey = PosKeyDefinitions.moveReceiptsToTableKey;
 				break;
	 		case SpecBtn_ReceiptsMerge:
 				tei.icon = IconRegistry.knockDownBill;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Laczy_rachunki");
 				tei.keyboardKey = PosKeyDefinitions.receiptsMergeKey;
 				break;
	 		case SpecBtn_FindReceipt:
 				tei.icon = IconRegistry.findReceipt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Umozliwia_odszukanie_zamrozonych_rachunko");
 				tei.keyboardKey = PosKeyDefinitions.findReceiptKey;
 				break;
	 		case SpecBtn_InvoiceVATList:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
				tei.subtitle = "Faktura VAT";
 				tei.keyboardKey = PosKeyDefinitions.findReceiptKey;
 				break;
			case SpecBtn_AllDocumentList:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.subtitle = "Lista zbiorcza dokumentów";
 				tei.keyboardKey = PosKeyDefinitions.findReceiptKey;
 				break;
			case SpecBtn_InvoiceVATReprint:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.subtitle = "Lista faktur VAT";
 				tei.keyboardKey = PosKeyDefinitions.invoiceVatPrintKey;
 				break;
			case SpecBtn_OrderFromCustomerList:
 				tei.icon = IconRegistry.customerOrderList;
				tei.subtitle = "Lista zamówień od odbiorców";
 				tei.keyboardKey = PosKeyDefinitions.invoiceVatPrintKey;
 				break;
			case SpecBtn_OrderFromCustomerWebList:
 				tei.icon = IconRegistry.customerOrderList;
				tei.subtitle = "Lista zamówień internetowych od odbiorców";
 				tei.keyboardKey = PosKeyDefinitions.invoiceVatPrintKey;
 				break;
			case SpecBtn_OrderFromCustomerListNew:
 				tei.icon = IconRegistry.customerOrderListNew;
 				// The subtitle depends on the running edition: one text for the two editions named
 				// here, and another for every other edition. The edition is read when the model is
 				// built, not when the button is shown.
 				if (MainApplication.getAppMode() == ProgramEdition.MiniMarket || MainApplication.getAppMode() == ProgramEdition.PcPos7GastronomNet) {
 					tei.subtitle = "Lista zamówień od odbiorców do akceptacji";
 				} else {
 					tei.subtitle = "Lista zamówień internetowych od odbiorców do akceptacji";
 				}
 				tei.keyboardKey = PosKeyDefinitions.invoiceVatPrintKey;
 				break;
			case SpecBtn_Delivery:
 				tei.icon = IconRegistry.deliveryBill;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Tworzy_zakladke_z_nowym_paragonem_dostawy_na_telefon");
 				tei.keyboardKey = PosKeyDefinitions.deliveryKey;
			   break;
			case SpecBtn_OrderFromCustomerNew:
 				tei.icon = IconRegistry.customerOrderListNew;
				tei.subtitle = "Zamówienie od odbiorcy";
 				tei.keyboardKey = PosKeyDefinitions.invoiceVatPrintKey;
 				break;
			case SpecBtn_OrderFromCustomerProcessing:
 				tei.icon = IconRegistry.orderGenerator;
				tei.subtitle = "Zamówienie od odbiorcy realizacja";
 				tei.keyboardKey = PosKeyDefinitions.orderProcessingKey;
 				break;
			case SpecBtn_TurnOnWorkModeSelfService:
 				tei.icon = IconRegistry.selfServiceEnable;
 				tei.subtitle = "Włącz tryb samoobsługowy";
 				tei.keyboardKey = PosKeyDefinitions.selfServiceOnKey;
 				break;
	 		// Returning here skips the key-code step below, so unmapped values produce no item at
	 		// all.
	 		default:
 				return null;
 		}
		// Only cases that left the switch by break reach this step. The code becomes the key's
		// display name, a space, then the previous code, so display name D and label L give "D L".
		if (ApplicationContext.getSettings().isShowKeyCodes()) {
			tei.code = tei.keyboardKey.getDisplayName() + " " + tei.code;
		}
		return tei;
    }

    /**
     * Turns one text entry into a button model, using hs to number repeated operations across the
     * calls that share the map. The map is keyed by the product's toString and holds Integer
     * counters. The first entry with a given product stores 0 and keeps its caption unchanged, the
     * second becomes "caption-1", the third "caption-2", and so on. The count is taken before the
     * switch, so an entry that ends in return null still uses up a number.
     */
    static KeyItem createOperationModel(TextEntry entry,HashMap hs) {
    	KeyItem tei = new KeyItem();
    	// getProduct is called several times below; all of those calls must return the same value
    	// for the map key, the caption and the switch to agree.
    	tei.caption = entry.getProduct().toString();

    	// repeated operations get a numbered suffix in their caption
    	if (hs.containsKey(entry.getProduct().toString())) {
    		// The raw map needs a cast. A value under this key that is not an Integer would throw
    		// ClassCastException.
    		Integer i = (Integer)hs.get(entry.getProduct().toString());
    		// Integer is immutable, so i++ makes a new boxed value. The put below writes it back;
    		// without it the counter would stay at 0.
    		i++;
    		tei.caption+="-"+Integer.toString(i.intValue());
    		hs.put(entry.getProduct().toString(),i);
    	} else {
    		// Storing 0 here means the next repeat gets suffix 1.
    		Integer i = new Integer(0);
    		hs.put(entry.getProduct().toString(),i);
    	}
    	// Both code and subtitle start as the entry text. A few cases below replace the subtitle
    	// with a localized string, while code keeps the entry text unless the key-code prefix is
    	// added.
    	tei.code = entry.getText();
    	tei.subtitle = entry.getText();
 		// As with the other switches, a null product throws NullPointerException here. That call
 		// comes after the three earlier getProduct calls, and the first of them also dereferences
 		// the product through toString.
 		switch (entry.getProduct()) {
 			case RcptOperType_AddCustomer:
 				tei.icon = IconRegistry.loyaltyCard;
 				tei.keyboardKey = PosKeyDefinitions.addCustomerKey;
 				break;
 			case RcptOperType_AddCustomerFromList:
 				tei.icon = IconRegistry.loyaltyCard;
 				tei.keyboardKey = PosKeyDefinitions.addCustomerFromListKey;
 				break;
	 		case RcptOperType_AddCardByPcLoyalty:
 				tei.icon = IconRegistry.loyaltyCard;
 				tei.keyboardKey = PosKeyDefinitions.addCardByPcLoyaltyKey;
 				break;
	 		case RcptOperType_AirlineTicket:
 				tei.icon = IconRegistry.boardingPass;
 				tei.keyboardKey = PosKeyDefinitions.airlineTicketKey;
 				break;
 	 		case RcptOperType_AssignReceiptsToOtherCashier:
  				tei.icon = IconRegistry.billNote;
  				tei.keyboardKey = PosKeyDefinitions.assignReceiptsToOtherCashierAltKey;
  				break;
	 		case RcptOperType_BillbirdBill:
  				tei.icon = IconRegistry.billsAdd;
  				tei.keyboardKey = PosKeyDefinitions.billbirdBillKey;
  				break;
	 		case RcptOperType_BillbirdlRemoveAllBills:
  				tei.icon = IconRegistry.billsRemoveAll;
  				tei.keyboardKey = PosKeyDefinitions.billbirdRemoveAllKey;
  				break;
 			case RcptOperType_BillbirdRemoveSelectedBill:
  				tei.icon = IconRegistry.billsRemove;
  				tei.keyboardKey = PosKeyDefinitions.billbirdRemoveSelectedKey;
  				break;
 			case RcptOperType_CardRefund:
 				tei.icon = IconRegistry.cardPayment;
 				tei.keyboardKey = PosKeyDefinitions.cardRefundKey;
 				break;
 			case RcptOperType_CardSale:
 				tei.icon = IconRegistry.cardPayment;
 				tei.keyboardKey = PosKeyDefinitions.cardSaleKey;
 				break;
 			case RcptOperType_ChangePaymentMethodForAnyReceipt:
 				tei.icon = IconRegistry.paymentMethod;
 				tei.keyboardKey = PosKeyDefinitions.changePaymentMethodKey;
 				break;
 			case RcptOperType_CustomerNip:
 				tei.icon = IconRegistry.customerNip;
 				tei.keyboardKey = PosKeyDefinitions.customerNipKey;
 				break;
 			case RcptOperType_TransactionHistory:
 				tei.icon = IconRegistry.transactionHistory;
 				tei.keyboardKey = PosKeyDefinitions.transactionHistoryKey;
 				break;
 			case RcptOperType_DispenserTransactions:
 				tei.icon = IconRegistry.kitchenCommentThird;
 				tei.keyboardKey = PosKeyDefinitions.dispenserTransactionsKey;
 				break;
 			case RcptOperType_DrawerStatus:
 				tei.icon = IconRegistry.drawerCash;
 				tei.keyboardKey = PosKeyDefinitions.drawerStatusKey;
 				break;
 			case RcptOperType_ExtOperator:
 				tei.icon = IconRegistry.operatorLogout3;
 				// One of the few cases that overrides the entry-text subtitle with a
 				// message-bundle string.
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Przypisanie_dodatkowego_kasjera");
 				tei.keyboardKey = PosKeyDefinitions.extOperatorKey;
 				break;
 			case RcptOperType_GastroComments:
 				tei.icon = IconRegistry.gastroComm;
 				tei.keyboardKey = PosKeyDefinitions.gastroCommentsKey;
 				break;
 			case RcptOperType_Inventory:
 				tei.icon = IconRegistry.inventory;
 				tei.keyboardKey = PosKeyDefinitions.inventoryKey;
 				break;
 			case RcptOperType_ImportInventory:
 				tei.icon = IconRegistry.inventoryImport;
 				tei.keyboardKey = PosKeyDefinitions.importInventoryKey;
 				break;
 			case RcptOperType_KitchenComment:
 				tei.icon = IconRegistry.kitchenComment;
 				tei.keyboardKey = PosKeyDefinitions.kitchenCommentKey;
 				break;
 			case RcptOperType_KitchenCommentToPosition:
 				tei.icon = IconRegistry.kitchenComment;
 				tei.keyboardKey = PosKeyDefinitions.kitchenCommentToPositionKey;
 				break;
 			case RcptOperType_KitchenItemOrder:
 				tei.icon = IconRegistry.kitchenOrder;
 				tei.keyboardKey = PosKeyDefinitions.kitchenItemOrderKey;
 				break;
 			case RcptOperType_KitchenPrinter:
 				tei.icon = IconRegistry.kitchen;
 				tei.keyboardKey = PosKeyDefinitions.kitchenPrinterKey;
 				break;
	 		case RcptOperType_ItemAddByBarcode:
 				tei.icon = IconRegistry.barcodeAdd;
 				tei.keyboardKey = PosKeyDefinitions.itemAddByBarcodeKey;
 				break;
 			case RcptOperType_ItemDeleteByBarcode:
 				tei.icon = IconRegistry.removeItemByCode;
 				tei.keyboardKey = PosKeyDefinitions.itemDeleteByBarcodeKey;
 				break;
 			case RcptOperType_ItemDeleteLast:
 				tei.icon = IconRegistry.removeLastItem;
 				tei.keyboardKey = PosKeyDefinitions.itemDeleteLastKey;
 				break;
 			case RcptOperType_ItemDeleteSelected:
 				tei.icon = IconRegistry.removeItemFromReceipt;
 				tei.keyboardKey = PosKeyDefinitions.itemDeleteSelectedKey;
 				break;
 			case RcptOperType_ItemDiscountPerc:
 				tei.icon = IconRegistry.itemPercentDiscount;
 				tei.keyboardKey = PosKeyDefinitions.itemDiscountPercKey;
 				// getHint must not return null, because length() is called on it. An empty hint
 				// skips the key-binding step entirely.
 				if (entry.getHint().length() > 0) {
 					// keyboardKey is assigned on the line above, before this call, because
 					// applyKeyBindings adds the parsed keys to that object. Tokens are separated
 					// by "|", so a hint such as "key=A|5|10" can add one key and set options to
 					// the two numbers, if A resolves.
 					applyKeyBindings(tei, entry.getHint().split("[|]"));
 				}
 				break;
 			case RcptOperType_ItemMarkupPerc:
 				tei.icon = IconRegistry.itemPercentSurcharge;
 				tei.keyboardKey = PosKeyDefinitions.itemMarkupPercKey;
 				if (entry.getHint().length() > 0) {
 					applyKeyBindings(tei, entry.getHint().split("[|]"));
 				}
 				break;
 			case RcptOperType_ItemPrice:
 				tei.icon = IconRegistry.quantityPrice;
 				tei.keyboardKey = PosKeyDefinitions.itemPriceKey;
 				break;
 			case RcptOperType_ItemQuantity:
 				tei.icon = IconRegistry.quantityPieces;
 				tei.keyboardKey = PosKeyDefinitions.itemQuantityKey;
 				break;
 			case RcptOperType_ItemValue:
 				tei.icon = IconRegistry.quickSale;
 				tei.keyboardKey = PosKeyDefinitions.itemValueKey;
 				break;
	 		case RcptOperType_LockSession:
 				tei.icon = IconRegistry.sessionLock;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Blokuje_program_w_taki_sposob_eby_nikt_niepowolany_nie_mogl_z_niego_korzystac_bez_ponownego_zalogowania");
 				tei.keyboardKey = PosKeyDefinitions.lockSessionKey;
 				break;
 			case RcptOperType_PackageReturn:
 				tei.icon = IconRegistry.bottle;
 				tei.keyboardKey = PosKeyDefinitions.packageReturnKey;
 				break;
 			case RcptOperType_PackageReturnPerm:
 				tei.icon = IconRegistry.bottle;
 				tei.keyboardKey = PosKeyDefinitions.packageReturnPermKey;
 				break;
 			case RcptOperType_PaperFeed:
 				tei.icon = IconRegistry.ejectPaper;
 				tei.keyboardKey = PosKeyDefinitions.paperFeedKey;
 				break;
	 		case RcptOperType_PcLoyaltyCoupon:
 				tei.icon = IconRegistry.couponAlt;
 				tei.keyboardKey = PosKeyDefinitions.pcLoyaltyCouponKey;
 				break;	
 			case RcptOperType_PetrolDocumentSS:
 				tei.icon = IconRegistry.petrolStationStatus;
 				tei.keyboardKey = PosKeyDefinitions.petrolDocumentKey;
 				break;
 			case RcptOperType_PetrolPrices:
 				tei.icon = IconRegistry.petrolPrices;
 				tei.keyboardKey = PosKeyDefinitions.petrolPricesKey;
 				break;
 			case RcptOperType_PetrolExternalReleaseSave:
 				tei.icon = IconRegistry.saveWztkaPetrol;
 				tei.keyboardKey = PosKeyDefinitions.petrolExternalReleaseSaveKey;
 				break;
	 		case RcptOperType_PreliminaryBill:
 				tei.icon = IconRegistry.billIntro;
 				tei.keyboardKey = PosKeyDefinitions.preliminaryBillKey;
 				break;
 	 		case RcptOperType_PriceCheck:
 				tei.icon = IconRegistry.checkItem;
 				tei.keyboardKey = PosKeyDefinitions.priceCheckKey;
 				break;
 	 		case RcptOperType_PrintLabels:
 				tei.icon = IconRegistry.label;
 				tei.keyboardKey = PosKeyDefinitions.printLabelsKey;
 				break;
	 		case RcptOperType_PrintLabelsByReceiptItem:
 				tei.icon = IconRegistry.label;
 				tei.keyboardKey = PosKeyDefinitions.printLabelsByItemKey;
 				break;
	 		case RcptOperType_PrintLabelsForce:
 				tei.icon = IconRegistry.labelPrint;
 				tei.keyboardKey = PosKeyDefinitions.printLabelsForceKey;
 				break;
 			case RcptOperType_LoyaltyCheck:
 				tei.icon = IconRegistry.loyaltyCustomerData;
 				tei.keyboardKey = PosKeyDefinitions.loyaltyCheckKey;
 				break;
			case RcptOperType_LoyaltySrvPcflota:
				tei.icon = IconRegistry.loyaltyPcFleet;
				tei.keyboardKey = PosKeyDefinitions.loyaltySrvPcFleetKey;
				break;
			case RcptOperType_LoyaltySrvUta:
				tei.icon = IconRegistry.loyaltyUta;
				tei.keyboardKey = PosKeyDefinitions.loyaltySrvUtaKey;
				break;
			case RcptOperType_LoyaltySrvDkv:
				tei.icon = IconRegistry.loyaltyDkv;
				tei.keyboardKey = PosKeyDefinitions.loyaltySrvDkvKey;
				break;
 			case RcptOperType_OpenDrawer:
 				tei.icon = IconRegistry.ejectDrawer;
 				tei.keyboardKey = PosKeyDefinitions.openDrawerKey;
 				break;
 			case RcptOperType_ImportExternalOrder:
 				tei.icon = IconRegistry.inventoryImport;
 				tei.keyboardKey = PosKeyDefinitions.importInventoryKey;
 				break;
 			case RcptOperType_Invoice:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.keyboardKey = PosKeyDefinitions.invoiceKey;
 				break;
 			case RcptOperType_MultiReceiptInvoice:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.keyboardKey = PosKeyDefinitions.invoiceKey;
 				break;
	 		case RcptOperType_InvoiceVAT:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.keyboardKey = PosKeyDefinitions.invoiceVatKey;
 				break;
	 		case RcptOperType_InvoiceVATSave:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.keyboardKey = PosKeyDefinitions.invoiceVatSaveKey;
 				break;
	 		case RcptOperType_InvoiceVATReprint:
 				tei.icon = IconRegistry.invoiceToReceipt;
 				tei.keyboardKey = PosKeyDefinitions.invoiceVatPrintKey;
 				break;
 			case RcptOperType_LoyaltyTransactionsList:
				tei.icon = IconRegistry.threeDots;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Historia_transakcji");
 				tei.keyboardKey = PosKeyDefinitions.loyaltyTransactionsListKey;
 				break;
 			case RcptOperType_TurnOffWorkModeSelfService:
 				tei.icon = IconRegistry.selfServiceDisable;
 				tei.subtitle = "Wyłącz tryb samoobsługowy";
 				tei.keyboardKey = PosKeyDefinitions.selfServiceOffKey;
 				break;
 			case RcptOperType_PagerNumber:
 				tei.icon = IconRegistry.kitchenCommentAlt;
 				tei.subtitle = "Numer Pagera";
 				tei.keyboardKey = PosKeyDefinitions.pagerNumberKey;
 				break;
 			case RcptOperType_PrintCustomerData:
 				tei.icon = IconRegistry.printer;
 				tei.keyboardKey = PosKeyDefinitions.printCustomerDataKey;
 				break;
 			case RcptOperType_PrintItemsInfo:
 				tei.icon = IconRegistry.printer;
 				tei.keyboardKey = PosKeyDefinitions.printItemsInfoKey;
 				break;
 			case RcptOperType_Fiskaltrust_PrintLastInvoice:
 				// Fiskaltrust, wydruk ostatniej faktury VAT
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Fiskaltrust_wydruk_ostatniej_faktury_VAT");
 				tei.keyboardKey = PosKeyDefinitions.fiskaltrustLastInvoiceKey;
 				break;
 			case RcptOperType_Fiskaltrust_PrintLastReceipt:
 				// Fiskaltrust, wydruk ostatniego paragonu
 				tei.icon = IconRegistry.returnToReceiptAlt;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Fiskaltrust_wydruk_ostatniego_paragonu");
 				tei.keyboardKey = PosKeyDefinitions.fiskaltrustLastReceiptKey;
 				break;
 			case RcptOperType_FiscalDaily:
 				tei.icon = IconRegistry.dailyFiscalReport;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wykonuje_i_drukuje_raport_dobowy_na_drukarce_fiskalnej");
 				tei.keyboardKey = PosKeyDefinitions.fiscalDailyKey;
 				break;
 			case RcptOperType_ShiftClose:
 				tei.icon = IconRegistry.closeCashierShift;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wykonuje_raport_rozliczeniowy_kasjera");
 				tei.keyboardKey = PosKeyDefinitions.shiftCloseKey;
 				break;
	 		case RcptOperType_SCOServiceButtons:
 				tei.icon = IconRegistry.specialFunctions;
 				tei.keyboardKey = PosKeyDefinitions.scoServiceButtonsKey;
 				break;
	 		case RcptOperType_ShowLots:
 				tei.icon = IconRegistry.checkItem;
				tei.keyboardKey = PosKeyDefinitions.showLotsKey;
 				break;
	 		case RcptOperType_DocumentList:
 				tei.icon = IconRegistry.reportsFromDb;
 				tei.keyboardKey = PosKeyDefinitions.documentListKey;
 				break;
	 		case RcptOperType_ReadWeightReceipt:
 				tei.icon = IconRegistry.scaleReading;
 				tei.keyboardKey = PosKeyDefinitions.readWeightReceiptKey;
 				break;
  			case RcptOperType_MPlatformRuleList:
 				tei.icon = IconRegistry.loyaltyMpl;
 				tei.keyboardKey = PosKeyDefinitions.mPlatformRuleListKey;
 				break;
  			case RcptOperType_PCLoyaltyRuleList:
 				tei.icon = IconRegistry.loyaltyPc;
 				tei.keyboardKey = PosKeyDefinitions.pcLoyaltyRuleListKey;
 				break;
	 		case RcptOperType_ReceiptAddDeliveryDriver:
 				tei.icon = IconRegistry.operatorLogout3;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Przypisanie_kierowcy_do_zamowienia");
 				tei.keyboardKey = PosKeyDefinitions.addDeliveryDriverKey;
 				break;
  			case RcptOperType_PCLAddCustomerByPhoneNo:
 				tei.icon = IconRegistry.loyaltyCard;
 				tei.keyboardKey = PosKeyDefinitions.addCustomerByPhoneKey;
 				break;
 	 		case RcptOperType_ProfitCardAddCard:
 				tei.icon = IconRegistry.loyaltyCard;
 				tei.keyboardKey = PosKeyDefinitions.profitCardAddCardKey;
 				break;
  			case RcptOperType_ProfitCardAddCustomerByPhoneNo:
 				tei.icon = IconRegistry.loyaltyCard;
 				tei.keyboardKey = PosKeyDefinitions.profitCardAddCustomerByPhoneKey;
 				break;
  			case RcptOperType_ProfitCardCheckAwards:
 				tei.icon = IconRegistry.loyaltyCard;
 				tei.keyboardKey = PosKeyDefinitions.profitCardCheckAwardsKey;
 				break;
 			case RcptOperType_RefundInvoice:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.keyboardKey = PosKeyDefinitions.refundInvoiceKey;
 				break;
 			case RcptOperType_RePrintRefundInvoice:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.keyboardKey = PosKeyDefinitions.rePrintRefundInvoiceKey;
 				break;
 			case RcptOperType_RePrintPayInPayOut:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.keyboardKey = PosKeyDefinitions.payInOutKey;
 				break;
 			case RcptOperType_ReceiptComment:
 				tei.icon = IconRegistry.kitchenComment;
 				tei.keyboardKey = PosKeyDefinitions.receiptCommentKey;
 				break;
 			case RcptOperType_ReceiptDeliverySave:
 				tei.icon = IconRegistry.deliveryBill;
 				tei.keyboardKey = PosKeyDefinitions.receiptDeliverySaveKey;
 				break;
 			case RcptOperType_ReceiptDiscountFromPcLoyaltyPoints:
 				tei.icon = IconRegistry.loyaltyPcPointsDiscount;
 				tei.keyboardKey = PosKeyDefinitions.receiptDiscountFromPcPointsKey;
 				break;
 			case RcptOperType_ReadWeight:
 				tei.icon = IconRegistry.scaleReading;
 				tei.keyboardKey = PosKeyDefinitions.readWeightKey;
 				break;
 			case RcptOperType_ReceiptCancel:
 				tei.icon = IconRegistry.cancelReceipt;
 				tei.keyboardKey = PosKeyDefinitions.receiptCancelKey;
 				break;
 			case RcptOperType_ReceiptDiscountPerc:
 				tei.icon = IconRegistry.percentDiscount;
 				tei.keyboardKey = PosKeyDefinitions.receiptDiscountPercKey;
 				if (entry.getHint().length() > 0) {
 					applyKeyBindings(tei, entry.getHint().split("[|]"));
 				}
 				break;
 			case RcptOperType_ReceiptDiscountValue:
 				tei.icon = IconRegistry.itemPriceDiscount;
 				tei.keyboardKey = PosKeyDefinitions.receiptDiscountValueKey;
 				if (entry.getHint().length() > 0) {
 					applyKeyBindings(tei, entry.getHint().split("[|]"));
 				}
 				break;
 			case RcptOperType_ReceiptExternalReleaseSave:
 				tei.icon = IconRegistry.saveWztkaReceipt;
 				tei.keyboardKey = PosKeyDefinitions.receiptExternalReleaseSaveKey;
 				break;
 			case RcptOperType_ReceiptFreeze:
 				tei.icon = IconRegistry.freeze;
 				tei.keyboardKey = PosKeyDefinitions.receiptFreezeKey;
 				break;
 			case RcptOperType_ReceiptMarkupPerc:
 				tei.icon = IconRegistry.percentSurcharge;
 				tei.keyboardKey = PosKeyDefinitions.receiptMarkupPercKey;
 				if (entry.getHint().length() > 0) {
 					applyKeyBindings(tei, entry.getHint().split("[|]"));
 				}
 				break;
 			case RcptOperType_ReceiptMarkupValue:
 				tei.icon = IconRegistry.itemPriceSurcharge;
 				tei.keyboardKey = PosKeyDefinitions.receiptDiscountValueKey;
 				if (entry.getHint().length() > 0) {
 					applyKeyBindings(tei, entry.getHint().split("[|]"));
 				}
 				break;
 			case RcptOperType_ReceiptRefund:
 				tei.icon = IconRegistry.returnToReceipt;
 				tei.keyboardKey = PosKeyDefinitions.receiptRefundKey;
 				break;
 			case RcptOperType_ReceiptRoomSave:
 				tei.icon = IconRegistry.saveToRoom;
 				tei.keyboardKey = PosKeyDefinitions.receiptRoomSaveKey;
 				break;
 			case RcptOperType_ReceiptRozchodWewnetrznySave:
 				tei.icon = IconRegistry.saveRw;
 				tei.keyboardKey = PosKeyDefinitions.receiptInternalReleaseSaveKey;
 				break;
 			case RcptOperType_ReceiptSave:
 				tei.icon = IconRegistry.saveReceipt;
 				tei.keyboardKey = PosKeyDefinitions.receiptSaveKey;
 				break;
 			case RcptOperType_ReceiptSplit:
 				tei.icon = IconRegistry.splitBill;
 				tei.keyboardKey = PosKeyDefinitions.receiptSplitKey;
 				break;
 			case RcptOperType_RePrintInvoice:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.keyboardKey = PosKeyDefinitions.rePrintInvoiceKey;
 				break;
 			case RcptOperType_RePrintWZ:
 				tei.icon = IconRegistry.invoiceToReceiptAlt;
 				tei.keyboardKey = PosKeyDefinitions.reprintWzKey;
 				break;
 			case RcptOperType_RePrintRefund:
 				tei.icon = IconRegistry.returnToReceiptAlt;
 				tei.keyboardKey = PosKeyDefinitions.rePrintReceiptRefundKey;
 				break;
 			case RcptOperType_SetLoyaltyCouponCode:
 				tei.icon = IconRegistry.coupon;
 				tei.keyboardKey = PosKeyDefinitions.setLoyaltyCouponCodeKey;
 				break;
 			case RcptOperType_SetLoyaltyCouponCodes:
 				tei.icon = IconRegistry.couponAlt;
 				tei.keyboardKey = PosKeyDefinitions.setLoyaltyCouponCodesKey;
 				break;
 			case RcptOperType_SetLoyaltyDiscountCouponCodes:
 				tei.icon = IconRegistry.coupon;
 				tei.keyboardKey = PosKeyDefinitions.setLoyaltyDiscountCouponCodesKey;
 				break;
 			case RcptOperType_SetPriceLevel:
 				tei.icon = IconRegistry.priceLevel;
 				tei.keyboardKey = PosKeyDefinitions.priceLevelKey;
 				if (entry.getHint().length() > 0) {
 					applyKeyBindings(tei, entry.getHint().split("[|]"));
 				}
 				break;
 			case RcptOperType_ShowLastReceipt:
 				tei.icon = IconRegistry.cashOtherPaymentAlt;
 				tei.keyboardKey = PosKeyDefinitions.showLastReceiptKey;
 				break;
 			case RcptOperType_StandardExternalReleaseSave:
 				tei.icon = IconRegistry.saveWztka;
 				tei.keyboardKey = PosKeyDefinitions.standardExternalReleaseSaveKey;
 				break;
			// A SpecBtn_ constant among the receipt operations. It gets a literal subtitle in
			// place of the entry text.
			case SpecBtn_ExitProgram:
 				tei.icon = IconRegistry.exitProgram;
 				tei.subtitle = "Wyjście z programu";
 				tei.keyboardKey = PosKeyDefinitions.exitProgramKey;
 				break;
 			case RcptOperType_ZlecenieTransportu:
 				tei.icon = IconRegistry.transportOrder;
 				tei.keyboardKey = PosKeyDefinitions.transportOrderKey;
 				break;
 			case RcptOperType_ZamrozJakoBon:
 				tei.icon = IconRegistry.freezeAlt;
 				tei.keyboardKey = PosKeyDefinitions.freezeAsReceiptKey;
 				break;
 	 		// Unmapped products return null after their counter in hs has already been advanced.
 	 		default:
 				return null;
 		}
		// Every case that breaks out of this switch assigns keyboardKey before this dereference.
		// The prefix format is the same as in createSpecialButtonModel: display name, a space,
		// then the entry text.
		if (ApplicationContext.getSettings().isShowKeyCodes())
			tei.code = tei.keyboardKey.getDisplayName() + " " + tei.code;
		return tei;
    }

    /**
     * Maps a HierarchyNodeB to a sale button model and returns null for unmapped values. The info,
     * package-return and sell cases take their subtitles from the message bundle; the others use
     * the node label, so for those cases code and subtitle start out equal.
     */
    static KeyItem createSaleButtonModel(HierarchyNodeB node) {
    	KeyItem tei = new KeyItem();
    	tei.caption = node.getTowarValue().toString();
    	tei.code = node.getLabel();
 		// getTowarValue must not be null, or this switch throws NullPointerException.
 		switch (node.getTowarValue()) {
 			case SaleBtn_info:
 				tei.icon = IconRegistry.checkItem;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Info");
 				tei.keyboardKey = PosKeyDefinitions.infoKey;
 				break;
 			case SaleBtn_ReturnPackage:
 				tei.icon = IconRegistry.bottle;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Zwrot_op");
 				tei.keyboardKey = PosKeyDefinitions.returnPackageKey;
 				break;
 			case SaleBtn_SaveReceipt:
 				tei.icon = IconRegistry.saveReceipt;
 				// Here the subtitle repeats the node label, which is also the code, rather than a
 				// localized text.
 				tei.subtitle = node.getLabel();
 				tei.keyboardKey = PosKeyDefinitions.receiptSaveKey;
 				break;
 			case SaleBtn_SellPosition:
 				tei.icon = IconRegistry.quickSale;
 				tei.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Sprzedaz");
 				tei.keyboardKey = PosKeyDefinitions.sellPositionKey;
 				break;
 			case SaleBtn_SavePetrolExternalRelease:
 				tei.icon = IconRegistry.saveWztkaPetrol;
 				tei.subtitle = node.getLabel();
 				tei.keyboardKey = PosKeyDefinitions.petrolExternalReleaseSaveKey;
 				break;
 			case SaleBtn_PrintLabels:
 				tei.icon = IconRegistry.label;
 				tei.subtitle = node.getLabel();
 				tei.keyboardKey = PosKeyDefinitions.printLabelsKey;
 				break;
 			case SaleBtn_Value:
 				tei.icon = IconRegistry.checkItem;
 				tei.subtitle = node.getLabel();
 				tei.keyboardKey = PosKeyDefinitions.infoKey;
 				break;
 			case SaleBtn_ShowLots:
 				tei.icon = IconRegistry.checkItem;
 				tei.subtitle = node.getLabel();
 				tei.keyboardKey = PosKeyDefinitions.showLotsKey;
 				break;
	 		// Returning null here also skips the key-code step below.
	 		default:
 				return null;
 		}
		// Unlike the two similar steps above, this one checks keyboardKey for null first. A
		// missing key leaves the code as the plain label instead of failing.
		if (ApplicationContext.getSettings().isShowKeyCodes() && tei.keyboardKey != null) {
			tei.code = tei.keyboardKey.getDisplayName() + " " + tei.code;
		}
		return tei;
    }
}
