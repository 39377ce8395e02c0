package pl.com.galnolix.keyboard;

/**
 * Błąd definicji klawisza: brak danych klawisza albo tekst, którego nie da się odczytać jako
 * klawisz.
 */
public class KeyboardException extends Exception
{
  public KeyboardException(String message)
  {
    super(message);
  }
}
