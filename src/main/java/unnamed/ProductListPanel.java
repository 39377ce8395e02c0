/*
 * Builds a product picker window. Each constructor copies its source rows into ProductItem2
 * entries tagged with their original index, and all but the plain-string constructor then sort
 * them by name. addListener builds the buttons and table inside the host PanelView, and it must
 * run before confirmSelection or refresh can work, since both rely on table and keyListener. The
 * select and cancel buttons end in confirmSelection or setModal, which store selectedId, close the
 * host and reset the keypad; the caller then reads getSelectedId.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ProductListPanel
    implements WindowHandle {

  PanelView host = null;

  /**
   * Display rows, possibly sorted by name; the table models read this package-visible field
   * directly.
   */
  ProductItem2[] items = null;
  JTable table = null;
  private KeyboardButton selectButton = null;
  private Key2 cancelKeys = null;
  private Key2 selectKeys = null;

  private PosWindow dialog = null;
  /**
   * After closing, holds the source index of the chosen row, or -1 when the panel was cancelled or
   * no row was selected; in simple mode it starts as the row to preselect.
   */
  private int selectedId = -1;

  private String title = NonFoodMessages.getInstance().getString("TVESimpleProductList.Wybierz_towar");
  /**
   * True only for the String[] constructor, which means one name column, no sorting, and
   * selectedId used as the initial row.
   */
  private boolean simpleMode = false;
  private ReceiptKeyBindings keyListener;

  public ProductListPanel(PosWindow dialog, Product2[] items,
                          Key2 cancelKeys, Key2 selectKeys,
                          int level) {

    this.dialog = dialog;

    this.items = new ProductItem2[items.length];
    for (int ti = 0; ti<items.length; ti++) {
      // The original index ti is kept so that, after sorting, the selection maps back to items[ti]
      // of the caller's array; the price is read at the given price level.
      this.items[ti] = new ProductItem2(this,
                                        ti, items[ti].getName(),
                                        items[ti].getPriceAt(level));
    }

    // Sorting runs after every entry exists, so it reorders rows while each row's stored index
    // stays fixed.
    sortItems();

    this.cancelKeys = cancelKeys;
    this.selectKeys = selectKeys;
  }

  public ProductListPanel(PosWindow dialog, ReceiptSummary5[] items,
                          Key2 cancelKeys, Key2 selectKeys) {

    this.dialog = dialog;

    this.items = new ProductItem2[items.length];
    for (int ti = 0; ti<items.length; ti++) {
      this.items[ti] = new ProductItem2(this,
                                        ti, items[ti].getName(),
                                        items[ti].getPrice());
    }

    sortItems();

    this.cancelKeys = cancelKeys;
    this.selectKeys = selectKeys;
  }

  public ProductListPanel(PosWindow dialog,
                          String[] items,
                          Key2 cancelKeyCodes,
                          Key2 selectKeyCodes,
                          int selectedRow,
                          String names) {
    this.dialog = dialog;

    this.items = new ProductItem2[items.length];
    for (int ti = 0; ti<items.length; ti++) {
      // Plain-string rows carry a zero price and are not sorted, so each table row equals its
      // source index.
      this.items[ti] = new ProductItem2(this, ti, items[ti], TNumbersFactory.
                                        ZERO);
    }

    this.cancelKeys = cancelKeyCodes;
    this.selectKeys = selectKeyCodes;

    simpleMode = true;
    // addListener applies this as a table row, which matches the source index only because this
    // mode skips sorting.
    selectedId = selectedRow;
    title = names;
  }

  public ProductListPanel(PosWindow dialog, Receipt14[] items,
                          Key2 cancelKeys,
                          Key2 selectKeys) {
    this.dialog = dialog;

    this.items = new ProductItem2[items.length];
    for (int ti = 0; ti<items.length; ti++) {
      this.items[ti] = new ProductItem2(this, ti, items[ti].getName(), items[ti].
                                        getPrice1(true));
    }

    sortItems();

    this.cancelKeys = cancelKeys;
    this.selectKeys = selectKeys;
  }

  private void sortItems() {

    Arrays.sort(items, new NameComparator4(this));
  }

  final void confirmSelection() {
    // getSelectedRow gives a view row that indexes items directly, which works because no row
    // sorter is installed here. For example, if sorted row 0 came from source position 3,
    // selectedId becomes 3.
    int row = table.getSelectedRow();
    selectedId = row<0 ? -1 : items[row].getIndex();

    if (host != null) {
      host.close();
    }

    // Clearing host means a later confirm or cancel does not close the host a second time.
    host = null;

    close();
  }

  public int getSelectedId() {
    return selectedId;
  }

  @Override
  public void setModal(boolean modal) throws ProcessingException {
    // This is the cancel path: whatever the modal argument, the selection is discarded and the
    // panel closes the same way as confirmSelection.
    selectedId = -1;

    if (host != null) {
      host.close();
    }

    host = null;

    close();
  }

  @Override
  public Dimension getSize2() throws ProcessingException {
    // This panel supports neither size nor content component, so callers of either method get a
    // ProcessingException.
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

  @Override
  public void addListener(PanelView window) {

    // A fresh key dispatcher is created on each call; refresh installs it on the keypad and does
    // nothing before this method has run.
    keyListener = new ReceiptKeyBindings();
    host = window;

    host.getContainer().setLayout(new BorderLayout());

    /*
       Przycisk SELEKCJI
     */
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    selectButton = dialog.createButton(IconRegistry.
                                       selectIcon,
                                       IconPosition.ICON_ON_LEFT);
    // selectKeys and cancelKeys must be non-null here, because their codes and descriptions are
    // bound through keyListener alongside the click listeners.
    selectButton.bindKeys(selectKeys.getKeyCodes(), keyListener, selectKeys.getDescription());
    selectButton.setText(NonFoodMessages.getInstance().getString(
        "TVESimpleProductList.Wybierz"));
    selectButton.addActionListener(new SelectActionListener(this));

    buttonPanel.add(selectButton);

    /*
       Przycisk ANULOWANIA
     */
    KeyboardButton cancelButton = dialog.createButton(IconRegistry.
        cancelIcon,
        IconPosition.ICON_ON_LEFT);
    cancelButton.bindKeys(cancelKeys.getKeyCodes(), keyListener, cancelKeys.getDescription());
    cancelButton.setText(NonFoodMessages.getInstance().getString(
        "TVESimpleProductList.Anuluj"));
    cancelButton.addActionListener(new CancelActionListener6(this));

    buttonPanel.add(cancelButton);

    // Dodanie przycisków na panel.
    host.getContainer().add(buttonPanel, BorderLayout.SOUTH);

    // Przerwa pomiedzy wierszami
    int rowPadding = ApplicationContext.getSettings().getRowSpacing();

    JPanel panel = new JPanel(new SpringLayout());

    // Only the full model has column 1, which is why the width and renderer settings below are
    // guarded by !simpleMode.
    if (simpleMode) {
      table = new JTable(new NameTableModel(this));
    }
    else {
      table = new JTable(new FullProductTableModel(this));
    }

    table.setPreferredScrollableViewportSize(new Dimension(350, 250));
    table.setFont(ApplicationContext.getSettings().getTableFont());
    // Row height is the header font size plus the configured spacing; for example, a 14-point
    // header font with spacing 6 gives 20-pixel rows.
    table.setRowHeight(ApplicationContext.getHeaderFont().getSize() +
                       rowPadding);

    table.getTableHeader().setFont(ApplicationContext.getHeaderFont());

    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getTableHeader().setReorderingAllowed(false);

    table.addMouseListener(new MouseRowListener(this));
    table.addFocusListener(new TableFocusListener3(this));

    table.getColumnModel().getColumn(0).setPreferredWidth(160);
    if (!simpleMode) {
      table.getColumnModel().getColumn(1).setPreferredWidth(50);
    }

    table.getColumnModel().getColumn(0).setCellRenderer(new
        QueueTableCellRenderer(2));
    if (!simpleMode) {
      table.getColumnModel().getColumn(1).setCellRenderer(new
          QueueTableCellRenderer(4));
    }

    // The first row is preselected so that confirming at once picks a real item; an empty list
    // leaves no selection, and confirming then gives -1.
    if (items.length>0) {
      table.setRowSelectionInterval(0, 0);
    }

    // In simple mode the requested row overrides the default, so selectedRow must be a valid row
    // index because setRowSelectionInterval rejects rows out of range.
    if (selectedId!=-1) {
      table.setRowSelectionInterval(selectedId, selectedId);
    }

    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.
                                            HORIZONTAL_SCROLLBAR_NEVER);
    panel.add(scrollPane);

    SpringLayoutGrid.makeCompactGrid(panel, 1, 1, 10, 10, 10, 10);

    /*
     * Dodanie elementu na środek okna
     */
    host.getContainer().add(panel, BorderLayout.CENTER);

    host.setTitle(title);
  }

  @Override
  public Component getContentComponent() throws ProcessingException {
    throw new ProcessingException("");
  }

  @Override
  public void refresh() {

    // Włączenie nasłuchiwania klawiatury.
    if (keyListener != null) {
      // Each refresh routes keypad input to this panel's key bindings.
      MainApplication.getKeypad().setDispatcher(keyListener);
    }
  }

  @Override
  public void close() {
    // This only resets the keypad; confirmSelection and setModal close the host window before
    // calling it.
    MainApplication.getKeypad().reset();
  }

  @Override
  public void setResizable2(boolean resizable) {
  }

  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public Component getComponent2() {
    return null;
  }

}
