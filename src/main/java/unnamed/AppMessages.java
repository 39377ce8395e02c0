/*
 * Returns one lazily created, shared message bundle, and calls createBundle on every getInstance
 * call, not only the first, before handing it out.
 */
package unnamed;

public class AppMessages extends MessageBundle {
    
    private static AppMessages instance = null;
    
    private AppMessages() {
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.minimarket.application.messages";
    }

    public static AppMessages getInstance() {

       if ( instance == null ) {
           instance = new AppMessages();
       }

       instance.createBundle();

       return instance;
    }
    
    
}
