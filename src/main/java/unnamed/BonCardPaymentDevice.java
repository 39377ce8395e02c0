/*
 * Creates the coupon payment service from configuration section values and owns one BonCardClient2
 * that every session it opens uses. The constructor reads the address, identifiers, timeouts and
 * keyboard flag, with fallbacks equal to the configurable device's defaults. It converts the
 * timeouts to milliseconds and fails with CouponException if the client cannot start. openSession
 * stores the description in the shared client and returns a session that calls back into this
 * device's client.
 */
package unnamed;

import java.io.IOException;

class BonCardPaymentDevice implements CouponService {

    final Logger2 commSettings;

    private final SectionParams config;
    final boolean keyboardEnabled;
    final BonCardClient2 client;
    private ImageHolder fallbackIcon = null;

    BonCardPaymentDevice(SectionParams config, Logger2 logger) throws CouponException {
        this.config = config;
        this.commSettings = LoggerFactory.createChildLogger("BCD", logger);

        String address = this.config.getStringOr("Host_Address", "http://10.10.16.217/GCSWebService.php");
        String tid = this.config.getStringOr("TID", "0");
        String mid = this.config.getStringOr("MID", "0");
        int connTimeout = this.config.getIntOr("ConnectionTimeout", 15);
        // The timeouts are configured in seconds but the client takes milliseconds, so a read
        // timeout of 45 becomes 45000.
        connTimeout = connTimeout * 1000;
        int readTimeout = this.config.getIntOr("ReadTimeout", 45);
        readTimeout = readTimeout * 1000;
        this.keyboardEnabled = this.config.getBooleanOr("UseKeyboard", true);
        Logger2 cl = LoggerFactory.createChildLogger("BCD", logger);
        try {
            client = new BonCardClient2(address, tid, mid, connTimeout, readTimeout, cl);
        } catch (BonCardException ex) {
            // The client's BonCardException is kept as the cause, and false is passed as the last
            // argument.
            throw new CouponException("Boncard (kupony): nie można zainicjować komunikacji z serwerem.", ex, false);
        }
    }

    @Override
    public String getName() {
        return "BCDCouponsPmtService";
    }

    @Override
    public String getDescription() {
        return "BonCard";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void close() {
    }

    private ImageHolder icon = null;

    /**
     * The logo is loaded lazily on the first call and then cached. If loading throws IOException,
     * the trace is printed and null is returned, so the next call tries again.
     */
    @Override
    public ImageHolder getLogo() {
        if (icon == null) {
            try {
                icon = ImageLoader.loadFromResource(BonCardPaymentDevice.class, "/pl/com/galnolix/coupons/boncard/CpBoncard_200x200.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return icon;
    }

    @Override
    public boolean supportsCancellation() {
        return true;
    }

    @Override
    public boolean isSimulated() {
        // This reports the keyboard-reader setting read from UseKeyboard.
        return keyboardEnabled;
    }

    /**
     * The description is stored in this device's client and sent with its later sale requests.
     */
    @Override
    public CouponSession openSession(String description) {
        client.setAdditionalData(description);
        return new BonCardPaymentSession(this);
    }
}
