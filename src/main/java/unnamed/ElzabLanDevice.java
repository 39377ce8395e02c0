/*
 * Configures and runs the UDP price-checker server. loadParams registers nine settings with their
 * defaults, and the getters read the current values back through the inherited configurable
 * object. start launches an ElzabUdpServer whose request threads call those getters while
 * answering each scan. Every getter falls back to a fixed default when its parameter is absent, so
 * replies can still be built without configuration. dispose shuts the server down.
 */
package unnamed;

import java.util.HashMap;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class ElzabLanDevice extends ConfigurableDevice {

  /**
   * Created on the first start call and reused afterwards; it stays null until then, which dispose
   * checks.
   */
  private ElzabUdpServer server = null;

  /**
   * Choices of the WorkMode setting in index order 0 to 3. getWorkMode maps indexes by this order,
   * which differs from the declaration order of WorkMode, so the two must change together.
   */
  private static final String[] workModeNames = new String[] {
    WorkMode.TYLKO_TOWARY.name(),
    WorkMode.TOWARY_POTEM_KLIENCI.name(),
    WorkMode.TYLKO_KLIENCI.name(),
    WorkMode.KLIENCI_POTEM_TOWARY.name()
  };

  ElzabLanDevice() {

    // Gives the base class the type's class name, an HTML description built from localized strings
    // with a version range and a list of display models, and two fixed labels.
    super(PriceCheckerType.ELZAB_LAN.getClassName(),
          PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Modul_serwera_pracujacy_on_line_testowane_na_sprawdzarkach_z_protokolem") + 
          "<b>v1.00 - v1.08</b><br>" + PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Wyswietlacz_tekstowy") + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;*  LL<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;*  LW<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;*  LF<br>" +
          PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Wyswietlacz_graficzny") + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;*  LFG",
          "ELZAB LL/LW/LF/LFG", "ElzabLan");
  }

  @Override
  public void dispose() {
    // Guards against dispose being called before start, when no server exists.
    if (server != null) {
      server.shutdown();
    }
  }

  /**
   * Index 0 of the Beep yes/no setting gives NO and any other index gives OK; with no Beep
   * parameter the result stays OK.
   */
  ResultCode5 getBeepStatus(boolean losendNotFound) {
    ResultCode5 result = ResultCode5.OK;
    ISingleParamDef param = configurable.getParam(ConfigParam.Beep.toString());
    if (param != null) {
      result = param.getValueIndex() == 0 ? ResultCode5.NO : ResultCode5.OK;
    }
    return result;
  }

  /**
   * Returns the chosen currency text, one of PLN or ZŁ from the setting's list, or PLN when the
   * parameter is missing.
   */
  String getCurrencySymbol() {
    String result = "PLN";
    ISingleParamDef param = configurable.getParam(ConfigParam.ShowCurrency.toString());
    if (param != null) {
      result = param.getValue();
    }
    return result;
  }

  /**
   * Label shown beside a customer's point count; it falls back to PUNKTY when the parameter is
   * missing.
   */
  String getCustomerPointsLabel() {
    String result = "PUNKTY";
    ISingleParamDef param = configurable.getParam(ConfigParam.ShowCustomerCardPoints.toString());
    if (param != null) {
      result = param.getValue();
    }
    return result;
  }

  /**
   * As with Beep, index 0 means off; any other index turns on the stripping of leading zeros from
   * scanned codes in RemoteRequestThread.search.
   */
  Boolean isLeadingZeroDelete() {
    boolean result = false;
    ISingleParamDef param = configurable.getParam(ConfigParam.LeadingZeroDelete.toString());
    if (param != null) {
      result = param.getValueIndex() != 0;
    }
    return result;
  }

  WorkMode getWorkMode() {
    WorkMode result = WorkMode.TYLKO_TOWARY;
    ISingleParamDef param = configurable.getParam(ConfigParam.WorkMode.toString());
    if (param != null) {
      // Indexes follow workModeNames; an index outside 0 to 3 leaves the default TYLKO_TOWARY, so
      // a lookup always has a mode.
      switch (param.getValueIndex()) {
      case 0:
        result = WorkMode.TYLKO_TOWARY;
        break;
      case 1:
        result = WorkMode.TOWARY_POTEM_KLIENCI;
        break;
      case 2:
        result = WorkMode.TYLKO_KLIENCI;
        break;
      case 3:
        result = WorkMode.KLIENCI_POTEM_TOWARY;
        break;
      }
    }
    return result;
  }

  /**
   * Text sent back when a scan matches nothing. This fixed fallback is used only when the
   * parameter is absent, while loadParams registers a localized default.
   */
  String getNoRecordText() {
    String result = "BRAK TOWARU";
    ISingleParamDef param = configurable.getParam(ConfigParam.ShowNoRecord.toString());
    if (param != null) {
      result = param.getValue();
    }
    return result;
  }

  /**
   * Label shown beside a product price; it falls back to CENA when the parameter is missing.
   */
  String getPriceLabel() {
    String result = "CENA";
    ISingleParamDef param = configurable.getParam(ConfigParam.ShowPrice.toString());
    if (param != null) {
      result = param.getValue();
    }
    return result;
  }

  /**
   * Reads the display time from the setting's text rather than from an index, starting from the
   * default 5.
   */
  Integer getInfoTime() {
    int result = 5;
    ISingleParamDef param = configurable.getParam(ConfigParam.ShowInfoTime.toString());
    try {
      // Any Throwable, such as a NumberFormatException for the value "abc" or an empty one, goes
      // to the catch below and leaves result at 5.
      result = param != null ? Integer.parseInt(param.getValue()) : result;
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return result;
  }

  @Override
  void loadParams(HashMap pnames) {

    // Each definition is set to its default right after creation and then stored in pnames under
    // its short name. This one is an indexed list over workModeNames whose default is the first
    // entry, TYLKO_TOWARY.
    ISingleParamDef param = SingleParamDefFactory.createSingleParamDef(ConfigParam.WorkMode.toString(), ISingleParamDef.ParamValueType.vt_IndexedList, PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Skad_pobierac_informacje_do_serwera"), workModeNames[0], workModeNames);
    param.setValue(param.getDefaultValue());
    pnames.put(param.getShortName(), param);

    // Integer setting with default "5", parsed back by getInfoTime.
    param = SingleParamDefFactory.createSingleParamDef(ConfigParam.ShowInfoTime.toString(), ISingleParamDef.ParamValueType.vt_Integer, PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Czas_wyswietlania_inforamcji_z_serwera"), "5", 0, 99);
    param.setValue(param.getDefaultValue());
    pnames.put(param.getShortName(), param);

    // Yes/no settings; getBeepStatus and isLeadingZeroDelete read their index and treat index 0 as
    // off.
    param = SingleParamDefFactory.createSingleParamDefYesNo(ConfigParam.Beep.toString(), PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Sygnal_dzwiekowy_po_wyswietlaniu_informajci"), true);
    param.setValue(param.getDefaultValue());
    pnames.put(param.getShortName(), param);

    param = SingleParamDefFactory.createSingleParamDefYesNo(ConfigParam.LeadingZeroDelete.toString(), PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Czy_usuwac_zera_poczaktowe_w_zeskanowanym_kodzie"), true);
    param.setValue(param.getDefaultValue());
    pnames.put(param.getShortName(), param);

    // String list limited to PLN and ZŁ; getCurrencySymbol returns the value text, not an index.
    param = SingleParamDefFactory.createSingleParamDef(ConfigParam.ShowCurrency.toString(), ISingleParamDef.ParamValueType.vt_StringList, PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Wyswietlany_symbol_waluty"), "PLN", new String[] {"PLN", "ZŁ" });
    param.setValue(param.getDefaultValue());
    pnames.put(param.getShortName(), param);

    // Free-text labels, read back as plain text by getPriceLabel, getCustomerPointsLabel and
    // getNoRecordText.
    param = SingleParamDefFactory.createSingleParamDef(ConfigParam.ShowPrice.toString(), ISingleParamDef.ParamValueType.vt_String, PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Wyswietlany_symbol_ceny"), "CENA", 0, 0);
    param.setValue(param.getDefaultValue());
    pnames.put(param.getShortName(), param);

    param = SingleParamDefFactory.createSingleParamDef(ConfigParam.ShowCustomerCardPoints.toString(), ISingleParamDef.ParamValueType.vt_String, PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Wyswietlany_symbol_ilosci_punktow_klienta"), "PUNKTY", 0, 0);
    param.setValue(param.getDefaultValue());
    pnames.put(param.getShortName(), param);

    param = SingleParamDefFactory.createSingleParamDef(ConfigParam.ShowNoRecord.toString(), ISingleParamDef.ParamValueType.vt_String, PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Wyswietlany_symbol_jezeli_brak_informacji"), PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Brak_towaru_o_kodzie"), 0, 0);
    param.setValue(param.getDefaultValue());
    pnames.put(param.getShortName(), param);

    // Indexed list of sixteen one-character choices with default "1"; no getter in this class
    // reads it.
    param = SingleParamDefFactory.createSingleParamDef(ConfigParam.Background.toString(), ISingleParamDef.ParamValueType.vt_IndexedList, PriceCheckerMessages.getInstance().getString("TPcDevElzabL.Tlo_na_wyswietlaczu_graficznym"), "1", new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" });
    param.setValue(param.getDefaultValue());
    pnames.put(param.getShortName(), param);
  }

  @Override
  public void start() {
    // Only the first call creates and starts the server, and later calls leave the running thread
    // alone. The device's connection and settings become the server's lookup source and logger.
    if (server == null) {
      server = new ElzabUdpServer(this, connection, settings);
      server.start();
    }
  }

}
