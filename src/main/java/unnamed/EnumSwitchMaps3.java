package unnamed;

class EnumSwitchMaps3 {
    /**
     * Maps enum ordinals to switch case numbers. Each entry sits in its own try so that a constant
     * missing at runtime skips only its own slot; that slot stays 0 and falls to the default
     * branch.
     */
    static final int[] $SwitchMap$unnamed$RecordState;
    static final int[] $SwitchMap$unnamed$MarkupMode = new int[MarkupMode.values().length];

    static {
        try {
            $SwitchMap$unnamed$MarkupMode[MarkupMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MarkupMode[MarkupMode.RATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MarkupMode[MarkupMode.MARKUP_VALUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MarkupMode[MarkupMode.VALUE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MarkupMode[MarkupMode.MARKUP_RATE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Assigned here rather than inline, after the MarkupMode entries.
        $SwitchMap$unnamed$RecordState = new int[RecordState.values().length];
        try {
            $SwitchMap$unnamed$RecordState[RecordState.Deleted.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RecordState[RecordState.New.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RecordState[RecordState.Modified.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$RecordState[RecordState.NotModified.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
