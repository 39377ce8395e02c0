/*
 * Contract for fields that clear their focus, accept an AWT FocusListener and report whether they
 * have buttons.
 */
package unnamed;

import java.awt.event.FocusListener;

public interface FocusAwareField {

	public void clearFocus();
	public void registerFocusListener(FocusListener l);
	public boolean hasButtons();
}
