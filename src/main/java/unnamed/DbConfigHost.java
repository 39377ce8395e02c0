package unnamed;

import javax.swing.JFrame;

/**
 *
 * Źródło i cel danych konfiguracji połączenia z bazą danych.
 */
public interface DbConfigHost {

  /**
   * Pobiera nazwę klasy sterownika.
   *
   * @return nazwa sterownika.
   */
  public String getDriver();

  /**
   * Pobiera URL do bazy danych: typ, adres, port, nazwa bazy.
   *
   * @return URL.
   */
  public String getUrl();

  /**
   * Pobiera nazwę użytkownika bazy danych.
   *
   * @return nazwa użytkownika.
   */
  public String getUser();

  /**
   * Pobiera hasło użytkownika bazy danych.
   *
   * @return hasło.
   */
  public String getPassword();

  /**
   * Pobiera liczbę kursorów.
   *
   * @return liczba kursorów.
   */
  public String getCursors();

  /**
   * Ustawia nazwę sterownika.
   *
   * @param val
   */
  public void setDriver(String val);

  /**
   * Ustawia URL bazy danych.
   *
   * @param val
   */
  public void setUrl(String val);

  /**
   * Ustawia nazwę użytkownika bazy danych.
   *
   * @param val
   */
  public void setUser(String val);

  /**
   * Ustawia hasło użytkownika bazy danych.
   *
   * @param val
   */
  public void setPassword(String val);

  /**
   * Ustawia liczbę kursorów.
   *
   * @param val
   */
  public void setCursors(String val);

  /**
   * Raportuje błąd.
   *
   * @param error obiekt błędu.
   */
  public void reportError(Throwable error);

  /**
   * Pobiera główne okno.
   *
   * @return główne okno.
   */
  public JFrame getFrame();
}
