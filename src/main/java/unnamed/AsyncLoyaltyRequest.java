/*
 * Starts a customer lookup on a background worker thread as soon as it is built, and lets the
 * caller wait for the answer with a deadline. setTimeout polls the worker every 10 ms, copies its
 * response into result or turns its failure into error. getResult wraps this object in an
 * AsyncLoyaltyResponse that reads those fields live, so setTimeout has to run before the response
 * shows any data.
 */
package unnamed;

class AsyncLoyaltyRequest implements CardSession2 {

	AccountBalance result;

	RuleException2 error;

	private LoyaltyGateway gateway;

	Value2 customer;

	private long startTime;

	private LoyaltyRequestWorker worker;

	ReceiptState4 discounts;

	/**
	 * Obiekt nadrzędny
	 */
	final LoyaltyTransaction owner;

	/**
	 * Tworzy nowy obiekt i uruchamia zapytanie w osobnym wątku
	 */
	public AsyncLoyaltyRequest( LoyaltyTransaction owner, Value2 customer,
		LoyaltyGateway gateway ) {
		this.owner = owner;
		/* inicjalizacja */
		this.result = null;
		this.error = null;
		this.gateway = null;
		this.worker = null;
		this.discounts = null;
		/* wykonujemy */
		this.customer = customer;
		this.gateway = gateway;
		// The worker gets this request and the gateway; setTimeout polls its response and failure
		// fields.
		worker = new LoyaltyRequestWorker( this, this.gateway );
		Thread t = new Thread( worker );
		t.setPriority( Thread.NORM_PRIORITY - 1 );
		t.start();
		// The deadline in setTimeout counts from here, so time spent before that call uses up part
		// of the timeout; for example, a timeout of 500 with no reply ends the wait about 500 ms
		// after construction.
		startTime = System.currentTimeMillis();
	}

	@Override
	public boolean isDone()		{ return false; }

	@Override
	public PromoSummary getResult()	{ return new AsyncLoyaltyResponse( this ); }

	@Override
	public void setTimeout( long timeout ) throws RuleException2 {
		System.out.println( "Czekam...." + timeout );
		while ( true ) {
			try {
				Thread.sleep( 10 );
			} catch ( InterruptedException ex ) {
				/* NOP */
			}

			if ( System.currentTimeMillis() >= startTime + timeout ) {
				System.out.println( "Czekam....skonczyl sie czas" );
				break; // drop out of loop on timeout
			} else if ( worker.response != null ) {
				System.out.println( "Czekam....cos odebralem" );
				break;
			}
		}
		// A failure takes precedence over a response: if the worker set both, the error is thrown
		// even though result has just been filled.
		result = worker.response;
		if ( worker.failure != null ) {
			error = new RuleException2( worker.failure.getMessage(), worker.failure );
			throw error;
		} else if ( result == null ) {
			throw new RuleException2(
				"Brak odpowiedzi w okreslonym czasie" );
		}
	}

	@Override
	public void close() {
		System.out.println( "Wszystko koncze" );
	}

}
