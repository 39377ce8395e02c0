package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.com.galnolix.pos72db.LicensePlate;
import pl.com.galnolix.pos72db.LicensePlateCard;

import unnamed.FieldAccessor;

/**
 *	Dane indeksu
 */
class CustomerCards {

    final PremiumDataExchangeCtrl context;
    //indeks klienta
    int customerId;
    //karty klienta
    ArrayList customerCards;
    //numery kart
    ArrayList cardNumbers;

    CustomerCards(PremiumDataExchangeCtrl context, int customerId) {
        super();
        this.context = context;
        this.customerId = 0;
        customerCards = new ArrayList();
        cardNumbers = new ArrayList();
        this.customerId = customerId;
    }

    /**
     * A platetype of 1 adds a customer card. Any other value adds a number entry stored as plate
     * type 0. Any exception, including a null platetype during unboxing, is logged and the row
     * is dropped.
     */
    void addCard(FieldAccessor src) {
        try {
            Integer plateType = src.getInteger("platetype");
            String numberFormat = src.getString("numberformat");
            if (plateType == 1) {
                Integer customerCardId = src.getInteger("customercardid");
                LicensePlateCard customerCard = new LicensePlateCard();
                customerCard.setCustomerCardId(customerCardId);
                customerCard.setCustomerId(customerId);
                customerCard.setNumberFormat(numberFormat);
                customerCards.add(customerCard);
            } else {
                String numberOrg = src.getString("numberorg");
                LicensePlate licensePlate = new LicensePlate();
                licensePlate.setPlateType(0);
                licensePlate.setCustomerId(customerId);
                licensePlate.setNumberFormat(numberFormat);
                licensePlate.setNumberOrg(numberOrg);
                cardNumbers.add(licensePlate);
            }
        } catch (Exception ex) {
            Logger.getLogger(CustomerCards.class.getName()).log(Level.WARNING,
                    "Card row dropped for customer " + customerId, ex);
        }
    }

}
