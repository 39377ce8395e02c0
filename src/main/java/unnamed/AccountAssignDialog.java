/*
 * Builds dialog content that lists receipts from a selection, lets the user check some of them and
 * pick a cashier, and hands the checked ids and that cashier to a FrozenReceiptListView callback.
 * The constructor filters the selection. addListener then fills the supplied PanelView with a
 * scrolling list, a row of filter buttons and a save/cancel row. The listener classes call back
 * into save and cancel and read or write the package-visible fields itemList, operator, context
 * and authRequest. Save and cancel both end in setModal, which closes the window and then calls
 * close, which resets the keyboard that refresh had pointed at panelHolder.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

public class AccountAssignDialog
  implements DialogContent
{
  /**
   * Holds the save and cancel shortcut bindings; those keys only work while refresh has installed
   * this holder as the keyboard dispatcher.
   */
  private ReceiptKeyBindings panelHolder = new ReceiptKeyBindings();
  
  private PanelView window = null;
  
  /**
   * Package-visible so the select-all and deselect-all listeners can reach it; it stays null until
   * addListener runs.
   */
  OpenReceiptsPanel itemList = null;
  
  PosWindow context = null;
  
  private JPanel buttonPanel = null;
  private JPanel filterPanel = null;
  
  private KeyboardButton saveButton = null;
  private KeyboardButton cancelButton = null;
  
  private ArrayList selectedItems = null;
  
  private FrozenReceiptListView callback = null;
  /**
   * Stays null until CashierSelectListener finds an operator, and save passes it on unchanged, so
   * saving without a choice hands the callback null.
   */
  Operator2 operator = null;
  TextHolder3 authRequest = null;
  
  public AccountAssignDialog(FrozenReceiptListView callback, PosWindow context, ArrayList selectedItems, TextHolder3 authRequest)
  {
    this.context = context;
    this.authRequest = authRequest;
    
    // Works on a copy, so the removals below leave the caller's list untouched.
    this.selectedItems = new ArrayList(selectedItems);
    // Drops each entry whose transaction id the main window already resolves to a receipt. After a
    // removal, i is decremented because the next entry shifts into slot i: with A and B where A is
    // found, A goes at i = 0, i becomes -1, and the loop then checks B at 0.
    for (int i = 0; i < this.selectedItems.size(); i++) {
      try
      {
        if (ApplicationContext.getMainWindow().findReceipt(((KitchenLine2)this.selectedItems.get(i)).getTransactionUuid()) != null) {
          this.selectedItems.remove(i);
          i--;
        }
      }
      catch (Exception e)
      {
        // A failed lookup, including a ClassCastException for an entry that is not a KitchenLine2,
        // is only printed, and that entry stays in the list.
        e.printStackTrace();
      }
    }
    this.callback = callback;
  }
  
  @Override
  public void addListener(PanelView panelView)
  {
    this.window = panelView;
    this.window.getContainer().setLayout(new BoxLayout(this.window.getContainer(), BoxLayout.Y_AXIS));
    this.window.setTitle("Przypisanie rachunku");
    
    // Every remaining entry must be a KitchenLine2, or toArray throws ArrayStoreException; the
    // list is built with a null parent.
    this.itemList = new OpenReceiptsPanel((KitchenLine2[])this.selectedItems.toArray(new KitchenLine2[0]), null, this.context);
    
    this.buttonPanel = createButtonPanel();
    this.filterPanel = createFilterPanel();
    
    JScrollPane scrollPane = new JScrollPane(this.itemList.getPanel());
    scrollPane.setPreferredSize(new Dimension(870, 400));
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    
    Dimension scrollBarSize = scrollPane.getVerticalScrollBar().getPreferredSize();
    // Sets the vertical scroll bar to 25 px wide and keeps its default preferred height.
    scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(25, scrollBarSize.height));
    this.window.getContainer().add(scrollPane);
    // Components stack top to bottom in the order added, following the Y_AXIS box layout set
    // above.
    this.window.getContainer().add(this.filterPanel);
    this.window.getContainer().add(this.buttonPanel);
  }
  
  private JPanel createButtonPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
    
    this.saveButton = this.context.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.accept, IconPosition.ICON_ON_LEFT);
    this.saveButton.setText("Zapisz");
    this.saveButton.bindKeys(KeyboardGroups.keyGroupC.getKeyCodes(), this.panelHolder, KeyboardGroups.keyGroupC.getActionName());
    this.saveButton.addActionListener(new SaveAssignListener(this));
    
    this.cancelButton = this.context.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
    this.cancelButton.setText("Anuluj");
    this.cancelButton.bindKeys(KeyboardGroups.keyGroupA.getKeyCodes(), this.panelHolder, KeyboardGroups.keyGroupA.getActionName());
    this.cancelButton.addActionListener(new CancelAssignListener2(this));
    
    panel.add(this.saveButton);
    panel.add(this.cancelButton);
    return panel;
  }
  
  private JPanel createFilterPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    panel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    

    KeyboardButton selectAllButton = this.context.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.checkAll, IconPosition.ICON_ON_TOP);
    selectAllButton.setText("Zaznacz wszystkie");
    selectAllButton.addActionListener(new SelectAllListener3(this));
    
    KeyboardButton deselectAllButton = this.context.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.uncheckAll, IconPosition.ICON_ON_TOP);
    deselectAllButton.setText("Odznacz wszystkie");
    deselectAllButton.addActionListener(new DeselectAllListener3(this));
    
    KeyboardButton cashierButton = createCashierButton();
    
    panel.add(cashierButton);
    panel.add(selectAllButton);
    panel.add(deselectAllButton);
    return panel;
  }
  
  private KeyboardButton createCashierButton()
  {
    Object localObject = null;
    KeyboardButton button = this.context.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.cashier, IconPosition.ICON_ON_TOP);
    button.setText("Wskaż kasjera");
    button.addActionListener(new CashierSelectListener(this));
    return button;
  }
  
  final void save()
  {
    // The assignment goes to the callback before the window closes; a failure while closing is
    // printed and does not undo it.
    this.callback.assignReceipts(this.itemList.getCheckedIds(), this.operator);
    try
    {
      setModal(true);
    }
    catch (ProcessingException pe)
    {
      pe.printStackTrace();
    }
  }
  
  final void cancel() throws ProcessingException
  {
    setModal(true);
  }
  
  @Override
  public void setModal(boolean modal) throws ProcessingException
  {
    // Whatever the argument, this closes the window once, clears the reference so a second call
    // skips it, and releases the keyboard.
    if (this.window != null) {
      this.window.close();
    }
    this.window = null;
    
    close();
  }
  
  @Override
  public Component getContentComponent()
  {
    // Only the button row is reported as the content component, not the whole container.
    return this.buttonPanel;
  }
  
  @Override
  public Point getLocation()
  {
    return null;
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
  
  @Override
  public Dimension getSize2() {
    return null;
  }
  
  @Override
  public void refresh()
  {
    // Makes panelHolder receive key events, which activates the bound save and cancel shortcuts.
    this.context.getKeyboard().setDispatcher(this.panelHolder);
  }
  
  @Override
  public void close()
  {
    this.context.getKeyboard().reset();
  }
}
