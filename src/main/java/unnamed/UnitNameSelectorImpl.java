/*
 * Connects a unit list built from the source's cursor with a holder of the chosen unit. The list
 * takes its read-only and duplicate-check settings from the source, and its saves go back to the
 * source through UnitNamePersisterAdapter.
 */
package unnamed;

class UnitNameSelectorImpl implements UnitNameSelector {

    private UnitNameHolder holder = null;
    UnitNameSource source = null;
    private UnitNameList model = null;
    private boolean readOnly = false;

    UnitNameSelectorImpl(
            UnitNameHolder holder, UnitNameSource source,
            boolean readOnly) throws VatRateValidationException
    {
        this.holder = holder;
        this.source = source;
        this.readOnly = readOnly;

        this.model = UnitNameFactory.createList(
                source.getCursor(), new UnitNamePersisterAdapter(this),
                source.isReadOnly(), source.isDuplicateCheckEnabled());
    }

    // implementacja interfejsu UnitNameSelector
    // ---------------------------------------------------------------------------------------
    @Override
    public UnitNameList getModel() {
        return model;
    }

    @Override
    public int getSelectedIndex() {
        int result = -1;
        // Scans for the row whose id equals the held unit's id. A row whose lookup throws is
        // skipped, and -1 means no row matched.
        for (int i = 0; i < model.getCount(); i++) {
            try {
                if (model.getUnitId(i).compareTo(holder.getUnit().getUnitId()) == 0) {
                    result = i;
                    break;
                }
            } catch (DataException f) {
            } catch (VatRateValidationException f) {
            } catch (MonitoringException f) {
            }
        }
        return result;
    }

    @Override
    public void selectRow(int row) throws MonitoringException {
        try {
            // The holder gets a unit freshly loaded from the source, not the list's object.
            // Database and validation errors are ignored and leave the holder as it was.
            UnitName unit = source.loadUnit(model.getUnitId(row));
            holder.setUnit(unit);
        } catch (VatRateDatabaseException f) {
        } catch (VatRateValidationException f) {
        }
    }
}
