/*
 * Stores card payment receipts as XML files in a folder instead of printing them, and later
 * replays them to a wrapped FiscalPrinter2. Each of the six transaction calls writes one file
 * named after the current time and tags it with a record type. finishDocument parses the files in
 * name order, rebuilds each receipt with readReceipt, calls the matching printer method and moves
 * the file into the archive subfolder. The constructor creates both folders, so later writes rely
 * on them existing. printText goes straight to the wrapped printer and is not stored.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Stores card payment receipts in XML files and passes them on to the printer later.
 */
class ReceiptFileWriter implements ExtendedFiscalPrinter{
    
    /**
     * The wrapped printer receives the replayed receipts in finishDocument and every printText
     * call.
     */
    private final FiscalPrinter2 printer;
    /**
     * Always ends with File.separator, so file names can be appended directly.
     */
    private final String directory;
    /**
     * Subfolder of directory that handled receipt files are moved into.
     */
    private final String archiveDirectory;
    /**
     * Supplies the exporter used both to write receipts and, as the SAX content and error handler,
     * to read them back.
     */
    private final XmlExporterProvider xmlContext;
    
    /**
     * Appends the separator when it is missing: with a slash separator, "receipts" becomes
     * "receipts/" and the archive becomes "receipts/archive/". Existing folders are reused, and a
     * folder that cannot be created makes construction fail with ServiceException7.
     */
    ReceiptFileWriter(FiscalPrinter2 printer,
            String directory,
            XmlExporterProvider xmlContext)
            throws ServiceException7{
        this.printer = printer;
        this.xmlContext = xmlContext;
        if(directory.endsWith(File.separator))
            this.directory = directory;
        else
            this.directory = directory + File.separator;
        this.archiveDirectory = this.directory + "archive" + File.separator;
        try {
            File folder = new File(this.directory);
            if (!folder.exists() && !folder.mkdirs())
                throw new ServiceException7("Nie udało się założyć katalogu: "
                        + this.directory);
            folder = new File(this.archiveDirectory);
            if (!folder.exists() && !folder.mkdirs())
                throw new ServiceException7("Nie udało się założyć katalogu: "
                        + this.archiveDirectory);
        } catch (SecurityException e) {
            // A SecurityException from exists or mkdirs is wrapped so that construction reports a
            // single exception type.
            throw new ServiceException7("System nie pozwala na założenie katalogu", e);
        }
    }
    
    // ------------------------------------------------------
    // Implementation of the fiscal printer interface
    // ------------------------------------------------------

    @Override
    public void addTransaction(TransactionRecord3 transaction, boolean isCopy)
            throws FiscalException3 {
        // The record type written here is what finishDocument later switches on. rt_rtap goes back
        // to addTransaction, and each of the other five methods pairs with its own record type in
        // the same way.
        writeReceipt(transaction, RecordType2.rt_rtap, isCopy);
    }

    @Override
    public void updateTransaction(TransactionRecord3 transaction, boolean isCopy)
            throws FiscalException3 {
        writeReceipt(transaction, RecordType2.rt_rtas, isCopy);
    }

    @Override
    public void printTransaction(TransactionRecord3 transaction, boolean isCopy)
            throws FiscalException3 {
        writeReceipt(transaction, RecordType2.rt_rtan, isCopy);
    }

    @Override
    public void reprintTransaction(TransactionRecord3 transaction, boolean isCopy)
            throws FiscalException3 {
        writeReceipt(transaction, RecordType2.rt_rtc, isCopy);
    }

    @Override
    public void cancelTransaction(TransactionRecord3 transaction, boolean isCopy)
            throws FiscalException3 {
        writeReceipt(transaction, RecordType2.rt_rtd, isCopy);
    }

    @Override
    public void closeTransaction(TransactionRecord3 transaction, boolean isCopy)
            throws FiscalException3 {
        writeReceipt(transaction, RecordType2.rt_rte, isCopy);
    }

    @Override
    public void printText(boolean isImportant, boolean notify, String message)
            throws FiscalException3 {
       // The text is printed at once and never written to a file, so finishDocument does not
       // replay it.
       printer.printText(isImportant, notify, message);
    }
    
    @Override
    public boolean isReady() {
        // This writer always reports itself as not ready (disabled).
        return false;
    }


    
    // ------------------------------------------------------------
    // Main work is here
    // ------------------------------------------------------------
    
