/*
 * Shows one PC-Loyalty notification in a window handed in from outside: its hint text, an optional
 * "n z m" counter, up to two product images and an OK button. The constructor loads the images,
 * and addListener receives the PanelView and builds the content and the key bindings. refresh
 * installs those bindings on the main keypad. The OK button goes through OkButtonListener3 to
 * setModal, which records the product in the shared shownNotifications set, closes the view and
 * resets the keypad. The other WindowHandle methods just return null or false.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

class PcLoyaltyNotificationPanel
  implements WindowHandle
{
  private PanelView window = null;
  private ReceiptKeyBindings keyBindings;
  private PosWindow buttonFactory = null;
  private pl.com.galnolix.keyboard.Key2 keyboard = null;
  
  private String title = "";
  
  private ItemDescriptor2 notification = null;
  /**
   * The caller owns this set and passes it in. Adding the product when the panel is dismissed is
   * the only change made to it here.
   */
  private HashSet shownNotifications = null;
  private BufferedImage image;
  private BufferedImage secondImage;
  /**
   * A value of -1 in either counter makes createInfoPanel leave out the counter line.
   */
  private int messageNumber = -1;
  private int messageCount = -1;
  
  PcLoyaltyNotificationPanel(PosWindow buttonFactory, pl.com.galnolix.keyboard.Key2 keyboard, ItemDescriptor2 notification, HashSet shownNotifications, int messageNumber, int messageCount)
    
  { 
    this.buttonFactory = buttonFactory;
    this.keyboard = keyboard;
    this.notification = notification;
    this.shownNotifications = shownNotifications;
    this.title = "Powiadomienie z serwisu PC-Loyalty";
    this.messageNumber = messageNumber;
    this.messageCount = messageCount;
    // The title and description are used as image names for the product. A null or empty one
    // leaves that image null, and createImagePanel then skips it.
    if ((notification.getTitle() != null) && (notification.getTitle().length() > 0))
      this.image = ProductImages.loadProductImage(notification.getProduct(), notification.getTitle());
    if ((notification.getDescription() != null) && (notification.getDescription().length() > 0))
      this.secondImage = ProductImages.loadProductImage(notification.getProduct(), notification.getDescription());
  }
  
  public Dimension getSize2()
  {
    return null;
  }
  
  public Point getLocation()
  {
    return null;
  }
  
  public Component getComponent2()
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
  
  public boolean isEnabled2()
  {
    return false;
  }
  
  public Component getContentComponent()
  {
    return null;
  }
  
  public void refresh()
  {
    // This does nothing until addListener has created keyBindings; after that it makes them the
    // keypad dispatcher again.
    if (keyBindings != null) {
      pl.com.galnolix.pcpos7.application.main.MainApplication.getKeypad().setDispatcher(keyBindings);
    }
  }
  
  public void close()
  {
    // Only resets the keypad; the view itself is closed in setModal.
    pl.com.galnolix.pcpos7.application.main.MainApplication.getKeypad().reset();
  }
  
  public void setResizable2(boolean b) {}
  
  /**
   * Despite its name, this is the dismiss step: the flag is ignored and it always marks, closes the
   * view and then closes itself.
   */
  public void setModal(boolean modal) throws ProcessingException
  {
    shownNotifications.add(notification.getProduct());
    if (window != null)
      window.close();
    // Drops the view reference so a second call does not close it again; close then clears keypad
    // bindings.
    window = null;
    close();
  }
  
  public void addListener(PanelView listener)
  {
    window = listener;
    window.getContainer().setLayout(new BorderLayout());
    window.setTitle(title);
    
    // The bindings must exist before createOkButton runs below, because the button binds its keys
    // into this object.
    keyBindings = new ReceiptKeyBindings();
    
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(createInfoPanel(), "North");
    panel.add(createImagePanel(), "Center");
    JPanel btnPnl = new JPanel(new FlowLayout(FlowLayout.CENTER));
    btnPnl.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
    btnPnl.add(createOkButton());
    panel.add(btnPnl, "South");
    window.getContainer().add(panel);
  }
  
  private JPanel createInfoPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    if ((messageNumber != -1) && (messageCount != -1)) {
      // With messageNumber 2 and messageCount 5 the label reads "Komunikat PC-Loyalty 2 z 5".
      String number = "Komunikat PC-Loyalty " + messageNumber + " z " + messageCount;
      JLabel labelNumber = new JLabel(number);
      labelNumber.setForeground(Color.BLUE);
      labelNumber.setFont(new Font("Arial", Font.BOLD, 24));
      labelNumber.setAlignmentX(0.5F);
      panel.add(Box.createRigidArea(new Dimension(0, 10)));
      panel.add(labelNumber);
      panel.add(Box.createRigidArea(new Dimension(0, 10)));
    }
    JTextArea message = new JTextArea(3, 40);
    
    message.setText(notification.getHint());
    message.setEditable(false);
    message.setLineWrap(true);
    message.setFont(new Font("Arial", Font.PLAIN, 20));
    // The background is matched to the panel so that the read-only hint does not look like an
    // input box.
    message.setBackground(panel.getBackground());
    JScrollPane msgScrollPane = new JScrollPane(message);
    msgScrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(msgScrollPane);
    
    return panel;
  }
  
  private JPanel createImagePanel() {
    JPanel panel = new JPanel(new SpringLayout());
    if (image != null) {
      JLabel imageLabel1 = new JLabel(new ImageIcon(image));
      JPanel ipanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      ipanel.add(imageLabel1);
      panel.add(ipanel);
    }
    if (secondImage != null) {
      JLabel imageLabel1 = new JLabel(new ImageIcon(secondImage));
      JPanel ipanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      ipanel.add(imageLabel1);
      panel.add(ipanel);
    }
    // The grid has one row and one column per loaded image, so it holds zero, one or two cells.
    SpringLayoutGrid.makeCompactGrid(panel, 1, panel.getComponentCount(), 10, 0, 0, 5);
    return panel;
  }
  
  private KeyboardButton createOkButton()
  {
    KeyboardButton button = buttonFactory.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.OK_ICON, IconPosition.ICON_ON_LEFT);
    // Passes the keyboard's primary and secondary keys to the button together with keyBindings,
    // which refresh later installs on the keypad.
    button.bindKeys(keyboard.getPrimaryKey(), keyBindings, keyboard.getSecondaryKey());
    button.setText("OK");
    button.addActionListener(new OkButtonListener3(this));
    return button;
  }
}
