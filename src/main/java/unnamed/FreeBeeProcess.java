/*
 * Gives a FreeBee session a card session that is never done and ignores close and timeouts; each
 * getResult builds a fresh all-zero summary.
 */
package unnamed;

class FreeBeeProcess implements CardSession2 {
	final FreeBeeSession owner;

	FreeBeeProcess( FreeBeeSession freeBeeReceiptProcess ) {
		owner = freeBeeReceiptProcess;
	}

	@Override
	public void close() {
	}

	@Override
	public PromoSummary getResult() {
		return new FreeBeeSummary( owner );
	}

	@Override
	public void setTimeout( long milliseconds ) {
	}

	@Override
	public boolean isDone() {
		return false;
	}

}
