package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the document list font of the workstation settings; setValue casts, so the value must be a Font.
 */
class DocumentListFontBinding extends ButtonBindingBase {
	DocumentListFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getDocumentListFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setDocumentListFont((Font) value);
	}
}
