/*
 * Talks to the CLPS RPC server through one RemoteConnection3. Each gateway method checks the
 * connection, builds a request with RpcUtils, calls it, checks the result flag and unpacks the
 * Return struct. A missing or dropped connection surfaces as ServiceException8, and data or call
 * failures as ClpsRemoteException. Three read-time counters are shared state: getSession,
 * getReport and getBalance store the server's read times, RefreshInfo advances them, and
 * startPayment compares reply times against them to set the balance's read markers, so those
 * markers depend on which calls ran before.
 */
package unnamed;

import java.math.BigDecimal;

public class ClpsRemoteClient implements PaymentGateway {
	private RemoteConnection3 connection;
	/**
	 * Message for the ServiceException8 thrown both when ensureConnected finds no live connection
	 * and when startRefund sees transactionPending.
	 */
	private String disconnectedMessage = "Brak po\u0142\u0105czenia z serwerem CLPS. Prosz\u0119 spr\u00f3bowa\u0107 p\u00f3\u017aniej.";
	@SuppressWarnings("unused")
	private boolean cancelled;
	/**
	 * close waits for this thread to end before disconnecting, but only when it is non-null.
	 */
	private Thread worker = null;
	
	/**
	 * Package-visible so RefreshInfo can read and advance them directly; zero until a fetch stores
	 * a value, so any positive server time compares as newer.
	 */
	long discountReadTime = 0;
	long messageReadTime = 0;
	long maxDiscountReadTime = 0;
	
	/**
	 * volatile so a write on one thread is seen by another; getStatus clears it, and startRefund
	 * refuses with the disconnected message while it is true.
	 */
	private volatile boolean transactionPending = false;
	

	/**
	 * Klient do serwera RPC CLPS
	 * @param connection interfejs wirtualnego połączenia
	 */
	public ClpsRemoteClient(RemoteConnection3 connection) {
		this.connection = connection;
	}
	
	// ========================
	// PaymentGateway interface
	// ========================

	@Override
	public AccountBalance startPayment(String cardNumber) throws ServiceException8, ClpsRemoteException {
		// Checked before building the request so a null or dropped connection fails fast with
		// ServiceException8 instead of a call error.
		this.ensureConnected();
		try {
			FieldStruct rpc = RpcUtils.buildRequest(RpcMethod.GetAccountBalance);
			FieldStruct params = new FieldStruct();
			params.setString("CardNumber", new String(cardNumber));
			rpc.setStruct("Params", params);
			FieldAccessor result = getConnection().call(rpc);
			// On a false result flag, card and loyalty-id error codes go through throwIfException;
			// any other code builds a ServiceFailureException, and every ServiceFailureException
			// raised inside that try is swallowed by the empty catch. Flow then reaches a second
			// throwIfException and, if nothing is thrown, a ClpsRemoteException with code 0.
			if (!RpcUtils.readResult(result)) {
				try {
					int errorCode = RpcUtils.readErrorCode(result);
					if ((errorCode == RpcUtils.cardErrorCode) || (errorCode == RpcUtils.loyaltyIdErrorCode)) {
						RpcUtils.throwIfException(result);
					} else
						throw new ServiceFailureException("[getAccountBalance]B\u0142\u0119dny numer karty");
				} catch (ServiceFailureException e) {
				}
				RpcUtils.throwIfException(result);
				throw new ClpsRemoteException(
						"TCLPSRemoteClient::getAccountBalance(): Nie otrzymano stanu konta pomimo braku zg\u0142oszonego b\u0142\u0119du",	0);
			}
			FieldAccessor retval = result.getStruct("Return");
			// ResponseFactory builds an AccountBalanceImpl from CardInfo, whose constructor throws
			// ClpsRemoteException itself rather than through the DataException catch below.
			AccountBalance decision = ResponseFactory.createAccountBalance(retval.getStruct("CardInfo"));
			// The read-time comparison runs only when hasField reports true for the field.
			if (retval.hasField("DiscountReadTime")) {
				// A marker is true only when the server time is strictly greater than the stored
				// one: with discountReadTime 100, a reply of 150 sets true, while 100 or 90 sets
				// false. new BigDecimal(long) keeps the stored value exact for the comparison.
				if (retval.getBigDecimal("DiscountReadTime").compareTo(new BigDecimal(discountReadTime)) > 0) {
					decision.setDiscountRead(true);
				} else decision.setDiscountRead(false);
			}
			// Same strict comparison, against the stored message read time.
			if (retval.hasField("MessageReadTime")) {
				if (retval.getBigDecimal("MessageReadTime").compareTo(new BigDecimal(messageReadTime)) > 0) {
					decision.setMessageRead(true);
				} else decision.setMessageRead(false);
			}
			// Same strict comparison, against the stored max-discount read time.
			if (retval.hasField("MaxDiscountReadTime")) {
				if (retval.getBigDecimal("MaxDiscountReadTime").compareTo(new BigDecimal(maxDiscountReadTime)) > 0) {		
					decision.setMaxDiscountRead(true);
				} else decision.setMaxDiscountRead(false);
			}
			return decision;
		} catch (DataException e) {
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getAccountBalance(): " + e.getMessage(), e);
		} catch (RemoteCallException e) {
			// Rechecking after a call failure turns a dropped connection into ServiceException8
			// with the disconnected message; if the link still reports connected, the call error
			// is wrapped instead.
			this.ensureConnected();
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getAccountBalance(): " + e.getMessage(), e);
		}
	}

