/*
 * Sends product data to a label scale by writing tab-separated text files into a driver directory
 * and running command-line programs found there, one program per operation. execute fills an
 * ExportBuffer, assigns PLU numbers and shortens descriptions. When anything is pending, it writes
 * KONFIG.TXT, can wipe all products, sends unit definitions, then sends modify, add and delete
 * batches. Each send goes through runCommand, which writes the data file, runs the program and
 * sorts its exit code; markFailedItems then flags the items that count as exported. The fields
 * session, scaleDir and errors are set at the start of execute and read by these helpers, so the
 * helpers work only inside an execute run.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Sterownik wagi Elzab
 *
 */
public class ElzabLabelScale extends ManagedDevice implements DeviceLifecycle {
	/**
	 * Export buffer for the current run; execute creates it at the start and sets it back to null
	 * in its finally block.
	 */
	private ExportBuffer session;	
	/**
	 * Driver directory, which execute makes sure ends with a separator; every data, config and
	 * report path is this value followed by a bare file name.
	 */
	private String scaleDir;
	/**
	 * Messages collected by markFailedItems during a run; execute shows them as error statuses
	 * after the items are sent, and each run starts with a new list.
	 */
	private List errors;
	
	/**
	 * Hands ManagedDevice four strings: an identifier, an HTML description built from two
	 * localized messages and a link joined by <br> tags, and two short names. The constructor is
	 * package-private, so only code in this package can create the driver.
	 */
	ElzabLabelScale() {
		super("pl.com.galnolix.labelscale.TLabelScale_Elzab", ScaleMessages.getInstance().getString("TLabelScale_Elzab.Sterownik_testowano_na_Elzab_ETA") +
				"<br>" +
				ScaleMessages.getInstance().getString("TLabelScale_Elzab.Program_mozna_pobrac_pod_adresem") + 
				"<br>http://www.elzab.pl/programy/<br>", 
				"Elzab", "LS_Elzab");
	}

	/**
	 * Parameter keys come from ScaleParam4 names; list parameters are later read by index, so
	 * reordering any list changes the meaning of stored settings.
	 */
	@Override
	protected void applyParams(HashMap params) {	
		// One variable is reused for every definition; each definition is stored under its short
		// name, so a repeated name would replace the earlier entry.
		ISingleParamDef param;

		// Free-text name with an empty default; the two zeros take the places where integer
		// parameters give their minimum and maximum.
		param = SingleParamDefFactory.createSingleParamDef( ScaleParam4.Name.toString(), ISingleParamDef.ParamValueType.vt_String, ScaleMessages.getInstance().getString("TLabelScale_Elzab.Nazwa"), "", 0, 0);	
		params.put(param.getShortName(),param);
		
        // execute adds the platform separator when the stored directory lacks one, so the value
        // may be entered with or without a trailing separator.
        param = SingleParamDefFactory.createSingleParamDefForDirectory(ScaleParam4.cfgScaleDriverDir.name(), ScaleMessages.getInstance().getString("TLabelScale_Elzab.Katalog_sterownikow"), "C:\\Elzab\\");
        params.put(param.getShortName(),param);
			
	    // Scale number, 1 to 999, default 1; it becomes the first header line of every data file
	    // (for example "#1") and the first field of KONFIG.TXT.
	    param = SingleParamDefFactory.createSingleParamDef(ScaleParam4.cfgScaleNo.toString(), ISingleParamDef.ParamValueType.vt_Integer, ScaleMessages.getInstance().getString("TLabelScale_Elzab.Numer_wagi"), "1", 1, 999);
		params.put(param.getShortName(),param);
				
		// Stored as an index from 0 to 9; writeConfig writes index + 1, so index 2 becomes COM3.
		param = SingleParamDefFactory.createSingleParamDef(ScaleParam4.cfgRS232Port.toString(), ISingleParamDef.ParamValueType.vt_IndexedList,  ScaleMessages.getInstance().getString("TLabelScale_Elzab.RS232_Port_Wagi"), 0, 
				new String[] { "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10" } );
		params.put(param.getShortName(),param);

		// The baud rate is read back by its displayed text rather than its index and copied as is
		// into KONFIG.TXT, for example "19200".
		param = SingleParamDefFactory.createSingleParamDef(ScaleParam4.cfgRS232BaudRate.toString(), ISingleParamDef.ParamValueType.vt_IndexedList,  ScaleMessages.getInstance().getString("TLabelScale_Elzab.RS232_Predkosc"), 0, 
				new String[] { "9600", "19200" } );		
		params.put(param.getShortName(),param);

		// There are 21 entries. Index 0 means none, 1–4 are the 4xRS232 channels, 5–12 the MX
		// channels and 13–20 the 8xRS232 channels. writeConfig turns these exact index ranges into
		// a channel type and number, so adding or reordering entries changes the file it writes.
		param = SingleParamDefFactory.createSingleParamDef(ScaleParam4.cfgMultiplekser.toString(), ISingleParamDef.ParamValueType.vt_IndexedList,  ScaleMessages.getInstance().getString("TLabelScale_Elzab.Kanal_multipleksera"), 0, 
				new String[] { 
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.Brak"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.4xRS232_Kanal_1"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.4xRS232_Kanal_2"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.4xRS232_Kanal_3"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.4xRS232_Kanal_4"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.2MX_Kanal_1"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.2MX_Kanal_2"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.2MX_Kanal_3"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.2MX_Kanal_4"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.2MX_Kanal_5"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.2MX_Kanal_6"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.2MX_Kanal_7"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.2MX_Kanal_8"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.8xRS232_Kanal_1"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.8xRS232_Kanal_2"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.8xRS232_Kanal_3"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.8xRS232_Kanal_4"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.8xRS232_Kanal_5"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.8xRS232_Kanal_6"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.8xRS232_Kanal_7"),
					ScaleMessages.getInstance().getString("TLabelScale_Elzab.8xRS232_Kanal_8")
				} );		
		params.put(param.getShortName(),param);

