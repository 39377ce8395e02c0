package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Sterownik drukarki Combo - podstawa rodziny sterowników Combo.
 *
 * Wysyła komendy {@link CommandFrame2} przez port szeregowy i odbiera
 * odpowiedzi jako {@link ResponseFrame}. Obsługuje formatki niefiskalne
 * (formstart, formline, formcmd, formend).
 */
class PosnetComboFiscalPrinter extends AbstractPrinter {

    /**
     * czas oczekiwania na odpowiedź drukarki (ms)
     */
    protected static final int RESPONSE_TIMEOUT = 10000;

    /**
     * kasjer bieżącej transakcji
     */
    protected Cashier cashier;

    /**
     * kod kasjera bieżącej transakcji
     */
    protected String cashierCode;

    /**
     * identyfikator bieżącej transakcji
     */
    protected String transactionId;

    /**
     * forma płatności faktury (np. "przelew")
     */
    protected String priceInfoOther;

    /**
     * rozszerzony raport kart płatniczych
     */
    protected final boolean extendedCardReport;

    /**
     * stawki VAT odczytane z drukarki (A..G)
     */
    protected final INumber[] vatRates = new INumber[7];

    PosnetComboFiscalPrinter(SectionParams config, SectionParams portConfig, Logger2 logger, ISerialPort serialPort) {
        super(config, portConfig, logger, serialPort);
        this.extendedCardReport = config.getBooleanOr("ExtendedCardReport", false);
    }

    /**
     * Otwiera port i odczytuje z drukarki tablicę stawek VAT.
     */
    @Override
    public void initialize() throws ReceiptHandledException {
        openPort();
        loadVatRates();
    }

