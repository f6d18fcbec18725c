/*
 * Copies initXMLFile to outputXMLFile line by line, dropping every line that contains "<!-- jsp
 * mappings -->" and ending each kept line with "\n". Both attributes must be set or the task fails
 * before any IO. failOnError decides whether a missing or unreadable file aborts the build or is
 * only logged.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class AntIplanetXMLConfig extends Task {
    private String initXMLFile = null;
    private String outputXMLFile = null;
    private boolean failOnError = false;

    public void setInitXMLFile(String initXMLFile) {
        this.initXMLFile = initXMLFile;
    }
    /**
     * Ant matches attribute names case-insensitively, so this setter still serves the
     * outputXMLFile attribute.
     */
    public void setoutputXMLFile(String outputXMLFile) {
        this.outputXMLFile = outputXMLFile;
    }
    public void setFailOnError(boolean failOnError) {
        this.failOnError = failOnError;
    }
    public void execute() throws BuildException {
        BufferedReader br = null;
        FileOutputStream fout = null;
        if (initXMLFile == null) {
            throw new BuildException("initXMLFile not defined");
        }
        if (outputXMLFile == null) {
            throw new BuildException("outputXMLFile not defined");
        }

        try {
            br = new BufferedReader(new FileReader(initXMLFile));
            // FileOutputStream replaces any existing output file, and getBytes uses the platform
            // default charset.
            fout = new FileOutputStream(outputXMLFile);
            String s = null;
            while ( (s = br.readLine()) != null) {
                if (s.trim().indexOf("<!-- jsp mappings -->") == -1)
                    fout.write( (s + "\n").getBytes());
            }
        } catch (FileNotFoundException e) {
            String msg = "Unable to find the file." + e.toString();
            if (failOnError) {
                throw new BuildException(msg, e, location);
            }
            else {
                log(msg, Project.MSG_ERR);
            }
        } catch (IOException e) {
            String msg = "Unable to load file: " + e.toString();
            if ( failOnError ) {
                throw new BuildException(msg, e, location);
            } else {
                log(msg, Project.MSG_ERR);
            }
        } catch (BuildException e) {
            if (failOnError) {
                throw e;
            } else {
                if (failOnError) {
                    throw e;
                }
                log(e.getMessage(), Project.MSG_ERR);
            }
        } finally {
            // Closes the reader and the stream on every exit; a failure while closing is ignored.
            try {
                if (br != null) {
                    br.close();
                }
                if (fout != null) {
                    fout.close();
                }
            } catch(IOException e) {
            }
        }
    }
}
