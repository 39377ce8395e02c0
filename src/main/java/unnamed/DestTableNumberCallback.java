/*
 * Callback given to the destination number prompt; promptDestination reads the number from the
 * prompt's return value, and this handler takes no action.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DestTableNumberCallback implements NumberAcceptCallback {
    final MoveReceiptsController owner;

    DestTableNumberCallback(MoveReceiptsController tc) {
        owner = tc;
    }

    @Override
    public void onNumberAccept(INumber value, String errorMessage) {
    }
}
