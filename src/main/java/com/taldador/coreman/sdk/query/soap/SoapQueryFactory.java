/*
 * Converts query types to their SOAP counterparts and back: QueryBeanView and ViewCondition to
 * SoapQuery and SoapCondition, and IQueryResult to SoapQueryResult. All methods are static and
 * keep no state; each builds a fresh target object and copies fields across one by one. Conditions
 * are converted here, while each measurement is handed to SoapFactory. Only createQueryResult
 * accepts a null argument; the other methods dereference theirs directly.
 */
package com.taldador.coreman.sdk.query.soap;

import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapFactory;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.QueryResultBean;
import com.taldador.coreman.sdk.query.ViewCondition;

/***
 * This factory creates SOAP versions of query beans and view entities
 */

public class SoapQueryFactory
{
   /**
    * Copies the times and measurement type, then converts each view condition in order; a null
    * conditions array from the view would throw at its length.
    */
   public static SoapQuery createSoapQuery(QueryBeanView inView)
   {
      SoapQuery result = new SoapQuery();
      result.setStartTime(inView.getStartTime());
      result.setEndTime(inView.getEndTime());
      result.setMeasurementType(inView.getMeasurementType());
      
      ViewCondition[] cds = inView.getConditions();
      for (int i = 0; i < cds.length; i++)
      {
         result.addCondition(createSoapCondition(cds[i]));
      }
      
      return result;
   }
   
   public static SoapCondition createSoapCondition(ViewCondition inViewCondition)
   {
      SoapCondition result = new SoapCondition();
      result.setLevel(inViewCondition.getLevel());
      result.setValue(inViewCondition.getValue());
      return result;
   }
   
   /**
    * Fills the three measurement groups in turn: overall aggregated first, then aggregated, then
    * atomic. SoapQueryResult keys both aggregated groups by id, so two measurements sharing an id
    * in one group leave only the later one.
    */
   public static SoapQueryResult createSoapQueryResult(IQueryResult inResult)
   {
      SoapQueryResult result = new SoapQueryResult();
      result.setStatus(inResult.getStatus());
      
      AggregatedMeasurement[] agg_meas = inResult.getOverallAggregatedMeasurements();
      for (int i = 0; i < agg_meas.length; i++)
      {
         result.addOverallAggregatedMeasurement(SoapFactory.createSoapAggregatedMeasurement(agg_meas[i]));
      }
      agg_meas = inResult.getAggregatedMeasurements();
      for (int i = 0; i < agg_meas.length; i++)
      {
         result.addAggregatedMeasurement(SoapFactory.createSoapAggregatedMeasurement(agg_meas[i]));
      }
      
      AtomicMeasurement[] ato_meas = inResult.getAtomicMeasurements();
      for (int i = 0; i < ato_meas.length; i++)
      {
         result.addAtomicMeasurement(SoapFactory.createSoapAtomicMeasurement(ato_meas[i]));
      }
      
      return result;
   }
   
   /**
    * Reverse of createSoapQuery: the measurement type goes into the QueryBeanView constructor,
    * while the times and conditions go through setters.
    */
   public static QueryBeanView createQueryBeanView(SoapQuery inView)
   {
      QueryBeanView result = new QueryBeanView(inView.getMeasurementType());
      result.setStartTime(inView.getStartTime());
      result.setEndTime(inView.getEndTime());
      SoapCondition[] cds = inView.getConditions();
      for (int i = 0; i < cds.length; i++)
      {
         result.addCondition(createViewCondition(cds[i]));
      }
      return result;
   }
   
   public static ViewCondition createViewCondition(SoapCondition inCondition)
   {
      ViewCondition result = new ViewCondition(inCondition.getLevel(), inCondition.getValue());
      return result;
   }
   
   /**
    * A null input yields a new QueryResultBean with no measurements and its status left unset,
    * instead of an exception.
    */
   public static IQueryResult createQueryResult(SoapQueryResult inResult)
   {
      QueryResultBean result = new QueryResultBean();
      
      if (inResult != null)
      {
         result.setStatus(inResult.getStatus());
         SoapAggregatedMeasurement[] soap_agg_meas = inResult.getOverallAggregatedMeasurements();
         for (int i = 0; i < soap_agg_meas.length; i++)
         {
            result.addOverallAggregatedMeasurement(SoapFactory.createAggregatedMeasurement(soap_agg_meas[i]));
         }
         // Atomic measurements are converted here before the plain aggregated ones, the reverse of
         // the order in createSoapQueryResult.
         SoapAtomicMeasurement[] soap_att_meas = inResult.getAtomicMeasurements();
         for (int i = 0; i < soap_att_meas.length; i++)
         {
            result.addAtomicMeasurement(SoapFactory.createAtomicMeasurement(soap_att_meas[i]));
         }
         soap_agg_meas = inResult.getAggregatedMeasurements();
         for (int i = 0; i < soap_agg_meas.length; i++)
         {
            result.addAggregatedMeasurement(SoapFactory.createAggregatedMeasurement(soap_agg_meas[i]));
         }
      }
      return result;
   }

}
