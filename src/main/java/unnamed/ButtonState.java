/*
 * Per-button record in OperatorButtonPanel.buttons: the button component and its current selection
 * style.
 */
package unnamed;

import java.awt.Component;

class ButtonState
{
    public Component button;
    public ButtonStyle style; // enum

    final OperatorButtonPanel panel;

    ButtonState( OperatorButtonPanel operatorButtonPanel )
    {
        super();
        panel = operatorButtonPanel;
        button = null;
        style = null;
    }
}
