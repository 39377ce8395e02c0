package unnamed;

/**
 * A window content that is closed either accepted or cancelled; the opener reads the outcome with
 * isAccepted once the window is gone.
 */
public interface Authorized extends WindowHandle {

    boolean isAccepted();
}
