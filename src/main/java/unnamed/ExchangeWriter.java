/*
 * Polls a file exchange directory, or one SPnn subdirectory per configured terminal, for request
 * files and a product list file, and turns each one into a task handed to the attached ListView;
 * updateOnlineFlags keeps an ONLINE2 file open in every directory. runSession records the listener
 * and progress monitor and starts an ImportWorkerTask with the configured cycle. close stops that
 * worker before closing the ONLINE2 writers and deleting their files. processAll handles one pass
 * and picks at most one file per directory by a fixed priority; most handlers first rename the
 * file with a TEMP_ prefix and end by archiving or deleting it. An item2.txt import also gathers
 * optional group, unit, tax, customer and operator files, all fixed-width and read in charset,
 * into one ProductListImporter, and the handlers call into the view set by attachView, so it must
 * be attached before the first pass.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ExchangeWriter implements Session2 {

	/**
	 * One ONLINE2 writer per slot: slot i belongs to terminals[i] in multi-terminal mode, and slot
	 * 0 to exchangeDir otherwise; a null slot means no ONLINE2 file is held open for that
	 * directory.
	 */
	private OutputStreamWriter[] writers = null;

	/**
	 * Paths of the ONLINE2 files opened into the writers, slot by slot, kept so close can delete
	 * them.
	 */
	private File[] files = null;

	/**
	 * Character set for reading the item, group, unit, tax, customer and operator files and for
	 * writing customer.txt and the X copy; request files read through FileReader use the platform
	 * default instead. Cp852 is a single-byte code page.
	 */
	private String charset = "Cp852";

	private final SectionParams settings;

	/**
	 * Null until runSession supplies a listener; log() drops messages while it is null.
	 */
	private ErrorListener logger;

	private ReceiptService2 context = null;

	/**
	 * Pass interval in milliseconds given to the worker, from POS3_CycleMsec with 3000 as the
	 * fallback passed to getIntOr.
	 */
	private final int cycleMillis;

	private boolean barcodeFromExtId = true;

	/**
	 * Root exchange directory; a directory passed to the constructor is stored without a trailing
	 * separator, so child paths are built by appending a separator or "/".
	 */
	private final String exchangeDir;

	/**
	 * View set by attachView; every request handler and the item import hand their task to it, so
	 * it must be attached before the first pass.
	 */
	private ListView processor = null;

	/**
	 * Non-null while a session runs: runSession creates it only when it is null, and close stops
	 * and clears it, so a second runSession without close does nothing.
	 */
	private PeriodicExchangeThread worker = null;

	/**
	 * Supplied by runSession and cleared by checkImportDir after its first check; importItems also
	 * reports a refused clear on it while it is still set.
	 */
	ProgressLogger progressMonitor;

	/**
	 * Each Counter gives getCount(), the number in its SPnn directory name, and getIndex(), the
	 * terminal id passed on with tasks; an empty array selects single-directory mode.
	 */
	private Counter[] terminals;

	/**
	 * This POS's own number: item files are imported only from the terminal directory whose count
	 * equals it, and hasItemFile looks in that directory.
	 */
	private int posNumber;

	private boolean multiTerminal;

	private boolean fiscalNumberAsSystemNumber;

	private boolean sendZeroFiscalReceipt;

	private boolean archiveRequests;

	private boolean archiveExports;

	/**
	 * Null unless ArchiveRequestFiles is set; archiveFile reads it only under the same flag.
	 */
	private File requestArchiveDir;

	private File exportArchiveDir;

	/**
	 * Settings are read once here into fields, and the archive directories are created on disk
	 * now, before any session starts, when their flags are set. baseDirectory gets a trailing
	 * separator first so the archive path below can be appended to it directly.
	 */
	ExchangeWriter(int posNumber, Counter[] terminals, SectionParams settings, String exchangeDirectory,
			String baseDirectory) {

		if (!baseDirectory.endsWith(File.separator)) {
			baseDirectory += File.separator;
		}

		// With baseDirectory "pos" on a system using '/', this gives "pos/archive/europossm/", to
		// which "request" or "export" is appended.
		final String archive = baseDirectory + "archive" + File.separator + "europossm" + File.separator;
		this.posNumber = posNumber;
		this.terminals = terminals;
		// Any configured terminal switches to per-terminal subdirectories, and the writer and file
		// arrays then get one slot per terminal; otherwise there is a single slot for exchangeDir.
		this.multiTerminal = this.terminals.length > 0;
		this.writers = new OutputStreamWriter[multiTerminal ? this.terminals.length : 1];
		this.files = new File[multiTerminal ? this.terminals.length : 1];
		this.settings = settings;
		this.logger = null;
		this.cycleMillis = this.settings.getIntOr("POS3_CycleMsec", 3000);
		if (exchangeDirectory != null) {
			// Only one trailing separator is removed: "dir/" becomes "dir", while "dir//" keeps
			// one.
			if (exchangeDirectory.endsWith(File.separator)) {
				exchangeDirectory = exchangeDirectory.substring(0, exchangeDirectory.length() - 1);
			}
			this.exchangeDir = exchangeDirectory;
		} else {
			// The fallback value is used as the path exactly as given.
			this.exchangeDir = settings.getStringOr("ExchangeDirectory", "C:\\POS\\SP01");
		}
		this.barcodeFromExtId = settings.getBooleanOr("EuroposSMBarcodeFromExtId", true);
		this.fiscalNumberAsSystemNumber = this.settings.getBooleanOr("FiscalNumberAsSystemNumber", false);
		this.sendZeroFiscalReceipt = this.settings.getBooleanOr("SendReceiptWithZeroFiscalNumber", true);
		this.archiveRequests = this.settings.getBooleanOr("ArchiveRequestFiles", false);
		this.archiveExports = this.settings.getBooleanOr("ArchiveExportFiles", false);
		if (this.archiveRequests) {
			this.requestArchiveDir = new File(archive + "request");
			this.requestArchiveDir.mkdirs();
		}
		if (this.archiveExports) {
			this.exportArchiveDir = new File(archive + "export");
			this.exportArchiveDir.mkdirs();
		}
		// Product type mappings are loaded from the same settings at construction, before any
		// import can run.
		ProductTypeMapper.getInstance().loadMappings(this.settings);
	}

	@Override
	public void attachView(ListView view) {
		this.processor = view;
	}

	@Override
	public void runSession(ErrorListener listener, ReceiptService2 context, ProgressLogger monitor) {

		// Calls made while a worker exists are ignored, including their listener, context and
		// monitor arguments.
		if (this.worker == null) {
			this.logger = listener;
			this.context = context;
			this.progressMonitor = monitor;
			log(MessageSeverity.INFO, "Start wymiany danych, format: EuroposSM");
			log(MessageSeverity.INFO, "Parametr: POS3_CycleMsec = " + this.cycleMillis);
			log(MessageSeverity.INFO, "Parametr: ExchangeDirectory = " + this.exchangeDir);
			log(MessageSeverity.INFO, "Parametr: EuroposSMBarcodeFromExtId = " + this.barcodeFromExtId);
			this.worker = new ImportWorkerTask(this, this.cycleMillis);
		}
	}

	/**
	 * Null-safe wrapper, so the handlers can log before or without a session listener.
	 */
	private void log(MessageSeverity severity, String message) {
		if (this.logger != null) {
			this.logger.log(severity, message);
		}
	}

	@Override
	public void close() {
		// The worker is stopped first, and then the ONLINE2 writers are closed and their files
		// deleted. A slot whose file was never assigned is still null at this point.
		if (this.worker != null) {
			this.worker.stopAndWait();

			for (int i = 0; i < this.writers.length; i++) {
				try {
					if (this.writers[i] != null) {
						this.writers[i].close();
					}
					if (this.files[i] != null) {
						this.files[i].delete();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Clearing the worker lets a later runSession start a new one; when no worker exists,
			// close does nothing, including for ONLINE2 writers already opened by
			// updateOnlineFlags.
			this.worker = null;
		}
	}

	/**
	 * In single mode, one pass covers exchangeDir itself with no terminal id; in multi mode it
	 * covers each terminal's SPnn subdirectory, with getIndex() as the id. An ExchangeException
	 * from one directory ends the pass, so later terminals wait for the next pass.
	 */
	final void processAll() throws ExchangeException {
		if (!multiTerminal) {
			dispatchRequest(exchangeDir, null);
		} else {
			for (final Counter counter : terminals) {
				// terminalDirName pads to two digits, so count 3 gives "SP03".
				dispatchRequest(exchangeDir + File.separator + terminalDirName(counter.getCount()),
						counter.getIndex());
			}
		}
	}

	/**
	 * True when the named entry exists in the directory; a directory of that name also counts,
	 * since only exists() is checked.
	 */
	private boolean hasFile(String pathAndDirectory, String fileName) {
		return new File(pathAndDirectory + File.separator + fileName).exists();
	}

	/**
	 * Does nothing once progressMonitor is null. Otherwise it shows a checking title and waits one
	 * second. It then reports that import files are waiting, or ends the monitor when this POS's
	 * item2.txt is absent. An interrupt during the wait is printed and the check goes on.
	 */
	final void checkImportDir() {
		if (progressMonitor != null) {
			progressMonitor.setTitle2("Sprawdzanie katalogu wymiany...");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (hasItemFile()) {
				progressMonitor.setTitle2("W katalogu są pliki do importu");
			} else {
				progressMonitor.end();
			}
			// The monitor is dropped either way, so later passes skip this check.
			progressMonitor = null;
		}
	}

	/**
	 * Keeps an ONLINE2 file in each exchange directory with a writer held by this object. If the
	 * file is missing, any old writer is closed and the file is recreated. If it exists but no
	 * writer is held for it, it is treated as a leftover and deleted, so the following call
	 * recreates it with a writer.
	 */
	final void updateOnlineFlags() {
		if (!multiTerminal) {
			if (!hasFile(exchangeDir, "ONLINE2")) {
				try {
					if (this.writers[0] != null) {
						this.writers[0].close();
					}
				} catch (IOException e) {
				}
				this.files[0] = new File(this.exchangeDir + "/ONLINE2");
				try {
					// Opening the stream creates the empty file; nothing is written to it.
					this.writers[0] = new OutputStreamWriter(new FileOutputStream(this.files[0]));
					log(MessageSeverity.INFO, "Utworzony plik ONLINE2");
				} catch (FileNotFoundException e) {
					log(MessageSeverity.ERROR, "Błąd tworzenia pliku ONLINE2");
					// The slot is cleared so the next call tries again.
					this.writers[0] = null;
				}
			} else {
				if (this.writers[0] == null) {
					try {
						new File(exchangeDir + "/ONLINE2").delete();
						log(MessageSeverity.INFO, "Usunięty resztkowy plik ONLINE2");
					} catch (RuntimeException e) {
						log(MessageSeverity.ERROR, "Błąd usunięcia pliku ONLINE2: " + e.getMessage());
					}
				}
			}
		} else {
			for (int i = 0; i < this.terminals.length; i++) {
				// Builds the same name as terminalDirName: count 12 gives SP12 and count 4 gives
				// SP04.
				final File terminal = new File(
						this.exchangeDir + File.separator + "SP" + (this.terminals[i].getCount() < 10 ? "0" : "")
								+ this.terminals[i].getCount());
				// mkdir creates the terminal directory when it is absent; it does not create
				// parents, so exchangeDir itself must already exist.
				terminal.mkdir();
				final int index = i;
				if (!hasFile(terminal.getAbsolutePath(), "ONLINE2")) {
					try {
						if (this.writers[index] != null) {
							this.writers[index].close();
						}
					} catch (IOException e) {
					}
					this.files[index] = new File(terminal.getAbsolutePath() + File.separator + "ONLINE2");
					try {
						this.writers[index] = new OutputStreamWriter(new FileOutputStream(this.files[index]));
						log(MessageSeverity.INFO, "Utworzony plik ONLINE2");
					} catch (FileNotFoundException e) {
						log(MessageSeverity.ERROR, "Błąd tworzenia pliku ONLINE2");
						this.writers[index] = null;
					}
				} else {
					if (this.writers[index] == null) {
						try {
							new File(terminal.getAbsolutePath() + File.separator + "ONLINE2").delete();
							log(MessageSeverity.INFO, "Usunięty resztkowy plik ONLINE2");
						} catch (RuntimeException e) {
							log(MessageSeverity.ERROR, "Błąd usunięcia pliku ONLINE2: " + e.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Decides whether item files in a directory belong to this POS. A null id, used in
	 * single-directory mode, always matches; otherwise some terminal must have this index and a
	 * count equal to posNumber. Example: with terminals (index 1, count 2) and (index 2, count 5)
	 * and posNumber 5, only id 2 matches.
	 */
	private boolean matchesTerminal(Integer terminalId) {
		if (terminalId == null) {
			return true;
		}
		for (final Counter counter : this.terminals) {
			if (terminalId.intValue() == counter.getIndex() && counter.getCount() == posNumber) {
				return true;
			}
		}
		return false;
	}

	/**
	 * At most one file is handled per call, checked from request0 through request4 and then
	 * item2.txt, so a pending request holds back the product import until a later pass. A present
	 * request3.txt is matched but nothing is done with it, and the files after it are not checked
	 * in that call.
	 */
	private void dispatchRequest(String pathAndDirectory, Integer terminalId) throws ExchangeException {
		final String[] fileName = { "request0.txt", "request1.txt", "request2.txt", "request3.txt", "request4.txt",
				"item2.txt" };

		if (hasFile(pathAndDirectory, fileName[0])) {
			handleRequest0(pathAndDirectory, terminalId);

		} else if (hasFile(pathAndDirectory, fileName[1])) {
			handleRequest1(pathAndDirectory);
		}
		else if (hasFile(pathAndDirectory, fileName[2])) {
			handleRequest2(pathAndDirectory, terminalId);
		} else if (hasFile(pathAndDirectory, fileName[3])) {
			// request3 nie jest obslugiwany
		} else if (hasFile(pathAndDirectory, fileName[4])) {
			handleRequest4(pathAndDirectory, terminalId);
		} else if (hasFile(pathAndDirectory, fileName[5])) {
			// An item2.txt in another terminal's directory is deleted together with its companion
			// files instead of being imported.
			if (matchesTerminal(terminalId)) {
				importItems(pathAndDirectory, fileName[5]);
			} else {
				deleteStaleFiles(pathAndDirectory);
			}
		}
	}

	/**
	 * Looks for item2.txt in this POS's directory: exchangeDir itself, or in multi mode its SPnn
	 * subdirectory for posNumber.
	 */
	private boolean hasItemFile() {
		String pathAndDirectory = this.exchangeDir;
		if (multiTerminal) {
			pathAndDirectory = this.exchangeDir + File.separator + terminalDirName(posNumber);
		}
		if (hasFile(pathAndDirectory, "item2.txt")) {
			return true;
		} else {
			return false;
		}
	}

	// request0: eksport paragonow z zakresu dat
	private void readRequest0(String pathAndDirecotory, String fileName0, Integer terminalId)
			throws ExchangeException {
		// Reads request0.txt in place, without a TEMP_ rename. Lines one, two, four and five feed
		// the export parameters: start time, end time, the INFO flag and a customer card line. Any
		// further lines are read and ignored.
		try {

			BufferedReader file = null;
			file = new BufferedReader(new FileReader(fileName0));

			FieldStruct infoStruct = new FieldStruct();
			String from = null; // first line
			String to = null; // second line
			String what = null; // third line
			String info = null; // fourth line
			String customerCardCode = null; // fifth line
			String data = null;

			data = file.readLine();
			int recordCount = 0;
			final CalendarDate timeNow = DateFactory.now();

			// Each stored line is trimmed; an empty file leaves all of them null.
			while (data != null) {
				recordCount++;
				if (recordCount == 1) {
					from = data.trim();
				}
				if (recordCount == 2) {
					to = data.trim();
				}
				if (recordCount == 3) {
					what = data.trim();
				}
				if (recordCount == 4) {
					info = data.trim();
				}
				if (recordCount == 5) {
					customerCardCode = data.trim();
				}
				data = file.readLine();
			}
			if (file != null) {
				file.close();
			}

			// data -- dzien albo zakres dat, albo nic
			if (from != null) {
				// Start time: CURRENT or an empty line means now. A 13-character value is parsed
				// with the pattern yyyyMMdd HHmm; any other value is parsed by its first 8
				// characters as yyyyMMdd, which drops a time part. With no first line at all,
				// timeFrom stays unset.
				if (from.equals("CURRENT")) {
					infoStruct.setDate("timeFrom", timeNow.toJavaDate());
				} else if (from.length() == 0) {
					infoStruct.setDate("timeFrom", timeNow.toJavaDate());
				} else {
					if (from.length() == 13) {
						infoStruct.setDate("timeFrom", DateFactory.parseWithPattern("yyyyMMdd HHmm", from).toJavaDate());
					} else {
						infoStruct.setDate("timeFrom",
								DateFactory.parseWithPattern("yyyyMMdd", from.substring(0, 8)).toJavaDate());
					}
				}
			}
			// The end time follows the same rules, except that a missing second line also means
			// now.
			if (to != null) {
				if (to.equals("CURRENT") || to.length() == 0) {
					infoStruct.setDate("timeUntil", timeNow.toJavaDate());
				} else {
					if (to.length() == 13) {
						infoStruct.setDate("timeUntil", DateFactory.parseWithPattern("yyyyMMdd HHmm", to).toJavaDate());
					} else {
						infoStruct.setDate("timeUntil",
								DateFactory.parseWithPattern("yyyyMMdd", to.substring(0, 8)).toJavaDate());
					}
				}

			} else {
				infoStruct.setDate("timeUntil", DateFactory.now().toJavaDate());
			}

			// info==INFO -> dodatkowe informacje
			if (info != null) {
				if (info.equalsIgnoreCase("INFO")) {
					// Any other text on the fourth line leaves InfoLines unset.
					infoStruct.setInteger("InfoLines", 1);
				}
			}

			if (customerCardCode != null) {
				// The second space-separated token is taken as the external id, for example
				// "K 12345" gives "12345". A line without a space is taken whole.
				String[] cardParts = customerCardCode.split(" ");
				infoStruct.setString("customerExternalId", cardParts.length > 1 ? cardParts[1] : cardParts[0]);
				infoStruct.setString("customerCard", "");
			}

			final ReceiptOperations taskf;
			// The task is built with the configured fiscal-number flags and export archiving;
			// processor.setCellValue receives it together with the terminal id, which is null in
			// single mode.
			taskf = new ReceiptFileExporter(infoStruct, true, pathAndDirecotory, false, false, "", fiscalNumberAsSystemNumber,
					sendZeroFiscalReceipt, archiveExports, exportArchiveDir);

			processor.setCellValue(taskf, terminalId);

			// The request file is archived or deleted only after the task has been handed over; if
			// parsing or hand-over throws first, request0.txt stays where it is.
			archiveFile(fileName0);

		} catch (DataExchangeException e1) {
			log(MessageSeverity.ERROR, "[TDataExchangeFormatEuropos :executeRequest0] " + e1.getMessage());
			throw new ExchangeException("[TDataExchangeFormatEuropos :executeRequest0] " + e1.getMessage(), e1);
		} catch (IOException e) {
			log(MessageSeverity.ERROR, "[TDataExchangeFormatEuropos :executeRequest0] " + e.getMessage());
			throw new ExchangeException("[TDataExchangeFormatEuropos :executeRequest0] " + e.getMessage());
		} catch (DateException e) {
			// Date parse failures are wrapped without logging and without keeping the cause,
			// unlike DataExchangeException above.
			throw new ExchangeException("[TDataExchangeFormatEuropos:executeRequest0] " + e.getMessage());
		}
	}

	private void handleRequest0(String pathAndDirectory, Integer terminalId) throws ExchangeException {
		// The directory goes to the export task and the full file path to the reader.
		readRequest0(pathAndDirectory, pathAndDirectory + "/" + "request0.txt", terminalId);
	}

	/**
	 * Answers request1 by writing an empty customer.txt in charset, replacing any existing one,
	 * and then archiving the renamed request.
	 */
	private void handleRequest1(String pathAndDirectory) throws ExchangeException {
		BufferedReader request = null;

		String[] fileName1 = { "request1.txt" };

		String request1 = renameToTemp(pathAndDirectory, fileName1[0]);

		try {
			// Opening and at once closing the TEMP_ file only confirms that it exists. If the
			// rename failed, FileReader throws FileNotFoundException, which is reported as
			// ExchangeException, and no customer.txt is written.
			request = new BufferedReader(new FileReader(request1));
			if (request != null) {
				request.close();
				request = null;
			}

			File customerFile = new File(pathAndDirectory + "/customer.txt");

			OutputStreamWriter file = null;
			file = new OutputStreamWriter(new FileOutputStream(customerFile), charset);

			file.write("");

			file.close();
			file = null;

			archiveFile(request1);

		} catch (IOException e) {
			log(MessageSeverity.ERROR, "[TDataExchangeFormatPospremium :executeRequest1 customer.txt] " + e.getMessage());
			throw new ExchangeException(
					"[TDataExchangeFormatPospremium :executeRequest1 customer.txt] " + e.getMessage());
		}
	}

	/**
	 * Only the first line is read: a number that becomes both sysNoFrom and sysNoUntil. A missing,
	 * blank or non-numeric line gives -1 for both. Unlike request0, the request is archived before
	 * the task is handed over.
	 */
	private void handleRequest2(String pathAndDirectory, Integer terminalId) throws ExchangeException {
		BufferedReader plik = null;
		String[] name = { "request2.txt" };
		String request2 = renameToTemp(pathAndDirectory, name[0]);
		try {
			plik = new BufferedReader(new FileReader(request2));
			FieldStruct params = new FieldStruct();
			String warehouseTypeId = plik.readLine();
			if (plik != null) {
				plik.close();
				plik = null;
			}
			params.setInteger("sysNoFrom", parseSysNo(warehouseTypeId));
			params.setInteger("sysNoUntil", parseSysNo(warehouseTypeId));

			archiveFile(request2);

			final ReceiptOperations taskf;
			taskf = new ReceiptFileExporter(params, false, pathAndDirectory, false, true, "", fiscalNumberAsSystemNumber,
					sendZeroFiscalReceipt, archiveExports, exportArchiveDir);
			processor.setCellValue(taskf, terminalId);

		} catch (DataExchangeException e1) {
			log(MessageSeverity.ERROR, "[TDataExchangeFormatPospremium :executePYT01] " + e1.getMessage());
			throw new ExchangeException("[TDataExchangeFormatPospremium :executePYT01] " + e1.getMessage(), e1);
		} catch (IOException e) {
			log(MessageSeverity.ERROR, "[TDataExchangeFormatPospremium :executePYT01] " + e.getMessage());
			throw new ExchangeException("[TDataExchangeFormatPospremium :executePYT01] " + e.getMessage());
		}
	}

	/**
	 * Builds an export from the system number on the first line, with sysNoUntil fixed at -1. The
	 * parsed number is also passed as text, so "120" gives "120" and an unreadable line gives
	 * "-1". The two fiscal flags are passed here as false and true, not from the configured
	 * fields.
	 */
	private void handleRequest4(String pathAndDirectory, Integer terminalId) throws ExchangeException {
		BufferedReader plik = null;
		String[] name = { "request4.txt" };
		String request4 = renameToTemp(pathAndDirectory, name[0]);
		try {
			plik = new BufferedReader(new FileReader(request4));
			FieldStruct params = new FieldStruct();

			String systemNo = plik.readLine();
			if (plik != null) {
				plik.close();
				plik = null;
			}

			params.setInteger("sysNoFrom", parseSysNo(systemNo));
			params.setInteger("sysNoUntil", -1);
			archiveFile(request4);

			final ReceiptOperations taskf;
			taskf = new ReceiptFileExporter(params, true, pathAndDirectory, true, false, "" + parseSysNo(systemNo),
					false, true, archiveExports, exportArchiveDir);
			processor.setCellValue(taskf, terminalId);

		} catch (DataExchangeException e1) {
			log(MessageSeverity.ERROR, "[TDataExchangeFormatPospremium :executePYT01] " + e1.getMessage());
			throw new ExchangeException("[TDataExchangeFormatPospremium :executePYT01] " + e1.getMessage(), e1);
		} catch (IOException e) {
			log(MessageSeverity.ERROR, "[TDataExchangeFormatPospremium :executePYT01] " + e.getMessage());
			throw new ExchangeException("[TDataExchangeFormatPospremium :executePYT01] " + e.getMessage());
		}
	}

	/**
	 * Reads group2.txt as fixed-width lines and passes the entries to the importer through
	 * setPriceIterator. Any failure, such as a non-numeric id or a line shorter than three
	 * characters, becomes ExchangeException, and the TEMP_ file is deleted whether or not reading
	 * succeeded.
	 */
	private void updateProductGroups(String pathAndDirectory, ProductListImporter task) throws ExchangeException{
		List<ProductChange> list = new ArrayList<ProductChange>();
		String group2 = renameToTemp(pathAndDirectory, "group2.txt");
		BufferedReader group2Reader = null;
		try { // otwarcie do odczytu
			FileInputStream fis = new FileInputStream(group2);
			group2Reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(fis, 2048), charset), 128);
			String line = group2Reader.readLine();
			while (line != null) { // czytaj do konca
				String[] b = splitProductGroupLine(line);
				// weź warodsci z tablicy
				FieldStruct hashMap = new FieldStruct();
				// The three-character id is normalised through an int, so "007" becomes "7"; the
				// name keeps its padding.
				hashMap.setString("ProductGroupExtId", String.valueOf(Integer.parseInt(b[0].trim())));
				hashMap.setBoolean("IsDeleted", false);
				hashMap.setBoolean("IsReadOnly", false);
				hashMap.setString("Name", b[1]);
				list.add(new ProductChange(SyncEntity.PRODUCT_GROUP, hashMap));

				// wczytaj nastepny rekord
				line = group2Reader.readLine();
			}
			task.setPriceIterator(list.iterator()); 
		} catch (Throwable e) {
			throw new ExchangeException("[TDataExchangeFormatPospremium :updategroup2] " + e.getMessage());
		} finally { // zamknij plik
			try {
				if (group2Reader != null) {
					group2Reader.close();
					group2Reader = null;
				}
			} catch (IOException e) {
			}
			deleteFile(group2);
		}
	}

	/**
	 * Reads unit2.txt lines made of a 2-character id, a 6-character name and a 1-digit precision,
	 * and passes them to setExtraIterator. The TEMP_ file is deleted whether or not reading
	 * succeeded.
	 */
	private void updateUnits(String pathAndDirectory, ProductListImporter task) throws ExchangeException{
		List<ProductChange> list = new ArrayList<ProductChange>();
		String unit2 = renameToTemp(pathAndDirectory, "unit2.txt");
		BufferedReader unit2Reader = null;
		try { // otwarcie do odczytu
			FileInputStream fis = new FileInputStream(unit2);
			unit2Reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(fis, 2048), charset), 128);
			String line = unit2Reader.readLine();
			while (line != null) { // czytaj do konca
				String[] b = splitUnitLine(line);
				// weź warodsci z tablicy
				FieldStruct hashMap = new FieldStruct();
				hashMap.setString("UnitNameExtId", String.valueOf(Integer.parseInt(b[0].trim())));
				hashMap.setString("Name", b[1]);
				int precission = Integer.parseInt(b[2]);
				int value = 0;
				// The digit d is turned into 3 - d and then negated below: 3 gives 0, 2 gives -1
				// and 0 gives -3. Any other digit leaves 0, and a non-digit fails the whole
				// import.
				switch (precission) {
				case 3:
					value = 0;
					break;
				case 2:
					value = 1;
					break;
				case 1:
					value = 2;
					break;
				case 0:
					value = 3;
					break;
				}
				hashMap.setInteger("Precission", value * (-1));
				hashMap.setBoolean("IsDeleted", false);
				hashMap.setBoolean("IsReadOnly", false);
				list.add(new ProductChange(SyncEntity.UNIT_NAME, hashMap));

				// wczytaj nastepny rekord
				line = unit2Reader.readLine();
			}
			task.setExtraIterator(list.iterator());
		} catch (Throwable e) {
			throw new ExchangeException("[TDataExchangeFormatPospremium :updateunit2] " + e.getMessage());
		} finally { // zamknij plik
			try {
				if (unit2Reader != null) {
					unit2Reader.close();
					unit2Reader = null;
				}
			} catch (IOException e) {
			}
			deleteFile(unit2);
		}
	}

	/**
	 * Builds one CUSTOMER change per line of cust2.txt, each with a single card, and passes them
	 * to setPluIterator. A line shorter than 650 characters, a date that fails to parse or another
	 * runtime failure closes the reader, deletes the TEMP_ file and ends in ExchangeException. A
	 * FileNotFoundException, as after a failed rename, is rethrown without deleting anything.
	 */
	private void updateCustomers (String pathAndDirectory, String filename, ProductListImporter task) throws ExchangeException {
		BufferedReader reader = null;
		String cust2 = null;
		try {
			List<ProductChange> list = new ArrayList<ProductChange>();
			cust2 = renameToTemp(pathAndDirectory, filename);
			FileInputStream fis = new FileInputStream(cust2);
			reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(fis, 2048), charset), 128);
			String line = reader.readLine();
			while (line != null) { // czytaj do konca
				String[] b = splitCustomerLine(line);
				//weź warodsci z tablicy 
				FieldStruct hashMap = new FieldStruct();
				// A non-numeric id becomes "-1", so all such customers share that id.
				hashMap.setString("CustomerExtId", "" + parseSysNo(b[0]));
				hashMap.setString("Name", b[1]);
				// The first six characters of the address field are tested as a postal code of the
				// form NN-NNN. On a match, the rest of the field, including any leading space,
				// becomes the city; otherwise the whole field does. Street gets the whole field
				// either way.
				String postalCode = b[2].substring(0,6);
				if (postalCode.matches("[0-9][0-9]-[0-9][0-9][0-9]")) {
					hashMap.setString("ZIPCode", postalCode);
					hashMap.setString("City", b[2].substring(6,b[2].length()));
				} else { //jeżeli brak kodu pocztowego, to co mamy z adresem pakowane jest do miasta
					hashMap.setString("ZIPCode", "");
					hashMap.setString("City", b[2]);
				}
				hashMap.setString("Street", b[2]);
				hashMap.setString("BankName", "");
				hashMap.setString("BankAccount", "");
				// Name and NIP keep their fixed-width padding; only the card code is trimmed.
				hashMap.setString("NIP", b[5]);
				hashMap.setString("PhoneNumber", "");
				StructValue cards = new StructValue(DataType4.STRUCT);
				FieldStruct hashmapcard = new FieldStruct();
				String cardCode = b[6].trim();
				// A card code with a leading zero is reformatted through TNumbersFactory with the
				// pattern "0"; if that throws NumberFormatException, the trimmed code is kept as
				// read.
				if ((cardCode.length() > 0) && (cardCode.startsWith("0"))) {
					try {
						cardCode = TNumbersFactory.createNumber(cardCode)
								.toStringFormatted("0");
					} catch (NumberFormatException e) {
					}
				}
				hashmapcard.setString("CardCode", cardCode);
				hashmapcard.setBoolean("Lock", false);
				//Czasem musimy wytargować jeszcze datę od kiedy
				if (!b[22].trim().equals("")) {
					hashmapcard.setDate("ValidFrom", DateFactory.parseWithPattern("yyyyMMdd", b[22]).toJavaDate());
				} else {  
					hashmapcard.setDate("ValidFrom", DateFactory.now().toJavaDate()); //od dziś
				}
				hashmapcard.setDate("ValidUntil", DateFactory.parseWithPattern("yyyyMMdd", b[7]).toJavaDate());
				cards.add(hashmapcard);
				hashMap.setTable("Cards", cards);
				list.add(new ProductChange(SyncEntity.CUSTOMER , hashMap));
				//wczytaj nastepny rekord
				line = reader.readLine();
			}
			//Zamknij plik
			reader.close();
			task.setPluIterator(list.iterator());
			deleteFile(cust2);
		}catch (RuntimeException e) {
			try{if (reader != null) {reader.close(); reader = null;} }catch(IOException e1){throw new ExchangeException("[TDataExchangeFormatPospremium :updateCust2] " + e.getMessage());}
			deleteFile(cust2); throw new ExchangeException("[TDataExchangeFormatPospremium :updateCust2] " + e.getMessage()); 
		}catch (UnsupportedEncodingException e1) {
			try{if (reader != null) {reader.close(); reader = null;} }catch(IOException e){throw new ExchangeException("[TDataExchangeFormatPospremium :updateCust2] " + e1.getMessage());}
			deleteFile(cust2); throw new ExchangeException("[TDataExchangeFormatPospremium :updateCust2] " + e1.getMessage()); 
		} catch (FileNotFoundException e) {
			throw new ExchangeException("[TDataExchangeFormatPospremium :updateTOWARY] " + e.getMessage(),e);
		} catch (IOException e) {
			try{if (reader != null) {reader.close(); reader = null;} }catch(IOException e1){throw new ExchangeException("[TDataExchangeFormatPospremium :updateTOWARY] " + e.getMessage(),e);}
			deleteFile(cust2); throw new ExchangeException("[TDataExchangeFormatPospremium :updateTOWARY] " + e.getMessage(),e);
		} catch (DateException e3) {
			try{ if (reader != null) { reader.close(); reader = null;} }catch(IOException e1){throw new ExchangeException("[TDataExchangeFormatPospremium :updateCust2] " + e3.getMessage());}
			deleteFile(cust2); throw new ExchangeException("[TDataExchangeFormatPospremium :updateCust2] " + e3.getMessage());  
		} catch (DataException e2) {
			try{if (reader != null) {reader.close(); reader = null;}}catch(IOException e1){throw new ExchangeException("[TDataExchangeFormatPospremium :updateCust2] " + e2.getMessage());}
			deleteFile(cust2); throw new ExchangeException("[TDataExchangeFormatPospremium :updateCust2] " + e2.getMessage()); 
		}
	}
	
	/**
	 * Reads waiter2.txt lines of at least 72 characters and passes one OPERATOR change per line to
	 * setClearIterator. The 3-character code is used as external id, identifier, cashier number
	 * and card code; every operator gets role 0 and a zero cash limit.
	 */
	private void updateOperators(String pathAndDirectory, String filename, ProductListImporter task) throws ExchangeException {
		BufferedReader reader = null;
		String waiter2 = null;
		try {
			List<ProductChange> list = new ArrayList<ProductChange>();
			waiter2 = renameToTemp(pathAndDirectory, filename);
			FileInputStream fis = new FileInputStream(waiter2);
			reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(fis, 2048), charset), 128);
			String line = reader.readLine();
			while (line != null) { // czytaj do końca
				String[] b = splitOperatorLine(line);
				// weź wartościz tablicy
				FieldStruct fields = new FieldStruct();
				fields.setString("OperatorExtId", "" + parseSysNo(b[0]));
				fields.setString("Identifier", "" + parseSysNo(b[0])); //kod kelnera
				// The 35-character name field is split on single spaces, keeping empty parts. "AB
				// CD" followed by padding gives "AB" as the name and "CD" as the family name. A
				// name with no space makes opis[1] throw, which is handled as a RuntimeException
				// below.
				String[] opis = b[1].split(" ", -1);
				fields.setString("Name", opis[0]); //imię
				fields.setString("FamilyName", opis[1]); //nazwisko
				fields.setString("Description", "");
				fields.setInteger("Role",  0);
				fields.setInteger("CashierNumber", parseSysNo(b[0])); //numer kasjera razem z kodem kelnera byc może
				fields.setString("IdCardCode", "" + parseSysNo(b[0])); //karta na tego operatora
				fields.setBigDecimal("CashLimit", BigDecimal.ZERO);
				list.add(new ProductChange(SyncEntity.OPERATOR, fields));
				//wczytaj nastepny identyfikator
				line = reader.readLine();
			}
			//zamknij plik
			reader.close();
			task.setClearIterator(list.iterator());
			deleteFile(waiter2);
		} catch (RuntimeException e) {
			try { if (reader != null) { reader.close(); reader = null; }
			} catch(IOException e1) { throw new ExchangeException("[TDataExchangeFormatPospremium :updateWaiter2] " + e.getMessage()); }
			deleteFile(waiter2); throw new ExchangeException("[TDataExchangeFormatPospremium :updateWaiter2] " + e.getMessage());
		} catch (UnsupportedEncodingException e1) {
			try { if (reader != null) { reader.close(); reader = null; }
			} catch(IOException e) { throw new ExchangeException("[TDataExchangeFormatPospremium :updateWaiter2] " + e1.getMessage()); }
			deleteFile(waiter2); throw new ExchangeException("[TDataExchangeFormatPospremium :updateWaiter2] " + e1.getMessage());
		} catch (FileNotFoundException e) {
			// In the file-not-found and IO cases the exception is rethrown without closing the
			// reader or deleting the TEMP_ file, unlike the runtime and encoding cases.
			throw new ExchangeException("[TDataExchangeFormatPospremium :updateWaiter2] " + e.getMessage(),e);
		} catch (IOException e) {
			throw new ExchangeException("[TDataExchangeFormatPospremium :updateWaiter2] " + e.getMessage(),e);
		}
	}

	
	//Wrzuca ze stringa, w zaleznosci od budowy oddzielie na liste towary, grupy i kategorie
	private void importItems(String pathAndDirectory, String fileName) throws ExchangeException {
		BufferedReader plikZnakow = null;

		try {
			// item2.txt is first copied to Xitem2.txt in the same directory; that copy is deleted
			// later or, when a clear is refused, renamed back.
			copyWithCharset(pathAndDirectory + "/" + fileName,pathAndDirectory); // X
			// The importer is later given this TEMP_ path and reads the file itself, so it is not
			// deleted here.
			String waltPath = renameToTemp(pathAndDirectory, fileName); // TEMP
			ProductListImporter importer = new ProductListImporter(barcodeFromExtId, logger);

			FileInputStream fis = new FileInputStream(waltPath);
			plikZnakow = new BufferedReader(new InputStreamReader(new BufferedInputStream(fis, 2048), charset), 128);
			String line = plikZnakow.readLine(); // wczytaj pierwsza linie (TEMP)

			boolean clearAll = false;
			while (line != null) { // czytaj do konca
				// Each line is scanned for a full-clear marker at position 10, with the command
				// text in columns 11 to 37, or to the end of a shorter line. Lines too short to
				// hold the marker are skipped.
				if (line.length() > 10 && line.charAt(10) == '\u0171') {
					if (line.substring(11, Math.min(37, line.length())).trim().toUpperCase().equals("CLEAR ALL PLU".trim().toUpperCase())) {
						clearAll = true;
						break;
					}
				}
				line = plikZnakow.readLine(); // wczytaj nastepna linie
			}
			// The scan stops at the first clear marker; closing here leaves nothing for the close
			// in the finally block to do.
			plikZnakow.close();

			// A full clear goes ahead only when processor.isEmpty() returns false, and it switches
			// the importer to PRODUCT_LIST_EXCHANGE. Otherwise the X copy is renamed back to
			// item2.txt and the TEMP_ file deleted, so a later pass finds the original again. The
			// refusal is shown on the monitor or, when there is none, logged.
			if (clearAll) {
				// czyscimy calosc

				if (!processor.isEmpty()) {
					deleteFile(pathAndDirectory + "/" + "X" + fileName);

					importer.setType(ListUpdateType.PRODUCT_LIST_EXCHANGE);

				} else {
					restoreFile(pathAndDirectory, fileName);
					deleteFile(waltPath);
					if (progressMonitor != null) {
						progressMonitor.setTitle2("Nie można kasować towarów. Zalogowany użytkownik!");
					} else {
						log(MessageSeverity.WARNING, "Nie można kasować towarów. Zalogowany użytkownik!");
					}
					return;
				}
			} else {
				// nie czyscimy calosci
				deleteFile(pathAndDirectory + "/" + "X" + fileName);
				// Without a clear marker, the import updates the existing list.
				importer.setType(ListUpdateType.PRODUCT_LIST_UPDATE);
			}

			importer.setPath(waltPath);

			// Companion files are read only alongside an item2.txt, in this order, each adding its
			// own iterator to the same importer. An ExchangeException from any of them stops the
			// import before addLine.
			String[] fileName2 = { "group2.txt", "unit2.txt", "paym2.txt", "tax2.txt", "cust2.txt", "waiter2.txt" };
			if (hasFile(pathAndDirectory, fileName2[0])) {
				updateProductGroups(pathAndDirectory, importer);
			}
			if (hasFile(pathAndDirectory, fileName2[1])) {
				updateUnits(pathAndDirectory, importer);
			}
			if (hasFile(pathAndDirectory, fileName2[2])) {
			}
			if (hasFile(pathAndDirectory, fileName2[3])) {
				updateTaxRates(pathAndDirectory, importer);
			}
			if (hasFile(pathAndDirectory, fileName2[4])) {
				updateCustomers(pathAndDirectory, fileName2[4], importer);
			}
			if (hasFile(pathAndDirectory, fileName2[5])) {
				updateOperators(pathAndDirectory, fileName2[5], importer);
			}
			// The importer is queued on the view only after every present companion file has been
			// read.
			processor.addLine(importer);

		} catch (DataExchangeException e1) {
			throw new ExchangeException("[TDataExchangeFormatPospremium :updateitem2] " + e1.getMessage(), e1);
		} catch (UnsupportedEncodingException e) {
			throw new ExchangeException("[TDataExchangeFormatPospremium :updateitem2] " + e.getMessage(), e);
		} catch (FileNotFoundException e) {
			throw new ExchangeException("[TDataExchangeFormatPospremium :updateitem2] " + e.getMessage(), e);
		} catch (IOException e) {
			throw new ExchangeException("[TDataExchangeFormatPospremium :updateitem2] " + e.getMessage(), e);
		} catch (ExchangeStateException e) {
			throw new ExchangeException("[TDataExchangeFormatPospremium :updateitem2] " + e.getMessage(), e);
		} finally {
			try {
				if (plikZnakow != null) {
					plikZnakow.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Removes item2.txt and its companion files, matched by name case-insensitively, from a
	 * directory that belongs to another terminal, logging one message per match.
	 */
	private void deleteStaleFiles(String pathAndDirectory) {
		final String[] staleFiles = { "item2.txt", "group2.txt", "unit2.txt", "paym2.txt", "tax2.txt", "cust2.txt", "waiter2.txt" };
		for (final File file : new File(pathAndDirectory).listFiles()) {
			if (file.isFile()) {
				for (final String fname : staleFiles) {
					if (file.getName().equalsIgnoreCase(fname)) {
						file.delete();
						log(MessageSeverity.INFO, "Usuwam plik " + " wykazowy " + fname + " z katalogu " + pathAndDirectory + " nie jest to kasa skonfigurowana do importu danych");
					}
				}
			}
		}
	}

	
	/**
	 * Reads tax2.txt lines made of a 1-character id, a 4-character type and the rate in the rest
	 * of the line, and passes them to setTailIterator. The TEMP_ file is deleted whether or not
	 * reading succeeded.
	 */
	private void updateTaxRates(String pathAndDirectory, ProductListImporter task) throws ExchangeException{
		List<ProductChange> vatRates = new ArrayList<ProductChange>();
		String taxRates = renameToTemp(pathAndDirectory, "tax2.txt");
		BufferedReader taxRatesFile = null;
		try { // otwarcie do odczytu
			FileInputStream fis = new FileInputStream(taxRates);
			taxRatesFile = new BufferedReader(new InputStreamReader(new BufferedInputStream(fis, 2048), charset), 128);
			String line = taxRatesFile.readLine();
			while (line != null) { // czytaj do konca
				String[] b = splitTaxLine(line);
				// weź warodsci z tablicy
				FieldStruct vatRate = new FieldStruct();
				// A non-digit id such as a letter gives "-1".
				vatRate.setString("VatRateExtId", "" +  parseSysNo(b[0]));
				BigDecimal importedVatRate;
				// The 4-character type field must be exactly ZWOL, in any letter case and with no
				// padding, to count as tax-free.
				if (b[1].toUpperCase().equals("ZWOL")) {
					// A tax-free rate is stored as -1 and its rate field is not read. Other rates
					// are scaled by 100, so "0.23" becomes 23.00. An empty or malformed rate field
					// fails the import.
					vatRate.setBoolean("IsTaxFree", true); // stawka zwolniona zapisywana jako -1
					importedVatRate = new BigDecimal(-1);
				} else {
					vatRate.setBoolean("IsTaxFree", false);
					importedVatRate = (parseDecimal(b[2])).multiply(new BigDecimal(100));
				}
				vatRate.setBigDecimal("Value", importedVatRate);
				vatRate.setBoolean("IsDeleted", false);
				vatRate.setBoolean("IsReadOnly", false);
				vatRates.add(new ProductChange(SyncEntity.VAT_RATE , vatRate));

				// wczytaj nastepny rekord
				line = taxRatesFile.readLine();
			}
			task.setTailIterator(vatRates.iterator());
		} catch (Throwable e) {
			throw new ExchangeException("[TDataExchangeFormatPospremium :updateTax2] " + e.getMessage());
		} finally { // zamknij plik
			try {
				if (taxRatesFile != null) {
					taxRatesFile.close();
					taxRatesFile = null;
				}
			} catch (IOException e) {
			}
			deleteFile(taxRates);
		}
	}
    
	/**
	 * The result of delete is not checked, so a missing file is not an error.
	 */
	private void deleteFile(String filename) {
		File a = new File(filename);
		a.delete();
	}

	/**
	 * When request archiving is on, copies the file into the request archive as
	 * <yyyyMMddHHmmss>_<name>, with "TEMP_" removed from the name. It then deletes the original
	 * whether or not archiving is on, unless the copy throws first.
	 */
	private void archiveFile(String fileName) throws IOException {
		if (archiveRequests) { // archiwizuj
			final File file = new File(fileName);
			final String originalName = file.getName().replace("TEMP_", "");
			if (file.isFile() && file.exists()) {
				// First calculate alternative file name
				File f = null;
				int dupl = 0;
				final String time = currentTimestamp();
				String prefix;
				// Finds a free name: the first attempt uses no counter and later attempts insert
				// n_, so a second request2 archived in the same second becomes
				// <time>_1_request2.txt.
				while (f == null) {
					prefix = (dupl == 0) ? "" : String.valueOf(dupl) + "_"; // Need number
					f = new File(requestArchiveDir.getAbsolutePath() + File.separator + time + "_" + prefix
							+ originalName);
					if (f.exists()) {
						f = null; // try again
					}
					dupl = ++dupl;
				}
				// Copy the file
				final FileOutputStream dest = new FileOutputStream(f);
				try {
					final FileInputStream src = new FileInputStream(file);
					try {
						// Copies raw bytes in 1024-byte blocks until read returns -1 at end of
						// file.
						final byte[] buffer = new byte[1024];
						int bytesRead;
						while ((bytesRead = src.read(buffer)) > 0) {
							dest.write(buffer, 0, bytesRead);
						}
					} finally {
						src.close();
					}
				} finally {
					dest.close();
				}
			}
		}
		// Reached with archiving on or off, so a request file handled here is also removed from
		// the exchange directory.
		final File file = new File(fileName);

		file.delete();
	}

	// zmienia nazwe pliku na TEMP_<nazwa> i zwraca nowa sciezke
	private String renameToTemp(String pathAndDirectory, String fileName) {
		// Renames name to TEMP_name in the same directory and returns the new path whether or not
		// the rename worked. Callers then open that path, so a failed rename shows up as
		// FileNotFoundException.
		final File waltznuplik = new File(pathAndDirectory + "/" + fileName);
		final String nazwaPliku = pathAndDirectory + "/" + "TEMP_" + fileName;
		waltznuplik.renameTo(new File(nazwaPliku));
		return nazwaPliku;
	}

	private void restoreFile(String pathAndDirectory, String fileName) {
		// Undoes the copyWithCharset backup by renaming Xname back to name; the result of the
		// rename is not checked.
		final File waltznuplik = new File(pathAndDirectory + "/" + "X" + fileName);
		final String nazwaPliku = pathAndDirectory + "/" + fileName;
		waltznuplik.renameTo(new File(nazwaPliku));
	}

	private String[] splitUnitLine(String c) {
		// Fixed columns 0-1, 2-7 and 8; a line shorter than 9 characters throws
		// StringIndexOutOfBoundsException.
		final String a[] = new String[3];
		a[0] = c.substring(0, 2);
		a[1] = c.substring(2, 8);
		a[2] = c.substring(8, 9);
		return a;
	}
	
	private String[] splitProductGroupLine(String c) {
		// The id is in columns 0-2 and the name runs from column 3 to the end; a line shorter than
		// 3 characters throws.
		final String a[] = new String[2];
		a[0] = c.substring(0, 3);
		a[1] = c.substring(3);
		return a;
	}

	private String[] splitCustomerLine(String c) {
		// Cuts a customer line into 23 fixed-width fields ending at column 650: field 0 is columns
		// 0-5 and field 22 columns 642-649. A shorter line throws, and any text past column 650 is
		// ignored.
		final String a[] = new String[23];
		a[0] = c.substring(0, 6);
		a[1] = c.substring(6, 82);
		a[2] = c.substring(82, 158);
		a[3] = c.substring(158, 234);
		a[4] = c.substring(234, 244);
		a[5] = c.substring(244, 264);
		a[6] = c.substring(264, 344);
		a[7] = c.substring(344, 352);
		a[8] = c.substring(352, 387);
		a[9] = c.substring(387, 422);
		a[10] = c.substring(422, 457);
		a[11] = c.substring(457, 492);
		a[12] = c.substring(492, 527);
		a[13] = c.substring(527, 562);
		a[14] = c.substring(562, 597);
		a[15] = c.substring(597, 607);
		a[16] = c.substring(607, 608);
		a[17] = c.substring(608, 610);
		a[18] = c.substring(610, 618);
		a[19] = c.substring(618, 626);
		a[20] = c.substring(626, 634);
		a[21] = c.substring(634, 642);
		a[22] = c.substring(642, 650);
		return a;
	}
	//b[0] - unique identifier
	//b[1] - (imię nazwisko)
	//b[2] - nieużywane
	//b[3] - nieużywane
	//b[4] - nieużywane
	private String[] splitOperatorLine(String c) {
		// Field widths are 3, 35, 32, 1 and 1, so the line needs at least 72 characters.
		final String a[] = new String[5];
		a[0] = c.substring(0, 3);
		a[1] = c.substring(3, 38);
		a[2] = c.substring(38, 70);
		a[3] = c.substring(70, 71);
		a[4] = c.substring(71, 72);
		return a;
	}
	
	private String[] splitTaxLine(String c) {
		// One id character, four type characters, then the rate up to the end; at least 5
		// characters are needed.
		final String a[] = new String[3];
		a[0] = c.substring(0, 1);
		a[1] = c.substring(1, 5);
		a[2] = c.substring(5, c.length());
		return a;
	}

	/**
	 * Null, blank or non-numeric input throws NumberFormatException.
	 */
	private BigDecimal parseDecimal(String c) {
		try {
			if (c == null) {
				throw new NumberFormatException("null");
			} else if (c.trim().equals("")) {
				throw new NumberFormatException("empty");
			}
			// The trimmed text is parsed exactly, so " 0.08 " gives 0.08 with scale 2; a failure
			// is printed and rethrown to the caller.
			return new BigDecimal(c.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns the trimmed value as an int, or -1 for null, blank or unparsable text: " 42 " gives
	 * 42 and "4a" gives -1. A real -1 in the input cannot be told apart from these cases.
	 */
	private int parseSysNo(String c) {
		try {
			if (c == null) {
				return -1;
			} else if (c.trim().equals("")) {
				return -1;
			}
			return Integer.parseInt(c.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Writes a copy of sKod to X<name> in pathAndDirectory, decoding and re-encoding it with
	 * charset. With the default single-byte Cp852, reading in 10-byte chunks does not cut a
	 * character apart.
	 */
	public void copyWithCharset(String sKod, String pathAndDirectory) throws IOException, ExchangeStateException { // przekopuj do X z uwzględnieniem charset

		File f1 = new File(sKod);
		File f2 = new File(pathAndDirectory + "/" + "X" + f1.getName());

		OutputStreamWriter plik = null;
		plik = new OutputStreamWriter(new FileOutputStream(f2), charset);
		FileInputStream sRead = new FileInputStream(sKod);
		byte buf[] = new byte[10];
		int bytesRead;
		while ((bytesRead = sRead.read(buf)) != -1) {
			plik.write(new String(buf, 0, bytesRead, charset));
		}

		sRead.close();
		plik.close();
		plik = null;
	}

    /**
     * Pads the number to two digits: 7 gives SP07, 12 gives SP12 and 123 gives SP123.
     */
    private String terminalDirName(int posNumber) {
        return "SP" + (posNumber < 10 ? "0" : "") + posNumber;
    }

    /**
     * Reports false whatever the session state, even while a worker exists.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Returns a fresh ExchangeStatus on every call; no field of this object goes into it.
     */
    @Override
    public ExchangeStatus getContext() {
        return new ExchangeStatus();
    }

    /**
     * Timestamp with one-second resolution, used in archive names; two archives of the same file
     * within one second are told apart by the counter in archiveFile.
     */
    public static String currentTimestamp() {
    	return DateFactory.now().format2("yyyyMMddHHmmss");
    }
	
}
