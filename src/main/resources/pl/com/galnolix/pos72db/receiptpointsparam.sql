-- ReceiptPointsParam table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE ReceiptPointsParam (
    Param1 INTEGER,
    Param2 DECIMAL(19, 4),
    Param3 VARCHAR(1000),
    ParamType INTEGER,
    PosId INTEGER,
    ReceiptId INTEGER,
    ReceiptPointsOrdinal INTEGER,
    RuleId INTEGER
);
