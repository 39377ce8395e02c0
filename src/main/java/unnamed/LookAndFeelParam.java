/*
 * Parameter editor that chooses between the default and Web look and feel through a two-item combo
 * box. Position 0 stands for LnF_Default and position 1 for LnF_Web in both directions.
 * applyLookAndFeel turns an enum into a selection for reset and load. save turns the selection
 * back into an enum and writes it to the ParamAccessor, refusing Web when its library cannot be
 * loaded.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

class LookAndFeelParam implements ParamEditor2 {
    private ParamAccessor valueSource;
    private JComboBox comboBox = null;
    private String defaultName;
    private String name;
    private String title;
    LookAndFeelType lookAndFeel = LookAndFeelType.LnF_Default;
    /**
     * The order matters: positions 0 and 1 are matched to LnF_Default and LnF_Web in
     * applyLookAndFeel and save.
     */
    String[] options = new String[]{"default", "web"};

    LookAndFeelParam(String name, String defaultName, String title, LookAndFeelType lookAndFeel, ParamAccessor accessor) {
        comboBox = new JComboBox(options);
        this.defaultName = defaultName;
        this.name = name;
        this.title = title;
        valueSource = accessor;
        this.lookAndFeel = lookAndFeel;
        reset();
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public Component getComponent() {
        return comboBox;
    }

    @Override
    public String getValueText() {
        return (String) comboBox.getSelectedItem();
    }

    @Override
    public void reset() {
        // Restores the value passed to the constructor, not the accessor's current value.
        applyLookAndFeel(lookAndFeel);
    }

    private void applyLookAndFeel(LookAndFeelType laf) {
        // Any other LookAndFeelType leaves the current selection unchanged, and a null value
        // throws NullPointerException at the switch.
        switch (laf) {
        case LnF_Default:
            comboBox.setSelectedIndex(0);
            break;
        case LnF_Web:
            comboBox.setSelectedIndex(1);
            break;
        default:
            break;
        }

    }

    @Override
    public void load() {
        applyLookAndFeel((LookAndFeelType) valueSource.getValue());
    }

    @Override
    public void save() {
        try {
            LookAndFeelType laf = LookAndFeelType.LnF_Default;
            // With no selection (index -1), the default branch keeps LnF_Default, and that value
            // is stored.
            switch (comboBox.getSelectedIndex()) {
            case 0:
                laf = LookAndFeelType.LnF_Default;
                break;
            case 1:
                int webLibraryFound = 0;

                // the Web theme needs its library on the classpath
                try {
                    // Class.forName loads and initialises the class. Any Throwable, including
                    // NoClassDefFoundError, becomes an Exception with the bundle message, so
                    // setValue is skipped and nothing is stored.
                    Class.forName("com.alee.laf.WebLookAndFeel");
                    webLibraryFound = 1;
                } catch (Throwable error) {
                    throw new Exception(MessagesBundle2.getInstance().getString("TLibParamsEditors.Brak_biblioteki_dla_motywu_Web"));
                }

                laf = LookAndFeelType.LnF_Web;
                break;
            default:
                break;
            }
            valueSource.setValue(laf);
        } catch (Throwable thrown) {
            // Every throwable goes through sneakyThrow, so the missing-library Exception reaches
            // the caller unwrapped even though save declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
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
        valueSource.revert();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast has no run-time effect and the original throwable is thrown as
        // it is; the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
