/*
 * Keeps transformations in a folder on disk, one XML file each, and answers reads from an
 * in-memory table keyed by transformation id. The constructor fills the table by scanning the
 * folder, and reloadCache can rebuild it later. Storing writes the XML file and then updates the
 * table; removing deletes the file and then drops the entry. Every method that reads or changes
 * the table locks the same private object, so a reload cannot interleave with a store, lookup or
 * removal.
 */
package com.taldador.coreman.dal.mte;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.mte.TStoreException;
import com.taldador.coreman.sdk.mte.Transformation;
import com.taldador.coreman.sdk.mte.XmlFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Implementation of transformation persistance on a file system
 * <br>One file per transformation
 */
public class FileTStore
    implements ITStore {

    private String mRootFolder;
    private static ILogger LOGGER = LogManager.getLogger(FileTStore.class);
    /**
     * Maps each id returned by Transformation.getId() to its Transformation. As a Hashtable, it
     * rejects a null key with a NullPointerException.
     */
    private Hashtable mCachedTransformations = new Hashtable();

    /* Constant messages */
    static final String ERROR_COULD_NOT_LOAD = "Could not load";
    static final String ERROR_COULD_NOT_LOAD_TRANSFORMATION = "Error invalid transformation file";
    static final String ERROR_TRANSFORMATION_NOT_FOUND = "Transformation not found";
    /**
     * Lock shared by every method that touches the cache table.
     */
    private Object m_token = new Object();

    /**
     * Create a repository
     * @param inRootFolder folder to persist rules
     */
    public FileTStore(final String inRootFolder) {
        mRootFolder = inRootFolder;
        // The table is filled before the constructor returns, so lookups work straight after
        // construction.
        reloadCache();
    }

    /**
     * Get the root folder
     * @return root folder
     */
    public String getRootFolder() {
        return mRootFolder;
    }

    /**
     * Implementation of the ICachedStore interface
     */
    public void reloadCache() {
        synchronized (m_token) {
            // Clearing first drops ids whose files have gone. If a failure follows, the table is
            // left empty or partly filled.
            mCachedTransformations.clear();
            try {
                LOGGER.log(Level.FINEST, "Loading cache with : " + getRootFolder());
                File file = new File(getRootFolder());
                if (file.isDirectory()) {
                    // File.list() can return null on an I/O error even for a directory. The length
                    // access then throws, and the outer catch logs it.
                    String[] list_of_folders = file.list();
                    for (int index = 0; index < list_of_folders.length; index++) {
                        String current_file_name = list_of_folders[index];
                        LOGGER.log(Level.FINEST, "Loading file : " + current_file_name);
                        // Only names ending in lower-case ".xml" are loaded, so "a.XML" is
                        // skipped.
                        if (current_file_name != null && current_file_name.endsWith(".xml")) {
                            Transformation new_transformation = null;
                            try {
                                File to_open = new File(getRootFolder() + System.getProperty("file.separator") +
                                    list_of_folders[index]);
                                // A subdirectory whose name ends in ".xml" is skipped here.
                                if (to_open.isFile()) {
                                    new_transformation = XmlFactory.buildTransformation(to_open);
                                }
                            } catch (Exception e) {
                                // One unreadable file is logged and skipped, and the scan goes on
                                // with the next name.
                                new_transformation = null;
                                LOGGER.log(Level.WARNING, ERROR_COULD_NOT_LOAD_TRANSFORMATION + " : " + current_file_name + " : " + e, e);
                            }
                            if (new_transformation != null) {
                                // The key comes from the parsed content, not the file name. If two
                                // files hold the same id, the one listed later wins, and
                                // File.list() gives no order. If getId() returns null, put throws
                                // and the outer catch ends the whole scan.
                                mCachedTransformations.put( new_transformation.getId(), new_transformation );
                            }
                        } //if .xml
                    }
                } else {
                    // A missing root, or one that is a plain file, leaves the table empty.
                    LOGGER.log(Level.WARNING, ERROR_COULD_NOT_LOAD);
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, ERROR_COULD_NOT_LOAD + " : " + e);
            }
        }
    }



    // --------------------------------------------------------------------------- //
    // -------------------------- ITStore implementation ----------------------- //
    // --------------------------------------------------------------------------- //

    /**
     * Store transformation
     * @param inTransformation transformation
     * @throws TStoreException if error during storage
     */
    public void storeTransformation(final Transformation inTransformation)
        throws TStoreException {
        synchronized (m_token) {
            try {
                /* store external descriptor file */
                Element elt = XmlFactory.toElement(inTransformation);
                XMLOutputter xml_out = new XMLOutputter();
                String str_to_save = xml_out.outputString(elt);
                // For id "abc" the path is root + separator + "abc_rule.xml". FileOutputStream
                // truncates any existing file, so a stored id overwrites its earlier file.
                String file_name = getRootFolder() + System.getProperty("file.separator") + get_file_name(inTransformation.getId());
                BufferedWriter out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(file_name), "UTF-8") );
                out.write(str_to_save);
                out.close();
                // The table changes only after the file is written, so a failed write leaves the
                // cached entry as it was.
                mCachedTransformations.put( inTransformation.getId(), inTransformation );
            } catch (Exception e) {
                throw new TStoreException("Could not store data : " + e, e);
            }
        }
    }

    /**
     * Retrieve transformation
     * @param inTransformationId transformation id
     * @return transformation
     * @throws TStoreException if error during retrieve
     */
    public Transformation retrieveTransformation(final String inTransformationId)
        throws TStoreException {
        synchronized (m_token) {
            // An unknown id throws instead of returning null.
            if (!mCachedTransformations.containsKey(inTransformationId)) {
                throw new TStoreException("Transformation not found:" + inTransformationId);
            }
            return (Transformation) mCachedTransformations.get(inTransformationId);
        }
    }

    /**
     * Remove transformation
     * @param inTransformationId transformation id
     * @return transformation removed
     * @throws TStoreException if error during removing
     */
    public Transformation removeTransformation(final String inTransformationId)
        throws TStoreException {
        synchronized (m_token) {
            try {
                if (!mCachedTransformations.containsKey(inTransformationId)) {
                    // This exception is caught by the catch below and wrapped again with the
                    // "Cannot delete transformation" message.
                    throw new TStoreException(ERROR_TRANSFORMATION_NOT_FOUND + " : " + inTransformationId);
                }

                /* Remove external descriptor file */
                File file_to_remove = new File(getRootFolder() + System.getProperty("file.separator") + get_file_name(inTransformationId));
                // The entry is dropped whatever delete returns. If the file remains, the next
                // reloadCache brings the transformation back.
                file_to_remove.delete();
                Object object_removed = mCachedTransformations.get(inTransformationId);
                mCachedTransformations.remove(inTransformationId);
                return (Transformation) object_removed;

            } catch (Exception e) {
                throw new TStoreException("Cannot delete transformation : " + e, e);
            }
        }
    }

    /**
     * Get ids of all persisted transformations
     * @return transformation ids
     * @throws TStoreException if error during retrieve
     */
    public String[] getTransformationIds()
        throws TStoreException {
        synchronized (m_token) {
            // Returns a snapshot, so later changes to the table do not alter it. The order of ids
            // is not fixed.
            return (String[]) mCachedTransformations.keySet().toArray( new String[0] );
        }
    }


    // --------------------------------------------------------------------------- //
    // ----------- Internal helpers
    // --------------------------------------------------------------------------- //

    private String get_file_name(final String inRuleId) {
        // Id "r1" gives "r1_rule.xml".
        return inRuleId + "_rule.xml";
    }
}
