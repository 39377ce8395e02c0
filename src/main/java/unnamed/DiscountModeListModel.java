/*
 * Supplies the three localised discount-mode labels at the positions DiscountModeEditor uses.
 */
package unnamed;

class DiscountModeListModel implements StringSource {

    final DiscountModeEditor parent;

    DiscountModeListModel(DiscountModeEditor aParent) {
        parent = aParent;
    }

    @Override
    public int count() {
        return 3;
    }

    @Override
    public String getValue(int index) {
        // This order must stay in step with DiscountModeEditor.setIndex; any other index gives an
        // empty string.
        switch (index) {
            case 0:
                return MessageBundle10.getInstance().getString("TProductEditor.Rabat_zamknieta");
            case 1:
                return MessageBundle10.getInstance().getString("TProductEditor.Rabat_tylko_na_karte");
            case 2:
                return MessageBundle10.getInstance().getString("TProductEditor.Rabat_otwarta");
            default:
                return "";
        }
    }
}
