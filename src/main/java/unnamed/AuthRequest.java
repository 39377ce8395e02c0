/*
 * Carries an authorization prompt and its screen; getSource returns a fresh AuthCodeInput over it,
 * and isReady always answers false.
 */
package unnamed;

public class AuthRequest implements TextHolder3 {

    final CashierScreen owner;
    final String prompt;

    public AuthRequest(String _prompt, CashierScreen _owner){
        owner = _owner;
        prompt = _prompt;
    }

    @Override
    public TextSource getSource(){
        return new AuthCodeInput(this);
    }


    @Override public boolean isReady() {
        return false;
    }
}
