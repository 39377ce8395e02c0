/*
 * Parses a customer reply. The result child is always read; only on OK status is the customer
 * built from the first child of body. Otherwise getCustomer returns null.
 */
package unnamed;

public class CustomerResponse {

    private OperationResult2 result = null;
    private Customer customer = null;

    public CustomerResponse(OperationResult2 result, Customer customer) {
        this.result = result;
        this.customer = customer;
    }

    static CustomerResponse parse(XmlNode2 rootNode) throws NoSuchFieldException {
        // result
        XmlNode2 resultNode = rootNode.getChild("result");
        OperationResult2 result = OperationResult2.parse(resultNode);
        // body
        Customer customer = null;
        if (result.getStatus() == ErrorCode.OK) {
            XmlNode2 bodyNode = rootNode.getChild("body");
            // customer
            XmlNode2[] entries = bodyNode.getChildren();
            // Only the first body child is parsed and any later ones are ignored; an empty body
            // leaves the customer null.
            if (entries.length > 0) {
                XmlNode2 entryNode = entries[0];
                customer = Customer.parse(entryNode);
            }
        }

        return new CustomerResponse(result, customer);
    }

    public OperationResult2 getResult() {
        return this.result;
    }

    public Customer getCustomer() {
        return this.customer;
    }

}
