/*
 * Reports cancellation by reading the interrupted flag of the session handler given at
 * construction; owner is only stored.
 */
package unnamed;

class SessionCancelCheck implements CancelChecker {
	private CardPaymentHandler2 session;
	final CardPaymentHandler2 owner;

	SessionCancelCheck(CardPaymentHandler2 owner, CardPaymentHandler2 session) {
		this.owner = owner;
		this.session = session;
	}

	@Override
	public boolean isCancelled() {
		return this.session.interrupted;
	}
}
