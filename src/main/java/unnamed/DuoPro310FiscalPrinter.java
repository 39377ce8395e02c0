package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/***
 *  Sterownik do drukarki fiskalnej DuoPro310.
 ***/
class DuoPro310FiscalPrinter extends PosnetThermalPrinter2 implements FiscalPrinter3 {

    /***
     *  Konstruktor obiektu
     ***/
    DuoPro310FiscalPrinter( SectionParams sectionParams, SectionParams parameters, Logger2 logger,
                            ISerialPort serialPort ) {
        super( sectionParams, parameters, logger, serialPort );
    }

    /***
     *  czy obsluguje platnosci kartami
     *
     *  @return
     *      false
     ***/
    @Override
    public boolean isCashCalculated() {
        return false;
    }

    /***
     *  czy obsluguje cashback
     *
     *  @return
     *      true
     ***/
    @Override
    public boolean isDepositAsOnlyItemAllowed() {
        return true;
    }

    /***
     *  czy obsluguje opakowania
     *
     *  @return
     *      true
     ***/
    @Override
    public boolean isDepositInFirstLineAllowed() {
        return true;
    }

    /***
     *  czy obsluguje wymiane towaru
     *
     *  @return
     *      true
     ***/
    @Override
    public boolean isDepositReturnedInFirstLineAllowed() {
        return true;
    }

    /***
     *  czy dopuszcza ilosci ulamkowe opakowan
     *
     *  @return
     *      false
     ***/
    @Override
    public boolean isPackageFractionalQuantityAllowed() {
        return false;
    }

    @Override
    public boolean isZeroTotalizersAllowed() {
        return false;
    }

    @Override
    public boolean supportsLongText() {
        return true;
    }

    /***
     *  Zwraca sposob dawania rabatow.
     *
     *  @return
     *      DiscountMode3.DISCOUNT_IN_VALUE_2 przy drukowaniu rabatu za pozycje,
     *      w przeciwnym razie DiscountMode3.DISCOUNT_IN_PRICE
     *
     ***/
    @Override
    public DiscountMode3 getDiscountType() {
        if (printLineDiscount)
            return DiscountMode3.DISCOUNT_IN_VALUE_2;
        else
            return DiscountMode3.DISCOUNT_IN_PRICE;
    }

    /***
     *  Inicjalizuje drukarke fiskalna
     *
     *  @throws ReceiptHandledException
     *      W przypadku problemow z drukarka.
     *
     ***/
    @Override
    public void initialize() throws ReceiptHandledException {
        // zapamietaj czas uruchomienia drukarki w programie
        lastInitMillis = System.currentTimeMillis();

        writeLine("");

        try {
            // synchronizacja czasu na drukarce
            synchronizeClock(false);
        }
        catch ( ReceiptHandledException exception ) {
            ErrorDetails error = exception.getHandler();
            logger.log( Level.WARNING, 
                    (error!=null)?exception.getHandler().getDetails():exception.getMessage(), exception );
        }
        // czytaj statusy do ustawienia aktualnych wartosci
        readStatus();
    }

