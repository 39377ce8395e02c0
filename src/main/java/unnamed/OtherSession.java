/*
 * Session for OtherDevice that records nothing. Adding returns null, while removal, acceptance,
 * cancellation and printing do nothing, and getPositions returns an empty array. Its state starts
 * at ss_1Initialized and no method changes it, and getType reports the prepaid type on every call.
 */
package unnamed;

class OtherSession implements PrepaidSession {
	
	//============================================
	
	private final OtherDevice device;
	private SessionState state = SessionState.ss_1Initialized;

	//============================================
	
	OtherSession(OtherDevice device) {
		this.device = device;
	}

	//============================================
	
	@Override
	public PosDevice getProduct() {
		return device;
	}

	//============================================
	
	@Override
	public boolean isPrepaidAllowed() {
		return true;
	}

	//============================================
	
	@Override
	public synchronized PrepaidDetail[] addNextPrepaid(DialogView displayInterface, PrepaidProduct prepaid) {
		// Returns null, the same value EPaySession's add methods return after a failed add.
		return null;
	}

	//============================================
	
	@Override
	public void acceptSession(MessageSink messageSink, int second, TenderType2[] tenderTypes) {
		
	}

	//============================================
	
	@Override
	public void cancelSession() {
	}

	//============================================
	
	@Override
	public PaymentItem[] getPositions() {
		// A new empty array on each call.
		return new PaymentItem[] {};
	}

	//============================================
	
	@Override
	public SessionState getState() {
		return state;
	}

	//============================================
	
	@Override
	public SessionType getType() {
		return SessionType.st_Prepaid;
	}

	//============================================
	
	@Override
	public void removePrepaid(String voucherID) {
		
	}

	//============================================
	
	@Override
	public void printPrepaids(MessageSink messageSink){
		
	}

	//============================================
	
}
