/*
 * Exports point-of-sale documents as fixed-width or key;value text lines into working files in one
 * directory, and at the end moves them to their final ".TXT" names. The second constructor opens
 * the working files it needs. addPayment writes receipt lines to the sales file and, with item
 * files, payment and loyalty lines to the cash and card files; getItemPrice writes fiscal report
 * lines and cancelLine writes shift state lines. Private builders assemble one CRLF-terminated
 * line per item, payment form or VAT row, using padLeft to fill each column to its width. The
 * highest receipt and report numbers are seeded from the store, kept in fields and saved back by
 * open() and close(), and close() must run last because it closes every stream before renaming
 * files.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * An instance serves one export run: the constructor opens the working files, the write methods
 * only append to the open writers, and close() closes them before touching any file on disk, so no
 * write may follow close().
 */
class ExportJob extends UnsupportedDocumentService implements ReceiptOperations {
    //====================================================================================================

    private String newline = "\r\n";
    /**
     * When true together with withItemFiles, the constructor opens the STAN stream that cancelLine
     * writes to; isLocked reports this value.
     */
    private boolean stanEnabled;
    private FieldAccessor document;
    private FieldAccessor reportDocument;
    private boolean receiptAvailable;
    private boolean flag;
    private boolean withItemFiles;
    private boolean enabled;
    private String directory;
    private String suffix;
    /**
     * These stay null with the first constructor and for files the second constructor does not
     * open; most write sites check for null before writing.
     */
    private OutputStreamWriter salesWriter = null;
    private OutputStreamWriter cardWriter = null;
    private OutputStreamWriter cashWriter = null;
    private OutputStreamWriter fiscalWriter = null;
    /**
     * STAN is a plain byte stream because cancelLine writes bytes it has already converted to
     * another encoding itself.
     */
    private FileOutputStream stateStream = null;
    private MessageLogger2 logger = null;
    private ParabonGateway store = null;
    /**
     * Decides in close() whether the sales, card, cash and fiscal working files are appended to
     * existing ".TXT" files or replace them.
     */
    private boolean append = false;
    /**
     * Set to false by buildStateData when the operator code is null or "0".
     */
    private boolean operatorAssigned = true;
    /**
     * -1 means no receipt number is known yet; addPayment raises it to the highest SystemNumber
     * seen, and open() persists it once it is above -1.
     */
    private int lastReceiptNumber = -1;
    /**
     * Same -1 convention for fiscal reports: getItemPrice loads and advances it, and close()
     * persists it.
     */
    private int lastReportNumber = -1;
    private boolean operatorOptional;
    private boolean voidsEnabled;
    private String keyPrefix = "";
    /**
     * While true, getItemPrice writes only reports numbered above lastReportNumber;
     * setFiscalEnabled changes it.
     */
    private boolean fiscalEnabled = true;
    /**
     * Makes addPayment read the stored receipt number from the store on its first call only.
     */
    private boolean loadPending = true;
    /**
     * Encoding for every writer and for appendFile; the first constructor does not set it, so it
     * stays null there.
     */
    private String charset;

    //====================================================================================================

    /**
     * Drukuje do logera, jesli logger nie-nullowy.
     */
    private void log(MessageSeverity level, String msg) {
        if (logger != null) {
            logger.log(level, msg);
        }
    }

    //====================================================================================================

    private String cardPath() {
        // Each data file has a working name and a final name ending in ".TXT": the constructor
        // writes to the working name and close() moves it to the final one. For example, directory
        // "/exp" and suffix "01" give "/exp/KARTYR01" and "/exp/KARTYR01.TXT".
        return directory + "/KARTYR" + suffix;
    }

    private String cardTextPath() {
        return directory + "/KARTYR" + suffix + ".TXT";
    }

    private String cashPath() {
        return directory + "/KASA" + suffix;
    }

    private String cashTextPath() {
        return directory + "/KASA" + suffix + ".TXT";
    }

    private String fiscalPath() {
        return directory + "/RAPF" + suffix;
    }

    private String fiscalTextPath() {
        return directory + "/RAPF" + suffix + ".TXT";
    }

    private String statePath() {
        return directory + "/STAN" + suffix;
    }

    private String stateTextPath() {
        return directory + "/STAN" + suffix + ".TXT";
    }

    private String parPath() {
        return directory + "/PAR" + suffix;
    }

    private String parTextPath() {
        return directory + "/PAR" + suffix + ".TXT";
    }

    private String salesPath() {
        return directory + "/SPRZED" + suffix;
    }

    private String salesTextPath() {
        return directory + "/SPRZED" + suffix + ".TXT";
    }

    //====================================================================================================

