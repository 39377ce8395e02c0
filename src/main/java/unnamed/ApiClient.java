/*
 * Client for the promotion service's REST endpoints. Each public method builds a JSON body, logs
 * the step and sends it through the shared RestClient. It then wraps the reply in ApiResponse and
 * lets checkResponse turn an "error" field into ApiException. A non-null session selects the /v2
 * route, sent as a string with a bearer-token header and accepted codes {0}. A null session
 * selects the older route through sendRequest with a JSON content-type header. Registration and
 * its confirmation exist only on v2 and check HTTP status codes themselves, mapping failures
 * through RegistrationErrorCode.
 */
package unnamed;

import java.util.List;
import java.util.logging.Level;

public class ApiClient {

	/**
	 * Single transport built once from the host, timeouts, logger and config; every call in this
	 * class goes through it.
	 */
	private final RestClient client;
	private Logger2 logger;

	public ApiClient(String host, int connectTimeoutInMS, int readTimeoutInMS, Logger2 logger, XmlExporterProvider clientConfig) throws HttpException {
		client = new RestClient(host, connectTimeoutInMS, readTimeoutInMS, logger, clientConfig);
		this.logger = logger;
	}

	/**
	 * Odczyt promocji
	 */
	public ApiResponse getPromos(PromosRequest request, KeyTokenPair session) throws ApiException, HttpException {
		String traceName = "";
		String cmd = null;
		// Whether a session is present is the only thing that picks the route; the session's token
		// is read only in the v2 branch.
		if (session != null) {
			logger.log(Level.FINER, "Odczyt promocji [V2] ");
			cmd = "/v2/promos/get_promos/";
			String json = request.toRequest().toString();
			// The v2 body is serialised to a string first, and the bearer header is built from the
			// session's token.
			RestResponse response = client.executeRequest(cmd, json, RequestMethod.POST, session, true, getAuthHeaders(session), new int[] { 0 }, true);
			ApiResponse result = new ApiResponse(response);

			// This check runs on the parsed JSON, not the HTTP status, so a reply carrying an
			// error field throws even after a completed transport call.
			checkResponse(cmd, response, result);

			return result;
		} else {
			logger.log(Level.FINER, "Odczyt promocji");
			cmd = "/promos/get_promos/";
			// Older route: the JSON object itself goes to sendRequest, with the method given as
			// text and an empty accepted-code array.
			RestResponse response = client.sendRequest(cmd, request.toRequest(), getJsonHeaders(), new int[] {}, "POST", true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);
			return result;
		}

	}

	/**
	 * Wysylanie potwierdzenia zapisania regul promocji
	 */
	public ApiResponse sendPromosResponse(PromosResponseRequest request, KeyTokenPair session) throws ApiException, HttpException {
		String traceName = "";
		String cmd = null;

		if (session != null) {
			logger.log(Level.FINER, "Wysylanie potwierdzenia zapisania regul [V2]");
			cmd = "/v2/promos/promos_response/";
			String json = request.toRequest().toString();
			RestResponse response = client.executeRequest(cmd, json, RequestMethod.POST, session, true, getAuthHeaders(session), new int[] { 0 }, true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);

			return result;
		} else {
			logger.log(Level.FINER, "Wysylanie potwierdzenia zapisania regul");
			cmd = "/promos/promos_response/";
			RestResponse response = client.sendRequest(cmd, request.toRequest(), getJsonHeaders(), new int[] {}, "POST", true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);
			return result;
		}

	}

	/**
	 * Odczyt zdarzen urzadzenia
	 * 
	 * @param radId - identyfikator RAD
	 */
	public ApiResponse getDeviceEvents(String radId, KeyTokenPair session) throws ApiException, HttpException {
		// The RAD id is the only field in the body, for both routes.
		JsonObject json = new JsonObject();
		json.put("radId", radId);

		String traceName = "";
		String cmd = null;

		if (session != null) {
			logger.log(Level.FINER, "Odczyt zdarzen (devices) [V2]");
			cmd = "/v2/devices/get_events/";
			String request = json.toString();
			RestResponse response = client.executeRequest(cmd, request, RequestMethod.POST, session, true, getAuthHeaders(session), new int[] { 0 }, true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);

			return result;
		} else {
			logger.log(Level.FINER, "Odczyt zdarzen (devices)");
			cmd = "/devices/get_events/";
			RestResponse response = client.sendRequest(cmd, json, getJsonHeaders(), new int[] {}, "POST", true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);
			return result;
		}

	}

