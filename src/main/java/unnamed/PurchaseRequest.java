/*
 * Type and code of the product to buy. PayUpSession fills both from the chosen product's group or
 * from the product value, then passes the request to the client's purchase call.
 */
package unnamed;

public class PurchaseRequest {

    protected String code;
    protected String type;

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

}
