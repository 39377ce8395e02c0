package unnamed;

class ExtraKeyTask implements Runnable
{
	final ExtraKeyListener listener;

	ExtraKeyTask(ExtraKeyListener a)
	{
		listener = a;
	}
	
	@Override
	public void run()
	{
		// Space flips the choice of the selected register; with no row selected nothing happens.
		PrinterPickerPanel owner = listener.keyHandler.owner;
		int row = owner.table.getSelectedRow();
		if (row > -1)
			owner.tableModel.setValueAt(Boolean.valueOf(!((Boolean) owner.tableModel.getValueAt(row, 0)).booleanValue()), row, 0);
	}
}