    /**
     * Otwiera port drukarki, jeśli nie jest otwarty.
     *
     * @throws ReceiptHandledException gdy portu nie można otworzyć
     */
    protected void openPort() throws ReceiptHandledException {
        if (serialPort.isOpen()) {
            return;
        }
        try {
            if (portName.contains(":")) {
                serialPort.openFromConfig(portName);
            } else {
                serialPort.open(portName, ISerialPort.ESpeed.BR__9600, ISerialPort.EDataBits.DATABITS_8,
                        ISerialPort.EStopBits.STOPBITS_1, ISerialPort.EParity.PARITY_NONE);
            }
            serialPort.setTimeout(RESPONSE_TIMEOUT);
        } catch (ESerialPortException ex) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Drukarka_nie_odpowiada"), ex);
        }
    }

    /**
     * Zamyka port; następna komenda otworzy go ponownie.
     */
    @Override
    public void reset() {
        closePort();
    }

    /**
     * Zwalnia drukarkę dla terminala płatniczego: przy pierwszej fladze
     * zamyka port, następna komenda otworzy go ponownie.
     */
    @Override
    public void printText(boolean closePort, boolean force, String reason) {
        if (closePort) {
            closePort();
        }
    }

    /**
     * Komendy idą do drukarki od razu, sterownik nie ma bufora.
     */
    @Override
    public void flush() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * @return true, gdy sterownik ma otwartą transakcję
     */
    @Override
    public boolean isPrinterReady() {
        return currentTransaction != null;
    }

    /**
     * @return true, gdy drukarka ma stawkę VAT grupy podatkowej
     */
    @Override
    public boolean isSupported(String name, TaxGroup taxGroup) {
        try {
            findVatRateIndex(taxGroup);
            return true;
        } catch (ReceiptHandledException e) {
            return false;
        }
    }

    /**
     * Wysyła komendę i czeka na odpowiedź przez zwykły czas.
     *
     * @param cmd komenda
     * @return odpowiedź drukarki
     * @throws ReceiptHandledException błąd portu, protokołu lub drukarki
     */
    protected ResponseFrame sendCommand(final CommandFrame2 cmd) throws ReceiptHandledException {
        return sendCommandWithTimeout(cmd, RESPONSE_TIMEOUT);
    }

    /**
     * Wysyła komendę i czeka na ramkę odpowiedzi (STX ... ETX) najwyżej
     * podany czas.
     *
     * @param cmd komenda
     * @param timeout czas oczekiwania w ms
     * @return odpowiedź drukarki
     * @throws ReceiptHandledException błąd portu, protokołu lub drukarki
     */
    protected ResponseFrame sendCommandWithTimeout(final CommandFrame2 cmd, final int timeout) throws ReceiptHandledException {
        openPort();

        final int prevTimeout = serialPort.getTimeout();
        serialPort.setTimeout(timeout);
        try {
            logMessage("PC:", cmd.toString(), 0);
            serialPort.writeBytes(cmd.toBytes(), true);

            final StringBuilder response = new StringBuilder();
            byte cbt;
            do {
                cbt = serialPort.readByte();
                if (serialPort.getBytesReceived() == 0) {
                    logMessage("DF:", response.toString(), 0);
                    logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Drukarka_nie_odpowiada"), 0);
                    throw new PrinterProtocolException(this, ProtocolErrorCode.PROTO_99_UNKNOWN);
                }
                // STX zaczyna ramkę od nowa
                if (cbt == 2) {
                    response.setLength(0);
                }
                response.append((char) (cbt & 0xFF));
            } while (cbt != 3);

            return new ResponseFrame(this, StringUtils.decodeResponse(response.toString()));

        } catch (PrinterProtocolException ppe) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_wykonania_rozkazu_na_drukarce"), ppe.getErrorInfo(), ppe);
        } catch (FiscalPrinterException fpe) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_wykonania_rozkazu_na_drukarce"), fpe.getErrorInfo(), fpe);
        } catch (ESerialPortException spe) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Drukarka_nie_odpowiada"), spe);
        } finally {
            serialPort.setTimeout(prevTimeout);
        }
    }

    /**
     * Rozpoczyna formatkę niefiskalną.
     *
     * @param form numer formatki
     * @param header numer nagłówka formatki
     */
    protected void startForm(final int form, final int header) throws ReceiptHandledException {
        final CommandParameter fn = new CommandParameter(this, "fn", form);
        final CommandParameter fh = new CommandParameter(this, "fh", header);
        sendCommand(new CommandFrame2(this, "formstart", fn, fh));
    }

    /**
     * Drukuje linię formatki; wartości pól idą w jednym parametrze,
     * oddzielone znakiem nowej linii.
     *
     * @param form numer formatki
     * @param line numer linii formatki
     * @param values wartości pól linii
     */
    protected void printLines(final int form, final int line, final String... values) throws ReceiptHandledException {
        final CommandParameter fn = new CommandParameter(this, "fn", form);
        final CommandParameter fl = new CommandParameter(this, "fl", line);
        if (values.length == 0) {
            sendCommand(new CommandFrame2(this, "formline", fn, fl));
            return;
        }
        final StringBuilder builder = new StringBuilder();
        for (final String s : values) {
            builder.append(s.length() != 0 ? s : " ");
            builder.append("\n");
        }
        builder.deleteCharAt(builder.length() - 1);
        final CommandParameter s1 = new CommandParameter(this, "s1", builder.toString());
        sendCommand(new CommandFrame2(this, "formline", s1, fn, fl));
    }

    /**
     * Wysyła komendę sterującą formatki (np. separator).
     *
     * @param form numer formatki
     * @param command numer komendy
     */
    protected void sendFormCommand(final int form, final int command) throws ReceiptHandledException {
        final CommandParameter fn = new CommandParameter(this, "fn", form);
        final CommandParameter cm = new CommandParameter(this, "cm", command);
        sendCommand(new CommandFrame2(this, "formcmd", fn, cm));
    }

    /**
     * Kończy formatkę niefiskalną.
     *
     * @param form numer formatki
     */
    protected void endForm(final int form) throws ReceiptHandledException {
        final CommandParameter fn = new CommandParameter(this, "fn", form);
        sendCommand(new CommandFrame2(this, "formend", fn));
    }

    /**
     * Odczytuje z drukarki tablicę stawek VAT (A..G). Wartość 100 oznacza
     * stawkę zwolnioną, 101 stawkę nieużywaną.
     */
    protected void loadVatRates() throws ReceiptHandledException {
        final ResponseFrame resp = sendCommand(new CommandFrame2(this, "vatget"));
        for (int i = 0; i < vatRates.length; i++) {
            final String prefix = "v" + (char) ('a' + i);
            final ResponseField2 field = resp.findField(prefix);
            vatRates[i] = field != null ? field.asNumber(prefix) : TNumbersFactory.createNumber(101);
        }
    }

    /**
     * Szuka w tablicy stawek drukarki indeksu stawki towaru.
     *
     * @param rate stawka VAT towaru
     * @return indeks stawki (0 = A)
     * @throws ReceiptHandledException gdy drukarka nie ma takiej stawki
     */
    protected int findVatRateIndex(final TaxGroup rate) throws ReceiptHandledException {
        return findVatRateIndex(rate.isExempt(), rate.getRate());
    }

    /**
     * @return litera stawki VAT drukarki dla grupy podatkowej
     */
    @Override
    protected char getFontCode(final TaxGroup taxGroup) throws ReceiptHandledException {
        return (char) ('A' + findVatRateIndex(taxGroup.isExempt(), taxGroup.getRate()));
    }

    private int findVatRateIndex(final boolean taxFree, final INumber value) throws ReceiptHandledException {
        if (vatRates[0] == null) {
            loadVatRates();
        }
        final INumber wanted = taxFree ? TNumbersFactory.createNumber(100) : value;
        for (int i = 0; i < vatRates.length; i++) {
            if (vatRates[i].compareTo(wanted) == 0) {
                return i;
            }
        }
        throw new ReceiptHandledException(
                MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_wykonania_rozkazu_na_drukarce"),
                createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
    }

    /**
     * Rabat liczony od wartości pozycji (drukarka dostaje rabat osobno).
     */
    protected DiscountMode3 getDiscountMode() {
        return DiscountMode3.DISCOUNT_IN_VALUE_2;
    }

    /**
     * Sprzedaż pozycji; ostatnia flaga - rabat drukowany osobno w linii pozycji.
     */
    @Override
    public void addItem(Receipt15 receipt, String name, String unit, TaxGroup rate, INumber quantity,
            INumber price, Discount3 discount, String[] lines, String text, boolean discountLine) throws ReceiptHandledException {
        printSaleLine(receipt, name, unit, rate, quantity, price, discount, false, discountLine);
    }

    /**
     * Storno pozycji; rabat idzie osobno, żeby drukarka znalazła stornowaną linię.
     */
    @Override
    public void addLine(Receipt15 receipt, String name, String unit, TaxGroup rate, INumber quantity,
            INumber price, Discount3 discount) throws ReceiptHandledException {
        printSaleLine(receipt, name, unit, rate, quantity, price, discount, true, true);
    }

    /**
     * Drukuje linię sprzedaży (komenda "trline").
     *
     * @param receipt transakcja, w której drukujemy linię
     * @param name nazwa towaru
     * @param unit jednostka miary
     * @param rate stawka VAT towaru
     * @param quantity ilość
     * @param price cena brutto za jednostkę
     * @param discount rabat pozycji
     * @param cancel true - storno pozycji
     * @param discountLine true - rabat drukowany osobno w linii pozycji
     */
    protected void printSaleLine(Receipt15 receipt, String name, String unit, TaxGroup rate, INumber quantity,
            INumber price, Discount3 discount, boolean cancel, boolean discountLine) throws ReceiptHandledException {
        // transakcja wycofana jako nierozpoczęta: pomijamy sprzedaż
        if (receipt != null && ((FiscalItem) receipt).enabled) {
            return;
        }
        checkTransactionOwner(receipt);

        final INumber lineAmount = calculateLineAmount(quantity, price, discount, getDiscountMode());
        final boolean hasDiscount = discount.getType() != DiscountType5.NONE && !discount.getAmount().isZero();
        final boolean separateDiscount = printLineDiscount || discountLine;
        INumber unitPrice = price;
        if (!separateDiscount && hasDiscount) {
            // rabat wliczony w cenę jednostkową
            unitPrice = lineAmount.divideStd(quantity, 2);
        }
        final INumber gross = quantity.multiply(price).round(2);
        final INumber discountValue = gross.subtract(separateDiscount ? lineAmount : quantity.multiply(unitPrice).round(2));

        final List<CommandParameter> params = new ArrayList<>();
        params.add(new CommandParameter(this, "na", formatTextLine(name, rate, 1, 40, ' ')));
        params.add(new CommandParameter(this, "vt", findVatRateIndex(rate)));
        params.add(new CommandParameter(this, "pr", StringUtils.formatAmount(unitPrice, 2)));
        params.add(new CommandParameter(this, "il", quantity, 3));
        // rabat (rp - procentowy, rw - kwotowy) drukowany w linii pozycji
        if (separateDiscount && hasDiscount && !discountValue.isZero()) {
            final String kind = discount.getType() == DiscountType5.RATE ? "rp" : "rw";
            final boolean positive = discount.getAmount().signum() > 0;
            params.add(new CommandParameter(this, "rd", positive));
            params.add(new CommandParameter(this, kind, StringUtils.formatAmount(positive ? discount.getAmount() : discount.getAmount().negate(), 2)));
            if (discount.getDescription() != null && discount.getDescription().length() > 0) {
                params.add(new CommandParameter(this, "rn", applyVariables(StringUtils.fitWidth(discount.getDescription(), 25))));
            }
        }
        params.add(new CommandParameter(this, "jm", applyVariables(StringUtils.fitWidth(unit, 4))));
        params.add(new CommandParameter(this, "st", cancel));
        sendCommand(new CommandFrame2(this, "trline", params.toArray(new CommandParameter[params.size()])));

        // storno odejmuje od sum transakcji, sprzedaż dodaje
        final FiscalItem totals = (FiscalItem) currentTransaction;
        totals.quantity = cancel ? totals.quantity.subtract(lineAmount) : totals.quantity.add(lineAmount);
        totals.value = cancel ? totals.value.subtract(discountValue) : totals.value.add(discountValue);
    }

    /**
     * Drukuje linię płatności paragonu (komenda "trpayment").
     *
     * @param paymentType typ formy płatności drukarki
     * @param paidAmount kwota płatności
     * @param anyText nazwa płatności (do 25 znaków)
     */
    protected void printPaymentLine(int paymentType, INumber paidAmount, String anyText) throws ReceiptHandledException {
        final CommandParameter type = new CommandParameter(this, "ty", paymentType);
        final CommandParameter amount = new CommandParameter(this, "wa", StringUtils.formatAmount(paidAmount, 2));
        final CommandParameter label = new CommandParameter(this, "na", applyVariables(StringUtils.truncate(anyText, 25)));
        sendCommand(new CommandFrame2(this, "trpayment", type, amount, label));
    }

    /**
     * Rabat od całego paragonu: komenda rabatu dokumentu nie jest znana w tym sterowniku,
     * więc nic nie jest wysyłane.
     */
    protected void printDocumentDiscount(Discount3 discount) throws ReceiptHandledException {
    }

    /**
     * Drukuje płatności w walucie domyślnej. Wysyłane są tylko płatności kartą (typ 2, na który
     * czeka wariant z terminalem płatniczym); kody pozostałych form płatności drukarki nie są
     * znane w tym sterowniku.
     *
     * @return suma wysłanych płatności
     */
    protected INumber printPaymentLines(Payment4[] payments) throws ReceiptHandledException {
        INumber sum = TNumbersFactory.ZERO;
        for (Payment4 payment : payments) {
            if (payment.isDefaultCurrency() && !payment.getCard().isZero()) {
                for (CardEntry2 card : payment.getCardDescriptions()) {
                    printPaymentLine(2, card.getAmount(), card.getName());
                    sum = sum.add(card.getAmount());
                }
            }
        }
        return sum;
    }

    /**
     * Płatności w walutach obcych: kod formy płatności walutą nie jest znany w tym sterowniku,
     * więc nic nie jest wysyłane.
     *
     * @return suma wysłanych płatności (zero)
     */
    protected INumber printCurrencyPayments(Payment4[] payments) throws ReceiptHandledException {
        return TNumbersFactory.ZERO;
    }

    /**
     * Zamyka transakcję komendą "trend" z sumą linii paragonu (totals.quantity) w parametrze "to".
     * Suma płatności nie jest wysyłana: parametr dla niej nie jest znany w tym sterowniku.
     *
     * @param paymentsTotal suma wydrukowanych płatności
     * @param zeroTotal true - paragon o zerowej wartości
     */
    protected void printTransactionEnd(INumber paymentsTotal, boolean zeroTotal) throws ReceiptHandledException {
        final FiscalItem totals = (FiscalItem) currentTransaction;
        sendCommandWithTimeout(new CommandFrame2(this, "trend",
                new CommandParameter(this, "to", StringUtils.formatAmount(totals.quantity, 2))), 20000);
    }

    /**
     * Zakończenia pozycji po zamknięciu transakcji: ich komenda nie jest znana w tym
     * sterowniku, więc nic nie jest wysyłane.
     */
    protected void printItemEnds() throws ReceiptHandledException {
    }

    /**
     * Wysuw papieru o podaną liczbę linii: komenda nie jest znana w tym sterowniku, więc nic
     * nie jest wysyłane.
     */
    @Override
    public void setTimeout(int lines) throws ReceiptHandledException {
    }

    /**
     * Limit drukarki nieznany w tym sterowniku; żaden wywołujący go nie czyta.
     */
    @Override
    public int getLineCount() {
        return 0;
    }

    /**
     * Anuluje paragon pozostawiony otwarty na drukarce; błąd anulowania
     * (brak otwartego paragonu) jest tylko logowany.
     */
    protected void cancelOpenReceipt() {
        try {
            sendCommand(new CommandFrame2(this, "prncancel"));
        } catch (ReceiptHandledException e) {
            logMessage("", e.getMessage(), 0);
        }
    }

    /**
     * Odczytuje zegar drukarki.
     */
    @Override
    public CalendarDate getPrinterClock() throws ReceiptHandledException {
        final ResponseFrame resp = sendCommand(new CommandFrame2(this, "rtcget"));
        final ResponseField2 field = resp.findField("da");
        if (field == null) {
            throw new ReceiptHandledException(
                    MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieprawidlowa_wartosc_parametru_odebranego_z_drukarki"),
                    createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
        }
        return field.asDate("da");
    }

    /**
     * Ustawia zegar drukarki.
     */
    @Override
    public void setPrinterClock(final CalendarDate date) throws ReceiptHandledException {
        sendCommand(new CommandFrame2(this, "rtcset", new CommandParameter(this, "da", date, false)));
    }

    /**
     * Komunikat na wyświetlaczu: ta drukarka go nie obsługuje, jak pozostałe drukarki Posnet.
     */
    @Override
    public void setFlag(String key, boolean value) {
    }

    /**
     * Odczytuje z drukarki liczniki, totalizery i dane fiskalne.
     *
     * @param param maska: 0x01 liczniki, 0x04 totalizery paragonów,
     *        0x08 dane fiskalne, 0x10 totalizery faktur
     */
    @Override
    public PrinterStatusInfo getTotalizerReport(int param)
            throws ReceiptHandledException {

        ReceiptSettings2 settings = null;
        ResponseFrame resp = null;
        int vats = 0;

        // Rates are loaded lazily on first use, detected by an empty first slot.
        if (vatRates[0] == null) {
            loadVatRates();
        }

        // A rate value of 101 marks an unused slot and 100 marks tax free. Only the other slots are
        // counted and reported.
        for (INumber vr : vatRates) {
            if (vr.compareTo(TNumbersFactory.createNumber(101)) != 0) {
                vats++;
            }
        }

        settings = new ReceiptSettings2(this, vats, "Posnet Combo DF 1.01");

        // param is a bit mask: 0x01 counters, 0x02, 0x04 receipt totals, 0x08 fiscal data and 0x10
        // invoice totals. Bits combine.
        if ((param & 0x01) > 0) {
            resp = sendCommand(new CommandFrame2(this, "scnt"));
            settings.fontSize = resp.findField("bt").asNumber("bt").asInt();
            settings.lineSpacing = resp.findField("bn").asNumber("bn").asInt();
            settings.leftMargin = resp.findField("fn").asNumber("fn").asInt();
            settings.rightMargin = resp.findField("rd").asNumber("rd").asInt();
            settings.doubleHeight = true;
            settings.pulse = true;
            settings.bold = true;
            settings.underline = true;
        }

        if ((param & 0x02) > 0) {
            settings.centered = false;
        }

        if ((param & 0x04) > 0) {
            int idx = 0;
            resp = sendCommand(new CommandFrame2(this, "stot"));

            // The printer reports totals in hundredths. Example: 12300 becomes 123.00. Index i lines up
            // with vatRates[i] and letter 'A' + i, so vatRates must have no more than these seven
            // entries.
            INumber amounts[] = new INumber[]{
                resp.findField("pa").asNumber("pa").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("pb").asNumber("pb").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("pc").asNumber("pc").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("pd").asNumber("pd").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("pe").asNumber("pe").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("pf").asNumber("pf").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("pg").asNumber("pg").divideStd(TNumbersFactory.HUNDRED, 2)
            };

            for (int i = 0; i < vatRates.length; i++) {
                if (vatRates[i].compareTo(TNumbersFactory.createNumber(101)) != 0) {
                    INumber vatRate;
                    boolean taxFree = false;

                    if (vatRates[i].compareTo(TNumbersFactory.createNumber(100)) == 0) {
                        taxFree = true;
                        vatRate = TNumbersFactory.createNumber(0);
                    } else {
                        vatRate = TNumbersFactory.createNumber(vatRates[i]);
                    }
                    // Gross is turned into net by dividing by 1 plus rate/100. Example: 123.00 at 23 gives
                    // 123.00 / 1.23 = 100.00.
                    INumber vatDivisor = vatRate.divideStd(TNumbersFactory.createNumber(100), 2).add(TNumbersFactory.ONE);

                    INumber vatSum = amounts[i].divideStd(vatDivisor, 2);
                    // idx counts only used slots, while the letter keeps the slot position.
                    settings.addItem(idx++, vatRate, taxFree, (char) ('A' + i), vatSum, amounts[i]);
                }
            }
            settings.inverted = true;
        }

        if ((param & 0x10) > 0) {
            int idx = 0;
            // Same as above but reads the invoice totals "fa" to "fg" and fills the secondary list.
            resp = sendCommand(new CommandFrame2(this, "stot"));

            INumber amounts[] = new INumber[]{
                resp.findField("fa").asNumber("fa").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("fb").asNumber("fb").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("fc").asNumber("fc").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("fd").asNumber("fd").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("fe").asNumber("fe").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("ff").asNumber("ff").divideStd(TNumbersFactory.HUNDRED, 2),
                resp.findField("fg").asNumber("fg").divideStd(TNumbersFactory.HUNDRED, 2)
            };

            for (int i = 0; i < vatRates.length; i++) {
                if (vatRates[i].compareTo(TNumbersFactory.createNumber(101)) != 0) {
                    INumber vatRate;
                    boolean taxFree = false;

                    if (vatRates[i].compareTo(TNumbersFactory.createNumber(100)) == 0) {
                        taxFree = true;
                        vatRate = TNumbersFactory.createNumber(0);
                    } else {
                        vatRate = TNumbersFactory.createNumber(vatRates[i]);
                    }
                    INumber vatDivisor = vatRate.divideStd(TNumbersFactory.createNumber(100), 2).add(TNumbersFactory.ONE);

                    INumber vatSum = amounts[i].divideStd(vatDivisor, 2);
                    settings.addSecondaryItem(idx++, vatRate, taxFree, (char) ('A' + i), vatSum, amounts[i]);
                }
            }
            settings.wide = true;
        }

        if ((param & 0x08) > 0) {
            resp = sendCommand(new CommandFrame2(this, "sfsk"));
            settings.printWidth = resp.findField("cl").asNumber("cl").asInt();
            settings.header = resp.findField("nu").stripPrefix("nu");
            settings.mode = resp.findField("fs").asBoolean("fs") ? FiscalMode.FISCAL : FiscalMode.TRAINING;

            settings.cut = true;
            settings.openDrawer = true;
            settings.reversed = true;
            settings.printLogo = false;
        }

        return settings;
    }

    /**
     * Raport kasjera w wersji podstawowej (BASIC) jako formatka niefiskalna:
     * kasjer, czas zmiany, liczba paragonów, sprzedaż, wpłaty, wypłaty
     * i gotówka w kasie.
     */
    @Override
    public void setConfig(final ShiftReport report) throws ReceiptHandledException {
        final int form = 200;
        startForm(form, 84);
        printLines(form, 711, TextUtils2.centerText(applyVariables("RAPORT KASJERA"), 38, ' '));
        printLines(form, 711, formatPaddedLine("Kasjer:", applyVariables(report.getCashier().getTitle()), 38));
        printLines(form, 711, formatPaddedLine("Zmianę otwarto:", report.getStartTime().format("yyyy-MM-dd HH:mm:ss"), 38));
        printLines(form, 711, formatPaddedLine("Zmianę zamknięto:", report.getEndTime().format("yyyy-MM-dd HH:mm:ss"), 38));
        printLines(form, 711, formatPaddedLine("Ilość parg. wystawionych:", String.valueOf(report.getReceiptCount()), 38));
        printLines(form, 711, formatPaddedLine("Sprzedaż:", report.getTotalSale().toStringFormatted("0.00"), 38));
        printLines(form, 711, formatPaddedLine("Wpłaty:", report.getTotalCashIn().toStringFormatted("0.00"), 38));
        printLines(form, 711, formatPaddedLine("Wypłaty:", report.getTotalCashOut().toStringFormatted("0.00"), 38));
        printLines(form, 711, formatPaddedLine("Gotówka w kasie:", report.getExpectedCash().toStringFormatted("0.00"), 38));
        endForm(form);
    }

    /**
     * Potwierdzenie transakcji jako osobna formatka niefiskalna z linią daty
     * transakcji (ComboFiscalPrinter dopisuje tę linię do otwartej formatki).
     */
    protected void printTransactionHeader(final int form, final TransactionRecord3 trn) throws ReceiptHandledException {
        startForm(form, 84);
        printLines(form, 711, formatPaddedLine("Data transakcji:", String.format("%1$tF %1$tT", trn.getTransactionDate()), 38));
        endForm(form);
    }

    /**
     * Rozpoczyna transakcję (komenda "trinit", przy pierwszej fladze "trpackinit").
     * Paragon pozostawiony otwarty na drukarce jest najpierw anulowany. Gdy istnieje
     * transakcja z tym samym numerem systemowym, a numer ostatniego paragonu na drukarce
     * się zmienił, paragon był już wydrukowany: transakcja jest oznaczana (enabled) i jej
     * linie nie są wysyłane.
     */
    @Override
    public Receipt15 openDocument(Cashier cashier, String cashierId, String systemNumber, boolean packOnly,
            AirTicket ticket, String transactionId) throws ReceiptHandledException {
        logMessage("", "Rozpoczęcie transakcji nr sys. " + systemNumber, 1);

        cancelOpenReceipt();

        this.cashier = cashier;
        this.cashierCode = cashierId;
        this.transactionId = transactionId;

        // numer ostatniego paragonu na drukarce
        final PrinterStatusInfo pstatus = getTotalizerReport(1);

        if (currentTransaction != null) {
            final FiscalItem previous = (FiscalItem) currentTransaction;
            if (systemNumber.compareTo(previous.name) == 0 && pstatus.getReceiptCount() != previous.id) {
                // na drukarce jest już nowszy paragon: tego paragonu nie należy drukować
                logMessage("", "Paragon nr sys. " + systemNumber + " jest już wydrukowany", 0);
                previous.enabled = true;
            } else {
                currentTransaction = null;
            }
        }

        if (currentTransaction == null) {
            sendCommand(packOnly ? new CommandFrame2(this, "trpackinit") : new CommandFrame2(this, "trinit", new CommandParameter(this, "bm", false)));
            currentTransaction = new FiscalItem(this, systemNumber, pstatus.getReceiptCount());
        }
        return currentTransaction;
    }

    /**
     * Zamyka paragon: kasjer (i numer systemowy) komendą "ftrcfg", rabat dokumentu, płatności,
     * NIP nabywcy ("trnipset"), zakończenie transakcji i stopka ("trftrend"). W razie błędu
     * drukarki paragon jest anulowany (prncancel).
     */
    @Override
    public PrintResult createReport(Receipt15 receipt, INumber totalAmount, Discount3 totalDiscount,
            Payment4[] payments, ReceiptExtra[] extraLines) throws ReceiptHandledException {
        // transakcja wycofana jako nierozpoczęta: nic nie jest wysyłane
        if (receipt != null && ((FiscalItem) receipt).enabled) {
            return PrinterFactory3.createEmptyResult();
        }
        checkTransactionOwner(receipt);

        try {
            String cashierName = StringUtils.truncate(applyVariables(formatCashierName(cashier)), 17);
            final String nip = printNipNumberOnCashierField ? findNipLine(extraLines, 17, true) : null;
            if (nip != null) {
                cashierName = nip;
            }
            final CommandParameter cc = new CommandParameter(this, "cc", cashierName);
            if (printBarcodeSystemNo) {
                final String sysNo = buildDocumentNumber(((FiscalItem) receipt).name, cashierCode, null, null);
                sendCommand(new CommandFrame2(this, "ftrcfg", cc, new CommandParameter(this, "bc", sysNo)));
            } else {
                sendCommand(new CommandFrame2(this, "ftrcfg", cc));
            }

            printDocumentDiscount(totalDiscount);
            final INumber paymentsTotal = printPaymentLines(payments).add(printCurrencyPayments(payments));

            if (!printNipNumberOnCashierField) {
                for (ReceiptExtra extra : extraLines) {
                    if (extra.getFieldType() == ReceiptFieldType.NIP_NUMBER && extra.getValue().length() > 0) {
                        sendCommand(new CommandFrame2(this, "trnipset", new CommandParameter(this, "ni", StringUtils.truncate(extra.getValue(), 20))));
                    }
                }
            }

            printTransactionEnd(paymentsTotal, totalAmount.isZero());
            if (!totalAmount.isZero()) {
                printItemEnds();
                sendCommand(new CommandFrame2(this, "trftrend"));
            }
        } catch (ReceiptHandledException e) {
            sendCommand(new CommandFrame2(this, "prncancel"));
            throw e;
        }

        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.###_Zakonczono_poprawnie"), 0);
        currentTransaction = null;
        try {
            printMarketingText(extraLines);
        } catch (Exception e) {
            logMessage("", e.getMessage(), 0);
        }
        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Rabaty do stawek VAT: drukarka ich nie drukuje, jak pozostałe drukarki bez tej funkcji.
     */
    @Override
    public void addPayments(Receipt15 receipt, LineDiscount[] discounts, boolean allItems, boolean allLines) throws ReceiptHandledException {
        throw new ReceiptHandledException("Ta drukarka nie obsługuje wydruku dodatkowego rabatu w liniach");
    }

    /**
     * Sprzedaż opakowania: komenda linii opakowania nie jest znana w tym sterowniku.
     */
    @Override
    public void addDiscount(Receipt15 receipt, String name, INumber quantity, INumber price, Discount3 discount) throws ReceiptHandledException {
        throw new ReceiptHandledException("Ta drukarka nie obsługuje wydruku opakowań zwrotnych");
    }

    /**
     * Storno opakowania: komenda linii opakowania nie jest znana w tym sterowniku.
     */
    @Override
    public void addFee(Receipt15 receipt, String name, INumber quantity, INumber price) throws ReceiptHandledException {
        throw new ReceiptHandledException("Ta drukarka nie obsługuje wydruku opakowań zwrotnych");
    }

    /**
     * Raport dobowy: komenda raportu nie jest znana w tym sterowniku.
     */
    @Override
    public void printPayments(Totalizer[] totalizers, Cashier cashier, String cashierId) throws ReceiptHandledException {
        throw new ReceiptHandledException("Ta drukarka nie obsługuje wydruku raportu dobowego");
    }

    /**
     * Raport okresowy: komenda raportu nie jest znana w tym sterowniku.
     */
    @Override
    public void exportReport(CalendarDate fromDate, CalendarDate toDate, PeriodicReportOptions range) throws ReceiptHandledException {
        throw new ReceiptHandledException("Ta drukarka nie obsługuje wydruku raportu okresowego");
    }

    /**
     * Raport stanu kasy jako formatka niefiskalna: kasjer, formy płatności (najpierw waluta
     * domyślna, potem pozostałe) i suma wpływów.
     */
    @Override
    public void removeConfig(final ShiftReport report) throws ReceiptHandledException {
        final int form = 200;
        startForm(form, 84);
        try {
            printLines(form, 711, TextUtils2.centerText(applyVariables("STAN KASY"), 38, ' '));
            printLines(form, 711, formatPaddedLine("Kasjer:", applyVariables(formatCashierName(report.getCashier())), 38));
            for (Payment4 payment : report.getPayments()) {
                if (payment.isDefaultCurrency()) {
                    printCashStatusLines(form, payment);
                }
            }
            for (Payment4 payment : report.getPayments()) {
                if (!payment.isDefaultCurrency()) {
                    printCashStatusLines(form, payment);
                }
            }
            printLines(form, 711, formatPaddedLine("Razem:", report.getTotalIncome().toStringFormatted("0.00"), 38));
        } finally {
            endForm(form);
        }
    }

    /**
     * Linie stanu kasy jednej waluty: gotówka, karty, czeki, bony i inne (niezerowe).
     */
    protected void printCashStatusLines(final int form, final Payment4 payment) throws ReceiptHandledException {
        final String[] labels = {"Gotówka", "Karty", "Czeki", "Bony", "Inne"};
        final INumber[] amounts = {payment.getCash(), payment.getCard(), payment.getCheck(), payment.getCoupon(), payment.getResidual()};
        for (int i = 0; i < labels.length; i++) {
            if (!amounts[i].isZero()) {
                printLines(form, 711, formatPaddedLine(applyVariables(labels[i]) + ":",
                        amounts[i].toStringFormatted("0.00") + " " + payment.getCurrencyCode(), 38));
            }
        }
    }

    /**
     * Zalogowanie kasjera: drukarka nie ma komendy logowania, kasjer trafia na paragon
     * w komendzie "ftrcfg", więc jest tylko zapamiętywany.
     */
    @Override
    public void beginDocument(Cashier cashier, String cashierId) throws ReceiptHandledException {
        this.cashier = cashier;
        this.cashierCode = cashierId;
    }

    /**
     * Wylogowanie kasjera: drukarka nie ma komendy wylogowania, nic nie jest wysyłane.
     */
    @Override
    public void endDocument(Cashier cashier, String cashierId) throws ReceiptHandledException {
        logMessage("", "Wylogowanie kasjera " + cashierId, 1);
    }

    /**
     * Pokwitowanie transakcji kartą potwierdzonej podpisem.
     */
    @Override
    public void addTransaction(TransactionRecord3 trn, boolean copy) throws CardPrintException {
        printCardSlip(trn, copy, false, true, "Transakcja potwierdzona");
    }

    /**
     * Pokwitowanie transakcji kartą z autoryzacją PIN.
     */
    @Override
    public void updateTransaction(TransactionRecord3 trn, boolean copy) throws CardPrintException {
        printCardSlip(trn, copy, false, false, "Transakcja potwierdzona", "Kod PIN zgodny");
    }

    /**
     * Pokwitowanie transakcji kartą z tekstem transakcji z terminala.
     */
    @Override
    public void printTransaction(TransactionRecord3 trn, boolean copy) throws CardPrintException {
        if (trn.getMessageReceipt() != null && trn.getMessageReceipt().length() > 0) {
            printCardSlip(trn, copy, false, false, trn.getMessageReceipt(), "Transakcja potwierdzona");
        } else {
            printCardSlip(trn, copy, false, false, "Transakcja potwierdzona");
        }
    }

    /**
     * Pokwitowanie transakcji unieważnionej.
     */
    @Override
    public void reprintTransaction(TransactionRecord3 trn, boolean copy) throws CardPrintException {
        if (trn.getMessageReceipt() != null && trn.getMessageReceipt().length() > 0) {
            printCardSlip(trn, copy, true, false, "Transakcja unieważniona", trn.getMessageReceipt());
        } else {
            printCardSlip(trn, copy, true, false, "Transakcja unieważniona");
        }
    }

    @Override
    public void cancelTransaction(TransactionRecord3 trn, boolean copy) throws CardPrintException {
        reprintTransaction(trn, copy);
    }

    @Override
    public void closeTransaction(TransactionRecord3 trn, boolean copy) throws CardPrintException {
        reprintTransaction(trn, copy);
    }

    /**
     * Drukuje pokwitowanie terminala kartowego jako formatkę niefiskalną: nagłówek, dane
     * transakcji, linie stanu transakcji, miejsce na podpis i oznaczenie oryginału lub kopii.
     *
     * @param trn dane transakcji
     * @param copy true - kopia
     * @param voided true - transakcja unieważniona
     * @param signature true - miejsce na podpis
     * @param statusLines linie stanu transakcji
     */
    protected void printCardSlip(final TransactionRecord3 trn, final boolean copy, final boolean voided,
            final boolean signature, final String... statusLines) throws CardPrintException {
        final int form = 200;
        final int width = 38;
        final boolean refund = "R".equals(trn.getTransactionType());
        try {
            startForm(form, 84);
            try {
                printLines(form, 711, TextUtils2.centerText(applyVariables("POTWIERDZENIE"), width, ' '));
                printLines(form, 711, TextUtils2.centerText(applyVariables(refund ? "TRANSAKCJI UZNANIA" : voided ? "UNIEWAŻNIENIA" : "ZAPŁATY KARTĄ"), width, ' '));
                if (trn.getTransactionDate() != null) {
                    printLines(form, 711, formatPaddedLine("Data transakcji:", String.format("%1$tF %1$tT", trn.getTransactionDate()), width));
                }
                printLines(form, 711, formatPaddedLine("Nr transakcji:", String.valueOf(trn.getTransactionNumber()), width));
                printLines(form, 711, formatPaddedLine("TID:", trn.getTerminalId(), width));
                printLines(form, 711, formatPaddedLine("MID:", trn.getMerchantId(), width));
                if (trn.getCardNumber() != null && trn.getCardNumber().length() > 0) {
                    printLines(form, 711, formatPaddedLine("Karta:", TextUtils2.fitToWidth(trn.getCardNumber(), 26), width));
                }
                final INumber amount = TNumbersFactory.createNumber(trn.getAmountInCents()).divideStd(TNumbersFactory.HUNDRED, 2);
                if (!amount.isZero()) {
                    printLines(form, 711, formatPaddedLine(applyVariables(refund ? "Uznanie:" : "Sprzedaż:"), amount.toStringFormatted("0.00") + " PLN", width));
                }
                if (trn.getAuthCode() != null && trn.getAuthCode().length() > 0) {
                    printLines(form, 711, formatPaddedLine("Kod autoryzacji:", trn.getAuthCode(), width));
                }
                printLines(form, 711, "");
                for (String line : statusLines) {
                    for (String part : TextUtils2.wrapLines(line, width)) {
                        printLines(form, 711, TextUtils2.centerText(applyVariables(part), width, ' '));
                    }
                }
                if (signature) {
                    printLines(form, 711, "");
                    printLines(form, 711, TextUtils2.centerText("..................................", width, ' '));
                    printLines(form, 711, TextUtils2.centerText("podpis", width, ' '));
                }
                printLines(form, 711, "");
                printLines(form, 711, TextUtils2.centerText(copy ? "KOPIA" : "ORYGINAL", width, ' '));
            } finally {
                endForm(form);
            }
        } catch (ReceiptHandledException ex) {
            throw new CardPrintException(ex.getMessage(), ex);
        }
    }

    /**
     * Raport zamknięcia dnia terminala kartowego jako formatka niefiskalna: zakres rachunków,
     * terminal i liczby oraz kwoty transakcji.
     */
    @Override
    public void printOrder(CardPaymentReport report, ReceiptType2 reportLevel) throws CardPrintException {
        final int form = 200;
        final int width = 38;
        try {
            startForm(form, 84);
            try {
                printLines(form, 711, TextUtils2.centerText(applyVariables("ZAMKNIĘCIE DNIA"), width, ' '));
                printLines(form, 711, TextUtils2.centerText(report.getTime().format("dd.MM.yyyy HH:mm"), width, ' '));
                printLines(form, 711, formatPaddedLine("od rach.:", report.getReceiptNumberBegin(), width));
                printLines(form, 711, formatPaddedLine("do rach.:", report.getReceiptNumberEnd(), width));
                printLines(form, 711, formatPaddedLine("TID:", report.getTerminalID(), width));
                printLines(form, 711, formatPaddedLine("MID:", report.getStoreID(), width));
                printLines(form, 711, "");
                printLines(form, 711, formatCardReportLine("Sprzedaż", report.getPaymentCount(), report.getPaymentValue(), width));
                printLines(form, 711, formatCardReportLine("Anul. sprzedaży", report.getPaymentCancelCount(), report.getPaymentCancelValue(), width));
                printLines(form, 711, formatCardReportLine("Zwroty", report.getRefundCount(), report.getRefundValue(), width));
                printLines(form, 711, formatCardReportLine("Anul. zwrotów", report.getRefundCancelCount(), report.getRefundCancelValue(), width));
                printLines(form, 711, formatCardReportLine("Cashback", report.getCashBackCount(), report.getCashBackValue(), width));
                printLines(form, 711, formatCardReportLine("Razem", report.getTransactionCount(), report.getTotalValue(), width));
            } finally {
                endForm(form);
            }
        } catch (ReceiptHandledException ex) {
            throw new CardPrintException(ex.getMessage(), ex);
        }
    }

    /**
     * Linia raportu terminala: nazwa, liczba i kwota transakcji.
     */
    protected String formatCardReportLine(final String label, final int count, final INumber value, final int width) {
        return formatPaddedLine(applyVariables(label), count + "  " + TextUtils2.padLeft(value.toStringFormatted("0.00"), 11, ' '), width);
    }

    /**
     * Pokwitowania doładowań prepaid: ten sterownik ich nie drukuje, jak drukarki bez tej funkcji.
     */
    @Override
    public void handleTelekod(TelekodPrintout doc, boolean copy) throws FiscalPrintException {
        throw new FiscalPrintException("Ta drukarka nie obsługuje wydruku pokwitowań prepaid");
    }

    /**
     * Pokwitowania zapłaty za rachunki: ten sterownik ich nie drukuje, jak drukarki bez tej funkcji.
     */
    @Override
    public void handlePrepaid(ExtendedTransactionInfo doc, boolean copy) throws FiscalPrintException {
        throw new FiscalPrintException("Ta drukarka nie obsługuje wydruku pokwitowań zapłaty za rachunki przy kasie");
    }

    /**
     * Zamienia tekst na znaki strony kodowej drukarki (Windows-1250),
     * po jednym znaku na bajt.
     */
    @Override
    protected String applyVariables(final String text) {
        return StringUtils.convert(text, Encoding.UTF8, Encoding.WINDOWS);
    }
}
