/*
 * Service-tab button panel that keeps its construction arguments, so rebuild can clear the panel
 * and initialize it again from a new button array after the configuration dialog saves. As the
 * focus interface it passes focus listeners to the base panel, queues focus requests on the event
 * thread, and reports whether it has any child components.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

class ServiceButtonPanel extends ButtonPanel4 implements FocusAwareField {

    private Font font4;
    private pl.com.galnolix.keyboard.KeyBindingRegistry keyFilter;

    private Dimension size;
    private MouseListener mouseListener4;
    private ActionHandler3 layout2;

    public ServiceButtonPanel(
            HierarchyNodeC[] buttons,
            pl.com.galnolix.keyboard.KeyBindingRegistry keyFilter,
            Dimension size, ActionHandler3 layout,
            Font font,
            MouseListener mouseListener) {

        this.keyFilter = keyFilter;
        this.size = size;
        this.layout2 = layout;
        this.font4 = font;
        this.mouseListener4 = mouseListener;

        // rebuild reads the fields assigned above, so they must be set before this call.
        rebuild(buttons);
    }

    public void rebuild(HierarchyNodeC buttons[]) {

        // usuwamy wszystko komponenty jakie do tej pory byly
        removeAll();

        // budujemy listę przycisków
        super.initialize(new SpecialButtonModel(this, buttons, this.keyFilter, this.size),
                this.layout2, 3, this.font4, false, false, this.mouseListener4);
    }
    // <-- FocusAwareField

    @Override
    public void registerFocusListener(FocusListener l) {

        super.setFocusListener(l);
    }

    @Override
    public void clearFocus() {

        // The focus request runs later on the event thread, not during this call.
        EventQueue.invokeLater(new FocusRequester3(this));
    }

    // FocusAwareField -->
    @Override
    public boolean hasButtons() {

        // Counts every child component, so it returns true whenever initialize has added anything.
        if (super.getComponentCount() == 0) {

            return false;
        } else {

            return true;
        }
    }
}
