/*
 * Shows the currency list held in a BarcodeFormat2 as a Swing table with save, cancel, add, edit
 * and delete buttons bound to keyboard keys. Adding or editing a row opens a CurrencyEditPanel
 * tab. addListener must run first: it stores the host view and builds the table and buttons, and
 * everything that touches table needs it. When a monitor is given, add, edit and delete queue
 * monitoring operations in pendingChanges, and only saveCurrencyList hands them to the monitor.
 * Saving and cancelling both close the host, null out currencies and host, and reset the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;

public class CurrencyListPage implements WindowHandle
{

    /**
     * Set by addListener and nulled on save or cancel. Each use in this class checks it for null,
     * while CurrencyTableFocusListener reads it directly.
     */
    PanelView host = null;

    /**
     * The list being edited; nulled when the page closes, and no method here assigns it again.
     */
    private BarcodeFormat2 currencies = null;

    /**
     * Package-visible so CurrencyTableFocusListener can compare the event source with it; null
     * until addListener builds it.
     */
    JTable table = null;

    private KeyboardButton saveButton = null;

    private Key2 cancelKey = null;
    private Key2 saveKey = null;
    private Key2 previewKey = null;
    private Key2 addKey = null;
    private Key2 deleteKey = null;
    private Key2 editKey = null;
    private Key2 recordKey = null;
    private Key2 cancelEditKey = null;
    private PosWindow context = null;
    private IconProvider saveDef = null;
    private IconProvider cancelDef = null;
    private IconProvider addDef = null;
    private IconProvider deleteDef = null;
    private IconProvider editDef = null;
    private Font titleFont = null;
    private Font headerFont = null;
    private Font tableFont = null;

    /**
     * Checked by addCurrency, deleteCurrency and saveCurrencyList; editCurrency and setModal run
     * regardless of it.
     */
    private boolean editable = true;

    /**
     * Created in addListener and passed to every button's bindKeys; refresh removes this binding
     * set from the keyboard.
     */
    private ReceiptKeyBindings toolbarContext;

    private MonitoringBuilder monitor = null;
    /**
     * Holds MonitoringOperation objects, which saveCurrencyList casts back to that type when
     * passing them to the monitor; cancelling never hands them over.
     */
    private ArrayList pendingChanges = null;

    public CurrencyListPage(PosWindow Context,
                            BarcodeFormat2 Currencies,
                            Key2 previewKey,
                            Key2 CancelKey,
                            Key2 SaveKey,
                            Key2 AddKey,
                            Key2 DeleteKey,
                            Key2 EditKey,
                            Key2 RecordKey,
                            Key2 CancelEditKey,
                            IconProvider SaveDef,
                            IconProvider CancelDef,
                            IconProvider AddDef,
                            IconProvider DeleteDef,
                            IconProvider EditDef,
                            Font TitleFont,
                            Font HeaderFont,
                            Font TableFont,
                            boolean Editable,
                            MonitoringBuilder Monitor)
    {

        context = Context;
        currencies = Currencies;
        cancelKey = CancelKey;
        saveKey = SaveKey;
        this.previewKey = previewKey;
        addKey = AddKey;
        deleteKey = DeleteKey;
        editKey = EditKey;
        recordKey = RecordKey;
        cancelEditKey = CancelEditKey;
        saveDef = SaveDef;
        cancelDef = CancelDef;
        addDef = AddDef;
        deleteDef = DeleteDef;
        editDef = EditDef;
        titleFont = TitleFont;
        headerFont = HeaderFont;
        tableFont = TableFont;
        editable = Editable;

        monitor = Monitor;
        pendingChanges = new ArrayList();
    }

    /**
     * Adds a new part to the list at once and opens its editor as a tab, with no FieldList for
     * monitoring. The add operation is queued only when a monitor exists and the new part reports
     * isEmpty(), with lh.getValue() as its detail. A MonitoringException is only logged, so the
     * added row stays.
     */
    final void addCurrency()
    {

     if (!editable)
        {
            showLockedMessage();
            return;
        }

        String title, description;

        try
        {
            BarcodePart lh = currencies.addPart();

            WindowHandle le = createEditor(lh, null);
            context.showTab(le, true);

            if (monitor != null)
            { // monitorowanie
                if (lh.isEmpty())
                {
                    try
                    {
                        pendingChanges.add(MonitoringFactory.createOperation(
                                monitor.getPosition(),
                                monitor.getOperator(),
                                monitor.getType(),
                                ModuleRegistry.undefinedModule,
                                CurrencyOperationActions.addCurrencyAction,
                                lh.getValue())
                                );
                    }
                    catch (MonitoringException ex)
                    {
                        context.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
            }

            // Re-lays out the table and host so the changed row count shows; table is null unless
            // addListener has run.
            table.revalidate();

            if (host!=null) host.relayout();


        }
        catch (ValidationException4 le)
        {
            // A ValidationException4 from adding the part or opening its editor is shown as an
            // error dialog with its message.
            title = CurrencyMessages.getInstance().getString("TVECurrencyList.Blad");
            description = le.getMessage();
            context.showError(title,description,le);

        }

    }

    /**
     * Asks for confirmation with the row's name built into the question; any answer but YES leaves
     * the list unchanged.
     */
    final void deleteCurrency(int row)
    {

        if (!editable)
        {
            showLockedMessage();
            return;
        }

        String title, description;
        try
        {
            description = CurrencyMessages.getInstance().getString("TVECurrencyList.Czy_na_pewno_usunac_walute")
                    + currencies.getName(row) + "\" ?";
            title = CurrencyMessages.getInstance().getString("TVECurrencyList.Pytanie");

            if (context.askQuestion(
                    title, description) !=  YesNoOption.YES)
            {
                return;
            }

            // The remove operation is built before removePart because it reads getCategory(row)
            // while that row still exists.
            if (monitor != null)
            {
                // monitorowanie
                try
                {
                    pendingChanges.add(MonitoringFactory.createSubjectOperation(
                            monitor.getPosition(),
                            monitor.getOperator(),
                            monitor.getType(),
                            ModuleRegistry.undefinedModule,
                            currencies.getCategory(row),
                            CurrencyTableDefinition.currencyTable,
                            CurrencyOperationActions.removeCurrencyAction,
                            ""));
                }
                catch (MonitoringException ex)
                {
                    context.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
                }
            }

            // Removal takes effect in currencies now; only saveCurrencyList validates the list and
            // hands over the queued operations.
            currencies.removePart(row);


            table.revalidate();
            if (host!=null) host.relayout();
        }
        catch (RecordException lf)
        {
            // A RecordException from reading the row's name or category, or from removing it, is
            // shown with its message as the description.
            title = CurrencyMessages.getInstance().getString("TVECurrencyList.Blad");
            description = lf.getMessage();
            context.showError(title,description,lf);
        }

    }

    /**
     * Opens the part at row in an editor without checking editable; createEditor passes
     * !currencies.isValid() to the editor instead. The same FieldList goes to the editor and to
     * the changed-operation, so whatever the editor adds to it travels with the monitoring entry.
     */
    final void editCurrency(int row)
    {

        try
        {
            BarcodePart lh = currencies.getPart(row,false);

            FieldList monit = new FieldList();
            WindowHandle le = createEditor(lh , monit);
            context.showTab(le, true);

            if (monitor != null)
            { // monitorowanie
                if (lh.isEmpty())
                {
                    try
                    {

                        pendingChanges.add(
                                MonitoringFactory.createChangedOperation(
                                monitor.getPosition(),
                                monitor.getOperator(),
                                monitor.getType(),
                                ModuleRegistry.undefinedModule,
                                currencies.getCategory(row),
                                CurrencyTableDefinition.currencyTable,
                                CurrencyOperationActions.editCurrencyAction,
                                "",
monit));
                    }
                    catch(RecordException lf)
                    {
                        // A RecordException while reading the row's category is only a warning,
                        // and the edit itself is kept.
                        context.getLogger().log(Level.WARNING,"Monitoring: Niepowodzenie podczas pobierania ID",lf);
                    }
                    catch (MonitoringException ex)
                    {
                        context.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
            }


            table.revalidate();

            if (host!=null) host.relayout();
        }
        catch (RecordException lf)
        {
            // A RecordException from getPart(row, false) or the calls after it is shown as an
            // error, with no further change to the list.
            context.showError(CurrencyMessages.getInstance().getString("TVECurrencyList.Blad"),lf.getMessage(),lf);
        }
    }



    /**
     * After the user confirms, the queued operations go to the monitor before validate runs, so
     * they are handed over even when validation then fails.
     */
    final void saveCurrencyList()
    {
        if (!editable)
        {
            showLockedMessage();
            return;
        }

        String question = CurrencyMessages.getInstance().getString("TVECurrencyList.Czy_na_pewno_zapisac_liste_walut");

        if (context.askQuestion(CurrencyMessages.getInstance().getString("TVECurrencyList.Pytanie"),
                question) !=  YesNoOption.YES)
        {
            return;
        }

        try
        {
            //monitorowanie
            if (monitor != null)
            {
                for (Object operation : pendingChanges)
                    monitor.addOperation((MonitoringOperation)operation);
            }

            currencies.validate();

        }
        catch (ValidationException4 le)
        {
            // A validation failure is logged and shown, yet execution continues below and the page
            // closes either way.
            context.getLogger().log(Level.SEVERE, le.getMessage(), le);

            context.showError(
                CurrencyMessages.getInstance().getString("TVECurrencyList.Blad"),
                le.getMessage(),
                le);

        }
        // Closing order: the host is closed first, then the references are dropped, and close
        // resets the keyboard.
        if (host!=null)host.close();
        currencies=null;
        host=null;
        close();

    }

    /**
     * Serves as the cancel action, and the Modal argument is not read. When currencies.isFull() is
     * true the user is asked first, and any answer but YES keeps the page open. Otherwise, or
     * after YES, the list is cleared and the page closes the same way as after saving.
     */
    @Override
    public void setModal(boolean Modal)
    {
        if (currencies.isFull()){
            String question = CurrencyMessages.getInstance().getString("TVECurrencyList.Czy_na_pewno_zrezygnowac_z_zapisu_zmian_listy_walut");

        if (context.askQuestion(CurrencyMessages.getInstance().getString("TVECurrencyList.Pytanie"),
                question) !=  YesNoOption.YES)
        {
            return;
        }
        }


        currencies.clear();
        if (host!=null)host.close();
        currencies=null;
        host=null;
        close();
    }

    /**
     * Always throws a ProcessingException with an empty message; getContentComponent does the
     * same.
     */
    @Override
    public Dimension getSize2() throws ProcessingException
    {
        throw new ProcessingException("");
    }

    /**
     * Fixed answers follow: always visible, never active, no location.
     */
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

    /**
     * Builds the whole view into the host's container with a BorderLayout: save and cancel buttons
     * to the south, the scrolling table in the centre, and add, edit and delete to the east. It
     * must run before the row actions because it assigns host, table and the buttons.
     */
    @Override
    public void addListener(PanelView view)
    {
        JScrollPane spane;
        JPanel panel, layout;
        KeyboardButton button;

        // A new binding set is made on each call, and refresh later removes it from the keyboard.
        toolbarContext = new ReceiptKeyBindings();

        host = view;
        host.getContainer().setLayout(new BorderLayout());

        panel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        saveButton = context.createButton(saveDef, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(saveKey.getKeys(), toolbarContext, saveKey.getLabel());
        saveButton.setText(CurrencyMessages.getInstance().getString("TVECurrencyList.Zapisz"));
        saveButton.addActionListener(new CurrencyListSaveAction(this));
        panel.add(saveButton);


        button = context.createButton(cancelDef, IconPosition.ICON_ON_LEFT);
        button.bindKeys(cancelKey.getKeys(), toolbarContext, cancelKey.getLabel());
        button.setText(CurrencyMessages.getInstance().getString("TVECurrencyList.Anuluj"));
        button.addActionListener(new CurrencyListCancelAction(this));
        panel.add(button);


        host.getContainer().add(panel,BorderLayout.SOUTH);


        layout = new JPanel(new SpringLayout());

        table = new JTable(CurrencyFactory.createTableModel(
                currencies, "",
                CurrencyMessages.getInstance().getString("TVECurrencyList.Waluta"),
                CurrencyMessages.getInstance().getString("TVECurrencyList.Kurs"),
                CurrencyMessages.getInstance().getString("TVECurrencyList.Domyslna")
                ));

        table.setPreferredScrollableViewportSize(new Dimension(350, 250));
        table.setFont(tableFont);
        // Row height is the font size plus 6, so a 14-point table font gives 20-pixel rows;
        // tableFont must not be null here.
        table.setRowHeight(tableFont.getSize() + 6);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setFont(tableFont);
        table.getTableHeader().setReorderingAllowed(false);
        table.addMouseListener(new CurrencyTableMouseListener(this));
        table.addFocusListener(new CurrencyTableFocusListener(this));
        // Preferred widths in pixels for columns 0 to 2; column 1 also gets a right-aligned
        // renderer.
        table.getColumnModel().getColumn(0).setPreferredWidth(90);
        table.getColumnModel().getColumn(1).setPreferredWidth(90);
        table.getColumnModel().getColumn(2).setPreferredWidth(50);
        table.getColumnModel()
                .getColumn(1)
                .setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));

        spane = new JScrollPane(table);
        // The vertical scroll bar is always shown, even when all rows fit.
        spane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        layout.add(spane);
        SpringLayoutGrid.makeCompactGrid(layout,1, 1, 10, 10, 10, 10);
        host.getContainer().add(layout,BorderLayout.CENTER);

        layout = new JPanel(new SpringLayout());

        addButton = context.createButton(addDef, IconPosition.ICON_ON_LEFT);
        addButton.bindKeys(addKey.getKeys(), toolbarContext, addKey.getLabel());
        addButton.setText(CurrencyMessages.getInstance().getString("TVECurrencyList.Dodaj"));
        addButton.addActionListener(new CurrencyListAddAction(this));

        editButton = context.createButton(editDef, IconPosition.ICON_ON_LEFT);
        editButton.bindKeys(editKey.getKeys(), toolbarContext, editKey.getLabel());
        editButton.setText(CurrencyMessages.getInstance().getString("TVECurrencyList.Edytuj"));
        editButton.addActionListener(new CurrencyListEditAction(this));

        deleteButton = context.createButton(deleteDef, IconPosition.ICON_ON_LEFT);
        deleteButton.bindKeys(deleteKey.getKeys(), toolbarContext, deleteKey.getLabel());
        deleteButton.setText(CurrencyMessages.getInstance().getString("TVECurrencyList.Usun"));
        deleteButton.addActionListener(new CurrencyListDeleteAction(this));

        layout.add(addButton);
        layout.add(editButton);

        layout.add(deleteButton);
        SpringLayoutGrid.makeCompactGrid(layout,3, 1, 10, 10, 10, 10);
        host.getContainer().add(layout,BorderLayout.EAST);

        host.setTitle(CurrencyMessages.getInstance().getString("TVECurrencyList.Lista_walut"));

        // The buttons are enabled only when currencies.isValid() is false, and createEditor passes
        // the same flag to each editor.
        updateButtons(!currencies.isValid());
    }

    @Override
    public Component getContentComponent() throws ProcessingException
    {
        throw new ProcessingException("");
    }
    /**
     * Removes this page's key bindings; does nothing when addListener has not run.
     */
    @Override
    public void refresh()
    {
        if (toolbarContext != null)
        {
            context.getKeyboard().removeBinding(toolbarContext);
        }
    }

    /**
     * Resets the context's entire keyboard, not only this page's bindings.
     */
    @Override
    public void close()
    {
        context.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean Resizable)
    {

    }


    /**
     * Builds the editor panel for one part, sharing this page's keys, icons and fonts. Monitoring
     * is null for additions and a fresh FieldList for edits.
     */
    private WindowHandle createEditor(BarcodePart Record, FieldList Monitoring)
    {
        return new CurrencyEditPanel(
                context,
                Record,
                previewKey,
                cancelKey,
                recordKey,
                cancelEditKey,
                saveDef,
                cancelDef,
                titleFont,
                headerFont,
                currencies.isValid() != true,
                Monitoring);
    }


    /**
     * Assigned in addListener; updateButtons checks each one for null so it can run before they
     * exist.
     */
    private KeyboardButton addButton = null;
    private KeyboardButton deleteButton = null;
    private KeyboardButton editButton = null;

    /**
     * Like the other fixed answers, reports not enabled; getComponent2 returns null.
     */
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

    /**
     * Shown instead of acting whenever editable is false.
     */
    private void showLockedMessage()
    {
       context.showMessage(
                CurrencyMessages.getInstance().getString("TVECurrencyList.Edycja_zablokowana"),
                CurrencyMessages.getInstance().getString("TVECurrencyList.Nie_mozna_edytowac_listy_walut"));
    }

    /**
     * State true enables save, add and delete. False disables them and relabels the edit button
     * with the TVECurrencyList.Podglad text. The cancel button is never touched, and the edit
     * label is not set back when State is true.
     */
    private void updateButtons(boolean State)
    {
        if (saveButton != null)  saveButton.setEnabled(State);
        if (addButton != null)  addButton.setEnabled(State);
        if (deleteButton != null)  deleteButton.setEnabled(State);

        if (editButton != null)
        {
            if (!State)
            {
               editButton.setText(CurrencyMessages.getInstance().getString("TVECurrencyList.Podglad"));
            }
        }

    }



}
