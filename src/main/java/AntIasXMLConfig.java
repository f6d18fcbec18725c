/*
 * Builds outputXMLFile by copying initXMLFile line by line. Each line whose trimmed text is
 * exactly "<!-- jsp mappings -->" is replaced by webincFile's content as rewritten by
 * modifiedWebinc. That rewrite drops comment lines and turns each servlet-class entry into a
 * jsp-file entry holding a slash path ending in .jsp. Any other line containing the marker is
 * dropped, and failOnError decides whether IO failures abort the build or are only logged.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class AntIasXMLConfig extends Task {
    private String initXMLFile = null;
    private String webincFile = null;
    private String outputXMLFile = null;
    private boolean failOnError = false;

    public void setInitXMLFile(String initXMLFile) {
        this.initXMLFile = initXMLFile;
    }
    public void setWebincFile(String webincFile) {
        this.webincFile = webincFile;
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
        if (webincFile == null) {
            throw new BuildException("webincFile not defined");
        }
        if (outputXMLFile == null) {
            throw new BuildException("outputXMLFile not defined");
        }

        try {
            br = new BufferedReader(new FileReader(initXMLFile));
            // FileOutputStream replaces any existing output file; lines are written with "\n"
            // endings in the platform default charset.
            fout = new FileOutputStream(outputXMLFile);
            String s = null;
            while ( (s = br.readLine()) != null) {
                // Every exact marker line re-reads webincFile, so two marker lines insert the
                // mappings twice.
                if ( (s.trim()).compareTo("<!-- jsp mappings -->") == 0) {
                    fout.write( (modifiedWebinc(webincFile)).getBytes());
                }
                else if (s.trim().indexOf("<!-- jsp mappings -->") == -1)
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

    /**
     * Copies the given file, skipping comments and replacing every
     * servlet-class entry by a jsp-file entry built from the class name.
     */
    public String modifiedWebinc(final String webincPath) throws FileNotFoundException, IOException {
        // isComment is set by any line containing "<!--" and cleared by any line containing "-->";
        // that closing line is itself dropped, so a one-line comment vanishes whole, along with
        // anything else on its line.
        BufferedReader br = new BufferedReader(new FileReader(webincPath));
        String s = "";
        String tmp = "";
        final String jspstr = ".jsp";
        final String cs1 = "<servlet-class>";
        final String cs2 = "</servlet-class>";
        final String js1 = "<jsp-file>";
        final String js2 = "</jsp-file>";
        boolean isComment = false;
        while( (tmp = br.readLine()) != null) {
            if(tmp.indexOf("<!--") != -1)
                isComment = true;
            if(tmp.indexOf("-->") != -1){
                isComment = false;
                continue;
            }
            if((tmp.indexOf(cs1) != -1) & (tmp.indexOf(cs2) != -1) & (!isComment)) {
                String tmp1 = "";
                String fileName = "";
                // Only the text between the tags is used, so the rest of that line is lost; the
                // opening tag must come before the closing one for substring to succeed.
                fileName = tmp.substring(tmp.indexOf(cs1) + cs1.length(), tmp.indexOf(cs2));
                // Example: jsp.APPS.shop.index splits into jsp, APPS, shop and index, giving tmp1
                // "/jsp/APPS/shop/index.jsp" and the line
                // "\t\t<jsp-file>/jsp/APPS/shop/index.jsp</jsp-file>".
                StringTokenizer st = new StringTokenizer(fileName,".");
                while (st.hasMoreTokens()) {
                    tmp1 += "/" + st.nextToken();
                }
                tmp1 += jspstr;
                s += "\t\t" + js1 + tmp1 + js2 + "\n";
            } else if(!isComment) {
                s += tmp + "\n";
            }
        }
        return s;
    }
}
