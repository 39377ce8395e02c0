/*
 * Edits a Font parameter through a button whose FontChooserListener replaces the font field once
 * the user picks one. The field starts at the default font given to the constructor, and reset
 * returns it there. load and save move it to and from the accessor, and cancel asks the accessor
 * to revert.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class FontButtonEditor implements ParamEditor2 {

    String name;

    private JButton button;

    Font font;

    private Font defaultFont;

    private ParamAccessor accessor;

    PosWindow owner;

    FontButtonEditor(PosWindow owner, String name, Font defaultFont,
                     ParamAccessor paramAccessor) {
        this.owner = owner;
        button = new JButton(openEditorLabel);
        font = defaultFont;
        this.defaultFont = font;
        this.name = name;
        accessor = paramAccessor;
        button.addActionListener(new FontChooserListener(this));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Component getComponent() {
        return button;
    }

    @Override
    public String getValueText() {
        // Builds family/size/style text, then trims trailing "," and "/" characters. A plain
        // 12-point Serif font gives "Serif/12/", which becomes "Serif/12". A bold italic one ends
        // with the two bundle texts joined by "," and no trailing comma.
        String result = font.getFamily() + "/" + font.getSize() + "/";
        if ((font.getStyle() & Font.BOLD) != 0)
            result += MessagesBundle2.getInstance().getString("TLibParamsEditors.Pogrubiona") + ",";
        if ((font.getStyle() & Font.ITALIC) != 0)
            result += MessagesBundle2.getInstance().getString("TLibParamsEditors.Kursywa") + ",";
        while (result.endsWith(",") || result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    public void reset() {
        font = defaultFont;
    }

    @Override
    public void load() {
        font = (Font) accessor.getValue();
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException,
            ConfigException2 {
        accessor.setValue(font);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isLabel() {
        return false;
    }

    @Override
    public void cancel() {
        accessor.revert();
    }
}
