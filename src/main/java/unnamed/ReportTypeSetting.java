/*
 * Button binding that exposes the report type as an ordinal integer.
 */
package unnamed;

class ReportTypeSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    ReportTypeSetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getReportType().ordinal();
    }

    @Override
    public void setValue(Object object) {
        // The integer indexes CodeEntryMode.values(), so 0 picks the first constant and an
        // out-of-range index throws ArrayIndexOutOfBoundsException.
        this.page.context.getConfiguration().getParameters().setReportType(CodeEntryMode.values()[((Integer) object).intValue()]);
    }
}
