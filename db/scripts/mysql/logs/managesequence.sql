/* One-row id table of the message logs, read by com.taldador.utils.db.MySQLPorter.getNextId. */
CREATE TABLE LOG_ID_SEQ (LOG_ID BIGINT NOT NULL);
INSERT INTO LOG_ID_SEQ (LOG_ID) VALUES (0);
