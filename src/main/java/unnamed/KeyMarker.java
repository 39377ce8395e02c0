package unnamed;

/**
 * Oznacza pole, które może należeć do klucza, by
 * WHERE mogło przy operacjach aktualizujących na nie wskazywać.
 */
public interface KeyMarker {

	boolean isKey();
}
