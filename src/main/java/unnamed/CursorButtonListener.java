/*
 * Turns a click on a cursor button into a move on the edit listener of that button's pad, in the
 * direction of the button's key.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CursorButtonListener implements ActionListener  {
    final CursorPad pad;
    final CursorButton button;

    CursorButtonListener(CursorButton button, CursorPad pad){
        this.button = button;
        this.pad = pad;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        // Nothing happens when the pad has no edit listener, or when the key is not one of the
        // four cursor keys, since the switch has no default.
        if( (button.pad.context != null  )) {
            switch( button.key ) {
                case CURSOR_DOWN:
                    button.pad.context.moveDown();

                    break;

                case CURSOR_UP:
                    button.pad.context.moveUp();


                    break;

                case CURSOR_RIGHT:
                    button.pad.context.moveRight();


                    break;

                case CURSOR_LEFT:
                    button.pad.context.moveLeft();


                    break;
            }
        }
    }
}
