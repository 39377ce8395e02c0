/*
 * Four warning kinds that select ReceiptEditingWarning message text; NONE selects no text.
 */
package unnamed;

public enum ReceiptEditingWarningType 
{
  NONE,
  FISCAL_PRINT_WARNING,
  MIN_PRICE_REACHED_FOR_PRODUCT ,
  DISCOUNT_PERCENT_OUT_OF_LIMITS
}
