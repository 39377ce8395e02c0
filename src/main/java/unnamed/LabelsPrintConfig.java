/*
 * A window handle that also reports whether it was confirmed.
 */
package unnamed;

public interface LabelsPrintConfig extends WindowHandle {
	public boolean isConfirmed();
}
