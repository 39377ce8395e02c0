/*
 * Exposes the owning award result's error message, read at call time, as the single card code of
 * an exclusive rule that is neither active nor required.
 */
package unnamed;

/**
 * Data field - an error reported by the loyalty server.
 */
class ErrorMessage2 implements CardRule {

	final PointsAwardResult owner;

	ErrorMessage2(PointsAwardResult owner) {
		this.owner = owner;
	}

	@Override
	public String[] getCardCodes() {
		return new String[]{owner.errorMessage};
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public boolean isExclusive() {
		return true;
	}
}
