/* One-row id tables of the registry, read and incremented by com.taldador.utils.db.MySQLPorter.getNextId. */
CREATE TABLE COMPONENT_ID_SEQ (COMPONENT_ID BIGINT NOT NULL);
INSERT INTO COMPONENT_ID_SEQ (COMPONENT_ID) VALUES (0);
CREATE TABLE SERVICE_ID_SEQ (SERVICE_ID BIGINT NOT NULL);
INSERT INTO SERVICE_ID_SEQ (SERVICE_ID) VALUES (0);
/* The gateway as a registered component: its id is the gateway's own (webapps/gateway config.xml component/id), its policy set is policy set 4 (policy/managesequence.sql, COMPONENT_POLICY_MAPPINGS). */
INSERT INTO COMPONENTS (COMPONENT_ID, COMPONENT_NAME, COMPONENT_STATUS, COMPONENT_TYPE, COMPONENT_VERSION, CONTAINER_TYPE, POLICY_SERVER_ID, MANAGABLE, MANAGEMENT_URL, COMPONENT_URL, WSDL_URL, HEARTBEAT_URL, REFERENCE_ID, OWNED_BY, SUPPORTED_BY) VALUES ('gateway0','Gateway','A','Gateway','4.0','CONFLUENT',NULL,'Y','http://localhost:8080/gateway/management/ContentRouterManagementService','http://localhost:8080/gateway/services',NULL,NULL,NULL,'admin',NULL);
