/*
 * Plain mutable settings holder; every boolean field starts false.
 */
package unnamed;

public class PosSettings
{

    public String serverAddress;
    public boolean verbose = false;
    public boolean autoLogin = false;
    public boolean fiscalMode = false;
    public boolean printReceipt = false;
    public boolean loyaltyEnabled;

}
