/*
 * Drives a fiscal cash register over a serial port and prints its fiscal receipts and many
 * non-fiscal slips. Every device command goes through sendCommand, sendTimedCommand or
 * transmitCommand, and each of these calls connectPort first, so the first command of a session
 * opens the port, resets the device side and runs initialize. initialize reads the VAT rate table
 * and detects the model and mode from the device. A receipt runs as openDocument or openReceipt,
 * then item, discount and payment calls, then createReport or printPayment. The FiscalLine in
 * currentTransaction carries the shared state across these calls, and its amount and refundAmount
 * totals grow with each accepted line. Invoices, card slips, shift reports, coupons and kitchen or
 * delivery orders are assembled as label lists by the ReceiptFormatter and sent line by line
 * through printDocument.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Implements FiscalPrinter3 on top of AbstractPrinter. Fields used here but not declared here,
 * such as serialPort, portName, logger, listener, currentTransaction, additionalLines and the
 * print* option flags, are inherited. This class adds the device command sequences and the
 * printout layouts.
 */
class FiscalPrinterElzabStx extends AbstractPrinter implements FiscalPrinter3 {

    /**
     * Read timeout in milliseconds. connectPort sets the same 5000 as a literal, and
     * sendCommandWithTimeout replaces it for a single command and then restores it.
     */
    protected final int timeout = 5000;
    /**
     * Encoding used for text sent to the device. applyVariables converts from UTF-8 to it, and the
     * formatter is built with it, so slips and fiscal fields share one character set.
     */
    protected final Encoding charset = Encoding.LATINII;
    /**
     * Printable characters per line. It starts at 42 and initialize sets it to 48 for SIGMA or to
     * 42 otherwise, then pushes it into formatter. Names, descriptions and wrapped texts are
     * fitted to getLineWidth(), so anything built before initialize uses 42.
     */
    protected int lineWidth = 42;
    /**
     * Detected from the identification reply in initialize. It selects the line width, the
     * six-fold closing timeout for ZETA in printDocument and the code-710 message handling for D10
     * and ZETA in transmitCommand.
     */
    protected CashRegisterModel model = CashRegisterModel.OTHER;
    /**
     * ONLINE when the identification reply mentions ONLINE, otherwise BASIC. It selects the
     * payment line format, the extra header fields in openReceipt and whether printLine keeps item
     * discounts.
     */
    protected OperationMode operationMode = OperationMode.BASIC;
    /**
     * Guards the one-time setup. initialize sets it before sending anything and clears it only
     * when loading the VAT rates fails.
     */
    private boolean initialized = false;
    /**
     * Builds the label lines for every non-fiscal printout. It is created with the default width
     * of 42 and gets the real width, model and mode in initialize.
     */
    private ReceiptFormatter formatter = new ReceiptFormatter(charset, lineWidth);
    /**
     * VAT rates in device order, filled by loadVatRates. Slot i maps to letter 'A' + i in
     * getFontCode. Exempt slots hold 100 and unused slots hold 101, values that act as markers
     * here. The array is empty until loaded: getFontCode rejects that state, and
     * getTotalizerReport reacts to it by calling initialize.
     */
    protected INumber[] vatRates = new INumber[0];
    /**
     * Buyer account number stored by openReceipt. buildExtraLines prints it only when called with
     * invoice=true, which only printPayment does. It keeps its value until the next openReceipt.
     */
    protected String bankAccount;

    /**
     * The connection is not opened here. The port is opened lazily by connectPort on the first
     * command.
     */
    protected FiscalPrinterElzabStx(SectionParams config, SectionParams portConfig, Logger2 log, ISerialPort port) {
        super(config, portConfig, log, port);
    }

    @Override
    public boolean supportsLongText() {
        return true;
    }

    public boolean hasVatLetters() {
        return true;
    }

    public boolean hasDisplay() {
        return false;
    }

    public boolean hasLineDiscounts() {
        return true;
    }

    public boolean hasSeparateDiscounts() {
        return true;
    }

    public boolean hasTotalDiscount() {
        return true;
    }

    public boolean hasOpenDrawerCommand() {
        return false;
    }

    @Override
    public int getLineLimit() {
        return 800;
    }

    /**
     * The mode returned here is passed to every calculateLineAmount call in this class. Toggling
     * printLineDiscount therefore changes both the values sent to the device and the amounts
     * accumulated on the receipt and on bills.
     */
    @Override
    public DiscountMode3 getDiscountType() {
        return this.printLineDiscount ? DiscountMode3.DISCOUNT_IN_VALUE_2 : DiscountMode3.DISCOUNT_IN_PRICE;
    }

    @Override
    public int getLineWidth() {
        return this.lineWidth;
    }

    /**
     * Limit drukarki nieznany w tym sterowniku; żaden wywołujący go nie czyta.
     */
    @Override
    public int getLineCount() {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Coupons are printed by this printer itself (printVouchers), so the coupon printer is always there.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean supportsKitchenOrders() {
        return true;
    }

    @Override
    public void printText(boolean first, boolean second, String text) {
    }

    /**
     * Does its work only when the port is closed. That makes it cheap to call before every
     * command, and it sets up the connection once per session. Failure to open the port is
     * reported as OPERATION_NOT_POSSIBLE.
     */
    protected void connectPort() throws ReceiptHandledException {
        if (!this.serialPort.isOpen()) {
            try {
                // A port name containing a colon is passed whole to openFromConfig. Any other name
                // is opened as 9600 baud, 8 data bits, 1 stop bit and even parity.
                if (this.portName.contains(":")) {
                    this.serialPort.openFromConfig(this.portName);
                } else {
                    this.serialPort.open(this.portName, ISerialPort.ESpeed.BR__9600, ISerialPort.EDataBits.DATABITS_8,
                            ISerialPort.EStopBits.STOPBITS_1, ISerialPort.EParity.PARITY_EVEN);
                }

                // The default read timeout for every command. sendCommandWithTimeout changes it
                // only around one long command.
                this.serialPort.setTimeout(5000);
            } catch (ESerialPortException e) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString(""), this.createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
            }

            // When nothing is tracked locally and the device reports ready, cancel runs with
            // currentTransaction null. It therefore skips its receipt-counter check and only sends
            // its command. The status query and that command go through connectPort again, but the
            // port is already open, so those nested calls return at once.
            if (this.currentTransaction == null && this.isPrinterReady()) {
                this.cancel();
            }

            // Placed after opening so that the commands initialize sends find an open port.
            // Together with the flag set inside initialize, this keeps initialize from re-entering
            // itself.
            if (!this.initialized) {
                this.initialize();
            }

        }
    }

    @Override
    public void disconnect() {
        if (this.serialPort != null) {
            this.serialPort.close();
        }

    }

    @Override
    public void reset() {
        this.closePort();
    }

    /**
     * Performs the one-time setup in a fixed order: VAT rates, clock, up to three configured
     * header lines, then model and mode detection from a single identification reply. The rates
     * come first because getFontCode and getTotalizerReport cannot work without them.
     */
    @Override
    public void initialize() throws ReceiptHandledException {
        if (!this.initialized) {
            // Set before any command is sent. Each command passes through connectPort, which would
            // otherwise call initialize again while this one is still running.
            this.initialized = true;

            // Without the rate table no item can be mapped to a VAT letter. A failure here
            // therefore resets the flag and propagates, so the next connectPort retries the whole
            // setup.
            try {
                this.loadVatRates();
            } catch (PrinterException2 e) {
                this.initialized = false;
                throw e;
            }

            // A clock that cannot be synchronized is only logged at WARNING, and initialization
            // continues.
            try {
                this.synchronizeClock(false);
            } catch (PrinterException2 e) {
                this.logger.log(Level.WARNING, e.getMessage(), e);
            }

            // Each non-empty entry of additionalLines 0, 1 and 2 is sent with line number 1, 2 or
            // 3, after applyVariables converts it to the device charset. transmitCommand is called
            // with validation off, so an error code in the reply does not stop initialization.
            if (this.additionalLines[0].length() > 0) {
                this.transmitCommand(false, "", new DataField[]{new DataField("", "1"), new DataField("", this.applyVariables(this.additionalLines[0])), new DataField("", "1")});
            }

            if (this.additionalLines[1].length() > 0) {
                this.transmitCommand(false, "", new DataField[]{new DataField("", "2"), new DataField("", this.applyVariables(this.additionalLines[1])), new DataField("", "1")});
            }

            if (this.additionalLines[2].length() > 0) {
                this.transmitCommand(false, "", new DataField[]{new DataField("", "3"), new DataField("", this.applyVariables(this.additionalLines[2])), new DataField("", "1")});
            }

            // One identification reply is fetched, and its fields are compared in upper case
            // against the branches in order. The first branch that matches sets the model, and a
            // reply matching none of them gives OTHER.
            Packet info = this.sendCommand("", new DataField[0]);
            if (info.getField("").toUpperCase().contains("")) {
                this.model = CashRegisterModel.D10;
            } else if (info.getField("").toUpperCase().contains("ZETA")) {
                this.model = CashRegisterModel.ZETA;
            } else if (info.getField("").toUpperCase().contains("SIGMA")) {
                this.model = CashRegisterModel.SIGMA;
            } else if (info.getField("").toUpperCase().contains("MERA")) {
                this.model = CashRegisterModel.MERA_PLUS;
            } else {
                this.model = CashRegisterModel.OTHER;
            }

            // The mode comes from a substring test on the same reply: ONLINE if present, BASIC for
            // anything else.
            if (info.getField("").toUpperCase().contains("ONLINE")) {
                this.operationMode = OperationMode.ONLINE;
            } else {
                this.operationMode = OperationMode.BASIC;
            }

            // Only SIGMA prints 48 characters. Every other model, including OTHER, is treated as
            // 42.
            if (this.model == CashRegisterModel.SIGMA) {
                this.lineWidth = 48;
            } else {
                this.lineWidth = 42;
            }

            // The formatter holds its own copies of width, model and mode, so it must be refreshed
            // after detection or slips would keep the defaults.
            this.formatter.setLineWidth(this.lineWidth);
            this.formatter.setModel(this.model);
            this.formatter.setOperationMode(this.operationMode);
        }
    }

    /**
     * Reads status word 4 and reports ready when bit 8 or bit 10 is set. For example, a word of
     * 0x500 (1280) has bits 8 and 10 set and gives true, while 0x200 sets only bit 9 and gives
     * false. Each isStatusBitSet call sends its own query, so this can cost two round trips.
     */
    @Override
    public boolean isPrinterReady() throws ReceiptHandledException {
        return this.isStatusBitSet(4, 8) || this.isStatusBitSet(4, 10);
    }

    /**
     * Opens a fiscal receipt. First it reconciles any transaction left over from an earlier
     * attempt with the device's receipt counter, then it sends the opening sequence and tracks a
     * new FiscalLine numbered after that counter.
     */
    @Override
    public Receipt15 openDocument(Cashier operator, String title, String systemNumber, boolean flag, AirTicket flightInfo, String text) throws ReceiptHandledException {
        this.logMessage("", MessageBundle13.getInstance().getString("") + systemNumber + " #################", 1);
        // Flag 1 makes getTotalizerReport query the device counters, including the receipt count.
        // That count decides below whether a leftover receipt was printed, and it also numbers the
        // new one.
        PrinterStatusInfo status = this.getTotalizerReport(1);
        this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.###_Numer_ostatniego_par._na_drukarce_") + status.getReceiptCount(), 1);
        // A leftover transaction with the same system number is checked against the counter. If
        // the count equals its stored index, the earlier receipt did not print and the leftover is
        // dropped. If the count has moved, the leftover is marked active, which the item, discount
        // and payment methods treat as a simulated receipt and skip.
        if (this.currentTransaction != null) {
            this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.###_Istnieje_niezniszczony_obiekt_IFPTransactionId_poprzedniego_paragonu!!!"), 0);
            if (systemNumber.compareTo(((FiscalLine) this.currentTransaction).subtitle) == 0) {
                this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.#_-_numer_systemowy_zgadza_sie_z_biezacym"), 0);
                if (status.getReceiptCount() == ((FiscalLine) this.currentTransaction).getIndex()) {
                    this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.#_-_brak_zmiany_numeru_paragonu_na_drukarce._Czyli_poprzednim_razem_paragon_sie_nie_wydrukowal"), 0);
                    this.currentTransaction = null;
                } else {
                    this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.#_-_zmiana_numeru_paragonu_na_drukarce_") + ((FiscalLine) this.currentTransaction).getIndex() + MessageBundle13.getInstance().getString("") + status.getReceiptCount(), 0);
                    this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.#_-_praca_w_trybie_symulacji_drukowania._Tego_paragonu_nie_nalezy_drukowac"), 0);
                    ((FiscalLine) this.currentTransaction).active = true;
                }
            } else {
                // A different system number means the leftover belongs to another sale, so it is
                // discarded without checking the counter.
                this.logMessage("", MessageBundle13.getInstance().getString(""), 0);
                this.currentTransaction = null;
            }
        }

        // The first command of the opening sequence is sent without validation, so an error reply
        // from it does not stop the opening. The reply to the second must contain the field that
        // expectField checks.
        this.transmitCommand(false, "", new DataField[]{new DataField("", new DataField[]{new DataField("")})});
        this.sendCommand("", new DataField[]{new DataField("", "0")}).expectField("");
        this.sendCommand("", new DataField[0]);
        // The new transaction is numbered as the device count plus one, the number the device is
        // expected to give this receipt. A count of 120 stores 121.
        this.currentTransaction = new FiscalLine(this, operator, title, systemNumber, status.getReceiptCount() + 1);
        return this.currentTransaction;
    }

    /**
     * A rate counts as supported exactly when getFontCode can map it to a letter, so the answer
     * depends on the rate table read from the device. The name argument is not used.
     */
    @Override
    public boolean isSupported(String name, TaxGroup vatRate) {
        try {
            this.getFontCode(vatRate);
            return true;
        } catch (PrinterException2 e) {
            return false;
        }
    }

    /**
     * A normal sale line: printItemLine is called with storno false and the caller's descriptions
     * and text.
     */
    @Override
    public void addItem(Receipt15 transaction, String name, String unit, TaxGroup vatRate, INumber quantity, INumber price, Discount3 discount, String[] descriptions, String text, boolean lineOption) throws ReceiptHandledException {
        this.printItemLine(transaction, name, unit, vatRate, quantity, price, discount, descriptions, text, false, lineOption);
    }

    /**
     * A storno line with no descriptions and no extra text. printItemLine sends it with the storno
     * flag and subtracts it from the receipt totals.
     */
    @Override
    public void addLine(Receipt15 transaction, String name, String unit, TaxGroup vatRate, INumber quantity, INumber price, Discount3 discount) throws ReceiptHandledException {
        this.printItemLine(transaction, name, unit, vatRate, quantity, price, discount, new String[0], "", true, true);
    }

