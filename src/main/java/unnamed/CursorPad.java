/*
 * Builds a small Swing pad of arrow buttons and exposes it as a KeyNavigable. The navigation mode
 * picks which of the four cursor buttons are placed and marked enabled. getCells reports only
 * those buttons, in the fixed up, right, down, left order of cursorKeys. Keyboard input reaches
 * the buttons through handleKeyOn, which clicks the matching button, and the resulting moves go to
 * the edit listener held in context.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

public class CursorPad implements KeyNavigable{

    /**
     * Fixed key order: indexOfKey maps a key to its slot here, and the same slot is used in
     * buttons.
     */
    final private static KeyboardKey2[] cursorKeys = new KeyboardKey2[] {
        KeyboardKey2.CURSOR_UP,
        KeyboardKey2.CURSOR_RIGHT,
        KeyboardKey2.CURSOR_DOWN,
        KeyboardKey2.CURSOR_LEFT
    };
    final int size;
    final EditListener context;
    final Font font;

    final KeyIconProvider2 style;

    final CursorButton[] buttons = new CursorButton[cursorKeys.length];

    private final JPanel panel = new JPanel();

    private final NavigationMode layoutMode;

    CursorPad(NavigationMode p, EditListener textFieldWrapper, int keyDimension,  KeyIconProvider2 style, Font font){
        this.layoutMode = p;
        this.size = keyDimension;
        context = textFieldWrapper;
        this.font = font;
        this.style = style;
        buildLayout();
    }

    /**
     * Button cells are half the scaled pad size; for example, a key dimension of 50 scales to 34
     * and gives cells of 17 by 17. ALL places up above down, with left and right beside down.
     * LEFT_RIGHT and UP_DOWN place only their two buttons, and any other mode leaves the pad
     * empty.
     */
    private void buildLayout(){
        /*
        * The cursor pad is scaled to 68% of the key dimension.
        * The keys and their locations are relitively fixed.
        */
        Dimension dimension = computeSize();
        JPanel sub = new JPanel();

        sub.setLayout(new KeyLayout(new Dimension(dimension.width/2, dimension.height/2)));

        CursorButton left = new CursorButton(this, KeyboardKey2.CURSOR_LEFT);
        CursorButton right = new CursorButton(this, KeyboardKey2.CURSOR_RIGHT);
        CursorButton up = new CursorButton(this, KeyboardKey2.CURSOR_UP);
        CursorButton down = new CursorButton(this, KeyboardKey2.CURSOR_DOWN);
        if(layoutMode == NavigationMode.ALL) {
            sub.add(up.getButton() , new GridCell(2,0));
            sub.add(left.getButton() , new GridCell(0,2));
            sub.add(down.getButton() , new GridCell(2,2));
            sub.add(right.getButton() , new GridCell(4,2));
            up.enabled = true;
            down.enabled = true;
            left.enabled = true;
            right.enabled = true;
        } else if(layoutMode == NavigationMode.LEFT_RIGHT) {
            sub.add(left.getButton() , new GridCell(0,0));
            sub.add(right.getButton() , new GridCell(2,0));
            left.enabled = true;
            right.enabled = true;
        } else if(layoutMode == NavigationMode.UP_DOWN) {
            sub.add(up.getButton() , new GridCell(0,0));
            sub.add(down.getButton() , new GridCell(0,2));
            up.enabled = true;
            down.enabled = true;
        }

        panel.setLayout(new BorderLayout());
        panel.add(sub, BorderLayout.CENTER);

    }

    private Dimension computeSize(){

        // Multiplying before dividing keeps the integer result near 68 percent: 50 * 68 / 100 is
        // 34, whereas 50 * (68 / 100) would be 0.
        int hgt = size * 68/100;

        int wth = size * 68/100;
        return new Dimension(wth,hgt);

    }
    /**
     * Throws IllegalArgumentException for any key outside the four cursor keys.
     */
    int indexOfKey( KeyboardKey2 key){
        for( int i = 0; i < cursorKeys.length; i++) {
            if( cursorKeys[i].equals(key) ) {
                return i;
            }
        }
        throw new IllegalArgumentException(key.toString());
    }

    /**
     * Maps the four cursor keys to their KeyboardKey counterparts; any other key yields NUM_COMMA.
     */
    final KeyboardKey toKeyType(KeyboardKey2 key){
        KeyboardKey kc;
        switch(key) {

            case CURSOR_DOWN:
                kc = KeyboardKey.CURSOR_DOWN;
                break;
            case CURSOR_UP:
                kc = KeyboardKey.CURSOR_UP;
                break;
            case CURSOR_RIGHT:
                kc = KeyboardKey.CURSOR_RIGHT;
                break;
            case CURSOR_LEFT:
                kc = KeyboardKey.CURSOR_LEFT;
                break;
            default:
                kc = KeyboardKey.NUM_COMMA;
        }
        return kc ;
    }


    @Override
    public boolean handleKey(KeyEvent event)
    {
        if ( event instanceof SyntheticKeyEvent )
        {
            return false;
        }
        return true;
    }

    @Override
    public Component getComponent(){
        return panel;
    }

    @Override
    public KeyboardKey2[] getCells(){
        // Counts the enabled buttons first so the array fits exactly. A LEFT_RIGHT pad, for
        // example, returns right then left.
        int count = 0;
        int index = 0;
        for (CursorButton button : buttons)
        {
            if(button.enabled){
                count++;
            }
        }
        KeyboardKey2[] arr = new KeyboardKey2[count];
        for (KeyboardKey2 key : cursorKeys)
        {
            if(buttons[indexOfKey(key)].enabled){
                arr[index++] = key;
            }
        }

        return arr;
    }

    @Override
    public void setComponent(Component c){
        //CursorPad does nothing with the component set.
    }

    @Override
    public boolean handleKeyOn(KeyboardKey2 key , KeyEvent event){

        // When shouldHandle accepts the event, the method reports it as handled without clicking.
        // Only events it rejects, real key releases or a caps lock on macOS, go on to click a
        // button.
        if( CompositeKeyPanel.shouldHandle(event) )
        {
            return true;
        }

        // Any exception from the lookup or the click makes the method report the key as not
        // handled.
        try
        {
            switch(key) {
                case CURSOR_DOWN:


                case CURSOR_UP:

                case CURSOR_RIGHT:

                case CURSOR_LEFT:
                        buttons[indexOfKey(key)].getButton().doClick();

                    break;

                default: return false;
            }
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }

    @Override
    public void setActive(boolean bActive){
        //set the navigation buttons active or otherwise.
        for (CursorButton button : buttons)
        {
            button.setEnabled(bActive);
        }
    }
}
