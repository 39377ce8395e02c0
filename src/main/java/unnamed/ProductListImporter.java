/*
 * Reads a fixed-width product file and turns each line into an ImportItem sync record, handed out
 * through the PosTransaction methods. setPath opens the file and pre-reads one record into
 * nextRecord; getCustomerItem returns it and reads the next, while isCustomerPresent reports
 * whether one is waiting, so lines are parsed one at a time as records are taken. Lines that fail
 * to parse are reported and skipped, while I/O or data errors during parsing close the reader and
 * delete the file. The other record streams come from iterators set from outside, and flush closes
 * the reader and deletes the file.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;

class ProductListImporter extends DataImporter implements PosTransaction {

    private ErrorListener logger = null;
    /**
     * Charset for both passes over the file; not reassigned in this class.
     */
    private String charset = "Cp852";
    private String filePath = null;
    /**
     * Starts as PRICE_UPDATE; only PRODUCT_LIST_EXCHANGE changes how setPath positions the reader,
     * so setType has to come before setPath.
     */
    private ListUpdateType type;
    /**
     * When true, a product whose default barcode differs from its PLU also gets the PLU as a
     * second, non-default barcode.
     */
    private boolean addExtraBarcode = true;
    /**
     * Opened by setPath, read line by line by parseLine, closed by flush or by a fatal parse
     * error.
     */
    private BufferedReader reader;
    /**
     * Sources for the other record streams; a null iterator reads as an empty stream through
     * hasMore.
     */
    private Iterator itemIterator = null;
    private Iterator barcodeIterator = null;
    private Iterator componentIterator = null;
    private Iterator pluIterator = null;
    private Iterator clearIterator = null;
    private Iterator deleteIterator = null;
    private Iterator priceIterator = null;
    /**
     * One-record lookahead: the record getCustomerItem returns next, or null once the file is
     * exhausted.
     */
    private SyncRecord nextRecord = null;
    private Iterator extraIterator = null;
    private Iterator tailIterator = null;

    ProductListImporter(boolean addExtraBarcode, ErrorListener logger) {
        type = ListUpdateType.PRICE_UPDATE;
        this.logger = logger;
        this.addExtraBarcode = addExtraBarcode;
    }

    @Override
    public SyncRecord getPriceItem() {
        return (SyncRecord) itemIterator.next();
    }

    @Override
    public boolean isPriceEditable() {
        return hasMore(itemIterator);
    }

    @Override
    public SyncRecord getBarcodeItem() {
        return (SyncRecord) barcodeIterator.next();
    }

    @Override
    public boolean isBarcodeScanned() {
        return hasMore(barcodeIterator);
    }

    @Override
    public SyncRecord getItemSource() {
        return (SyncRecord) componentIterator.next();
    }

    @Override
    public boolean isDirty() {
        return hasMore(componentIterator);
    }

    @Override
    public SyncRecord getNextCustomer() {
        return (SyncRecord) pluIterator.next();
    }

    @Override
    public boolean hasCustomer() {
        return hasMore(pluIterator);
    }

    @Override
    public void flush() {
        // zamknij strumień i usuń plik importu
        try {
            reader.close();
        } catch (IOException ex) {
            // A failed close is only printed and does not stop the file from being deleted.
            ex.printStackTrace();
        }
        deleteFile(filePath);
    }

    @Override
    public SyncRecord getFirstItem() {
        return (SyncRecord) clearIterator.next();
    }

    @Override
    public boolean isTaxFree() {
        return hasMore(clearIterator);
    }

    @Override
    public SyncRecord getSelectedItem() {
        return (SyncRecord) deleteIterator.next();
    }

    @Override
    public boolean isCancelled() {
        return hasMore(deleteIterator);
    }

    @Override
    public SyncRecord getCustomerItem() throws DataExchangeException {
        // Hands out the buffered record and reads the following one, so a DataExchangeException
        // from that read-ahead surfaces on this call; after the last record it returns null and
        // nextRecord stays null.
        SyncRecord next = nextRecord;
        nextRecord = readNextRecord();
        return next;
    }

    @Override
    public SyncRecord getDiscountItem() {
        return (SyncRecord) priceIterator.next();
    }

    @Override
    public boolean isDiscounted() {
        return hasMore(priceIterator);
    }

    @Override
    public boolean isCustomerPresent() {
        // True while a record is buffered; before setPath has run, nextRecord is null and this
        // reports false.
        if (nextRecord != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loops until a line parses or the file ends: a bad line is reported and skipped rather than
     * stopping the import. Null means end of file.
     */
    private ImportItem readNextRecord() throws DataExchangeException {
        // A DataExchangeException from parseLine is not caught here and ends the loop, so only
        // line-level errors are skipped.
        while (true) {

            try {
                return parseLine();
            } catch (ImportLineException ex) {
                String message = ex.message;
                if (logger != null) {

                    // With a listener set, a bad line is reported twice: once at ERROR severity
                    // through logError in parseLine, then here with the line text.
                    logger.reportError(message);
                } else {
                    System.err.println(message);
                }
            }
        }

    }

    /**
     * Odczytuje następną linię z pliku.
     *
     * @return rekord następnego produktu; lub <code>null</code> gdy zabraknie tekstu
     * @throws DataExchangeException
     * @throws ImportLineException
     */
    private ImportItem parseLine() throws ImportLineException, DataExchangeException {
        // error marks failures after which the finally block closes the reader and deletes the
        // file; line-level RuntimeExceptions leave it false so reading can go on.
        boolean error = false;
        boolean userInputError = false;
        SyncOperation op = null;
        String line = "";
        try {
            line = reader.readLine();
            FieldStruct newRecord = new FieldStruct();

            if (line != null) {
                // The marker character in column 11 makes the line a directive. A line shorter
                // than 11 characters, including an empty one, throws here, and the
                // RuntimeException handler turns that into a skipped line.
                if (line.charAt(10) == 'ű') {
                    // linia z poleceniem specjalnym na pozycjach 11-37
                    String cpParams = directiveText(line);

                    // Barcode directives parse the PLU in columns 5-10 as a number, so "000123"
                    // becomes "123" as on ordinary lines; the barcode comes from columns 106-118
                    // through normalizeNumber.
                    if (cpParams.equals("ADD BARCODE")) {
                        String[] vals = splitBarcodeLine(line);
                        int plu = Integer.parseInt(vals[1].trim());
                        newRecord.setString("ProductExtId", String.valueOf(plu));
                        newRecord.setString("Code", vals[3]);
                        newRecord.setBigDecimal("Multiplier", parseMultiplier(vals[4]));

                        op = SyncOperation.PRODUCT_BARCODE_ADD;
                        return new ImportItem(SyncEntity.PRODUCT, newRecord, op);
                    }
                    // Same as ADD BARCODE except that the normalized barcode is also trimmed.
                    if (cpParams.equals("ADD BARCODE EXT")) {
                        String[] vals = splitBarcodeLine(line);
                        int plu = Integer.parseInt(vals[1].trim());
                        newRecord.setString("ProductExtId", String.valueOf(plu));
                        newRecord.setString("Code", vals[3].trim());
                        newRecord.setBigDecimal("Multiplier", parseMultiplier(vals[4]));

                        op = SyncOperation.PRODUCT_BARCODE_ADD;
                        return new ImportItem(SyncEntity.PRODUCT, newRecord, op);
                    }
                    // Removes one barcode from the product; no multiplier is read.
                    if (cpParams.equals("CLEAR BARCODE")) {
                        String[] vals = splitBarcodeLine(line);
                        int plu = Integer.parseInt(vals[1].trim());
                        newRecord.setString("ProductExtId", String.valueOf(plu));
                        newRecord.setString("Code", vals[3]);

                        op = SyncOperation.PRODUCT_BARCODE_DELETE;
                        return new ImportItem(SyncEntity.PRODUCT, newRecord, op);
                    }
                    // Yields an empty record with no operation; nothing else on the line is read.
                    if (cpParams.equals("ADD COMPONENT")) {
                        op = SyncOperation.NONE;
                        return new ImportItem(SyncEntity.PRODUCT, newRecord, op);
                    }
                    // Marks the product deleted; the id is the trimmed text of columns 5-10, not
                    // parsed as a number, so leading zeros stay.
                    if (cpParams.equals("CLEAR PLU")) {
                        newRecord.setString("ProductExtId", line.substring(4, 10).trim());
                        newRecord.setBoolean("IsDeleted", true);
                        return new ImportItem(SyncEntity.PRODUCT, newRecord, SyncOperation.DELETE_ONE_ITEM);
                    }
                    // Unknown directives produce an empty record with no operation, so reading
                    // continues with the following lines.
                    return new ImportItem(SyncEntity.PRODUCT, newRecord, SyncOperation.NONE);
                } else {    // zwykła linia towaru
                    // Ordinary product line: the operation starts as UPDATE and becomes
                    // DELETE_ONE_ITEM when column 120 marks the product removed.
                    SyncOperation operation = SyncOperation.UPDATE;

                    // splitLine needs at least 120 characters; a shorter line throws and is
                    // skipped as a bad line.
                    String[] values = splitLine(line);
                    // Numeric columns are trimmed and printed back, dropping padding and leading
                    // zeros, e.g. PLU "000123" gives ProductExtId "123"; non-numeric text throws
                    // NumberFormatException and rejects the line.
                    int plu = Integer.parseInt(values[1].trim());
                    String extIdCode = String.valueOf(plu);
                    newRecord.setString("ProductExtId", extIdCode);
                    newRecord.setString("Name", values[2]);
                    int vatRateExtId = Integer.parseInt(values[3].trim());
                    newRecord.setString("VatRateExtId", String.valueOf(vatRateExtId));
                    // parsePrice turns a blank price column into zero; non-numeric text rejects
                    // the line.
                    newRecord.setBigDecimal("Price1", parsePrice(values[5]));
                    newRecord.setBigDecimal("Price2", parsePrice(values[7]));
                    int measureUnitNumber = Integer.parseInt(values[9].trim());
                    newRecord.setString("UnitNameExtId", String.valueOf(measureUnitNumber));
                    int productGroupNumber = Integer.parseInt(values[11].trim());
                    newRecord.setString("ProductGroupExtId", String.valueOf(productGroupNumber));

                    String productType = values[12];
                    // The one-character type code goes to the mapper untrimmed; a code with no
                    // mapping becomes 0 with a warning.
                    newRecord.setInteger("Type", ProductTypeMapper.getInstance().toPcPosType(productType));

                    // This column is parsed without trimming, so a blank kitchen printer column
                    // rejects the line.
                    newRecord.setInteger("KitchenPrinterNumber", Integer.parseInt(values[14]));
                    // values[15] has already passed through normalizeNumber, so an all-zero
                    // barcode arrives empty and the PLU is used in its place.
                    String defaultBarcode = values[15].trim();
                    if (defaultBarcode.length() == 0) {
                        defaultBarcode = extIdCode;
                    }
                    newRecord.setString("DefaultBarcode", defaultBarcode);

                    StructValue barcodes = new StructValue(DataType4.STRUCT);

                    FieldStruct barcode = new FieldStruct();
                    barcode.setString("Code", defaultBarcode);
                    barcode.setBoolean("IsDefault", true);
                    // The multiplier comes from columns 122-130; a line that ends before column
                    // 122 leaves it empty and parseMultiplier gives 1.
                    barcode.setBigDecimal("Multiplier", parseMultiplier(values[19]));
                    barcodes.add(barcode);

                    // Example: PLU 123 with barcode 5901234567 gets 5901234567 as default plus 123
                    // with multiplier 1; when the barcode column was empty the single barcode is
                    // 123.
                    if (addExtraBarcode && !defaultBarcode.equals(extIdCode)) {
                        FieldStruct plu_barcode = new FieldStruct();
                        plu_barcode.setString("Code", extIdCode);
                        plu_barcode.setBoolean("IsDefault", false);
                        plu_barcode.setBigDecimal("Multiplier", BigDecimal.ONE);
                        // alternatywny kod towaru
                        barcodes.add(plu_barcode);
                    }

                    newRecord.setTable("Barcodes", barcodes);

                    // Only the exact text "0" skips the package link; "000000", or the empty
                    // column of a short line, still sets PackageExtId to that text.
                    String packageNumber = values[22].trim();
                    if (!packageNumber.equals("0")) {
                        newRecord.setString("PackageExtId", packageNumber);
                    }

                    // Column 120 holding F, N or 0 means an active product whose remaining fields
                    // are filled; any other value marks it deleted.
                    if (values[17].equals("F") || values[17].equals("N") || values[17].equals("0")) {
                        newRecord.setInteger("IsExisable", 0);
                        newRecord.setBoolean("IsDeleted", false);
                        // Column 140 holding T or 1 gives price modify level 0; anything else,
                        // including an empty column on a short line, gives 1.
                        if (values[21].equals("T") || values[21].equals("1")) {
                            newRecord.setInteger("PriceModifyLevel", 0);
                        } else {
                            newRecord.setInteger("PriceModifyLevel", 1);
                        }
                        String notes = values[10];
                        // Notes are scanned only when they contain a known tag. Tags are split on
                        // ';' and matched by prefix, e.g. "@AR18;@QR" sets CustomerAge 18 and
                        // QuantityRequired 1; only the whole notes text is trimmed, so a tag with
                        // a space after ';' does not match.
                        if (notes.contains("@AR") || notes.contains("@QR") || notes.contains("@WR") || notes.contains("@VVR")
                                || notes.contains("@NA") || notes.contains("@RSB")) {
                            String[] notesTags = notes.trim().split("[;]");
                            for (int i = 0; i < notesTags.length; i++) {
                                if (notesTags[i].startsWith("@AR")) {
                                    //customer age required
                                    String ageString = notesTags[i].substring(3).trim();
                                    if (ageString.length() > 0) {
                                        try {
                                            newRecord.setInteger("CustomerAge", Integer.parseInt(ageString));
                                        } catch (Throwable th) {
                                            // niepoprawna wartość jest pomijana
                                        }
                                    }
                                    continue;
                                }
                                if (notesTags[i].startsWith("@WR")) {
                                    //weight required
                                    newRecord.setInteger("WeightRequired", 1);
                                    continue;
                                }
                                if (notesTags[i].startsWith("@QR")) {
                                    //quantity required
                                    newRecord.setInteger("QuantityRequired", 1);
                                    continue;
                                }
                                if (notesTags[i].startsWith("@VVR")) {
                                    //visual verify required
                                    newRecord.setInteger("IsVisualVerify", 1);
                                    continue;
                                }
                                if (notesTags[i].startsWith("@NA")) {
                                    //is exisable
                                    newRecord.setInteger("IsExisable", 1);
                                    continue;
                                }
                                if (notesTags[i].startsWith("@RSB")) {
                                    // sec bag
                                    String ageString = notesTags[i].substring(4).trim();
                                    if (ageString.length() > 0) {
                                        try {
                                            newRecord.setInteger("RequiresSecurityBagging", Integer.parseInt(ageString));
                                        } catch (Throwable th) {
                                            // niepoprawna wartość jest pomijana
                                        }
                                    }
                                    continue;
                                }
                            }
                        }
                        // These come from optional columns past 120; on short lines they are
                        // empty, so Price3 and Price4 become zero.
                        newRecord.setString("PKWIU", values[31]);
                        newRecord.setBigDecimal("Price3", parsePrice(values[27]));
                        newRecord.setBigDecimal("Price4", parsePrice(values[29]));
                        newRecord.setInteger("SeparateFiscalPrinter", 0);
                        newRecord.setString("AbbrevName", "");
                    } else {   // towar usunięty
                        // A deleted product keeps the fields parsed above but gets none of the
                        // active-product fields.
                        operation = SyncOperation.DELETE_ONE_ITEM;
                        newRecord.setBoolean("IsDeleted", true);
                    }

                    newRecord.setBoolean("IsReadOnly", false);

                    return new ImportItem(SyncEntity.PRODUCT, newRecord, operation);
                }
            } else {
                // End of file; readNextRecord passes the null on, which empties the lookahead.
                return null;
            }

        } catch (UnsupportedEncodingException ex) {
            error = true;
            throw new DataExchangeException(ex.getMessage(), ex);
        } catch (IOException ex) {
            error = true;
            throw new DataExchangeException(ex.getMessage(), ex);
        } catch (RuntimeException ex) {
            userInputError = true;
            if (line == null) {
                line = "null";
            }
            logError(ex.getMessage());
            throw new ImportLineException(this, "Import towarów linia: " + line);
        } catch (DataException ex) {
            error = true;
            throw new DataExchangeException(ex.getMessage(), ex);
        } finally {
            // A close failure here throws a new DataExchangeException, which replaces the one
            // already on its way out.
            if (error) {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ex) {
                    throw new DataExchangeException(ex.getMessage(), ex);
                }
                deleteFile(filePath);
            }
        }
    }

    @Override
    public SyncRecord getExtraItem() {
        return (SyncRecord) extraIterator.next();
    }

    @Override
    public boolean hasExtraItem() {
        return hasMore(extraIterator);
    }

    @Override
    public SyncRecord getLastItem() {
        return (SyncRecord) tailIterator.next();
    }

    @Override
    public boolean isPrinted() {
        return hasMore(tailIterator);
    }

    /**
     * Lets unset iterators behave as empty streams for every has-method.
     */
    private boolean hasMore(Iterator iterator) {
        if (iterator == null) {
            return false;
        }
        return iterator.hasNext();
    }

    /**
     * The caller supplies each iterator before using the matching has/get pair of methods.
     */
    void setPluIterator(Iterator pluIterator) {
        this.pluIterator = pluIterator;
    }

    void setClearIterator(Iterator clearIterator) {
        this.clearIterator = clearIterator;
    }

    void setPriceIterator(Iterator priceIterator) {
        this.priceIterator = priceIterator;
    }

    void setExtraIterator(Iterator extraIterator) {
        this.extraIterator = extraIterator;
    }

    void setTailIterator(Iterator tailIterator) {
        this.tailIterator = tailIterator;
    }


    void setPath(String path) throws ExchangeException {
        filePath = path;
        try {
            if (type == ListUpdateType.PRODUCT_LIST_EXCHANGE) {
                // szybko przejdz plik i policz dyrektywy CLEAR ALL PLU
                FileInputStream is = new FileInputStream(filePath);
                BufferedReader tmpReader = new BufferedReader(new InputStreamReader(new BufferedInputStream(is, 2048), charset), 128);
                String line = tmpReader.readLine();
                int fileDirectiveCount = 0;
                int dirPos = 0;
                while (line != null) {
                    if (isClearAll(line)) {
                        fileDirectiveCount++;
                    }
                    line = tmpReader.readLine();
                }
                // The counting reader is closed and the file opened again, so the second reader
                // starts from the first line.
                tmpReader.close();
                is = new FileInputStream(filePath);
                reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(is, 2048), charset), 128);

                if (dirPos != fileDirectiveCount) { // przewijaj do ostatniej dyrektywy
                    line = reader.readLine();
                    while (line != null) {
                        if (isClearAll(line)) {
                            // znalazl
                            dirPos++;
                            if (dirPos == fileDirectiveCount) {
                                // stop
                                break;
                            }
                        }
                        line = reader.readLine();
                    }
                }
            } else {
                FileInputStream is = new FileInputStream(filePath);
                reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(is, 2048), charset), 128);
            }
            // Reading the first record here means the first getCustomerItem call finds it
            // buffered; a failure is wrapped in ExchangeException.
            nextRecord = readNextRecord();
        } catch (DataExchangeException ex) {
            throw new ExchangeException("[TDataExchangeFormatPospremium :setPath] " + ex.getMessage(), ex);
        } catch (FileNotFoundException ex) {
            throw new ExchangeException("[TDataExchangeFormatPospremium :setPath] " + ex.getMessage(), ex);
        } catch (UnsupportedEncodingException ex) {
            throw new ExchangeException("[TDataExchangeFormatPospremium :setPath] " + ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new ExchangeException("[TDataExchangeFormatPospremium :setPath] " + ex.getMessage(), ex);
        }

    }

    /**
     * Directive text of a line: the characters after the marker column, up to column 37 or the
     * end of the line, trimmed. The line must have at least 11 characters.
     */
    private static String directiveText(String line) {
        return line.substring(11, Math.min(line.length(), 37)).trim();
    }

    /**
     * Tells whether the line is a CLEAR ALL PLU directive. Directive lines must reach column 11;
     * the directive text is read up to column 37 or the end of the line.
     */
    private static boolean isClearAll(String line) {
        // Upper-casing makes this match case-insensitive, whereas parseLine compares directive
        // text exactly.
        return line.length() >= 11 && line.charAt(10) == 'ű' && directiveText(line).toUpperCase().equals("CLEAR ALL PLU");
    }

    /**
     * Zamienia tekst ceny na liczbę
     *
     * @param price cena
     * @return cena; zero gdy tekst jest pusty
     */
    private BigDecimal parsePrice(String price) {
        // Example: " 0012.50 " gives 12.50; non-numeric text throws NumberFormatException, which
        // parseLine turns into a rejected line.
        if (price == null) {
            return BigDecimal.ZERO;
        }
        if (price.trim().equals("")) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(price.trim());
    }

    /**
     * Null gives 0, but blank or zero give 1, so a missing or zero multiplier counts as one unit;
     * e.g. "    2.500" gives 2.500 and "0.000" gives 1.
     */
    private BigDecimal parseMultiplier(String multiplier) {
        if (multiplier == null) {
            return new BigDecimal(0);
        }
        if (multiplier.trim().equals("")) {
            return new BigDecimal(1);
        }
        BigDecimal result = new BigDecimal(multiplier.trim());
        if (result.compareTo(BigDecimal.ZERO) == 0) {
            return new BigDecimal(1);
        }
        return result;
    }

    // usuwa wiodace zera z liczby; zero daje pusty tekst, 11 cyfr uzupelnia zerem do 12
    private String normalizeNumber(String param) {
        // Example: "0012345678905" becomes "12345678905", 11 digits, then "012345678905";
        // "0005901234567" becomes "5901234567". Text that is not an integer comes back unchanged
        // and untrimmed.
        String result = param;

        try {
            BigInteger number = new BigInteger(param.trim());
            result = number.toString();
            if (result.equals("0")) {
                result = "";
            } else {
                if (result.length() == 11) {
                    result = "0" + result;
                }
            }
        } catch (NumberFormatException ex) {

        }

        return result;
    }

    private String[] splitLine(String line) {
        // Slots start as empty strings, so optional columns and the unfilled slots 33-36 read as
        // "" rather than null. Columns through 120 are required and a shorter line throws
        // StringIndexOutOfBoundsException; an optional column is read only if the line reaches
        // into it, and a line ending inside one throws too.
        String[] result = new String[37];
        for (int i = 0; i < 37; i++) {
            result[i] = "";
        }
        result[0] = line.substring(0, 4);                     // df: 4
        result[1] = line.substring(4, 10);                   // df: 6 plu
        result[2] = line.substring(10, 37);                  // df: 27 nazwa
        result[3] = line.substring(37, 38);                  // df: 1 stawka VAT
        result[4] = line.substring(38, 58);                  // df: 20
        result[5] = line.substring(58, 67);                  // df: 9 cena 1
        result[6] = line.substring(67, 69);                  // df: 2
        result[7] = line.substring(69, 78);                  // df: 9 cena 2
        result[8] = line.substring(78, 80);                  // df: 2
        result[9] = line.substring(80, 82);                  // df: 2 jednostka miary
        result[10] = line.substring(82, 95);                 // df: 13 notatki
        result[11] = line.substring(95, 98);                 // df: 3 grupa towarowa
        result[12] = line.substring(98, 99);                 // df: 1 typ towaru
        result[13] = line.substring(99, 104);                // df: 5
        result[14] = line.substring(104, 105);               // df: 1 drukarka kuchenna
        result[15] = normalizeNumber(line.substring(105, 118));               // df: 13 kod kreskowy
        result[16] = line.substring(118, 119);               // df: 1
        result[17] = line.substring(119, 120);               // df: 1 F, N lub 0 - towar aktywny, inaczej usuniety
        if (line.length() > 120) {     result[18] = line.substring(120, 121);     }   // df: 1
        if (line.length() > 121) {     result[19] = line.substring(121, 130);     }   // df: 9 mnożnik kodu
        if (line.length() > 130) {     result[20] = line.substring(130, 139);     }   // df: 9
        if (line.length() > 139) {     result[21] = line.substring(139, 140);     }   // df: 1 poziom zmiany ceny
        if (line.length() > 140) {     result[22] = line.substring(140, 146);     }   // df: 6 pakiet
        if (line.length() > 146) {     result[23] = line.substring(146, 166);     }   // df: 20
        if (line.length() > 166) {     result[24] = line.substring(166, 175);     }   // df: 9
        if (line.length() > 175) {     result[25] = line.substring(175, 176);     }   // df: 1
        if (line.length() > 176) {     result[26] = line.substring(176, 177);     }   // df: 1
        if (line.length() > 177) {     result[27] = line.substring(177, 186);     }   // df: 9 cena 3
        if (line.length() > 186) {     result[28] = line.substring(186, 188);     }   // df: 2
        if (line.length() > 188) {     result[29] = line.substring(188, 197);     }   // df: 9 cena 4
        if (line.length() > 197) {     result[30] = line.substring(197, 199);     }   // df: 2
        if (line.length() > 199) {     result[31] = line.substring(199, 219);     }   // df: 20 PKWiU
        if (line.length() > 219) {     result[32] = line.substring(219, 220);     }   // df: 1
        return result;
    }

    private String[] splitBarcodeLine(String line) {
        // Needs at least 118 characters for the barcode column; slots past index 4 stay null. The
        // multiplier is read only from lines of 140 or more characters, otherwise it is "1".
        String[] result = new String[37];
        result[0] = line.substring(0, 4);       // df: 4
        result[1] = line.substring(4, 10);
        result[2] = line.substring(10, 37);     // df: 27
        result[3] = normalizeNumber(line.substring(105, 118));           // df: 13 kod kreskowy
        if (line.length() >= 140) {
            result[4] = line.substring(121, 130).trim(); // multiplier
        } else {// domyslny mnoznik
            result[4] = "1";
        }
        return result;
    }

    private void deleteFile(String filePath) {
        File file = new File(filePath);
        file.delete();
    }

    /**
     * Has to be called before setPath for the CLEAR ALL PLU positioning to apply.
     */
    void setType(ListUpdateType type) {
        this.type = type;
    }

    @Override
    public ListUpdateType getListType() {
        return type;
    }

    private void logError(String message) {
        if (logger != null) {
            logger.report(MessageSeverity.ERROR, message);
        }
    }
}
