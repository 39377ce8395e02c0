/*
 * Print element drawn as a line with a given style and width.
 */
package unnamed;

public interface LineElement extends PrintElement
{
	LineStyle getLineStyle();
	int getLineWidth();
}
