/*
 * Drives a serial-port data collector through two external console programs in the working
 * directory. setStockData writes product records to prod.imp and runs upload.exe, and connect runs
 * download.exe and parses the returned prod.exp into a StocktakingDocument. Each path first clears
 * the cached timeout and weighted-code mode, checks for the executable and the charset, and
 * deletes any stale load.ini. It then calls runTransfer, which turns a nonzero exit status into an
 * exception. Port, bit rate, price level and working directory are kept in configParams, which
 * registerParams fills in the constructor and the transfer code looks up by short name.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDefFile;
import pl.com.galnolix.configurable.SingleParamDefFactory;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CipherLab8300Device extends AbstractDevice {

	/**
	 * Appended after each record by formatRecord, so every line of prod.imp ends with CR LF.
	 */
	private String lineTerminator = "\r\n";
	
	private Logger2 logger;
	
	static String getDeviceId() {
		return "cipherlab";
	}
	
	/**
	 * Creates the working directory if needed and keeps basePath with a trailing separator, so
	 * names such as "prod.imp" appended to it land inside that directory. registerParams must run
	 * here, because getPortNumber and getBitRate throw a RuntimeException when their entries are
	 * absent from configParams.
	 */
	protected CipherLab8300Device(String path, SectionParams config, Logger2 logger) {
		super(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Aldelin_Cipher_lab_8300_wer_1_92"), DeviceType3.CipherLab8300, config);
		dataFile = new File(path);
		dataFile.mkdirs();
		basePath = dataFile.getAbsolutePath() + File.separator;
		this.logger = logger;
		registerParams();
	}
	
	@Override
	public boolean isReady() {
		// Always false; transfers start only through setStockData and connect.
		return false;
	}
	
	/**
	 * upload produktów do kolektora
	 * @param stockData dane produktów
	 */
	@Override
	@SneakyThrows
	public void setStockData(StockDataSource stockData) {
		// Clearing both caches makes getTimeOut and getExportMode reread settings for this
		// transfer, so settings changed since the last call take effect.
		timeOut = null;
		handler = null;
		try {
			
			String exe = "upload.exe";
			
			// These preconditions throw a plain Exception, which the outer catch wraps in a
			// DeviceException5 with the generic loading message and keeps as its cause.
			if (!fileExists(exe)) {
				throw new Exception(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.W_katalogu_roboczym") + dataFile.getAbsolutePath() + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_wymaganego_pliku") + exe);
			}
			if (!Charset.isSupported(defaultCharset)) {
				throw new Exception(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_maszyny_wirtualnej") + defaultCharset + "]");
			}
			
			// The import file is written before load.ini is removed and the uploader runs; only
			// the file name comes back, and buildUploadArgs prefixes it with basePath.
			String fileName = writeImportFile(stockData);
			
			String[] args = buildUploadArgs(fileName);
			
			File loadIni = new File(basePath + "load.ini");
			if (loadIni.exists()) {
				loadIni.delete();
			}
			
			try {
				@SuppressWarnings("unused")
				int result = runTransfer(args);
			} catch (IllegalStateException e) {
				// Rethrown as DeviceException5 so that the outer catch passes it on unchanged,
				// keeping the exit-status text as the message.
				throw new DeviceException5(e.getMessage());
			}
			
		} catch (final Throwable e) {
			e.printStackTrace();
			// A DeviceException5 is rethrown as it is, and anything else, errors included, is
			// wrapped; SneakyThrows lets the checked exception leave a method that declares no
			// throws clause.
			if (e instanceof DeviceException5) {
				throw (DeviceException5) e;
			} else {
				throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Ladowanie_produktow_na_inwentaryzator"), e);
			} 
		} finally {
			// Runs on success and on failure alike, so the caller's stock data is emptied after
			// every upload attempt.
			stockData.clear();
		}
	}

	/**
	 * pobiera produkty z kolektora
	 * @return tablica istniejących produktów w kolektorze
	 * @throws DeviceException5
	 */
	@Override
	public ImportResult connect() throws DeviceException5 {
		timeOut = null;
		handler = null;
		try {
			
			String exe = "upload.exe";
			
			if (!fileExists(exe)) {
				// Same preconditions as the upload path, but here they throw DeviceException5
				// directly and so reach the caller with their specific message.
				throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.W_katalogu_roboczym") + dataFile.getAbsolutePath() + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_wymaganego_pliku") + exe);
			}
			if (!Charset.isSupported(defaultCharset)) {
				throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_maszyny_wirtualnej_Java_brak_wspracia_dla_obslugi_strony_kodowej") + defaultCharset + "]");
			}

			File loadIni = new File(basePath + "load.ini");
			
			if (loadIni.exists()) {
				loadIni.delete(); 
			}
			
			// The downloader writes its output to prod.exp in the working directory, which is read
			// back below.
			String[] args = buildDownloadArgs();
			
			try {
				@SuppressWarnings("unused")
				int result = runTransfer(args);
			} catch (IllegalStateException e) {
				throw new DeviceException5(e.getMessage());
			}
			
			File prod = new File(basePath + "prod.exp");
			
			// An exit status of 0 without the expected file is still an error; readProducts
			// deletes prod.exp once it has been read.
			if (prod.exists()) {
				return readProducts(prod);
			} else {
				throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.W_katalogu_roboczym") + dataFile.getAbsolutePath() + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_spodziewanego_pliku") + prod.getName());
			} 
			
		} catch (final Throwable e) {
			if (e instanceof DeviceException5) {
				throw (DeviceException5) e;
			} else {
				throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Pobireanie_produktow_na_inwentaryzator"), e);
			} 
		} 
	}

	/**
	 * walidacja towaru
	 * 
	 * @param stockData
	 *        dane
	 * @param index
	 *        index towaru
	 * @return TRUE -ok, FALSE - blorne dane
	 */
	private boolean validateItem(StockDataSource stockData, int index, boolean byPrice) {
		// The value from getUnit is treated as the name and the value from getProductName as the
		// code, the same as in formatRecord. An item is rejected only for a missing name, a
		// missing or over-13-character code, or a weighted code in NotExport mode. The records
		// themselves are written per entry of getCodes. byPrice chooses getSalePrice over
		// getLimit.
		String name = stockData.getUnit(index).trim();
		String code = stockData.getProductName(index).trim();
		INumber qty = stockData.getStock(index);
		// The price is passed through moveDecimalPoint(2) before the range check, so the 99999
		// limit applies to the shifted value, the same figure formatRecord writes.
		INumber retailPrice = byPrice ? stockData.getSalePrice(index).moveDecimalPoint(2) : stockData.getLimit(index).moveDecimalPoint(2);

		INumber max = TNumbersFactory.createNumber(99999);
		// obowiązkowa nazwa
		if (name.length() == 0) {
			logger.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Towar_o_kodzie") + code + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_mozna_wylsac_z_powodu_braku_nazwy"));
			return false;
		}
		// obowiązkowy kod kreskowy, max 13 znaków
		if (code.length() == 0) {
			logger.log(Level.WARNING, "Towaru o nazwie " + name + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_mozna_wylsac_z_powodu_braku_kodu_kreskowego"));
			return false;
		} else if (code.length() > 13) {
			logger.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod") + code + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_jest_wlasciwy_nie_wysylam"));
			return false;
		// kody wazone
		} else if (code.contains("?")) {
			// The length test above also counted any '?' characters, which formatRecord removes
			// only later. Export and ExportConstantPart only log and keep the item; NotExport
			// rejects it.
			switch (getExportMode()) {
				case Export:	
					logger.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod2") + code + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Jest_wazony_wysylam_calosc"));
					break;
				case ExportConstantPart:
					logger.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod2") + code + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Jest_wazony_wysylam_czesc_calkowita"));
					break;
				case NotExport:	
					logger.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod2") + code + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.jest_wazony_nie_wysylam"));
					return false;
			}
		} 

		// Out-of-range price and quantity only log a warning and the item still passes;
		// formatRecord replaces such values with zero.
		if (retailPrice.isNegative() || retailPrice.compareTo(max) > 0) {
			logger.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Towar") + name + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Zostanie_wyslany_z_zerowa_cena"));
		}
		// ilość
		if (qty.isNegative() || qty.compareTo(max) > 0) {
			logger.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Towar") + name + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.39"));
		}
		return true;
	}
	
	/**
	 * formatowanie rekordu -> linia tekstu
	 * @param stockData dane magazynowe
	 * @param code kod kreskowy
	 * @param index index towaru
	 * @return
	 */
	private String formatRecord(StockDataSource stockData, String code, int index, boolean byPrice) {
		// Builds one comma-separated line, calling pad with widths 16, 13, 5 and 5 for name, code,
		// price and quantity. With these widths the fields occupy columns 0-15, 17-29, 31-35 and
		// 37-41, the offsets parseProductLine reads back.
		String line = "";
		String delimiter = ",";
		
		String name = stockData.getUnit(index).trim();						// String(16), 
		INumber qty = stockData.getStock(index);							// int(5),
		INumber sprice= byPrice ? stockData.getSalePrice(index).moveDecimalPoint(2) : stockData.getLimit(index).moveDecimalPoint(2);
		
		INumber max = TNumbersFactory.createNumber(99999);

		// ograniczenia ilościowe
		if (qty.isNegative() || qty.compareTo(max) > 0) {
			qty = TNumbersFactory.ZERO;
		}
		if (sprice.isNegative() || sprice.compareTo(max) > 0) {
			sprice = TNumbersFactory.ZERO;
		}
		// The quantity pattern is chosen by magnitude so that it is always five characters. For
		// example, 250 is not below TEN or HUNDRED but is below THOUSAND, so it gets "000.0".
		// Anything from THOUSAND up to the 99999 cap keeps "00000".
		int qtyLen = 5;
		String qtyFormat = "00000";
		if (qty.compareTo(TNumbersFactory.TEN) < 0) {
			qtyFormat = "0.000";
		} else if (qty.compareTo(TNumbersFactory.HUNDRED) < 0) {
			qtyFormat = "00.00";
		} else if (qty.compareTo(TNumbersFactory.THOUSAND) < 0) {
			qtyFormat = "000.0";
		}
		int nameLen = 16;
		// Longer names are cut to their first 16 characters so they fit the name column.
		if (name.length() > nameLen) {
			name = name.substring(0, nameLen);
		}

		if (code.contains("?")) {
			// ExportConstantPart and NotExport both remove every '?', while Export writes the code
			// with its '?' characters unchanged.
			switch (getExportMode()) {
				case ExportConstantPart:	
					code = code.replace("?", "");
					break;
				case NotExport:	
					code = code.replace("?", "");
					break;
				case Export:	
					// bez ograniczen
					break;
			}
		} 

		/*
		 *  BUDOWA: [nazwa],[kod kreskowy],[cena],[ilosc]
		 *  Nazwa: do 16 znakow
		 *  Kod: 13 znaków
		 *  cena-ilosc : 5 znaków
		 */
		line += pad(name, ' ', nameLen, false) + delimiter;
		line += pad(code, ' ', 13, false) + delimiter;
		// The price is written as the whole number from asInt, whereas the quantity keeps its
		// decimals through the chosen pattern.
		line += pad(String.valueOf(sprice.asInt()), ' ', qtyLen, false) + delimiter;
		line += pad(qty.toStringFormatted(qtyFormat), ' ', qtyLen, false) + lineTerminator; 

		return line;
	}
	
	/**
	 * wywołanie downloadera z konsoli
	 * @return
	 */
	private String[] buildDownloadArgs() throws ConfigException2 {
		// For example, port COM3, rate 9600 and the default timeout give "/p3", "/b9600" and
		// "/e900". At 115200 the /b switch is omitted and an empty string stands in its array
		// slot.
		String paramPort = "/p" + String.valueOf(getPortNumber()); 
		int bitRate = getBitRate();
		String paramBitrate = bitRate == 115200 ? "" : "/b" + String.valueOf(bitRate);
		String paramTimeOut = "/e" + getTimeOut();
		String exe = basePath + "download.exe";
		
		return new String[]{"\"" + exe + "\"", paramPort, paramBitrate, paramTimeOut, "\"" + basePath + "prod.exp" + "\""};
	}
	
	/**
	 * parametery
	 */
	private void registerParams() {
		// The price level is stored in settings as index text: "0" selects Detaliczna and "1"
		// selects Zakupu, and any other text leaves the definition at its default. writeImportFile
		// reads the same key straight from settings, and "1" there switches prices to getLimit.
		ISingleParamDef def = SingleParamDefFactory.createSingleParamDef(
					"CipherLab8300PriceType",  		
					ISingleParamDef.ParamValueType.vt_IndexedList, 
					"Poziom ceny", 
					"Detaliczna",
					new String[] {
							"Detaliczna",
							"Zakupu"
						});

		String priceType = settings.getStringOr(def.getShortName(), "0");
		if (priceType.equals("0")) {
			def.setValueIndex(0);
		} else if (priceType.equals("1")) {
			def.setValueIndex(1);
		}
		configParams.add(def);
		
		def = SingleParamDefFactory.createSingleParamDef(
				"CipherLab8300Port",  // nazwa
				ISingleParamDef.ParamValueType.vt_StringList, 
				"Port RS232",
				"COM1",
				new String[] {
					"COM1", "COM2", "COM3", "COM4","COM5", "COM6", "COM7", "COM8","COM9", "COM10"}
			);

		// The stored port name is used, or COM1 when none is saved; getPortNumber later finds this
		// entry in configParams by its short name.
		def.setValue(settings.getStringOr(def.getShortName(), def.getDefaultValue()));
		configParams.add(def);
		
		def = SingleParamDefFactory.createSingleParamDef(
				"CipherLab8300BitRate",  // nazwa
				ISingleParamDef.ParamValueType.vt_IndexedList, 
				MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Predkosc"),
				"115200",
				new String[] {
					"9600", "19200", "38400", "57600", "115200"}
			);

		// The stored rate is used, or 115200 when none is saved; getBitRate reads it back and
		// parses it as a number.
		def.setValue(settings.getStringOr(def.getShortName(), def.getDefaultValue()));
		configParams.add(def);
		
		ISingleParamDefFile defKatDir = SingleParamDefFactory.createSingleParamDefForDirectory(
				"CipherLab8300WorkingDir", 
				MessagesBundle5.getInstance().getString("AStocktakingDevice.Katalog_sterownika"),
				dataFile.getAbsolutePath()
			);
		configParams.add(defKatDir);
	}
	
	/**
	 * zapis pliku z danymi dla kolektora
	 * @throws IOException
	 */
	private String writeImportFile(StockDataSource stockData) throws IOException {
		// Both old files are deleted first. The data is written to prod.tmp and renamed to
		// prod.imp only after the writer is closed, so the final name appears once the content is
		// complete.
		String fileName = basePath + "prod.imp";
		String bufName = basePath + "prod.tmp";
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		
		File buffer = new File(bufName);
		if (buffer.exists()) {
			buffer.delete();
		}
		
		boolean byPrice = true;
		if (settings.getStringOr("CipherLab8300PriceType", "0").equals("1")) {
			byPrice = false;
		}
		OutputStreamWriter osWriter = new OutputStreamWriter(new FileOutputStream(buffer), defaultCharset);
		
		// A product that passes validation yields one line per entry of getCodes, so three codes
		// give three records sharing name, price and quantity. An exception for one product is
		// logged and the loop continues with the next.
		for (int i = 0; i < stockData.getCount(); i++) {
			try {
				if (validateItem(stockData, i, byPrice)) {
					String[] tempCodes = stockData.getCodes(i);
					for (int k = 0; k < tempCodes.length; k++) {
						osWriter.write(formatRecord(stockData, tempCodes[k].trim(), i, byPrice));
					}
				}
			} catch (final Exception e) {
				logger.log(Level.SEVERE, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Ladowanie_produktow_na_inwentaryzator"), e);
			}
		}
		osWriter.close();
		buffer.renameTo(file);
		return file.getName();
	}
	
	/**
	 * wywołanie uploadera z konsoli
	 * @return
	 */
	@SuppressWarnings("unused")
	private String[] buildUploadArgs(String fileName) throws ConfigException2 {
		String paramPort = "/p" + String.valueOf(getPortNumber()); 
		
		int bitRate = getBitRate();
		String paramBitrate = bitRate == 115200 ? "" : "/b" + String.valueOf(bitRate);
		String paramTimeOut = "/e" + getTimeOut();
		String exe = basePath + "upload.exe";

		// The same argument layout as buildDownloadArgs, but the last element is the quoted import
		// file under basePath.
		return new String[]{"\"" + exe + "\"", paramPort, paramBitrate, paramTimeOut, "\"" + basePath + fileName + "\""};
	}

	/**
	 * utworzenie pozycji transakcji
	 * 
	 * @param line
	 *        linia do parsowania
	 * @return produkt
	 * @throws DeviceException5
	 */
	private TransactionRecord2 parseProductLine(String line) throws DeviceException5 {
		// Reads the fixed columns written by formatRecord: name 0-15, code 17-29, amount 31-35 and
		// quantity 37-41, with the quantity shifted by moveDecimalPoint(-2). A line shorter than
		// 42 characters makes substring throw, which is wrapped in DeviceException5 and skipped by
		// readProducts.
		try {
			TransactionRecord2 item = new TransactionRecord2();
			// 0-16 nazwa
			item.setLabel(line.substring(0, 16).trim());
			// 17-30 kod
			item.setDescription(line.substring(17, 30).trim());
			item.setAmount(TNumbersFactory.createNumber(line.substring(31, 36).trim()));
			item.setQuantity(TNumbersFactory.createNumber(line.substring(37, 42).trim()).moveDecimalPoint(-2));
			item.setRecordType(LabelPrintMode.BarcodeQuantityPriceName);
			return item;
		} catch (final Throwable e) {
			throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_przy_parsowaniu_otrzymanej_lini_towaru"), e);
		}
	}
	
	/**
	 * zwraca TRUE, jeśli występuje packImport
	 * 
	 * @return
	 */
	private boolean isPackImportEnabled() {
		// Pack import is off unless the PackImportProducts setting is true.
		return settings.getBooleanOr("PackImportProducts", false);
	}

	/**
	 * Zwraca numer portu
	 * @return
	 */
	private int getPortNumber() {
		// For example, the value "com3" is uppercased to "COM3" and "COM" is removed, leaving "3",
		// so the port number is 3. A missing entry throws a RuntimeException, which both transfer
		// methods wrap as DeviceException5.
		Iterator<ISingleParamDef> it = configParams.iterator();
		while (it.hasNext()) {
			ISingleParamDef param = it.next();
			if (param.getShortName().compareToIgnoreCase("CipherLab8300Port") == 0) {
				String v = param.getValue();
				return TNumbersFactory.createNumber(v.toUpperCase().replace("COM", "")).asInt();
			}
		}
		throw new RuntimeException(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_numeru_portu_COM"));
	}
	
	/**
	 * Zwraca szybkość portu
	 * @return
	 */
	private int getBitRate() throws ConfigException2 {
		// If parsing throws NumberFormatException, 115200 is saved back into settings and
		// returned. A ConfigException6 while saving is ignored, so the fallback is still returned,
		// and the entry in configParams stays unchanged.
		Iterator<ISingleParamDef> it = configParams.iterator();
		while (it.hasNext()) {
			ISingleParamDef param = it.next();
			if (param.getShortName().compareToIgnoreCase("CipherLab8300BitRate") == 0) {
				try {
					String v = param.getValue();
					return TNumbersFactory.createNumber(v).asInt();
				} catch (NumberFormatException e) {
					try {
						settings.setInt("CipherLab8300BitRate", 115200);
					} catch (ConfigException6 e1) {
						// zignorowac bład
					}
					return 115200;
				}
			}
		}
		throw new RuntimeException(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_szybkosci_portu_COM_lub_nie_dopuszczalna_Wartosc"));
	}
	
	/**
	 * parsowanie pliku odebranego z kolektora
	 * 
	 * @param file
	 * @throws IOException
	 */
	private StocktakingDocument readProducts(File file) throws IOException {
		// Each line is parsed on its own, and a line that fails is logged at SEVERE and skipped,
		// so one malformed line does not lose the rest. The received file is deleted after
		// reading, and equal items are merged only when pack import is enabled.
		StocktakingDocument transaction = new StocktakingDocument();
		
		FileInputStream in = new FileInputStream(file);
		BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(in, 2048), defaultCharset), 128); 
		
		String line = reader.readLine();
		while (line != null) {
			try {
				transaction.add(parseProductLine(line));
			} catch (final DeviceException5 e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			line = reader.readLine();
		}
		if (reader != null) {
			reader.close();
		}
		file.delete();
		// dodatkowa obsługa sumowania pozycji
		if (isPackImportEnabled()) {
			transaction.mergeDuplicates();
		}
		return transaction;
	}

	
	/**
	 * Cached TimeOut setting, where null means not yet read; both transfer methods reset it before
	 * building arguments.
	 */
	Integer timeOut = null;
	
	private WeightedCodeExportMode getExportMode() {
		// The mode is cached in handler until a transfer method resets it. A missing setting gives
		// NotExport, and an unknown name is logged and also falls back to NotExport.
		if (handler == null) {
			String opt = settings.getStringOr("WeightedCodeExport", WeightedCodeExportMode.NotExport.name());
			try {
				handler = WeightedCodeExportMode.valueOf(opt);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				logger.log(Level.SEVERE, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_przy_parsowaniu_parametru"), e);
				// bezpieczna wartosc
				handler = WeightedCodeExportMode.NotExport;
			}
		}
		return handler;
	}
	
	private Integer getTimeOut() {
		if (timeOut == null) {
			// The TimeOut setting defaults to 900 when absent; the value follows the /e switch in
			// both argument arrays.
			timeOut = new Integer(settings.getIntOr("TimeOut", 900));
		}
		return timeOut;
	}
	
	/**
	 * uruchamia zewnętrzny exe z parametrami
	 * @param command
	 * @return
	 */
	private int runTransfer(String[] command) {
		// Only exit status 0 returns normally here, because createErrorException returns null for
		// 0 and an exception for every other status, so the returned value is 0.
		int exitStatus = ProcessRunner.execute(command, logger, Level.FINE);		 
		IllegalStateException e = createErrorException(exitStatus);
		if (e != null) {
			throw e;
		}
		return exitStatus;
	}
	
	@Override
	protected IllegalStateException createErrorException(int exitStatus) {
		// Statuses 1 through 15 each map to their own message, and any other nonzero status,
		// negatives included, keeps the unrecognised message. For example, status 12 yields the
		// error-number text, then "12] = ", then the timeout message.
		if (exitStatus == 0) {
			return null;
		}
		String exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_rozpoznany_numer_bledu");
		if (exitStatus == 1) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_mozna_otworzyc_portu_COM");
		} else if (exitStatus == 2) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Transmisja_przerwana_nacisnieto_esc_na_komputerze");
		} else if (exitStatus == 3) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Zly_kierunek_transmisji");
		} else if (exitStatus == 4) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kolektor_zakonczyl_transmisje_nacisnieto_esc_na_kolektorze");
		} else if (exitStatus == 5) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Przekroczono_ilosc_prob_nawiazania_lacznosci");
		} else if (exitStatus == 6) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.NIe_mozna_utworzyc_otworzyc_pliku");
		} else if (exitStatus == 7) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Transmisja_przerwana_utrata_synchronizacji");
		} else if (exitStatus == 8) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_udany_zapis_do_pliku_lub_odczytu");
		} else if (exitStatus == 9) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.NIe_udana_inicjalizacja_portu_COM");
		} else if (exitStatus == 10) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.NIe_udana_inicjalizacja_urzadzeniaIR");
		} else if (exitStatus == 11) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nieznany_lub_nieprawidlowy_parametr_w_lini_komend");
		} else if (exitStatus == 12) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Przekroczono_czas_oczekiwania_przerwa_w_transmisji_trwa_dluzej_niz_60_sekund");
		} else if (exitStatus == 13) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Plik_jest_zbyt_duzy_by_mogl_zmiescic_sie_w_pamieci_kolektora");
		} else if (exitStatus == 14) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Za_malo_wolnego_miejsca_na_dysku_by_odebrac_plik");
		} else if (exitStatus == 15) {
			exitStatusMessage = MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Plik_wysylany_na_kolektor_ma_nieprawidlowy_format");
		}
		return new IllegalStateException(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Numer_bledu") + exitStatus + "] = " + exitStatusMessage);
	}
	
}