	/**
	 * Odczyt zdarzen PCMP
	 */
	public ApiResponse getPcmpEvents(PcmpEventsRequest request, KeyTokenPair session) throws ApiException, HttpException {

		String traceName = "";
		String cmd = null;

		if (session != null) {
			logger.log(Level.FINER, "Odczyt zdarzen (PCMP) [V2]");
			// PCMP events use the /v2/mp/ prefix on v2 and /pcmp/ on the older route; the v2 body
			// comes from toJson while the older one uses toRequest.
			cmd = "/v2/mp/get_events/";
			String json = request.toJson().toString();
			RestResponse response = client.executeRequest(cmd, json, RequestMethod.POST, session, true, getAuthHeaders(session), new int[] { 0 }, true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);

			return result;
		} else {
			logger.log(Level.FINER, "Odczyt zdarzen (PCMP)");
			cmd = "/pcmp/get_events/";
			RestResponse response = client.sendRequest(cmd, request.toRequest(), getJsonHeaders(), new int[] {}, "POST", true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);
			return result;
		}

	}

	/**
	 * Potwierdzenie zdarzen
	 */
	public ApiResponse confirmDeviceEvents(List inputList, KeyTokenPair session) throws ApiException, HttpException {
		// Each id in the list becomes its own {"eventId": id} object. For ids 7 and 9 the body is
		// {"events":[{"eventId":7},{"eventId":9}]}, and an empty list sends an empty array.
		JsonObject[] jsons = new JsonObject[inputList.size()];
		int i = 0;
		while (i < inputList.size()) {
			JsonObject o = new JsonObject();
			o.put("eventId", inputList.get(i));
			jsons[i] = o;
			i = i + 1;
		}

		JsonObject json = new JsonObject();
		json.put("events", jsons);

		String traceName = "";
		String cmd = null;

		if (session != null) {
			logger.log(Level.FINER, "Potwierdzenie wykonania eventu [V2]");
			cmd = "/v2/devices/confirm_events";
			String request = json.toString();
			RestResponse response = client.executeRequest(cmd, request, RequestMethod.POST, session, true, getAuthHeaders(session), new int[] { 0 }, true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);

			return result;
		} else {
			logger.log(Level.FINER, "Potwierdzenie wykonania eventu");
			cmd = "/devices/confirm_events";
			RestResponse response = client.sendRequest(cmd, json, getJsonHeaders(), new int[] {}, "POST", true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);
			return result;
		}

	}

	/**
	 * Potwierdzenie zdarzen PCMP
	 */
	public ApiResponse confirmPcmpEvents(List inputList, KeyTokenPair session) throws ApiException, HttpException {
		// Same event body shape as confirmDeviceEvents, sent to the PCMP confirm routes instead.
		JsonObject[] jsons = new JsonObject[inputList.size()];
		int i = 0;
		while (i < inputList.size()) {
			JsonObject o = new JsonObject();
			o.put("eventId", inputList.get(i));
			jsons[i] = o;
			i = i + 1;
		}
		JsonObject json = new JsonObject();
		json.put("events", jsons);
		String traceName = "";
		String cmd = null;
		if (session != null) {
			logger.log(Level.FINER, "Potwierdzenie wykonania eventu (PCMP) [V2]");
			cmd = "/v2/mp/confirm_events";
			String request = json.toString();
			RestResponse response = client.executeRequest(cmd, request, RequestMethod.POST, session, true, getAuthHeaders(session), new int[] { 0 }, true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);

			return result;
		} else {
			logger.log(Level.FINER, "Potwierdzenie wykonania eventu (PCMP)");
			cmd = "/pcmp/confirm_events";
			RestResponse response = client.sendRequest(cmd, json, getJsonHeaders(), new int[] {}, "POST", true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);
			return result;
		}

	}

