package unnamed;

/**
 * Holds the supervision database service shared by the POS administration windows and reports.
 * The program publishes the opened connection here; readers get null until one was set.
 */
public class ServiceHolder
{
    private static DocumentService5 service = null;

    public static void setService(DocumentService5 newService)
    {
        service = newService;
    }

    public static DocumentService5 getService()
    {
        return service;
    }
}
