/*
 * Panel settings that ButtonPanel4 reads before creating buttons.
 */
package unnamed;

import java.awt.Dimension;

public interface PanelSpec {
	public boolean isFocusable();
	public boolean isHtmlText();
	public int getTextPosition();
	public Dimension getButtonSize();
}
