-- Stand-in of the cloud administration database (another program, read by the replication cloud client): table Rdbms, the database servers of the accounts (TypId 1: SQL Server, 2: MariaDB; Host: host:port).
create table Rdbms (
    RdbmsId integer not null,
    TypId integer,
    Host varchar(100)
);
