package unnamed;

/**
 * Klasa która zawiera komunikaty dla pakietu pl.com.galnolix.cardpayment.
 */
public class CardPaymentMessages extends MessageBundle {

    private static CardPaymentMessages instance = null;

    private CardPaymentMessages() {
        // nie wywołuj tego konstruktora
    }

    /**
     * Creates the single instance lazily, then rebuilds its bundle on every call.
     */
    public static CardPaymentMessages getInstance() {
        if (instance == null) {
            instance = new CardPaymentMessages();
        }

        // Runs on every call, not only when the instance is first made.
        instance.createBundle();

        return instance;
    }

    @Override
    //Metoda zwraca nazwę pliku zawierającego tłumaczenia tej paczki.
    public String getBundleNameJar() {
        return "pl.com.galnolix.cardpayment.messages";
    }
}
