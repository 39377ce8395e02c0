package unnamed;

/**
 * Configuration error that says whether the caller may continue after it; the coupon sessions
 * throw it as their CouponException.
 */
public class ConfigException3 extends CouponException 
{ 

    // Constructor that accepts a message

    public ConfigException3(String message, boolean recoverable)

    {

       super(message, recoverable);

    }
    
    public ConfigException3(String message, Throwable e, boolean recoverable)

    {

       super(message, e, recoverable);

    }
    
 
}
