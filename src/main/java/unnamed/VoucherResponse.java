/*
 * Pairs an operation result with the voucher it returned, both parsed from one XML response node.
 */
package unnamed;

/**
 * Klasa reprezentująca otrzymane informacje o voucherze.
 *
 */
public class VoucherResponse {

    private OperationResult2 result = null;
    private Voucher voucher = null;

    public VoucherResponse(OperationResult2 result, Voucher voucher) {
        this.result = result;
        this.voucher = voucher;
    }

    /**
     * The voucher under body/voucher is read only when the status is OK; otherwise it stays null,
     * so callers check getResult before getVoucher.
     */
    static VoucherResponse parse(XmlNode2 node) throws NoSuchFieldException {

        OperationResult2 result = OperationResult2.parse(node.getChild("result"));

        Voucher voucher = null;

        if (result.getStatus() == ErrorCode.OK) {
            voucher = Voucher.parseWithoutTmpId(node.getChild("body").getChild("voucher"));
        }

        return new VoucherResponse(result, voucher);
    }

    public OperationResult2 getResult() {
        return result;
    }

    public Voucher getVoucher() {
        return voucher;
    }
}
