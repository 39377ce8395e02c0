/*
 * Collects the lines of a receipt through addItem as ReceiptLine objects, alongside header data.
 * toReceipt then turns them into a DailyReport: charge items from the lines, customer data and the
 * reference from the extra parameters, and one pay item per nonzero payment amount, coupon or card
 * entry. setTotal, setParameters and setLines must all be called before toReceipt, which reads the
 * total and both arrays without null checks.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

class InvoiceModel {
  
  Receipt15 header;
  Cashier cashBox;
  String terminalId;
  String receiptReference;
  boolean isTaxFree;
  AirTicket receiptCase;
  String area;
  /**
   * A raw list that holds only ReceiptLine objects, in the order they were added; toReceipt casts
   * it to that type.
   */
  ArrayList items;
  INumber total;
  Discount3 tax;
  Payment4[] lines;
  ReceiptExtra[] parameters;
  final FiscaltrustPrinterProxy context;
  
  public InvoiceModel(FiscaltrustPrinterProxy givenContext, Receipt15 header, Cashier cashBox, String terminalId, String reference, boolean isTaxFree, AirTicket receiptCase, String area) {
    this.context = givenContext;
    this.items = null;
    this.header = header;
    this.cashBox = cashBox;
    this.terminalId = terminalId;
    this.receiptReference = reference;
    this.isTaxFree = isTaxFree;
    this.receiptCase = receiptCase;
    this.area = area;
    this.items = new ArrayList();
  }
  
  public Receipt15 getHeader() {
    return header;
  }

  public Cashier getCashBox() {
    return cashBox;
  }

  public String getTerminalId() {
    return terminalId;
  }
  
  public String getReceiptReference() {
    return receiptReference;
  }
  
  public boolean isTaxFree() {
    return isTaxFree;
  }
  
  public String getArea() {
    return area;
  }
  
  public ArrayList getItems() {
    return items;
  }
  
  public INumber getTotal() {
    return total;
  }
  
  public void setTotal(INumber total) {
    this.total = total;
  }
  
  public Discount3 getTax() {
    return tax;
  }
  
  public void setTax(Discount3 tax) {
    this.tax = tax;
  }
  
  public Payment4[] getLines() throws ReceiptHandledException {
    return lines;
  }
  
  public void setLines(Payment4[] lines) {
    this.lines = lines;
  }

  public ReceiptExtra[] getParameters() {
    return parameters;
  }
  
  public void setParameters(ReceiptExtra[] parameters) {
    this.parameters = parameters;
  }
  
  /**
   * The Discount3 argument tax is stored as the line's discount.
   */
  public void addItem(String name, String code, TaxGroup taxRate, INumber quantity, INumber unitPrice, Discount3 tax, String[] tags, String unit, boolean isTaxFree, INumber amount, INumber vat, String label, INumber extra, INumber overriedTotal) {
    // the charge item case depends on whether an amount is present
    long type = 4919338167972134929L;
    if ( !amount.isZero() ) {
      type = 4919338167972134930L;
    }
    this.items.add(new ReceiptLine(this, type, name, code, taxRate, quantity, unitPrice, tax, tags, unit, isTaxFree, amount, vat, label, extra, overriedTotal));
  }
  
  public DailyReport toReceipt() throws DataException2, ConfigException2 {
    // The no-argument constructor sets the area from the shared client store, so that store must
    // be available.
    DailyReport report = new DailyReport();
    report.setUser(cashBox.getSubtitle() + " " + cashBox.getFooter());
    report.setReceiptCase(4919338172267102209L);
    report.setTerminalId(this.terminalId);
    for(ReceiptLine item : (ArrayList<ReceiptLine>) this.items) {
      // fall back to the unit price when no override total is set
      INumber unitTotal = item.getOverrideTotal();
      if ( unitTotal.isZero() ) {
        unitTotal = item.getUnitPrice();
      }
      // Arguments are passed under different names: unit goes in as barcode, code as tag, amount
      // as unitTotal, vat as grossPrice, label as group and extra as the unit quantity, and the
      // fallback unit total becomes the JSON unit price. The charge amount is unit price times
      // quantity minus the line amount, for example 5.00 × 2 − 1.00 gives 9.0.
      report.addChargeItem(item.getType(), item.getName(), item.getQuantity().asDouble(), (item.getUnitPrice().multiply(item.getQuantity()).subtract(item.getAmount())).asDouble(), item.getTaxRate().getRate().asDouble(), item.getUnit(), item.getCode(), item.getAmount(), item.getVat(), item.getLabel(), item.getExtra(), unitTotal);
    }
    report.setReceiptAmount(this.total.asDouble());
    CompanyInfo customerData = new CompanyInfo();
    // Only customer card, NIP and transaction number parameters are used. A transaction number
    // replaces the reference, and when a kind appears more than once the last one wins.
    for(int i = 0; i < this.parameters.length; i++) {
      switch(this.parameters[i].getFieldType()) {
        case CUSTOMER_CARD:
          customerData.setCustomerCard(this.parameters[i].getLabel());
          break;
        case NIP_NUMBER:
          customerData.setVatNumber(this.parameters[i].getLabel());
          break;
        case TRANSACTION_NUMBER:
          report.setReceiptReference(parameters[i].getLabel());
          break;
      }    
    }
    report.setCustomer(customerData.toString());
    // One payment line can produce several pay items: one each for nonzero cash, money transfer
    // and check, then one per coupon and one per card entry. Coupons use the same case as check.
    // Each addPayItem call also resets the report moment to the current time.
    for(int i = 0; i < lines.length; i++) {
      long payment = 0x00000000;
      String currency = "";
      if ( !lines[i].getCash().isZero() ) {
        currency = "CASH";
        payment = 4919338167972134913L;
        report.addPayItem(payment, lines[i].getCash().asDouble(), currency);
      }
      if ( !lines[i].getMoneyTransfer().isZero() ) {
        currency = "MONEY TRANSFER";
        payment = 4919338167972134921L;
        report.addPayItem(payment, lines[i].getMoneyTransfer().asDouble(), currency);
      }
      if ( !lines[i].getCheck().isZero() ) {
        currency = "CHECK";
        payment = 4919338167972134925L;
        report.addPayItem(payment, lines[i].getCheck().asDouble(), currency);
      }
      for(int j = 0; j < lines[i].getCouponDescriptions().length; j++) { 
        payment = 4919338167972134925L;
        currency = lines[i].getCouponDescriptions()[j].getName();
        report.addPayItem(payment, lines[i].getCouponDescriptions()[j].getAmount().asDouble(), currency);
      }
      for(int k = 0; k < lines[i].getCardDescriptions().length; k++) { 
        payment = 4919338167972134917L;
        currency = lines[i].getCardDescriptions()[k].getName();
        report.addPayItem(payment, lines[i].getCardDescriptions()[k].getAmount().asDouble(), currency);
      }
    }
    return report;
  }
  
}
