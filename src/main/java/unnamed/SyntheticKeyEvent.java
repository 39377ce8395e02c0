package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

/*
  Implements a keyEvent trivially.
  We can now create a keyEvent representing user action in the program and inject it.
 */
class SyntheticKeyEvent extends KeyEvent{

    /**
     * Handlers tell these apart from real events with instanceof. CursorPad.handleKey returns
     * false for them.
     */
    SyntheticKeyEvent(Component source, int id, long when, int modifiers, int keyCode, char  keyChar){
        super(source, id, when, modifiers, keyCode, keyChar);
    }

}
