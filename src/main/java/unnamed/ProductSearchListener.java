/*
 * On an accepted code, asks the navigator to select that product. If an embedded window is set, it
 * is made modal and the reference is cleared, so this happens once. Failures are printed; rejected
 * codes are ignored.
 */
package unnamed;

class ProductSearchListener implements TextCallback {

    private TradeDocument navigator;

    final ProductPanel2 owner;

    public ProductSearchListener(ProductPanel2 owner, TradeDocument navigator) {
        this.owner = owner;
        this.navigator = navigator;
    }

    @Override
    public void onAccept(String code) {
        try {
            navigator.selectItem(code);
            if (this.owner.embeddedWindow != null) {
                this.owner.embeddedWindow.setModal(true);
                this.owner.embeddedWindow = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onReject(String code) {
    }
}
