/*
 * Shows customers from a CustomerRepository in a Swing table inside a host dialog. A search field
 * is tied to one column, and there are per-column filters, add (with a tax-number lookup), edit
 * and delete actions, and, in select mode, a button to pick a customer. The constructors only
 * store collaborators and register a view listener. addListener then builds the table, the buttons
 * and the layout, and it must run before any row or column method, because those methods use
 * table, searchField and searchPanel. Separate listener classes, each built with this panel, call
 * back into its package-private methods. Picking a customer runs configurable checks, hands the
 * result to TerminalOperations, then closes the repository and the host, which setModal also does.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

import pl.com.galnolix.businfo.ImportManager;
import pl.com.galnolix.keyboard.KeyboardException;

public class CustomerListPanel implements DialogContent {

    /**
     * Created in addListener only when permissions.isCardRequired() is true. While it stays null,
     * the table gets a FilterKeyListener so the arrow keys still scroll.
     */
    private KeyNavigable keyboard = null;
    /**
     * Collects the key bindings of every button built in addListener and createSearchPanel.
     * refresh installs it as the host keyboard dispatcher, and close resets that keyboard.
     */
    private ReceiptKeyBindings keyboardBinding;
    
    private final boolean editable;
    /**
     * Set by addListener. Both teardown paths close it and null it, so no method that needs the
     * host may run after selectCustomer or setModal.
     */
    private PanelView host = null;
    /**
     * Nulled during teardown; any later call that reads it, such as updateContextButton, would
     * throw.
     */
    CustomerRepository customerSource = null;    
    JTable table = null;
    private KeyboardButton selectButton = null;
    private KeyboardButton exitButton = null;
    private JButton clearConditionsButton = null;
    /**
     * Passed to setColumnFlag with every change of search column; nothing in this class changes
     * it.
     */
    boolean sortAscending = true;
    CustomerTableModel tableModel = null;
    /**
     * One-element array so that every SuffixedCellRenderer holds the same reference and sees the
     * search column that the column-switching methods change.
     */
    Integer currentColumn[] = new Integer[1];
    String[] headerTitles = null;
    Point popupLocation;
    JTextField searchField = null;
    private TableCellRenderer defaultHeaderRenderer;
    private JPopupMenu popupMenu= null;
    private JScrollPane tableScrollPane;    
    JPanel searchPanel; // panel wyszukiwania
    /**
     * True only through the select-mode constructor. It decides whether the select button is
     * created and placed in the button row.
     */
    boolean selectMode = false;
    /**
     * Non-null only in select mode. When it is null, selectCustomer skips every check and only
     * tears the panel down.
     */
    private TerminalOperations selectionSource = null;
    /**
     * Per-column settings: selection flag, renderer text and preferred width (itemIdAt) for each
     * index.
     */
    ItemList5 columnConfig = null;
    CustomerPanelSettings permissions = null;
    PosWindow dialogHost = null;
    /**
     * Chooses button sizes, whether the scroll and search buttons get key bindings, and which
     * layout method runs.
     */
    boolean compactLayout = true;
    
    private KeyboardButton prevButton, nextButton, addButton, editButton,filterButton, deleteButton;
    private KeyboardButton upButton, downButton;
    KeyboardButton clearContextButton;
    
    /**
     * Default window title from the message bundle; the select-mode constructor replaces it with
     * its title argument.
     */
    private String title = MessageBundle6.getInstance().getString("TVECustomerList.Lista_klientow");
    
    private boolean includeAll = false;
    
    private boolean onlyCustomers = false;
    
    /**
     * Drives the enabled state of both the add and the edit button.
     */
    private final boolean canAdd;
    private final boolean canDelete;
    private final MonitoringBuilder auditLog;
    
    /**
     * With a ready selection source, makes selectCustomer pick a specific customer card instead of
     * passing just the row.
     */
    private boolean autoSelect = false;
    
    ImportManager businessInfo = null;
    private TinChecker blockRules = null;
    private CardRules cardRules = null;
    /**
     * When null, selectCustomer skips all block, limit and tax-status checks.
     */
    private PrinterSettings2 restrictions = null;
    private DocumentSender context  = null;
    
    CustomerListPanel
    (
        PosWindow dialogHost,
        CustomerRepository customerSource,
        boolean editable,
        CustomerPanelSettings permissions,
        ItemList5 customerColumnConfig,
        boolean useCompactLayout,
        boolean includeAll,
        boolean canAdd,
        boolean canDelete,
        MonitoringBuilder auditLog,
        boolean onlyCustomers,
        boolean autoSelect,
        ImportManager businessInfo,
        TinChecker blockRules,
        CardRules cardRules,
        PrinterSettings2 restrictions,
        DocumentSender context
    )
    {
        // List-mode constructor: no selection source, so the select button is not built and
        // selectCustomer only closes the panel.
        this.includeAll = includeAll; 
        this.permissions = permissions;
        this.customerSource = customerSource;
        this.selectMode = false;
        this.editable = editable;
        this.dialogHost = dialogHost;
        // The table model wraps the repository view, so customerSource must be assigned before
        // this line and before registerListener.
        this.tableModel = DocumentFactory4.createFormView(this.customerSource.getView());
        this.columnConfig = customerColumnConfig;
        this.compactLayout = useCompactLayout;
        this.canAdd = canAdd;
        this.canDelete = canDelete;
        this.auditLog = auditLog;
        this.autoSelect = autoSelect;
        this.businessInfo = businessInfo;
        // Needs customerSource already set, because it installs the listener on that repository's
        // view.
        registerListener();
        this.blockRules = blockRules;
        this.cardRules = cardRules;
        this.restrictions = restrictions;
        this.context = context;
    }

    CustomerListPanel
    (
        PosWindow dialogHost,
        TerminalOperations selectionSource,
        boolean editable,
        CustomerPanelSettings permissions,
        ItemList5 customerColumnConfig,
        boolean compactLayout,
        boolean includeAll,
        boolean canAdd,
        boolean canDelete,
        MonitoringBuilder auditLog,
        boolean onlyCustomers,
        boolean autoSelect,
        ImportManager businessInfo,
        TinChecker blockRules,
        CardRules cardRules,
        PrinterSettings2 restrictions,
        String title,
        DocumentSender context
    )
    {
        // Select-mode constructor: the list shows the repository that belongs to the selection
        // source, so a chosen row index refers to the same data that execute or transfer receives.
        this.includeAll = includeAll;
        this.permissions = permissions;
        this.selectionSource = selectionSource;
        this.customerSource = selectionSource.getRepository();
        this.selectMode = true;
        this.editable = editable;
        this.dialogHost = dialogHost;        
        this.tableModel = DocumentFactory4.createFormView(this.customerSource.getView());
        this.columnConfig = customerColumnConfig;
        this.compactLayout = compactLayout;
        this.canAdd = canAdd;
        this.canDelete = canDelete;
        this.auditLog = auditLog;
        this.onlyCustomers = onlyCustomers;
        this.autoSelect = autoSelect;
        registerListener();
        this.businessInfo = businessInfo;
        this.blockRules = blockRules;
        this.cardRules = cardRules;
        this.restrictions = restrictions;
        this.title = title;
        this.context = context;
    }  
    
    /**
     * The listener is removed only in selectCustomer through clearListener; setModal closes the
     * repository without removing it.
     */
    private void registerListener()
    {
        // The listener gets this panel, so changes in the view can call back into the list.
        this.customerSource.getView().setSortSpec(new RefreshListener11(this));        
    }
    
    /* ustawia nagłówki kolumn */
    private void configureColumns()
    {        
        // Called from addListener after the table exists and after tableModel.setColumns, so the
        // column model holds one column per configured item; getColumn would throw if the table
        // had fewer.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);   
        // kolejność kolumn jest stała
        table.getTableHeader().setReorderingAllowed(false);        
        // ustawia szerokość kolumn
        for (int i = 0; i < (columnConfig.allItems().length); i++)
        {
            // A selected column gets its configured renderer and width. Any other column is
            // squeezed to zero by its minimum, maximum and preferred width, so it stays in the
            // model but the user cannot drag it open.
            if(columnConfig.isItemSelected(i))
            {
                table.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(columnConfig.itemTextAt(i)));
                table.getColumnModel().getColumn(i).setResizable(true);
                table.getColumnModel().getColumn(i).setPreferredWidth(columnConfig.itemIdAt(i));
            }
            else
            {
                table.getColumnModel().getColumn(i).setMinWidth(0);
                table.getColumnModel().getColumn(i).setMaxWidth(0);
                table.getColumnModel().getColumn(i).setPreferredWidth(0);
            }
        }
        // The original header renderer is saved before any replacement, so each
        // SuffixedCellRenderer wraps the plain look instead of another wrapper.
        defaultHeaderRenderer = table.getTableHeader().getDefaultRenderer();
        for (int i = 0 ; i < table.getColumnCount() ; i++)
        {
            // Only visible columns get the wrapping header renderer; every renderer shares
            // currentColumn.
            if(columnConfig.isItemSelected(i))
                table.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(
                    new SuffixedCellRenderer(defaultHeaderRenderer,currentColumn,headerTitles));
        }
    }   
    
    /**
     * Adds a customer starting from a tax number: it makes an empty record, may fill it from the
     * business lookup, then opens CustomerPanel in add mode. Afterwards it audits the save and
     * either reports it or selects the new row. nip must not be null, because its length is read
     * without a check.
     */
    public void searchByNip(String nip)
    {       
        // Marks that the prompt already ran the lookup for the typed value, so the later block
        // does not run it a second time.
        boolean dialogShown=false;
        try
        {
            if(!permissions.isReadOnly())
                return;
            CustomerInfo item = this.customerSource.createCustomer();
            // The two ifs nest: the prompt appears only when cardRules exists, isCardAllowed is
            // true and nip is empty.
            if(cardRules != null && cardRules.isCardAllowed())
            if(nip.length() <1 )
            {
                TextFieldEdit dialog = new TextFieldEdit
                (
                    dialogHost,                    
                    permissions.getOkKeyMap(), 
                    permissions.getBorderStyle(), 
                    permissions.getCancelKeyMap(),
                    permissions.getTitleStyle(),
                    permissions.getHeaderFont(),
                    "Wprowadź NIP", 
                    "Dane kontrahenta zostaną automatycznie wyszukane w CEIDG / GUS ",
                    "", 
                    permissions.isCardRequired()
                );
                dialogHost.showTabDialog(dialog,true);
                // Hyphens and spaces are stripped from the typed value before it is used, so
                // "123-456 78 90" becomes "1234567890".
                nip  = dialog.getValue().replace("-", "").replace(" ", ""); 
                dialogShown = true;
                if(dialog.isConfirmed()  && nip.length()>0)
                {
                     lookupBusinessInfo(item,nip);
                }                
            }
            // A non-empty nip passed in by the caller is looked up without a prompt. An empty nip
            // with no prompt opens the edit panel on a blank record.
            if(nip.length()>0 && !dialogShown)
            {
                 lookupBusinessInfo(item,nip);
            }
          
            CustomerPanel frame = new CustomerPanel
            (
                dialogHost,                      
                item,                      
                editable,
                permissions,
                this.businessInfo,
                this.blockRules,
                this.compactLayout,
                true,
                includeAll,
                null,
                true,
                this.customerSource.getSearchState(),
                this.cardRules,
                context
            );
            dialogHost.showTabDialog(frame, true);
            // isModified marks that the edit panel saved the record, so cancelled additions leave
            // no audit entry.
            if(auditLog != null && item.isModified())
            {
                // zapisanie rekordu do tabel monitorujących 
                auditLog.addSimpleRecord
                (
                    ModuleRegistry.undefinedModule, 
                    OperationTypes.addCustomer,
                    item.getName()
                );
            }
            // komunikat o zakończeniu prac
            if(permissions.isCompact())
            {
                if(item.isModified())
                {
                    dialogHost.showInfo
                    (
                        MessageBundle6.getInstance().getString("TVECustomerList.Info"),
                        MessageBundle6.getInstance().getString("TVECustomerList.Kontrahent_zostal_zapisany")
                    );
                }
            }
            else // szukanie kontrahenta w bazie danych i selekcja po dodaniu
            {
                // The row stays at -1 when the record has no id, or when indexOfId does not find
                // it; nothing is selected then.
                int row = -1;
                if(item.getIdValue() != null)
                {
                    row = tableModel.indexOfId(item.getIdValue());
                }
                // selectCustomer also tears this panel down, so a successful add in this mode ends
                // the list.
                if(row > -1 )
                    selectCustomer(row);
            }                  
        }       
        catch (CustomerEditingException ex)
        {
            dialogHost.showError
            (
                MessageBundle6.getInstance().getString("TVECustomerList.Blad"), 
                ex.getMessage(), 
                ex
            );
        }                        
    }  

    /**
    Uruchomienie pobierania danych o kontrahencie na podstawie numeru NIP    
     */
    private void lookupBusinessInfo
    (
        CustomerInfo item,
        String nip
    ) throws CustomerEditingException
    {
        // wyświetlenie paska postępu i oczekiwanie na zakończenie
        EventQueueCallback progress = dialogHost.createPanel
        (
            "Wyszukiwanie kontrahenta w bazie GUS / CEIDG",
            0,
            true,
            true,
            false,
            true
        );
        TaxPayerLookupTask task = new TaxPayerLookupTask
        (
            this,
            progress,
            item,                
            nip
        );
        // uruchomienie wątku
        Thread worker =  new Thread(task);
        // A fixed thread name makes the worker easy to identify in thread dumps.
        worker.setName("TGetBusinessInfoRun");
        worker.start();
        // Oczekiwanie na zakończenie
        try
        { 
            progress.await();
        }
        catch(RequestException ex)
        {
            // A RequestException while waiting is only printed, and the caller goes on with
            // whatever the record holds.
            ex.printStackTrace();
        }          
    }      
     
    /*procedura zapisuje wybrany rekord*/     
    void selectCustomer
    (
        int row
    )
    {
        // -1 is what JTable.getSelectedRow returns with no selection. The panel then stays open
        // after the message.
        if (row == -1)
        {
            dialogHost.showInfo
            (
                MessageBundle6.getInstance().getString("TVECustomerList.Info"),
                MessageBundle6.getInstance().getString("TVECustomerList.Nie_wybrano_klienta")
            );
            return;
        }
        try
        { 
            // wybranie kontrahenta 
            if (selectionSource != null)
            {
                // pobranie danych kontrahenta
                CustomerInfo customer = customerSource.getCustomer(row, false);
                // sprawdzenie czy dane kontrahenta są zgodne z ustawieniami konfiguracyjnymi
                if (restrictions != null)
                {
                    // A customer with a full sales block is refused when the full-block check is
                    // enabled.
                    if (restrictions.isFullBlockCheckEnabled() && customer.isBlocked())
                    {
                        dialogHost.showWarning(
                            "Nie można wybrać kontrahenta", 
                            "Wybrany kontrahent ma włączoną całkowitą blokadę sprzedaży."
                        );
                        return;
                    }
                    // Refused when the limit check is enabled and the customer's limit compares
                    // equal to the configured blocked limit. A customer with no limit passes.
                    if (restrictions.isLimitCheckEnabled()
                        && customer.getLimit() != null
                        && restrictions.getBlockedLimit().compareTo(customer.getLimit()) == 0)
                    {
                        dialogHost.showInfo
                        (
                            MessageBundle6.getInstance().getString("TVECustomerList.Blad"),
                            restrictions.getLimitMessage()
                        );
                        return;
                    }
                    // The tax-status, EU, non-EU and private-person checks all need cardRules;
                    // without it, only the block and limit checks apply.
                    if (cardRules != null)
                    {
                        // Only an active or an exempt registration passes; any other status goes
                        // through the VAT checks below.
                        RegistrationStatus registrationStatus = customer.getTaxStatus();
                        if (registrationStatus != RegistrationStatus.ZarejestrowanyJakoCzynny
                            && registrationStatus != RegistrationStatus.ZarejestrowanyJakoZwolniony)
                        {
                            // Primary check: outcome YES refuses with a warning, and WARNING asks,
                            // aborting on any answer but YES. Any other outcome leaves option
                            // null.
                            YesNoOption option = null;
                            if (restrictions.isVatPayerCheckEnabled())
                            {
                                switch (cardRules.getStockCheck())
                                {
                                    case YES:
                                        dialogHost.showWarning(
                                            "Nie można wybrać kontrahenta", 
                                            "Wybrany kontrahent nie jest czynnym podatnikiem VAT"
                                            );
                                    return;
                                    case WARNING:
                                        option = dialogHost.askQuestion("Pytanie",
                                            "Wybrany kontrahent nie jest czynnym podatnikiem VAT. "
                                                  + "Czy chcesz wybrać tego kontrahenta?"
                                        );
                                        if (option != YesNoOption.YES)
                                            return;
                                }
                            }
                            // The secondary check runs only when the primary one asked nothing,
                            // that is when it is disabled or its outcome was neither YES nor
                            // WARNING. For example, primary enabled, WARNING, user answers YES:
                            // option is YES and the user is not asked a second time.
                            if (option == null && restrictions.isVatPayerSecondaryCheckEnabled())
                            {
                                switch (cardRules.getCreditCheck())
                                {
                                    case YES:
                                        dialogHost.showWarning(
                                                "Nie można wybrać kontrahenta", 
                                                "Wybrany kontrahent nie jest czynnym podatnikiem VAT."
                                        );
                                        return;
                                    case WARNING:
                                        if (dialogHost.askQuestion(
                                                "Pytanie",
                                                "Wybrany kontrahent nie jest czynnym podatnikiem VAT. "
                                                + "Czy chcesz wybrać tego kontrahenta ?") != YesNoOption.YES)
                                        {
                                            return;
                                        }
                                        break;
                                }
                            }
                        }
                        // Same primary and secondary pattern as the VAT checks, applied when isEu
                        // is false and driven by getLimitCheck and getTaxCheck.
                        if (!customer.isEu())
                        {
                            YesNoOption euPayerOption = null;
                            if (restrictions.isEuPayerCheckEnabled())
                            {
                                switch (cardRules.getLimitCheck())
                                {
                                    case YES:
                                        dialogHost.showWarning(
                                            "Nie można wybrać kontrahenta", 
                                            "Wybrany kontrahent nie jest czynnym podatnikiem UE."
                                        );
                                        return;
                                    case WARNING:
                                        euPayerOption = dialogHost.askQuestion(
                                            "Pytanie",
                                            "Wybrany kontrahent nie jest czynnym podatnikiem UE. "
                                            + "Czy chcesz wybrać tego kontrahenta ?");
                                        if (euPayerOption != YesNoOption.YES)
                                            return;
                                }
                            }
                            // Skipped when the EU primary check already asked the user.
                            if (euPayerOption == null && restrictions.isEuPayerSecondaryCheckEnabled())
                            {
                                switch (cardRules.getTaxCheck())
                                {
                                    case YES:
                                        dialogHost.showWarning(
                                            "Nie można wybrać kontrahenta", 
                                            "Wybrany kontrahent nie jest czynnym podatnikiem UE."
                                        );
                                    return;
                                    case WARNING:
                                        if (dialogHost.askQuestion(
                                            "Pytanie",
                                            "Wybrany kontrahent nie jest czynnym podatnikiem UE. "
                                            + "Czy chcesz wybrać tego kontrahenta ?") != YesNoOption.YES)
                                        {
                                            return;
                                        }
                                }
                            }
                        }
                        // Same two-stage pattern, applied when isLocked is false and driven by
                        // getDebtCheck and getDiscountCheck.
                        if (!customer.isLocked())
                        {
                            YesNoOption noneuPayerOption = null;
                            if (restrictions.isNonEuPayerCheckEnabled())
                            {
                                switch (cardRules.getDebtCheck())
                                {
                                    case YES:
                                        dialogHost.showWarning(
                                            "Nie można wybrać kontrahenta",
                                            "Wybrany kontrahent nie jest czynnym podatnikiem non UE."
                                        );
                                        return;
                                    case WARNING:
                                        noneuPayerOption = dialogHost.askQuestion(
                                            "Pytanie",
                                            "Wybrany kontrahent nie jest czynnym podatnikiem non UE. "
                                            + "Czy chcesz wybrać tego kontrahenta ?"
                                        );
                                        if (noneuPayerOption != YesNoOption.YES)
                                            return;
                                }
                            }
                            // Skipped when the non-EU primary check already asked the user.
                            if (noneuPayerOption == null && restrictions.isNonEuPayerSecondaryCheckEnabled())
                            {
                                switch (cardRules.getDiscountCheck())
                                {
                                    case YES:
                                        dialogHost.showWarning(
                                            "Nie można wybrać kontrahenta", 
                                            "Wybrany kontrahent nie jest czynnym podatnikiem non UE."
                                        );
                                    return;
                                    case WARNING:
                                        if (dialogHost.askQuestion(
                                            "Pytanie",
                                            "Wybrany kontrahent nie jest czynnym podatnikiem non UE. "
                                            + "Czy chcesz wybrać tego kontrahenta ?") != YesNoOption.YES)
                                        {
                                            return;
                                        }
                                }
                            }
                        }
                        // getFlag (private person) returns a Boolean and is checked for null first;
                        // unboxing a null would throw a NullPointerException, which the catch
                        // below would turn into a warning and then close the panel.
                        if (customer.getFlag() != null
                            && customer.getFlag()
                            && restrictions.isPrivatePersonCheckEnabled()
                            && cardRules.getOutcome() == CheckResult2.NO)
                        {
                            dialogHost.showWarning(
                                "Nie można wybrać kontrahenta", 
                                "Możliwość zapisania faktury VAT na osobę fizyczną jest zablokowana."
                            );
                            return;
                        }
                    }
                }
                // Card selection: the customer's contracts are checked with a
                // CustomerCardValidator, and transfer receives the customer id together with one
                // chosen card id, which may be null.
                if(autoSelect && selectionSource.isReady())
                {
                    CustomerRepository rep = selectionSource.getRepository();
                    TransactionView2 view = rep.getView();
                    CustomerCardValidator validator = new CustomerCardValidator(true, onlyCustomers);
                    if
                    (
                        restrictions != null && 
                        restrictions.isFullBlockCheckEnabled() &&
                        customer.isBlocked()
                    ) 
                    {
                        dialogHost.showWarning
                        (
                            "Wybrany kontrahent ma blokade stałego klienta.",
                            "Wybrany kontrahent jest z blokadą stałego klienta"
                        );
                        return;
                    }
                    // Contract records of the customer; the loops below read card ids from them by
                    // index.
                    RecordSet records = customer.getRecords();
                    Value2 idNewCust = null;
                    // if customer code is not used to identify customers, checking only based on the row
                    if 
                    (
                        !view.getKey().equalsIgnoreCase("CustomerCode") && 
                        view.getContractCount(row) > 1
                    )
                    {
                        // Counts valid cards but stops at two, because the only question is
                        // whether there is more than one. With exactly one, idNewCust holds it;
                        // with none, it stays null. For example, with three cards of which the
                        // second and third are valid, the count reaches 2 at index 2 and the card
                        // dialog opens.
                        int validCount = 0;
                        for (int i = 0; i < view.getContractCount(row); i++)
                        {
                            if (validator.isValid(records, i))
                            {
                                validCount++;
                                idNewCust = records.getCellColor(i);
                            }                  
                            if (validCount == 2)
                                break;
                        }
                        if (validCount > 1)
                        {
                            CustomerCardDialog cardSelection = new CustomerCardDialog
                            (
                                dialogHost,
                                permissions,
                                customer,
                                validator                         
                            );
                            dialogHost.showTabDialog(cardSelection, true);
                            // Cancelling the card dialog returns without teardown, so the list
                            // stays open.
                            if (cardSelection.getSelectedCard() == null)
                                return;
                            else
                                idNewCust = cardSelection.getSelectedCard();
                        }
                    }                   
                    else
                    {
                        // When the view is keyed by customer code, or the row has at most one
                        // contract, the card whose id matches the row's value is used, and only if
                        // it is valid. The loop stops at the first match either way.
                        Value2 id = view.getValueAt(row);
                        for (int i = 0; i < view.getContractCount(row); i++)
                        {
                            if (records.getCellColor(i).compareTo(id) == 0)
                            {
                                if (validator.isValid(records, i))
                                    idNewCust = id;
                                break;
                            }
                        }   
                    }      
                    selectionSource.transfer(customer.getIdValue(), idNewCust, false);                  
                }
                else
                {
                    // wybranie karty kontrahenta (klienta) ogólnie
                    selectionSource.execute(row);                      
                }
            }
        }
        catch(Exception e)
        {
            // Any exception is shown as a warning and then falls through to the teardown, so a
            // failed selection still closes the panel.
            dialogHost.showWarning
            (
                MessageBundle6.getInstance().getString("TVECustomerList.Blad"),
                e.getMessage()
            );             
        } 
        // usuniecie zapamiętanego stanu wyszukiwania danych            
        this.customerSource.getView().clearListener();
        this.customerSource.close();
        // wskazanie źródła po cofnięciu         
        if(host != null)
        {
            host.close();
        }
        this.customerSource = null;
        this.host = null;
        this.close();
    }   
  
    /*procedura usuwa wybrany rekord*/  
    void deleteCustomer(int row)
    {
        try
        {          
            // Both the constructor flag and the permission must allow deletion; otherwise the call
            // returns silently.
            if(!canDelete) 
                return;        
            if(!permissions.isAllowDelete()) 
                return;
            // The confirmation message names the customer through its row label.
            String message = MessageBundle6.getInstance().getString("TVECustomerList.Czy_na_pewno_usunac_klienta")
                + customerSource.getCustomerLabel(row)
                + " ?"; 
            if(dialogHost.askQuestion
            (
                MessageBundle6.getInstance().getString("TVECustomerList.Pytanie"), 
                message
            ) != YesNoOption.YES)
            {
                return; // nastąpiła anulacja
            }
            // The audit entry is written before remove, while the row still resolves to its
            // customer id.
            if(auditLog != null)
            {
                // zapisanie rekordu do tabel monitorujących 
                auditLog.addSubjectRecord
                (
                    ModuleRegistry.undefinedModule, 
                    this.customerSource.getCustomer(row, true).getIdValue(),
                    TableNames.customerTable,
                    OperationTypes.removeCustomer,
                    ""
                );
            }
            customerSource.remove(row);
            // Focus goes back to the table so keyboard navigation continues after the dialog.
            table.requestFocus(true);                        
        }
        catch (CustomerEditingException ex)
        {
            ex.printStackTrace();
            dialogHost.showError
            (
                MessageBundle6.getInstance().getString("TVECustomerList.Blad"), 
                ex.getMessage(),
                ex
            );
        }
    }      
    
    /**
    Tworzy ekran edycji danych kontrahenta 
     */
    void editCustomer(int row)
    {
        // Returns silently unless permissions.isVisibleLabel() is true.
        if(!permissions.isVisibleLabel())
            return;
         try
        {
            CustomerInfo item = customerSource.getCustomer(row, false);
            // wybranie id kontrahenta przed cofnięciem
            Value2 selectedId = item.getIdValue();
            // Collects the changed fields during editing; the audit change record receives it.
            FieldList list = new FieldList();
            CustomerPanel  frame = new CustomerPanel
            (
                dialogHost,                      
                item,                      
                editable,
                this.permissions,
                this.businessInfo,
                this.blockRules,
                this.compactLayout,
                false,
                includeAll,
                list,
                !customerSource.isEmpty(),
                this.customerSource.getSearchState(),
                this.cardRules,
                context
            );
            dialogHost.showTabDialog(frame, true);
            // A change record is written only when the edit dialog saved something.
            if(auditLog != null && item.isModified())
            {
                // zapisanie rekordu do tabel monitorujących 
                auditLog.addChangeRecord
                (
                    ModuleRegistry.undefinedModule, 
                    item.getIdValue(),
                    TableNames.customerTable,
                    OperationTypes.editCustomer,
                    "",
                    list
                );
            }              
            // komunikat o zakończeniu prac
            if(permissions.isCompact())
            {
                if(item.isModified())
                {
                    dialogHost.showInfo
                    (
                        MessageBundle6.getInstance().getString("TVECustomerList.Info"),
                        MessageBundle6.getInstance().getString("TVECustomerList.Kontrahent_zostal_zapisany")
                    );
                }
            }
            else // szukanie kontrahenta w bazie danych i selekcja po zmianie
            {
                // Without the compact message, the edited customer is reselected by id; if it can
                // no longer be found, the selection is left as it is.
                this.selectRowFor(selectedId);
            }
            table.requestFocus(true);           
        }
        catch (CustomerEditingException ex)
        {
            dialogHost.showError
            (
                MessageBundle6.getInstance().getString("TVECustomerList.Blad"), 
                ex.getMessage(),
                ex
            );  
        }                         
    }   
    
    // usuniecie zapamiętanego stanu wyszukiwania danych
    @Override 
    public void setModal(boolean isModal)
    {
        
        // The isModal argument is not read: any call removes the view listener and tears the panel
        // down the same way selectCustomer does.
        customerSource.getView().setSortSpec((SortSpec)null);        
        customerSource.close();
        // wskazanie źródła po cofnięciu         
        if(host != null)
        {
            host.close();
        }
        this.customerSource = null;
        this.host = null;
        this.close();
    }
     
    /* procedura usuwa warunki aktywnego filtru */ 
    final void clearAllConditions()
    {        
        String message = MessageBundle6.getInstance().getString("TVECustomerList.Czy_na_pewno_usunac_wszystkie_warunki");     
        // Cancelling the question leaves every condition in place.
        if(dialogHost.askQuestion
        (
            MessageBundle6.getInstance().getString("TVECustomerList.Pytanie"), 
            message
        ) != YesNoOption.YES)
        {
            return; // nastąpiła anulacja
        }
        // Clears all conditions on the repository view; updateContextButton reads the view's sort
        // level count for the same state.
        customerSource.getView().clear();
    }
    
    // zmiana ustawień zawężania wyników wyszukiwania
    final void showColumnFilter(int index)
    {        
        // Indexes past the last column, and columns the model marks as not sortable, get no filter
        // dialog.
        if(index >= table.getColumnCount())
            return; 
        if(tableModel.isSortable(index) == false)
            return; 
        boolean filterAdd = false;
        // pobranie położenia kolumny
        Point location = table.getTableHeader().getLocationOnScreen();
        for (int i = 0; i < index; i++)
        {
            location.x = location.x + table.getColumnModel().getColumn(i).getWidth();
        } 
        // ograniczenie położenia okna filtra do prawej krawędzi tabeli
        int footTableX = tableScrollPane.getLocationOnScreen().x+tableScrollPane.getWidth();
        if(location.x > footTableX)
            location.x = footTableX;
        ValueFilterPanel filterDialog = new ValueFilterPanel
        (   
            dialogHost,
            tableModel,
            index,
            location.x,
            location.y,
            filterAdd,
            table.getColumnName(index),                        
            table.getColumnName(index),
            false,
            permissions,
            true,
            ""
        );                 
        dialogHost.showTabDialog(filterDialog, true);                                    
    }
  
     /* procedura usuwa warunki filtru dla danej kolumny  */ 
    final void removeColumnConditions(int index)
    {        
        // Indexes past the last column are ignored; after confirmation, the column index goes to
        // tableModel.sortByColumn.
        if(index >= table.getColumnCount())
            return;
        String message = MessageBundle6.getInstance().getString("TVECustomerList.Czy_na_pewno_usunac_warunki_z_kolumny")
            + table.getColumnName(index)
            + " ?";    
        if(dialogHost.askQuestion
        (
            MessageBundle6.getInstance().getString("TVECustomerList.Pytanie"), 
            message
        ) != YesNoOption.YES)
        {
            return; // nastąpiła anulacja
        }
        this.tableModel.sortByColumn(index);
    }
    
    // wyszukiwanie w bieżącej kolumnie
    void findAndSelect
    (
        String param
    ) 
    {
        // An empty search text does nothing, so clearing the field does not move the selection.
        if (param.length() == 0)
            return;
        // Searches only the current search column; a result of -1 leaves the view where it is.
        int itemIndex = tableModel.findCustomer(this.currentColumn[0], param, false);
        if (itemIndex >= 0)
          scrollToRow(itemIndex);
    } 
    
    private void scrollToRow
    (
        int row
    )
    {
        // Scrolls the row into view first, then moves the selection anchor and lead to it.
        table.scrollRectToVisible(table.getCellRect(row,0,true));
        table.getSelectionModel().setAnchorSelectionIndex(row);
        table.getSelectionModel().setLeadSelectionIndex(row);                   
    }
     
    // pobranie rozmiaru panelu
    @Override
    public Dimension getSize2()
    {
        // pobranie rozmiaru ekranu
        Dimension surface = dialogHost.getScreenSize();
        // The panel is at most 1024 by 768 and never larger than the screen, minus a 32 by 24
        // margin. A 800x600 screen gives 768x576; anything larger than 1024x768 gives 992x744.
        int panelWidth = 1024;
        int panelHeight = 768;        
        if(panelWidth > surface.width)
        {
            panelWidth = surface.width; 
        }
        if(panelHeight > surface.height)
        {
            panelHeight = surface.height; 
        }
        return new Dimension(panelWidth-32,panelHeight-24);           
    }
    
    @Override
    public boolean isVisibleOnScreen()
    {
        return true;
    }    
    
    @Override
    public boolean isActive()
    {
        return false;
    }     
        
    @Override
    public Point getLocation()
    {
        return null;
    }

    // ustawia tekst w polu wyszukiwania; przed zbudowaniem okna trafia do pola przy jego tworzeniu
    void setSearchText(String text) {
        // Before createSearchPanel has run there is no field, so the text is kept and applied when
        // the field is built.
        if (this.searchField == null) {
            this.initialSearchText = text;
            return;
        }
        this.searchField.setText(text);
    }

    /**
     * Read only by createSearchPanel, and only while the search field does not yet exist.
     */
    private String initialSearchText = null;
    
    // selekcja kolejnego rekordu 
    final void selectNextRow() {
        // Clearing the search text makes CustomerListSearchListener fire before the move. The move
        // stops at the last row.
        this.searchField.setText("");
        // With no selection, getSelectedRow is -1, so the move goes to row 0.
        int currentRow = table.getSelectedRow();
        int nextRow = currentRow + 1;
        if (nextRow <= tableModel.getRowCount() - 1)
            scrollToRow(nextRow);                     
    }

    // selekcja poprzedniego rekordu 
    final void selectPreviousRow() 
    {
        // Clears the search text first, as selectNextRow does. From row 0, or with no selection,
        // previousRow is negative and nothing moves.
        this.searchField.setText("");
        int currentRow = table.getSelectedRow();
        int previousRow = currentRow - 1;
        if (previousRow >= 0)
            scrollToRow(previousRow);                  
    }
       
    // przełączenie szukanego pola (kolumny)
    final void moveToPreviousColumn() 
    {
        // Returns when there are no configured columns.
        if((columnConfig.allItems().length) == 0)
            return;
        // Steps left but never below column 0. Unlike moveToNextColumn, it does not check whether
        // the target column is visible.
        if(this.currentColumn[0] > 0)
            this.currentColumn[0]--;
        // The model is told the new search column and direction before the border title reads the
        // column name.
        tableModel.setColumnFlag(this.currentColumn[0], sortAscending);
        // rzeczywista zmiana kolumny
        ((TitledBorder)this.searchPanel.getBorder()).setTitle(tableModel.getColumnName(this.currentColumn[0]));
        // revalidate and repaint are needed because changing a border title does not repaint the
        // panel by itself.
        this.searchPanel.revalidate();
        this.searchPanel.repaint();
        this.scrollToRow(table.getSelectedRow());
        columnConfig.removeItemAt(currentColumn[0]);
        this.searchField.setText("");
    }

    // przełączenie szukanego pola (kolumny)
    final void moveToNextColumn() 
    {
        if((columnConfig.allItems().length) == 0)
            return;
        // Steps right only when a next column exists and is selected; a hidden next column blocks
        // the move instead of being skipped. For example, with columns 0 to 4, current 2 and
        // column 3 hidden, the search stays on column 2.
        if
        (
            (this.currentColumn[0] < (columnConfig.allItems().length)-1) &&
            (columnConfig.isItemSelected(currentColumn[0]+1))
        )
            this.currentColumn[0]++;
        tableModel.setColumnFlag(this.currentColumn[0], sortAscending);
        // rzeczywista zmiana kolumny
        ((TitledBorder)this.searchPanel.getBorder()).setTitle(tableModel.getColumnName(this.currentColumn[0]));
        this.searchPanel.revalidate();
        this.searchPanel.repaint();
        this.scrollToRow(table.getSelectedRow());
        columnConfig.removeItemAt(currentColumn[0]);
        this.searchField.setText("");
    }    
    
    @Override
    public void addListener(PanelView host) throws ProcessingException
    {
        // Builds the whole view, and the order matters: key bindings must exist before any
        // bindKeys, the model needs its columns before the JTable is built, and the layout creates
        // the search field before the keyboard and the initial selection use it.
        this.host = host;
        this.host.getContainer().setLayout(new BorderLayout());
        try
        {
            if(this.permissions.isCardRequired())
            {
                // With an on-screen keyboard required, bindings are tied to that keyboard;
                // otherwise a standalone binding set is used.
                keyboard = this.dialogHost.createDocumentView(null, null, false, false, false);
                keyboardBinding = new ReceiptKeyBindings(keyboard);    
            }
            else
            {
                keyboardBinding = new ReceiptKeyBindings();    
            }
        }
        catch(Exception ex)
        {
            // Any failure building the keyboard is rethrown as ProcessingException, and nothing
            // further is built.
            throw new ProcessingException(ex.getMessage(), ex);
        } 
        // obsługa przewijania klawiaturą
        // przycisk przewijania do góry
        upButton = dialogHost.createButton
        (            
            permissions.getLabelStyle(), 
            IconPosition.ICON_ON_LEFT
        );
        // The scroll keys are bound only in compact mode; otherwise the buttons work by click, and
        // the arrow keys work through FilterKeyListener when there is no on-screen keyboard.
        if(compactLayout)
        upButton.bindKeys
        (
            permissions.getPrevKeyMap().getKeys(), 
            keyboardBinding,
            ""
        );
        upButton.addActionListener(new ApplyActionListener4(this));  
        // przycisk przewijania w dół
        downButton = dialogHost.createButton
        (            
            permissions.getFieldStyle(), 
            IconPosition.ICON_ON_LEFT
        );
        if(compactLayout)
        downButton.bindKeys
        (
            permissions.getNextKeyMap().getKeys(), 
            keyboardBinding,
            ""
        );
        downButton.addActionListener(new RefreshActionListener12(this));         
        // przycisk sterowania
        if(selectMode)
        {
            // The select button has default size in compact mode and a fixed size of 40 otherwise;
            // the exit button below follows the same rule.
            if(compactLayout) 
            {
                selectButton = dialogHost.createButton
                (            
                    permissions.getBorderStyle(), 
                    IconPosition.ICON_ON_LEFT
                );
            }
            else
            {
                 selectButton = dialogHost.createButtonForSize
                (
                    permissions.getBorderStyle(),                      
                    IconPosition.ICON_ON_LEFT, 
                    40
                );
            }
            selectButton.bindKeys
            (
                permissions.getOkKeyMap().getKeys(),         
                keyboardBinding,
                permissions.getOkKeyMap().getDescription()
            );
            selectButton.setText(MessageBundle6.getInstance().getString("TVECustomerList.Wybierz"));
            selectButton.addActionListener(new CustomerSelectActionListener(this));    
        }
        if(compactLayout) 
        {
            exitButton = dialogHost.createButton
            (
                permissions.getTitleStyle(),            
                IconPosition.ICON_ON_LEFT
            );
        }
        else
        {
             exitButton = dialogHost.createButtonForSize
            (
                permissions.getTitleStyle(), 
                IconPosition.ICON_ON_LEFT, 
                40
            );
        }
        exitButton.bindKeys
        (
            permissions.getCancelKeyMap().getKeys(),         
            keyboardBinding,
            permissions.getCancelKeyMap().getDescription()
        );
        exitButton.setText(MessageBundle6.getInstance().getString("TVECustomerList.Wyjscie"));        
        exitButton.addActionListener(new ReloadListener4(this));  
        // przycisk usunięcia wszystkich filtrów
        clearConditionsButton = new JButton(
                MessageBundle6.getInstance().getString("TVECustomerList.Usun_wszystkie_warunki"), 
                this.permissions.getFooterStyle().getIcon(-1, false)
        );
        clearConditionsButton.setFont(permissions.getLabelFont());
        clearConditionsButton.addActionListener(new ClearActionListener3(this)); 
        // Header context menu; the index given to each ColumnHeaderMouseListener (0 or 1) tells
        // the two items apart.
        popupMenu = new JPopupMenu();
        JMenuItem mnuAddCondition = new JMenuItem(MessageBundle6.getInstance().getString("TVECustomerList.dodaj_warunek"));  
        mnuAddCondition.addMouseListener(new ColumnHeaderMouseListener(this,0));
        popupMenu.add(mnuAddCondition);             
        JMenuItem mnuRemoveConditions = new JMenuItem(MessageBundle6.getInstance().getString("TVECustomerList.usun_warunki"));    
        mnuRemoveConditions.addMouseListener(new ColumnHeaderMouseListener(this,1)); 
        popupMenu.add(mnuRemoveConditions); 
        // Column names come from the model's column keys, and the model then receives the full
        // configured item list. configureColumns relies on the two lining up by index.
        columnConfig.setItemNames(tableModel.getColumnKeys());
        // przekazanie kolumn do modelu tabeli
        tableModel.setColumns(columnConfig.allItems());
        TableHeaderUpdater2 df =  new TableHeaderUpdater2(this,tableModel.getColumnCount());
        // Header updates are fired for tableModel.getColumnCount() columns through this sort
        // listener.
        tableModel.setSortListener(df);
        // ustawia kolumnę, po której wykonywane jest wyszukiwanie            
        this.currentColumn[0] = columnConfig.itemCount();            	
        //\_ tworzenie tabeli
        table = new JTable(tableModel);
        table.setPreferredScrollableViewportSize(new Dimension(450, 150));
        table.setFont(permissions.getTableFont());
        // Row height is the table font size plus permissions.getRowCount(); for example, a 14 pt
        // font and 6 give rows 20 px high.
        table.setRowHeight(permissions.getTableFont().getSize()+
                permissions.getRowCount());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setFont(permissions.getHeaderFont());       
        // ustawienia tabeli
        this.configureColumns();
        // ograniczenia wyszukiwania z ustawień listy (jak po zmianie filtru, CustomerEditListener)
        tableModel.setSearchOptions(permissions.isShowHeader(), permissions.isShowFooter(), permissions.isAllowNew(),
                permissions.isAllowEdit(), permissions.isAllowDelete(), permissions.isAllowSearch(), permissions.isFocusable(),
                permissions.isVisible(), permissions.isEnabled(), permissions.getSearchColumn(), permissions.getPageSize(),
                permissions.getIndex());
        // obsługa menu kontekstowego
        PopupMouseListener popupListener = new PopupMouseListener(this,popupMenu);
        table.addMouseListener(popupListener);
        table.addMouseListener(new CustomerListMouseListener(this));
        // w wersji dotykowej nie działają klawisze globalne, w tym kursory.
        // W tym miejscu dodane przewijanie strzałkami góra / dół
        if(keyboard == null)
            table.addKeyListener(new FilterKeyListener(this));
        table.getTableHeader().addMouseListener(popupListener);   
        table.getTableHeader().addMouseListener(new CustomerListHeaderListener(this));  
        table.getTableHeader().addComponentListener(new ColumnResizeListener5(this)); 
        // The first row is selected so the keyboard actions have a target; an empty table gets no
        // selection.
        if(tableModel.getRowCount() != 0)
            table.addRowSelectionInterval(0,0);  
        tableScrollPane = new JScrollPane(table);
        // The vertical bar is always shown, and both bars are widened by permissions.getMaxCards()
        // on top of their default preferred size, which gives larger touch targets.
        tableScrollPane.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        Dimension m_dim = tableScrollPane.getVerticalScrollBar().getPreferredSize();
        tableScrollPane.getVerticalScrollBar().setPreferredSize
        (
            new Dimension
            (
                permissions.getMaxCards()+m_dim.width, 
                permissions.getMaxCards()+m_dim.height
            )
        );
        m_dim = tableScrollPane.getHorizontalScrollBar().getPreferredSize();
        tableScrollPane.getHorizontalScrollBar().setPreferredSize
        (
            new Dimension
            (
                permissions.getMaxCards()+m_dim.width, 
                permissions.getMaxCards()+m_dim.height
            )
        );
        // przyciski dodawania, edytowania i usuwania
        if(compactLayout) 
        {
            addButton = dialogHost.createButtonForSize
            (
                permissions.getHintStyle(),
                IconPosition.ICON_ON_LEFT, 
                140
            );
        }
        else
        {
             addButton = dialogHost.createCompactButton
            (
                permissions.getHintStyle(), 
                IconPosition.ICON_ON_LEFT
            );
        }
        addButton.bindKeys
        (
            permissions.getAddKeyMap().getKeys(),         
            keyboardBinding,
            permissions.getAddKeyMap().getDescription()
        );   
        addButton.setText(MessageBundle6.getInstance().getString("TVECustomerList.Dodaj"));       
        // The add and edit buttons start from canAdd, and updateButtons later keeps add tied to
        // canAdd.
        addButton.setEnabled(canAdd);
        // The add button's listener is SearchActionListener2.
        addButton.addActionListener(new SearchActionListener2(this));
        if(compactLayout) 
        {
            this.editButton = dialogHost.createButtonForSize
            (                
                permissions.getErrorStyle(), 
                IconPosition.ICON_ON_LEFT, 
                140
            );
        }
        else
        {
            editButton = dialogHost.createCompactButton
            (
                permissions.getErrorStyle(), 
                IconPosition.ICON_ON_LEFT
            );
        }
        editButton.bindKeys
        (
            permissions.getSaveKeyMap().getKeys(),         
            keyboardBinding,
            permissions.getSaveKeyMap().getDescription()
        );
        editButton.setText(MessageBundle6.getInstance().getString("TVECustomerList.Edytuj"));
        editButton.setEnabled(canAdd);
        editButton.addActionListener(new EditActionListener(this));
        if(compactLayout) 
        {
            deleteButton = dialogHost.createButtonForSize
            (                
                permissions.getNoteStyle(), 
                IconPosition.ICON_ON_LEFT, 
                140
            );
        }
        else
        {
            deleteButton = dialogHost.createCompactButton
            (
                permissions.getNoteStyle(), 
                IconPosition.ICON_ON_LEFT
            );
        }
        deleteButton.bindKeys
        (
            permissions.getChangeKeyMap().getKeys(),         
            keyboardBinding,
            permissions.getChangeKeyMap().getDescription()
        );   
        deleteButton.setText(MessageBundle6.getInstance().getString("TVECustomerList.Usun"));
        deleteButton.addActionListener(new DeleteActionListener(this));  
        tableModel.setSearchOptions
        (
            permissions.isShowHeader(),
            permissions.isShowFooter(),
            permissions.isAllowNew(),
            permissions.isAllowEdit(),
            permissions.isAllowDelete(),
            permissions.isAllowSearch(),
            permissions.isFocusable(),
            permissions.isVisible(),
            permissions.isEnabled(),
            permissions.getSearchColumn(),
            permissions.getPageSize(),
            permissions.getIndex()
        );          
        // przycisk Filtr
        if(compactLayout) 
        {
            filterButton = dialogHost.createButtonForSize
            (                
                permissions.getErrorStyle(), 
                IconPosition.ICON_ON_LEFT, 
                140
            );
        }
        else
        {
            filterButton = dialogHost.createCompactButton
            (
                permissions.getErrorStyle(), 
                IconPosition.ICON_ON_LEFT
            );
        }
        filterButton.bindKeys
        (
            permissions.getAdditionalKeyMap().getKeys(),         
            keyboardBinding,
            permissions.getAdditionalKeyMap().getDescription()
        );
        filterButton.setText(MessageBundle6.getInstance().getString("TVECustomerList.Filtr"));
        // The filter button's listener is CustomerEditListener.
        filterButton.addActionListener(new CustomerEditListener(this)); 
        try
        {
            // stworzenie kształtu ekranu
            if(compactLayout) 
                this.layoutFull();
            else 
                this.layoutCompact();
        }
        catch (KeyboardException ex)
        {
            throw new ProcessingException(ex.getMessage(), ex);
        }
        // zapisanie informacji o wykonanym sortowaniu
        this.tableModel.setColumnFlag(this.currentColumn[0], sortAscending);
        // The on-screen keyboard types into the search field.
        if(keyboard != null)
            keyboard.setComponent(searchField);
        // With no explicit id, the customer already held by the selection source is preselected.
        this.selectRowFor(null);
        // The button state depends on whether the repository holds any records.
        this.updateButtons(!customerSource.isEmpty());
    }   
    
    private void selectRowFor(Value2 customerId)
    {
        // The id comes, in this order, from the argument, from the customer of a
        // TransactionContext, or from a DocumentViewModel. Any other kind of source gives no id,
        // and the selection is left as it is.
        Value2 idNewCust = null;
        if(customerId != null)
        {
            idNewCust = customerId;
        } 
        else if(this.selectionSource != null)
        {
            if(this.selectionSource instanceof TransactionContext)
            {
                TransactionContext context = (TransactionContext)this.selectionSource;

                if(context != null && context.getCustomer() != null)
                    idNewCust = context.getCustomer().getId();
            }
            else if(this.selectionSource instanceof DocumentViewModel) 
            {
                idNewCust =((DocumentViewModel)this.selectionSource).getCustomerId();    
            }    
        }  
        if(idNewCust != null)
        {
            // An id not in the model gives -1, and the selection is left unchanged.
            int index = this.tableModel.indexOfId(idNewCust);
            if(index != -1)
            {
                this.table.setRowSelectionInterval(index, index);
                // The row is scrolled into view with column 0's rectangle so that scrolling is
                // vertical only.
                this.table.scrollRectToVisible(this.table.getCellRect(index, 0, true));
            }
        }
    }
    
    private JPanel createSearchPanel()
    {
        // Built once; both layouts call this, and later calls return the same panel.
        if (this.searchPanel == null)
        {
            this.searchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));        
            searchField = dialogHost.createTextField();
            searchField.setHorizontalAlignment(JTextField.LEFT);
            // The custom document is installed before the listener is added, so the listener
            // attaches to the document that is actually used; a listener on the default document
            // would never fire.
            searchField.setDocument(new NipFilterDocument(this,searchField));
            searchField.getDocument().addDocumentListener(new CustomerListSearchListener(this));
            // Buffered text from setSearchText is applied after the listener is in place, so it
            // starts a search like typed text would.
            if (initialSearchText != null) searchField.setText(initialSearchText);
            // przyciski: poprzedni i następny kontrahent
            prevButton = dialogHost.createButtonForSize(
                this.permissions.getTableStyle(), 
                IconPosition.ICON_ON_LEFT, 
                75
            );
            // The keys for these buttons are bound only in compact mode, as for the scroll
            // buttons.
            if(compactLayout) 
                 prevButton.bindKeys
                (
                    this.permissions.getCloseKeyMap().getKeys(),         
                    keyboardBinding,
                    MessageBundle6.getInstance().getString("TVECustomerList.Poprz")
                );
            prevButton.addActionListener(new PreviousColumnListener(this));
            nextButton = dialogHost.createButtonForSize(
                this.permissions.getHeaderStyle(), 
                IconPosition.ICON_ON_LEFT, 
                75
            );
            if(compactLayout) 
            {
                nextButton.bindKeys
                (
                    this.permissions.getDeleteKeyMap().getKeys(),         
                    keyboardBinding,
                    MessageBundle6.getInstance().getString("TVECustomerList.Nast")
                );
            }
             nextButton.addActionListener(new ClearListener2(this));
            // informacja o aktywnych filtrach
            KeyboardButton contextFilterState = dialogHost.createButtonForSize
            (
                this.permissions.getErrorStyle(), 
                IconPosition.ICON_ON_LEFT, 
                200
            );
            contextFilterState.setText(MessageBundle6.getInstance().getString("TVECustomerList.Kontekst"));
            if(compactLayout) 
            {
                contextFilterState.bindKeys
                (
                    this.permissions.getHelpKeyMap().getKeys(),         
                    keyboardBinding,
                    this.permissions.getHelpKeyMap().getDescription()
                );
            }
            contextFilterState.addActionListener(new CustomerNameFilterListener(this));
            // usuń filtr
            clearContextButton = dialogHost.createButtonForSize(
                permissions.getTitleStyle(), 
                IconPosition.ICON_ON_LEFT, 
                75
            );
            if(compactLayout) 
            {
                clearContextButton.bindKeys
                (
                    this.permissions .getRefreshKeyMap().getKeys(),         
                    keyboardBinding,
                    this.permissions.getRefreshKeyMap().getDescription()
                );
            }            
            clearContextButton.setText(MessageBundle6.getInstance().getString("TVECustomerList.Wyczysc_kontekst"));
            clearContextButton.addActionListener(new ClearSearchListener(this));      
            // pole szukania wyświetlane zawsze
            this.searchPanel.add(searchField);
            this.searchPanel.add(prevButton);
            this.searchPanel.add(nextButton);
            this.searchPanel.add(contextFilterState);
            // Five controls in a left-aligned row: search field, previous and next buttons, the
            // context button and the clear-context button.
            this.searchPanel.add(clearContextButton);
        }
        return this.searchPanel;
    }
    
    private void layoutFull()
    {
        // panel przycisków
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // panel dolny
        JPanel panel = new JPanel(new BorderLayout());
        // panel górny
        JPanel topPanel = new JPanel(new BorderLayout()); 
        JPanel searchPan_ = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // panel tabeli
        JPanel contractorPanel = new JPanel(new BorderLayout());
        // przyciski przewijania listy
        JPanel upDownPanel = new JPanel(new SpringLayout());
        // przyciski modyfikacji bazy
        JPanel buttonsModificationPanel = new JPanel(new BorderLayout());
        // panel modyfikacji bazy
        JPanel moduleButtonPanel = new JPanel(new SpringLayout());
        // The table fills the centre of the host; the buttons and the optional on-screen keyboard
        // go to the south.
        contractorPanel.add(tableScrollPane,BorderLayout.CENTER);
        host.getContainer().add(contractorPanel,BorderLayout.CENTER);
        if(selectMode)
        {
            buttonsPanel.add(selectButton);
        }
        buttonsPanel.add(exitButton);
        panel.add(buttonsPanel,BorderLayout.SOUTH);
        if(this.permissions.isCardRequired() && keyboard != null)
            panel.add(keyboard.getComponent(),BorderLayout.CENTER);
        host.getContainer().add(panel,BorderLayout.SOUTH);       
        topPanel.add(this.createSearchPanel(),BorderLayout.WEST);
        topPanel.add(searchPan_,BorderLayout.CENTER);  
        // przewijanie paneli przy małej rozdzielczości ekranu
        final int SCROLL = 20; // 20 px
        Dimension surface = dialogHost.getScreenSize();
        // jako wartości wejściowe przyjmuje się minimalne wymagane wymiary formy
        final Object BOT = null;
        // Scrolling wrappers are used only when the screen is both narrower than 1024 and lower
        // than 768; a 1280x720 screen does not get them.
        if(surface.width < 1024 && surface.height < 768)
        {
            JScrollPane scrolledSearchPan = new JScrollPane(topPanel); 
            scrolledSearchPan.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrolledSearchPan.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrolledSearchPan.getHorizontalScrollBar().setPreferredSize(new Dimension(0,SCROLL));
            scrolledSearchPan.getVerticalScrollBar().setPreferredSize(new Dimension(SCROLL,0)); 
            host.getContainer().add(scrolledSearchPan,BorderLayout.NORTH); 
        }
        else
        {
             host.getContainer().add(topPanel,BorderLayout.NORTH); 
        }
        // przyciski dodawania i usuwania
        moduleButtonPanel.add(this.addButton);        
        moduleButtonPanel.add(this.editButton);
        moduleButtonPanel.add(this.deleteButton);
        moduleButtonPanel.add(this.filterButton);       
        // Arranged as one column with as many rows as there are buttons.
        SpringLayoutGrid.makeCompactGrid(
            moduleButtonPanel, 
            moduleButtonPanel.getComponentCount(),
            1,
            10,
            20,  
            10, 
            10 
        ); 
        upDownPanel.add(this.upButton); 
        upDownPanel.add(this.downButton);
        // The scroll buttons are laid out in one column; this panel is not added to the container
        // here.
        SpringLayoutGrid.makeCompactGrid(
            upDownPanel, 
            upDownPanel.getComponentCount(),
            1,
            5,
            0,  
            5, 
            5 
        ); 
        buttonsModificationPanel.add(moduleButtonPanel, BorderLayout.CENTER);
        // przyciski dodawania i usuwania
        // panel skrolowany        
        if(surface.width < 1024 && surface.height < 768)
        {
            JScrollPane scrolledButtonsPan = new JScrollPane(buttonsModificationPanel); 
            scrolledButtonsPan.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrolledButtonsPan.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrolledButtonsPan.getHorizontalScrollBar().setPreferredSize(new Dimension(0, SCROLL));
            scrolledButtonsPan.getVerticalScrollBar().setPreferredSize(new Dimension(SCROLL, 0)); 
            contractorPanel.add(scrolledButtonsPan,BorderLayout.EAST); 
        }
        else
        {
             contractorPanel.add(buttonsModificationPanel,BorderLayout.EAST); 
        }        
        // The host title is set from title.
        host.setTitle(this.title);
        // ustawienie tytułów paneli
        searchPanel.setBorder(BorderFactory.createTitledBorder(
            tableModel.getColumnName(currentColumn[0])));
        searchField.setBorder(BorderFactory.createTitledBorder(""));
        // When isCustomerSelectable is true, every panel gets a fixed titled border with a literal
        // panel name, which replaces the column-name title on the search panel.
        if(permissions.isCustomerSelectable())
        {
            buttonsPanel.setBorder(BorderFactory.createTitledBorder("panBtns"));
            searchPanel.setBorder(BorderFactory.createTitledBorder("panSearchLeft"));
            searchPan_.setBorder(BorderFactory.createTitledBorder("panSearchRight"));
            contractorPanel.setBorder(BorderFactory.createTitledBorder("panTbl"));
            topPanel.setBorder(BorderFactory.createTitledBorder("panGora"));        
            moduleButtonPanel.setBorder(BorderFactory.createTitledBorder("panModBtn"));
            panel.setBorder(BorderFactory.createTitledBorder("panDol"));        
            upDownPanel.setBorder(BorderFactory.createTitledBorder("panUpDown"));        
            buttonsModificationPanel.setBorder(BorderFactory.createTitledBorder("panRightBtns"));
        }
    }
    
    private void layoutCompact() throws KeyboardException
    {
        // Gaps of 1 px keep all the buttons in a single tight row.
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        layout.setVgap(1);
        layout.setHgap(1);
        // panel przycisków
        JPanel buttonsPanel = new JPanel(layout);
        // panel dolny
        JPanel panel = new JPanel(new BorderLayout());
        // panel górny
        JPanel topPanel = new JPanel(new BorderLayout()); 
        JPanel searchPan_ = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // panel tabeli
        JPanel contractorPanel = new JPanel(new BorderLayout());
        // przyciski przewijania listy
        JPanel upDownPanel = new JPanel(new SpringLayout());
        // przyciski modyfikacji bazy
        JPanel buttonsModificationPanel = new JPanel(new BorderLayout());
        contractorPanel.add(tableScrollPane,BorderLayout.CENTER);
        host.getContainer().add(contractorPanel,BorderLayout.CENTER);
        if(selectMode)
        {
            buttonsPanel.add(selectButton);
        }
        buttonsPanel.add(exitButton);
        // In this layout, add, edit, delete and filter sit in the bottom row with select and exit.
        buttonsPanel.add(addButton);
        buttonsPanel.add(editButton);
        buttonsPanel.add(deleteButton);
        buttonsPanel.add(filterButton);
        panel.add(buttonsPanel,BorderLayout.SOUTH);
        if(this.permissions.isCardRequired() && keyboard != null)
            panel.add(keyboard.getComponent(),BorderLayout.CENTER);
        host.getContainer().add(panel,BorderLayout.SOUTH);
        topPanel.add(this.createSearchPanel(),BorderLayout.WEST);
        topPanel.add(searchPan_,BorderLayout.CENTER);   
        host.getContainer().add(topPanel,BorderLayout.NORTH);        
        upDownPanel.add(this.upButton); 
        upDownPanel.add(this.downButton);
        SpringLayoutGrid.makeCompactGrid(
            upDownPanel, 
            upDownPanel.getComponentCount(),
            1,
            5,
            0,  
            5, 
            5 
        ); 
        // The east panel is added here with no components in it.
        host.getContainer().add(buttonsModificationPanel,BorderLayout.EAST);       
        host.setTitle(this.title);
        // ustawienie tytułów paneli
        searchPanel.setBorder(BorderFactory.createTitledBorder(
        tableModel.getColumnName(currentColumn[0])));
        searchField.setBorder(BorderFactory.createTitledBorder(""));
        if(permissions.isCustomerSelectable())
        {
            buttonsPanel.setBorder(BorderFactory.createTitledBorder("panBtns"));
            searchPanel.setBorder(BorderFactory.createTitledBorder("panSearchLeft"));
            searchPan_.setBorder(BorderFactory.createTitledBorder("panSearchRight"));
            contractorPanel.setBorder(BorderFactory.createTitledBorder("panTbl"));
            topPanel.setBorder(BorderFactory.createTitledBorder("panGora"));        
            panel.setBorder(BorderFactory.createTitledBorder("panDol"));        
            upDownPanel.setBorder(BorderFactory.createTitledBorder("panUpDown"));        
            buttonsModificationPanel.setBorder(BorderFactory.createTitledBorder("panRightBtns"));
        }        
    }
    
    @Override 
    public Component getContentComponent()
    {
        // The table is the component returned as the content.
        return table;
    } 

    @Override 
    public void refresh()
    {
        // Installs this panel's key bindings as the host keyboard dispatcher.
        dialogHost.getKeyboard().setDispatcher(this.keyboardBinding);
    }
    
    @Override
    public void close()
    {
        // Resets the host keyboard; both teardown paths end with this call.
        dialogHost.getKeyboard().reset();
    }
        
    @Override 
    public void setResizable2(
        boolean isResizable
    )
    {
        // dummy method
    } 
    
    @Override
    public boolean isEnabled2()
    {
        return false;
    }
    
    @Override
    public Component getComponent2()
    {
        return null;
    } 
    
    private void updateButtons
    (
        boolean recordsPresent
    )
    {
        // The add button is tied to canAdd, not to whether there are records. Delete needs both
        // records and canDelete.
        if (addButton != null)
            addButton.setEnabled(canAdd);
        // The delete button needs records and canDelete together.
        if (deleteButton != null)
            deleteButton.setEnabled(recordsPresent && this.canDelete);
        if (this.editButton != null)
        {
            // With no records, the edit button's label becomes the preview text; this method never
            // sets it back.
            if (!recordsPresent)
                editButton.setText(MessageBundle6.getInstance().getString("TVECustomerList.Podglad"));
        }
        this.updateContextButton();
    } 
    
    final void updateContextButton()
    {
        // The clear-context button is enabled only while the view has at least one sort level. It
        // must already exist, so this runs only after createSearchPanel.
        if (customerSource.getView().getSortLevelCount() == 0)
            clearContextButton.setEnabled(false);
        else
            clearContextButton.setEnabled(true);
    }
    
}
