/*
 * Supplies the clock icon from the registry as its created view.
 */
package unnamed;

public class LoyaltyPanelProvider implements ViewProvider 
{
	
	@Override
    public IconProvider createView()
    {
        return pl.com.galnolix.pcpos7.application.main.IconRegistry.clock;
    }
    
}
