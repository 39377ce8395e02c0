package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A receipt item whose quantity can be edited, limited by getPrecision.
 */
public interface EditableItem extends ReceiptItem5
{
  /**
   * The number of decimal places allowed in the quantity.
   */
  int getPrecision();
  /**
   * The line's unit price after the document's value discount (DiscountedPrice of its record).
   */
  void setDiscountedPrice( INumber price );
  ItemCode getUnit();
  /**
   * Links the line to the receipt line it was made from (read back by getUnit).
   */
  void setItemRelatedInfo2( ItemCode info );
  /**
   * Links the line to the line of an external receipt it was made from.
   */
  void setItemRelatedInfoExt( Named2 info );
  /**
   * Sets a percent discount on the line, i.e. its RATE discount with the given percent.
   */
  default void setDiscountPercent( INumber percent ) throws ReceiptException2, ReceiptEditingWarning
  {
    setDiscount( DiscountMode.RATE, percent );
  }
}
