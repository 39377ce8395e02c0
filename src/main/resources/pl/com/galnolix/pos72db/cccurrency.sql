-- CCCurrency table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE CCCurrency (
    CCId INTEGER,
    CurrencyId INTEGER,
    CurrencyRate DECIMAL(19, 6),
    OperatorId INTEGER,
    ShiftId INTEGER
);
