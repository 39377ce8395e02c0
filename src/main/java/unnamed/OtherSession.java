package unnamed;

/**
 * Session that never adds items; it stays in the initial state and has nothing to print or accept.
 */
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
	public PosDevice getDevice() {
		return device;
	}

	//============================================
	
	@Override
	public boolean isCompleted() {
		return true;
	}

	//============================================
	
	@Override
	public synchronized PrepaidDetail[] addNextPrepaid(DialogView displayInterface, PrepaidProduct prepaid) {
		// Null means no item was added.
		return null;
	}

	//============================================
	
	@Override
	public void processPayment(MessageSink messageSink, int second, TenderType2[] arrayOfTenderType) {
		
	}

	//============================================
	
	@Override
	public void commit() {
	}

	//============================================
	
	@Override
	public PaymentItem[] getItems() {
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
	public void selectProduct(String voucherID) {
		
	}

	//============================================
	
	@Override
	public void start(MessageSink messageSink){
		
	}

	//============================================
	
}
