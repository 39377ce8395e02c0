/*
 * Receipt line item that keeps its values both as public final fields and under the JSON keys
 * product_id, name, amount, sum and type. The JSON keys are filled once, in the constructor, and
 * startTransaction passes the items under products.
 */
package pl.com.galnolix.retail.loyalty.freebee.comm;

import unnamed.JsonObject;

/**
 * Opis produktu ujęty w paragonie
 */
public class Product extends JsonObject {
    
    public Product(
        String productId,
        String name,
        double amount,
        double sum,
        String type
    ) {
        this.productId = productId;
        this.name = name;
        this.amount = amount;
        this.sum = sum;
        this.type = type;
        populate();
    }
    
    public final String productId;
    public final String name;
    public final double amount;
    public final double sum;
    public final String type;
    
    private void populate() {
        put("product_id", productId);
        put("name", name);
        put("amount", amount);
        put("sum", sum);
        put("type", type);
    }
    
}
