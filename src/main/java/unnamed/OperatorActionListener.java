/*
 * Click handler that keeps one highlighted operator button in OperatorButtonPanel. It reads the
 * clicked button's OperatorIndex argument, returns the previous choice to its normal border and
 * style, marks the clicked one, stores its key in selectedKey and enables the submit button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

class OperatorActionListener implements ActionHandler3 {
    final OperatorButtonPanel panel;

    OperatorActionListener(final OperatorButtonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handle( final String action, final String[] args, final ActionEvent e ) {
        // Arguments look like "OperatorIndex=3"; the key is matched ignoring case and the last
        // match wins.
        String index = null;
        for( int i = 0; i < args.length; ++i ) {
            if( !args[i].contains( "=" ) ) {
                continue;
            }
            final String[] kv = args[i].split( "=" );
            if( !kv[0].equalsIgnoreCase( "OperatorIndex" ) ) {
                continue;
            }
            index = kv[1];
        }
        final ButtonState previousButtonState = (ButtonState)panel.buttons.get( panel.selectedKey );
        if( index != null && previousButtonState != null ) {
            final ButtonStyle newButtonStyle = ((ButtonState)panel.buttons.get( index )).style;
            final JButton newButton = (JButton)e.getSource();

            if( !panel.submitButton.isEnabled() )
                panel.submitButton.setEnabled( true );

            final JButton previousButton = (JButton)previousButtonState.button;
            if( previousButton != null && previousButton != newButton ) {
                // unmark previous
                previousButton.setBorder( panel.normalBorder );
                previousButtonState.style = ButtonStyle.BtnNormal;
            }
            // Only a BtnNormal button is marked, so clicking the selected one changes nothing; the
            // first button starts as selectedKey yet in BtnNormal, so its first click marks it.
            if( newButtonStyle == ButtonStyle.BtnNormal ) {
                // mark new
                newButton.setBorder( panel.selectedBorder );
                ((ButtonState)panel.buttons.get( index )).style = ButtonStyle.BtnSelected;
                panel.selectedKey = index;
            }
        }
    }
}
