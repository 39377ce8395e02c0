-- CCDescription table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE CCDescription (
    CCId INTEGER NOT NULL,
    CashierId INTEGER NOT NULL,
    ShiftId INTEGER NOT NULL,
    DescType INTEGER NOT NULL,
    Ordinal INTEGER NOT NULL,
    Description VARCHAR(1000),
    PRIMARY KEY (CCId, CashierId, ShiftId, DescType, Ordinal)
);
