/*
 * Builds the program information dialog and manages its keyboard bindings. addListener receives
 * the dialog and fills it with a version table, an icon, a footer, a caption heading and an OK
 * button whose key is bound in a new ReceiptKeyBindings. refresh installs those bindings as the
 * dispatcher of the owner's keyboard, close pops one binding level, and dispose closes the dialog
 * and then calls close. The other WindowHandle methods return fixed null or false values or do
 * nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

public class InfoDialogPresenter
  implements WindowHandle
{
  private PosWindow owner = null;
  /**
   * Created by addListener; refresh does nothing until then.
   */
  private ReceiptKeyBindings savedState;
  private PanelView dialog = null;
  private KeyboardButton okButton = null;
  private Key2 keyboard = null;
  private String programVersion = "";
  
  private String dbVersion = "";
  
  private String jvmVersion = "";
  private String caption = "";
  
  private String extraText = "";
  
  /**
   * iconFactory supplies the picture beside the version table, buttonFactory the OK button's icon.
   */
  private IconProvider iconFactory = null;
  
  private IconProvider buttonFactory = null;
  
  public InfoDialogPresenter(PosWindow Owner, IconProvider iconFactory, IconProvider buttonFactory, Key2 keyboard, String programVersion, String dbVersion, String jvmVersion, String caption)
  {
    this.owner = Owner;
    this.keyboard = keyboard;
    this.iconFactory = iconFactory;
    this.buttonFactory = buttonFactory;
    this.programVersion = programVersion;
    this.dbVersion = dbVersion;
    this.jvmVersion = jvmVersion;
    this.caption = caption;
  }
  
  /**
   * The flag is ignored. Each call closes the dialog once and then drops the reference, so later
   * calls do nothing.
   */
  public void setModal(boolean flag)
  {
    if (this.dialog != null)
    {
      this.dialog.close();
      this.dialog = null;
    }
  }
  
  public void close()
  {
    if (this.owner != null) {
      // Pops one binding level only; the dialog itself is not closed here, and with no owner
      // nothing happens.
      this.owner.getKeyboard().popBindings();
    }
  }
  
  /**
   * Must run before refresh, because it creates the bindings that refresh installs.
   */
  public void addListener(PanelView dialog)
  {
    this.savedState = new ReceiptKeyBindings();
    
    this.dialog = dialog;
    this.dialog.setTitle(MessagesBundle.getInstance().getString("TProgramInfo.Informacja_o_programie"));
    JPanel contentPanel = new JPanel(new BorderLayout());
    
    JPanel tabelka = new JPanel(new SpringLayout());
    
    tabelka.add(new JLabel(MessagesBundle.getInstance().getString("TProgramInfo.Wersja_programu")));
    tabelka.add(new JLabel(this.programVersion));
    // A null database version drops its row, so the table has 3 rows with it and 2 without; the
    // grid row counts below must match the labels added.
    if (this.dbVersion != null)
    {
      tabelka.add(new JLabel(MessagesBundle.getInstance().getString("TProgramInfo.Wersja_bazy_danych")));
      tabelka.add(new JLabel(this.dbVersion));
    }
    tabelka.add(new JLabel(MessagesBundle.getInstance().getString("TProgramInfo.Wersja_JVM")));
    tabelka.add(new JLabel(this.jvmVersion));
    if (this.dbVersion != null) {
      SpringLayoutGrid.makeCompactGrid(tabelka, 3, 2, 5, 5, 5, 5);
    } else {
      SpringLayoutGrid.makeCompactGrid(tabelka, 2, 2, 5, 5, 5, 5);
    }
    JLabel obrazek = new JLabel();
    Icon icon = this.iconFactory.getIcon(100, false);
    obrazek.setIcon(icon);
    
    JPanel lewyPanel = new JPanel(new SpringLayout());
    lewyPanel.add(tabelka);
    lewyPanel.add(obrazek);
    
    SpringLayoutGrid.makeCompactGrid(lewyPanel, 1, 2, 5, 5, 5, 5);
    
    JPanel centralnyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    // The OK button is created only once and only when there is an owner; later calls reuse it.
    if ((this.okButton == null) && (this.owner != null)) {
      this.okButton = this.owner.createButton(this.buttonFactory, IconPosition.ICON_ON_LEFT);
    }
    // The key's code and label are bound into savedState, so they take effect once refresh
    // installs those bindings.
    this.okButton.bindKeys(this.keyboard.getKeyCode(), this.savedState, this.keyboard.getLabel());
    

    this.okButton.setText(MessagesBundle.getInstance().getString("TProgramInfo.Ok"));
    // OK forwards to this presenter through ForwardingActionListener.
    this.okButton.addActionListener(new ForwardingActionListener(this));
    
    centralnyPanel.add(this.okButton);
    
    JTextArea info = new JTextArea(this.extraText);
    
    FlowLayout fl1 = new FlowLayout(FlowLayout.CENTER);
    JPanel bottomPanel = new JPanel(new SpringLayout());
    JLabel firmaLabel = new JLabel("Example Software sp. z o.o.");
    firmaLabel.setLayout(fl1);
    bottomPanel.add(firmaLabel);
    bottomPanel.add(new JLabel("00-000 Example City, Example Street 1"));
    bottomPanel.add(new JLabel("tel./fax (000) 000-00-00"));
    bottomPanel.add(new JLabel("www.software.example"));
    SpringLayoutGrid.makeCompactGrid(bottomPanel, 4, 1, 5, 5, 5, 5);
    
    JPanel glownyPanel = new JPanel(new SpringLayout());
    glownyPanel.add(lewyPanel);
    glownyPanel.add(bottomPanel);
    
    JPanel wiadomosc = new JPanel(new BorderLayout());
    wiadomosc.add(info);
    glownyPanel.add(bottomPanel);
    if (this.extraText.length() != 0) {
      glownyPanel.add(wiadomosc);
    }
    if (this.extraText.length() != 0) {
      // With extra text the main panel has 3 rows, otherwise 2.
      SpringLayoutGrid.makeCompactGrid(glownyPanel, 3, 1, 5, 5, 5, 5);
    } else {
      SpringLayoutGrid.makeCompactGrid(glownyPanel, 2, 1, 5, 5, 5, 5);
    }
    JPanel magazinePanel = new JPanel();
    JLabel magazineName = new JLabel(this.caption);
    magazineName.setFont(new Font("Arial", Font.BOLD, 30));
    
    magazinePanel.add(magazineName);
    // The BorderLayout panel puts the caption at the top, the information in the centre and the OK
    // button at the bottom.
    contentPanel.add(magazinePanel, "North");
    contentPanel.add(glownyPanel, "Center");
    contentPanel.add(centralnyPanel, "South");
    this.dialog.getContainer().add(contentPanel);
  }
  
  public Component getContentComponent()
  {
    return null;
  }
  
  public Point getLocation()
  {
    return null;
  }
  
  public boolean isVisibleOnScreen()
  {
    return false;
  }
  
  public boolean isActive()
  {
    return false;
  }
  
  public Dimension getSize2()
  {
    return null;
  }
  
  public Component getComponent2()
  {
    return null;
  }
  
  public boolean isEnabled2()
  {
    return false;
  }
  
  public void setResizable2(boolean resizable) {}
  
  public void refresh()
  {
    // Without addListener having run, or without an owner, nothing is installed.
    if ((this.savedState != null) && (this.owner != null)) {
      this.owner.getKeyboard().setDispatcher(this.savedState);
    }
  }
  
  /**
   * Needs the dialog set by addListener; the reference is cleared, so a later setModal does
   * nothing, and unlike setModal it also pops the bindings through close.
   */
  final void dispose()
  {
    this.dialog.close();
    this.dialog = null;
    
    close();
  }
}
