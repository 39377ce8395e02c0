/*
 * Builds and manages a small search dialog with a text field, a search-in-titles checkbox, and OK
 * and cancel buttons. When the host calls addListener with a PanelView, the panel lays out its
 * components in that view's container and keeps the view, so setModal can close it later. refresh
 * installs the panel's key bindings on the host keyboard, while close and setModal reset that
 * keyboard. The entered text and the checkbox choice are kept in package fields, which
 * getSearchText and isSearchInTitles expose.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

class FindPanel
  implements WindowHandle
{
  private KeyboardButton okButton;
  private KeyboardButton cancelButton;
  JTextField searchField;
  private JLabel searchLabel;
  /**
   * Null until it is assigned outside this class; the constructor never sets it.
   */
  String searchText;
  /**
   * Starts true, matching the checkbox, which is also created checked.
   */
  boolean searchInTitles;
  private PosWindow host = null;
  private PanelView dialog = null;
  private ReceiptKeyBindings panel;
  JCheckBox titlesCheckBox;
  final ParamConfigEditor owner;
  
  public FindPanel(ParamConfigEditor editor, PosWindow window)
  {
    this.owner = editor;
    this.searchInTitles = true;
    
    this.host = window;
  }
  
  String getSearchText()
  {
    return this.searchText;
  }
  
  boolean isSearchInTitles()
  {
    return this.searchInTitles;
  }
  
  /**
   * Ignores value. It closes the current view if one is open, drops the reference, then resets the
   * host keyboard through close.
   */
  @Override
  public void setModal(boolean value) throws ProcessingException
  {
    if (this.dialog != null) {
      this.dialog.close();
    }
    this.dialog = null;
    close();
  }
  
  @Override
  public void close()
  {
    this.host.getKeyboard().reset();
  }
  
  @Override
  public void addListener(final PanelView view)
  {
    this.panel = new ReceiptKeyBindings();
    this.dialog = view;
    
    // The OK button is created from the editor's close-button item and the cancel button from its
    // find-button item, both registered with panel.
    this.okButton = this.host.createActionButton(this.panel, this.owner.m_keys.getCloseButton());
    this.okButton.setText("OK");
    
    this.cancelButton = this.host.createActionButton(this.panel, this.owner.m_keys.getFindButton());
    this.cancelButton.setText("Anuluj");
    
    this.cancelButton.addActionListener(new ResetSearchListener(this));
    
    this.okButton.addActionListener(new FindOkListener(this));
    
    this.searchLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEParamConfig.Find"));
    this.searchField = new JTextField(20);
    this.titlesCheckBox = new JCheckBox(MessagesBundle2.getInstance().getString("TVEParamConfig.Szukac_w_tytulach_sekcji"), true);
    
    JPanel buttonsPanel = new JPanel(new FlowLayout());
    buttonsPanel.add(this.okButton);
    buttonsPanel.add(this.cancelButton);
    
    JPanel searchPanel = new JPanel(new SpringLayout());
    searchPanel.add(this.searchLabel);
    searchPanel.add(this.searchField);
    SpringLayoutGrid.makeCompactGrid(searchPanel, 1, 2, 0, 0, 10, 0);
    
    JPanel optionsPanel = new JPanel(new SpringLayout());
    optionsPanel.add(searchPanel);
    optionsPanel.add(this.titlesCheckBox);
    SpringLayoutGrid.makeCompactGrid(optionsPanel, 2, 1, 10, 10, 10, 10);
    
    JPanel contentPanel = new JPanel(new BorderLayout());
    this.dialog.getContainer().add(contentPanel);
    
    contentPanel.add(optionsPanel, "Center");
    contentPanel.add(buttonsPanel, "South");
    
    // The container is sized to 300 by 150 here, matching what getSize2 reports.
    this.dialog.getContainer().setSize(300, 150);
    this.dialog.setTitle(MessagesBundle2.getInstance().getString("TVEParamConfig.Wyszukiwanie"));
  }
  
  @Override
  public Component getContentComponent()
  {
    return this.searchField;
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
    return true;
  }
  
  @Override
  public Dimension getSize2()
  {
    return new Dimension(300, 150);
  }
  
  @Override
  public void setResizable2(boolean value) {}
  
  /**
   * Does nothing before addListener has run, since panel is created there.
   */
  @Override
  public void refresh()
  {
    if (this.panel != null) {
      this.host.getKeyboard().setDispatcher(this.panel);
    }
  }
  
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
}
