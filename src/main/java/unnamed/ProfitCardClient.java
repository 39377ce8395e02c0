/*
 * Builds signed requests for a loyalty web service and sends each one with a time limit. Every
 * operation fills an insertion-ordered map with the action name, the card or phone key, its own
 * fields, a utn request id and the POS id. computeHash then adds an MD5 hash over the private key
 * and those values, and the map is wrapped in a PendingTransaction and passed to
 * sendRequest(PendingTransaction). A failed point-adding transaction is saved to the config's
 * offline store. send later resends queued AddPoints records and reports the outcome as ueFail,
 * ueRetry or ueAbort.
 */
package unnamed;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Klient serwisu lojalnościowego ProfitCard
 * 
 */
class ProfitCardClient implements LoyaltyApi, PacketSender {

    final Logger2 logger;

    //parametry serwisu ProfitCard
    final String host; //adres hosta
    private final String privateKey; //klucz prywatny
    private final String posId; //identyfikator urządzenia
    /**
     * Bounds how long sendRequest(PendingTransaction) waits for a single reply.
     */
    private final int timeoutSeconds;

    /**
     * Null when the second constructor is used; the offline branch of sendTransaction reads
     * config.store from it.
     */
    private final ProfitCardLoyalty2 config;

    /**
     * Reads the server address from COM_Host, the key that ProfitCardDevice defines, and takes the
     * timeout from the caller and the logger from config.
     */
    ProfitCardClient(ProfitCardLoyalty2 config, SectionParams params, int timeoutSeconds) {

        this.timeoutSeconds = timeoutSeconds;
        this.host = params.getStringOr("COM_Host", "0.0.0.0");
        this.privateKey = params.getStringOr("priv_key", "");
        this.posId = params.getStringOr("pos_id", "");

        this.config = config;
        this.logger = this.config.log;
    }

    /**
     * Reads Host_Address instead of COM_Host and a ConnectionTimeout defaulting to 15 seconds;
     * because config is null here, this instance has no offline store.
     */
    ProfitCardClient(SectionParams params, Logger2 logger) {
        this.timeoutSeconds = params.getIntOr("ConnectionTimeout", 15);
        this.host = params.getStringOr("Host_Address", "0.0.0.0");
        this.privateKey = params.getStringOr("priv_key", "");
        this.posId = params.getStringOr("pos_id", "");

        this.config = null;

        this.logger = logger;
    }

    /**
     * Sprawdzenie karty i pobranie informacji o właścicielu tej karty 
     */

    LoyaltyResponse2 fetchCardDetails(String cardId, boolean isCellPhone) throws LoyaltyException2 {

        // The caller's isCellPhone flag, not isCellphoneNumber, decides whether cardId is sent as
        // cellphone_number or card_nr.
        String utn = generateUtn();

        LinkedHashMap params = new LinkedHashMap();
        params.put("action", LoyaltyOperation.GetCardDetails.getName());
        params.put(isCellPhone ? "cellphone_number" : "card_nr", cardId);
        params.put("utn", utn);
        params.put("pos_id", posId);
        // The hash is computed before it is put, so it covers action, key, utn and pos_id in that
        // order; moving any put changes the hash.
        params.put("hash", computeHash(privateKey, params));

        PendingTransaction record = new PendingTransaction(params);
        record.setUtn(utn);

        JsonObject json = sendRequest(record);

        LoyaltyResponse2 response = null;

        // A null reply returns null instead of throwing. A positive response_code is thrown as
        // LoyaltyException2 carrying that code and the error text.
        if(json != null) {
            response = new LoyaltyResponse2(cardId, json);

            if(response.getResponseCode() > 0) {
                LoyaltyException2 e = new LoyaltyException2(response.getResponseCode(),
                        response.getError());
                throw e;
            }
        }

        return response;
    }

    /**
     * Dodanie punktów za transakcję
     * 
     * @throws  LoyaltyException2 gdy transakcja nie została przyjęta przez serwis
     */

