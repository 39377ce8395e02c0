/*
 * Static helpers around the loyalty calls: they parse values, build the request objects that
 * PosApi sends, and store credentials in files. The requests cover a fixed sample receipt,
 * diagnostics, event confirmations and event results. Event results are built per event from its
 * JSON params, choosing serial info, a receipt payload rebuilt through ReceiptBuilder, or a
 * fiscalization flag. Credentials go to two files under a caller-given directory: the token is
 * stored as given, and the public key is encrypted with a class constant. File reads and writes
 * swallow their errors, so callers get partial or empty text, or no file, rather than an
 * exception.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import pl.com.galnolix.mplatform.SerialInfo;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PosHelper {

	/**
	 * Checks isNull first so a key holding JSON null yields Java null; otherwise getStringOr
	 * supplies null as the fallback for a missing key.
	 */
	public static String readStringOrNull(JsonObject jsonObject, String key) {
		if (jsonObject.isNull(key)) {
			return null;
		}

		return jsonObject.getStringOr(key, (String) null);
	}
        
	/**
	 * Any exception from createNumber, such as unparsable text, leaves the preset ZERO as the
	 * result, so callers can test isZero instead of catching.
	 */
	public static INumber parseNumber(String v) {
            INumber number = TNumbersFactory.ZERO;
            try {
                number = TNumbersFactory.createNumber(v);
            } catch (Exception ex) { }
            return number; 
        }        

	/**
	 * Integer division drops the millisecond part, e.g. 5999 ms gives "5".
	 */
	public static String toUnixTime(CalendarDate dateTime) {
		return Long.toString(dateTime.toCalendar().getTimeInMillis() / 1000);
	}

	/**
	 * Builds a fixed two-line receipt stamped with the current time. The lines of 10.00 and 15.00
	 * sum to the header's value and cash of 25.00, and totalPositions is 2 on the header and both
	 * lines. The RAD id doubles as the terminal unique number.
	 */
	public static ReceiptSubmitRequest buildSampleRequest(String radId) {

		CalendarDate now = DateFactory.now();

		ReceiptSubmitRequest sampleRequest = new ReceiptSubmitRequest();
		sampleRequest.setRadId(radId);
		sampleRequest.setTerminalUniqueNumber(radId);

		ReceiptHeaderModel receipt = new ReceiptHeaderModel();
		receipt.setReceiptNumber("1");
		receipt.setPrintoutNumber("1");
		receipt.setDailyReportNumber("1");
		receipt.setTimestampDate(now.format2("yyyy.MM.dd"));
		receipt.setTimestampTime(now.format2("HH:mm:ss"));
		receipt.setTotalPositions("2");
		receipt.setValue("25.00");
		receipt.setCash("25.00");
		receipt.setCurrency(
				"PLN\\t\\t3\\tJan\\tPLN 0 25.00\\t");
		receipt.setFiscalization("");
		receipt.setCardNumber("202012345678912341");

		List detailsList = new ArrayList();

		ReceiptLineModel detailsRecord1 = new ReceiptLineModel();
		detailsRecord1.setReceiptNumber("1");
		detailsRecord1.setTimestampDate(now.format2("yyyy.MM.dd"));
		detailsRecord1.setTimestampTime(now.format2("HH:mm:ss"));
		detailsRecord1.setPosition("1");
		detailsRecord1.setTotalPositions("2");
		detailsRecord1.setGroup("0");
		detailsRecord1.setQuantity("1.00");
		detailsRecord1.setPrice("10.00");
		detailsRecord1.setValue("10.00");
		detailsRecord1.setProdCode("5900699100768");
		detailsRecord1.setProdBarcode("5900699100768");
		detailsRecord1.setVat("A");
		detailsRecord1.setCurrency("PLN");
		detailsRecord1.setProdName("Piwo {=}szt{=}0{=}23.00");
		detailsRecord1.setPackage(false);
		detailsRecord1.setReturn(false);
		detailsRecord1.setCancelled(false);		

		ReceiptLineModel detailsRecord2 = new ReceiptLineModel();
		detailsRecord2.setReceiptNumber("1");
		detailsRecord2.setTimestampDate(now.format2("yyyy.MM.dd"));
		detailsRecord2.setTimestampTime(now.format2("HH:mm:ss"));
		detailsRecord2.setPosition("2");
		detailsRecord2.setTotalPositions("2");
		detailsRecord2.setGroup("0");
		detailsRecord2.setQuantity("1.00");
		detailsRecord2.setPrice("15.00");
		detailsRecord2.setValue("15.00");
		detailsRecord2.setProdCode("5900699100768");
		detailsRecord2.setProdBarcode("5900699100768");
		detailsRecord2.setVat("A");
		detailsRecord2.setCurrency("PLN");
		detailsRecord2.setProdName("Piwo nr 2 {=}szt{=}0{=}23.00");
		detailsRecord2.setPackage(false);
		detailsRecord2.setReturn(false);
		detailsRecord2.setCancelled(false);
                // Only the second line carries a linked product, with quantity 1.
                detailsRecord2.setLinkedProdCode("5900699100157");
                detailsRecord2.setLinkedQuantity("1");

		detailsList.add(detailsRecord1);
		detailsList.add(detailsRecord2);

                sampleRequest.setReceipt(receipt);
		sampleRequest.setReceiptDetails(detailsList);

		return sampleRequest;

	}

	public static MpInfoRequest buildDiagnosticsRequest(String vendorCode, String mcuid, PagedResults sessionInfo) {

		MpInfoRequest infoRequest = new MpInfoRequest();
		VersionInfo2 session = sessionInfo.getResult();

		String version = session.getBaseAppVersion() + "." + session.getMajorVersion() + "." + session.getMinorVersion();
		String patch = Integer.toString(session.getPatchVersion());

		// Stays "0" when getTotal or its toString fails, so that failure does not abort the
		// request.
		String lastReceiptNo = "0";

		try {
			lastReceiptNo = sessionInfo.getTotal().toString();
		} catch (Exception ex) {

		}

		DeviceStatusModel deviceStatus = new DeviceStatusModel();
		deviceStatus.setLastReceiptNo(lastReceiptNo);
		deviceStatus.setMcuId(mcuid);
		deviceStatus.setPosVersion(version + "." + patch);

		LocationModel locationModel = new LocationModel();
		locationModel.setId(vendorCode);
		locationModel.setDevice(deviceStatus);

		LocationRequestModel locationRequestModel = new LocationRequestModel();
		locationRequestModel.setNip(sessionInfo.getName());
		locationRequestModel.setLocation(locationModel);

		infoRequest.setVendorCode("INSFT");
		infoRequest.setFirmwareVer(version);
		infoRequest.setFirmwareSubVer(patch);
		infoRequest.setVer(version + "." + patch);
		infoRequest.setTime(toUnixTime(DateFactory.now()));
		infoRequest.setMpuid(mcuid);
		infoRequest.setCompany(locationRequestModel);

		return infoRequest;

	}

	public static RadIdRequest buildGetEventsRequest(String radId) {

		RadIdRequest radIdRequest = new RadIdRequest();
		radIdRequest.setRadId(radId);

		return radIdRequest;

	}

	/**
	 * Copies only each event's id; a null list gives a request with an empty events list.
	 */
	public static EventsRequest buildConfirmEventsRequest(List events) {

		EventsRequest eventsRequest = new EventsRequest();
		List confirmEvents = new ArrayList();

		if (events != null) {
			for (int i = 0; i < events.size(); i++) {
				Event event = (Event) events.get(i);
				EventResultModel eventResult = new EventResultModel();
				eventResult.setEventId(event.getEventId());
				confirmEvents.add(eventResult);
			}
		}

		eventsRequest.setEvents(confirmEvents);

		return eventsRequest;
	}

	/**
	 * Each event's params string is parsed as JSON. An info_id of "0" returns serial info, "1"
	 * rebuilds a receipt from param, and "2" reports fiscalization. Any exception, whether from
	 * parsing or from a builder, marks that event's success "false" but still adds it. An unknown
	 * info_id is marked "true" with no type or result set. A null list yields an empty events
	 * list.
	 */
	public static RadEventsRequest buildResultEventsRequest(String radId, List events, PagedResults parameters) {

		RadEventsRequest radEventsRequest = new RadEventsRequest();

		radEventsRequest.setRadId(radId);

		List confirmEvents = new ArrayList();

		if (events != null) {
			for (int i = 0; i < events.size(); i++) {
				Event event = (Event) events.get(i);
				EventResultModel eventResult = new EventResultModel();
				eventResult.setEventId(event.getEventId());

                                try {

					JsonObject object = new JsonObject(event.getParams());

					String infoId = object.getString("info_id");
					String param = object.getString("param");

					if ("0".equals(infoId)) {
						eventResult.setEventType("sendEcrInfo");
						eventResult.setResult(getSerialInfo(parameters));
					} else if ("1".equals(infoId)) {
						eventResult.setEventType("sendEcrInfo");
						eventResult.setResult(readReceiptPayload(param, parameters));
					} else if ("2".equals(infoId)) {
						eventResult.setEventType("FiscalizedInfo");
						eventResult.setResult(buildFiscalizedInfo(parameters));
					}

					eventResult.setSuccess("true");

				} catch (Exception e) {
					eventResult.setSuccess("false");
				}

				// Set outside the try so failed events carry the ECR type too.
				eventResult.setEcrType("Rad3-PcPos");
				confirmEvents.add(eventResult);
			}
		}
		radEventsRequest.setEvents(confirmEvents);
		return radEventsRequest;
	}

	/**
	 * Shared by saveCredentials and loadCryptoKey, so a key file written here decrypts only with
	 * this same constant.
	 */
	private static final String key = "CRYPTO_KEY_PLACEHOLDER";

	/**
	 * Writes the token unencrypted to rad3_token.dat and the encrypted public key to
	 * rad3_cryptokey.dat. An encryption failure throws before either file is written.
	 */
	public static void saveCredentials(String path, String token, String publicKey) throws CryptoException {

		String savedToken = token;
		String savedKey = Crypto.encryptText(publicKey, key);

		writeFile(path, "rad3_token.dat", savedToken);
		writeFile(path, "rad3_cryptokey.dat", savedKey);

	}

	/**
	 * Returns the raw file contents, or an empty string when the file cannot be read.
	 */
	public static String loadToken(String path) {
		return readFile(path, "rad3_token.dat");
	}

	/**
	 * If decryption throws a CryptoException, the file content is returned unchanged, so a key
	 * stored unencrypted still loads.
	 */
	public static String loadCryptoKey(String path) {
		String fileCrypoKey = readFile(path, "rad3_cryptokey.dat");
		try {
			return Crypto.decryptText(fileCrypoKey, key);
		} catch (CryptoException ex) {
			return fileCrypoKey;
		}
	}

	/**
	 * path and fileName are joined by plain concatenation, so path must end with a separator;
	 * mkdirs creates the directory first. An existing file is deleted and then rewritten. Any
	 * exception is swallowed, so the caller is not told that a write failed.
	 */
	public static void writeFile(String path, String fileName, String message) {

		try {

			File file = new File(path);
			file.mkdirs();

			File f = new File(path + fileName);
			if (f.exists()) {
				f.delete();
			}

			FileWriter fw = new FileWriter(new File(path + fileName));
			fw.write(message);
			fw.close();

		} catch (Exception ex) {

		}

	}

	/**
	 * Lines are appended without their line breaks, so multi-line content comes back as one line.
	 * A read error leaves whatever text was read so far, often nothing.
	 */
	public static String readFile(String path, String fileName) {
		StringBuilder contentBuilder = new StringBuilder();
		try {

			try (BufferedReader in = new BufferedReader(new FileReader(new File(path + fileName)))) {
				String str;
				while ((str = in.readLine()) != null) {
					contentBuilder.append(str);
				}
			}

		} catch (Exception ex) {

		}

		try {
		
			return contentBuilder.toString();
		} catch (Exception ex) {
			return "";
		}
	}

	@SneakyThrows
	public static String readReceiptPayload(String param, PagedResults infoRequest) {

		String[] keys = param.split("/");
		FieldAccessor record = infoRequest.getItem(Integer.parseInt(keys[0]), Integer.parseInt(keys[1]));
		if (record != null) {
			String sequence = "";
			sequence = new SerialInfo(infoRequest.getCode(), infoRequest.getCount()).formatSequence();
			ReceiptNumbersRequest ReceiptNumbersRequest = ReceiptBuilder.buildReceipt(record, sequence, infoRequest);
			return ReceiptNumbersRequest.toMessage().toString();
		} else {
			throw new Exception("Blad odczytu z Receipt dla PrinterReportNumber=" + Integer.parseInt(keys[1])
					+ " ReceiptId=" + Integer.parseInt(keys[0]) + ":");
		}

	}

	/**
	 * Returns JSON text with a single is_fiscalized flag taken from isReady.
	 */
	public static String buildFiscalizedInfo(PagedResults infoRequest) throws DataException2 {
		JsonObject object = new JsonObject();
		object.put("is_fiscalized", infoRequest.isReady());
		return object.toString();
	}

	/**
	 * Supplies the result for info_id "0" in buildResultEventsRequest: the PagedResults token as
	 * it stands.
	 */
	public static String getSerialInfo(PagedResults loyaltyInfo) throws MessageException {
		return loyaltyInfo.getToken();
	}

}
