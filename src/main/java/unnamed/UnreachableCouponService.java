package unnamed;

/**
 * Stand-in for a coupon acceptance service whose server is not part of this project (the
 * Polskie ePłatności coupon server). It registers under the configured service name,
 * reports itself unavailable and refuses every coupon, so a sale never takes a coupon payment
 * that no server confirmed.
 */
class UnreachableCouponService implements CouponService {
    private final String name;
    private final String description;
    private final Logger2 logger;

    UnreachableCouponService(String name, String description, Logger2 logger) {
        this.name = name;
        this.description = description;
        this.logger = logger;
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
        return false;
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
        return null;
    }

    @Override
    public boolean supportsCancellation() {
        return false;
    }

    @Override
    public boolean isSimulated() {
        return false;
    }

    Logger2 getLogger() {
        return logger;
    }
}
