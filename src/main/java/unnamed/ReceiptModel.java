/*
 * Collects ChargeItem lines with header data and turns them into a DailyReport in toReceipt, with
 * the same steps as InvoiceModel.toReceipt: charge items from the lines, customer card, NIP and
 * transaction number from the parameters, then pay items from each payment line. It differs in the
 * receipt case, the cash pay case, the discount taken from Discount3.getQuantity, and the extra
 * value passed as both unit quantity and unit price. setTotal, setParameters and setLines must be
 * called before toReceipt.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

class ReceiptModel {

  Receipt15 header;
  Cashier cashBox;
  String terminalId;
  String receiptReference;
  Company receiptCase;
  String previousReference;
  String area;
  CalendarDate customer;
  InvoiceParty signature;
  InvoiceParty cashier;
  String customerId;
  INumber total;
  Discount3 tax;
  Payment4[] lines;
  ReceiptExtra[] parameters;
  ArrayList items;
  final FiscaltrustPrinterProxy context;
  
  public ReceiptModel(FiscaltrustPrinterProxy givenContext, Receipt15 header, Cashier cashBox, String terminalId, String reference, Company receiptCase, String reference3, String area, CalendarDate customer, InvoiceParty signature, InvoiceParty cashier, String customerId) {
    this.context = givenContext;
    this.header = header;
    this.cashBox = cashBox;
    this.terminalId = terminalId;
    this.receiptReference = reference;
    this.receiptCase = receiptCase;
    this.previousReference = reference3;
    this.area = area;
    this.customer = customer;
    this.signature = signature;
    this.cashier = cashier;
    this.customerId = customerId;
    this.items = new ArrayList();
  }
  
  public Receipt15 getHeader() {
    return header;
  }
  
  public void setTotal(INumber total) {
    this.total = total;
  }
  
  public void setTax(Discount3 tax) {
    this.tax = tax;
  }
  
  public void setLines(Payment4[] lines) {
    this.lines = lines;
  }
  
  public void setParameters(ReceiptExtra[] parameters) {
    this.parameters = parameters;
  }
  
  /**
   * A discount with a nonzero quantity gives the item the second case constant; a zero quantity
   * keeps the first. tax must not be null, since its quantity is read.
   */
  public void addItem(String name, String code, TaxGroup taxRate, INumber quantity, INumber unitPrice, Discount3 tax, String[] tags, String unit) {
    // the charge item case depends on whether a discount is present
    long type = 4919338167972134929L;
    if ( !tax.getQuantity().isZero() ) {
      type = 4919338167972134930L;
    }
    this.items.add(new ChargeItem(this, type, name, code, taxRate, quantity, unitPrice, tax, tags, unit));
  }
  
  public DailyReport toReceipt() throws DataException2, ConfigException2 {
    DailyReport report = new DailyReport();
    // The user text is subtitle and footer joined by one space, so A and B give "A B".
    report.setUser(cashBox.getSubtitle() + " " + cashBox.getFooter());
    report.setReceiptCase(4919338172267102220L);
    report.setTerminalId(this.terminalId);
    for(ChargeItem item : (ArrayList<ChargeItem>) this.items) {
      // The charge amount is unit price times quantity minus the discount's quantity, for example
      // 4.00 × 3 − 2.00 gives 10.0. As in InvoiceModel, unit goes in as barcode and code as tag.
      report.addChargeItem(item.getType(), item.getName(), item.getQuantity().asDouble(), (item.getUnitPrice().multiply(item.getQuantity()).subtract(item.getDiscount().getQuantity())).asDouble(), item.getTaxRate().getRate().asDouble(), item.getUnit(), item.getCode(), item.getAmount(), item.getVat(), item.getLabel(), item.getExtra(), item.getExtra());
    }
    report.setReceiptAmount(this.total.asDouble());
    CompanyInfo customerData = new CompanyInfo();
    // Other parameter types are ignored. A transaction number replaces the reference, and the last
    // one wins.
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
    // Every nonzero amount and every coupon or card entry becomes its own pay item, and each
    // addPayItem call resets the report moment to the current time.
    for(int i = 0; i < lines.length; i++) {
      long payment = 0x00000000;
      String currency = "";
      if ( !lines[i].getCash().isZero() ) {
        currency = "CASH";
        payment = 4919338167972134914L;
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
