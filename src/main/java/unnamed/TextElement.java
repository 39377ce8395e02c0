/*
 * Print element whose text comes from a reference kind, with font, alignment, line limits,
 * shrink-to-fit and integer rotation settings.
 */
package unnamed;

public interface TextElement extends PrintElement
{
	ReferenceKind getReference();
	FontStyle getFont();
	Alignment getAlignment();
	
	int getMaxWidth();
	
	int getMaxLines();
	
	boolean isMultiline();
	boolean isShrinkToFit();
	
	int getRotation();
	
	boolean isVisibleText();
}
