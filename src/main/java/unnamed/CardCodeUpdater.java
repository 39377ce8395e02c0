/*
 * Posted to the event queue by OperatorEditPanel.onTrackData. A card code of up to 20 characters
 * replaces the card field text; a longer one only shows a warning.
 */
package unnamed;

class CardCodeUpdater implements Runnable {

    final OperatorEditPanel owner;

    final String code;

    CardCodeUpdater(OperatorEditPanel panel, String text) {
        owner = panel;
        code = text;
    }

    @Override
    public void run() {
        if (code.length() > 20) {
            owner.context.showWarning("", OperatorMessages2.getInstance().getString("TVEOperator.Kod_karty_kasjera_nie_moze_byc_dluzszy_niz_20_znakow"));
        } else {
            owner.cardCodeField.setText(code);
        }
    }
}
