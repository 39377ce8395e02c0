package unnamed;

/**
 * Opisuje wpis dla pliku konfiguracyjnego.
 */
public class ConfigEntryImpl
    implements ConfigEntry2 {

  /**
   * Konstruktor.
   */
  public ConfigEntryImpl() {
    key = "";
    group = "";
    label = "";
    value = "";
  }

  /**
   * Konstruktor.
   * @param key klucz konfiguracji, który nie powinien się zmieniać.
   * @param group grupa konfiguracji.
   * @param label etykieta opisująca.
   * @param value wartość tekstowa konfiguracji.
   */
  public ConfigEntryImpl(String key, String group, String label, String value) {
    this.key = key;
    this.group = group;
    this.label = label;
    this.value = value;
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public String getGroup() {
    return group;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public String getValue() {
    return value;
  }

  /**
   * null fields compare as the text "null", because String.valueOf is used.
   */
  public int compareEntries(ConfigEntry2 entry) {
    int rv = 0;
    rv = String.valueOf(key).compareTo(String.valueOf(entry.getKey()));
    if (rv != 0) {
      return rv;
    }

    rv = String.valueOf(group).compareTo(String.valueOf(entry.getGroup()));
    if (rv != 0) {
      return rv;
    }

    rv = String.valueOf(label).compareTo(String.valueOf(entry.getLabel()));
    if (rv != 0) {
      return rv;
    }

    rv = String.valueOf(value).compareTo(String.valueOf(entry.getValue()));
    if (rv != 0) {
      return rv;
    }

    return rv;
  }

  @Override
  public int compareTo(Object obj) {
    // A non-ConfigEntry2 argument throws ClassCastException.
    return compareEntries((ConfigEntry2) obj);
  }

  /*
   * Pola.
   */
  /**
   * Klucz.
   */
  String key;
  /**
   * Grupa.
   */
  String group;
  /**
   * Etykieta opisująca.
   */
  String label;
  /**
   * Wartosć konfiguracji.
   */
  String value;
}