		// Timeout in seconds, 1 to 100, default 5; it is written into KONFIG.TXT after the port
		// field.
		param = SingleParamDefFactory.createSingleParamDef(ScaleParam4.cfgTimeout.toString(), ISingleParamDef.ParamValueType.vt_Integer,  ScaleMessages.getInstance().getString("TLabelScale_Elzab.Timeou_komunikacji_s"), "5", 1, 100);
		params.put(param.getShortName(),param);

		// The default is given as the text of the first entry, not as an index; writeConfig writes
		// KONFIG.TXT only while index 0 is selected.
		param = SingleParamDefFactory.createSingleParamDef(ScaleParam4.cfgCreateConfig.name(), ISingleParamDef.ParamValueType.vt_IndexedList,  ScaleMessages.getInstance().getString("TLabelScale_Elzab.Nadpisywac_plik_konfiguracyjny"), ScaleMessages.getInstance().getString("TLabelScale_Elzab.Tak"), new String[] { ScaleMessages.getInstance().getString("TLabelScale_Elzab.Tak"), ScaleMessages.getInstance().getString("TLabelScale_Elzab.Nie") });
		params.put(param.getShortName(),param);

		// In execute, index 0 selects NumberingMode.cm_Auto and index 1 (the default) selects
		// cm_Barcode.
		param = SingleParamDefFactory.createSingleParamDef(ScaleParam4.PluCreateMethod.toString(), ISingleParamDef.ParamValueType.vt_IndexedList,  ScaleMessages.getInstance().getString("TLabelScale_Elzab.Sposob_tworzenia_PLU"), 1, new String[] { 
			ScaleMessages.getInstance().getString("TLabelScale_Elzab.Numer_towaru_z_automatu"),
			ScaleMessages.getInstance().getString("TLabelScale_Elzab.Numer_towaru_z_kodu_kreskowego")
		});
		params.put(param.getShortName(),param);

		// Index 0 selects LengthMode.sl_Short and makes itemLine build a prefix-plus-four-digit
		// PLU. Index 1, the default, uses the category code with '?' characters removed.
		param = SingleParamDefFactory.createSingleParamDef(ScaleParam4.PluWhatIsWeighed.toString(), ISingleParamDef.ParamValueType.vt_IndexedList,  ScaleMessages.getInstance().getString("TLabelScale_Elzab.Jako_kody_wazone"), 1, new String[] { 
			ScaleMessages.getInstance().getString("TLabelScale_Elzab.Krotkie_np"),
			ScaleMessages.getInstance().getString("TLabelScale_Elzab.Dlugie_np")
		});
		params.put(param.getShortName(),param);

		// Lower bound of the number range passed to assignNumbers.
		param = SingleParamDefFactory.createSingleParamDef(ScaleParam4.PluStart.toString(),ISingleParamDef.ParamValueType.vt_Integer, ScaleMessages.getInstance().getString("TLabelScale_Elzab.Kod_poczatkowy_kody_krotkie"), "1", 1, 9999);		
		params.put(param.getShortName(),param);

		// Upper bound of that range; with both defaults the range runs from 1 to 9999.
		param = SingleParamDefFactory.createSingleParamDef(ScaleParam4.PluEnd.toString(),ISingleParamDef.ParamValueType.vt_Integer, ScaleMessages.getInstance().getString("TLabelScale_Elzab.Kod_koncowy_kody_krotkie"), "9999", 1, 9999);		
		params.put(param.getShortName(),param);

