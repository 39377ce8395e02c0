/*
 * Builds lot settings from a FieldAccessor row in the constructor and exposes them read-only
 * through SettingsView getters. Integer codes become enum values: 0, 1 and 2 map to FifoPolicy or
 * ConfirmMode constants, and lotSupportType 1 means PERIOD_OPEN. A field missing from the row
 * keeps its initial default, so a partial row still gives a usable object. The exception is the
 * four descriptions, which stay null.
 */
package unnamed;

/**
 * Ustawienia partii.
 *
 *
 */

public class DefaultLotSettings implements SettingsView {

    private String name = null;
    private boolean enabled = false;
    /**
     * Default kept when selectLotOnOutcome is missing, null or a code outside 0 to 2.
     */
    private FifoPolicy selectLotOnOutcome = FifoPolicy.NO_ALWAYS_BY_FIFO;
    private FifoPolicy selectLotOnReceipt = FifoPolicy.NO_ALWAYS_BY_FIFO;
    private boolean selectLotOnDeliveryCorrection = false;
    private boolean createLotOnDelivery = false;
    /**
     * Stays PERIOD_CLOSED unless lotSupportType reads exactly 1.
     */
    private PeriodStatus lotSupportType = PeriodStatus.PERIOD_CLOSED;
    private ConfirmMode lotNumberUniqueCheck = ConfirmMode.NO;
    /**
     * Each description is set only when its field exists in the row, so the matching label getter
     * must only be called when that field was present.
     */
    private DescriptionEntry description1 = null;
    private DescriptionEntry description2 = null;
    private DescriptionEntry description3 = null;
    private DescriptionEntry description4 = null;

    /**
     * Utwórz informację o partii.
     *
     * @param q zapytanie z danymi partii
     */
    public DefaultLotSettings(FieldAccessor q) {

        // Every field is guarded by hasField returning true before it is read. A DataException stops
        // reading and keeps the fields read so far.
        try {

            //read data and assign it to defined fields
            if (q.hasField("name")) {
                name = q.getString("name");
            }

            if (q.hasField("description1")) {
                description1 = new DescriptionEntry(LotDescriptionSlot.DESCRIPTION1, q.getString("description1"));
            }

            if (q.hasField("description2")) {
                description2 = new DescriptionEntry(LotDescriptionSlot.DESCRIPTION2, q.getString("description2"));
            }

            if (q.hasField("description3")) {
                description3 = new DescriptionEntry(LotDescriptionSlot.DESCRIPTION3, q.getString("description3"));
            }

            if (q.hasField("description4")) {
                description4 = new DescriptionEntry(LotDescriptionSlot.DESCRIPTION4, q.getString("description4"));
            }

            if (q.hasField("selectlotondeliverycorrection")) {
                // Only 1 counts as true; 0 or any other code gives false.
                selectLotOnDeliveryCorrection = (q.getInteger("selectlotondeliverycorrection") == 1 ? true : false);
            }

            // getObject is checked first, so a null column keeps the default instead of reaching
            // the integer switch.
            if (q.hasField("selectLotOnOutcome") && q.getObject("selectLotOnOutcome") != null) {

                // Example: code 1 gives YES_ALWAYS_ALLOW_CHANGE, while code 5 matches no case and
                // NO_ALWAYS_BY_FIFO stays.
                switch (q.getInteger("selectLotOnOutcome")) {

                    case 0:
                        selectLotOnOutcome = FifoPolicy.NO_ALWAYS_BY_FIFO;
                        break;

                    case 1:
                        selectLotOnOutcome = FifoPolicy.YES_ALWAYS_ALLOW_CHANGE;
                        break;

                    case 2:
                        selectLotOnOutcome = FifoPolicy.YES_ONLY_FOR_REQUEST;
                        break;
                }
            }

            // Same 0 to 2 mapping as for outcome, applied to the receipt policy.
            if (q.hasField("selectLotOnReceipt") && q.getObject("selectLotOnReceipt") != null) {

                switch (q.getInteger("selectLotOnReceipt")) {

                    case 0:
                        selectLotOnReceipt = FifoPolicy.NO_ALWAYS_BY_FIFO;
                        break;

                    case 1:
                        selectLotOnReceipt = FifoPolicy.YES_ALWAYS_ALLOW_CHANGE;
                        break;

                    case 2:
                        selectLotOnReceipt = FifoPolicy.YES_ONLY_FOR_REQUEST;
                        break;
                }
            }

            if (q.hasField("lotSupportType")) {
                // Example: 1 gives PERIOD_OPEN; 0 or 2 give PERIOD_CLOSED.
                lotSupportType = (q.getInteger("lotSupportType") == 1 ? PeriodStatus.PERIOD_OPEN : PeriodStatus.PERIOD_CLOSED);
            }

            if (q.hasField("createlotondelivery")) {

            	// Only 1 switches it on; there is no branch back to false, so other values keep
            	// false.
            	if(q.getInteger("createlotondelivery") == 1) this.createLotOnDelivery = true;
            }

            // The null check keeps the switch from unboxing a null Integer.
            if (q.hasField("lotnumberuniquecheck") && q.getInteger("lotnumberuniquecheck") != null) {

                switch (q.getInteger("lotnumberuniquecheck")) {

                    case 0:
                        lotNumberUniqueCheck = ConfirmMode.NO;
                        break;

                    case 1:
                        lotNumberUniqueCheck = ConfirmMode.YES_WARNING;
                        break;

                    case 2:
                        lotNumberUniqueCheck = ConfirmMode.YES;
                        break;
                }
            }

        } catch (DataException e) {
            e.printStackTrace();
        }
    }

    @Override
    public FifoPolicy getFifoPolicy() {
        // Returns the outcome policy; the receipt policy is read only through
        // getSelectLotOnReceipt.
        return selectLotOnOutcome;
    }

    @Override
    public boolean isEnabled() {
        // Returns the selectlotondeliverycorrection flag read from the row.
        return selectLotOnDeliveryCorrection;
    }

    public FifoPolicy getSelectLotOnReceipt() {
        return selectLotOnReceipt;
    }

    @Override
    public boolean isCheckEnabled() {
        // True only when createlotondelivery was 1.
        return createLotOnDelivery;
    }

    @Override
    public String getLabelOne() {
        return description1.getText();
    }

    @Override
    public String getLabelTwo() {
        return description2.getText();
    }

    @Override
    public String getLabelThree() {
        return description3.getText();
    }

    @Override
    public String getLabelFour() {
        return description4.getText();
    }

    @Override
    public PeriodStatus getPeriodStatus() {
        return lotSupportType;
    }

    @Override
    public ConfirmMode getConfirmMode() {
        return lotNumberUniqueCheck;
    }
}
