/*
 * Supplies the button theme used when the room panel and its fallback are built. Every color query
 * returns white, buttons get a Metal look and feel, and borders are not painted. Each
 * RoomPanelLoader.buildPanel call creates several instances of it.
 */
package unnamed;

import java.awt.Color;

import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;

class ButtonColors implements ButtonTheme {
    
    final RoomPanelLoader owner;

    ButtonColors(RoomPanelLoader owner) {
        this.owner = owner;
    }

    @Override
    public Color getBackgroundColor() {
        return Color.white;
    }

    @Override
    public Color getForegroundColor() {
        return Color.white;
    }

    @Override
    public Color getBorderColor() {
        return Color.white;
    }

    @Override
    public Color getHoverColor() {
        return Color.white;
    }

    @Override
    public Color getPressedColor() {
        return Color.white;
    }

    @Override
    public Color getDisabledColor() {
        return Color.white;
    }

    @Override
    public Color getFocusColor() {
        return Color.white;
    }

    @Override
    public Color getShadowColor() {
        return Color.white;
    }

    @Override
    public Color getHighlightColor() {
        return Color.white;
    }

    @Override
    public Color getTextColor() {
        return Color.white;
    }

    /**
     * A new MetalButtonUI is created on each call, so buttons do not share one UI object.
     */
    @Override
    public BasicButtonUI getButtonUI() {
        return new MetalButtonUI();
    }

    @Override
    public Color getSelectionColor() {
        return Color.white;
    }

    @Override
    public boolean isBorderPainted() {
        return false;
    }
}
