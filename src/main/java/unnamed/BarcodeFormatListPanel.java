/*
 * Swing panel that lists the barcode formats of a BarcodeFormatCollection. It offers save and
 * cancel, and add, edit and delete buttons. addListener builds the whole UI, including the table
 * that the add, edit and delete paths revalidate, so it must run before any of them. Each add or
 * edit opens a BarcodeFormatEditor2 tab dialog. An audit record for each change is queued in
 * auditRecords and handed to the monitoring builder only when a save is confirmed. Saving and
 * cancelling both end by closing the view, nulling formats and view, and resetting the keyboard.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.table.TableCellRenderer;

public class BarcodeFormatListPanel implements WindowHandle {

    /**
     * Set in addListener. The callers null-check it before relayout or close.
     */
    private PanelView                        view                   = null;
    private BarcodeFormatCollection          formats                = null;
    /**
     * Created in addListener, so openAddDialog, deleteFormat and editFormat depend on addListener
     * having run first.
     */
    JTable                          table                  = null;
    private KeyboardButton                   saveButton             = null;
    private KeyboardButton                   cancelButton           = null;
    private KeyboardButton                   addButton              = null;
    private KeyboardButton                   deleteButton           = null;
    private KeyboardButton                   editButton             = null;
    private ToolbarItem                      cancelItem             = null;
    private ToolbarItem                      saveItem               = null;
    private ToolbarItem                      addItem                = null;
    private ToolbarItem                      deleteItem             = null;
    private ToolbarItem                      editItem               = null;
    PosWindow                context                = null;
    /**
     * A single key-binding set shared by every button. refresh installs it as the keyboard
     * dispatcher.
     */
    private ReceiptKeyBindings                            buttonPanel            = null;
    private Font                             tableFont              = null;
    private Font                             labelFont              = null;
    private Font                             fieldFont              = null;
    /**
     * When false, add, delete and save show the locked message and do nothing else. Editing is
     * gated separately, by the collection's read-only flag.
     */
    private boolean                          editable               = true;
    /**
     * Null turns off all auditing. The records are neither created nor flushed.
     */
    private MonitoringBuilder                monitoringBuilder      = null;
    /**
     * Holds MonitoringOperation entries until saveChanges passes them to monitoringBuilder. A
     * cancel leaves them unflushed.
     */
    private final ArrayList                  auditRecords;


    /**
     * Only stores its arguments; the components are built later in addListener. The first
     * ToolbarItem parameter is not kept.
     */
    public BarcodeFormatListPanel( PosWindow context,
    					           BarcodeFormatCollection formats, 
                                   ToolbarItem unusedShortcut, 
                                   ToolbarItem cancelShortcut, 
                                   ToolbarItem saveShortcut, 
                                   ToolbarItem addShortcut,
                                   ToolbarItem deleteShortcut, 
                                   ToolbarItem editShortcut, 
                                   Font tableFont, 
                                   Font labelFont, 
                                   Font fieldFont, 
                                   boolean editable,
                                   MonitoringBuilder monitoringBuilder) {

        this.formats        = formats;
        this.cancelItem     = cancelShortcut;
        this.saveItem       = saveShortcut;
        this.addItem        = addShortcut;
        this.deleteItem     = deleteShortcut;
        this.editItem       = editShortcut;
        this.context        = context;
        this.tableFont      = tableFont;
        this.buttonPanel    = new ReceiptKeyBindings();
        this.labelFont      = labelFont;
        this.fieldFont      = fieldFont;
        this.editable       = editable;
        this.monitoringBuilder = monitoringBuilder;
        this.auditRecords   = new ArrayList();
    }

    final void openAddDialog() {
        if(!this.editable) {
            showLockedMessage();
            return;
        }
        try {
            // The collection hands out the editor for a new entry, and the dialog edits it in
            // place. No change list is passed for an add.
            BarcodeFormatEditor format = this.formats.startAdd();
            BarcodeFormatEditor2 dialog = new BarcodeFormatEditor2( this.context, 
                                                          format, 
                                                          this.saveItem, 
                                                          this.cancelItem, 
                                                          this.labelFont, 
                                                          this.fieldFont,
                                                          this.editable, null);
            this.context.showTabDialog(dialog, true);
            // Auditing needs both a builder and a format that reports itself as editable.
            if(this.monitoringBuilder != null && format.isEditable()) {
                try {
                    // The record is created after showTabDialog returns and takes the format's
                    // name at that moment.
                    this.auditRecords.add(MonitoringFactory.createOperation(
                                                  this.monitoringBuilder.getPosition(), 
                                                  this.monitoringBuilder.getOperator(), 
                                                  this.monitoringBuilder.getType(), 
                                                  ModuleRegistry.undefinedModule, 
                                                  BarcodeFormatOperationActions.addFormatAction, 
                                                  format.getName()));
                }
                catch(MonitoringException e) {
                    // A failed audit record is logged only, and the added format stays.
                    this.context.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }
            }
            // Refreshes the table so that it picks up the collection's new row count.
            this.table.revalidate();
            if(this.view!=null) {
                this.view.relayout();
            }
        } catch (BarcodeFormatException e) {
            // Errors from starting the add are logged and shown, and no audit record is queued.
            this.context.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            context.showError(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Blad"), e.getMessage(), e);
        }
    }

    final void deleteFormat(int formatToDelete) {
        if(!this.editable) {
            showLockedMessage();
            return;
        }
        try {
            // The question ends with the format's name and a closing quote and question mark.
            final String message = BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Czy_na_pewno_usunac_format_kodu")
                                    +this.formats.getName(formatToDelete)+"\" ?";
            // Any answer other than YES leaves both the collection and the audit list unchanged.
            if(context.askQuestion(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Pytanie"), message) != YesNoOption.YES) {
                return;
            }

            if(this.monitoringBuilder != null) {
                // BEGIN AUDIT RECORD
                try {
                    // The id is read while the entry is still at formatToDelete, before
                    // deleteFormat runs. If this call throws BarcodeFormatException, the outer
                    // handler reports it and the entry is not deleted.
                    this.auditRecords.add(MonitoringFactory.createSubjectOperation(
                                                  this.monitoringBuilder.getPosition(), 
                                                  this.monitoringBuilder.getOperator(), 
                                                  this.monitoringBuilder.getType(), 
                                                  ModuleRegistry.undefinedModule, 
                                                  this.formats.getDbId(formatToDelete), 
                                                  BarcodeFormatTableRegistry.barcodeFormatTable, 
                                                  BarcodeFormatOperationActions.deleteFormatAction, 
                                                  ""));
                }
                catch(MonitoringException e) {
                    this.context.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }
                // END AUDIT RECORD
            }
            // Reached even when the audit record failed with a MonitoringException.
            this.formats.deleteFormat(formatToDelete);
            this.table.revalidate();
            if(this.view!=null) {
                this.view.relayout();
            }
        } 
        catch(BarcodeFormatException e) {
            this.context.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            context.showError(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Blad"), e.getMessage(), e);
        }

    }

    /**
     * Opens even when editable is false. In that case the editor is opened read-only if the
     * collection reports read-only, which is how the preview label in updateButtons works.
     */
    final void editFormat(int formatToEdit) {
        try {
            BarcodeFormatEditor format = this.formats.startEdit(formatToEdit, false);
            // The dialog fills this list with the field changes, and the list goes into the audit
            // record.
            FieldList changesList = new FieldList();
            BarcodeFormatEditor2 dialog = new BarcodeFormatEditor2( this.context, 
                                                          format, 
                                                          this.saveItem, 
                                                          this.cancelItem, 
                                                          this.labelFont, 
                                                          this.fieldFont, 
                                                          !this.formats.isReadOnly(), changesList);
            this.context.showTabDialog(dialog, true);
            if(this.monitoringBuilder != null && format.isEditable()) {
                try {
                    this.auditRecords.add(MonitoringFactory.createChangedOperation(
                                                  this.monitoringBuilder.getPosition(), 
                                                  this.monitoringBuilder.getOperator(), 
                                                  this.monitoringBuilder.getType(), 
                                                  ModuleRegistry.undefinedModule, 
                                                  this.formats.getDbId(formatToEdit), 
                                                  BarcodeFormatTableRegistry.barcodeFormatTable, 
                                                  BarcodeFormatOperationActions.editFormatAction, 
                                                  "", 
                                                  changesList));
                }
                catch(BarcodeFormatException e) {
                    // A failure to read the id is only a warning; the edit itself is kept.
                    this.context.getLogger().log(Level.WARNING, "Monitoring: Niepowodzenie podczas pobierania ID", e);
                }
                catch(MonitoringException e) {
                    this.context.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }
            }
            
            this.table.revalidate();
            if(this.view!=null) {
                this.view.relayout();
            }
        } catch (BarcodeFormatException e) {
            this.context.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            context.showError(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Blad"), e.getMessage(), e);
        }
    }

    /**
     * Asks for confirmation, flushes the pending audit records, then saves. After a failed save
     * the panel stays open with the list.
     */
    final void saveChanges() {
        if(!this.editable) {
            showLockedMessage();
            return;
        }

        final String message = BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Czy_na_pewno_zapisac_liste_formatow_kodow");
        if(context.askQuestion(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Pytanie"), message) != YesNoOption.YES) {
            return;
        }

        // The records are moved to the builder before the save is attempted. A failed save
        // therefore leaves them with the builder, and auditRecords empty.
        if(this.monitoringBuilder != null) {
            final java.util.Iterator it = this.auditRecords.iterator();
            while(it.hasNext()) {
                this.monitoringBuilder.addOperation((MonitoringOperation)it.next());
            }
            this.auditRecords.clear();
        }
        
        try {
            // On failure the error is shown and the method returns, keeping the view and the
            // collection.
            this.formats.save();
        } catch (BarcodeFormatException e) {
            this.context.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            context.showError(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Blad"), e.getMessage(), e);
            return;
        }
        if(this.view!=null) {
            this.view.close();
        }
        // After this, the panel holds no collection or view.
        this.formats = null;
        this.view = null;
        this.close();
    }

    /**
     * Cancel path; modalResult is ignored. If there are unsaved changes, any answer but YES keeps
     * the panel open. Otherwise formats.cancel discards the changes and the panel closes the same
     * way as after a save.
     */
    @Override
    public void setModal(boolean modalResult) throws ProcessingException {
        if(this.formats.isModified()) {
            final String message = BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Czy_na_pewno_zrezygnowac_z_zapisu_zmian_listy_formatow_kart");
            if(context.askQuestion(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Pytanie"), message) != YesNoOption.YES) {
                return;
            }
        }

        this.formats.cancel();
        if(this.view!=null) {
            this.view.close();
        }
        this.formats = null;
        this.view = null;
        this.close();
    }

    /**
     * Always throws, with an empty message.
     */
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

    /**
     * Builds the view: save and cancel along the bottom, the format table in the center, and add,
     * edit and delete on the right. It also sets the title and the button states.
     */
    @Override
    public void addListener(PanelView handle) {
        this.view = handle;
        this.view.getContainer().setLayout(new BorderLayout());
        // panel przycisków
        JPanel buttoncontainer4 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Each button is bound both to its ToolbarItem and to the shared key bindings, so a
        // keyboard shortcut fires it as well.
        this.saveButton = context.createActionButton(this.buttonPanel, this.saveItem);
        this.saveButton.setText(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Zapisz"));
        this.saveButton.addActionListener(new SaveButtonListener4(this));
        buttoncontainer4.add(this.saveButton);
        this.cancelButton = context.createActionButton(this.buttonPanel, this.cancelItem);
        this.cancelButton.setText(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Anuluj"));
        this.cancelButton.addActionListener(new CancelButtonListener8(this));
        buttoncontainer4.add(this.cancelButton);
        this.view.getContainer().add(buttoncontainer4, BorderLayout.SOUTH);
        // tabela
        JPanel tablecontainer = new JPanel(new SpringLayout());
        // The four headers match the column indexes used below. Column 2 is the precision column
        // and gets its own renderer.
        this.table = new JTable( BarcodeFormatEditorFactory.createTableModel(
                                            this.formats, 
                                            BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Format"), 
                                            BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.W_czesci_zmiennej"), 
                                            BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Precyzja"), 
                                            BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Nazwa")));
        this.table.setPreferredScrollableViewportSize(new Dimension(400,200));

        this.table.setFont(this.tableFont);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.getTableHeader().setFont(this.tableFont);
        this.table.getTableHeader().setReorderingAllowed(false);
        this.table.addMouseListener(new TableMouseListener3(this));
        this.table.getColumnModel().getColumn(0).setPreferredWidth(120);
        this.table.getColumnModel().getColumn(1).setPreferredWidth(110);
        this.table.getColumnModel().getColumn(2).setPreferredWidth(50);
        this.table.getColumnModel().getColumn(3).setPreferredWidth(120);
        TableCellRenderer renderer = new QueueTableCellRenderer(4);
        this.table.getColumnModel().getColumn(2).setCellRenderer(renderer);
        JScrollPane tableScroll = new JScrollPane(this.table);
        tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        tablecontainer.add(tableScroll);
        SpringLayoutGrid.makeCompactGrid(tablecontainer, 1, 1, 1, 10, 2, 1);
        this.view.getContainer().add(tablecontainer, BorderLayout.CENTER);


        // panel przycisków bocznych
        JPanel buttoncontainer2 = new JPanel(new SpringLayout());
        this.addButton = context.createActionButton(this.buttonPanel, this.addItem);
        this.addButton.setText(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Dodaj"));
        this.addButton.addActionListener(new AddButtonListener(this));
        this.editButton = context.createActionButton(this.buttonPanel, this.editItem);
        this.editButton.setText(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Edytuj"));
        this.editButton.addActionListener(new FormatEditButtonListener(this));
        this.deleteButton = context.createActionButton(this.buttonPanel, this.deleteItem);
        this.deleteButton.setText(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Usun"));
        this.deleteButton.addActionListener(new FormatDeleteButtonListener(this));
        buttoncontainer2.add(this.addButton);
        buttoncontainer2.add(this.editButton);
        buttoncontainer2.add(this.deleteButton);
        SpringLayoutGrid.makeCompactGrid(buttoncontainer2, 3, 1, 1, 10, 2, 1);
        this.view.getContainer().add(buttoncontainer2, BorderLayout.EAST);
        this.view.setTitle(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Lista_formatow_kodow_wazonych"));
        // Runs last, because updateButtons only touches buttons that already exist.
        this.updateButtons(!this.formats.isReadOnly());
    }

    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
    }


    /**
     * Gives keyboard input to this panel's bindings whenever the view is refreshed.
     */
    @Override
    public void refresh() {
        if(this.buttonPanel !=null ) {
            context.getKeyboard().setDispatcher(this.buttonPanel);
        }
    }

    /**
     * Also called at the end of saveChanges and setModal, so the key bindings are released on
     * either exit.
     */
    @Override
    public void close() {
        context.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean resizable) {

    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    private void showLockedMessage() {
        context.showMessage( BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Edycja_zablokowana"),
                            BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Nie_mozna_edytowac_listy_formatow_kodow_kreskowych"));
        return;
    }

    /**
     * Each button is null-checked, so a call before addListener does nothing. With false, save,
     * delete and add are disabled.
     */
    private void updateButtons(boolean enabled) {
        if(this.saveButton != null) {
            this.saveButton.setEnabled(enabled);
        }
        if(this.deleteButton != null) {
            this.deleteButton.setEnabled(enabled);
        }
        if(this.addButton != null) {
            this.addButton.setEnabled(enabled);
        }
        // The edit button stays enabled and is only relabeled as a preview. Passing true later
        // does not restore its original text.
        if(this.editButton != null && !enabled) {
            this.editButton.setText(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormatList.Podglad"));
        }
    }
}
