/*
 * Anything that can supply a title string on request.
 */
package unnamed;

interface TitleProvider 
{

	public String getTitle();

}
