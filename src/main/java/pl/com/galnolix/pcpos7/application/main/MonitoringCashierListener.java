/*
 * Turns cashier events into monitoring records. Every handler that records anything calls
 * addSimpleRecord on the builder given to the constructor, always passing
 * ModuleRegistry.cashierEventLoggerFile, an operation type from MonitoringOperationTypes, and text
 * built by concatenating labels with event values in their string form. The labels come from
 * MessagesBundle, or the literal "Operator: ". Shift open, close and suspend first clear the
 * builder's operator; the other handlers leave it as it is. startReceipt, close, printMessage,
 * freezeBill and openBill record nothing.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.cashierevents.CashierEventListener;
import pl.com.galnolix.cashierevents.Receipt2;
import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.MonitoringBuilder;
import unnamed.ModuleRegistry;
import unnamed.SaleTotals;
import unnamed.VatRate5;

/**
 * <code>CashierEventListener</code> implementation. Receives
 * <code>CashierEventListener</code> events and creates corresponding monitoring
 * records.
 *
 */
public class MonitoringCashierListener implements CashierEventListener {

  /**
   * The only collaborator; it is not checked for null, so a null builder fails on the first
   * recorded event.
   */
  private MonitoringBuilder monitor;

  /**
   * Creates new <code>MonitoringCashierListener</code> instance.
   *
   * @param monitor The monitoring record builder.
   */
  public MonitoringCashierListener(MonitoringBuilder monitor) {
    this.monitor = monitor;
  }

