/*
 * Parses a text configuration of key:value pairs into a port name plus the four line settings,
 * then hands them to the subclass's open. Subclasses supply open, and may override openFromConfig
 * when their address does not follow this format.
 */
package pl.com.galnolix.serialport;

import java.util.ArrayList;

import pl.com.galnolix.serialport.ISerialPort.EDataBits;
import pl.com.galnolix.serialport.ISerialPort.EParity;
import pl.com.galnolix.serialport.ISerialPort.ESpeed;
import pl.com.galnolix.serialport.ISerialPort.EStopBits;
import unnamed.StringUtils;

public abstract class ASerialPort {

  abstract public void open(String config, ESpeed speed, EDataBits dataBits, EStopBits stopBits, EParity parity) throws ESerialPortException;

  /**
   * Splits config on "|" into trimmed pairs, then splits each pair on ":" into key and value. For
   * example "Port:COM3|Speed:BR__9600|DataBits:DATABITS_8|StopBits:STOPBITS_1|Parity:PARITY_NONE"
   * yields port COM3, 9600 baud, 8 data bits, one stop bit and no parity.
   */
  public void openFromConfig(String config) throws ESerialPortException {
    ArrayList<String> params = new ArrayList<String>();
    String port = null;
    String param = "";
    String value = "";

    // Przygotowanie parametrów
    ESpeed eSpeed = null;
    EDataBits eDataBits = null;
    EStopBits eStopBits = null;
    EParity eParity = null;

    // Utnij bloki odziełone "|"
    int count = StringUtils.countTokens(config, "|");
    for (int i = 0; i < count; i++)
      params.add(StringUtils.getToken(config, i, "|").trim());

    for (String paramValue : params) {
      param = StringUtils.getToken(paramValue, 0, ":").trim();
      value = StringUtils.getToken(paramValue, 1, ":").trim();
      // Keys and enum names are compared exactly and case-sensitively. Unknown keys are ignored,
      // and when a key repeats, the last one with a recognised value wins.
      if (param.compareTo("Port") == 0) {
        port = value;
      } else if (param.compareTo("Speed") == 0) {
        for (ESpeed speed : ESpeed.values()) {
          if (value.compareTo(speed.name()) == 0) {
            eSpeed = speed;
            break;
          }
        }
      } else if (param.compareTo("Parity") == 0) {
        for (EParity parity : EParity.values()) {
          if (value.compareTo(parity.name()) == 0) {
            eParity = parity;
            break;
          }
        }
      } else if (param.compareTo("StopBits") == 0) {
        for (EStopBits stopBits : EStopBits.values()) {
          if (value.compareTo(stopBits.name()) == 0) {
            eStopBits = stopBits;
            break;
          }
        }
      } else if (param.compareTo("DataBits") == 0) {
        for (EDataBits dataBits : EDataBits.values()) {
          if (value.compareTo(dataBits.name()) == 0) {
            eDataBits = dataBits;
            break;
          }
        }
      }
    }

    // All five settings are required. A missing key, or a value that names no enum constant,
    // leaves its variable null and rejects the whole string.
    if (port == null || eSpeed == null || eParity == null || eDataBits == null || eStopBits == null) {
      throw new ESerialPortException("Nieprawidłowy zestaw parametrów: " + config);
    }

    open(port, eSpeed, eDataBits, eStopBits, eParity);
  }

}
