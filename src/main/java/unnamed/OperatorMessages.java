package unnamed;

/**
 * Komunikaty dla operatorow.
 */
public class OperatorMessages extends MessageBundle {   
    
    /**
     * Private, so instances come only from getInstance.
     */
    private OperatorMessages() {
    }
    
    /**
     * Zwraca obiekt bundle z komunikatami, tworzac go przy pierwszym wywolaniu.
     */
    public static OperatorMessages getInstance() {
        
        if(instance == null)
            instance = new OperatorMessages();
        
        instance.createBundle();
        return instance;
    }
    
    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.operators.messages";
    }
    
    private static OperatorMessages instance = null;
}
