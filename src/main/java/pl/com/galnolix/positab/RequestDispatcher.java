/*
 * Turns parsed requests into service calls and replies. dispatch runs each request on its own new
 * thread. Every handler follows one pattern. It sets busy, reads fields from the request, calls
 * PosService and sends a Reply with a success code and data through the engine. On PosException it
 * sends an error reply with the exception's code instead, and then clears busy. Replies of several
 * lines go out through sendAll, so they are written under one engine lock.
 */
package pl.com.galnolix.positab;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;

public class RequestDispatcher {
	final Logger2 log;
	private final PosService service;
	private final PosEngine engine;
	/**
	 * Sent when a PosException carries a null code.
	 */
	private Reply defaultReply = new Reply(ReplyCode.ID_502);
	/**
	 * volatile so a value written on a handler thread is visible to callers of isBusy on other
	 * threads.
	 */
	private volatile boolean busy = false;

	RequestDispatcher(Logger2 log, PosService service, PosEngine engine) {
		this.log = log;
		this.service = service;
		this.engine = engine;
	}

	/**
	 * Each request gets a separate thread, so nothing here orders the replies to different
	 * requests.
	 */
	public void dispatch(Request request) {
		MessageTask task = new MessageTask(this, request);
		(new Thread(task, "TPosITABProtocol - handelMessage: " + request.getType().toString())).start();
	}

	public boolean isBusy() {
		return busy;
	}

	private void markBusy() {
		busy = true;
	}

	private void markIdle() {
		busy = false;
	}

	/**
	 * Sends 221 before restarting, because the restart closes the connection the reply must travel
	 * on.
	 */
	final void handleOpenAccount(Request request) {
		markBusy();
		service.openAccount();
		Reply reply = new Reply(ReplyCode.ID_221);
		engine.send(reply);
		engine.restart();
		markIdle();
	}