	/**
	 * Asks the server for its three current read times with CheckRefresh and returns them as a
	 * RefreshInfo; this method never changes the stored times, the caller advances them through
	 * the returned object.
	 */
	@Override
	public ReadTimeUpdater getStatus() throws ServiceException8, ClpsRemoteException {
		this.ensureConnected();
		try {
			FieldStruct rpc = RpcUtils.buildRequest(RpcMethod.CheckRefresh);
			FieldStruct params = new FieldStruct();
			rpc.setStruct("Params", params);
			FieldAccessor result = getConnection().call(rpc);
			// Cleared as soon as any reply arrives, before the result flag is checked, so even a
			// failed reply clears it.
			transactionPending = false;
			if (!RpcUtils.readResult(result)) {
				try {
					int errorCode = RpcUtils.readErrorCode(result);
					if ((errorCode == RpcUtils.cardErrorCode) || (errorCode == RpcUtils.loyaltyIdErrorCode)) {
						RpcUtils.throwIfException(result);
					} else
						throw new ServiceFailureException("[getAccountBalance]B\u0142\u0119dny numer karty");
				} catch (ServiceFailureException e) {
				}
				RpcUtils.throwIfException(result);

				throw new ClpsRemoteException(
						"TCLPSRemoteClient::checkRefreshInfo(): Nie informacji o od\u015bwie\u017ceniu danych pomimo braku zg\u0142oszonego b\u0142\u0119du",
						0);
			}
			FieldAccessor retval = result.getStruct("Return");
			// Unlike the other methods, these three times are read without a hasField check.
			BigDecimal discountReadTime = retval.getBigDecimal("DiscountReadTime");
			BigDecimal messageReadTime = retval.getBigDecimal("MessageReadTime");
			BigDecimal maxDiscountReadTime = retval.getBigDecimal("MaxDiscountReadTime");
			return new RefreshInfo(this,discountReadTime, messageReadTime, maxDiscountReadTime);
		} catch (DataException e) {
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::checkRefreshInfo(): " + e.getMessage(),	e);
		} catch (RemoteCallException e) {
			// Unlike the other calls, a call failure here is wrapped without rechecking the
			// connection.
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::checkRefreshInfo(): " + e.getMessage(),	e);
		}
	}

	/**
	 * Fetches the discount rules with GetDiscountRules, records DiscountReadTime when the reply
	 * carries it, and builds a DiscountRuleSet from the DiscountRules struct.
	 */
	@Override
	public DiscountRuleSet getSession() throws ServiceException8, ClpsRemoteException {
		this.ensureConnected();
		try {
			FieldStruct rpc = RpcUtils.buildRequest(RpcMethod.GetDiscountRules);
			FieldAccessor result = getConnection().call(rpc);
			if (!RpcUtils.readResult(result)) {
				RpcUtils.throwIfException(result);
				throw new ClpsRemoteException(
						"TCLPSRemoteClient::getDiscountRules(): Nie otrzymano regu\u0142 rabatowych pomimo braku zg\u0142oszonego b\u0142\u0119du",0);
			}
			FieldAccessor retval = result.getStruct("Return");
			FieldAccessor rules = retval.getStruct("DiscountRules");	
			if (retval.hasField("DiscountReadTime")) {
				// This stored value is what later startPayment replies are compared against;
				// longValue drops any fractional part, so a reply of 100.7 is stored as 100.
				this.discountReadTime = retval.getBigDecimal("DiscountReadTime").longValue();		
			}
			return ResponseFactory.createDiscountRules(rules);
		} catch (RemoteCallException e) {
			this.ensureConnected();
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getDiscountRules(): " + e.getMessage(),	e);
		} catch (Exception e) {
			// This catch-all follows the RemoteCallException catch, so DataException, unchecked
			// exceptions from rule parsing, and even the ClpsRemoteException thrown above on a
			// false result flag are all rewrapped here with this method's prefix.
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getDiscountRules(): " + e.getMessage(),	e);
		}
	}