    /***
     *  Formatuje i dodaje pozycje do paragonu.
     *
     *  @param receipt
     *      Otwarta transakcja
     *
     *  @param productName
     *      nazwa towaru
     *
     *  @param productCode
     *      kod towaru
     *
     *  @param taxGroup
     *      grupa podatkowa
     *
     *  @param quantity
     *      ilosc
     *
     *  @param price
     *      cena
     *
     *  @param discount
     *      rabat
     *
     *  @param storno
     *      czy pozycja jest stornowana
     ***/
    @Override
    protected void addSaleLine( Receipt15 receipt, String productName, String productCode,
                                TaxGroup taxGroup, INumber quantity, INumber price, Discount3 discount,
                                boolean storno, boolean cashLineDiscount ) throws ReceiptHandledException {

        String unitCaption = "";
        String fourthCaption = "";
        INumber lineAmount = TNumbersFactory.ZERO; // wartosc pozycji
        INumber lineDiscount = TNumbersFactory.ZERO; // kwota rabatu za linie

        checkTransactionOwner(receipt);

        // nazwa
        String productDisplayName = formatTextLine( productName, taxGroup, 1, 40, ' ');

        INumber netPrice = null;

        // wyliczamy wartosci z uwzglednieniem tego, czy wysylamy rabat za pozycje
        // czy nie
        if ( printLineDiscount ) {

            // drukujemy rabat za pozycje
            netPrice = price;
            lineAmount = quantity.multiply( price ).round(2);
            lineDiscount = quantity.multiply( price ).round(2).subtract(
                calculateLineAmount( quantity, price, discount, getDiscountType() ) );
        }
        else {
            // nie drukujemy rabatu za pozycje, cena jedynie po rabacie
            lineAmount = calculateLineAmount( quantity, price, discount, getDiscountType() );
    
            if ( discount.getType() == DiscountType5.NONE
                    || discount.getValue().isZero() ) {
                // nie ma rabatu, cena bez zmian
                netPrice = price;
            }
            else {
                // cena po rabacie
                netPrice = lineAmount.divideStd( quantity, 2 );
            }

            // wielkosc rabatu na pozycji
            lineDiscount = quantity.multiply( price ).round(2).subtract(
                quantity.multiply( netPrice ).round(2) );
        }

        // dodajemy rabat pozycji jesli jest to dozwolone
        String discountData = "";
        if ( printLineDiscount && discount.getType() != DiscountType5.NONE
                && !discount.getValue().isZero() && !lineDiscount.isZero() ) {

            int discountCode = 0;

            switch ( discount.getType() ) {
                case VALUE:
                    // rabat kwotowy
                    discountCode = ( discount.getValue().signum() > 0 )?1:3;
                    break;
                case RATE:
                    // rabat procentowy
                    discountCode = ( discount.getValue().signum() > 0 )?2:4;
                    break;
            }

            // dodajemy pozycje z rabatem
            discountData = String.format(
                    "",
                    ((storno)?0:printLineNo),
                    discountCode,
                    productDisplayName,
                    quantity.toStringFormatted("0.000"),
                    getFontCode(taxGroup),
                    netPrice.toStringFormatted("0.00"),
                    lineAmount.toStringFormatted("0.00"),
                    (discount.getValue().signum()<0)?
                            discount.getValue().negate().toStringFormatted("0.00"):
                            discount.getValue().toStringFormatted("0.00") );
        }
        else { // dodajemy bez rabatu

            // dodajemy pozycje
            discountData = String.format(
                   "",
                   ((storno)?0:printLineNo),
                   productDisplayName,
                   quantity.toStringFormatted("0.000"),
                   getFontCode(taxGroup),
                   netPrice.toStringFormatted("0.00"),
                   lineAmount.toStringFormatted("0.00") );
        }

        // zwiekszamy licznik linii
        printLineNo++;

        // i wysylamy polecenie
        printUnderTimeout( wrapWithChecksum(discountData), 4000);

        // wyliczamy liczniki pomocnicze dla paragonu
        if ( storno ) {
            total = total.subtract(calculateLineAmount(quantity, price, discount, getDiscountType()));
            discountTotal = discountTotal.subtract(lineDiscount);
        }
        else {
            total = total.add(calculateLineAmount(quantity, price, discount, getDiscountType()));
            discountTotal = discountTotal.add(lineDiscount);
        }
    }

