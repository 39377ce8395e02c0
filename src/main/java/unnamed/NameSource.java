/*
 * Four name-source options passed to the item factory methods, None among them.
 */
package unnamed;

public enum NameSource
{
	None,
	Product,
	GastroSetName,
	Package;
}
