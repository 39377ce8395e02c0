-- EventPerson table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE EventPerson (
    Action INTEGER,
    ConsentId INTEGER,
    CustomerId INTEGER,
    LastUpdate TIMESTAMP,
    OperationDateStr VARCHAR(100),
    PersonTypeId INTEGER,
    StatusNew INTEGER,
    Version VARCHAR(100)
);
