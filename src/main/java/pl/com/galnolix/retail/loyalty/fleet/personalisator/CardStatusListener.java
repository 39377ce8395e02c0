package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import unnamed.CardException2;

/**
 * Receives the card state and the card code whenever the personaliser sees them change.
 */
interface CardStatusListener {

    void showStatus(CardState state, String message) throws CardException2;

}
