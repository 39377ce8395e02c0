/*
 * Serves a file-based command and data exchange directory for a point of sale. Each pass of
 * processSources lists the root exchange directory, or one SPnn subdirectory per Counter when
 * several sources are configured, optionally archives the recognised files, and then walks the
 * files in FileModifiedComparator order. PYT00 to PYT11 request files are answered either with
 * text replies written back into the directory or with ExportJob objects handed to
 * importTarget.setCellValue. TOWZAM.TXT, TOWARY.TXT, KASJERZY.CFG and ODBIORCY.TXT start imports
 * that parse fixed-width records into ProductChange records, collect them in a TextFileImporter
 * and pass it to importTarget.addLine. runSession must run first, since it supplies the logger,
 * params and progress listener the handlers use, and attachView must supply importTarget before
 * any command or import is handled.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PcPos3Exchange implements Session2 {

  /**
   * Two-digit, zero-padded form of the constructor's first argument, e.g. 3 becomes "03".
   * sourceSuffixFor falls back to it when no source id is given, and runFiscalReport always passes
   * it.
   */
  private String posNumber;
  /**
   * CRLF line ends used in every text reply this class writes (!CZYTAJ, WYNIK), whatever platform
   * runs it.
   */
  private String lineSeparator;
  /**
   * Single-byte code page used to decode the fixed-width import records and to encode replies and
   * copied files. The record widths in the import parsers are byte counts under this charset, so
   * changing it would shift every field.
   */
  private String charsetName;
  /**
   * Path of the configuration file that PYT05 copies out and PYT06 replaces. Both commands skip
   * their file work while it is null, and the constructor leaves it null.
   */
  private String configFileName;
  /**
   * Configuration section read in the constructor for the exchange options, and again on each
   * PYT04 request for ForceNameParForPyt4.
   */
  private final SectionParams settings;
  /**
   * Set by runSession and null before that. In that state logMessage and logMessageWithCause drop
   * messages silently. It is also handed on to every ExportJob and TextFileImporter.
   */
  private ErrorListener logger;
  /**
   * Gateway for stored values such as the last sent receipt and report ids. It stays null until
   * runSession, so getContext and PYT01 depend on a session having been started.
   */
  private ParabonGateway params;
  /**
   * Cycle period in milliseconds handed to the worker, from POS3_CycleMsec with 3000 as default.
   */
  private final int cycleMsec;
  /**
   * Root exchange directory, always kept without a trailing separator, because every path below is
   * built by appending a separator and a name.
   */
  private final String exchangeDirectory;
  /**
   * Optional status display. When present, checkExchangeDirectory reports to it, and a refused
   * TOWZAM import reports to it instead of the log.
   */
  ProgressLogger progressListener;
  /**
   * Receiver of every export job (setCellValue) and every filled importer (addLine). It is set by
   * attachView and dereferenced without a null check, so it must be attached before a pass handles
   * a command or an import.
   */
  private ListView importTarget;
  /**
   * Non-null exactly while a session runs. runSession only starts a worker when this is null, and
   * close clears it after stopping, so a stopped session can be started again.
   */
  private PeriodicExchangeThread cycleWorker;
  /**
   * Read from Pos3CashierNullAllowed and passed unchanged into each ExportJob.
   */
  boolean cashierNullAllowed;
  /**
   * Read from Pos3ExportDeletedItem and passed unchanged into the sales export jobs.
   */
  boolean exportDeletedItem;
  /**
   * Sources of a multi-source setup. Each Counter's getIndex is the source id, used as the
   * stored-key prefix and job id. Its getCount is the number that names its SPnn subdirectory and
   * output suffix.
   */
  private Counter sources[];
  /**
   * Number of the single source this instance imports data for. isSourceEnabled compares it with
   * Counter.getCount, and hasImportFiles watches the SPnn directory it names.
   */
  private int sourceNumber;
  /**
   * True when at least one Counter was passed. It switches processing from the root directory to
   * per-source subdirectories and makes getContext return an empty status.
   */
  private boolean multiSource;
  /**
   * Root for archived copies of recognised files. It stays null, and archiving is skipped, unless
   * Pos3ArchiveImportFiles is true.
   */
  private File archiveImportDir;
  /**
   * Stored-value keys for the last sent receipt and fiscal report ids. PYT01 prefixes them with
   * sourceDirPrefix, e.g. "3_" for source 3. getContext reads them unprefixed, which matches
   * single-source mode, where the prefix is empty.
   */
  static String receiptIdKey;
  static String fiscalReportIdKey;

  static {
    receiptIdKey = "PcPos3LastSentReceiptId";
    fiscalReportIdKey = "PcPos3LastSentFiscalReportId";
  }

  /**
   * Arguments in order: the POS number for posNumber, the number of this instance's own source,
   * the source list, the configuration section, an optional exchange directory that overrides
   * ExchangeDirectory, and the base directory under which the archive tree is created. Field
   * defaults are set first and then overwritten from the configuration, so the configuration
   * decides the final flag values.
   */
  PcPos3Exchange(int i, int j, Counter acounter[], SectionParams config,
      String s, String s1) {
    lineSeparator = "\r\n";
    charsetName = "Cp852";
    configFileName = null;
    logger = null;
    params = null;
    importTarget = null;
    cycleWorker = null;
    cashierNullAllowed = false;
    exportDeletedItem = true;
    settings = config;
    sources = acounter;
    // The array's length is read here, so it must not be null; an empty array selects
    // single-source mode.
    multiSource = acounter.length > 0;
    sourceNumber = j;
    cycleMsec = settings.getIntOr("POS3_CycleMsec", 3000);
    try {
      settings.getString("POS_Num");
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    posNumber = String.format("%02d", new Object[] {
        Integer.valueOf(i)
    });
    // A trailing separator is stripped, so a directory given as ending in a separator is stored
    // without it. This keeps exchangeDirectory in the form the rest of the class appends to.
    if (s != null) {
      String s2 = s;
      if (s2.endsWith(File.separator)) {
        s2 = s2.substring(0, s2.length() - 1);
      }
      exchangeDirectory = s2;
    } else {
      exchangeDirectory = config.getStringOr("ExchangeDirectory", "C:\\POS\\SP01");
    }
    cashierNullAllowed = config.getBooleanOr("Pos3CashierNullAllowed", false);
    exportDeletedItem = config.getBooleanOr("Pos3ExportDeletedItem", true);
    if (config.getBooleanOr("Pos3ArchiveImportFiles", false)) {
      // Builds <base>/archive/pos3/, adding a separator after the base only when it is missing. s1
      // is dereferenced here, so it must be non-null whenever archiving is switched on.
      String s3 = (s1.endsWith(File.separator) ? s1 : (new StringBuilder(String.valueOf(s1))).append(File.separator).toString()) + "archive" + File.separator + "pos3" + File.separator;
      archiveImportDir = new File(s3 + "import");
      // mkdirs creates the whole chain and its result is not checked. A failure only shows later,
      // as logged errors when the archive copies fail.
      archiveImportDir.mkdirs();
    }
  }

  /**
   * Both log helpers do nothing until runSession has supplied a logger, so anything logged before
   * a session starts is lost.
   */
  private void logMessage(MessageSeverity severity, String message) {
    if (logger != null) {
      logger.log(severity, message);
    }
  }

  private void logMessageWithCause(MessageSeverity severity, String message, Throwable throwable) {
    if (logger != null) {
      logger.log(severity, message, throwable);
    }
  }

  @Override
  public void attachView(ListView listview) {
    importTarget = listview;
  }

  @Override
  public boolean isActive() {
    return false;
  }

  /**
   * Starts the exchange only once. While a worker exists, every further call is ignored, including
   * the new logger, params and listener it brings. The startup lines record the effective cycle,
   * POS number, directory and flags, so a log shows which settings a session ran with.
   */
  @Override
  public void runSession(ErrorListener logger, ReceiptService2 params, ProgressLogger progressListener) {
    if (cycleWorker == null) {
      this.logger = logger;
      this.params = params;
      this.progressListener = progressListener;
      logMessage(MessageSeverity.INFO, "Start wymiany danych, format: PcPos3");
      logMessage(MessageSeverity.INFO, (new StringBuilder("Parametr: POS3_CycleMsec = ")).append(cycleMsec).toString());
      logMessage(MessageSeverity.INFO, (new StringBuilder("Parametr: POS_Num =")).append(posNumber).toString());
      logMessage(MessageSeverity.INFO, (new StringBuilder("Parametr: ExchangeDirectory = ")).append(exchangeDirectory).toString());
      logMessage(MessageSeverity.INFO, (new StringBuilder("Pos3CashierNullAllowedy = ")).append(cashierNullAllowed).toString());
      logMessage(MessageSeverity.INFO, (new StringBuilder("Pos3ExportDeletedItem = ")).append(exportDeletedItem).toString());
      // The worker receives this instance and the cycle period. close is the only place that stops
      // it.
      cycleWorker = new ShiftTask(this, cycleMsec);
    }
  }

  @Override
  public void close() {
    // Does nothing when no session runs. Otherwise it stops the worker, waiting in stopAndWait,
    // and clears the reference so runSession can start a fresh one.
    if (cycleWorker != null) {
      logMessage(MessageSeverity.INFO, "Zatrzymanie wymiany danych, format: PcPos3");
      cycleWorker.stopAndWait();
      cycleWorker = null;
    }
  }

  /**
   * Reports the next receipt and fiscal report numbers as the stored value plus one, e.g. a stored
   * "41" gives 42. Unreadable text falls back to Integer.MAX_VALUE - 1, so the +1 yields
   * Integer.MAX_VALUE without overflowing. In multi-source mode the status is returned untouched,
   * because PYT01 keeps these counters under per-source prefixed keys there.
   */
  @Override
  public ExchangeStatus getContext() {
    ExchangeStatus exchangestatus = new ExchangeStatus();
    if (multiSource) {
      return exchangestatus;
    }
    try {
      String s = params.queryReceipt(fiscalReportIdKey).trim();
      exchangestatus.setNextReportNumber(StringUtils.parseIntOr(s, Integer.MAX_VALUE - 1) + 1);
      s = params.queryReceipt(receiptIdKey).trim();
      exchangestatus.setNextReceiptNumber(StringUtils.parseIntOr(s, Integer.MAX_VALUE - 1) + 1);
    } catch (Throwable throwable) {
      logMessageWithCause(MessageSeverity.ERROR, "Pobieranie informacji o dokumentach do eksportu", throwable);
    }
    return exchangestatus;
  }

  /**
   * Runs one pass. Each source is processed separately, so an exception from one source is logged
   * with its index and the remaining sources are still processed. In single-source mode the root
   * directory is processed with a null Counter.
   */
  final void processSources() {
    if (multiSource) {
      Counter acounter[] = sources;
      for (int i = 0; i < acounter.length; i++) {
        Counter counter = acounter[i];
        try {
          processSource(counter);
        } catch (Throwable throwable) {
          logMessageWithCause(MessageSeverity.ERROR, (new StringBuilder("Wyst\u0105pi\u0142 b\u0142\u0105d nieznanego pochodzenia, posid = ")).append(counter.getIndex()).toString(), throwable);
        }
      }

      return;
    }
    try {
      processSource((Counter) null);
    } catch (Throwable throwable1) {
      logMessageWithCause(MessageSeverity.ERROR, "Wyst\u0105pi\u0142 b\u0142\u0105d nieznanego pochodzenia", throwable1);
    }
  }

  /**
   * Joins directory and name with the platform separator and reports existence only. It decides
   * which optional dictionary files join a product import.
   */
  private boolean fileExists(String s, String s1) throws DataExchangeException {
    File file = new File((new StringBuilder(String.valueOf(s))).append(File.separator).append(s1).toString());
    return file.exists();
  }

  /**
   * Status probe for a progress display; without a listener it does nothing. After a one-second
   * pause it uses hasImportFiles and either shows that importable files are waiting or ends the
   * listener.
   */
  void checkExchangeDirectory() throws ExchangeException {
    if (progressListener != null) {
      progressListener.setTitle2("Sprawdzanie katalogu wymiany...");
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException interruptedexception) {
        interruptedexception.printStackTrace();
      }
      if (hasImportFiles()) {
        progressListener.setTitle2("W katalogu s\u0105 pliki do importu");
      } else {
        progressListener.end();
      }
    }
  }

  /**
   * Handles one exchange directory: the root when counter is null, otherwise the SPnn subdirectory
   * named by counter.getCount(). counter.getIndex() becomes the source id passed to the export
   * handlers. File names are matched case-insensitively against the table below.
   */
  private void processSource(Counter counter) throws ExchangeException, DataExchangeException, DataException {
    // Positions 0 to 11 are the request files PYT00 to PYT11 and positions 12 to 15 the data
    // files. The dispatch loop refers to entries by position and the archive filter uses the whole
    // table, so reordering it changes which handler a name reaches.
    String as[] = {
        "PYT00", "PYT01", "PYT02", "PYT03", "PYT04", "PYT05",
        "PYT06", "PYT07", "PYT08", "PYT09", "PYT10", "PYT11",
        "TOWZAM.TXT", "TOWARY.TXT", "KASJERZY.CFG", "ODBIORCY.TXT"
    };
    Integer integer = null;
    String s = exchangeDirectory;
    if (counter != null) {
      integer = counter.getIndex();
      // e.g. a counter with count 7 makes the directory <exchangeDirectory>/SP07.
      s = (new StringBuilder(String.valueOf(s))).append(File.separator).append(sourceDirName(counter.getCount())).toString();
    }
    String as1[] = (new File(s)).list();
    // Set once TOWZAM.TXT is met in this pass, so a TOWARY.TXT or KASJERZY.CFG found later in the
    // same pass is not imported on top of it.
    boolean useWyciagTowarowImport = false;
    ArrayList arraylist = new ArrayList();
    // File.list returns null when the path is missing or is not a directory; the pass then ends
    // quietly for this source.
    if (as1 == null) {
      return;
    }
    for (int i = 0; i < as1.length; i++) {
      String s1 = as1[i];
      arraylist.add(new File((new StringBuilder(String.valueOf(s))).append(File.separator).append(s1).toString()));
    }

    // Handling follows FileModifiedComparator order. Most branches return after one file, so this
    // order decides which request is served in a pass when several are waiting.
    Collections.sort(arraylist, new FileModifiedComparator(this));
    // Archiving runs before dispatch. It copies every recognised file present, not just the one
    // handled in this pass, into the archive root or its SPnn subdirectory. One timestamp is taken
    // per pass, so a file name that was archived in the same second needs the numbered variants
    // below.
    if (archiveImportDir != null) {
      String s2 = archiveImportDir.getAbsolutePath();
      if (!s2.endsWith(File.separator)) {
        s2 = (new StringBuilder(String.valueOf(s2))).append(File.separator).toString();
      }
      if (counter != null) {
        s2 = (new StringBuilder(String.valueOf(s2))).append(sourceDirName(counter.getCount())).toString();
      }
      String s3 = (new StringBuilder(String.valueOf(s2))).append(File.separator).toString();
      (new File(s3)).mkdirs();
      HashSet hashset = new HashSet(Arrays.asList(as));
      String s4 = currentTimestamp();
      for (int j = 0; j < arraylist.size(); j++) {
        File file = (File) arraylist.get(j);
        // Only existing regular files whose upper-cased name is in the table are archived;
        // directories and unknown names are passed over.
        if (file.exists() && file.isFile()) {
          String s5 = file.getName();
          boolean flag1 = hashset.contains(s5.toUpperCase());
          if (flag1) {
            int i1 = 0;
            File file1 = null;
            // first archive name not taken yet: <timestamp>_[n_]<name>
            while (file1 == null) {
              // An i1 of 0 gives an empty infix and an i1 of 2 gives "2_", so the third copy in
              // one second becomes <stamp>_2_TOWARY.TXT.
              String s7 = i1 != 0 ? (new StringBuilder(String.valueOf(String.valueOf(i1)))).append("_").toString() : "";
              File file2 = new File((new StringBuilder(String.valueOf(s3))).append(s4).append("_").append(s7).append(s5).toString());
              if (!file2.exists()) {
                file1 = file2;
              }
              i1++;
            }
            // The copy is byte for byte in 1 KB blocks. A failure is only logged, and the loop
            // goes on with the next file, because the original stays where it was and is still
            // dispatched below.
            try {
              file1.createNewFile();
              try (FileOutputStream fileoutputstream = new FileOutputStream(file1);
                  FileInputStream fileinputstream = new FileInputStream(file)) {
                byte abyte0[] = new byte[1024];
                int k;
                while ((k = fileinputstream.read(abyte0)) > 0) {
                  fileoutputstream.write(abyte0, 0, k);
                }
              }
            } catch (Throwable throwable1) {
              logMessageWithCause(MessageSeverity.ERROR, "Import danych b\u0142\u0105d przy archiwizacji", throwable1);
            }
          }
        }
      }

    }
    // Dispatch. Every request file, and the TOWARY.TXT, TOWZAM.TXT and KASJERZY.CFG imports,
    // return after one file, so a pass serves at most one of those. ODBIORCY.TXT and a refused
    // TOWZAM.TXT fall through, and the scan continues with the next file.
    for (int l = 0; l < arraylist.size(); l++) {
      String s8 = ((File) arraylist.get(l)).getName();
      // Request files are served even for a source that is not enabled for data import; only the
      // data files below depend on isSourceEnabled.
      if (s8.toUpperCase().equals(as[0].toUpperCase())) {
        writeCommandHelp(s);
        return;
      }
      if (s8.toUpperCase().equals(as[1].toUpperCase())) {
        exportSalesSince(s, integer);
        return;
      }
      if (s8.toUpperCase().equals(as[2].toUpperCase())) {
        unsupportedReceiptQuery(s);
        return;
      }
      if (s8.toUpperCase().equals(as[3].toUpperCase())) {
        runFiscalReport(s);
        return;
      }
      if (s8.toUpperCase().equals(as[4].toUpperCase())) {
        exportSalesPeriod(s, integer);
        return;
      }
      if (s8.toUpperCase().equals(as[5].toUpperCase())) {
        exportConfig(s);
        return;
      }
      if (s8.toUpperCase().equals(as[6].toUpperCase())) {
        importConfigFiles(s);
        return;
      }
      if (s8.toUpperCase().equals(as[7].toUpperCase())) {
        copyFileCommand(s);
        return;
      }
      if (s8.toUpperCase().equals(as[8].toUpperCase())) {
        deleteFileCommand(s);
        return;
      }
      if (s8.toUpperCase().equals(as[9].toUpperCase())) {
        listDirectory(s);
        return;
      }
      if (s8.toUpperCase().equals(as[10].toUpperCase())) {
        exportReceiptBySysNo(s, integer);
        return;
      }
      if (s8.toUpperCase().equals(as[11].toUpperCase())) {
        unsupportedParamChange(s);
        return;
      }
      // In single-source mode integer is null and the check passes; in multi-source mode only the
      // source whose number equals sourceNumber imports data.
      if (isSourceEnabled(integer)) {
        // TOWZAM.TXT requests a full product list exchange. If importTarget.isEmpty() returns
        // true, the exchange is refused. The refusal goes to the progress display or, without one,
        // to the log. The file is not moved, so it is met again on a later pass, while this scan
        // goes on.
        if (s8.toUpperCase().equals(as[12].toUpperCase())) {
          useWyciagTowarowImport = true;
          boolean userLoggedIn;
          try {
            userLoggedIn = importTarget.isEmpty();
          } catch (DataExchangeException dataexchangeexception) {
            throw new ExchangeException(dataexchangeexception.getMessage(), dataexchangeexception);
          }
          if (userLoggedIn) {
            if (progressListener != null) {
              progressListener.setTitle2("Nie mo\u017cna kasowa\u0107 towar\u00f3w. Zalogowany u\u017cytkownik!");
            } else {
              logMessage(MessageSeverity.WARNING, "Nie mo\u017cna kasowa\u0107 towar\u00f3w. Zalogowany u\u017cytkownik!");
            }
          } else {
            importProductFiles(s, as[12], ListUpdateType.PRODUCT_LIST_EXCHANGE);
            return;
          }
        } else if (s8.toUpperCase().equals(as[13].toUpperCase()) && !useWyciagTowarowImport) {
          importProductFiles(s, as[13], ListUpdateType.PRODUCT_LIST_UPDATE);
          return;
        }
        // KASJERZY.CFG is skipped in the same way after TOWZAM.TXT.
        if (s8.toUpperCase().equals(as[14].toUpperCase()) && !useWyciagTowarowImport) {
          importCashiers(s);
          return;
        }
        // ODBIORCY.TXT is imported on its own here, without returning. importCustomers renames the
        // file and, on success, deletes it, so a TOWARY.TXT handled later in the same pass no
        // longer finds it as a companion file.
        if (s8.toUpperCase().equals(as[15].toUpperCase())) {
          importCustomersOnly(s, as[15], ListUpdateType.PRODUCT_LIST_UPDATE);
        }
      } else {
        // A source that is not enabled never imports data files. For each file that is not a
        // request, the known data files in its directory are deleted and each deletion is logged.
        removeStaleExchangeFiles(s);
      }
    }

  }

  /**
   * Checks whether any recognised file is waiting, using the same name table upper-cased into a
   * set for ImportFileNameFilter. In multi-source mode it looks only at this instance's own SPnn
   * directory, named from sourceNumber. A missing directory makes list return null, and the answer
   * is then false.
   */
  private boolean hasImportFiles() {
    String as[] = {
        "PYT00", "PYT01", "PYT02", "PYT03", "PYT04", "PYT05",
        "PYT06", "PYT07", "PYT08", "PYT09", "PYT10", "PYT11",
        "TOWZAM.TXT", "TOWARY.TXT", "KASJERZY.CFG", "ODBIORCY.TXT"
    };
    final Set acceptedFiles = new HashSet();
    String as1[] = as;
    for (int i = 0; i < as1.length; i++) {
      String s = as1[i];
      acceptedFiles.add(s.toUpperCase());
    }

    String s1 = exchangeDirectory;
    if (multiSource) {
      s1 = (new StringBuilder(String.valueOf(exchangeDirectory))).append(File.separator).append(sourceDirName(sourceNumber)).toString();
    }
    File file2 = new File(s1);
    String acceptedNames[];
    acceptedNames = file2.list(new ImportFileNameFilter(this, acceptedFiles));
    return acceptedNames != null && acceptedNames.length > 0;
  }

  /**
   * Writes the command overview to !CZYTAJ in charsetName and only then deletes PYT00, so if
   * writing fails the request stays and is served again on a later pass. The help text also gives
   * the KASJERZY.CFG layout that splitCashierLine parses: 20 name columns, 8 identifier columns, 4
   * permission columns and 2 number columns.
   */
  private void writeCommandHelp(String directory) throws ExchangeException, DataExchangeException {
    try {
      logMessage(MessageSeverity.INFO, "Otrzymane polecenie: PYT00 Wykaz zapytan/rozkazow");
      String text = "**************************************************************************" + lineSeparator + "*  Wykaz zapytan/rozkazow do zdalnej obslugi kasy.                       * " + lineSeparator + "*  W celu wykonania rozkazu plik o podanej nazwie bez rozszerzenia       * " + lineSeparator + "*  nalezy umiescic w katalogu SPxx.                                      * " + lineSeparator + "************************************************************************** " + lineSeparator + lineSeparator + lineSeparator + "PYT01 - Przeslij o sprzeda\u017cy. Przesylane sa tylko te dane, kt\u00f3re jeszcze " + lineSeparator + "        nie byly przesylane. " + lineSeparator + "        Ostroznie! Zapytanie moze byc wykorzystywane przez program " + lineSeparator + "        magazynowy." + lineSeparator + lineSeparator + "PYT02 - Przeslij dane o konkretnym paragonie. W pierwszej linii nalezy " + lineSeparator + "        umiescic numer paragonu (np. 00001). W drugiej linii nalezy " + lineSeparator + "        umiescic numer raportu fiskalnego (np. 00002). " + lineSeparator + "        " + lineSeparator + "PYT03 - Wykonaj raport fiskalny na kasie. " + lineSeparator + lineSeparator + "PYT04 - Przeslij dane o sprzedazy na kasie za wskazany okres. W pierwszej " + lineSeparator + "        linii nalezy umiescic date poczatkowa, w drugiej linii koncowa. " + lineSeparator + "       Daty umieszczac w formacie DD.MM.RRRR. Np. 01.01.1999 " + lineSeparator + "       " + lineSeparator + "PYT05 - Pobierz aktualna konfiguracje kasy. Kasa przesyla: glowny plik " + lineSeparator + "       konfiguracyjny, konfiguracje klawiatury, uprawnienia kasjerow. " + lineSeparator + "       " + lineSeparator + "PYT06 - Przeslij na kase plik(i) konfiguracyjne. Kasa pobierze pliki *.cfg " + lineSeparator + "       umieszczone w tym katalogu. Definicja klawiatury zostanie ustawiona " + lineSeparator + "       na kasie natychmiast, glowna konfiguracja (pcpos.cfg) po restarcie " + lineSeparator + "       kasy, a kasjerzy podczas pierwszego logowania kasjera. " + lineSeparator + "       " + lineSeparator + "PYT07 - Skopiuj wskazany plik. W pierwszej linii nalezy podac nazwe pliku " + lineSeparator + "       zrodlowego, w drugiej katalogu, w ktorym zostanie on umieszczony. " + lineSeparator + "       Uwaga! Sciezki wpisac tak, jak je \"widzi\" kasa. Kopiowanie plikow " + lineSeparator + "       zablokowanych przez kase (np. pcpos.exe) nie powiedzie sie. " + lineSeparator + "       Przyklad: " + lineSeparator + "       C:\\PCPOS\\DANE\\PARAGON.DAT " + lineSeparator + "       F:\\POS\\SP01 " + lineSeparator + "       Wynik zostanie umieszczony w pliku WYNIK. " + lineSeparator + "       " + lineSeparator + "PYT08 - Usun wskazany plik. nazwe pliku wraz ze sciezka nalezy podac w pier- " + lineSeparator + "       wszej linii zapytania. " + lineSeparator + "       Przyklad: " + lineSeparator + "       C:\\PCPOS\\DANE\\ZMIANY.TMP " + lineSeparator + "       Wynik zostanie umieszczony w pliku WYNIK. " + lineSeparator + "       " + lineSeparator + "PYT09 - Przeslij listing wskazanego katalogu. W pierwszej linii nalezy " + lineSeparator + "       umiescic sciezke do katalogu. " + lineSeparator + "       Przyklad: " + lineSeparator + "       C:\\PCPOS\\DANE " + lineSeparator + "       Listing zostanie umieszczony w pliku WYNIK. " + lineSeparator + "       " + lineSeparator + "PYT10 - Przeslij dane o konkretnym paragonie. W pierwszej linii nalezy umie- " + lineSeparator + "       scic numer systemowy paragonu (np.000001 lub 1). Jest to alternatyw- " + lineSeparator + "       ny do PYT02 sposob wyszukiwania paragonow. " + lineSeparator + lineSeparator + "PYT11 - Zmien parametry konfiguracji. W liniach nalezy umiescic parametr(y), " + lineSeparator + "        ktore maja byc zmienione (np. KursEuro) w postaci takiej, jak w pli- " + lineSeparator + "        ku pcpos.cfg. Program wpisze parametry do pliku pcpos.cfg, zatuali- " + lineSeparator + "       zuje w pracujacym programie i wykona PYT05, tzn. przesle z powrotem " + lineSeparator + "       aktualna konfiguracje do sprawdzenia. " + lineSeparator + lineSeparator + lineSeparator + lineSeparator + lineSeparator + lineSeparator + "Format linii pliku KASJERZY.CFG:" + lineSeparator + lineSeparator + "NNNNNNNNNNNNNNNNNNNNIIIIIIIIUUUURR" + lineSeparator + "Jan Kowalski        1       111101" + lineSeparator + lineSeparator + "N - nazwisko" + lineSeparator + "I - identyfikator" + lineSeparator + "U - uprawnienia" + lineSeparator + "R - numer" + lineSeparator + lineSeparator + "Pierwsza cyfra uprawnien to poziom uprawnien kasjera (1,2,3 lub 4) wykorzy-" + lineSeparator + "stywany, jezeli uprawnienia sa ustawione na \"LOGOWANE\"." + lineSeparator;
      File file = new File(directory + "/!CZYTAJ");
      OutputStreamWriter outputstreamwriter = new OutputStreamWriter(new FileOutputStream(file), charsetName);
      outputstreamwriter.write(text);
      outputstreamwriter.close();
      deleteFileQuietly(directory + "/PYT00");
    } catch (IOException ioexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("B\u0141\u0104D [TDataExchangeFormatPospremium :executePYT01] ")).append(ioexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT01] ")).append(ioexception.getMessage()).toString());
    }
  }

  /**
   * Exports sales not yet sent. If PYT01's first line has text, it gives the starting receipt
   * system number (unparsable text gives -1), and the report range starts at 0. With an empty or
   * missing first line, rescue is turned on and each start is the stored last sent id plus one,
   * e.g. a stored "120" gives 121; a blank stored value leaves that start at 0.
   */
  private void exportSalesSince(String directory, Integer pointId) throws ExchangeException {
    logMessage(MessageSeverity.INFO, "Otrzymane polecenie: PYT01");
    BufferedReader bufferedreader = null;
    File file = null;
    file = new File((new StringBuilder(String.valueOf(directory))).append("/").append("PYT01").toString());
    try {
      String s = sourceDirPrefix(pointId);
      bufferedreader = new BufferedReader(new FileReader(file));
      FieldStruct fieldstruct = new FieldStruct();
      FieldStruct fieldstruct1 = new FieldStruct();
      String s1 = bufferedreader.readLine();
      int i = 0;
      int j = 0;
      if (bufferedreader != null) {
        bufferedreader.close();
      }
      boolean rescue = false;
      if (s1 == null || s1.equals("")) {
        rescue = true;
        // The fiscal report start is read before the receipt start. Both keys carry the source
        // prefix, so each source keeps its own pair of counters.
        String s2 = params.queryReceipt((new StringBuilder(String.valueOf(s))).append(fiscalReportIdKey).toString());
        if (s2.trim().length() != 0) {
          j = Integer.parseInt(s2) + 1;
        }
        s2 = params.queryReceipt((new StringBuilder(String.valueOf(s))).append(receiptIdKey).toString());
        if (s2.trim().length() != 0) {
          i = Integer.parseInt(s2) + 1;
        }
      } else {
        i = parseIntOrMinusOne(s1);
      }
      // Both upper bounds are passed as -1; only the starts differ between the two request forms.
      fieldstruct.setInteger("sysNoFrom", Integer.valueOf(i));
      fieldstruct.setInteger("sysNoUntil", Integer.valueOf(-1));
      fieldstruct1.setInteger("FrDailySysNoFrom", Integer.valueOf(j));
      fieldstruct1.setInteger("FrDailySysNoUntil", Integer.valueOf(-1));
      // The job receives the exchange directory, the per-source suffix from sourceSuffixFor and
      // params, and is handed to importTarget with the source id. PYT01 itself is not deleted in
      // this method.
      ExportJob dataexchangeexportwriter = new ExportJob(charsetName, s, fieldstruct, true, fieldstruct1, rescue, directory, sourceSuffixFor(pointId), true, pointId == null, logger, params, rescue, cashierNullAllowed, exportDeletedItem, false);
      importTarget.setCellValue(dataexchangeexportwriter, pointId);
    } catch (DataExchangeException dataexchangeexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("[TDataExchangeFormatPospremium :executePYT01] ")).append(dataexchangeexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT01] ")).append(dataexchangeexception.getMessage()).toString(), dataexchangeexception);
    } catch (IOException ioexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("[TDataExchangeFormatPospremium :executePYT01] ")).append(ioexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT01] ")).append(ioexception.getMessage()).toString());
    }
  }

  /**
   * PYT02 is not supported. A !CZYTAJ reply pointing to PYT10 overwrites any earlier !CZYTAJ, and
   * then PYT02 is deleted; if the write fails, PYT02 stays.
   */
  private void unsupportedReceiptQuery(String directory) throws ExchangeException, DataExchangeException {
    try {
      logMessage(MessageSeverity.INFO, "Otrzymane polecenie: PYT02");
      String text = "**************************************************************************" + lineSeparator + "*  Polecenie nie jest obslugiwane aby pobrac informacje                  * " + lineSeparator + "*  o konkretnym paragonie wykorzystaj polecenie PYT10                    * " + lineSeparator + "************************************************************************** " + lineSeparator;
      File file;
      file = new File(directory + "/!CZYTAJ");
      OutputStreamWriter outputstreamwriter = new OutputStreamWriter(new FileOutputStream(file), charsetName);
      outputstreamwriter.write(text);
      outputstreamwriter.close();
      deleteFileQuietly(directory + "/PYT02");
    } catch (IOException ioexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("B\u0141\u0104D [TDataExchangeFormatPospremium :executePYT02] ")).append(ioexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT02] ")).append(ioexception.getMessage()).toString());
    }
  }

  /**
   * Builds a fiscal report job bound to posNumber and hands it over with a null source id,
   * whatever source directory the request came from. PYT03 is not deleted here.
   */
  private void runFiscalReport(String directory) throws ExchangeException {
    logMessage(MessageSeverity.INFO, "Otrzymane polecenie: PYT03");
    ExportJob dataexchangeexportwriter = new ExportJob(true, directory, posNumber, logger, params, cashierNullAllowed);
    try {
      importTarget.setCellValue((ReceiptOperations) dataexchangeexportwriter, (Integer) null);
    } catch (DataExchangeException dataexchangeexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("[TDataExchangeFormatPospremium :executePYT03] ")).append(dataexchangeexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT03] ")).append(dataexchangeexception.getMessage()).toString());
    }
  }

  /**
   * Exports sales for a date range given as two dd.MM.yyyy lines. A missing line is logged with
   * "null" in its place, and PYT04 is deleted without exporting. A date that makes the parser
   * throw DateException ends in an ExchangeException, and PYT04 stays in place.
   */
  private void exportSalesPeriod(String directory, Integer sourceId) throws ExchangeException {
    logMessage(MessageSeverity.INFO, "Otrzymane polecenie: PYT04");
    BufferedReader bufferedreader = null;
    File file = null;
    file = new File((new StringBuilder(String.valueOf(directory))).append("/").append("PYT04").toString());
    try {
      bufferedreader = new BufferedReader(new FileReader(file));
      FieldStruct fieldstruct = new FieldStruct();
      String s = bufferedreader.readLine();
      String s1 = bufferedreader.readLine();
      if (bufferedreader != null) {
        bufferedreader.close();
      }
      if (s == null || s1 == null) {
        if (s == null) {
          s = "null";
        }
        if (s1 == null) {
          s1 = "null";
        }
        logMessage(MessageSeverity.ERROR, String.format("Niew\u0142a\u015bciwy format zapytania PYT04:\n linia1 -> %s\n linia2 -> %s\n przerwanie polecenia eksportu sprzeda\u017cy", new Object[] {
            s, s1
        }));
        // Deleting the malformed request keeps it from failing again on every following pass.
        deleteFileQuietly((new StringBuilder(String.valueOf(directory))).append(File.separator).append("PYT04").toString());
        return;
      }
      CalendarDate date = DateFactory.parseWithPattern("dd.MM.yyyy", s);
      CalendarDate date1 = DateFactory.parseWithPattern("dd.MM.yyyy", s1);
      // The start gets 0,0,0 and the end 23,59,59, so the same date on both lines covers that
      // whole day.
      date.setYmdChecked(0, 0, 0);
      date1.setYmdChecked(23, 59, 59);
      fieldstruct.setDate("timeFrom", date.toJavaDate());
      fieldstruct.setDate("timeUntil", date1.toJavaDate());
      FieldStruct fieldstruct1 = new FieldStruct();
      fieldstruct1.setDate("ReportDateStart", date.toJavaDate());
      fieldstruct1.setDate("ReportDateStop", date1.toJavaDate());
      // The last constructor flag comes from ForceNameParForPyt4 (default false). The argument
      // that PYT01 fills with its rescue state is false here, and fiscal output is switched off on
      // the job before it is handed over.
      boolean cancelable = true;
      boolean flag1 = settings.getBooleanOr("ForceNameParForPyt4", false);
      ExportJob dataexchangeexportwriter = new ExportJob(charsetName, sourceDirPrefix(sourceId), fieldstruct, true, fieldstruct1, cancelable, directory, sourceSuffixFor(sourceId), true, false, logger, params, false, cashierNullAllowed, exportDeletedItem, flag1);
      dataexchangeexportwriter.setFiscalEnabled(false);
      importTarget.setCellValue(dataexchangeexportwriter, sourceId);
    } catch (DataExchangeException dataexchangeexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("[TDataExchangeFormatPospremium :executePYT04] ")).append(dataexchangeexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT04] ")).append(dataexchangeexception.getMessage()).toString(), dataexchangeexception);
    } catch (IOException ioexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("[TDataExchangeFormatPospremium :executePYT04] ")).append(ioexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT04] ")).append(ioexception.getMessage()).toString());
    } catch (DateException dateexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("[TDataExchangeFormatPospremium :executePYT04] ")).append(dateexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT04] ")).append(dateexception.getMessage()).toString());
    }
  }

  /**
   * Copies configFileName into the request directory when it is set. PYT05 is deleted afterwards,
   * or left in place when the copy throws.
   */
  private void exportConfig(String directory) throws ExchangeException, DataExchangeException {
    logMessage(MessageSeverity.INFO, "Otrzymane polecenie: PYT05");
    if (configFileName != null) {
      try {
        copyFileToDir(configFileName, directory);
      } catch (IOException ioexception) {
        throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT01] ")).append(ioexception.getMessage()).toString());
      }
    }
    deleteFileQuietly(directory + "/PYT05");
  }

  /**
   * Logs its warning at ERROR level even when nothing is replaced. With configFileName set, the
   * file of the same name in the request directory is written over configFileName as UTF-8. PYT06
   * is deleted in either case unless the conversion throws.
   */
  private void importConfigFiles(String directory) throws ExchangeException, DataExchangeException {
    logMessage(MessageSeverity.ERROR, "PYT06 podmiana pliku konfiguracjnego,\n Wymiana pliku mo\u017ce nie zmieni\u0107 konfiguracji, plik \n i tak zostanie nadpisany przez program.");
    if (configFileName != null) {
      try {
        convertToUtf8(directory, configFileName);
        deleteFileQuietly(directory + "/PYT06");
      } catch (IOException ioexception) {
        throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT01] ")).append(ioexception.getMessage()).toString());
      }
    }
    deleteFileQuietly(directory + "/PYT06");
  }

  /**
   * The request is renamed to TEMP_PYT07 before reading, and the temp file is deleted right after
   * the two lines are read, before they are checked. So neither a malformed nor a failing copy
   * request runs again. Line one is the source file and line two the target directory; the copy
   * keeps the source file's name.
   */
  private void copyFileCommand(String directory) throws ExchangeException, DataExchangeException {
    logMessage(MessageSeverity.INFO, "Otrzymane polecenie: PYT07");
    BufferedReader bufferedreader = null;
    String s = moveToTempName(directory, "PYT07");
    String s1 = "";
    String s2 = "";
    try {
      bufferedreader = new BufferedReader(new FileReader(s));
      s1 = bufferedreader.readLine();
      s2 = bufferedreader.readLine();
      if (bufferedreader != null) {
        bufferedreader.close();
      }
      deleteFileQuietly(s);
      if (s1 == null || s2 == null) {
        if (s1 == null) {
          s1 = "null";
        }
        if (s2 == null) {
          s2 = "null";
        }
        logMessage(MessageSeverity.ERROR, String.format("Niew\u0142a\u015bciwy format polecenia PYT07:\n linia1 -> %s\n linia2 -> %s\n przerwanie wykonania polecenia", new Object[] {
            s1, s2
        }));
        return;
      }
      copyFileToDir(s1, s2);
    } catch (IOException ioexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("PYT07 kopiowanie pliku :")).append(s1).append(" si\u0119 nie powiod\u0142o ").append(ioexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT01] ")).append(ioexception.getMessage()).toString());
    }
  }

  /**
   * Same rename-then-read pattern as PYT07; line one names the file to delete. Delete results are
   * ignored, so a missing or locked target raises no error. The temp request is removed unless
   * reading it fails.
   */
  private void deleteFileCommand(String sourceDir) throws ExchangeException, DataExchangeException {
    logMessage(MessageSeverity.INFO, "Otrzymane polecenie: PYT08");
    BufferedReader bufferedreader = null;
    String s = moveToTempName(sourceDir, "PYT08");
    String s1 = "";
    try {
      bufferedreader = new BufferedReader(new FileReader(s));
      s1 = bufferedreader.readLine();
      if (bufferedreader != null) {
        bufferedreader.close();
      }
      if (s1 != null) {
        deleteFileQuietly(s1);
      }
      deleteFileQuietly(s);
    } catch (IOException ioexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("PYT07 kopiowanie pliku :")).append(s1).append(" si\u0119 nie powiod\u0142o ").append(ioexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT01] ")).append(ioexception.getMessage()).toString());
    }
  }

  /**
   * Answers PYT09 with a listing in WYNIK. The text goes to TEMP_WYNIK.TXT and is renamed only
   * after the writer is closed, so WYNIK does not appear while it is still being written. A path
   * that is not a directory yields only the header and separator lines. An empty request gets a
   * shorter header with no separators.
   */
  private void listDirectory(String directory) throws ExchangeException, DataExchangeException {
    logMessage(MessageSeverity.INFO, "Otrzymane polecenie: PYT09");
    BufferedReader bufferedreader = null;
    String s = (new StringBuilder(String.valueOf(directory))).append(File.separator).append("PYT09").toString();
    String s1 = "";
    try {
      bufferedreader = new BufferedReader(new FileReader(s));
      if (bufferedreader != null) {
        s1 = bufferedreader.readLine();
      }
      if (bufferedreader != null) {
        bufferedreader.close();
      }
      File file1 = new File(directory + "/TEMP_WYNIK.TXT");
      if (s1 != null) {
        File file2 = new File(s1);
        OutputStreamWriter outputstreamwriter = new OutputStreamWriter(new FileOutputStream(file1), charsetName);
        outputstreamwriter.write((new StringBuilder(String.valueOf(MainApplication.getProgramTitle()))).append(" wer.").append(MainApplication.getVersion()).append(lineSeparator).toString());
        outputstreamwriter.write((new StringBuilder("Listing katalogu:  ")).append(lineSeparator).toString());
        outputstreamwriter.write((new StringBuilder("---------------------------")).append(lineSeparator).toString());
        if (file2.isDirectory()) {
          // listFiles runs only after isDirectory succeeds. It lists names only, one per line
          // indented by three spaces, without recursing.
          File afile[] = file2.listFiles();
          for (int i = 0; i < afile.length; i++) {
            outputstreamwriter.write((new StringBuilder("   ")).append(afile[i].getName()).append(lineSeparator).toString());
          }

        }
        outputstreamwriter.write((new StringBuilder("---------------------------")).append(lineSeparator).toString());
        outputstreamwriter.close();
      } else {
        OutputStreamWriter outputstreamwriter1 = new OutputStreamWriter(new FileOutputStream(file1), charsetName);
        outputstreamwriter1.write((new StringBuilder("PC-POS wer.")).append(MainApplication.getVersion()).append(lineSeparator).toString());
        outputstreamwriter1.write((new StringBuilder("Listing katalogu:  ")).append(lineSeparator).toString());
        outputstreamwriter1.close();
      }
      file1.renameTo(new File(directory + "/WYNIK"));
      deleteFileQuietly(s);
    } catch (IOException ioexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("PYT09 listing katalogu:")).append(s1).append(" si\u0119 nie powiod\u0142o ").append(ioexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT09] ")).append(ioexception.getMessage()).toString(), ioexception);
    }
  }

  /**
   * Exports one receipt by system number. The same parsed value is used as both bounds, so
   * "000001" and "1" both select receipt 1, and unparsable text sets both to -1. The job is built
   * without params and without a report range.
   */
  private void exportReceiptBySysNo(String directory, Integer sourceId) throws ExchangeException {
    logMessage(MessageSeverity.INFO, "Otrzymane polecenie: PYT10");
    BufferedReader bufferedreader = null;
    File file = null;
    file = new File((new StringBuilder(String.valueOf(directory))).append("/").append("PYT10").toString());
    try {
      bufferedreader = new BufferedReader(new FileReader(file));
      FieldStruct fieldstruct = new FieldStruct();
      String s = bufferedreader.readLine();
      if (bufferedreader != null) {
        bufferedreader.close();
      }
      fieldstruct.setInteger("sysNoFrom", Integer.valueOf(parseIntOrMinusOne(s)));
      fieldstruct.setInteger("sysNoUntil", Integer.valueOf(parseIntOrMinusOne(s)));
      ExportJob dataexchangeexportwriter = new ExportJob(charsetName, sourceDirPrefix(sourceId), fieldstruct, true, (FieldStruct) null, false, directory, sourceSuffixFor(sourceId), true, false, logger, (ParabonGateway) null, false, cashierNullAllowed, exportDeletedItem, false);
      importTarget.setCellValue(dataexchangeexportwriter, sourceId);
    } catch (DataExchangeException dataexchangeexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("[TDataExchangeFormatPospremium :executePYT10] ")).append(dataexchangeexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT10] ")).append(dataexchangeexception.getMessage()).toString(), dataexchangeexception);
    } catch (IOException ioexception) {
      logMessage(MessageSeverity.ERROR, (new StringBuilder("[TDataExchangeFormatPospremium :executePYT10] ")).append(ioexception.getMessage()).toString());
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :executePYT10] ")).append(ioexception.getMessage()).toString(), ioexception);
    }
  }

  /**
   * PYT11 is not supported; every call logs the fact and throws.
   */
  private void unsupportedParamChange(String directory) throws ExchangeException {
    logMessage(MessageSeverity.ERROR, "[TDataExchangeFormatPospremium :executePYT11] Nie obs\u0142ugiwany] ");
    throw new ExchangeException("[TDataExchangeFormatPospremium :executePYT11]  Nie obs\u0142ugiwany");
  }

  /**
   * Reads ASORT.TXT as 24-byte records: a 2-digit id, reformatted through Integer.parseInt so "05"
   * becomes "5", and a 20-character name; the last two bytes of each record are not read into any
   * field. Records reach the importer only after the whole file is parsed, so one bad id loses
   * every group in the file and stops the surrounding product import.
   */
  private void importProductGroups(String sourceDir, TextFileImporter importer) throws ExchangeException, DataExchangeException {
    FileInputStream fileinputstream = null;
    ArrayList list = new ArrayList();
    String s = moveToTempName(sourceDir, "ASORT.TXT");
    try {
      fileinputstream = new FileInputStream(s);
      byte abyte0[] = new byte[24];
      while (fileinputstream.read(abyte0) != -1) {
        String as[] = parseProductGroupLine(new String(abyte0, charsetName));
        FieldStruct fieldstruct = new FieldStruct();
        fieldstruct.setString("ProductGroupExtId", (new StringBuilder(String.valueOf(Integer.parseInt(as[0])))).toString());
        fieldstruct.setBoolean("IsDeleted", Boolean.valueOf(false));
        fieldstruct.setBoolean("IsReadOnly", Boolean.valueOf(false));
        fieldstruct.setString("Name", as[1]);
        list.add(new ProductChange(SyncEntity.PRODUCT_GROUP, fieldstruct));
      }

      if (fileinputstream != null) {
        fileinputstream.close();
      }
      importer.addProductGroups(list.iterator());
      deleteFileQuietly(s);
    } catch (RuntimeException runtimeexception) {
      try {
        fileinputstream.close();
      } catch (IOException ioexception1) {
        throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateASORT] ")).append(runtimeexception.getMessage()).toString());
      }
      deleteFileQuietly(s);
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateASORT] ")).append(runtimeexception.getMessage()).toString(), runtimeexception);
    } catch (IOException ioexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateASORT] ")).append(ioexception.getMessage()).toString(), ioexception);
    }
  }

  /**
   * 11-byte records: a 2-digit id with leading zeros dropped by the int round trip, a 6-character
   * name, and one precision digit stored negated, e.g. "3" becomes -3. Error handling follows the
   * group import.
   */
  private void importUnits(String directory, TextFileImporter importer) throws ExchangeException, DataExchangeException {
    FileInputStream fileinputstream = null;
    ArrayList list = new ArrayList();
    String s = moveToTempName(directory, "JEDNOST.TXT");
    try {
      fileinputstream = new FileInputStream(s);
      byte abyte0[] = new byte[11];
      while (fileinputstream.read(abyte0) != -1) {
        String as[] = parseUnitLine(new String(abyte0, charsetName));
        FieldStruct fieldstruct = new FieldStruct();
        fieldstruct.setString("UnitNameExtId", (new StringBuilder(String.valueOf(Integer.parseInt(as[0])))).toString());
        fieldstruct.setString("Name", as[1]);
        fieldstruct.setInteger("Precission", Integer.valueOf(Integer.parseInt(as[2]) * -1));
        fieldstruct.setBoolean("IsDeleted", Boolean.valueOf(false));
        fieldstruct.setBoolean("IsReadOnly", Boolean.valueOf(false));
        list.add(new ProductChange(SyncEntity.UNIT_NAME, fieldstruct));
      }

      if (fileinputstream != null) {
        fileinputstream.close();
      }
      importer.addUnits(list.iterator());
      deleteFileQuietly(s);
    } catch (RuntimeException runtimeexception) {
      try {
        fileinputstream.close();
      } catch (IOException ioexception1) {
        throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateJEDNOST] ")).append(runtimeexception.getMessage()).toString(), runtimeexception);
      }
      deleteFileQuietly(s);
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateJEDNOST] ")).append(runtimeexception.getMessage()).toString(), runtimeexception);
    } catch (IOException ioexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateJEDNOST] ")).append(ioexception.getMessage()).toString(), ioexception);
    }
  }

  /**
   * Imports ODBIORCY.TXT as 305-byte customer records, filling two lists that reach the importer
   * together: customers and their loyalty accounts. The first byte decides how the file starts. A
   * space or '*' means a record; anything else means a possible command line. For an empty file,
   * read returns -1, which casts to a char that is neither, and nothing is imported.
   */
  private void importCustomers(String directory, TextFileImporter importer) throws ExchangeException, DataExchangeException, ExchangeStateException {
    ArrayList list1 = new ArrayList();
    ArrayList list2 = new ArrayList();
    String s = moveToTempName(directory, "ODBIORCY.TXT");
    FileInputStream fileinputstream = null;
    try {
      fileinputstream = new FileInputStream(s);
      int i = fileinputstream.read();
      char c = (char) i;
      if (c != ' ' && c != '*') {
        // a first line that is not a customer record may hold the CLEAR ALL RECORDS command
        byte abyte2[] = new byte[18];
        // The command line takes 19 bytes: the first byte plus 18 more, of which the first 16
        // complete the 17 characters compared. Any other first line that starts with neither
        // marker is consumed and dropped the same way, and record reading resumes after those 19
        // bytes.
        if (fileinputstream.read(abyte2) != -1) {
          byte abyte3[] = new byte[17];
          abyte3[0] = (byte) i;
          for (int l = 0; l < 16; l++) {
            abyte3[l + 1] = abyte2[l];
          }

          if (new String(abyte3, charsetName).equalsIgnoreCase("CLEAR ALL RECORDS")) {
            logMessage(MessageSeverity.WARNING, "W pliku ODBIORCY.TXT znajduj\u0119 si\u0119 linia 'CLEAR ALL RECORDS' , wykonuje polecenie kasowania wszystkich dost\u0119pnych klient\u00f3w");
            // cancel is called on the importer before any record of this file has been added to
            // it.
            importer.cancel();
          }
        }
      } else {
        // A record in the first position is rebuilt from the byte already read plus the next 304,
        // giving the same 305-byte layout the loop below reads.
        byte abyte4[] = new byte[304];
        fileinputstream.read(abyte4);
        byte abyte5[] = new byte[305];
        abyte5[0] = (byte) i;
        for (int i1 = 0; i1 < 304; i1++) {
          abyte5[i1 + 1] = abyte4[i1];
        }

        parseCustomerRecord(abyte5, list1, list2);
      }
      // Further records are read 305 bytes at a time until read returns -1. parseCustomerFields
      // uses the first 303 characters of each.
      byte abyte6[] = new byte[305];
      while (fileinputstream.read(abyte6) != -1) {
        parseCustomerRecord(abyte6, list1, list2);
      }
      if (fileinputstream != null) {
        fileinputstream.close();
      }
      // Customers are added before their accounts, and only after the whole file has been parsed.
      importer.addCustomers(list1.iterator());
      importer.addCustomerAccounts(list2.iterator());
      deleteFileQuietly(s);
    } catch (RuntimeException runtimeexception1) {
      try {
        fileinputstream.close();
      } catch (IOException ioexception2) {
        throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateODBIORCY] ")).append(runtimeexception1.getMessage()).toString(), runtimeexception1);
      }
      deleteFileQuietly(s);
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateODBIORCY] ")).append(runtimeexception1.getMessage()).toString(), runtimeexception1);
    } catch (IOException ioexception1) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateODBIORCY] ")).append(ioexception1.getMessage()).toString(), ioexception1);
    } catch (DataException dataexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateODBIORCY] ")).append(dataexception.getMessage()).toString(), dataexception);
    } catch (DateException dateexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateODBIORCY] ")).append(dateexception.getMessage()).toString(), dateexception);
    }
  }

  /**
   * Turns one record into a CUSTOMER change and, for customers that are not deleted, a
   * CustomerAccount change that links a loyalty account and a card. A '*' in column 0 marks a
   * deletion, which yields only the DELETE_ONE_ITEM record. Blank points, discount and level
   * fields become zero.
   */
  private void parseCustomerRecord(byte customerRecordBytes[], ArrayList importItems, ArrayList customerAccounts)
      throws UnsupportedEncodingException, DateException, DataException, ExchangeStateException {
    String line = new String(customerRecordBytes, charsetName);
    String fields[] = parseCustomerFields(line);
    FieldStruct customerFields = new FieldStruct();
    // The 50-character bank account field is cut to its first 40 characters before trimming.
    if (fields[7].length() > 40) {
      fields[7] = fields[7].substring(0, 40);
    }
    if (fields[9].length() > 20) {
      fields[9] = fields[9].substring(0, 19);
    }
    customerFields.setString("CustomerExtId", fields[1].trim());
    customerFields.setString("Name", fields[2].trim());
    customerFields.setString("City", fields[3].trim());
    customerFields.setString("ZIPCode", fields[4].trim());
    customerFields.setString("Street", fields[5].trim());
    customerFields.setString("BankName", fields[6].trim());
    customerFields.setString("BankAccount", fields[7].trim());
    customerFields.setString("NIP", fields[8].trim());
    customerFields.setString("PhoneNumber", fields[9].trim());
    String pointsText = fields[14].trim();
    // Points and discount are parsed through TNumbersFactory and stored as BigDecimal. The points
    // also become the loyalty account balance below.
    INumber loyaltyPoints = pointsText.length() <= 0 ? TNumbersFactory.ZERO : TNumbersFactory.createNumber(pointsText);
    customerFields.setBigDecimal("LoyaltyPoints", loyaltyPoints.asBigDecimal());
    String discountText = fields[13].trim();
    INumber discount = discountText.length() <= 0 ? TNumbersFactory.ZERO : TNumbersFactory.createNumber(discountText);
    customerFields.setBigDecimal("DiscountRate", discount.asBigDecimal());
    String levelText = fields[12].trim();
    // A non-numeric level throws NumberFormatException, a RuntimeException that makes
    // importCustomers drop the whole file.
    int levelNumber = levelText.length() <= 0 ? 0 : Integer.parseInt(levelText);
    customerFields.setInteger("levelnumber", Integer.valueOf(levelNumber));
    String cardCode = fields[10].trim();
    // Card codes with a leading 0 are re-rendered through createNumber and toStringFormatted("0").
    // Text that is not a number keeps its original form, because the NumberFormatException is
    // swallowed.
    if (cardCode.length() > 0 && cardCode.startsWith("0")) {
      try {
        INumber cardNumber = TNumbersFactory.createNumber(cardCode);
        cardCode = cardNumber.toStringFormatted("0");
      } catch (NumberFormatException ex) {
        ;
      }
    }
    StructValue structValue = new StructValue(DataType4.STRUCT);
    FieldStruct customerStruct = new FieldStruct();
    customerStruct.setString("CardCode", cardCode);
    customerStruct.setDate("ValidFrom", DateFactory.now().toJavaDate());
    // The validity date in columns 277 to 287 is parsed before the deletion branch, so deletion
    // records must carry a parsable date too.
    customerStruct.setDate("ValidUntil", DateFactory.parseWithPattern("dd.MM.yyyy", fields[11]).toJavaDate());
    customerStruct.setBoolean("Lock", Boolean.valueOf(!fields[15].equals("0")));
    structValue.add(customerStruct);
    SyncRecord importRecord;
    // Deletion records carry the IsDeleted flag and DELETE_ONE_ITEM, and no account record is
    // produced for them.
    if (fields[0].equals("*")) {
      customerFields.setBoolean("IsDeleted", Boolean.valueOf(true));
      importRecord = new ProductChange(SyncEntity.CUSTOMER, customerFields, SyncOperation.DELETE_ONE_ITEM);
    } else {
      customerFields.setBoolean("IsDeleted", Boolean.valueOf(false));
      importRecord = new ProductChange(SyncEntity.CUSTOMER, customerFields, SyncOperation.UPDATE);
      // The card link carries the customer's external id. Invalidated is set to now only when the
      // lock column is not "0", consistent with the Lock value set above.
      FieldStruct cardLinkStruct = new FieldStruct();
      cardLinkStruct.setInteger("cardtype", Integer.valueOf(0));
      cardLinkStruct.setString("cardcode", cardCode);
      cardLinkStruct.setString("desc1", "");
      cardLinkStruct.setString("desc2", "");
      cardLinkStruct.setString("externalid", fields[1].trim());
      cardLinkStruct.setString("owner", "");
      cardLinkStruct.setDate("ValidFrom", DateFactory.now().toJavaDate());
      cardLinkStruct.setDate("ValidUntil", DateFactory.parseWithPattern("dd.MM.yyyy", fields[11]).toJavaDate());
      cardLinkStruct.setDate("Invalidated", fields[15].equals("0") ? null : DateFactory.now().toJavaDate());
      StructValue cardLinksStruct = new StructValue(DataType4.STRUCT);
      cardLinksStruct.add(cardLinkStruct);
      FieldStruct loyaltyAccount = new FieldStruct();
      // The customer id is parsed as an int for both the account ExternalId and the kontrid link,
      // so a non-numeric id aborts the file through NumberFormatException.
      loyaltyAccount.setInteger("ExternalId", Integer.valueOf(Integer.parseInt(fields[1].trim())));
      loyaltyAccount.setInteger("IsActive", Integer.valueOf(1));
      loyaltyAccount.setInteger("Type", Integer.valueOf(1));
      loyaltyAccount.setString("Name", "Konto lojalno\u015bciowe");
      loyaltyAccount.setBigDecimal("Balance", loyaltyPoints.asBigDecimal());
      loyaltyAccount.setBigDecimal("InitialBalance", BigDecimal.ZERO);
      loyaltyAccount.setDate("LastUpdateBalance", DateFactory.now().toJavaDate());
      loyaltyAccount.setDate("LastUpdate", DateFactory.now().toJavaDate());
      loyaltyAccount.setBoolean("changedaccountlastupdate", Boolean.valueOf(true));
      loyaltyAccount.setBoolean("changedaccountlastupdatebalance", Boolean.valueOf(true));
      loyaltyAccount.setTable("kartykonta", cardLinksStruct);
      StructValue kartRejStruct = new StructValue(DataType4.STRUCT);
      loyaltyAccount.setTable("NrRejKart", kartRejStruct);
      StructValue loyaltyAccountsStruct = new StructValue(DataType4.STRUCT);
      loyaltyAccountsStruct.add(loyaltyAccount);
      FieldStruct customerAccountLink = new FieldStruct();
      customerAccountLink.setInteger("kontrid", Integer.valueOf(Integer.parseInt(fields[1].trim())));
      customerAccountLink.setTable("kontrahentkonta", loyaltyAccountsStruct);
      customerAccountLink.setBoolean("changedoncustomer", Boolean.valueOf(true));
      SyncRecord accountImportRecord = new ProductChange(SyncEntity.CustomerAccount, customerAccountLink, SyncOperation.UPDATE);
      customerAccounts.add(accountImportRecord);
    }
    importItems.add(importRecord);
  }

  /**
   * 26-byte records: a 2-character id kept as text (not normalised like group ids), a 2-digit type
   * and a 20-character name. Type 0 allows change. Any other value, including -1 for unparsable
   * text, does not.
   */
  private void importPaymentForms(String directory, TextFileImporter importer) throws ExchangeException, DataExchangeException {
    FileInputStream fileinputstream = null;
    ArrayList list = new ArrayList();
    String s = moveToTempName(directory, "FPLATN.TXT");
    try {
      fileinputstream = new FileInputStream(s);
      byte abyte0[] = new byte[26];
      while (fileinputstream.read(abyte0) != -1) {
        String as[] = parsePaymentFormLine(new String(abyte0, charsetName));
        FieldStruct fieldstruct = new FieldStruct();
        int i = parseIntOrMinusOne(as[1]);
        fieldstruct.setString("PaymentFormExtId", as[0]);
        fieldstruct.setInteger("Type", Integer.valueOf(i));
        fieldstruct.setBoolean("IsDeleted", Boolean.valueOf(false));
        fieldstruct.setBoolean("IsReadOnly", Boolean.valueOf(false));
        fieldstruct.setString("Name", as[2]);
        if (i == 0) {
          fieldstruct.setBoolean("IsChangeAllowed", Boolean.valueOf(true));
        } else {
          fieldstruct.setBoolean("IsChangeAllowed", Boolean.valueOf(false));
        }
        list.add(new ProductChange(SyncEntity.PAYMENT_FORM, fieldstruct));
      }

      if (fileinputstream != null) {
        fileinputstream.close();
      }
      importer.addPaymentForms(list.iterator());
      deleteFileQuietly(s);
    } catch (RuntimeException runtimeexception) {
      try {
        fileinputstream.close();
      } catch (IOException ioexception1) {
        throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateFPLATN] ")).append(runtimeexception.getMessage()).toString(), runtimeexception);
      }
      deleteFileQuietly(s);
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateFPLATN] ")).append(runtimeexception.getMessage()).toString(), runtimeexception);
    } catch (IOException ioexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateFPLATN] ")).append(ioexception.getMessage()).toString(), ioexception);
    }
  }

  /**
   * Runs a product import for TOWARY.TXT or TOWZAM.TXT. The list file is renamed to TEMP_ and
   * opened by a fresh TextFileImporter with the given update type. Optional dictionary files in
   * the same directory are then merged into that importer, and the importer goes to
   * importTarget.addLine. An exception from any dictionary stops the import before addLine, so
   * nothing from the request reaches the target.
   */
  private void importProductFiles(final String importDir, final String sourceFileName, final ListUpdateType updateType) throws ExchangeException {
    try {
      File rawImportFile = new File(importDir + File.separator + sourceFileName);
      // Logs the list file's modification time, to stdout and to the log, before the rename.
      if (rawImportFile.exists() && rawImportFile.isFile()) {
        CalendarDate modifiedAt = DateFactory.fromMillis(rawImportFile.lastModified());
        String message = String.format("Plik z towarami [%s] data modyfikacji [%s]", rawImportFile
            .getAbsolutePath(), modifiedAt.format2("yy.MM.dd HH:mm:ss.SSS"));
        System.out.println(message);
        logMessage(MessageSeverity.INFO, message);
      }
      String fileName = moveToTempName(importDir, sourceFileName);
      final TextFileImporter importer = new TextFileImporter(logger);
      importer.open(fileName);
      importer.setUpdateType(updateType);
      // Dictionaries are merged in this order: groups, units, payment forms, VAT rates,
      // currencies, customers. An absent file is skipped.
      String dataFiles[] = { "ASORT.TXT", "JEDNOST.TXT", "FPLATN.TXT", "STVAT.TXT", "WALUTY.TXT", "ODBIORCY.TXT" };
      if (fileExists(importDir, dataFiles[0])) {
        logMessage(MessageSeverity.INFO, "Otrzymany plik: ASORT.TXT");
        importProductGroups(importDir, importer);
      }
      if (fileExists(importDir, dataFiles[1])) {
        logMessage(MessageSeverity.INFO, "Otrzymany plik: JEDNOST.TXT");
        importUnits(importDir, importer);
      }
      if (fileExists(importDir, dataFiles[2])) {
        logMessage(MessageSeverity.INFO, "Otrzymany plik: FPLATN.TXT");
        importPaymentForms(importDir, importer);
      }
      if (fileExists(importDir, dataFiles[3])) {
        logMessage(MessageSeverity.INFO, "Otrzymany plik: STVAT.TXT");
        importVatRates(importDir, importer);
      }
      if (fileExists(importDir, dataFiles[4])) {
        logMessage(MessageSeverity.INFO, "Otrzymany plik: WALUTY.TXT");
        importCurrencies(importDir, importer);
      }
      if (fileExists(importDir, dataFiles[5])) {
        logMessage(MessageSeverity.INFO, "Otrzymany plik: ODBIORCY.TXT");
        importCustomers(importDir, importer);
      }
      importTarget.addLine(importer);
    } catch (DataExchangeException dataexchangeexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateTOWARY] ")).append(dataexchangeexception.getMessage()).toString(), dataexchangeexception);
    } catch (ExchangeStateException state) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateTOWARY] ")).append(state.getMessage()).toString(), state);
    }
  }

  /**
   * Imports ODBIORCY.TXT alone, with a fresh importer that opens no list file, and hands that
   * importer to importTarget.
   */
  private void importCustomersOnly(final String importDir, final String sourceFileName, final ListUpdateType updateType) throws ExchangeException {
    try {
      final TextFileImporter importer = new TextFileImporter(logger);
      importer.setUpdateType(updateType);
      logMessage(MessageSeverity.INFO, "Otrzymany plik: ODBIORCY.TXT ,import tylko klient\u00f3w");
      importCustomers(importDir, importer);
      importTarget.addLine(importer);
    } catch (DataExchangeException dataexchangeexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateOnlyODBIORCY] ")).append(dataexchangeexception.getMessage()).toString(), dataexchangeexception);
    } catch (ExchangeStateException state) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateOnlyODBIORCY] ")).append(state.getMessage()).toString(), state);
    }
  }

  /**
   * 8-byte records of a 2-digit id and a rate. Rates below -1 are skipped, exactly -1 marks a
   * tax-free rate, and anything above is taxable. A blank rate parses to 0 and is taxable.
   * compareTo ignores scale, so "-1.0" also counts as -1.
   */
  private void importVatRates(String directory, TextFileImporter importer) throws ExchangeException, DataExchangeException {
    FileInputStream fileinputstream = null;
    ArrayList list = new ArrayList();
    String s = moveToTempName(directory, "STVAT.TXT");
    try {
      fileinputstream = new FileInputStream(s);
      byte abyte0[] = new byte[8];
      while (fileinputstream.read(abyte0) != -1) {
        String as[] = parseVatLine(new String(abyte0, charsetName));
        FieldStruct fieldstruct = new FieldStruct();
        fieldstruct.setString("VatRateExtId", (new StringBuilder(String.valueOf(Integer.parseInt(as[0])))).toString());
        fieldstruct.setBigDecimal("Value", parseDecimal(as[1]));
        if (parseDecimal(as[1]).compareTo(new BigDecimal(-1)) == -1) {
          continue;
        }
        if (parseDecimal(as[1]).compareTo(new BigDecimal(-1)) == 0) {
          fieldstruct.setBoolean("IsTaxFree", Boolean.valueOf(true));
        }
        if (parseDecimal(as[1]).compareTo(new BigDecimal(-1)) == 1) {
          fieldstruct.setBoolean("IsTaxFree", Boolean.valueOf(false));
        }
        fieldstruct.setBoolean("IsDeleted", Boolean.valueOf(false));
        fieldstruct.setBoolean("IsReadOnly", Boolean.valueOf(false));
        list.add(new ProductChange(SyncEntity.VAT_RATE, fieldstruct));
      }

      if (fileinputstream != null) {
        fileinputstream.close();
      }
      importer.addVatRates(list.iterator());
      deleteFileQuietly(s);
    } catch (RuntimeException runtimeexception) {
      try {
        fileinputstream.close();
      } catch (IOException ioexception1) {
        throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateSTVAT] ")).append(runtimeexception.getMessage()).toString(), runtimeexception);
      }
      deleteFileQuietly(s);
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateSTVAT] ")).append(runtimeexception.getMessage()).toString(), runtimeexception);
    } catch (IOException ioexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :uupdateSTVAT] ")).append(ioexception.getMessage()).toString(), ioexception);
    }
  }

  /**
   * Splits a KASJERZY.CFG line: name in columns 0-20, identifier 20-28, cashier number 32-34, and
   * an optional card code from 34 up to 54. Columns 28-32 are not read. A line shorter than 34
   * characters throws StringIndexOutOfBoundsException, which importCashiers wraps.
   */
  private String[] splitCashierLine(String line) {
    String cashierFields[] = new String[4];
    cashierFields[0] = line.substring(0, 20);
    cashierFields[1] = line.substring(20, 28);
    cashierFields[2] = line.substring(32, 34);
    if (line.length() > 34) {
      cashierFields[3] = line.substring(34, Math.min(54, line.length()));
    } else {
      cashierFields[3] = "";
    }
    return cashierFields;
  }

  /**
   * Builds one OPERATOR update per line in an importer of its own, marked PRICE_UPDATE, and sends
   * it to importTarget. The temp file is closed and deleted in finally, so unlike the other
   * imports it is removed whether the import succeeds or fails.
   */
  private void importCashiers(String directory) throws ExchangeException, DataExchangeException, DataException {
    TextFileImporter importer = new TextFileImporter(logger);
    importer.setUpdateType(ListUpdateType.PRICE_UPDATE);
    BufferedReader bufferedreader = null;
    ArrayList list = new ArrayList();
    String s = moveToTempName(directory, "KASJERZY.CFG");
    try {
      bufferedreader = new BufferedReader(new FileReader(s));
      for (String s1 = bufferedreader.readLine(); s1 != null; s1 = bufferedreader.readLine()) {
        // Lines are read with the platform charset, turned back into bytes with it, and decoded
        // again with charsetName.
        String as[] = splitCashierLine(new String(s1.getBytes(), charsetName));
        FieldStruct fieldstruct = new FieldStruct();
        int i = parseIntOrMinusOne(as[2]);
        if (i == -1) {
          logMessage(MessageSeverity.ERROR, "B\u0142\u0105d przy dekodowaniu numeru kasjera");
          // An unreadable number is logged and replaced by a random number from 0 to 997, used for
          // both OperatorExtId and CashierNumber.
          i = (int) (Math.random() * 998D);
        }
        fieldstruct.setString("OperatorExtId", (new StringBuilder(String.valueOf(i))).toString());
        fieldstruct.setString("Identifier", as[1]);
        fieldstruct.setString("Name", "");
        fieldstruct.setString("FamilyName", as[0]);
        fieldstruct.setString("Description", "");
        fieldstruct.setInteger("Role", Integer.valueOf(0));
        fieldstruct.setInteger("CashierNumber", Integer.valueOf(i));
        fieldstruct.setString("IdCardCode", as[3]);
        fieldstruct.setBigDecimal("CashLimit", BigDecimal.ZERO);
        list.add(new ProductChange(SyncEntity.OPERATOR, fieldstruct, SyncOperation.UPDATE));
      }
      // All operators are added in one batch after every line has parsed, so one failing line
      // loses the whole file.
      importer.addOperators(list.iterator());
      importTarget.addLine(importer);
    } catch (RuntimeException runtimeexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium:updateKASJER] ")).append(runtimeexception.getMessage()).toString(), runtimeexception);
    } catch (IOException ioexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium:updateKASJER] ")).append(ioexception.getMessage()).toString(), ioexception);
    } catch (DataExchangeException dataexchangeexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium:updateKASJER] ")).append(dataexchangeexception.getMessage()).toString(), dataexchangeexception);
    } catch (ExchangeStateException state) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium:updateKASJER] ")).append(state.getMessage()).toString(), state);
    } finally {
      try {
        if (bufferedreader != null) {
          bufferedreader.close();
        }
      } catch (IOException ioexception1) {
        throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium:updateKASJER] ")).append(ioexception1.getMessage()).toString());
      }
      deleteFileQuietly(s);
    }
  }

  /**
   * 39-byte records: id in columns 0-2, code 2-5, name 5-15, rate 25-35, default flag at 35 and
   * payout flag at 36; columns 15-25 are not read. A flag counts only when it is exactly "1". When
   * a code repeats, the first record for it is kept. Records leave in HashMap key order, not file
   * order.
   */
  private void importCurrencies(String directory, TextFileImporter importer) throws ExchangeException, DataExchangeException {
    FileInputStream fileinputstream = null;
    ArrayList list = new ArrayList();
    HashMap hashmap = new HashMap();
    String s = moveToTempName(directory, "WALUTY.TXT");
    try {
      fileinputstream = new FileInputStream(s);
      byte abyte0[] = new byte[39];
      for (; fileinputstream.read(abyte0) != -1;) {
        String as[] = parseCurrencyLine(new String(abyte0, charsetName));
        FieldStruct fieldstruct = new FieldStruct();
        fieldstruct.setString("CurrencyExtId", as[0]);
        fieldstruct.setBoolean("IsDeleted", Boolean.valueOf(false));
        fieldstruct.setBoolean("IsReadOnly", Boolean.valueOf(false));
        fieldstruct.setString("Code", as[1]);
        fieldstruct.setString("Name", as[2]);
        fieldstruct.setBigDecimal("Rate", parseDecimal(as[3]));
        if (as[4].equals("1")) {
          fieldstruct.setBoolean("IsDefaultCurrency", Boolean.valueOf(true));
        } else {
          fieldstruct.setBoolean("IsDefaultCurrency", Boolean.valueOf(false));
        }
        if (as[5].equals("1")) {
          fieldstruct.setBoolean("IsPayoutAllowed", Boolean.valueOf(true));
        } else {
          fieldstruct.setBoolean("IsPayoutAllowed", Boolean.valueOf(false));
        }
        SyncRecord importrecord = new ProductChange(SyncEntity.CURRENCY, fieldstruct);
        if (hashmap.get(as[1]) == null) {
          hashmap.put(as[1], importrecord);
        }
      }

      if (fileinputstream != null) {
        fileinputstream.close();
      }
      for (Object key : hashmap.keySet()) {
        list.add((SyncRecord) hashmap.get(key));
      }

      importer.addCurrencies(list.iterator());
      deleteFileQuietly(s);
    } catch (RuntimeException runtimeexception) {
      try {
        fileinputstream.close();
      } catch (IOException ioexception1) {
        throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateWALUTY] ")).append(runtimeexception.getMessage()).toString(), runtimeexception);
      }
      deleteFileQuietly(s);
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateWALUTY] ")).append(runtimeexception.getMessage()).toString(), runtimeexception);
    } catch (IOException ioexception) {
      throw new ExchangeException((new StringBuilder("[TDataExchangeFormatPospremium :updateWALUTY] ")).append(ioexception.getMessage()).toString(), ioexception);
    }
  }

  /**
   * Ignores the result of delete, so a missing or locked file causes no error.
   */
  private void deleteFileQuietly(String fileName) throws DataExchangeException {
    File file = new File(fileName);
    file.delete();
  }

  /**
   * Renames NAME to TEMP_NAME in the same directory and returns the temp path, e.g. ASORT.TXT
   * becomes <dir>/TEMP_ASORT.TXT. The rename result is ignored. If it fails, callers read whatever
   * TEMP_NAME already holds, and an absent one makes their open throw FileNotFoundException.
   */
  private String moveToTempName(String sourceDir, String fileName) {
    File file = new File(sourceDir + File.separator + fileName);
    String fullTmpFileName = sourceDir + "/" + "TEMP_" + fileName;
    File file1 = new File(fullTmpFileName);
    file.renameTo(file1);
    return fullTmpFileName;
  }

  /**
   * Copies into targetDir under the source file's own name, overwriting any existing file. Data
   * passes in 10-byte chunks that are decoded and re-encoded with charsetName; with a single-byte
   * charset, no character is split across chunks. try-with-resources closes both streams on
   * failure as well.
   */
  public void copyFileToDir(String parabonFile, String targetDir) throws IOException {
    File file = new File(parabonFile);
    File file1 = new File(targetDir + File.separator + file.getName());
    try (FileInputStream fileinputstream = new FileInputStream(parabonFile);
        OutputStreamWriter outputstreamwriter = new OutputStreamWriter(new FileOutputStream(file1), charsetName)) {
      byte abyte0[] = new byte[10];
      int k;
      while ((k = fileinputstream.read(abyte0)) != -1) {
        outputstreamwriter.write(new String(abyte0, 0, k, charsetName));
      }
    }
  }

  public void convertToUtf8(String configFileDir, String configFileName) throws IOException {
    File inputFile = new File(configFileDir);
    File outputFile = new File(configFileName);
    Reader reader = new BufferedReader(new FileReader(inputFile + File.separator + outputFile.getName()));
    Writer writer = null;
    writer = new OutputStreamWriter(new FileOutputStream(outputFile), "UTF-8");
    char buffer[] = new char[512];
    int n = 0;
    for (; -1 != (n = reader.read(buffer)); writer.write(buffer, 0, n)) {
      ;
    }

    reader.close();
    writer.close();
  }

  /**
   * Columns 0-2 hold the id, 2-8 the name and 8-9 the precision digit; the input must hold at
   * least 9 characters.
   */
  private String[] parseUnitLine(String line) {
    String unitFields[] = new String[3];
    unitFields[0] = line.substring(0, 2);
    unitFields[1] = line.substring(2, 8);
    unitFields[2] = line.substring(8, 9);
    return unitFields;
  }

  /**
   * Columns 0-2 hold the id and 2-22 the name.
   */
  private String[] parseProductGroupLine(String line) {
    String groupFields[] = new String[3];
    groupFields[0] = line.substring(0, 2);
    groupFields[1] = line.substring(2, 22);
    return groupFields;
  }

  /**
   * Columns 0-2 hold the id, 2-4 the type and 4-24 the name.
   */
  private String[] parsePaymentFormLine(String line) {
    String paymentFormFields[] = new String[4];
    paymentFormFields[0] = line.substring(0, 2);
    paymentFormFields[1] = line.substring(2, 4);
    paymentFormFields[2] = line.substring(4, 24);
    return paymentFormFields;
  }

  /**
   * Widths in order: marker 1, id 6, name 70, city 30, ZIP 10, street 30, bank 30, account 50, NIP
   * 15, phone 15, card 20, valid-until 10, level 2, discount 5, points 8, lock 1, 303 characters
   * in all. A shorter line throws StringIndexOutOfBoundsException.
   */
  private String[] parseCustomerFields(String line) {
    String customerFields[] = new String[16];
    customerFields[0] = line.substring(0, 1);
    customerFields[1] = line.substring(1, 7);
    customerFields[2] = line.substring(7, 77);
    customerFields[3] = line.substring(77, 107);
    customerFields[4] = line.substring(107, 117);
    customerFields[5] = line.substring(117, 147);
    customerFields[6] = line.substring(147, 177);
    customerFields[7] = line.substring(177, 227);
    customerFields[8] = line.substring(227, 242);
    customerFields[9] = line.substring(242, 257);
    customerFields[10] = line.substring(257, 277);
    customerFields[11] = line.substring(277, 287);
    customerFields[12] = line.substring(287, 289);
    customerFields[13] = line.substring(289, 294);
    customerFields[14] = line.substring(294, 302);
    customerFields[15] = line.substring(302, 303);
    return customerFields;
  }

  /**
   * The first two characters are the id. If the record contains "-", the rate is "-" plus the text
   * after the first dash, e.g. a record starting "03-1" followed by spaces gives "-1" once
   * trimmed. Otherwise the rate is columns 2-6, e.g. "0223.0" gives id "02" and rate "23.0".
   */
  private String[] parseVatLine(String vatLine) {
    String vatFields[] = new String[2];
    String rates[] = vatLine.split("-");
    vatFields[0] = vatLine.substring(0, 2);
    if (rates.length > 1) {
      vatFields[1] = "-" + rates[1];
    } else vatFields[1] = vatLine.substring(2, 6);
    return vatFields;
  }

  /**
   * Code, name and id are returned untrimmed, so padding in the 10-column name is kept in the
   * imported Name.
   */
  private String[] parseCurrencyLine(String line) {
    String currencyFields[] = new String[6];
    currencyFields[0] = line.substring(0, 2);
    currencyFields[1] = line.substring(2, 5);
    currencyFields[2] = line.substring(5, 15);
    currencyFields[3] = line.substring(25, 35);
    currencyFields[4] = line.substring(35, 36);
    currencyFields[5] = line.substring(36, 37);
    return currencyFields;
  }

  /**
   * Null, blank and malformed text all give 0, so a bad rate is imported as zero rather than
   * rejected; only the malformed case prints a stack trace.
   */
  private BigDecimal parseDecimal(String value) {
    try {
      if (value == null) return new BigDecimal(0);
      if (value.trim().equals("")) return new BigDecimal(0);
      else return new BigDecimal(value.trim());
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return new BigDecimal(0);
    }
  }

  /**
   * Trims before parsing, e.g. " 07" gives 7. Null, blank and non-numeric text all give -1, which
   * importCashiers treats as a decoding error.
   */
  private int parseIntOrMinusOne(String value) throws DataExchangeException {
    try {
      if (value == null) return -1;
      if (value.trim().equals("")) return -1;
      else return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return -1;
    }
  }

  /**
   * Pads to at least two digits, e.g. 5 gives SP05 and 12 gives SP12.
   */
  private String sourceDirName(int number) {
    return "SP" + (number < 10 ? "0" : "") + number;
  }

  /**
   * Without a source, the suffix is posNumber. Otherwise it is the zero-padded count of the
   * Counter whose index matches, e.g. count 4 gives "04". It is "00" when no Counter matches.
   */
  private String sourceSuffixFor(Integer pointId) {
    if (pointId == null) {
      return posNumber;
    }
    Counter acounter[] = sources;
    for (int i = 0; i < acounter.length; i++) {
      Counter counter = acounter[i];
      if (pointId.intValue() == counter.getIndex()) {
        return String.format("%02d", new Object[] {
            Integer.valueOf(counter.getCount())
        });
      }
    }

    return "00";
  }

  /**
   * e.g. source id 3 gives "3_". No source gives an empty prefix, so single-source mode uses the
   * bare key names.
   */
  private String sourceDirPrefix(Integer pointId) {
    return pointId != null ? (new StringBuilder(String.valueOf(pointId))).append("_").toString() : "";
  }

  private boolean isSourceEnabled(Integer integer) {
    if (integer == null) {
      return true;
    }
    Counter acounter[] = sources;
    for (int i = 0; i < acounter.length; i++) {
      Counter counter = acounter[i];
      if (integer.intValue() == counter.getIndex() && counter.getCount() == sourceNumber) {
        return true;
      }
    }

    return false;
  }

  /**
   * Deletes every regular file in the directory whose name matches a data file case-insensitively,
   * logging each one. The inner loop stops at the first match.
   */
  private void removeStaleExchangeFiles(String importDir) {
    String dataFiles[] = {
        "TOWZAM.TXT", "TOWARY.TXT", "KASJERZY.CFG", "ODBIORCY.TXT", "ASORT.TXT", "JEDNOST.TXT",
        "FPLATN.TXT", "STVAT.TXT", "WALUTY.TXT"
    };
    File importDirectory = new File(importDir);
    File importFiles[] = importDirectory.listFiles();
    int count = importFiles.length;
    outerloop: for (int index = 0; index < count; index++) {
      File file = importFiles[index];
      if (!file.isFile()) {
        continue;
      }
      String filesList[] = dataFiles;
      int i = filesList.length;
      for (int j = 0; j < i; j++) {
        String fileName = filesList[j];
        if (!file.getName().equalsIgnoreCase(fileName)) {
          continue;
        }
        file.delete();
        logMessage(MessageSeverity.INFO, (new StringBuilder("Usuwam plik  wykazowy ")).append(fileName).append(" z katalogu ").append(importDir).append(" nie jest to kasa skonfigurowana do importu danych").toString());
        continue outerloop;
      }

    }
  }

  /**
   * 14-digit stamp with one-second resolution; archive copies made within the same second are told
   * apart by the numbered infix.
   */
  private static String currentTimestamp() {
    return DateFactory.now().format2("yyyyMMddHHmmss");
  }
}
