package pl.com.galnolix.mplatform;

import unnamed.SqlParseException;

/**
 * Usuwa z bazy klucze i tokeny sklepów M/platform (po nich sklepy rejestrują się od nowa).
 */
public class CredentialCleaner
{
  public static void deleteKeysAndTokens() {
    PlatformService service = PlatformService.getInstance();
    MPlatformManager monitor = service.getPrimaryMonitor();
    try {
      monitor.connect();
      monitor.deleteKeysAndTokens();
      service.getGui().showInfo("Klucze i tokeny", "Usunięto klucze i tokeny sklepów M/platform.");
    } catch (SqlParseException e) {
      service.getGui().showError("Błąd", "Błąd podczas kasowania kluczy i tokenów: " + e.getMessage());
    } finally {
      monitor.disconnect();
    }
  }
}
