/*
 * Shows the rows of a PumpSession in a single-selection table inside a host PanelView, with an
 * exit button below it and a delete button on the right. addListener stores the host, sets its
 * title and builds the component tree once. The buttons register their keys in a shared
 * ReceiptKeyBindings, which refresh pushes onto the keypad and close pops, so those two calls must
 * stay paired. CollectorTableModel reads the rows back through itemList, deleteItem removes one
 * after a yes/no question, and the exit listener calls setModal, which closes the host.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class CollectorListPanel
  implements DialogContent
{
  private JPanel mainPanel = null;

  private JPanel buttonPanel = null;

  private KeyboardButton exitButton = null;

  private JPanel bottomPanel = null;

  private KeyboardButton deleteButton = null;

  private JScrollPane scrollPane = null;

  JTable table = null;

  private JPanel eastPanel = null;

  private PanelView host;

  /**
   * Shared key map: each button adds its key to it when built, refresh pushes it and close pops
   * it.
   */
  private ReceiptKeyBindings bindings = new ReceiptKeyBindings();

  /**
   * Row source: CollectorTableModel reads getCount and getTransaction through this field, and
   * deleteItem removes from it.
   */
  final PumpSession itemList;

  private Key2 exitKey = null;
  private Key2 deleteKey = null;

  private PosWindow uiFactory = null;

  /**
   * Only stores its arguments; both keys are dereferenced later, when addListener builds the
   * buttons, so they must be non-null by then.
   */
  public CollectorListPanel(PosWindow uiFactory, PumpSession itemList, Key2 exitKey, Key2 deleteKey)
  {
    this.itemList = itemList;
    this.exitKey = exitKey;
    this.deleteKey = deleteKey;
    this.uiFactory = uiFactory;
  }

  /**
   * The argument is ignored; closing only asks the host to close itself.
   */
  @Override
  public void setModal(boolean modalResult) throws ProcessingException
  {
    // Before addListener has set a host, this does nothing.
    if (this.host != null)
      this.host.close();
  }

  @Override
  public void refresh()
  {
    // Each call pushes the bindings once and close pops once, so the two calls must stay balanced.
    if (this.bindings != null)
      MainApplication.getKeypad().pushBindings(this.bindings);
  }

  /**
   * Asks for confirmation, then removes the given index from the session and returns focus to the
   * table. The index goes straight to itemList.remove, so it must be a row of the current list.
   */
  final void deleteItem(int row)
  {
    try
    {
      String msg = NonFoodMessages.getInstance().getString("TVECollectorList.Czy_na_pewno_usunąc_pozycje");
      String title = NonFoodMessages.getInstance().getString("TVECollectorList.Pytanie");
      YesNoOption r = this.uiFactory.askQuestion(title, msg);
      // Any answer other than YES returns without touching the list.
      if (r != YesNoOption.YES) return;

      this.itemList.remove(row);
      // Revalidating after the removal makes the table lay itself out again for the shorter row
      // count.
      this.table.revalidate();
      this.table.requestFocus(true);
    } catch (BarcodeException e) {
      String title = NonFoodMessages.getInstance().getString("TVECollectorList.Blad");
      this.uiFactory.showError(title, e.getMessage(), e);
    }
  }

  @Override
  public void close()
  {
    MainApplication.getKeypad().popBindings();
  }

  private JPanel createMainPanel()
  {
    // Built once and cached: addListener calls this twice, and the second call must return the
    // panel already added to the host so the optional border lands on it.
    if (this.mainPanel == null) {
      this.mainPanel = new JPanel();
      this.mainPanel.setLayout(new BorderLayout());
      this.mainPanel.setSize(new Dimension(346, 217));

      // Table in the centre, the exit button row at the bottom and the delete button column on the
      // right; each part is also built once and cached.
      this.mainPanel.add(createScrollPane(), "Center");
      this.mainPanel.add(createButtonPanel(), "South");
      this.mainPanel.add(createEastPanel(), "East");
    }

    return this.mainPanel;
  }

  private JPanel createButtonPanel()
  {
    if (this.buttonPanel == null) {
      FlowLayout boxLayout = new FlowLayout();
      boxLayout.setAlignment(FlowLayout.CENTER);
      this.buttonPanel = new JPanel();
      this.buttonPanel.setLayout(boxLayout);
      this.buttonPanel.add(createExitButton(), null);
    }
    return this.buttonPanel;
  }

  private KeyboardButton createExitButton()
  {
    if (this.exitButton == null) {
      this.exitButton = this.uiFactory.createButton(IconRegistry.EXIT, IconPosition.ICON_ON_LEFT);
      this.exitButton.setText(NonFoodMessages.getInstance().getString("TVECollectorList.Wyjscie"));
      this.exitButton.bindKeys(this.exitKey.getKeyCode(), this.bindings, this.exitKey.getLabel());
      this.exitButton.addActionListener(new ExitButtonListener4(this));
    }
    return this.exitButton;
  }

  private JPanel createBottomPanel()
  {
    if (this.bottomPanel == null) {
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 0;
      gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
      // The delete button stretches to the column width.
      gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints2.anchor = GridBagConstraints.CENTER;
      gridBagConstraints2.gridy = 0;
      this.bottomPanel = new JPanel();
      this.bottomPanel.setLayout(new GridBagLayout());
      this.bottomPanel.add(createDeleteButton(), gridBagConstraints2);
    }

    return this.bottomPanel;
  }

  private KeyboardButton createDeleteButton()
  {
    if (this.deleteButton == null) {
      this.deleteButton = this.uiFactory.createButton(IconRegistry.DELETE, IconPosition.ICON_ON_LEFT);
      this.deleteButton.setText(NonFoodMessages.getInstance().getString("TVECollectorList.Usun"));
      this.deleteButton.bindKeys(this.deleteKey.getKeyCode(), this.bindings, this.deleteKey.getLabel());
      this.deleteButton.addActionListener(new CollectorDeleteButtonListener(this));
    }
    return this.deleteButton;
  }

  private JScrollPane createScrollPane()
  {
    if (this.scrollPane == null) {
      this.scrollPane = new JScrollPane();
      this.scrollPane.setViewportView(createTable());
    }
    return this.scrollPane;
  }

  private JTable createTable()
  {
    if (this.table == null) {
      this.table = new JTable();
      CollectorTableModel model = new CollectorTableModel(this);
      this.table.setModel(model);
      this.table.setFont(ApplicationContext.getSettings().getTableFont());
      // Row height is the font size plus 6, e.g. 18 pixels for a 12-point font.
      this.table.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize() + 6);
      // At most one row is selected for deletion.
      this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.table.getTableHeader().setFont(ApplicationContext.getHeaderFont());
      // Preferred width is the sum of the model's column widths: 250 + 140 + 40 + 100 + 60 = 590.
      int tableWidth = 0;
      for (int i = 0; i < model.getColumnCount(); i++) {
        tableWidth += model.getColumnWidth(i);
      }

      // Asks for room for ten rows, e.g. 10 * 18 = 180 pixels high for a 12-point font, by 590
      // wide.
      this.table.setPreferredScrollableViewportSize(new Dimension(tableWidth, this.table.getRowHeight() * 10));

      // Columns may be dragged into a new order; the renderer and width set below belong to each
      // TableColumn, so they move with it.
      this.table.getTableHeader().setReorderingAllowed(true);

      for (int i = 0; i < model.getColumnCount(); i++)
      {
        this.table.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(model.getColumnAlignment(i)));

        this.table.getColumnModel().getColumn(i).setResizable(true);
        this.table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
      }
    }
    return this.table;
  }

  private JPanel createEastPanel()
  {
    if (this.eastPanel == null) {
      this.eastPanel = new JPanel();
      this.eastPanel.setLayout(new BorderLayout());
      this.eastPanel.add(createBottomPanel(), "North");
    }
    return this.eastPanel;
  }

  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public void setResizable2(boolean enabled)
  {
  }

  @Override
  public Component getComponent2()
  {
    return null;
  }

  @Override
  public Component getContentComponent()
    throws ProcessingException
  {
    // Throws on every call with an empty message; getSize2 does the same.
    throw new ProcessingException("");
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
  public Dimension getSize2() throws ProcessingException
  {
    throw new ProcessingException("");
  }

  @Override
  public Point getLocation()
  {
    return null;
  }

  /**
   * Entry point from the host: stores it, sets the title and adds the cached main panel, creating
   * the buttons and their key bindings, so refresh should follow this call.
   */
  @Override
  public void addListener(PanelView h)
  {
    this.host = h;
    this.host.setTitle(NonFoodMessages.getInstance().getString("TVECollectorList.Pozycje_inwentaryzacjI"));
    this.host.getContainer().add(createMainPanel());
    // The titled border is added only when the settings ask for panel borders.
    if (ApplicationContext.getSettings().showPanelBorders())
      createMainPanel().setBorder(BorderFactory.createTitledBorder("panMain"));
  }
}
