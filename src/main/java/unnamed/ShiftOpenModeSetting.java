package unnamed;

/**
 * Binding for {@link BufferPriceMode} values.
 */
class ShiftOpenModeSetting extends ButtonBindingBase
{

    ShiftOpenModeSetting(PosSettingsPage context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public Object getValue()
    {
        // Each BufferPriceMode constant maps to a fixed integer: Nie is 0, Tak is 1 and
        // Tak_bez_nowych is 2. A constant outside these cases leaves the value at 0.
        int result = 0;
        BufferPriceMode select = context.context.getApplication().getLocalSettings().getShiftOpenMode();
        switch (select)
        {
            case Nie:
                result = 0;
                break;
            case Tak:
                result = 1;
                break;
            case Tak_bez_nowych:
                result = 2;
        }
        return result;
    }

    @Override
    public void setValue(Object value) throws CommandException
    {
        Integer intVal = (Integer) value;
        BufferPriceMode result = BufferPriceMode.Nie;
        // Any integer other than 0, 1 or 2 falls back to Nie. A null value throws when it is
        // unboxed.
        if (intVal == 0)
            result = BufferPriceMode.Nie;
        else if (intVal == 1)
            result = BufferPriceMode.Tak;
        else if (intVal == 2)
            result = BufferPriceMode.Tak_bez_nowych;

        context.context.getApplication().getLocalSettings().setShiftOpenMode(result);
    }

    final PosSettingsPage context;
}
