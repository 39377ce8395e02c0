package pl.com.galnolix.mplatform;

/**
 * Błąd konfiguracji lub wymiany danych z M/platform (sklepy, kasy, magazyny).
 */
public class MPlatformException extends Exception
{
  public MPlatformException(String message) {
    super(message);
  }

  public MPlatformException(String message, Throwable cause) {
    super(message, cause);
  }
}
