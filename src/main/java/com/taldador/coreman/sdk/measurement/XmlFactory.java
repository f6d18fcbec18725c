/*
 * Converts measurement definitions between JDOM XML trees and definition objects, in both
 * directions. Parsing starts from a file, a string or a parsed Document; the root element's name
 * selects the aggregated or atomic builder, which then builds nested variable, bucket and storage
 * definitions and hands expression elements to the XmlFactory in the rule package. The toElement
 * overloads write the same tree shape back, using the same tag constants and the singular-plus-"s"
 * wrapper convention that get_list_elements reads. Failures are reported as MeasurementException,
 * and the static debug_flag controls trace output to standard output.
 */
package com.taldador.coreman.sdk.measurement;

import com.taldador.coreman.sdk.rule.Expression;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class XmlFactory
{
  /* Root names */
  private static final String AGMD_ROOT_NAME = "aggregatedmeasurementdef";
  private static final String ATMD_ROOT_NAME = "atomicmeasurementdef";
  /**
   * The variable-def root names also serve as child element names inside "aggregatedvariabledefs"
   * and "atomicvariabledefs" wrappers, since list wrappers are named with an added "s".
   */
  private static final String AGVD_ROOT_NAME = "aggregatedvariabledef";
  private static final String ATVD_ROOT_NAME = "atomicvariabledef";

  /* XML tags */
  private static final String ID_NAME         = "id";
  private static final String DESC_NAME       = "description";
  private static final String TYPE_NAME       = "type";
  private static final String ATMID_NAME      = "atm-id";
  /**
   * Tags that appear in lists ("atv-id", "bucket", "level", "id") are read from a wrapper whose
   * name is the tag plus "s", such as "atv-ids" or "levels".
   */
  private static final String ATVID_NAME      = "atv-id";
  private static final String BUCKET_NAME     = "bucket";
  private static final String STORAGE_NAME    = "storage";
  private static final String LEVEL_NAME      = "level";
  private static final String RANK_NAME       = "rank";
  private static final String STATS_NAME      = "statistics";
  private static final String ENABLE_NAME     = "enabled";
  private static final String CONDITION_NAME  = "condition";
  private static final String MATURITY_NAME   = "maturity";

  /**
   * When true, every builder traces its steps through debug(); when false, no trace output is
   * printed.
   */
  private static boolean debug_flag = false;

  /**
   * Any failure is rethrown with the file in the message, including a MeasurementException from
   * the Document overload, which then becomes the cause.
   */
  public static MeasurementDef buildMeasurementDef(File inFile)
     throws MeasurementException
  {
    try
    {
      MeasurementDef result = buildMeasurementDef(create_builder().build(inFile));

      return(result);
    }
    catch (Exception e)
    {
      throw new MeasurementException(
        "Could not load : " +
        inFile,
        e);
    }
  }


  /**
   * The two root-name tests cannot both match, so at most one builder runs; a root with any other
   * name leaves result null and ends in the exception below.
   */
  public static MeasurementDef buildMeasurementDef(Document inDoc)
     throws MeasurementException
  {
    if (debug_flag)
    {
      debug("buildMeasurementDef");
    }
    Element root   = inDoc.getRootElement();
    MeasurementDef result = null;

    if (AGMD_ROOT_NAME.equals(root.getName()))
    {
      result = buildAggregatedMeasurementDef(root);
    }

    if (ATMD_ROOT_NAME.equals(root.getName()))
    {
      result = buildAtomicMeasurementDef(root);
    }

    if (debug_flag == true)
    {
      debug("buildMeasurementDef (before setting commons)");
    }

    if (result != null)
    {
      return(result);
    }

    // Reached only when the root is neither "aggregatedmeasurementdef" nor "atomicmeasurementdef".
    throw new MeasurementException("Invalid measurement");
  }


  /**
   * The string is encoded to UTF-8 bytes so that the SAX parser reads a byte stream. On failure,
   * the whole input string is put into the exception message.
   */
  public static MeasurementDef buildMeasurementDef(String inDefAsString)
     throws MeasurementException
  {
    try
    {
      ByteArrayInputStream b = new ByteArrayInputStream(
        inDefAsString.getBytes("UTF-8"));

      MeasurementDef result = buildMeasurementDef(create_builder().build(b));

      return(result);
    }
    catch (Exception e)
    {
      throw new MeasurementException(
        "Could not load : " +
        inDefAsString,
        e);
    }
  }


  /* Parser that does not resolve external entities or DTDs */
  private static SAXBuilder create_builder()
  {
    SAXBuilder builder = new SAXBuilder();
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // This feature name is specific to the Apache Xerces parser; the two before it are standard
    // SAX features.
    builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return(builder);
  }


  /*--------------------------------------------------------------------------------------------------------------------------*/
  /* Aggregated Measurement */
  /*--------------------------------------------------------------------------------------------------------------------------*/
  public static AggregatedMeasurementDef buildAggregatedMeasurementDef(Element inElement)
     throws MeasurementException
  {
    // This method is public and can be called with any element, so it checks the name again even
    // when buildMeasurementDef already did.
    if (debug_flag)
    {
      debug("buildAggregatedMeasurementDef");
    }
    if (!AGMD_ROOT_NAME.equals(inElement.getName()))
    {
      throw new MeasurementException("Invalid measurement");
    }

    // getChildTextTrim returns null when the "id" child is absent, so a missing id becomes a null
    // id rather than an error.
    AggregatedMeasurementDef result = new AggregatedMeasurementDef(
      inElement.getChildTextTrim(ID_NAME));
    result.setAtmId(inElement.getChildTextTrim(ATMID_NAME));
    // The maturity expression is required. If "maturity" is missing, get_first_child receives
    // null; if it has no element child, get(0) fails. Both are unchecked exceptions, and the File
    // and String entry points wrap them in MeasurementException.
    result.setMaturityExpression(
      buildExpression(
        get_first_child(inElement.getChild(MATURITY_NAME))));

    // List<AtomicVariable> aggregated measurements
    List atv_list = get_list_elements(inElement, ATVID_NAME);

    // A null list means there is no "atv-ids" wrapper. The ids are then skipped, and the ids that
    // are present are added in document order.
    if (atv_list != null)
    {
      for (Iterator it = atv_list.iterator(); it.hasNext(); )
      {
        result.addAtvId(((Element) it.next()).getTextTrim());
      }
    }

    // List<AggregatedVariableDef>
    List agv_def_list = get_list_elements(inElement, AGVD_ROOT_NAME);

    if (agv_def_list != null)
    {
      for (Iterator it = agv_def_list.iterator(); it.hasNext(); )
      {
        // The list holds only children named "aggregatedvariabledef", so buildVariableDef takes
        // its aggregated branch; the instanceof test keeps any other result out of the
        // measurement.
        VariableDef new_variable = buildVariableDef((Element) it.next());

        if ( (new_variable != null) && (new_variable instanceof AggregatedVariableDef))
        {
          result.addVariable((AggregatedVariableDef) new_variable);
        }
      }
    }
    result.setDescription(inElement.getChildTextTrim(DESC_NAME));
    // Storage is mandatory: buildStorageDef throws when the "storage" child is absent.
    result.setStorageDef(buildStorageDef(inElement.getChild(STORAGE_NAME)));
    // new Boolean(String) is true only for "true" in any letter case, so "TRUE" gives true, while
    // "yes", empty text or a missing element (null) gives false.
    result.setEnabled(new Boolean(inElement.getChildTextTrim(ENABLE_NAME)));
    if (debug_flag)
    {
      debug("buildAggregatedMeasurementDef (done)");
    }

    return(result);
  }


  /*--------------------------------------------------------------------------------------------------------------------------*/
  /* Atomic Measurement */
  /*--------------------------------------------------------------------------------------------------------------------------*/
  public static AtomicMeasurementDef buildAtomicMeasurementDef(Element inElement)
     throws MeasurementException
  {
    // Mirrors the aggregated builder but reads only variables, description, storage and enabled;
    // there is no atm-id, atv-id list or maturity here.
    if (debug_flag)
    {
      debug("buildAtomicMeasurementDef");
    }
    if (!ATMD_ROOT_NAME.equals(inElement.getName()))
    {
      throw new MeasurementException("Invalid measurement");
    }

    // Missing "id" text yields a null id, as in the aggregated case.
    AtomicMeasurementDef result = new AtomicMeasurementDef(
      inElement.getChildTextTrim(ID_NAME));

    // List<AtomicVariableDef>
    List atv_def_list = get_list_elements(inElement, ATVD_ROOT_NAME);

    // Without an "atomicvariabledefs" wrapper the measurement is built with no variables instead
    // of failing.
    if (atv_def_list != null)
    {
      for (Iterator it = atv_def_list.iterator(); it.hasNext(); )
      {
        VariableDef new_variable = buildVariableDef((Element) it.next());

        if ( (new_variable != null) && (new_variable instanceof AtomicVariableDef))
        {
          result.addVariableDef((AtomicVariableDef) new_variable);
        }
      }
    }
    result.setDescription(inElement.getChildTextTrim(DESC_NAME));
    result.setStorageDef(buildStorageDef(inElement.getChild(STORAGE_NAME)));
    // Uses the same "true"-only Boolean parsing as the aggregated builder.
    result.setEnabled(new Boolean(inElement.getChildTextTrim(ENABLE_NAME)));
    if (debug_flag)
    {
      debug("buildAtomicMeasurementDef (done)");
    }

    return(result);
  }


  public static StorageDef buildStorageDef(Element inElement)
     throws MeasurementException
  {
    if (debug_flag)
    {
      debug("buildStorageDef");
    }
    // The null test comes first, so a missing storage element raises this exception instead of a
    // NullPointerException from getName().
    if ( (inElement == null) || ! (inElement.getName().equals(STORAGE_NAME)))
    {
      throw new MeasurementException("Invalid measurement : No storage definition provided");
    }

    StorageDef result = new StorageDef();

    // List<Level>
    List level_list = get_list_elements(inElement, LEVEL_NAME);
    if (debug_flag)
    {
      debug("Levels " + level_list);
    }

    // A storage element without a "levels" wrapper yields an empty StorageDef.
    if (level_list != null)
    {
      if (debug_flag)
      {
        debug("Levels size " + level_list.size());
      }
      for (Iterator it = level_list.iterator(); it.hasNext(); )
      {
        Element current_elt = (Element) it.next();
        // The rank must be decimal text: "<rank> 3 </rank>" trims to "3" and gives 3, while a
        // missing rank (null) or text such as "x" throws an unchecked NumberFormatException.
        int local_rank      = (new Integer(current_elt.getChildTextTrim(RANK_NAME))).intValue();
        List ids_list       = get_list_elements(current_elt, ID_NAME);
        // A level without an "ids" wrapper contributes no ids, but its rank is still parsed first.
        if (ids_list != null)
        {
          for (Iterator it_ids = ids_list.iterator(); it_ids.hasNext(); )
          {
            Element e = (Element) it_ids.next();
            // Each id is filed under the rank of its enclosing level, in document order.
            result.addIdToLevel(local_rank, e.getTextTrim());
          }
        }
      }
    }
    if (debug_flag)
    {
      debug("StorageDef (done)" + result);
    }

    return(result);
  }


  /*--------------------------------------------------------------------------------------------------------------------------*/
  /* Variable def */
  /*--------------------------------------------------------------------------------------------------------------------------*/
  public static VariableDef buildVariableDef(Element inElement)
     throws MeasurementException
  {
    // Dispatches on the element name to one of the two variable builders; any other name ends in
    // the exception below.
    if (debug_flag)
    {
      debug("buildVariableDef");
    }
    if (AGVD_ROOT_NAME.equals(inElement.getName()))
    {
      return(buildAggregateVariableDef(inElement));
    }

    if (ATVD_ROOT_NAME.equals(inElement.getName()))
    {
      return(buildAtomicVariableDef(inElement));
    }

    if (debug_flag)
    {
      debug("buildVariableDef (fail)");
    }
    throw new MeasurementException("Invalid measurement");
  }


  /**
   * Unlike the other builders, this one uses the no-argument constructor and sets the id
   * afterwards.
   */
  public static AtomicVariableDef buildAtomicVariableDef(Element inElement)
     throws MeasurementException
  {
    if (debug_flag)
    {
      debug("buildAtomicVariableDef");
    }
    if (!ATVD_ROOT_NAME.equals(inElement.getName()))
    {
      throw new MeasurementException("Invalid measurement");
    }

    AtomicVariableDef result = new AtomicVariableDef();
    result.setId(inElement.getChildTextTrim(ID_NAME));
    // Type text is mapped by type_to_int, so an absent or unrecognised type becomes
    // TYPE_UNSPECIFIED rather than an error.
    result.setType(type_to_int(inElement.getChildTextTrim(TYPE_NAME)));
    result.setDescription(inElement.getChildTextTrim(DESC_NAME));
    if (debug_flag)
    {
      debug("buildAtomicVariableDef (done)");
    }

    return(result);
  }


  /**
   * Case-insensitive match: "Integer" gives TYPE_INTEGER (2), while null, "" or "long" gives
   * TYPE_UNSPECIFIED (4).
   */
  private static int type_to_int(String inTypeStr)
  {
    if (debug_flag)
    {
      debug("type_to_int");
    }
    if (inTypeStr != null)
    {
      if (inTypeStr.equalsIgnoreCase("string"))
      {
        return(VariableDef.TYPE_STRING);
      }
      if (inTypeStr.equalsIgnoreCase("integer"))
      {
        return(VariableDef.TYPE_INTEGER);
      }
      if (inTypeStr.equalsIgnoreCase("boolean"))
      {
        return(VariableDef.TYPE_BOOLEAN);
      }
    }

    return(VariableDef.TYPE_UNSPECIFIED);
  }


  /**
   * Reverse of type_to_int for codes 1 to 3. Every other code, TYPE_UNSPECIFIED included, becomes
   * "unknown", which type_to_int reads back as TYPE_UNSPECIFIED, so an out-of-range code returns
   * as 4 after a round trip.
   */
  private static String type_to_str(int inType)
  {
    switch (inType)
    {
      case VariableDef.TYPE_STRING:
        return("string");

      case VariableDef.TYPE_INTEGER:
        return("integer");

      case VariableDef.TYPE_BOOLEAN:
        return("boolean");

      default:
        return("unknown");
    }
  }


  /*--------------------------------------------------------------------------------------------------------------------------*/
  /* Aggregated Variable def */
  /*--------------------------------------------------------------------------------------------------------------------------*/
  private static AggregatedVariableDef buildAggregateVariableDef(Element inElement)
     throws MeasurementException
  {
    // The kind of variable depends only on which children are present: a "buckets" wrapper makes a
    // threshold, and otherwise a "statistics" child is required.
    if (debug_flag)
    {
      debug("buildAggregateVariableDef");
    }
    if (!AGVD_ROOT_NAME.equals(inElement.getName()))
    {
      throw new MeasurementException("Invalid measurement");
    }

    List local_buckets = get_list_elements(inElement, BUCKET_NAME);

    AggregatedVariableDef def;

    // The wrapper alone decides this: "<buckets/>" with no bucket children gives an empty list,
    // not null, so the result is a threshold with zero buckets. When both wrappers are present,
    // buckets take precedence.
    if (local_buckets != null)
    {
      def = create_threshold_def(inElement);
    }
    else
    {
      if (inElement.getChild(STATS_NAME) == null)
      {
        throw new MeasurementException("Invalid measurement");
      }

      def = create_stats_def(inElement);
    }
    // Both create_* helpers already passed this id to their constructors, so the value does not
    // change; the description, however, is set only here, for both kinds.
    def.setId(inElement.getChildTextTrim(ID_NAME));
    def.setDescription(inElement.getChildTextTrim(DESC_NAME));

    return(def);
  }


  /**
   * Reads type and atv-id directly, then descends two levels of first children: statistics, then
   * its first element (normally "condition"), then the expression element inside it. The inner
   * names are not checked.
   */
  private static AggregatedStatisticDef create_stats_def(Element inElement)
     throws MeasurementException
  {
    if (debug_flag)
    {
      debug("create_stats_def");
    }
    AggregatedStatisticDef result = new AggregatedStatisticDef(
      inElement.getChildTextTrim(ID_NAME));

    result.setType(type_to_int(inElement.getChildTextTrim(TYPE_NAME)));
    result.setAtvId(inElement.getChildTextTrim(ATVID_NAME));

    if (debug_flag)
    {
      debug("create_stats_def : id=" + result.getId());
    }

    // The caller has already ensured "statistics" exists. If statistics or its first child has no
    // element child, get_first_child fails with an unchecked exception.
    Element cond_elt = get_first_child(inElement.getChild(STATS_NAME));
    result.setExpression(buildExpression(get_first_child(cond_elt)));
    return(result);
  }


  /**
   * Does no name check of its own and relies on buildAggregateVariableDef having matched
   * "aggregatedvariabledef".
   */
  private static ThresholdDef create_threshold_def(Element inElement)
     throws MeasurementException
  {
    ThresholdDef result = new ThresholdDef(inElement.getChildTextTrim(ID_NAME));

    // List<BucketDef>
    List buckets_list = get_list_elements(inElement, BUCKET_NAME);

    if (buckets_list != null)
    {
      for (Iterator it = buckets_list.iterator(); it.hasNext(); )
      {
        // buildBucketDef throws for a child whose name is not "bucket", but get_list_elements only
        // returns "bucket" children.
        BucketDef new_bucket = buildBucketDef((Element) it.next());

        if (new_bucket != null)
        {
          result.addBucketDef(new_bucket);
        }
      }
    }
    return(result);
  }


  /**
   * The "condition" child is required and must hold the expression as its first element child.
   */
  public static BucketDef buildBucketDef(Element inElement)
     throws MeasurementException
  {
    if (debug_flag)
    {
      debug("buildBucketDef");
    }
    if (!BUCKET_NAME.equals(inElement.getName()))
    {
      throw new MeasurementException("Invalid measurement");
    }

    BucketDef result = new BucketDef(inElement.getChildTextTrim(ID_NAME));
    result.setDescription(inElement.getChildTextTrim(DESC_NAME));
    result.setExpression(
      buildExpression(
        get_first_child(inElement.getChild(CONDITION_NAME))));
    return(result);
  }


  /**
   * Any exception from the rule package is wrapped in MeasurementException, so callers here handle
   * a single checked type.
   */
  public static Expression buildExpression(Element inElement)
     throws MeasurementException
  {
    try
    {
      return(com.taldador.coreman.sdk.rule.XmlFactory.buildExpression(inElement));
    }
    catch (Exception e)
    {
      throw new MeasurementException("Could not create expression", e);
    }
  }

  /*--------------------------------------------------------------------------------------------------------------------------*/
  /* Serialization of measurement definitions into JDOM elements */
  /*--------------------------------------------------------------------------------------------------------------------------*/
  public static Element toElement(MeasurementDef inMeasurementDef)
     throws MeasurementException
  {
    // Dispatches on runtime type; the cast makes Java select the more specific overload. A null
    // argument or any other subclass fails both tests and reaches the exception.
    if (inMeasurementDef instanceof AggregatedMeasurementDef)
    {
      return(toElement((AggregatedMeasurementDef) inMeasurementDef));
    }

    if (inMeasurementDef instanceof AtomicMeasurementDef)
    {
      return(toElement((AtomicMeasurementDef) inMeasurementDef));
    }

    throw new MeasurementException("Unknow type of measurement definition");
  }


  /**
   * Children are written in the order enabled, id, description, atm-id, maturity, atv-ids,
   * aggregatedvariabledefs, storage. The parser looks children up by name, so this order does not
   * matter when reading back.
   */
  public static Element toElement(AggregatedMeasurementDef inAggMeasurementDef)
     throws MeasurementException
  {
    try
    {
      // General Aggregated definition
      Element result = new Element(AGMD_ROOT_NAME);
      // String.valueOf writes "true" or "false", which the builder's Boolean parsing reads back to
      // the same value.
      result.addContent(
        new Element(ENABLE_NAME).addContent(
        String.valueOf(inAggMeasurementDef.getEnabled())));
      result.addContent(
        new Element(ID_NAME).addContent(inAggMeasurementDef.getId()));
      result.addContent(
        new Element(DESC_NAME).addContent(
        inAggMeasurementDef.getDescription()));
      result.addContent(
        new Element(ATMID_NAME).addContent(inAggMeasurementDef.getAtmId()));
      // The expression element is placed directly inside "maturity", which is the first child that
      // buildAggregatedMeasurementDef reads.
      result.addContent(
        new Element(MATURITY_NAME).addContent(
        toElement(inAggMeasurementDef.getMaturityExpression())));

      // AtomicVariable list
      String[] atvids = inAggMeasurementDef.getAtvIds();
      // This literal equals ATVID_NAME + "s", the wrapper that get_list_elements looks for when
      // reading.
      Element ids_elt = new Element("atv-ids");
      result.addContent(ids_elt);
      for (int index_id = 0; index_id < atvids.length; index_id++)
      {
        ids_elt.addContent(
          new Element(ATVID_NAME).addContent(atvids[index_id]));
      }

      // Aggregated Variable list
      Element agg_variable_defs = new Element(AGVD_ROOT_NAME + "s");
      result.addContent(agg_variable_defs);
      String[] ids = inAggMeasurementDef.getVariableIds();
      for (int index = 0; index < ids.length; index++)
      {
        // Variables are written in the order of getVariableIds. The cast fails for a
        // non-aggregated variable, and an aggregated variable that is neither a threshold nor a
        // statistic is left out of the output.
        AggregatedVariableDef avd = (AggregatedVariableDef) inAggMeasurementDef
           .getVariableDef(ids[index]);

        if (avd instanceof ThresholdDef)
        {
          agg_variable_defs.addContent(toElement((ThresholdDef) avd));
        }
        else
        if (avd instanceof AggregatedStatisticDef)
        {
          agg_variable_defs.addContent(toElement((AggregatedStatisticDef) avd));
        }
      }

      // Storage Definition
      result.addContent(toElement(inAggMeasurementDef.getStorageDef()));

      return(result);
    }
    catch (Exception e)
    {
      // Every failure, a ClassCastException from the loop included, is reported with the cause's
      // text in the message.
      throw new MeasurementException(
        "Invalid Aggregated Definition : " + e, e);
    }
  }


  /**
   * Writes enabled, id, description, the "atomicvariabledefs" list and storage, which are the
   * children buildAtomicMeasurementDef reads back by name.
   */
  public static Element toElement(AtomicMeasurementDef inAtoMeasurementDef)
     throws MeasurementException
  {
    try
    {
      // General Atomic definition
      Element result = new Element(ATMD_ROOT_NAME);
      result.addContent(
        new Element(ENABLE_NAME).addContent(
        String.valueOf(inAtoMeasurementDef.getEnabled())));
      result.addContent(
        new Element(ID_NAME).addContent(inAtoMeasurementDef.getId()));
      result.addContent(
        new Element(DESC_NAME).addContent(inAtoMeasurementDef.getDescription()));

      Element atomic_variable_defs = new Element(ATVD_ROOT_NAME + "s");
      result.addContent(atomic_variable_defs);

      // Atomic Variable list
      String[] ids = inAtoMeasurementDef.getVariableIds();
      for (int index = 0; index < ids.length; index++)
      {
        // Each variable is cast to AtomicVariableDef; a failed cast ends in the exception below.
        atomic_variable_defs.addContent(
          toElement((AtomicVariableDef) inAtoMeasurementDef.getVariableDef(ids[
          index])));
      }

      // Storage Definition
      result.addContent(toElement(inAtoMeasurementDef.getStorageDef()));

      return(result);
    }
    catch (Exception e)
    {
      throw new MeasurementException("Invalid Atomic Definition", e);
    }
  }


  /**
   * Only ranks 0 to 39 are asked for, so ids filed under a negative rank or rank 40 and above are
   * not written out. Ranks with a null or empty id array produce no element; for example, ids at
   * ranks 0 and 2 give two level elements with rank "0" and "2".
   */
  public static Element toElement(StorageDef inStorageDef)
     throws MeasurementException
  {
    try
    {
      Element result     = new Element(STORAGE_NAME);
      Element levels_elt = new Element(LEVEL_NAME + "s");
      result.addContent(levels_elt);

      // Levels are scanned from rank 0 to rank 39
      for (int index_level = 0; index_level < 40;
           index_level++)
      {
        String[] level_ids = inStorageDef.getLevelIndexes(index_level);
        if ( (level_ids != null) && (level_ids.length > 0))
        {
          Element level_elt = new Element(LEVEL_NAME);
          levels_elt.addContent(level_elt);
          level_elt.addContent(
            new Element(RANK_NAME).addContent(String.valueOf(index_level)));

          // The "ids" wrapper matches what get_list_elements reads for ID_NAME in buildStorageDef.
          Element ids_elt = new Element("ids");
          level_elt.addContent(ids_elt);
          for (int index_id = 0; index_id < level_ids.length; index_id++)
          {
            ids_elt.addContent(
              new Element(ID_NAME).addContent(level_ids[index_id]));
          }
        }
      }
      return(result);
    }
    catch (Exception e)
    {
      throw new MeasurementException("Invalid Storage Definition", e);
    }
  }


  /**
   * The type is written as text through type_to_str, so TYPE_UNSPECIFIED comes out as "unknown".
   */
  public static Element toElement(AtomicVariableDef inAtoVarDef)
     throws MeasurementException
  {
    try
    {
      Element result = new Element(ATVD_ROOT_NAME);
      result.addContent(
        new Element(ID_NAME).addContent(inAtoVarDef.getId()));

      result.addContent(
        new Element(DESC_NAME).addContent(inAtoVarDef.getDescription()));

      result.addContent(
        new Element(TYPE_NAME).addContent(type_to_str(inAtoVarDef.getType())));

      return(result);
    }
    catch (Exception e)
    {
      throw new MeasurementException("Invalid Atomic Variable Definition", e);
    }
  }


  /**
   * Writes statistics, then condition, then the expression, the two levels that create_stats_def
   * descends by first child. No "buckets" wrapper is written, so re-reading takes the statistics
   * branch.
   */
  public static Element toElement(AggregatedStatisticDef inAggStatsDef)
     throws MeasurementException
  {
    try
    {
      Element result = new Element(AGVD_ROOT_NAME);
      result.addContent(
        new Element(ID_NAME).addContent(inAggStatsDef.getId()));

      result.addContent(
        new Element(DESC_NAME).addContent(inAggStatsDef.getDescription()));

      result.addContent(
        new Element(STATS_NAME).addContent(
        new Element(CONDITION_NAME).addContent(
        toElement(inAggStatsDef.getExpression()))));

      result.addContent(
        new Element(TYPE_NAME).addContent(type_to_str(inAggStatsDef.getType())));

      result.addContent(
        new Element(ATVID_NAME).addContent(inAggStatsDef.getAtvId()));

      return(result);
    }
    catch (Exception e)
    {
      throw new MeasurementException("Invalid Aggregated Statistic Definition", e);
    }
  }


  public static Element toElement(ThresholdDef inThresholdDef)
     throws MeasurementException
  {
    try
    {
      Element result = new Element(AGVD_ROOT_NAME);
      result.addContent(
        new Element(ID_NAME).addContent(inThresholdDef.getId()));

      result.addContent(
        new Element(DESC_NAME).addContent(inThresholdDef.getDescription()));

      // The "buckets" wrapper is added even when there are no buckets, so re-reading still takes
      // the threshold branch in buildAggregateVariableDef.
      Element buckets = new Element(BUCKET_NAME + "s");
      String[] ids    = inThresholdDef.getBucketDefIds();
      for (int index = 0; index < ids.length; index++)
      {
        buckets.addContent(
          toElement(
            inThresholdDef.getBucketDef(ids[index])));
      }

      result.addContent(buckets);
      return(result);
    }
    catch (Exception e)
    {
      throw new MeasurementException("Invalid Threshold Definition", e);
    }
  }


  /**
   * The expression goes directly under "condition", where buildBucketDef expects it as the first
   * element child.
   */
  public static Element toElement(BucketDef inBucketDef)
     throws MeasurementException
  {
    try
    {
      Element result = new Element(BUCKET_NAME);
      result.addContent(
        new Element(ID_NAME).addContent(inBucketDef.getId()));

      result.addContent(
        new Element(DESC_NAME).addContent(inBucketDef.getDescription()));

      result.addContent(
        new Element(CONDITION_NAME).addContent(toElement(inBucketDef.getExpression())));

      return(result);
    }
    catch (Exception e)
    {
      throw new MeasurementException("Invalid Bucket Definition", e);
    }
  }


  /**
   * Exceptions from the rule package serializer are wrapped, as buildExpression does when reading.
   */
  public static Element toElement(Expression inExpression)
     throws MeasurementException
  {
    try
    {
      return(com.taldador.coreman.sdk.rule.XmlFactory.toElement(inExpression));
    }
    catch (Exception e)
    {
      throw new MeasurementException("Invalid Expression", e);
    }
  }

  /*--------------------------------------------------------------------------------------------------------------------------*/
  /* Addition parsing methods */
  /*--------------------------------------------------------------------------------------------------------------------------*/
  private static List get_list_elements(Element inElement,
     String inElementName)
  {
    // The wrapper is the element name plus "s". The method returns null when the wrapper is absent
    // and an empty list when the wrapper has no children of that name; children with other names
    // are ignored.
    Element list_root = inElement.getChild(inElementName + "s");

    if (list_root != null)
    {
      return(list_root.getChildren(inElementName));
    }
    else
    {
      return(null);
    }
  }


  /**
   * Every trace line goes to standard output with a fixed prefix.
   */
  private static void debug(String inMessage)
  {
    System.out.println("--> Parser : " + inMessage);
  }


  private static Element get_first_child(Element inElement)
  {
    // Takes the first element child whatever its name; JDOM's getChildren() skips text and
    // whitespace. A null argument or an element with no element children throws an unchecked
    // exception.
    return( (Element) inElement.getChildren().get(0));
  }
}