    /**
     * Sends one sale or storno line. The price, quantity and value are chosen to match the
     * discount mode, and the totals are updated only after the device accepts the command. Nothing
     * happens while the current transaction is active (simulated); otherwise checkTransactionOwner
     * must accept the caller's transaction.
     */
    protected void printItemLine(Receipt15 transaction, String name, String unit, TaxGroup vatRate, INumber quantity, INumber price, Discount3 discount, String[] descriptions, String text, boolean storno, boolean lineOption) throws ReceiptHandledException {
        if (this.currentTransaction == null || !((FiscalLine) this.currentTransaction).active) {
            this.checkTransactionOwner(transaction);
            String description = new String();

            // printLineDescription names which of DESC1 to DESC5 or TEXT is printed under the
            // item. Any failure here leaves the description empty and is swallowed, including an
            // unknown name, a null value or an index past the descriptions array. addLine passes
            // an empty array, so its DESCn choices always end up empty.
            try {
                ReceiptTextLineType lineType = ReceiptTextLineType.valueOf(this.printLineDescription.toUpperCase());
                switch (lineType) {
                    case DESC1:
                        description = descriptions[0];
                        break;
                    case DESC2:
                        description = descriptions[1];
                        break;
                    case DESC3:
                        description = descriptions[2];
                        break;
                    case DESC4:
                        description = descriptions[3];
                        break;
                    case DESC5:
                        description = descriptions[4];
                        break;
                    case TEXT:
                        description = "" + text;
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
            }

            INumber lineQuantity = quantity;
            INumber linePrice;
            INumber lineValue;
            INumber discountValue;
            // With separate line discounts on a sale, the device receives the undiscounted price
            // and value, and discountValue holds the reduction. For example, if
            // calculateLineAmount gives 27.00 for 3 × 10.00 with a 10% discount, the line is price
            // 10.00, value 30.00 and discountValue 3.00.
            if (this.printLineDiscount && !storno) {
                linePrice = price;
                lineValue = lineQuantity.multiply(price).round(2);
                discountValue = lineQuantity.multiply(price).round(2).subtract(calculateLineAmount(lineQuantity, price, discount, this.getDiscountType()));
            } else {
                // Otherwise the discount is folded into the price. lineValue is the discounted
                // amount and the unit price is re-derived from it to 2 decimals. With the example
                // above, lineValue is 27.00, linePrice 9.00 and discountValue 30.00 - 27.00 =
                // 3.00. Rounding can leave a remainder: 3 × 3.33 discounted to 9.00 gives
                // linePrice 3.00 and discountValue 9.99 - 9.00 = 0.99.
                lineValue = calculateLineAmount(lineQuantity, price, discount, this.getDiscountType());
                // Without an effective discount the caller's price is kept as given rather than
                // re-derived through a rounded division.
                if (discount.getType() != DiscountType5.NONE && !discount.getAmount().isZero()) {
                    linePrice = lineValue.divideStd(lineQuantity, 2);
                } else {
                    linePrice = price;
                }

                discountValue = lineQuantity.multiply(price).round(2).subtract(lineQuantity.multiply(linePrice).round(2));
            }

            // A storno of a discounted line keeps the original price and derives the quantity from
            // the value instead, to 3 decimals, so that price times quantity still gives
            // lineValue. In the example, 27.00 / 10.00 gives quantity 2.700 at price 10.00.
            if (storno && !discountValue.isZero()) {
                linePrice = price;
                lineQuantity = lineValue.divideStd(linePrice, 3);
            }

            // The fields are sent in this order: name fitted to the line width, VAT letter,
            // quantity to 3 decimals, price, value, storno flag (0 for storno, 1 for sale), unit
            // fitted to 6 characters, then the optional description fitted to width minus 7.
            // Decimal points become commas, so 12.5 is sent as 12,500 for the quantity and 12,50
            // for a price.
            List<DataField> fields = new ArrayList<>();
            fields.add(new DataField("", TextUtils2.fit(this.applyVariables(name), this.getLineWidth())));
            // getFontCode throws for a rate missing from the device table, so an unknown rate
            // aborts the line before anything is sent.
            fields.add(new DataField("", String.valueOf(this.getFontCode(vatRate))));
            fields.add(new DataField("", this.toCommaDecimal(lineQuantity.toStringFormatted("0.000"))));
            fields.add(new DataField("", this.toCommaDecimal(linePrice.toStringFormatted("0.00"))));
            fields.add(new DataField("", this.toCommaDecimal(lineValue.toStringFormatted("0.00"))));
            fields.add(new DataField("", storno ? "0" : "1"));
            fields.add(new DataField("", TextUtils2.fit(this.applyVariables(unit), 6)));
            if (description != null && description.length() > 0) {
                fields.add(new DataField("", "" + TextUtils2.fit(this.applyVariables(description), this.getLineWidth() - 7)));
            }

            // The discount descriptor is added only for separate line discounts on a sale line
            // whose discount has an actual effect. It starts with 1 for a positive discount amount
            // or 0 otherwise, followed by the absolute amount with a comma and, when present, the
            // description fitted to width minus 7.
            if (this.printLineDiscount && !storno && discount.getType() != DiscountType5.NONE && !discount.getAmount().isZero() && !discountValue.isZero()) {
                String discountText = "";
                if (discount.getAmount().signum() > 0) {
                    discountText = discountText + "1";
                } else {
                    discountText = discountText + "0";
                }

                discountText = discountText + "";
                if (discount.getType() == DiscountType5.VALUE) {
                    discountText = discountText + "";
                } else {
                    discountText = discountText + "";
                }

                discountText = discountText + this.toCommaDecimal(discount.getAmount().abs().toStringFormatted("0.00"));
                if (discount.getDescription() != null && discount.getDescription().length() > 0) {
                    discountText = discountText + "";
                    discountText = discountText + "";
                    discountText = discountText + TextUtils2.fit(this.applyVariables(discount.getDescription()), this.getLineWidth() - 7);
                }

                fields.add(new DataField("", discountText));
            }

            // All fields travel nested in one command. If sendCommand throws, the totals below are
            // left untouched, so they reflect only lines the device took.
            this.sendCommand("", new DataField[]{new DataField("", fields.toArray(new DataField[fields.size()]))});
            FiscalLine line = (FiscalLine) this.currentTransaction;
            // amount tracks the receipt total and refundAmount the sum of line reductions, which
            // buildExtraLines later prints as the total discount granted. A storno subtracts both,
            // using the caller's original quantity and price rather than the adjusted values sent
            // to the device.
            if (storno) {
                line.amount = line.amount.subtract(calculateLineAmount(quantity, price, discount, this.getDiscountType()));
                line.refundAmount = line.refundAmount.subtract(discountValue);
            } else {
                line.amount = line.amount.add(calculateLineAmount(quantity, price, discount, this.getDiscountType()));
                line.refundAmount = line.refundAmount.add(discountValue);
            }

        }
    }

    /**
     * Sends receipt-level discounts, each tied to a VAT group, and adds every amount sent to
     * refundAmount. Nothing is sent while the transaction is active. flushBefore and flushAfter
     * call flush, which is empty in this class.
     */
    @Override
    public void addPayments(Receipt15 transaction, LineDiscount[] discounts, boolean flushBefore, boolean flushAfter) throws ReceiptHandledException {
        if (this.currentTransaction == null || !((FiscalLine) this.currentTransaction).active) {
            this.checkTransactionOwner(transaction);
            FiscalLine line = (FiscalLine) this.currentTransaction;
            if (flushBefore) {
                this.flush();
            }

            // In SEPARATE mode each discount becomes its own command carrying its method text. Any
            // other value of the mode groups the discounts by VAT letter first.
            if (this.printLineDiscountMode.equals("SEPARATE")) {
                for (LineDiscount discount : discounts) {
                    if (discount.getAmount().isZero()) {
                        return;
                    }

                    List<DataField> discountFields = new ArrayList<>();
                    // The sign flag is 0 for a negative amount and 1 otherwise, and the amount is
                    // sent as an absolute value with a comma. A discount of -2.50 is sent as flag
                    // 0 with 2,50.
                    discountFields.add(new DataField("", discount.getAmount().isNegative() ? "0" : "1"));
                    discountFields.add(new DataField("", this.toCommaDecimal(discount.getAmount().abs().toStringFormatted("0.00"))));
                    discountFields.add(new DataField("", TextUtils2.fit(this.applyVariables(discount.getMethod()), this.getLineWidth() - 7)));
                    List<DataField> fields = new ArrayList<>();
                    fields.add(new DataField("", true, discountFields.toArray(new DataField[discountFields.size()])));
                    fields.add(new DataField("", "1"));
                    // The VAT letter comes from getCurrency(), which is passed to getFontCode as
                    // the TaxGroup. A rate the device does not know throws before the command is
                    // sent.
                    fields.add(new DataField("", String.valueOf(this.getFontCode(discount.getCurrency()))));
                    this.sendCommand("", new DataField[]{new DataField("", fields.toArray(new DataField[fields.size()]))});
                    line.refundAmount = line.refundAmount.add(discount.getAmount());
                }
            } else {
                // discounts are summed per VAT letter
                HashMap<Character, TaxSummary> totals = new HashMap<>();
                for (LineDiscount discount : discounts) {
                    if (discount.getAmount().isZero()) {
                        return;
                    }

                    // Amounts with the same letter are added up: 2.00 and 3.00 on A plus 1.50 on B
                    // become one A entry of 5.00 and one B entry of 1.50. Each update stores a new
                    // TaxSummary holding the running sum and the TaxGroup of the latest discount
                    // for that letter.
                    char letter = this.getFontCode(discount.getCurrency());
                    TaxSummary previous = totals.get(letter);
                    TaxSummary summary;
                    if (previous != null) {
                        summary = new TaxSummary("", "", previous.getAmount().add(discount.getAmount()), discount.getCurrency());
                    } else {
                        summary = new TaxSummary("", "", discount.getAmount(), discount.getCurrency());
                    }

                    totals.put(letter, summary);
                }

                // Commands follow HashMap key order, which is not the order of the input
                // discounts. The description text is "w stawce" followed by the letter, recomputed
                // from the stored TaxGroup.
                for (Character character : totals.keySet()) {
                    char letter = character;
                    List<DataField> discountFields = new ArrayList<>();
                    discountFields.add(new DataField("", totals.get(letter).getAmount().isNegative() ? "0" : "1"));
                    discountFields.add(new DataField("", this.toCommaDecimal(totals.get(letter).getAmount().abs().toStringFormatted("0.00"))));
                    discountFields.add(new DataField("", "w stawce " + String.valueOf(this.getFontCode(totals.get(letter).getTaxGroup()))));
                    List<DataField> fields = new ArrayList<>();
                    fields.add(new DataField("", true, discountFields.toArray(new DataField[discountFields.size()])));
                    fields.add(new DataField("", "1"));
                    fields.add(new DataField("", String.valueOf(letter)));
                    this.sendCommand("", new DataField[]{new DataField("", fields.toArray(new DataField[fields.size()]))});
                    // The summed amount, not each original discount, is added to refundAmount, and
                    // the grand total is the same either way.
                    line.refundAmount = line.refundAmount.add(totals.get(letter).getAmount());
                }
            }

            if (flushAfter) {
                this.flush();
            }

        }
    }

    /**
     * Both addDiscount and addFee delegate to printPositionLine. addDiscount registers a new
     * numbered position, while addFee looks up a matching position and subtracts it. The discount
     * argument is not used.
     */
    @Override
    public void addDiscount(Receipt15 transaction, String name, INumber quantity, INumber price, Discount3 discount) throws ReceiptHandledException {
        this.printPositionLine(transaction, name, quantity, price, false);
    }

    @Override
    public void addFee(Receipt15 transaction, String name, INumber quantity, INumber price) throws ReceiptHandledException {
        this.printPositionLine(transaction, name, quantity, price, true);
    }

    /**
     * Sends a numbered position line, or the reversal of an earlier one, and keeps the
     * transaction's ledger in step with what the device was sent. Skipped while the transaction is
     * active (simulated), like the other receipt methods.
     */
    protected void printPositionLine(Receipt15 transaction, String name, INumber quantity, INumber price, boolean returned) throws ReceiptHandledException {
        if (this.currentTransaction == null || !((FiscalLine) this.currentTransaction).active) {
            this.checkTransactionOwner(transaction);
            int index = 0;
            FiscalLine line = (FiscalLine) this.currentTransaction;
            // For a reversal, the ledger is searched from the start for the first entry with equal
            // price and quantity. The comparison uses compareTo, so 2.0 matches 2.00. That entry's
            // key becomes the index and the entry is subtracted. With no match the index stays 0
            // and the ledger is unchanged.
            if (returned) {
                for (int i = 0; i < line.ledger.size(); ++i) {
                    LedgerEntry position = line.ledger.getEntry(i);
                    if (position.getPrice().compareTo(price) == 0 && position.getQuantity().compareTo(quantity) == 0) {
                        index = Integer.valueOf(position.getKey()).shortValue();
                        line.ledger.subtract(position.getKey(), position.getQuantity(), position.getPrice());
                        break;
                    }
                }
            } else {
                // A new position takes the current value of line.quantity as its number, and the
                // counter is then incremented. The ledger records the position under that number
                // as text, so consecutive positions get consecutive numbers that a later reversal
                // can find.
                index = line.quantity++;
                line.ledger.add(Integer.valueOf(index).toString(), quantity, price);
            }

            // The fields are the absolute quantity to 3 decimals, the price, the position index, 1
            // for a positive quantity or 0 otherwise, and 0 for a reversal or 1 for a new
            // position.
            List<DataField> fields = new ArrayList<>();
            fields.add(new DataField("", this.toCommaDecimal(quantity.abs().toStringFormatted("0.000"))));
            fields.add(new DataField("", this.toCommaDecimal(price.toStringFormatted("0.00"))));
            fields.add(new DataField("", Integer.toString(index)));
            fields.add(new DataField("", quantity.signum() > 0 ? "1" : "0"));
            fields.add(new DataField("", returned ? "0" : "1"));
            this.sendCommand("", new DataField[]{new DataField("", fields.toArray(new DataField[fields.size()]))});
        }
    }

    /**
     * Closes a fiscal receipt. The steps run in order: default-currency payment lines,
     * foreign-currency lines, the optional tax-id line, a closing command, the extra lines, and
     * finally the total. currentTransaction is cleared only after the last command succeeds.
     */
    @Override
    public PrintResult createReport(Receipt15 transaction, INumber total, Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines) throws ReceiptHandledException {
        // The ownership check runs on currentTransaction itself, before the transaction argument
        // is looked at.
        this.checkTransactionOwner(this.currentTransaction);
        if (transaction != null && ((FiscalLine) transaction).active) {
            return PrinterFactory3.createEmptyResult();
        } else {
            // buildPaymentLines starts numbering at 1 on each call, so the default-currency and
            // foreign-currency groups are numbered independently.
            for (String paymentLine : this.buildPaymentLines(payments, true)) {
                this.sendCommand("", new DataField[]{new DataField("", paymentLine)});
            }

            for (String paymentLine : this.buildPaymentLines(payments, false)) {
                this.sendCommand("", new DataField[]{new DataField("", paymentLine)});
            }

            // The tax-id line is sent only when findNipLine finds one among the extra lines,
            // fitted to the line width. It is looked up again to build the command.
            if (findNipLine(extraLines, this.getLineWidth(), false) != null) {
                this.sendCommand("", new DataField[]{new DataField("", "" + findNipLine(extraLines, this.getLineWidth(), false))});
            }

            this.sendCommand("", new DataField[0]);
            // invoice=false, so the stored buyer account is left out, while the discount total,
            // the customer extra lines and the optional system-number barcode are included.
            for (BarcodeLabel label : this.buildExtraLines(extraLines, false)) {
                this.sendCommand("", new DataField[]{new DataField("", label.toString())});
            }

            // The total is sent last, to 2 decimals with a comma. If any step throws,
            // currentTransaction stays set, so cancel or the leftover check in openDocument can
            // still see this receipt.
            this.sendCommand("", new DataField[]{new DataField("", new DataField[]{new DataField("", this.toCommaDecimal(total.toStringFormatted("0.00")))})});
            this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.###_Zakonczono_poprawnie"), 0);
            this.currentTransaction = null;
            return PrinterFactory3.createEmptyResult();
        }
    }

    /**
     * Cancels the tracked receipt unless the device counter shows it is already finished, then
     * sends the cancel command and stops tracking.
     */
    @Override
    public void cancel() {
        try {
            // The stored index is compared with the device count minus one. An index of 42 with a
            // count of 43 matches, and the method throws TRANSACTION_ERROR with the message that
            // the receipt was printed correctly and must be saved.
            if (this.currentTransaction != null) {
                PrinterStatusInfo status = this.getTotalizerReport(1);
                if (((FiscalLine) this.currentTransaction).index == status.getReceiptCount() - 1) {
                    this.logMessage("", MessageBundle13.getInstance().getString(""), 0);
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Tego_paragonu_nie_mozna_juz_anulowac._Zostal_juz_poprawnie_wydrukowany_na_drukarce._Ten_paragon_nalezy_ZAPISAC."), this.createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
                }
            }

            // The command is sent without validation, and tracking is cleared even when no receipt
            // was open, which is how connectPort uses this method.
            this.transmitCommand(false, "", new DataField[]{new DataField("", new DataField[]{new DataField("")})});
            this.currentTransaction = null;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Opens a document with an invoice header and a buyer block. The resulting transaction is then
     * closed by printPayment, which prints the buyer account stored here.
     */
    @Override
    public Receipt15 openReceipt(Cashier operator, String title, String systemNumber, Company buyer, String invoiceNo, String notes, CalendarDate saleDate, InvoiceParty party, InvoiceParty otherParty, String onlineText) throws ReceiptHandledException {
        // Kept for buildExtraLines(…, true) when printPayment closes this document.
        this.bankAccount = buyer.getBankAccount();
        // The same opening pair as in openDocument: the first command is sent without validation,
        // and the reply to the second must contain the field expectField checks.
        this.transmitCommand(false, "", new DataField[]{new DataField("", new DataField[]{new DataField("")})});
        this.sendCommand("", new DataField[]{new DataField("", "0")}).expectField("");
        List<DataField> headerFields = new ArrayList<>();
        // The header carries the caller's invoice number and the inherited invoiceNumber counter.
        // In ONLINE mode three more fields follow, the last being onlineText converted and fitted
        // to the line width.
        headerFields.add(new DataField("", invoiceNo));
        headerFields.add(new DataField("", Integer.toString(this.invoiceNumber)));
        if (this.operationMode == OperationMode.ONLINE) {
            headerFields.add(new DataField("", ""));
            headerFields.add(new DataField("", "1"));
            headerFields.add(new DataField("", TextUtils2.fit(this.applyVariables(onlineText), this.getLineWidth())));
        }

        this.sendCommand("", new DataField[]{new DataField("", headerFields.toArray(new DataField[headerFields.size()]))});
        // The party block is built by buildSlipLine from the name, address line, street plus house
        // number and city line, and is followed by the sale date as dd.MM.yyyy and the notes.
        String partyText = this.buildSlipLine(party.getName(), party.getAddressLine(), party.getStreet() + " " + party.getHouseNumber(), party.getCityLine());
        List<DataField> partyFields = new ArrayList<>();
        partyFields.add(new DataField("", ""));
        partyFields.add(new DataField("", partyText));
        partyFields.add(new DataField("", saleDate.format2("dd.MM.yyyy")));
        partyFields.add(new DataField("", this.applyVariables(notes)));
        this.sendCommand("", new DataField[]{new DataField("", partyFields.toArray(new DataField[partyFields.size()]))});
        // Unlike openDocument, the transaction gets index 0 here rather than a device receipt
        // number.
        this.currentTransaction = new FiscalLine(this, operator, title, systemNumber, 0);
        return this.currentTransaction;
    }

    /**
     * In BASIC mode the discount is folded into the unit price and the line is sent with no
     * discount, descriptions or text. If calculateLineAmount gives 9.00 for 2 × 5.00, the device
     * receives 2 × 4.50. ONLINE mode passes the price, discount, descriptions and text through
     * unchanged.
     */
    @Override
    public void printLine(Receipt15 transaction, String name, String unit, TaxGroup vatRate, INumber quantity, INumber price, Discount3 discount, String[] descriptions, String text) throws ReceiptHandledException {
        if (this.operationMode == OperationMode.BASIC) {
            this.addItem(transaction, name, unit, vatRate, quantity, calculateLineAmount(quantity, price, discount, this.getDiscountType()).divideStd(quantity, 2), new DiscountValue(DiscountValue.toCode(DiscountType5.NONE), TNumbersFactory.ZERO.asBigDecimal()), new String[0], "", false);
        } else {
            this.addItem(transaction, name, unit, vatRate, quantity, price, discount, descriptions, text, false);
        }

    }

    /**
     * Closes a document opened by openReceipt. It follows the same sequence as createReport,
     * except that no tax-id line is sent and the extra lines are built with invoice=true, which
     * adds the stored buyer account.
     */
    @Override
    public void printPayment(Receipt15 transaction, INumber total, Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines) throws ReceiptHandledException {
        this.checkTransactionOwner(this.currentTransaction);
        // Nothing is sent while the transaction is active (simulated). On success
        // currentTransaction is cleared, and the method returns nothing.
        if (transaction == null || !((FiscalLine) transaction).active) {
            for (String paymentLine : this.buildPaymentLines(payments, true)) {
                this.sendCommand("", new DataField[]{new DataField("", paymentLine)});
            }

            for (String paymentLine : this.buildPaymentLines(payments, false)) {
                this.sendCommand("", new DataField[]{new DataField("", paymentLine)});
            }

            this.sendCommand("", new DataField[0]);
            for (BarcodeLabel label : this.buildExtraLines(extraLines, true)) {
                this.sendCommand("", new DataField[]{new DataField("", label.toString())});
            }

            this.sendCommand("", new DataField[]{new DataField("", new DataField[]{new DataField("", this.toCommaDecimal(total.toStringFormatted("0.00")))})});
            this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.###_Zakonczono_poprawnie"), 0);
            this.currentTransaction = null;
        }
    }

    /**
     * Prints a whole invoice as one non-fiscal document from InvoicePrintData, and nothing is sent
     * to the fiscal memory. The fixed-width rows add up to 42 characters. On a 48-character model
     * they are therefore narrower than the line, while plain text lines still wrap at the
     * formatter width.
     */
    @Override
    public PrintResult closeReceipt(InvoicePrintData invoice, Payment4[] payments, boolean copy) throws ReceiptHandledException {
        new String();
        LabelList labels = new LabelList();
        labels.addLabelList(this.formatter.formatText(invoice.getTitle() + " " + invoice.getNumber(), true, true));
        // A duplicate carries an extra line with the current date in dd.MM.yyyy.
        if (invoice.isDuplicate()) {
            labels.addLabelList(this.formatter.formatText("DUPLIKAT Z DNIA " + DateFactory.now().format2("dd.MM.yyyy"), false, true));
        }

        if (invoice.getSubtitle() != null && invoice.getSubtitle().length() > 0) {
            labels.addLabelList(this.formatter.formatText(invoice.getSubtitle(), false, true));
        }

        labels.addLabelList(this.formatter.formatBlank());
        if (invoice.getIssueDate() != null) {
            labels.addLabelList(this.formatter.formatPair("Data wystawienia:", invoice.getIssueDate().format2("dd-MM-yyyy")));
        }

        if (invoice.getSaleDate() != null) {
            labels.addLabelList(this.formatter.formatLine("Data dokonania dostawy"));
            labels.addLabelList(this.formatter.formatPair("", invoice.getSaleDate().format2("dd-MM-yyyy")));
        }

        labels.addLabelList(this.formatter.formatPair("Numer kasy:", invoice.getIssuePlace()));
        if (invoice.getReceiptNumbers() != null && !invoice.getReceiptNumbers().isEmpty()) {
            // Receipt numbers get a space after each comma and are wrapped at 23 characters. Only
            // the first wrapped line carries the label, and the rest are printed with an empty
            // label so they line up under it.
            String[] systemNumbers = TextUtils2.wrap(invoice.getReceiptNumbers().replace(",", ", "), 23);

            for (int i = 0; i < systemNumbers.length; ++i) {
                if (i == 0) {
                    labels.addLabelList(this.formatter.formatPair("Numer systemowy:", systemNumbers[i]));
                } else {
                    labels.addLabelList(this.formatter.formatPair("", systemNumbers[i]));
                }
            }
        }

        // A copy is marked "KOPIA". An original gets a different centered line in the same place.
        if (copy) {
            labels.addLabelList(this.formatter.formatText("KOPIA", true, true));
        } else {
            labels.addLabelList(this.formatter.formatText("", true, true));
        }

        labels.addLabelList(this.formatter.formatText("------------------------------------------", false, true));
        labels.addLabelList(this.formatter.formatText("Sprzedawca:", false, true));
        labels.addLabelList(this.formatter.formatText(invoice.getSeller().getName(), false, true));
        labels.addLabelList(this.formatter.formatText(invoice.getSeller().getAddressLine(), false, true));
        labels.addLabelList(this.formatter.formatText(invoice.getSeller().getCityLine(), false, true));
        labels.addLabelList(this.formatter.formatText("" + invoice.getSeller().getTaxId(), false, true));
        // The seller's bank account block is printed only when the account is present and
        // non-empty.
        if (invoice.getSeller().getBankAccount() != null && invoice.getSeller().getBankAccount().length() > 0) {
            labels.addLabelList(this.formatter.formatText("Numer konta bankowego:", false, true));
            labels.addLabelList(this.formatter.formatText(invoice.getSeller().getBankAccount(), false, true));
        }

        if (invoice.getSeller().getBdoNumber() != null && invoice.getSeller().getBdoNumber().length() > 0) {
            labels.addLabelList(this.formatter.formatText("Numer rejestrowy BDO: " + invoice.getSeller().getBdoNumber(), false, true));
        }

        // The recipient block is printed only when a separate recipient exists. The heading
        // printed above the buyer block below depends on this too.
        if (invoice.getRecipient() != null) {
            labels.addLabelList(this.formatter.formatText("------------------------------------------", false, true));
            labels.addLabelList(this.formatter.formatText("", false, true));
            labels.addLabelList(this.formatter.formatText(invoice.getRecipient().getName(), false, true));
            labels.addLabelList(this.formatter.formatText(invoice.getRecipient().getAddress(), false, true));
            labels.addLabelList(this.formatter.formatText(invoice.getRecipient().getPostalCode() + " " + invoice.getRecipient().getCity(), false, true));
            labels.addLabelList(this.formatter.formatText("" + invoice.getRecipient().getTaxId(), false, true));
        }

        labels.addLabelList(this.formatter.formatText("------------------------------------------", false, true));
        // Without a recipient the buyer block gets a different heading from the "Odbiorca:" used
        // after a recipient block.
        if (invoice.getRecipient() == null) {
            labels.addLabelList(this.formatter.formatText("", false, true));
        } else {
            labels.addLabelList(this.formatter.formatText("Odbiorca:", false, true));
        }

        labels.addLabelList(this.formatter.formatText(invoice.getBuyer().getName(), false, true));
        labels.addLabelList(this.formatter.formatText(invoice.getBuyer().getAddress(), false, true));
        labels.addLabelList(this.formatter.formatText(invoice.getBuyer().getPostalCode() + " " + invoice.getBuyer().getCity(), false, true));
        labels.addLabelList(this.formatter.formatText("" + invoice.getBuyer().getTaxId(), false, true));
        if (invoice.getBuyer().getDriver() != null && !invoice.getBuyer().getDriver().isEmpty()) {
            labels.addLabelList(this.formatter.formatPair("Kierowca:", invoice.getBuyer().getDriver()));
        }

        if (invoice.getBuyer().getRegistrationNumber() != null && !invoice.getBuyer().getRegistrationNumber().isEmpty()) {
            labels.addLabelList(this.formatter.formatPair("Numer rejestracyjny:", invoice.getBuyer().getRegistrationNumber()));
        }

        if (invoice.getBuyer().getMileage() != null && !invoice.getBuyer().getMileage().isEmpty()) {
            labels.addLabelList(this.formatter.formatPair("", invoice.getBuyer().getMileage()));
        }

        if (invoice.getBuyer().getVehicleType() != null && !invoice.getBuyer().getVehicleType().isEmpty()) {
            labels.addLabelList(this.formatter.formatPair("Typ samochodu:", invoice.getBuyer().getVehicleType()));
        }

        if (invoice.getBuyer().getNotes() != null && !invoice.getBuyer().getNotes().isEmpty()) {
            labels.addLabelList(this.formatter.formatPair("", invoice.getBuyer().getNotes()));
        }

        labels.addLabelList(this.formatter.formatText("------------------------------------------", false, true));
        // The column header reads gross or net prices to match invoice.isGrossPrices().
        if (invoice.isGrossPrices()) {
            labels.addLabelList(this.formatter.formatText("Nazwa         Ilo\u015b\u0107 JM * Cena Jedn. Brutto", false, true));
        } else {
            labels.addLabelList(this.formatter.formatText("Nazwa          Ilo\u015b\u0107 JM * Cena Jedn. Netto", false, true));
        }

        labels.addLabelList(this.formatter.formatText("  Wart.Netto Stawka  Podatek   Wart.Brutto", false, true));
        labels.addLabelList(this.formatter.formatText("------------------------------------------", false, true));
        for (InvoiceLine line : (List<InvoiceLine>) invoice.getRows()) {
            String name = line.getItemName();
            // A name longer than 21 characters is printed whole on its own line first, and the
            // row's 21-character name column then shows only what lies beyond the line width, or
            // nothing. At width 42, a 30-character name leaves the column blank and a 50-character
            // name leaves its last 8 characters.
            if (name.length() > 21) {
                labels.addLabelList(this.formatter.formatLine(name));
                name = name.length() > this.getLineWidth() ? name.substring(this.getLineWidth()) : "";
            }

            // With separate line discounts, a discounted row is followed by a discount line. A
            // positive discount is printed negated under "Rabat:", and a negative one (a markup)
            // is printed only when printMarkup is set.
            if (!line.getDiscount().isZero() && this.printLineDiscount) {
                // Row layout: name 21, quantity right-aligned in 6 without trailing zeros, unit in
                // 4, " * ", then the price column in 8, which totals 42.
                String text = TextUtils2.fitWidth(name, 21, 21, ' ') + TextUtils2.padLeft(line.getQuantity().toStringFormattedNoTrailingZeros(3), 6, ' ');
                text = text + TextUtils2.padLeft(line.getUnitName(), 4, ' ');
                text = text + " * ";
                if (invoice.isGrossPrices()) {
                    text = text + TextUtils2.fitWidth(line.getUnitPrice().toStringFormatted("0.00"), 8, 8, ' ');
                } else {
                    text = text + TextUtils2.fitWidth(line.getValueNet().toStringFormatted("0.00"), 8, 8, ' ');
                }

                labels.addLabelList(this.formatter.formatText(text, false, true));
                if (line.getDiscount().isPositive()) {
                    labels.addLabelList(this.formatter.formatPair("Rabat:", line.getDiscount().negate().toStringFormatted("0.00")));
                } else if (this.printMarkup) {
                    labels.addLabelList(this.formatter.formatPair("", line.getDiscount().negate().toStringFormatted("0.00")));
                }
            } else {
                String text = TextUtils2.fitWidth(name, 21, 21, ' ') + TextUtils2.padLeft(line.getQuantity().toStringFormattedNoTrailingZeros(3), 6, ' ');
                text = text + TextUtils2.padLeft(line.getUnitName(), 4, ' ');
                text = text + " * ";
                if (invoice.isGrossPrices()) {
                    text = text + TextUtils2.fitWidth(line.getUnitPriceNet().toStringFormatted("0.00"), 8, 8, ' ');
                } else {
                    text = text + TextUtils2.fitWidth(line.getValueGross().toStringFormatted("0.00"), 8, 8, ' ');
                }

                labels.addLabelList(this.formatter.formatText(text, false, true));
            }

            // Second row of every item: two spaces, net value in 11, rate name in 4 plus "%", tax
            // in 8 and total in 16, which also totals 42.
            String values = "  " + TextUtils2.fitWidth(line.getNetValue().toStringFormatted("0.00"), 11, 11, ' ');
            values = values + TextUtils2.padLeft(line.getTaxRateName(), 4, ' ') + "%";
            values = values + TextUtils2.padLeft(line.getTax().toStringFormatted("0.00"), 8, ' ');
            values = values + TextUtils2.padLeft(line.getTotal().toStringFormatted("0.00"), 16, ' ');
            labels.addLabelList(this.formatter.formatText(values, false, true));
        }

        labels.addLabelList(this.formatter.formatText("------------------------------------------", false, true));
        labels.addLabelList(this.formatter.formatText("St.VAT  Wart.Netto   Wart.VAT  Wart.Brutto", false, true));
        labels.addLabelList(this.formatter.formatText("------------------------------------------", false, true));

        // One summary row per VAT rate: the rate with "%" in 4, then net in 12, VAT in 13 and
        // gross in 13, the same column widths as the totals row after the loop.
        for (int i = 0; i < invoice.getVatRates().length; ++i) {
            VatRateAmounts summary = invoice.getVatRates()[i];
            String text = TextUtils2.fitWidth(summary.getRate().getText() + "%", 4, 4, ' ') + TextUtils2.padLeft(summary.getNetAmount().toStringFormatted("0.00"), 12, ' ');
            text = text + TextUtils2.padLeft(summary.getTaxAmount().toStringFormatted("0.00"), 13, ' ');
            text = text + TextUtils2.padLeft(summary.getGrossAmount().toStringFormatted("0.00"), 13, ' ');
            labels.addLabelList(this.formatter.formatText(text, false, true));
        }

        String totals = "    " + TextUtils2.padLeft(invoice.getNetTotal().toStringFormatted("0.00"), 12, ' ');
        totals = totals + TextUtils2.padLeft(invoice.getVatTotal().toStringFormatted("0.00"), 13, ' ');
        totals = totals + TextUtils2.padLeft(invoice.getGrossTotal().toStringFormatted("0.00"), 13, ' ');
        labels.addLabelList(this.formatter.formatText(totals, false, true));
        labels.addLabelList(this.formatter.formatText("------------------------------------------", false, true));
        labels.addLabelList(this.formatter.formatStyledPair("Razem:", invoice.getGrossTotal().toStringFormatted("0.00"), true, false));
        // The container block appears only when returned or issued containers have a value.
        // Returned quantities and values are printed negated, and each row is name 16, quantity 4,
        // "*", price 7 and value 8.
        if (!invoice.getReturnedContainersValue().isZero() || !invoice.getIssuedContainersValue().isZero()) {
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatText("", false, true));
            labels.addLabelList(this.formatter.formatText("------------------------------------------", false, true));
            if (!invoice.getReturnedContainersValue().isZero()) {
                for (ContainerLine discount : (List<ContainerLine>) invoice.getReturnedContainers()) {
                    String text = "" + TextUtils2.fitWidth(discount.getName(), 16, 16, ' ');
                    text = text + TextUtils2.padLeft(discount.getQuantity().negate().toStringFormatted("0"), 4, ' ') + "*";
                    text = text + TextUtils2.fitWidth(discount.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
                    text = text + TextUtils2.padLeft(discount.getValue().negate().toStringFormatted("0.00"), 8, ' ');
                    labels.addLabelList(this.formatter.formatText(text, false, true));
                }
            }

            if (!invoice.getIssuedContainersValue().isZero()) {
                for (ContainerLine discount : (List<ContainerLine>) invoice.getIssuedContainers()) {
                    String text = "" + TextUtils2.fitWidth(discount.getName(), 16, 16, ' ');
                    text = text + TextUtils2.padLeft(discount.getQuantity().toStringFormatted("0"), 4, ' ') + "*";
                    text = text + TextUtils2.fitWidth(discount.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
                    text = text + TextUtils2.padLeft(discount.getValue().toStringFormatted("0.00"), 8, ' ');
                    labels.addLabelList(this.formatter.formatText(text, false, true));
                }
            }

            labels.addLabelList(this.formatter.formatPair("Razem:", invoice.getContainersBalance().toStringFormatted("0.00")));
            labels.addLabelList(this.formatter.formatText("------------------------------------------", false, true));
        }

        labels.addLabelList(this.formatter.formatBlank());
        labels.addLabelList(this.formatter.formatStyledPair("Do zap\u0142aty:", invoice.getAmountDue().toStringFormatted("0.00"), true, false));
        // The split-payment lines appear only when both getAdvancePayment() and getRounding() are
        // non-zero.
        if (!invoice.getAdvancePayment().isZero() && !invoice.getRounding().isZero()) {
            labels.addLabelList(this.formatter.formatLine("W tym minimum podzielon\u0105 p\u0142atno\u015bci\u0105:"));
            labels.addLabelList(this.formatter.formatPair("Netto: " + invoice.getAdvancePayment().toStringFormatted("0.00"), "" + invoice.getRounding().toStringFormatted("0.00")));
        }

        labels.addLabelList(this.formatter.formatLine("S\u0142ownie:"));
        // The amount due is also written out in words by TNumbersFactory.numberToText.
        labels.addLabelList(this.formatter.formatLine(TNumbersFactory.numberToText(invoice.getAmountDue())));
        labels.addLabelList(this.formatter.formatBlank());
        // A positive invoice discount is labelled "Rabat:". A negative one gets a different label
        // with its sign kept.
        if (!invoice.getDiscount().isZero()) {
            if (invoice.getDiscount().isPositive()) {
                labels.addLabelList(this.formatter.formatPair("Rabat: ", invoice.getDiscount().toStringFormatted("0.00")));
            } else {
                labels.addLabelList(this.formatter.formatPair("", invoice.getDiscount().toStringFormatted("0.00")));
            }
        }

        // The payment date label depends on the term type: DAY uses one label, and any other type
        // uses "Płatne w terminie:".
        if (invoice.getPaymentDate() != null) {
            if (invoice.getPaymentTermType().equals(PaymentTermType.DAY)) {
                labels.addLabelList(this.formatter.formatPair("", invoice.getPaymentDate().format2("dd.MM.yyyy")));
            } else {
                labels.addLabelList(this.formatter.formatPair("P\u0142atne w terminie:", invoice.getPaymentDate().format2("dd.MM.yyyy")));
            }
        }

        labels.addLabelList(this.formatter.formatPair("Zap\u0142acono:", invoice.getPaidAmount().toStringFormatted("0.00")));
        labels.addLabelList(this.formatter.formatLine("Forma p\u0142atno\u015bci:"));
        labels.addLabelList(this.formatter.formatLine(invoice.getPaymentsDescription()));
        if (invoice.getGtuGroups() != null && invoice.getGtuGroups().length() > 0) {
            labels.addLabelList(this.formatter.formatPair("Grupy GTU:", invoice.getGtuGroups()));
        }

        if (invoice.getComment() != null && invoice.getComment().length() > 0) {
            labels.addLabelList(this.formatter.formatPair("Komentarz:", invoice.getComment()));
        }

        labels.addLabelList(this.formatter.formatBlank());
        // Signature fields for the issuer and the receiver are printed only when
        // vatInvoiceSignature is set, after the invoice footer text.
        if (this.vatInvoiceSignature) {
            labels.addLabelList(this.formatter.formatText(invoice.getFooterText(), false, true));
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatText("....................................", false, true));
            labels.addLabelList(this.formatter.formatText("imi\u0119, nazwisko, podpis osoby", false, true));
            labels.addLabelList(this.formatter.formatText("upowa\u017cnionej do wystawienia faktury VAT", false, true));
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatText("....................................", false, true));
            labels.addLabelList(this.formatter.formatText("imi\u0119, nazwisko, podpis osoby", false, true));
            labels.addLabelList(this.formatter.formatText("upowa\u017cnionej do odbioru faktury VAT", false, true));
        }

        labels.addLabelList(this.formatter.formatBlank());
        // Everything goes to printDocument in one call, so an error anywhere aborts the whole
        // invoice rather than printing part of it.
        this.printDocument(labels);
        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Deposit receipt: delegates with deposit=true.
     */
    @Override
    public void printInvoicePayments(Cashier operator, String register, String text, String comment, CashMovement[] payments) throws ReceiptHandledException {
        this.printCashOperation(true, operator, register, text, comment, payments);
    }

    /**
     * Withdrawal receipt: delegates with deposit=false.
     */
    @Override
    public void printReceiptPayments(Cashier operator, String register, String text, String comment, CashMovement[] payments) throws ReceiptHandledException {
        this.printCashOperation(false, operator, register, text, comment, payments);
    }

    /**
     * deposit selects the deposit or withdrawal wording for the title and for the label of every
     * movement. One line is printed per CashMovement, with its amount to 2 decimals followed by
     * its description, and the comment is printed only when non-empty.
     */
    private void printCashOperation(boolean deposit, Cashier operator, String register, String text, String comment, CashMovement[] payments) throws ReceiptHandledException {
        LabelList labels = new LabelList();
        labels.addLabelList(this.formatter.formatText(deposit ? "POKWITOWANIE WP\u0141ATY" : "POKWITOWANIE WYP\u0141ATY", true, true));
        labels.addLabelList(this.formatter.formatBlank());
        labels.addLabelList(this.formatter.formatPair("Kasa:", register));
        labels.addLabelList(this.formatter.formatPair("Kasjer:", operator.getCashier()));

        for (CashMovement payment : payments) {
            labels.addLabelList(this.formatter.formatPair(deposit ? "Wp\u0142ata:" : "Wyp\u0142ata:", payment.getAmount().toStringFormatted("0.00") + " " + payment.getDescription()));
        }

        if (comment != null && comment.length() > 0) {
            labels.addLabelList(this.formatter.formatPair("Komentarz:", comment));
        }

        labels.addLabelList(this.formatter.formatBlank());
        this.printDocument(labels);
    }

    /**
     * Sends the caller's text as is, then the cashier name converted with applyVariables, as two
     * separate commands.
     */
    @Override
    public void beginDocument(Cashier operator, String text) throws ReceiptHandledException {
        this.sendCommand("", new DataField[]{new DataField("", text)});
        this.sendCommand("", new DataField[]{new DataField("", this.applyVariables(this.formatCashierName(operator)))});
    }

    @Override
    public void endDocument(Cashier operator, String text) {
    }

    /**
     * The totals, cashier and text arguments are not used. Only one fixed command with two fields
     * set to 1 is sent.
     */
    @Override
    public void printPayments(Totalizer[] data, Cashier operator, String text) throws ReceiptHandledException {
        this.sendCommand("", new DataField[]{new DataField("", "1"), new DataField("", "1")});
    }

    /**
     * Runs a periodic report on the device with a timeout scaled to the period. Full and
     * monthly-full options select report type 1 and the others type 3. Monthly options send the
     * month, and the others send the from and to dates.
     */
    @Override
    public void exportReport(CalendarDate from, CalendarDate to, PeriodicReportOptions options) throws ReceiptHandledException {
        String monthText = from.format2("");
        String fromText = from.format2("");
        String toText = to.format2("");
        String reportType = options != PeriodicReportOptions.MONTHLY_FULL && options != PeriodicReportOptions.FULL ? "3" : "1";
        String range = options != PeriodicReportOptions.MONTHLY_FULL && options != PeriodicReportOptions.MONTHLY_SUMMARY ? "" + fromText + "" + toText : "" + monthText;
        // The clock query runs first with the normal timeout, so a device that does not answer
        // fails before the long command is sent.
        this.getPrinterClock();
        int timeoutPerDay = 5000;
        int days;
        // The timeout is 5000 ms per day of the period. The day count is to.daysUntil(from), and
        // any count below 5, negative ones included, is raised to 5. A count of 3 therefore waits
        // 25000 ms and a count of 20 waits 100000 ms. Monthly reports always use 30 days, which is
        // 150000 ms.
        if (options != PeriodicReportOptions.MONTHLY_FULL && options != PeriodicReportOptions.MONTHLY_SUMMARY) {
            days = to.daysUntil(from);
            if (days < 5) {
                days = 5;
            }
        } else {
            days = 30;
        }

        // sendTimedCommand restores the normal timeout after this command, even if it fails.
        this.sendTimedCommand("", timeoutPerDay * days, new DataField[]{new DataField("", reportType), new DataField("", range)});
    }

    /**
     * Prints a coupon or voucher slip. Any printer error becomes a CouponException carrying its
     * localized message and false.
     */
    @Override
    public void process(PromotionEntry coupon, String register) throws CouponException {
        try {
            String currency = "";
            // A non-empty getReference() becomes the currency suffix after the amount. Percentage
            // rewards show " %" instead.
            if (coupon.getReference() != null && coupon.getReference().length() > 0) {
                currency = coupon.getReference();
            }

            LabelList labels = new LabelList();
            labels.addLabelList(this.formatter.formatText(coupon.getRule() == CouponKind2.bon ? "" : "KUPON", true, true));
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatPair("Kasa:", register));
            if (coupon.getStartDate() != null) {
                labels.addLabelList(this.formatter.formatPair("Wa\u017cny od:", coupon.getStartDate().format2("dd-MM-yyyy")));
            }

            if (coupon.getEndDate() != null) {
                labels.addLabelList(this.formatter.formatPair("Wa\u017cny do:", coupon.getEndDate().format2("dd-MM-yyyy")));
            }

            if (coupon.getNote() != null && coupon.getNote().length() > 0) {
                labels.addLabelList(this.formatter.formatPair("Opis:", coupon.getNote()));
            }

            if (coupon.getType() == RewardType.procent) {
                labels.addLabelList(this.formatter.formatStyledPair("", coupon.getAmount().toStringFormatted("0.00") + " %", true, false));
            } else {
                labels.addLabelList(this.formatter.formatStyledPair("", coupon.getAmount().toStringFormatted("0.00") + currency, true, false));
            }

            // A code is printed both as a Code 128 barcode and as plain text below it, so it can
            // be typed in when it cannot be scanned.
            if (coupon.getCode() != null && coupon.getCode().length() > 0) {
                labels.addLabel(this.formatter.formatBarcode(BarcodeType.C128, coupon.getCode()));
                labels.addLabelList(this.formatter.formatText(coupon.getCode(), false, true));
            }

            labels.addLabelList(this.formatter.formatBlank());
            this.printDocument(labels);
        } catch (PrinterException2 e) {
            throw new CouponException(e.getLocalizedMessage(), false);
        }
    }

    /**
     * Prints the cashier shift report from ShiftReport. Each figure is printed only when the
     * full-report flag is set or its count is positive or its amount non-zero, so a short report
     * omits empty lines.
     */
    @Override
    public void setConfig(ShiftReport status) throws ReceiptHandledException {
        // Payment type names are taken in English or Polish depending on the language of the JVM
        // default locale.
        String language = Locale.getDefault().getLanguage();
        boolean detailed = status.isFullReport();
        LabelList labels = new LabelList();
        labels.addLabelList(this.formatter.formatText("RAPORT KASJERA", true, true));
        if (status.getDescription() != null && status.getDescription().length() > 0) {
            labels.addLabelList(this.formatter.formatText(status.getDescription(), true, true));
        }

        labels.addLabelList(this.formatter.formatBlank());
        labels.addLabelList(this.formatter.formatPair("Kasjer:", this.formatCashierName(status.getCashier())));
        labels.addLabelList(this.formatter.formatPair("Data:", DateFactory.now().format2("dd.MM.yyyy HH:mm")));
        labels.addLabelList(this.formatter.formatPair("Numer kasy:", status.getEcrNumber()));
        labels.addLabelList(this.formatter.formatPair("Zmian\u0119 otwarto:", status.getStartTime().format2("yyyy-MM-dd HH:mm:ss")));
        labels.addLabelList(this.formatter.formatPair("", status.getEndTime().format2("yyyy-MM-dd HH:mm:ss")));
        labels.addLabelList(this.formatter.formatBlank());
        labels.addLabelList(this.formatter.formatText("--------------------------------------", false, true));
        labels.addLabelList(this.formatter.formatPair("Czas trwania zmiany:", TimeUtils.formatDuration(status.getStartTime(), status.getEndTime())));
        labels.addLabelList(this.formatter.formatPair("Paragon\u00f3w/godz.:", TimeUtils.formatHourlyAmount(status.getReceiptCount(), status.getStartTime(), status.getEndTime())));
        if (detailed || status.getReceiptCount() > 0) {
            labels.addLabelList(this.formatter.formatPair("Ilo\u015b\u0107 parg. wystawionych:", String.valueOf(status.getReceiptCount())));
        }

        if (detailed || status.getTotalCanceledReceiptCount() > 0) {
            labels.addLabelList(this.formatter.formatPair("Ilo\u015b\u0107 parg. anulowanych:", String.valueOf(status.getTotalCanceledReceiptCount())));
        }

        if (detailed || status.getTotalStornoCount() > 0) {
            labels.addLabelList(this.formatter.formatPair("Ilo\u015b\u0107 pozycji wystornowanych:", String.valueOf(status.getTotalStornoCount())));
        }

        if (detailed || !status.getSoldQuantity().isZero()) {
            labels.addLabelList(this.formatter.formatPair("", status.getSoldQuantity().toStringFormattedNoTrailingZeros(4)));
        }

        if (detailed || status.getVatInvoiceCount() > 0) {
            labels.addLabelList(this.formatter.formatPair("Ilo\u015b\u0107 faktur VAT wyst.:", String.valueOf(status.getVatInvoiceCount())));
        }

        labels.addLabelList(this.formatter.formatText("--------------------------------------", false, true));
        // The cash-in and cash-out blocks list a count and an amount per extended type, each line
        // formatted as "count / amount".
        if (detailed || !status.getTotalCashIn().isZero() || status.getCashInByExtType().length > 0) {
            labels.addLabelList(this.formatter.formatPair("", status.getTotalCashIn().toStringFormatted("0.00")));
            for (PaymentEntry3 entry : status.getCashInByExtType()) {
                String typeName;
                if (language.equalsIgnoreCase("")) {
                    typeName = " - " + TransactionTypeNames.englishTypeName(entry.getType());
                } else {
                    typeName = " - " + TransactionTypeNames.polishTypeName(entry.getType());
                }

                String value = Integer.toString(entry.getCount()) + " / " + entry.getAmount().toStringFormatted("0.00");
                labels.addLabelList(this.formatter.formatPair(typeName, value));
            }
        }

        if (detailed || !status.getTotalCashOut().isZero() || status.getCashOutByExtType().length > 0) {
            labels.addLabelList(this.formatter.formatPair("", status.getTotalCashOut().toStringFormatted("0.00")));
            for (PaymentEntry3 entry : status.getCashOutByExtType()) {
                String typeName;
                if (language.equalsIgnoreCase("")) {
                    typeName = " - " + TransactionTypeNames.englishTypeName(entry.getType());
                } else {
                    typeName = " - " + TransactionTypeNames.polishTypeName(entry.getType());
                }

                String value = Integer.toString(entry.getCount()) + " / " + entry.getAmount().toStringFormatted("0.00");
                labels.addLabelList(this.formatter.formatPair(typeName, value));
            }
        }

        if (detailed || !status.getTotalCashOut().isZero()) {
            labels.addLabelList(this.formatter.formatPair("", status.getTotalCashOut().toStringFormatted("0.00")));
        }

        if (detailed || !status.getTotalCashIn().isZero()) {
            labels.addLabelList(this.formatter.formatPair("", status.getTotalCashIn().toStringFormatted("0.00")));
        }

        if (detailed || status.getTotalPrepaidCount() > 0) {
            labels.addLabelList(this.formatter.formatPair("Ilo\u015b\u0107 sprz. do\u0142adowa\u0144:", String.valueOf(status.getTotalPrepaidCount())));
        }

        if (detailed || !status.getTotalPrepaid().isZero()) {
            labels.addLabelList(this.formatter.formatPair("", status.getTotalPrepaid().toStringFormatted("0.00")));
        }

        if (detailed || status.getTotalBillCount() > 0) {
            labels.addLabelList(this.formatter.formatPair("Ilo\u015b\u0107 sprz. rachunk\u00f3w:", String.valueOf(status.getTotalBillCount())));
        }

        if (detailed || !status.getTotalBill().isZero()) {
            labels.addLabelList(this.formatter.formatPair("Warto\u015b\u0107 rachunk\u00f3w:", status.getTotalBill().toStringFormatted("0.00")));
        }

        if (detailed || !status.getTotalCashInForBill().isZero()) {
            labels.addLabelList(this.formatter.formatPair("", status.getTotalCashInForBill().toStringFormatted("0.00")));
        }

        if (detailed || !status.getTotalDeposit().isZero()) {
            labels.addLabelList(this.formatter.formatPair("Opakowania sprzedane:", status.getTotalDeposit().toStringFormatted("0.00")));
        }

        if (detailed || !status.getTotalDepositReturned().isZero()) {
            labels.addLabelList(this.formatter.formatPair("Opakowania zwr\u00f3cone:", status.getTotalDepositReturned().toStringFormatted("0.00")));
        }

        if (detailed || !status.getTotalSale().isZero()) {
            labels.addLabelList(this.formatter.formatPair("", status.getTotalSale().toStringFormatted("0.00")));
        }

        // Sale adjusted for deposits: total sale minus deposits sold plus deposits returned. For
        // example, 500.00 - 20.00 + 5.00 prints 485.00.
        if (detailed || !status.getTotalSale().subtract(status.getTotalDeposit()).add(status.getTotalDepositReturned()).isZero()) {
            labels.addLabelList(this.formatter.formatPair("", status.getTotalSale().subtract(status.getTotalDeposit()).add(status.getTotalDepositReturned()).toStringFormatted("0.00")));
        }

        // Sale minus gross returns, printed when the full flag is set or the difference is
        // non-zero.
        if (detailed || !status.getTotalSale().subtract(status.getReturnsGross()).isZero()) {
            labels.addLabelList(this.formatter.formatPair("", status.getTotalSale().subtract(status.getReturnsGross()).toStringFormatted("0.00")));
        }

        labels.addLabelList(this.formatter.formatBlank());
        if (detailed || !status.getAdvanceTotal().isZero()) {
            labels.addLabelList(this.formatter.formatPair("", status.getAdvanceTotal().toStringFormatted("0.00")));
        }

        if (detailed || !status.getTotalReceiptDiscount().isZero()) {
            labels.addLabelList(this.formatter.formatPair("", status.getTotalReceiptDiscount().toStringFormatted("0.00")));
        }

        if (detailed || !status.getTotalValueDiscount().isZero()) {
            labels.addLabelList(this.formatter.formatPair("Rabaty kwotowe (sprz. det.):", status.getTotalValueDiscount().toStringFormatted("0.00")));
        }

        if (detailed || !status.getTotalPercentDiscount().isZero()) {
            labels.addLabelList(this.formatter.formatPair("Rabaty procentowe (sprz. det.):", status.getTotalPercentDiscount().toStringFormatted("0.00")));
        }

        if (detailed || !status.getTotalInvoiceDiscount().isZero()) {
            labels.addLabelList(this.formatter.formatPair("Rabaty \u0142\u0105cznie (faktury):", status.getTotalInvoiceDiscount().toStringFormatted("0.00")));
        }

        if (detailed || status.getReceiptWithDiscountCount() > 0) {
            labels.addLabelList(this.formatter.formatPair("Ilo\u015b\u0107 paragon\u00f3w z rabatami:", String.valueOf(status.getReceiptWithDiscountCount())));
        }

        if (detailed || status.getFakturyWithDiscountCount() > 0) {
            labels.addLabelList(this.formatter.formatPair("Ilo\u015b\u0107 faktur z rabatami:", String.valueOf(status.getFakturyWithDiscountCount())));
        }

        if (detailed || !status.getInvoiceTotal().isZero()) {
            labels.addLabelList(this.formatter.formatPair("Warto\u015b\u0107 faktur VAT:", status.getInvoiceTotal().toStringFormatted("0.00")));
        }

        if (detailed || !status.getCashTotal().isZero()) {
            labels.addLabelList(this.formatter.formatPair(" - zap\u0142acone got\u00f3wk\u0105", status.getCashTotal().toStringFormatted("0.00")));
        }

        if (detailed || !status.getCardTotal().isZero()) {
            labels.addLabelList(this.formatter.formatPair(" - zap\u0142acone kart\u0105", status.getCardTotal().toStringFormatted("0.00")));
        }

        if (detailed || !status.getCardOnlyTotal().isZero()) {
            labels.addLabelList(this.formatter.formatPair("    - Karta p\u0142at.", status.getCardOnlyTotal().toStringFormatted("0.00")));
        }

        if (detailed || !status.getCreditTotal().isZero()) {
            labels.addLabelList(this.formatter.formatPair("    - Karta kred.", status.getCreditTotal().toStringFormatted("0.00")));
        }

        if (detailed || !status.getMoneyTransferTotal().isZero()) {
            labels.addLabelList(this.formatter.formatPair(" - zap\u0142acone przelewem", status.getMoneyTransferTotal().toStringFormatted("0.00")));
        }

        if (detailed || status.getWzCount().intValue() > 0) {
            labels.addLabelList(this.formatter.formatPair("WZ (ilo\u015b\u0107 / warto\u015b\u0107):", status.getWzCount().toString() + " / " + status.getWzTotal().toStringFormatted("0.00")));
            for (WzEntry wzLine : status.getWzEntries()) {
                labels.addLabelList(this.formatter.formatPair(" " + wzLine.getCode(), wzLine.getUnit()));
            }
        }

        if (detailed || status.getWzReceiptCount().intValue() > 0) {
            labels.addLabelList(this.formatter.formatPair("Ilo\u015b\u0107 WZ parag.", status.getWzReceiptCount().toString()));
        }

        if (detailed || !status.getWzReceiptTotal().isZero()) {
            labels.addLabelList(this.formatter.formatPair("Warto\u015b\u0107 WZ parg.", status.getWzReceiptTotal().toStringFormatted("0.00")));
        }

        if (detailed || status.getRwCount().intValue() > 0) {
            labels.addLabelList(this.formatter.formatPair("", status.getRwCount().toString()));
        }

        if (detailed || !status.getRwTotal().isZero()) {
            labels.addLabelList(this.formatter.formatPair("Warto\u015b\u0107 RW", status.getRwTotal().toStringFormatted("0.00")));
        }

        labels.addLabelList(this.formatter.formatText("--------------------------------------", false, true));
        // Only default-currency entries are read here. The block heading appears when the full
        // flag is set or any form is non-zero, and within it each form line follows the same rule.
        // Vouchers also list every voucher by name.
        for (Payment4 payment : status.getPayments()) {
            if (payment.isDefaultCurrency()) {
                INumber cardPayments = payment.getCard();
                INumber creditPayments = payment.getCredit();
                INumber otherPayments = payment.getCheck();
                INumber voucherPayments = payment.getCoupon();
                INumber transferPayments = payment.getMoneyTransfer();
                INumber otherForms = payment.getResidual();
                INumber change = payment.getChange();
                INumber cashBalance = payment.getCash();
                if (detailed || !cardPayments.isZero() || !creditPayments.isZero() || !otherPayments.isZero() || !voucherPayments.isZero() || !transferPayments.isZero() || !otherForms.isZero() || !change.isZero() || !cashBalance.isZero()) {
                    labels.addLabelList(this.formatter.formatText("Waluta domy\u015blna", false, true));
                    if (detailed || !cardPayments.isZero()) {
                        labels.addLabelList(this.formatter.formatPair("Karty p\u0142atnicze:", cardPayments.toStringFormatted("0.00")));
                    }

                    if (detailed || !creditPayments.isZero()) {
                        labels.addLabelList(this.formatter.formatPair("Karty kredytowe:", creditPayments.toStringFormatted("0.00")));
                    }

                    if (detailed || !otherPayments.isZero()) {
                        labels.addLabelList(this.formatter.formatPair("", otherPayments.toStringFormatted("0.00")));
                    }

                    if (detailed || !voucherPayments.isZero()) {
                        labels.addLabelList(this.formatter.formatPair("Bony:", voucherPayments.toStringFormatted("0.00")));
                        for (CardEntry2 voucher : payment.getCouponDescriptions()) {
                            labels.addLabelList(this.formatter.formatPair(" - " + voucher.getName(), voucher.getAmount().toStringFormatted("0.00")));
                        }
                    }

                    if (detailed || !transferPayments.isZero()) {
                        labels.addLabelList(this.formatter.formatPair("Przelewy (paragony):", transferPayments.toStringFormatted("0.00")));
                    }

                    if (detailed || !otherForms.isZero()) {
                        labels.addLabelList(this.formatter.formatPair("Inne f. p\u0142at.:", otherForms.toStringFormatted("0.00")));
                    }

                    if (detailed || !change.isZero()) {
                        labels.addLabelList(this.formatter.formatPair("Wydane reszty got\u00f3wk\u0105:", change.toStringFormatted("0.00")));
                    }

                    if (detailed || !cashBalance.isZero()) {
                        labels.addLabelList(this.formatter.formatPair("STAN KASY:", cashBalance.toStringFormatted("0.00")));
                    }
                }
            }
        }

        // Foreign-currency entries show code, rate to 4 decimals, change and cash balance, but
        // only when the full flag is set or change or cash is non-zero.
        for (Payment4 payment : status.getPayments()) {
            if (!payment.isDefaultCurrency()) {
                INumber change = payment.getChange();
                INumber cashBalance = payment.getCash();
                if (detailed || !change.isZero() || !cashBalance.isZero()) {
                    labels.addLabelList(this.formatter.formatText(payment.getCurrencyCode(), false, true));
                    labels.addLabelList(this.formatter.formatPair("", payment.getCurrencyRate().toStringFormatted("0.0000")));
                    labels.addLabelList(this.formatter.formatPair("Wydane reszty t\u0105 walut\u0105:", change.toStringFormatted("0.00")));
                    labels.addLabelList(this.formatter.formatPair("STAN KASY:", cashBalance.toStringFormatted("0.00")));
                }
            }
        }

        labels.addLabelList(this.formatter.formatBlank());
        this.printDocument(labels);
    }

    /**
     * Prints the cash-state report: one numbered line per non-zero payment form. number is shared
     * by both loops, so foreign-currency lines continue the numbering of the default-currency
     * ones.
     */
    @Override
    public void removeConfig(ShiftReport status) throws ReceiptHandledException {
        LabelList labels = new LabelList();
        labels.addLabelList(this.formatter.formatText("RAPORT STANU KASY", true, true));
        labels.addLabelList(this.formatter.formatBlank());
        labels.addLabelList(this.formatter.formatPair("Kasjer:", this.formatCashierName(status.getCashier())));
        int number = 1;
        String format = "";

        // only the first default-currency entry is printed
        for (Payment4 payment : status.getPayments()) {
            if (payment.isDefaultCurrency()) {
                if (!payment.getCash().isZero()) {
                    labels.addLabelList(this.formatter.formatPair(String.format(format, Integer.valueOf(number++), payment.getCurrencyCode(), ""), payment.getCash().toStringFormatted("0.00")));
                }

                if (!payment.getCard().isZero()) {
                    labels.addLabelList(this.formatter.formatPair(String.format(format, Integer.valueOf(number++), payment.getCurrencyCode(), "KARTY"), payment.getCard().toStringFormatted("0.00")));
                }

                if (!payment.getCheck().isZero()) {
                    labels.addLabelList(this.formatter.formatPair(String.format(format, Integer.valueOf(number++), payment.getCurrencyCode(), ""), payment.getCheck().toStringFormatted("0.00")));
                }

                if (!payment.getCoupon().isZero()) {
                    labels.addLabelList(this.formatter.formatPair(String.format(format, Integer.valueOf(number++), payment.getCurrencyCode(), "BONY"), payment.getCoupon().toStringFormatted("0.00")));
                }

                if (!payment.getResidual().isZero()) {
                    labels.addLabelList(this.formatter.formatPair(String.format(format, Integer.valueOf(number++), payment.getCurrencyCode(), "INNE"), payment.getResidual().toStringFormatted("0.00")));
                }
                break;
            }
        }

        // Every foreign-currency entry is listed, unlike the default currency, where the loop
        // above stops after the first entry.
        for (Payment4 payment : status.getPayments()) {
            if (!payment.isDefaultCurrency()) {
                if (!payment.getCash().isZero()) {
                    labels.addLabelList(this.formatter.formatPair(String.format(format, Integer.valueOf(number++), payment.getCurrencyCode(), ""), payment.getCash().toStringFormatted("0.00")));
                }

                if (!payment.getCard().isZero()) {
                    labels.addLabelList(this.formatter.formatPair(String.format(format, Integer.valueOf(number++), payment.getCurrencyCode(), "KARTY"), payment.getCard().toStringFormatted("0.00")));
                }

                if (!payment.getCheck().isZero()) {
                    labels.addLabelList(this.formatter.formatPair(String.format(format, Integer.valueOf(number++), payment.getCurrencyCode(), ""), payment.getCheck().toStringFormatted("0.00")));
                }

                if (!payment.getCoupon().isZero()) {
                    labels.addLabelList(this.formatter.formatPair(String.format(format, Integer.valueOf(number++), payment.getCurrencyCode(), "BONY"), payment.getCoupon().toStringFormatted("0.00")));
                }

                if (!payment.getResidual().isZero()) {
                    labels.addLabelList(this.formatter.formatPair(String.format(format, Integer.valueOf(number++), payment.getCurrencyCode(), "INNE"), payment.getResidual().toStringFormatted("0.00")));
                }
            }
        }

        labels.addLabelList(this.formatter.formatBlank());
        this.printDocument(labels);
    }

    /**
     * A transaction is treated as DCC only when both getDccAmount() and getExchangeRate() are
     * present and non-zero. DCC goes to the English slip with a signature line, and anything else
     * gets the Polish confirmation. The same test routes updateTransaction, printTransaction and
     * reprintTransaction.
     */
    @Override
    public void addTransaction(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        if (transaction.getDccAmount() != null && !transaction.getDccAmount().isZero() && transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            this.printSignedReceipt(transaction, copy);
        } else {
            try {
                LabelList labels = new LabelList();
                labels.addAllLabels(this.buildConfirmationHeader(transaction, false));
                // A copy carries the "signature correct" line. An original instead gets the credit
                // or charge request, two blank lines and a signature line.
                if (copy) {
                    labels.addLabelList(this.formatter.formatText("Podpis prawid\u0142owy", false, true));
                } else {
                    if (transaction.getTransactionType().compareTo("") == 0) {
                        labels.addLabelList(this.formatter.formatText("Prosz\u0119 uzna\u0107 moje konto", false, true));
                    } else {
                        labels.addLabelList(this.formatter.formatText("Prosz\u0119 obci\u0105\u017cy\u0107 moje konto", false, true));
                    }

                    labels.addLabelList(this.formatter.formatBlank());
                    labels.addLabelList(this.formatter.formatBlank());
                    labels.addLabelList(this.formatter.formatText("..................................", false, true));
                    labels.addLabelList(this.formatter.formatText("podpis", false, true));
                }

                labels.addAllLabels(this.buildConfirmationFooter(transaction, copy));
                this.printDocument(labels);
            } catch (PrinterException2 e) {
                // Printer errors are wrapped in CardPrintException with the original as cause.
                throw new CardPrintException(e.getMessage(), e);
            }
        }
    }

    /**
     * English DCC slip for a signed transaction. An original leaves room for the cardholder
     * signature, and a copy states that the signature is correct.
     */
    public void printSignedReceipt(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        try {
            LabelList labels = new LabelList();
            labels.addAllLabels(this.buildEnglishHeader(transaction, false));
            if (copy) {
                labels.addLabelList(this.formatter.formatText("Signature is correct", false, true));
            } else {
                labels.addLabelList(this.formatter.formatBlank());
                labels.addLabelList(this.formatter.formatBlank());
                labels.addLabelList(this.formatter.formatText("..................................", false, true));
                labels.addLabelList(this.formatter.formatText("Cardholder signature", false, true));
            }

            labels.addAllLabels(this.buildEnglishFooter(transaction, copy));
            this.printDocument(labels);
        } catch (PrinterException2 e) {
            throw new CardPrintException(e.getMessage(), e);
        }
    }

    /**
     * PIN-confirmed transaction: DCC goes to printPinReceipt, and the Polish path prints
     * "Transakcja potwierdzona" plus one fixed line.
     */
    @Override
    public void updateTransaction(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        if (transaction.getDccAmount() != null && !transaction.getDccAmount().isZero() && transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            this.printPinReceipt(transaction, copy);
        } else {
            try {
                LabelList labels = new LabelList();
                labels.addAllLabels(this.buildConfirmationHeader(transaction, false));
                labels.addLabelList(this.formatter.formatText("Transakcja potwierdzona", false, true));
                labels.addLabelList(this.formatter.formatText("", false, true));
                labels.addAllLabels(this.buildConfirmationFooter(transaction, copy));
                this.printDocument(labels);
            } catch (PrinterException2 e) {
                throw new CardPrintException(e.getMessage(), e);
            }
        }
    }

    /**
     * English DCC slip for a PIN transaction. One transaction type also adds "Signature not
     * required" before "PIN Verified".
     */
    public void printPinReceipt(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        try {
            LabelList labels = new LabelList();
            labels.addAllLabels(this.buildEnglishHeader(transaction, false));
            if (transaction.getTransactionType().compareTo("") == 0) {
                labels.addLabelList(this.formatter.formatText("Signature not required", false, true));
            }

            labels.addLabelList(this.formatter.formatText("PIN Verified", false, true));
            labels.addAllLabels(this.buildEnglishFooter(transaction, copy));
            this.printDocument(labels);
        } catch (PrinterException2 e) {
            throw new CardPrintException(e.getMessage(), e);
        }
    }

    /**
     * Confirmation of a completed transaction. The optional message receipt text comes first, and
     * a contactless entry adds one more line.
     */
    @Override
    public void printTransaction(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        if (transaction.getDccAmount() != null && !transaction.getDccAmount().isZero() && transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            this.printContactlessReceipt(transaction, copy);
        } else {
            try {
                LabelList labels = new LabelList();
                labels.addAllLabels(this.buildConfirmationHeader(transaction, false));
                if (transaction.getMessageReceipt() != null && transaction.getMessageReceipt().length() > 0) {
                    labels.addLabelList(this.formatter.formatText(transaction.getMessageReceipt(), false, true));
                    labels.addLabelList(this.formatter.formatBlank());
                }

                labels.addLabelList(this.formatter.formatText("Transakcja potwierdzona", false, true));
                if (transaction.getEntryMode() == CardVerificationMethod.CONTACTLESS) {
                    labels.addLabelList(this.formatter.formatText("", false, true));
                }

                labels.addAllLabels(this.buildConfirmationFooter(transaction, copy));
                this.printDocument(labels);
            } catch (PrinterException2 e) {
                throw new CardPrintException(e.getMessage(), e);
            }
        }
    }

    /**
     * English DCC counterpart of printTransaction, with the optional message, the signature note
     * for one transaction type and a "Contactless" line for contactless entries.
     */
    public void printContactlessReceipt(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        try {
            LabelList labels = new LabelList();
            labels.addAllLabels(this.buildEnglishHeader(transaction, false));
            if (transaction.getMessageReceipt() != null && transaction.getMessageReceipt().length() > 0) {
                labels.addLabelList(this.formatter.formatText(transaction.getMessageReceipt(), false, true));
                labels.addLabelList(this.formatter.formatBlank());
            }

            if (transaction.getTransactionType().compareTo("") == 0) {
                labels.addLabelList(this.formatter.formatText("Signature not required", false, true));
            }

            if (transaction.getEntryMode() == CardVerificationMethod.CONTACTLESS) {
                labels.addLabelList(this.formatter.formatText("Contactless", false, true));
            }

            labels.addAllLabels(this.buildEnglishFooter(transaction, copy));
            this.printDocument(labels);
        } catch (PrinterException2 e) {
            throw new CardPrintException(e.getMessage(), e);
        }
    }

    /**
     * Voided transaction slip. The header is built with voided=true, which adds the void title in
     * both languages.
     */
    @Override
    public void reprintTransaction(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        if (transaction.getDccAmount() != null && !transaction.getDccAmount().isZero() && transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            this.printVoidedCardReceipt(transaction, copy);
        } else {
            try {
                LabelList labels = new LabelList();
                labels.addAllLabels(this.buildConfirmationHeader(transaction, true));
                labels.addLabelList(this.formatter.formatText("Transakcja uniewa\u017cniona", false, true));
                if (transaction.getMessageReceipt() != null && transaction.getMessageReceipt().length() > 0) {
                    labels.addLabelList(this.formatter.formatText(transaction.getMessageReceipt(), false, true));
                }

                labels.addAllLabels(this.buildConfirmationFooter(transaction, copy));
                this.printDocument(labels);
            } catch (PrinterException2 e) {
                throw new CardPrintException(e.getMessage(), e);
            }
        }
    }

    /**
     * English DCC void slip. buildEnglishHeader with voided=true prints "TRANSACTION VOIDED" and
     * omits the credit or charge request.
     */
    public void printVoidedCardReceipt(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        try {
            LabelList labels = new LabelList();
            labels.addAllLabels(this.buildEnglishHeader(transaction, true));
            if (transaction.getMessageReceipt() != null && transaction.getMessageReceipt().length() > 0) {
                labels.addLabelList(this.formatter.formatText(transaction.getMessageReceipt(), false, true));
            }

            labels.addAllLabels(this.buildEnglishFooter(transaction, copy));
            this.printDocument(labels);
        } catch (PrinterException2 e) {
            throw new CardPrintException(e.getMessage(), e);
        }
    }

    /**
     * Cancellation prints the same voided slip as reprintTransaction.
     */
    @Override
    public void cancelTransaction(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        this.reprintTransaction(transaction, copy);
    }

    /**
     * Closing prints the same voided slip as reprintTransaction.
     */
    @Override
    public void closeTransaction(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        this.reprintTransaction(transaction, copy);
    }

    /**
     * Builds the Polish slip header shared by the non-DCC card printouts. voided adds a second
     * title line, and the transaction type selects the third.
     */
    protected LabelList buildConfirmationHeader(TransactionRecord3 transaction, boolean voided) {
        LabelList labels = new LabelList();
        labels.addLabelList(this.formatter.formatText("POTWIERDZENIE", true, true));
        if (voided) {
            labels.addLabelList(this.formatter.formatText("", true, true));
        }

        if (transaction.getTransactionType().compareTo("") == 0) {
            labels.addLabelList(this.formatter.formatText("", true, true));
        } else {
            labels.addLabelList(this.formatter.formatText("", true, true));
        }

        labels.addLabelList(this.formatter.formatBlank());
        if (transaction.getTransactionDate() != null) {
            labels.addLabelList(this.formatter.formatPair("", String.format("", transaction.getTransactionDate())));
        }

        labels.addLabelList(this.formatter.formatPair("Kasa:", String.valueOf(transaction.getPosId())));
        labels.addLabelList(this.formatter.formatPair("Kasjer: ", transaction.getCashierName()));
        labels.addLabelList(this.formatter.formatPair("", String.valueOf(transaction.getTransactionNumber())));
        labels.addLabelList(this.formatter.formatPair("", transaction.getAid()));
        labels.addLabelList(this.formatter.formatPair("MID:", transaction.getMerchantId()));
        labels.addLabelList(this.formatter.formatPair("Nr rachunku:", String.valueOf(transaction.getPosTransactionNumber())));
        // The card line is printed only for a non-empty card number. The expiry line below is
        // always printed.
        if (transaction.getCardNumber().length() > 0) {
            labels.addLabelList(this.formatter.formatPair("Karta:", transaction.getCardNumber()));
        }

        // The expiry year is reduced to its last two digits and the month made 1-based, because
        // Calendar.MONTH counts from 0 (11 becomes 12). When the formatted year reads "00", both
        // parts are masked with "**".
        String year = String.format("", Integer.valueOf(transaction.getExpiryDate().get(Calendar.YEAR) % 100));
        String month = String.format("", Integer.valueOf(transaction.getExpiryDate().get(Calendar.MONTH) + 1));
        if (year.equals("00")) {
            month = "**";
            year = "**";
        }

        labels.addLabelList(this.formatter.formatPair("Wa\u017cna do:", String.format("", month, year)));
        if (transaction.getCardName().length() > 0) {
            labels.addLabelList(this.formatter.formatLine(transaction.getCardName() + " (" + transaction.getCardDataInputMode() + ")"));
        }

        labels.addLabelList(this.formatter.formatBlank());
        // The amount arrives in cents and is divided by 100 to 2 decimals, so 1999 becomes 19.99.
        // A zero amount prints no sale or credit line. The transaction type chooses "Sprzedaż:" or
        // "Uznanie:".
        INumber amount = TNumbersFactory.createNumber(transaction.getAmountInCents()).divideStd(TNumbersFactory.createNumber(100), 2);
        if (!amount.isZero()) {
            if (!transaction.getTransactionType().equals("")) {
                labels.addLabelList(this.formatter.formatStyledPair("Sprzeda\u017c:", amount.toStringFormatted("0.00") + "", true, true));
            } else {
                labels.addLabelList(this.formatter.formatStyledPair("Uznanie:", amount.toStringFormatted("0.00") + "", true, true));
            }
        }

        if (!transaction.getCashback().isZero()) {
            labels.addLabelList(this.formatter.formatStyledPair("Cashback:", transaction.getCashback().toStringFormatted("0.00") + "", true, true));
        }

        labels.addLabelList(this.formatter.formatBlank());
        return labels;
    }

    /**
     * Builds the Polish footer: original or copy marker, then the EMV identifiers and the
     * authorization code, each printed only when non-empty, then the optional footer text after a
     * blank line.
     */
    protected LabelList buildConfirmationFooter(TransactionRecord3 transaction, boolean copy) {
        LabelList labels = new LabelList();
        labels.addLabelList(this.formatter.formatBlank());
        if (copy) {
            labels.addLabelList(this.formatter.formatText("KOPIA", true, true));
        } else {
            labels.addLabelList(this.formatter.formatText("ORYGINAL", true, true));
        }

        labels.addLabelList(this.formatter.formatBlank());
        if (transaction.getAid().length() != 0) {
            labels.addLabelList(this.formatter.formatPair("", transaction.getAid()));
        }

        if (transaction.getEmvTc().length() != 0) {
            labels.addLabelList(this.formatter.formatPair("", transaction.getEmvTc()));
        }

        if (transaction.getEmvAtc().length() != 0) {
            labels.addLabelList(this.formatter.formatPair("", transaction.getEmvAtc()));
        }

        if (transaction.getEmvAac().length() != 0) {
            labels.addLabelList(this.formatter.formatPair("", transaction.getEmvAac()));
        }

        if (transaction.getEmvArqc().length() != 0) {
            labels.addLabelList(this.formatter.formatPair("", transaction.getEmvArqc()));
        }

        if (transaction.getAuthCode().length() > 0) {
            labels.addLabelList(this.formatter.formatPair("", transaction.getAuthCode()));
        }

        if (transaction.getFooterText() != null && transaction.getFooterText().length() > 0) {
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatLine(transaction.getFooterText()));
        }

        return labels;
    }

    /**
     * Builds the English DCC header: terminal and card data, title, amount from cents, exchange
     * rate, optional commission and markup, and the total in the cardholder currency, followed by
     * the conversion disclaimer.
     */
    protected LabelList buildEnglishHeader(TransactionRecord3 transaction, boolean voided) {
        LabelList labels = new LabelList();
        labels.addLabelList(this.formatter.formatPair("POS ID:", String.valueOf(transaction.getPosId())));
        labels.addLabelList(this.formatter.formatPair("Cashier:", transaction.getCashierName()));
        labels.addLabelList(this.formatter.formatPair("Slip number:", String.valueOf(transaction.getPosTransactionNumber())));
        labels.addLabelList(this.formatter.formatPair("Tran. number:", String.valueOf(transaction.getTransactionNumber())));
        labels.addLabelList(this.formatter.formatPair("", transaction.getAid()));
        labels.addLabelList(this.formatter.formatPair("MID:", transaction.getMerchantId()));
        labels.addLabelList(this.formatter.formatPair("Card:", transaction.getCardNumber()));
        String year = String.format("", Integer.valueOf(transaction.getExpiryDate().get(Calendar.YEAR) % 100));
        String month = String.format("", Integer.valueOf(transaction.getExpiryDate().get(Calendar.MONTH) + 1));
        if (year.equals("00")) {
            month = "**";
            year = "**";
        }

        labels.addLabelList(this.formatter.formatPair("Valid to:", String.format("", month, year)));
        labels.addLabelList(this.formatter.formatLine(transaction.getCardName() + " (" + transaction.getCardDataInputMode() + ")"));
        labels.addLabelList(this.formatter.formatBlank());
        // Title priority: a void overrides the type, and otherwise one type gives "REFUND" and
        // every other gives "SALE".
        if (voided) {
            labels.addLabelList(this.formatter.formatText("TRANSACTION VOIDED", true, true));
        } else if (transaction.getTransactionType().compareTo("") == 0) {
            labels.addLabelList(this.formatter.formatText("REFUND", true, true));
        } else {
            labels.addLabelList(this.formatter.formatText("SALE", true, true));
        }

        INumber amount = TNumbersFactory.createNumber(transaction.getAmountInCents()).divideStd(TNumbersFactory.createNumber(100), 2);
        labels.addLabelList(this.formatter.formatPair("Transaction Amount:", amount.toStringFormatted("0.00") + ""));
        if (!transaction.getCashback().isZero()) {
            labels.addLabelList(this.formatter.formatPair("Cashback:", transaction.getCashback().toStringFormatted("0.00")));
        }

        labels.addLabelList(this.formatter.formatPair("Exchange Rate:", "" + transaction.getExchangeRate().toStringFormattedNoTrailingZeros(6) + " " + transaction.getCurrencyCode()));
        if (!transaction.getCommission().isZero()) {
            labels.addLabelList(this.formatter.formatPair("Commision:", transaction.getCommission().toStringFormatted("0.00")));
        }

        // The markup percentage is printed only when present. Its label comes from
        // getMarkupLabel() when that is non-empty, and a fixed label is used otherwise.
        if (transaction.getMarkup() != null && transaction.getMarkup().length() != 0) {
            if (transaction.getMarkupLabel() != null && transaction.getMarkupLabel().length() != 0) {
                labels.addLabelList(this.formatter.formatPair(transaction.getMarkupLabel(), transaction.getMarkup() + "%"));
            } else {
                labels.addLabelList(this.formatter.formatPair("", transaction.getMarkup() + "%"));
            }
        }

        labels.addLabelList(this.formatter.formatPair("Transaction currency:", transaction.getCurrencyCode()));
        labels.addLabelList(this.formatter.formatBlank());
        labels.addLabelList(this.formatter.formatText("Total Transaction Amount", true, true));
        labels.addLabelList(this.formatter.formatText(transaction.getDccAmount().toStringFormatted("0.00") + " " + transaction.getCurrencyCode(), true, true));
        labels.addLabelList(this.formatter.formatBlank());
        new String();
        String dccText;
        // A supplied disclaimer is printed in place of the default text, which names the
        // conversion provider and states the cardholder's choice.
        if (transaction.getDisclaimer() != null && transaction.getDisclaimer().length() > 0) {
            dccText = transaction.getDisclaimer().replace("", "\n");
        } else {
            dccText = "This currency conversion is provided by " + transaction.getConversionProvider() + "\n";
            dccText = dccText + "I have chosen not to use card issuer currency conversion method and I will have no recourse against card issuer concerning the currency conversion or its disclosure";
        }

        labels.addLabelList(this.formatter.formatText(dccText, false, true));
        // The credit or charge request is left out on voided slips.
        if (!voided) {
            labels.addLabelList(this.formatter.formatBlank());
            if (transaction.getTransactionType().compareTo("") == 0) {
                labels.addLabelList(this.formatter.formatText("Please credit my account", false, true));
            } else {
                labels.addLabelList(this.formatter.formatText("Please charge my account", false, true));
            }
        }

        labels.addLabelList(this.formatter.formatBlank());
        return labels;
    }

    /**
     * Builds the English footer: non-empty EMV identifiers and authorization code, the transaction
     * date, the ORIGINAL or CARDHOLDER COPY marker, and the optional footer text.
     */
    protected LabelList buildEnglishFooter(TransactionRecord3 transaction, boolean copy) {
        LabelList labels = new LabelList();
        if (transaction.getAid().length() != 0) {
            labels.addLabelList(this.formatter.formatPair("", transaction.getAid()));
        }

        if (transaction.getEmvTc().length() != 0) {
            labels.addLabelList(this.formatter.formatPair("", transaction.getEmvTc()));
        }

        if (transaction.getEmvAtc().length() != 0) {
            labels.addLabelList(this.formatter.formatPair("", transaction.getEmvAtc()));
        }

        if (transaction.getEmvAac().length() != 0) {
            labels.addLabelList(this.formatter.formatPair("", transaction.getEmvAac()));
        }

        if (transaction.getEmvArqc().length() != 0) {
            labels.addLabelList(this.formatter.formatPair("", transaction.getEmvArqc()));
        }

        if (transaction.getAuthCode().length() > 0) {
            labels.addLabelList(this.formatter.formatPair("Auth. code:", transaction.getAuthCode()));
        }

        labels.addLabelList(this.formatter.formatPair("Date:", String.format("", transaction.getTransactionDate())));
        if (copy) {
            labels.addLabelList(this.formatter.formatText("CARDHOLDER COPY", true, true));
        } else {
            labels.addLabelList(this.formatter.formatText("ORIGINAL", true, true));
        }

        labels.addLabelList(this.formatter.formatBlank());
        labels.addLabelList(this.formatter.formatText("Please retain receipt", false, true));
        if (transaction.getFooterText() != null && transaction.getFooterText().length() > 0) {
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatLine(transaction.getFooterText()));
        }

        return labels;
    }

