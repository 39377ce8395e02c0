-- Stand-in of the cloud administration database (another program, read by the replication cloud client): table BazyDanych, the accounts: each one's PC Market database (NazwaBazy) and its server (RdbmsId, the cluster number of the client).
create table BazyDanych (
    DbId serial,
    RdbmsId integer,
    NazwaBazy varchar(60)
);
