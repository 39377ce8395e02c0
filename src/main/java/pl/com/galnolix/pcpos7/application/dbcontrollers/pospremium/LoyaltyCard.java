/*
 * Copies one loyalty card record from a FieldAccessor into plain fields, reading lowercase keys
 * and converting the three date keys to CalendarDate through DateFactory.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.FieldAccessor;

class LoyaltyCard {
    int status;
    int cardType;
    String cardCode = null;
    String description1;
    String description2;
    String externalId;
    String owner;
    CalendarDate validFrom = null;
    CalendarDate validUntil = null;
    CalendarDate invalidatedAt = null;
    final PremiumDataExchangeCtrl outer;

    LoyaltyCard(PremiumDataExchangeCtrl ctrl, FieldAccessor card) {
        super();
        outer = ctrl;
        // Any exception is printed and swallowed, so fields after the failing read keep their
        // defaults (null, or 0 for cardType) and the object is still built.
        try {
            cardType = card.getInteger("cardtype");
            cardCode = card.getString("cardcode");
            description1 = card.getString("desc1");
            description2 = card.getString("desc2");
            externalId = card.getString("externalid");
            owner = card.getString("owner");
            // Each date is converted only when present; a missing date stays null instead of
            // reaching DateFactory.
            if (card.getDate("validfrom") != null) validFrom = DateFactory.fromDate(card.getDate("validfrom"));
            if (card.getDate("validuntil") != null) validUntil = DateFactory.fromDate(card.getDate("validuntil"));
            if (card.getDate("invalidated") != null) invalidatedAt = DateFactory.fromDate(card.getDate("invalidated"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
