package unnamed;

/**
 * Opisuje wpis dla pliku konfiguracyjnego.
 */
public interface ConfigEntry2
    extends Comparable {

  public String getKey();

  public String getGroup();

  public String getLabel();

  public String getValue();

}
