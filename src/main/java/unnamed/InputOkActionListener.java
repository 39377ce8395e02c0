package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK confirms the input: confirmed is set and the field text is taken over.
 */
class InputOkActionListener implements ActionListener {
    InputDialog owner;

    InputOkActionListener(InputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        // Zatwierdzenie okna
        owner.confirmInput();
    }
}