    @SneakyThrows
    JsonObject sendTransaction(SaleDocument ss) {

        JsonObject json = null;

        /*
         * gdy transakcja była wcześniej eksportowana, jej utn już istnieje
         */

        String usedUtn = "";
        // Only a PendingTransaction with a non-empty name keeps that name as its utn, so a resent
        // packet keeps its id; every other document gets a fresh one.
        if(ss instanceof PendingTransaction) {

            PendingTransaction record = (PendingTransaction) ss;

            if(!record.getName().isEmpty()) {
                usedUtn = record.getName();
            } else {
                usedUtn = generateUtn();
            }
        } else {
            usedUtn = generateUtn();
        }

        /*
         * Kolejność parametrów ma znaczenie dla wyliczenia hash
         */
        LinkedHashMap params = new LinkedHashMap();
        params.put("action", LoyaltyOperation.AddPoints.getName());
        params.put(isCellphoneNumber(ss.getCardNumber()) ? "cellphone_number" : "card_nr",
                ss.getCardNumber());
        // Example: total 100, additional 5 and one discounted line of 10 give value 95.00 (net)
        // and value_full 105.00, both with two decimals.
        params.put("date", ss.getDate().format("yyyy-MM-dd HH:mm:ss"));
        params.put("value", getNetValue(ss).toStringFormatted("0.00"));
        params.put("value_full", getTotalValue(ss).toStringFormatted("0.00"));
        params.put("receipt", ss.getReceiptNumber());
        params.put("source", "1");
        params.put("cashiers_number", ss.getCashierNumber());
        // A list of per-line maps; computeHash appends each map value in order.
        params.put("transaction_items", buildItems(ss));

        params.put("utn", usedUtn);
        params.put("pos_id", posId);
        params.put("hash", computeHash(privateKey, params));

        PendingTransaction record = new PendingTransaction(params);
        record.setUtn(usedUtn);
        // The same utn is written on both the packet and the sale document.
        ss.setUtn(usedUtn);

        try {
            // A packet that fails to parse is marked ueFail and has its visible flag cleared. The
            // catch below relies on that flag to tell a bad packet from other failures.
            boolean isValid = isValidPacket(record);

            if(isValid == false) {
                LoyaltyException2 e = new LoyaltyException2("Wykryto błąd w pakiecie JSON");
                record.setState(ExportErrorKind.ueFail);
                e.setVisible(false);
                throw e;
            } else {
                json = sendRequest(record);
                if(json != null) {

                    // Any positive response_code counts as a rejection; zero or negative lets the
                    // reply be returned.
                    if(json.getInt("response_code") > 0) {
                        LoyaltyException2 e = new LoyaltyException2(json.getInt("response_code"),
                                json.getStringOrNull("error"));
                        throw e;
                    }

                } else {
                    LoyaltyException2 e = new LoyaltyException2("Brak odpowiedzi serwera");
                    throw e;
                }
            }
        } catch (LoyaltyException2 e) {

            // eksport do kolejki offline
            try {
                // Every LoyaltyException2 raised in the try block first stores the record in the
                // offline queue, including timeouts and server rejections. If the save fails, the
                // error says the transaction was not queued, and the two messages below are never
                // reached.
                config.store.save(record);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Nie udało się zapisać transakcji w kolejce offline", ex);
                throw new LoyaltyException2("Transakcja nie została zapisana w kolejce offline", e);
            }

            // serwis offline?
            if(e.isVisible() == true) {
                LoyaltyException2 ex = new LoyaltyException2(
                        "Transakcja OFFLINE. Punkty zostaną wysłane później", e);
                throw ex;
            }

            // błędny pakiet?
            if(e.isVisible() == false) {
                LoyaltyException2 ex = new LoyaltyException2(
                        "Błędny pakiet transakcji. Transakcja zostanie odrzucona", e);
                throw ex;
            }

        }

        return json;
    }

    /**
     * Round-trips record.toJson() through the JsonObject parser and discards the result. Any
     * Throwable logs the message and the raw packet, then returns false.
     */
    private boolean isValidPacket(PendingTransaction record) {
        try {
            JsonObject json = new JsonObject(record.toJson());
            return true;
        } catch (Throwable e) {
            logger.log(Level.SEVERE,
                    "Wykryto błąd w pakiecie JSON. Transakcja trafi do katalogu 'errors'", e);
            logger.log(Level.SEVERE, record.toJson());
            return false;
        }

    }

    /**
     *  pełna wartość transakcji
     */
    public static INumber getTotalValue(SaleDocument ss) {

        // Adds the additional value to the document total; for example 100 and 5 give 105.
        return ss.getTotalValue().add(ss.getAdditionalValue());
    }

