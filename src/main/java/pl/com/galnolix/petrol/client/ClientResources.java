/*
 * Singleton message bundle of the petrol client texts, loaded from the messages resource named
 * below.
 */
package pl.com.galnolix.petrol.client;

import unnamed.MessageBundle;

/**
 * Texts of the petrol client module.
 */
public class ClientResources extends MessageBundle {

    private static ClientResources instance = null;

    private ClientResources() {
    }

    /**
     * Pobierz instancje singletona.
     *
     * @return instancja
     */
    public static ClientResources getBundle() {
        if (instance == null) {
            instance = new ClientResources();
        }
        // createBundle runs on every call, not only when the instance is first made.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.petrol.client.messages";
    }
}