    private void writeReceipt(TransactionRecord3 transaction, RecordType2 recordType, boolean isCopy) throws FiscalException3 {
        // The document is built in memory before any file is opened. An unchecked exception from
        // buildDocument therefore leaves no file behind and is not wrapped in FiscalException3.
        XmlExporter xmlExporter = xmlContext.getExporter();
        XmlElement root = buildDocument(transaction, recordType, isCopy);
        // saving prepared content of xml file.
        String outFileName = backupFileName();  
        try {
            // Passing false opens the file for overwriting. The name chosen just before did not
            // exist when it was checked.
            OutputStream output = new FileOutputStream(outFileName, false);
            try {
                xmlExporter.writeXml(root, output, "UTF-8");
            } finally {
                // The stream is closed whether or not writeXml returns normally.
                output.close();
            }
        } catch (Exception e) {
            // Failures in opening, writing or closing the file all surface as FiscalException3
            // with the cause attached.
            throw new FiscalException3("Błąd podczas zapisu dokumentu do zasobnika kopii", e);
        }
    }

    /**
     * Uniqueness is checked only against files already on disk: if ..._123.xml exists, the loop
     * has already stepped the calendar and returns ..._124.xml. The %2$ markers make every time
     * field read the calendar, while %s takes the directory.
     */
    private String backupFileName() {
        //Data dokumentu
        GregorianCalendar cal = new GregorianCalendar();
        // The name pattern is rt_YYYYMMDD_HHMMSS_mmm.xml inside the receipt folder, taken from the
        // current time and moved forward by a millisecond while a file of that name exists. This
        // pattern is what RtFileFilter matches.
        String name;
        do {
            name = String.format("%srt_%2$tY%2$tm%2$td_%2$tH%2$tM%2$tS_%2$tL.xml",
                    directory,
                    cal);
            cal.add(GregorianCalendar.MILLISECOND, 1);
        } while (new File(name).exists());
        return name;
    }

