package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ShiftPreset implements PaymentSection {

    private boolean fromSettings = false;
    private SaleTotals[] presetItems = null;
    final MainAppFrame frame;

    /**
     * Creates an empty preset.
     */
    public ShiftPreset(MainAppFrame frame) {
        this.frame = frame;
        fromSettings = false;
        presetItems = new SaleTotals[0];
    }

    /**
     * Creates a preset for a new shift.
     *
     * @param fromLastShift copies the cash payment from the station's document
     */
    public ShiftPreset(MainAppFrame frame, boolean fromLastShift) throws DetailedException, PosOperationException, ShiftException, MessageException {
        this.frame = frame;
        fromSettings = fromLastShift;
        presetItems = new SaleTotals[0];

        if (fromSettings) {

            PosDataService dataService = MainApplication.getDatabase().getCustomers();
            SaleDocument2 receipt = dataService.findDocument(dataService.resolveStation(MainApplication.getCoreService().getCashier().getOperator().getId()), null);

            // Scans the station's document parts in order, taking the first cash payment of the
            // first default-currency part. Later cash items are ignored, so at most one preset
            // item exists.
            int pds = receipt.getIndex();
            INumber cashSum = TNumbersFactory.ZERO;

            for (int pd = 0; pd < pds; pd++) {

                SalePart part = receipt.getPart(pd);

                if (part.getPartKey().isDefault()) {
                    int itemsetCount = part.getIndex();
                    for (int itemsetIdx = 0; itemsetIdx < itemsetCount; itemsetIdx++) {
                        SaleItem5 item = part.getItem(itemsetIdx);
                        //Only the cash payment is copied
                        if (item.getTaxGroup().getType() == PaymentFormType.CASH) {
                            INumber v = item.getDeposit();
                            // The copied payment has zero starting amounts and adds only the cash
                            // item's deposit.
                            CurrencyPayment presetItem = new CurrencyPayment(part.getPartKey(), TNumbersFactory.ZERO, TNumbersFactory.ZERO);
                            presetItem.addPayment(item.getTaxGroup(), "", v);
                            presetItems = new SaleTotals[1];
                            presetItems[0] = presetItem;
                            break;
                        }
                    }
                }
                // Stops scanning parts once a cash item has been found.
                if (presetItems.length > 0) {
                    break;
                }
            }
        } else {
            presetItems = new SaleTotals[0];
        }
        return;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return fromSettings;
    }

    @Override
    public SaleTotals[] getTotals() {
        return presetItems;
    }

}
