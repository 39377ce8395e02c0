package unnamed;

/**
 * Interfejs klasy odczytującej tekst z podanych bajtów
 */
public interface ByteDecoder {
    /**
     * Odczytuje tekst z podanego ciągu bajtów.
     * @param bytes - bajty z których należy odczytać tekst.
     * @return Tekst odczytany z bajtów wejściowych.
     */
    String decode( byte[] bytes);
}
