/*
 * Holds three fonts and two spacing numbers given to its only constructor, which overwrites each
 * plain 12-point field default, so those defaults never reach a caller; the getters return the
 * stored Font objects as they are.
 */
package unnamed;

import java.awt.Font;

public class FontSet {
	
	private Font primaryFont = new Font("Default", Font.PLAIN, 12);

	private Font secondaryFont = new Font("Default", Font.PLAIN, 12);
	
	private Font tertiaryFont = new Font("Default", Font.PLAIN, 12);
	
	private int gap = 0;
	
	private int margin = 0;

	public FontSet(Font primaryFont, Font secondaryFont, Font tertiaryFont, int gap, int margin) {
		super();
		this.primaryFont = primaryFont;
		this.secondaryFont = secondaryFont;
		this.tertiaryFont = tertiaryFont;
		this.gap = gap;
		this.margin = margin;
	}

	public Font getPrimaryFont() {
		return primaryFont;
	}

	public Font getSecondaryFont() {
		return secondaryFont;
	}

	public Font getTertiaryFont() {
		return tertiaryFont;
	}

	public int getMargin() {
		return margin;
	}
	
}
