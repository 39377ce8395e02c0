/*
 * Two plain directions: vertical and horizontal.
 */
package unnamed;

// Kierunek.
public enum Orientation2
{
	Vertical, Horizontal
}
