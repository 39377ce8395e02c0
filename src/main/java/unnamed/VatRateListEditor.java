/*
 * Edits a VAT rate list inside a PanelView. addListener builds the window: save and cancel at the
 * bottom, the rate table in the centre, and add, edit and delete on the right, each wired to a
 * listener that calls back here. addRate, editRate and removeRate change the list and queue
 * monitoring entries in pendingChanges. save hands that queue to the change logger before saving,
 * while setModal cancels the changes instead. Both end by closing the window, clearing the list
 * and resetting the keypad. addListener must run before the row operations, which repaint the
 * table it creates.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;
import pl.com.galnolix.pcpos7.application.main.TableRegistry;

class VatRateListEditor implements WindowHandle {

  Key2 closeKey;

  /**
   * This key and the save, add, delete and edit keys are read by addListener for their keys and
   * style, so they must be non-null by then.
   */
  Key2 cancelKey;

  Key2 saveKey;

  Key2 addKey;

  Key2 deleteKey;

  /**
   * List being edited; set to null after a save or a cancel, ending this editor's use of it.
   */
  private VatRateList rates;

  /**
   * Window handed in by addListener; closed and cleared when the list is saved or cancelled.
   */
  private PanelView window;

  /**
   * Created in addListener. The row operations revalidate and repaint it, so they need addListener
   * to have run.
   */
  JTable table;

  private KeyboardButton saveButton;

  private KeyboardButton addButton;

  private KeyboardButton editButton;

  private KeyboardButton deleteButton;

  private Key2 editKey;

  private PosWindow host;

  /**
   * When false, addRate, removeRate and save show the locked warning instead. editRate still opens
   * rates, but view-only.
   */
  private boolean editable = true;

  /**
   * Optional; when null, no monitoring entries are queued or handed over.
   */
  private MonitoringBuilder changeLogger = null;

  /**
   * Monitoring entries for add, edit and delete, held until save passes them to changeLogger; the
   * cancel path does not pass them on.
   */
  private ArrayList pendingChanges = null;

  /**
   * Stores the collaborators and creates an empty queue of pending monitoring entries; no UI is
   * built until addListener.
   */
  public VatRateListEditor(PosWindow posWindow, VatRateList vatRateList, Key2 closeKey, Key2 cancelKey, Key2 saveKey,
      Key2 addKey, Key2 deleteKey, Key2 editKey, boolean editable, MonitoringBuilder changeLogger) {
    this.closeKey = null;
    this.cancelKey = null;
    this.saveKey = null;
    this.addKey = null;
    this.deleteKey = null;
    window = null;
    rates = null;
    table = null;
    saveButton = null;
    addButton = null;
    editButton = null;
    deleteButton = null;
    this.editKey = null;
    host = null;
    this.editable = true;
    this.changeLogger = null;
    pendingChanges = null;
    rates = vatRateList;
    this.closeKey = closeKey;
    this.cancelKey = cancelKey;
    this.saveKey = saveKey;
    this.addKey = addKey;
    this.deleteKey = deleteKey;
    host = posWindow;
    this.editKey = editKey;
    this.editable = editable;

    this.changeLogger = changeLogger;

    pendingChanges = new ArrayList();
  }

  final void addRate() {
    if (!editable) {
      showLockedMessage();
      return;
    }
    try {
      VatRateEditor vatRateEditor = rates.newEditor();
      // No field list is passed here; the add entry built below records only the rate's text.
      WindowHandle pc = ApplicationContext.getInstance().createVatRateWindow(host, vatRateEditor, editable, null);
      host.showTab(pc, true);
      // The entry is queued only if the editor reports saved after showTab returns, so an unsaved
      // new rate leaves nothing queued.
      if (changeLogger != null && vatRateEditor.isSaved())
        try {
          pendingChanges.add(MonitoringFactory.createOperation(changeLogger.getPosition(), changeLogger.getOperator(),
              changeLogger.getType(), ModuleRegistry.undefinedModule, MonitoringOperationTypes.addVat,
              vatRateEditor.getText()));
        } catch (MonitoringException ex) {
          // A monitoring failure is only logged; the table is still refreshed.
          host.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        }
      table.revalidate();
      table.repaint();
    } catch (VatRateException ex) {
      host.showError(NonFoodMessages.getInstance().getString("TVEVatRateList.Blad"), ex.getMessage(), ex);
    }
  }

  void removeRate(int row) {
    if (!editable) {
      showLockedMessage();
      return;
    }
    try {
      // The question text is the bundle prompt followed by the rate's text and " ?".
      String text = NonFoodMessages.getInstance().getString("TVEVatRateList.Czy_na_pewno_usunac_stawke") + rates.getText(row) + " ?";
      // Any answer other than YES leaves the list untouched.
      if (host.askQuestion(NonFoodMessages.getInstance().getString("TVEVatRateList.Pytanie"), text) != YesNoOption.YES) {
        return;
      }
      // The entry is queued before rates.remove(row) because it reads rates.getId(row), which
      // would no longer name this rate once the row is removed.
      if (changeLogger != null)
        try {
          pendingChanges.add(MonitoringFactory.createSubjectOperation(changeLogger.getPosition(),
              changeLogger.getOperator(), changeLogger.getType(), ModuleRegistry.undefinedModule, rates.getId(row),
              TableRegistry.vatRateTable, MonitoringOperationTypes.deleteVat, ""));
        } catch (MonitoringException ex) {
          host.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        }
      rates.remove(row);
      table.revalidate();
      table.repaint();
    } catch (VatRateException ex) {
      host.showError(NonFoodMessages.getInstance().getString("TVEVatRateList.Blad"), ex.getMessage(), ex);
    }
  }

  void editRate(int row) {
    try {
      VatRateEditor vatRateEditor = rates.getEditor(row, false);
      // The same field list goes to the window and then into the change entry below.
      FieldList fields = new FieldList();
      // Opens view-only when editing is locked or the list is read-only, so editRate needs no
      // editable check of its own.
      WindowHandle pc = ApplicationContext.getInstance().createVatRateWindow(host, vatRateEditor, editable && !rates.isReadOnly(), fields);
      host.showTab(pc, true);
      if (changeLogger != null && vatRateEditor.isSaved())
        try {
          pendingChanges.add(MonitoringFactory.createChangedOperation(changeLogger.getPosition(),
              changeLogger.getOperator(), changeLogger.getType(), ModuleRegistry.undefinedModule, rates.getId(row),
              TableRegistry.vatRateTable, MonitoringOperationTypes.editVat, "", fields));
        } catch (VatRateException ex) {
          // A VatRateException while building the entry, such as from getId, is only logged as a
          // warning, unlike the outer catch, which shows an error.
          host.getLogger().log(Level.WARNING, "Monitoring: Niepowodzenie podczas pobierania ID", ex);
        } catch (MonitoringException ex) {
          host.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        }
      table.revalidate();
      table.repaint();
    } catch (VatRateException ex) {
      host.showError(NonFoodMessages.getInstance().getString("TVEVatRateList.Blad"), ex.getMessage(), ex);
    }
  }

  /**
   * Queued monitoring entries are handed over before rates.save(). If saving fails the error is
   * shown and the window stays open with the list.
   */
  final void save() {
    if (!editable) {
      showLockedMessage();
      return;
    }
    String s = NonFoodMessages.getInstance().getString("TVEVatRateList.Czy_napewno_zapisac_liste_stawek_vat");
    if (host.askQuestion(NonFoodMessages.getInstance().getString("TVEVatRateList.Pytanie"), s) != YesNoOption.YES) {
      return;
    }
    try {
      if (changeLogger != null) {
        // pendingChanges is a raw list, and every element is taken to be a MonitoringOperation.
        for (MonitoringOperation operation : (ArrayList<MonitoringOperation>) pendingChanges) {
          changeLogger.addOperation(operation);
        }
        // Cleared right after the hand-off, so if rates.save then fails and the user saves again,
        // the same entries are not passed twice.
        pendingChanges.clear();
      }
      rates.save();
    } catch (ApplicationException2 ex) {
      MainApplication.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
      host.showError(NonFoodMessages.getInstance().getString("TVEVatRateList.Blad"), ex.getMessage(), ex);
      return;
    }
    if (window != null)
      window.close();
    rates = null;
    window = null;
    // close() resets the keypad, undoing the dispatcher that refresh installed.
    close();
  }

  /**
   * The flag is ignored; this works as the cancel action. A confirmation is asked only when the
   * list has unsaved changes, and any answer other than YES keeps the window open.
   */
  @Override
  public void setModal(boolean flag) throws ApplicationException {
    if (rates.isModified()) {
      String s = NonFoodMessages.getInstance().getString("TVEVatRateList.Czy_napewno_zrezygnowac_z_zapisu_zmian_listy_stawek_vat");
      if (host.askQuestion(NonFoodMessages.getInstance().getString("TVEVatRateList.Pytanie"), s) != YesNoOption.YES) {
        return;
      }
    }
    // Discards the list's changes. The queued monitoring entries are not handed over on this path.
    rates.cancel();
    if (window != null)
      window.close();
    rates = null;
    window = null;
    close();
  }

  /**
   * Always throws; getContentComponent behaves the same way.
   */
  @Override
  public Dimension getSize2() throws ApplicationException {
    throw new ApplicationException("");
  }

  /**
   * Fixed answers: always visible, never active, and no location.
   */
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

  /**
   * Key dispatcher that every button binds its keys into; created in addListener and installed by
   * refresh.
   */
  private ReceiptKeyBindings buttonStyle;

  @Override
  public void addListener(PanelView panelview) {
    buttonStyle = new ReceiptKeyBindings();
    window = panelview;
    window.getContainer().setLayout(new BorderLayout());
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    saveButton = host.createButton(IconRegistry.SAVE, IconPosition.ICON_ON_LEFT);
    saveButton.bindKeys(saveKey.getKeys(), buttonStyle, saveKey.getStyle());
    saveButton.setText(NonFoodMessages.getInstance().getString("TVEVatRateList.Zapisz"));
    saveButton.addActionListener(new SaveActionListener4(this));
    buttonPanel.add(saveButton);
    KeyboardButton cancelButton = host.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
    cancelButton.bindKeys(cancelKey.getKeys(), buttonStyle, cancelKey.getStyle());
    cancelButton.setText(NonFoodMessages.getInstance().getString("TVEVatRateList.Anuluj"));
    cancelButton.addActionListener(new CancelActionListener7(this));
    buttonPanel.add(cancelButton);
    // "South", "Center" and "East" are BorderLayout region names.
    window.getContainer().add(buttonPanel, "South");
    JPanel tablePanel = new JPanel(new SpringLayout());
    table = new JTable(VatRateFactory.createTableModel(rates, NonFoodMessages.getInstance().getString("TVEVatRateList.Nazwa")));
    // Edit and delete always act on one row.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setPreferredScrollableViewportSize(new Dimension(150, 170));
    table.setFont(ApplicationContext.getSettings().getTableFont());
    // Row height is the table font size plus 6; for example, a 12-point font gives 18-pixel rows.
    table.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize() + 6);
    table.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
    // Mouse events on the table go to a listener that holds this editor.
    table.addMouseListener(new RowMouseListener(this));
    JScrollPane tableScroll = new JScrollPane(table);
    tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    tablePanel.add(tableScroll);
    SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1, 10, 10, 10, 10);
    window.getContainer().add(tablePanel, "Center");
    JPanel actionPanel = new JPanel(new SpringLayout());
    addButton = host.createButton(IconRegistry.ADD, IconPosition.ICON_ON_LEFT);
    addButton.bindKeys(addKey.getKeys(), buttonStyle, addKey.getStyle());
    addButton.setText(NonFoodMessages.getInstance().getString("TVEVatRateList.Dodaj"));
    addButton.addActionListener(new AddActionListener(this));
    editButton = host.createButton(IconRegistry.EDIT, IconPosition.ICON_ON_LEFT);
    editButton.bindKeys(editKey.getKeys(), buttonStyle, editKey.getStyle());
    editButton.setText(NonFoodMessages.getInstance().getString("TVEVatRateList.Edytuj"));
    editButton.addActionListener(new VatRateEditListener(this));
    deleteButton = host.createButton(IconRegistry.DELETE, IconPosition.ICON_ON_LEFT);
    deleteButton.bindKeys(deleteKey.getKeys(), buttonStyle, deleteKey.getStyle());
    deleteButton.setText(NonFoodMessages.getInstance().getString("TVEVatRateList.Usun"));
    deleteButton.addActionListener(new VatRateDeleteListener(this));
    actionPanel.add(addButton);
    actionPanel.add(editButton);
    actionPanel.add(deleteButton);
    SpringLayoutGrid.makeCompactGrid(actionPanel, 3, 1, 10, 10, 10, 10);
    window.getContainer().add(actionPanel, "East");
    window.setTitle(NonFoodMessages.getInstance().getString("TVEVatRateList.Lista_stawek_vat"));
    // A read-only list disables save, add and delete and relabels edit with the Podglad text, so
    // rates can still be opened for viewing.
    updateButtons(!rates.isReadOnly());
  }

  @Override
  public Component getContentComponent() throws ApplicationException {
    throw new ApplicationException("");
  }

  @Override
  public void refresh() {
    // Null until addListener has run, so an earlier refresh leaves the keypad dispatcher
    // unchanged.
    if (buttonStyle != null) {
      MainApplication.getKeypad().setDispatcher(buttonStyle);
    }
  }

  @Override
  public void close() {
    // Resets the shared keypad; save and setModal call this as their last step.
    MainApplication.getKeypad().reset();
  }

  @Override
  public void setResizable2(boolean flag) {
  }

  /**
   * Fixed answers: reports not enabled and has no component.
   */
  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public Component getComponent2() {
    return null;
  }

  /**
   * Shown by addRate, removeRate and save when editing is locked.
   */
  private void showLockedMessage() {
    host.showWarning(NonFoodMessages.getInstance().getString("TVEVatRateList.Edycja_zablokowana"), NonFoodMessages.getInstance().getString("TVEVatRateList.Nie_mozna_edytowac_listy_stawek_vat"));
  }

  /**
   * The null checks let this run before addListener has made the buttons. Only a false flag
   * changes the edit label; a true flag leaves it as it is.
   */
  private void updateButtons(boolean flag) {
    if (saveButton != null)
      saveButton.setEnabled(flag);
    if (addButton != null)
      addButton.setEnabled(flag);
    if (deleteButton != null)
      deleteButton.setEnabled(flag);
    if (editButton != null && !flag)
      editButton.setText(NonFoodMessages.getInstance().getString("TVEVatRateList.Podglad"));
  }
}
