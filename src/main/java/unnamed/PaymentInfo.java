/*
 * Payment or invoice details attached to a receipt, which Receipt5 returns through getPaymentInfo,
 * getPaymentInfoCopy and getPaymentInfos.
 */
package unnamed;

public interface PaymentInfo {

    CalendarDate getTerminal();

    String getCardNumber();

    Value2 getCode();
   
    String getDescription();
    
    String getDetails();

    String getNote();
    
    boolean isEnabled();
}
