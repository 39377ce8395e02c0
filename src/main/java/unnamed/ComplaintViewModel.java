/*
 * Supplies filter settings drawn from a DocumentListPanel2. Module indices are the category's type
 * ids, application indices are claim-status ids picked by the panel's documentType, and operators
 * come from the panel's product filter. The constructor computes the selected ids once, so a later
 * change of documentType shows only after refreshSelectedIds is called again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ComplaintViewModel implements FilterSettings
{
	OrderStatus2[] items = new OrderStatus2[0];
	List lines = new ArrayList();
	int[] ids = {};
	int[] selectedIds = {};
	final DocumentListPanel2 context;

	ComplaintViewModel(DocumentListPanel2 context)
	{
		this.context = context;
		ids = context.host.getCategory().getTypes();
		refreshSelectedIds();
	}

	@Override
	public List getOperationTypes()
	{
		return lines;
	}

	@Override
	public int[] getApplicationIndices()
	{
		return selectedIds;
	}

	@Override
	public List getOperators() {
		// With no product filter, each call returns a new empty list.
		if (context.productFilter != null) return context.productFilter.getSelectedItems();
		else return new ArrayList();
	}

	@Override
	public int[] getModuleIndices()
	{
		return ids;
	}

	@Override
	public boolean isSingleApplication()
	{
		// True only for the claims "to return" status type.
		if (context.documentType == DocumentType2.REKLAMACJA_STATUS_DO_ZWROTU) return true;
		else return false;
	}

	public void refreshSelectedIds()
	{
		// A null documentType, or one not listed below, leaves selectedIds as it was.
		if (context.documentType != null)
		{
			switch (context.documentType)
			{
			case REKLAMACJA :
			case REKLAMACJA_AKCEPTACJA :
			case ZAMOWIENIE_OD_ODBIORCY :
			case ZAMOWIENIE_OD_ODBIORCY_AKCEPTACJA :
				this.selectedIds = new int[0];
				break;
			case REKLAMACJA_STATUS_AKTYWNE:
			case REKLAMACJA_STATUS_POZYTYWNIE_ROZPATRZONE:
			case REKLAMACJA_STATUS_ODRZUCONE:
			case REKLAMACJA_STATUS_DO_ZWROTU:
				// Each option is a String[] whose element 0 is parsed as an int, so ["3", ...]
				// gives 3. Non-numeric text throws NumberFormatException.
				ArrayList lines = context.getClaimStatusOptions();
				selectedIds = new int[lines.size()];
				for (int i = 0; i < lines.size(); i++)
				{
					selectedIds[i] = Integer.valueOf(((String[]) lines.get(i))[0]);
				}
				break;
			default: break;
			}
		}
	}

	@Override
	public boolean isFiltered()
	{
		// Only the service document-export type counts as filtered.
		if (context.documentType == DocumentType2.SERWISOWY_EKSPORT_DOKUMENTOW)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
