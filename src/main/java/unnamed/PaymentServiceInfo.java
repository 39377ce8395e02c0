/*
 * Read-only snapshot of one payment service's name, description and three flags, exposed through
 * PaymentMethod2.
 */
package unnamed;

class PaymentServiceInfo
    implements PaymentMethod2
{

    private String name;
    private String description;
    private boolean supportsCashBack;
    private boolean supportsRefund;
    private boolean supportsVoid;
    final PaymentServiceRegistry registry;

    /**
     * getName returns the description and getCode returns the name, as stored by the constructor.
     */
    @Override
    public String getName()
    {
        return description;
    }

    @Override
    public String getCode()
    {
        return name;
    }

    /**
     * isOnline reports the cash-back flag, and requiresAuthorization repeats it.
     */
    @Override
    public boolean isOnline()
    {
        return supportsCashBack;
    }

    @Override
    public boolean isRefundable()
    {
        return supportsRefund;
    }

    /**
     * isCardBased reports the void flag.
     */
    @Override
    public boolean isCardBased()
    {
        return supportsVoid;
    }

    @Override
    public boolean requiresAuthorization()
    {
        return isOnline();
    }

    /**
     * Strings are copied with new String, so a null name or description throws
     * NullPointerException. The default assignments above are all overwritten before the
     * constructor returns.
     */
    public PaymentServiceInfo(PaymentServiceRegistry registry, String name, String description, boolean supportsCashBack, boolean supportsRefund, boolean supportsVoid)
    {
        this.registry = registry;
        this.name = "";
        this.description = "";
        this.supportsCashBack = false;
        this.supportsRefund = false;
        this.supportsVoid = false;
        this.name = new String(name);
        this.description = new String(description);
        this.supportsCashBack = supportsCashBack;
        this.supportsRefund = supportsRefund;
        this.supportsVoid = supportsVoid;
    }
}
