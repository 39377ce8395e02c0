package unnamed;

import java.util.ArrayList;

/**
 * Fields shown in the product information window, one check box each. The page lists 17 fixed
 * fields, then the record price (Mini Market only) and the article (customer module only); the
 * stored flags keep one fixed slot for each, so a field keeps its flag whatever the edition shows.
 */
class ItemInfoFieldsBinding extends ButtonBindingBase {

	private static final int FIXED_FIELDS = 17;
	private static final int RECORD_PRICE_SLOT = 17;
	private static final int ARTICLE_SLOT = 18;

	ItemInfoFieldsBinding(PosSettingsPage owner) {
		super(owner);
	}

	private int[] shownSlots() {
		ArrayList slots = new ArrayList();
		for (int i = 0; i < FIXED_FIELDS; i++)
			slots.add(Integer.valueOf(i));
		if (owner.miniMarket)
			slots.add(Integer.valueOf(RECORD_PRICE_SLOT));
		if (owner.customerModuleEnabled)
			slots.add(Integer.valueOf(ARTICLE_SLOT));
		int[] result = new int[slots.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ((Integer) slots.get(i)).intValue();
		return result;
	}

	@Override
	public Object getValue() {
		String flags = owner.context.getSettings().getDisplaySettings().getItemInfoFields();
		ArrayList values = new ArrayList();
		for (int slot : shownSlots())
			// A slot past the stored text counts as shown.
			values.add(Boolean.valueOf(slot >= flags.length() || flags.charAt(slot) == 'Y'));
		return values;
	}

	@Override
	public void setValue(Object value) {
		ArrayList values = (ArrayList) value;
		StringBuilder flags = new StringBuilder(owner.context.getSettings().getDisplaySettings().getItemInfoFields());
		while (flags.length() <= ARTICLE_SLOT)
			flags.append('Y');
		int[] slots = shownSlots();
		for (int i = 0; i < slots.length && i < values.size(); i++)
			flags.setCharAt(slots[i], ((Boolean) values.get(i)).booleanValue() ? 'Y' : 'N');
		owner.context.getSettings().getDisplaySettings().setItemInfoFields(flags.toString());
	}
}
