package com.taldador.ccore.notification.email;

import java.io.Serializable;

/**
 * FileAttachment
 */
public class FileAttachment implements Serializable {


    /**
     * Directory on server where file exists
     */
    private String m_fileDir;


    /**
     * Name of the file
     */
    private String m_fileName;


    /**
     * Get method for getting the directory
     *
     * @return the directory
     */
    public String getFileDir() {
        return m_fileDir;
    }


    /**
     * Set method for setting the file directory
     *
     * @param fileDir Name of the directory
     */
    public void setFileDir(String fileDir) {
        m_fileDir = fileDir;
    }


    /**
     * Get method for file name
     *
     * @return name of the file
     */
    public String getFileName() {
        return m_fileName;
    }


    /**
     * Set method for setting the file name
     *
     * @param fileName Name of the file
     */
    public void setFileName(String fileName) {
        m_fileName = fileName;
    }

    /**
     * Implement the toString method
     *
     * @return the directory followed by the file name
     */
    public String toString() {
        // Plain concatenation with no separator added, so the directory must end with a path
        // separator: "/tmp/" plus "a.txt" gives "/tmp/a.txt", while "/tmp" gives "/tmpa.txt". A
        // null part appears as "null".
        String filePath = m_fileDir + m_fileName;
        return filePath;
    }
}
