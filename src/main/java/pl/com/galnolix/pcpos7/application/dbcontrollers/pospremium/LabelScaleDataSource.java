/*
 * Serves products, PLU export entries and per-group settings to a label scale through the
 * DataAccess interface. Reads and writes go through the resource and context inherited from
 * AbstractPosPremiumDbController. Product rows become LabelScaleProduct objects, export rows
 * become LabelScaleProductItem objects, and settings are keys in the LabelScaleProperties section
 * of a POS group. The formats cache is filled by loadFormats, and barcode components are built
 * against formatSource. Checked failures are printed and rethrown as DeviceException.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.PosDataAccess;

import unnamed.BarcodeFormatException;
import unnamed.BarcodeFormatEditorFactory;
import unnamed.DataAccess;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DetailedException;
import unnamed.ComponentFactory4;
import unnamed.ConfigStore5;
import unnamed.DeviceException;
import unnamed.FieldAccessor;
import unnamed.PriceItem;
import unnamed.ReceiptItem7;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.ShiftException;
import unnamed.Value2;
import unnamed.CalendarDate;

public class LabelScaleDataSource extends AbstractPosPremiumDbController implements DataAccess {

    /**
     * Cache of BarcodeFormat objects. formatSource's constructor assigns it and loadFormats
     * refills it, so it is null only until that constructor runs.
     */
    ArrayList formats;
    /**
     * Field initializers run after super(config, configId) returns, so loadFormats, called from
     * this constructor, can already use acquireResource.
     */
    LabelScaleFormatSource formatSource = new LabelScaleFormatSource(this);

    @Override
    protected String getAppName() {
        return MainApplication.getProgramDescription() + " Dane dla wagi metkujacej";
    }

    public LabelScaleDataSource(ConfigStore5 config, String configId) throws BarcodeFormatException, DetailedException, ShiftException, DataExchangeException, DataException {
        super(config, configId);
    }


    @Override
    protected String getLogTag() {
        return "TLabelScaleDataSource";
    }


    @Override
    public Iterator list(int number) throws DeviceException {
        try {
            // Every row the view yields becomes a LabelScaleProduct. close is called in finally,
            // so an exception thrown mid-loop still reaches it.
            RefreshableView model = ProductDbLib.readProductsByNumber(acquireResource(), number, getContext());

            ArrayList result = new ArrayList();
            try {
                while (model.next()) {
                    FieldAccessor row = model.getModel();
                    result.add(new LabelScaleProduct(this, row));
                }
            } finally {
                // Close comes after the rows are consumed. The returned iterator walks a
                // detached list, not the view.
                model.close();
            }
            return result.iterator();
        } catch (SqlParseException e) {
            e.printStackTrace();
            // The SqlParseException branch reports the SQL state as the message; the other
            // branches use the localized message.
            throw new DeviceException(e.getSqlState(), e);
        } catch (DataExchangeException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (DataException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (DetailedException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (BarcodeFormatException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public Iterator list(int number, CalendarDate limit) throws DeviceException {
        try {
            RefreshableView model = ProductDbLib.readProductsByNumberSince(acquireResource(), limit, number, getContext());

            ArrayList result = new ArrayList();
            while (model.next()) {
                FieldAccessor row = model.getModel();
                result.add(new LabelScaleProduct(this, row));
            }
            model.close();
            model = ProductDbLib.readProductsByNumberAndPos(acquireResource(), number, getContext());
            while (model.next()) {
                FieldAccessor row = model.getModel();
                result.add(new LabelScaleProduct(this, row));
            }
            model.close();
            return result.iterator();
        } catch (SqlParseException e) {
            e.printStackTrace();
            throw new DeviceException(e.getSqlState(), e);
        } catch (DataExchangeException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (DataException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (DetailedException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (BarcodeFormatException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        }

    }

    @Override
    public void setItem(int plu, Value2 id, String status, int poi) throws DeviceException {
        try {
            PosProductExportDao.deleteExport(acquireResource(), getContext(), plu, id, status, poi);
        } catch (DataException | BarcodeFormatException | DetailedException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (SqlParseException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (DataExchangeException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public PriceItem createItem(int plu, Value2 id, String status, int poi, boolean b) throws DeviceException {
        try {
            int pluNumber = PosProductExportDao.findOrCreatePlu(acquireResource(), getContext(), plu, id, status, poi, b);
            FieldAccessor priceRow = PosProductExportDao.findBarcodes(acquireResource(), getContext(), id, status);
            ReceiptItem7 price = null;
            if (priceRow != null) {
                price = ComponentFactory4.createComponent(priceRow, formatSource);
            }
            return new LabelScaleProductItem(this, id, pluNumber, price, b);
        } catch (DataException | BarcodeFormatException | DetailedException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (SqlParseException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (DataExchangeException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Empties the cache and refills it from every row readAll returns. formats must already be
     * non-null, which formatSource's constructor ensures.
     */
    final void loadFormats() throws BarcodeFormatException, DetailedException, DataExchangeException, DataException {
        formats.removeAll(formats);
        RefreshableView formatModel = BarcodeFormatDbController.readAll(acquireResource());
        while (formatModel.next()) {
            FieldAccessor row = formatModel.getModel();
            formats.add(BarcodeFormatEditorFactory.createFormat(row));
        }
        formatModel.close();
    }


    @Override
    public Iterator listItems(int plu) throws DeviceException {

        ArrayList result = new ArrayList();
        try {
            RefreshableView model = PosProductExportDao.loadByPos(acquireResource(), getContext(), plu);
            while (model.next()) {
                FieldAccessor row = model.getModel();
                FieldAccessor priceRow = PosProductExportDao.findBarcodes(acquireResource(), getContext(), row.getValue("ProductId"), row.getString("Barcode"));
                ReceiptItem7 price = null;
                // Unlike createItem, rows whose barcode cannot be found are silently skipped here
                // rather than returned with a null price.
                if (priceRow != null) {
                    price = ComponentFactory4.createComponent(priceRow, formatSource);
                    // Both the ProductId and the PLU come from the export row, not from the
                    // barcode row.
                    result.add(new LabelScaleProductItem(this, row.getValue("ProductId"), row.getInteger("Plu"), price, row.getBoolean("ExportStatus")));
                }
            }
            model.close();
        } catch (DataException | BarcodeFormatException | DetailedException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (SqlParseException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (DataExchangeException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        }
        return result.iterator();
    }

    @Override
    public String getValue(int posNumber, String key) throws DeviceException {
        try {
            Value2 posGroupId = PosDataAccess.findPosGroupId(acquireResource(), getContext().intId(posNumber), true);
            return PosDataAccess.readConfigParam(acquireResource(), getContext().getIntValue(posGroupId), "LabelScaleProperties", key, getContext(), true);

        } catch (SqlParseException e) {
            e.printStackTrace();
            throw new DeviceException(e.getSqlState(), e);
        } catch (DataExchangeException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (DataException | BarcodeFormatException | DetailedException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void setValue(int posNumber, String key, String value) throws DeviceException {
        try {
            Value2 posGroupId = PosDataAccess.findPosGroupId(acquireResource(), getContext().intId(posNumber), true);
            // This uses the same group lookup as getValue, so a value written through one POS
            // number is visible through every POS of its group.
            PosDataAccess.saveConfigParam(acquireResource(), getContext().getIntValue(posGroupId), "LabelScaleProperties", key, value, true);
        } catch (SqlParseException e) {
            e.printStackTrace();
            throw new DeviceException(e.getSqlState(), e);
        } catch (DataExchangeException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        } catch (DataException | BarcodeFormatException | DetailedException e) {
            e.printStackTrace();
            throw new DeviceException(e.getLocalizedMessage(), e);
        }
    }
}
