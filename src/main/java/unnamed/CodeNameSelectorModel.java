/*
 * Supplies the ticket's airline list to a selection dialog as a one-column table. The column
 * arrays are fixed when the object is built. The row count and the cell text are read from the
 * airline model on every call, so the table follows the model.
 */
package unnamed;

class CodeNameSelectorModel
implements TableDataSource2
{
    private int[] id1;
    private String[] id2;
    private int[] id3;
    final AirlineTicketPanel form;

    public CodeNameSelectorModel(AirlineTicketPanel form)
    {
        this.form = form;
        this.id1 = new int[1];
        this.id2 = new String[1];
        this.id3 = new int[1];

        this.id1[0] = 2;
        this.id2[0] = NonFoodMessages.getInstance().getString("TVEAirlineTicket.Kod_Nazwa");
        this.id3[0] = 400;
    }

    @Override
    public int[] getColumnIds()
    {
        return this.id1;
    }

    @Override
    public String[] getColumnNames()
    {
        return this.id2;
    }

    @Override
    public int[] getRowIds()
    {
        return this.id3;
    }

    @Override
    public int getRowCount()
    {
        return this.form.ticket.getAirlineModel().getSource().count();
    }

    @Override
    public String getValueAt(int column, int row)
    {
        // The column argument is ignored, and each row shows the model's value for that row.
        return this.form.ticket.getAirlineModel().getSource().getValue(row);
    }
}
