/*
 * Reads a receipt from a JSON object: fourteen string fields through PosHelper, and a list of
 * Advertisement objects built from the "advertisements" array. Only the voucher value and the
 * advertisements have getters; the other fields are held but not exposed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Receipt13 {

    private String receiptNumber;
    private String printoutNumber;
    private String dailyReportNumber;
    private String timestampDate;
    private String timestampTime;
    private String totalPositions;
    private String value;
    private String cash;
    private String currency;
    private String printerId;
    private String fiscalization;
    private String cardNumber;
    private String voucherId;
    private String voucherValue;

    private List advertisements; // Advertisement[]

    public Receipt13(JsonObject jsonObject) {
        receiptNumber = PosHelper.readStringOrNull(jsonObject, "receiptNumber");
        printoutNumber = PosHelper.readStringOrNull(jsonObject, "printoutNumber");
        dailyReportNumber = PosHelper.readStringOrNull(jsonObject, "dailyReportNumber");
        timestampDate = PosHelper.readStringOrNull(jsonObject, "timestampDate");
        timestampTime = PosHelper.readStringOrNull(jsonObject, "timestampTime");
        totalPositions = PosHelper.readStringOrNull(jsonObject, "totalPositions");
        value = PosHelper.readStringOrNull(jsonObject, "value");
        cash = PosHelper.readStringOrNull(jsonObject, "cash");
        currency = PosHelper.readStringOrNull(jsonObject, "currency");
        printerId = PosHelper.readStringOrNull(jsonObject, "printerId");
        fiscalization = PosHelper.readStringOrNull(jsonObject, "fiscalization");
        cardNumber = PosHelper.readStringOrNull(jsonObject, "cardNumber");
        voucherId = PosHelper.readStringOrNull(jsonObject, "voucherId");
        voucherValue = PosHelper.readStringOrNull(jsonObject, "voucherValue");
        // The list is created before the array is read, so getAdvertisements never returns null,
        // even when the JSON has no such array.
        advertisements = new ArrayList();
        JsonArray ar = jsonObject.getJsonArray("advertisements");
        // A missing array leaves the list empty.
        if (ar != null) {
            for (int i = 0; i < ar.length(); ++i) {
                // An entry whose reading throws AppRuntimeException is skipped and the rest are
                // kept. For example, a three-entry array with one failing entry yields two
                // advertisements, in array order.
                try {
                    advertisements.add(new Advertisement(ar.getJsonObject(i)));
                } catch (AppRuntimeException e) {
                    //ignore
                }
            }
        }
    }

    public String getVoucherValue() {
        return voucherValue;
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect this receipt.
     */
    public List getAdvertisements() {
        return advertisements;
    }
}
