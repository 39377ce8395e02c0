/*
 * Builds the service panel's special-function buttons once, from configuration nodes, and serves
 * each button's data by index through ButtonListSpec. The constructor maps each node's
 * SpecialButton2 value to a SpecialFunctionId action, a tooltip and a key binding. It registers a
 * SpecialButtonKeyHandler for that binding and appends to five LinkedLists, skipping nodes whose
 * value has no case. The same index names the same button in ids, argsList, captions, actions and
 * tooltips. getItem wraps an index in a SpecialButtonItem, which calls back into getCode,
 * getCommand, getTitle, getArgs and the icon getters.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.ImageIcon;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Globalny model przycisków SpecialButton. Dane wczytywane są jednorazow i przy pomocy klasy {@link SpecialButtonItem}
 * dopasowywane są dane konkretnego przycisku.
 */
class SpecialButtonModel implements ButtonListSpec
{
    /**
     * Konstruktor tworzy globalny model i inicjuje obiekty, które zawierają wszelkie dane potrzebne do utworzenia
     * przycisków funkcji specjalnych na panelu usługowym. Wykorzystywane są następujące dane:
     *
     * @param nodes lista danych konfiguracyjnych określająca wygląd i funkcjonalność przycisków.
     * @param keyboard globalny obiekt obslugujący przypisanie klawiszy.
     * @param size globalna zmienna definiująca wielkość przycisków.
     */
    SpecialButtonModel(ServiceButtonPanel owner, HierarchyNodeC nodes[], KeyBindingRegistry keyboard, Dimension size
    )
    {
        m_owner = owner;
        // All five lists hold one element per accepted node, in node order, and must stay the same
        // length. getCount takes its value from captions alone.
        ids = new LinkedList();
        argsList = new LinkedList();
        captions = new LinkedList();
        actions = new LinkedList();
        tooltips = new LinkedList();
        this.size = null;
        this.keyboard = null;
        this.size = size;
        // keyboard may only be null if no node maps to a binding, because addBindings is called on
        // it for every accepted node.
        this.keyboard = keyboard;
        // nodes must not be null because its length is read directly. The array order decides each
        // button's index.
        HierarchyNodeC arr[] = nodes;
        int len$ = arr.length;
        for(int i$ = 0; i$ < len$; i$++)
        {
            HierarchyNodeC node2 = arr[i$];
            // Per-node defaults: no binding, no arguments, and the node label as the caption. Most
            // cases set only the action, tooltip and binding, so they keep the plain label and an
            // empty args array.
            Key2 binding = null;
            String caption = "";
            String args[] = new String[0];
            caption = node2.getLabel();
            // A null value would throw NullPointerException here, because switching on a null enum
            // reference does that.
            switch(node2.getTdValue())
            {
            case SpecBtn_NewReceipt:
                actions.addLast(SpecialFunctionId.SPEC_NEW_RECEIPT);
                // Most tooltips are looked up in NonFoodMessages under a key with the
                // "TVECashierService." prefix. A few cases further down store fixed Polish text
                // instead.
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Tworzy_zakladke_z_nowym_paragonem"));
                binding = PosKeyDefinitions.newReceiptKey;
                break;

            case SpecBtn_ExitProgram:
                actions.addLast(SpecialFunctionId.SPEC_EXIT);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Konczy_prace_programu_PC-POS"));
                binding = PosKeyDefinitions.exitProgramKey;
                break;

            case SpecBtn_LockSession:
                actions.addLast(SpecialFunctionId.SPEC_LOCK_SESSION);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Blokuje_program_w_taki_sposob"));
                binding = PosKeyDefinitions.lockSessionKey;
                break;

            case SpecBtn_ChangeOperator:
                actions.addLast(SpecialFunctionId.SPEC_CHANGE_OPERATOR);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Zmienia_aktywnego_operatora_kasjera"));
                binding = PosKeyDefinitions.changeOperatorKey;
                break;

            case SpecBtn_CashIn:
                actions.addLast(SpecialFunctionId.SPEC_CASH_IN);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Wplata_gotowki_do_kasy"));
                binding = PosKeyDefinitions.cashInKey;
                break;

            case SpecBtn_CashOut:
                actions.addLast(SpecialFunctionId.SPEC_CASH_OUT);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Wyplata_gotowki_z_kasy"));
                binding = PosKeyDefinitions.cashOutKey;
                break;

            case SpecBtn_ShiftOpen:
                actions.addLast(SpecialFunctionId.SPEC_SHIFT_OPEN);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Otwiera_zmiane_kasjera"));
                binding = PosKeyDefinitions.shiftOpenKey;
                break;

            case SpecBtn_ShiftClose:
                actions.addLast(SpecialFunctionId.SPEC_SHIFT_CLOSE);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Wykonuje_raport_rozliczeniowy_kasjera_i_zamyka_jego_zmiane"));
                binding = PosKeyDefinitions.shiftCloseKey;
                break;

            case SpecBtn_FiscalDaily:
                actions.addLast(SpecialFunctionId.SPEC_FISCAL_REP);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Wykonuje_i_drukuje_raport_dobowy_na_drukarce_fiskalnej"));
                binding = PosKeyDefinitions.fiscalDailyKey;
                break;

            case SpecBtn_FiscalPeriod:
                actions.addLast(SpecialFunctionId.SPEC_FISCAL_REP_PERIOD);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Drukuje_zestawienie_raportow_dobowych"));
                binding = PosKeyDefinitions.fiscalPeriodKey;
                break;

            case SpecBtn_CashDrawer:
                actions.addLast(SpecialFunctionId.SPEC_CASH_DRAWER);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Otwiera_szuflade_z_pieniedzmi"));
                binding = PosKeyDefinitions.openDrawerKey;
                break;

            case SpecBtn_PaperFeed:
                actions.addLast(SpecialFunctionId.SPEC_PAPER_FEED);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Wysuwa_papier_na_drukarce"));
                binding = PosKeyDefinitions.paperFeedKey;
                break;

            case SpecBtn_ProgramTesting:
                actions.addLast(SpecialFunctionId.TAB_SPECIAL_FUNC);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Klawisz_do_roznych_testow"));
                binding = PosKeyDefinitions.programTestingKey;
                break;

            case SpecBtn_DrawerStatus:
                actions.addLast(SpecialFunctionId.SPEC_CASH_DRAWER_STATUS);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Stan_gotowki_w_szufladzie_aktualnie_zalogowanego_kasjera"));
                binding = PosKeyDefinitions.drawerStatusKey;
                break;

            case SpecBtn_DatabaseReports:
                actions.addLast(SpecialFunctionId.SPEC_DB_REPORTS);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Raporty_z_bazy_danych_programu"));
                binding = PosKeyDefinitions.databaseReportsKey;
                break;

            case SpecBtn_PrintInvoice:
                actions.addLast(SpecialFunctionId.SPEC_REPRINT_INVOICE);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Wydruk_faktury_do_paragonu"));
                binding = PosKeyDefinitions.printInvoiceKey;
                break;

            case SpecBtn_PrintReceiptRefund:
                actions.addLast(SpecialFunctionId.SPEC_REPRINT_REFUND);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Wydruk_zwrotu_do_paragonu"));
                binding = PosKeyDefinitions.printReceiptRefundKey;
                break;

            case SpecBtn_RePrintRefundInvoice:
                // This case and several others share SPEC_REPRINT_INVOICE. The actions list is
                // read only by the icon getters, so these buttons share one icon. getCode reads
                // from ids, so each button still reports its own code.
                actions.addLast(SpecialFunctionId.SPEC_REPRINT_INVOICE);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Ponowny_wydruk_faktury_do_zwrotu"));
                // This binding is the same key as the SpecBtn_PrintInvoice case. If both buttons
                // are configured, the same key codes are registered again with a handler naming a
                // different button.
                binding = PosKeyDefinitions.printInvoiceKey;
                break;

            case SpecBtn_ReprintShiftReport:
                actions.addLast(SpecialFunctionId.SPEC_REPRINT_INVOICE);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Ponowny_wydruk_raportu_zmianowego"));
                binding = PosKeyDefinitions.printInvoiceKey;
                break;

            case SpecBtn_RePrintInvoice:
                actions.addLast(SpecialFunctionId.SPEC_REPRINT_INVOICE);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Ponowny_wydruk_faktury_do_paragonu"));
                binding = PosKeyDefinitions.rePrintInvoiceKey;
                break;

            case SpecBtn_ReprintPayInPayOut:
                actions.addLast(SpecialFunctionId.SPEC_REPRINT_INVOICE);
                tooltips.addLast("Ponowny wydruk wpłat i wypłat");
                binding = PosKeyDefinitions.rePrintPayInPayOutKey;
                break;

            case SpecBtn_RefundInvoice:
                actions.addLast(SpecialFunctionId.SPEC_REPRINT_REFUND);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Faktura_do_zwrotu"));
                binding = PosKeyDefinitions.refundInvoiceKey;
                break;

            case SpecBtn_RePrintReceiptRefund:
                actions.addLast(SpecialFunctionId.SPEC_REPRINT_REFUND);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Ponowny_wydruk_zwrotu_do_paragonu"));
                binding = PosKeyDefinitions.rePrintReceiptRefundKey;
                break;
                
            case SpecBtn_WebBrowser:
                actions.addLast(SpecialFunctionId.SPEC_WEBBROWSER);
                tooltips.addLast(NonFoodMessages.getInstance().getString("TVECashierService." + "Przeglądarka_WWW"));
                binding = PosKeyDefinitions.webBrowserKey;
                // The label is split on '>' into a caption and an argument. For example,
                // "Help>start" gives the caption "Help" and args {"start"}. "Help" alone gives
                // args {""}. Any text after a second '>' is dropped.
                String command[] = node2.getLabel().split("[>]");
                caption = command[0];
                args = (new String[] {
                    ""
                });
                if(command.length > 1)
                    args[0] = command[1];
                break;
            // Uses the same action and key binding as the web-browser case, but keeps the whole
            // label as the caption. Its single argument is a fixed local address instead of text
            // taken from the label.
            case SpecBtn_RAD3Menu:
                actions.addLast(SpecialFunctionId.SPEC_WEBBROWSER);
                tooltips.addLast("Menu RAD3");
                binding = PosKeyDefinitions.webBrowserKey;
                caption = node2.getLabel();
                args = (new String[] { "" });
                args[0]="https://127.0.0.1:10443/mplatform";
                break;
            case SpecBtn_Rcp_Start:
                actions.addLast(SpecialFunctionId.SPEC_RCP_START);
                tooltips.addLast("Rejestruje rozpoczęcie pracy");
                binding = PosKeyDefinitions.rcpStartKey;
                break;
            case SpecBtn_Rcp_Stop:
                actions.addLast(SpecialFunctionId.SPEC_RCP_STOP);
                tooltips.addLast("Rejestruje zakończenie pracy");
                binding = PosKeyDefinitions.rcpStopKey;
                break;
                
            case SpecBtn_TurnOnWorkModeSelfService:
                actions.addLast(SpecialFunctionId.SPEC_WORK_MODE_SELF_SERVICE_ON);
                tooltips.addLast("Włącz tryb samoobsługowy");
                binding = PosKeyDefinitions.selfServiceOnKey;
                break;
            case SpecBtn_TurnOffWorkModeSelfService:
                actions.addLast(SpecialFunctionId.SPEC_WORK_MODE_SELF_SERVICE_OFF);
                tooltips.addLast("Wyłącz tryb samoobsługowy");
                binding = PosKeyDefinitions.selfServiceOffKey;
                break;
                
            default:
                // Unlisted values skip every append, including the tooltip and action appends, so
                // the five lists stay the same length.
                continue;
            }
            // When the settings ask for key names, the caption gets the key's name and a space in
            // front. For example, key "F5" with label "Nowy" becomes "F5 Nowy".
            String label = "";
            if(binding != null)
            {
                // The handler is given the enum's toString as the button name. getCode later
                // returns the same string for this index.
                keyboard.addBindings(binding.getKeyCodes(), new SpecialButtonKeyHandler(this, node2.getTdValue().toString()));
                if(ApplicationContext.getSettings().showKeyNames())
                    label = binding.getKeyName() + " ";
            }
            argsList.addLast(args);
            captions.addLast(label + caption);
            ids.addLast(node2.getTdValue());
        }
    }

