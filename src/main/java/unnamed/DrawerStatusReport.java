package unnamed;

/**
 * The drawer status report template for template sizes other than A4 and 80 mm: the bands of the 80 mm layout (DrawerStatusReport2) at their own width.
 * getInstance rebuilds it when DrawerStatusReport2 is rebuilt for a different language or
 * open-bills setting.
 */
public class DrawerStatusReport implements PrintFormat3
{
    private static DrawerStatusReport instance = null;
    private final PrintFormat3 bands;

    private DrawerStatusReport(PrintFormat3 bands)
    {
        this.bands = bands;
    }

    public static synchronized DrawerStatusReport getInstance(String language, boolean openBills)
    {
        PrintFormat3 bands = DrawerStatusReport2.getInstance(language, openBills);
        if (DrawerStatusReport.instance == null || DrawerStatusReport.instance.bands != bands)
            DrawerStatusReport.instance = new DrawerStatusReport(bands);
        return DrawerStatusReport.instance;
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
        return false;
    }

    @Override
    public int getFormatVersion()
    {
        return bands.getFormatVersion();
    }
}
