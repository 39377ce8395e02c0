/*
 * A panel of special function buttons that sends every press to one SpecialButtonListener bound to
 * the main screen. The constructor stores the layout inputs and builds the buttons at once.
 * rebuildButtons clears them and rebuilds from the stored size, keyboard and alignment values,
 * which refreshFromSettings can update first. Focus requests are deferred to the event queue
 * through FocusRequestTask.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

public class SpecialButtonPanel extends ButtonPanel4 implements FocusAwareField {
    private SpecialButtonListener buttonListener;
    private Font font2;
    private KeyBindingRegistry keyboard;
    private boolean autoSized;
    private boolean rightAligned;
    private Dimension size;
    private Logger2 layoutConfig;
    private MouseListener mouseListener2;

    /**
     * All fields must be assigned before rebuildButtons, since it reads them to build the model.
     */
    SpecialButtonPanel(Font font2, GastroMainPanel screen, HierarchyNodeC[] buttons, Dimension size, KeyBindingRegistry keyboard, boolean autoSized, boolean rightAligned, Logger2 layoutConfig, MouseListener mouseListener2) {
        this.buttonListener = new SpecialButtonListener(screen);
        this.font2 = font2;
        this.keyboard = keyboard;
        this.autoSized = autoSized;
        this.rightAligned = rightAligned;
        this.size = size;
        this.layoutConfig = layoutConfig;
        this.mouseListener2 = mouseListener2;
        this.rebuildButtons(buttons);
    }

    /**
     * This only updates the stored values; the buttons change on the next rebuildButtons call.
     */
    public void refreshFromSettings() {
        this.autoSized = ApplicationContext.getSettings().isButtonAutoSize();
        this.size = ApplicationContext.getSettings().getButtonSize();
    }

    public void rebuildButtons(HierarchyNodeC[] buttons) {
        // The old buttons are removed first so that a rebuild replaces them instead of adding to
        // them.
        this.removeAll();
        super.initialize(new ButtonPanelModel(this, buttons, this.size, this.keyboard, this.autoSized, this.rightAligned, this.layoutConfig), this.buttonListener, 1, this.font2, false, false, this.mouseListener2);
    }

    @Override
    public void registerFocusListener(FocusListener listener) {
        super.setFocusListener(listener);
    }

    @Override
    public void clearFocus() {
        // Deferring the request lets pending events, such as a rebuild's layout, finish before the
        // first button takes focus.
        EventQueue.invokeLater(new FocusRequestTask(this));
    }

    @Override
    public boolean hasButtons() {
        return super.getComponentCount() == 0 ? false : true;
    }
}
