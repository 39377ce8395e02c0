/*
 * Lazily created singleton that supplies localized strings from the pl.com.galnolix.dbpos.messages
 * bundle.
 */
package pl.com.galnolix.dbpos;

import unnamed.MessageBundle;

/**
 * 
 * Klasa udostepniajaca komunikaty wykorzystywane w programie.
 */


public class Messages extends MessageBundle {
   
    private static Messages instance = null;
    
    private  Messages() {
    }

    public static Messages getInstance() {
        if (instance == null) {
            instance = new Messages();
        }
        // createBundle runs on every getInstance call, not only the first.
        instance.createBundle();
        return instance;
    }
    
    /**
     * nazwa pakietu z komunikatami
     */
    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.dbpos.messages";
    }
}
