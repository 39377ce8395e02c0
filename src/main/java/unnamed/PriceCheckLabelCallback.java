package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Takes the label count entered in the price check's label print dialog and prints that many
 * labels of the shown product.
 */
class PriceCheckLabelCallback implements NumberAcceptCallback {
	final PriceCheckPanel owner;

	PriceCheckLabelCallback(PriceCheckPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onNumberAccept(INumber number, String text) {
		owner.printLabels(number.asInt());
	}
}