    /**
     * The number of buttons equals the number of accepted nodes, not nodes.length.
     */
    public int getCount()
    {
        return captions.size();
    }

    final String getCode(int index)
    {
        // Returns the SpecialButton2 name as text. getAction exposes it as the button's action,
        // and the key handlers use it as the button name.
        return ((SpecialButton2)ids.get(index)).toString();
    }
    
    final String getCommand(int index)
    {
        // For web-browser buttons, the constructor already stored only the part of the label
        // before '>', so this split works on the prefixed caption. When the split yields no parts,
        // the result is an empty string.
        if(getCode(index).compareToIgnoreCase(SpecialButton2.SpecBtn_WebBrowser.toString()) == 0)
        {
            String command[] = StringUtils.split((String)captions.get(index), ">");
            if(command.length > 0)
                return command[0];
            else
                return "";
        } else
        {
            return (String)captions.get(index);
        }
    }
    
    final String getTitle(int index)
    {
        return (String)tooltips.get(index);
    }
    
    final String[] getArgs(int index)
    {
        // Returns the stored array itself, so a caller that changes its elements changes the
        // model's data for that button.
        return (String[])argsList.get(index);
    }
    
    /**
     * Maps an action to its icon provider. Any action without a case gets missingIcon16. Different
     * SpecialButton2 values that share an action therefore show the same icon.
     */
    private IconProvider iconFor(SpecialFunctionId action)
    {
        switch(action)
        {
          
        case SPEC_NEW_RECEIPT:
            return IconRegistry.newReceipt;

        case SPEC_EXIT:
            return IconRegistry.exitProgram;

        case SPEC_LOCK_SESSION:
            return IconRegistry.sessionLock;

        case SPEC_CHANGE_OPERATOR:
            return IconRegistry.operatorLogout2;

        case SPEC_CASH_IN:
            return IconRegistry.deposit;

        case SPEC_CASH_OUT:
            return IconRegistry.withdrawal;

        case SPEC_SHIFT_OPEN:
            return IconRegistry.openCashierShift;

        case SPEC_SHIFT_CLOSE:
            return IconRegistry.closeCashierShift;

        case SPEC_FISCAL_REP:
            return IconRegistry.dailyFiscalReport;

        case SPEC_FISCAL_REP_PERIOD:
            return IconRegistry.periodFiscalReport;

        case SPEC_CASH_DRAWER:
            return IconRegistry.ejectDrawer;

        case SPEC_PAPER_FEED:
            return IconRegistry.ejectPaper;

        case SPEC_DB_REPORTS:
            return IconRegistry.reportsFromDb;

        case SPEC_CASH_DRAWER_STATUS:
            return IconRegistry.drawerCash;

        case SPEC_REPRINT_INVOICE:
            return IconRegistry.invoiceToReceiptAlt;

        case SPEC_REPRINT_REFUND:
            return IconRegistry.returnToReceiptAlt;

        case TAB_SPECIAL_FUNC:
            return IconRegistry.specialFunctions;

        case SPEC_WEBBROWSER:
            return IconRegistry.bubble;

        case SPEC_RCP_START:
            return IconRegistry.rcpStart;
            
        case SPEC_RCP_STOP:
            return IconRegistry.rcpStop;
            
        case SPEC_WORK_MODE_SELF_SERVICE_ON:
            return IconRegistry.selfServiceEnable;
            
        case SPEC_WORK_MODE_SELF_SERVICE_OFF:
            return IconRegistry.selfServiceDisable;
        }
        return IconRegistry.missingIcon16;
    }

