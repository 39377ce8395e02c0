/*
 * Runs a one-off console replication from a central database to a shop database, configured by the
 * file named in the first argument. main loads the config, builds a file logger, and opens a
 * central reader and a shop writer from their config sections. Inside one shop session it copies
 * the shop's data in phases, then product and contractor corrections. Each phase walks a cursor
 * row by row, hands each row to the writer, and prints a count and the elapsed time. The logger
 * and config are static fields that main sets before the helper methods read them.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.LogException;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.ReplicationConfig;
import unnamed.ReplicationOptions;
import unnamed.Shop;
import unnamed.ProductParams;
import unnamed.SqlParseException;
import unnamed.RefreshableView;
import unnamed.FieldAccessor;
import unnamed.StopWatch;
import unnamed.Template;
import unnamed.DateFactory;
import unnamed.DataException;
import unnamed.DateException;

public class TestJPcmRepl {

	/**
	 * Both are set by main; initLog and readLogSettings read cfg, so it must be assigned first.
	 */
	static Logger2 logger = null;
	static ConfigStore5 cfg = null;
	
    /*  
     *  Ustawienia dziennika - Index 0 rozmiar pliku, Index 1 liczba plików
     */
	private static int[] readLogSettings(String sectionName, String key) {

		// The defaults are 64, in megabytes per log file since initLog multiplies it, and 2 files.
		int d_fsize = 64;
		int d_fcount = 2;

		// The defaults are passed as strings, so a missing key yields the same values as an
		// invalid one.
		String[] str = cfg.getStringArrayOr(
				sectionName, 
				key, 
				new String[] {String.valueOf(d_fsize), String.valueOf(d_fcount)}
		);
		
		int fs = d_fsize, fc = d_fcount;
		
		// Any other length keeps both defaults. If the size parses but the count does not, the
		// parsed size survives and the count stays 2.
		if (str.length == 2) {
			try {
				fs = Integer.parseInt(str[0]);
				fc = Integer.parseInt(str[1]);
			} catch (NumberFormatException e) {
				// niepoprawna wartość - zostaje wartość domyślna
			}

			// Size must lie in 32..512 and count in 1..64. An out-of-range value reverts only
			// itself, e.g. {"1000","3"} gives {64, 3}.
			if (fs < 32)
				fs = d_fsize;

			if (fs > 512)
				fs = d_fsize;

			if (fc < 1)
				fc = d_fcount;

			if (fc > 64)
				fc = d_fcount;
		}

		// Returned as size first, then count.
		return new int[]{fs, fc};
	}
	
	/*
	 * Inicjowanie dziennika
	 */
	private static void initLog() throws ConfigException2 {

		try {
			String logLevel = cfg.getStringOr(
					"LocalResources",
					"EventLoggingLevel",
					"FINER"
			);

			int[] settings = readLogSettings(
					"LocalResources", 		// nazwa sekcji
					"EventLogSize" 			// nazwa parametru
			);

			Level level;

			// A name that Level.parse rejects falls back to INFO, not to the FINER default used
			// for a missing key.
			try {
				level = Level.parse(logLevel);
			} catch (IllegalArgumentException e) {
				level = Level.INFO;
			}

			// Size is converted from megabytes, e.g. 64 gives 67108864 bytes. The 512 cap in
			// readLogSettings keeps this int product within range.
			logger = LoggerFactory.createFileLogger(
					"pl.com.galnolix.pcpos.log", // Symbol loggera
					cfg.getString(
						"LocalResources",
						"EventLogFile"
					),
					settings[0] * 1024 * 1024, //  rozmiar pliku
					settings[1],               //  liczba plików
					level
				);			

		} catch (LogException e) {
			e.printStackTrace();
			// Both failures are rethrown as ConfigException2 carrying the cause, so callers handle
			// one exception type.
			throw new ConfigException2(e.getMessage(), e);
		} catch (ConfigException2 e) {
			e.printStackTrace();
			throw new ConfigException2(e.getMessage(), e);
		}
	}

	/*
	 * Eksport korekt towarów
	 */
	private static void exportProductCorrections(int wspId, ProductReplicator rep, PcmReplConfig sr) throws
			SqlParseException, DataException {
		
		// Counts saved rows and prints progress at every multiple of 1000, e.g. after rows 1000
		// and 2000 of 2500.
		int compactCounter = 0;
		StopWatch sw = DateFactory.newStopwatch();
		sw.start();
		
		RefreshableView kth = sr.getShopGoods(wspId);
		// The loop relies on next advancing the cursor, while getModel reads the current row.
		while (kth.next()) {
			rep.saveShopTowar(kth.getModel());
			
			compactCounter++;
			if (compactCounter % 1000 == 0) {
				System.out.println(String.valueOf(compactCounter) + " korekt towarów");
			}
		}
		
		// close releases the cursor, so it must come after the loop and before the next query.
		kth.close(); // Zamykanie zasobu
		
		sw.stop();
		System.out.println("Zapisano korekt towarów: " + String.valueOf(compactCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
	}
	
	/*
	 * Eksport korekt kontrahentów
	 */
	private static void exportCustomerCorrections(int wspId, ProductReplicator rep, PcmReplConfig sr) throws
			SqlParseException, DataException {
		
		int compactCounter = 0;
		StopWatch sw = DateFactory.newStopwatch();
		sw.start();
		
		RefreshableView kth = sr.getShopContractorLinks(wspId);
		while (kth.next()) {
			// Same shape as the product pass, feeding contractor-link rows to
			// importKontrahentSklep.
			rep.importKontrahentSklep(kth.getModel());
			
			compactCounter++;
			if (compactCounter % 1000 == 0) {
				System.out.println(String.valueOf(compactCounter) + " korekt kontrahentów");
			}
		}
		
		kth.close(); // Zamykanie 
		
		sw.stop();
		System.out.println("Zapisano korekt kontrahentów: " + String.valueOf(compactCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
	}
	
	/*
	 * Eksport danych do bazy sklepu
	 */
	private static void exportAll(Shop shop, ProductReplicator rep, PcmReplConfig sr) throws SqlParseException, DateException, DataException {
		// One stopwatch is reused: each phase starts it before its work and stops it before
		// printing.
		StopWatch sw = DateFactory.newStopwatch();
		
		int itmCounter = 0;
		// The shop id selects shop-specific rows in several of the queries below.
		int wspId = shop.getId();
		
		sw.start();
		RefreshableView curs = sr.getCurrencies(); // waluty
		
		while (curs.next()) {
			rep.saveCurrency(curs.getModel());
			itmCounter++;
		}
		
		curs.close(); // zamykanie
		
		sw.stop();
		System.out.println("Zapisano walut: " + String.valueOf(itmCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int transCounter = 0;
		sw.start();
		
		// Each optional section of the replication config replaces its default-built object only
		// when present. replConfig is later passed to the assortment and template saves.
		FieldAccessor replSettings = sr.buildReplicationConfig(); // replikacja
		ReplicationOptions opt = new ReplicationOptions();
		if (replSettings.hasField("PolaKontr"))
			opt = new ReplicationOptions(replSettings.getStruct("PolaKontr"));
		
		ReplicationConfig replConfig = new ReplicationConfig();
		if (replSettings.hasField("Centrala"))
			replConfig = new ReplicationConfig(replSettings.getStruct("Centrala"));
		
		ProductParams prams = new ProductParams();
		if (replSettings.hasField("PolaTow"))
			prams = new ProductParams(replSettings.getStruct("PolaTow"));
		
		// The start time comes from the writer's record of the last contractor import transfer.
		sr.getContractors(rep.getLastTransferTime(TransferType.KontrahentImport), 0, wspId, false, false); // kontrahenci
			
		sw.stop();
		System.out.println("Zapisano kontrahentów: " + String.valueOf(transCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int articlesCounter = 0;
		sw.start();
		
		// A 1900-01-01 start date makes the query reach back to 1900; categories below use the
		// same date.
		curs = sr.getArticlesSince(DateFactory.of(1900,1,1), wspId); // artykuły
		while (curs.next()) {
			rep.saveArticle(curs.getModel());
			articlesCounter++;
		}
		
		curs.close(); // zamykanie
		
		sw.stop();
		System.out.println("Zapisano artykułów: " + String.valueOf(articlesCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int astCounter = 0;
		sw.start();
		
		curs = sr.getAssortmentTree(wspId); // asortyment
		while (curs.next()) {
			// Assortment rows are saved with the replConfig built from the Centrala section, or
			// with its default.
			rep.saveAssortmentNode(curs.getModel(), replConfig);
			astCounter++;
		}
		
		curs.close(); // zamykanie
		
		sw.stop();
		System.out.println("Zapisano asortymentów: " + String.valueOf(astCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int jednMCounter = 0;
		sw.start();
		
		curs = sr.getUnitsOfMeasure(); // jednostki miar
		while (curs.next()) {
			rep.saveUnit(curs.getModel());
			jednMCounter++;
		}
		
		curs.close(); // zamykanie
		
		sw.stop();
		System.out.println("Zapisano jednostek miary: " + String.valueOf(jednMCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int vatCounter = 0;
		sw.start();
		
		// The VAT pass has no cursor: syncVatRates takes the whole settings list and returns the
		// count.
		vatCounter = rep.syncVatRates(sr.loadSettingsList()); // stawki vat
		
		sw.stop();
		System.out.println("Zapisano stawek vat: " + String.valueOf(vatCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int paramCounter = 0;
		sw.start();
		
		// Parameters are queried with the current time as the since value, unlike the 1900 date
		// used for articles and categories.
		curs = sr.getParametersSince(wspId, DateFactory.now()); // parametry
		while (curs.next()) {
			rep.saveParameter(curs.getModel());
			paramCounter++;
		}
		
		curs.close(); // zamykanie
		sw.stop();
		System.out.println("Zapisano parametrów: " + String.valueOf(paramCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int kategoryCounter = 0;
		sw.start();
		
		curs = sr.getCategoriesSince(DateFactory.of(1900, 1, 1)); // kategorie
		while (curs.next()) {
			rep.saveCategory(curs.getModel());
			kategoryCounter++;
		}
		
		curs.close(); // zamykanie
		
		sw.stop();
		System.out.println("Zapisano kategorii: " + String.valueOf(kategoryCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");

		int grpCounter = 0;
		sw.start();

		sw.stop();
		System.out.println("Zapisano towarów: " + String.valueOf(grpCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int waszKodCounter = 0;
		sw.start();
		
		curs = sr.getWarehouseCodes(); // Kod wazony
		while (curs.next()) {
			rep.saveWeightedCodeFormat(curs.getModel());
			waszKodCounter++;
		}
		
		curs.close(); // zamykanie zasobu
		
		sw.stop();
		System.out.println("Zapisano kodów ważonych: " + String.valueOf(waszKodCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int FPcmCounter = 0;
		sw.start();
		
		curs = sr.getPaymentForms(); // formy platnosci PCM
		while (curs.next()) {
			rep.savePcmPaymentForm(curs.getModel());
			FPcmCounter++;
		}
		
		curs.close(); // zamykanie zasobu
		
		sw.stop();
		System.out.println("Zapisano form płatności Pcm: " + String.valueOf(FPcmCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int FPos7Counter = 0;
		sw.start();
		
		sw.stop();
		System.out.println("Zapisano form płatności Pos7: " + String.valueOf(FPos7Counter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int szabCounter = 0;
		sw.start();
		
		curs = sr.getTemplates(wspId, true, true, true);
		while (curs.next()) {
			
			FieldAccessor s = curs.getModel();
			// A null result means the template was skipped. It is reported but still counted, so
			// szabCounter counts rows read, not rows saved.
			Template res = rep.saveWz(s, replConfig);
			
			if (res == null)
				System.out.println("Pominięto wzorzec receptury o sklepowym WzId="+s.getInteger("WzId"));
			
			szabCounter++;
		}
		
		curs.close(); // zamykanie zasobu
		
		sw.stop();
		System.out.println("Zapisano wzorców receptur: " + String.valueOf(szabCounter) + ", w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int rregCounter = 0;
		sw.start();
		
		// Loyalty discounts and menu templates are each written in a single call, and their phases
		// print only the time.
		rep.replaceLoyaltyParams(sr.getLoyaltyDiscounts()); // reguły rabatowe
		
		sw.stop();
		System.out.println("Zapisano reguły rabatowe, w czasie: " + String.valueOf(sw.getDuration()) + " ms");
		
		int menuCounter = 0;
		sw.start();
		
		// Menu templates come from the PcMarket config for the shop's role.
		rep.saveMenuTemplates(sr.getPcMarketConfig(shop.getRole())); // Szablony menu
		
		sw.stop();
		System.out.println("Zapisano szablony menu, w czasie: " + String.valueOf(sw.getDuration()) + " ms");	
	}
	
	/*
	 * Korpus konsoli
	 */
	public static void main(String[] args) {
		
		// Ustawianie ścieżki pliku konfiguracyjnego
		cfg = ConfigFactory.createFileConfigAt(
				args[0]
		);
		
		// Inicjalizacja dziennika
		try {
			// A logging failure is printed and ignored. logger then stays null and is still handed
			// to both connectors.
			initLog();
		} catch (ConfigException2 e) {
			e.printStackTrace();
		}
		
		// The reader uses the DatabaseCentral section and the writer uses the DatabaseShop
		// section, so data flows from central to shop.
		PcmReplConfig sr = new PcmReplConfig(
				ConfigFactory.createSectionAccessor(cfg, "DatabaseCentral"), // pobieranie danych z sekcji
				logger, 
				""
		);
		ProductReplicator rep = new ProductReplicator(
				ConfigFactory.createSectionAccessor(cfg, "DatabaseShop"), 
				logger
		);
		
		try {
			
			// The shop id is fixed, and the shop settings below are read by this id.
			int wspId = 2; // wspId sklepu
			
			sr.connect();
			rep.connectFromParams();
			
			System.out.println("Start");
			// All three exports run inside one shop session. An exception skips endSession and
			// jumps to the catch.
			rep.startSession();
			
			Shop shop = sr.getShopSettings(wspId); // ustawienia sklepu
			
			exportAll(shop, rep, sr); // eksport danych
			exportProductCorrections(shop.getId(), rep, sr); // korekty towarów
			exportCustomerCorrections(shop.getId(), rep, sr); // korekty kontrahentów
			
			rep.endSession();
			System.out.println("Stop");
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs after the try whether or not an Exception occurred, releasing both connections.
		sr.close();
		rep.disconnect();

	}
	
}
