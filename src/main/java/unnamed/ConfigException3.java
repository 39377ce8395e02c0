package unnamed;

/**
 * Configuration error that says whether the caller may continue after it.
 */
public class ConfigException3 extends Exception 
{ 

    private final boolean recoverable;
    
    // Constructor that accepts a message

    public ConfigException3(String message, boolean recoverable)

    {

       super(message);
       this.recoverable = recoverable;

    }
    
    public ConfigException3(String message, Throwable e, boolean recoverable)

    {

       super(message, e);
       this.recoverable = recoverable;

    }
    
    public boolean isRecoverable()
    {
    	return recoverable;
    }
 
}
