/*
 * Holds a TUposEft owner, fixed at construction, together with a replaceable transaction request.
 */
package pl.com.galnolix.cardpayment.uposeft;

class EftRequest
{
    EftRequest(TUposEft owner, TransactionRequest request)
    {
        this.owner = owner;
        this.request = request;
    }
    //<editor-fold defaultstate="collapsed" desc="Fields">
    final TUposEft owner;
    TransactionRequest request;
    //</editor-fold>
}
