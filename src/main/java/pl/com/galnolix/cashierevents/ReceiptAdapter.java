/*
 * Wraps a sale document as a Receipt2. At construction it copies the non-cancelled lines into
 * ReceiptLine3 objects once and computes the gross and paid totals. Later calls read those copies,
 * while customer, transaction id, discount and card number are read from the wrapped document on
 * each call. A null document yields no lines, zero totals, and null or zero from the
 * document-based getters.
 */
package pl.com.galnolix.cashierevents;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Customer2;
import unnamed.ItemType;
import unnamed.RuleException2;
import unnamed.SaleDocument;
import unnamed.StringUtils;

/**
 * Adapter pliku sprzedaży dla interfejsu Receipt
 * 
 */
public class ReceiptAdapter implements Receipt2 {
  private ReceiptLine3[] lines;

  private SaleDocument receipt;

  private INumber grossTotal;

  private INumber netTotal;

  /**
   * Returned by isFiscal; stays false when the one-argument constructor is used.
   */
  private boolean reversed = false;

  /**
   * Adapter pliku sprzedaży dla interfejsu Receipt
   */
  public ReceiptAdapter(SaleDocument receipt, boolean reversed) {
    this.reversed = reversed;
    load(receipt);
  }

  /**
   * Adapter pliku sprzedaży dla interfejsu Receipt
   */
  public ReceiptAdapter(SaleDocument receipt) {
    this.load(receipt);
  }

  /**
   * Wczytuje dokument sprzedaży.
   */
  private void load(SaleDocument receipt) {
    if (receipt == null) {
      this.lines = new ReceiptLine3[0];
      this.receipt = null;
      this.grossTotal = TNumbersFactory.ZERO;
      this.netTotal = TNumbersFactory.ZERO;
    } else {
      ArrayList<ReceiptLine3> lst = new ArrayList<ReceiptLine3>();
      // A RuleException2 from any getter drops only that line, after printing the stack trace, and
      // the loop goes on with the next index.
      for (int i = 0; i < receipt.getLineCount(); i++) {
        try {
          if (!receipt.isLineCancelled(i)) {
            ReceiptLine3 line = new ReceiptLine3(this);
            line.barcode = receipt.getLineBarcode(i);
            // Discount is the pre-discount value minus the final value, e.g. 20.00 - 18.00 = 2.00.
            line.discount = receipt.getLineValueBeforeDiscount(i)
                                  .subtract(receipt.getLineValue(i));
            line.isPackage = receipt.getLineItemType(i) == ItemType.PACKAGE;
            line.name = receipt.getLineName(i);
            line.posId = StringUtils.parseInt(receipt.getPosId(), 0);
            line.price = receipt.getLinePrice(i);
            line.quantity = receipt.getLineQuantity(i);
            line.vatRate = receipt.getLineVatRate(i);
            // Several fields are filled from getters of other names: taxGroup holds the line unit,
            // measureUnit the VAT line, weight the pre-discount value, unit the line id, vatExempt
            // the return flag and comment the multipack quantity; ReceiptLine3 returns each
            // through the matching getter.
            line.taxGroup = receipt.getLineUnit(i);
            line.measureUnit = receipt.getLineVat(i);
            line.weight = receipt.getLineValueBeforeDiscount(i);
            line.unit = receipt.getLineId(i);
            line.tags = receipt.getLineDescriptions(i);
            line.vatExempt = receipt.isLineReturn(i);
            line.comment = receipt.getLineMultiPackQuantity(i);
            lst.add(line);
          }
        } catch (RuleException2 e) {
          e.printStackTrace();
        }
      }
      this.lines = lst.toArray(new ReceiptLine3[lst.size()]);
      this.receipt = receipt;
      // Gross total is the total value plus the additional value, e.g. 50.00 + 2.00 = 52.00.
      this.grossTotal = this.receipt
                            .getTotalValue()
                            .add(this.receipt
                                         .getAdditionalValue());
      this.netTotal = this.receipt
                          .getPaidValue();
    }
  }

  @Override
  public ReceiptLine[] getItems() {
    return this.lines;
  }

  @Override
  public INumber getTotal() {
    return this.grossTotal;
  }

  @Override
  public INumber getPaid() {
    return this.netTotal;
  }

  @Override
  public Customer2 getCustomer() {
    if (this.receipt == null) {
      return null;
    }
    return this.receipt
               .getCustomer();
  }

  @Override
  public String getTransactionId() {
    if (this.receipt == null) {
      return null;
    }
    return this.receipt
               .getTransactionId();
  }

  @Override
  public INumber getDiscount() {
    if (this.receipt == null) {
      return TNumbersFactory.ZERO;
    }
    // Computed on each call as total before discount minus total value, e.g. 100.00 - 92.50 =
    // 7.50.
    INumber gross = this.receipt
                        .getTotalBeforeDiscount();
    INumber net = this.receipt
                      .getTotalValue();
    return gross.subtract(net);
  }

  @Override
  public String getCardNumber() {
    if (this.receipt == null) {
      return null;
    }
    return this.receipt
               .getCardNumber();
  }

  @Override
  public boolean isFiscal() {
    return this.reversed;
  }
}
