/*
 * Edits a map parameter of two yes/no promotion flags through a button that opens a separate
 * editor tab. The flagEditors map holds one ParamDefinition2 per flag key and is shared with
 * PromotionFlagsListener. load copies each stored string value into the matching entry's comment,
 * and save builds a fresh map from the comments of the entries not marked required. reset does
 * nothing, and the summary text is always openEditorLabel.
 */
package unnamed;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class PromotionFlagsParamEditor implements ParamEditor2 {
	
	private final JButton button;
	private final String key;
	private final ParamAccessor store;
	/**
	 * Keyed by flag name, with ParamDefinition2 values that load and save read back as ParamSpec.
	 */
	final HashMap flagEditors = new HashMap();
	final PosWindow host;

	private final String[] yesNoLabels = {MessagesBundle2.getInstance().getString("TLibParamsEditors.Tak"), MessagesBundle2.getInstance().getString("TLibParamsEditors.Nie")};
	/**
	 * Stored codes are paired by index with yesNoLabels: Y goes with the first label and N with
	 * the second.
	 */
	private final String[] yesNoValues = new String[] {"Y", "N"};
	
	PromotionFlagsParamEditor(PosWindow host, 
			 				   String key,
			 				   String label,
			 				   String alignment,
			 				   ParamAccessor store)
	{
		this.host = host;
		this.store = store;
		button = new JButton(label);

		ParamDefinition2 param;
		param = new ParamDefinition2("ImportHZC", MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_importowac_harmonogramy_zmian_cen"),
				       yesNoValues, yesNoLabels);
		
		flagEditors.put("ImportHZC", param);
 
		param = new ParamDefinition2("DistinguishProductPromotion",  MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_wyrzoniac_kolorem_towary_w_promocji"),
			       				   yesNoValues, yesNoLabels);

		flagEditors.put("DistinguishProductPromotion", param);

		button.addActionListener(new PromotionFlagsListener(this));
		
		this.key = key;
		reset();
	}

	@Override
	public String getName() {
		return key;
	}

	@Override
	public Component getComponent() {
		return button;
	}

	@Override
	public String getValueText() {
		return openEditorLabel;
	}

	@Override
	public void reset() {
	}

	@Override
	public void load() {
		HashMap source = (HashMap)store.getValue();
		
		for(Iterator i = source.keySet().iterator(); i.hasNext(); ) {
			String key = (String)i.next();
			// Stored keys must match those registered in the constructor, ImportHZC or
			// DistinguishProductPromotion; any other key yields a null spec here.
			ParamSpec spec = (ParamSpec)flagEditors.get(key);
			spec.setComment((String)source.get(key));
		}
	}
	
	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		HashMap target = new HashMap();
		for(Iterator i = flagEditors.keySet().iterator(); i.hasNext(); ) {
			String key = (String)i.next();
			ParamSpec p = (ParamSpec)flagEditors.get(key);
			// Required entries are left out of the saved map, so only the other flags' comments
			// are written.
			if(p.isRequired())
				continue;
			target.put(key, p.getComment());
		}
		store.setValue(target);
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
		store.revert();
	}

}
