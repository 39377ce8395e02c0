package unnamed;

import java.io.IOException;

/**
 * Stand-in for a coupon acceptance service whose server is not part of this project (the
 * Polskie ePłatności coupon server). It registers under the configured service name and answers
 * from a coupons file in place of the server: one coupon a line, {@code <code>;<value>} (lines
 * starting with # are skipped), read at each coupon; a code the file lacks is refused.
 */
class UnreachableCouponService implements CouponService {
    private final String name;
    private final String description;
    private final Logger2 logger;
    final String couponsFile;

    UnreachableCouponService(String name, String description, Logger2 logger, String couponsFile) {
        this.name = name;
        this.description = description;
        this.logger = logger;
        this.couponsFile = couponsFile;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void close() {
    }

    @Override
    public CouponSession openSession(String salesPlace) {
        return new UnreachableCouponSession(this);
    }

    @Override
    public ImageHolder getLogo() {
        try {
            return ImageLoader.loadFromResource(UnreachableCouponService.class, "/pl/com/galnolix/coupons/coupon_logo.png");
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean supportsCancellation() {
        return false;
    }

    /** The server is simulated from the file, so the coupon dialog takes typed codes, as the demo's. */
    @Override
    public boolean isSimulated() {
        return true;
    }

    Logger2 getLogger() {
        return logger;
    }
}
