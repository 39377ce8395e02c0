package unnamed;

/**
 * Scroll-down button of the customer search dialog: moves the selection one row down, as the
 * customer list's scroll-down button does.
 */
class LastListener extends RowStepListener {

	LastListener(DeliveryInfoPanel panel) {
		super(panel, 1);
	}
}