    private void appendFile(java.io.File source, java.io.File target) throws IOException {
        OutputStreamWriter w = null;
        java.io.BufferedReader r = null;

        // Copies source into target line by line in the shared charset, opening target in append
        // mode so its earlier content is kept.
        try {
            w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(target, true), charset);
            r = new java.io.BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(source), charset));
            String line = r.readLine();

            while (line != null) {
                // Every line is rewritten with CRLF whatever terminator the source used, and the
                // last line gets one even if the source ended without it.
                w.write(line + "\r\n");
                line = r.readLine();
            }
            // Closing here lets a flush failure surface as an IOException to the caller; the
            // finally block then only repeats the close and prints errors.
            w.close();
        } finally {
            try {
                if (w != null) {
                    w.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            try {
                if (r != null) {
                    r.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    //====================================================================================================

    ExportJob(boolean enabled, String directory, String suffix, MessageLogger2 logger, ParabonGateway store, boolean operatorOptional) {
        // This constructor opens no files: every writer stays null, charset stays null and voids
        // are enabled, so the sales, cash and card writes in addPayment are skipped by their null
        // checks.
        this.logger = logger;
        this.store = store;
        this.enabled = enabled;
        this.stanEnabled = false;
        this.document = null;
        this.receiptAvailable = false;
        this.directory = directory;
        this.withItemFiles = false;
        this.suffix = suffix;
        this.store = store;
        this.operatorOptional = operatorOptional;
        this.voidsEnabled = true;
    }

    //====================================================================================================

    ExportJob(String charset, String keyPrefix, FieldAccessor document, boolean receiptAvailable, FieldAccessor reportDocument, boolean flag, String directory, String suffix,
            boolean withItemFiles, boolean stanEnabled, MessageLogger2 logger, ParabonGateway store, boolean append, boolean operatorOptional, boolean voidsEnabled,
            boolean pending) throws ExchangeFormatException {
        this.keyPrefix = keyPrefix;
        this.logger = logger;
        this.store = store;
        this.operatorOptional = operatorOptional;
        this.voidsEnabled = voidsEnabled;
        this.stanEnabled = stanEnabled;
        this.document = document;
        this.receiptAvailable = receiptAvailable;
        this.reportDocument = reportDocument;
        this.flag = flag;
        this.directory = directory;
        this.withItemFiles = withItemFiles;
        this.suffix = suffix;
        this.append = append;
        this.charset = charset;
        java.io.File sprz = null;

        // wybór pliku docelowego: PAR albo SPRZED
        if (receiptAvailable && !flag || pending) {
            // && binds tighter than ||, so PAR is used when pending is true, or when
            // receiptAvailable is true and flag is false. For example, receiptAvailable true, flag
            // true and pending false selects SPRZED.
            sprz = new java.io.File(parPath());
        } else {
            sprz = new java.io.File(salesPath());
        }

        // Paths for all files are built even when a file will not be opened; creating a File
        // object does not touch the disk.
        java.io.File kartyr = new java.io.File(cardPath());
        java.io.File kasa = new java.io.File(cashPath());
        java.io.File rapf = new java.io.File(fiscalPath());
        java.io.File stan = new java.io.File(statePath());

        try {
            // FileOutputStream without the append flag truncates any working file left from an
            // earlier run; the final ".TXT" files are changed only in close().
            salesWriter = new java.io.OutputStreamWriter(new java.io.FileOutputStream(sprz), charset);

            // KARTYR and KASA are opened only with item files, and STAN only when item files and
            // stanEnabled are both set.
            if (this.withItemFiles) {
                cardWriter = new java.io.OutputStreamWriter(new java.io.FileOutputStream(kartyr), charset);
                cashWriter = new java.io.OutputStreamWriter(new java.io.FileOutputStream(kasa), charset);

                if (this.stanEnabled) {
                    this.stateStream = new java.io.FileOutputStream(stan);
                }
            }

            // RAPF is opened only when flag is true, and getItemPrice writes through it.
            if (flag) {
                fiscalWriter = new java.io.OutputStreamWriter(new java.io.FileOutputStream(rapf), charset);
            }
        } catch (java.io.UnsupportedEncodingException | java.io.FileNotFoundException ex) {
            // Both failures are rethrown as ExchangeFormatException. Any streams opened before the
            // failing one are closed first.
            closeOpenStreams();
            throw new ExchangeFormatException("[receiptSend]" + ex.getMessage(), ex);
        }
    }

    //====================================================================================================
    @Override
    public void close() throws ImportException {
        // The last fiscal report number is saved before any stream is closed; a store failure is
        // only logged, so the files are still finalized.
        if (store != null) {
            try {
                if (lastReportNumber > -1) {
                    store.saveSetting(this.keyPrefix + PcPos3Exchange.fiscalReportIdKey, Integer.toString(lastReportNumber));
                }
            } catch (ImportException dex) {
                log(MessageSeverity.ERROR, "Błąd podczas zapisu informacji o ostatnim odczytanym raporcie fiskalnym: " + dex.getMessage());
            }
        }

        try {
            // Closing flushes the buffered text. If closing a writer fails, the remaining streams
            // are closed and ImportException stops the method before any working file is renamed.
            if (salesWriter != null) {
                salesWriter.close();
            }
        } catch (java.io.IOException ioe) {
            closeOpenStreams();
            throw new ImportException("[exportCompleted:SPRZEDnn]" + ioe.getMessage(), ioe);
        }

        try {
            if (cardWriter != null) {
                cardWriter.close();
            }
        } catch (IOException ioe) {
            closeOpenStreams();
            throw new ImportException("[exportCompleted:KARTYRnn]" + ioe.getMessage(), ioe);
        }

        try {
            if (cashWriter != null) {
                cashWriter.close();
            }
        } catch (IOException ioe) {
            closeOpenStreams();
            throw new ImportException("[exportCompleted:KASAnn]" + ioe.getMessage(), ioe);
        }

        try {
            if (fiscalWriter != null) {
                fiscalWriter.close();
            }
        } catch (IOException ioe) {
            closeOpenStreams();
            throw new ImportException("[exportCompleted:RAPFnn]" + ioe.getMessage(), ioe);
        }

        try {
            if (this.stateStream != null) {
                this.stateStream.close();
            }
        } catch (IOException ioe) {
            // A failure on STAN also aborts before the renames, leaving every working file under
            // its working name.
            throw new ImportException("[exportCompleted:STANnn]" + ioe.getMessage(), ioe);
        }

        java.io.File source = null;
        java.io.File parSource = null;
        java.io.File target = new java.io.File(salesTextPath());
        java.io.File file2 = new java.io.File(salesPath());

        // In append mode a working file is appended to an existing ".TXT" and then deleted, or
        // renamed when no ".TXT" exists yet; otherwise the old ".TXT" is deleted and the working
        // file takes its name. The same steps repeat below for KARTYR, KASA and RAPF.
        if (append) {
            try {
                if (target.exists()) {
                    appendFile(file2, target);

                    if (file2.exists()) {
                        file2.delete();
                    }
                } else if (file2.exists()) {
                    // When the working file is missing, for example because that writer was never
                    // opened, append mode leaves an existing ".TXT" unchanged.
                    file2.renameTo(target);
                }
            } catch (Exception ex) {
                throw new ImportException("Błąd podczas dopisywania danych do istniejącego pliku", ex);
            }
        } else {
            if (target.exists()) {
                target.delete();
            }

            if (file2.exists()) {
                file2.renameTo(target);
            }
        }

        // PAR ignores append mode: its ".TXT" is deleted first and replaced only if a working file
        // exists, so it can end up absent.
        target = new java.io.File(parTextPath());
        file2 = new java.io.File(parPath());

        if (target.exists()) {
            target.delete();
        }

        if (file2.exists()) {
            file2.renameTo(target);
        }

        target = new java.io.File(cardTextPath());
        file2 = new java.io.File(cardPath());

        if (append) {
            try {
                if (target.exists()) {
                    appendFile(file2, target);

                    if (file2.exists()) {
                        file2.delete();
                    }
                } else if (file2.exists()) {
                    file2.renameTo(target);
                }
            } catch (Exception ex) {
                throw new ImportException("Błąd podczas dopisywania danych do istniejącego pliku", ex);
            }
        } else {
            if (target.exists()) {
                target.delete();
            }

            if (file2.exists()) {
                file2.renameTo(target);
            }
        }

        target = new java.io.File(cashTextPath());
        file2 = new java.io.File(cashPath());

        if (append) {
            try {
                if (target.exists()) {
                    appendFile(file2, target);

                    if (file2.exists()) {
                        file2.delete();
                    }
                } else if (file2.exists()) {
                    file2.renameTo(target);
                }
            } catch (Exception ex) {
                throw new ImportException("Błąd podczas dopisywania danych do istniejącego pliku", ex);
            }
        } else {
            if (target.exists()) {
                target.delete();
            }

            if (file2.exists()) {
                file2.renameTo(target);
            }
        }

        target = new java.io.File(fiscalTextPath());
        file2 = new java.io.File(fiscalPath());

        if (append) {
            try {
                if (target.exists()) {
                    appendFile(file2, target);

                    if (file2.exists()) {
                        file2.delete();
                    }
                } else if (file2.exists()) {
                    file2.renameTo(target);
                }
            } catch (Exception ex) {
                throw new ImportException("Błąd podczas dopisywania danych do istniejącego pliku", ex);
            }
        } else {
            if (target.exists()) {
                target.delete();
            }

            if (file2.exists()) {
                file2.renameTo(target);
            }
        }

        // STAN follows the same delete-then-rename steps as PAR, independent of append.
        target = new java.io.File(stateTextPath());
        file2 = new java.io.File(statePath());

        if (target.exists()) {
            target.delete();
        }

        if (file2.exists()) {
            file2.renameTo(target);
        }

        // Removes the listed PYT files from the export directory after the data files are in
        // place; deleting a file that does not exist has no effect.
        deleteFile(this.directory + "/PYT00");
        deleteFile(this.directory + "/PYT01");
        deleteFile(this.directory + "/PYT02");
        deleteFile(this.directory + "/PYT04");
        deleteFile(this.directory + "/PYT10");

        log(MessageSeverity.INFO, "Eksport danych zakończony");
    }

    //====================================================================================================
    @Override
    public void cancelLine(FieldAccessor record) throws ImportException {
        // The state text is built even when STAN was not opened, so a missing field still raises
        // ImportException.
        String stanStr = buildStateData(record);

        try {
            if (this.stateStream != null) {
                // The text is converted from UTF8 to LATINII by TextUtils2 and written as raw
                // bytes, so the charset field does not apply to STAN.
                this.stateStream.write(TextUtils2.toBytes(TextUtils2.convertEncoding(stanStr, Encoding.UTF8, Encoding.LATINII)));
                log(MessageSeverity.INFO, "Zapisano dane o stanie zmiany");
            }
        } catch (java.io.IOException ioe) {
            throw new ImportException("[receiptSend:SPRZEDnn]" + ioe.getMessage(), ioe);
        }
    }

    //====================================================================================================
    @Override
    public void open() {
        // Saves the highest receipt number reached by addPayment under keyPrefix plus the receipt
        // key; -1 means none was seen and nothing is saved, and store errors are only logged.
        if (store != null) {
            try {
                if (lastReceiptNumber > -1) {
                    store.saveSetting(this.keyPrefix + PcPos3Exchange.receiptIdKey, Integer.toString(lastReceiptNumber));
                }
            } catch (ImportException iex) {
                log(MessageSeverity.ERROR, "Błąd podczas zapisu informacji o ostatnim odczytanym paragonie: " + iex.getMessage());
            }
        }

        log(MessageSeverity.INFO, "Zapisano dane o sprzedaży");
    }

    @Override
    public FieldAccessor getTaxTotal() {
        // Returns the document given to the second constructor, or null with the first.
        return this.document;
    }

    @Override
    public boolean isOpen() {
        // Returns the receiptAvailable flag that also helped choose between PAR and SPRZED.
        return this.receiptAvailable;
    }

    //====================================================================================================
    @Override
    public FieldAccessor addPayment(FieldAccessor document) throws ImportException {
        try {
            // The stored number is read before the first document is compared, so
            // lastReceiptNumber starts from the saved value rather than -1.
            if (loadPending) {
                // wczytaj ze store ostatni odczytany paragon
                loadPending = false;
                if (store != null) {
                    try {
                        String number = store.queryReceipt(keyPrefix + PcPos3Exchange.receiptIdKey);
                        // A missing or empty setting counts as 0. A store or parse error leaves
                        // the field at -1, and the next open() then saves nothing unless a
                        // document raises it.
                        if (number == null || number.length() == 0) {
                            number = "0";
                        }
                        lastReceiptNumber = Integer.parseInt(number);
                    } catch (ImportException iex) {
                        log(MessageSeverity.ERROR, "Błąd podczas odczytu informacji o ostatnim odczytanym paragonie: " + iex.getMessage());
                    } catch (NumberFormatException nfe) {
                        log(MessageSeverity.ERROR, "Błąd podczas odczytu informacji o ostatnim odczytanym paragonie: " + nfe.getMessage());
                    }
                }
            }
            // lastReceiptNumber only grows: documents 15, 12 and 18 leave it at 18. A
            // DataException while reading SystemNumber here is caught, and the document is still
            // exported.
            int number = document.getInteger("SystemNumber");
            if (number > lastReceiptNumber) {
                lastReceiptNumber = number;
            }
        } catch (DataException dex) {
        }

        int type;
        try {
            // Types above 2 go through buildPayInOutData to the KASA file only and return early;
            // sales, item cash and loyalty lines are not written for them.
            type = document.getInteger("Type");

            if (type > 2) {
                String cashCode = buildPayInOutData(document);
                if (cashWriter != null) {
                    cashWriter.write(cashCode);
                }

                return new FieldStruct();
            }
        } catch (DataException dex) {
            throw new ImportException("[receiptSend:KartyRnn,KASAnn]" + dex.getMessage(), dex);
        } catch (java.io.IOException ioe) {
            throw new ImportException("[receiptSend:KartyRnn,KASAnn]" + ioe.getMessage(), ioe);
        }

        // Sales lines are written for type 1, and for type 2 only with voidsEnabled.
        if (shouldWriteSale(type)) {
            String cashCode = buildSalesData(document);

            try {
                if (salesWriter != null) {
                    salesWriter.write(cashCode);
                }
            } catch (IOException ioe) {
                throw new ImportException("[receiptSend:SPRZEDnn]" + ioe.getMessage(), ioe);
            }
        }

        // With item files, each document reaching this point also gets cash lines (empty for type
        // 2) and, when a customer card code is present and the sale is written, one KARTYR line.
        if (withItemFiles) {
            try {
                String cashCode;
                cashCode = buildCashData(document);
                if (cashWriter != null) {
                    cashWriter.write(cashCode);
                }

                if (!isBlank(document.getString("CustomerCardCode")) && shouldWriteSale(type)) {
                    String customerCode = buildLoyaltyData(document);
                    if (cardWriter != null) {
                        cardWriter.write(customerCode);
                    }
                }
            } catch (DataException dex) {
                throw new ImportException("[receiptSend:KartyRnn,KASAnn]" + dex.getMessage(), dex);
            } catch (java.io.IOException ioe) {
                throw new ImportException("[receiptSend:KartyRnn,KASAnn]" + ioe.getMessage(), ioe);
            }
        }

        // The returned FieldStruct is new and carries no data.
        return new FieldStruct();
    }

    private boolean shouldWriteSale(int type) {
        // && binds tighter than ||: type 1 qualifies whatever voidsEnabled is, type 2 only when it
        // is true, and every other type gives false.
        return type == 1 || type == 2 && voidsEnabled;
    }

//====================================================================================================

    private String buildSalesData(FieldAccessor document) throws ImportException {

        String data = "";
        String date = "";
        String allsales = "";

        try {
            String operatorcode1 = document.getString("OperatorExtId"); // Pobieram id uzytkownika.
            int receiptNumber = document.getInteger("SystemNumber");    // Pobieram numer paragonu.

            // When the operator is required but missing, the error is logged and an empty string
            // is returned, so no SPRZED lines are written for this document.
            if (!this.operatorOptional && isEmptyString(operatorcode1)) {
                logger.log(MessageSeverity.ERROR, "TDataExchangeExportData.codeSPRZEDnn : Nie mozna zapisać dokumentu o nr " + receiptNumber + " ponieważ zewnętrzny identyfikator kasjera nie istnieje");
                return data;
            }

            ValueList3 records = document.getTable("DocItems");    // Pobieram zapisane tabele z transakcjami dla bieżącego paragonu.
            ValueList3 recordsDeleted = document.getTable("DeletedDocItems"); // Pobieram zbiór usuniętych pozycji paragonu w postaci anulowania.
            //----
            CalendarDate datenow = DateFactory.fromDate(document.getDate("DateTime"));    // Pobieram date.
            // Each line starts with this 12-character yyyyMMddHHmm stamp, followed by fixed
            // columns: product 6, quantity 10, price 10, discount 10, six zeros, fiscal number 6,
            // receipt number 6, "-1", action code 1, ten spaces, barcode 20, zero amount 10, a
            // 16-character field, operator 2.
            date = date + datenow.format2("yyyyMMdd");
            date = date + datenow.format2("HHmm");  // Wpisuje format daty jaki posiada sprzedaz.
            //----
            int receiptType = document.getInteger("Type");

            int fiscalNumber = 0;   // W moje definicji zmiennej pobieramy numer paragonu fiskalnego.

            // Only type 1 carries a fiscal number; other types write 000000 in that column.
            if (receiptType == 1) {
                fiscalNumber = document.getInteger("fiscalnumber");
            }

            //----
            // Pobieram ksiege rabatowa.
            HashMap discountLedger = ValueDiscountAllocator.allocateValueDiscount(document, RateSource.DataExchange_Receipt);
            //---
            for (int i = 0; i < records.size(); i++) {
                FieldAccessor record = (FieldAccessor) records.getItem(i);

                // data is reset to the date stamp for each item, and allsales collects the
                // finished lines in item order.
                data = date;

                // -----------------------------
                String productIdExt = blankIfEmpty(record.getString("ProductExtId")); // Wypisywanie identyfikator Towaru K6
                // blankIfEmpty turns null or "" into a single space, which is then replaced by "0"
                // so the column is not blank: padded to six it becomes five spaces and 0.
                if (productIdExt.equals(" ")) {
                    productIdExt = "0";
                }

                // padLeft only adds characters, so an id longer than six is kept whole and shifts
                // every later column.
                productIdExt = padLeft(productIdExt, " ", 6);
                data = data + productIdExt;
                // -----------------------------
                INumber quantity = TNumbersFactory.createNumber(formatAmount(record.getBigDecimal("Quantity"), 3));
                String actionCode = "0";

                // Only ProductType 1 gets action code 1 or 2; other types keep 0. Returns are made
                // negative, so a returned quantity of 2 is written as "    -2.000" in the
                // ten-character column.
                if (record.getInteger("ProductType").intValue() == 1) {
                    if (record.getBoolean("IsReturn")) {
                        actionCode = "2";

                        if (quantity.compareTo(TNumbersFactory.ZERO) > 0) {
                            quantity = quantity.negate();
                        }
                    } else {
                        actionCode = "1";
                    }
                }

                data = data + padLeft("" + quantity.toStringFormatted("0.000"), " ", 10);
                // -----
                INumber price = TNumbersFactory.createNumber(formatAmount(record.getBigDecimal("Price"), 2));

                // When the allocator returned entries, an entry stored under the item's position
                // replaces Price. get(i) boxes i to an Integer, so only Integer keys match; items
                // without an entry keep their own price.
                if (discountLedger.size() > 0) {
                    INumber overriddenValue = (INumber) discountLedger.get(i);

                    if (overriddenValue != null) {
                        price = overriddenValue;
                    }
                }

                data = data + padLeft("" + price.toStringFormatted("0.00"), " ", 10);
                // The item's own DiscountValue goes into the next column with two decimals, or
                // 0.00 when it is null.
                INumber discountV = TNumbersFactory.createNumber(formatAmount(record.getBigDecimal("DiscountValue"), 2));
                // K4
                data = data + padLeft("" + discountV.toStringFormatted("0.00"), " ", 10);
                // -----
                data = data + padLeft("0", "0", 6);
                // -----
                data = data + padLeft("" + fiscalNumber, "0", 6);
                // -----
                data = data + padLeft("" + receiptNumber, "0", 6);
                // -----
                data = data + padLeft(notApplicableCode(receiptType), " ", 2);
                // -----
                data = data + actionCode;
                // -----
                data = data + padLeft("", " ", 10);
                // -----
                String codeBar = blankIfEmpty(record.getString("Barcode"));
                if (codeBar.equals(" ")) {
                    codeBar = "0";
                }
                if (codeBar.contains("?")) {
                    codeBar = codeBar.replace("?", "");
                }
                data = data + padLeft(codeBar, " ", 20);
                // -----
                data = data + padLeft(formatAmount(null, 2), " ", 10);
                // -----
                if (receiptType == 1) {
                    // The 16-character field is written only for types 1 and 2, so a line for any
                    // other type is 16 characters shorter.
                    data = data + padLeft("0000000000000000", " ", 16);
                }
                if (receiptType == 2) {
                    data = data + padLeft("0000000000000010", " ", 16);
                }
                // -----
                data = data + padLeft(blankIfEmpty(operatorcode1), " ", 2);
                // -----
                data = data + this.newline;
                // -----
                allsales = allsales + data;
            }

            // pozycje usuniete zapisywane tylko przy wlaczonych anulowaniach
            if (!voidsEnabled) {
                // With voids disabled, deleted items are dropped and only the DocItems lines are
                // returned.
                return allsales;
            }

            for (int i = 0; i < recordsDeleted.size(); i++) {
                // Deleted items follow all DocItems lines and reuse the document's date, fiscal
                // number, receipt number and operator; unlike DocItems, an empty product id or
                // barcode stays a space and "?" is not removed.
                FieldAccessor record = (FieldAccessor) recordsDeleted.getItem(i);

                data = date;

                //------K6
                data = data + padLeft(blankIfEmpty(record.getString("ProductExtId")), " ", 6);
                //------K2
                INumber quantity1 = TNumbersFactory.createNumber(formatAmount(record.getBigDecimal("Quantity"), 3));
                data = data + padLeft("" + quantity1.toStringFormatted("0.000"), " ", 10);
                //------K3
                INumber quantityPrice = TNumbersFactory.createNumber(formatAmount(record.getBigDecimal("Price"), 2));
                data = data + padLeft(quantityPrice.toStringFormatted("0.00"), " ", 10);
                //------K4
                INumber quantityPriceRabat = TNumbersFactory.createNumber(formatAmount(record.getBigDecimal("TotalDiscount"), 2));
                // The gross value price × quantity is the base for the percentage column below.
                INumber burra = quantityPrice.multiply(quantity1);
                //------K5
                if (burra.compareTo(TNumbersFactory.ZERO) == 0 || quantityPriceRabat.compareTo(TNumbersFactory.ZERO) == 0) {
                    // A zero gross value or zero discount writes 0.00, which also keeps the
                    // division below from getting a zero divisor.
                    data = data + padLeft(formatAmount(null, 2), " ", 10);
                } else {
                    // Otherwise the discount is divided by the gross value and multiplied by a
                    // hundred: TotalDiscount 1.00 on 2.000 × 5.00 gives 10.00.
                    data = data + padLeft(quantityPriceRabat.divideStd(burra, 2).multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"), " ", 10);
                }
                //------K6
                data = data + padLeft("0", "0", 6);
                //------K7
                data = data + padLeft("" + fiscalNumber, "0", 6);
                //------K8
                data = data + padLeft("" + receiptNumber, "0", 6);
                //------K9
                data = data + padLeft(notApplicableCode(receiptType), " ", 2);
                //------K10
                if (record.getInteger("ProductType").intValue() == 1) {
                    // A returned deleted item keeps the sign of its quantity; only the action code
                    // 2 marks it.
                    if (record.getBoolean("IsReturn")) {
                        data = data + "2";
                    } else {
                        data = data + "1";
                    }
                } else {
                    data = data + "0";
                }
                //------K11
                data = data + padLeft("", " ", 10);
                //------K12
                data = data + padLeft(blankIfEmpty(record.getString("Barcode")), " ", 20);
                //-----K13
                data = data + padLeft(formatAmount(null, 2), " ", 10);
                //-----K14
                if (receiptType == 1) {
                    // Deleted items write 16-character values ending in 1 where DocItems end in 0,
                    // again only for types 1 and 2.
                    data = data + padLeft("0000000000000001", " ", 16);
                }
                if (receiptType == 2) {
                    data = data + padLeft("0000000000000011", " ", 16);
                }

                //------K15
                data = data + padLeft(blankIfEmpty(operatorcode1), " ", 2);
                data = data + this.newline;

                //----
                allsales = allsales + data;
            }
        } catch (DataException dex) {
            // A missing field aborts the whole document, so no partial set of lines is returned.
            throw new ImportException("[codeSPRZEDnn]" + dex.getMessage(), dex);
        }

        return allsales;
    }

    private String buildLoyaltyData(FieldAccessor document) throws ImportException {

        // Returns one KARTYR line, or an empty string when the trimmed card code is empty.
        String data = "";
        try {

            String data2 = "";
            String data3 = "";
            String data4 = "";

            // trimOrEmpty turns null into "", so two missing fields compare equal below.
            data2 = trimOrEmpty(document.getString("CCCustomerNumber"));
            data3 = trimOrEmpty(document.getString("CustomerExtId"));
            data4 = trimOrEmpty(document.getString("CustomerCardCode"));   // Przypisuje mi cardcode do zmiennej data4

            // The customer number is cleared when it equals the external customer id, which leaves
            // ten spaces in its column.
            if (data2.equals(data3)) {
                data2 = "";
            }

            if (data4.length() > 0) {
                // Przypisuje mi Rate do zmiennej rate.
                BigDecimal rateB = document.getBigDecimal("CCRate");
                // A missing rate is written as 0.00.
                INumber rateN = TNumbersFactory.ZERO;
                if (rateB != null) {
                    rateN = TNumbersFactory.createNumber(rateB);
                }

                // Przypisuje mi bonus
                INumber bonus = TNumbersFactory.ZERO;

                // Przypisuje mi Date.
                CalendarDate datenow = DateFactory.fromDate(document.getDate("DateTime"));

                // Przypisuje mi Rabat
                INumber discount = TNumbersFactory.createNumber(document.getBigDecimal("totaldiscount"));

                // A negative total discount is raised to zero, since bonus stays zero here.
                if (discount.compareTo(bonus) < 0) {
                    discount = bonus;
                }

                // Przypisuje mi payment2Pay
                INumber payment2PayVal = TNumbersFactory.createNumber(document.getBigDecimal("TotalToPay"));

                String data5 = "";
                data5 = data5 + datenow.format2("yyyyMMdd");
                data5 = data5 + datenow.format2("HHmm");
                data = data5; // wpisuje do zmiennej zapisana daty wartosc.

                // jakis tam licznik
                int receiptNumber = document.getInteger("SystemNumber");    // Przypisuje po prostu SystemNumber
                // The counter column is filled with six zeros; the customer number is padded to
                // ten and passed through truncate with 10.
                data = data + padLeft("0", "0", 6);

                // sekcja karta klienta
                data = data + TextUtils2.truncate(padLeft(data2, " ", 10), 10);
                // The first amount is TotalToPay plus the discount: 90.00 to pay with 10.00
                // discount gives "100.00" padded to 14, and the next column holds 90.00.
                data = data + padLeft("" + payment2PayVal.add(discount).toStringFormatted("0.00"), " ", 14);
                data = data + padLeft("" + payment2PayVal.toStringFormatted("0.00"), " ", 14);
                // The rate is padded with zeros, so 5.00 becomes "00000000005.00".
                data = data + padLeft("" + rateN.toStringFormatted("0.00"), "0", 14);
                data = data + padLeft("", "0", 5);

                // Koncowka
                data = data + padLeft("" + receiptNumber, "0", 6);
                // The number of DocItems is padded with zeros to four, so three items give "0003".
                data = data + padLeft("" + document.getTable("DocItems").size(), "0", 4); // Ilosc pozycji.
                // The card code is cut to 20 characters so it fits its column.
                if (data4.length() > 20) {
                    data4 = data4.substring(0, 20);
                }
                data = data + padLeft(data4, " ", 20);
                data = data + this.newline;
            }
        } catch (DataException dex) {
            throw new ImportException("[codeSPRZEDnn]" + dex.getMessage(), dex);
        }

        return data;
    }

    private String trimOrEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    private String buildCashData(FieldAccessor document) throws ImportException, DataException {
        String data = "";
        String operatorId = "";
        int docNumber = 0;
        String data4 = "";
        String data5 = "";
        String data6 = "";

        try {
            // Przypisuje mi identyfikator operatora.
            operatorId = document.getString("OperatorExtId");

            // Przypisuje mi numer dokumentu.
            docNumber = document.getInteger("SystemNumber");

            // The same required-operator rule as in buildSalesData applies: log and return "".
            if (!this.operatorOptional && this.isEmptyString(operatorId)) {
                logger.log(MessageSeverity.ERROR, "TDataExchangeExportData.codeKASAnn : Nie mozna zapisać dokumentu o nr " + docNumber + " ponieważ zewnętrzny identyfikator kasjera nie istnieje");

                return data;
            }

            // Sprawdzam typ dokumentu.
            int idzedocsa = document.getInteger("Type");
            // Type 2 documents produce no KASA lines.
            if (idzedocsa == 2) {
                return "";
            }

            // Ustawiam daty dla systemow Fiscal Export.
            CalendarDate datenow1 = DateFactory.fromDate(document.getDate("DateTime"));
            data4 = data4 + datenow1.format2("yyyyMMdd");
            data4 = data4 + datenow1.format2("HHmm");

            // Tworze liste walut.
            ValueList3 currencyInfo = document.getTable("CurrencyInfo");
            FieldAccessor payForm = null;

            // For each currency row, every payment form gives one line, except in the EUR row
            // (matched ignoring case), where each form gives four lines.
            for (int w = 0; w < currencyInfo.size(); w++) {
                payForm = (FieldAccessor) currencyInfo.getItem(w);

                // Tworze liste payForm - payment form - formy platnosci.
                ValueList3 spisplace = payForm.getTable("PaymentForms");

                if (payForm.getString("CurrencyCode").compareToIgnoreCase("eur") != 0) {

                    for (int c = 0; c < spisplace.size(); c++) {
                        FieldAccessor PayFormsPay = (FieldAccessor) spisplace.getItem(c);

                        // -----------------------------
                        data5 = data4;

                        // K2 Wartosc pozycji.
                        INumber val1 = TNumbersFactory.createNumber(formatAmount(PayFormsPay.getBigDecimal("Value"), 2));
                        INumber val2 = TNumbersFactory.createNumber(formatAmount(PayFormsPay.getBigDecimal("Change"), 2));
                        // The column holds the net amount Value minus Change: 50.00 paid with 6.50
                        // change gives 43.50.
                        data5 = data5 + padLeft("" + val1.subtract(val2).toStringFormatted("0.00"), " ", 10);

                        // K4 Forma platnosci
                        data5 = data5 + padLeft(getFormCode(idzedocsa), " ", 2);

                        // K5 OperatorID
                        data5 = data5 + padLeft(blankIfEmpty(operatorId), " ", 2);

                        // K7 Typ formy platnosci
                        int formType = PayFormsPay.getInteger("PaymentFormType");
                        // An unknown PaymentFormType maps to "", which padding turns into "00".
                        data5 = data5 + padLeft(getPaymentTypeCode(formType), "0", 2);

                        // K8 Numer dokumentu.
                        data5 = data5 + padLeft("" + docNumber, " ", 6);

                        // K9 Kod formy platnosci.
                        if (formType == 4) {
                            // Only forms of type 4 carry their external id, with null becoming "0"
                            // and zero padding turning "7" into "07"; other forms leave two
                            // spaces.
                            data5 = data5 + padLeft("" + orZero(PayFormsPay.getString("PaymentFormExtId")), "0", 2);
                        } else {
                            data5 = data5 + padLeft("", " ", 2);
                        }

                        // FInal
                        data5 = data5 + this.newline;
                        data = data + data5;
                    }
                } else {
                    for (int c = 0; c < spisplace.size(); c++) {
                        FieldAccessor PayFormsPay = (FieldAccessor) spisplace.getItem(c);

                        // -----------------------------
                        data5 = data4;

                        // K2 Bezposrednie wplaty dla EUR.
                        INumber val1 = TNumbersFactory.createNumber(formatAmount(PayFormsPay.getBigDecimal("Value"), 2));
                        INumber val2 = TNumbersFactory.createNumber(formatAmount(PayFormsPay.getBigDecimal("Change"), 2));
                        // The first EUR line holds the base amount with form code 4 and type 4.
                        INumber val3 = val1.subtract(val2);
                        data5 = data5 + padLeft("" + val3.toStringFormatted("0.00"), " ", 10);

                        // K4 Forma platnosci
                        data5 = data5 + padLeft("4", " ", 2);

                        // K5 OperatorID
                        data5 = data5 + padLeft(blankIfEmpty(operatorId), " ", 2);

                        // K7 Typ formy platnosci
                        data5 = data5 + padLeft("4", "0", 2);

                        // K8 Numer dokumentu.
                        data5 = data5 + padLeft("" + docNumber, " ", 6);

                        // K9 Kod formy platnosci.
                        data5 = data5 + padLeft("", " ", 2);

                        // FInal
                        data5 = data5 + this.newline;

                        // data6 is used as scratch here: data5 becomes everything written so far
                        // plus this first line, and the later lines are added to it.
                        data6 = data;
                        data6 = data6 + data5;
                        data5 = data6;

                        // -----------------------------
                        // DATA6
                        // K2 Wplaty dla EUR.
                        INumber val1B = TNumbersFactory.createNumber(formatAmount(PayFormsPay.getBigDecimal("ValueInCurrency"), 2));
                        INumber val2B = TNumbersFactory.createNumber(formatAmount(PayFormsPay.getBigDecimal("ChangeInCurrency"), 2));
                        // The second line holds the amount in the currency, ValueInCurrency minus
                        // ChangeInCurrency, with code 8 and type 5.
                        INumber valB3 = val1B.subtract(val2B);
                        data6 = data4;
                        data6 = data6 + padLeft("" + valB3.toStringFormatted("0.00"), " ", 10);

                        // K4 Forma platnosci
                        data6 = data6 + padLeft("8", " ", 2);

                        // K5 OperatorID
                        data6 = data6 + padLeft(blankIfEmpty(operatorId), " ", 2);

                        // K7 Typ formy platnosci
                        data6 = data6 + padLeft("5", "0", 2);

                        // K8 Numer dokumentu.
                        data6 = data6 + padLeft("" + docNumber, " ", 6);

                        // K9 Kod formy platnosci.
                        data6 = data6 + padLeft("", " ", 2);

                        // FInal
                        data6 = data6 + this.newline;

                        data5 = data5 + data6;

                        // -----------------------------
                        // Kurs waluty.
                        INumber valB4 = TNumbersFactory.createNumber(payForm.getBigDecimal("CurrencyRate"));
                        // The third line holds the currency row's rate with four decimals and code
                        // 10.
                        data6 = data4;

                        data6 = data6 + padLeft("" + valB4.toStringFormatted("0.0000"), " ", 10);

                        // -----------------------------
                        // Dla typu 10
                        data6 = data6 + padLeft("10", " ", 2);

                        // K5 OperatorID
                        data6 = data6 + padLeft(blankIfEmpty(operatorId), " ", 2);

                        // K7 Typ formy platnosci
                        data6 = data6 + padLeft("5", "0", 2);

                        // K8 Numer dokumentu.
                        data6 = data6 + padLeft("" + docNumber, " ", 6);

                        // K9 Kod formy platnosci.
                        data6 = data6 + padLeft("", " ", 2);

                        // FInal
                        data6 = data6 + this.newline;

                        data5 = data5 + data6;

                        // -----------------------------
                        // DATA6
                        // K2 Reszta po przeliczeniu waluty.
                        data6 = data4;

                        // Tutaj jest ta reszta wynikajaca.
                        data6 = data6 + padLeft("" + val3.subtract(valB3.multiply(valB4)).toStringFormatted("0.00"), " ", 10);

                        // K4 Forma platnosci
                        data6 = data6 + padLeft("11", " ", 2);

                        // K5 OperatorID
                        data6 = data6 + padLeft(blankIfEmpty(operatorId), " ", 2);

                        // K7 Typ formy platnosci
                        data6 = data6 + padLeft("5", "0", 2);

                        // K8 Numer dokumentu.
                        data6 = data6 + padLeft("" + docNumber, " ", 6);

                        // K9 Kod formy platnosci.
                        data6 = data6 + padLeft("", " ", 2);

                        // FInal
                        data6 = data6 + this.newline;

                        // The fourth line, code 11, holds what is left of the base amount after
                        // converting the currency amount at the rate: 43.50 − 10.00 × 4.30 = 0.50.
                        data5 = data5 + data6;
                        // data now holds every line built so far, so the next form's lines are
                        // added after these.
                        data = data5;
                    }
                }
            }

            return data;
        } catch (DataException dex) {
            throw new ImportException("[codeSPRZEDnn]" + dex.getMessage(), dex);
        }
    }

    private String buildPayInOutData(FieldAccessor document) throws ImportException, DataException {
        String data = "";
        String data2 = "";

        try {
            // Przypisuje mi identyfikator operatora.
            data2 = document.getString("OperatorExtId");

            // Przypisuje mi numer dokumentu
            int docNumber = document.getInteger("SystemNumber");

            // Same required-operator rule: log and write nothing for this document.
            if (!this.operatorOptional && this.isEmptyString(data2)) {
                logger.log(MessageSeverity.ERROR, "TDataExchangeExportData.codeKASAnn_PayInOut : Nie mozna zapisać dokumentu o nr " + docNumber + " ponieważ zewnętrzny identyfikator kasjera nie istnieje");
                return data;
            }

            // Sprawdzam typ dokumentu
            int idzedocsa = document.getInteger("Type");

            // Ustawiam daty dla systemow Fiscal Export.
            CalendarDate datetime = DateFactory.fromDate(document.getDate("DateTime"));
            String data4 = "";
            data4 = data4 + datetime.format2("yyyyMMdd");
            data4 = data4 + datetime.format2("HHmm");

            // Tworze liste payForm
            ValueList3 spisplace = document.getTable("CurrencyInfo"); // Pobierz liste walut
            FieldAccessor payForm = null;

            for (int w = 0; w < spisplace.size(); w++) {
                payForm = (FieldAccessor) spisplace.getItem(w);

                // Rows whose rate equals one by compareTo (1 and 1.00 both match) are written as
                // base amounts; otherwise only EUR or EURO rows are written, and other currencies
                // produce no lines.
                if (payForm.getBigDecimal("CurrencyRate").compareTo(BigDecimal.ONE) == 0) {
                    // Tworze liste forms
                    ValueList3 PayForms = payForm.getTable("PaymentForms");

                    for (int p = 0; p < PayForms.size(); p++) {
                        FieldAccessor PayForm = (FieldAccessor) PayForms.getItem(p);
                        String line = data4;

                        // K2
                        line = line + padLeft("" + TNumbersFactory.createNumber(formatAmount(PayForm.getBigDecimal("Value"), 2)).subtract(TNumbersFactory.createNumber(formatAmount(PayForm.getBigDecimal("Change"), 2))).toStringFormatted("0.00"), " ", 10);
                        // K4
                        String data1string = "";
                        // Types 3 to 6 map to form codes 0 to 3; any other type writes -1.
                        switch (idzedocsa) {
                            case 3:
                                data1string = "0";
                                break;
                            case 4:
                                data1string = "1";
                                break;
                            case 5:
                                data1string = "2";
                                break;
                            case 6:
                                data1string = "3";
                                break;
                            default:
                                data1string = "-1";
                                break;
                        }
                        line = line + padLeft(data1string, " ", 2);
                        // K5 OperatorID
                        line = line + padLeft(blankIfEmpty(data2), " ", 2);
                        // K7 Typ formy Wplaty wzgl Wyplaty
                        line = line + padLeft(getPaymentTypeCode(PayForm.getInteger("PaymentFormType")), "0", 2);
                        // K8 Numer dokumentu
                        line = line + padLeft("" + docNumber, " ", 6);
                        // K9 Kod formy platnosci
                        line = line + padLeft("", " ", 2);

                        // Final
                        line = line + this.newline;
                        data = data + line;
                    }
                } else if (payForm.getString("CurrencyCode").equalsIgnoreCase("EUR") || payForm.getString("CurrencyCode").equalsIgnoreCase("EURO")) {
                    // Kurs waluty
                    INumber payForm_BC = TNumbersFactory.createNumber(payForm.getBigDecimal("CurrencyRate"));
                    ValueList3 PayForms = payForm.getTable("PaymentForms");

                    for (int p = 0; p < PayForms.size(); p++) {
                        FieldAccessor PayForm = (FieldAccessor) PayForms.getItem(p);

                        // Kasa w euro.
                        String line = data4;
                        // EUR rows write the amount in the currency, ValueInCurrency minus
                        // ChangeInCurrency.
                        line = line + padLeft("" + TNumbersFactory.createNumber(formatAmount(PayForm.getBigDecimal("ValueInCurrency"), 2)).subtract(TNumbersFactory.createNumber(formatAmount(PayForm.getBigDecimal("ChangeInCurrency"), 2))).toStringFormatted("0.00"), " ", 10);
                        // K4
                        String data1string = "";
                        // Types 3 and 5 give 8, and types 4 and 6 give 9.
                        switch (idzedocsa) {
                            case 3:
                                data1string = "8";
                                break;
                            case 4:
                                data1string = "9";
                                break;
                            case 5:
                                data1string = "8";
                                break;
                            case 6:
                                data1string = "9";
                                break;
                            default:
                                data1string = "-1";
                                break;
                        }
                        line = line + padLeft(data1string, " ", 2);
                        // K5 OperatorID
                        line = line + padLeft(blankIfEmpty(data2), " ", 2);
                        // K7 Typ formy Wplaty wzgl Wyplaty
                        line = line + padLeft(getPaymentTypeCode(PayForm.getInteger("PaymentFormType")), "0", 2);
                        // K8 Numer dokumentu
                        line = line + padLeft("" + docNumber, " ", 6);
                        // K9 Kod formy platnosci
                        line = line + padLeft("", " ", 2);

                        // Kurs euro.
                        String rateLine = data4 + padLeft("" + payForm_BC.toStringFormatted("0.00"), " ", 10);
                        // K4
                        rateLine = rateLine + padLeft("10", " ", 2);
                        // K5 OperatorID
                        rateLine = rateLine + padLeft(blankIfEmpty(data2), " ", 2);
                        // K7 Typ formy Wplaty wzgl Wyplaty
                        rateLine = rateLine + padLeft("5", "0", 2);
                        // K8 Numer dokumentu
                        rateLine = rateLine + padLeft("" + docNumber, " ", 6);
                        // K9 Kod formy platnosci
                        rateLine = rateLine + padLeft("", " ", 2);

                        // Final
                        rateLine = rateLine + this.newline;
                        // Each EUR form adds its amount line, then a rate line with code 10 and
                        // type 5, where the rate has two decimals, so 4.3 is written as 4.30.
                        line = line + this.newline;
                        data = data + line;
                        data = data + rateLine;
                    }
                }
            }
        } catch (DataException dex) {
            throw new ImportException("[codeKASAnn_PayInOut]" + dex.getMessage(), dex);
        }

        return data;
    }

    private String buildFiscalData(FieldAccessor document) throws ImportException {
        // Returns one RAPF line per VAT row, or "" when the report has no VAT rows.
        String data = "";

        try {

            // Data raportu
            String data1string = DateFactory.fromDate(document.getDate("ReportTime")).format2("yyyyMMddHHmm");
            int numerpar = document.getInteger("FRSystemNumber");

            ValueList3 vats = document.getTable("vatInfo");

            for (int i = 0; i < vats.size(); i++) {
                data = data + data1string;
                // Each line holds the report time, the two-digit vatExtId padded with zeros, then
                // net and gross amounts both zero-padded to ten, then the report number padded to
                // six with spaces. Brutto 123.00 with vatValue 23.00 gives 0000100.00 and
                // 0000123.00.
                FieldAccessor report = (FieldAccessor) vats.getItem(i);

                // K5
                data = data + padLeft(report.getString("vatExtId"), "0", 2);
                // K6
                data = data + padLeft("" + TNumbersFactory.createNumber(report.getBigDecimal("Brutto")).subtract(TNumbersFactory.createNumber(report.getBigDecimal("vatValue"))).toStringFormatted("0.00"), "0", 10);
                // K7
                data = data + padLeft("" + report.getBigDecimal("Brutto"), "0", 10);
                //K8
                data = data + padLeft("" + numerpar, " ", 6);
                //final
                data = data + this.newline;
            }
        } catch (DataException dex) {
            throw new ImportException("[codeRAPFnn]" + dex.getMessage(), dex);
        }

        return data;
    }

    private String buildStateData(FieldAccessor document) throws ImportException {
        String data4 = "";
        // String data do wypelniania danych ktore zostana wykorzystane w liniach kolejnych.
        String data = "";

        try {
            // Here a required operator is tested only for null, while the other builders also
            // reject an empty string.
            if (!this.operatorOptional && document.getString("OperatorExtId") == null) {
                logger.log(MessageSeverity.ERROR, "TDataExchangeExportData -> ReceiptSend : Nie mozna zapisać dokumentu ponieważ zewnętrzny identyfikator kasjera nie istnieje");
                return data;
            }

            // K1 Datetime zapisane w formacie
            data = data + DateFactory.now().format2("yyyyMMddHHmmssSSS") + this.newline;

            String operatorcode = document.getString("OperatorExtId"); // Pobieram id uzytkownika.
            String operatornumer = document.getString("number"); // Numer kasjera

            // K2 Identyfikator operatora
            // Jesli operator nie istnieje to ...
            if (operatorcode == null) {
                // A null code becomes "0", and "0" clears operatorAssigned.
                operatorcode = "0";
            }
            if (operatorcode.equals("0")) {
                this.operatorAssigned = false;
            }

            if (operatornumer == null) {
                operatornumer = "0";
            }

            // Each STAN entry is KEY;value on its own line.
            data = data + "KAS_NUMER" + ";" + operatorcode + this.newline;
            //----- Koniec K2
            // Numer kasjera
            data = data + "KAS_NR_KASJERA" + ";" + operatornumer + this.newline;
            // K4 Nazwa kasjera
            data = data + "KAS_NAZWISKO" + ";" + document.getString("OperatorName") + this.newline;
            //----- Koniec K4
            // K5 Uprawnienia kasjera
            String data1string = "NULL";

            // Roles 0 to 3 map to names; any other value keeps "NULL".
            switch (document.getInteger("OperatorRole")) {
                case 0:
                    data1string = "KASJER";
                    break;
                case 1:
                    data1string = "NADZÓR";
                    break;
                case 2:
                    data1string = "MENADŻER";
                    break;
                case 3:
                    data1string = "SERWIS";
                    break;
            }

            data = data + "KAS_UPRAWN" + ";" + data1string + this.newline;

            // K6 Data rozpoczecia pracy
            data4 = DateFactory.fromDate(document.getDate("ShiftStart")).format2("yyyyMMddHHmmssSSS");
            data = data + "KAS_ZMSTART" + ";" + data4 + this.newline;

            // K7 now()
            data4 = DateFactory.now().format2("yyyyMMddHHmmssSSS");
            data = data + "KAS_BIEZ" + ";" + data4 + this.newline;

            // K8 Obrot PLN, K9 Obrot Karta K10 Obrot Czek K11 Obrot bon depozytowy K12 Obrot Przelewy K13 Obrot przerobcze na inna forma
            // K14 Obrot pozostale formy platnosci ( inne )
            ValueList3 curcyinfo = document.getTable("CurrencyInfo"); // Pobierz liste walut
            FieldAccessor payForm = null;

            // Payment totals are written only for currency rows flagged IsDefault: with none, the
            // KAS_STANKASY to KAS_INNEFPLAT lines are absent, and with two they appear twice.
            for (int w = 0; w < curcyinfo.size(); w++) {
                payForm = (FieldAccessor) curcyinfo.getItem(w);
                ValueList3 formsall = payForm.getTable("PaymentForms");

                if (payForm.getBoolean("IsDefault")) {

                    // Totals are summed as BigDecimal and written in hundredths through asInt:
                    // cash forms of 100.00 and 23.45 give 12345.
                    BigDecimal totalCash = new BigDecimal(0);
                    // K8 Bierze wszystkie cashowe formy platnosci przeksztalca si na typ inta i zapisuje
                    for (int i = 0; i < formsall.size(); i++) {
                        FieldAccessor value = (FieldAccessor) formsall.getItem(i);

                        if (value.getInteger("PaymentFormType").intValue() == 0) {
                            totalCash = totalCash.add(value.getBigDecimal("Value"));
                        }
                    }
                    data = data + "KAS_STANKASY" + ";" + TNumbersFactory.createNumber(totalCash.multiply(new BigDecimal(100))).asInt() + this.newline;

                    // K9
                    BigDecimal totalCardTotal = new BigDecimal(0);
                    // K9 Karta ( płatnosci kredytowe/ debetowe )
                    for (int i = 0; i < formsall.size(); i++) {
                        FieldAccessor value = (FieldAccessor) formsall.getItem(i);

                        // Forms of type 1 and type 2 are both added to the one total written as
                        // KAS_KARTY.
                        if (value.getInteger("PaymentFormType").intValue() == 1) {
                            totalCardTotal = totalCardTotal.add(value.getBigDecimal("Value"));
                        }
                    }

                    // K10 Karta ( płatnosci kredytowe/ debetowe )
                    for (int i = 0; i < formsall.size(); i++) {
                        FieldAccessor value = (FieldAccessor) formsall.getItem(i);

                        if (value.getInteger("PaymentFormType").intValue() == 2) {
                            totalCardTotal = totalCardTotal.add(value.getBigDecimal("Value"));
                        }
                    }
                    data = data + "KAS_KARTY" + ";" + TNumbersFactory.createNumber(totalCardTotal.multiply(new BigDecimal(100))).asInt() + this.newline;

                    // K10
                    BigDecimal totalCZEKI = new BigDecimal(0);
                    for (int i = 0; i < formsall.size(); i++) {
                        FieldAccessor value = (FieldAccessor) formsall.getItem(i);
                        // K10
                        if (value.getInteger("PaymentFormType").intValue() == 3) {
                            totalCZEKI = totalCZEKI.add(value.getBigDecimal("Value"));
                        }
                    }
                    data = data + "KAS_CZEKI" + ";" + TNumbersFactory.createNumber(totalCZEKI.multiply(new BigDecimal(100))).asInt() + this.newline;

                    // K11 - Bon depozytowy
                    BigDecimal totalBony = new BigDecimal(0);
                    for (int i = 0; i < formsall.size(); i++) {
                        FieldAccessor value = (FieldAccessor) formsall.getItem(i);
                        // K11
                        if (value.getInteger("PaymentFormType").intValue() == 4) {
                            totalBony = totalBony.add(value.getBigDecimal("Value"));
                        }
                    }
                    data = data + "KAS_BONY" + ";" + TNumbersFactory.createNumber(totalBony.multiply(new BigDecimal(100))).asInt() + this.newline;

                    // K12
                    BigDecimal totalPRZEWLEW = new BigDecimal(0);
                    for (int i = 0; i < formsall.size(); i++) {
                        FieldAccessor value = (FieldAccessor) formsall.getItem(i);
                        // For type 5 the values of all matching forms are summed.
                        // KAS_INNEFPLAT below uses the same value.
                        if (value.getInteger("PaymentFormType").intValue() == 5) {
                            totalPRZEWLEW = totalPRZEWLEW.add(value.getBigDecimal("Value"));
                        }
                    }
                    // KAS_DODFPLAT is a fixed 0, and KAS_INNEFPLAT repeats the type 5 total.
                    data = data + "KAS_PRZELEWY" + ";" + TNumbersFactory.createNumber(totalPRZEWLEW.multiply(new BigDecimal(100))).asInt() + this.newline;

                    // K13
                    data = data + "KAS_DODFPLAT" + ";" + 0 + this.newline;

                    // K14
                    data = data + "KAS_INNEFPLAT" + ";" + TNumbersFactory.createNumber(totalPRZEWLEW.multiply(new BigDecimal(100))).asInt() + this.newline;

                }
            }

            // K15 Ilosc paragonow - Int - W kazdym dokumencie jest to zapisane
            data = data + "KAS_PARAGONOW" + ";" + document.getInteger("ReceiptCount") + this.newline;

            // K16 Ilosc paragonow anulowanych - Int - W kazdym dokumencie umieszczone
            data = data + "KAS_IL_PAR_ANULOWANYCH" + ";" + document.getInteger("DeletedReceiptCount") + this.newline;

            // K17 Wartosc anulowanych
            data = data + "KAS_WART_PAR_ANULOWANYCH" + ";" + document.getBigDecimal("DeletedReceiptValue").multiply(new BigDecimal(100)) + this.newline;

            // K18 Ilosc storna - dla kazdego dokumentu
            data = data + "KAS_IL_STORNO" + ";" + document.getInteger("StornoItemsCount") + this.newline;

            // K19 Wartosc storna - dla kazdego dokumentu
            data = data + "KAS_WART_STORNO" + ";" + document.getBigDecimal("StornoItemsValue") + this.newline;

            // ---------------------------------------------------------------------
            // dane walut

            for (int w = 0; w < curcyinfo.size(); w++) {
                // Currency entries are numbered by list position, so the second row writes
                // KAS_WAL1_NAZWA. The rate is multiplied by 10000 with no rounding (4.3 gives
                // 43000 at the BigDecimal's scale), and the balance is Total + PAYIN − PAYOUT.
                payForm = (FieldAccessor) curcyinfo.getItem(w);

                //K21 = kod waluty
                data = data + "KAS_WAL" + w + "_NAZWA" + ";" + payForm.getString("CurrencyCode") + this.newline;
                //K22 = kurs waluty
                data = data + "KAS_WAL" + w + "_KURS" + ";" + payForm.getBigDecimal("CurrencyRate").multiply(new BigDecimal(10000)) + this.newline;
                //K23 = total kasy
                data = data + "KAS_WAL" + w + "_STAN" + ";" + payForm.getBigDecimal("TotalInCurrency") + this.newline;
                //K24 = total operator
                data = data + "KAS_WAL" + w + "_BILANS" + ";" + payForm.getBigDecimal("Total").add(payForm.getBigDecimal("PAYIN")).subtract(payForm.getBigDecimal("PAYOUT")) + this.newline;
            }
        } catch (DataException dex) {
            // Any missing field aborts the state text for the whole document.
            throw new ImportException("[codeSTANnn]" + dex.getMessage(), dex);
        }

        return data;
    }

    private String notApplicableCode(int type) {
        // Returns "-1" whatever type is given, which fills the two-character column.
        return "-1";
    }

    private String getFormCode(int type) {
        // Maps the document type to the KASA form code: 4 gives 0, 3 gives 1, 1 gives 4, and
        // anything else -1. buildCashData calls it only for types other than 2.
        if (type == 4) {
            return "0";
        } else if (type == 3) {
            return "1";
        } else if (type == 1) {
            return "4";
        }

        return "-1";
    }

    private String getPaymentTypeCode(int type) {
        // Maps PaymentFormType: 1 and 2 give 1, 3 gives 2, 4 gives 3, 100 gives 4, 101 gives 5, 5
        // gives 6 and 6 gives 7; any other value gives "".
        if (type == 1) {
            return "1";
        } else if (type == 2) {
            return "1";
        } else if (type == 3) {
            return "2";
        } else if (type == 4) {
            return "3";
        } else if (type == 100) {
            return "4";
        } else if (type == 101) {
            return "5";
        } else if (type == 5) {
            return "6";
        } else if (type == 5) {
            return "6";
        } else {
            return type == 6 ? "7" : "";
        }
    }

    private String padLeft(String str, String c, int ile) throws DataException {
        // Prepends c until the length reaches ile and never truncates: ("42", "0", 6) gives
        // "000042", while a seven-character string is returned unchanged.
        int l = 0;
        String result = str;
        if (str != null) {
            l = str.length();
        }

        for (int i = 0; i < ile - l; ++i) {
            result = c + result;
        }

        return result;
    }

    private String formatAmount(BigDecimal quantity, int scale) {
        // A null amount becomes zero at the requested scale, such as "0.00". BigDecimal.setScale
        // without a rounding mode throws ArithmeticException when digits would be dropped, for
        // example 1.005 at scale 2.
        if (quantity == null) {
            return "" + new BigDecimal(0).setScale(scale);
        } else {
            return "" + quantity.setScale(scale);
        }
    }

    private boolean isBlank(String str) {
        // True for null or "".
        if (str == null) {
            return true;
        } else if (str != null && str.equals("")) {
            return true;
        }

        return false;
    }

    private void deleteFile(String filename) {
        java.io.File target = new java.io.File(filename);
        // The boolean result is ignored, so a missing file is not an error.
        target.delete();
    }

    private void closeOpenStreams() {
        // Used on failure paths to close every stream that was opened. Closing an already closed
        // Closeable has no effect, so streams closed before the failure may safely appear here
        // again.
        java.io.Closeable[] streams = {salesWriter, cardWriter, cashWriter, fiscalWriter, stateStream};
        for (java.io.Closeable c : streams) {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (IOException ioe) {
                // ignored, the first error is reported
            }
        }
    }

    private String blankIfEmpty(String value) {
        // Returns a single space for null or "", so callers can test for " " and padding yields an
        // all-space column.
        if (value == null) {
            return " ";
        } else if (value.equals("")) {
            return " ";
        }

        return value;
    }

    private boolean isEmptyString(String str) {
        // True for null or "", the same cases as isBlank.
        if (str == null) {
            return true;
        }

        if (str.equals("")) {
            return true;
        }

        if (str.length() == 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isLocked() {
        // Reports stanEnabled, which together with withItemFiles decides whether STAN is opened.
        return stanEnabled;
    }

    @Override
    public boolean isEmpty() {
        // Reports the enabled flag from the first constructor; the second constructor leaves it
        // false.
        return this.enabled;
    }

    //====================================================================================================

    private String orZero(String cos) {
        // Turns null into "0" and leaves every other string unchanged.
        return cos == null ? "0" : cos;
    }

    //====================================================================================================
    @Override
    public boolean isReturn() {
        // Reports flag, which also decided whether RAPF was opened.
        return flag;
    }

    @Override
    public FieldAccessor getSubtotal() {
        // Returns the report document from the second constructor, or null with the first.
        return this.reportDocument;
    }

    @Override
    public FieldAccessor getItemPrice(FieldAccessor document) throws ImportException {
        try {
            // The stored report number is read only while no number is known in memory.
            int number = document.getInteger("FRSystemNumber");
            // A store value is read only while lastReportNumber is still -1; a missing or empty
            // value counts as 0.
            if (store != null && lastReportNumber < 0) {
                try {
                    String storeNumber = store.queryReceipt(keyPrefix + PcPos3Exchange.fiscalReportIdKey);
                    if (storeNumber == null || storeNumber.length() == 0) {
                        storeNumber = "0";
                    }
                    lastReportNumber = Integer.parseInt(storeNumber);
                } catch (ImportException iex) {
                    log(MessageSeverity.ERROR, "Błąd podczas odczytu informacji o ostatnim odczytanym raporcie fikalnym: " + iex.getMessage());
                } catch (NumberFormatException nfe) {
                    log(MessageSeverity.ERROR, "Błąd podczas odczytu informacji o ostatnim odczytanym paragonie fislaknym : " + nfe.getMessage());
                }
            }
            // With fiscalEnabled, only reports numbered above the last one are written and the
            // number advances, so sending report 7 again after 7 writes nothing. With it disabled,
            // every report is written and the number is left as it was.
            if (fiscalEnabled && number > lastReportNumber) {
                try {
                    String fiscalCode = buildFiscalData(document);
                    fiscalWriter.write(fiscalCode);
                    log(MessageSeverity.INFO, "Zapisano dane fiskalne");
                    lastReportNumber = number;
                } catch (java.io.IOException ioe) {
                    throw new ImportException("[fiscalDataSend:RAPF]" + ioe.getMessage(), ioe);
                }
            } else if (!fiscalEnabled) {
                try {
                    String fiscalCode = buildFiscalData(document);
                    fiscalWriter.write(fiscalCode);
                    log(MessageSeverity.INFO, "Zapisano dane fiskalne");
                } catch (java.io.IOException ioe) {
                    throw new ImportException("[fiscalDataSend:RAPF]" + ioe.getMessage(), ioe);
                }
            }
        } catch (DataException dex) {
            // A missing field is logged rather than thrown, and nothing more is written for this
            // report.
            log(MessageSeverity.ERROR, "Błąd podczas odczytu informacji o ostatnim odczytanym raporcie fikalnym: " + dex.getMessage());
        }
        // Returns null on every path that does not throw.
        return null;
    }

    //====================================================================================================
    @Override
    public void reset() {
        // Deletes PYT03 only; close() removes the other PYT files it names.
        deleteFile(this.directory + "/PYT03");
    }

    @Override
    public FieldAccessor addItem(FieldAccessor aTowar) {
        // Writes no file: it logs the message when a logger exists and returns an empty
        // FieldStruct.
        if (logger != null) {
            logger.log(MessageSeverity.INFO, "receiptRefundSend - funkcja niezaimplementowana");
        }

        return new FieldStruct();
    }

    @Override
    public FieldAccessor applyDiscount(FieldAccessor aRabat) {
        // Same pattern: log if possible and return an empty FieldStruct without writing.
        if (logger != null) {
            logger.log(MessageSeverity.INFO, "invoiceSend - funkcja niezaimplementowana");
        }

        return new FieldStruct();
    }

    @Override
    public NamedValue2 findLineItem(FieldAccessor aTowar) {
        if (logger != null) {
            logger.log(MessageSeverity.INFO, "shiftClearingDocSend - funkcja niezaimplementowana");
        }

        // Logs and returns a NullImportRecord bound to this job.
        return new NullImportRecord(this);
    }

    void setFiscalEnabled(boolean fiscalEnabled) {
        // Switches getItemPrice between writing only reports newer than the last one and writing
        // every report.
        this.fiscalEnabled = fiscalEnabled;
    }

    //====================================================================================================
}
