package unnamed;

/**
 * Serwer zasobów aplikacji: udostępnia zasoby (z blokadą) połączeniom zdalnym.
 */
public interface ResourceManager {

    public Logger2 getLogger();

    /**
     * Dodaje słuchacza powiadamianego o zamknięciu serwera.
     */
    public void addCloseListener(ServerCloseListener2 listener);

    /**
     * Pobiera zasób o podanej nazwie dla bazy o podanym numerze.
     */
    public LockableResource getResource(String name, String dbNumber) throws ResourceException2;

    public void addResource(LockableResource resource);

    /**
     * Zwalnia wszystkie zasoby.
     */
    public void releaseAll();

    /**
     * Zatrzymuje serwer: powiadamia słuchaczy zamknięcia.
     */
    public void stop();

    public void close();
}
