package unnamed;

/**
 * Failure of a coupon, voucher or gift-card operation (payment by coupon, coupon printing); says
 * whether the sale may continue after it.
 */
public class CouponException extends MessageException
{

    private final boolean recoverable;

    public CouponException(String message, boolean recoverable)
    {
        super(message);
        this.recoverable = recoverable;
    }

    public CouponException(String message, Throwable e, boolean recoverable)
    {
        super(message, e);
        this.recoverable = recoverable;
    }

    public boolean isRecoverable()
    {
        return recoverable;
    }
}