    /**
     * Starts from getTotalValue and subtracts the discount amount of each line flagged as
     * discounted; lines without the flag are skipped.
     */
    private INumber getNetValue(SaleDocument ss) throws RuleException2 {

        INumber result = getTotalValue(ss);

        int lineCount = ss.getLineCount();
        for(int i = 0; i < lineCount; i++) {

            if(ss.isLineDiscounted(i) == true) {
                result = result.subtract(ss.getLineDiscountAmount(i));
            }
        }

        return result;

    }

    /**
     * Lista pozycji transakcji (transaction_items)
     */
    private ArrayList buildItems(SaleDocument ss) throws RuleException2 {

        ArrayList result = new ArrayList();

        // Each line contributes code, amount, value and name, in the order computeHash appends
        // them. value is the line discount amount divided by the line quantity.
        for(int i = 0; i < ss.getLineCount(); i++) {
            LinkedHashMap lineItem = new LinkedHashMap();
            lineItem.put("code", ss.getLineCode(i)); //code
            lineItem.put("amount", formatAmount(ss.getLineQuantity(i), ss.isLineReturn(i))); //amount
            lineItem.put("value", formatRatio(ss.getLineDiscountAmount(i), ss.getLineQuantity(i))); //value
            lineItem.put("name", truncateReceipt(ss.getLineName(i))); //name
            result.add(lineItem);
        }

        return result;
    }

    /**
     * For a return line with a positive quantity the pattern becomes -0.000 instead of 0.000;
     * every other case keeps 0.000.
     */
    private String formatAmount(INumber amount, boolean flip) {
        String format = "0.000";

        if(flip == true) {
            if(amount.isPositive()) {
                format = "-" + format;
            }
        }

        return amount.toStringFormatted(format);
    }

    private String formatRatio(INumber dividend, INumber divisor) {
        String format = "0.000";

        // Rounds the quotient to three decimals; for example a discount of 5 over quantity 2 gives
        // 2.500.
        INumber result = dividend.divideStd(divisor, 3);

        return result.toStringFormatted(format);
    }

    private String truncateReceipt(String receiptValue) {
        if(receiptValue == null) {
            return "";
        }

        String newValue = receiptValue;

        // Keeps at most the first 180 characters.
        if(newValue.length() > 180) {
            newValue = receiptValue.substring(0, 180);
        }

        return newValue;
    }

    /**
     * Rejestracja karty w serwisie
     */

    JsonObject registerCard(String cardNo, String phoneNo) throws LoyaltyException2 {

        String utn = generateUtn();

        LinkedHashMap params = new LinkedHashMap();
        params.put("action", LoyaltyOperation.RegisterCard.getName());
        // Sends both card_nr and cellphone_number, so the hash covers both, in this order.
        params.put("card_nr", cardNo); // numer karty
        params.put("cellphone_number", phoneNo);
        params.put("utn", utn);
        params.put("pos_id", posId);
        params.put("hash", computeHash(privateKey, params));

        PendingTransaction record = new PendingTransaction(params);
        record.setUtn(utn);

        JsonObject json = sendRequest(record);

        // A null reply becomes a no-server-response LoyaltyException2, the same as in the other
        // request builders below.
        if(json != null) {
            return json;
        } else {
            LoyaltyException2 e = new LoyaltyException2("Brak odpowiedzi serwera");
            throw e;
        }
    }

    /**
     * Potwierdzenie wydania nagrody.
     */

    JsonObject confirmAward(AwardCallback callback) throws LoyaltyException2 {

        String usedUtn = "";

        // A utn carried by the callback, as set through the public AwardCallback constructor, is
        // reused; otherwise a new one is generated.
        if(callback.getUtn() != null) {
            usedUtn = callback.getUtn();
        } else {
            usedUtn = generateUtn();
        }

        LinkedHashMap params = new LinkedHashMap();

        params.put("action", LoyaltyOperation.AwardConfirm.getName());
        params.put(
                isCellphoneNumber(callback.getCardNumber()) ? "cellphone_number" : "card_nr",
                callback.getCardNumber());
        // award_id and award_quantity go in as Integers, which computeHash appends.
        // verification_code is added only when present, so leaving it out also changes the hashed
        // string.
        params.put("award_id", callback.getAwardId());
        params.put("award_quantity", callback.getAwardQuantity());
        if(callback.getVerificationCode() != null) {
            params.put("verification_code", callback.getVerificationCode());
        }
        // The fixed EAN13 string is hashed too, between the award fields and utn.
        params.put("barcode_format", "EAN13");
        params.put("utn", usedUtn);
        params.put("pos_id", posId);
        params.put("hash", computeHash(privateKey, params));

        PendingTransaction record = new PendingTransaction(params);
        record.setUtn(usedUtn);

        JsonObject json = sendRequest(record);

        if(json != null) {
            return json;
        } else {
            LoyaltyException2 e = new LoyaltyException2("Brak odpowiedzi serwera");
            throw e;
        }

    }

