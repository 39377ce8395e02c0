package pl.com.galnolix.positab;

/**
 * Runs one request on its own thread: hands it to the dispatcher's handler for its type. A type
 * with no handler is answered with 500.
 */
class MessageTask implements Runnable {
	private final RequestDispatcher dispatcher;
	private final Request request;

	MessageTask(RequestDispatcher dispatcher, Request request) {
		this.dispatcher = dispatcher;
		this.request = request;
	}

	@Override
	public void run() {
		switch (request.getType()) {
		case SIGNON:
			dispatcher.handleAuthenticate(request);
			break;
		case OPEN:
			dispatcher.handleBeginReceipt(request);
			break;
		case ARTID:
			dispatcher.handleFindArticle(request);
			break;
		case ARTREG:
			dispatcher.handleRegisterArticle(request);
			break;
		case ARTRET:
			dispatcher.handleRegisterArticleWithCode(request);
			break;
		case CLOSE:
			dispatcher.handleCloseAccount(request);
			break;
		case TRANS:
			dispatcher.handlePay(request);
			break;
		case IDLE:
			dispatcher.handleEndSession(request);
			break;
		case GET:
			dispatcher.handleLookupArticle(request);
			break;
		case EMPTY:
			break;
		default:
			dispatcher.handleUnsupported(request);
			break;
		}
	}
}