	/**
	 * Sends the document id with SendTransaction and turns the Return struct into an
	 * AccountBalance.
	 */
	@Override
	public AccountBalance startRefund(Value2 document) throws ServiceException8, ClpsRemoteException {
		this.ensureConnected();
		try {
			FieldStruct rpc = RpcUtils.buildRequest(RpcMethod.SendTransaction);
			FieldStruct params = new FieldStruct();
			params.setIdentifier("DocId", document.copy());
			rpc.setStruct("Params", params);
			FieldAccessor result = getConnection().call(rpc);
			if (!RpcUtils.readResult(result)) {
				RpcUtils.throwIfException(result);
				throw new ClpsRemoteException(
						"TCLPSRemoteClient::sendTransaction(): Nie otrzymano potwierdzenia przetworzenia transakcji pomimo braku zg\u0142oszonego b\u0142\u0119du",0);
			}
			// Checked only after the reply's result flag passed, so the server has already
			// answered when this refusal is thrown.
			if (transactionPending) {
              throw new ServiceException8(disconnectedMessage);
			}
			return ResponseFactory.createAccountBalance(result.getStruct("Return"));
		} catch (DataException e) {
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::sendTransaction(): " + e.getMessage(), e);
		} catch (RemoteCallException e) {
			this.ensureConnected();
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::sendTransaction(): " + e.getMessage(), e);
		}
	}

	/**
	 * A null connection and one reporting not connected give the same ServiceException8;
	 * getConnection is read through the synchronized getter each time.
	 */
	private void ensureConnected() throws ServiceException8 {
		if (getConnection() == null) {
			throw new ServiceException8(disconnectedMessage);
		}
		if (!getConnection().isConnected()) {
			throw new ServiceException8(disconnectedMessage);
		}
	}

	/**
	 * Returns the raw MessageRules struct without wrapping it, after storing MessageReadTime when
	 * the reply has it.
	 */
	@Override
	public FieldAccessor getReport() throws ServiceException8, ClpsRemoteException {
		this.ensureConnected();
		try {
			FieldStruct rpc = RpcUtils.buildRequest(RpcMethod.GetMessageRules);
			FieldAccessor result = getConnection().call(rpc);
			if (!RpcUtils.readResult(result)) {
				RpcUtils.throwIfException(result);
				throw new ClpsRemoteException(
						"TCLPSRemoteClient::getMessageRules(): Nie otrzymano kod\u00f3w informacji pomimo braku zg\u0142oszonego b\u0142\u0119du",0);
			}
			FieldAccessor retval = result.getStruct("Return");
			FieldAccessor messageRules = retval.getStruct("MessageRules");
			if (retval.hasField("MessageReadTime")) {
				this.messageReadTime = retval.getBigDecimal("MessageReadTime").longValue();
			}
			return messageRules;
		} catch (DataException e) {
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getMessageRules(): " + e.getMessage(), e);
		} catch (RemoteCallException e) {
			this.ensureConnected();
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getMessageRules(): " + e.getMessage(), e);
		}
	}

	/**
	 * Marks cancelled, waits for the worker if any, then disconnects; an interrupt during the wait
	 * is swallowed so disconnect still runs, and the thread's interrupt flag is not restored.
	 */
	@Override
	public void close() {
		this.setCancelled(true);
		try {
			if (worker != null) {
			   worker.join();
			}
		} catch (InterruptedException e) {			
		}
		if (getConnection() != null) {
			getConnection().disconnect();
		}
	}
	
	private synchronized RemoteConnection3 getConnection() {
		return connection;
	}
	
