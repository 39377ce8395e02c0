package unnamed;

/**
* Line style for shapes and lines
*/
public enum LineStyle
{
	/**
	 * Declaration order fixes ordinal() values; add new styles at the end.
	 */
	Continous,
	Dashed,
	Dotted;
}