		// Prefix from 20 to 29, default 29, placed in front of short weighed codes by itemLine.
		param = SingleParamDefFactory.createSingleParamDef(ScaleParam4.PluPefixShortCode.toString(),ISingleParamDef.ParamValueType.vt_Integer, ScaleMessages.getInstance().getString("TLabelScale_Elzab.Przedrostek_wazony_kody_krotkie"), "29", 20, 29);		
		params.put(param.getShortName(),param);
	}
	
	/**
	 * Runs one export and always calls dispose() and done() at the end, whether it succeeds or
	 * fails. et_ClearPosProductExport only clears the stored PLU numbers. Every other type
	 * collects, numbers and trims items, sends them if any are pending, and then stores the export
	 * time. Any exception sets the error state, is reported, and is thrown again wrapped in a
	 * DeviceException.
	 */
	@Override
	public void execute(ExchangeType fv) throws DeviceException {
                setStatus(ScaleMessages.getInstance().getString("TLabelScale_Elzab.Eksport_do_wagi_o_ID") + id + " [Elzab]", PrintViewStatus.LPV_None);
		// utworz buffer wymiany danych
		try {
			// A new buffer and a new error list are made for every call, so items and messages
			// from an earlier run are not carried over.
			session = new ExportBuffer(this,dataSource);
			errors = new ArrayList();
			if (fv==ExchangeType.et_ClearPosProductExport) {
				// zeruj numery plu przypisane do towarów
				session.clearPluNumbers(id);
			}
			else {
				// Captured before any sending; this is the moment later stored as LastExportTime.
				CalendarDate now = DateFactory.now();
				
				// zbirz towary do export
				session.collectExportItems(this.id, fv);

				// przydziel numery dla towarow
				NumberingMode fg = (this.getParamIndex(ScaleParam4.PluCreateMethod)==0) ? NumberingMode.cm_Auto : NumberingMode.cm_Barcode;
				// Both modes are read by list index, so they depend on the entry order set in
				// applyParams.
				LengthMode ff = (this.getParamIndex(ScaleParam4.PluWhatIsWeighed)==0) ? LengthMode.sl_Short : LengthMode.sl_Long;				
				// getParamInt returns -1 when the stored value is not a number, and that -1 would
				// be passed on as a range bound.
				int fb = this.getParamInt(ScaleParam4.PluStart);
				int fe = this.getParamInt(ScaleParam4.PluEnd);				
				session.assignNumbers(fg,ff, fb, fe);

				// przytnij opisy towarow
				session.truncateDescriptions(24);

				// przygotuj parametry
				scaleDir = this.getParamValue(ScaleParam4.cfgScaleDriverDir);
				// Without the separator, names such as "KONFIG.TXT" would be joined straight onto
				// the last directory name.
				if (! scaleDir.endsWith(File.separator)) scaleDir += File.separator;

				// export normalnie, jezeli tylko byla jakas zmiana do eksportu
				if (session.countPending()!=0) {
					// zapisz plik konfiguracyjny
					this.writeConfig();
			
					// jezeli spedl wymaganie, usun wszystkie towary
					if (fv==ExchangeType.et_ClearAll) {
						// skasuj cały plik towarów
						setStatus(ScaleMessages.getInstance().getString("TLabelScale_Elzab.Kasowanie_towarow_na_wadze"), PrintViewStatus.LPV_Value);
						// Runs the delete-all program with no data, so its input file holds only
						// the three header lines; this happens before units and items are sent.
						this.runCommand(ScaleCommand.ZTOWDELALL,null);
						this.setState(PrintViewStatus.LPV_Ok);
					}

					// jednostki
					markStopped();

					// towary
					this.writeItems(fv);
					
					// zapisz flagi eksportu
					session.saveExportFlags(this.id);
					
					// zglos bledy wystepujace tu i owdzie
					for (Iterator i=errors.iterator(); i.hasNext(); setStatus((String)i.next(), PrintViewStatus.LPV_Error)) {};
				}
				
				// zapisz czas eksportu do towarow wysłanych
				String w = now.format2("yyyyMMddHHmmssSSS");
				// The 17-digit timestamp is stored even when nothing was pending and nothing was
				// sent.
				this.dataSource.setValue(this.id,"LastExportTime",w);
			}
			setStatus(ScaleMessages.getInstance().getString("TLabelScale_Elzab.Zakonczono_poprawnie"), PrintViewStatus.LPV_Ok);
		}
		catch (Exception e) {
			// Sets the error state and reports the failure before throwing, so the status view
			// already shows the error when the caller gets the DeviceException.
			e.printStackTrace();
			this.setState(PrintViewStatus.LPV_Error);
			String msg = ScaleMessages.getInstance().getString("TLabelScale_Elzab.Blad_podczas_wysylania_danych_do_wagi") + id; 
			this.reportError(msg + "\r\n" + e.getMessage(), e);
			throw new DeviceException(msg,e);
		}
		finally {
			// Runs on every path; session goes back to null before dispose() and done().
			session = null;
			this.dispose();
			this.done();
		}
	}
	
	/**
	 * Wysyla definicje jednostek
	 */
	private void markStopped() throws DeviceException {
		// wyslij definicje jednostek
		setStatus(ScaleMessages.getInstance().getString("TLabelScale_Elzab.Programowanie_jednostek"), PrintViewStatus.LPV_None);
		// Each line has the form "$number\tvalue\r\n". %4s pads on the left to four characters, so
		// "kg" becomes "  kg". Unit 1 and unit 2 match the unit number that itemLine writes: 1 for
		// items with zero unit precision and 2 otherwise.
		StringBuilder data = new StringBuilder();
		data.append(String.format("$1\t%4s\r\n","szt"));
		data.append(String.format("$2\t%4s\r\n","kg"));
		// runCommand throws on exit codes from 1 to 99, so a failure here ends execute before any
		// products are sent.
		this.runCommand(ScaleCommand.ZJEDN,data);
		this.setState(PrintViewStatus.LPV_Ok);
	}
	
	/**
	 * Wysyla towary
	 */
	private void writeItems(ExchangeType fv) throws DeviceException {
		// lp starts at 1, so setProgress receives each item's 1-based position.
		ArrayList items = session.getItems();
		int lp = 1;
		
		setStatus(ScaleMessages.getInstance().getString("TLabelScale_Elzab.Programowanie_towarow"), PrintViewStatus.LPV_None);
		
		// generuj listy komend pomieszane
		StringBuilder scmd_add = new StringBuilder(); ; // dodawanie
		StringBuilder scmd_del = new StringBuilder(); ; // usuwanie
		StringBuilder scmd_mod = new StringBuilder(); ; // modyfikowanie
		// Items are sorted by state into three batches; a state other than add, update or delete
		// matches no case and adds no line.
		for (int i=0; i<items.size(); i++) {
			ProductItem fi = (ProductItem) items.get(i);
			switch (fi.state) {
				case st_Upd: scmd_mod.append(itemLine(fi)); break;
				case st_Add: scmd_add.append(itemLine(fi)); break;
				case st_Del: scmd_del.append(itemLine(fi)); break;
			}
			this.setProgress(lp);
			lp++;
		}
		
		// zroob modyfikowanie
		if (scmd_mod.length()>0) {
			// The batches always run in this order: modify, then add, then delete. After each one,
			// markFailedItems flags the items of that batch's state.
			this.setStatus(ScaleMessages.getInstance().getString("TLabelScale_Elzab.aktualizacja_towarow"), PrintViewStatus.LPV_None);
			// The result here is either 0 or a code above 99; codes from 1 to 99 throw inside
			// runCommand and skip the remaining batches.
			int result = this.runCommand(ScaleCommand.ZTOWMOD,scmd_mod);
			this.markFailedItems(result, ScaleCommand.ZTOWMOD);
			this.setState(PrintViewStatus.LPV_Ok);
		}

		// zroob dodawanie
		if (scmd_add.length()>0) {
			this.setStatus(ScaleMessages.getInstance().getString("TLabelScale_Elzab.przesylanie_nowych_towarow"), PrintViewStatus.LPV_None);
			int result = this.runCommand(ScaleCommand.ZTOWADD,scmd_add);
			this.markFailedItems(result, ScaleCommand.ZTOWADD);
			this.setState(PrintViewStatus.LPV_Ok);
		}

		// zroob usuwanie
		if (scmd_del.length()>0) {
			this.setStatus(ScaleMessages.getInstance().getString("TLabelScale_Elzab.usuwanie_towarow"), PrintViewStatus.LPV_None);
			int result = this.runCommand(ScaleCommand.ZTOWDEL,scmd_del);
			this.markFailedItems(result, ScaleCommand.ZTOWDEL);
			this.setState(PrintViewStatus.LPV_Ok);
		}
	}
	
	/**
	 * jedna linia towaru / komenda
	 */
	private String itemLine(ProductItem fi) { 
		// Stays empty when the item's state matches none of the cases below.
		String ret = new String();   
		String pluItem; // numer plu do wysylki na skale
		    	   
		// Short mode: the prefix as %2d followed by the category code as %04d; for example, prefix
		// 29 and code 42 give "290042".
		if (this.getParamIndex(ScaleParam4.PluWhatIsWeighed)==0) {
			// krotkie kody wazone
			pluItem = String.format("%2d%04d",
					this.getParamInt(ScaleParam4.PluPefixShortCode),
					TextUtils2.toInt(fi.category.getCode(),0));
		}
		else {
			// Long mode: the category code with every '?' removed.
			pluItem = fi.category.getCode().replace("?","");
		}
    	   
		switch (fi.state) {
			case st_Add: 
			case st_Upd: 
				// Fields in order: item number, the name passed through fitString with 19, 19 and
				// a space, group 1, a constant 1, the negated unit precision, the unit (1 or 2),
				// block flag 0, the PLU, the price in hundredths and a trailing 0. For example, a
				// price of 3.49 becomes "349", and precision 3 gives -3 and unit 2.
				ret = 
					String.format("$%d\t%s\t%d\t%d\t%d\t%d\t%d\t%s\t%s\t%d\r\n",
							fi.number,
							TextUtils2.fitString(fi.product.getName(),19,19,' '),
							1, // grupa towarowa
							1,
							fi.product.getUnitPrecision()*-1,
							(fi.product.getUnitPrecision() == 0) ? 1:2,
							0, // nie blokuj,
							pluItem,
							fi.product.getPrice().multiply(TNumbersFactory.HUNDRED).toStringFormatted("0"), // cena w groszach
							0
					);
				break;
				
			case st_Del: 
				// A delete line carries only the item number.
				ret = String.format("$%d\r\n",fi.number);
				break;
		}
			
		return ret;
	}

	/**
	 * Sprawdz wyniki eksportu z wagi i zaznacz te towary, które bylu poprawnie wyeksportowane
	 * na wage
	 */
	private void markFailedItems(int returned, ScaleCommand fc) {
		// jeżeli wystąpil błąd podczas, to sprawdź ile towarów zostało poprawnie dodanych 
		int items = 0;
		// A zero result skips this block, so every item of the matching state is flagged below. A
		// non-zero result adds two error lines and then tries to read how far the driver got.
		if (returned!=0) {
			String action = "";
			switch (fc) {
				case ZTOWMOD: action = ScaleMessages.getInstance().getString("TLabelScale_Elzab.modyfikowania_towaru"); break;
				case ZTOWADD: action = ScaleMessages.getInstance().getString("TLabelScale_Elzab.dodawania_towaru"); break;
				case ZTOWDEL: action = ScaleMessages.getInstance().getString("TLabelScale_Elzab.usuwania_towaru"); break;
			}
			errors.add(ScaleMessages.getInstance().getString("TLabelScale_Elzab.Wystapil_blad_podczas_operacji") + action + ":");
			errors.add("- " + this.getErrorMessage(returned));
			
			// jezeli wystapil blad, sprawdz co udalo sie wyslac
			items = 0;
			BufferedReader f = null;
			try {
				// Skips eight lines of RAPORT.TXT, drops the first character of the ninth and
				// parses its first tab-separated token. For example, "$12\t..." gives 12. A
				// missing file, a file that is too short or a token that is not a number all end
				// in the catch, leaving items at 0.
				f = new BufferedReader(new FileReader(scaleDir + "RAPORT.TXT"));
				for (int q=0; q<8; q++) f.readLine(); // szkoda czasu, ale co tam 
				items = Integer.parseInt(TextUtils2.getToken(f.readLine().substring(1),0,"\t"));
			}
			catch (Exception e) {
				// jezeli sie nie udalo, no trudno
				errors.add(ScaleMessages.getInstance().getString("TLabelScale_Elzab.Wystapil_blad_podczas_odczytu_pliku_raportu_RAPORT.TXT"));
			}
			finally {
				// A failure while closing is ignored, so it cannot replace the report-reading
				// result.
				if (f != null) try { f.close(); } catch (IOException e) {}
			}			
		}
			
		// zaznacz poprawnie wyeksportowane towary				
		for (Iterator i=session.getItems().iterator(); i.hasNext();) {
			ProductItem fi = (ProductItem) i.next();
			if (fi.state == ExportState.st_Add) {
				if (fc == ScaleCommand.ZTOWADD && (returned == 0 || fi.number<items)) fi.exported = true;
			}
			if (fi.state == ExportState.st_Upd) {
				if (fc == ScaleCommand.ZTOWMOD && (returned == 0 || fi.number<items)) fi.exported = true;				
			}
			if (fi.state == ExportState.st_Del) {
				if (fc == ScaleCommand.ZTOWDEL && (returned == 0 || fi.number<items)) fi.exported = true;				
			}
		}
	}
	
	/**
	 * zwroc biezaca wartosc parametru 
	 */
	private String getParamValue(ScaleParam4 what) {
		// Returns the displayed value; for list parameters this is the entry text, not its
		// position.
		return configurable.getParam(what.toString()).getValue();
	}

	/**
	 * zwroc index biezacej wartosci parametru 
	 */
	private int getParamIndex(ScaleParam4 what) {
		// Position of the selected entry in a list parameter, as relied on by execute, itemLine
		// and writeConfig.
		return configurable.getParam(what.toString()).getValueIndex();
	}

	/**
	 * zwroc biezaca wartosc parametru jako liczbe
	 */
	private int getParamInt(ScaleParam4 what) {
		// A value that is not a number is logged as SEVERE, and -1 is returned in place of an
		// exception.
		try {
			return Integer.valueOf(
					configurable.getParam(what.toString()).getValue()
				); 
		} catch (NumberFormatException e) {
			this.log.log(Level.SEVERE,ScaleMessages.getInstance().getString("TLabelScale_Elzab.Blad_odczytu_parametru_konfiguracji_wagi") + what.toString(), e);
			return -1;
		}
	}

	/**
	 * Zapisuje plik KONFIG.TXT 
	 */
	private void writeConfig() throws IOException {
		// sprawdz czy konfiguracja skali ma byc tworzona
		if (this.getParamIndex(ScaleParam4.cfgCreateConfig)==0) {
			// Index 0 and any index outside 1–20 keep type 0 and channel 1. Otherwise the channel
			// is the offset within its range; for example, index 7 gives type 3 and channel 3, and
			// index 15 gives type 4 and channel 3. Type 2 is never produced.
			int canal_type = 0; // definiuj typ kanalu
			int canal_no = 1; // definiuj numer kanalu na wybranym typie
			int mxcanal = this.getParamIndex(ScaleParam4.cfgMultiplekser);
			if (mxcanal==0) {canal_type = 0; canal_no=1;} // kanal=brak
			else if (mxcanal>=1 && mxcanal<=4) {canal_type = 1; canal_no=mxcanal;} // kanal=4xRS232_1
			else if (mxcanal>=5 && mxcanal<=12) {canal_type = 3; canal_no=mxcanal-4;} // 2xMX_1
			else if (mxcanal>=13 && mxcanal<=20) {canal_type = 4; canal_no=mxcanal-12;} // 8xRS232_1

			// Builds one line: "$scale\tCOMport:baud:MUXtype:channel\ttimeout\t" followed by a
			// fixed last field. For example, scale 1 on COM2 at 9600 with no multiplexer and
			// timeout 5 begins "$1\tCOM2:9600:MUX0:1\t5\t".
			String s = String.format("$%d\tCOM%d:%s:MUX%d:%d\t%d\t%s",
				this.getParamInt(ScaleParam4.cfgScaleNo),
				this.getParamIndex(ScaleParam4.cfgRS232Port) + 1,
				this.getParamValue(ScaleParam4.cfgRS232BaudRate), 
				canal_type,
				canal_no,
				this.getParamInt(ScaleParam4.cfgTimeout),
                                "DELTA 9983"
                        );
			
			// Written through writeFile directly, so unlike the data files it has no three header
			// lines; it is rewritten on every export that has pending items.
			this.writeFile(this.scaleDir + "KONFIG.TXT", new StringBuilder(s));
		}
	}

	/**
	 * Uruchamia program w sterowniku rozkazem 
	 */
	private int runCommand(ScaleCommand fc, StringBuilder data) throws DeviceException {
		// Only the modify command sets a report file; the other commands are run with two
		// arguments.
		String command = null;
		String input = null;
		String report = null;
		
		List fp = new ArrayList();

		// Each command uses its own program and input file in the driver directory.
		switch (fc) {
			case ZTOWMOD: command="zbptowar.exe"; input="zbptowar.in"; report = "zbptowar.out"; break;
			case ZTOWADD: command="ztowar.exe"; input="ztowar.in"; break;
			case ZTOWDEL: command="ktowar.exe"; input="ktowar.in"; break;
			case ZTOWDELALL: command="KTowMax.exe"; input="KTowMax.in"; break;
			case ZJEDN: command="zjednost.exe"; input="zjednost.in"; break;
		}
		
		// create parameters file
		try {
			// An I/O failure while writing the input file is turned into a DeviceException before
			// any program is started.
			this.writeDataFile(input, data);
		}
		catch (IOException e) {
			throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_Elzab.Blad_tworzenia_pliku_danych"));
		}

		// call 
		fp.add(scaleDir + command);
		fp.add(scaleDir + input);
    	if (report!=null) fp.add(scaleDir + report);
    	
    	String[] cmd = (String[]) fp.toArray(new String[fp.size()]);
   		int result;
		try {
			// Returns the program's exit code; any exception while starting or waiting is turned
			// into a DeviceException naming the program.
			result = ProcessRunner.execute(cmd,this.log,Level.FINE);
		} catch (Exception e) {
			throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_Elzab.Blad_uruchomienia_rozkazu") + (String)fp.get(0));
		}
		// 0 and codes above 99 (the per-command codes in getErrorMessage) go back to the caller.
		// Codes from 1 to 99 and negative codes throw with the translated message.
		if (result>99 || result==0) {	
			// return status
			return result;
		}
		else {
			throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_Elzab.Blad_zwrocony_przez_sterownik") + this.getErrorMessage(result));
		}
	}
		
	/**
	 * Every data file starts with "#scaleNo" and two "#" lines, each ending in CRLF; for scale 1
	 * the header is "#1\r\n#\r\n#\r\n", and the data follows when it is not null.
	 */
	private void writeDataFile(String name, StringBuilder data) throws IOException {
		StringBuilder content = new StringBuilder();
		
		// na poczatku 3 linijki naglowka
		content.append("#" + this.getParamInt(ScaleParam4.cfgScaleNo) + "\r\n");
		content.append("#\r\n");
		content.append("#\r\n");

		// dane, jezeli jest ciag danych
		if (data != null) content.append(data);
				
		// zapisz 
		this.writeFile(scaleDir + name, content);
	}
	
	/**
	 * FileOutputStream replaces any existing content, and the text is encoded in the Cp852 code
	 * page, so Polish letters are written as single bytes of that page. The stream is flushed and
	 * closed even when the write fails.
	 */
	private void writeFile(String name, StringBuilder content) throws IOException {
		FileOutputStream f = null;
		try {
			File file = new File(name);
			file.createNewFile();
			f = new FileOutputStream(file);
	        f.write(content.toString().getBytes("Cp852"));
		}
		catch (IOException e) {
			throw e;
		}
		finally {
			if (f != null) {
				f.flush();
				f.close();
			}
		}		
	}

	/**
	 * Przetlumacz komunikat bledu
	 */
	private String getErrorMessage(int code) {
		// Turns driver exit codes into fixed Polish text: 1–53 are general file, communication and
		// modem errors, and 101–226 are command errors with gaps. Any other code gives a message
		// that contains the number, and these texts are not taken from ScaleMessages.
		String msg;
		
		switch (code) {
			// ogolne 
			case 1: msg = "Brak nazwy pliku wejściowego"; break;
			case 2: msg = "Zastrzeżona nazwa pliku wejściowego"; break;
			case 3: msg = "Brak nazwy pliku wyjściowego"; break;
			case 4: msg = "Zastrzeżona nazwa pliku wyjściowego"; break;
			case 5: msg = "Jednakowe nazwy plików wejściowego i wyjściowego"; break;
			case 6: msg = "Nie można otworzyć pliku wejściowego"; break;
			case 7: msg = "Nie można otworzyć pliku konfiguracji"; break;
			case 8: msg = "Nie można otworzyć pliku wyjściowego"; break;
			case 9: msg = "Nie można otworzyć pliku raportu"; break;
			case 10: msg = "Niekompletne dane w pliku wejściowym"; break;
			case 11: msg = "Niepoprawny format pliku wejściowego"; break;
			case 12: msg = "Niepoprawne dane w pliku wejściowym"; break;
			case 13: msg = "Niekompletne dane w pliku konfiguracji"; break;
			case 14: msg = "Brak skojarzenia w pliku konfiguracji"; break;
			case 15: msg = "Niepoprawne dane w pliku konfiguracji"; break;
			case 16: msg = "Niepoprawny format pliku konfiguracji"; break;
			case 17: msg = "Nie można pisać do pliku wyjściowego"; break;
			case 18: msg = "Nie można pisać do pliku raportu"; break;
			case 19: msg = "Numer kasy poza zakresem"; break;
			case 20: msg = "Timeout nadawania"; break;
			case 21: msg = "Timeout odbierania"; break;
			case 22: msg = "Pod podanym skojarzeniem kasa o innym numerze"; break;
			case 23: msg = "Niepoprawna odpowiedź z kasy"; break;
			case 24: msg = "Kasa odpowiedziała NAK na sekwencję sterującą"; break;
			case 25: msg = "Rozkaz niedostępny w tej wersji programu kasy"; break;
			case 26: msg = "Nie włączona opcja \"serwis z PC\""; break;
			case 27: msg = "Nie można otworzyć pliku konfiguracji modemu"; break;
			case 28: msg = "Niepoprawny format pliku konfiguracji modemu"; break;
			case 29: msg = "Ciągle zestawione połączenie między modemami"; break;
			case 30: msg = "Brak połączenia między modemami"; break;
			case 31: msg = "Timeout obsługi sekwencji AT"; break;
			case 32: msg = "Timeout nadawania do modemu"; break;
			case 33: msg = "Timeout odbierania z modemu"; break;
			case 34: msg = "Błąd sumy CRC w ramce z modemu kasowego"; break;
			case 35: msg = "Błąd sumy CRC w ramce do modemu kasowego"; break;
			case 36: msg = "Błąd rozkazu dla modemu kasowego"; break;
			case 37: msg = "Błąd ochrony pamięci konfiguracji modemu kasowego"; break;
			case 38: msg = "Błąd w pamięci konfiguracji modemu kasowego"; break;
			case 39: msg = "Brak autoryzacji dla modemu kasowego"; break;
			case 40: msg = "Niezdefiniowany timeout nadawania w modemie kasowym"; break;
			case 41: msg = "Niezdefiniowany timeout odbierania w modemie kasowym"; break;
			case 42: msg = "Błąd parzystości między kasą i modemem kasowym"; break;
			case 43: msg = "Modem kasowy zgłosił błąd spoza dopuszczalnego zakresu"; break;
			case 44: msg = "Nie można odblokowa† transmisji w Windows"; break;
			case 45: msg = "Kontroler modemu nie obsługuje poprawnie drugiej odpowiedzi"; break;
			case 46: msg = "Niezgodna suma XOR podczas transmisji"; break;
			case 47: msg = "Awaria drukarki"; break;
			case 48: msg = "Brak papieru"; break;
			case 49: msg = "Nadpisanie bajtu odebranego przez komputer (overrun)"; break;
			case 50: msg = "Błąd pzrzystości bajtu odebranego przez komputer (parity error)"; break;
			case 51: msg = "Błąd ramki bajtu odebranego przez komputer (framing error)"; break;
			case 52: msg = "Nie można przełączyć kanału multipleksera"; break;
			case 53: msg = "Dane nie mieszczą się w pojedynczej ramce"; break;
			
			// rozkazy
			case 101: msg = "Niemożliwe do wykonania ponieważ pamięć CMOS została skasowana (wezwij serwis)"; break;
			case 102: msg = "Błąd w nazwie towaru"; break;
			case 103: msg = "Błąd w stawce podatkowej towaru"; break;
			case 104: msg = "Brak miejsca na opakowanie (max. 64 opakowań)"; break;
			case 105: msg = "Błędny numer towaru"; break;
			case 107: msg = "Brak miejsca w buforze na towary wiązane (max. 256 wiązań)"; break;
			case 108: msg = "Za duży kod kreskowy"; break;
			case 109: msg = "Za duża cena"; break;
			case 110: msg = "Numer grupy towarowej poza dozwolonym zakresem"; break;
			case 111: msg = "Numer jednostki poza dozwolonym zakresem"; break;
			case 112: msg = "Błędna ilość miejsc po przecinku"; break;
			case 113: msg = "Błąd w informacji o blokadzie towaru (nie 0 lub 1)"; break;
			case 114: msg = "Błąd w informacji o opakowaniu (nie 0 lub 1)"; break;
			case 115: msg = "Numer płatności poza dozwolonym zakresem"; break;
			case 200: msg = "Pod podanym numerem towaru jest nowa nazwa lub stawka"; break;
			case 201: msg = "Niemożliwe do wykonania ponieważ nie wszystkie dane zostały przeczytane"; break;
			case 202: msg = "Pod podanym numerem towaru brak danych"; break;
			case 203: msg = "Numer kasjera poza dozwolonym zakresem"; break;
			case 204: msg = "Pod podanym numerem kasjera brak danych"; break;
			case 205: msg = "Kasjer do skasowania ma otwartą zmianę"; break;
			case 206: msg = "W ciągu który ma być znakami tekstu jest kod mniejszy od 20H"; break;
			case 207: msg = "Rabat zbyt duży"; break;
			case 208: msg = "Parametr N poza dozwolonym zakresem"; break;
			case 209: msg = "Towar do skasowania lub zastąpienia ma niezerową sprzedaż lub zwroty jeżeli jest opakowaniem"; break;
			case 210: msg = "Liczba wierszy do wysunięcia poza dozwolonym zakresem"; break;
			case 211: msg = "Brak miejsca na barkod"; break;
			case 212: msg = "Kasjer pracuje"; break;
			case 215: msg = "Numer pojemnika poza dozwolonym zakresem"; break;
			case 217: msg = "Waga pojemnika poza dozwolonym zakresem"; break;
			case 220: msg = "W nazwie towaru występują same spacje lub znaki nieważne"; break;
			case 221: msg = "Numer PLU zajęty przez inny towar"; break;
			case 222: msg = "Wprowadzana nazwa istnieje juz w bazie"; break;
			case 223: msg = "Niezerowy licznik paragonów"; break;
			case 224: msg = "Towar oznaczony jako nowo zdefiniowany"; break;
			case 225: msg = "Towar oznaczony jako skasowany"; break;
			case 226: msg = "Towar ma już raz zmienioną stawkę"; break;
						
			default:
				msg = "< Nieznany komunikat błędu: " + code + " >";
		}
		
		return msg;
	}
}
