/*
 * Reads an authorization code for an AuthRequest on the owner's cashier display. getText saves the
 * display state, draws at most two rows of prompt and a label, reads the code, and restores the
 * state in finally, whether the code is entered or cancelled.
 */
package unnamed;

class AuthCodeInput implements TextSource {

    final AuthRequest request;

    AuthCodeInput(AuthRequest _request){
        request = _request;
    }

    @Override
    public String getText() throws XmlLoyaltyException {
        final DisplayState pvt = request.owner.getDisplayState();

        try {
            //rysuj
            request.owner.clearDisplay();
            request.owner.showWrappedText(0, 2, request.prompt, TextAlign.CENTER, false);
            request.owner.addLine(2, "Kod autoryzacji:", TextAlign.LEFT, false, true);

            try {
                // The field is 13 wide and masked; the cancel key makes readText throw, and that
                // becomes an XmlLoyaltyException.
                return  request.owner.readText(3, 13, TextAlign.RIGHT, TextAlign.RIGHT, true);
            } catch (ValidationException ex) {
                //cancelled
                throw new XmlLoyaltyException("Zrezygnowano\nz autoryzacji");
            }

        } finally {
            request.owner.restoreDisplay(pvt);
        }
    }

}
