/*
 * Supplies a list chooser with the card types of the given payment terminals and records which
 * terminal is picked. The array is built once; getLines returns one card type per terminal, in the
 * same order. isSelectable stores the terminal at the index it is asked about, and
 * getSelectedService returns that terminal, or null until an index has been checked.
 */
package unnamed;

import java.util.Collection;

class LoyaltyServiceChooser implements SelectableItems {

    final GastroReceiptPanel d;
    private PaymentTerminal[] services;

    LoyaltyServiceChooser(GastroReceiptPanel d, Collection collection) {
        this.d = d;
        selectedService = null;
        // Every element of the collection must be a PaymentTerminal, otherwise toArray throws
        // ArrayStoreException.
        services = (PaymentTerminal[]) collection.toArray(new PaymentTerminal[collection.size()]);
    }

    final PaymentTerminal getSelectedService() {
        return selectedService;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public Integer getCount() {
        return null;
    }

    @Override
    public boolean matches(String s, int i) {
        return false;
    }

    @Override
    public boolean isSelectable(int i) {
        // Every index is accepted, but it must lie within the array's bounds.
        selectedService = services[i];
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getTitle() {
        return Translations.getInstance().getString("TVEReceipt.Nowa_karta_klietna_wskaz_serwis_lojalnosciowy");
    }


    @Override
    public String[] getLines() {
        String[] cardTypes = new String[services.length];
        for (int i = 0; i < services.length; ++i)
            cardTypes[i] = services[i].getCardType();
        return cardTypes;
    }

    private PaymentTerminal selectedService;
}
