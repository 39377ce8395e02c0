/*
 * Wraps a rate fixed at construction as a numeric rule: getNumber returns that rate unchanged, and
 * getType always reports the markup-rate mode.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class MarkupRateValue implements NumericRule {
  
  private INumber discountRate;
  final ReceiptProductPropertyPanel panel;

  MarkupRateValue(ReceiptProductPropertyPanel receiptProductPropertyPanel, INumber discountRate)
   {
    this.panel =  receiptProductPropertyPanel;
    this.discountRate = discountRate;
   }

  @Override
  public INumber getNumber()
   { 
    return discountRate; 
    }

  @Override
  public DiscountMode getType()
   { 
    return DiscountMode.MARKUP_RATE; 
    }
  
 }
