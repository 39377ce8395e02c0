-- TaskParam table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE TaskParam (
    ParamName VARCHAR(255),
    ParamValue VARCHAR(1000),
    PosId INTEGER,
    TaskId INTEGER
);
