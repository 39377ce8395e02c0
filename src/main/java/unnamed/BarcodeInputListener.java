/*
 * Edit listener for the code field's document view in CouponDialog; only accept reacts,
 * registering the entered code through addCoupon, while edits, cancel and moves are ignored.
 */
package unnamed;

class BarcodeInputListener implements EditListener {
	final CouponDialog owner;

	BarcodeInputListener(CouponDialog owner) throws PanelException {
		this.owner = owner;
	}

	@Override
	public void cellEdited(KeyboardKey2 key, boolean primary, boolean secondary, String value) {
	}

	@Override
	public void accept() {
		owner.addCoupon();
	}

	@Override
	public void cancel() {
	}

	@Override
	public void moveUp() {
	}

	@Override
	public void moveLeft() {
	}

	@Override
	public void moveRight() {
	}

	@Override
	public void moveDown() {
	}
	
}
