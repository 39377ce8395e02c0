package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keeps the day count field of GeneratorOptionsPanel to digits: other typed characters are
 * swallowed, while editing keys such as backspace still reach the field.
 */
class DayCountKeyListener extends KeyAdapter {
    final GeneratorOptionsPanel panel;

    DayCountKeyListener(GeneratorOptionsPanel _panel) {
        panel = _panel;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (!Character.isDigit(c) && !Character.isISOControl(c)) {
            e.consume();
        }
    }
}
