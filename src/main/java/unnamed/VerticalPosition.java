/*
 * Two vertical placements, upper or lower, that every print element reports.
 */
package unnamed;

public enum VerticalPosition
{
	Upper,
	Lower;
}
