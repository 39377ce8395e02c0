/*
 * Builds and runs the image list window inside a PosWindow. addListener fills the given PanelView
 * with a description text, the image manager's panel carrying add and remove buttons, and a footer
 * close button. All three buttons bind their keys into one shared ReceiptKeyBindings model.
 * refresh installs that model as the keyboard dispatcher, and close removes it by resetting the
 * keyboard. Pressing close goes through CloseListener32 to closeGroup and then setModal, which
 * closes the panel, drops it and resets the keyboard. The remaining WindowHandle methods return
 * fixed values.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Klasa jest obiektem menu wykazu obrazkow.
 */
public class ImageListGroup implements WindowHandle
{

  /**
   * The key bindings of every button land here, and refresh hands this same object to the
   * keyboard. Replacing it would detach keys that are already bound.
   */
  private ReceiptKeyBindings model = new ReceiptKeyBindings();

  /**
   * Set by addListener and cleared when the window closes. It is null before the first addListener
   * call and after closing.
   */
  private PanelView panel;
  PosWindow factory;
  private KeyboardButton closeButton;
  private ImageManagerPanel imageManager;
  private boolean enabled = true;

  public ImageListGroup(PosWindow aFactory, ImageManagerPanel aImageManager, boolean aEnabled)
  {
    super();
    factory = aFactory;
    imageManager = aImageManager;
    // The flag goes to the image manager here and is also kept for the add and remove buttons
    // built later.
    imageManager.setEditable(aEnabled);
    enabled = aEnabled;
  }

  @Override
  public void addListener(PanelView aListener)
  {
    // This must be assigned before the helper methods run, since createDescriptionPanel reads the
    // container's background.
    panel = aListener;
    panel.getContainer().setLayout(new BorderLayout());
    panel.setTitle(ImageManagerMessages.getInstance().getString("TVEImageManagerGroup.Wykaz_obrazkow"));
    panel.getContainer().add(createDescriptionPanel(), BorderLayout.NORTH);
    panel.getContainer().add(createFooterPanel(), BorderLayout.SOUTH);
    panel.getContainer().add(createButtonsPanel(), BorderLayout.CENTER);
  }

  private JPanel createDescriptionPanel()
  {
    JTextArea text = new JTextArea(
            ImageManagerMessages.getInstance().getString("TVEImageManagerGroup.Na_ponizszej_liscie_znajduja_sie_obrazki_ktore_sa_zapisane_w_bazie_danych")
            +
                    ImageManagerMessages.getInstance().getString("TVEImageManagerGroup.Moga_one_zostac_uzyte_w_projektach_paneli_na_klawiszach_szybkiej_sprzedazy")
            +
                    ImageManagerMessages.getInstance().getString("TVEImageManagerGroup.A_takze_w_innych_obslugiwanych_miejscach")
            +
                    ImageManagerMessages.getInstance().getString("TVEImageManagerGroup.W_tym_oknie_masz_mozliwosc_dodania_i_usuwania_obrazkow_z_dowolnej_kategorii")
            + ImageManagerMessages.getInstance().getString("TVEImageManagerGroup.Podczas_usuwania_pamietaj_jednak_ze_obrazki_moga_byc_juz_gdzies_uzywane"));
    Font oldFont = text.getFont();
    // OR adds italic to the font's existing style, so bold becomes bold italic.
    text.setFont(new Font(oldFont.getName(), oldFont.getStyle() | Font.ITALIC, oldFont.getSize()));
    text.setForeground(Color.BLUE);
    text.setMargin(new Insets(5, 5, 5, 5));
    text.setEditable(false);
    // Not focusable, so keyboard focus never lands on the read-only text.
    text.setFocusable(false);
    text.setBackground(panel.getContainer().getBackground());

    JPanel itemPanel = new JPanel();
    itemPanel.add(text);
    return itemPanel;
  }

  private JPanel createButtonsPanel()
  {
    KeyboardButton newButton = factory.createButton(null, IconPosition.ICON_ON_LEFT);
    newButton.setText(ImageManagerMessages.getInstance().getString("TVEImageManagerGroup.Dodaj_obrazki"));
    // When enabled is false, both buttons are disabled, matching the image manager's non-editable
    // mode.
    newButton.setEnabled(enabled);
    newButton.bindKeys(VirtualKeyRegistry.BTN_ADD_NEW_RULE.getKeys(), model, VirtualKeyRegistry.BTN_ADD_NEW_RULE.getDescription());
    KeyboardButton deleteButton = factory.createButton(null, IconPosition.ICON_ON_LEFT);
    deleteButton.setText(ImageManagerMessages.getInstance().getString("TVEImageManagerGroup.Usun_obrazki"));
    deleteButton.setEnabled(enabled);
    deleteButton.bindKeys(VirtualKeyRegistry.BTN_REMOVE_ALL_RULES.getKeys(), model, VirtualKeyRegistry.BTN_REMOVE_ALL_RULES.getDescription());

    // The image manager takes over both buttons, and the panel it returns becomes the centre of
    // the window.
    imageManager.bindButton(ButtonKind.btnAddImage, newButton);
    imageManager.bindButton(ButtonKind.btnRemove, deleteButton);

    JPanel panel1 = imageManager.getGroupPanel();
    panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    return panel1;

  }

  private JPanel createFooterPanel()
  {
    JPanel footerPane = new JPanel();
    footerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
    // Only this button is kept in a field, because getContentComponent returns it. It is null
    // until addListener runs.
    closeButton = factory.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
    closeButton.setText(ImageManagerMessages.getInstance().getString("TVEImageManagerGroup.Zamknij"));
    closeButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getKeys(), model, VirtualKeyRegistry.STD_CANCEL.getDescription());
    closeButton.addActionListener(new CloseListener32(this));
    footerPane.add(closeButton);
    return footerPane;
  }

  final void closeGroup() throws ProcessingException
  {
    setModal(true);
  }

  /**
   * Any value closes the group: the panel is closed, then released and the keys
   * unregistered.
   */
  @Override
  public void setModal(boolean aValue)
  {
    if (panel != null)
    {
      panel.close();
    }
    panel = null;
    close();
  }

  @Override
  public Component getContentComponent()
  {
    return closeButton;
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
  public boolean isEnabled2()
  {
    return false;
  }

  @Override
  public void setResizable2(boolean aResizable)
  {
  }

  @Override
  public void refresh()
  {
    // Routes keyboard input to this window's bindings. close undoes this with reset.
    factory.getKeyboard().setDispatcher(model);
  }

  @Override
  public void close()
  {
    factory.getKeyboard().reset();
  }
}