	synchronized void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * Returns the server's MaxDiscount value from a MaxDiscount request and stores
	 * MaxDiscountReadTime when present.
	 */
	@Override
	public BigDecimal getBalance() throws ServiceException8, ClpsRemoteException {
		this.ensureConnected();
		try {
			FieldStruct rpc = RpcUtils.buildRequest(RpcMethod.MaxDiscount);
			FieldAccessor result = getConnection().call(rpc);
			if (!RpcUtils.readResult(result)) {
				RpcUtils.throwIfException(result);
				throw new ClpsRemoteException(
						"TCLPSRemoteClient::getMaxDiscount(): Nie otrzymano maksymalnego rabatu pomimo braku zg\u0142oszonego b\u0142\u0119du", 0);
			}
			FieldAccessor retval = result.getStruct("Return");
			BigDecimal maxDiscount = retval.getBigDecimal("MaxDiscount");
			if (retval.hasField("MaxDiscountReadTime")) {
				this.maxDiscountReadTime = retval.getBigDecimal("MaxDiscountReadTime").longValue();			
			}
			return maxDiscount;
		} catch (DataException e) {
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getMaxDiscount(): " + e.getMessage(), e);
		} catch (RemoteCallException e) {
			this.ensureConnected();
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getMaxDiscount(): " + e.getMessage(), e);
		}
	}
	/**
	 * This and the three refresh calls below share one shape: send a parameterless request and
	 * return true; failure never yields false but always throws.
	 */
	@Override
	public boolean isCancelled() throws ServiceException8, ClpsRemoteException {
		this.ensureConnected();
		try {
			FieldStruct rpc = RpcUtils.buildRequest(RpcMethod.RefreshDiscountCard);
			FieldAccessor result = getConnection().call(rpc);
			if (!RpcUtils.readResult(result)) {
				RpcUtils.throwIfException(result);
				throw new ClpsRemoteException(					
						"TCLPSRemoteClient::refreshDiscountCard(): Nie otrzymano potwierdzenie pobrania kart rabatowych pomimo braku zg\u0142oszonego b\u0142\u0119du",0);
			}
			return true;
		} catch (DataException e) {
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::refreshDiscountCard(): " + e.getMessage(), e);
		} catch (RemoteCallException e) {
			this.ensureConnected();
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::refreshDiscountCard(): " + e.getMessage(), e);
		}
	}
	/**
	 * Requests RefreshMaxDiscount; returns true or throws.
	 */
	@Override
	public boolean isPending() throws ServiceException8, ClpsRemoteException {
		this.ensureConnected();
		try {
			FieldStruct rpc = RpcUtils.buildRequest(RpcMethod.RefreshMaxDiscount);
			FieldAccessor result = getConnection().call(rpc);
			if (!RpcUtils.readResult(result)) {
				RpcUtils.throwIfException(result);
				throw new ClpsRemoteException(					
						"TCLPSRemoteClient::refreshMaxDiscount(): Nie otrzymano potwierdzenie pobrania maksymlaneog rabatu pomimo braku zg\u0142oszonego b\u0142\u0119du",0);
			}
			return true;
		} catch (DataException e) {
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::refreshMaxDiscount(): " + e.getMessage(), e);
		} catch (RemoteCallException e) {
			this.ensureConnected();
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::refreshMaxDiscount(): " + e.getMessage(), e);
		}
	}
	/**
	 * Requests RefreshDiscount; returns true or throws.
	 */
	@Override
	public boolean isSuccess() throws ServiceException8, ClpsRemoteException {
		this.ensureConnected();
		try {
			FieldStruct rpc = RpcUtils.buildRequest(RpcMethod.RefreshDiscount);
			FieldAccessor result = getConnection().call(rpc);
			if (!RpcUtils.readResult(result)) {
				RpcUtils.throwIfException(result);
				throw new ClpsRemoteException(
						"TCLPSRemoteClient::getDiscountRules(): Nie otrzymano potwierdzenie pobrania regu\u0142 rabatowych pomimo braku zg\u0142oszonego b\u0142\u0119du",0);
			}
			return true;
		} catch (DataException e) {
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getDiscountRules(): " + e.getMessage(), e);
		} catch (RemoteCallException e) {
			this.ensureConnected();
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getDiscountRules(): " + e.getMessage(), e);
		}
	}
	/**
	 * Requests RefreshMessage; returns true or throws.
	 */
	@Override
	public boolean isReady() throws ServiceException8, ClpsRemoteException {
		this.ensureConnected();
		try {
			FieldStruct rpc = RpcUtils.buildRequest(RpcMethod.RefreshMessage);
			FieldAccessor result = getConnection().call(rpc);
			if (!RpcUtils.readResult(result)) {
				RpcUtils.throwIfException(result);
				throw new ClpsRemoteException(
						"TCLPSRemoteClient::getDiscountRules(): Nie otrzymano potwierdzenia pobrania kod\u00f3w wiadomo\u015bci pomimo braku zg\u0142oszonego b\u0142\u0119du",0);
			}
			return true;
		} catch (DataException e) {
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getDiscountRules(): " + e.getMessage(), e);
		} catch (RemoteCallException e) {
			this.ensureConnected();
			throw new ClpsRemoteException(
					"TCLPSRemoteClient::getDiscountRules(): " + e.getMessage(), e);
		}
	}
}