    /***
     *  Zamyka paragon fiskalny.
     *
     *  @param transaction
     *      Zamykana transakcja
     *
     *  @param controlTotal
     *      Kwota kontrolna przyslana z paragonu
     *
     *  @param discount
     *      Rabat dla calego paragonu
     *
     *  @param payments
     *      Tablica platnosci dla danej transakcji
     *
     *  @param information
     *      Tablica informacji
     *
     *  @exception ReceiptHandledException
     *      W razie bledu drukowania
     ***/
    @Override
    public PrintResult createReport( Receipt15 transaction, INumber controlTotal,
                        Discount3 discount, Payment4[] payments,
                                ReceiptExtra[] information ) throws ReceiptHandledException {

        // tekst dla klienta
        int ic = 0;
        String clientText[] = { "", "", "", "", "", "" };

        // platnosci
        INumber payCash = TNumbersFactory.createNumber(0);
        INumber payCard = TNumbersFactory.createNumber(0);
        INumber payVoucher = TNumbersFactory.createNumber(0);
        INumber payDebit = TNumbersFactory.createNumber(0);
        INumber payCredit = TNumbersFactory.createNumber(0);

        String cardAmount = "";
        String cardDate = "";
        String cardAcceptorId = "";

        INumber cashTotal = TNumbersFactory.createNumber(0);
        INumber chequeTotal = TNumbersFactory.createNumber(0);

        // transakcja wycofana - nic nie drukujemy
        if ( transaction!=null &&
                ((TransactionRecord4)transaction).cancelled ) {
            currentTransaction = null;
            return PrinterFactory3.createEmptyResult();
        }

        //sprawdzamy, czy dana operacja moze byc zrealizowana
        checkTransactionOwner( transaction );

        // diagnostyka
        logMessage("",MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.###_TOTAL_przyslany_z_paragonu_")+controlTotal,0);
        logMessage("",MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.###_TOTAL_obliczony_przez_sterownik_")+total.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal()),0);
        if ( !slipBuffer.isEmpty() )
            logMessage("",MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.###_OPAK_ZWR._obliczone_przez_sterownik_")+slipBuffer.getTotal(),0);
        if ( !receiptBuffer.isEmpty() )
            logMessage("",MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.###_OPAK_SPRZ._obliczone_przez_sterownik_")+receiptBuffer.getTotal(),0);

        // wyliczamy kwote paragonu
        INumber receiptTotal = null;
        if ( receiptTotal != null && !receiptTotal.isZero() ) {
            receiptTotal = TNumbersFactory.createNumber(receiptTotal);
        }
        else {
            receiptTotal = TNumbersFactory.createNumber(total); 
        }
        receiptTotal =  receiptTotal.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());

        // dodatkowa linia z numerem paragonu
        clientText[ic++] = "#" + ((TransactionRecord4)transaction).systemNumber;

        // dodatkowa linia z danymi kart
        String customerId = buildCardLines(information);
        if ( customerId.length() > 0 ) {
            clientText[ic++] = customerId;
        }

        // dodatkowe linie stopki
        if ( additionalLines[0].length() != 0 )
            clientText[ic++] = StringUtils.fit(
                    applyVariables(additionalLines[0]), 80 );
        if ( additionalLines[1].length() != 0 )
            clientText[ic++] = StringUtils.fit(
                    applyVariables(additionalLines[1]), 80 );
        if ( additionalLines[2].length() != 0 )
            clientText[ic++] = StringUtils.fit(
                    applyVariables(additionalLines[2]), 80 );
        if ( ic > 5 )
            ic = 5;

        // przygotowujemy rabat za caly paragon
        int discountCode = 0;
        switch ( discount.getType() ) {
            case NONE:
                // bez rabatu
                if ( !discount.getValue().isZero() ) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Niezdefiniowany_rodzaj_rabatu"),
                        createPrinterError( ErrorCode3.OPERATION_NOT_POSSIBLE, 0 ) );
                }
                discountCode = 0;
                break;
            case RATE:
                // rabat procentowy
                discountCode = ( discount.getValue().signum() > 0 )?1:2;
                break;
            case VALUE:
                // rabat kwotowy
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString(""),
                        createPrinterError( ErrorCode3.OPERATION_NOT_POSSIBLE, 0 ) );
        }

        // kwoty z glownej pozycji platnosci
        for ( Payment4 payment: payments ) {

            if ( !payment.isDefaultCurrency() )
                continue;

            payCash = payment.getCash();
            payCredit = payment.getChange();
            payCard = payment.getCredit().add(payment.getCard());
            payVoucher = payment.getCoupon();
            payDebit = payment.getCredit().add(payment.getMoneyTransfer());
            cardAmount = applyVariables(payment.getCardCode());
            cardDate = applyVariables(payment.getCheckNumber());
            break;
        }

        // linie z platnosciami w walutach obcych
        for ( Payment4 payment: payments ) {
            if ( !payment.isDefaultCurrency() && !payment.getTotalInCurrency().isZero() && ic < 5 ) {
                INumber paidAmount = payment.getTotal().subtract(payment.getChange());
                INumber foreignTotal = receiptTotal.divideStd(payment.getCurrencyRate(), 2);
                clientText[ic++] = String.format(
                        "",
                        paidAmount.toStringFormatted("0.00"),
                        payment.getTotalInCurrency().toStringFormatted("0.00"),
                        payment.getChangeInCurrency().toStringFormatted("0.00"),
                        StringUtils.fit(applyVariables(payment.getCurrencyCode()), 3),
                        payment.getCurrencyRate().toStringFormatted("0.0000"),
                        foreignTotal.toStringFormatted("0.00") );
            }
        }

        String clientTextLines = "";

        // jesli nakazano drukowac NIP w polu kasjera
        String cashierData = "";
        if ( printNipNumberOnCashierField ) {
            if ( findNipLine( information, 17, true ) != null )
                // mamy wiersz z nr NIP
                cashierData = findNipLine( information, 17, true );
            else
                // nie ma wiersza z numerem NIP, wstawiam nazwe kasjera
                cashierData = StringUtils.fit(applyVariables(formatCashierName(cashier)), 17);

        }
        else {
            // normalny tekst
            cashierData = StringUtils.fit(applyVariables(formatCashierName(cashier)), 17);
        }
    
        // generujemy komende
        String closeReceiptData = String.format(
                "",
                    ic,
                    0,
                    0,
                    discountCode,
                    (payCash.isZero())?0:1,
                    (payCard.isZero())?0:1,
                    (payVoucher.isZero())?0:1,
                    (payDebit.isZero())?0:1,
                    (receiptBuffer.getTotal().isZero())?0:1, // opakowania sprzedane
                    (slipBuffer.getTotal().isZero())?0:1,    // opakowania zwrocone
                    1,
                    String.format(
                            "",
                            StringUtils.fit(operatorCode, 2),  // identyfikator operatora
                            cashierData ),
                    clientText[0],            // dodatkowe wiersze
                    clientText[1],
                    clientText[2],
                    clientText[3],
                    clientText[4],
                    cardAmount,
                    cardDate,
                    cardAcceptorId,
                    "",
                    receiptTotal.toStringFormatted("0.00"),            // kwota paragonu
                    discount.getValue().abs().toStringFormatted("0.00"), // wysokosc rabatu
                    payCash.toStringFormatted("0.00"),
                    payCard.toStringFormatted("0.00"),
                    payVoucher.toStringFormatted("0.00"),
                    payDebit.toStringFormatted("0.00"),
                    receiptBuffer.getTotal().toStringFormatted("0.00"),       // opakowania sprzedane
                    slipBuffer.getTotal().toStringFormatted("0.00"),          // opakowania zwrocone
                    payCredit.toStringFormatted("0.00") );

        // wysylamy to co powstalo
        try {
            printTransactionLine(wrapWithChecksum(closeReceiptData));
            reset();
        }
        catch ( ReceiptHandledException exception ) {
            // blad wysylania, trzeba przerwac drukowanie
            writeLine( wrapWithChecksum( "" ) );
            throw exception;
        }

        logMessage("",MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.###_Zakonczono_poprawnie"),0);

        // drukarka zakonczona - zerowanie transakcji
        currentTransaction = null;

        return PrinterFactory3.createEmptyResult();
    }

    /***
     *  Formatuje dodatkowe linie do zamykania paragonu.
     *
     *  @param information
     *      Tablica informacji do wyslania.
     *
     *  @return
     *      Wiersze bez kodu kontrolnego.
     ***/
    protected String buildCardLines( ReceiptExtra[] information ) throws ReceiptHandledException {

        StringBuilder result = new StringBuilder();
        String line;
        int code;

        // suma rabatow pozycji, gdy nie sa drukowane przy pozycjach
        if ( !printLineDiscount && !discountTotal.isZero() ) {
            line =  String.format(
                    "",
                    39,
                    discountTotal.toStringFormatted("0.00") );
            result.append( line );
        }
        
        // dodatkowe informacje dla paragonu
        for ( ReceiptExtra extra: information) {

            code = -1;
            String cardName = extra.getLabel();

            switch ( extra.getFieldType() ) {
                case CUSTOMER_CARD:
                    code = 6;
                    break;

                case LS_POINTS:
                    code = 41;
                    break;

                case LS_POINTS_TOTAL:
                    code = 42;
                    break;

                default:
                    break;
            }

            if ( code >= 0 ) {
                line = String.format(
                        "",
                        code,
                        StringUtils.fit(cardName, 25) );

                // czy zmiesci sie w drukarce
                if ( result.length()+line.length() < 80 )
                    result.append( line );
            }
        }

        return result.toString();
    }

    ///////////////////////////////////////////////////////////
    //                 Obsluga opakowan zwrotnych            //
    ///////////////////////////////////////////////////////////
    
    /***
     *  Metoda dodaje opakowanie do paragonu.
     *
     *  @param transaction
     *      Otwarta transakcja
     *
     *  @param packet
     *      Nazwa opakowania
     *
     *  @param quantity
     *      Ilosc (dodatnia - sprzedaz, ujemna - zwrot)
     *
     *  @param price
     *      Cena jednostkowa
     *
     *  @param discount
     *      Rabat
     *
     *  @exception ReceiptHandledException
     *      Zgloszony wyjatek podczas drukowania
     ***/
    @Override
    public void addDiscount( Receipt15 transaction, String packet,
                INumber quantity, INumber price, Discount3 discount )
                        throws ReceiptHandledException {

        // jesli transakcja stornowana, nie drukujemy
        if ( transaction!=null &&
                ((TransactionRecord4)transaction).cancelled )
            return;

        //sprawdzamy, czy dana operacja moze byc zrealizowana
        checkTransactionOwner( transaction );

        price = price.round(2);

        // sprawdzam czy ilosc nie jest ulamkowa
        if ( !isPackageFractionalQuantityAllowed() && quantity.getPrecission() < 0 ) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Ilosc_opakowan_nie_moze_byc_liczba_ulamkowa"),
                createPrinterError( ErrorCode3.OPERATION_NOT_POSSIBLE, 0 ) );
        }

