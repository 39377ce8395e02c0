/*
 * Picks and builds the printer driver for a configured model name, and supplies static
 * constructors for the value objects that drivers return and exchange. createPrinter compares the
 * name without regard to case against a fixed chain of names and builds the matching driver;
 * several names share one class. The driver is always wrapped in LoggingFiscalPrinter, and an
 * unknown name raises ReceiptHandledException. mergeAmountItems holds the only merging logic,
 * summing two totalizer arrays by tax rate and exemption. The other methods each call one
 * constructor and keep no state.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Statyczna fabryka tworząca żądaną implementację drukarki
 */
public class PrinterFactory3 {

    /**
     * Tworzy obiekt obsługujący drukarkę, wybierając jego typ na podstawie
     * nazwy.
     */
    public static FiscalPrinter3 createPrinter(String printer, SectionParams params, SectionParams logParams,
                                               Logger2 log, ISerialPort port, boolean useHostApi, RemoteConfig remoteConfig, boolean autoDestroy,
                                               OperationMonitor operationMonitor)
            throws ReceiptHandledException {

        // Every branch below either assigns this or throws, so the wrapper at the end never
        // receives null.
        FiscalPrinter3 object = null;

        // Names are compared with equalsIgnoreCase, so "epson801fv2" also matches, and the first
        // matching branch wins. A null name throws NullPointerException here, before any driver is
        // built.
        if (printer.equalsIgnoreCase("SpoofFiscalPrinter")) {
            // useHostApi reaches only this driver; the other branches ignore it.
            object = new SpoofPrinter(params, logParams, log, port, useHostApi);
        } else if (printer.equalsIgnoreCase("SpoofTestFiscalPrinter")) {
            object = new ConsoleFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabOmega14")) {
            // Several names build the same class with the same arguments, as the three here do.
            // The name itself is never passed to the driver, so such aliases behave identically
            // and differ only in the configuration text.
            object = new ElzabOmegaPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabOmega14_a")) {
            object = new ElzabOmegaPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabMera301")) {
            object = new ElzabOmegaPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabMera302")) {
            object = new ElzabMera301Printer2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabMera302_a")) {
            object = new ElzabMera301Printer2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabMera302_b")) {
            object = new ElzabMera301Printer2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabMeraEFV201")) {
            object = new ElzabMeraEFV201InvoicePrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabMera401")) {
            object = new ElzabMera301ReceiptPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabMeraOnline")) {
            object = new SerialFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabMeraTE")) {
            object = new BasePrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabZeta")) {
            object = new ThermalFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabD10")) {
            object = new ThermalFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabMera401Thermal")) {
            object = new ThermalFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ElzabSTX")) {
            object = new FiscalPrinterElzabStx(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("EmarPrinto57T")) {
            object = new PosnetThermalPrinter2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("EmarTempo3")) {
            object = new EmarTempo3Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("EmarPrintoLine")) {
            object = new AldelinDelio403Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("FasyShamal100")) {
            object = new FasyShamalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("InnovaProfit451")) {
            object = new InnovaProfit451Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("InnovaProfitEJ")) {
            object = new PosnetThermal102Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("InnovaMarket492")) {
            object = new InnovaMarket492Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("InnovaMarket492_a")) {
            object = new PosnetThermalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("InnovaDF1")) {
            object = new PosnetThermalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("InnovaDF1_a")) {
            object = new PosnetThermalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("InnovaDF1_b")) {
            object = new FasyShamal100Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinQuarto")) {
            object = new FiscalPrinterAldelinQuarto2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinQuarto_a")) {
            object = new FiscalPrinterAldelinQuarto2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinQuarto_b")) {
            object = new FiscalPrinterAldelinQuarto2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinQuarto_c")) {
            object = new FiscalPrinterAldelinQuarto2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinDelio300SP01_a")) {
            object = new AldelinDelio300FiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinQuarto_d")) {
            object = new FiscalPrinterAldelinQuarto2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinQuarto_e")) {
            object = new FiscalPrinterAldelinQuarto2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("NovitusDelio110")) {
            object = new AldelinDelio300Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("NovitusDelio300SP01")) {
            object = new AldelinDelio300FiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("NovitusDelio300SP05")) {
            object = new AldelinDelioReceiptPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("NovitusDelio403")) {
            object = new AldelinDelioReceiptPrinter2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinDelio403_a")) {
            object = new AldelinDelioReceiptPrinter2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinBonoLAN_a")) {
            object = new EscPosReceiptPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinBonoLAN_b")) {
            object = new EscPosReceiptPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinOnline")) {
            object = new AldelinDelio403Printer2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinOnline_a")) {
            object = new AldelinDelio403Printer2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinOnline_b")) {
            object = new AldelinDelio403Printer2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinK17")) {
            object = new PosnetThermal102Printer2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("NovitusK17Online")) {
            object = new FiscalPrinterAldelinQuarto(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("AldelinK19")) {
            object = new SerialFiscalPrinter2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Thermal391")) {
            object = new FiscalPrinterThermal391(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Thermal102")) {
            object = new PosnetThermalPrinter2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Thermal201")) {
            object = new FiscalPrinterThermal201(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Thermal202")) {
            object = new FiscalPrinterBase(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Temo101")) {
            object = new Temo101Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("TemoHSEJ")) {
            object = new TemoHSEJPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Combo101")) {
            object = new PosnetComboFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Combo101_a")) {
            object = new PosnetComboFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Combo101_b")) {
            object = new PosnetComboFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Combo101_c")) {
            object = new PosnetComboFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Combo101_d")) {
            object = new PosnetComboFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Combo101_e")) {
            object = new PosnetComboFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Combo101_g")) {
            object = new CardRegistrationPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Combo102_a")) {
            object = new FiscalPaymentPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ComboHD_c")) {
            object = new FiscalLinePrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Combo103_a")) {
            object = new FiscalLinePrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ComboHD_a")) {
            object = new ComboFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ComboHD_b")) {
            object = new ComboFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ComboHD202")) {
            object = new InnovaProfit451ItemPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ComboHD202_a")) {
            object = new InnovaProfit451ItemPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ComboOnline_a")) {
            object = new PosnetCombo101Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ComboOnline_b")) {
            object = new PosnetCombo101Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ComboOnline_c")) {
            object = new PosnetCombo101Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ComboOnline_d")) {
            object = new PosnetCombo101Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("ComboOnlinePospay")) {
            object = new PosnetCombo101PaymentPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Combo101_f")) {
            object = new PosnetComboFiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Andros100")) {
            object = new Andros100Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("DuoPro302")) {
            object = new ResetPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("DuoPro310")) {
            object = new DuoPro310FiscalPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Epson801FV")) {
            // "Epson801FV" gets the base Epson driver, while "Epson801FV2" below gets
            // Epson810Printer, which differs only in how it closes a receipt.
            object = new FiscalPrinterEpson810(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("Epson801FV2")) {
            object = new Epson810Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("UposFPT260FV")) {
            object = new UposFpt260Printer(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("UposFPT260FV2")) {
            object = new FiscalReceiptPrinter(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("UposFPT88FVA")) {
            object = new FiscalReceiptPrinter2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("UposFPT88FVA_a")) {
            object = new FiscalReceiptPrinter2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("UposFPT88FVA_b")) {
            object = new FiscalReceiptPrinter2(params, logParams, log, port);
        } else if (printer.equalsIgnoreCase("RemoteFiscalPrinter")) {
            // The remote driver receives only the log and remoteConfig, not params or the port;
            // params and logParams still go to the logging wrapper below.
            object = new RemoteFiscalPrinter(log, remoteConfig);
        } else {
            // The message is the bundle text followed by the unmatched name, so the log shows
            // exactly which name was rejected.
            throw new ReceiptHandledException(
                    MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Nierozpoznany_typ_drukarki_") + printer);
        }

        // Callers always receive the driver behind LoggingFiscalPrinter, never bare; autoDestroy
        // and operationMonitor reach only this wrapper, not the driver.
        return new LoggingFiscalPrinter(object, params, logParams, log, autoDestroy, operationMonitor);
    }

    /**
     * Tworzy obiekt opakowujący podaną drukarkę.
     */
    public static CommandExecutor wrapFiscalPrinter(FiscalPrinter3 printer) {
        // Each call builds a new handler, so two calls on one printer give two distinct wrappers
        // over the same driver.
        return new ShareableFiscalPrinterHandler(printer);
    }

    public static ErrorDetails createPrinterError(ErrorCode3 error, int address,
                                                  String line, ReceiptPhase phase) {
        // Bundles the error code, the address, the printer line and the receipt phase into one
        // ReceiptLineItem.
        return new ReceiptLineItem(error, address, line, phase);
    }

    public static Totalizer createAmountItem(INumber amount, INumber quantity,
                                             INumber taxRate, boolean isExempt) {
        // Converts each INumber to BigDecimal and passes them in the order amount, quantity, rate,
        // exemption.
        return new ReceiptAmountItem(amount.asBigDecimal(), quantity.asBigDecimal(),
                taxRate.asBigDecimal(), isExempt);
    }

    /**
     * Returns a new array. Entries of group1 are copied one for one, even when two of them share a
     * rate. Each entry of group2 is added into the first item with the same rate and exemption, or
     * appended when none matches. For example, group1 {23%, 8%} and group2 {23%, exempt, exempt}
     * give three items: the 23% item grows once, and both exempt entries end up in one appended
     * item. Result order is group1, then unmatched group2 entries; a null array throws at length.
     */
    public static Totalizer[] mergeAmountItems(Totalizer[] group1, Totalizer[] group2) {

        List<Totalizer> items = new ArrayList<Totalizer>();

        for (int i = 0; i < group1.length; i++) {

            // The tax group supplies the rate and exemption flag that become the merge key for
            // later group2 entries.
            TaxGroup taxRate = group1[i].getTaxGroup();
            items.add(new ReceiptAmountItem(
                    group1[i].getQuantity().asBigDecimal(),
                    group1[i].getAmount().asBigDecimal(),
                    taxRate.getRate().asBigDecimal(), taxRate.isExempt()));
        }

        for (int i = 0; i < group2.length; i++) {

            TaxGroup taxRate = group2[i].getTaxGroup();
            boolean matched = false;
            for (int j = 0; j < items.size(); j++) {
                // The cast holds because this method puts only ReceiptAmountItem objects into the
                // list.
                ReceiptAmountItem item = (ReceiptAmountItem) items.get(j);
                // The break stops at the first match, so each group2 entry grows at most one item,
                // even if group1 holds several with the same rate.
                if (item.matches(taxRate.getRate(), taxRate.isExempt())) {
                    item.addAmounts(group2[i].getQuantity(),
                            group2[i].getAmount());
                    matched = true;
                    break;
                }
            }

            // An appended item is itself matched by later group2 entries, which is how two group2
            // entries with a new rate merge into one.
            if (!matched) {
                items.add(new ReceiptAmountItem(
                        group2[i].getQuantity().asBigDecimal(),
                        group2[i].getAmount().asBigDecimal(),
                        taxRate.getRate().asBigDecimal(), taxRate.isExempt()));
            }
        }

        // The copy keeps list order, so callers see group1 positions unchanged at the front.
        Totalizer[] merged = new Totalizer[items.size()];
        for (int i = 0; i < items.size(); i++) {
            merged[i] = items.get(i);
        }

        return merged;
    }

    public static TextLine createTextLine(String alias, String decoration,
                                           String text) {
        // Passes the three strings through unchanged.
        return new PrinterTextEntry(alias, decoration, text);
    }

    public static Discount3 createDiscount(int type, BigDecimal value) {
        // The int type code is passed through without being checked here.
        return new DiscountValue(type, value);
    }

    public static Cashier createPaymentEntry(String method, String amount,
                                             String decoration, String text, String format) {
        // All five strings reach PaymentEntryImpl unchanged, in the same order.
        return new PaymentEntryImpl(method, amount, decoration, text, format);
    }

    public static PrintResult createEmptyResult() {
        // Epson810Printer returns this both for a cancelled receipt and after a normal close; each
        // call gives a new list.
        return new NamedItemList();
    }

    public static PrintResult createResult(String text) {
        // Like createEmptyResult, but the result carries the given text.
        return new NamedItemList(text);
    }

    public static TaxGroup createTaxRate(BigDecimal rate, boolean isExempt) {
        // Pairs a rate with its exemption flag, the same pair mergeAmountItems uses as its key.
        return new TaxGroupImpl(rate, isExempt);
    }

    public static LineDiscount createSaleItem(String name, String amount, INumber price, TaxGroup taxRate) {
        // The amount arrives as text while the price is an INumber; both go unchanged to
        // ProductLineRecord.
        return new ProductLineRecord(name, amount, price, taxRate);
    }

    public static CashMovement createTransactionRecord(String code, String number, String type, boolean checked, INumber expected, INumber actual, INumber totalAmount) {
        // All seven arguments, including the expected, actual and total amounts, go unchanged to
        // TransactionRecordImpl.
        return new TransactionRecordImpl(code, number, type, checked, expected, actual, totalAmount);
    }
}
