/*
 * Maps a unit's stored precision code to a position in a fixed list of step labels and back, for
 * an editor's selector. It reads and writes the precision of the editor's working copy directly,
 * so a choice reaches the original unit only when the editor saves. PrecisionOptions serves the
 * labels.
 */
package unnamed;

class PrecisionModel implements IndexedSelector {
     String[] options;
     final UnitNameEditorImpl editor;

    PrecisionModel(UnitNameEditorImpl editor) {
        this.editor = editor;
        
        // Order must match the index cases in getIndex and setIndex.
        options = new String[] {
            "1", "0.1", "0.01", "0.001", "0.5", "0.25"
        };
    }

    // implementacja interfejsu IndexedSelector
    // ---------------------------------------------------------------------------------------
    @Override
    public StringSource getSource() {
        return new PrecisionOptions(this);
    }

    @Override
    public int getIndex() {
        // getPrecision clamps codes above 3 to 3, and codes with no case here, such as 3 or -4,
        // fall to index 0.
        switch (editor.workingCopy.getPrecision()) {
            case 0:
                return 0; //1
            case -1:
                return 1; //0.1
            case -2:
                return 2; //0.01
            case -3:
                return 3; //0.001
            case 1:
                return 4; //0,5
            case 2:
                return 5; //0,25
            default:
                return 0;
        }
    }

    @Override
    public void setIndex(int index) {
        // An index outside 0 to 5 matches no case and leaves the precision unchanged.
        switch (index) {
            case 0:
                editor.workingCopy.setPrecision(0); //1
                break;
            case 1:
                editor.workingCopy.setPrecision(-1); //0.1
                break;
            case 2:
                editor.workingCopy.setPrecision(-2); //0.01
                break;
            case 3:
                editor.workingCopy.setPrecision(-3); //0.001
                break;
            case 4:
                editor.workingCopy.setPrecision(1); //0,5
                break;
            case 5:
                editor.workingCopy.setPrecision(2); //0,25
                break;
        }
    }
}
