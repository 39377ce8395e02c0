/*
 * Groups coupon lines under one coupon kind and returns both as passed in. The array reference is
 * stored as it is, so later changes to that array show through getLines.
 */
package unnamed;

class PartsHolder implements CouponSet {

    private CouponLine[] parts = null;
    private CouponKind header = null;
    final Receipt7 receipt;

    public PartsHolder(Receipt7 receipt, CouponKind header, CouponLine[] parts) {
        this.receipt = receipt;
        this.parts = null;
        this.header = header;
        this.parts = parts;
    }

    @Override
    public CouponKind getKind() {
        return this.header;
    }

    @Override
    public CouponLine[] getLines() {
        return this.parts;
    }
}
