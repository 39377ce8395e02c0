/*
 * Connects the till to the coupon server in two ways. It opens IlcCouponPayment sessions that
 * redeem and cancel coupons through the shared client. As a cashier event listener, it also queues
 * each finished receipt so the server can grant new coupons. endReceipt turns the receipt into a
 * ReceiptRequest3 and enqueues it; the queue then calls handle, which runs sendReceipt with its
 * retries. The client is set up in the constructor from section settings, and close shuts the
 * queue down.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.cashierevents.CashierEventListener;
import pl.com.galnolix.cashierevents.NullCashierEvents;
import pl.com.galnolix.cashierevents.Receipt2;
import pl.com.galnolix.utilities.numbers.INumber;

class IlcCouponsService extends NullCashierEvents implements MessageListener2, CashierEventListener, CouponService {

// Variables:
    private ImageHolder iconCache = null;
    private ImageHolder icon = null;
    private final SectionParams settings;
    final Logger2 logger;
    final IlcCouponServerClient client;
    final MessageQueue queue;

    IlcCouponsService(SectionParams settings, Logger2 parentLogger, String workDir, String cashierName, String profileName) throws ConfigException3 {

        this.settings = settings;

        logger = LoggerFactory.createChildLogger("ILS", parentLogger);

        // The server address falls back to a built-in default when the setting is absent.
        String comAddress = settings.getStringOr("COM_Address", "http://coupon.ilc.pl:8732/CouponServer");

        // Timeouts are configured in seconds and turned into milliseconds, e.g. the default 15
        // becomes 15000.
        int timeout = settings.getIntOr("COM_ConnectionTimeout", 15) * 1000;

        int receiveTimeout = settings.getIntOr("COM_ReadTimeoutSec", 30) * 1000;

        // The key store file name is appended to the work directory after withSeparator.
        String keystore = StringUtils.withSeparator(workDir) + "ilcClient.jks";

        String alias = "ilcclient"; 

        String password = settings.getStringOr("COM_SSLKeyStoragePassword", "");
        
        // An empty password setting is replaced by a fixed fallback before the client is built.
        if (password.isEmpty()) {
            password = "CHANGE_ME";
        }
        
        Logger2 clientLogger = LoggerFactory.createChildLogger("ILC", parentLogger);

        // A failure to build the client aborts construction, so every service object has a client.
        try {
            client = new IlcCouponServerClient(comAddress, timeout, receiveTimeout, keystore, password, alias, clientLogger, cashierName, profileName);
        } catch (GiftPlusException x) {
            throw new ConfigException3("coreCOUPON ILC (kupony): nie można zainicjować komunikacji z serwerem.", x, false);
        }
                
        // The service registers itself as the queue's listener, so queued requests come back
        // through handle.
        queue = new MessageQueue(200);
        queue.addListener(this);
    }

    @Override
    public String getName() {
        return "ILCCouponsPmtService";
    }

    @Override
    public String getDescription() {
        return "ILC coreCOUPON";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void close() {
        queue.shutdown();
    }

    @Override
    public CouponSession openSession(String referenceId) {
        return new IlcCouponPayment(this);
    }

    @Override
    public ImageHolder getLogo() {
        // The logo is loaded once and cached; if loading fails, the stack trace is printed, null
        // is returned and the next call tries again.
        if (icon == null) {
            try {
                // the loader may throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                icon = ImageLoader.loadFromResource(IlcCouponsService.class, "/pl/com/galnolix/coupons/ilc/CpIlc_200x200.png");
            } catch (IOException x) {
                x.printStackTrace();
            }
        }
        return icon;
    }

    @Override
    public void endReceipt(String cashier, INumber total, INumber paid, String customerCard, int flags,
            String bookingNo, Receipt2 receipt) {

        // Only the enqueue happens here; if it fails, the error is logged and the receipt is not
        // sent.
        ReceiptRequest3 request = new ReceiptRequest3(receipt);
        try {
            queue.enqueue(request);
        } catch (Exception x) {
            logger.log(Level.SEVERE, "Nie udało się dodanie rachunku do kolejki do wysłania", x);
        }
    }

    public boolean sendReceipt(ReceiptRequest3 request) {

        // Makes up to three attempts, each followed by a five-second pause when it fails,
        // including the last; three failures cost at least 15 seconds of sleep before false is
        // returned.
        for (int i = 0; i < 3; i++) {
            try {
                GrantedCouponsResponse response = client.grantCoupons(request);
                logger.log(Level.INFO, "Wysłano (GrantCoupons) do ILC paragon nr " + request.receiptId);

                for (GrantedCoupon c : (ArrayList<GrantedCoupon>) response.coupons) {
                    // Only grants with a non-empty barcode are logged, with the amount formatted
                    // to two decimals.
                    if (!c.couponBarcode.isEmpty()) {
                        logger.log(Level.INFO, "Przyznano kupon o kodzie " + c.couponBarcode + " na kwotę " + c.discountValue.toStringFormatted("0.00"));
                    }
                }

                return true;

            } catch (GiftPlusException x) {
                logger.log(Level.SEVERE, "Nie udało się wysłanie rachunku do serwera ILC (błąd typu EIlcCpCommunicationException).", x);
            } catch (CouponServerException x) {
                logger.log(Level.SEVERE, "Nie udało się wysłanie rachunku do serwera ILC (błąd typu EIlcCpNativeException).", x);
            }

            StringUtils.sleep(5000);
        }
        
        return false;
    }

    @Override
    public boolean supportsCancellation() {
        return false;
    }

    @Override
    public boolean isSimulated() {
        return true;
    }

    /**
     * Called by the queue for each enqueued request; the result of sendReceipt is passed back to
     * it.
     */
    @Override
    public boolean handle(Object request) {
        return sendReceipt((ReceiptRequest3) request);
    }
}