    /**
     * Wysyłanie informacji autoryzacji kodu od klienta
     */
    JsonObject authorizeAward(String cardNumber) throws LoyaltyException2 {

        String usedUtn = generateUtn();

        LinkedHashMap params = new LinkedHashMap();
        params.put("action", LoyaltyOperation.AwardAuthorize.getName());
        params.put(isCellphoneNumber(cardNumber) ? "cellphone_number" : "card_nr", cardNumber);
        params.put("utn", usedUtn);
        params.put("pos_id", posId);
        params.put("hash", computeHash(privateKey, params));

        PendingTransaction record = new PendingTransaction(params);
        record.setUtn(usedUtn);

        JsonObject json = sendRequest(record);

        if(json != null) {
            // The generated utn is copied into the reply so a caller can pass it back through
            // AwardCallback and have confirmAward reuse the same id.
            json.put("utn", usedUtn);
            return json;
        } else {
            LoyaltyException2 e = new LoyaltyException2("Brak odpowiedzi serwera");
            throw e;
        }
    }

    /**
     * Użycie kuponu (UseCoupon)
     */
    @Override
    public JsonObject sendRequestWithKey(String key, String cardNumber) throws LoyaltyException2 {

        String usedUtn = generateUtn();

        LinkedHashMap params = new LinkedHashMap();
        params.put("action", LoyaltyOperation.UseCoupon.getName());
        params.put(isCellphoneNumber(cardNumber) ? "cellphone_number" : "card_nr", cardNumber);
        // The key is sent as the coupon barcode after the card or phone key.
        params.put("barcode", key); // kod kuponu
        params.put("utn", usedUtn);
        params.put("pos_id", posId);
        params.put("hash", computeHash(privateKey, params));

        PendingTransaction record = new PendingTransaction(params);
        record.setUtn(usedUtn);

        JsonObject json = sendRequest(record);

        if(json != null) {
            return json;
        } else {
            LoyaltyException2 e = new LoyaltyException2("Brak odpowiedzi serwera");
            throw e;
        }
    }

    /**
     * Weryfikacja kuponu (VerifyCoupon)
     */
    @Override
    public JsonObject sendRequest(String key) throws LoyaltyException2 {

        String utn = generateUtn();

        // Verifies a coupon by barcode alone; no card or phone key is sent.
        LinkedHashMap params = new LinkedHashMap();
        params.put("action", LoyaltyOperation.VerifyCoupon.getName());
        params.put("barcode", key); // kod kuponu
        params.put("utn", utn);
        params.put("pos_id", posId);
        params.put("hash", computeHash(privateKey, params));

        PendingTransaction record = new PendingTransaction(params);
        record.setUtn(utn);

        JsonObject json = sendRequest(record);
        if(json != null) {
            return json;
        } else {
            LoyaltyException2 e = new LoyaltyException2("Brak odpowiedzi serwera");
            throw e;
        }
    }

    /**
     * Nowy identyfikator transakcji (utn)
     */
    private String generateUtn() {

        // A random UUID with its four hyphens removed, giving 32 hexadecimal characters.
        String utn = UUID.randomUUID().toString();
        utn = utn.replaceAll("-", "");
        return utn;

    }

    /**
     * Wysyłanie pakietu z zadaniem
     */

