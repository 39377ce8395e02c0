/*
 * Connects a point-of-sale receipt to the PC Loyalty server through serviceClient, with the shared
 * session object holding the connected, stopped and offline flags. Methods that call the server
 * set the session's offline flag to true while the request runs and clear it in a finally block.
 * Card, customer and voucher lookups ping first when the session is not connected, and an
 * XmlException marks the session disconnected so that a later call pings again. Server result
 * codes are turned into StatusException, FlaggedException, RuleValidationException or
 * RuleException2, or into a dialog message with a null return. buildTransaction only assembles a
 * Receipt9 from the document and sends nothing.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import java.lang.NoSuchFieldException;

public class PCLoyaltyService {

	/**
	 * Shared connection state read and written by every server-calling method here: connected
	 * decides whether a ping is needed, stopped is raised by ping and consumed by takeOnlineFlag,
	 * and offline brackets each request.
	 */
	public PcLoyaltyOffline session = null;
	public PcLoyaltyClient serviceClient = null;
	/**
	 * Receives a title and message through removeValue when addCard or queryCard cannot reach the
	 * server or gets a non-OK result.
	 */
	private ConfigStore3 dialogs;
	private Logger2 logger = null;
	/**
	 * Supplies getTotal, which is sent with every server request, describe(document) for the
	 * client document text, and receives server info from ping.
	 */
	private TransactionView context;
	/**
	 * Only read back by getLoyaltyEnabled; no method here checks it before calling the server.
	 */
	private boolean loyaltyEnabled = true;
	
	/**
	 * None of the arguments is checked for null, and most methods dereference session,
	 * serviceClient and context directly.
	 */
	public PCLoyaltyService(
			PcLoyaltyClient serviceClient, PcLoyaltyOffline session, 
			TransactionView context, 
			ConfigStore3 dialogs, Logger2 logger,  
			boolean loyaltyEnabled
			) {
		this.serviceClient = serviceClient;
		this.session = session;
		this.context = context;
		this.dialogs = dialogs;
		this.logger = logger;
		this.loyaltyEnabled = loyaltyEnabled;
	}

	/**
	 * Coupons of the current receipt that wait for confirmation on the PC Loyalty server;
	 * reset() clears them.
	 */
	public final CouponHolder couponProcessor = new CouponHolder();

	/**
	 * Plain holder of the coupons waiting for confirmation.
	 */
	public static class CouponHolder {
		private final List<PriceLine> coupons = new ArrayList<>();

		public void reset() {
			coupons.clear();
		}
	}

	/**
	 * Stand-in: coupons are confirmed on the PC Loyalty server, whose coupon protocol is not in
	 * the project, so the confirmation is refused.
	 */
	public void confirmCoupons(ReceiptEditor3 doc) throws PaymentException {
		throw new PaymentException("Potwierdzanie kuponów w systemie PC-Loyalty nie jest dostępne.");
	}

	public boolean getLoyaltyEnabled() {return this.loyaltyEnabled;}
	
	public void send(ConnectionListener listener) {
		session.addListener(listener);
	}

	/**
	 * Listeners are removed by their label, so two listeners sharing a label are not told apart by
	 * this call.
	 */
	public void sendWrapped(ConnectionListener listener) {
		session.removeListener(listener.getLabel());
	}

	/**
	 * Never throws: connected becomes true only when pingDefault returns and the server info is
	 * stored in context, and any exception leaves it false.
	 */
	public void ping() {
		boolean connected = false;
		// Clears the stopped flag first so it reflects only this ping's outcome.
		session.setStopped(false);
		try {
			logger.log(Level.FINER,"-> pingInfo() [ONLINE]");
			session.setOffline(true);
			ServerInfoResponse serverInfo = this.serviceClient.pingDefault();
			this.context.setServerInfo(
					serverInfo.getBody().getLicenseInfo(),
					serverInfo.getBody().getServerVersion()
			);
			connected = true;
		} catch (StatusException exc) {
			// Each link of the status chain is checked for null before comparing; only status code
			// 9 raises the stopped flag, and other statuses are just printed.
			if (exc.getStatus() != null
					&& exc.getStatus().getCode() != null
					&& exc.getStatus().getCode().getCode() == 9
				) {
				session.setStopped(true);
			}
			exc.printStackTrace();
		} catch (Exception exc) {
			exc.printStackTrace();
		} finally {
			// Written in finally even on failure, so a session that was connected becomes
			// disconnected after a failed ping.
			session.setConnected(connected);
			logger.log(Level.FINER,"<- pingInfo() [ONLINE]");
			session.setOffline(false);
		}
	}


	/**
	 * Reports the flag left by the last ping or failed request; it does not contact the server.
	 */
	public boolean isOnline() {
		return session.getConnected();
	}
	
	/**
	 * Read-and-clear: after a ping that saw status code 9 this returns true once, then false until
	 * another such ping.
	 */
	public boolean takeOnlineFlag() {
		boolean current = session.getStopped();
		session.setStopped(false);
		return current;
	}
	
	/**
	 * Pings when disconnected but sends getCardInfo whether or not the ping succeeded. The
	 * response passes through validateResponse before its body is returned.
	 */
	public CardInfo lookupCard(String cardNo) throws NoSuchFieldException, SocketTimeoutException, StatusException, ShiftException, XmlException {
		try {
			try {
				session.setOffline(true);
				if (!session.getConnected()) {
					ping();
				}
				CardInfoResponse response = this.serviceClient.getCardInfo(
						cardNo, 
						context.getTotal()
				);
				validateResponse(response);
				return response.getBody();
			} catch (StatusException exc) {
				throw exc;
			} catch (SocketTimeoutException exc) {
				// The timeout is rethrown as a new SocketTimeoutException with a user-facing
				// message, dropping the original cause.
				throw new SocketTimeoutException("Upłynał limit połączenia próby czasu połączenia z systemem lojalnościowym");
			} catch (XmlException exc) {
				// Marks the session disconnected so the next lookup pings first.
				session.setConnected(false);
				throw new XmlException("Brak połączenia z serwisem lojalnościowym");
			} catch (NoSuchFieldException exc) {
				exc.printStackTrace();
				throw exc;
			}
		} finally {
			session.setOffline(false);
		}
	}
	
	/**
	 * Throws a StatusException carrying the server's code and message when the code is one of the
	 * nine card and error codes listed; any other code, OK or not, falls through to the date
	 * checks.
	 */
	private void validateResponse(CardInfoResponse response) throws StatusException, XmlException, NoSuchFieldException, SocketTimeoutException {
		if ((response.getResult().getCode() == ErrorCode.BLADKARTY_KOD)
			|| (response.getResult().getCode() == ErrorCode.BLADKARTY_KARTANIEAKTUALNA)
			|| (response.getResult().getCode() == ErrorCode.BLADKARTY_KARTAZABLOKOWANA)
			|| (response.getResult().getCode() == ErrorCode.BLADKARTY_KONTONIEAKTYWNE)
			|| (response.getResult().getCode() == ErrorCode.BLADKARTY_KODNIEJEDNOZNACZNY)
			|| (response.getResult().getCode() == ErrorCode.BLADKARTY_KARTANIEZAINICJOWANA)
			|| (response.getResult().getCode() == ErrorCode.BLADKARTY_UJEMNYSTANKONTA)
			|| (response.getResult().getCode() == ErrorCode.BLADINNY)
			|| (response.getResult().getCode() == ErrorCode.BLADPAKIETU_KONFIGCAP)
				) {
			throw new StatusException(
					new ResultStatus2(response.getResult().getCode()),
					response.getResult().getMessage()
					);
		}
		// Null dates skip their check. Example: validTo one day ago compares below now, so the
		// card is rejected as not current; invalidated in the past rejects it as blocked.
		if (response.getBody().getValidFrom() != null) {
			if (response.getBody().getValidFrom().compareTo(DateFactory.now()) > 0) {
				throw new StatusException(
						new ResultStatus2(ErrorCode.BLADKARTY_KARTANIEAKTUALNA),
						response.getResult().getMessage()
						);
			}
		}
		if (response.getBody().getValidTo() != null) {
			if (response.getBody().getValidTo().compareTo(DateFactory.now()) < 0) {
				throw new StatusException(
						new ResultStatus2(ErrorCode.BLADKARTY_KARTANIEAKTUALNA),
						response.getResult().getMessage()
						);
			}
		}
		if (response.getBody().getInvalidated() != null) {
			if (response.getBody().getInvalidated().compareTo(DateFactory.now()) < 0) {
				throw new StatusException(
						new ResultStatus2(ErrorCode.BLADKARTY_KARTAZABLOKOWANA),
						response.getResult().getMessage()
						);
			}
		}
	}

	/**
	 * Returns the response only when the result code is OK. Every other outcome returns null after
	 * reporting through dialogs, printing the exception, or both.
	 */
	public CardRegResponse addCard(String cardNo, String email, String phone) {
		if (!session.getConnected()) {
			ping();
			if (!session.getConnected()) {
				// A second failed ping means the session stays disconnected, so the user is told
				// and no request is sent.
				dialogs.removeValue("Brak połączenia z serwisem PC-Loyalty", "Dodanie karty systemu PC-Loyalty wymaga połączenia online.");
				return null;
			}
		}
		try {
			session.setOffline(true);
			Customer contact = new Customer(email, phone);
			// The registration is stamped with the current time from DateFactory, not a
			// caller-supplied date.
			CardRegRequest regRequest = new CardRegRequest(cardNo, DateFactory.now(), contact);
			CardRegResponse response = this.serviceClient.registerCard(
					regRequest, 
					this.context.getTotal()
					);
			if (response.getResult().getCode() == ErrorCode.OK) {
				return response;
			} else {
				dialogs.removeValue("Błąd", response.getResult().getMessage());
				return null;
			}
		} catch (XmlException exc) {
			exc.printStackTrace();
			// Only an XmlException marks the session disconnected; other exceptions leave the
			// connected flag untouched.
			session.setConnected(false);
			return null;
		} catch (Exception exc) {
			exc.printStackTrace();
			return null;
		} finally {
			session.setOffline(false);
		}
	}

	/**
	 * Same flow as addCard but with getCustomerInfo; callers must treat null as already reported
	 * to the user.
	 */
	public CustomerResponse queryCard(
			String phone, String cardNo
			) {
		if (!session.getConnected()) {
			ping();
			if (!session.getConnected()) {
				dialogs.removeValue("Brak połączenia z serwisem PC-Loyalty", "Dodanie karty systemu PC-Loyalty wymaga połączenia online.");
				return null;
			}
		}
		try {
			session.setOffline(true);
			CustomerResponse response = this.serviceClient.getCustomerInfo(phone, cardNo, this.context.getTotal());
			if (response.getResult().getCode() == ErrorCode.OK) {
				return response;
			} else {
				dialogs.removeValue("Błąd", response.getResult().getMessage());
				return null;
			}
		} catch (XmlException exc) {
			exc.printStackTrace();
			session.setConnected(false);
			return null;
		} catch (Exception exc) {
			exc.printStackTrace();
			return null;
		} finally {
			session.setOffline(false);
		}
	}
	
	/**
	 * Checks run in a fixed order: length, check digit, duplicate, connection, server. Each
	 * failure throws FlaggedException with false as its flag.
	 */
	public VoucherResponse checkVoucher(String code, PriceLine[] sources) throws FlaggedException {
		// 13-digit codes end with a check digit that is verified and stripped before the lookup
		boolean isBTL12 = code.length() == 13;
		boolean isBTL16 = code.length() == 16;
		if (!isBTL12 && !isBTL16) {
			throw (new FlaggedException("Niewłaściwa długość bonu.", false));
		}
		if (isBTL12) {
			// Example: for a 13-character code, the first 12 characters go to addCheckDigit and
			// the result must equal the whole code, ignoring case.
			if (!(StringUtils.addCheckDigit(code.substring(0, 12))).equalsIgnoreCase(code)) {
			  throw (new FlaggedException("Niewłaściwa cyfra kontrolna bonu.", false));
			}
		}
		for(PriceLine source : sources){
			// Duplicates are compared as full codes with case-sensitive equals against the codes
			// already on the receipt lines.
			if(source.getCode().equals(code)){
				throw (new FlaggedException("Ten bon został już wprowadzony.", false));
			}
		}

		// Unlike lookupCard, a failed second ping stops here and no request is sent.
		if (!session.getConnected()) {
			ping();
			if (!session.getConnected()) {
				throw (new FlaggedException("Brak połączenia z serwisem PC-Loyalty. Wykorzystanie bonów serwisu PC-Loyalty wymaga połączenia online.", false));
			}
		}
		try {
			try {
				session.setOffline(true);
				VoucherResponse voucherResponse = null;
				String xfCode = code;
				if (isBTL12) {
					// Only the 12-character body of a 13-character code is sent; a 16-character
					// code is sent whole.
					xfCode = code.substring(0, 12);
				}
				voucherResponse = serviceClient.checkVoucher(this.context.getTotal(), xfCode);
				if (voucherResponse.getResult().getCode() != ErrorCode.OK) {
					// The eight listed voucher codes pass the server's message through unchanged;
					// any other non-OK code gets a generic prefix.
					switch (voucherResponse.getResult().getCode()) {
					case BLADBONU_PRZEKROCZENIEKWOTYPARAG:
					case BLADBONU_NIEZGODNOSCNOMINALU:
					case BLADBONU_NIEZGODNOSCREGULY:
					case BLADBONU_PRZEKROCZENIENOMINALUWLINIACH:
					case BLADBONU_BRAKDANYCH:
					case BLADBONU_BLADDANYCH:
					case BLADBONU_BONNIEWAZNY:
					case BLADBONU_BONZREALIZOWANY:
						throw new FlaggedException(voucherResponse.getResult().getMessage(), false);
					default:
						throw new FlaggedException("Błąd serwisu PC-Loyalty - "+voucherResponse.getResult().getMessage(), false);
					}
				}
				return voucherResponse;
			} catch (SocketTimeoutException exc) {
				exc.printStackTrace();
				throw new FlaggedException("Błąd serwisu PC-Loyalty online. Upłynął limit czasu żądania ", false);
			} catch (NoSuchFieldException exc) {
				exc.printStackTrace();
				throw new FlaggedException("Błąd serwisu PC-Loyalty online. ", false);
			} catch (StatusException exc) {
				exc.printStackTrace();
				throw new FlaggedException("Błąd serwisu PC-Loyalty online. ", false);
			} catch (XmlException exc) {
				exc.printStackTrace();
				session.setConnected(false);
				throw new FlaggedException("Błąd połączenia z serwisem PC-Loyalty online. ", false);
			} catch (FlaggedException exc) {
				throw exc;
			} catch (Exception exc) { 
				exc.printStackTrace();
				throw new FlaggedException("Inny błąd serwisu PC-Loyalty online. ", false);
			}
		} finally {
			session.setOffline(false);
		}	
	}
	
	/**
	 * Returns a list of DiscountItem2, one for each coupon the server accepts; rejected codes are
	 * added to errors. The discounts map values must be CouponLine objects.
	 */
	public ArrayList fetchBalances(String customerCardCode, HashMap discounts, HashSet errors) {
		ArrayList balances = new ArrayList();
		try {
			session.setOffline(true);
			for (CouponLine discount : (Collection<CouponLine>)discounts.values()) {
				// Checked before each coupon and without pinging: a disconnected session yields an
				// empty list. After an XmlException the remaining coupons are skipped and added to
				// neither result.
				if (!session.getConnected()) {
					break;
				} else {
					try {
						String xfCode = discount.getCode();
						// A 16-character code is sent as is; any other code is cut to its first 12
						// characters.
						if (xfCode.length() == 16) {
						} else {
							xfCode = xfCode.substring(0, 12);
						}
						CouponResponse couponResponse = serviceClient.checkCoupon(xfCode, customerCardCode, this.context.getTotal());
						if (couponResponse.getResult().getCode() != ErrorCode.OK) {
							errors.add(discount.getCode());
							continue;
						}
						Coupon coupon = couponResponse.getCoupon();
						// validFrom and rule id stay null here, unlike in fetchBalancesFor, which
						// fills them from the coupon.
						DiscountItem2 item = new DiscountItem2(
								coupon.getCode(), 
								coupon.getPriority(), 
								coupon.getNominalValue(), 
								null, 
								coupon.getValidTo(),
								null
								);
						balances.add(item);
					} catch (XmlException exc) {
						// Marks the session disconnected, which makes the next loop pass break.
						// Example: of three coupons where the second raises XmlException, only the
						// first is returned.
						session.setConnected(false);
						exc.printStackTrace();
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
			}
			return balances;
		} finally {
			session.setOffline(false);
		}
	}
	
	/**
	 * Unlike fetchBalances, codes are sent whole through checkCouponByCode, the requested code
	 * rather than the server's is stored, and a StatusException also puts the code into errors.
	 */
	public ArrayList fetchBalancesFor(CouponLine[] discounts, HashSet errors) {
		ArrayList balances = new ArrayList();
		try {
			session.setOffline(true);
			for (CouponLine discount : discounts) {
				if (!session.getConnected()) {
					break;
				} else {
					try {
						String couponCode = discount.getCode();
						CouponResponse couponResponse = serviceClient.checkCouponByCode(couponCode, this.context.getTotal());
						if (couponResponse.getResult().getCode() != ErrorCode.OK) {
							errors.add(discount.getCode());
						} else {
							Coupon coupon = couponResponse.getCoupon();
							DiscountItem2 item = new DiscountItem2(
									couponCode, 
									coupon.getPriority(), 
									coupon.getNominalValue(), 
									coupon.getValidFrom(),
									coupon.getValidTo(),
									coupon.getRuleId()
									);
							balances.add(item);
						}
					} catch (XmlException exc) {
						session.setConnected(false);
						exc.printStackTrace();
					} catch (StatusException exc) {
						errors.add(discount.getCode());
						exc.printStackTrace();
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
			}
			return balances;
		} finally {
			session.setOffline(false);
		}
	}


	/**
	 * A receipt without gifts returns at once. Otherwise the session must already be connected (no
	 * ping is tried), at most one gift is allowed, and the chosen line is validated before any
	 * request.
	 */
	public void applyFiscalPresent(String transUuid, ReceiptEditor3 document) throws RuleException2 {
		if (document.getGiftCount() == 0) {
			return;
		}
		if (!session.getConnected()) {
			throw new RuleValidationException(
					"Realizacja usługi fiskalnego wydania prezentu wymaga połączenia online z serwisem lojalnościowym PC-Loyalty. "
			);
		}
		if (document.getGiftCount() > 1) {
			throw new RuleValidationException(LoyaltyMessages3.getInstance().getString("TPCLoyaltyService.Do_paragonu_moze_byc_przyspisany_tylko_1_prezent"));
		}
		// The gift is taken to be the first non-voided line; cancelled lines are not skipped by
		// findFirstItem.
		int lineNo = findFirstItem(document);
		// These rule checks run outside the try block, so their RuleValidationExceptions reach the
		// caller unchanged.
		if (!document.isDiscountable(lineNo)) {
			throw new RuleValidationException(
					"Jako prezent nie może zostać wybrany produkt, który nie podlega rabatowaniu."
			);
		}
		if (document.isLineTandem(lineNo)) {
			throw new RuleValidationException(LoyaltyMessages3.getInstance().getString("TPCLoyaltyService.Jako_prezent_nie_moze_zostac_wybrany_tandem"));
		}
		if (document.isLineSet(lineNo)) {
			throw new RuleValidationException(LoyaltyMessages3.getInstance().getString("TPCLoyaltyService.Jako_prezent_nie_moze_zostac_wybrany_zestaw")
			);
		}
		if (document.isPrepaid(lineNo)) {
			throw new RuleValidationException(LoyaltyMessages3.getInstance().getString("TPCLoyaltyService.Jako_prezent_nie_moze_zostac_wybrany_prepaid")
			);
		}
		if (document.isLinePackaging(lineNo)) {
			throw new RuleValidationException(LoyaltyMessages3.getInstance().getString("TPCLoyaltyService.Jako_prezent_nie_moze_zostac_wybrane_opakowanie")
			);
		}
		logger.log(Level.FINER, "-> calculateFiscalPresent()");
		try {
			try {
				String clientDocument = this.context.describe(document);
				Receipt9 pcTransaction = new Receipt9(
						transUuid,
						document.getReceiptNumber().toString(), 
						String.valueOf(document.getReceiptSysNo()), 
						clientDocument, 
						document.getDate(), 
						document.isFiscal()
				);		
				INumber baseQ = document.getLineQuantity(lineNo);
				INumber basePrice = document.getLinePrice(lineNo);
				INumber baseAmount = document.getLineAmount(lineNo);
				// Only the gift line is sent, with its line amount and no discounts.
				pcTransaction.addItem(new LoyaltyReceiptItem(
						document.getLineUuid(lineNo), 
						document.getLineBarcode(lineNo), 
						document.getLineName(lineNo), 
						document.getLineItem(lineNo).getGroupName(),
						document.getLineVatRate(lineNo).getRate(), 
						baseQ, 
						baseAmount,
						null
						));
				session.setOffline(true);
				RuleApplyResult applyResult = 
						serviceClient.getFwpPrecheck(
								pcTransaction,
								this.context.getTotal()
						);			
				checkResponse(applyResult);
				LoyaltyReceiptItem item = applyResult.getPointsChange().getItem();
				INumber itemPoints = item.getAmount();
				INumber pointsQ = item.getQuantity();
				// Example: the server returns an amount of 30 for quantity 2, so the unit price
				// becomes 30 divided by 2, which is 15, with 2 passed as divideStd's second
				// argument.
				INumber pricePoints = itemPoints.divideStd(pointsQ, 2);
				// The document is written only where the server's figures differ. With a base
				// quantity of 2 and a base price of 12, only the price is changed to 15.
				if (baseQ.compareTo(pointsQ) != 0) {
					document.setLineQuantity(lineNo, pointsQ);
				}
				if (pricePoints.compareTo(basePrice) != 0) {
					document.setLinePrice(lineNo, pricePoints);
				}
			} catch (RuleValidationException exc) {
				// Rethrown as a new exception with the same message so the generic Exception catch
				// below does not reword it.
				throw new RuleValidationException(exc.getMessage());
			} catch (NoSuchFieldException exc) {
				exc.printStackTrace();
				throw new RuleValidationException("Wybrany towar nie został zaakceptowany przez system lojalnościowy");
			} catch (StatusException exc) {
				exc.printStackTrace();
				throw new RuleValidationException("Wybrany towar nie został zaakceptowany przez system lojalnościowy");
			} catch (SocketTimeoutException exc) {
				exc.printStackTrace();
				throw new RuleValidationException("Brak połączenia z serwisem PC-Loyalty");
			} catch (XmlException exc) {
				exc.printStackTrace();
				throw new RuleValidationException("Brak połączenia z serwisem PC-Loyalty");
			} catch (Exception exc) { 
				exc.printStackTrace();
				throw new RuleValidationException("Inny błąd wykonywania transakcji systemu lojalnościowego PC-Loyalty.");
			}
		} finally {
			session.setOffline(false);
		}
		// Reached only after the server accepted the gift and the line was updated.
		logger.log(Level.FINER,"<- calculateFiscalPresent()");
		return;
	}
	
	/**
	 * Returns the points before, after and their difference when the server reports a points
	 * change; otherwise returns null. Failures become RuleValidationException with a user message.
	 */
	public AmountTotals2 verifyTransactionTotal(
			String transUuid, 
			SaleDocument document,
			SaleState flowState 
			) throws RuleValidationException {
		int lineNo = findFirstItem(document);
		logger.log(Level.FINER, "-> transactionTotalFiscalPresentVerify()  [ONLINE]");
		try {
			try {
				String clientDocument = this.context.describe(document);
				session.setOffline(true);
				Receipt9 pcTransaction = new Receipt9(
						transUuid,
						document.getReceiptNumber().toString(), 
						String.valueOf(document.getReceiptSysNo()),
						clientDocument, 
						document.getDate(), 
						document.isFiscal()
						);
				INumber quantity = document.getLineQuantity(lineNo);
				INumber amount = document.getLineAmount(lineNo);
				pcTransaction.addItem(new LoyaltyReceiptItem(
						document.getLineUuid(lineNo), 
						document.getLineBarcode(lineNo), 
						document.getLineName(lineNo), 
						document.getLineItem(lineNo).getGroupName(),
						document.getLineVatRate(lineNo).getRate(), 
						quantity, 
						amount,
						null
						));
				INumber batchSize = null;
				// When flowState already holds a transaction that compareWith reports equal, that
				// stored transaction and its stored batch size are reused instead of the freshly
				// built one and the current total.
				if ((flowState.hasCoupon()) && (pcTransaction.compareWith(flowState.getCoupon()) == 0)) {
					pcTransaction = flowState.getCoupon();
					batchSize = flowState.getCouponValue();
				} else {
					batchSize = this.context.getTotal();
				}
				// Stored back on every call, so the next call for the same gift compares against
				// this transaction and value.
				flowState.setCoupon(pcTransaction);
				flowState.setCouponValue(batchSize);

				RuleApplyResult applyResult = 
						serviceClient.getFwpInfo(
								pcTransaction, 
								batchSize
						);			
				checkResponse(applyResult);
				PointsChange pts = applyResult.getPointsChange();
				if (pts != null) {
					// Example: 100 points before and 80 after gives a change of -20; the last two
					// totals are always zero.
					return new AmountTotals2(
							pts.getPointsBefore(), 
							pts.getPointsAfter(), 
							pts.getPointsAfter().subtract(pts.getPointsBefore()),
							TNumbersFactory.ZERO,
							TNumbersFactory.ZERO
							);
				}
			} catch (RuleValidationException exc) {
				throw new RuleValidationException(exc.getMessage());
			} catch (NoSuchFieldException exc) {
				exc.printStackTrace();
				throw new RuleValidationException("Wybrany towar nie został zaakceptowany przez system lojalnościowy");
			} catch (StatusException exc) {
				exc.printStackTrace();
				throw new RuleValidationException("Wybrany towar nie został zaakceptowany przez system lojalnościowy");
			} catch (SocketTimeoutException exc) {
				exc.printStackTrace();
				throw new RuleValidationException("Brak połączenia z serwisem PC-Loyalty");
			} catch (XmlException exc) {
				exc.printStackTrace();
				throw new RuleValidationException("Brak połączenia z serwisem PC-Loyalty");
			} catch (Exception exc) { 
				exc.printStackTrace();
				throw new RuleValidationException("Inny błąd wykonywania transakcji systemu lojalnościowego PC-Loyalty");
			}
		} finally {
			session.setOffline(false);
		}	
		// The exit log line and null return are reached only when the response has no points
		// change.
		logger.log(Level.FINER, "<- transactionTotalFiscalPresentVerify()  [ONLINE]");
		return null;
	}
	
	/**
	 * Returns only for OK and throws RuleValidationException for every other code, including ones
	 * not listed; a null code makes the switch throw NullPointerException.
	 */
	public void checkResponse(RuleApplyResult pcResult) throws RuleValidationException, XmlException, NoSuchFieldException, SocketTimeoutException, StatusException {
		ErrorCode error = pcResult.getResult().getCode();
		switch (error) {
			case OK:
				return;
			case BLADTRANS_TOWARNIEZNANY:
				throw new RuleValidationException("Towar nieznany w serwisie lojalnościowym.");
			case BLADTRANS_ZAMALACENA:
				throw new RuleValidationException("Cena nagrody nie może być niższa od ceny formalnej.");
			case BLADTRANS_ZAMALOPKTBEZDOPLATY:
				throw new RuleValidationException("Za mało punktów lojalnościowych.");
			case BLADTRANS_ZAMALOPKTZDOPLATA:
				throw new RuleValidationException("Za mało punktów lojalnościowych. Dopłata nie jest możliwa.");
			case BRAK_PRZYPISANEJ_REGULY:
				throw new RuleValidationException("Brak reguł fiskalnego wydania prezentu w serwisie lojalnościowym.");
			case BLADTRANS_TOWARPOZAREGULA:
				throw new RuleValidationException("Wybrany towar nie jest objęty regułą fiskalnego wydania prezentu.");
			case BLADKARTY_UJEMNYSTANKONTA:
				throw new RuleValidationException("Ujemny stan konta.");
			default:
				throw new RuleValidationException("Nierozpoznany numer błędu +["+error.getCode()+"] po stronie systemu kasowego.");
		}
	}

	/**
	 * Most groups report the enum constant's toString plus a full stop. The three point-coupon
	 * cases give fixed messages asking to remove the point coupons, and codes not listed throw
	 * RuleValidationException.
	 */
	public void checkCouponResponse(OperationResult2 pcResult) 
			throws RuleException2 {
		ErrorCode error = pcResult.getStatus();
		switch (error) {
		case OK:
			return;

		case BLADBONU_PRZEKROCZENIEKWOTYPARAG:
		case BLADBONU_NIEZGODNOSCNOMINALU:
		case BLADBONU_NIEZGODNOSCREGULY:
		case BLADBONU_PRZEKROCZENIENOMINALUWLINIACH:
		case BLADBONU_BRAKDANYCH:
		case BLADBONU_BLADDANYCH:
		case BLADBONU_BONNIEWAZNY:
		case BLADBONU_BONZREALIZOWANY:
		case BLADBONU_BRAKREGULYEM:
		case BLADBONU_BRAKREGULYRE:
			throw new RuleException2(pcResult.getStatus().toString()+".");

		case BLADKARTY_UJEMNYSTANKONTA:
		case BLADPLATNOSCI_OGRANICZENIE:
		case BLADPLATNOSCI_UMORZENIEPONIZEJMIN:
		case BLADPLATNOSCI_ZAMALOPKT:
		case BLADPLATNOSCI_PRZEKROCZENIEKWOTYPARAG:
			throw new RuleException2(pcResult.getStatus().toString()+".");

		case BLADKUPONUZAPKT_BLADDANYCH:
			throw new RuleException2("Błąd danych realizacji kuponu punktowego. "
					+ "Usuń wprowadzone kupony punktowe serwisu PC-Loyalty.");
		case BLADKUPONUZAPKT_KUPONNIEWAZNY:
			throw new RuleException2(
					"Kupon przypisany do paragonu został już zrealizowany lub jest nie ważny. "
					+ "Usuń wprowadzone kupony punktowe serwisu PC-Loyalty.");
		case BLADKUPONUZAPKT_PRZEKROCZENIENOMINALUEMISJI:
			throw new RuleException2(
					"Suma upustów z kuponu przewyższa jego nominał. "
					+ "Usuń wprowadzone kupony punktowe serwisu PC-Loyalty.");

		case BLADKUPONUZAPKT_STANPONIZEJMIN:
		case BLADKUPONUZAPKT_BRAKNOMINALU:
		case BLADKUPONUZAPKT_NIEZGODNYNOMINAL:
		case BLADKUPONUZAPKT_FORMATOPISU:
		case BLADKUPONUZAPKT_KONIECLICZNIKA:
		case BLADKUPONUZAPKT_BRAKDANYCH:
			throw new RuleException2(pcResult.getStatus().toString()+".");

		case BLADRABATU_BRAKREGULY:
		case BLADRABATU_BLADNOMINALU:
		case BLADRABATU_BLADPKT:
		case BLADRABATU_OGRANICZENIE:
		case BLADRABATU_MINWARTPARAGONU:
		case BLADRABATU_ZAMALOPKT:
			throw new RuleException2(pcResult.getStatus().toString()+".");

		case BLADKUPONU_BRAKREGULYEM:
		case BLADKUPONU_BRAKREGULYRE:
		case BLADKUPONU_PRZEKROCZENIEKWOTYPARAG:
		case BLADKUPONU_NIEZGODNOSCNOMINALU:
		case BLADKUPONU_NIEZGODNOSCREGULY:
		case BLADKUPONU_PRZEKROCZENIENOMINALUWLINIACH:
		case BLADKUPONU_BRAKDANYCH:
		case BLADKUPONU_BLADDANYCH:
		case BLADKUPONU_NIEWAZNY:
		case BLADKUPONU_ZREALIZOWANY:
			throw new RuleException2(pcResult.getStatus().toString()+".");


		default:
			throw new RuleValidationException("Nierozpoznany numer błędu +["+error.getCode()+"] po stronie systemu kasowego.");
		}
	}

	/**
	 * For fiscal documents, the header uses the fiscal system number and fiscal receipt number;
	 * otherwise it uses the receipt system number and transRegisterNo. The date is always the
	 * current time.
	 */
	public Receipt9 buildTransaction(
			SaleDocument document,
			String transRegisterId,
			String transRegisterNo,			
			PromotionEntry[] voucherCoupons, 
			PromotionEntry[] vouchers,
			INumber batchSize) throws RuleException2 {
		Receipt9 pcTransaction = new Receipt9(
				transRegisterId,
				document.getReceiptNumber().toString(), 
				document.isFiscal() ? String.valueOf(document.getFiscalSysNumber()) : String.valueOf(document.getReceiptSysNo()),
				document.isFiscal() ? String.valueOf(document.getFiscalReceiptNo()) : transRegisterNo, 
				DateFactory.now(), 
				document.getTotalValue(), 
				document.isFiscal()
		);
		HashMap vouchsInfo = new HashMap();
		HashMap couponInLineDetails=new HashMap();
		String discountName="";
		INumber discountVal= TNumbersFactory.ZERO;
		// Voided and cancelled lines are both left out, unlike findFirstItem, which skips only
		// voided ones.
		for (int i=0; i<document.getLineCount(); i++) {
			if (	!document.isLineVoided(i) &&
					!document.isLineCancelled(i))
			{
				INumber pcBaseQuantity = document.getLineQuantity(i);
				INumber pcCohType = document.getLineNet(i);

				ArrayList rLineDiscounts = new ArrayList();
				
				/*-- PUNKTOWE --*/
				for (DiscountItem ptsDiscount : (ArrayList<DiscountItem>)document.getDiscounts(i)) {
					if (ptsDiscount.getKind() == RuleType.Regula_RabatZaPunkty) {
						// discountName keeps the label of the last points discount found on any
						// line and is used later for the correction.
						discountName=ptsDiscount.getLabel();
						Discount2 ptsDiscountItem =  new Discount2(
								PromotionType.DISCOUNT, 
								true, 
								
								discountName, 
								TNumbersFactory.ZERO, 
								ptsDiscount.getBaseAmount()
						);
						rLineDiscounts.add(ptsDiscountItem);
						// discountVal sums the base amounts of all points discounts across the
						// receipt, for the check against batchSize after the loop.
						discountVal=discountVal.add(ptsDiscount.getBaseAmount());
					}
				}
				/*-- voucher-re--*/
				for (ProductInfo6 item : (ArrayList<ProductInfo6>)document.getCouponItems(i)) {
					Discount2 voucherReItem =  new Discount2(
							PromotionType.VOUCHERRE, 
							true, 
							item.getBarcode(), 
							item.getUnitPrice(),
							TNumbersFactory.ZERO
					);
					rLineDiscounts.add(voucherReItem); 
					INumber points = TNumbersFactory.ZERO;
					// Entries are keyed by barcode, so the same voucher on several lines is merged
					// into one entry.
					DiscountInfo2 existsDiscount = (DiscountInfo2)vouchsInfo.get(item.getBarcode());
					if (existsDiscount != null)
						points = existsDiscount.points;
					DiscountInfo2 vInfo = new DiscountInfo2(this);
					// Points accumulate over lines while the other fields take the last line's
					// values. Example: unit prices 5 and 7 for one barcode give 12 points.
					vInfo.points = item.getUnitPrice().add(points);
					vInfo.name = item.getBarcode();
					vInfo.code = item.getCode();
					vInfo.description = item.getGroupName();
					vInfo.amount = item.getVatValue();
					vouchsInfo.put(item.getBarcode(), vInfo);
				}

				LoyaltyReceiptItem pLineData = new LoyaltyReceiptItem(
						document.getLineUuid(i), 
						document.getLineBarcode(i),
						document.getLineName(i),
						document.getLineItem(i).getGroupName(),
						document.getLineVatRate(i).getRate(), 
						pcBaseQuantity, 
						pcCohType,
						rLineDiscounts
				);
				pcTransaction.addItem(pLineData);
			}
		}
		for (PointsDocument couponDoc : (ArrayList<PointsDocument>)document.getPointsDocuments()) {
			// Each item value is attached to the receipt item with the matching uuid.
			if (couponDoc.getRuleType() == RuleType.Regula_KuponPunktowy) {
				INumber sum=TNumbersFactory.ZERO;
				INumber c=couponDoc.getTotal();
				for (DiscountSpec disc : (List<DiscountSpec>)couponDoc.getItems()) {
					Discount2 partition =  new Discount2(
							PromotionType.COUPONRE, 
							true, 
							couponDoc.getLine().getCode(), 
							disc.getValue(), 
							TNumbersFactory.ZERO
					);
					sum=sum.add(disc.getValue());
					pcTransaction.addDiscountToItem(disc.getUuid(), partition);
				}
				// When the spread values exceed the document total, the excess is sent as a
				// correction. Example: items 6 and 5 against a total of 10 give a correction of 1.
				INumber corrVal=sum.subtract(c);
				if(corrVal.isPositive()){
					DiscountCorrection dc=new DiscountCorrection(PromotionType.COUPONRE, couponDoc.getLine().getCode(), corrVal, TNumbersFactory.ZERO);
					pcTransaction.addDiscountCorrection(dc);
				}
			} else if(couponDoc.getRuleType() == RuleType.Regula_KuponKwotowyOnlineRealizacja){
				INumber sum=TNumbersFactory.ZERO;
				INumber c=couponDoc.getTotal();
				
				for (DiscountSpec disc : (List<DiscountSpec>)couponDoc.getItems()) {
					Discount2 partition =  new Discount2(
							PromotionType.COUPONRE, 
							true, 
							couponDoc.getLine().getCode(), 
							disc.getValue(), 
							TNumbersFactory.ZERO
					);
					sum=sum.add(disc.getValue());
					pcTransaction.addDiscountToItem(disc.getUuid(), partition);
				}
				
				// The rule number 2076 is passed as a fixed value.
				AppliedRule appliedRegula = new AppliedRule(
						couponDoc.getCardNumber(), 
						couponDoc.getNumber(), 
						2076
				);
				pcTransaction.addCouponRe(new Coupon2(c, couponDoc.getLine().getCode(), appliedRegula));
				
				if(sum.compareTo(c)>0){
					// Here the correction is the line's recorded value minus the spread sum, not
					// the sum minus the total.
					INumber corrVal=couponDoc.getLine().getValueRecord().getNumber().subtract(sum);
					DiscountCorrection dc=new DiscountCorrection(PromotionType.COUPONRE, couponDoc.getLine().getCode(), corrVal, TNumbersFactory.ZERO);
					pcTransaction.addDiscountCorrection(dc);
				}
			}
		}
		// Example: point discounts of 50 against a batchSize of 40 give corrInc of -10, sent
		// negated as 10 under the last discount name.
		if(discountVal.isPositive() && discountVal.compareTo(batchSize)>0){
			INumber corrInc=batchSize.subtract(discountVal);
			DiscountCorrection dCorr=new DiscountCorrection(PromotionType.DISCOUNT, discountName, TNumbersFactory.ZERO, corrInc.negate());
			pcTransaction.addDiscountCorrection(dCorr);
		}
		
		Iterator iter = vouchsInfo.entrySet().iterator();
		while (iter.hasNext()) {
			DiscountInfo2 z = (DiscountInfo2)(((Map.Entry)iter.next()).getValue());
			AppliedRule appliedRegula = new AppliedRule(
					z.description, 
					z.code, 
					2071
			);
			// One VoucherRe is added per barcode, carrying the points accumulated above.
			pcTransaction.addVoucherRe(new Voucher(z.points, z.name, appliedRegula));
		}
		
		iter = couponInLineDetails.entrySet().iterator();
		while (iter.hasNext()) {
			DiscountInfo2 z = (DiscountInfo2)(((Map.Entry)iter.next()).getValue());
			AppliedRule appliedRegula = new AppliedRule(
					z.description, 
					z.code, 
					2076
			);
			pcTransaction.addCouponRe(new Coupon2(z.amount, z.name, appliedRegula));
			if(z.points.compareTo(z.amount)>0){
				INumber corr=z.amount.subtract(z.points);
				DiscountCorrection dc=new DiscountCorrection(PromotionType.COUPONRE, z.name, corr, TNumbersFactory.ZERO);
				pcTransaction.addDiscountCorrection(dc);
			}
		}

		// For-each over the arrays means voucherCoupons and vouchers must not be null.
		for (PromotionEntry y : voucherCoupons) {
			String couponName = y.getSource().getDescription();
			String couponCode = y.getSource().getDetails();
			// The rule type comes from the source's sub-code rather than a fixed number.
			int plRuleType = y.getSource().getSubCode();
			AppliedRule appliedRegula = new AppliedRule(
					couponName, 
					couponCode, 
					plRuleType
			);
			Voucher voucher = new Voucher(
					y.getDescription(), 
					y.getAmount(), 
					appliedRegula
			);
			pcTransaction.addVoucherEm(voucher);
		}

		for (PromotionEntry y : vouchers) {
			String voucherCode = y.getSource().getDescription();
			String voucherValue = y.getSource().getDetails();
			int plRuleType = y.getSource().getSubCode();
			AppliedRule appliedRegula = new AppliedRule(
					voucherCode, 
					voucherValue, plRuleType
			);
			Coupon2 coupon = new Coupon2(
					y.getDescription(), 
					y.getAmount(), 
					appliedRegula
			);
			pcTransaction.addCouponEm(coupon);
		}     

		// Each summary line becomes a payment, with amountB and amountA passed in that order under
		// the fixed rule number 2066.
		for (ReceiptSummaryLine line : (ArrayList<ReceiptSummaryLine>)document.getSummaryLines()) {
			String vchTransIndicator = line.getCaption();
			String vchTransRegisterId = line.getValueText();
			AppliedRule appliedRegula = new AppliedRule(
					vchTransIndicator, 
					vchTransRegisterId, 
					2066
			);
			PaymentLine pLine = new PaymentLine(
					line.getAmountB(), 
					line.getAmountA(), 
					appliedRegula
			);
			pcTransaction.addPayment(pLine);
		}
		return pcTransaction;
	}
 
	private int findFirstItem(SaleDocument document) {
		try {
			for (int i=0; i<document.getLineCount(); i++) {
				if (!document.isLineVoided(i)) {
					return i;
				}
			}
			return 0;
		}catch (Exception exc) {
			exc.printStackTrace();
			return 0;
		}
	}

	public String getBasePath() {
		return serviceClient.getServiceUrl();
	}

	/**
	 * Looks the input up as a card number with an empty phone. Example: accounts A and B, where A
	 * holds a null card and then card C, yields C's code. Returns null when queryCard failed, in
	 * which case it already reported through dialogs, or when no card is found.
	 */
	public String findCardNumber(String userInput) {
		CustomerResponse response = queryCard("", userInput);
		if (response != null) {
			if (response.getCustomer() != null) {
				Iterator iter = response.getCustomer().getAccountItems().iterator();
				while (iter.hasNext()) {
					LoyaltyAccount account = (LoyaltyAccount) iter.next();
					for (CardInfo card : (ArrayList<CardInfo>) account.getCardItems()) {
						if (card != null) {
							return card.getCardCode();
						}
					}
				}
			}
		}
		return null;
	}
}
