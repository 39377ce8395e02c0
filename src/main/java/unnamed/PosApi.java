/*
 * Wraps loyalty server endpoints behind one method per call. Each method picks a fixed path and
 * HTTP method, turns its request object into a message, and sends it through the shared
 * LoyaltyHttpClient with a signed or unsigned flag. It then wraps the parsed JSON reply in a typed
 * response. The logger, token and PagedResults are kept from construction, and setHandler swaps
 * only the HTTP client when a new AuthToken is supplied. Only sendReceipt changes local state: it
 * passes the receipt's two numbers to the shared PagedResults after the reply parses, and
 * exceptions from sending or parsing reach the caller unchanged.
 */
package unnamed;

public class PosApi {

	private static final String registrationPath = "/v2/auth/registration";
	private static final String confirmPath = "/v2/auth/confirm";
	private static final String mcuidCheckPath = "/v2/auth/mcuidcheck";
	private static final String mcuidClearPath = "/v2/auth/mcuidclear";
        
	private static final String promoCalculatePath = "/v2/pos/online/promo/calculate";
	private static final String promoCalculate2Path = "/v2/pos/online/promo/calculate2";
        
	private static final String promoConfirmPath = "/v2/pos/online/promo/confirm";
	private static final String promoCancelPath = "/v2/pos/online/promo/cancel";

	private static final String sendReceiptPath = "/v2/pos/online/receipts/send_receipt";

	private static final String versionPath = "/v2/mp/version";
	private static final String diagnosticsPath = "/v2/mp/diagnostics";

	private static final String getEventsPath = "/v2/devices/get_events";
	private static final String confirmEventsPath = "/v2/devices/confirm_events";
	private static final String resultEventsPath = "/v2/devices/result_events";
        
        
	/**
	 * Kept so setHandler can rebuild the HTTP client with the same Logger2 and token.
	 */
	private Logger2 client;
	private String token;
	private LoyaltyHttpClient requester;
        /**
         * PagedResults whose limits sendReceipt updates after each accepted receipt.
         */
        private PagedResults session;
	

        
	public PosApi(Logger2 client, AuthToken authToken, String token, PagedResults session) {
		this.client = client;
		this.requester = new LoyaltyHttpClient(client, authToken, token);
		this.token = token;
                this.session = session;
	}

	/**
	 * Replaces the HTTP client so later calls use the new AuthToken; the Logger2 and token given
	 * to the constructor are reused.
	 */
	public void setHandler(AuthToken authToken) {
            this.requester = new LoyaltyHttpClient(client, authToken, token);
	}
        
