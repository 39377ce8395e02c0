/*
 * Runnable that shows, through the panel's owner window, the message about scanning a code more
 * than once in this window.
 */
package unnamed;

class DuplicateScanWarning implements Runnable {

    final PriceCheckPanel owner;

    DuplicateScanWarning(PriceCheckPanel aThis) {
        this.owner = aThis;
    }

    @Override
    public void run(){
        owner.owner.showMessage("", NonFoodMessages.getInstance().getString("TVEPriceCheck.Nie_mozna_wielokrotnie_skanowac_kodu_w_tym_oknie"));
    }

}
