package unnamed;

/**
 * Adapter udostepnia stawke VAT towaru edytowanego przez {@link ProductEditorImpl}
 * edytorowi stawek VAT.
 */
class DocumentAdapter implements VatRateHolder {

       	/**
       	 * Holds the editor so that rate changes reach the editor's current product copy.
       	 */
       	final ProductEditorImpl owner;

	DocumentAdapter(ProductEditorImpl owner)
	{
                this.owner = owner;
        }

        /**
         * @see unnamed.VatRateHolder#getRate()
         */
        @Override
        public VatRate5 getRate()
	{
                // Reads the rate of the editor's copy, not of the item the editor was opened with.
                return owner.product.getVatRate();
        }

        /**
         * @see unnamed.VatRateHolder#setRate(unnamed.VatRate5)
         */
        @Override
        public void setRate(VatRate5 rate)
	{
                // The new rate goes to the editor's copy and is stored only when the editor saves.
                owner.product.setVatRate(rate);
        }
}
