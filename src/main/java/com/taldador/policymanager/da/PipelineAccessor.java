package com.taldador.policymanager.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.db.PipelinesTable;
import com.taldador.policymanager.db.PolicyManagerObjectsTable;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;
import com.taldador.policymanager.sdk.policy.serialize.SerializerFactory;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PipelineAccessor
{    
  /** Logger instance to log the messages */
  private static ILogger LOGGER = LogManager.getLogger(PipelineAccessor.class);
  
	/** DA context to share the resources */
	private DAContext mDACtx;

  /**
   * Constructs a Pipeline accessor with default DA context
   */
  public PipelineAccessor()
  {
	  // With no DA context, every call opens its own database context.
	  mDACtx = null;
  }

  /**
   * Constructs a Pipeline accessor instance with the DA Context containing
   * shared resources
   * @param daCtx DA Context 
   */
  public PipelineAccessor(DAContext daCtx)
  {
      mDACtx = daCtx;
  }

  /**
   * Returns the DBContext instance based on the DA context mode
   * @param transaction true for transaction
   * @return DBContext instance based on the DA context mode
   * @throws DBException
   */
  private DBContext getDBContext(boolean transaction) throws DBException
  {
    DBContext dbCtx = null;
    
    // With no shared DA context, this accessor opens and owns its own connection. Transactional
    // callers get one with auto-commit turned off, so commit and rollback decide the outcome. With
    // a shared context, the context's connection is returned as is, whatever the transaction flag
    // says.
    if (mDACtx == null) {
      if (transaction) {
        dbCtx = DBContextFactory.getContext("PolicyRepository", "TransactionMode");
        dbCtx.setAutoCommit(false);
      }
      else {
        dbCtx = DBContextFactory.getContext("PolicyRepository");
      }
    }
    else {
      dbCtx = mDACtx.getDBContext();
    }
    return dbCtx;
  }

  /**
   * Commits DB transaction if it is not a shared db context
   * @param dbCtx DBContext instance
   * @throws DBException
   */
  private void commit(DBContext dbCtx) throws DBException
  {
    // A shared context belongs to the caller, so committing, rolling back and releasing are all
    // left to that owner. They run here only for connections this accessor opened.
    if ((mDACtx == null) && (dbCtx != null)) {
      dbCtx.commit();
    }
  }

  /**
   * Roll backs the DB transaction
   */
  private void rollback(DBContext dbCtx)
  {
    if ((mDACtx == null) && (dbCtx != null)) {
      try {
        dbCtx.rollback();
      }
      catch (Exception e) {
        // Rollback runs from catch blocks that are about to rethrow the real cause. A failure here
        // is only logged, so it does not hide that cause.
        LOGGER.log(Level.SEVERE, "Failed to rollback a DB transaction", e);
      }
    }
  }

  /**
   * Release the DBContext instance
   * @param dbCtx DBContext instance to release
   */
  private void release(DBContext dbCtx)
  {
    if ((mDACtx == null) && (dbCtx != null)) {
      try {
          dbCtx.release();
      }
      catch (Exception e) {
        // Release runs in finally blocks, so a failure is logged rather than thrown. Throwing here
        // would replace the exception or the return value of the calling method.
        LOGGER.log(Level.SEVERE, "Failed to release a DB connection", e);
      }
    }
  }
  
  /**
   * Returns the latest pipelines of a policy.
   * @param policyId identifies the policy
   * @param minVersion does not return pipelines whose Major Version is less than minVersion
   * @return list of pipelines
   * @throws DAException
   */
  public List getLatestPipelines(Long policyId, Float minVersion) throws DAException
  {
    DBContext dbCtx = null;
	    
    try {
      dbCtx = getDBContext(false);
      PipelinesTable pipelineTable = new PipelinesTable(dbCtx);

      //Fetch pipeline id from the pipelines table based on the policy id
      List idList = pipelineTable.getPipelineIdListByPolicyIdMinVersion(policyId, VersionUtility.getMajorVersion(minVersion), VersionUtility.getMinorVersion(minVersion));
      
      ArrayList pipelineList = new ArrayList();
	      
      Iterator idItr = idList.iterator();

      //Fetch latest version of pipeline based on pipeline id
      while (idItr.hasNext()) {
        Long pipelineId = (Long)idItr.next();
        // Each id may have several version rows. Only the row with the highest version is turned
        // into a Pipeline.
        Map columnMap = pipelineTable.getPipelineMaxVersionById(pipelineId);
        pipelineList.add(createPipeline(columnMap));
      }
	      
	    return pipelineList;
    }
    catch (Exception exp) {
      throw new DAException("getLatestPipelines failed", exp);
    }
    finally {
      release(dbCtx);
    }
  }

  /**
   * Returns the pipelines of given policy and version
   * @param policyId identifies the owner policy
   * @param version identifies the version
   * @return list of pipelines
   * @throws DAException
   */
  public List getPipelines(Long policyId, Float version) throws DAException
  {
    DBContext dbCtx = null;
	    
    try {
      dbCtx = getDBContext(false);
      PipelinesTable pipelineTable = new PipelinesTable(dbCtx);
	      
      //Fetch pipeline id & columns from the pipelines table based on the policy id & version
      List rowList = pipelineTable.getPipelineListByPolicyIdVersion(policyId, VersionUtility.getMajorVersion(version), VersionUtility.getMinorVersion(version));
	      
      ArrayList pipelineList = new ArrayList();
	      
      Iterator rowItr = rowList.iterator();
	      
      while(rowItr.hasNext()) {
        Map columnMap = (Map)rowItr.next();
        Pipeline pipeline = createPipeline(columnMap);
        // These pipelines are returned with a null id, unlike the ones from getLatestPipelines.
        pipeline.setId(null);
        pipelineList.add(pipeline);      
	    }
	      
	    return pipelineList;
    }
    catch (Exception exp) {
      throw new DAException("getPipelines failed", exp);
    }
    finally {
      release(dbCtx);
    }
  }

  /**
   * Instantiates the pipeline object based on pipeline record and fetches the pipeline document with object id. 
   * @param columnMap pipeline record
   * @return Pipeline instance
   * @throws Exception
   */
  private Pipeline createPipeline(Map columnMap) throws Exception
  {
    Pipeline pipeline;
    // A row without OBJECT_ID has no stored document. It becomes a bare Pipeline carrying only its
    // id and type.
    Long objectId = (Long) columnMap.get("OBJECT_ID");
    
    if (objectId == null) {
      pipeline = new Pipeline((Long)columnMap.get("PIPELINE_ID"), (String)columnMap.get("PIPELINE_TYPE"));
    }
    else {
      PolicyManagerObjectsTable objectsTable = new PolicyManagerObjectsTable();
      String clobStr = objectsTable.getObjectDocument(objectId);
      Deserializer deserializer = DeserializerFactory.getPipelineDeserializerAs(Deserializer.XML_DESERIALIZER);
      // The document is stored as a string and turned back into UTF-8 bytes. This matches the
      // UTF-8 decoding used when it is written in addPipeline and updatePipeline.
      pipeline = (Pipeline) deserializer.readObject(new java.io.ByteArrayInputStream(clobStr.getBytes("UTF-8")));
      // Id and type are taken from the row after deserialising, so the table columns override
      // whatever the stored document holds.
      pipeline.setId((Long)columnMap.get("PIPELINE_ID"));
      pipeline.setType((String)columnMap.get("PIPELINE_TYPE"));
    }	
    return pipeline;  
  }
  
  /**
   * Returns the latest pipeline of a policy using Pipeline id
   * @param pipelineId identifies the pipeline
   * @return pipeline instance
   * @throws DAException
   */
  public Pipeline getPipeline(Long pipelineId)
		  throws DAException
  {
      DBContext dbCtx = null;
	    
      try {
    	    dbCtx = getDBContext(false);
	      PipelinesTable pipelineTable = new PipelinesTable(dbCtx); 

	      //Fetch latest version of pipeline based on pipeline id
	      Map columnMap = pipelineTable.getPipelineMaxVersionById(pipelineId); 
	      // A missing id is reported as a DAException without a cause. The catch below rethrows it
	      // unchanged, so it is not wrapped again as "getPipeline failed".
	      if (columnMap == null) {
            throw new DAException("getPipeline : pipeline doesn't exist with ID - " + pipelineId);
	      }
	      return createPipeline(columnMap);
	    }
	    catch (DAException da_exp) {
	      throw da_exp;
	    }
	    catch (Exception exp) {
	      throw new DAException("getPipeline failed", exp);
	    }
	    finally {
	      release(dbCtx);
	    }
  }

  /**
   * Returns the pipeline of a policy using Pipeline id & version
   * @param pipelineId identifies the pipeline
   * @param version identifies the pipeline version
   * @return pipeline instance
   * @throws DAException
   */
  public Pipeline getPipeline(Long pipelineId, Float version) throws DAException
  {
    DBContext dbCtx = null;
	    
    try {
      dbCtx = getDBContext(false);
      PipelinesTable pipelineTable = new PipelinesTable(dbCtx);

      //Fetch pipeline based on pipeline id & version
      Map columnMap = pipelineTable.getPipelineByIdVersion(pipelineId, VersionUtility.getMajorVersion(version), VersionUtility.getMinorVersion(version));
        
      // The exact id and version pair must exist; there is no fallback to the latest version.
      if (columnMap == null) {
        throw new DAException("getPipeline : pipeline doesn't exist with ID & Version - " + pipelineId + " : " + version);
      }
      return createPipeline(columnMap);
    }
    catch (DAException da_exp) {
      throw da_exp;
    }
    catch (Exception exp) {
      throw new DAException("getPipeline failed", exp);
    }
    finally {
      release(dbCtx);
    }
  }

  /**
   * Stores a Pipeline's Serialized XML to DB (Policy Manager Objects table) and stores a Pipeline in Pipelines table without details.
   * @param policyId      identifies the owner policy
   * @param pipeline     object to add
   * @param initialVersion identifies the initial version of the pipeline
   * @return the system generated Pipeline id if successful
   * @throws DAException
   */
  public Long addPipeline(Long policyId, Pipeline pipeline, Float initialVersion) throws DAException
  {
      DBContext dbCtx = null;
      
      try {
        dbCtx = getDBContext(true);

        //Serialize pipeline to it's XML string
        Serializer serializer = SerializerFactory.getPipelineSerializerAs(Serializer.XML_SERIALIZER);
        java.io.ByteArrayOutputStream outStream = new java.io.ByteArrayOutputStream();
        serializer.writeObject(pipeline, outStream);
        // The serialised pipeline is decoded as UTF-8, and createPipeline encodes it the same way
        // when reading it back.
        String xmlStr = outStream.toString("UTF-8");

        //Generate pipeline document id
        PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
        // Both ids are drawn on the transactional connection before any insert, so the pipeline
        // row can refer to its document id in the same transaction.
        Long objectId = objectTable.getNextObjectId(dbCtx.getConnection());

        //Generate pipeline id
        PipelinesTable pipelineTable = new PipelinesTable(dbCtx);
        Long pipelineId = pipelineTable.getNextPipelineId(dbCtx.getConnection());

        //Add pipeline to Pipelines table
        pipelineTable.addPipeline(pipelineId, pipeline.getType(), new Integer(1), VersionUtility.getMajorVersion(initialVersion), VersionUtility.getMinorVersion(initialVersion), null,
                                  new java.util.Date(), null, objectId, null, null, null, "A", policyId);

        //Add pipeline document to Policy Manager Objects table
        objectTable.addObject(objectId, xmlStr);
        
        // The pipeline row and its document are committed together. If either insert fails, both
        // are rolled back.
        commit(dbCtx);
        return pipelineId;
      }
      catch (Exception exp) {
        rollback(dbCtx);
        throw new DAException(exp);
      }
      finally {
        release(dbCtx);
      }	      
  }
  
  /**
   * Deletes the pipelines of given policy id
   * @param policyId identifies the policy
   * @throws DAException
   */
  public void deletePipelines(Long policyId)
	      throws DAException
  {
    DBContext dbCtx = null;
      
    try {
      dbCtx = getDBContext(false);
      PipelinesTable pipelinesTable = new PipelinesTable(dbCtx);
      pipelinesTable.deletePipelinesByPolicyId(policyId);
    }
    catch (Exception exp) {
      throw new DAException("Delete Pipelines", exp);
    }
    finally {
      release(dbCtx);
    }
  }  

  /********************************************************************************************************************
   * The following methods are used to manipulate the pipeline templates, stored without a policy id.                 *
   ********************************************************************************************************************/

  /**
   * Adds a pipeline template
   * @param pipeline pipeline object
   * @param componentType identifies the component type
   * @param componentVersion identifies the component version
   * @param containerType identifies the container type
   * @param tag identifies the tag
   * @param comment keeps the comment
   * @return pipeline identifier if successful
   * @throws DAException
   */
  public Long addPipelineTemplate(Pipeline pipeline, int componentType, String componentVersion, String containerType, String tag, String comment) throws DAException
  {
	    DBContext dbCtx = null;

	    try {
	      dbCtx = getDBContext(true);
	     
	      //Serialize pipeline to it's XML string
	      Serializer serializer = SerializerFactory.getPipelineSerializerAs(Serializer.XML_SERIALIZER);
	      java.io.ByteArrayOutputStream outStream = new java.io.ByteArrayOutputStream();
	      serializer.writeObject(pipeline, outStream);
	      String xmlStr = outStream.toString("UTF-8");
	      
	      //Generate pipeline document id
          PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
	      Long objectId = objectTable.getNextObjectId(dbCtx.getConnection());
	      //Add pipeline document to Policy Manager Objects table
	      objectTable.addObject(objectId, xmlStr);
	      
	      //Generate pipeline id
	      PipelinesTable pipelineTable = new PipelinesTable(dbCtx);
	      Long pipelineId = pipelineTable.getNextPipelineId(dbCtx.getConnection());
	      //Add pipeline to Pipelines table
	      pipelineTable.addPipeline(pipelineId,pipeline.getType(), new Integer(1), VersionUtility.getMajorVersion(VersionUtility.INITIAL_VERSION),
	    		  	VersionUtility.getMinorVersion(VersionUtility.INITIAL_VERSION), tag, new java.util.Date(), comment, 
	    		  	objectId, Component.getTypeAsString(componentType), componentVersion, containerType, "A", null);
	      
	      commit(dbCtx);
	      return pipelineId;
	    }
	    catch (Exception exp) {
	      rollback(dbCtx);
	      throw new DAException(exp);
	    }
	    finally {
	      release(dbCtx);
	    }
	  }
  
  /**
   * Deletes a pipeline template
   * Throws DAException if the pipeline template doesn't exist 
   * @param pipelineId identifies the pipeline
   * @throws DAException
   */
  public void deletePipelineTemplate(Long pipelineId)
	      throws DAException
  {
    DBContext dbCtx = null;
    
    try {
      dbCtx = getDBContext(true);
      PipelinesTable pipelineTable = new PipelinesTable(dbCtx); 

      //Fetch latest version of pipeline based on pipeline id
      Map columnMap = pipelineTable.getPipelineMaxVersionById(pipelineId); 
      // Template rows have no policy id. A pipeline that belongs to a policy is treated here
      // exactly like a missing id, so this method cannot delete policy pipelines.
      if (columnMap == null || columnMap.get("POLICY_ID") != null) {
        DAException daExp = new DAException("PipelineTemplate doesn't exist with ID - " + pipelineId);
        daExp.setType(110);
        throw daExp;
      }
      pipelineTable.deletePipeline(pipelineId);
      LOGGER.log(Level.FINER, "PipelineTemplate with ID - " + pipelineId + " DELETED");
      commit(dbCtx);
    }
    catch (DAException da_exp) {
      rollback(dbCtx);
      throw da_exp;
    }
    catch (Exception exp) {
      rollback(dbCtx);
      throw new DAException(exp);
    }
    finally {
      release(dbCtx);
    }
  }  
 
  /**
   * Updates a pipeline.
   * @param pipeline pipeline object
   * @param newVersion identifies the new version of the pipeline
   * @return new version identifier if successful
   * @throws DAException
   */
  public Float updatePipeline(Pipeline pipeline, Float newVersion)
		  throws DAException
  {
    DBContext dbCtx = null;
    
    try {
      dbCtx = getDBContext(true);
      PipelinesTable pipelinesTable = new PipelinesTable(dbCtx);
	      
      //Fetch latest version of pipeline based on pipeline id
      Map columnMap = pipelinesTable.getPipelineMaxVersionById(pipeline.getId());
      // Updating never changes an existing row. Only the latest row is read, to copy its order,
      // component columns and policy id.
      if (columnMap == null) {
        throw new DAException("updatePipeline : pipeline doesn't exist with ID - " + pipeline.getId());
      }
      
      //Serialize pipeline to it's XML string
      Serializer serializer = SerializerFactory.getPipelineSerializerAs(Serializer.XML_SERIALIZER);
      java.io.ByteArrayOutputStream outStream = new java.io.ByteArrayOutputStream();
      serializer.writeObject(pipeline, outStream);
      String xmlStr = outStream.toString("UTF-8");

	    
	    //Generate pipeline document id
      PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
      Long objectId = objectTable.getNextObjectId(dbCtx.getConnection());
      /*
       * Adding a new row to pipelines table with the new version, the update time and the new document.
       */
      Integer newMajorVersion =  VersionUtility.getMajorVersion(newVersion);
      Integer newMinorVersion = VersionUtility.getMinorVersion(newVersion);

      // A new version row is written with status "M" and a fresh document id. The older rows stay
      // in the table, and the latest-version lookups will now return this row.
      pipelinesTable.addPipeline(pipeline.getId(), pipeline.getType(), (Integer)columnMap.get("PIPELINE_ORDER"), newMajorVersion,
              newMinorVersion, null, new java.util.Date(), null, objectId, (String) columnMap.get("COMPONENT_TYPE"),
              (String) columnMap.get("COMPONENT_VERSION"), (String) columnMap.get("CONTAINER_TYPE"), "M", (Long)columnMap.get("POLICY_ID"));
      
      //Add pipeline document to Policy Manager Objects table
      objectTable.addObject(objectId, xmlStr);
      
      commit(dbCtx);
      // The caller's version is returned unchanged. It is not compared with the current latest
      // version here.
      return newVersion;
    }
    catch (DAException da_exp) {
      rollback(dbCtx);
      throw da_exp;
    }
    catch (Exception exp) {
      rollback(dbCtx);
      throw new DAException(exp);
    }
    finally {
      release(dbCtx);
    }
  }
  
  /**
   * Upgrades the version for all the latest pipelines of a policy.
   * @param policyId identifies the policy
   * @param version identifies the version of the pipeline
   * @throws DAException
   */
  public void upgradeLatestPipelines(Long policyId, Float version)
		  throws DAException
  {
    DBContext dbCtx = null;
    
    try {
      dbCtx = getDBContext(true);
      PipelinesTable pipelinesTable = new PipelinesTable(dbCtx);

      //Fetch pipeline id from the pipelines table based on the policy id
      List pipelineIdList = pipelinesTable.getPipelineIdListByPolicyIdMinVersion(policyId, VersionUtility.getMajorVersion(version), VersionUtility.getMinorVersion(version));
	      
      Iterator idItr = pipelineIdList.iterator();
	      
      while (idItr.hasNext()) {
        Long pipelineId = (Long)idItr.next();
        // Every upgrade runs on the same connection, so one commit applies them all. Any failure
        // rolls back the whole policy.
        upgradeLatestPipeline(pipelineId, dbCtx);
      }
	      
	    commit(dbCtx);
    }
    catch (DAException da_exp) {
        rollback(dbCtx);
        throw da_exp;
    }
    catch (Exception exp) {
        rollback(dbCtx);
        throw new DAException(exp);
    }
    finally {
      release(dbCtx);
    }
  }
 
  /**
   * Upgrades the version for a latest pipeline of a policy.
   * @param pipelineId identifies the pipeline
   * @throws DAException
   */
  private void upgradeLatestPipeline(Long pipelineId, DBContext dbCtx)
  throws Exception
  {
    PipelinesTable pipelinesTable = new PipelinesTable(dbCtx);
      
    //Fetch latest version of pipeline based on pipeline id
    Map columnMap = pipelinesTable.getPipelineMaxVersionById(pipelineId);
    if (columnMap == null) {
      throw new DAException("upgradeLatestPipeline : pipeline doesn't exist with ID - " + pipelineId);
    }
	    
    Integer currentMajorVersion = (Integer)columnMap.get("PIPELINE_MAJOR_VER");
    // Only the major version advances, and the minor version is reset to 0. For example, latest
    // 3.2 becomes 4.0.
    Integer newMajorVersion = VersionUtility.getNextVersion(currentMajorVersion);

    /*
     * Adding a new row to Pipelines table. Only difference between the old one and the new one
     * is the Major version (minor version reset to 0) and the update time.
     */
    pipelinesTable.addPipeline(pipelineId, (String)columnMap.get("PIPELINE_TYPE"), (Integer)columnMap.get("PIPELINE_ORDER"),
            newMajorVersion, new Integer(0), null, new java.util.Date(), null,
            (Long)columnMap.get("OBJECT_ID"), (String) columnMap.get("COMPONENT_TYPE"), (String) columnMap.get("COMPONENT_VERSION"),
            (String) columnMap.get("CONTAINER_TYPE"), "M", (Long)columnMap.get("POLICY_ID"));
  }
    
  /**
   * Updates a pipeline template.
   * @param pipeline pipeline object
   * @param tag identifies the tag name
   * @param comment keeps the comment
   * @return new version identifier if successful
   * @throws DAException
   */
  public Float updatePipelineTemplate(Pipeline pipeline, String tag, String comment)
		  throws DAException
  {
    DBContext dbCtx = null;
    
    try {
      dbCtx = getDBContext(true);
      PipelinesTable pipelinesTable = new PipelinesTable(dbCtx);
	      
      //Fetch latest version of pipeline based on pipeline id
      Map columnMap = pipelinesTable.getPipelineMaxVersionById(pipeline.getId()); 
      if (columnMap == null) {
        throw new DAException("updatePipeline : pipeline doesn't exist with ID - " + pipeline.getId());
      }
	      
      //Serialize pipeline to it's XML string
      Serializer pipelineSerializer = SerializerFactory.getPipelineSerializerAs(Serializer.XML_SERIALIZER);
      java.io.ByteArrayOutputStream pipelineOS = new java.io.ByteArrayOutputStream();
      pipelineSerializer.writeObject(pipeline, pipelineOS);
      String pipelineXML = pipelineOS.toString("UTF-8");
	      
      //Generate pipeline document id
      PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
      Long objectId = objectTable.getNextObjectId(dbCtx.getConnection());
	      
      //Add pipeline document to Policy Manager Objects table
      objectTable.addObject(objectId, pipelineXML);
	      
      //Update the pipeline with new version of the pipeline.
      Integer currentMinorVersion = (Integer)columnMap.get("PIPELINE_MINOR_VER");
      // Template updates advance only the minor version and keep the current major version.
      Integer newMinorVersion = VersionUtility.getNextVersion(currentMinorVersion);

      try {
    	  // The new row reuses the pipeline id and major version with the next minor version, so
    	  // two concurrent updates that read the same latest row both try to insert the same id
    	  // and version. When the insert fails, this check tells that case apart from other
    	  // database errors.
    	  pipelinesTable.addPipeline(pipeline.getId(), pipeline.getType(), (Integer)columnMap.get("PIPELINE_ORDER"), (Integer)columnMap.get("PIPELINE_MAJOR_VER"),
              newMinorVersion, tag, new java.util.Date(), comment, objectId, (String) columnMap.get("COMPONENT_TYPE"), (String) columnMap.get("COMPONENT_VERSION"),(String) columnMap.get("CONTAINER_TYPE"),
              "M", (Long)columnMap.get("POLICY_ID"));
      }
      catch (DBException db_exp) {
    	    // This stays false if the existence check itself fails, so the original DBException is
    	    // rethrown rather than being reported as a concurrent update.
    	    boolean concurrentAccess = false;
    	    try {
    	      concurrentAccess = pipelinesTable.isExistsPipeline(pipeline.getId(), 
                      (Integer)columnMap.get("PIPELINE_MAJOR_VER"), newMinorVersion);
    	    }
    	    catch (Exception exp) {
    	      LOGGER.log(Level.FINER, "check for concurrent pipeline template update failed", exp);
    	    }
    	    // A row with the exact id and version we tried to insert means another caller won the
    	    // race. That case is reported as a DAException of type 110, the same type used when a
    	    // template is not found.
    	    if (concurrentAccess) {
    	      DAException daExp = new DAException("Concurrent " + "update of pipeline template - " + pipeline.getId());
    	      daExp.setType(110);
    	      throw daExp;
    	    }
    	    throw db_exp;
      }

      commit(dbCtx);
      // Built from the stored major version and the incremented minor. For example, a latest row
      // of 2.3 gives 2.4, and that value is returned to the caller.
      return VersionUtility.getVersion((Integer)columnMap.get("PIPELINE_MAJOR_VER"), newMinorVersion);
    }
    catch (DAException da_exp) {
      rollback(dbCtx);
      throw da_exp;
    }
    catch (Exception exp) {
      rollback(dbCtx);
      throw new DAException(exp);
    }
    finally {
      release(dbCtx);
    }
  }

  /**
   * Returns the pipeline templates of given type.
   * @param pipelineType identifies the pipeline type
   * @param componentType component type
   * @param componentVersion component version
   * @param containerType keeps the container type
   * @return list of pipeline objects
   * @throws DAException
   */
  public List getPipelineTemplates(String pipelineType, int componentType, String componentVersion, String containerType) throws DAException
  {
      DBContext dbCtx = null;

      try {
        dbCtx = getDBContext(false);
        PipelinesTable pipelineTable = new PipelinesTable(dbCtx); 
            
        //Fetch pipeline id from the pipelines table based on the pipeline type & component
        List idList = pipelineTable.getPipelineIdListByType(pipelineType, Component.getTypeAsString(componentType), componentVersion, containerType);
        // The list is presized to the number of ids, because exactly one pipeline is added per id.
        ArrayList pipelineList = new ArrayList(idList.size());
        Iterator idItr = idList.iterator();
            
        while (idItr.hasNext()) {
          Long pipelineId = (Long)idItr.next();
          Map columnMap = pipelineTable.getPipelineMaxVersionById(pipelineId);
          pipelineList.add(createPipeline(columnMap));
        }
            
        return pipelineList;
      }
      catch (Exception exp) {
        throw new DAException("getPipelineTemplates failed", exp);
      }
      finally {
        release(dbCtx);
      }
    }

  /**
   * Returns the pipeline templates of given component & type.
   * @param componentType component type
   * @param componentVersion component version
   * @param containerType keeps the container type
   * @return list of pipeline objects
   * @throws DAException
   */
  public List getPipelineTemplates(int componentType, String componentVersion, String containerType) throws DAException
  {
      DBContext dbCtx = null;

      try {
        dbCtx = getDBContext(false);
        PipelinesTable pipelineTable = new PipelinesTable(dbCtx); 
            
        //Fetch pipeline id from the pipelines table based on the component
        List idList = pipelineTable.getPipelineIdListByType(Component.getTypeAsString(componentType), componentVersion, containerType);
        ArrayList pipelineList = new ArrayList(idList.size());
        Iterator idItr = idList.iterator();
            
        while (idItr.hasNext()) {
          Long pipelineId = (Long)idItr.next();
          Map columnMap = pipelineTable.getPipelineMaxVersionById(pipelineId);
          pipelineList.add(createPipeline(columnMap));
        }
            
        return pipelineList;
      }
      catch (Exception exp) {
        throw new DAException("getPipelineTemplates failed", exp);
      }
      finally {
        release(dbCtx);
      }
    }

    /**
     * Returns the pipeline template of a given id & throws exception if the pipeline doesn't exist
     * @param pipelineId identifier of the pipeline template
     * @return pipeline instance
     * @throws DAException
     */
    public Pipeline getPipelineTemplate(Long pipelineId)
    		  throws DAException
    {
        DBContext dbCtx = null;

        try {
            dbCtx = getDBContext(false);
            PipelinesTable pipelineTable = new PipelinesTable(dbCtx);

            //Fetch latest version of pipeline based on pipeline id
            Map columnMap = pipelineTable.getPipelineMaxVersionById(pipelineId); 
            // Same rule as in deletePipelineTemplate: a row with a POLICY_ID is not a template, so
            // it is reported as not existing, with type 110.
            if (columnMap == null || columnMap.get("POLICY_ID") != null) {
                DAException daExp = new DAException("PipelineTemplate doesn't exist with ID - " + pipelineId);
                daExp.setType(110);
                throw daExp;
            }
            return createPipeline(columnMap);
        }
        catch (DAException da_exp) {
            throw da_exp;
        }
        catch (Exception exp) {
            throw new DAException("getPipelineTemplate failed", exp);
        }
        finally {
            release(dbCtx);
        }
    }
    
    /**
     * Purges the pipelines, which are older than given pipeline version
     * @param policySetId specifies the policy set
     * @param version specifies the pipeline version
     * @throws DAException
     */
    public void purgePipelinesVersion(String policySetId, String version) throws DAException 
    {
        DBContext dbCtx = null;

        try {
            dbCtx = getDBContext(true);
            PipelinesTable pipelinesTable = new PipelinesTable(dbCtx);
            PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
            // Stored documents are purged before the pipeline rows, through the same transactional
            // context.
            objectTable.purgeObjectVersion(policySetId, version, "Pipelines");
            pipelinesTable.purgePipelines(policySetId, version);
            commit(dbCtx);
        }
        catch (Exception exp) {
            rollback(dbCtx);
            throw new DAException(exp);
        }
        finally {
            release(dbCtx);
        }
    }

}
