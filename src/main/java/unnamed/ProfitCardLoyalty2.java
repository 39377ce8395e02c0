package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadDriverFactory;
import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Loyalty system facade.
 */
public class ProfitCardLoyalty2 implements PaymentTerminal {

    /**
     * Create and start thread for processing failed transactions runnable.
     *
     * @param p Configuration.
     */
    ProfitCardLoyalty2(Logger2 plog, SectionParams p, String dataDir, UiHelper ui, int printerId) {
        // Starts a background thread at construction that retries stored failed transactions every
        // ResendTimerSec seconds, default 60, up to ResendRetries times, default 10.
        dataDirectory = dataDir;
        log = plog;
        this.printerId = printerId;
        // Read resend timer interval.
        int interval = p.getIntOr("ResendTimerSec", 60);
        // Read resend retry count.
        int retries = p.getIntOr("ResendRetries", 10);
        // Create method for communication with the loyalty server.
        client = new ProfitCardClient(this, p, 15);
        // Create storage for transactions which are yet to be sent to the loyalty server.
        store = new FailedTransactionStore(this.dataDirectory, "ProfitCard", log);
        // Interval is converted to milliseconds, e.g. 60 seconds gives 60000.
        retryQueue = new BufferControlThread(interval * 1000, retries, store, client, log);
        // Start transaction thread processor.
        new Thread(retryQueue, "TUnsentTransactionRunnable - PRC").start();
    }

    @Override
    public Transaction2 getActiveCard() {
        return null;
    }

    @Override
    public Transaction2 openCard(String code, boolean addDeviceErrorDetails) {
        // Check if given card code has valid format.
        if (!hasValidFormat(code)) {
            // An invalid code yields a non-visible transaction with no card data instead of a
            // server call.
            return new ProfitCardTransaction(this, false, null, null, "Kod karty jest nie prawidłowy");
        }
        // Variable for card fields read from the loyalty server.
        LoyaltyResponse2 card = null;
        try {
            // Read active card data.
            card = client.fetchCardDetails(code, false);
            // Return card data.
            return new ProfitCardTransaction(this, true, code, card, "");
        } catch (LoyaltyException2 ex) {
            // A read failure still returns a transaction carrying the error so the caller can show
            // or hide it.
            String msg = "Błąd podczas odczytywania informacji o karcie klienta.";
            log.log(Level.SEVERE, msg, ex);
            // Cannot read card data. Create process which will inform user of the error.
            card = new LoyaltyResponse2(code, String.format("%s\n%s", msg, ex.getMessage()));
            // Wrap process in a transaction.
            // Should user be able to see error message, true. Otherwise false.
            boolean visible = false;
            // Error code -1 is made visible to the user.
            if (ex.getCode() == -1) {
                visible = true;
            }
            // Should additional error information be shown.
            String message = "";
            if (addDeviceErrorDetails) {
                message = ex.getDetail();
            }
            // Wrap card data and error in a transaction.
            return new ProfitCardTransaction(this, visible, code, card, message);
        }
    }
    
    @Override
    public Transaction2 openCardByRequest(Customer2 customer){
        // Always a visible transaction without card code or data; the customer is not used.
        return new ProfitCardTransaction(this, true, null, null, "");
    }

    @Override
    public Transaction2 openCardByDevice(PinpadResult result, boolean addDeviceErrorDetails) {
        return openCard(result.getCardNumber(), addDeviceErrorDetails);
    }

    @Override
    public void setReceiptPrinter(CouponProcessor processor) {
        printer = processor;
    }

    /**
     * Client for sending transactions to the loyalty server.
     */
    final ProfitCardClient client;

    /**
     * Directory for files containing failed transactions.
     */
    private final String dataDirectory;

    /**
     * Terminal for reading electronic loyalty cards.
     */
    private final PinpadDriver pinPad = PinpadDriverFactory.createSpoofDriver();

    /**
     * Coupon printer device used to print coupons.
     */
    CouponProcessor printer;

    /**
     * Identifier passed to the coupon processor when printing.
     */
    int printerId;

    /**
     * Logger for writing errors to.
     */
    final Logger2 log;

    /**
     * Storage for failed transaction.
     */
    final FailedTransactionStore store;

    /**
     * Thread used for re-sending failed transactions to the loyalty server.
     */
    final BufferControlThread retryQueue;

    /**
     * Checks given card code for validity.
     *
     * @param code Card code.
     * @return True if the code is in correct format, false otherwise.
     */
    private boolean hasValidFormat(String code) {
        // Rejects codes made only of whitespace; other formats are passed to the server unchanged.
        return !StringUtils.containsOnly(code, StringUtils.WHITESPACE);
    }