    private JsonObject sendRequest(PendingTransaction cel) throws LoyaltyException2 {
        // wysłanie w osobnym wątku z limitem czasu
        Callable<JsonObject> clientSend = new RequestCallable(this, cel);

        JsonObject json;

        // A fresh single-thread executor runs RequestCallable for each call, and get waits at most
        // timeoutSeconds. shutdownNow in finally interrupts a request still running after a
        // timeout and releases the thread in every case.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<JsonObject> futureTask;

        try {

            futureTask = executor.submit(clientSend);

            json = futureTask.get(timeoutSeconds, TimeUnit.SECONDS);

        } catch (TimeoutException e) {
            // A timeout becomes a LoyaltyException2 without a cause; any other failure, such as
            // one thrown inside the callable, is wrapped with its message.
            LoyaltyException2 exc = new LoyaltyException2("Brak połączenia (timeout)");
            throw exc;
        } catch (Exception e) {
            LoyaltyException2 exc = new LoyaltyException2(e.getMessage(), e);
            throw exc;
        } finally {
            executor.shutdownNow();
        }

        return json;
    }

    private String computeHash(String privateKey, LinkedHashMap params) {
        // prywatny klucz + wartości parametrów
        
        String hash = null;

        // Starts with the private key, then appends values in map insertion order. Strings and
        // Integers go in directly, and for each list of line maps every value goes in as a String;
        // other types are skipped. Callers put the hash only afterwards, so it is never part of
        // the input. Example: key k with values a, u, p hashes kaup.
        StringBuilder result = new StringBuilder(privateKey);

        java.util.Collection set = params.values();
        for(Object item : set) {
            if(item instanceof String) {
                result.append((String) item);
            }

            if(item instanceof Integer) {
                result.append((Integer) item);
            }
            
            if(item instanceof ArrayList) {
                ArrayList items = (ArrayList) item;
                for(Object lineItem : items) {
                    LinkedHashMap lnItem = (LinkedHashMap) lineItem;
                    
                    java.util.Collection<String> lines = lnItem.values();
                    for(String line: lines) {
                        result.append(line);
                    }
                }

            }
        }

        String value = result.toString();

        try {

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(value.getBytes("UTF-8"));
            // Returns the MD5 of the UTF-8 bytes as lowercase hex. If digesting fails, the stack
            // trace is printed and null is returned, and callers then put that null as the hash.
            hash = StringUtils.toHexString(md5.digest()).toLowerCase();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hash;
    }

    /**
     * Ponowne wysłanie transakcji z kolejki offline
     * 
     * @throws ExportException gdy wystąpi błąd transmisji
     * 
     */
    @Override
    public void send(QueuedPacket concept, boolean wasForced) throws ExportException {

        JsonObject json = null;

        // Only PendingTransaction records are handled; anything else fails with ueAbort.
        if(concept instanceof PendingTransaction) {

            PendingTransaction record = (PendingTransaction) concept;

            // Only AddPoints is resent; records with other actions fall through the switch and
            // return without being sent.
            switch (record.getAction()) {
            case AddPoints: // dodanie punktów
                try {
                    json = sendRequest(record);
                    if(json != null) {
                        // A positive response_code is reported as ueFail. A null reply, or a
                        // failure inside sendRequest such as a timeout, is caught below and
                        // reported as ueRetry.
                        if(json.getInt("response_code") > 0) {
                            LoyaltyException2 ex = new LoyaltyException2(
                                    json.getInt("response_code"), json.getStringOrNull("error"));
                            throw new ExportException(ExportErrorKind.ueFail, ex);
                        } else {
                            String message = String.format(
                                    "OfflineThr: Naliczono punkty. karta: %s, par: %s, kwota: %s, pkt.: %s",
                                    record.getCardNr(), record.getReceipt(), record.getValueFull(),
                                    json.getInt("points_awarded"));
                            logger.log(Level.INFO, message);
                        }
                    } else {
                        logger.log(Level.WARNING, "OfflineThr: Brak odpowiedzi serwera");
                        throw new LoyaltyException2("Brak odpowiedzi serwera");
                    }
                } catch (LoyaltyException2 e) {
                    throw new ExportException(ExportErrorKind.ueRetry, e);
                }

                break;
            }
        } else {
            throw new ExportException(ExportErrorKind.ueAbort);
        }
    }

    /**
     * A value counts as a phone number only if it matches cellphonePattern and is not exactly 13
     * characters long, so any 13-character value is sent as card_nr.
     */
    private boolean isCellphoneNumber(String value) {
        return value.length() != 13 && StringUtils.matches(value, StringUtils.cellphonePattern);
    }

}
