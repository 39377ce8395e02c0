/*
 * Answers the online-authorization prompt that EftPaymentProcessor shows when its random draw
 * selects a transaction. A call center is always required, with a fixed phone number, and neither
 * a manager password nor a commercial code is asked for.
 */
package pl.com.galnolix.cardpayment.uposeft;

class HelpDeskInfo implements AuthorizationPrompt
{
    HelpDeskInfo(EftPaymentProcessor owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean isCallCenterRequired()
    {
        return true;
    }

    @Override
    public String getCallCenterPhone()
    {
        return "(000) 555-01-23";
    }

    @Override
    public boolean isManagerPasswordRequired()
    {
        return false;
    }

    @Override
    public boolean isCommercialCodeRequired()
    {
        return false;
    }

    //<editor-fold defaultstate="collapsed" desc="Fields">
    final EftPaymentProcessor owner;

    //</editor-fold>
}
