package unnamed;

/**
 * Pusty interfejs znacznikowy
 */
public interface EditorMarker {
}
