/*
 * Three receipt scopes: None, WithCustomer and All.
 */
package unnamed;

public enum ReceiptScope
{
  None, WithCustomer, All;
  
  private ReceiptScope() {}
}
