/*
 * Immutable holder of the card data, session number, system number and currency copied from a
 * TransactionRequest, passed into the native sale and refund calls. It has no Java accessors.
 */
package pl.com.galnolix.cardpayment.uposeft2;

import unnamed.Company;

class EftRequest {
  
  private final String cardData;
  private final int sessionNumber;
  private final int systemNumber;
  private final Company currency;

  EftRequest(String cardData, int sessionNumber, int systemNumber, Company currency) {
    this.cardData = cardData;
    this.sessionNumber = sessionNumber;
    this.systemNumber = systemNumber;
    this.currency = currency;
  }
  
}
