package unnamed;

/**
 * Obiekt rozpoznawany po swoim kluczu.
 */
public interface Keyed {

    String getKey();
}
