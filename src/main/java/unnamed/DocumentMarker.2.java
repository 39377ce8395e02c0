package unnamed;

/**
 * Carries no state or behavior.
 */
public class DocumentMarker {

    public DocumentMarker() {

    }
}
