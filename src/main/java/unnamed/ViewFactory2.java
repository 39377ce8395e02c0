/*
 * Builds the main window as a PosBcHandler from the given section parameters.
 */
package unnamed;

public final class ViewFactory2
{
    public static pl.com.galnolix.pcpos7.application.main.MainWindow createMainWindow( SectionParams pW )
    {
        return new PosBcHandler( pW );
    }
}
