/*
 * Shows the self-service service buttons, loaded from settings, in a scrollable grid. Pressing any
 * button runs ServiceCloseAction, which closes the panel. When configuration is allowed, a
 * right-click menu opens editServiceButtons, which checks a privilege, edits the list in a modal
 * dialog, saves it to settings and rebuilds the grid in place. The grid size is worked out from
 * the button count, so short lists get a window sized to fit them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

public class ServiceButtonsPanel implements WindowHandle
{
  private PanelView window;
  private PosWindow context;
  private String caption = "";
  private GastroReceiptPanel buttonSource = null;
  /**
   * Passed to the button factory together with the buttons.
   */
  ReceiptKeyBindings selection = new ReceiptKeyBindings();
  /**
   * Controls whether the configuration context menu is created at all.
   */
  private boolean allowConfig;
  /**
   * Kept so that editServiceButtons can rebuild the buttons after an edit without building the
   * window again.
   */
  private KeyboardButtonPanel buttonTable = null;

  public ServiceButtonsPanel(PosWindow host, GastroReceiptPanel buttonSource, boolean allowConfig)
  {
    this.context = host;
    this.buttonSource = buttonSource;
    this.allowConfig = allowConfig;
  }

  @Override
  public void addListener(PanelView window) {
    this.window = window;

    this.window.setTitle("Wybierz operacje serwisow\u0105");
    this.window.getContainer().setLayout(new BorderLayout());
    this.window.getContainer().add("North", createHeaderPanel());
    this.window.getContainer().add("Center", createButtonsScrollPane());
  }

  public JPanel createHeaderPanel()
  {
    JPanel pane = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    pane.add(new JLabel("Wybierz przycisk"));
    pane.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    return pane;
  }

  private JComponent createButtonsScrollPane()
  {
    Dimension bSize = ApplicationContext.getSettings().getButtonSize();
    // Falls back to 150 by 100 when either dimension is zero.
    if ((bSize.height == 0) || (bSize.width == 0))
      bSize = new Dimension(150, 100);

    TextEntry[] buttons = null;
    try {
      // If loading fails, the error is printed and the grid is built with no buttons.
      buttons = ApplicationContext.getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_SelfService_Service, false);
    } catch (Exception e) {
      e.printStackTrace();
      buttons = new TextEntry[0];
    }

    ContextMenuMouseListener contextMenu = null;
    if (this.allowConfig)
    {
      JPopupMenu menu = new JPopupMenu();
      JMenuItem item = new JMenuItem("Konfiguruj panel serwisowy w trybie samoobs\u0142ugowym");
      item.addActionListener(new ServiceButtonsEditAction(this));
      menu.add(item);
      contextMenu = new ContextMenuMouseListener(menu);
    }

    // Every button gets ServiceCloseAction, so any press closes the panel.
    this.buttonTable = ButtonFactory.createListenedButtonPanel(this.buttonSource, buttons, new ServiceCloseAction(this), ApplicationContext.getButtonFont(), bSize, false, this.selection, false, this.context.getLogger(), contextMenu);

    JScrollPane scrollPane = new JScrollPane(this.buttonTable);
    // When configuration is off, contextMenu is null, and AWT ignores a null listener.
    scrollPane.addMouseListener(contextMenu);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // One scroll step moves one button height plus a 2-pixel gap.
    scrollPane.getVerticalScrollBar().setUnitIncrement(bSize.height + 2);

    Dimension vBarDimension = scrollPane.getVerticalScrollBar().getPreferredSize();
    // Widens the vertical scroll bar by 10 pixels; the new width is read back and used in the size
    // calculation below.
    scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(10 + vBarDimension.width, 10 + vBarDimension.height));

    vBarDimension = scrollPane.getVerticalScrollBar().getPreferredSize();

    // With 13 or more buttons, the view shows a 4 by 4 grid and scrolls for the rest.
    int buttonsInRow = 4;
    int buttonRows = 4;

    // If loading the buttons failed, buttons is empty here.
    if (buttons.length < 5)
    {
      // With 3 buttons, the view is 3 wide and 1 row high; with none, only the borders and the
      // scroll bar are left.
      buttonsInRow = buttons.length;
      buttonRows = 1;
    }
    else if (buttons.length < 13)
    {
      buttonsInRow = 4;
      // Integer division plus one row, so 8 buttons give 3 rows and 11 buttons also give 3 rows.
      buttonRows = buttons.length / buttonsInRow + 1;
    }

    // Each button takes its size plus 4 pixels. For example, 3 buttons of 150 by 100 give a width
    // of 4 + 154 × 3 = 466 plus the scroll bar, and a height of 104 + 6 = 110.
    scrollPane.setPreferredSize(new Dimension(4 + (bSize.width + 4) * buttonsInRow + 
      (int)vBarDimension.getWidth(), (bSize.height + 4) * buttonRows + 6));

    return scrollPane;
  }

  @Override
  public Dimension getSize2()
  {
    return null;
  }

  @Override
  public Point getLocation()
  {
    return null;
  }

  @Override
  public Component getComponent2()
  {
    return null;
  }

  @Override
  public boolean isVisibleOnScreen()
  {
    return false;
  }

  @Override
  public boolean isActive()
  {
    return false;
  }

  @Override
  public boolean isEnabled2()
  {
    return false;
  }

  @Override
  public Component getContentComponent()
  {
    return null;
  }

  @Override
  public void refresh()
  {
    // Only clears the host buffer; unlike the start panel, no dispatcher or filter is installed
    // here.
    MainApplication.getPrinterHost().clearBuffer();
  }

  @Override
  public void close()
  {
    // Resets the keypad; called by setModal(true) after the window is closed.
    MainApplication.getKeypad().reset();
  }

  @Override
  public void setResizable2(boolean resize)
  {
  }

  @Override
  public void setModal(boolean modal)
  {
    // Only true closes the panel; false does nothing.
    if (!modal) {
      return;
    }
    if (this.window != null) {
      this.window.close();
    }
    this.window = null;

    close();
  }

  final void editServiceButtons()
  {
    // Without the button configuration privilege, nothing is opened or changed.
    if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel, ""))
      return;
    // If reading the entries fails, the editor starts with an empty list.
    ArrayList<TextEntry> serviceButtons = new ArrayList<>();
    try
    {
      TextEntry[] entries = ApplicationContext.getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_SelfService_Service, false);
      for (TextEntry entry : entries)
        serviceButtons.add(entry);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    String msg = " przyciski serwisowe";

    // The first set is the available buttons for this section and the second is the current list;
    // the current list is the one read back and saved afterwards.
    ArrayList sets = new ArrayList<>();
    sets.add(ButtonListFactory.getReceiptPanelButtons(ReceiptPanelSection.RcptPanel_SelfService_Service, MainApplication.isMiniMarketOrNetProduct(), MainApplication.getDatabase().getCustomerSettings().isSideBarEnabled()));
    sets.add(serviceButtons);
    ButtonEditor screen = new ComponentFactory2().newPanel(this.context, sets, msg, true);
    // Opened modally, so isModified is checked once the editor has closed.
    this.context.showTabDialog(screen, true);

    if (screen.isModified())
    {
      // Saves to settings first, then rebuilds and redraws the visible grid from the same entries.
      TextEntry[] entries = serviceButtons.toArray(new TextEntry[serviceButtons.size()]);
      ApplicationContext.getSettings().setPanelItems(ReceiptPanelSection.RcptPanel_SelfService_Service, entries);

      this.buttonTable.rebuildButtons(entries);
      this.buttonTable.repaint();
      this.buttonTable.revalidate();
    }
  }
}
