/*
 * Handles the add button: takes the device type chosen in the combo, asks the user to confirm, and
 * adds a device of that type. A device is added only when the registry has serialization and the
 * instance limit for the class is not used up; it then gets a new entry and a new row at the end
 * of the panel's device list. The action reads and writes the panel's fields directly, so the
 * panel must have finished building its UI before the button can fire. Every exception, including
 * a missing class name or a bad index, ends in the panel's error dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.configurable.IConfigurableDeviceBase;

class AddDeviceAction implements ActionListener
{

  final DeviceConfigPanel panel;

  AddDeviceAction(DeviceConfigPanel deviceconfigpanel)
  {
    panel = deviceconfigpanel;
    
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The combo index also indexes the registry's template list and its class-name map, because
    // the combo was filled from that list in the same order.
    int currentIndex = panel.deviceCombo.getSelectedIndex();
    try
    {
      IConfigurableDeviceBase device = panel.deviceManager.getDevice(currentIndex);
      String clsName = panel.deviceManager.getClassName(currentIndex);
      // Null means no class name was recorded for this index; throwing sends the case to the error
      // dialog in the catch below.
      if (clsName == null)
      {
        throw new Exception(MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Brak_klasy_sterownika"));
      }
      if (panel.askConfirm("?", MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Czy_napewno_dodac") + device.getConfigurable().getCfgDeviceName()) == YesNoOption.YES)
      {
        if (!panel.deviceManager.isSerialization())
        {
          panel.showMessage(MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Brak_serializacji"),
                             MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Nie_mozna_dodac_urzadzen_typu") + device.getConfigurable().getCfgDeviceName()
                             + "\n"
                             + MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Brak_serializacji_modulu"));
        }
        else if (panel.deviceManager.countAvailable(clsName) > 0)
        {
          // The new entry lives only in the registry's pending inserts until save. countAvailable
          // returns the class limit minus loaded and pending instances, so a limit of 2 with one
          // loaded gives 1 and the add goes ahead.
          DeviceEntry entry = panel.deviceManager.createDevice(clsName);
          DeviceRow row = new DeviceRow(entry, panel);
          panel.deviceListPanel.add(row);
          panel.deviceListPanel.repaint();
          panel.deviceListPanel.revalidate();
          // The row must also go into rows, or the panel's refresh and save would skip it.
          panel.rows.add(row);
        }
        else
        {
          panel.showMessage(MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Wyczerpano_limit"),
                             MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Nie_mozna_dodac_urzadzen_typu2") + device.getConfigurable().getCfgDeviceName());
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      panel.showError(MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Blad"),
                       MessageBundle9.getInstance().getString("TConfigDeviceBasePanel.Brak_urzadzenia"),
                       ex);
    }
  }
}