	/**
	 * Wysylanie informacji o uzyciu promocji
	 */
	public ApiResponse sendPromoUsage(PromotionsUsageRequest request, KeyTokenPair session) throws ApiException, HttpException {
		String traceName = "";
		String cmd = null;
		if (session != null) {
			logger.log(Level.FINER, "Wysylanie informacji o użyciu promocji [V2]");
			cmd = "/v2/promos/send_usage";
			String json = request.toRequest().toString();
			RestResponse response = client.executeRequest(cmd, json, RequestMethod.POST, session, true, getAuthHeaders(session), new int[] { 0 }, true);
			ApiResponse result = new ApiResponse(response);
			checkResponse(cmd, response, result);
			return result;
		} else {
			logger.log(Level.FINER, "Wysylanie informacji o użyciu promocji");
			cmd = "/promos/send_usage";
			RestResponse response = client.sendRequest(cmd, request.toRequest(), getJsonHeaders(), new int[] {}, "POST", true);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);
			return result;
		}

	}

	/**
	 * Wysylanie paragonu lub faktury VAT (sekwencja 33)
	 */
	public ApiResponse sendReceipt(ReceiptSubmission request, KeyTokenPair session) throws ApiException, HttpException {
		String traceName = "";
		String cmd = null;
		String logMessage1 = "";
		String logMessage2 = "";
		// Sequence 33 changes only the log wording (invoice versus receipt); the endpoint and body
		// are the same.
		if (request.getSequence() == 33) {
			logMessage1 = "Rozpoczecie wysylania faktury VAT ";
			logMessage2 = "Zakonczenie wysylania faktury VAT ";
		} else {
			logMessage1 = "Rozpoczecie wysylania paragonu ";
			logMessage2 = "Zakonczenie wysylania paragonu ";
		}
		if (session != null) {
			logMessage1 = logMessage1 + "[V2]";
			logMessage2 = logMessage2 + "[V2]";
		}
		// The start message is logged before sending, and the end message only after the body
		// passes the acceptance check. A rejected send therefore logs the start line and a SEVERE
		// line.
		logger.log(Level.FINER, logMessage1);
		cmd = null;
		if (session != null) {
			cmd = "/v2/receipts/send_receipt";
			String json = request.toRequest().toString();
			RestResponse response = client.executeRequest(cmd, json, RequestMethod.POST, session, true, getAuthHeaders(session), new int[] { 0 }, true);
			ApiResponse result = new ApiResponse(response);
			checkResponse(cmd, response, result);

			// Beyond the error-field check, the body must equal one of these two literal strings
			// exactly, with requestAccepted as boolean or string true. Any other text, including
			// extra whitespace, throws ApiException with code 0 and the body as its message.
			if (!response.body.equals("{\"requestAccepted\":true}") && !response.body.equals("{\"requestAccepted\":\"true\"}")) {
				logger.log(Level.SEVERE, "Odpowiedz serwisu po wyslaniu dokumentu paragonu nie zgodna z oczekiwana ");
				throw new ApiException(0, "Odpowiedz " + cmd + " nie zgodna z oczekiwana ", response.body);

			}

			logger.log(Level.FINER, logMessage2);

			return result;

		} else {

			cmd = "/receipts/send_receipt";
			RestResponse response = client.sendRequest(cmd, request.toRequest(), getJsonHeaders(), new int[] {}, "POST", true);
			ApiResponse result = new ApiResponse(response);
			checkResponse(cmd, response, result);

			// Same exact-body acceptance rule as the v2 branch.
			if (!response.body.equals("{\"requestAccepted\":true}") && !response.body.equals("{\"requestAccepted\":\"true\"}")) {
				logger.log(Level.SEVERE, "Odpowiedz serwisu po wyslaniu dokumentu paragonu nie zgodna z oczekiwana ");
				throw new ApiException(0, "Odpowiedz " + cmd + " nie zgodna z oczekiwana ", response.body);

			}

			logger.log(Level.FINER, logMessage2);

			return result;
		}

	}

	/**
	 * Pobranie aktualizacji oprogramowania
	 */
	public ApiResponse getFirmware(String pcmpuid, KeyTokenPair session) throws ApiException, HttpException {
		// Firmware requests carry only the pcmpuid field.
		JsonObject json = new JsonObject();
		json.put("pcmpuid", pcmpuid);
		String traceName = "";
		String cmd = null;
		if (session != null) {
			logger.log(Level.FINER, "Pobranie aktualizacji oproogramowania [V2]");
			cmd = "/v2/mp/firmware/";
			String request = json.toString();
			RestResponse response = client.executeRequest(cmd, request, RequestMethod.POST, session, true, getAuthHeaders(session), new int[] { 0 }, true);
			ApiResponse result = new ApiResponse(response);
			checkResponse(cmd, response, result);
			return result;
		} else {
			logger.log(Level.FINER, "Pobranie aktualizacji oproogramowania");
			cmd = "/pcmp/firmware/";
			// Unlike the other older-route calls, this one passes false as the last sendRequest
			// argument.
			RestResponse response = client.sendRequest(cmd, json, getJsonHeaders(), new int[] {}, "POST", false);
			ApiResponse result = new ApiResponse(response);

			checkResponse(cmd, response, result);
			return result;
		}

	}

	/**
	 * Diagnostyka PCMP
	 */
	public ApiResponse getPcmpDiagnostics(PcmpDiagnosticsRequest request, KeyTokenPair session) throws ApiException, HttpException {
		String traceName = "";
		String cmd = null;
		if (session != null) {
			logger.log(Level.FINER, "Diagnostyka PCMP [V2]");
			cmd = "/v2/mp/diagnostics/";
			String json = request.toJson().toString();
			RestResponse response = client.executeRequest(cmd, json, RequestMethod.POST, session, true, getAuthHeaders(session), new int[] { 0 }, true);
			ApiResponse result = new ApiResponse(response);
			checkResponse(cmd, response, result);
			return result;
		} else {
			logger.log(Level.FINER, "Diagnostyka PCMP");
			cmd = "/pcmp/diagnostics/";
			RestResponse response = client.sendRequest(cmd, request.toRequest(), getJsonHeaders(), new int[] {}, "POST", true);
			ApiResponse result = new ApiResponse(response);
			checkResponse(cmd, response, result);
			return result;
		}

	}

	/**
	 * Rejestracja urzadzenia - PATCH przy istniejacej sesji, w przeciwnym razie POST
	 */
	public ApiResponse register(ShopRegistration request, KeyTokenPair session) throws ApiException {
		String cmd = null;

		cmd = "/v2/auth/registration/";
		String json = request.toRequest().toString();

		RestResponse response;
		// Only 201 is listed as an accepted code for the transport; the returned status is also
		// judged below.
		int[] acceptStatusCodes = new int[] { RegistrationErrorCode.OK_CREATED.getCode() };
		if (session != null) {
			logger.log(Level.FINER, "Rejestracja PATCH");
			// With a session, the registration goes out as PATCH with auth headers; without one,
			// it goes out as POST with plain JSON headers and a null session.
			response = client.executeRequest(cmd, json, RequestMethod.PATCH, session, false, getAuthHeaders(session), acceptStatusCodes, true);
		} else {
			logger.log(Level.FINER, "Rejestracja POST");
			response = client.executeRequest(cmd, json, RequestMethod.POST, null, false, getJsonHeaders(), acceptStatusCodes, true);
		}
		ApiResponse result = new ApiResponse(response);
		// Status 200 or 201 counts as success and still goes through the error-field check. Any
		// other status throws: a listed code such as 494 gives "494 -> " plus its message, and an
		// unlisted one gives the raw body.
		if (response.statusCode == 200 || response.statusCode == 201) {
			checkResponse(cmd, response, result);
		} else {
			RegistrationErrorCode errorCode = RegistrationErrorCode.fromCode(response.statusCode);
			if (errorCode != null) {
				throw new ApiException(response.statusCode, "Wywolanie rozkazu " + cmd + " zwrocilo kod błedu: ", errorCode.getCode() + " -> " + errorCode.getMessage());
			} else {
				throw new ApiException(response.statusCode, "Wywolanie rozkazu " + cmd + " zwrocilo kod błedu: ", response.body);
			}
		}

		return result;
	}

	/**
	 * Potwierdzenie rejestracji - (PATCH)
	 */
	public ApiResponse confirmRegistration(ShopRegistration request, KeyTokenPair session) throws ApiException {
		String cmd = null;
		logger.log(Level.FINER, "Potwierdzenie");
		cmd = "/v2/auth/confirm/";
		String json = request.toRequest().toString();

		// The accepted-code list holds 498, but only status 200 reaches checkResponse; every other
		// status, 498 included, throws with the raw body.
		RestResponse response = client.executeRequest(cmd, json, RequestMethod.PATCH, session, true, getAuthHeaders(session), new int[] { RegistrationErrorCode.TOKEN_IS_INVALID.getCode() }, true);
		ApiResponse result = new ApiResponse(response);
		if (response.statusCode == 200) {
			checkResponse(cmd, response, result);
		} else {
			throw new ApiException(response.statusCode, "Wywolanie rozkazu " + cmd + " zwrocilo kod błedu: ", response.body);
		}

		return result;
	}

	/**
	 * Headers for the older route: a JSON content type only, with no authorization.
	 */
	private HttpHeader2[] getJsonHeaders() {
		HttpHeader2[] headers = new HttpHeader2[1];
		headers[0] = new HttpHeader2("content-type", "application/json");
		return headers;
	}

	/**
	 * Headers for v2 calls: a text content type plus a Bearer token read from the session.
	 */
	private HttpHeader2[] getAuthHeaders(KeyTokenPair session) {
		HttpHeader2[] headers = new HttpHeader2[2];
		headers[0] = new HttpHeader2("content-type", "application/text");
		headers[1] = new HttpHeader2("Authorization", "Bearer " + session.getToken());
		return headers;
	}

	/**
	 * Only the presence of an error key matters. Its integer value becomes the exception code, the
	 * whole body becomes the message, and cmd is named in the description.
	 */
	private void checkResponse(String cmd, RestResponse response, ApiResponse result) throws ApiException {
		if (result.json.has("error")) {
			int errorCode = result.json.getInt("error");
			throw new ApiException(errorCode, "Wywolanie rozkazu " + cmd + " zwrocilo kod błedu: ", response.body);
		}
	}

}
