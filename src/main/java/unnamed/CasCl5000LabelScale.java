/*
 * Exports product data to a label scale by writing an XML file and passing that file's path to an
 * external driver program. applyParams registers the device's settings with their defaults and
 * ranges. The private read helpers fetch the current values from the inherited configurable.
 * execute drives one run: it either clears PLU numbers, or collects changed items, numbers them,
 * builds and writes the XML tree, runs the driver and saves the export flags. Any exception during
 * the run sets the error state, is reported, and is rethrown wrapped in a DeviceException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obsługa eksportu towarów do wagi CAS CL 5000.
 * Każdy strumień wejściowy wpisywany do komendy CMD przekazywany jest mu w
 * postaci nazwy pliku.
 */
@SuppressWarnings("unchecked")
class CasCl5000LabelScale extends ManagedDevice implements DeviceLifecycle {

	/**
	 * Passes four values to ManagedDevice: the class identifier, a description made of two
	 * localized strings plus a document reference, the display name and a short code.
	 */
	CasCl5000LabelScale() {
		super("pl.com.galnolix.labelscale.TLabelScaleCASCL5000",
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Komunikacja_wagami_CAS_przez_program_PCas_exe") +
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Dokumentacja") +
				"http://docs.example/Publik.nsf/f05db99913df1ceac1257140005ab0cc/" +
				"99393fc693e1cbe8c12574c6002be31f?OpenDocument",
				"CAS CL 5000",
				"LS_CASCL5000");
	}

	@Override
	public void applyParams(java.util.HashMap params) {
		ISingleParamDef paramDef;
		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.Name.toString(),
				ISingleParamDef.ParamValueType.vt_String,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Nazwa"),
				"", 0, 0);
		params.put(paramDef.getShortName(), paramDef);

