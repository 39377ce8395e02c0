package unnamed;

public class ImageManagerMessages extends MessageBundle
{
  /**
   * Single shared instance. It is created lazily and without synchronization.
   */
  private static ImageManagerMessages instance = null;

  /**
   * Konstruktor prywatny. Obiekt klasy tworzy w metodzie statycznej
   * getInstance.
   */
  private ImageManagerMessages()
  {
  }

  /**
   * Metoda statyczna zwracajaca jedyny obiekt klasy, przy kazdym wywolaniu
   * tworzac zasob z komunikatami.
   *
   * @return wskazanie na obiekt klasy
   */
  public static ImageManagerMessages getInstance()
  {
    if (instance == null)
    {
      instance = new ImageManagerMessages();
    }
    // The bundle is rebuilt on every call, even when the instance already exists.
    instance.createBundle();
    return instance;
  }

  /**
   * Zwraca nazwe zasobu z komunikatami dla aplikacji uruchamianej z pliku Jar.
   *
   * @return nazwa zasobu dla komunikatow
   */
  @Override
  public String getBundleNameJar()
  {
    // Fixed resource base name, used when running from a jar.
    return "pl.com.galnolix.utilities.imagemanagement.ui.messages";
  }
}
