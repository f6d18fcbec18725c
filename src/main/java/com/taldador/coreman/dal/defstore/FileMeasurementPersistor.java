/*
 * Keeps measurement definitions as one XML file per id under a root folder and answers all reads
 * from an in-memory Hashtable. The constructor clears the cache and fills it by parsing every .xml
 * file in the folder. persistMeasurement writes the file and then caches the definition;
 * removeMeasurement deletes the file and then drops the entry. Lookups and id listings consult
 * only the cache, so files that appear in the folder after construction are not seen.
 */
package com.taldador.coreman.dal.defstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.XmlFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class FileMeasurementPersistor implements IMeasurementPersistor
{
    private static ILogger LOGGER = LogManager.getLogger(FileMeasurementPersistor.class);

    public FileMeasurementPersistor(String inRooFolder)
    {
        mRootFolder = inRooFolder;
        // Must run after mRootFolder is set, because loading reads the folder through
        // getRootFolder.
        create_cache();
    }

    public String getRootFolder()
    {
        return mRootFolder;
    }

    public void persistMeasurement(MeasurementDef inMeasurementDef)
            throws MeasurementRepositoryException
    {
        // A null definition or id is rejected before any file is touched.
        if (inMeasurementDef == null || inMeasurementDef.getId() == null)
        {
            throw new MeasurementRepositoryException("Invalid measurement");
        }
        try
        {
            Element elt = XmlFactory.toElement(inMeasurementDef);
            XMLOutputter out_xml = new XMLOutputter();
            String str_to_save = out_xml.outputString(elt);
            // For root "/data/defs" and id "cpu" on a system whose separator is "/", this gives
            // "/data/defs/cpu.xml".
            String file_name = create_file_name(inMeasurementDef.getId());

            // FileOutputStream without append replaces any earlier file for the same id; the text
            // is encoded as UTF-8.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file_name), "UTF-8"));
            out.write(str_to_save);
            out.close();
            //Cache it
            mCachedDefs.put(inMeasurementDef.getId(), inMeasurementDef);
        } catch (Exception e)
        {
            // Any failure, whether from serialising or writing, surfaces as a
            // MeasurementRepositoryException.
            throw new MeasurementRepositoryException("Could not store data : " + e, e);
        }
    }

    public MeasurementDef retrieveMeasurement(String inMeasurementId)
            throws MeasurementRepositoryException
    {
        if (inMeasurementId == null)
        {
            throw new MeasurementRepositoryException("Invalid measurement");
        }

        // Only the cache is consulted; a definition that exists on disk but not in the cache is
        // reported as not found.
        if (mCachedDefs.containsKey(inMeasurementId))
        {
            MeasurementDef result = (MeasurementDef)mCachedDefs.get(inMeasurementId);
            return result;
        }

        throw new MeasurementRepositoryException("Measurement not found Measurement Definition Id :" + inMeasurementId);
    }

    public MeasurementDef[] retrieveMeasurements()
            throws MeasurementRepositoryException
    {
        // Hashtable values come back in no defined order.
        Collection mdefs = mCachedDefs.values();

        MeasurementDef[] retval = new MeasurementDef[mdefs.size()];
        mdefs.toArray(retval);
        return retval;
    }

    public MeasurementDef removeMeasurement(String inMeasurementId)
            throws MeasurementRepositoryException
    {
        if (inMeasurementId == null)
        {
            throw new MeasurementRepositoryException("Invalid measurement");
        }
        try
        {
            LOGGER.log(Level.FINEST,"Deleting measurement : " + inMeasurementId);

            // This exception is thrown inside the try, so the catch below rewraps it, and the
            // caller sees "Cannot delete measurement : " followed by the inner message.
            if (mCachedDefs.containsKey(inMeasurementId) == false)
            {
                throw new MeasurementRepositoryException("Measurement not found : " + inMeasurementId);
            }

            String file_name = create_file_name(inMeasurementId);
            LOGGER.log(Level.FINEST,"Deleting file : " + file_name);
            File measurement_file = new File(file_name);
            measurement_file.delete();
            MeasurementDef result = (MeasurementDef)mCachedDefs.get(inMeasurementId);
            mCachedDefs.remove(inMeasurementId);
            return result;
        }
        catch (Exception e)
        {
            throw new MeasurementRepositoryException("Cannot delete measurement : " + e, e);
        }
    }

    public Vector getMeasurementIds()
    {
        Vector result = new Vector();
        // The ids are copied into a new Vector, so changes the caller makes to it do not touch the
        // cache.
        Enumeration e = mCachedDefs.keys();
        while (e.hasMoreElements())
        {
            String current_key = (String)e.nextElement();
            result.addElement(current_key);
        }
        return result;
    }

    private String create_file_name(String inId)
    {
        return(
                getRootFolder() +
                     System.getProperty("file.separator") +
                     inId +
                     ".xml");
    }

    private void load_cache()
    {
        try
        {
            LOGGER.log(Level.FINEST,"Loading cache with : " + getRootFolder());

            File file = new File(getRootFolder());
            // A missing path or a plain file only logs a warning, which leaves the cache empty.
            if (file.isDirectory())
            {
                String[] list_of_folders = file.list();
                for (int index = 0; index < list_of_folders.length; ++index)
                {
                    String current_file_name = list_of_folders[index];

                    LOGGER.log(Level.FINEST, "Loading file : " + current_file_name);

                    // Only names ending in ".xml" are parsed; everything else in the folder is
                    // skipped.
                    if (current_file_name == null || current_file_name.endsWith(".xml") == false)
                    {
                        continue;
                    }
                    MeasurementDef new_def = null;

                    try
                    {
                        File to_open = new File(getRootFolder() + System.getProperty("file.separator") + list_of_folders[index]);
                        // A directory whose name ends in ".xml" is passed over because only
                        // regular files are parsed.
                        if (to_open.isFile())
                        {
                            new_def = XmlFactory.buildMeasurementDef(to_open);
                        }
                    } catch (Exception e)
                    {
                        new_def = null;
                        // A file that fails to parse is logged and skipped, so one bad file does
                        // not stop the rest from loading.
                        LOGGER.log(Level.WARNING, "Error invalid measurement definition file : " + current_file_name + " : " + e, e);
                    }
                    if (new_def != null)
                    {
                        // Entries are keyed by the id inside the file, not by the file name. If
                        // two files carry the same id, the one listed later wins, and file.list
                        // gives no defined order.
                        mCachedDefs.put(new_def.getId(), new_def);
                    }
                }
            }
            else
            {
                LOGGER.log(Level.WARNING, ERROR_COULD_NOT_LOAD);
            }

        } catch (Exception e)
        {
            LOGGER.log(Level.WARNING, "Could not load : " + e);
        }

    }

    static final String ERROR_COULD_NOT_LOAD = "Could not load";

    private void create_cache()
    {
        // The cache is cleared before loading, so the result reflects only what is currently on
        // disk.
        mCachedDefs.clear();
        load_cache();
    }

    static final String ERROR_MEASUREMENT_NOT_FOUND = "Measurement definition not found";
    static final String ERROR_COULD_NOT_LOAD_MEASUREMENT = "Error invalid measurement definition file";

    private String mRootFolder = null;
    private Hashtable mCachedDefs = new Hashtable();
}
