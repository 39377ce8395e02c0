/*
 * Factory supplying an icon view on request.
 */
package unnamed;

public interface ViewProvider {

	IconProvider createView();
	
}
