/*
 * A popup hosted in a tab of the POS window. The constructor wraps the component from
 * getContentComponent in a document view and sizes the popup from that view's preferred size.
 * addListener later fills the supplied panel view with the content and with OK and Cancel buttons
 * bound to keys. show positions the popup and opens the tab once, and setModal closes it and
 * allows it to be shown again. setEditor or setTable installs the editor component and the table
 * that the OK and Cancel listeners act on.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JTable;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class VisualEditorPopup
  implements WindowHandle
{
  private ReceiptKeyBindings keyBindings;
  private Point location;
  int popupWidth;
  int popupHeight;
  /**
   * Added to the content's preferred height; for example, content 200 high gives popupHeight 320.
   */
  private static int extraHeight = 120;
  protected KeyboardButton okButton;
  protected KeyboardButton cancelButton;
  SplitTablePanel splitTable;
  private PosWindow window = null;
  KeyNavigable contentHolder = null;
  /**
   * Keeps show from opening the popup twice, and only setModal resets it.
   */
  private boolean shown = false;
  
  VisualEditorPopup(PosWindow window, boolean primary)
    throws ProcessingException
  {
    this.window = window;
    try
    {
      // primary chooses between the window's two document-view factories, and both get the same
      // three false options.
      if (primary) {
        this.contentHolder = this.window.createDocumentView(null, getContentComponent(), false, false, false);
      } else {
        this.contentHolder = this.window.createDocumentViewAlt(null, getContentComponent(), false, false, false);
      }
      // Adds 3 to the preferred width, so a width of 400 gives 403.
      this.popupWidth = (this.contentHolder.getComponent().getPreferredSize().width + 3);
      this.popupHeight = (this.contentHolder.getComponent().getPreferredSize().height + extraHeight);
    }
    catch (Exception exception)
    {
      // Any failure, including a null holder or a null component, is rethrown as
      // ProcessingException with the original exception kept as its cause.
      throw new ProcessingException(exception.getMessage(), exception);
    }
  }
  
  @Override
  public synchronized void setModal(boolean editingHandled)
  {
    // Closes the panel view once addListener has set it, and marks the popup hidden so that show
    // can open it again. With false, it also cancels the split table's current cell edit and
    // refocuses that table; the OK and Cancel listeners pass true and handle the editing
    // themselves.
    if (this.panelView != null) {
      this.panelView.close();
    }
    this.shown = false;
    if (!editingHandled) {
      if (this.splitTable != null)
      {
        this.splitTable.getHeaderTable().getCellEditor(this.splitTable.getHeaderTable().getSelectedRow(), this.splitTable.getHeaderTable().getSelectedColumn()).cancelCellEditing();
        this.splitTable.getHeaderTable().requestFocus();
      }
    }
  }
  
  @Override
  public void close()
  {
    // Only resets the window's keyboard; setModal is what closes the panel view.
    this.window.getKeyboard().reset();
  }
  
  @Override
  public void addListener(PanelView panelView)
  {
    this.panelView = panelView;
    // The key bindings are created here, so refresh installs a dispatcher only after addListener
    // has run.
    this.keyBindings = new ReceiptKeyBindings(this.contentHolder);
    this.panelView.getContainer().setLayout(new BorderLayout());
    this.panelView.getContainer().add(this.contentHolder.getComponent(), "Center");
    
    this.okButton = this.window.createButton(KeyIcons.keyNumOkLevel, IconPosition.ICON_ON_LEFT);
    // OK and Cancel are bound to the shared OK and Cancel key definitions through this popup's
    // bindings, with empty labels.
    this.okButton.bindKeys(PosKeyDefinitions.okKey.getKeys(), this.keyBindings, "");
    this.okButton.addActionListener(new PopupOkListener(this));
    
    this.cancelButton = this.window.createButton(KeyIcons.keyNumNoLevel, IconPosition.ICON_ON_LEFT);
    this.cancelButton.bindKeys(PosKeyDefinitions.cancelKey.getKeys(), this.keyBindings, "");
    this.cancelButton.addActionListener(new PopupCancelListener(this));
    
    FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER);
    flowLayout.setVgap(1);
    flowLayout.setHgap(1);
    JPanel buttonPanel = new JPanel(flowLayout);
    buttonPanel.add(this.okButton);
    buttonPanel.add(this.cancelButton);
    
    this.panelView.getContainer().add(buttonPanel, "South");
  }
  
  @Override
  public Point getLocation()
  {
    return this.location;
  }
  
  /**
   * These window-handle queries return fixed defaults: not visible, not active, no size, no
   * component and not enabled.
   */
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
  public Dimension getSize2()
  {
    return null;
  }
  
  @Override
  public Component getComponent2()
  {
    return null;
  }
  
  @Override
  public void setResizable2(boolean resizable) {}
  
  @Override
  public boolean isEnabled2()
  {
    return false;
  }
  
  @Override
  public void refresh()
  {
    if (this.keyBindings != null) {
      // Makes the keyboard dispatch through this popup's bindings, so the keys bound in
      // addListener take effect.
      this.window.getKeyboard().setDispatcher(this.keyBindings);
    }
  }
  
  @Override
  public Component getContentComponent()
  {
    // Returns null in this class, and the constructor passes this value to the document-view
    // factory.
    return null;
  }
  
  private PanelView panelView = null;
  JTable table = null;
  
  public synchronized void show(Point anchor, Point origin)
  {
    if (!this.shown)
    {
      // Computed only when the popup is not already shown, so a second show call keeps the first
      // position.
      this.location = PopupPositioner.computePopupPosition(anchor, origin, this.popupWidth, this.popupHeight);
      this.window.showTab(this, true);
      this.shown = true;
    }
  }
  
  public void setEditor(Component component, SplitTablePanel splitTable)
  {
    // If both a split table and a plain table are set, the OK listener uses the split table.
    this.contentHolder.setComponent(component);
    this.splitTable = splitTable;
  }
  
  public void setTable(Component component, JTable table)
  {
    this.contentHolder.setComponent(component);
    this.table = table;
  }
}
