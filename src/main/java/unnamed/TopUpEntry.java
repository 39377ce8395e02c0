/*
 * Holds one mobile top-up: the product code, the entered amount and the phone number, plus the
 * owning session, which supplies the terminal name.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class TopUpEntry implements PrepaidDetail {

    private final String code;
    private final Value2 payload;
    private final INumber amount;
    private final String phoneNumber;
    final PrepaidSession2 session;
    
    TopUpEntry(PrepaidSession2 session, PrepaidProduct product, INumber amount, String phoneNumber) {
        this.session = session;
        // The id is the product's code, so removePrepaid matches by product and removes only the
        // first top-up of that product.
        this.code = new String(product.getCode());
        this.payload = product.getValue();
        this.amount = amount;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getId() {
        return code;
    }

    @Override
    public INumber getAmount() {
        return amount;
    }

    TopUpPrintData createPrintData(boolean masked) {
        // The phone number is passed as the print data's code, so it appears as the telecode on
        // the printout.
        return new TopUpPrintData(session, masked, phoneNumber, amount);
    }

    @Override
    public String getDescription() {
        return DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Doladowanie");

    }

    @Override
    public String getTerminalId() {
        return session.manager.getName();
    }

}
