-- Task table of the PC-POS Premium database: the columns the program's SQL uses; taskid is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE Task (
    TaskId SERIAL,
    Completed INTEGER,
    Creation TIMESTAMP,
    ExternalId VARCHAR(100),
    LastUpdate TIMESTAMP,
    PosId INTEGER,
    Status INTEGER,
    TaskType INTEGER,
    PRIMARY KEY (TaskId)
);
