-- ReceiptItemRule table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE ReceiptItemRule (
    Int1 INTEGER,
    Int2 INTEGER,
    Number1 DECIMAL(19, 4),
    Number2 DECIMAL(19, 4),
    Number3 DECIMAL(19, 4),
    Number4 DECIMAL(19, 4),
    PosId INTEGER,
    ReceiptId INTEGER,
    ReceiptItemId INTEGER,
    ReceiptPointsOrdinal INTEGER,
    RuleId INTEGER,
    Str1 VARCHAR(1000),
    Type INTEGER
);
