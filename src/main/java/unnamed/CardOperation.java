/*
 * Selects which gift-card action a GiftCardPanel performs: activation, top-up or balance check.
 */
package unnamed;

public enum CardOperation {
  ACTIVATE, 
  TOPUP, 
  CHECK;
}