	/**
	 * Expects data shaped as "login:password".
	 */
	final void handleAuthenticate(Request request) {
		markBusy();
		try {
			String login = request.getField(0);
			String password = request.getField(1);
			service.authenticate(login, password);
			Reply reply = new Reply(ReplyCode.ID_251);
			engine.send(reply);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	final void handleBeginReceipt(Request request) {
		markBusy();
		try {
			service.beginReceipt();
			Reply reply = new Reply(ReplyCode.ID_250);
			engine.send(reply);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	final void handleLookupArticle(Request request) {
		markBusy();
		try {
			// The whole data string is the article code; it is not split on colons.
			String articleCode = request.getData();
			String subcode = service.lookupArticle(articleCode);
			Reply reply = new Reply(ReplyCode.ID_210);
			reply.setData(subcode);
			engine.send(reply);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	final void handleOpenTicket(Request request) {
		markBusy();
		try {
			String ticketId = request.getData();
			Ticket ticket = service.openTicket(ticketId);
			Reply reply = new Reply(ReplyCode.ID_231);
			reply.setData(ticket.formatOpened());
			engine.send(reply);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	/**
	 * For each item sends a 212 line, followed by its parent's 212 line if it has one, and then
	 * the 230 total last. Two items, the second with a parent, give 212, 212, 212, 230.
	 */
	final void handleListTicket(Request request) {
		markBusy();
		try {
			Ticket ticket = service.listTicket();
			List lines = new ArrayList();
			for (Object line : ticket.getItems()) {
				ArticleLine article = (ArticleLine) line;
				Reply repl1 = new Reply(ReplyCode.ID_212);
				repl1.setData(article.formatCode());
				lines.add(repl1);
				if (article.getParent() != null) {
					Reply repl2 = new Reply(ReplyCode.ID_212);
					repl2.setData(article.getParent().formatCode());
					lines.add(repl2);
				}
			}
			Reply reply = new Reply(ReplyCode.ID_230);
			reply.setData(ticket.formatClosed());
			lines.add(reply);
			engine.sendAll(lines);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	final void handleFindArticle(Request request) {
		markBusy();
		try {
			String articleCode = request.getData();
			ArticleLine article = service.findArticle(articleCode);
			Reply reply = new Reply(ReplyCode.ID_213);
			reply.setData(article.formatDescription());
			engine.send(reply);
		} catch (PosException ex) {
			// Only code 513 forwards the exception message to the client; other codes send the
			// code alone.
			if (ex.getCode() == ReplyCode.ID_513) {
				sendError(ex.getCode(), ex.getMessage());
			} else
				sendError(ex.getCode());
		}
		markIdle();
	}

	/**
	 * Data carries five colon-separated fields. The reply is one or two 212 lines followed by a
	 * 232 ticket summary.
	 */
	final void handleRegisterArticle(Request request) {
		markBusy();
		try {
			String articleCode = request.getField(0);
			String payType = request.getField(1);
			String subcode = request.getField(2);
			String multiplicity = request.getField(3);
			String price = request.getField(4);
			ArticleLine article = service.registerArticle(articleCode, payType, multiplicity, price);
			Ticket ticket = service.getTicket();

			List lines = new ArrayList();
			Reply reply;

			reply = new Reply(ReplyCode.ID_212);
			reply.setData(article.formatCode());
			lines.add(reply);
			if (article.getParent() != null) {
				reply = new Reply(ReplyCode.ID_212);
				reply.setData(article.getParent().formatCode());
				lines.add(reply);
			}
			reply = new Reply(ReplyCode.ID_232);
			reply.setData(ticket.formatRegistered());
			lines.add(reply);

			engine.sendAll(lines);
		} catch (PosException ex) {
			if (ex.getCode() == ReplyCode.ID_513) {
				sendError(ex.getCode(), ex.getMessage());
			} else
				sendError(ex.getCode());
		}
		markIdle();
	}

	final void handlePay(Request request) {
		markBusy();
		try {
			// An unknown payment-type name makes valueOf throw IllegalArgumentException. The
			// generic catch below answers it with 540.
			PaymentType paymentType = PaymentType.valueOf(request.getField(0));
			String amount = request.getField(1);
			Transaction transaction = service.pay(paymentType, amount);
			Reply reply = new Reply(ReplyCode.ID_240);
			engine.send(reply);
		} catch (PosException ex) {
			// Code 542 forwards the exception message; other codes send the code alone.
			if (ex.getCode() == ReplyCode.ID_542) {
				sendError(ex.getCode(), ex.getMessage());
			} else
				sendError(ex.getCode());
		} catch (Exception exc) {
			sendError(ReplyCode.ID_540);
		}
		markIdle();
	}

	final void handleUpdateArticle(Request request) {
		markBusy();
		try {
			// The data string carries the field and the pay type separated by a colon.
			String field = request.getField(0);
			String payType = request.getField(1);
			service.updateArticle(field, payType);
			Reply reply = new Reply(ReplyCode.ID_260);
			engine.send(reply);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	final void handleGetStatus(Request request) {
		markBusy();
		try {
			String status = service.getStatus();
			Reply reply = new Reply(ReplyCode.ID_261);
			reply.setData(status);
			engine.send(reply);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	final void handleCancelAccount(Request request) {
		markBusy();
		try {
			service.cancelAccount();
			Reply reply = new Reply(ReplyCode.ID_233);
			engine.send(reply);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	final void handleEndSession(Request request) {
		markBusy();
		try {
			service.endSession();
			Reply reply = new Reply(ReplyCode.ID_201);
			engine.send(reply);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	/**
	 * Builds the same reply sequence as handleListTicket, but from the ticket returned by
	 * closeAccount.
	 */
	final void handleCloseAccount(Request request) {
		markBusy();
		try {
			Ticket ticket = service.closeAccount();
			List lines = new ArrayList();
			for (Object line : ticket.getItems()) {
				ArticleLine article = (ArticleLine) line;
				Reply repl1 = new Reply(ReplyCode.ID_212);
				repl1.setData(article.formatCode());
				lines.add(repl1);
				if (article.getParent() != null) {
					Reply repl2 = new Reply(ReplyCode.ID_212);
					repl2.setData(article.getParent().formatCode());
					lines.add(repl2);
				}
			}
			Reply reply = new Reply(ReplyCode.ID_230);
			reply.setData(ticket.formatClosed());
			lines.add(reply);
			engine.sendAll(lines);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	/**
	 * Answers 260, the same code used for an article update.
	 */
	final void handleCancelArticle(Request request) {
		markBusy();
		try {
			String articleCode = request.getData();
			service.cancelArticle(articleCode);
			Reply reply = new Reply(ReplyCode.ID_260);
			engine.send(reply);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	final void handleResetSession(Request request) {
		markBusy();
		try {
			service.resetSession();
			Reply reply = new Reply(ReplyCode.ID_202);
			engine.send(reply);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	final void handleFindArticleDetails(Request request) {
		markBusy();
		try {
			String articleCode = request.getData();
			ArticleLine article = service.findArticleDetails(articleCode);
			Reply reply = new Reply(ReplyCode.ID_214);
			reply.setData(article.formatDetails());
			engine.send(reply);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	/**
	 * Data carries three fields. Unlike handleRegisterArticle, a 513 error here does not forward
	 * its message.
	 */
	final void handleRegisterArticleWithCode(Request request) {
		markBusy();
		try {
			String articleCode = request.getField(0);
			String payType = request.getField(1);
			String price = request.getField(2);
			ArticleLine article = service.registerArticleWithCode(articleCode, payType, price);
			Ticket ticket = service.getTicket();

			List lines = new ArrayList();
			Reply reply;

			reply = new Reply(ReplyCode.ID_212);
			reply.setData(article.formatCode());
			lines.add(reply);
			if (article.getParent() != null) {
				reply = new Reply(ReplyCode.ID_212);
				reply.setData(article.getParent().formatCode());
				lines.add(reply);
			}
			reply = new Reply(ReplyCode.ID_232);
			reply.setData(ticket.formatRegistered());
			lines.add(reply);

			engine.sendAll(lines);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	/**
	 * This method sends a reply only on failure; a successful delete sends nothing.
	 */
	final void handleDeleteItem(Request request) {
		markBusy();
		try {
			String articleCode = request.getData();
			Ticket ticket = service.deleteItem(articleCode);
		} catch (PosException ex) {
			sendError(ex.getCode());
		}
		markIdle();
	}

	/**
	 * Code 500 forwards the exception message; other codes send the code alone.
	 */
	final void handleCheckCode(Request request) {
		markBusy();
		try {
			String code = request.getData();
			String resp = service.checkCode(code);
			Reply reply = new Reply(ReplyCode.ID_270);
			reply.setData(resp);
			engine.send(reply);
		} catch (PosException ex) {
			if (ex.getCode() == ReplyCode.ID_500) {
				sendError(ex.getCode(), ex.getMessage());
			} else
				sendError(ex.getCode());
		}
		markIdle();
	}

	/**
	 * Answers a request type that has no handler with 500.
	 */
	final void handleUnsupported(Request request) {
		// Leaves the busy flag unchanged.
		sendError(ReplyCode.ID_500);
	}

	private void sendError(ReplyCode code) {
		sendError(code, null);
	}

	/**
	 * A null code falls back to the shared 502 reply. A message is attached only when it is not
	 * null.
	 */
	private void sendError(ReplyCode code, String message) {
		if (code != null) {
			Reply reply = new Reply(code);
			if (message != null)
				reply.setMessage(message);
			engine.send(reply);
		} else
			engine.send(defaultReply);
	}
}
