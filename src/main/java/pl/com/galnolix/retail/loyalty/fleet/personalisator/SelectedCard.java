/*
 * Carries one pick from CardListPanel.select(): the panel, the model row index and card id that
 * removeCard expects, and the card details that were fetched.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import unnamed.FleetCardData;

class SelectedCard {

    final CardListPanel panel;
    final String cardId;
    final FleetCardData cardData;
    final int rowIndex;

    SelectedCard(CardListPanel panel, int rowIndex, String cardId, FleetCardData cardData) {
        this.panel = panel;
        this.cardId = cardId;
        this.cardData = cardData;
        this.rowIndex = rowIndex;
    }

}
