/*
 * Holds the text shown for one progress entry: a caption plus a text derived from a display mode
 * and a counter. setMode sets the text directly for the status modes. The percent and value modes
 * instead recompute it from the stored counter through setValue. In any other mode, setValue only
 * stores the number and leaves the text unchanged.
 */
package unnamed;

class ProgressLabel {

    protected String caption;
    protected String text;
    private PrintViewStatus mode;
    private int maximum;
    private int value;
    final TransmissionProgressTab owner;

    protected ProgressLabel(TransmissionProgressTab owner, String caption, PrintViewStatus mode, int maximum) {
        this.owner = owner;
        this.caption = caption;
        this.maximum = maximum;
        // The counter starts at 0, so a value-mode label reads 0 and a percent-mode label with a
        // nonzero maximum reads 0%.
        this.value = 0;
        this.setMode(mode);
    }

    protected void setMode(PrintViewStatus mode) {
        this.mode = mode;

        switch (mode) {
            case LPV_None:
                this.text = "";
                break;
            case LPV_Percent:
                setValue(value);
                break;
            case LPV_Value:
                setValue(value);
                break;
            case LPV_Ok:
                this.text = "OK";
                break;
            case LPV_Warning:
                this.text = NonFoodMessages.getInstance().getString("TVELabelScalesProgress.Uwaga");
                break;
            case LPV_Error:
                this.text = NonFoodMessages.getInstance().getString("TVELabelScalesProgress.Blad");
                break;
            default:
                this.text = "?";
        }
    }

    protected void setValue(int value) {
        this.value = value;

        if (this.mode == PrintViewStatus.LPV_Value) {
            this.text = String.valueOf(this.value);
        }

        if (this.mode == PrintViewStatus.LPV_Percent) {
            long perc = this.value;
            long max = this.maximum;

            if (max != 0) {
                // Long arithmetic keeps value*100 from overflowing int. Division truncates: value
                // 37 with maximum 200 gives 3700/200 = 18, shown as 18%.
                long percent = (perc * 100) / max;
                this.text = String.format("%d%%", percent);
            }
            else {
                // A zero maximum would mean dividing by zero, so the text shows the maximum
                // instead.
                this.text = String.format("mx=%d!", max);
            }
        }

    }

}
