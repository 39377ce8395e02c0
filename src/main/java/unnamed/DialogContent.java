package unnamed;

/**
 * A window's content as the dialog factories hand it out: the same handle that showTab and
 * showTabDialog take (WindowHandle), under the name its callers use.
 */
public interface DialogContent extends WindowHandle {
}
