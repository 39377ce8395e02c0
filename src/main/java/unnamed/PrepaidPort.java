/*
 * Client-side interface of the prepaid web service port. It offers a product purchase, a list of
 * product types, and a lookup of one transaction by request id and terminal id.
 */
package unnamed;

import java.util.List;

public interface PrepaidPort {

    public PrepaidResponse purchase(
            String requestId,
            String terminalId,
            PurchaseRequest request
    );

    public List getProductTypes();

    public ResultInfo getTransaction(
            String requestId,
            String terminalId
    );
}
