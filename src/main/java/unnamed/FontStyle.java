/*
 * Read-only description of a font: its name, weight, size, line height and decorations.
 */
package unnamed;

public interface FontStyle
{
	String getFontName();
	FontWeight getStyle();
	int getSize();
	int getLineHeight();
	
	boolean isItalic();
	boolean isUnderline();
	boolean isStrikethrough();
}
