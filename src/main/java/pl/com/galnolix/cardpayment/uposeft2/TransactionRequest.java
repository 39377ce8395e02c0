/*
 * Carries the parameters of one card transaction, built from the register's TransactionData plus a
 * host address and a timeout. Amounts become integer minor units, receipt and reference texts
 * start empty, and display mode starts unspecified. TUposEft2Server and TransactionResponse2 read
 * back the session and system numbers, card data, currency and amount.
 */
package pl.com.galnolix.cardpayment.uposeft2;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Company;
import unnamed.TransactionData;

class TransactionRequest {
  
  private String hostAddress;
  private boolean offlineAllowed;
  private int sessionNumber;
  private int systemNumber;
  private int sequenceNumber;
  private String cardData;
  private Company currency;
  private String receiptHeader;
  private String receiptFooter;
  private String merchantReference;
  private String customerReference;
  private String description;
  private String notes;
  /**
   * Amount in hundredths, so 12.34 is 1234. As an int it holds at most 2147483647, about 21.4
   * million whole units.
   */
  private int amountMinorUnits;
  private int cashbackMinorUnits;
  private DisplayMode displayMode;
  private int timeoutSeconds;
  
  /**
   * Leaves every field at its Java default: null, 0 or false.
   */
  TransactionRequest() {
    
  }
  
  /**
   * Amounts are multiplied by 100 and converted with asInt, so 12.34 becomes 1234; how asInt
   * treats digits beyond hundredths decides the rest. transactionData must not be null, since it
   * is dereferenced right away.
   */
  TransactionRequest(TransactionData transactionData, String hostAddress, int timeoutSeconds) {
    this.hostAddress = hostAddress;
    this.offlineAllowed = transactionData.isCashbackDisabled();
    this.sessionNumber = transactionData.getBatchNumber();
    this.systemNumber = transactionData.getReferenceNumber();
    this.sequenceNumber = transactionData.getTransactionNumber();
    this.cardData = transactionData.getTransactionId();
    this.currency = transactionData.getCompany();
    this.receiptHeader = "";
    this.receiptFooter = "";
    this.merchantReference = "";
    this.customerReference = "";
    this.description ="";
    this.notes = "";
    this.amountMinorUnits = transactionData.getAmount().multiply(TNumbersFactory.createNumber(100)).asInt();
    this.cashbackMinorUnits = transactionData.getCashBackAmount().multiply(TNumbersFactory.createNumber(100)).asInt();
    this.displayMode = DisplayMode.eEFTClientAPI_CDIM_Unspecified;
    this.timeoutSeconds = timeoutSeconds;
  }
  
  int getSessionNumber() {
    return sessionNumber;
  }
  
  int getSystemNumber() {
    return systemNumber;
  }
  
  String getCardData() {
    return cardData;
  }
  
  Company getCurrency() {
    return currency;
  }
  
  int getAmountMinorUnits() {
    return amountMinorUnits;
  }
}
