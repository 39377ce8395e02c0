package unnamed;

/**
 * Edytor jednego formatu kodu kreskowego. The changes go to a working copy of the format (model);
 * commit checks the copy and hands its record to the edited format, cancel starts the copy again
 * from the format. The selectors read and set the working copy's fixed part length, subgroup
 * digits, variable part type and precision.
 */
class BarcodeFormatPresenter implements BarcodeFormatEditor {

    /** The format being edited; it takes the changes on commit. */
    private final BarcodeFormat format;

    /** Working copy that the fields and selectors change. */
    WeightedBarcodeFormat model;

    private final IndexedSelector fixedLengthSelector;
    private final IndexedSelector subgroupSelector;
    private final IndexedSelector variablePartSelector;
    private final IndexedSelector precisionSelector;

    /**
     * The format must be one the program made (BarcodeFormatEditorFactory.createFormat), whose
     * copy keeps the part settings.
     */
    BarcodeFormatPresenter(BarcodeFormat format) {
        super();
        this.format = format;
        this.model = (WeightedBarcodeFormat) format.copy(true);
        fixedLengthSelector = new BarcodeFormatModel(this);
        subgroupSelector = new DigitsOptionModel(this);
        variablePartSelector = new ValueTypeOptionModel(this);
        precisionSelector = new PrecisionOptionModel(this);
    }

    @Override
    public void commit() throws BarcodeFormatException {
        model.validate();
        try {
            format.setRecord(model.getRecord());
        } catch (DataException e) {
            throw new BarcodeFormatException(e.getMessage(), e);
        }
    }

    @Override
    public void cancel() {
        model = (WeightedBarcodeFormat) format.copy(true);
    }

    @Override
    public IndexedSelector getFixedLengthSelector() {
        return fixedLengthSelector;
    }

    /** The code layout as it stands with the changes so far. */
    @Override
    public String getPartTypeText() {
        return model.getDisplayFormat();
    }

    @Override
    public String getName() {
        return model.getName();
    }

    @Override
    public IndexedSelector getSubgroupSelector() {
        return subgroupSelector;
    }

    @Override
    public String getPrefix() {
        return model.getPrefix();
    }

    @Override
    public IndexedSelector getVariablePartSelector() {
        return variablePartSelector;
    }

    @Override
    public IndexedSelector getPrecisionSelector() {
        return precisionSelector;
    }

    @Override
    public boolean containsCheckDigit() {
        return model.containsCheckDigit();
    }

    @Override
    public boolean isEditable() {
        return !model.isReadOnly();
    }

    @Override
    public void setName(String value) {
        model.setName(value);
    }

    @Override
    public void setPrefix(String value) {
        model.setPrefix(value);
    }

    @Override
    public void setContainsCheckDigit(boolean value) {
        model.setContainsCheckDigit(value);
    }
}
