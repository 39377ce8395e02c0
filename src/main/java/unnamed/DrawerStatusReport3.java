package unnamed;

/**
 * The A4 drawer status report template: the bands of the 80 mm layout (DrawerStatusReport2), fitted to the page width.
 * getInstance rebuilds it when DrawerStatusReport2 is rebuilt for a different language or
 * open-bills setting.
 */
public class DrawerStatusReport3 implements PrintFormat3
{
    private static DrawerStatusReport3 instance = null;
    private final PrintFormat3 bands;

    private DrawerStatusReport3(PrintFormat3 bands)
    {
        this.bands = bands;
    }

    public static synchronized DrawerStatusReport3 getInstance(String language, boolean openBills)
    {
        PrintFormat3 bands = DrawerStatusReport2.getInstance(language, openBills);
        if (DrawerStatusReport3.instance == null || DrawerStatusReport3.instance.bands != bands)
            DrawerStatusReport3.instance = new DrawerStatusReport3(bands);
        return DrawerStatusReport3.instance;
    }

    @Override
    public String[] getCopies()
    {
        return bands.getCopies();
    }

    @Override
    public Section[] getSections()
    {
        return bands.getSections();
    }

    @Override
    public int getWidth()
    {
        return bands.getWidth();
    }

    @Override
    public boolean isFitToPageWidth()
    {
        return true;
    }

    @Override
    public int getFormatVersion()
    {
        return bands.getFormatVersion();
    }
}
