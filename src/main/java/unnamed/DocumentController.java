package unnamed;

import java.util.HashMap;

/**
 * Operates on one current document at a time; open replaces the one held before.
 */
public interface DocumentController {

  /** Otwiera dany dokument.
   * @param path String Ścieżka do otwieranego dokumentu.
   * @param hidden boolean 'true' - do wczytania w trybie ukrycia interactive
   *   elements.
   * @param asTemplate boolean 'true' - do wczytania jako szablon.
   */
  public void open(String path, boolean hidden, boolean asTemplate);


  /** Zapisuje dokument w danej ścieżce i w danym formacie.
   *
   * @param path String Ścieżka do zapisywanego dokumentu.
   * @param format DocumentFormat Format do jakiego dokument ma być zapisany.
   */
  public void save(String path, DocumentFormat format);

  /** Drukuje bieżący dokument.
   * @param printer String Nazwa drukarki.
   */
  public void print(String printer);

  /** Zamyka dokument.
   */
  public void close();

  /** Wypełnia pola dokumentu dokumentu.
   * @param fields Hashmap Pary Nazwa(key) - Wartość (value).
   */
  public void fillFields(HashMap fields);


}
