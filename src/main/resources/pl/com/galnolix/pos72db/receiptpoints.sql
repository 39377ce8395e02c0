-- ReceiptPoints table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE ReceiptPoints (
    Int_1 INTEGER,
    Int_2 INTEGER,
    Number_1 DECIMAL(19, 4),
    Number_2 DECIMAL(19, 4),
    Number_3 DECIMAL(19, 4),
    Ordinal INTEGER,
    Points DECIMAL(19, 4),
    PosId INTEGER,
    ReceiptId INTEGER,
    RuleId INTEGER,
    Str1 VARCHAR(1000),
    Type INTEGER
);
