/*
 * Builds a fresh format from BarcodeFormatEditorFactory and edits it through a factory editor,
 * forwarding every getter and setter. The format joins the owner's list only when commit succeeds.
 * On commit the delegate commits first, and the new prefix is then checked case-insensitively
 * against every listed format. If the check passes, the format is added, the list resorted and the
 * owner marked modified.
 */
package unnamed;

import java.util.Collections;

class NewFormatEditor implements BarcodeFormatEditor {
    /**
     * Stays outside the owner's list until commit passes the prefix check.
     */
    BarcodeFormat newFormat;
    BarcodeFormatEditor delegate;
    final BarcodeFormatList2 owner;

    NewFormatEditor(
            BarcodeFormatList2 owner) {
        super();
        this.owner = owner;

        newFormat = BarcodeFormatEditorFactory.createFormat();
        delegate = BarcodeFormatEditorFactory.createEditor(newFormat);
    }


    @Override
    public void commit() throws BarcodeFormatException {
        // The delegate commits before the check, so the check reads the prefix just written into
        // newFormat.
        delegate.commit();

        for (int i = 0; i < owner.formats.size(); ++i) {
            if (((BarcodeFormat)owner.formats.get(i)).getPrefix().
                    compareToIgnoreCase(newFormat.getPrefix()) == 0) {
                // On a duplicate the format is not added and the owner's modified flag is
                // unchanged.
                throw new BarcodeFormatException(
                        BarcodeEditorMessages.getInstance().
                        getString(
                        "TBarcodeFormatListEditor.Format_kodu_o_podanym_przedrostku_juz_istnieje"));
            }

        }
        owner.formats.add(newFormat);
        Collections.sort(owner.formats,
                new BarcodeFormatPrefixComparator(owner));
        owner.modified = true;
    }


    @Override
    public void cancel() {
        // Nothing was added to the owner, so cancelling leaves its list untouched.
        delegate.cancel();
    }


    @Override
    public IndexedSelector getFixedLengthSelector() {
        return delegate.getFixedLengthSelector();
    }


    @Override
    public String getPartTypeText() {
        return delegate.getPartTypeText();
    }


    @Override
    public String getName() {
        return delegate.getName();
    }


    @Override
    public IndexedSelector getSubgroupSelector() {
        return delegate.getSubgroupSelector();
    }


    @Override
    public String getPrefix() {
        return delegate.getPrefix();
    }


    @Override
    public IndexedSelector getVariablePartSelector() {
        return delegate.getVariablePartSelector();
    }


    @Override
    public IndexedSelector getPrecisionSelector() {
        return delegate.getPrecisionSelector();
    }


    @Override
    public boolean containsCheckDigit() {
        return delegate.containsCheckDigit();
    }


    @Override
    public boolean isEditable() {
        return delegate.isEditable();
    }


    @Override
    public void setName(String value) {
        delegate.setName(value);
    }


    @Override
    public void setPrefix(String value) {
        delegate.setPrefix(value);
    }


    @Override
    public void setContainsCheckDigit(boolean value) {
        delegate.setContainsCheckDigit(value);
    }


}// class NewFormatEditor
