-- A Bible database, served for every version of the catalogue.
CREATE TABLE books (book_number INTEGER PRIMARY KEY, book_color TEXT, short_name TEXT, long_name TEXT);
CREATE TABLE verses (book_number INTEGER, chapter INTEGER, verse INTEGER, text TEXT,
    verse_text_background TEXT, verse_text_color TEXT, verse_note TEXT, verse_read INTEGER,
    verse_favorite INTEGER, verse_selected INTEGER, verse_tag TEXT);
INSERT INTO books VALUES (10, '#CCCCFF', 'Gen', 'Genesis');
INSERT INTO books VALUES (20, '#CCCCFF', 'Exo', 'Exodus');
INSERT INTO books VALUES (30, '#CCCCFF', 'Lev', 'Leviticus');
INSERT INTO verses VALUES (10, 1, 1, 'In the beginning<f>1</f> God created the heaven and the earth. ¶', '#FFFFFF', '#000000', '', 0, 0, 0, '');
INSERT INTO verses VALUES (10, 1, 2, 'And the earth was without form, and void.', '#FFFFFF', '#000000', '', 0, 0, 0, '');
INSERT INTO verses VALUES (10, 1, 3, 'And God said, Let there be light: and there was light.', '#FFFFFF', '#000000', '', 0, 0, 0, '');
INSERT INTO verses VALUES (10, 2, 1, 'Thus the heavens and the earth were finished.', '#FFFFFF', '#000000', '', 0, 0, 0, '');
INSERT INTO verses VALUES (10, 2, 2, 'And on the seventh day God ended his work.', '#FFFFFF', '#000000', '', 0, 0, 0, '');
INSERT INTO verses VALUES (20, 1, 1, 'Now these are the names of the children of Israel.', '#FFFFFF', '#000000', '', 0, 0, 0, '');
INSERT INTO verses VALUES (20, 1, 2, 'Reuben, Simeon, Levi, and Judah.', '#FFFFFF', '#000000', '', 0, 0, 0, '');
INSERT INTO verses VALUES (30, 1, 1, 'And the LORD called unto Moses.', '#FFFFFF', '#000000', '', 0, 0, 0, '');
INSERT INTO verses VALUES (30, 1, 2, 'Speak unto the children of Israel.', '#FFFFFF', '#000000', '', 0, 0, 0, '');
