/*
 * Writes receipts into fixed-width text files in one directory, using either a shared sales2 file
 * for many receipts or one tr file per document, plus an optional money2 file for payment-form
 * amounts. The constructor opens the needed writers on .temp files. addPayment turns a receipt of
 * Type 1 into record lines, open appends a summary record to the shared file, cancelLine writes
 * payment lines, and close publishes each .temp file as .txt. lineCount and lastDate are shared
 * between buildReceiptRecords and open, so each summary record reports the lines and the latest
 * time since the previous one. Every line is built from a field array by left-padding each value
 * to a fixed width.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptFileExporter extends UnsupportedDocumentService implements ReceiptOperations {

    /**
     * Charset used by all three writers; an unsupported name surfaces as
     * UnsupportedEncodingException in the constructor.
     */
    private String encoding = "Cp852";
    private boolean hasMoney;
    private FieldAccessor receipt;
    private boolean sales;
    private boolean inTransactions;
    private boolean pending;
    private String directory;
    private String sequenceId;
    private OutputStreamWriter salesWriter;
    private OutputStreamWriter moneyWriter;
    private OutputStreamWriter transactionWriter;
    /**
     * Ends every record line, including info records and payment lines.
     */
    private String lineSeparator = "\r\n";
    /**
     * Counts lines written to the shared sales file since the last summary record;
     * buildReceiptRecords adds one per line, and open resets it to 0 after writing.
     */
    private int lineCount = 0;
    /**
     * Latest LastUpdate seen among receipts since the last summary; null means no receipt has been
     * seen yet, and open then uses the current time.
     */
    private CalendarDate lastDate = null;
    private boolean useFiscalNumber;
    private boolean requireFiscal;
    private boolean copyOnClose;
    private File outputDir;
    private boolean includeInfo = false;

    /**
     * Writers opened here stay open until close publishes them or the constructor fails.
     */
    ReceiptFileExporter( FieldAccessor receipt, boolean sales, String directory,
						 boolean inTransactions, boolean hasMoney, String sequence,
						 boolean useFiscalNumber, boolean requireFiscal, boolean copyOnClose, File outputDir ) throws ExchangeException, DataExchangeException {

        this.hasMoney = hasMoney;
        this.receipt = receipt;
        this.sales = sales;
        this.directory = directory;
        this.inTransactions = inTransactions;


        // Left-pads the sequence with zeros to five characters, e.g. "12" becomes "00012" and the
        // per-document file is tr00012.temp; longer values are kept whole.
        this.sequenceId = padLeft( sequence, "0", 5 );
        this.useFiscalNumber = useFiscalNumber;
        this.requireFiscal = requireFiscal;
        this.copyOnClose = copyOnClose;
        this.outputDir = outputDir;

        try {

            // The flag is set only when hasField returns true and InfoLines equals 1; the same
            // hasField check is used the same way before every field read below. Any exception here
            // is swallowed, so a missing or unreadable field leaves includeInfo false and
            // construction goes on.
            if ( receipt.hasField( "InfoLines" ) ) {

                if ( receipt.getInteger( "InfoLines" ) == 1 ) {

                    includeInfo = true;
                }
            }
        }

        catch ( Throwable e ) {

        }

        // Only one sales writer is opened: salesWriter for the shared sales2 file or
        // transactionWriter for this document's tr file, and the other stays null; open,
        // addPayment and close choose between them by inTransactions in the same way.
        if ( sales ) {

            try {

                if ( !inTransactions ) {

                    //generowanie wiele transakcji w 1 pliku transakcyjnym
                    File salesFile = null;
                    // FileOutputStream truncates an existing .temp file, so each exporter starts
                    // its file afresh.
                    salesFile = new File( directory + "/sales2.temp" );
                    salesWriter =
                    new OutputStreamWriter( new FileOutputStream( salesFile ), encoding );

                }
                else {

                    //jeden dokument - 1 plik transakcyjny
                    File salesFile = null;
                    salesFile = new File( directory + "/tr" + this.sequenceId + ".temp" );
                    transactionWriter =
                        new OutputStreamWriter( new FileOutputStream( salesFile ), encoding );
                }
            }
            catch ( UnsupportedEncodingException use ) {

                throw new ExchangeException( "[receiptSend]" + use.getMessage(), use );
            }
            catch ( java.io.FileNotFoundException fnfe ) {

                throw new ExchangeException( "[receiptSend]" + fnfe.getMessage(), fnfe );
            }
        }


        // moneyWriter exists only when hasMoney is true, so cancelLine and the money part of close
        // depend on that flag.
        if ( hasMoney ) {

            File moneyFile = null;
            moneyFile = new File( directory + "/money2.temp" );

            try {

                moneyWriter =
                new OutputStreamWriter( new FileOutputStream( moneyFile ), encoding );

            }
            catch ( UnsupportedEncodingException use ) {

                // Closes any sales writer already opened above, so this failure leaves no open
                // handle before the exception propagates.
                closeSalesWriters();
                throw new ExchangeException( "[receiptSend]" + use.getMessage(), use );
            }
            catch ( java.io.FileNotFoundException fnfe ) {

                closeSalesWriters();
                throw new ExchangeException( "[receiptSend]" + fnfe.getMessage(), fnfe );
            }
        }
    }

    /**
     * Close errors are ignored; this runs only on the constructor's error path, just before an
     * ExchangeException is thrown.
     */
    private void closeSalesWriters() {

        try {
            if ( salesWriter != null ) {
                salesWriter.close();
            }
            if ( transactionWriter != null ) {
                transactionWriter.close();
            }
        }
        catch ( IOException e ) {
        }
    }

    @Override
    public void close() throws DataExchangeException {

        try {

            // Publishing money2 in finally means it is still closed and renamed when publishing
            // the sales or tr file throws; if both throw, the money IOException is the one that
            // gets wrapped.
            try {

                if ( sales ) {

                    if ( !inTransactions ) {
                        publishFile( salesWriter, "sales2" );
                    }
                    else {
                        publishFile( transactionWriter, "tr" + this.sequenceId );
                    }
                }
            }
            finally {

                if ( hasMoney ) {
                    publishFile( moneyWriter, "money2" );
                }
            }
        }
        catch ( IOException ex ) {

            throw new DataExchangeException( "[receiptSend:SPRZEDnn]" + ex.getMessage(), ex );
        }
    }

    /**
     * Closes the writer of name.temp, copies the file to outputDir when asked, then replaces
     * name.txt with it. The old target is deleted before the rename, and the boolean result of
     * delete is not checked. If the rename fails after the delete, an IOException is raised, and
     * the data stays only in the .temp file.
     */
    private void publishFile( OutputStreamWriter writer, String name ) throws IOException {

        // Closing first flushes buffered characters, so both the copy and the renamed file hold
        // the complete data.
        writer.close();
        File fileTo = new File( directory + "/" + name + ".txt" );
        File fileFrom = new File( directory + "/" + name + ".temp" );
        // The copy is taken before the rename because the rename moves the .temp file away; the
        // copy thus holds the same bytes as the published .txt.
        this.exportFile( fileFrom );

        if ( fileTo.exists() ) {
            fileTo.delete();
        }
        if ( !fileFrom.renameTo( fileTo ) ) {    //potencjalna utrata danych
            throw new IOException( "Cannot rename " + fileFrom.getPath() + " to " + fileTo.getPath() );
        }
    }

    @Override
    public void cancelLine( FieldAccessor value ) throws DataExchangeException {

        try {

            // Appends one payment line per payment form of the given document; moneyWriter must
            // exist, which needs hasMoney.
            moneyWriter.write( buildPaymentRecords( value ) );

        }
        catch ( IOException ex ) {

            throw new DataExchangeException( "[receiptSend:SPRZEDnn]" + ex.getMessage(), ex );
        }

    }

    @Override
    public void open() throws DataExchangeException {

        try {

            // Only the shared file gets a summary record; in per-document mode this method does
            // nothing.
            if ( !inTransactions ) {

                // Counts the summary line itself, so after receipts that produced 5 lines the F
                // record reports 6.
                lineCount++;

                // buildSummaryRecord formats lastDate and needs it non-null, so with no receipt
                // since the last summary the current time from DateFactory is used.
                if ( lastDate == null ) {

                    lastDate = DateFactory.now();
                    lastDate.plusDays( 1 );
                }

                salesWriter.write( buildSummaryRecord() );
                // Resetting both makes the next summary cover only the receipts written after this
                // one.
                lineCount = 0;
                lastDate = null;


            }

        }
        catch ( IOException ex ) {

            throw new DataExchangeException( "[receiptSend:SPRZEDnn]" + ex.getMessage(), ex );
        }

    }

    @Override
    public FieldAccessor getTaxTotal() {

        // Returns the FieldAccessor passed to the constructor; no total is computed.
        return receipt;
    }

    @Override
    public boolean isOpen() {

        // Reports the sales flag given to the constructor; nothing here changes it.
        return sales;
    }

    @Override
    public FieldAccessor addPayment( FieldAccessor value )
        throws DataExchangeException {

        try {

            String salesRecord;

            // Only documents with Type 1 are written; any other Type returns an empty FieldStruct
            // and writes nothing, so buildReceiptRecords always sees Type 1.
            if ( value.getInteger( "Type" ) != 1 ) {
                return new FieldStruct();
            }

            if ( !inTransactions ) {

                // A receipt with a null fiscal number is skipped in shared mode, and unless
                // requireFiscal is set, one with 0 is skipped as well. Per-document mode never
                // checks the fiscal number.
                Integer integer = value.getInteger( "FiscalNumber" );

                if ( integer == null || ( !requireFiscal && integer == 0 ) ) {
                    return new FieldStruct();
                }

                // The lines are built in full before the write, so a failure while building writes
                // nothing for this receipt.
                salesRecord = buildReceiptRecords( value );
                salesWriter.write( salesRecord );
            }
            else {
                // Per-document mode writes only S and U item lines, with no header, info or
                // payment records, and leaves lineCount unchanged.
                salesRecord = buildSimpleRecords( value );
                transactionWriter.write( salesRecord );
            }

            return new FieldStruct();

        }
        catch ( IOException ex ) {

            throw new DataExchangeException( "[receiptSend:SPRZEDnn]" + ex.getMessage(), ex );
        }
        catch ( DataException ex ) {


            throw new DataExchangeException( "[receiptSend:SPRZEDnn]" + ex.getMessage(), ex );
        }

    }

    @Override
    public FieldAccessor addItem( FieldAccessor value ) {

        // Item-level operations write nothing; each returns a new empty FieldStruct.
        return new FieldStruct();
    }

    @Override
    public FieldAccessor applyDiscount( FieldAccessor value ) {

        return new FieldStruct();
    }

    @Override
    public FieldAccessor setQuantity( FieldAccessor value, boolean absolute ) {

        return new FieldStruct();
    }

    @Override
    public FieldAccessor applyMarkup( FieldAccessor value ) {

        return new FieldStruct();
    }

    @Override
    public FieldAccessor applyCoupon( FieldAccessor value ) {

        return new FieldStruct();
    }

    @Override
    public FieldAccessor getLineTotal( FieldAccessor value ) {
        return new FieldStruct();
    }

    @Override
    public FieldAccessor getUnitPrice( FieldAccessor value ) {

        return new FieldStruct();
    }

    //============================================================


    private String buildSummaryRecord() {

        // Builds the F record that closes a batch in the shared file; every field is a fixed
        // placeholder except the line count and the closing time, e.g. lineCount 6 becomes "
        // 6" in its six-character column.
        String[] sp = new String[ 17 ];

        sp[ 0 ] = "F";                          //1 rekord
        sp[ 1 ] = "00000000";                   //2 data
        sp[ 2 ] = "0000";                       //3 czas
        sp[ 3 ] = "0";                          //4 kelner
        sp[ 4 ] = "0";                          //5 kwzdajni
        sp[ 5 ] = lineCount + "";               //6 ilosc linii
        sp[ 6 ] = "0.000";                      //7 wartość sprzedazy brutto
        sp[ 7 ] = "0.00";                       //8 wartośc rabatu ogólnego
        sp[ 8 ] = "0.00";                       //9 wartość sprzedazy netto
        sp[ 9 ] = "0";                          //10 Kod błędu
        sp[ 10 ] = "0";                         //11 Kod knajpy
        sp[ 11 ] = "0";                         //12 Typ rejestracji
        sp[ 12 ] = "0";                         //13 Kod stawek rabatow
        sp[ 13 ] = "0";                         //14 Czy cena brutto
        sp[ 14 ] = "0";                         //15 pkwiu
        sp[ 15 ] = lastDate.format2( "HHmm" );  //16 czas zamknięcia
        sp[ 16 ] = "0";                         //17 puste

        return buildSalesLine( sp );
    }

    private String buildReceiptRecords( FieldAccessor value )
        throws DataExchangeException, DataException {

        String rv = "";

        try {

            // Counts the info lines that follow the header and goes into the header's last field,
            // so it ranges from 0 to 2.
            int I = 0;
            String customerCardCode = "";
            String customerNip = "";

            if ( includeInfo ) {

                if ( value.hasField( "CustomerCardCode" ) ) {

                    if ( value.getObject( "CustomerCardCode" ) != null ) {

                        if ( value.getString( "CustomerCardCode" ).length() > 0 ) {

                            customerCardCode = value.getString( "CustomerCardCode" );
                            I++;
                        }
                    }
                }

                if ( value.hasField( "DocumentDescription" ) ) {

                    FieldAccessor descValue = value.getStruct( "DocumentDescription" );

                    if ( descValue.hasField( "CustomerNip" ) ) {

                        if ( descValue.getObject( "CustomerNip" ) != null ) {

                            if ( descValue.getString( "CustomerNip" ).length() > 0 ) {

                                customerNip = descValue.getString( "CustomerNip" );
                                I++;
                            }
                        }
                    }
                }
            }

            String dtl;

            ValueList3 list = value.getTable( "DocItems" );
            ValueList3 deletedList = value.getTable( "DeletedDocItems" );

            CalendarDate date = null;
            date = DateFactory.fromDate( value.getDate( "LastUpdate" ) );

            // Keeps the latest LastUpdate across the receipts of the current batch, e.g. receipts
            // at 10:15 and 09:40 leave 10:15, which the next summary writes as 1015.
            if ( lastDate == null ) {
                this.lastDate = date;
            }
            else {

                if ( date.compareDates( lastDate ) > 0 ) {
                    lastDate = date;
                }
            }

            //data dokumentu
            String datePart = date.format2( "yyyyMMdd" );
            datePart = rv + datePart;

            String timePart = date.format2( "HHmm" );

            // These reads unbox into int, so a null PosId or SystemNumber throws
            // NullPointerException, which the DataException handler does not catch; FiscalNumber
            // and Type were already checked by addPayment.
            int posId = value.getInteger( "PosId" );
            int systemNumber = value.getInteger( "SystemNumber" );
            int fiscalNumber = value.getInteger( "FiscalNumber" );
            int type = value.getInteger( "Type" );

            String operatorId = value.getString( "OperatorExtId" );

            if ( operatorId == null ) {
                operatorId = "0";
            }

            int t = 0;

            //REKORD NAGLOWKA PARAGONU

            String[] sp = new String[ 17 ];

            sp[ 0 ] = "T";                              //pierwsze pole rekordu
            sp[ 1 ] = datePart;                         //data
            sp[ 2 ] = timePart;                         //czas
            sp[ 3 ] = operatorId;                       //id operatora
            sp[ 4 ] = "" + posId;                       //numer stanowiska kasowego
            // Chooses the receipt-number field, e.g. fiscal 17 and system 402 give 17 when
            // useFiscalNumber is set and 402 otherwise.
            int number = useFiscalNumber ? fiscalNumber : systemNumber;
            sp[ 5 ] = "" + number;                      //numer paragonu
            sp[ 6 ] = fiscalNumber + ".000";            //wartość sprzedaży
            sp[ 7 ] = "0.00";                           //kwota rabatu
            if ( value.getString( "CustomerExtId" ) != null ) {
                sp[ 8 ] = value.getString( "CustomerExtId" );
                sp[ 8 ] = sp[ 8 ] + ".00";
            }
            else {
                sp[ 8 ] = "0.00";
            }                                         //id klienta
            sp[ 9 ] = "0";                              //kod grupy VAT
            sp[ 10 ] = "0";                             //grupa rabatowa
            sp[ 11 ] = "0";                             //nr magazynu
            // type is always 1 on this path, so receiptTypeCode yields "0" here.
            sp[ 12 ] = receiptTypeCode( type );         //typ dokumentu
            sp[ 13 ] = "0";                             //kody tax free
            sp[ 14 ] = "0";                             //placeholder
            sp[ 15 ] = "0";                             //kod kartoteki
            sp[ 16 ] = Integer.toString( I );           //ilość rekordów

            rv += buildSalesLine( sp );

            lineCount++;

            //info 1
            if ( customerCardCode.length() > 0 ) {
                dtl = "";
                dtl += "I";                     //pierwsze pole
                dtl += "                 ";     //drugie pole
                dtl += "2";                     //kod
                dtl += customerCardCode;        //ciag znaków - numer karty klienta
                rv += dtl + lineSeparator;
                lineCount++;
            }

            //info 2
            if ( customerNip.length() > 0 ) {

                dtl = "I";                      //pierwsze pole
                dtl += "                 ";     //drugie pole
                dtl += "6";                     //kod
                dtl += customerNip;             //NIP
                rv += dtl + lineSeparator;
                lineCount++;
            }

            // discountAmount looks up entries in this map by the Integer item index, so an
            // allocation applies to the item at that position in DocItems.
            HashMap discounts = ValueDiscountAllocator.allocateValueDiscount( value, RateSource.DataExchange_Receipt );

            //Iteracja przez listę pozycji
            for ( int it = 0; it < list.size(); it++ ) {

                //REKORD POZYCJI PARAGONU
                FieldAccessor val = ( FieldAccessor )list.getItem( it );

                // Marks an item that gets a barcode info line; this needs includeInfo and a
                // non-empty Barcode.
                boolean ii = false;

                if ( includeInfo ) {

                    if ( val.hasField( "Barcode" ) ) {

                        if ( val.getObject( "Barcode" ) != null ) {

                            if ( val.getString( "Barcode" ).length() > 0 ) {

                                ii = true;
                            }
                        }
                    }
                }

                //REKORD POZYCJI PARAGONU

                sp = new String[ 17 ];

                sp[ 0 ] = "S";                              //pierwsze pole rekordu
                sp[ 1 ] = datePart;                         //data
                sp[ 2 ] = timePart;                         //czas
                sp[ 3 ] = operatorId;                       //id operatora
                sp[ 4 ] = posId + "";                       //numer stanowiska kasowego

                sp[ 5 ] = val.getString( "ProductExtId" );
                // formatDecimal fixes three decimals, e.g. 2 becomes 2.000, and IsReturn turns
                // that into -2.000.
                BigDecimal quantity = new BigDecimal( formatDecimal( val.getBigDecimal( "Quantity" ), 3 ) );

                if ( val.getBoolean( "IsReturn" ) ) {
                    quantity = quantity.negate();
                }

                sp[ 6 ] = quantity.toString();                  //ilosc

                sp[ 7 ] = formatDecimal( val.getBigDecimal( "BasePrice" ), 2 );             //00.00      //cena katalogowa, bez rabatów
                // The discounted price is used only for signCode through price times quantity; the
                // printed unit price comes from calculateUnitPrice.
                BigDecimal price = discountAmount(
                            discounts, it, new BigDecimal( formatDecimal( val.getBigDecimal( "Price" ), 2 ) ) );
                INumber unitPrice = calculateUnitPrice( val );
                sp[ 8 ] = unitPrice.toStringFormatted( "0.00" );

                sp[ 9 ] = val.getString( "VatRateExtId" );   //kod stawki VAT
                sp[ 10 ] = 0 + "";                  //grupa rabatowa
                sp[ 11 ] = kindCode( type );        //rodzaj sprzedaży
                sp[ 12 ] = signCode( val.getInteger( "ProductType" ), price.multiply( quantity ) );
                sp[ 13 ] = 0 + "";                  //rozliczenia towarów
                sp[ 14 ] = 0 + "";                  //podpozycja
                sp[ 15 ] = "0";                     //PKWIU
                sp[ 16 ] = ii ? "1" : "0";          //ilość rekordów dodatkowych

                rv += buildSalesLine( sp );

                lineCount++;

                if ( ii ) {

                    dtl = "";
                    dtl += "I";                     //pierwsze pole
                    dtl += "                 ";     //drugie pole
                    dtl += "I";                     //kod
                    dtl += val.getString( "Barcode" );      //ciag znaków - kod kreskowy
                    rv += dtl + lineSeparator;
                    lineCount++;
                }
            }

            //Iteracja lista pozycji usuniętych
            for ( int it = 0; it < deletedList.size(); it++ ) {

                //REKORD POZYCJI PARAGONU
                FieldAccessor val = ( FieldAccessor )deletedList.getItem( it );

                //REKORD POZYCJI PARAGONU

                sp = new String[ 17 ];

                // Deleted items reuse the S layout with U as the record type, but take no discount
                // allocation and never carry info lines.
                sp[ 0 ] = "U";                              //pierwsze pole rekordu
                sp[ 1 ] = datePart;                         //data
                sp[ 2 ] = timePart;                         //czas
                sp[ 3 ] = operatorId;                       //id operatora
                sp[ 4 ] = posId + "";                       //numer stanowiska kasowego

                sp[ 5 ] = val.getString( "ProductExtId" );
                BigDecimal quantity = new BigDecimal( formatDecimal( val.getBigDecimal( "Quantity" ), 3 ) );

                if ( val.getBoolean( "IsReturn" ) ) {
                    quantity = quantity.negate();
                }

                sp[ 6 ] = quantity.toString();                  //ilosc

                sp[ 7 ] = formatDecimal( val.getBigDecimal( "BasePrice" ), 2 );     //00.00      //cena katalogowa, bez rabatów
                BigDecimal price = new BigDecimal( formatDecimal( val.getBigDecimal( "Price" ), 2 ) );
                INumber unitPrice = calculateUnitPrice( val );
                sp[ 8 ] = unitPrice.toStringFormatted( "0.00" );

                sp[ 9 ] = val.getString( "VatRateExtId" );   //kod stawki VAT
                sp[ 10 ] = 0 + "";                  //grupa rabatowa
                sp[ 11 ] = kindCode( type );        //rodzaj sprzedaży
                sp[ 12 ] = signCode( val.getInteger( "ProductType" ), price.multiply( quantity ) );
                sp[ 13 ] = 0 + "";                  //rozliczenia towarów
                sp[ 14 ] = 0 + "";                  //podpozycja
                sp[ 15 ] = "0";                     //PKWIU
                sp[ 16 ] = "0";                     //ilość rekordów dodatkowych

                rv += buildSalesLine( sp );

                lineCount++;
            }

            //KALKULACJE

            ValueList3 pfList;
            // Payment lines cover every payment form of every currency, in list order.
            ValueList3 currCdsList3 = value.getTable( "CurrencyInfo" );
            FieldAccessor currCd = null;
            int pfcNum = 0;

            //Iteracja lista form platnosci
            for ( int i = 0; i < currCdsList3.size(); i++ )
            {

                currCd = ( FieldAccessor )currCdsList3.getItem( i );
                pfList = currCd.getTable( "PaymentForms" );

                for ( int x = 0; x < pfList.size(); x++ )
                {

                    pfcNum++;

                    FieldAccessor pfc = ( FieldAccessor )pfList.getItem( x );

                    sp = new String[ 17 ];

                    sp[ 0 ] = "P";                      //pierwsze pole rekordu
                    sp[ 1 ] = datePart;                 //data
                    sp[ 2 ] = timePart;                 //czas
                    sp[ 3 ] = operatorId;               //id operatora
                    sp[ 4 ] = posId + "";               //numer stanowiska kasowego

                    sp[ 5 ] = nullToZero(   pfc.getString( "PaymentFormExtId" ) );
                    sp[ 6 ] = formatDecimal( pfc.getBigDecimal( "Value" ), 3 );             //faktyczna kwota

                    // Exchange rate times 100 at two decimals, e.g. rate 1 gives 100.00; a product
                    // with more than two decimals, such as 4.12345 giving 412.345, makes setScale
                    // throw ArithmeticException.
                    sp[ 7 ] = "" + formatDecimal( currCd.getBigDecimal( "CurrencyRate" ).multiply( new BigDecimal( 100 ) ), 2 );   //kurs wymiany x100

                    sp[ 8 ] = "0.00";                   //kwota banknotów
                    sp[ 9 ] = 0 + "";                   //przydzielona forma płatnosci
                    // type is 1 here, so paymentTypeCode yields "0".
                    sp[ 10 ] = paymentTypeCode( type ); //rodzaj zapłaty
                    sp[ 11 ] = "0";                     //indeks wierszy danej formy platnosci

                    //flaga ostatniej formy platnosci
                    if ( ( i == currCdsList3.size() - 1 )                           //ostatnia waluta
                        && ( x == pfList.size() - 1 ) )                      //ostatnia forma platnosci
                    {
                        // Only the last form of the last currency gets 1, e.g. with two currencies
                        // holding 2 and 1 forms, P lines one and two carry 0 and line three
                        // carries 1.
                        sp[ 11 ] = "1";                 //ostatnia forma platnosci
                    }

                    sp[ 12 ] = "0";                     //cecha
                    sp[ 13 ] = "0";                     //kod oddziału
                    sp[ 14 ] = "0";                     //grupa rabatowa
                    sp[ 15 ] = timePart;                //czas operacji
                    sp[ 16 ] = "0";                     //liczba rozszerzeń

                    rv += buildSalesLine( sp );

                    lineCount++;
                }
           }
        }
        catch ( DataException ex ) {

            // Field read errors are rethrown as DataExchangeException; lineCount and lastDate keep
            // any changes made before the failure.
            throw new DataExchangeException( "[codeSPRZEDnn]" + ex.getMessage(), ex );
        }

        return rv;
    }

    private BigDecimal discountAmount( HashMap discounts, int it, BigDecimal price ) {

        // Returns the allocated value for item index it, or price when the map is empty, has no
        // entry for it, or the lookup throws NumberFormatException, e.g. price 12.00 with entry
        // 10.80 gives 10.80.
        if ( discounts.size() == 0 ) {
            return price;
        }

        BigDecimal discountAmount = null;

        try {
            INumber discount = ( INumber )discounts.get( it );

            // Each allocated discount is also printed to standard output.
            if ( discount != null )
                System.out.println( it + " rabat kwotowy: " + price + " ->" + discount.toStringFormatted( "0.000" ) );

            discountAmount = discount != null ? discount.asBigDecimal() : price;

        }
        catch ( NumberFormatException nfe ) {

            discountAmount = price;
        }

        return discountAmount;
    }

    private static INumber calculateUnitPrice( FieldAccessor record ) throws DataException {
        // Spreads TotalDiscount over the quantity and subtracts it from BasePrice, e.g. BasePrice
        // 10.00, TotalDiscount 3.00 and Quantity 2 give 10.00 - 1.50 = 8.50.
        INumber rv = TNumbersFactory.createNumber( record.getBigDecimal( "BasePrice" ) );
        INumber totalDiscount = TNumbersFactory.createNumber( record.getBigDecimal( "TotalDiscount" ) );
        INumber quantity = TNumbersFactory.createNumber( record.getBigDecimal( "Quantity" ) );

        if ( record.getBoolean( "IsReturn" ) )
            quantity = quantity.negate();

        // A zero or negative quantity, including any return, skips the division and keeps
        // BasePrice, which also avoids dividing by zero; the division by ONE sets the result to
        // two decimals.
        if ( quantity.isPositive() ) {

            rv = rv.subtract( totalDiscount.divide( quantity, 4, NumberRoundingMode.UP ) )
            .divide( TNumbersFactory.ONE, 2, NumberRoundingMode.UP );
        }

        return rv;
    }

    private String buildSimpleRecords( FieldAccessor value )
        throws DataExchangeException {

        // Builds only S lines for items and U lines for deleted items in the buildItemLine layout;
        // unlike buildReceiptRecords it reads no Type, PosId or payment data and changes neither
        // lineCount nor lastDate.
        String rv = "";

        try {

            ValueList3 list = value.getTable( "DocItems" );
            ValueList3 deletedList = value.getTable( "DeletedDocItems" );

            CalendarDate date = null;
            date = DateFactory.fromDate( value.getDate( "LastUpdate" ) );

            //data
            String datePart = date.format2( "yyyyMMdd" );

            datePart = rv + datePart;

            String timePart = date.format2( "HHmm" );

            String operatorId = value.getString( "OperatorExtId" );

            if ( operatorId == null ) {
                operatorId = "0";
            }

            // REKORD POZYCJI PARAGONU

            String[] sp;

            //Iteracja przez listę pozycji
            for ( int it = 0; it < list.size(); it++ ) {

                FieldAccessor val = ( FieldAccessor )list.getItem( it );

                sp = new String[ 17 ];

                sp[ 0 ] = "S";                               //pierwsze pole rekordu
                sp[ 1 ] = val.getString( "ProductExtId" );   //id produktu
                // The name is read only when hasField returns true; otherwise a single space is
                // written.
                if ( val.hasField( "name" ) ) {
                    sp[ 2 ] = val.getString( "name" );       //nazwa produktu
                }
                else {
                    sp[ 2 ] = " ";
                }
                // PKWIU is trimmed and cut to 13 characters to fit its column; a null becomes an
                // empty string.
                sp[ 3 ] = truncate( val.getString( "PKWIU" ), 13 );                             //kod PKWIU
                sp[ 4 ] = formatDecimal( val.getBigDecimal( "Price" ), 2 );                 //cena
                BigDecimal quantity = new BigDecimal( formatDecimal( val.getBigDecimal( "Quantity" ), 3 ) );

                sp[ 5 ] = quantity.toString();                       //ilość

                // Date and time are joined as yyyyMMddHHmm, twelve characters.
                sp[ 6 ] = datePart + timePart;              //data i czas
                sp[ 7 ] = val.getString( "VatRateExtId" );                 //kod stawki VAT
                sp[ 8 ] = "0";                              //stawka VAT - tylko dla pozycji odwrotnych
                sp[ 9 ] = 0 + "";                           //flaga slow kluczowych
                //kod karty klienta

                if ( value.getString( "CustomerExtId" ) != null ) {
                    // The customer id is written as is, with no ".00" suffix as in the T header.
                    sp[ 10 ] = value.getString( "CustomerExtId" );
                }
                else {
                    sp[ 10 ] = "";
                }

                BigDecimal price = new BigDecimal( formatDecimal( val.getBigDecimal( "Price" ), 2 ) );

                sp[ 11 ] = 0 + "";                          //id karty klienta
                sp[ 12 ] = 0 + "";                          //id pracownika
                sp[ 13 ] = 0 + "";                          //grupa rabatowa
                sp[ 14 ] = 0 + "";                          //akcyza
                // Same two-decimal price as field 4; this path applies no discount allocation.
                sp[ 15 ] = price.toString();                //cena po rabacie
                // buildItemLine reads only slots 0 to 15, so slot 16 stays null and is never
                // written.
                rv += buildItemLine( sp );
            }

            //Iteracja lista pozycji usuniętych
            for ( int it = 0; it < deletedList.size(); it++ ) {

                FieldAccessor val = ( FieldAccessor )deletedList.getItem( it );

                sp = new String[ 17 ];

                sp[ 0 ] = "U";                               //pierwsze pole rekordu
                sp[ 1 ] = val.getString( "ProductExtId" );   //id produktu
                if ( val.hasField( "name" ) ) {
                    sp[ 2 ] = val.getString( "name" );       //nazwa produktu
                }
                else {
                    sp[ 2 ] = " ";
                }
                sp[ 3 ] = truncate( val.getString( "PKWIU" ), 13 );                             //kod PKWIU
                sp[ 4 ] = formatDecimal( val.getBigDecimal( "Price" ), 2 );                 //cena
                BigDecimal quantity = new BigDecimal( formatDecimal( val.getBigDecimal( "Quantity" ), 3 ) );

                sp[ 5 ] = quantity.toString();                       //ilość

                sp[ 6 ] = datePart + timePart;              //data i czas
                sp[ 7 ] = val.getString( "VatRateExtId" );                 //kod stawki VAT
                // Only deleted-item lines carry the VAT rate; item lines write 0 in this field.
                sp[ 8 ] = val.getBigDecimal( "VatRate" ).toString();                     //stawka VAT - tylko dla pozycji odwrotnych
                sp[ 9 ] = 0 + "";                           //flaga slow kluczowych
                //kod karty klienta

                if ( value.getString( "CustomerExtId" ) != null ) {
                    sp[ 10 ] = value.getString( "CustomerExtId" );
                }
                else {
                    sp[ 10 ] = "";
                }

                BigDecimal price = new BigDecimal( formatDecimal( val.getBigDecimal( "Price" ), 2 ) );

                sp[ 11 ] = 0 + "";                          //id karty klienta
                sp[ 12 ] = 0 + "";                          //id pracownika
                sp[ 13 ] = 0 + "";                          //grupa rabatowa
                sp[ 14 ] = 0 + "";                          //akcyza
                sp[ 15 ] = price.toString();                //cena po rabacie
                rv += buildItemLine( sp );
            }
        }
        catch ( DataException ex ) {

            throw new DataExchangeException( "[codeSPRZEDnn]" + ex.getMessage(), ex );
        }

        return rv;

    }

    private String buildPaymentRecords( FieldAccessor value )
        throws DataExchangeException {

        // One line per payment form: code left-padded to 2 and amount to 10, e.g. code 3 and 12.50
        // give " 3     12.50"; a null code becomes 0 and a missing Value field 0.
        String rv = "";

        try {

            ValueList3 pfList;
            ValueList3 currCdsList3 = value.getTable( "CurrencyInfo" );
            FieldAccessor currCd = null;

            for ( int i = 0; i < currCdsList3.size(); i++ ) {

                currCd = ( FieldAccessor )currCdsList3.getItem( i );
                pfList = currCd.getTable( "PaymentForms" );

                for ( int x = 0; x < pfList.size(); x++ ) {

                    FieldAccessor pfc = ( FieldAccessor )pfList.getItem( x );
                    BigDecimal value1 = BigDecimal.ZERO;

                    // The amount falls back to 0 unless hasField returns true for Value.
                    if ( pfc.hasField( "Value" ) ) {
                        value1 = pfc.getBigDecimal( "Value" );
                    }

                    // The amount uses BigDecimal's own scale, unlike the P records, which fix
                    // three decimals.
                    rv += padLeft( nullToZero( pfc.getString( "PaymentFormExtId" ) ), " ", 2 )       //rodzaj wyplaty
                        + padLeft( "" + value1, " ", 10 )                             //kwota wyplaty
                        + lineSeparator;
                }
            }
        }
        catch ( DataException ex ) {

            throw new DataExchangeException( "[codeSTANnn]" + ex.getMessage(), ex );
        }

        return rv;
    }


    private String receiptTypeCode( int type ) {

        // Type 2 maps to 1 and every other type to 0.
        String rv = "0";

        switch ( type ) {
            case 2:
                rv = "1"; break;
            default:
                rv = "0"; break;
        }

        return rv;
    }

    private String kindCode( int type ) {

        return "0";
    }

    private String paymentTypeCode( int type ) {

        // Types 3 and 4 map to 1 and 2; any other type, including 0, maps to 0.
        String rv = "0";

        switch ( type ) {
            case 0:
                rv = "0"; break;
            case 3:
                rv = "1"; break;
            case 4:
                rv = "2"; break;
            default:
                rv = "0"; break;
        }

        return rv;
    }

    private String signCode( int productType, BigDecimal price ) {

        String rv;

        if ( productType == 0 ) {

            rv = "0";
        }
        else if ( price.compareTo( BigDecimal.ZERO ) == 1 && productType == 0 )  // cena dodatnia
        {
            rv = "2";
        }
        else if ( price.compareTo( BigDecimal.ZERO ) == -1 && productType == 0 )    // cena ujemna
        {
            rv = "3";
        }
        else {

            rv = "0";
        }

        return rv;
    }


    private String padLeft( String str, String with, int count ) {

        // Prefixes with until the length reaches count and never truncates, e.g. padLeft( "42",
        // "0", 5 ) gives 00042, while padLeft( "123456", " ", 4 ) stays 123456; a null str counts
        // as length 0.
        String retVal = str;

        int length = 0;

        if ( str != null ) {

            length = str.length();
        }

        for ( int i = 0; i < count - length; i++ ) {

            retVal = with + retVal;
        }

        return retVal;
    }

    private String formatDecimal( BigDecimal number, int precision ) throws DataException {

        // A null number prints as zero at the requested scale, e.g. 0.000 for precision 3.
        if ( number == null ) {

            int setScale = 0;
            BigDecimal b1 = new BigDecimal( setScale );
            b1 = b1.setScale( precision );
            return b1 + "";
        }

        // setScale without a rounding mode only adds zeros, e.g. 2.5 at precision 2 gives 2.50; a
        // value with more decimals, such as 1.234 at 2, throws ArithmeticException.
        BigDecimal bdm = number.setScale( precision );
        return bdm + "";
    }

    String truncate( String s, int maxLength ) {

        // Null gives an empty string; other values are trimmed first, so surrounding spaces do not
        // use up the allowed length, and are then cut to maxLength.
        if ( s == null ) {
            return "";
        }

        s = s.trim();

        if ( s.length() <= maxLength ) {

            return s;
        }

        return s.substring( 0, maxLength );
    }


    @Override
    public NamedValue2 findLineItem( FieldAccessor key ) {

        // Returns a new sink on each call; its value and code are null.
        return new EmptyReceiptSink( this );
    }

    @Override
    public boolean isLocked() {

        // Reports the hasMoney flag given to the constructor, the same flag that decides whether
        // money2 is written.
        return hasMoney;
    }

    @Override
    public boolean isEmpty() {

        return pending;
    }

    @Override
    public void reset() {
    }

    private String nullToZero( String S ) throws DataException {

        // A missing payment-form code prints as 0.
        if ( S == null ) {

            return "0";
        }

        return S;
    }

    private String buildSalesLine( String[] splitted ) {

        // Left-pads the 17 fields to widths 1, 8, 4, 3, 2, 6, 10, 10, 10, 1, 1, 1, 1, 2, 2, 4 and
        // 1, 67 characters in all when no value is longer than its width; a longer value widens
        // the line because padLeft never cuts.
        String retVal = "";

        retVal += padLeft( splitted[ 0 ], " ", 1 );
        retVal += padLeft( splitted[ 1 ], " ", 8 );
        retVal += padLeft( splitted[ 2 ], " ", 4 );
        retVal += padLeft( splitted[ 3 ], " ", 3 );
        retVal += padLeft( splitted[ 4 ], " ", 2 );
        retVal += padLeft( splitted[ 5 ], " ", 6 );
        retVal += padLeft( splitted[ 6 ], " ", 10 );
        retVal += padLeft( splitted[ 7 ], " ", 10 );
        retVal += padLeft( splitted[ 8 ], " ", 10 );
        retVal += padLeft( splitted[ 9 ], " ", 1 );
        retVal += padLeft( splitted[ 10 ], " ", 1 );
        retVal += padLeft( splitted[ 11 ], " ", 1 );
        retVal += padLeft( splitted[ 12 ], " ", 1 );
        retVal += padLeft( splitted[ 13 ], " ", 2 );
        retVal += padLeft( splitted[ 14 ], " ", 2 );
        retVal += padLeft( splitted[ 15 ], " ", 4 );
        retVal += padLeft( splitted[ 16 ], " ", 1 );
        retVal += lineSeparator;

        return retVal;
    }

    private String buildItemLine( String[] splitted ) {

        // Left-pads 16 fields to widths 1, 6, 27, 13, 10, 10, 8, 1, 5, 5, 5, 1, 5, 6, 1 and 4, 108
        // characters in all when every value fits; longer values widen the line.
        String retVal = "";

        retVal += padLeft( splitted[ 0 ], " ", 1 );
        retVal += padLeft( splitted[ 1 ], " ", 6 );
        retVal += padLeft( splitted[ 2 ], " ", 27 );
        retVal += padLeft( splitted[ 3 ], " ", 13 );
        retVal += padLeft( splitted[ 4 ], " ", 10 );
        retVal += padLeft( splitted[ 5 ], " ", 10 );
        retVal += padLeft( splitted[ 6 ], " ", 8 );
        retVal += padLeft( splitted[ 7 ], " ", 1 );
        retVal += padLeft( splitted[ 8 ], " ", 5 );
        retVal += padLeft( splitted[ 9 ], " ", 5 );
        retVal += padLeft( splitted[ 10 ], " ", 5 );
        retVal += padLeft( splitted[ 11 ], " ", 1 );
        retVal += padLeft( splitted[ 12 ], " ", 5 );
        retVal += padLeft( splitted[ 13 ], " ", 6 );
        retVal += padLeft( splitted[ 14 ], " ", 1 );
        retVal += padLeft( splitted[ 15 ], " ", 4 );
        retVal += lineSeparator;

        return retVal;
    }

    private void exportFile( File f ) throws IOException {

        FileOutputStream fos = null;
        FileInputStream fis = null;

        // Copies only when copyOnClose is set and the .temp file exists as a regular file;
        // otherwise nothing happens.
        if ( copyOnClose ) {

            if ( f.exists() && f.isFile() ) {

                try {

                    // The copy takes the published name, e.g. sales2.temp becomes sales2.txt.
                    String targetFileName = f.getName().replace( ".temp", ".txt" );
                    File tempTarget = null;
                    int iter = 0;
                    String dateTime = ExchangeWriter.currentTimestamp();

                    // Tries timestamp_name, then timestamp_1_name, timestamp_2_name and so on
                    // until a name not yet in outputDir turns up, so an earlier copy with the same
                    // timestamp is not overwritten.
                    while ( tempTarget == null ) {

                        String iterPrefix = iter == 0 ? "" : String.valueOf( iter ) + "_";

                        File tf =
                            new File( outputDir.getAbsolutePath() + File.separator + dateTime + "_" + iterPrefix + targetFileName );

                        if ( !tf.exists() ) {
                            tempTarget = tf;
                        }
                        iter++;
                    }

                    fos = new FileOutputStream( tempTarget );

                    fis = new FileInputStream( f );

                    // Copies in 1024-byte chunks until read signals end of stream with -1.
                    byte[] b = new byte[ 1024 ];
                    int len = 0;
                    while ( ( len = fis.read( b ) ) > 0 ) {
                        fos.write( b, 0, len );
                    }

                }
                finally {

                    // Both streams are closed even when the copy fails, the input first.
                    if ( fis != null ) {
                        fis.close();
                    }

                    if ( fos != null ) {
                        fos.close();
                    }
                }
            }
        }
    }
}
