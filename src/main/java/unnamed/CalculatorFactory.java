/*
 * Static entry points that each pick a coupon calculation mode by forwarding to one calculator
 * class and returning its CouponBatch unchanged.
 */
package unnamed;

public class CalculatorFactory {
    /**
     * The only entry point that takes the caller's barcode and a flat item collection; it goes to
     * AmountCalculator rather than working from a grouped position index.
     */
    public static CouponBatch calculateByAmount(ReceiptLine7 couponSet, String selfBarcode, ItemCollection eligiblePositions, ReceiptEditor3 targetReceipt, AmountMap sellPrices) {
        return AmountCalculator.calculate(couponSet, selfBarcode, eligiblePositions, targetReceipt, sellPrices);
    }

    /**
     * Routes to PcmpLimitCalculator, while calculateByLimit routes to PcmpValueCalculator. Choose
     * a mode by these targets, not by the method names.
     */
    public static CouponBatch calculateByAmountAndKey(ReceiptLine7 rule, PositionIndex positionIndex, String barcode, ItemCollection items, ReceiptEditor3 cashRegister, AmountMap priceMap, Logger2 logger2) {
        return PcmpLimitCalculator.allocate(rule, positionIndex, cashRegister, priceMap, logger2);
    }

    /**
     * Set-based percentage discounts go to QuantityCalculator with the grouped positions.
     */
    public static CouponBatch calculateByQuantity(ReceiptLine7 rule, PositionIndex positionIndex, ReceiptEditor3 cashRegister, AmountMap priceMap, Logger2 logger2) {
        return QuantityCalculator.calculate(rule, positionIndex, cashRegister, priceMap, logger2);
    }

    public static CouponBatch calculateByLimit(ReceiptLine7 rule, PositionIndex positionIndex, ReceiptEditor3 cashRegister, AmountMap priceMap, Logger2 logger2) {
        return PcmpValueCalculator.allocate(rule, positionIndex, cashRegister, priceMap, logger2);
    }

    public static CouponBatch calculateByCount(ReceiptLine7 rule, PositionIndex positionIndex, ReceiptEditor3 cashRegister, AmountMap priceMap, Logger2 logger2) {
        return PcmpCountCalculator.allocate(rule, positionIndex, cashRegister, priceMap, logger2);
    }

    public static CouponBatch calculateByWeight(ReceiptLine7 rule, PositionIndex positionIndex, ReceiptEditor3 cashRegister, AmountMap priceMap, Logger2 logger2) {
        return PcmpWeightCalculator.allocate(rule, positionIndex, cashRegister, priceMap, logger2);
    }
}
