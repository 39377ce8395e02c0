/*
 * Lazily created singleton message bundle that names its own bundle location. getInstance calls
 * createBundle on every call, not only the first, before returning the instance that callers use
 * to look up texts by key.
 */
package unnamed;

public class MessageBundle3 extends MessageBundle
{
    private static MessageBundle3 instance = null;
    
    private MessageBundle3() {
        super();
    }
    
    public static MessageBundle3 getInstance() {
        if (MessageBundle3.instance == null) {
            MessageBundle3.instance = new MessageBundle3();
        }
        MessageBundle3.instance.createBundle();
        return MessageBundle3.instance;
    }
    
    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.minimarket.ui.visualeditors.messages";
    }
}
