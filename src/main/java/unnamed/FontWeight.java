/*
 * Three font weight levels, from Normal through Bold to SuperBold.
 */
package unnamed;

public enum FontWeight
{
	Normal,
	Bold,
	SuperBold;
}
