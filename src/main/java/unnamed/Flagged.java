/*
 * A WindowHandle that can also report whether it is flagged.
 */
package unnamed;

public interface Flagged extends WindowHandle {
    boolean isFlagged();
}
