/*
 * List panel whose items come from the owning parameters editor's available data sources; the
 * spinner and picker button are inherited from ListPanel.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.List;

import unnamed.DataExchangeException;
import unnamed.ConfigException2;
import unnamed.ConfigException6;

class CounterListPanel extends ListPanel
{
	final DeParamsEditorPanel owner;

	CounterListPanel(DeParamsEditorPanel owner){
		this.owner = owner;
	}

	@Override
	List loadItems()
	throws DataExchangeException, ConfigException2, ConfigException6
	{
		return owner.getAvailableDataSources();
	}
}
