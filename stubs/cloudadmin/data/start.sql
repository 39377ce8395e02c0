-- Stand-in of the cloud administration database (another program): one replicated account, the PC Market database pcm72cloud on the MariaDB of this machine (cluster 1), with an active subscription and its replication option 70.
insert into Rdbms (RdbmsId, TypId, Host) values (1, 2, '127.0.0.1:3306');
insert into BazyDanych (RdbmsId, NazwaBazy) values (1, 'pcm72cloud');
insert into Subskrypcje (DbId, Data, DataPocz, DataKonc, IloscMies, IloscKas, Demo, Status) values (1, localtimestamp, localtimestamp - interval '1 day', localtimestamp + interval '10 years', 12, 1, 0, 1);
insert into SubsOpcjeDod (SubsId, OpcjaDod, Status, Rezygnacja) values (1, 70, 1, 0);