    public String registerPhoneNumber(String code, String param) throws RuleException2 {
        try {
            JsonObject em = client.registerCard(code, param);
            // A missing response code counts as -1, so it is treated as a failure.
            int responseCode = em.optInt("response_code", -1);
            if (responseCode != 0) {
                // Code 27 gets an extra line saying the card already has a phone number assigned.
                if (responseCode == 27) {
                    String description = (LoyaltyException2.describeError(responseCode, null));
                    String msg = description + "." + "\n" + "Karta ma już przypisany numer telefonu.";
                    throw new RuleException2(msg);
                } else {
                    String msg = LoyaltyException2.describeError(responseCode, null);
                    throw new RuleException2(msg);
                }
            } else {
                String s = em.optString("marketing_msg");
                // An empty marketing message is returned as null.
                return s.isEmpty() ? null : s;
            }
        } catch (LoyaltyException2 ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * Keys are the positions in the server's awards array, each value being the award object with
     * the transaction utn added.
     */
    public HashMap getAwards(String code) throws RuleException2 {
        HashMap retMap = new HashMap();
        try {
            JsonObject em = client.authorizeAward(code);
            int responseCode = em.getInt("response_code");
            // Only positive codes are errors here; zero and negative codes go on to read the
            // awards.
            if (responseCode > 0) {
                String message = em.optString("error");
                throw new RuleException2(LoyaltyException2.describeError(responseCode, message));
            }
            JsonArray awardsJs = em.getJsonArray("awards");
            for (int i = 0; i < awardsJs.length(); ++i) {
                JsonObject item = awardsJs.optJsonObject(i);
                item.put("utn", em.optString("utn"));
                if (item != null) {
                    retMap.put(i, item);
                }
            }
            return retMap;
        } catch (RuleException2 ts) {
            throw ts;
        } catch (Exception ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * Confirms the award on the server before printing, so points are redeemed even if printing
     * then fails.
     */
    public void printCoupon(AwardCallback cb) throws RuleException2 {

        if (printer == null) {
            throw new RuleException2("Niezainicjowana drukarka!");
        }

        try {

            JsonObject em1 = client.confirmAward(cb);
            int response_code = em1.getInt("response_code");
            if (response_code > 0) {
                String message = em1.optString("error");
                throw new RuleException2(LoyaltyException2.describeError(response_code, message));
            }

            long barcodeJs = em1.getLong("barcode");
            // A zero barcode is rejected before anything is printed.
            if (barcodeJs == 0) {
                throw new RuleException2("Niepoprawny bon! Pole barcode niepoprawne.");
            }
            String code2 = Long.toString(barcodeJs);
            INumber value = cb.getAmount();
            CalendarDate dateFrom = DateFactory.parseWithPattern("yyyy-MM-dd", em1.getString("coupon_valid_from"));
            CalendarDate dateTill = DateFactory.parseWithPattern("yyyy-MM-dd", em1.getString("coupon_valid_to"));
            String pointsRedeemed = Integer.toString(em1.optInt("points_redeemed"));
            String pointsBefore = Integer.toString(em1.optInt("points_before_trx"));
            String msg = em1.optString("marketing_msg");
            String mess = String.format("Wydanie bonu. Odjęto punkty. karta: %s, pkt.: %s, pkt. przed odj.: %s"
                    , cb.getCardNumber(), pointsRedeemed, pointsBefore);
            log.log(Level.INFO, mess);
            PromotionEntry ps = CouponsFactory.createPaymentResult(code2, value, dateFrom, dateTill
                    , Integer.toString(cb.getAwardId())
                    , true, String.format("%s\n%s", cb.getTicketId(), msg)
                    , DateFactory.now(), null, null);

            // The logo is optional: a logo.png in the ProfitCard data folder overrides the bundled
            // resource, and load errors only drop the logo.
            ImageHolder logo = null;
            try {
                InputStream input;
                String fileName = "logo.png";
                String ressourceName = "/pl/com/galnolix/coupons/profitcard/" + fileName;

                String st = StringUtils.addPathSeparator(dataDirectory) + "ProfitCard";
                st = StringUtils.addPathSeparator(st);
                File file = new File(st + fileName);
                if (file.exists() && !file.isDirectory()) {
                    input = new FileInputStream(file);
                    try {
                        logo = ImageLoader.loadFromStream(input);
                    } finally {
                        input.close();
                    }
                } else {
                    logo = ImageLoader.loadFromResource(ProfitCardLoyalty2.class, ressourceName);
                }
            } catch (Exception e) {
                log.log(Level.SEVERE, e.getMessage(), e);
            }
            if (logo != null) {
                ps.setPeriod(code2, dateFrom, dateTill, logo);
            }
            printer.process(ps, Integer.toString(printerId));

        } catch (RuleException2 ts) {
            throw ts;
        } catch (Exception ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * Looks up the card code registered for the given phone number.
     *
     * @param phone Phone number.
     * @return Card code, or null if it could not be read.
     */
    public String getCardCodeByPhone(String phone) {
        // Returns null on any failure or missing card, never throws.
        try {
            LoyaltyResponse2 lr = client.fetchCardDetails(phone, true);
            if (lr == null) {
                return null;
            }
            return lr.getTableName();
        } catch (Throwable ex) {
            log.log(Level.SEVERE, "Nie udało się pobrać kodu karty na podstawie nr telefonu: " + phone, ex);
            return null;
        }
    }

    @Override
    public CardRuleSet startPayment(Value2 amount, ReceiptEditor3 reditor) {
        // Payment is not supported; the result is disabled with no rules.
        return new EmptyRedemptionResult(this);
    }


    @Override
    public PinpadDriver getStatus() {
        return pinPad;
    }

    @Override
    public boolean isCardAccepted(String sector) {
        return true;
    }

    @Override
    public String getCardNumber() {
        return "ProfitCardLoyalty";
    }

    @Override
    public String getCardType() {
        return "System lojalnościowy ProfitCard";
    }

    @Override
    public void reset() {
    }

    @Override
    public void printLines(PromotionEntry[] tl, int indexFirst, int indexEnd) {
    }

	@Override
	public void setListener(NameSetter na) {

	}

	@Override
	public void printLinesFrom(PromotionEntry[] array, int index) {

	}
}
