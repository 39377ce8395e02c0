package unnamed;

/**
 * Interfejs znacznikowy.
 */
public interface ImportMarker {

}
