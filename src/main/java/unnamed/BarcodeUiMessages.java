/*
 * Message bundle for the barcode UI, held in one lazily created instance.
 */
package unnamed;

public class BarcodeUiMessages extends MessageBundle {
    
    private static BarcodeUiMessages instance = null;
    
    private BarcodeUiMessages() {
    }
    
    public static BarcodeUiMessages getInstance() {
        if(instance == null) {
            instance = new BarcodeUiMessages();
        }
        
        // createBundle runs on every call, not only when the instance is first made.
        instance.createBundle();
         
        return instance;
    }
 
    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.barcodeui.messages";
    }

}
