package com.taldador.coreman.sdk.query.soap;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryBeanException;
import com.taldador.coreman.sdk.query.QueryBeanView;

import java.net.URL;

/***
 * SOAP implementation of IQueryStub; several operations are not supported.
 */

public class SoapQueryStub implements IQueryStub
{
   public SoapQueryStub()
   {
   }
   
   /**
    * A failed endpoint set is only printed, leaving the adapter null; later calls then fail and
    * are wrapped as QueryBeanException.
    */
   public SoapQueryStub(URL inEndPoint)
   {
      try
      {
         setEndPoint(inEndPoint);
      }
      catch (CoremanException ce)
      {
         System.out.println("Could not set end point." + ce);
      }
   }
   
   /**
    * Sets the Soap service URL
    * 
    * @param inEndPoint an URL to SOAP Coreman service.
    */
   public void setEndPoint(URL inEndPoint) throws CoremanException
   {
      try
      {
         // The adapter is built with a null second argument; any failure, checked or not, becomes
         // CoremanException.
         m_adapter = new SoapQueryAdapter(inEndPoint, null);
      }
      catch (Exception e)
      {
         throw new CoremanException("Could not set endpoint ", e);
      }
   }
   
   /**
    * Register a tailored view of the query bean. A tailored view is a set of dimensions +
    * value for filtering the query bean. A single query bean can have multiple views. See the IQueryStub.registerView
    * for more information.
    * 
    * @param inToken Coreman authentication token
    * @param inBeanName the name of the query bean to be use in this view
    * @param inQuery the query bean view. See QueryBeanView for more information.
    */
   
   public String registerView(String inToken, String inBeanName, QueryBeanView inQuery) throws QueryBeanException
   {
      try
      {
         // The token string is wrapped as given, including null from the two-argument overload.
         SoapToken local_token = new SoapToken(inToken);
         SoapQuery local_query = SoapQueryFactory.createSoapQuery(inQuery);
         SoapRegisterViewResponse local_response = get_adapter().registerView(local_token, inBeanName, local_query);
         return local_response.getViewId();
      }
      catch (Exception e)
      {
         throw new QueryBeanException("Unknown problem : " + e, e);
      }
   }
   
   /**
    * This is basically a convenience method of the registerView method.
    * 
    * @see registerView( String, String, QueryBeanView )
    * @param inBeanName the name of the query bean.
    * @param inQuery the query bean view.
    */
   public String registerView(String inBeanName, QueryBeanView inQuery) throws QueryBeanException
   {
      // Passes a null token, so the request goes out with a SoapToken built from null.
      return registerView(null, inBeanName, inQuery);
   }
   
   /**
    * Returns a snaphot of a tailored view of of the query bean. Snapshots for each measurement type of this query bean
    * is returned in QueryResult.
    * 
    * @param inToken
    * @param inBeanName the name of the query bean
    * @param inViewId the id of the tailored view of the query bean
    */
   public IQueryResult getSnapShot(String inToken, String inBeanName, String inViewId) throws QueryBeanException
   {
      try
      {
         SoapToken local_token = new SoapToken(inToken);
         SoapGetSnapshotResponse local_response = get_adapter().getSnapShot(local_token, inBeanName, inViewId);
         // A null query result in the response gives an empty result, while a null response itself
         // lands in the catch below.
         return SoapQueryFactory.createQueryResult(local_response.getQueryResult());
      }
      catch (Exception e)
      {
         throw new QueryBeanException("Unknown problem : " + e, e);
      }
   }
   
   /**
    * Returns a snaphot of a tailored view of of the query bean in a fixed fetch size. Snapshots for each measurement
    * type of this query bean is returned in QueryResult. This method is used for client-driven scrolling.
    * 
    * @param inToken
    * @param inBeanName the name of the query bean
    * @param inViewId the id of the tailored view of the query bean
    * @param inSessionId the session id of current scrolling.
    * @param inFetchSize the fetch size per one measurement type
    */
   public IQueryResult getSnapShot(String inToken, String inBeanName, String inViewId, String inSessionId, int inFetchSize)
         throws QueryBeanException
   {
      try
      {
         SoapToken local_token = new SoapToken(inToken);
         SoapGetSnapshotResponse local_response =
               get_adapter().getSnapShot(local_token, inBeanName, inViewId, inSessionId, inFetchSize);
         return SoapQueryFactory.createQueryResult(local_response.getQueryResult());
      }
      catch (Exception e)
      {
         throw new QueryBeanException("Unknown problem in getSnapShot: " + e, e);
      }
   }
   
   /**
    * Return the next fetch size of a tailored view of of the query bean. Snapshots for each
    * measurement type of this query bean is returned in QueryResult. This method is used for client-driven scrolling.
    * 
    * @param inToken
    * @param inBeanName the name of the query bean
    * @param inViewId the id of the tailored view of the query bean
    * @param inSessionId the session id of current scrolling
    */
   public IQueryResult getNext(String inToken, String inBeanName, String inViewId, String inSessionId) throws QueryBeanException
   {
      try
      {
         SoapToken local_token = new SoapToken(inToken);
         // Continues the scrolling session started by the five-argument getSnapShot; the same
         // session id must be passed.
         SoapGetSnapshotResponse local_response = get_adapter().getNext(local_token, inBeanName, inViewId, inSessionId);
         return SoapQueryFactory.createQueryResult(local_response.getQueryResult());
      }
      catch (Exception e)
      {
         throw new QueryBeanException("Unknown problem in getNext : " + e, e);
      }
   }
   
   /**
    * Not supported over SOAP; throws an unchecked exception that the declared QueryBeanException
    * does not cover.
    */
   public IQueryResult getOverallSnapshot(String inToken, String inBeanName, QueryBeanView inView)
         throws QueryBeanException
   {
      throw new UnsupportedOperationException();
   }
   
   /**
    * @see getOverallSnapshot( String, String, QueryBeanView )
    */
   public IQueryResult getOverallSnapshot(String inToken, String inBeanName, QueryBeanView inView, String inSessionId)
         throws QueryBeanException
   {
      throw new UnsupportedOperationException();
   }
   
   /**
    * Not supported over SOAP; callers get UnsupportedOperationException, not QueryBeanException.
    */
   public IQueryResult getMeasurement(String inToken, String inBeanName, String inMeasurementId) throws QueryBeanException
   {
      throw new UnsupportedOperationException();
   }
   
   public IQueryResult getMeasurement(String inToken, String inBeanName, String inMeasurementId, String inSessionId)
         throws QueryBeanException
   {
      throw new UnsupportedOperationException();
   }
   
   /**
    * The key-set queries fail with a checked QueryBeanException, unlike the other unsupported
    * operations.
    */
   public String[] getKeySet(String inToken, String inBeanName, String[] inKeyValues, int outKeyIndex)
         throws QueryBeanException
   {
      throw new QueryBeanException("Not implemented");
   }
   
   public String[][] getKeySet(String inToken, String inBeanName, int[] groupFunctions, int[] functionOperandKeys,
         String[] inKeyValues, int[] groupKeys) throws QueryBeanException
   {
      throw new QueryBeanException("Not implemented");
   }
   
   public String[][] getKeySet(String inToken, String inBeanName, int[] groupFunctions, int[] functionOperandKeys,
         String[] inKeyValues, int[] groupKeys, long inStartTime, long inEndTime) throws QueryBeanException
   {
      throw new QueryBeanException("Not implemented");
   }
   
   /**
    * May return null if no endpoint was set or setting it failed.
    */
   private SoapQueryAdapter get_adapter()
   {
      return m_adapter;
   }
   
   private SoapQueryAdapter m_adapter;

}
