package unnamed;

import java.io.File;
import java.util.logging.Level;

import pl.com.galnolix.tango.test.FtpClient;
import pl.com.galnolix.tango.test.FtpException;

/**
 * klasa do obslugi polaczenia FTP
 */
public class FtpSession {

  private Logger2         logger = null;                // klasa pomocnicza do logowania
  private FtpClient       client = null;                // klient FTP

  private final FtpConfig settings;  // parametry polaczenia
  private final String    directory; // katalog lokalny na pobierane i wysylane pliki

  /**
   * konstruktor
   *
   * @param settings parametry polaczenia
   * @param directory katalog lokalny na pobierane i wysylane pliki
   * @param logger obiekt pomocniczy do logowania
   */
  FtpSession(FtpConfig settings, String directory, Logger2 logger) {
    this.settings = settings;
    // Appending the separator once lets later code build local paths as directory plus filename
    // without checking for a trailing separator.
    this.directory = directory.endsWith(File.separator) ? directory : directory+File.separator;
    this.logger = logger;
  }

  /**
   * nawiazuje polaczenie ftp
   *
   * @throws ProtocolException3 wyj. gdy polaczenie lub wybor katalogu domyslnego nieudane
   */
  public void connect() throws ProtocolException3
  {
    try {
      // czy sa otwarte jakies polaczenia?
      if(client != null && client.isConnected())
        return;

      // buduje nowa instancje klienta ftp

      logger.log(Level.FINEST,"Łączenie z serwerem: "+settings.host);
      client = new FtpClient();
      // Active mode makes the server open the data connection back to this client.
      client.setActiveMode(true);
      client.setMode(FtpClient.DEFAULT_MODE);
      // Each step throws on failure, and the catch below turns any of them into a single
      // connection error.
      client.connect(settings.host, settings.port);
      client.login(settings.login, settings.password);
      // The remote working directory is created when it is missing, so a fresh server account
      // still ends up in the configured folder.
      changeDirectory(settings.remoteDirectory);
    }
    catch(Exception e) {
      // Disconnecting first clears a half-open client, so the next connect builds a fresh one
      // instead of returning early.
      disconnect();
      logger.log(Level.SEVERE,"Błąd połączenia z serwerem",e);
      throw new ProtocolException3("Błąd połączenia z serwerem",e);
    }
  }

  /**
   * zamyka polaczenie ftp
   */
  public void disconnect() {
    // Quit errors are swallowed and the client is always reset to null, so disconnect never throws
    // and can be called repeatedly.
    if(client != null && client.isConnected())
      try {
	client.quit(true);
      }
      catch(Exception ignored) {}
    client = null;
  }

  /**
   * zmienia katalog na serwerze
   *
   * @param directory nazwa katalogu
   * @throws ProtocolException3 gdy błąd połączenia, brak uprawnień lub nieistniejący katalog
   */
  public void changeDirectory(String directory) throws ProtocolException3
  {
    try {
      // najpierw probuje zmienic, jesli sie nie uda,
      // to tworzy katalog i jeszcze raz probuje
      try { client.changeDirectory(directory); }
      catch(FtpException ex){ client.makeDirectory(directory); client.changeDirectory(directory); }
    }
    catch(Exception e) {
      logger.log(Level.SEVERE,"Błąd podczas zmiany katalogu na serwerze",e);
      throw new ProtocolException3("Błąd podczas zmiany katalogu na serwerze",e);
    }
  }


  /**
   * Checks that the file stands in the current remote directory. Returns false instead of throwing
   * on any failure, including a missing file, and logs nothing.
   */
  public boolean fileExists(String filename)
  {
    try {
      return client.exists(filename);
    } catch(Exception e)
    {

    }
    return false;

  }

  /**
   * zwraca liste plikow w biezacym katalogu
   *
   * @return kolekcja nazw plikow
   * @throws ProtocolException3 gdy błąd połączenia
   */
  public String[] listFiles() throws ProtocolException3
  {
    try {
      // Operates on the current remote directory, which is the one chosen in connect or by the
      // last changeDirectory call.
      return client.list();
           
    }
    catch(Exception e) {
      logger.log(Level.SEVERE,"Błąd podczas ściągania listy plików z serwera",e);
      throw new ProtocolException3("Błąd podczas ściągania listy plików z serwera",e);
    }

  }

  /**
   * pobiera plik z serwera i sciaga go do domyslnego katalogu
   *
   * @param filename nazwa pliku na serwerze
   * @throws ProtocolException3 gdy błąd połączenia (lub brak pliku)
   */
  public void downloadFile(String filename) throws ProtocolException3 {
    try {
      // The local file name matches the remote one, placed in the local directory.
      client.download(filename, new File(directory+filename));
    }
    catch(Exception e) {
      logger.log(Level.SEVERE,"Błąd podczas ściągania pliku z serwera",e);
      throw new ProtocolException3("Błąd podczas ściągania pliku z serwera",e);
    }
  }
  

  public void uploadFile(String filename) throws ProtocolException3 {
    try {
      // The remote name is taken from the local file inside the local directory.
      client.upload(new File(directory+filename));
    }
    catch(Exception e) {
      logger.log(Level.SEVERE,"Błąd podczas wysyłania pliku na serwer",e);
      throw new ProtocolException3("Błąd podczas wysyłania pliku na serwer",e);
    }
  }


  public void renameFile(String src, String dst) throws ProtocolException3 {
    try {
     client.rename(src, dst);
    }
    catch(Exception e) {
      logger.log(Level.SEVERE,"Błąd podczas zmiany nazwy pliku na serwer",e);
      throw new ProtocolException3("Błąd podczas zmiany nazwy pliku na serwer",e);
    }
  }


}
