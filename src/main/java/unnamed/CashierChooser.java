/*
 * Shows a dialog for picking a cashier from a list loaded from the database. addListener builds
 * the confirm/cancel row first, then a scrolling panel of operator buttons, and stacks them
 * vertically. Confirming sets a flag and closes the dialog, while setModal clears the flag and
 * closes it. Callers then read isConfirmed and getSelectedCashier.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class CashierChooser implements WindowHandle {  

  private PosWindow owner = null;

  private boolean confirmed = false;

  /**
   * Set by addListener and reset to null whenever confirm or setModal closes it, so a later close
   * is skipped.
   */
  private PanelView dialog = null;  

  private OperatorButtonPanel table = null;

  /**
   * Created before the table, because the table is handed this button when it is built.
   */
  private KeyboardButton confirmButton = null;

  private TextHolder3 data = null;
  
  public CashierChooser(PosWindow owner,TextHolder3 data){
    this.owner=owner;
    this.data=data;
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
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public Component getContentComponent() {
    return table;
  }

  @Override
  public void refresh() {}
  
  @Override
  public void close() {}
  
  @Override
  public void setResizable2(boolean set) {}

  /**
   * The cancel path: whatever the argument, the choice is marked unconfirmed and the dialog is
   * closed and dropped.
   */
  @Override
  public void setModal(boolean set) throws ProcessingException { 
    confirmed=false;
    if (dialog!=null)
      dialog.close();
    this.dialog=null;        
  }

  /**
   * Sets the flag before closing, so isConfirmed is already true while the dialog closes; a
   * failure during closing is shown to the user through the owner.
   */
  final void confirm()  {
    try{
      confirmed = true;                
      if (dialog!=null)
        dialog.close();
      this.dialog=null;                     
    } catch(Exception ex){
      owner.showError("B\u0142\u0105d",ex.getMessage(), ex);
    }    
  }
    
  public boolean isConfirmed() {
    return confirmed;
  }

  /**
   * Delegates to table, which exists only after createScrollPane has built it.
   */
  public Value2 getSelectedCashier() {        
    return table.getSelectedItem();
  }

  private JScrollPane createScrollPane()throws ReceiptException3 {
    int width=180;
    int height=100;        
    final int w=ApplicationContext.getSettings().getScrollBarIncrease();
    DriverList list = null;
    try {            
      // Each row of the driver list becomes one OperatorEntry with its value, title, subtitle and
      // role; the entries are then copied into an array for the panel factory.
      list = MainApplication.getDatabase().getCustomers().getDriverList();            
      ArrayList<OperatorEntry> lst=new ArrayList<OperatorEntry>();
      for (int i = 0; i < list.size(); i++) {
        Value2 v = list.getValue(i);        
        lst.add(new OperatorEntry(v,list.getTitle(i),list.getSubtitle(i),list.getRole(i)));        
      }
      OperatorEntry[] entries=new OperatorEntry[lst.size()];
      for(int i=0;i<lst.size();i++)
        entries[i]=lst.get(i);
            
      // The panel is limited to the cashier and supervisor privileges and gets confirmButton,
      // which must already exist here.
      table = OperatorButtonPanel.create(ApplicationContext.getSettings().getButtonFont(), this, new Dimension(width, height),
        null, true,true, false,
        owner.getLogger(),
        new Role2[]{pl.com.galnolix.pcpos7.application.main.PrivilegeController2.cashierPrivilege, pl.com.galnolix.pcpos7.application.main.PrivilegeController2.supervisorPrivilege},
        confirmButton,
        entries);

      JScrollPane sp = new JScrollPane(table);

      sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      sp.setPreferredSize(new Dimension(580, 311));

      Dimension psize = sp.getVerticalScrollBar().getPreferredSize();
      // The settings increase widens and lengthens the bar: a 17 by 17 bar with an increase of 10
      // becomes 27 by 27.
      psize = new Dimension(psize.width + w, psize.height + w);
      sp.getVerticalScrollBar().setPreferredSize(psize);
      
      return sp;
    } catch (Exception ex) {
      throw new ReceiptException3(ex.getMessage(), ex);
    } finally {
      if (list != null) {
        list.close();
      }
    }
  }

  private Container createButtonPanel(Container parent) {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

    confirmButton = owner.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
    confirmButton.setText(GastroMessages.getGastroBundle().getString("TVEChooseCashier.Wybierz"));
    confirmButton.addActionListener(new CashierChooserConfirmListener(this));
    // Starts disabled; this class never enables it again, and the same button is passed to the
    // operator panel.
    confirmButton.setEnabled(false);

    KeyboardButton cancel = owner.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
    cancel.setText(GastroMessages.getGastroBundle().getString("TVEChooseCashier.Anuluj"));
    cancel.addActionListener(new CashierChooserCancelListener(this));

    panel.add(confirmButton);
    panel.add(cancel);

    return panel;
  }

  @Override
  public void addListener(PanelView dialog) {
    this.dialog=dialog;
    this.dialog.setTitle(GastroMessages.getGastroBundle().getString("TVEChooseCashier.Wybierz_kasjera"));
    this.dialog.getContainer().setLayout(new BoxLayout(this.dialog.getContainer(), BoxLayout.Y_AXIS));

    // the button panel is built first, the list needs the confirm button
    Container c = createButtonPanel(this.dialog.getContainer());

    // If the list cannot be built the failure is shown to the user and the dialog shows just the
    // buttons.
    try {
      this.dialog.getContainer().add(createScrollPane());
    } catch (ReceiptException3 ex) {
      ex.printStackTrace();
      owner.showError("B\u0142\u0105d",ex.getMessage(), ex);
    }
    // Added last so the buttons sit below the list in the vertical box.
    this.dialog.getContainer().add(c);      
  }
}
