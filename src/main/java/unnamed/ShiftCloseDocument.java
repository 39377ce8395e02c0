/*
 * Holds one SaleTotals per currency for a shift-close document, keyed by the currency category.
 * addComponent replaces any entry with the same category, and setComponents rebuilds the list from
 * an array. getRecord turns the list into a CurrencyInfo table, with each row holding a nested
 * PaymentForms table. The monetary totals are always zero. CashProvider reads the package-private
 * fields directly, and one is created for each getOwnerNode call.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ShiftCloseDocument extends BaseDocument implements ReceiptHolder {

  /**
   * Set by setFlag and read by CashProvider.isEnabled.
   */
  boolean printAll = false;
  CurrencyScope currencyMode = CurrencyScope.ONLYDEFAULTCURRENCY;
  /**
   * Raw list whose elements are all cast to SaleTotals; addComponent keeps at most one entry per
   * currency category.
   */
  ArrayList currencyEntries = new ArrayList();
  boolean cashOnly = false;

  ShiftCloseDocument(CurrencyScope currencyMode, boolean cashOnly) {
    super(DocumentType7.SHIFT_CLOSE);
    this.currencyMode = currencyMode;
    this.cashOnly = cashOnly;
  }

  @Override
  public void addComponent(SaleTotals aValue) {
    try {
      // Because each add first removes a match, at most one entry can match here. If a comparison
      // throws, the scan stops silently and the new value is still appended.
      for (int n = 0; n < currencyEntries.size(); n++) {
        if (((SaleTotals) currencyEntries.get(n)).getCurrency().getCategory().compareTo(aValue.getCurrency().getCategory()) == 0)
          currencyEntries.remove(n);
      }
    }
    catch (Exception e) {
      // do nothing
    }

    // A replaced currency moves to the end of the list rather than keeping its position.
    currencyEntries.add(aValue);
  }

  @Override
  public FieldAccessor getRecord() {
    FieldStruct stru = new FieldStruct();
    StructValue cartsStr = new StructValue(DataType4.STRUCT);

    // E.g. two currencies with three payments each give two CurrencyInfo rows, each with three
    // PaymentForms rows.
    for (int i = 0; i < currencyEntries.size(); i++) {
      FieldStruct str = new FieldStruct();
      str.setStruct("Currency", ((SaleTotals) currencyEntries.get(i)).getCurrency().toRecord());
      str.setBigDecimal("CurrencyRate", ((SaleTotals) currencyEntries.get(i)).getRate().asBigDecimal());
      str.setString("CurrencyCode", ((SaleTotals) currencyEntries.get(i)).getCurrency().getCode());
      str.setBigDecimal("Total", ((SaleTotals) currencyEntries.get(i)).getTotal().asBigDecimal());
      str.setBigDecimal("TotalInCurrency", ((SaleTotals) currencyEntries.get(i)).getTotalInCurrency().asBigDecimal());

      str.setBigDecimal("Change", ((SaleTotals) currencyEntries.get(i)).getChange().asBigDecimal());
      str.setBigDecimal("ChangeInCurrency", ((SaleTotals) currencyEntries.get(i)).getChangeInCurrency().asBigDecimal());

      StructValue pmStr = new StructValue(DataType4.STRUCT);
      SaleItemGroup[] payments = ((SaleTotals) currencyEntries.get(i)).getPayments();
      for (int j = 0; j < payments.length; j++) {
        FieldStruct pmrec = new FieldStruct();
        pmrec.setBigDecimal("Value", payments[j].getValue().asBigDecimal());
        pmrec.setBigDecimal("ValueInCurrency", payments[j].getValueInCurrency().asBigDecimal());
        pmrec.setString("Description", payments[j].getDescription());
        pmrec.setStruct("PaymentForm", payments[j].getPaymentForm().getCurrency());
        try {
          pmStr.add(pmrec);
        }
        catch (DataException e) {
          e.printStackTrace();
        }
      }
      str.setTable("PaymentForms", pmStr);

      try {
        cartsStr.add(str);
      }
      catch (DataException e) {
        e.printStackTrace();
      }
    }
    stru.setTable("CurrencyInfo", cartsStr);
    return stru;
  }

  @Override
  public void recalculate() {
    // Only empties the currency list; nothing is recomputed.
    currencyEntries.clear();
  }

  @Override
  public SaleTotals[] getComponents() {
    SaleTotals[] result = new SaleTotals[currencyEntries.size()];
    for (int n = 0; n < currencyEntries.size(); n++)
      result[n] = (SaleTotals) currencyEntries.get(n);
    return result;
  }

  @Override
  public INumber getNetTotal() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getTotal() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getGrossTotal() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public void finish() {
  }

  @Override
  public void setComponents(SaleTotals[] components) {
    // The list is cleared first, then refilled through addComponent, so if the input repeats a
    // category the last one wins.
    recalculate();
    for (SaleTotals component : components) {
      addComponent(component);
    }
  }

  @Override
  public void setRecord(FieldAccessor aValue) {

  }

  @Override
  public PaymentSection getOwnerNode() {
    // Each call returns a new provider bound to this document's live state.
    return new CashProvider(this);
  }

  @Override
  public void setFlag(boolean apaidFlag) {
    printAll = apaidFlag;
  }
}
