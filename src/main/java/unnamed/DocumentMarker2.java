/*
 * Declares an empty public class whose only member is a no-argument constructor that does nothing.
 */
package unnamed;

public class DocumentMarker2 {

    public DocumentMarker2() {

    }
}