  @Override
  public void openShift(String operatorId) {
    // Clearing the operator before the record means shift records are added with no operator set
    // on the builder.
    monitor.setOperator(null);
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.openShift,
        "Operator: " + operatorId);
  }

  @Override
  public void closeShift(String operatorId) {
    monitor.setOperator(null);
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.closeShift,
        "Operator: " + operatorId);
  }

  @Override
  public void suspendWork(String operatorId) {
    // Suspension is recorded as interruptShift and, like opening and closing, clears the operator
    // first.
    monitor.setOperator(null);
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.interruptShift,
        "Operator: " + operatorId);
  }

  @Override
  public void resumeWork(String operatorId) {
    // Resuming is recorded as cashierLogin and does not clear the operator, unlike the three shift
    // handlers above.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.cashierLogin,
        "Operator: " + operatorId);

  }

  @Override
  public void setCashier(String operatorId) {
    // Setting the cashier is recorded as openServiceShift; the operator on the builder is left
    // unchanged.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.openServiceShift,
        "Operator: " + operatorId);
  }

  @Override
  public void startReceipt(Receipt2 receipt) {

  }

  @Override
  public void addSale(int position, String plu, String code, String name, INumber quantity, INumber price,
      INumber total, INumber discount, VatRate5 vatRate, boolean receiptContinuation, Receipt2 receipt) {

    // The text starts with the receipt's transaction id, then position, barcode, name, quantity,
    // price, line discount, new receipt total and VAT rate, in that order. receipt must not be
    // null, since getTransactionId is called on it. MessagesBundle.getInstance is looked up again
    // for every label on each event.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.addItem,
        MessagesBundle.getInstance().getString("TMonitoringDef.ID_paragonu") + receipt.getTransactionId()
        + MessagesBundle.getInstance().getString("TMonitoringDef.numer_pozycji") + position + MessagesBundle.getInstance().getString("TMonitoringDef.kod_kreskowy") + code + MessagesBundle.getInstance().getString("TMonitoringDef.produkt") + name
        + MessagesBundle.getInstance().getString("TMonitoringDef.ilosc") + quantity + MessagesBundle.getInstance().getString("TMonitoringDef.cena") + price
        + MessagesBundle.getInstance().getString("TMonitoringDef.rabat_w_pozycji") + discount
        + MessagesBundle.getInstance().getString("TMonitoringDef.nowa_wartosc_paragonu") + total
        + MessagesBundle.getInstance().getString("TMonitoringDef.stawka_vat") + vatRate);

  }

  @Override
  public void changeSale(int position, String plu, String name, String code, INumber quantity, INumber price,
      INumber total, INumber discount, VatRate5 vatRate, boolean receiptContinuation, Receipt2 receipt) {

    // Same text as addSale without the transaction id. The parameter order is name then code, the
    // reverse of addSale, so callers must pass them accordingly.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.changeItem,
        MessagesBundle.getInstance().getString("TMonitoringDef.numer_pozycji") + position + MessagesBundle.getInstance().getString("TMonitoringDef.kod_kreskowy") + code + MessagesBundle.getInstance().getString("TMonitoringDef.produkt") + name
        + MessagesBundle.getInstance().getString("TMonitoringDef.ilosc") + quantity + MessagesBundle.getInstance().getString("TMonitoringDef.cena") + price
        + MessagesBundle.getInstance().getString("TMonitoringDef.rabat_w_pozycji") + discount
        + MessagesBundle.getInstance().getString("TMonitoringDef.nowa_wartosc_paragonu") + total
        + MessagesBundle.getInstance().getString("TMonitoringDef.stawka_vat") + vatRate);

  }

  @Override
  public void returnPackaging(int position, String plu, String code, String name, INumber quantity, INumber price,
      INumber total, INumber discount, VatRate5 vatRate, Receipt2 receipt) {

    // Shaped like the sale record, but the name is labeled with the packaging label instead of the
    // product label.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile,
        MonitoringOperationTypes.addItemWithPackageReturn,
        MessagesBundle.getInstance().getString("TMonitoringDef.numer_pozycji") + position + MessagesBundle.getInstance().getString("TMonitoringDef.kod_kreskowy") + code
        + MessagesBundle.getInstance().getString("TMonitoringDef.opakowanie") + name + MessagesBundle.getInstance().getString("TMonitoringDef.ilosc") + quantity
        + MessagesBundle.getInstance().getString("TMonitoringDef.cena") + price + MessagesBundle.getInstance().getString("TMonitoringDef.rabat_w_pozycji") + discount
        + MessagesBundle.getInstance().getString("TMonitoringDef.nowa_wartosc_paragonu") + total
        + MessagesBundle.getInstance().getString("TMonitoringDef.stawka_vat") + vatRate);
  }

  @Override
  public void changePackaging(int position, String plu, String name, String code, INumber quantity, INumber price,
      INumber total, INumber discount, VatRate5 vatRate, Receipt2 receipt) {

    // Packaging change record; name comes before code in the parameters, as in changeSale.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile,
        MonitoringOperationTypes.changeItemWithPackageReturn,
        MessagesBundle.getInstance().getString("TMonitoringDef.numer_pozycji") + position + MessagesBundle.getInstance().getString("TMonitoringDef.kod_kreskowy") + code
        + MessagesBundle.getInstance().getString("TMonitoringDef.opakowanie") + name + MessagesBundle.getInstance().getString("TMonitoringDef.ilosc") + quantity
        + MessagesBundle.getInstance().getString("TMonitoringDef.cena") + price + MessagesBundle.getInstance().getString("TMonitoringDef.rabat_w_pozycji") + discount
        + MessagesBundle.getInstance().getString("TMonitoringDef.nowa_wartosc_paragonu") + total
        + MessagesBundle.getInstance().getString("TMonitoringDef.stawka_vat") + vatRate);

  }

  @Override
  public void voidSale(int position, String plu, String name, String code, INumber quantity, INumber price,
      INumber total, Receipt2 receipt) {

    // A voided line records position, barcode, name, quantity, price and the new total, with no
    // discount or VAT rate.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.voidItem,
        MessagesBundle.getInstance().getString("TMonitoringDef.numer_pozycji") + position + MessagesBundle.getInstance().getString("TMonitoringDef.kod_kreskowy") + code + MessagesBundle.getInstance().getString("TMonitoringDef.produkt") + name
        + MessagesBundle.getInstance().getString("TMonitoringDef.ilosc") + quantity + MessagesBundle.getInstance().getString("TMonitoringDef.cena") + price
        + MessagesBundle.getInstance().getString("TMonitoringDef.nowa_wartosc_paragonu") + total);

  }

  @Override
  public void applyPercentDiscount(String discountName, INumber discount, INumber total, Receipt2 receipt) {

    // The text holds only the discount value and the new receipt total.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.percentDiscount,
        MessagesBundle.getInstance().getString("TMonitoringDef.rabat") + discount
        + MessagesBundle.getInstance().getString("TMonitoringDef.nowa_wartosc_paragonu") + total);

  }

  @Override
  public void applyAmountDiscount(String discountName, INumber discount, INumber total, Receipt2 receipt) {

    // Uses a separate amount-discount label so amount and percent discounts can be told apart in
    // the text.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.amountDiscount,
        MessagesBundle.getInstance().getString("TMonitoringDef.rabat_kw") + discount
        + MessagesBundle.getInstance().getString("TMonitoringDef.nowa_wartosc_paragonu") + total);

  }

  @Override
  public void setCustomerCard(String cardName, String cardNo, Receipt2 receipt) {

    // Only the card number goes into the text.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.assignDiscountCard,
        MessagesBundle.getInstance().getString("TMonitoringDef.Kod_karty") + cardNo);

  }

  @Override
  public void endReceipt(String name, INumber value, INumber change, String currencyName, int number, String type,
      Receipt2 receipt) {

    // Records document type, system number, change and receipt value, in that order.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.confirmReceipt,
        MessagesBundle.getInstance().getString("TMonitoringDef.typ") + type + MessagesBundle.getInstance().getString("TMonitoringDef.nr_systemowy") + number + MessagesBundle.getInstance().getString("TMonitoringDef.reszta") + change
        + MessagesBundle.getInstance().getString("TMonitoringDef.wartosc_paragonu") + value);

  }

  @Override
  public void cancelReceipt(String name, INumber value, Receipt2 receipt) {

    // Only the receipt value at cancellation is recorded.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.cancelReceipt,
        MessagesBundle.getInstance().getString("TMonitoringDef.wartosc_paragonu") + value);

  }

  @Override
  public void cashIn(String document, SaleTotals[] currency) {
    // Each amount is followed by ", ", so two totals 10 and 20 give "10, 20, " and an empty array
    // gives an empty string.
    String amounts = "";
    for (SaleTotals cur : currency) {
      amounts += cur.getAmount() + ", ";
    }

    // The document id follows the Operator2 label, then the joined amounts under the cash-in
    // label.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.cashInDocument,
        MessagesBundle.getInstance().getString("TMonitoringDef.Operator2") + document + MessagesBundle.getInstance().getString("TMonitoringDef.kwoty_wplat") + amounts);

  }

  @Override
  public void cashOut(String document, SaleTotals[] currency) {
    // Built the same way as in cashIn, including the trailing separator.
    String amounts = "";
    for (SaleTotals cur : currency) {
      amounts += cur.getAmount() + ", ";
    }

    // Differs from cashIn only in the operation type and the payout label.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.cashOutDocument,
        MessagesBundle.getInstance().getString("TMonitoringDef.Operator2") + document + MessagesBundle.getInstance().getString("TMonitoringDef.kwoty_wyplat") + amounts);

  }

  @Override
  public void returnToReceipt(String document, int receiptNumber, String subDocument, INumber returnValue) {

    // Records document, receipt system number, return document number and return value.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.returnDocument,
        MessagesBundle.getInstance().getString("TMonitoringDef.Operator2") + document + MessagesBundle.getInstance().getString("TMonitoringDef.nr_systemowy") + receiptNumber + MessagesBundle.getInstance().getString("TMonitoringDef.nr_dok_zwrotu") + subDocument + MessagesBundle.getInstance().getString("TMonitoringDef.wartosc_zwrotu") + returnValue);

  }

  @Override
  public void attachInvoice(String document, int receiptNumber, String subDocument, INumber invoiceValue) {

    // Same layout as the return record, with invoice labels and the invoice value.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.invoice,
        MessagesBundle.getInstance().getString("TMonitoringDef.Operator2") + document
        + MessagesBundle.getInstance().getString("TMonitoringDef.nr_systemowy_paragonu") + receiptNumber
        + MessagesBundle.getInstance().getString("TMonitoringDef.nr_dok_faktury") + subDocument + MessagesBundle.getInstance().getString("TMonitoringDef.wartosc_faktury") + invoiceValue);

  }

  /**
   * Nothing to release, since the listener holds no resources beyond the builder reference.
   */
  @Override
  public void close() {

  }

  @Override
  public void updateReceipt(Receipt2 receipt) {

    // The recorded value is read from receipt.getTotal() at the time of the update.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.updateReceipt,
        MessagesBundle.getInstance().getString("TMonitoringDef.wartosc_paragonu") + receipt.getTotal());

  }

  @Override
  public void dailyFiscalReport(String reportNumber) {

    // The report number follows the literal "Operator: ", which is not looked up in
    // MessagesBundle.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.fiscalDailyReport,
        "Operator: " + reportNumber);

  }

  @Override
  public void openDrawer(String reason) {

    // The reason follows the same literal "Operator: " prefix.
    monitor.addSimpleRecord(ModuleRegistry.cashierEventLoggerFile, MonitoringOperationTypes.openDrawer,
        "Operator: " + reason);

  }

  /**
   * Printed messages produce no record.
   */
  @Override
  public void printMessage(String message) {

  }

  /**
   * Freezing a bill produces no record.
   */
  @Override
  public void freezeBill(String messageConst) {

  }

  /**
   * Reopening a bill produces no record.
   */
  @Override
  public void openBill(String messageConst) {

  }
}
