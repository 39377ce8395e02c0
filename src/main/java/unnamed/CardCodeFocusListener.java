/*
 * When the card code field loses focus, this copies its text into the card and refreshes the
 * customer code field from the card's hint text. Gaining focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class CardCodeFocusListener implements FocusListener {

    final CustomerCardPanel owner;

    CardCodeFocusListener(CustomerCardPanel owner) {
      this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent event) {
	}
	
	@Override
	public void focusLost(FocusEvent event) {
		owner.card.setText(owner.cardCodeField.getText());
		owner.customerCodeField.setText(owner.card.getHintText());
	}
}
