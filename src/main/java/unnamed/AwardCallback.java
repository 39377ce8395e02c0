/*
 * Holds one award to be confirmed with the loyalty service, which ProfitCardClient.confirmAward
 * reads through the package-private getters. It is built either from a JSON callback record or
 * from explicit values. The explicit-value constructor always marks it AwardConfirm.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Dane nagrody do potwierdzenia w serwisie.
 * 
 */
public class AwardCallback {


    private LoyaltyOperation method;
    private int awardId = -1;
    private int awardQuantity = -1;
    private String cardNumber;

    private String ticketId;
    /**
     * When set, confirmAward reuses this utn instead of generating a new one.
     */
    private String utn;
    private INumber amount;
    /**
     * Nullable; confirmAward adds verification_code to the packet only when this is non-null.
     */
    private Integer verificationCode;
   
    /**
     * Takes the operation from the record's method string, which must exactly match a
     * LoyaltyOperation constant name, and takes award_id and award_quantity from its params
     * object. Any failure, such as a missing key or an unknown name, is rethrown as
     * LoyaltyException2 with the cause kept. Ticket, utn, amount and verification code stay null.
     */
    AwardCallback(JsonObject record, String cardNo) throws LoyaltyException2 {
        
        this.cardNumber = cardNo;
        
        String responseCode = "";
        
        try {
            
            String action = record.getString("method");
            this.method = LoyaltyOperation.valueOf(action);
           
            JsonObject params = record.getObject("params");
            this.awardId = params.getInt("award_id");
            this.awardQuantity = params.getInt("award_quantity");

        } catch (Throwable e) {
            LoyaltyException2 ex = new LoyaltyException2("Błąd obsługi callback ", e);
            throw ex;
        }
    }

    /**
     * Wywołanie metody AwardConfirm
     * @param awardId
     * @param awardQuantity
     * @param ticketId
     * @param utn
     * @param cardNo
     * @param amount
     * @param verificationCode
     */
    public AwardCallback(int awardId, int awardQuantity, String ticketId, String utn, String cardNo, INumber amount, Integer verificationCode){
        
        this.method = LoyaltyOperation.AwardConfirm;
        
        this.awardId = awardId;
        this.awardQuantity = awardQuantity;
        this.cardNumber = cardNo;
        this.ticketId = ticketId;
        this.utn = utn;
        this.amount = amount;
        this.verificationCode = verificationCode;
        
    }

    LoyaltyOperation getMethod() {
        return method;
    }

    int getAwardId() {
        return awardId;
    }

    int getAwardQuantity() {
        return this.awardQuantity;
    }

    String getCardNumber() {
        return this.cardNumber;
    }
    String getTicketId() {
        return this.ticketId;
    }

    String getUtn() {
        return this.utn;
    }

    INumber getAmount() {
        return this.amount;
    }

    Integer getVerificationCode() {
        return this.verificationCode;
    }
}
