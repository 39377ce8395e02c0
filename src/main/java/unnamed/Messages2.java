/*
 * Lazily creates one shared message bundle, loaded from the named jar resource, for the UI's
 * localized strings.
 */
package unnamed;

public class Messages2 extends MessageBundle{
    private static Messages2 requier = null;
    
    private Messages2(){        
    }

    public static Messages2 getInstance(){
        if (requier==null){
            requier=new Messages2();
        }
            
        // createBundle runs on every call, not only on the first.
        requier.createBundle();
        return requier;
    }            
    
    @Override
    public String getBundleNameJar(){
        return "pl.com.galnolix.pcpos7.application.ui.posadmin.messages";
    }
}
