package unnamed;

import java.io.File;

public class PimRestClient
{

    private Logger2 logger;

    private PimRestClient2 apiClient;
    private String dataDir;
    private String shopId;
    private String cashRegisterId;

    public PimRestClient(Logger2 logger, String configDir, String hostname, String username, String password, String shopId, String cashRegisterId)
    {
        this.logger = logger;

        if (!configDir.endsWith(File.separator))
        {
            this.dataDir = configDir + File.separator;
        }
        else
        {
            this.dataDir = configDir;
        }

        if(!hostname.startsWith("http://") && !hostname.startsWith("https://")) {
            hostname = "http://" + hostname;
        }
        this.apiClient = new PimRestClient2(this.logger, hostname, this.dataDir, username, password);
        this.shopId = shopId;
        this.cashRegisterId = cashRegisterId;
    }

    public String getShopId()
    {
        return shopId;
    }

    public String getCashRegisterId()
    {
        return cashRegisterId;
    }

    public AuthToken2 sendRequest(LoginCredentials loginInfo) throws LoyaltyException, HttpStatusException
    {
        try
        {
            return apiClient.login(loginInfo);
        }
        catch (AppRuntimeException | HttpStatusException | LoyaltyException ex)
        {
            throw ex;
        }
    }

    public void sendReceipt(  ReceiptRequest rq) throws LoyaltyException, HttpStatusException
    {

        try
        {
            apiClient.sendTransaction(rq);
        }
        catch (AppRuntimeException | HttpStatusException | LoyaltyException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
    }
    public LoyaltyCard3 getCardInfo(String cardNumber) throws LoyaltyException, HttpStatusException
    {

        try
        {

            return apiClient.getCard(cardNumber);

        }
        catch (AppRuntimeException | HttpStatusException | LoyaltyException ex)
        {
            throw ex;
        }
    }

    public static CalendarDate parseDate(String dateString)
    {

        // Expects three numbers separated by '-', read as year, month and day in that order. A
        // non-numeric part or an invalid date prints the error and returns null.
        String parts[] = dateString.split("-");

        try
        {
            return DateFactory.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        }
        catch (NumberFormatException | DateException e)
        {
            e.printStackTrace();
        }
        return null;

    }
}
