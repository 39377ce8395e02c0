/*
 * Presents one column of ContractsTableModel as a SelectionOption. Its title is the column header,
 * every option index gives an empty string, and multiple selection is off.
 */
package unnamed;

class ContractColumnDescriptor implements SelectionOption
{
  ContractsTableModel model;
  int columnIndex;
  
  ContractColumnDescriptor(ContractsTableModel _model, int _columnIndex) {super(); model = _model; columnIndex = _columnIndex;}
  
  @Override
  public String getOptionAt(int optionIndex) {return "";}
  
  @Override
  public String getTitle() {return model.getColumnName(columnIndex);}

  @Override
  public boolean isMultiple() {return false;}
}
