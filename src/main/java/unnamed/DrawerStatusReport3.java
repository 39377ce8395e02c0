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

    private DrawerStatusReport3(String language, boolean openBills)
    {
        this.bands = DrawerStatusReport2.getInstance(language, openBills);
    }

    public static synchronized DrawerStatusReport3 getInstance(String language, boolean openBills)
    {
        if (DrawerStatusReport3.instance == null || DrawerStatusReport3.instance.bands != DrawerStatusReport2.getInstance(language, openBills))
            DrawerStatusReport3.instance = new DrawerStatusReport3(language, openBills);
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