		// The index order matters because markStopped treats index 0 (TCPIP) as network and every
		// other index as serial, so USB also takes its address from RS232_Port.
		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.Medium.toString(),
				ISingleParamDef.ParamValueType.vt_IndexedList,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Medium_komunikacyjne"),
				0,
				new String[]{"TCPIP", "RS232", "USB"});
		params.put(paramDef.getShortName(), paramDef);

		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.TCPIP_Address.toString(),
				ISingleParamDef.ParamValueType.vt_String,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.TCP_IP_Adres_Wagi"),
				"192.168.0.12", 0, 0);
		params.put(paramDef.getShortName(), paramDef);

		// The port is stored as text with a range of 1 to 65535, and it is written to the XML
		// whatever medium is chosen.
		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.TCPIP_Port.toString(),
				ISingleParamDef.ParamValueType.vt_Integer,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.TCP_Port_Wagi"),
				"20304", 1, 65535);
		params.put(paramDef.getShortName(), paramDef);

		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.RS232_Port.toString(),
				ISingleParamDef.ParamValueType.vt_StringList,
				"RS-232 - Port",
				0,
				new String[]{"COM1", "COM2", "COM3", "COM4", "COM5", "COM6","COM7",
					"COM8", "COM9", "COM10"});
		params.put(paramDef.getShortName(), paramDef);

		// Default index 3 selects "57600" from the list.
		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.RS232_BaudRate.toString(),
				ISingleParamDef.ParamValueType.vt_IndexedList,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.RS_232_PREDKOSC"),
				3,
				new String[]{"9600", "19200", "38400", "57600", "115200"});
		params.put(paramDef.getShortName(), paramDef);

		// The value is in milliseconds, from 1 to 60000, and is written to the XML as Interval.
		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.Timeout.toString(),
				ISingleParamDef.ParamValueType.vt_Integer,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Timeou_komunikacji_ms"),
				"5000", 1, 60000);
		params.put(paramDef.getShortName(), paramDef);

		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.Retry.toString(),
				ISingleParamDef.ParamValueType.vt_Integer,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Ilosc_prob_nawiazania_polaczenia"),
				"3", 1, 10);
		params.put(paramDef.getShortName(), paramDef);

		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.Type.toString(),
				ISingleParamDef.ParamValueType.vt_StringList,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Typ_wagi"), 0,
				new String[]{"LP", "RW", "POS", "NT"});
		params.put(paramDef.getShortName(), paramDef);

		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.Subtype.toString(),
				ISingleParamDef.ParamValueType.vt_StringList,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Model_wagi"), 0,
				new String[]{"CL5000", "CL5000JR", "LP16", "POSCALE"});
		params.put(paramDef.getShortName(), paramDef);

		paramDef = SingleParamDefFactory.createSingleParamDefYesNo(
				ScaleParam.DebugMess.toString(),
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Czy_wyswietlac_komunikaty_na_ekranie"), true);
		params.put(paramDef.getShortName(), paramDef);

		paramDef = SingleParamDefFactory.createSingleParamDefYesNo(
				ScaleParam.Progress.toString(),
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Czy_wyswietlac_pasek_postepu"), true);
		params.put(paramDef.getShortName(), paramDef);

		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.CascalePath.toString(),
				ISingleParamDef.ParamValueType.vt_String,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Kartoteka_programu_CAScale"),
				"c:\\Program Files\\CASPL\\CASCALE\\", 0, 0);
		params.put(paramDef.getShortName(), paramDef);

		// In execute, index 0 maps to NumberingMode.cm_Auto and index 1 to cm_Barcode.
		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.PluCreateMethod.toString(),
				ISingleParamDef.ParamValueType.vt_IndexedList,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Sposob_tworzenia_numeru_PLU"),
				0,
				new String[]{ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Numer_towaru_z_automatu"),
					ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Numer_towaru_z_kodu_kreskowego")});
		params.put(paramDef.getShortName(), paramDef);

		// In execute, index 0 maps to LengthMode.sl_Short and index 1 to sl_Long.
		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.PluWhatIsWeighed.toString(),
				ISingleParamDef.ParamValueType.vt_IndexedList,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Jako_kody_wazone"),
				0,
				new String[]{ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Krotkie"), ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Dlugie")});
		params.put(paramDef.getShortName(), paramDef);

		// PluStart and PluEnd bound the numbers given to assignNumbers, and nothing here checks
		// that start is not above end.
		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.PluStart.toString(),
				ISingleParamDef.ParamValueType.vt_Integer,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Kod_poczatkowy_kody_krotkie"),
				"1", 1, 999999999);
		params.put(paramDef.getShortName(), paramDef);

		paramDef = SingleParamDefFactory.createSingleParamDef(
				ScaleParam.PluEnd.toString(),
				ISingleParamDef.ParamValueType.vt_Integer,
				ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Kod_koncowy_kody_krotkie"),
				"1000", 1, 999999999);
		params.put(paramDef.getShortName(), paramDef);
	}

	/**
	 * Returns the parameter's current value text, which is copied unchanged into the XML.
	 */
	private String readParam(ScaleParam param) {
		return configurable.getParam(param.toString()).getValue();
	}

	private int readParamIndex(ScaleParam param) {
		return configurable.getParam(param.toString()).getValueIndex();
	}

	/**
	 * Parses the value as a decimal int. A non-numeric value such as "abc" is logged as SEVERE and
	 * yields -1, which execute then passes on to assignNumbers.
	 */
	private int readParamInt(ScaleParam param) {
		try {
			return Integer.valueOf(configurable.getParam(param.toString()).getValue()).intValue();
		} catch (NumberFormatException ex) {
			log.log(Level.SEVERE, ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Blad_odczytu_parametru_konfiguracyjnego") + param.toString(), ex);
			return -1;
		}
	}
	/*...............................[wyślij PLU]..................................*/
	private XmlElement markStopped() {
		// Builds the communication section of the XML, and the section's tag name comes from the
		// message bundle.
		XmlElement konfiguracja = new XmlElement(ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Komunikacja"), "");

		// Progress and DebugMess are written as their list index rather than their value text.
		konfiguracja.createChild("PASEKPOSTEPU", String.valueOf(readParamIndex(ScaleParam.Progress)));
		konfiguracja.createChild("DEBUGMESS", String.valueOf(readParamIndex(ScaleParam.DebugMess)));
		konfiguracja.createChild(ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Typ"), readParam(ScaleParam.Medium));

		// Index 0 (TCPIP) takes the IP address, and any other medium takes the serial port name.
		if (readParamIndex(ScaleParam.Medium) == 0) {
			konfiguracja.createChild(ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Adres"), readParam(ScaleParam.TCPIP_Address));
		} else {
			konfiguracja.createChild(ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Adres"), readParam(ScaleParam.RS232_Port));
		}
		// Port, BaudRate, Interval and Retry are written whatever the medium.
		konfiguracja.createChild("Port", readParam(ScaleParam.TCPIP_Port));

		konfiguracja.createChild("BaudRate", readParam(ScaleParam.RS232_BaudRate));
		konfiguracja.createChild("Interval", readParam(ScaleParam.Timeout));
		konfiguracja.createChild("Retry", readParam(ScaleParam.Retry));

		konfiguracja.createChild("TYPWAGI", readParam(ScaleParam.Type));
		konfiguracja.createChild("RODZAJWAGI", readParam(ScaleParam.Subtype));
		konfiguracja.createChild("AKCJA", ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Wysylka"));
		konfiguracja.createChild(ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.TypDanych"), "PLU");

		return konfiguracja;
	}

	private XmlElement buildDefaultSection() {
		// The default section always carries the same three fixed attributes.
		XmlElement domyslne = new XmlElement("DEFAULT", "");
		domyslne.addAttribute2("DEPARTMENT", "1");
		domyslne.addAttribute2("PLUTYPE", "1");
		domyslne.addAttribute2("ITEMCODEPREFIX", "00000");
		return domyslne;
	}

	/**
	 * Only items in st_Add or st_Upd state become RECORD children, and if no item qualifies the
	 * Dane element stays empty.
	 */
	private XmlElement buildRecords(ExportBuffer buffer) {
		ArrayList<ProductItem> items = buffer.getItems();
		XmlElement dane = new XmlElement("Dane", "");

		for (ProductItem item : items) {
			if (!(item.state == ExportState.st_Add || item.state == ExportState.st_Upd)) {
				continue;
			}
			dane.addChild(buildRecordFromItem(item));
		}
		return dane;
	}

	/**
	 * Builds one RECORD element. The name is converted from UTF8 to the Windows encoding before it
	 * is stored.
	 */
	private XmlElement buildRecord(int nrplu, String productName, INumber unitPrice, String itemCode) {
		XmlElement record = new XmlElement("RECORD", "");
		record.addAttribute2("PLU", String.valueOf(nrplu));

		productName = StringUtils.convertEncoding(productName, Encoding.UTF8, Encoding.WINDOWS);
		record.addAttribute2("NAZWA01", productName);

		// The price is scaled by one hundred before conversion, so 12.34 becomes 1234.
		record.addAttribute2("UNITPRICE", String.valueOf(
				unitPrice.multiply(TNumbersFactory.HUNDRED).asInt()));
		record.addAttribute2("ITEMCODE", itemCode);
		return record;
	}

	/**
	 * Holds the driver directory with a trailing separator. resolveScaleDir sets it at the start
	 * of every execute.
	 */
	private String scaleDir = "";
	private XmlElement buildRecordFromItem(ProductItem item) {
		return buildRecord(item.number, item.product.getName(),
				item.product.getPrice(), item.numberText);
	}

	/**
	 * Appends File.separator when it is missing, so "c:\dir" becomes "c:\dir\" on Windows, while
	 * the default path already ends with one.
	 */
	private void resolveScaleDir() {
		scaleDir = readParam(ScaleParam.CascalePath);
		if (!scaleDir.endsWith(java.io.File.separator)) {
			scaleDir = scaleDir + java.io.File.separator;
		}
	}

	/**
	 * The run is bracketed by setStatus and done(), and done() is called on both success and
	 * failure.
	 */
	@Override
	public void execute(ExchangeType exchangeType) throws DeviceException {
		DeviceException failure;
		setStatus(ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.EKSPORT_WAGI_O_ID") + this.id + " [CAS CL 5000]", PrintViewStatus.LPV_None);
		resolveScaleDir();

		try {
			ExportBuffer exportBuffer = new ExportBuffer(this, dataSource);

			// Clearing only resets PLU numbers. It writes no file and leaves LastExportTime
			// unchanged.
			if (exchangeType == ExchangeType.et_ClearPosProductExport) {
				exportBuffer.clearPluNumbers(this.id);
			} else {
				// The time is taken before collecting, so the saved LastExportTime marks the start
				// of this run.
				CalendarDate exportDate = DateFactory.now();

				exportBuffer.collectExportItems(this.id, exchangeType);
				exportBuffer.assignNumbers(
						readParamIndex(ScaleParam.PluCreateMethod) == 0
						? NumberingMode.cm_Auto : NumberingMode.cm_Barcode,
						readParamIndex(ScaleParam.PluWhatIsWeighed) == 0
						? LengthMode.sl_Short : LengthMode.sl_Long,
						readParamInt(ScaleParam.PluStart),
						readParamInt(ScaleParam.PluEnd));

				// When nothing is pending, no file is written and the driver is not run, but
				// LastExportTime is still updated below.
				if (exportBuffer.countPending() != 0) {
					XmlElement root = new XmlElement("CAS_POLSKA", "");
					root.addChild(markStopped());
					root.addChild(buildDefaultSection());
					root.addChild(buildRecords(exportBuffer));

					// deviceName is used as a plain prefix with no separator added, and the
					// command at the later format call builds the same path the same way.
					java.io.FileOutputStream out = new java.io.FileOutputStream(deviceName + "cascale.xml");
					XmlTreeHandler xtree = new XmlTreeHandler("usascii");

					setStatus(ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Przygotowanie_pliku_cascale"), PrintViewStatus.LPV_None);

					try {
						// The tree is written as windows-1250, and the finally block closes the
						// stream even when writing throws.
						xtree.writeXml(root, out, "windows-1250");
					} finally {
						out.close();
					}
					setState(PrintViewStatus.LPV_Ok);
					setStatus(ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Uruchomienie_programu_CASCALE"), PrintViewStatus.LPV_None);

					String cascale = String.format("%sCAScale.exe", scaleDir);
					// The driver's presence is checked before running it, so a wrong CascalePath
					// gives an error naming the missing path.
					if (!new java.io.File(cascale).exists()) {
						throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Brak_sterownika_wagi") + cascale);
					}
					// Both paths are quoted so that spaces, as in the default "Program Files"
					// path, stay within single arguments.
					String cascaleCommand = String.format("\"%sCAScale.exe\" \"%scascale.xml\"", scaleDir, deviceName);

					int result = ProcessRunner.execute(cascaleCommand, log, Level.FINE);
					// A non-zero exit code aborts the run before any item is marked exported, so
					// those items are still unmarked for the next run.
					if (result != 0) {
						throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Blad_uruchomienia_programu_cascala") + result);
					}
					setState(PrintViewStatus.LPV_Ok);

					ArrayList<ProductItem> items = exportBuffer.getItems();
					for (ProductItem item : items) {
						// Every item whose state is not st_None is marked, including states that
						// buildRecords skipped.
						if (item.state != ExportState.st_None) {
							item.exported = true;
						}
					}

					// Persists the flags only after the driver has succeeded.
					exportBuffer.saveExportFlags(this.id);
				}

				// Produces a 17-digit timestamp that includes milliseconds.
				String dateString = exportDate.format2("yyyyMMddHHmmssSSS");
				dataSource.setValue(this.id, "LastExportTime", dateString);
			}

			setStatus(ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Zakonczono_poprawnie"), PrintViewStatus.LPV_Ok);
			done();
		} catch (Exception cause) {
			setState(PrintViewStatus.LPV_Error);
			String errMsg = ScaleMessages.getInstance().getString("TLabelScale_CASCL5000.Blad_podczas_przesylania_danych_do_wagi_o_ID") + this.id;
			reportError(errMsg + "\n" + cause.getMessage(), cause);

			done();
			failure = new DeviceException(errMsg, cause);
			throw failure;
		}
	}

}
