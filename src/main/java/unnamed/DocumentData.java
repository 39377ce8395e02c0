package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Data of one parsed import line, covering both header and item fields.
 */
public interface DocumentData {

	ValueList3 getSource();

  String getDocNumber();

  String getDocDate();
  
  INumber getNetTotal();

  INumber getGrossTotal();

  INumber getVatTotal();

  INumber getDiscount();

  INumber getPaid();

  INumber getChange();

  INumber getBalance();

  NumericRule getPartner();
  
  String getNote();

  VatRate5 getStatus();

  String getOrderNumber();

  String getReference();

  Integer getPaymentId();

	int getLineCount();

	INumber getQuantity();

	INumber getUnitPrice();

  Value2 getItemId();

  String getCode();

  String getName();

  String getBarcode();

  /**
   * Zwraca informację o stanie wyrobu wraz ze znacznikiem, czy została podana.
   */
  QuantityInfo getQuantityInfo();

  
  /**
   * Zwraca informację o cenie wyrobu wraz ze znacznikiem, czy została podana.
   */
  public QuantityInfo getPriceInfo();

  LabelPrintMode getLabelMode();

  Integer getPriority();

  Value2[] getItemIds();
  /**
   * Whether the line is taken onto the document; a new line starts active, as in LineItem2.
   */
  default boolean isActive() {
    return true;
  }

}
