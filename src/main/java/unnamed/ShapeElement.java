/*
 * Print element for a rectangle, rounded rectangle or ellipse, with size, outline style and
 * optional fill.
 */
package unnamed;

public interface ShapeElement extends PrintElement
{
	LineStyle getLineStyle();
	int getLineWidth();

	int getWidth();
	int getHeight();
	ShapeType getShapeType();
	boolean isFilled();
}
