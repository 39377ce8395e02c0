/*
 * List panel whose items are the owning editor's customer type ids; its spinner and picker button
 * come from ListPanel.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.List;

import unnamed.ShiftException;

class ExportHistoryListPanel extends ListPanel {

	final DeParamsEditorPanel owner;

	ExportHistoryListPanel(DeParamsEditorPanel owner){
		this.owner = owner;
	}

	@Override
	List loadItems()
	throws ShiftException
	{
		return owner.getCustomerTypeIds();
	}
}
