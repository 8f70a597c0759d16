insert into config_definition (guid, parent_guid, mark, type, value_type, default_value) values
('sys', null, 'sys', 1, 1, null),
('mail', 'sys', 'mail', 1, 1, null),
('host', 'mail', 'host', 1, 4, 'localhost'),
('port', 'mail', 'port', 1, 2, '25'),
('mode', 'mail', 'mode', 2, 1, 'm1'),
('tags', 'mail', 'tags', 3, 1, 't1,t2');

insert into config_definition_option (guid, definition_guid, option_value) values
('m1', 'mode', 'smtp'),
('m2', 'mode', 'imap'),
('t1', 'tags', 'red'),
('t2', 'tags', 'green'),
('t3', 'tags', 'blue');
