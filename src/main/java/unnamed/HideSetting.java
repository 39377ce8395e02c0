/*
 * Button binding for the hide flag, which is held in the document settings rather than the general
 * parameters. setValue unboxes a Boolean and lets any DbController propagate uncaught.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

class HideSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    HideSetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getDocumentSettings().isHide();
    }

    @Override
    public void setValue(Object object) throws DbController {
        this.page.context.getConfiguration().getDocumentSettings().setHide(((Boolean) object).booleanValue());
    }
}
