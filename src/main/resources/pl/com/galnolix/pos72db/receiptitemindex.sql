-- ReceiptItemIndex table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE ReceiptItemIndex (
    ItemIndex VARCHAR(100),
    Ordinal INTEGER,
    PosId INTEGER,
    ReceiptId INTEGER,
    ReceiptItemId INTEGER,
    Type INTEGER
);
