package unnamed;

/**
 * Order of barcode entry sources; BillBirdCommands maps them to wire codes 1, 10 and 100.
 */
enum BarcodeInputType
{
   IT_KEYBOARD,
   IT_MSR,				// magnetic stripe reader
   IT_BARCODE_READER
}