    final ImageIcon getIcon(int index)
    {
        // The normal and gray icons come from the same provider and differ only in the boolean
        // argument.
        return iconFor((SpecialFunctionId)actions.get(index)).getIcon(-1, false);
    }

    final ImageIcon getGrayIcon(int index)
    {
        return iconFor((SpecialFunctionId)actions.get(index)).getIcon(-1, true);
    }

    /**
     * Both colour getters return null for every index, so SpecialButtonItem never supplies its own
     * colours.
     */
    final Color getForegroundColor(int index)
    {
        return null;
    }

    final Color getBackgroundColor(int index)
    {
        return null;
    }

    /**
     * The answer applies to the whole list, so no special button is focusable.
     */
    public boolean isFocusable()
    {
        return false;
    }

    public ButtonSpec2 getItem(int index)
    {
        // Builds a new lightweight view on every call without caching. The index is not checked
        // until one of its getters reads a list.
        return new SpecialButtonItem(this, index);
    }

    public boolean isHtmlText()
    {
        return false;
    }

    public int getTextPosition()
    {
        return 0;
    }

    public Dimension getButtonSize()
    {
        // Returns the Dimension passed to the constructor, which may be null.
        return size;
    }
    
    /**
     * Package-visible so that SpecialButtonKeyHandler can reach the panel's findButton through the
     * model.
     */
    final ServiceButtonPanel m_owner;
    /**
     * Holds the SpecialButton2 values. getCode casts each element back to that type.
     */
    private LinkedList ids;
    private LinkedList argsList;
    private LinkedList captions;
    /**
     * Holds the SpecialFunctionId values, which are used only to choose icons.
     */
    private LinkedList actions;
    private LinkedList tooltips;
    private Dimension size;
    private KeyBindingRegistry keyboard;
}
