/*
 * Manages a product group list shown in a host view. The constructor stores keys, icons, fonts and
 * the ReceiptPrinter group store and registers a TableRefresher with that store. addListener then
 * builds the table and buttons into the host container, and refresh installs the buttons' key
 * bindings on the owner's keyboard. openNewGroup and openGroupDetails open an
 * AssortmentEditorPanel, deleteGroup confirms before passing a row to the store, and an optional
 * MonitoringBuilder logs edits and deletions. setModal tears everything down and leaves groupStore
 * null, so it must be the last call.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

//klasa reprezentująca panel do zarządzania listą asortymentów
public class ProductGroupListPanel implements WindowHandle {

    /**
     * detailsSpec, exitSpec, selectSpec and confirmSpec are handed to every AssortmentEditorPanel
     * opened here; exitSpec also binds the exit button.
     */
    Key2 detailsSpec = null;
    Key2 exitSpec = null;
    Key2 cancelSpec = null;
    Key2 addSpec = null;
    Key2 deleteSpec = null;
    Key2 selectSpec = null;
    Key2 confirmSpec = null;
    private Key2 editSpec = null;
    /**
     * Host view given to addListener; setModal closes it only when set, then clears it.
     */
    private PanelView host = null;
    /**
     * Supplies the rows, printouts, IDs and printing state; it must be non-null at construction
     * and is left null by setModal.
     */
    private ReceiptPrinter groupStore = null;
    /**
     * Created by addListener; TableRefresher reads it, so the store must not notify before
     * addListener has run.
     */
    JTable table = null;
    private IconProvider exitIcon = null;
    private IconProvider addIcon = null;
    private IconProvider editIcon = null;
    private IconProvider deleteIcon = null;
    private IconProvider detailsIcon = null;
    // przyciski
    private KeyboardButton exitButton = null;
    private Font tableFont = null;
    private Font detailFont = null;
    private Font headerFont = null;
    private PosWindow owner = null;
    /**
     * Binding context filled by the bindKeys calls in addListener; it stays null until then, which
     * refresh checks.
     */
    private ReceiptKeyBindings keyboardContext;
    /**
     * Checked at the start of openNewGroup and deleteGroup, which only show the locked message
     * when it is false; the buttons' enabled state comes from the store's printing flag instead.
     */
    private boolean editAllowed = true;
    /**
     * Optional; when it is null this class writes no monitoring records.
     */
    private MonitoringBuilder monitor = null;
    // dodatkowe pola do przechowywania referencji do przycisków zarządzających
    private KeyboardButton addButton = null;
    private KeyboardButton editButton = null;
    private KeyboardButton deleteButton = null;

    // konstruktor inicjalizujący panel zarządzania asortymentami
    public ProductGroupListPanel(PosWindow owner, ReceiptPrinter groupStore,
            Key2 detailsSpec,
            Key2 exitSpec,
            Key2 cancelSpec,
            Key2 addSpec,
            Key2 deleteSpec,
            Key2 editSpec,
            IconProvider exitIcon,
            IconProvider addIcon,
            IconProvider editIcon,
            IconProvider deleteIcon,
            Font tableFont,
            Key2 selectSpec,
            Key2 confirmSpec,
            Font detailFont,
            Font headerFont,
            IconProvider detailsIcon,
            boolean editAllowed,
            MonitoringBuilder monitor // parametr monitoringu
    ) {
        // Keeps every argument as given; addSpec, editSpec and deleteSpec bind the manage buttons
        // later in addListener.
        this.monitor = monitor;
        this.owner = owner;
        this.detailsSpec = detailsSpec;
        this.exitSpec = exitSpec;
        this.cancelSpec = cancelSpec;
        this.exitIcon = exitIcon;
        this.addIcon = addIcon;
        this.editIcon = editIcon;
        this.deleteIcon = deleteIcon;
        this.detailsIcon = detailsIcon;
        
        this.confirmSpec = confirmSpec;
        this.selectSpec = selectSpec;
        this.tableFont = tableFont;
        this.addSpec = addSpec;
        this.deleteSpec = deleteSpec;
        this.editSpec = editSpec;
        this.detailFont = detailFont;
        this.headerFont = headerFont;
        this.groupStore = groupStore;
        // groupStore must be non-null here, and the refresher reads table, which only addListener
        // creates.
        this.groupStore.addListener(new TableRefresher(this));
        this.editAllowed = editAllowed;
    }

    final void openNewGroup() {
        // A locked list stops here, before any store access.
        if (!editAllowed) {
            showLockedMessage();
            return;
        }
        try {
            // getPrintout() takes no row index here, unlike getPrintout(p, false) in
            // openGroupDetails.
            Printout printout = groupStore.getPrintout();
            // No change list is passed and the monitor goes to the editor itself, so this class
            // writes no record for a new group.
            AssortmentEditorPanel editor = new AssortmentEditorPanel(owner, printout, // grupa towarowa
                    this.detailsSpec, this.exitSpec,
                    this.selectSpec, this.confirmSpec,
                    this.detailsIcon, this.exitIcon,
                    this.detailFont, this.headerFont,
                    editAllowed,
                    null, // bez rejestracji zmian
                    this.monitor);
            owner.showTab(editor, true);
        } catch (ProductSaveException e) {
            // A ProductSaveException from getPrintout, the editor or showTab is shown as an error
            // with its message.
            owner.showError(ProductMessages.getInstance().getString("TVEProductGroupList.Blad"),
                    e.getMessage(),
                    e);
        }
    }

    // metoda usuwająca wybraną grupę towarową
    final void deleteGroup(int p) {
        // p is a row index into groupStore, used for the question text, the monitored ID and the
        // final print(p).
        if (!editAllowed) {
            showLockedMessage();
            return;
        }

        try {

            // The question is the localized text followed by the row's getLine(p) and " ?".
            String pytanie = ProductMessages.getInstance().getString("TVEProductGroupList.Czy_na_pewno_usunac_grupe_towarowa")
                    + groupStore.getLine(p) + " ?";
            // Any answer other than YesNoOption.YES returns with nothing recorded or printed.
            if (owner.askQuestion(ProductMessages.getInstance().getString("TVEProductGroupList.Pytanie"), pytanie) 
                    != YesNoOption.YES) {
                return;
            }
            // rejestracja zdarzenia w monitoringu przed usunięciem
            if (monitor != null) {
                // Recorded before print(p); if this step throws, print(p) is skipped and a handler
                // below runs.
                monitor.addSubjectRecord(ModuleRegistry.undefinedModule, // do jakiego modułu jest to przypisane, brak
                        groupStore.getValue(p), // id modyfikowanego obiektu
                        TableNameRegistry.productGroupTable, // table name asortymentu
                        OperationTypeRegistry.deleteAssortment,
                        ""); // treść informacji
            }
            // Reached only after a YES answer and, when a monitor is set, a successful record.
            groupStore.print(p);
        } catch (ProductSaveException e) {
            // Both handlers print the stack trace and show the same localized error title with the
            // exception's message.
            e.printStackTrace();
            owner.showError(ProductMessages.getInstance().getString("TVEProductGroupList.Blad"),
                    e.getMessage(),
                    e);
        } catch (CodeGroupException e) {
            e.printStackTrace();
            owner.showError(ProductMessages.getInstance().getString("TVEProductGroupList.Blad"),
                    e.getMessage(),
                    e);
        }
    }

    final void openGroupDetails(int p) {
        try {
            Printout printout = groupStore.getPrintout(p, false);
            // Collects the editor's field changes so this method can record them itself after
            // showTab; the editor gets no monitor.
            FieldList changes = new FieldList();
            // The edit flag is !groupStore.isPrinting() rather than editAllowed, so details open
            // even on a locked list and are editable only while the store is not printing.
            AssortmentEditorPanel editor = new AssortmentEditorPanel(owner, printout, // grupa towarowa
                    this.detailsSpec, this.exitSpec,
                    this.selectSpec, this.confirmSpec,
                    this.detailsIcon, this.exitIcon,
                    this.detailFont, this.headerFont,
                    !groupStore.isPrinting(),
                    changes, // rejestrujemy zmiany
                    null); // bez monitora, zmiany rejestrujemy poniżej
            owner.showTab(editor, true);
            // sprawdzamy czy coś się zmieniło i czy trzeba to zarejestrować
            if (monitor != null && changes.getItems().size() > 0) {
                try {
                    // Written only with a monitor and a non-empty list, which holds just the
                    // changes added before showTab returned, together with row p's ID and line.
                    monitor.addChangeRecord(ModuleRegistry.undefinedModule, // do jakiego modułu jest to przypisane
                            groupStore.getValue(p), // id modyfikowanego obiektu
                            TableNameRegistry.productGroupTable,  // table name asortymentu
                            OperationTypeRegistry.editAssortment,
                            groupStore.getLine(p), // treść informacji
                            changes);
                } catch (CodeGroupException e) {
                    // A failure here is only logged at WARNING through the owner's logger, and the
                    // user sees no message.
                    owner.getLogger().log(Level.WARNING, "Monitoring: Niepowodzenie podczas pobierania ID asortymentu",
                            e);
                }
            }
        } catch (ProductSaveException e) {
            // Covers failures up to and during showTab; no monitoring step runs then.
            owner.showError(ProductMessages.getInstance().getString("TVEProductGroupList.Blad"),
                    e.getMessage(),
                    e);
        }
    }

    @Override
    public void setModal(boolean p) throws ProcessingException {
        // p is ignored. Teardown order: close the host if any, put null in place of the store
        // listener, reset the store, drop both references, then close() resets the keyboard.
        if (host != null) {
            host.close();
        }
        // Null typed as Refreshable2 goes in place of the TableRefresher registered in the
        // constructor.
        groupStore.addListener((Refreshable2) null);
        groupStore.reset();
        // From here groupStore is null, so neither setModal nor any method that reads the store
        // may be called again.
        groupStore = null;
        host = null;
        close();
    }

    @Override
    public Dimension getSize2() throws ProcessingException {
        throw new ProcessingException("");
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
    public Point getLocation() {
        return null;
    }

    // dodajemy komponenty graficzne i ustawiamy obsługę zdarzeń
    @Override
    public void addListener(PanelView p) {
        // Must run before refresh can install bindings and before the store notifies the
        // TableRefresher, since it creates keyboardContext and table.
        this.host = p;

        // A new context on each call; every bindKeys call below registers a key and its modifiers
        // in it.
        keyboardContext = new ReceiptKeyBindings();

        host.getContainer().setLayout(new BorderLayout());

        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        // Exit sits alone in a centered flow panel on the SOUTH edge, and its listener calls
        // setModal(false).
        exitButton = owner.createButton(exitIcon, IconPosition.ICON_ON_LEFT);
        exitButton.bindKeys(exitSpec.getKeyCode(), keyboardContext, exitSpec.getModifiers());
        exitButton.setText(ProductMessages.getInstance().getString("TVEProductGroupList.Wyjscie"));
        exitButton.addActionListener(new ExitButtonListener7(this));

        btnPanel.add(exitButton);
        host.getContainer().add(btnPanel, BorderLayout.SOUTH);

        // panel główny z tabelą asortymentów
        JPanel mainPanel = new JPanel(new SpringLayout());

        // tworzymy główną tabelę asortymentów
        this.table = new JTable(new ProductGroupTableModel4(this.groupStore));
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.setPreferredScrollableViewportSize(new Dimension(200, 170));
        this.table.setFont(tableFont);
        // Row height is the font size plus 6 pixels; e.g. a 14-point font gives 20-pixel rows.
        this.table.setRowHeight(tableFont.getSize() + 6);
        this.table.getTableHeader().setFont(tableFont);
        // obsługa kliknięć myszy
        table.addMouseListener(new GroupTableMouseListener(this));
        JScrollPane scrollableList = new JScrollPane(table);
        scrollableList.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        mainPanel.add(scrollableList);
        // A 1 by 1 compact grid, with the four 10 values as offsets and padding around the scroll
        // pane.
        SpringLayoutGrid.makeCompactGrid(mainPanel, 1, 1,
                10, 10, 10, 10);
        this.host.getContainer().add(mainPanel, BorderLayout.CENTER);

        // panel przycisków zarządzania grupami towarowymi
        JPanel managePanel = new JPanel(new SpringLayout());

        // Add, edit and delete share keyboardContext with exit, and each listener gets this panel.
        addButton = owner.createButton(addIcon, IconPosition.ICON_ON_LEFT);
        addButton.bindKeys(addSpec.getKeyCode(), keyboardContext, addSpec.getModifiers());
        addButton.setText(ProductMessages.getInstance().getString("TVEProductGroupList.Dodaj"));
        addButton.addActionListener(new AddButtonListener3(this));

        editButton = owner.createButton(editIcon, IconPosition.ICON_ON_LEFT);
        editButton.bindKeys(editSpec.getKeyCode(), keyboardContext, editSpec.getModifiers());
        editButton.setText(ProductMessages.getInstance().getString("TVEProductGroupList.Edytuj"));
        editButton.addActionListener(new GroupEditButtonListener(this));

        deleteButton = owner.createButton(deleteIcon, IconPosition.ICON_ON_LEFT);
        deleteButton.bindKeys(deleteSpec.getKeyCode(), keyboardContext, deleteSpec.getModifiers());
        deleteButton.setText(ProductMessages.getInstance().getString("TVEProductGroupList.Usun"));
        deleteButton.addActionListener(new GroupDeleteButtonListener(this));

        managePanel.add(addButton);
        managePanel.add(editButton);
        managePanel.add(deleteButton);

        // Three rows by one column stack add, edit and delete on the EAST edge.
        SpringLayoutGrid.makeCompactGrid(managePanel, 3, 1,
                10, 10, 10, 10);
        this.host.getContainer().add(managePanel, BorderLayout.EAST);

        // Ustawiamy tytuł okna
        host.setTitle(ProductMessages.getInstance().getString("TVEProductGroupList.Lista_asortymentow"));

        // początkowy stan przycisków zależnie od trybu listy
        updateButtonState(!groupStore.isPrinting());
    }

    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
    }

    @Override
    public void refresh() {
        // An early refresh changes nothing; once addListener has run, each call reinstalls this
        // panel's bindings as the keyboard dispatcher.
        if (this.keyboardContext != null) {
            this.owner.getKeyboard().setDispatcher(this.keyboardContext);
        }
    }

    @Override
    public void close() {
        // Also the last step of setModal.
        owner.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean p) {
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    // Metoda do obsługi przypadku gdy edycja zablokowana wyświetla komunikat
    private void showLockedMessage() {
        owner.showMessage(ProductMessages.getInstance().getString("TVEProductGroupList.Edycja_zablokowana"),
                ProductMessages.getInstance().getString("TVEProductGroupList.Nie_mozna_edytowac_listy_asortymentow"));
    }

    // aktualizacja stanu przycisków w zależności od trybu
    private void updateButtonState(boolean editAllowed) {
        // Przycisk "Dodaj" — aktywny tylko gdy edycja dozwolona
        if (this.addButton != null) {
            // Add and delete follow the flag passed in, which addListener takes from the store's
            // printing state, not from editAllowed.
            this.addButton.setEnabled(editAllowed);
        }
        // Przycisk "Usuń" — aktywny tylko gdy edycja dozwolona
        if (this.deleteButton != null) {
            this.deleteButton.setEnabled(editAllowed);
        }
        // Przycisk "Podgląd/Edytuj" — zawsze aktywny, ale dobrać tekst odpowiednio
        if (this.editButton != null) {
            // gdy edycja zablokowana, przycisk pokazuje "Podgląd"
            if (!editAllowed) {
                this.editButton.setText(ProductMessages.getInstance().getString("TVEProductGroupList.Podglad"));
            }
        }
    }
}