    /**
     * Builds a root CardPaymentReceipt element with RTType and Copy children, followed by a
     * Printable element holding the receipt fields and a nested ShopInfo element. readReceipt
     * looks up these same element names, so renaming one here needs the same change there.
     */
    private XmlElement buildDocument(TransactionRecord3 transaction, RecordType2 recordType, boolean isCopy) {
        XmlElement root = new XmlElement("CardPaymentReceipt", "");
        // Non printable stuff
        root.createChild("RTType", recordType.toString());
        root.createChild("Copy", isCopy ? "true" : "false");
        XmlElement printable = root.createChild("Printable", "");
        printable.createChild("ApprovalCode", transaction.getAuthCode());
        printable.createChild("AuthorizationSourceCode", transaction.getAuthorizationSourceCode());
        printable.createChild("CardAcceptorIdentificationCodeMID", transaction.getMerchantId());
        printable.createChild("CardAcceptorTerminalIdentification", transaction.getTerminalId());
        printable.createChild("CardDataInputModeIndicator", transaction.getCardDataInputMode());
        printable.createChild("CardHolderVerificationIndicator", transaction.getCardHolderVerificationIndicator());
        printable.createChild("CardName", transaction.getCardName());
        printable.createChild("CommercialCode", transaction.getCommercialCode());
        printable.createChild("MessageReceipt", transaction.getMessageReceipt());
        printable.createChild("POSCashierName", transaction.getCashierName());
        printable.createChild("PrimaryAccountNumber_Receipt", transaction.getCardNumber());
        printable.createChild("ResponseCode", transaction.getResponseCode());
        printable.createChild("TransactionType", transaction.getTransactionType());
        // Numeric fields are written with String.valueOf so that readReceipt can read them back
        // with Integer.valueOf.
        printable.createChild("AmountTransaction", String.valueOf(transaction.getAmountInCents()));
        printable.createChild("BatchNumber", String.valueOf(transaction.getBatchNumber()));
        // Both dates use year, month, day, hour, minute, second and millisecond with no
        // separators, giving 4 + 5×2 + 3 = 17 digits. This matches the SimpleDateFormat pattern in
        // readReceipt.
        printable.createChild("DateExpiration", String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL", transaction.getExpiryDate()));
        printable.createChild("DateTimeTransaction", String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL", transaction.getTransactionDate()));
        printable.createChild("POSNumber", String.valueOf(transaction.getPosId()));
        printable.createChild("POSTransactionNumber", String.valueOf(transaction.getPosTransactionNumber()));
        printable.createChild("STAN", String.valueOf(transaction.getStan()));
        printable.createChild("TransactionNumber", String.valueOf(transaction.getTransactionNumber()));
        // Money values are written with the "0.00" pattern and read back through
        // TNumbersFactory.createNumber.
        printable.createChild("CashbackAmountAuthorized", transaction.getCashback().toStringFormatted("0.00"));
        printable.createChild("DCC_ConversionCommision", transaction.getCommission().toStringFormatted("0.00"));
        printable.createChild("DCC_ConversionMarkUp", transaction.getMarkup());
        printable.createChild("DCC_ConversionMarkUpText", transaction.getMarkupLabel());
        printable.createChild("DCC_ConversionRate", transaction.getExchangeRate().toStringFormatted("0.00"));
        printable.createChild("DCC_CurrencyAmount", transaction.getDccAmount().toStringFormatted("0.00"));
        printable.createChild("DCC_CurrencyShortcut", transaction.getCurrencyCode());
        printable.createChild("EMV_AAC", transaction.getEmvAac());
        printable.createChild("EMV_AID", transaction.getAid());
        printable.createChild("EMV_ARQC", transaction.getEmvArqc());
        printable.createChild("EMV_TC", transaction.getEmvTc());
        printable.createChild("EMV_ATC", transaction.getEmvAtc());
        // The entry mode is stored by its toString. readReceipt reads it with
        // CardVerificationMethod.valueOf and carries on if that fails.
        printable.createChild("AuthorizationMethod", transaction.getEntryMode().toString());
        printable.createChild("DCC_Service", transaction.getConversionProvider());
        printable.createChild("DCC_Statement", transaction.getDisclaimer());
        printable.createChild("ReferenceCode", transaction.getReferenceCode());
        printable.createChild("Service", transaction.getService());
        printable.createChild("AuthorizationText", transaction.getAuthorizationText());
        printable.createChild("MarketingText", transaction.getFooterText());
        //printable node, ShopInfo subnode
        XmlElement shopInfo = printable.createChild("ShopInfo", "");
        // getShopInfo is called once for each field. The values go under ShopInfo, which
        // readReceipt copies into a new Company.
        shopInfo.createChild("Name",transaction.getShopInfo().getName());
        shopInfo.createChild("Nip",transaction.getShopInfo().getNip());
        shopInfo.createChild("ZIPCode",transaction.getShopInfo().getZipCode());
        shopInfo.createChild("City",transaction.getShopInfo().getCity());
        shopInfo.createChild("Street",transaction.getShopInfo().getAddressLine());
        shopInfo.createChild("BankAccount",transaction.getShopInfo().getBankAccount());
        shopInfo.createChild("BankName",transaction.getShopInfo().getBankName());
        shopInfo.createChild("PhoneNumber",transaction.getShopInfo().getPhoneNumber());
        return root;
    }
    
    //===================================================================
    
    private CardPaymentInfo readReceipt(XmlNode2 root) throws FiscalException3 {
        // Reads one document that finishDocument has just parsed and returns a ReceiptRequest2
        // tied to this writer, carrying the record type and copy flag. This date pattern must stay
        // in step with the format used in buildDocument.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        // This lookup is outside the try, so a name that valueOf does not know throws
        // IllegalArgumentException instead of FiscalException3. finishDocument catches both.
        RecordType2 recordType = RecordType2.valueOf(root.getAttribute("RTType"));
        // Any letter case of "true" counts as a copy. Every other value, including "false", means
        // it is not a copy.
        boolean isCopy = root.getAttribute("Copy").equalsIgnoreCase("true");
        TransactionData2 tr = new TransactionData2();
        try{
            XmlNode2 printable = root.getChild("Printable");
            tr.setPan(printable.getAttribute("ApprovalCode"));
            tr.setExpiryDate(printable.getAttribute("AuthorizationSourceCode"));
            tr.setCardHolder(printable.getAttribute("CardAcceptorIdentificationCodeMID"));
            tr.setTerminalId(printable.getAttribute("CardAcceptorTerminalIdentification"));
            tr.setMerchantId(printable.getAttribute("CardDataInputModeIndicator"));
            tr.setReceiptText(printable.getAttribute("CardHolderVerificationIndicator"));
            tr.setBankName(printable.getAttribute("CardName"));
            tr.setIssuerName(printable.getAttribute("CommercialCode"));
            tr.setErrorMessage(printable.getAttribute("MessageReceipt"));
            tr.setReferenceNumber(printable.getAttribute("POSCashierName"));
            tr.setSchemeName(printable.getAttribute("PrimaryAccountNumber_Receipt"));
            tr.setDisplayText(printable.getAttribute("ResponseCode"));
            tr.setCardToken(printable.getAttribute("TransactionType"));
            //--------------
            tr.setQuantity(Integer.valueOf(printable.getAttribute("AmountTransaction")));
            tr.setOperationType(Integer.valueOf(printable.getAttribute("BatchNumber")));
            tr.setTransactionTime(sdf.parse(printable.getAttribute("DateExpiration")));
            tr.setSettlementTime(sdf.parse(printable.getAttribute("DateTimeTransaction")));
            tr.setBatchNumber(Integer.valueOf(printable.getAttribute("POSNumber")));
            tr.setTraceNumber(Integer.valueOf(printable.getAttribute("POSTransactionNumber")));
            tr.setSequenceNumber(Integer.valueOf(printable.getAttribute("STAN")));
            tr.setRetryCount(Integer.valueOf(printable.getAttribute("TransactionNumber")));
            tr.setAmount(TNumbersFactory.createNumber(printable.getAttribute("CashbackAmountAuthorized")));
            tr.setBalance(TNumbersFactory.createNumber(printable.getAttribute("DCC_ConversionCommision")));
            tr.setCashierName(printable.getAttribute("DCC_ConversionMarkUp"));
            tr.setCashierId(printable.getAttribute("DCC_ConversionMarkUpText"));
            tr.setTotalAmount(TNumbersFactory.createNumber(printable.getAttribute("DCC_ConversionRate")));
            tr.setFeeAmount(TNumbersFactory.createNumber(printable.getAttribute("DCC_CurrencyAmount")));
            tr.setAuthorizer(printable.getAttribute("DCC_CurrencyShortcut"));
            tr.setPrintLine4(printable.getAttribute("EMV_AAC"));
            tr.setPrintLine1(printable.getAttribute("EMV_AID"));
            tr.setPrintLine5(printable.getAttribute("EMV_ARQC"));
            tr.setPrintLine2(printable.getAttribute("EMV_TC"));
            tr.setPrintLine3(printable.getAttribute("EMV_ATC"));
            // An unreadable authorization method is ignored and this method leaves that field
            // unset, so one bad value does not stop the receipt.
            try{
                tr.setTransactionState(CardVerificationMethod.valueOf(printable.getAttribute("AuthorizationMethod")));
            }catch(Exception ignored){
                /*do nothing*/
            }
            tr.setPinBlock(printable.getAttribute("DCC_Service"));
            tr.setSupervisorId(printable.getAttribute("DCC_Statement"));
            tr.setAuthResponse(printable.getAttribute("ReferenceCode"));
            tr.setHostMessage(printable.getAttribute("Service"));
            tr.setReversalCode(printable.getAttribute("AuthorizationText"));
            tr.setReceiptFooter(printable.getAttribute("MarketingText"));
            XmlNode2 shopInfo = printable.getChild("ShopInfo");
            // The shop data goes into a new Company from SettingsFactory, which is then attached
            // to the transaction.
            Company shop = SettingsFactory.newCompany();
            shop.setName(shopInfo.getAttribute("Name"));
            shop.setNip(shopInfo.getAttribute("Nip"));
            shop.setZipCode(shopInfo.getAttribute("ZIPCode"));
            shop.setCity(shopInfo.getAttribute("City"));
            shop.setStreet(shopInfo.getAttribute("Street"));
            shop.setBankAccount(shopInfo.getAttribute("BankAccount"));
            shop.setBankName(shopInfo.getAttribute("BankName"));
            shop.setPhoneNumber(shopInfo.getAttribute("PhoneNumber"));
            tr.setTerminal(shop);
        }catch(Exception e) {
            throw new FiscalException3("Błąd odczytu danych do wydruku z pliku XML", e);
        }
        return new ReceiptRequest2(this, tr, recordType, isCopy);
    }
    
    
    /**
     * Returns the number of receipts handled. Any failure stops the run at that file and throws
     * CardPrintException naming the file and the count so far; a failure on the third file, for
     * example, reports 2.
     */
    @Override
    public int finishDocument(boolean isCopy, ProgressLogger progressLog)
        throws CardPrintException{
        /*
         * metoda odczytuje kolejne dokumenty i przesyła do drukarki
         * Wydrukowane dokumenty trafiają do podkatalogu archiwum: od razu po wydruku
         * (isCopy == true) lub wszystkie naraz po wydrukowaniu całej partii (isCopy == false)
         */
        int success = 0;
        // Declared outside the loop so the error message can name the file that was being handled
        // when the failure happened.
        String currentFile = "";
        String[] files = new String[0];
        try {
            try {
                // One exporter and one reader serve every file. readReceipt reads the exporter's
                // root node right after each parse, so the two steps must stay paired in this
                // order.
                final XmlExporter xmlImporter = xmlContext.getExporter();
                XMLReader reader = XMLReaderFactory.createXMLReader();
                // External general and parameter entities are switched off, so the parser does not
                // pull in outside content referenced from a receipt file.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setContentHandler(xmlImporter);
                reader.setErrorHandler(xmlImporter);
                // File.list returns null if the folder cannot be read. The sort then throws, and
                // this is reported by the catch below.
                files = new File(directory).list(new RtFileFilter(this));
                // Names embed the creation time in fixed-width fields, so sorting them puts
                // receipts in the order they were written.
                Arrays.sort(files);
                for(String file : files){
                    if(progressLog != null){
                        progressLog.setTitle2(file);
                        // The percentage counts the file about to be handled: with 3 files it
                        // shows 33, 66, then 100 (integer division).
                        progressLog.setProgress(ProgressUnit.PERCENT, (success + 1) * 100 / files.length);
                    }
                    currentFile = file;
                    File inputFile = new File(directory + file);
                    File movedFile = new File(archiveDirectory + file);
                    FileInputStream fis = new FileInputStream(inputFile);
                    try {
                        reader.parse(new InputSource(fis));
                    } finally {
                        // The stream is closed even when parse throws.
                        fis.close();
                    }
                    CardPaymentInfo info = readReceipt(xmlImporter.getRootNode());
                    // Each record type calls the printer method matching the call that wrote the
                    // file, so the replay repeats the original call with the rebuilt transaction.
                    switch(info.getRecordType()){
                        case rt_rtap:
                            printer.addTransaction(info.getTransaction(), info.isCopy());
                            break;
                        case rt_rtas:
                            printer.updateTransaction(info.getTransaction(), info.isCopy());
                            break;
                        case rt_rtan:
                            printer.printTransaction(info.getTransaction(), info.isCopy());
                            break;
                        case rt_rtc:
                            printer.reprintTransaction(info.getTransaction(), info.isCopy());
                            break;
                        case rt_rtd:
                            printer.cancelTransaction(info.getTransaction(), info.isCopy());
                            break;
                        case rt_rte:
                            printer.closeTransaction(info.getTransaction(), info.isCopy());
                            break;
                    }
                    //przegrywamy plik do archiwum, a potem kasujemy
                    //jak się nie szczeka to czyszczenie zasobnika robimy poniżej
                    if(isCopy){
                        // In copy mode each file is moved right after it is handled, so files
                        // handled before a later failure are already archived.
                        inputFile.renameTo(movedFile);
                        inputFile.delete();
                    }
                    success++;
                }
            }catch(Exception e){
                // The message names the file that failed and the number of documents handled
                // before it.
                throw new CardPrintException("Błąd podczas wydruku pokwitowania "
                    + currentFile + ".\nPoprawnie wydrukowano " + success + " dok.");
            }
            //clear receipt container
            //as we reach this place there was no exception
            if(!isCopy){
                // Reached only when every file succeeded. In batch mode a failure leaves all files
                // in place, so the next call handles them again from the first.
                for(String file : files){
                    File inputFile = new File(directory + file);
                    inputFile.renameTo(new File(archiveDirectory + file));
                    inputFile.delete();
                }
            }
            return success;
        }finally{
            // Ends the progress display whether the run succeeded or threw.
            if(progressLog != null)progressLog.end();
        }
    }
    
    @Override
    public void printOrder(CardPaymentReport data, ReceiptType2 type) {
    }
    
    @Override
    public void printLines(String[] text, String type) {
    }
    
    @Override
    public void printBarcodes(Barcode[] data) {
    }

    @Override
    public int getLineWidth(){
        // This writer prints no lines itself, so it always reports a zero line width and count.
        return 0;
    }
    
    @Override
    public int getLineCount(){
        return 0;
    }

}
