/*
 * Abstract Swing form for managing configured devices. The top part lists the supported device
 * types in a combo with an add button, a read-only symbol field, an HTML description and a button
 * that copies the description's address. Below it is one DeviceRow per device entry in the
 * DeviceRegistry. Subclasses supply the bottom button and the confirm, message and error dialogs,
 * which the action classes call back through this panel. Added and removed rows are kept in rows.
 * save pushes each row's edited values first and then has the registry write its pending changes
 * to the controller.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import pl.com.galnolix.configurable.IConfigurableDeviceBase;

public abstract class DeviceConfigPanel implements ClipboardOwner
{
  /**
   * Called from the constructor before buildUi, so an override runs before any subclass fields are
   * initialised. The returned button is wired to refresh.
   */
  public abstract JButton createButton();

  /**
   * Used by the add and remove flows; only YesNoOption.YES lets them go on.
   */
  public abstract YesNoOption askConfirm(
      String title,
      String message);

  public abstract void showMessage(
      String title,
      String message);

  public abstract void showError(
      String title,
      String message,
      Exception ex);

  /**
   * Clipboard ownership loss needs no handling; the panel only implements ClipboardOwner so
   * CopyUrlAction can pass it as owner.
   */
  @Override
  public void lostOwnership(
      Clipboard clipboard,
      Transferable contents)
  {
  }

  private JButton button = null;

  // <editor-fold defaultstate="collapsed" desc="Obsługa przycisków">
  private JButton copyButton = null;

  // konstruktor
  protected DeviceConfigPanel(DeviceRegistry deviceManager)
  {
    // Must be set before buildUi, which reads the registry for the combo entries and the existing
    // device rows.
    this.deviceManager = deviceManager;
    button = createButton();
    button.addActionListener(new RefreshAction11(this));
    refresh();
    buildUi();
  }

  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Obsługa kontrolek">
  // panel główny formularza
  protected JPanel mainPanel = null;

  // pola zawierające ustawienia wybranego urządzenia
  private JTextField symbolField = new JTextField();
  /**
   * Read by CopyUrlAction to find the address to copy.
   */
  JLabel descriptionLabel = new JLabel();
  private JPanel topPanel = null;
  /**
   * Its selected index is read by AddDeviceAction as an index into the registry's template list.
   */
  JComboBox deviceCombo = null;
  /**
   * Holds one DeviceRow per device; rows are added and removed here and in AddDeviceAction.
   */
  JPanel deviceListPanel = null;
  DeviceRegistry deviceManager = null;

  /**
   * Builds the components top to bottom: the supported-devices box, the device list, a scroll pane
   * around both, and the subclass button at the bottom. The combo and device rows are filled from
   * deviceManager at this point.
   */
  private void buildUi()
  {
    topPanel = new JPanel(new BorderLayout());
    // Light yellow background shared by the read-only symbol field and the description area.
    Color label = new Color(0xFFFFE0);

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    Border lb = new LineBorder(Color.black, 1, true);
    Border title = BorderFactory.createTitledBorder(
        lb, MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Obslugiwane_urzadzenia"));

    panel.setBorder(title);

    // Names are collected in the registry's template order, so combo index i shows the device that
    // getDevice(i) returns.
    ArrayList devList = new ArrayList();
    for (IConfigurableDeviceBase device : (ArrayList<IConfigurableDeviceBase>) deviceManager.getDeviceObjects())
    {
      devList.add(device.getConfigurable().getCfgDeviceName());
    }

    deviceCombo = new JComboBox(devList.toArray(new String[devList.size()]));
    deviceCombo.addActionListener(new DeviceSelectedAction(this, panel));
    copyButton = new JButton(MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Zapamietaj_adres_http_w_schowku_komputera"));
    copyButton.addActionListener(new CopyUrlAction(this));
    copyButton.setEnabled(false);
    JButton btnAdd = new JButton(MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Dodaj"));
    btnAdd.addActionListener(new AddDeviceAction(this));

    // Pole symbol urządzenia
    symbolField.setEditable(false);
    symbolField.setBackground(label);
    symbolField.setForeground(Color.BLACK);
    symbolField.setHorizontalAlignment(SwingConstants.RIGHT);

    // Etykieta z opisem urządzenia
    descriptionLabel.setBackground(label);
    descriptionLabel.setForeground(Color.BLACK);

    JPanel buttonPanel = new JPanel(new SpringLayout());
    buttonPanel.add(btnAdd);
    buttonPanel.add(deviceCombo);
    SpringLayoutGrid.makeCompactGrid(buttonPanel, 1, 2, 5, 5, 5, 5);
    panel.add(buttonPanel);

    JPanel symbolPanel = new JPanel(new SpringLayout());
    symbolPanel.add(new JLabel(MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Symbol")));
    symbolPanel.add(symbolField);
    SpringLayoutGrid.makeCompactGrid(symbolPanel, 1, 2, 5, 5, 5, 5);
    panel.add(symbolPanel);

    JPanel descPanel = new JPanel(new SpringLayout());
    descPanel.add(new JLabel(MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Opis")));

    JViewport v = new JViewport();
    v.setBackground(label);

    JScrollPane sp = new JScrollPane();
    sp.setBackground(label);
    sp.setViewport(v);
    // The viewport was given the yellow background first, so the description label is shown on
    // that colour inside the scroll pane.
    sp.setViewportView(descriptionLabel);
    sp.setPreferredSize(new Dimension(500, 100));
    sp.setSize(500, 100);

    descPanel.add(sp);

    SpringLayoutGrid.makeCompactGrid(descPanel, 1, 2, 5, 5, 5, 5);
    panel.add(descPanel);

    JPanel urlPanel = new JPanel(new SpringLayout());
    urlPanel.add(copyButton);
    SpringLayoutGrid.makeCompactGrid(urlPanel, 1, 1, 5, 5, 5, 5);
    panel.add(urlPanel);

    topPanel.add(panel, BorderLayout.NORTH);

    JPanel listPanel = new JPanel(new BorderLayout());
    topPanel.add(listPanel);
    deviceListPanel = new JPanel();
    deviceListPanel.setLayout(new BoxLayout(deviceListPanel, BoxLayout.Y_AXIS));

    // Each existing entry gets a row that is also recorded in rows, so refresh and save reach
    // these devices too.
    for (DeviceEntry device : (Collection<DeviceEntry>) deviceManager.getDevices())
    {
      DeviceRow row = new DeviceRow(device, this);
      deviceListPanel.add(row);
      rows.add(row);
    }

    topPanel.add(deviceListPanel, BorderLayout.SOUTH);

    mainPanel = new JPanel(new BorderLayout());
    JPanel contentPanel = new JPanel(new BorderLayout());
    contentPanel.add(topPanel, BorderLayout.NORTH);

    JScrollPane scrollPanel = new JScrollPane(contentPanel);
    scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    mainPanel.add(scrollPanel, BorderLayout.CENTER);

    JPanel buttonBar = new JPanel(new FlowLayout());
    buttonBar.add(button);
    mainPanel.add(buttonBar, BorderLayout.SOUTH);

    // wyświetlenie pierwszego urządzenia z listy
    if (devList.size() > 0)
    {
      // Fills the symbol and description for the first type, matching the combo's initial
      // selection. The call is skipped when no type loaded, because getDevice(0) would then throw.
      showDevice(0);
    }
  }

  /**
   * After confirmation, the entry leaves the registry first, then the view and rows. repaint and
   * revalidate make the list lay out again without the row.
   */
  void removeRow(DeviceRow row)
  {
    if (askConfirm("?", MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Czy_napewno_usunac") + row.getDevice().getDevice().getConfigurable().getCfgDeviceName()) == YesNoOption.YES)
    {
      deviceManager.removeDevice(row.getDevice());
      deviceListPanel.remove(row);
      rows.remove(row);
      deviceListPanel.repaint();
      deviceListPanel.revalidate();
    }
  }

  // wyświetlenie ustawień wybranego urządzenia
  void showDevice(int deviceIndex)
  {
    try
    {
      // getDevice throws for an index outside the template list; the catch below turns that into
      // an error dialog.
      IConfigurableDeviceBase device = deviceManager.getDevice(deviceIndex);
      symbolField.setText(device.getConfigurable().getCfgDeviceUniqueName());
      // The <html> wrapper makes the JLabel render the description as HTML. CopyUrlAction strips
      // the closing tag from a copied address.
      descriptionLabel.setText(
          "<html>"
          + device.getConfigurable().getCfgDeviceDescription() + "</html>");
      copyButton.setEnabled(descriptionLabel.getText().contains("http://"));
    }
    catch (Exception ex)
    {
      showError(
          MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Blad"),
          MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Nie_mozna_wyswietlic_parametrow"),
          ex);
    }
  }
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Odpytanie i wysłanie parametrów">
  ArrayList rows = new ArrayList();

  // odczyt parametrów z urządzenia
  public void refresh()
  {
    // Each row rebuilds its editors from its device's current parameter definitions, which drops
    // unsaved edits.
    for (DeviceRow row : (ArrayList<DeviceRow>) rows)
    {
      row.refreshParams();
    }
  }

  public void save()
  {
    // Rows first push their changed editor values into their configurables, so that saveChanges
    // then sends the updated devices to the controller.
    for (DeviceRow row : (ArrayList<DeviceRow>) rows)
    {
      row.saveParams();
    }
    try
    {
      // When the controller has no serialization this call does nothing, and the edited values
      // stay only in the configurables.
      deviceManager.saveChanges();
    }
    catch (IConfigurableDeviceBase.EDeviceBase ex)
    {
      ex.printStackTrace();
      showError(MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Blad"),
                MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Nie_mozna_zapisac_konfiguracji"),
                ex);
    }
  }
  // </editor-fold>

}
