/*
 * Supplies the ticket's passenger types to the customer-status dialog as a one-column table. The
 * column arrays are fixed at construction, with a different column title and entry than the
 * airport and airline lists. The row count and the cell text are read from the passenger type
 * model on each call.
 */
package unnamed;

class CustomerStatusSelectorModel
implements TableDataSource2
{
    private int[] id1;
    private String[] id2;
    private int[] id3;
    final AirlineTicketPanel form;

    public CustomerStatusSelectorModel(AirlineTicketPanel form)
    {
        this.form = form;
        this.id1 = new int[1];
        this.id2 = new String[1];
        this.id3 = new int[1];

        this.id1[0] = 2;
        this.id2[0] = NonFoodMessages.getInstance().getString("TVEAirlineTicket.Nazwa");
        this.id3[0] = 300;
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
        return this.form.ticket.getPassengerTypeModel().getSource().count();
    }

    @Override
    public String getValueAt(int column, int row)
    {
        // The column argument is ignored, and each row shows that row's passenger type text.
        return this.form.ticket.getPassengerTypeModel().getSource().getValue(row);
    }
}
