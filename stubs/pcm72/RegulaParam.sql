-- Stand-in of the PC Market 7.2 back-office database (another program): table RegulaParam, the parameters of a discount rule (Znaczenie: which one).
create table RegulaParam (
    RegulaId integer not null,
    Znaczenie integer not null,
    Param1 integer,
    Param2 varchar(255)
);