    /**
     * Prints the card terminal settlement report: count and value per transaction kind, totals,
     * cashback, a DCC block when any DCC payment or refund was counted, and optionally the
     * transaction list. Printer errors become CardPrintException.
     */
    @Override
    public void printOrder(CardPaymentReport report, ReceiptType2 level) throws CardPrintException {
        try {
            LabelList labels = new LabelList();
            labels.addLabelList(this.formatter.formatText("", true, true));
            labels.addLabelList(this.formatter.formatText(report.getTime().format2("dd.MM.yyyy HH:mm"), true, true));
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatPair("Od rach.:", report.getReceiptNumberBegin()));
            labels.addLabelList(this.formatter.formatPair("Do rach.:", report.getReceiptNumberEnd()));
            labels.addLabelList(this.formatter.formatPair("", report.getTerminalID()));
            labels.addLabelList(this.formatter.formatPair("MID:", report.getStoreID()));
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatPair("", ""));
            labels.addLabelList(this.formatter.formatPair("Sprzeda\u017c:", Integer.toString(report.getPaymentCount()) + " " + report.getPaymentValue().toStringFormatted("0.00")));
            labels.addLabelList(this.formatter.formatPair("Sprzeda\u017c anul:", Integer.toString(report.getPaymentCancelCount()) + " " + report.getPaymentCancelValue().toStringFormatted("0.00")));
            labels.addLabelList(this.formatter.formatPair("", Integer.toString(report.getRefundCount()) + " " + report.getRefundValue().toStringFormatted("0.00")));
            labels.addLabelList(this.formatter.formatPair("", Integer.toString(report.getRefundCancelCount()) + " " + report.getRefundCancelValue().toStringFormatted("0.00")));
            labels.addLabelList(this.formatter.formatText("-------------------------------------", false, true));
            labels.addLabelList(this.formatter.formatPair("Razem:", Integer.toString(report.getTransactionCount()) + " " + report.getTotalValue().toStringFormatted("0.00")));
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatPair("Wyp\u0142ata got.:", Integer.toString(report.getCashBackCount()) + " " + report.getCashBackValue().toStringFormatted("0.00")));
            labels.addLabelList(this.formatter.formatBlank());
            if (report.getDccPaymentCount() != 0 || report.getDccRefundCount() != 0) {
                labels.addLabelList(this.formatter.formatLine(""));
                labels.addLabelList(this.formatter.formatPair("Sprzeda\u017c:", Integer.toString(report.getDccPaymentCount()) + " " + report.getDccPaymentValue().toStringFormatted("0.00")));
                labels.addLabelList(this.formatter.formatPair("", Integer.toString(report.getDccRefundCount()) + " " + report.getDccRefundValue().toStringFormatted("0.00")));
                labels.addLabelList(this.formatter.formatBlank());
            }

            // The list is printed when printTransactionsOnSpReport is set or the level is anything
            // other than SIMPLIFIED.
            if (this.printTransactionsOnSpReport || level != ReceiptType2.SIMPLIFIED) {
                labels.addLabelList(this.formatter.formatText("--------------TRANSAKCJE-------------", false, true));
                for (ReportTransactionEntry entry : (ArrayList<ReportTransactionEntry>) report.getTransactions()) {
                    String type;
                    switch (entry.getType()) {
                        case SALE:
                            type = "";
                            break;
                        case SALE_CANCEL:
                            type = "";
                            break;
                        case REFUND:
                            type = "";
                            break;
                        case REFUND_CANCEL:
                            type = "";
                            break;
                        default:
                            type = "";
                            break;
                    }

                    // Per entry: EXTENDED always gets the multi-line detail, and SIMPLIFIED or
                    // UNKNOWN get it only with printTransactionsOnSpReport. NORMAL prints one
                    // summary line. Any other level prints no entry lines, so UNKNOWN without the
                    // flag shows only the section frame.
                    if (level != ReceiptType2.EXTENDED && (level != ReceiptType2.SIMPLIFIED && level != ReceiptType2.UNKNOWN || !this.printTransactionsOnSpReport)) {
                        if (level == ReceiptType2.NORMAL) {
                            String line = String.format("", type, TextUtils2.fit(entry.getCardName(), 7), entry.getTransactionNumber(), entry.getCashBack().toStringFormatted("0.00"), entry.getAmount().toStringFormatted("0.00"));
                            labels.addLabelList(this.formatter.formatText(line, false, true));
                        }
                    } else {
                        String header = String.format("", type, entry.getTransactionNumber(), entry.getDate().format2(""));
                        labels.addLabelList(this.formatter.formatText(header, false, true));
                        String cardLine = String.format("", TextUtils2.fit(entry.getCardNumber(), 16), TextUtils2.fit(entry.getCardName(), 11), entry.getAmount().toStringFormatted("0.00"));
                        labels.addLabelList(this.formatter.formatText(cardLine, false, true));
                        String authorization;
                        // The authorization line is left without data when code, method and read
                        // method are all empty.
                        if (entry.getAuthorizationCode().length() <= 0 && entry.getAuthorizationMethod().length() <= 0 && entry.getCardReadMethod().length() <= 0) {
                            authorization = "";
                        } else {
                            authorization = String.format("", TextUtils2.fit(entry.getAuthorizationCode(), 16), TextUtils2.fit(entry.getAuthorizationMethod(), 4), TextUtils2.fit(entry.getCardReadMethod(), 4));
                        }

                        String cashBackLine = String.format("", authorization, entry.getCashBack().toStringFormatted("0.00"));
                        labels.addLabelList(this.formatter.formatText(cashBackLine, false, true));
                        // A DCC line with currency, rate to 3 decimals and converted amount
                        // follows only for entries with a non-zero DCC amount.
                        if (!entry.getDccAmount().isZero()) {
                            String dccLine = String.format("", entry.getCurrencyName(), entry.getDccConversionRate().toStringFormatted("0.000"), entry.getDccAmount().toStringFormatted("0.00"));
                            labels.addLabelList(this.formatter.formatText(dccLine, false, true));
                        }

                        labels.addLabelList(this.formatter.formatBlank());
                    }
                }

                labels.addLabelList(this.formatter.formatText("-------------------------------------", false, true));
            }

            labels.addLabelList(this.formatter.formatBlank());
            this.printDocument(labels);
        } catch (PrinterException2 e) {
            throw new CardPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Blad_podczas_wydruku_potwierdzenia"), e);
        }
    }

    /**
     * Prints a top-up confirmation. Copies carry the copy marker and never the barcode.
     */
    @Override
    public void handleTelekod(TelekodPrintout document, boolean copy) throws FiscalPrintException {
        try {
            LabelList labels = new LabelList();
            labels.addLabelList(this.formatter.formatText("POTWIERDZENIE DO\u0141ADOWANIA", true, true));
            labels.addLabelList(this.formatter.formatText((copy ? "KOPIA" : "") + "", false, true));
            if (document.getNote() != null && document.getNote().length() > 0) {
                labels.addLabelList(this.formatter.formatText(document.getNote(), false, true));
            }

            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatPair("Kasa:", Integer.toString(document.getResultCode())));
            labels.addLabelList(this.formatter.formatPair("Kasjer:", document.getSessionCode()));
            labels.addLabelList(this.formatter.formatPair("Data trans.:", String.format("", document.getIssueDate())));
            if (document.getPaymentDate() != null) {
                labels.addLabelList(this.formatter.formatPair("", String.format("", document.getPaymentDate())));
            }

            if (document.getStatusText().length() != 0) {
                labels.addLabelList(this.formatter.formatPair("", document.getStatusText()));
            }

            if (document.getSessionCode().length() != 0) {
                labels.addLabelList(this.formatter.formatPair("", document.getSessionCode()));
            }

            if (document.getTitle().length() != 0) {
                labels.addLabelList(this.formatter.formatPair("Tytu\u0142em:", document.getTitle()));
            }

            labels.addLabelList(this.formatter.formatPair("Warto\u015b\u0107 PLN:", document.getAmount().toStringFormatted("0.00")));
            if (document.getTelecode().length() != 0) {
                // The telecode is wrapped into chunks of width minus 8 characters, which is 34 at
                // width 42, and every chunk is printed with the "TELEKOD:" label.
                String[] codeLines = TextUtils2.wrapChars(document.getTelecode(), this.getLineWidth() - 8);

                for (int i = 0; i < codeLines.length; ++i) {
                    labels.addLabelList(this.formatter.formatPair("TELEKOD:", codeLines[i]));
                }
            }

            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatCode(document.getFooter()));
            // The barcode is printed only on the original and only for a non-empty telecode.
            if (!copy && document.getTelecode().length() != 0) {
                labels.addLabel(this.formatter.formatBarcode(BarcodeType.C128, document.getTelecode()));
            }

            labels.addLabelList(this.formatter.formatBlank());
            this.printDocument(labels);
        } catch (PrinterException2 e) {
            throw new FiscalPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Blad_podczas_wydruku_potwierdzenia"), e);
        }
    }

    /**
     * Prints a bill payment confirmation. Only the ACCEPT_BILL action produces output, and every
     * other action returns without printing.
     */
    @Override
    public void handlePrepaid(ExtendedTransactionInfo document, boolean copy) throws FiscalPrintException {
        if (document.getAction() == ErrorAction.ACCEPT_BILL) {
            try {
                LabelList labels = new LabelList();
                labels.addLabelList(this.formatter.formatText("POTWIERDZENIE ZAP\u0141ATY RACHUNKU", true, true));
                labels.addLabelList(this.formatter.formatText((copy ? "KOPIA" : "") + "", false, true));
                if (document.getMessage() != null && document.getMessage().length() > 0) {
                    labels.addLabelList(this.formatter.formatText(document.getMessage(), false, true));
                }

                labels.addLabelList(this.formatter.formatBlank());
                labels.addLabelList(this.formatter.formatPair("Kasa:", Integer.toString(document.getLineCount())));
                labels.addLabelList(this.formatter.formatPair("Kasjer:", document.getCashier()));
                labels.addLabelList(this.formatter.formatPair("Data trans.:", String.format("", document.getDate())));
                labels.addLabelList(this.formatter.formatPair("Numer trans.:", Integer.toString(document.getNumber())));
                if (document.getTerminalId().length() != 0) {
                    labels.addLabelList(this.formatter.formatPair("", document.getTerminalId()));
                }

                if (document.getSerial().length() != 0) {
                    labels.addLabelList(this.formatter.formatPair("UTID:", document.getSerial()));
                }

                labels.addLabelList(this.formatter.formatPair("Zap\u0142ata rachunku nr:", document.getCardType()));
                labels.addLabelList(this.formatter.formatPair("", document.getDateText()));
                if (document.getTimestamp() != null) {
                    labels.addLabelList(this.formatter.formatPair("Termin p\u0142.:", String.format("", document.getTimestamp())));
                }

                if (document.getOperator().length() != 0) {
                    // The text from getOperator() is wrapped to width minus 4 characters, which is
                    // 38 at width 42, and each piece is printed as its own line.
                    String[] addressLines = TextUtils2.wrapChars(document.getOperator(), this.getLineWidth() - 4);

                    for (int i = 0; i < addressLines.length; ++i) {
                        labels.addLabelList(this.formatter.formatPair("", addressLines[i]));
                    }
                }

                labels.addLabelList(this.formatter.formatBlank());
                // Amount, fee and the third charge are each printed only when non-zero, while the
                // total always is.
                if (!document.getAmount().isZero()) {
                    labels.addLabelList(this.formatter.formatPair("Sprzeda\u017c:", document.getAmount().toStringFormatted("0.00")));
                }

                if (!document.getFee().isZero()) {
                    labels.addLabelList(this.formatter.formatPair("Prowizja:", document.getFee().toStringFormatted("0.00")));
                }

                if (!document.getInterest().isZero()) {
                    labels.addLabelList(this.formatter.formatPair("", document.getInterest().toStringFormatted("0.00")));
                }

                labels.addLabelList(this.formatter.formatStyledPair("Razem:", document.getTotal().toStringFormatted("0.00"), true, false));
                labels.addLabelList(this.formatter.formatBlank());
                labels.addLabelList(this.formatter.formatCode(document.getAuthCode()));
                // TextUtils2.matchesDigits decides whether the slip number is printed as a Code
                // 128 barcode or as a plain text pair.
                if (!TextUtils2.matchesDigits(document.getSlipNumber(), TextUtils2.DIGITS)) {
                    labels.addLabel(this.formatter.formatBarcode(BarcodeType.C128, document.getSlipNumber()));
                } else {
                    labels.addLabelList(this.formatter.formatPair("", document.getSlipNumber()));
                }

                labels.addLabelList(this.formatter.formatBlank());
                this.printDocument(labels);
            } catch (PrinterException2 e) {
                throw new FiscalPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Blad_podczas_wydruku_potwierdzenia"), e);
            }
        }
    }

    /**
     * Prints a non-fiscal bill. For each item, the undiscounted value is price × quantity rounded
     * to 2 decimals, and the discounted value comes from calculateLineAmount. Their difference
     * accumulates in discountTotal, while the total sums the discounted values.
     */
    @Override
    public void printBill(BillData bill) throws ReceiptHandledException {
        LabelList labels = new LabelList();
        labels.addLabelList(this.formatter.formatText("RACHUNEK", true, true));
        labels.addLabelList(this.formatter.formatBlank());
        INumber discountTotal = TNumbersFactory.ZERO;
        INumber total = TNumbersFactory.ZERO;
        for (BillItem line : (ArrayList<BillItem>) bill.getItems()) {
            labels.addLabelList(this.formatter.formatLine(line.getName()));
            INumber price = line.getPrice();
            INumber quantity = line.getQuantity();
            Discount3 discount = line.getDiscount();
            INumber value = price.multiply(quantity).round(2);
            INumber discountedValue = calculateLineAmount(quantity, price, discount, this.getDiscountType());
            INumber lineDiscount = value.subtract(discountedValue);
            discountTotal = discountTotal.add(lineDiscount);
            // A discounted item shows either its full value followed by a discount line (with
            // printLineDiscount) or a re-derived unit price. If calculateLineAmount gives 9.00 for
            // 4 × 2.50, the unit price printed is 9.00 / 4 = 2.25.
            if (!line.getDiscount().getAmount().isZero()) {
                if (this.printLineDiscount) {
                    String text = String.format("", quantity.toStringFormatted("0.00"), price.toStringFormatted("0.00"), value.toStringFormatted("0.00"));
                    labels.addLabelList(this.formatter.formatLine(text));
                    if (line.getDiscount().getAmount().isPositive()) {
                        labels.addLabelList(this.formatter.formatPair("RABAT", lineDiscount.negate().toStringFormatted("0.00")));
                    } else {
                        labels.addLabelList(this.formatter.formatPair("", lineDiscount.toStringFormatted("0.00")));
                    }
                } else {
                    INumber unitPrice = discountedValue.divideStd(quantity, 2);
                    String text = String.format("", quantity.toStringFormatted("0.00"), unitPrice.toStringFormatted("0.00"), discountedValue.toStringFormatted("0.00"));
                    labels.addLabelList(this.formatter.formatLine(text));
                }
            } else {
                String text = String.format("", quantity.toStringFormatted("0.00"), price.toStringFormatted("0.00"), value.toStringFormatted("0.00"));
                labels.addLabelList(this.formatter.formatLine(text));
            }

            total = total.add(discountedValue);
        }

        INumber vatTotal = TNumbersFactory.ZERO;
        labels.addLabelList(this.formatter.formatText("________________________________________", false, true));
        // Tax rows come from bill.getDiscounts(). Each prints the rate without decimals, net and
        // tax, and the tax is summed into vatTotal.
        for (BillTaxRow taxLine : (ArrayList<BillTaxRow>) bill.getDiscounts()) {
            String text = String.format("", taxLine.getTaxGroup().getRate().toStringFormatted("0"), taxLine.getNetAmount().toStringFormatted("0.00"), taxLine.getTaxAmount().toStringFormatted("0.00"));
            labels.addLabelList(this.formatter.formatLine(text));
            vatTotal = vatTotal.add(taxLine.getTaxAmount());
        }

        labels.addLabelList(this.formatter.formatPair("", "" + vatTotal.toStringFormatted("0.00")));
        labels.addLabelList(this.formatter.formatText("________________________________________", false, true));
        labels.addLabelList(this.formatter.formatPair("", "" + total.toStringFormatted("0.00")));
        // The total discount line appears only when discounts were folded into prices, since with
        // separate line discounts each one was already printed.
        if (!discountTotal.isZero() && !this.printLineDiscount) {
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatPair("Udzielono rabat\u00f3w \u0142\u0105cznie:", discountTotal.toStringFormatted("0.00")));
        }

        labels.addLabelList(this.formatter.formatBlank());
        this.printDocument(labels);
    }

    /**
     * Prints a kitchen order from KitchenOrder. Errors become KitchenOrderException. Item rows are
     * fixed-width columns separated by "|", followed by optional note and modifier lines.
     */
    @Override
    public void handle(Document2 document) throws KitchenOrderException {
        KitchenOrder order = (KitchenOrder) document;
        try {
            LabelList labels = new LabelList();
            String title = "ZAM\u00d3WIENIE";
            if (order.getCustomerName().length() > 0) {
                title = "ZAM\u00d3WIENIE KUCHENNE";
            }

            labels.addLabelList(this.formatter.formatText(title, true, true));
            labels.addLabelList(this.formatter.formatBlank());
            // A count of -1 is the marker for no register number. The register field and the order
            // number line then get other text.
            boolean noRegister = order.getCount() == -1;
            labels.addLabelList(this.formatter.formatPair("Kasa:", !noRegister ? "" + order.getCount() : ""));
            if (order.getCustomerName().length() > 0) {
                labels.addLabelList(this.formatter.formatPair("Dokument:", order.getTitle()));
            }

            labels.addLabelList(this.formatter.formatPair("Czas:", order.getDate().format2("")));
            if (order.getPrinterName() != null && order.getPrinterName().length() > 0) {
                if (order.getPrinterName().toLowerCase().equals("customerpickup")) {
                    labels.addLabelList(this.formatter.formatText("Odbi\u00f3r w\u0142asny", false, true));
                } else {
                    labels.addLabelList(this.formatter.formatPair("Kierowca:", order.getPrinterName()));
                }
            }

            labels.addLabelList(this.formatter.formatBlank());
            boolean cancelled = false;
            labels.addLabelList(this.formatter.formatText(noRegister ? "" : "Zlecenie nr " + order.getCashier(), false, true));
            if (order.getCustomerName() != null && order.getCustomerName().length() > 0 && !order.getCustomerName().equals("-1")) {
                labels.addLabelList(this.formatter.formatText("Stolik nr " + order.getCustomerName(), false, true));
            }

            labels.addLabelList(this.formatter.formatText(order.getFooter() != null && order.getFooter().length() > 0 ? order.getFooter() : "", false, true));
            // A closed order prints "Anulowano" and marks the order cancelled, which turns every
            // priced item's quantity text into "anul.".
            if (order.isClosed()) {
                labels.addLabelList(this.formatter.formatText("Anulowano", false, true));
                cancelled = true;
            }

            if (order.isOpen() && !order.isClosed()) {
                labels.addLabelList(this.formatter.formatText("Zaktualizowano nr stolika", false, true));
            }

            if (order.isFinished() && !order.isClosed()) {
                labels.addLabelList(this.formatter.formatText("Nast\u0105pi\u0142y zmiany", false, true));
            }

            if (order.isModified()) {
                labels.addLabelList(this.formatter.formatText("", false, true));
            }

            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatLine("------------------------------------------"));
            labels.addLabelList(this.formatter.formatLine(""));
            labels.addLabelList(this.formatter.formatLine("------------------------------------------"));
            // refresh() is called before the items are read, so the loop works on the refreshed
            // item list.
            order.refresh();

            for (int i = 0; i < order.getItemCount(); ++i) {
                boolean repeated = false;

                // An item counts as repeated when its UUID equals that of any entry in getItems().
                // Repeated gift items lose the "## " prefix, and repeated priced items show no
                // amount.
                for (int j = 0; j < order.getItems().length; ++j) {
                    if (order.getItem(i).getUuid() != null && order.getItem(i).getUuid().equals(order.getItems()[j].getUuid())) {
                        repeated = true;
                    }
                }

                String[] modifiers = order.getItem(i).getLines();
                // Position 999 is the marker for no seat, and the seat column is then left without
                // a number.
                String seat = order.getItem(i).getPosition() == 999 ? "" : Integer.toString(order.getItem(i).getPosition());
                String name = order.getItem(i).getCode();
                if (order.getItem(i).isGift() && !repeated) {
                    name = "## " + name;
                }

                // Void and discounted items both get a leading "-"; void is checked first.
                if (order.getItem(i).isVoid()) {
                    name = "-" + name;
                } else if (order.getItem(i).isDiscounted()) {
                    name = "-" + name;
                }

                String quantityText = "";
                String sign = "";
                // For items with a price, a discounted item with SKU "Normal", or any item of a
                // cancelled order, shows "anul.". Repeated items and items with quantity -6 get no
                // amount. Otherwise getPrice() is shown to 3 decimals, and for finished orders it
                // is shown as an absolute value preceded by "+" or "-".
                if (order.getItem(i).getPrice() != null) {
                    if (order.getItem(i).isDiscounted() && "Normal".equals(order.getItem(i).getSku()) || cancelled) {
                        quantityText = "anul.";
                    } else if (repeated) {
                        quantityText = "";
                    } else if (order.getItem(i).getQuantity() == -6) {
                        quantityText = "";
                        sign = "";
                    } else {
                        INumber amount = order.getItem(i).getPrice();
                        if (order.isFinished()) {
                            sign = amount.isPositive() ? "+" : "-";
                            if (amount.isNegative()) {
                                amount = amount.negate();
                            }
                        }

                        quantityText = amount.toStringFormatted("0.000");
                    }
                }

                String trimmed = name.trim();
                String fittedName;
                // Names over 27 characters are cut to 24 and followed by "...", so the name column
                // always holds exactly 27 characters.
                if (trimmed.length() > 27) {
                    fittedName = trimmed.substring(0, 24).concat("...");
                } else {
                    fittedName = TextUtils2.fitWidth(trimmed, 27, 27, ' ');
                }

                // Row layout: seat in 3, "|", name in 27, "|", an optional sign, then the quantity
                // right-aligned to fill the line. At width 42 with a sign, 33 characters are used
                // and the quantity gets 9.
                String line = "";
                line = line + TextUtils2.fitWidth(seat, 3, 3, ' ');
                line = line + "|";
                line = line + fittedName;
                line = line + "|";
                line = line + sign;
                line = line + TextUtils2.padLeft(quantityText, this.getLineWidth() - line.length(), ' ');
                labels.addLabelList(this.formatter.formatLine(line));
                String note = order.getItem(i).getNote();
                if (note != null && note.length() > 0) {
                    // Notes are wrapped at 20 characters. The first line starts with a "*" bullet
                    // and later lines are indented to match. Each line is fitted to 28 characters
                    // and closed with "|" and eight spaces, so the "|" stays under the row's
                    // second separator.
                    String[] noteLines = TextUtils2.wrap(note, 20);
                    String prefix = "   |  * ";

                    for (int j = 0; j < noteLines.length; ++j) {
                        String noteLine = TextUtils2.fitWidth(prefix + noteLines[j].replaceAll("", ""), 28, 28, ' ') + "|        ";
                        labels.addLabelList(this.formatter.formatLine(noteLine));
                        prefix = "   |    ";
                    }
                }

                // Modifier lines use the same bullet layout but are skipped for discounted items.
                if (!order.getItem(i).isDiscounted() && modifiers != null) {
                    for (int j = 0; j < modifiers.length; ++j) {
                        String modifierLine = TextUtils2.fitWidth("   |  * " + modifiers[j].replaceAll("", ""), 28, 28, ' ') + "|        ";
                        labels.addLabelList(this.formatter.formatLine(modifierLine));
                    }
                }
            }

            labels.addLabelList(this.formatter.formatLine("------------------------------------------"));
            // A non-empty header is printed as a comment block wrapped to the line width. Paid
            // orders get "## Komentarz" as its heading instead of "Komentarz".
            if (order.getHeader() != null && order.getHeader().length() > 0) {
                if (order.isPaid()) {
                    labels.addLabelList(this.formatter.formatText("## Komentarz", false, true));
                } else {
                    labels.addLabelList(this.formatter.formatText("Komentarz", false, true));
                }

                for (String commentLine : TextUtils2.wrap(this.applyVariables(order.getHeader()), this.getLineWidth())) {
                    labels.addLabelList(this.formatter.formatLine(commentLine));
                }
            }

            labels.addLabelList(this.formatter.formatBlank());
            this.printDocument(labels);
        } catch (PrinterException2 e) {
            throw new KitchenOrderException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Blad_podczas_wydruku_potwierdzenia"), e);
        }
    }

    /**
     * Prints a delivery order. alternateTitle chooses the title, extraTitle adds a second one, and
     * errors become DeliveryPrintException.
     */
    @Override
    public void handleEntry(TransactionContext order, String kitchenOrder, String driverName, boolean alternateTitle, boolean extraTitle) throws DeliveryPrintException {
        try {
            LabelList labels = new LabelList();
            if (alternateTitle) {
                labels.addLabelList(this.formatter.formatText("", true, true));
            } else {
                labels.addLabelList(this.formatter.formatText("ZLECENIE TRANSPORTU", true, true));
            }

            if (extraTitle) {
                labels.addLabelList(this.formatter.formatText("", true, true));
            }

            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatPair("Data:", DateFactory.now().format2("dd.MM.yyyy HH:mm")));
            if (order.getCustomerName() != null) {
                labels.addLabelList(this.formatter.formatPair("", order.getCustomerName()));
            }

            if (driverName != null && driverName.length() > 0) {
                labels.addLabelList(this.formatter.formatPair("Nazwa kierowcy:", driverName));
            }

            Customer2 customer = order.getCustomer();
            if (customer != null) {
                if (customer.getPhone() != null) {
                    labels.addLabelList(this.formatter.formatPair("Numer telefonu:", customer.getPhone()));
                }

                // The address is street plus a space plus the second line, with null parts
                // skipped.
                String address = "";
                if (customer.getStreet() != null) {
                    address = address + customer.getStreet() + " ";
                }

                if (customer.getAddressLine2() != null) {
                    address = address + customer.getAddressLine2();
                }

                labels.addLabelList(this.formatter.formatLine("Adres:"));
                // An address longer than the line width is printed as street and second line
                // separately. An empty address prints nothing after the "Adres:" label.
                if (address.length() > this.getLineWidth()) {
                    labels.addLabelList(this.formatter.formatLine(customer.getStreet()));
                    labels.addLabelList(this.formatter.formatLine(customer.getAddressLine2()));
                } else if (address.length() > 0) {
                    labels.addLabelList(this.formatter.formatLine(address));
                }

                if (customer.getNote() != null) {
                    labels.addLabelList(this.formatter.formatLine(customer.getNote()));
                }
            }

            if (kitchenOrder != null && kitchenOrder.length() > 0) {
                labels.addLabelList(this.formatter.formatPair("Zam\u00f3wienie kuchenne:", kitchenOrder));
            }

            labels.addLabelList(this.formatter.formatBlank());
            this.printDocument(labels);
        } catch (PrinterException2 e) {
            throw new DeliveryPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Blad_podczas_wydruku_potwierdzenia"), e);
        }
    }

    /**
     * Prints an order number slip with the number as text and in large digits. Errors become
     * OrderNumberPrintException.
     */
    @Override
    public void handleRecord(int orderNumber, String cashier, String table) throws OrderNumberPrintException {
        try {
            LabelList labels = new LabelList();
            labels.addLabelList(this.formatter.formatText("NUMER ZLECENIA", true, true));
            labels.addLabelList(this.formatter.formatBlank());
            labels.addLabelList(this.formatter.formatPair("Data:", DateFactory.now().format2("dd.MM.yyyy HH:mm")));
            labels.addLabelList(this.formatter.formatPair("Kasjer:", cashier));
            if (table != null && table.length() > 0) {
                labels.addLabelList(this.formatter.formatPair("Numer stolika:", table));
            }

            String numberText = Integer.toString(orderNumber);
            // With orderNumberLimit only the last two digits are kept: 1234 prints "34" and 7
            // prints "7". The large-digit rendering gets 2 as its limit too, or -1 when there is
            // no limit.
            if (this.orderNumberLimit) {
                numberText = numberText.substring(numberText.length() > 2 ? numberText.length() - 2 : 0);
            }

            labels.addLabelList(this.formatter.formatPair("Numer zlecenia:", numberText));
            labels.addLabelList(this.formatter.formatBlank());
            String[] bigDigits = TextUtils2.splitNumber(orderNumber, this.orderNumberLimit ? 2 : -1, 7);

            for (int i = 0; i < bigDigits.length; ++i) {
                labels.addLabelList(this.formatter.formatText(bigDigits[i], false, true));
            }

            labels.addLabelList(this.formatter.formatBlank());
            this.printDocument(labels);
        } catch (PrinterException2 e) {
            throw new OrderNumberPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Blad_podczas_wydruku_potwierdzenia"), e);
        }
    }

    /**
     * Prints a card issue confirmation. Header, content and footer are each printed only when
     * non-empty and each is followed by a blank line.
     */
    @Override
    public void print(ReceiptData5 issue) throws PaymentException5 {
        try {
            LabelList labels = new LabelList();
            labels.addLabelList(this.formatter.formatText("POTWIERDZENIE WYDANIA KARTY", true, true));
            labels.addLabelList(this.formatter.formatText("" + issue.getCardCode(), true, true));
            labels.addLabelList(this.formatter.formatText(DateFactory.now().format2("dd.MM.yyyy HH:mm"), true, true));
            labels.addLabelList(this.formatter.formatBlank());
            if (issue.getHeader() != null && issue.getHeader().length() > 0) {
                labels.addLabelList(this.formatter.formatLine(issue.getHeader()));
                labels.addLabelList(this.formatter.formatBlank());
            }

            if (issue.getContent() != null && issue.getContent().length() > 0) {
                labels.addLabelList(this.formatter.formatLine(issue.getContent()));
                labels.addLabelList(this.formatter.formatBlank());
            }

            if (issue.getFooter() != null && issue.getFooter().length() > 0) {
                labels.addLabelList(this.formatter.formatLine(issue.getFooter()));
                labels.addLabelList(this.formatter.formatBlank());
            }

            labels.addLabelList(this.formatter.formatBlank());
            this.printDocument(labels);
        } catch (PrinterException2 e) {
            throw new PaymentException5(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Blad_podczas_wydruku_potwierdzenia"), e);
        }
    }

    /**
     * Prints the given lines, each fitted by formatLine, and an optional Code 128 barcode after
     * them as one non-fiscal document.
     */
    @Override
    public void printDocumentText(String[] lines, String barcode) throws ReceiptHandledException {
        LabelList labels = new LabelList();

        for (String line : lines) {
            labels.addLabelList(this.formatter.formatLine(line));
        }

        if (barcode != null && barcode.length() > 0) {
            labels.addLabel(this.formatter.formatBarcode(BarcodeType.C128, barcode));
        }

        this.printDocument(labels);
    }

    /**
     * Only the text of each record is printed. The format argument is not used and no barcode is
     * added.
     */
    @Override
    public void printLines(FormatSpec format, Barcode[] records) throws ReceiptHandledException {
        List<String> lines = new ArrayList<>();

        for (Barcode record : records) {
            lines.add(record.getText());
        }

        this.printDocumentText(lines.toArray(new String[lines.size()]), null);
    }

    /**
     * A failure to open the drawer is only logged at SEVERE and never reaches the caller.
     */
    @Override
    public void openDrawer() {
        try {
            this.sendCommand("", new DataField[0]);
        } catch (PrinterException2 e) {
            this.logger.log(Level.SEVERE, MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Blad_podczas_otwierania_szuflady"), e);
        }

    }

    /**
     * The number is sent as decimal text in a single field.
     */
    @Override
    public void setTimeout(int number) throws ReceiptHandledException {
        this.sendCommand("", new DataField[]{new DataField("", "" + number)});
    }

    public void clearDisplay() {
    }

    @Override
    public void setFlag(String text, boolean enabled) {
    }

    /**
     * A reply that cannot be parsed as a date becomes a ReceiptHandledException with the
     * invalid-parameter message, keeping the cause.
     */
    @Override
    public CalendarDate getPrinterClock() throws ReceiptHandledException {
        Packet response = this.sendCommand("", new DataField[0]);

        try {
            return DateFactory.parseWithPattern("", response.getField(""));
        } catch (Exception e) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Nieprawidlowa_wartosc_parametru_odebranego_z_drukarki"), e);
        }
    }

    @Override
    public void setPrinterClock(CalendarDate date) throws ReceiptHandledException {
        this.sendCommand("", new DataField[]{new DataField("", date.format2(""))});
    }

    /**
     * Builds a ReceiptSettings2 from device queries selected by flag bits: 1 counters, 2 one
     * setting, 4 VAT totals, 16 secondary VAT totals, and 8 identification and fiscal mode. Bits
     * combine, so flags 5 runs both the 1 and the 4 parts.
     */
    @Override
    public PrinterStatusInfo getTotalizerReport(int flags) throws ReceiptHandledException {
        int rateCount = 0;
        // With no rates loaded it calls initialize. initialize does nothing once its flag is set,
        // so an empty table after a completed setup stays empty here.
        if (this.vatRates.length == 0) {
            this.initialize();
        }

        // rateCount leaves out unused slots marked 101. Rates 23, 8, 5, 0, 100 and 101 give 5.
        for (INumber rate : this.vatRates) {
            if (rate.compareTo(TNumbersFactory.createNumber(101)) != 0) {
                ++rateCount;
            }
        }

        ReceiptSettings2 report = new ReceiptSettings2(this, rateCount, "");
        if ((flags & 1) > 0) {
            // Each counter reply is parsed with 0 as the fallback for non-numeric text. The first
            // counter is stored reduced by one.
            report.rightMargin = TextUtils2.parseIntOr(this.sendCommand("", new DataField[0]).getField(""), 0) - 1;
            report.underline = true;
            report.fontSize = TextUtils2.parseIntOr(this.sendCommand("", new DataField[]{new DataField("", "1")}).getField(""), 0);
            report.doubleHeight = true;
            report.leftMargin = TextUtils2.parseIntOr(this.sendCommand("", new DataField[]{new DataField("", "3")}).getField(""), 0);
            report.bold = true;
        }

        if ((flags & 2) > 0) {
            report.centered = false;
        }

        // Each entry of the totals reply gives its first character as the VAT letter and the rest
        // as the gross amount. Entry i is paired with vatRates[i], so the loop relies on the
        // device listing totals in the order loadVatRates read the rates.
        if ((flags & 4) > 0) {
            String[] totals = TextUtils2.split(this.sendCommand("STR", new DataField[0]).getField(""), "");
            int index = 0;

            for (int i = 0; i < totals.length; ++i) {
                String letter = totals[i].substring(0, 1);
                INumber gross = TNumbersFactory.createNumber(totals[i].substring(1));
                INumber rate = this.vatRates[i];
                boolean exempt;
                // An exempt slot (100) is reported with rate 0 and the exempt flag. An unused slot
                // (101) is skipped without consuming a report index, so report positions stay
                // contiguous.
                if (rate.compareTo(TNumbersFactory.createNumber(100)) == 0) {
                    rate = TNumbersFactory.createNumber(0);
                    exempt = true;
                } else {
                    if (rate.compareTo(TNumbersFactory.createNumber(101)) == 0) {
                        continue;
                    }

                    exempt = false;
                }

                // Net is gross minus the tax it contains, where tax = gross × rate / (100 + rate)
                // rounded to 2 decimals. Gross 123.00 at 23% gives tax 23.00 and net 100.00. An
                // exempt slot has rate 0, so its net equals its gross.
                INumber net = gross.subtract(gross.multiply(rate).divideStd(TNumbersFactory.HUNDRED.add(rate), 2));
                report.addItem(index++, rate, exempt, letter.charAt(0), net, gross);
            }

            report.inverted = true;
        }

        // The secondary totals use the section that the prefix test selects, the last one when
        // several match. Its first character is dropped, and the entries are then read with the
        // same per-entry rules as above.
        if ((flags & 16) > 0) {
            String[] sections = TextUtils2.split(this.sendCommand("", new DataField[]{new DataField("", "2")}).getField(""), "");
            String selected = "";

            for (String section : sections) {
                if (section.startsWith("")) {
                    selected = section;
                }
            }

            if (selected.length() > 0) {
                String[] totals = TextUtils2.split(selected.substring(1), "");
                int index = 0;

                for (int i = 0; i < totals.length; ++i) {
                    String letter = totals[i].substring(0, 1);
                    INumber gross = TNumbersFactory.createNumber(totals[i].substring(1));
                    INumber rate = this.vatRates[i];
                    boolean exempt;
                    if (rate.compareTo(TNumbersFactory.createNumber(100)) == 0) {
                        rate = TNumbersFactory.createNumber(0);
                        exempt = true;
                    } else {
                        if (rate.compareTo(TNumbersFactory.createNumber(101)) == 0) {
                            continue;
                        }

                        exempt = false;
                    }

                    INumber net = gross.subtract(gross.multiply(rate).divideStd(TNumbersFactory.HUNDRED.add(rate), 2));
                    report.addSecondaryItem(index++, rate, exempt, letter.charAt(0), net, gross);
                }

                report.wide = true;
            }
        }

        // Two identification fields are joined with "/" for the footer. The mode comes from status
        // word 6 bit 3: set means TRAINING, clear means FISCAL.
        if ((flags & 8) > 0) {
            Packet info = this.sendCommand("", new DataField[0]);
            report.footer = info.getField("") + "/" + info.getField("");
            report.printLogo = true;
            report.header = this.sendCommand("", new DataField[0]).getField("");
            report.openDrawer = true;
            report.mode = this.isStatusBitSet(6, 3) ? FiscalMode.TRAINING : FiscalMode.FISCAL;
            report.reversed = true;
            report.printWidth = 0;
            report.cut = false;
        }

        return report;
    }

    /**
     * Converts text from UTF-8 to the device charset, then applies one regex replacement with "_".
     * Most text fields sent by this class pass through here first.
     */
    @Override
    protected String applyVariables(String text) {
        text = TextUtils2.convert(text, Encoding.UTF8, this.charset);
        text = text.replaceAll("", "_");
        return text;
    }

    /**
     * Maps a TaxGroup to the letter of its slot in the device rate table. The loop does not stop
     * at a match, so if two slots match, the later one wins. With rates 23, 8, 5, 0 and 100, an 8%
     * group gives 'B' and an exempt group gives 'E'.
     */
    @Override
    protected char getFontCode(TaxGroup vatRate) throws ReceiptHandledException {
        // An empty table means the rates were never read, which is reported separately from a rate
        // that is simply missing.
        if (this.vatRates.length == 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Lista_stawek_VAT_nie_zostala_sciagnieta_z_drukarki"));
        } else {
            int found = -1;
            char letter = 'A';

            for (int i = 0; i < this.vatRates.length; ++i) {
                if (vatRate.isExempt() && this.vatRates[i].equals(TNumbersFactory.createNumber(100))) {
                    found = i;
                }

                if (!vatRate.isExempt() && vatRate.getRate().equals(this.vatRates[i])) {
                    found = i;
                }
            }

            // No matching slot throws the undefined-rate message, which isSupported turns into
            // false.
            if (found == -1) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Niezdefiniowana_stawka_VAT"));
            } else {
                // VAT letters follow the order of the rates read from the printer
                letter = (char) (letter + found);
                return letter;
            }
        }
    }

    @Override
    public void flush() {
    }

    /**
     * Sends a non-fiscal document. It waits for the device, sends an opening command, then one
     * command per label line, then a closing command with a longer timeout, and waits again.
     */
    private void printDocument(LabelList labels) throws ReceiptHandledException {
        try {
            this.waitForPrinterReady();
            this.sendCommand("", new DataField[]{new DataField("")});

            for (BarcodeLabel label : labels.getLabels()) {
                this.sendCommand("", new DataField[]{new DataField("", label.toString())});
            }

            // The closing command gets 5000 ms, or 30000 ms for ZETA.
            int wait = 5000;
            if (this.model == CashRegisterModel.ZETA) {
                wait *= 6;
            }

            this.sendTimedCommand("", wait, new DataField[]{new DataField("")});
            this.waitForPrinterReady();
        } catch (PrinterException2 e) {
            // After a device error the closing command is sent once more and the method waits for
            // readiness. Any failure of that attempt is ignored, and the original error is
            // rethrown.
            try {
                this.sendCommand("", new DataField[]{new DataField("")});
                this.waitForPrinterReady();
            } catch (Exception ignored) {
            }

            throw e;
        } catch (Exception e) {
            throw new ReceiptHandledException(e.getLocalizedMessage());
        }
    }

    /**
     * Reads the rate table from one reply. The first character of each entry is dropped and the
     * rest becomes the rate, so the array position, not that character, decides the VAT letter in
     * getFontCode.
     */
    protected void loadVatRates() throws ReceiptHandledException {
        Packet response = this.sendCommand("", new DataField[0]);
        String[] rates = TextUtils2.split(response.getField(""), "");
        this.vatRates = new INumber[rates.length];

        for (int i = 0; i < rates.length; ++i) {
            String rateText = rates[i].substring(1);
            INumber rate;
            // "=" marks an exempt rate (stored as 100), "?" an unused one (stored as 101)
            if (rateText.equals("=")) {
                rate = TNumbersFactory.createNumber("100");
            } else if (rateText.equals("?")) {
                rate = TNumbersFactory.createNumber("101");
            } else {
                rate = TNumbersFactory.createNumber(rateText);
            }

            this.vatRates[i] = rate;
        }

    }

    /**
     * Queries status word statusNumber and splits the reply. Only a two-part reply is used: the
     * second part, without its first character, is read as hexadecimal and the requested bit is
     * tested. Any other reply shape gives false.
     */
    private boolean isStatusBitSet(int statusNumber, int bit) throws ReceiptHandledException {
        String response = this.sendCommand("", new DataField[]{new DataField("", Integer.toString(statusNumber))}).getField("");
        String[] parts = TextUtils2.split(response, "");
        // Example: hexadecimal 500 is 1280. For bit 8, 1280 >> 8 = 5 and 5 & 1 = 1, so the result
        // is true. For bit 9, 1280 >> 9 = 2 and 2 & 1 = 0, so it is false.
        return parts.length == 2 ? (Long.valueOf(Long.parseLong(parts[1].substring(1), 16)).longValue() >> bit & 1L) == 1L : false;
    }

    /**
     * Polls status word 2 bit 9 once per second while it stays set. After 15 polls, about 15
     * seconds, it returns without error, so callers proceed as if the device were ready.
     */
    private void waitForPrinterReady() throws ReceiptHandledException {
        int attempts = 0;

        while (this.isStatusBitSet(2, 9)) {
            ++attempts;
            TextUtils2.pause(1000);
            if (attempts == 15) {
                return;
            }
        }

    }

    /**
     * Builds the payment lines for the closing sequence. defaultCurrency=true takes only
     * default-currency entries and false only foreign ones, so calling it once with each value
     * covers every payment exactly once. The format string depends on operationMode.
     */
    private String[] buildPaymentLines(Payment4[] payments, boolean defaultCurrency) {
        List<String> lines = new ArrayList<>();
        int index = 1;
        String format;
        if (this.operationMode == OperationMode.ONLINE) {
            format = "";
        } else {
            format = "";
        }

        String currencyFormat = "";
        if (defaultCurrency) {
            for (Payment4 payment : payments) {
                if (payment.isDefaultCurrency()) {
                    if (!payment.getCash().isZero()) {
                        // The last format argument is a per-form code: 1 cash, 2 each bonus entry,
                        // 5 card, 4 each voucher, 6 credit card, 7 transfer and 10 other. Each
                        // line's amount is sent to 2 decimals with a comma.
                        lines.add(String.format(format, Integer.valueOf(index), this.applyVariables(""), this.toCommaDecimal(payment.getCash().toStringFormatted("0.00")), Integer.valueOf(1)));
                        ++index;
                    }

                    if (!payment.getBonusAmount().isZero()) {
                        for (CardEntry2 bonus : payment.getBonuses()) {
                            lines.add(String.format(format, Integer.valueOf(index), this.applyVariables(bonus.getName()), this.toCommaDecimal(bonus.getAmount().toStringFormatted("0.00")), Integer.valueOf(2)));
                            ++index;
                        }
                    }

                    if (!payment.getCard().isZero()) {
                        lines.add(String.format(format, Integer.valueOf(index), this.applyVariables(payment.getCardCode()), this.toCommaDecimal(payment.getCard().toStringFormatted("0.00")), Integer.valueOf(5)));
                        ++index;
                    }

                    if (!payment.getCoupon().isZero()) {
                        for (CardEntry2 voucher : payment.getCouponDescriptions()) {
                            lines.add(String.format(format, Integer.valueOf(index), this.applyVariables(voucher.getName()), this.toCommaDecimal(voucher.getAmount().toStringFormatted("0.00")), Integer.valueOf(4)));
                            ++index;
                        }
                    }

                    if (!payment.getCredit().isZero()) {
                        lines.add(String.format(format, Integer.valueOf(index), this.applyVariables("KARTA KREDYTOWA"), this.toCommaDecimal(payment.getCredit().toStringFormatted("0.00")), Integer.valueOf(6)));
                        ++index;
                    }

                    if (!payment.getMoneyTransfer().isZero()) {
                        lines.add(String.format(format, Integer.valueOf(index), this.applyVariables("PRZELEW"), this.toCommaDecimal(payment.getMoneyTransfer().toStringFormatted("0.00")), Integer.valueOf(7)));
                        ++index;
                    }

                    if (!payment.getResidual().isZero()) {
                        lines.add(String.format(format, Integer.valueOf(index), this.applyVariables("INNA"), this.toCommaDecimal(payment.getResidual().toStringFormatted("0.00")), Integer.valueOf(10)));
                        ++index;
                    }
                }
            }
        }

        if (!defaultCurrency) {
            for (Payment4 payment : payments) {
                if (!payment.isDefaultCurrency()) {
                    // A foreign-currency line carries the currency code, the total in that
                    // currency and the rate to at most 4 decimals without trailing zeros, all with
                    // commas.
                    lines.add(String.format(currencyFormat, Integer.valueOf(index), this.applyVariables(payment.getCurrencyCode()), this.toCommaDecimal(payment.getTotalInCurrency().toStringFormatted("0.00")), this.toCommaDecimal(payment.getCurrencyRate().toStringFormattedNoTrailingZeros(4))));
                    ++index;
                }
            }
        }

        return lines.toArray(new String[0]);
    }

    /**
     * Builds the buyer text for openReceipt. It keeps at most 4 wrapped name lines and 3 address
     * lines, then the street fitted to the width and the city line. A 2-line name with a 1-line
     * address gives letters A and B for the name, C for the address, D for the street and E for
     * the city.
     */
    private String buildSlipLine(String name, String addressLine, String street, String cityLine) {
        int width = this.getLineWidth();
        String result = new String();
        // every line is prefixed with a consecutive letter starting at 'A'
        char letter = 'A';
        // The name is wrapped with wrap and the address with wrapChars, both at the line width.
        String[] lines = TextUtils2.wrap(this.applyVariables(name), width);

        for (int i = 0; i < lines.length && i <= 3; ++i) {
            result = result + letter;
            result = result + lines[i];
            result = result + "";
            ++letter;
        }

        lines = TextUtils2.wrapChars(this.applyVariables(addressLine), width);

        for (int i = 0; i < lines.length && i <= 2; ++i) {
            result = result + letter;
            result = result + lines[i];
            result = result + "";
            ++letter;
        }

        result = result + letter;
        result = result + TextUtils2.fit(this.applyVariables(street), width);
        result = result + "";
        ++letter;
        result = result + letter;
        result = result + "";
        result = result + this.applyVariables(cityLine);
        return result;
    }

    /**
     * Builds the lines printed after payments. currentTransaction must still be set here, which is
     * why createReport and printPayment clear it only after the final total.
     */
    private BarcodeLabel[] buildExtraLines(ReceiptExtra[] extraLines, boolean invoice) throws ReceiptHandledException {
        List<BarcodeLabel> labels = new ArrayList<>();
        if (invoice && this.bankAccount != null && this.bankAccount.length() > 0) {
            labels.addAll(this.formatter.formatPair("Nr konta: ", this.bankAccount));
        }

        // The total discount granted comes from refundAmount as accumulated by the item and
        // discount calls, and is printed only when non-zero.
        if (!((FiscalLine) this.currentTransaction).refundAmount.isZero()) {
            labels.addAll(this.formatter.formatPair("Udzielono \u0142\u0105cznie rabat\u00f3w:", ((FiscalLine) this.currentTransaction).refundAmount.toStringFormatted("0.00")));
        }

        for (ReceiptExtra extraLine : extraLines) {
            switch (extraLine.getFieldType()) {
                case CUSTOMER_CARD:
                    labels.addAll(this.formatter.formatPair("Nr karty:", extraLine.getValue()));
                    break;
                case LS_POINTS:
                    labels.addAll(this.formatter.formatPair("Punkty:", extraLine.getValue()));
                    break;
                case LS_POINTS_TOTAL:
                    labels.addAll(this.formatter.formatPair("Suma punkt\u00f3w:", extraLine.getValue()));
                    break;
                case TRANSACTION_NUMBER:
                    labels.addAll(this.formatter.formatPair("Nr tran.:", extraLine.getValue()));
                    break;
                case CAR_LICENSE_PLATE:
                    labels.addAll(this.formatter.formatPair("", extraLine.getValue()));
                    break;
                case CAR_DRIVER_NAME:
                    labels.addAll(this.formatter.formatPair("", extraLine.getValue()));
                    break;
                case CAR_MILEAGE:
                    labels.addAll(this.formatter.formatPair("", extraLine.getValue()));
                    break;
                case BDO_NUMBER:
                    // The BDO number is printed only when printBdo is set. Other field types
                    // without a case are skipped.
                    if (this.printBdo) {
                        labels.addAll(this.formatter.formatPair("", extraLine.getValue()));
                    }
                    break;
                case MARKETING_TEXT:
                    labels.addAll(this.formatter.formatLine(extraLine.getValue()));
                    break;
                case LS_POINTS_INCOME:
                    labels.addAll(this.formatter.formatPair("Ilo\u015b\u0107 naliczonych punkt\u00f3w:", extraLine.getValue()));
                    break;
                case LS_POINTS_OUTCOME:
                    labels.addAll(this.formatter.formatPair("Ilo\u015b\u0107 zu\u017cytych punkt\u00f3w:", extraLine.getValue()));
                    break;
                case GTU_GROUPS:
                    labels.addAll(this.formatter.formatPair("Grupy GTU:", extraLine.getValue()));
                    break;
                case ORDER_FROM_CUSTOMER_NUMBER:
                    labels.addAll(this.formatter.formatPair("Numer zam\u00f3wienia:", extraLine.getValue()));
                    break;
                default:
                    break;
            }
        }

        // The system-number barcode is added only when enabled and the subtitle is all digits. Its
        // text comes from buildDocumentNumber with subtitle and title.
        if (this.printBarcodeSystemNo && ((FiscalLine) this.currentTransaction).subtitle.matches("[0-9]+")) {
            String barcode = this.buildDocumentNumber(((FiscalLine) this.currentTransaction).subtitle, ((FiscalLine) this.currentTransaction).title, null, null);
            labels.add(this.formatter.formatBarcode(BarcodeType.C128, barcode));
        }

        return labels.toArray(new BarcodeLabel[labels.size()]);
    }

    /**
     * Replaces every dot with a comma, so "1234.50" becomes "1234,50". The dot is escaped because
     * replaceAll takes a regex.
     */
    private String toCommaDecimal(String text) {
        return text.replaceAll("\\.", ",");
    }

    /**
     * Sends a command and validates the reply, so device error replies raise an exception.
     */
    private Packet sendCommand(String command, DataField... fields) throws ReceiptHandledException {
        return this.transmitCommand(true, command, fields);
    }

    /**
     * Sends a validated command with its own read timeout, for commands that take longer than the
     * default.
     */
    private Packet sendTimedCommand(String command, int commandTimeout, DataField... fields) throws ReceiptHandledException {
        return this.sendCommandWithTimeout(true, command, commandTimeout, fields);
    }

    /**
     * connectPort runs first so the port exists before its timeout is read. The previous timeout
     * is restored in finally even when the command fails, so later commands keep the normal limit.
     * The connectPort call inside transmitCommand then returns at once.
     */
    private Packet sendCommandWithTimeout(boolean validate, String command, int commandTimeout, DataField... fields) throws ReceiptHandledException {
        this.connectPort();
        int previousTimeout = this.serialPort.getTimeout();
        this.serialPort.setTimeout(commandTimeout);

        try {
            return this.transmitCommand(validate, command, fields);
        } finally {
            this.serialPort.setTimeout(previousTimeout);
        }
    }

    /**
     * Sends one framed request and reads one framed reply. When validate is set, the reply's
     * status is checked, and every failure is converted to a ReceiptHandledException or passed on
     * as PrinterException2.
     */
    private Packet transmitCommand(boolean validate, String command, DataField... fields) throws ReceiptHandledException {
        this.connectPort();

        try {
            Packet request = new Packet(new DataSegment(command, fields));
            this.logMessage("", request.toString(), 0);
            // The serialized request is written in one call, and then reading starts.
            this.serialPort.writeString(request.serialize(), true);
            StringBuilder builder = new StringBuilder();
            byte received;
            // the response is read until ETX (3); STX (2) starts it over
            do {
                received = this.serialPort.readByte();
                // A read after which getBytesReceived() reports 0 is treated as no answer. The
                // partial reply is logged and the "printer not responding" message is thrown.
                if (this.serialPort.getBytesReceived() == 0) {
                    this.logMessage("", builder.toString(), 0);
                    this.logMessage("", "Drukarka nie odpowiada", 0);
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabSTX.Drukarka_nie_odpowiada"));
                }

                if (received == 2) {
                    builder.setLength(0);
                }

                builder.append((char) received);
            } while (received != 3);

            this.logMessage("", ReceiptFormatter.escapeForLog(builder.toString()), 0);
            // The reply is unescaped and paired with the request header, so the response is parsed
            // against the command that was sent.
            Packet response = new Packet(request.getHeader(), TextUtils2.unescape(builder.toString()));
            if (validate) {
                // For D10 and ZETA, a reply with code 710 has its message logged and shown to the
                // user through listener before validation runs.
                if ((this.model == CashRegisterModel.D10 || this.model == CashRegisterModel.ZETA) && response.getCode() == 710) {
                    this.logMessage("", "[" + response.getMessage() + "]", 0);
                    this.listener.showMessage(response.getMessage());
                }

                response.validate();
            }

            return response;
        } catch (ESerialPortException e) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString(""), this.createPrinterError(ErrorCode3.IO_ERROR, 0), e);
        } catch (PrinterException2 e) {
            throw e;
        } catch (Exception e) {
            throw new ReceiptHandledException(e.getLocalizedMessage());
        }
    }

    /**
     * Throws any Throwable without declaring it. The cast to X is unchecked and erased, and X is
     * inferred as an unchecked type at the call site. The RuntimeException return type only lets
     * callers write "throw rethrowUnchecked(e)"; the method never returns.
     */
    private static <X extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws X {
        throw (X) thrown;
    }
}
