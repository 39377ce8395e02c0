package unnamed;

/**
 * Klasa obsługująca wiadomości modułu EDI
 */
public class EdiMessages extends MessageBundle
{
    private static  EdiMessages instance = null;
    private EdiMessages()
    {
    }

    @Override
    public String getBundleNameJar()
    {
        return "pl.com.galnolix.minimarket.edimodule.messages";
    }

    /**
     * Metoda udostępniająca singleton
     * @return singleton z wiadomościami
     */
    public static EdiMessages getInstance()
    {
        // The instance is created lazily without synchronization.
        if (instance == null)
            instance = new EdiMessages();
        // createBundle runs on every call, not only at first creation.
        instance.createBundle();
        return instance;
    }
}
