/*
 * Checked exception thrown by the customer lookups, with or without a wrapped cause.
 */
package pl.com.galnolix.businfo;

public class CustomerInfoException extends Exception{    
    public CustomerInfoException(String msg, Throwable e){
        super(msg, e);
    }
           
    public CustomerInfoException(String msg){
        super(msg);
    }
}
