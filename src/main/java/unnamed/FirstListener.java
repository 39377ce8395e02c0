package unnamed;

/**
 * Scroll-up button of the customer search dialog: moves the selection one row up, as the
 * customer list's scroll-up button bound to the same previous-record key does.
 */
class FirstListener extends RowStepListener {

	FirstListener(DeliveryInfoPanel panel) {
		super(panel, -1);
	}
}
