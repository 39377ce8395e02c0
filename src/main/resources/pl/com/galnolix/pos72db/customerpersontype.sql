-- CustomerPersonType table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE CustomerPersonType (
    CustomerId INTEGER NOT NULL,
    PersonTypeId INTEGER NOT NULL,
    PRIMARY KEY (CustomerId, PersonTypeId)
);
