/*
 * Holds the outcome of one sale or refund. The collapsed block of fields is filled by the native
 * adapter call, while the final fields are copied from the request at construction. The result
 * accessors turn the raw result integer into a ReturnCode and a message through EftCodeMapper.
 * toRecord flattens everything into a new TransactionData2: minor-unit amounts are scaled back to
 * decimals, and the date strings are parsed with fallbacks.
 */
package pl.com.galnolix.cardpayment.uposeft2;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import pl.com.galnolix.cardpayment.uposeft.CardholderVerification;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Company;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.TransactionData2;
import unnamed.TransactionRecord3;
import unnamed.FiscalException3;

class TransactionResponse2 {

  // <editor-fold defaultstate="collapsed" desc="Pola wypełniane przez EMV">    
  
  private int resultCode;
  private boolean approved;
  private ReversalReason cardType;
  private String terminalId;
  private String cardPan;
  private String cardNumber;
  private String cardSequence;
  private String merchantName;
  /**
   * Expected as yyMM text, because toRecord parses it with that pattern.
   */
  private String expiryYymm;
  private CardholderVerification pinMethod;
  private String applicationLabel;
  /**
   * Expected as yyyyMMddHHmmss text, because toRecord parses it with that pattern.
   */
  private String transactionDateTime;
  private int transactionNumber;
  private int batchNumber;
  private int hostResponseCode;
  private int transactionSubtype;
  private int amountMinorUnits;
  private int tipAmountMinor;
  private int surchargeAmount;
  /**
   * Number of decimal places used when toRecord scales surchargeAmount; the other amounts use a
   * fixed 2.
   */
  private int surchargeScale;
  private String currencyCode;
  private int availableBalanceMinor;
  private int ledgerBalanceMinor;
  private DeclineReason declineReason;
  private AuthSource authorizationSource;
  private String authorizationCode;
  private String serviceCode;
  private String acquirerId;
  private String receiptText;
  private String cardholderName;
  private String issuerName;
  private String applicationId;
  private String appVersion;
  private String cardholderReference;

  // </editor-fold>
  
  private final TransactionType2 transactionType;
  private final int sessionNumber;
  private final int systemNumber;
  private final String cardData;
  private final Company currency;

  /**
   * The fields filled by the adapter keep their defaults until the native call writes them. A
   * response the adapter never touched therefore reports Success (raw 0) but is not approved.
   */
  TransactionResponse2(TransactionRequest request, TransactionType2 transactionType) {
    this.sessionNumber = request.getSessionNumber();
    this.systemNumber = request.getSystemNumber();
    this.cardData = request.getCardData();
    this.currency = request.getCurrency();
    this.transactionType = transactionType;
  }
  
  /**
   * Maps the raw value on each call, so an unknown value such as 7 reports Exception.
   */
  ReturnCode getResultCode() {
    return EftCodeMapper.toResultCode(resultCode);
  }
  
  String getResultMessage() {
    return EftCodeMapper.describeResultCode(resultCode);
  }
  
  boolean isApproved() {
    return approved;
  }
  
  ReversalReason getCardType() {
    return cardType;
  }
  
  String getCardNumber() {
    return cardNumber;
  }
  
  String getCardSequence() {
    return cardSequence;
  }
  
  /**
   * Declares FiscalException3 but only returns the field.
   */
  CardholderVerification getPinMethod() throws FiscalException3 {
    return pinMethod;
  }

  int getTransactionNumber() {
    return transactionNumber;
  }
  
  DeclineReason getDeclineReason() {
    return declineReason;
  }
  
  String getAuthorizationCode() {
    return authorizationCode;
  }
  
  String getReceiptText() {
    return receiptText;
  }

  String getCardholderName() {
    return cardholderName;
  }

  /**
   * Builds a new record on each call. Amounts are divided by 100 at two decimals, so 1234 minor
   * units become 12.34; the surcharge uses surchargeScale decimals instead.
   */
  TransactionRecord3 toRecord() {
    final SimpleDateFormat expiryFormat = new SimpleDateFormat("yyMM");
    final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    TransactionData2 record = new TransactionData2();
    record.setQuantity(transactionSubtype);
    record.setPan(authorizationCode);
    // Stored as the decimal text of toAuthSourceCode, so Offline gives "5".
    record.setExpiryDate(String.valueOf(EftCodeMapper.toAuthSourceCode(authorizationSource)));
    record.setOperationType(batchNumber);
    record.setTerminalId(terminalId);
    record.setCardPan(cardPan);
    record.setAcquirerId(acquirerId);
    record.setBankName(applicationLabel);
    record.setSchemeName(cardNumber);
    record.setAmount(TNumbersFactory.createNumber(amountMinorUnits).divideStd(TNumbersFactory.HUNDRED, 2));
    record.setServiceCode(serviceCode);
    // An expiry string that cannot be parsed is replaced by a fixed fallback date. If building
    // that date throws DateException, the transaction time stays unset.
    try {
      record.setTransactionTime(expiryFormat.parse(expiryYymm));
    } catch (ParseException e) {
      try {
        record.setTransactionTime(DateFactory.of(2000, 1, 1).toDate());
      } catch (DateException ex) {
      }
    }
    // Uses the same fallback as the expiry: a string not in yyyyMMddHHmmss form gets the fixed
    // date, or stays unset on DateException.
    try {
      record.setSettlementTime(dateTimeFormat.parse(transactionDateTime));
    } catch (ParseException e) {
      try {
        record.setSettlementTime(DateFactory.of(2000, 1, 1).toDate());
      } catch (DateException ex) {
      }
    }
    
    record.setBalance(TNumbersFactory.createNumber(availableBalanceMinor).divideStd(TNumbersFactory.HUNDRED, 2));
    // The ledger balance is written as two-decimal text, so 50000 becomes "500.00".
    record.setCashierName(TNumbersFactory.createNumber(ledgerBalanceMinor).divideStd(TNumbersFactory.HUNDRED, 2).toStringFormatted("0.00"));
    // Divides by 100 but keeps surchargeScale places: with a scale of 2, 1234 gives 12.34.
    record.setTotalAmount(TNumbersFactory.createNumber(surchargeAmount).divideStd(TNumbersFactory.HUNDRED, surchargeScale));
    record.setFeeAmount(TNumbersFactory.createNumber(tipAmountMinor).divideStd(TNumbersFactory.HUNDRED, 2));
    record.setAuthorizer(currencyCode);
    record.setAppVersion(appVersion);
    record.setIssuerName(issuerName);
    record.setCardholderReference(cardholderReference);
    record.setPrintLine1(applicationId);
    record.setCardholderName(cardholderName);
    record.setCardData(cardData);
    record.setBatchNumber(sessionNumber);
    record.setTerminal(currency);
    record.setTraceNumber(systemNumber);
    record.setMerchantName(merchantName);
    record.setAdditionalInfo("");
    // 0 is passed as the fallback value for StringUtils.toInt.
    record.setCardSeqNo(unnamed.StringUtils.toInt(cardSequence, 0));
    record.setSequenceNumber(hostResponseCode);
    record.setRetryCount(transactionNumber);
    // Becomes "S", "R" or "?" through EftCodeMapper.
    record.setCardToken(EftCodeMapper.toTransactionTypeCode(transactionType));
    
    return record;
  }

}
