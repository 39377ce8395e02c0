package unnamed;

/**
 * Each command holds a device byte, a code byte and a response byte. Else, with device -1, is the
 * placeholder command used by empty packets.
 */
enum MedesaCommand {
  BarcodeRead               ( 0x1C, 0x4B,0xCB), // $1C%4B 0xCB
  BarcodeWrite              ( 0x1C, 0x4C,0xCC), // $1C%4C 0xCC
  BigBitmapWrite            ( 0x27, 0x4C,0xCC), // $27%4C 0xCC
  Else                      ( -1  , 0x00,0x00), // Inne/pozostale komendy
  KeyShortcutRead           ( 0x04, 0x4B,0xCB), // $04%4B 0xCB
  KeyShortcutWrite          ( 0x04, 0x4C,0xCC), // $04%4C 0xCC
  PrintHeaderRead           ( 0x00, 0x4B,0xCB), // $00%4B 0xCB
  PrintHeaderWrite          ( 0x00, 0x4C,0xCC), // $00%4C 0xCC
  ProductGroupRead          ( 0x02, 0x4B,0xCB), // $02%4B 0xCB
  ProductGroupWrite         ( 0x02, 0x4C,0xCC), // $02%4C 0xCC
  ProductRead               ( 0x01, 0x4B,0xCB), // $01%4B 0xCB
  ProductWrite              ( 0x01, 0x4C,0xCC), // $01%4C 0xCC
  ReceiptsDelete            ( 0x1E, 0x4C,0xCC), // $1E%4C 0xCC
  ReceiptsOperationRead     ( 0x1F, 0x4B,0xCB), // $1F%4B 0xCB
  ReceiptsTotalizerRead     ( 0x1E, 0x4B,0xCB), // $1E%4B 0xCB
  SmallBitmapWrite          ( 0x26, 0x4C,0xCC); // $26%4C 0xCC

  private int device;
  private int code;
  int response;

  MedesaCommand (int device, int code, int response) {
    this.device   = device;
    this.code     = code;
    this.response = response;
  }

  int getDevice () { return this.device; }
  int getCode   () { return this.code;   }
}
