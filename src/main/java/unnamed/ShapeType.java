/*
 * The three outline shapes a ShapeElement can report.
 */
package unnamed;

public enum ShapeType
{
	Rectangle,
	RoundedRect,
	Ellipse;
}
