-- LicensePlate table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE LicensePlate (
    CustomerId INTEGER,
    NumberFormat VARCHAR(100),
    NumberOrg VARCHAR(100),
    PlateType INTEGER
);
