/*
 * Shows a table of customer choices, each a customer alone or a customer paired with one of its
 * cards, and lets the operator pick one. The constructor builds the choices once, picking one of
 * three builders by searchMode and searchType, and hands them to CustomerLicensePlateTableModel.
 * addListener then lays out the header, table and buttons inside the PanelView it receives. The
 * OK, Podgląd and cancel buttons go through small listener classes to confirmSelection,
 * showCustomerDetails and setModal. A confirmed pick is stored as a CustomerSelection and read
 * through getSelection; it stays null if the dialog is cancelled first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

public class CustomerSelectDialog implements WindowHandle {

    /**
     * Set in addListener and cleared again by setModal; null before the view is built and after it
     * closes.
     */
    private PanelView dialog;
    private PosWindow parent = null;
    private JTable table = null;
    /**
     * Null until confirmSelection passes its checks.
     */
    private PinpadResult2 selection = null;
    /**
     * Collects the key bindings of the OK and cancel buttons; refresh installs it as the parent
     * keyboard's dispatcher.
     */
    private ReceiptKeyBindings keyListener = new ReceiptKeyBindings();
    private Key2 keyboard = PosKeyDefinitions.okKeys;
    private IconProvider okButtonType = IconRegistry.ok;
    private Value2 customerData = null;
    /**
     * Created in the constructor. buildTablePanel and buildHeaderPanel both read it, so it must
     * exist before addListener runs.
     */
    private CustomerLicensePlateTableModel tableModel = null;
    private CustomerIdType searchType = null;
    private String searchValue = null;
    // serachMode = true: Tabela z wyborem odbędzie się jako wyszukanie tylko po NIPie i po rejestracji
    private boolean searchMode = false;

    /**
     * The builders get customers and searchValue as parameters, so they run before searchMode and
     * searchType are stored in fields.
     */
    public CustomerSelectDialog(CustomerIdType searchType, PosWindow parent, Customer2[] customers, String searchValue, Value2 cData, boolean searchMode) {

        this.parent = parent;
        this.searchValue = searchValue;
        this.customerData = cData;

        CustomerChoice[] choices = null;

        // Outside search mode each customer appears once with no card. In search mode, a NIP
        // search lists each non-highlighted card per customer, and any other search type keeps
        // only cards matched by searchValue.
        if (!searchMode) {
            choices = createItems(customers);
        } else {
            if (searchType == CustomerIdType.NIP) {
                choices = createNipItems(customers);
            } else {
                choices = createFilteredItems(customers, searchValue);
            }
        }

        tableModel = new CustomerLicensePlateTableModel(this, choices, customerData, searchValue, searchMode);
        this.searchMode = searchMode;
        this.searchType = searchType;
    }

    public PinpadResult2 getSelection() {
        return selection;
    }

    @Override
    public void refresh() {
        // Installs keyListener, which holds the OK and cancel bindings made in buildButtonPanel,
        // as the parent keyboard's dispatcher.
        parent.getKeyboard().setDispatcher(keyListener);
    }

    /**
     * The window-geometry and state queries below return fixed values or null instead of reading a
     * component.
     */
    @Override
    public void setResizable2(boolean value) {
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    /**
     * Header goes NORTH, table CENTER and buttons SOUTH. buildHeaderPanel reads the model's row
     * count, and the model was already built by the constructor.
     */
    @Override
    public void addListener(PanelView window) {
        this.dialog = window;
        this.dialog.getContainer().setLayout(new BorderLayout());
        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVESelectCustomerLicencePlate.Wybierz_klienta"));
        this.dialog.getContainer().add(buildHeaderPanel(), BorderLayout.NORTH);
        this.dialog.getContainer().add(buildTablePanel(), BorderLayout.CENTER);
        this.dialog.getContainer().add(buildButtonPanel(), BorderLayout.SOUTH);

    }

    private JComponent buildTablePanel() {
        table = new JTable(tableModel);
        table.addMouseListener(new CustomerTableMouseListener(this));
        table.setDragEnabled(false);
        // The 20 px row height must agree with the 20 used to size the scroll pane below.
        table.setRowHeight(20);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Both ends of the interval are the same index, so exactly one row starts selected.
        table.getSelectionModel().setSelectionInterval(tableModel.findSelectedIndex(), tableModel.findSelectedIndex());
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The preferred height is capped at 12 rows of 20 px plus 26 px. For example, 5 rows give
        // 126 px, and 30 rows give 266 px with the rest scrolling.
        int lines = tableModel.getRowCount();
        if (lines > 12) {
            lines = 12;
        }
        scrollPane.setPreferredSize(new Dimension(600, lines * 20 + 26));

        JPanel tablePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        tablePanel.add(scrollPane);
        tablePanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        return tablePanel;
    }

    private JPanel buildButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        KeyboardButton okButton = parent.createButton(okButtonType, IconPosition.ICON_ON_LEFT);
        okButton.setText("OK");
        // OK binds the keys from the keyboard field into keyListener, and cancel binds the cancel
        // key set. The details button gets no key binding here.
        okButton.bindKeys(keyboard.getKeys(), keyListener, keyboard.getName());
        okButton.addActionListener(new ConfirmListener3(this));
        KeyboardButton cancelButton = parent.createButton(IconRegistry.cancel,
                IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(PosKeyDefinitions.cancelKeys.getKeys(),
                keyListener, PosKeyDefinitions.cancelKeys.getName());
        cancelButton.setText(NonFoodMessages.getInstance().getString("TVESelectCustomerLicencePlate.Anuluj"));
        cancelButton.addActionListener(new CancelListener10(this));
        KeyboardButton detailsButton = parent.createButton(IconRegistry.search,
                IconPosition.ICON_ON_LEFT);
        detailsButton.setText("Podgląd");
        detailsButton.addActionListener(new DetailsListener(this));

        // On screen the order is OK, details, cancel, which differs from the order of creation.
        buttonPanel.add(okButton);
        buttonPanel.add(detailsButton);
        buttonPanel.add(cancelButton);
        return buttonPanel;
    }

    private JPanel buildHeaderPanel() {
        JPanel dialogPanel = new JPanel(new FlowLayout());
        JLabel label1;
        if (searchMode) {// wyszukujemy po rejestracji lub po NIPie
            label1 = new JLabel();
            JLabel label2 = new JLabel();
            JLabel label3 = new JLabel();
            JLabel label4 = new JLabel();
            JLabel label5 = new JLabel();

            String warning = "";
            // The prompt text depends on searchType; any other type leaves it empty, while the
            // search value still shows in blue beside it.
            if (searchType == CustomerIdType.LICENSE_PLATE) {
                warning = NonFoodMessages.getInstance().getString("TVESelectCustomerLicencePlate.Wybierz_jednego_klienta_przypisanego_do_numeru_rejestracyjnego");
            } else if (searchType == CustomerIdType.NIP) {
                warning = "Wybierz jednego klienta, z numerem NIP: ";
            }
            label1.setText(warning);
            label1.setForeground(Color.BLACK);
            // searchValue must be non-null in search mode, since toUpperCase is called on it.
            label2.setText(searchValue.toUpperCase());
            label2.setForeground(Color.BLUE);

            dialogPanel.add(label1);
            dialogPanel.add(label2);
            dialogPanel.add(label3);
            dialogPanel.add(label4);
            dialogPanel.add(label5);
        } else {// nie było wyszukiwania po rejestracji
            String info = "";
            label1 = new JLabel();
            // Outside search mode only a NIP search produces text, including the model's row
            // count. The leading <HTML> makes the label render the text as HTML.
            if (searchType == CustomerIdType.LICENSE_PLATE) {
            } else if (searchType == CustomerIdType.NIP) {
                info = "<HTML>Znaleziono " + tableModel.getRowCount() + " klientów z numerem NIP: " + searchValue + ". ";
                info += "Wybierz jednego klienta";
            }

            label1.setText(info);
            label1.setForeground(Color.BLUE);
            dialogPanel.add(label1);
        }

        JPanel mainPanel = new JPanel();
        mainPanel.add(dialogPanel);
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        return mainPanel;
    }

    /**
     * Nothing to release here; setModal still calls it after closing the view.
     */
    @Override
    public void close() {
    }

    /**
     * Closes the dialog whatever the value; the cancel listener and confirmSelection both close
     * through here.
     */
    @Override
    public void setModal(boolean value) throws ProcessingException {
        if (dialog != null) {
            dialog.close();
        }
        // The reference is dropped after close returns, so a later call skips that close.
        dialog = null;
        close();
    }

    /**
     * One card-less choice per customer, in input order; an empty array gives an empty result.
     */
    private CustomerChoice[] createItems(Customer2[] customers) {
        ArrayList<CustomerChoice> allCustomers = new ArrayList<CustomerChoice>();
        for (Customer2 group : customers) {
            allCustomers.add(new CustomerChoice(group, null));
        }
        return allCustomers.toArray(new CustomerChoice[allCustomers.size()]);
    }

    private CustomerChoice[] createFilteredItems(Customer2[] customers,
            String filter) {
        ArrayList<CustomerChoice> list = new ArrayList<CustomerChoice>();
        // customers without plates are added whole, the others only where an attribute matches the filter
        for (Customer2 group : customers) {
            UdrIdFactory udrIdFactory = null;
            int plates = group.getCardCount();
            if (plates == 0) {
                list.add(new CustomerChoice(group, null));
            } else {
                ArrayList<Customer2> selectedGroups = new ArrayList<Customer2>();
                HashSet<Integer> selectedPlates = new HashSet<Integer>();
                // Each license-plate attribute whose name equals the filter (ignoring case) is
                // sorted by level. Level 0 selects the whole customer, level 1 records a card
                // number to match below, and other levels are ignored.
                for (int i = 0; i < group.getLicensePlateCount(); i++) {
                    try {
                        CardFormatRecord attribute = group.getLicensePlateObject(i);
                        if (attribute.getName().equalsIgnoreCase(filter)) {
                            if (attribute.getLevel() == 0) {
                                selectedGroups.add(group);
                            } else if (attribute.getLevel() == 1) {
                                selectedPlates.add(attribute.getCardNumber());
                            }
                        }
                    } catch (CustomerException cex) {
                        // A failing attribute is printed and skipped, and the scan goes on with
                        // the next one.
                        cex.printStackTrace();
                    }
                }
                for (Customer2 c : selectedGroups) {
                    list.add(new CustomerChoice(c, null));
                }
                // Card backgrounds are converted to integers so they can be compared with the
                // collected card numbers. For example, a level-1 attribute with card number 7
                // admits each non-highlighted card whose background converts to 7. A customer with
                // cards but no matching attribute adds nothing.
                udrIdFactory = UdrIdFactoryProvider.create();
                for (int i = 0; i < plates; i++) {
                    try {
                        CurrencyRecord plate = group.getCard(i);
                        if ((!plate.isHighlighted()) && (selectedPlates.contains(udrIdFactory.getIntValue(plate.getBackground())))) {
                            list.add(new CustomerChoice(group, plate));
                        }

                    } catch (Exception ex) {
                        // A failure on one card is printed and only that card is skipped.
                        ex.printStackTrace();
                    }
                }

            }
        }
        return list.toArray(new CustomerChoice[list.size()]);
    }

    private CustomerChoice[] createNipItems(Customer2[] customers) {
        // add each customer without plates, or each of its plates
        ArrayList<CustomerChoice> list = new ArrayList<CustomerChoice>();
        for (Customer2 group : customers) {
            // jeżeli nie ma tablic to pokaż grupę
            int plates = group.getCardCount();
            if (plates == 0) {
                list.add(new CustomerChoice(group, null));
            } else {
                for (int i = 0; i < plates; i++) {
                    try {
                        CurrencyRecord plate = group.getCard(i);
                        // Highlighted cards are left out, so a customer whose cards are all
                        // highlighted contributes no row.
                        if (!plate.isHighlighted()) {
                            list.add(new CustomerChoice(group, plate));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return list.toArray(new CustomerChoice[list.size()]);
    }

    final void showCustomerDetails() {
        try {
            // With no row selected, a warning is shown and no panel opens.
            if (table.getSelectedRow() == -1) {
                parent.showWarning("Zaznacz kontrahenta", "Zaznacz kontrahenta");
                return;
            }
            // Only the selected row's customer is passed on, not its card, together with newly
            // created payment and fiscal services.
            CustomerInfo info = DocumentFactory4.createPrinter(
                    tableModel.getPlateAt(table.getSelectedRow()).getGroup(),
                    PosServices.createPaymentService(),
                    PosServices.createFiscalService());
            boolean percentDiscountAllowed = false;
            // Percent discounts are allowed in the details panel only when the main window reports
            // that privilege as AVAILABLE.
            if (ApplicationContext.getMainWindow().getAvailability(PrivilegeController.customerPercentDiscount) == AvailabilityStatus.AVAILABLE) {
                percentDiscountAllowed = true;
            }
            // Selection is allowed unless the customer list is set read-only.
            boolean inOffice = !MainApplication.getSessionManager().isReadOnlyListCustomer();

            CustomerListSettings settings = new CustomerListSettings(ApplicationContext.getSettings().getDefaultSettings(), MainApplication.isPetrolProduct(), inOffice);
            settings.setUseNewLayout(false);

            WindowHandle win = CustomerPanelFactory.createCustomerPanel(parent, info, true, settings, MainApplication.getCustomerImporter(), false, ApplicationContext.getSettings().getDefaultFlag(), percentDiscountAllowed, MainApplication.getPoller(), ApplicationContext.getInstance().createPriceSettings(), false, ApplicationContext.getInstance().createPrintConsent());
            parent.showTabDialog(win, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            parent.showWarning(ex.toString(), ex.getMessage());
        }
    }

    final void confirmSelection() {
        try {
            //jeżeli jest zaznaczony odpowiedni klient pobierz dane do selekcji
            if (table.getSelectedRow() == -1) {
                parent.showWarning("Zaznacz kontrahenta", "Zaznacz kontrahenta");
                return;
            }
            CustomerChoice choice = tableModel.getPlateAt(table.getSelectedRow());
            // The card check runs only in search mode and only for a choice whose card has a
            // background, using the database configuration's from and to dates. A false result
            // returns quietly with the dialog still open.
            if (searchMode == true && choice.getPlate() != null && choice.getPlate().getBackground() != null) { //sprawdz czy tablica spelnia wymagania
                CustomerCardValidator validator = new CustomerCardValidator(MainApplication.getDatabase().getDatabaseConfig().getFromDate(), MainApplication.getDatabase().getDatabaseConfig().getToDate());
                if (validator.validate(choice.getPlate()) == false) {
                    return;
                }
            }

            // The selection is stored before the dialog closes, so a caller reading getSelection
            // after the close sees it.
            selection = new CustomerSelection(choice.getGroup().getId(),
                    choice.getPlate());
            try {
                setModal(false);
            } catch (ProcessingException ex) {
                ex.printStackTrace();
            }
        } catch (CustomerException cex) {
            cex.printStackTrace();
        } catch (ValidityException ex) {
            // A ValidityException from the card check is shown to the operator and the dialog
            // stays open.
            parent.showWarning(ex.getDetail(), ex.getMessage());
        }
    }
}
