/*
 * Lists three ways of exporting codes that contain '?'. Each constant holds a localized
 * description, read from the message bundle when the enum is first initialized.
 */
package unnamed;

/**
 * Sposob eksportu kodow wazonych (zawierajacych znak '?').
 */
public enum WeightedCodeExportMode {
    Export(MessagesBundle5.getInstance().getString("TStocktaingWeightedCodeDecision.Eksportuj_wszystko_lacznie_z_pytajnikami")),
    NotExport(MessagesBundle5.getInstance().getString("TStocktaingWeightedCodeDecision.Nie_eksportuj_jezeli_kod_wazony")),
    ExportConstantPart(MessagesBundle5.getInstance().getString("TStocktaingWeightedCodeDecision.Eksportuj_tylko_czesc_stala_kodu"));


    
    private String description;

    private WeightedCodeExportMode(String description) {
        this.description=description;
    }
}
