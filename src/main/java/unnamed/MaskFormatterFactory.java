/*
 * Formatter factory that returns the DateField's single MaskFormatter for every field and focus
 * state, ignoring the field argument.
 */
package unnamed;

import javax.swing.JFormattedTextField;

class MaskFormatterFactory extends JFormattedTextField.AbstractFormatterFactory{
        final DateField
            editor;

        MaskFormatterFactory(DateField editor) {
            super();
            this.editor = editor;
        }

        public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
            return editor.formatter;
        }
    }
