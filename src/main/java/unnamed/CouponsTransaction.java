package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One coupon used in a payment: its barcode, value, the time and id of the coupon service's
 * transaction, the service name and the coupon kind. Receipt7 stores these under "Coupons".
 */
public class CouponsTransaction {
    private final String barcode;
    private final INumber value;
    private final CalendarDate transactionTime;
    private final String transactionId;
    private final String serviceName;
    private final ItemKind4 type;

    public CouponsTransaction(String barcode, INumber value, CalendarDate transactionTime,
                              String transactionId, String serviceName, ItemKind4 type) {
        this.barcode = barcode;
        this.value = value;
        this.transactionTime = transactionTime;
        this.transactionId = transactionId;
        this.serviceName = serviceName;
        this.type = type;
    }

    public String getBarcode() {
        return barcode;
    }

    public INumber getValue() {
        return value;
    }

    public CalendarDate getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ItemKind4 getType() {
        return type;
    }
}
