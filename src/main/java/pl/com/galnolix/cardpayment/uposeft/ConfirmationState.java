/*
 * Mutable answer that UposTransactionHandler.authorizeOnline fills in while it prompts for a
 * call-center code, a manager password and a commercial code. It is then returned as a
 * ConfirmationResult. It starts confirmed, so an authorization with no prompts stays accepted, and
 * only setConfirmed(false) refuses it.
 */
package pl.com.galnolix.cardpayment.uposeft;

class ConfirmationState implements ConfirmationResult
{
    private boolean confirmed;
    private ReversalReason reversalType;
    private String callCenterCode;
    private String managerPassword;
    private String commercialCode;

    final UposTransactionHandler owner;

    ConfirmationState(UposTransactionHandler owner)
    {
        this.owner = owner;

        // Defaults for when no prompt runs: confirmed true, the client-cancellation reversal
        // reason, and empty strings rather than null for every code.
        confirmed = true;
        reversalType = ReversalReason.eEFTClientAPI_RR_ClientCancellation;
        callCenterCode = "";
        managerPassword = "";
        commercialCode = "";
    }

    @Override
    public boolean isConfirmed()
    {
        return confirmed;
    }

    void setCallCenterCode(String callCenterCode)
    {
        this.callCenterCode = callCenterCode;
    }

    void setManagerPassword(String managerPassword)
    {
        this.managerPassword = managerPassword;
    }

    void setCommercialCode(String commercialCode)
    {
        this.commercialCode = commercialCode;
    }

    void setConfirmed(boolean confirmed)
    {
        this.confirmed = confirmed;
    }
}
