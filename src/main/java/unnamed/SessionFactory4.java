/*
 * Creates Session2 instances as PcPos3Exchange objects: either for one POS number with no users,
 * or for a user count and users array with POS number zero, passing the JVM working directory in
 * place of a second name.
 */
package unnamed;

public class SessionFactory4 {

    public static Session2 createSession(
            int posNumber,
            final SectionParams _exchangeParams,
            final String _posLocation, final String _posName) {

        // Zero users and an empty Counter array go with the given POS number.
        return new PcPos3Exchange(posNumber, 0, new Counter[]{},
                _exchangeParams, _posLocation, _posName);
    }

    public static Session2 createSessionWithUsers(
            int usersNumber,
            final Counter[] _users,
            final SectionParams _exchangeParams,
            final String _posName) {

        return new PcPos3Exchange(0, usersNumber, _users,
                _exchangeParams, _posName, System.getProperty("user.dir"));
    }
}
