package unnamed;

import java.awt.Font;

public class ReportColumnProvider extends BaseColumnModel {
    final BaseReportLayout layout;

    protected ReportColumnProvider(BaseReportLayout layout) {
        this.layout = layout;
    }

    
    /** Zwróc wysokość sekcji
     * @param kind Rodzaj sekcji
     */
    @Override
    public int getSectionHeight(SectionKind kind) {
        
        // Data sections are as high as there are column names; every other kind has height 0.
        if (kind == SectionKind.Data) {
            return layout.report.columnNames.length;          
        } else
        	return 0;
    }

    @Override
    public int getColumnCount2() {
        return 0;
    }
    
    /** Zwróc wyrównanie wiersza
     * @param kind Rodzaj sekcji
     */
    @Override
    public int getRowAlignment(int index, SectionKind kind) {
        return 0;
    }

    /** Zwróc wyrównanie komórki
     * @param kind Rodzaj sekcji
     */
    @Override
    public Alignment2 getCellStyle(int index, SectionKind kind) {
        // The first column holds the label and is left-aligned; the others hold values and are
        // right-aligned.
        if( index == 0)
            return Alignment2.Left;
        else
            return Alignment2.Right;
    }

    /** Zwróc wyrównanie
     * @param kind Rodzaj sekcji
     */
    @Override
    public Alignment2 getBorderStyle(int index, SectionKind kind) {
        return Alignment2.Right;
    }

    /** Zwróć styl czcionki kolumny */
    @Override
    public Font getHeaderFont(int index, SectionKind kind) {
        // Headers use the plain font, while footers and data rows are bold.
        return layout.plainFont;
    }
    
    /** Zwróć styl czcionki kolumny */
    @Override
    public Font getFooterFont(int index, SectionKind kind) {
        return layout.boldFont;
    }

    /** Zwróć styl czcionki kolumny */
    @Override
    public Font getRowFont(int index, SectionKind kind) {
        return layout.boldFont;
    }

}
