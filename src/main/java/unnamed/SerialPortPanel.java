/*
 * Builds a Swing grid of five combo boxes for a serial link: port, speed, parity, stop bits and
 * data bits. The choices for the four enum settings are built in ISerialPort enum declaration
 * order, so a combo index doubles as an index into values(). parseHexBytes takes a
 * "Port:...|Speed:...|Parity:...|StopBits:...|DataBits:..." string and selects matching entries.
 * getComponent2 rebuilds that string from the current selections. The combo shows "COM n" labels,
 * while the stored port value is COMn on Windows or /dev/ttySn otherwise.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import pl.com.galnolix.serialport.ISerialPort;

public class SerialPortPanel {

  private JLabel portLabel;
  private JLabel speedLabel;
  private JLabel parityLabel;
  private JLabel stopBitsLabel;
  private JLabel dataBitsLabel;

  private JComboBox portCombo;
  private JComboBox speedCombo;
  private JComboBox parityCombo;
  private JComboBox stopBitsCombo;
  private JComboBox dataBitsCombo;

  /**
   * Shown labels; index i of the port combo maps to portValues[i], so both lists must keep the
   * same length and order.
   */
  private String[] portItems;
  private String[] portValues;
  private String[] comPortNames;
  private String[] devicePaths;
  private String[] speedItems;
  private String[] parityItems;
  private String[] stopBitsItems;
  private String[] dataBitsItems;

  private JPanel panel2;
  /**
   * Holds the last settings string passed in, or the one last built by centerOnScreen.
   */
  private String settings2;

  final LocalConfigDialog owner;

  public SerialPortPanel(LocalConfigDialog owner) {
    this.owner = owner;

    portItems = (new String[]{"COM 1", "COM 2", "COM 3", "COM 4", "COM 5", "COM 6", "COM 7", "COM 8", "COM 9", "COM 10"});
    comPortNames = (new String[]{"COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10"});
    devicePaths = (new String[]{"/dev/ttyS0", "/dev/ttyS1", "/dev/ttyS2", "/dev/ttyS3", "/dev/ttyS4", "/dev/ttyS5", "/dev/ttyS6", "/dev/ttyS7", "/dev/ttyS8", "/dev/ttyS9"});
    panel2 = new JPanel(new SpringLayout());

    // Platform choice is made once, at construction; both candidate lists have ten entries,
    // matching the ten shown labels.
    if (owner.isWindows) {
      portValues = comPortNames;
    } else {
      portValues = devicePaths;
    }

    portLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Port_com"));
    parityLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Parzystosc"));
    stopBitsLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Bit_stopu"));
    speedLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Szybkosc"));
    dataBitsLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Rozmiar_bajtu"));

    // The arrays must be built before the combos below are created from them.
    speedItems = isVisibleOnScreen();
    stopBitsItems = getComponent2Items();
    parityItems = isActive();
    dataBitsItems = getContentComponent();

    portCombo = new JComboBox(portItems);
    speedCombo = new JComboBox(speedItems);
    stopBitsCombo = new JComboBox(stopBitsItems);
    dataBitsCombo = new JComboBox(dataBitsItems);
    parityCombo = new JComboBox(parityItems);

    // Adds the labels and combos to the grid; it must follow the combo creation above.
    getSize2();
  }

  /**
   * Returns the grid panel for a caller to embed.
   */
  public JPanel getLocation() {
    return panel2;
  }

  /**
   * Copies the string before parsing; a null argument throws NullPointerException at the copy.
   */
  public void parseHexBytes(String settings) {
    settings2 = new String(settings);
    parseSettings(settings2);
  }

  /**
   * Rebuilds the string from the combos on every call, so the result reflects current selections
   * rather than what parseHexBytes received.
   */
  public String getComponent2() {
    centerOnScreen();
    return settings2;
  }

  /**
   * Enables or disables all five combos and their labels together.
   */
  public void setResizable2(boolean e) {
    portCombo.setEnabled(e);
    speedCombo.setEnabled(e);
    parityCombo.setEnabled(e);
    stopBitsCombo.setEnabled(e);
    dataBitsCombo.setEnabled(e);

    portLabel.setEnabled(e);
    speedLabel.setEnabled(e);
    parityLabel.setEnabled(e);
    stopBitsLabel.setEnabled(e);
    dataBitsLabel.setEnabled(e);
  }

  /**
   * Slot i gets the baud text for ESpeed.values()[i]; a constant missing from the switch would
   * leave null in its slot.
   */
  private String[] isVisibleOnScreen() {
    String tempSpeeds[] = new String[ISerialPort.ESpeed.values().length];
    for (int i = 0; i < ISerialPort.ESpeed.values().length; i++) {
      switch (ISerialPort.ESpeed.values()[i]) {
        case BR___110:
          tempSpeeds[i] = new String("110");
          break;
        case BR___300:
          tempSpeeds[i] = new String("300");
          break;
        case BR___600:
          tempSpeeds[i] = new String("600");
          break;
        case BR__1200:
          tempSpeeds[i] = new String("1200");
          break;
        case BR__2400:
          tempSpeeds[i] = new String("2400");
          break;
        case BR__4800:
          tempSpeeds[i] = new String("4800");
          break;
        case BR__9600:
          tempSpeeds[i] = new String("9600");
          break;
        case BR_14400:
          tempSpeeds[i] = new String("14400");
          break;
        case BR_19200:
          tempSpeeds[i] = new String("19200");
          break;
        case BR_38400:
          tempSpeeds[i] = new String("38400");
          break;
        case BR_56000:
          tempSpeeds[i] = new String("56000");
          break;
        case BR_57600:
          tempSpeeds[i] = new String("57600");
          break;
        case BR115200:
          tempSpeeds[i] = new String("115200");
          break;
        case BR128000:
          tempSpeeds[i] = new String("128000");
          break;
        case BR256000:
          tempSpeeds[i] = new String("256000");
          break;
      }
    }
    return tempSpeeds;
  }

  /**
   * Same scheme for parity: slot i labels EParity.values()[i].
   */
  private String[] isActive() {
    String tempParity[] = new String[ISerialPort.EParity.values().length];

    for (int i = 0; i < ISerialPort.EParity.values().length; i++) {
      switch (ISerialPort.EParity.values()[i]) {
        case PARITY_NONE:
          tempParity[i] = new String("None");
          break;
        case PARITY_ODD:
          tempParity[i] = new String("Odd");
          break;
        case PARITY_EVEN:
          tempParity[i] = new String("Even");
          break;
        case PARITY_MARK:
          tempParity[i] = new String("Mark");
          break;
        case PARITY_SPACE:
          tempParity[i] = new String("Space");
          break;
      }
    }
    return tempParity;
  }

  /**
   * Stop-bit labels are built in EStopBits.values() order, e.g. STOPBITS_1_5 becomes "1.5".
   */
  private String[] getComponent2Items() {
    String tempStopBits[] = new String[ISerialPort.EStopBits.values().length];

    for (int i = 0; i < ISerialPort.EStopBits.values().length; i++) {
      switch (ISerialPort.EStopBits.values()[i]) {
        case STOPBITS_1:
          tempStopBits[i] = new String("1.0");
          break;
        case STOPBITS_1_5:
          tempStopBits[i] = new String("1.5");
          break;
        case STOPBITS_2:
          tempStopBits[i] = new String("2.0");
          break;
      }
    }
    return tempStopBits;
  }

  /**
   * Data-bit labels follow EDataBits.values() order, from "5" to "8".
   */
  private String[] getContentComponent() {
    String tempDataBits[] = new String[ISerialPort.EDataBits.values().length];

    for (int i = 0; i < ISerialPort.EDataBits.values().length; i++) {
      switch (ISerialPort.EDataBits.values()[i]) {
        case DATABITS_5:
          tempDataBits[i] = new String("5");
          break;
        case DATABITS_6:
          tempDataBits[i] = new String("6");
          break;
        case DATABITS_7:
          tempDataBits[i] = new String("7");
          break;
        case DATABITS_8:
          tempDataBits[i] = new String("8");
          break;
      }
    }
    return tempDataBits;
  }

  /**
   * Each combo index is turned back into a value through the parallel arrays. With the first port
   * selected on Windows, the string starts "Port:COM1|Speed:". Enum parts use toString, while
   * parseSettings matches against name(), so the round trip depends on the two agreeing.
   */
  private void centerOnScreen() {
    ISerialPort.ESpeed speed;
    ISerialPort.EDataBits dataBits;
    ISerialPort.EStopBits stopBits;
    ISerialPort.EParity parity;

    String settingsTmp, port;

    port = portValues[portCombo.getSelectedIndex()];
    speed = ISerialPort.ESpeed.values()[speedCombo.getSelectedIndex()];
    dataBits = ISerialPort.EDataBits.values()[dataBitsCombo.getSelectedIndex()];
    stopBits = ISerialPort.EStopBits.values()[stopBitsCombo.getSelectedIndex()];
    parity = ISerialPort.EParity.values()[parityCombo.getSelectedIndex()];

    settingsTmp = new String("Port:" + port + "|Speed:" + speed.toString() + "|Parity:" + parity.toString() + "|StopBits:" + stopBits.toString() + "|DataBits:" + dataBits.toString());
    settings2 = settingsTmp;
  }

  /**
   * Splits on "|" into tag:value items, then takes the first and second ":" tokens of each. Tags
   * must match exactly, with case. Unknown tags are ignored. A repeated tag lets its last matching
   * value win.
   */
  private void parseSettings(String settings) {
    ArrayList tagsValues = new ArrayList();
    String port = null, tag, val;
    ISerialPort.ESpeed speed = null;
    ISerialPort.EDataBits dataBits = null;
    ISerialPort.EStopBits stopBits = null;
    ISerialPort.EParity parity = null;
    int subtokenCount = 0;

    subtokenCount = StringUtils.countTokens(settings, "|");
    for (int i = 0; i < subtokenCount; i++) {
      tagsValues.add(StringUtils.getToken(settings, i, "|").trim());
    }

    for (String item : (ArrayList<String>) tagsValues) {
      tag = StringUtils.getToken(item, 0, ":").trim();
      val = StringUtils.getToken(item, 1, ":").trim();

      if (tag.compareTo("Port") == 0) {
        port = val;
      } else if (tag.compareTo("Speed") == 0) {
        for (ISerialPort.ESpeed ispe : ISerialPort.ESpeed.values()) {
          // Enum values must equal the constant's name() exactly; an unmatched value leaves that
          // setting null, so its combo keeps its current selection.
          if (val.compareTo(ispe.name()) == 0) {
            speed = ispe;
            break;
          }
        }
      } else if (tag.compareTo("Parity") == 0) {
        for (ISerialPort.EParity ispa : ISerialPort.EParity.values()) {
          if (val.compareTo(ispa.name()) == 0) {
            parity = ispa;
            break;
          }
        }
      } else if (tag.compareTo("StopBits") == 0) {
        for (ISerialPort.EStopBits ispsb : ISerialPort.EStopBits.values()) {
          if (val.compareTo(ispsb.name()) == 0) {
            stopBits = ispsb;
            break;
          }
        }
      } else if (tag.compareTo("DataBits") == 0) {
        for (ISerialPort.EDataBits ispdb : ISerialPort.EDataBits.values()) {
          if (val.compareTo(ispdb.name()) == 0) {
            dataBits = ispdb;
            break;
          }
        }
      }
    }

    // The port must appear in the current platform's list, ignoring case. "com3" on Windows
    // selects index 2; the same text on another platform matches nothing and leaves the selection
    // unchanged.
    if (port != null) {
      for (int i = 0; i < portValues.length; i++) {
        if (portValues[i].compareToIgnoreCase(port) == 0) {
          portCombo.setSelectedIndex(i);
          break;
        }
      }
    }

    if (speed != null) {

      // Because the combos were filled in values() order, the position found here is also the
      // combo index to select.
      for (int i = 0; i < ISerialPort.ESpeed.values().length; i++) {
        if (ISerialPort.ESpeed.values()[i] == speed) {
          speedCombo.setSelectedIndex(i);
          break;
        }
      }
    }

    if (parity != null) {
      for (int i = 0; i < ISerialPort.EParity.values().length; i++) {
        if (ISerialPort.EParity.values()[i] == parity) {
          parityCombo.setSelectedIndex(i);
          break;
        }
      }
    }
    if (dataBits != null) {
      for (int i = 0; i < ISerialPort.EDataBits.values().length; i++) {
        if (ISerialPort.EDataBits.values()[i] == dataBits) {
          dataBitsCombo.setSelectedIndex(i);
          break;
        }
      }
    }
    if (stopBits != null) {
      for (int i = 0; i < ISerialPort.EStopBits.values().length; i++) {
        if (ISerialPort.EStopBits.values()[i] == stopBits) {
          stopBitsCombo.setSelectedIndex(i);
          break;
        }
      }
    }
  }

  /**
   * Five label/combo pairs added in row order, matching the 5 rows and 2 columns given to the grid
   * call.
   */
  private void getSize2() {
    panel2.add(portLabel);
    panel2.add(portCombo);
    panel2.add(speedLabel);
    panel2.add(speedCombo);
    panel2.add(parityLabel);
    panel2.add(parityCombo);
    panel2.add(stopBitsLabel);
    panel2.add(stopBitsCombo);
    panel2.add(dataBitsLabel);
    panel2.add(dataBitsCombo);

    SpringLayoutGrid.makeCompactGrid(panel2, 5, 2, 10, 10, 10, 10);
  }
}
