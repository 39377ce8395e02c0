/*
 * Combines a keyboard, a side pad and an optional cursor pad into one bordered Swing panel that
 * acts as a single KeyNavigable. Both constructors build the three parts through ButtonFactory2
 * and lay them out with a BorderLayout. The other methods either pass each call to all three
 * parts, or try the parts in turn for key handling and cell listing. The cursor pad is always
 * created, but the flag set at construction decides whether it is shown, asked about keys and
 * counted in cells.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class CompositeKeyPanel implements KeyNavigable{
    final private KeyNavigable eastHandler;
    final private KeyNavigable westHandler;
    final private KeyNavigable centerHandler;

    /**
     * True when the cursor pad was placed in the layout; handleKeyOn and getCells skip the center
     * handler when this is false.
     */
    final private boolean hasCenter;

    private Component panel;

    /**
     * The keyboard goes east and the side pad west; the cursor pad fills the center only when
     * includeCuarsor is set. The 5 pixel horizontal gap separates the columns.
     */
    CompositeKeyPanel(EditListener textFieldWrapper, Component parent, boolean includePad, boolean includeAlpha, boolean includeCuarsor, int keyDimension, KeyIconProvider2 style, Font font) throws PanelException{
        eastHandler = ButtonFactory2.createKeyboard(textFieldWrapper, parent, includePad, includeAlpha, false, keyDimension, style, font);
        westHandler = ButtonFactory2.createSidePad(textFieldWrapper, parent, keyDimension, font, style);
        centerHandler = ButtonFactory2.createCursorPad(NavigationMode.ALL, textFieldWrapper, keyDimension, style, font);
        this.hasCenter = includeCuarsor;
        JPanel temp = new JPanel(new BorderLayout(5, 0));
        temp.add(eastHandler.getComponent(), BorderLayout.EAST);
        if( includeCuarsor ) {
            // the cursor pad sits at the bottom of the center area
            JPanel northToCenter = new JPanel(new BorderLayout());
            northToCenter.add(centerHandler.getComponent(), BorderLayout.SOUTH);
            temp.add(northToCenter, BorderLayout.CENTER);
        }
        temp.add(westHandler.getComponent(), BorderLayout.WEST);
        panel = temp;
        // A border with an empty title draws a frame around the whole panel with no caption.
        if ( panel instanceof JPanel )
        {
            ((JPanel)panel).setBorder(BorderFactory.createTitledBorder("") );
        }
    }

    /**
     * Builds the same layout as the other constructor, except that the east part comes from
     * createAlternateKeyboard instead of createKeyboard.
     */
    CompositeKeyPanel(EditListener textFieldWrapper, Component parent, boolean includePad, boolean includeAlpha, boolean includeCuarsor, int keyDimension, KeyIconProvider2 style, Font font, boolean notused) throws PanelException{
        eastHandler = ButtonFactory2.createAlternateKeyboard(textFieldWrapper, parent, includePad, includeAlpha, false, keyDimension, style, font);
        westHandler = ButtonFactory2.createSidePad(textFieldWrapper, parent, keyDimension, font, style);
        centerHandler = ButtonFactory2.createCursorPad(NavigationMode.ALL, textFieldWrapper, keyDimension, style, font);
        this.hasCenter = includeCuarsor;
        
        JPanel temp = new JPanel(new BorderLayout(5, 0));
        temp.add(eastHandler.getComponent(), BorderLayout.EAST);
        if( includeCuarsor ) {
            // the cursor pad sits at the bottom of the center area
            JPanel northToCenter = new JPanel(new BorderLayout());
            northToCenter.add(centerHandler.getComponent(), BorderLayout.SOUTH);
            temp.add(northToCenter, BorderLayout.CENTER);
        }
        temp.add(westHandler.getComponent(), BorderLayout.WEST);
        panel = temp;
        if ( panel instanceof JPanel )
        {
            ((JPanel)panel).setBorder(BorderFactory.createTitledBorder("") );
        }

    }

    @Override
    public Component getComponent(){
        return panel;
    }

    @Override
    public boolean handleKeyOn(KeyboardKey2 key, KeyEvent e){
        if( eastHandler.handleKeyOn(key, e) )
        {
            return true;
        }
        if( westHandler.handleKeyOn(key, e) )
        {
        return true;
        }
        // Skipping the cursor pad when it is not shown stops it from claiming keys for buttons the
        // user cannot see.
        if( hasCenter ) {
            if( centerHandler.handleKeyOn(key, e) )
            {
                return true;
            }
        }
        return false;
    }

    //required by a key navigable component to handle real or synthetic key events.
    @Override
    public boolean handleKey(KeyEvent e)
    {
        // Synthetic events are refused here, so only real key events are accepted.
        if ( e instanceof SyntheticKeyEvent )
        {
            return false;
        }
        return true;
    }
    @Override
    public KeyboardKey2[] getCells(){

        // Returns the east cells, then the side pad cells, then the cursor cells when shown, in
        // one array sized to fit. For example, 40, 6 and 4 cells give an array of 50 with the
        // cursor pad, or 46 without it.
        int index = 0;
        KeyboardKey2[] cells1 = eastHandler.getCells();
        KeyboardKey2[] cells2 = westHandler.getCells();
        KeyboardKey2[] cells3 = centerHandler.getCells();

        KeyboardKey2[] cells = new KeyboardKey2[cells1.length + cells2.length + (hasCenter?cells3.length:0)];
        for (KeyboardKey2 key : cells1)
        {
            cells[index++] = key;
        }
        for (KeyboardKey2 key : cells2)
        {
            cells[index++] = key;
        }
        if( hasCenter ) {
            for (KeyboardKey2 key : cells3)
            {
                cells[index++] = key;
            }
        }
        return cells;
    }

    /**
     * Every part receives the component, including a cursor pad that is not shown.
     */
    @Override
    public void setComponent(Component c){
        eastHandler.setComponent(c);
        westHandler.setComponent(c);
        centerHandler.setComponent(c);
    }

    /**
     * Activation also reaches the cursor pad whether or not it is shown.
     */
    @Override
    public void setActive(boolean bActive){
        westHandler.setActive(bActive);
        eastHandler.setActive(bActive);
        centerHandler.setActive(bActive);
    }

    /**
     * Synthetic events always pass, even releases, because that test comes first. A real caps-lock
     * event on macOS is refused, as is any real KEY_RELEASED. Everything else passes, such as a
     * real key press of A. The os.name property is read on each call.
     */
    static boolean shouldHandle(KeyEvent e){
        if ( e instanceof SyntheticKeyEvent )
        {
            return true;
        }
        // caps lock on macOS
        if ((System.getProperty("os.name").toLowerCase().contains("mac")) && (e.getKeyCode() == KeyEvent.VK_CAPS_LOCK) )
        {
            return false;
        }


        if ( e.getID() == KeyEvent.KEY_RELEASED)
        {
            return false;
        }

        return true;
    }
}
