-- LotStoreParam table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE LotStoreParam (
    LotId INTEGER,
    ParamType INTEGER,
    ParamValue VARCHAR(1000)
);