	/**
	 * Plain registration is an unsigned POST; in sandbox mode the same path is sent as a signed
	 * PATCH instead. The reply is parsed into a TokenResponse.
	 */
	public TokenResponse register(boolean sandboxMode, VendorLocationInfo vendorLocationInfo) {
		try {
			String path = registrationPath;
			HttpMethod2 method = HttpMethod2.POST;
			boolean signed = false;
			if (sandboxMode) {
				method = HttpMethod2.PATCH;
				signed = true;
			}
			ServerResponse response = requester.sendRequest(method, path, vendorLocationInfo.toParams(), signed);
			return new TokenResponse(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}

	}

	/**
	 * Unsigned POST whose reply is not parsed; only an exception from sendRequest tells the caller
	 * anything went wrong.
	 */
	public void clearMcuid(McuLocationRequest mcuLocationRequest) {
		try {
			String path = mcuidClearPath;
			HttpMethod2 method = HttpMethod2.POST;
			requester.sendRequest(method, path, mcuLocationRequest.toMessage(), false);
		} catch (Exception ex) {
			throw ex;
		}

	}

	/**
	 * Always a signed PATCH, unlike register, which signs only in sandbox mode.
	 */
	public MerchantInfo confirmRegistration(VendorLocationHeader vendorLocationHeader) {
		try {
			String path = confirmPath;
			HttpMethod2 method = HttpMethod2.PATCH;
			ServerResponse response = requester.sendRequest(method, path, vendorLocationHeader.toParams(), true);
			return new MerchantInfo(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}

	}

	/**
	 * Unsigned POST, like clearMcuid, answered with a LocationResponse.
	 */
	public LocationResponse checkMcuid(McuRequest mcuRequest) {
		try {
			String path = mcuidCheckPath;
			HttpMethod2 method = HttpMethod2.POST;
			ServerResponse response = requester.sendRequest(method, path, mcuRequest.toMessage(), false);
			return new LocationResponse(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}
	}
        
	/**
	 * Signed POST to the first promo calculation endpoint; calculatePromo2 is identical except for
	 * its path.
	 */
	public OnlineReceiptResponse calculatePromo(ReceiptSubmitRequest paragon) {
		try {
			String path = promoCalculatePath;
			HttpMethod2 method = HttpMethod2.POST;
			ServerResponse response = requester.sendRequest(method, path, paragon.toMessage(), true);
			return new OnlineReceiptResponse(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}
	}
	public OnlineReceiptResponse calculatePromo2(ReceiptSubmitRequest paragon) {
		try {
			String path = promoCalculate2Path;
			HttpMethod2 method = HttpMethod2.POST;
			ServerResponse response = requester.sendRequest(method, path, paragon.toMessage(), true);
			return new OnlineReceiptResponse(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Signed POST of a receipt that carries an online request id; the reply is parsed into an
	 * AcceptedResponse.
	 */
	public AcceptedResponse confirmPromo(ReceiptWithOnlineId receiptWithOnlineId) {
		try {
			String path = promoConfirmPath;
			HttpMethod2 method = HttpMethod2.POST;
			ServerResponse response = requester.sendRequest(method, path, receiptWithOnlineId.toMessage(), true);
			return new AcceptedResponse(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Signed POST carrying only an online request id; the reply is parsed into a CanceledResponse.
	 */
	public CanceledResponse cancelPromo(OnlineRequestIdRequest onlineRequestIdRequest) {
		try {
			String path = promoCancelPath;
			HttpMethod2 method = HttpMethod2.POST;
			ServerResponse response = requester.sendRequest(method, path, onlineRequestIdRequest.toMessage(), true);
			return new CanceledResponse(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * When the request comes from ReceiptBuilder.buildReceipt, the first and second numbers hold
	 * the stored record's posId and receiptId.
	 */
	public AcceptedReply sendReceipt(ReceiptNumbersRequest receiptNumbersRequest) {
		try {
			String path = sendReceiptPath;
			HttpMethod2 method = HttpMethod2.POST;
			ServerResponse response = requester.sendRequest(method, path, receiptNumbersRequest.toMessage(), true);
			AcceptedReply accepted = new AcceptedReply(response.parseJson());
                        
                        // Runs only after the reply has parsed into an AcceptedReply, so a failed
                        // send or parse leaves the PagedResults limits unchanged.
                        session.setLimits(receiptNumbersRequest.getFirstNumber(), receiptNumbersRequest.getSecondNumber());
                        
			return accepted;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Unsigned POST with an empty JSON object as the body.
	 */
	public VersionResponse getVersion() {
		try {
			String path = versionPath;
			HttpMethod2 method = HttpMethod2.POST;
			ServerResponse response = requester.sendRequest(method, path, new JsonObject(), false);
			return new VersionResponse(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Signed POST of an MpInfoRequest such as the one PosHelper.buildDiagnosticsRequest builds.
	 */
	public RequestAcceptedResponse sendDiagnostics(MpInfoRequest mpInfoRequest) {
		try {
			String path = diagnosticsPath;
			HttpMethod2 method = HttpMethod2.POST;
			ServerResponse response = requester.sendRequest(method, path, mpInfoRequest.toMessage(), true);
			return new RequestAcceptedResponse(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Signed POST of a RadIdRequest such as the one PosHelper.buildGetEventsRequest builds.
	 */
	public FirmwareEventsResponse getEvents(RadIdRequest radIdRequest) {
		try {
			String path = getEventsPath;
			HttpMethod2 method = HttpMethod2.POST;
			ServerResponse response = requester.sendRequest(method, path, radIdRequest.toMessage(), true);
			return new FirmwareEventsResponse(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Signed POST of event ids, as built by PosHelper.buildConfirmEventsRequest.
	 */
	public RequestAcceptedReply confirmEvents(EventsRequest eventsRequest) {
		try {
			String path = confirmEventsPath;
			HttpMethod2 method = HttpMethod2.POST;
			ServerResponse response = requester.sendRequest(method, path, eventsRequest.toMessage(), true);
			return new RequestAcceptedReply(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Signed POST of per-event results, as built by PosHelper.buildResultEventsRequest; the reply
	 * is wrapped in an EmptyResponse.
	 */
	public EmptyResponse resultEvents(RadEventsRequest radEventsRequest) {
		try {
			String path = resultEventsPath;
			HttpMethod2 method = HttpMethod2.POST;
			ServerResponse response = requester.sendRequest(method, path, radEventsRequest.toMessage(), true);
			return new EmptyResponse(response.parseJson());
		} catch (Exception ex) {
			throw ex;
		}

	}

}