        // kontrola znaku
        int index = 0;
        if ( quantity.signum() > 0 ) {
            // opakowanie sprzedane
            index = printLineNo;
            receiptBuffer.add(packet, quantity.abs(), price);
        }
        else {
            // opakowanie zwrocone
            index = 0;
            slipBuffer.add(packet, quantity.abs(), price);
        }

        // fizycznie wyslij pozycje
        printLine(index, packet, quantity.abs(), price);

        // zwiekszenie licznika linii
        printLineNo++;
    }

    /***
     *  Metoda dodaje opakowanie do paragonu bez rabatu.
     *
     *  @param transaction
     *      Otwarta transakcja
     *
     *  @param packet
     *      Nazwa opakowania
     *
     *  @param quantity
     *      Ilosc (dodatnia - zwrot, ujemna - sprzedaz)
     *
     *  @param price
     *      Cena jednostkowa
     *
     *  @exception ReceiptHandledException
     *      Zgloszony wyjatek podczas drukowania
     ***/
    @Override
    public void addFee( Receipt15 transaction, String packet,
                                INumber quantity, INumber price )
                                            throws ReceiptHandledException {

        // jesli transakcja stornowana, nie drukujemy
        if ( transaction!=null &&
                ((TransactionRecord4)transaction).cancelled )
            return;

        //sprawdzamy, czy dana operacja moze byc zrealizowana
        checkTransactionOwner( transaction );

        price = price.round(2);

        // sprawdzam czy ilosc nie jest ulamkowa
        if ( !isPackageFractionalQuantityAllowed() && quantity.getPrecission() < 0 ) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Ilosc_opakowan_nie_moze_byc_liczba_ulamkowa"),
                createPrinterError( ErrorCode3.OPERATION_NOT_POSSIBLE, 0 ) );
        }

        // kontrola znaku
        int index = 0;
        if ( quantity.signum() > 0 ) {
            // opakowanie zwrocone
            index = 0;
            slipBuffer.add( packet, quantity.abs(), price );
        }
        else {
            // opakowanie sprzedane
            index = printLineNo;
            receiptBuffer.add( packet, quantity.abs(), price );
        }

        // fizycznie wyslij pozycje
        printLine( index, packet, quantity.abs(), price );

        // zwiekszenie licznika linii
        printLineNo++;
    }

    protected void printLine( int index, String packet, INumber quantity, INumber price ) throws ReceiptHandledException {

        // ilosc do wydruku
        INumber roundedQuantity = quantity.round(0);

        // wartosc pozycji
        INumber resultPrice = quantity.multiply(price).round(2);

        // generuj tekst komendy
        String packetData = String.format(
          "",
                index,
                StringUtils.fit(applyVariables(packet), 40),
                roundedQuantity.toStringFormatted("0"),
                price.toStringFormatted("0.00"),
                resultPrice.toStringFormatted("0.00") );

        // fizycznie wyslij pozycje
        printUnderTimeout( wrapWithChecksum(packetData), 4000);
    }

    ///////////////////////////////////////////////////////////
    //                 Obsluga raportow fiskalnych           //
    ///////////////////////////////////////////////////////////

    /***
     *  Wydrukowanie raportu fiskalnego danych sprzedazy
     ***/
    @Override
    public void setConfig( ShiftReport sales ) throws ReceiptHandledException {

        // drukuj raport dobowy
        super.setConfig(sales);

        // po tym wyzeruj totalizery
        clearPrinterTotalizers2();
    }

    protected void clearPrinterTotalizers2() {

        // czy wolno nam zerowac
        if ( !emarClearPrinterTotalizers )
            return;

        logger.log(Level.FINER,"  -> clearPrinterTotalizers()");

        try {
            // wyslij wyzerowanie drukarki
            sendWithRetry( wrapWithChecksum( "" ) );

            // sprawdz stan
            readStatus();
            if ( !status.cashBalance.isZero() ) {

                // zarejestruj kwote, ktora nie zostala wyzerowana
                printSimpleChange(
                        PrinterFactory3.createPaymentEntry(
                            MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Zerowanie_drukarki"), "",
                            MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Zerowanie_drukarki"), "", "" ),
                        operatorCode, status.cashBalance, "", "" );
            }
        }
        catch ( ReceiptHandledException exception ) {
            logger.log(Level.WARNING,
                       MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_podczas_zerowania_licznika_gotowki_na_drukarce"), exception );
        }

        logger.log(Level.FINER,"  <- clearPrinterTotalizers()");
    }

    ///////////////////////////////////////////////////////////
    //                     Inne metody statusu               //
    ///////////////////////////////////////////////////////////

    /***
     *  Ustawia date na drukarce i koryguje czas.
     *
     *  @param totals
     *      Totalizery
     *
     *  @param operator
     *      Kasjer
     *
     *  @param operationCode
     *      Dodatkowy kod operacji
     *
     *  @exception ReceiptHandledException
     *      W przypadku bledu komunikacji
     ***/
    @Override
    public void printPayments( Totalizer[] totals, Cashier operator, String operationCode )
                                            throws ReceiptHandledException {

        // otworz port
        openPort();

        // dlugi timeout
        int timeout = serialPort.getTimeout();

        CalendarDate date = getPrinterClock();

        serialPort.setTimeout(30000);
        try {
            String cashierData = "";
            // sformatuj nazwe kasjera
            if ( operatorId!=null && this.operator!=null )
                cashierData = String.format(
                    "",
                    StringUtils.fit(operatorId, 8),
                    StringUtils.fit(applyVariables(formatCashierName(this.operator)), 17) );

            // ustaw date z pominieciem czesci wiekowej
            String setClockData = String.format(
                    "",
                    date.getYear()%2000,
                    date.getMonth(),
                    date.getDayOfMonth(),
                    (printCashierLogins)?"":
                    cashierData );

            sendWithRetry( wrapWithChecksum( setClockData ) );

            try {
                // korekta czasu na drukarce
                synchronizeClock(true);
            }
            catch ( ReceiptHandledException exception ) {
                logger.log( Level.WARNING, 
                        MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Nie_powiodla_sie_korekta_czasu_na_drukarce._") +
                        exception.getMessage() );
            }
        }
        finally {
            serialPort.setTimeout(timeout);
        }
    }

    /***
     *  Funkcja nieobslugiwana przez drukarke
     ***/
    @Override
    public void addTransaction( TransactionRecord3 payment, boolean failed )
                                                    throws FiscalException3 {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
    }

    /***
     *  Funkcja nieobslugiwana przez drukarke
     ***/
    @Override
    public void updateTransaction( TransactionRecord3 transaction, boolean failed )
                                                        throws FiscalException3 {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
    }

    /***
     *  Funkcja nieobslugiwana przez drukarke
     ***/
    @Override
    public void printTransaction( TransactionRecord3 transaction, boolean failed )
                                                        throws FiscalException3 {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
    }

    /***
     *  Funkcja nieobslugiwana przez drukarke
     ***/
    @Override
    public void reprintTransaction( TransactionRecord3 payment, boolean failed )
                                                    throws FiscalException3 {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
    }

    /***
     *  Funkcja nieobslugiwana przez drukarke
     ***/
    @Override
    public void cancelTransaction( TransactionRecord3 payment, boolean failed )
                                                    throws FiscalException3 {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
    }

    /***
     *  Funkcja nieobslugiwana przez drukarke
     ***/
    @Override
    public void closeTransaction( TransactionRecord3 payment, boolean failed )
                                                    throws FiscalException3 {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
    }

    /***
     *  Funkcja nieobslugiwana przez drukarke
     *
     *  @exception ProcessException
     *      Zawsze.
     ***/
    @Override
    public void handleTelekod( TelekodPrintout deposit, boolean bill )
                                                    throws ProcessException {
        throw new ProcessException(MessageBundle13.getInstance().getString(""));
    }

    /***
     *  Funkcja nieobslugiwana przez drukarke
     *
     *  @exception ProcessException
     *      Zawsze.
     ***/
    @Override
    public void handlePrepaid( ExtendedTransactionInfo saleTransaction, boolean bill )
                                            throws ProcessException {
        throw new ProcessException(MessageBundle13.getInstance().getString(""));
    }

    /***
     *  Dodatkowy rabat w liniach - nieobslugiwany przez drukarke.
     *
     *  @param transaction
     *      Otwarta transakcja.
     *
     *  @param discount
     *      Rabaty.
     *
     *  @exception ReceiptHandledException
     *      Zawsze.
     ***/
    @Override
    public void addPayments( Receipt15 transaction,
            LineDiscount[] discount, boolean last, boolean cancel )
                                            throws ReceiptHandledException {
        throw new ReceiptHandledException( 
                MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Ta_drukarka_nie_obsluguje_wydruku_dodatkowego_rabatu_w_liniach") );
    }

    // pobiera szczegolowe informacje o bledzie
    @Override
    protected ErrorCode4 getErrorDetail(int errno) {

        String[] errdesc = {
            /* E: 00*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Operacja_niedozwolona_w_czasie_trwania_transakcji."),
            /* E: 01*/ MessageBundle13.getInstance().getString(""),
            /* E: 02*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Zapelniony_rejestr_stawek_PTU_(zapisano_30_zmian_stawek)."),
            /* E: 03*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Bledny_NIP_lub_numer_unikatowy."),
            /* E: 04*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Proba_zaprogramowania_NIP_lub_numeru_unikatowego_w_przypadku,_gdy_byl_juz_zaprogramowany."),
            /* E: 05*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Wykonanie_operacji_niemozliwe_z_powodu_nie_zaprogramowania_numeru_unikatowego."),
            /* E: 06*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Wykonanie_operacji_niemozliwe_z_powodu_niezaprogramowania_numeru_NIP."),
            /* E: 07*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Wykonanie_operacji_niemozliwe_z_powodu_niezaprogramowania_naglowka_firmowego_(nazwy_i_adresu_podatnika)."),
            /* E: 08*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Wykonanie_operacji_niemozliwe_-_drukarka_jest_w_trybie_serwisowym."),
            /* E: 09*/ MessageBundle13.getInstance().getString(""),
            /* E: 10*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Wystapil_blad_pamieci_flash."),
            /* E: 11*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Wystapil_blad_pamieci_EEPROM"),
            /* E: 12*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_bazy_towarowej."),
            /* E: 13*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Baza_towarowa_zostala_skasowana._Aby_kontynuowac_prace,_nalezy_wykonac_raport_fiskalny_dobowy."),
            /* E: 14*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Wystapilo_zerowanie_pamieci_RAM._Aby_kontynuowac_prace,_nalezy_wykonac_raport_fiskalny_dobowy."),
            /* E: 15*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Nastapila_zmiana_daty,_a_nie_wykonano_raportu_fiskalnego_dobowego_-_nalezy_wykonac_raport_dobowy."),
            /* E: 16*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Totalizer_jest_zapelniony_-_nalezy_wykonac_raport_dobowy"),
            /* E: 17*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Bledny_klucz_pamieci_fiskalnej"),
            /* E: 18*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Bledny_parametr_klucz"),
            /* E: 19*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Wykonanie_operacji_wymaga_wlaczenia_trybu_serwisowego")
        };

        return new ExtraLineText( this, errno, errdesc );
    }

    /***
     *  Wydrukowanie raportu fiskalnego dobowego.
     *
     *  @param report
     *      Raport dobowy
     *
     *  @exception ReceiptHandledException
     *      W razie bledu drukowania.
     ***/
    @Override
    public void printShiftTotals( ShiftReport report )
                                                    throws ReceiptHandledException {
        setConfig(report);
    }

    /***
     *  Wydruk wplaty.
     *
     *  @param cashier
     *      Kasjer
     *
     *  @param template
     *      Szablon wydruku
     *
     *  @param defaultName
     *      Nazwa
     *
     *  @param address
     *      Adres
     *
     *  @param paymentList
     *      Lista platnosci
     *
     *  @exception ReceiptHandledException
     *      Zgloszono wyjatek pracy drukarki
     ***/
    @Override
    public void printInvoicePayments( Cashier cashier, String template,
                String defaultName, String address, CashMovement[] paymentList )
                                                throws ReceiptHandledException {
        printSimplePayment( 
                cashier, template,
                findMainPayment( paymentList ).getAmount(),
                defaultName, address );
    }

    /***
     *  Wydruk wyplaty.
     *
     *  @param cashier
     *      Kasjer
     *
     *  @param template
     *      Szablon wydruku
     *
     *  @param defaultName
     *      Nazwa
     *
     *  @param address
     *      Adres
     *
     *  @param paymentList
     *      Lista platnosci
     *
     *  @exception ReceiptHandledException
     *      Zgloszono wyjatek pracy drukarki
     ***/
    @Override
    public void printReceiptPayments( Cashier cashier, String template,
                String defaultName, String address, CashMovement[] paymentList )
                                                throws ReceiptHandledException {
        printSimpleChange(
                cashier, template,
                findMainPayment( paymentList ).getAmount(),
                defaultName, address );
    }

    // konwertuje kod bledu na tekst i kod bledu dla obslugi w programie
    @Override
    protected ErrorDetails createPrinterError(ErrorCode3 error,int errno) {

        String[] errdesc = {
            /* E: 00*/ MessageBundle13.getInstance().getString(""),
            /* E: 01*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.nie_wystepuje"),
            /* E: 02*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_bajtu_kontrolnego"),
            /* E: 03*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Zla_ilosc_parametrow"),
            /* E: 04*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_parametru_sterujacego"),
            /* E: 05*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_operacji_z_zegarem_RTC_lub_nie_ustawiona_data_i_czas"),
            /* E: 06*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_operacji_z_pamiecia_fiskalnej"),
            /* E: 07*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Data_wczesniejsza_od_daty_ostatniego_zapisu_w_pamieci_fiskalnej"),
            /* E: 08*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Wykonanie_operacji_niemozliwe_-_niezerowe_totalizery"),
            /* E: 09*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Nie_wystepuje"),
            /* E: 10*/ MessageBundle13.getInstance().getString(""),
            /* E: 11*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Zla_ilosc_wartosci_PTU_lub_blad_wartosci_PTU"),
            /* E: 12*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Bledny_naglowek_(np._za_dlugi_lub_zawierajacy_niedozwolone_znaki)"),
            /* E: 13*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Nie_wystepuje"),
            /* E: 14*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Nie_wystepuje"),
            /* E: 15*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_dodatkowych_linii_tekstu_(np._za_dlugie)"),
            /* E: 16*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_parametru_nazwa_(np._zbyt_dluga_lub_pusta)"),
            /* E: 17*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_parametru_ilosc_(pusty,_zbyt_dlugi,_ilosc__0)"),
            /* E: 18*/ MessageBundle13.getInstance().getString(""),
            /* E: 19*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_parametru_CENA_(format,_zakres)"),
            /* E: 20*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_parametru_BRUTTO_lub_RABAT_(format,_zakres,_ILOSC_x_CENA__BRUTTO)"),
            /* E: 21*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Rozkaz_linii_paragonu_odebrany_przez_drukarke_poza_trybem_transakcji"),
            /* E: 22*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Przepelnienie_lub_wartosc_ujemna_jednego_z_rejestrow_paragonu_(np._w_wyniku_wykonania_operacji_STORNO)"),
            /* E: 23*/ MessageBundle13.getInstance().getString(""),
            /* E: 24*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Nie_wystepuje"),
            /* E: 25*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_kodu_terminala_/_kasjera,_linii_tekstu_informacyjnego,_nazwy_karty,_czeku_lub_bonu,"),
            /* E: 26*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_kwot_zwiazanych_z_formami_platnosci_lub_rozliczeniem_opakowan_zwrotnych"),
            /* E: 27*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_kwoty_TOTAL_lub_RABAT"),
            /* E: 28*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Przepelnienie_totalizera"),
            /* E: 29*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Proba_pozytywnego_zakonczenia_paragonu,_ktory_nie_zostal_jeszcze_otwarty"),
            /* E: 30*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_kwoty_WPLATA_lub_WYPLATA"),
            /* E: 31*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Przepelnienie_jednego_z_rejestrow_kasowych"),
            /* E: 32*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Nie_wystepuje"),
            /* E: 33*/ MessageBundle13.getInstance().getString(""),
            /* E: 34*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_napisu_kasjer"),
            /* E: 35*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Zerowy_stan_totalizerow_(raport_fiskalny_dobowy)"),
            /* E: 36*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Nie_wystepuje"),
            /* E: 37*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Operacja_przerwana_z_klawiatury_drukarki"),
            /* E: 38*/ MessageBundle13.getInstance().getString(""),
            /* E: 39*/ MessageBundle13.getInstance().getString(""),
            /* E: 40*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Nie_wystepuje"),
            /* E: 41*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_napisu_numer_kasy"),
            /* E: 42*/ MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.Blad_napisu_numer_kasjera")
        };

        String printerMessage = "";
        String printerError = MessageBundle13.getInstance().getString("TFiscalPrinterDuoPro310.nieznany_blad_przeslany_przez_drukarke");

        // jesli jest opis zewnetrzny
        if ( getErrorDetail(errno).isRecoverable() )
            printerMessage = getErrorDetail(errno).getDescription();
        else
            if ( errno < errdesc.length )
                printerMessage =  errdesc[errno];
            else
                printerMessage =  printerError;

        // dodaj do logu wiadomosc o bledzie
        logMessage("","### errno: "+String.format("",errno)+"("+printerMessage+")",0);

        // tworzy obiekt i zwraca
        return new ReceiptLineItem( error, errno, printerMessage );
    }
}
