-- CCRateLog table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE CCRateLog (
    CashierId INTEGER,
    CCId INTEGER,
    CurrencyId INTEGER,
    Date TIMESTAMP,
    Rate DECIMAL(19, 6),
    ShiftId INTEGER,
    TableNumber VARCHAR(100),
    Type INTEGER
);
