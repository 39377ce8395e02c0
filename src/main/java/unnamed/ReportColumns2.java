/*
 * Loads, holds and saves a report's column layout, each column stored as a "name/width/suffix"
 * string. The constructor picks a settings key from the report type. It reads saved entries from
 * ParamConfig when MainApplication.isModeSet() is true, otherwise from the application settings,
 * and parses them into ReportItemImpl nodes. Every node reports width changes through a
 * DirtyMarker that sets the dirty flag. save() writes the encoded entries back to the same store
 * only while that flag is set, then clears it.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReportColumns2 implements NodeTree
{

    private TreeNode3[] items;
    /**
     * Set by setItems, by falling back to defaults, or by a node's width change via DirtyMarker;
     * cleared only by save().
     */
    boolean dirty = false;
    /**
     * Settings key under which entries are read and written. It stays null for report types other
     * than ReportQuantity and ReportSale, since the switch has no other cases.
     */
    private String reportType;

    @Override
    public int size() { return this.items.length; }

    @Override
    public TreeNode3 getItem( int slotIndex )
    {
        return this.items[slotIndex];
    }

    @Override
    public void setItems( TreeNode3[] slotItems )
    {
        // An empty array is ignored, leaving the current columns and the dirty flag as they were.
        if ( slotItems.length > 0 )
        {
            this.items = slotItems;
            this.dirty = true;
        }
    }

    public ReportColumns2( ReportType2 reportType, String[] defaultSettings, boolean skipHeader )
    {
        switch ( reportType )
        {
            case ReportQuantity:
                this.reportType = ReportType2.ReportQuantity.toString();
                break;

            case ReportSale:
                this.reportType = ReportType2.ReportSale.toString();
                break;
        }

        boolean resetToDefault = false;
        String[] savedItems;

        // save() uses the same mode test, so columns are written back to the store they were read
        // from.
        if ( MainApplication.isModeSet() )
        {
            savedItems = ParamConfig.getNonFoodColumns( ParamConfig.getPosGroup().toString(), this.reportType, defaultSettings );
        }
        else
        {
            savedItems = ApplicationContext.getSettings().getValues( this.reportType, defaultSettings );
        }

        // With nothing stored, the defaults are used and flagged dirty so that the constructor
        // saves them at once.
        if ( savedItems.length == 0 )
        {
            savedItems = defaultSettings;
            resetToDefault = true;
            this.dirty = true;
        }

        ArrayList columnList = new ArrayList();

        for ( int index = 0; index < savedItems.length; ++index )
        {
            // Example: "NAME/25/x" gives name NAME, width 25 and suffix x. "NAME" alone gives
            // width 10 and an empty suffix. Parts after the third are ignored. A non-integer width
            // part makes Integer.valueOf throw NumberFormatException.
            String[] nameParts = savedItems[index].split( "/" );
            String suffix = "";

            if ( nameParts.length > 2 )
            {
                suffix = nameParts[2];
            }

            int width = 10;

            if ( nameParts.length > 1 )
            {
                width = Integer.valueOf( nameParts[1] ).intValue();
            }

            String columnName = "";

            if ( nameParts.length > 0 )
            {
                columnName = nameParts[0];
            }

            // Unless skipHeader is true, an entry whose name equals ProductReportColumn.ValueSold
            // ignoring case is dropped, so items can be shorter than savedItems. Every node starts
            // with sort order -1.
            if ( skipHeader || !columnName.equalsIgnoreCase( ProductReportColumn.ValueSold.toString() ) )
            {
                columnList.add( new ReportItemImpl( columnName, suffix, width, new DirtyMarker( this ), -1 ) );
            }
        }

        this.items = (TreeNode3[])columnList.toArray( new ReportItemImpl[columnList.size()] );

        // resetToDefault is only set together with dirty, so this saves the defaults whenever no
        // stored entries were found.
        if ( ( resetToDefault ) && ( this.dirty ) )
        {
            save();
        }
    }

    /**
     * Reverses the constructor's parsing: a node named NAME with width 25 and suffix x becomes
     * "NAME/25/x". String.format writes a null suffix as the text null.
     */
    private String[] encodeItems()
    {
        String[] saveEntries = new String[this.items.length];

        for ( int index = 0; index < saveEntries.length; ++index )
        {
            TreeNode3 currentItem = this.items[index];
            saveEntries[index] = String.format( "%s/%d/%s", new Object[] { currentItem.getName(), Integer.valueOf( currentItem.getAmount() ), currentItem.getSuffix() } );
        }

        return saveEntries;
    }

    @Override
    public void save()
    {
        // Nothing is written unless a change was flagged since the last load or save.
        if ( this.dirty )
        {
            String[] encoded = encodeItems();

            if ( MainApplication.isModeSet() )
            {
                ParamConfig.setNonFoodColumns( ParamConfig.getPosGroup().toString(), this.reportType, encoded );

                // When ParamConfig is initialized, the same entries are also written for all
                // groups, after the current group's own write.
                if ( ParamConfig.isInitialized() )
                {
                    ParamConfig.setNonFoodColumnsForAllGroups( this.reportType, encoded );
                }
            }
            else
            {
                ApplicationContext.getSettings().setValues( this.reportType, encoded );
            }

            this.dirty = false;
        }
    }

    @Override
    public String getKey() { return null; }

    @Override
    public String getReportType()
    {
        return this.reportType;
    }

    /**
     * Joins the encoded entries with commas and adds none after the last. Example: "ID/10/" and
     * "NAME/25/x" give "ID/10/,NAME/25/x"; no columns give an empty string.
     */
    @Override
    public String toSettingString()
    {
        String[] slotLabels = encodeItems();
        StringBuilder builder = new StringBuilder( "" );

        for ( int index = 0; index < slotLabels.length; ++index )
        {
            builder.append( slotLabels[index] );

            if ( index < slotLabels.length - 1 )
            {
                builder.append( "," );
            }
        }

        return builder.toString();
    }
}
