package pl.com.galnolix.receiptviewer;

/**
 * Implemntowany przez elementy wyswietlane na ekranie klienckim, które powinne
 * odswierzać swoj stan po przyjeciu nowych danch.
 *
 */
public interface ReceiptListener {

    /**
     * Called from the server thread, so implementations must move Swing work onto the event
     * dispatch thread themselves.
     */
    public void receiptChanged(Receipt2 ri);
}
