/*
 * Compiles a web application's JSPs by running jspc through Ant's antRun.bat, first in inputDir
 * and then in each subdirectory listed in dirFile, with one package per directory under
 * jsp.APPS.<appName>. execute checks every attribute and opens outputFile. For each run it starts
 * the process and two StreamPumper threads that drain its stdout and stderr into outputLog, which
 * writes to that file while it is open. Each process is waited on and both pumpers joined before
 * the exit code is checked, so runs happen strictly one after another. failOnError decides whether
 * failures abort the task or are only logged.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class AntIasJspc extends Task {
    private String dirFile = null;
    private String appName = null;
    private String antHome = null;
    private String inputDir = null;
    private String outputDir = null;
    private String outputFile = null;
    private boolean failOnError = false;
    /**
     * Opened by execute and written by both pumper threads through outputLog; while it is null,
     * child output goes to the Ant log instead.
     */
    protected PrintWriter fos = null;
    /**
     * Drains a child process stream line by line so the process does not block on a full pipe; the
     * lines read go to outputLog.
     */
    class StreamPumper extends Thread {
		private BufferedReader din;
		private boolean endOfStream;
		private int SLEEP_TIME;
        private AntIasJspc parent;
		public StreamPumper(InputStream din, AntIasJspc parent) {
			endOfStream = false;
			SLEEP_TIME = 5;
			this.din = new BufferedReader(new InputStreamReader(din));
            this.parent = parent;
		}
		// reads one line into outputLog, marking the end of the stream when reached
		public void pumpStream() throws IOException {
			if (!endOfStream) {
				String line = din.readLine();
                if (line == null) {
					endOfStream = true;
				} else {
					parent.outputLog(line, Project.MSG_INFO);
				}
			}
		}
		public void run() {
			try { 
				try {
					// The loop ends once readLine returns null after the child closes the stream,
					// or early on an interrupt; the reader is closed in both cases.
					while (!endOfStream) {
						pumpStream();
						sleep(SLEEP_TIME);
					}
				} catch (InterruptedException e) {
				}
				din.close();
			} catch (IOException ioe) {
			}
		}
	}

    public void setDirFile(String dirFile) {
        this.dirFile = dirFile;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public void setAntHome(String antHome) {
        this.antHome = antHome;
    }
    public void setInputDir(String inputDir) {
        this.inputDir = inputDir;
    }
    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }
    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }
    public void setFailOnError(boolean failOnError) {
        this.failOnError = failOnError;
    }
    public void execute() throws BuildException {
        Process p = null;
        String shellCmd = null, jspcCmd = null, antRunCmd = null;
        StreamPumper errorPumper = null, outputPumper = null;
        BufferedReader br = null;
        String s = null;
        // These checks run before the try, so a missing attribute fails the build even when
        // failOnError is false.
        if (dirFile == null) {
            throw new BuildException("dirFile not defined");
        }
        if (appName == null) {
            throw new BuildException("appName not defined");
        }
        if (antHome == null) {
            throw new BuildException("antHome not defined");
        }
        if (inputDir == null) {
            throw new BuildException("inputDir not defined");
        }
        if (outputDir == null) {
            throw new BuildException("outputDir not defined");
        }
        if (outputFile == null) {
            throw new BuildException("outputFile not defined");
        }
        
        try {
            if (outputFile != null) {
                // FileWriter truncates any existing file, so the file keeps only this execution's
                // jspc output.
                this.fos = new PrintWriter(new FileWriter(outputFile));
            }

            String dirc = inputDir;
            // Example: appName shop and outputDir C:\app give "jspc -d C:\app\WEB-INF\compiled_jsp
            // -p jsp.APPS.shop *.jsp", passed to antRun.bat after inputDir.
            jspcCmd = "jspc -d " + outputDir + "\\WEB-INF\\compiled_jsp -p jsp.APPS." + appName +" *.jsp";
            antRunCmd = project.resolveFile(antHome + "/bin/antRun.bat").toString();
            shellCmd = antRunCmd + " " + dirc + " " + jspcCmd;
            // Runtime.exec(String) splits the command on whitespace, so a path containing spaces
            // becomes several arguments.
            p = Runtime.getRuntime().exec(shellCmd);
            outputPumper = new StreamPumper(p.getInputStream(), this);
            errorPumper = new StreamPumper(p.getErrorStream(), this);
            outputPumper.start();
            errorPumper.start();
            // Waiting for the process and then joining both pumpers makes every output line reach
            // outputLog before the exit code is read and before finally can close fos.
            p.waitFor();
            outputPumper.join();
            errorPumper.join();
            // With failOnError false a nonzero exit is ignored and the subdirectory runs still
            // follow.
            if (p.exitValue() != 0 && failOnError) {
                throw new BuildException("jspc failed: " + shellCmd, location);
            }
            p.destroy();
            System.out.println(shellCmd);
            // compile the JSPs of every subdirectory listed in dirFile
            br = new BufferedReader(new FileReader(dirFile));
            while ((s = br.readLine()) != null) {
                // A trimmed line counts as a subdirectory only if it has no dot and no "CVS", so
                // entries such as index.jsp or CVS are skipped; an empty line passes this test.
                if ((s.trim().indexOf(".") == -1) && (s.trim().indexOf("CVS") == -1)) {
                    dirc = inputDir + '\\' + s.trim();
                    // Example: the line " admin " with appName shop runs jspc in inputDir\admin
                    // with package jsp.APPS.shop.admin, writing into the same compiled_jsp
                    // directory.
                    jspcCmd = "jspc -d " + outputDir + "\\WEB-INF\\compiled_jsp -p jsp.APPS." + appName +"." + s.trim() + " *.jsp";
                    antRunCmd = project.resolveFile(antHome + "/bin/antRun.bat").toString();
                    shellCmd = antRunCmd + " " + dirc + " " + jspcCmd;
                    p = Runtime.getRuntime().exec(shellCmd);
                    outputPumper = new StreamPumper(p.getInputStream(), this);
                    errorPumper = new StreamPumper(p.getErrorStream(), this);
                    outputPumper.start();
                    errorPumper.start();
                    p.waitFor();
                    outputPumper.join();
                    errorPumper.join();
                    if (p.exitValue() != 0 && failOnError) {
                        throw new BuildException("jspc failed: " + shellCmd, location);
                    }
                    p.destroy();
                    System.out.println(shellCmd);
                }
            }
        } catch (FileNotFoundException e) {
            // Reached for a missing dirFile or an outputFile that cannot be created; earlier jspc
            // runs may already have finished.
            String msg = "Unable to find the file." + e.toString();
            if (failOnError) {
                throw new BuildException(msg, e, location);
            }
            else {
                log(msg, Project.MSG_ERR);
            }
        } catch (IOException e) {
            // Also reached when the antRun.bat command cannot be started or reading dirFile fails.
            String msg = "Unable to load file: " + e.toString();
            if ( failOnError ) {
                throw new BuildException(msg, e, location);
            } else {
                log(msg, Project.MSG_ERR);
            }
        } catch (BuildException e) {
            // Receives the jspc-failure exceptions thrown in the try; with failOnError unset the
            // message is logged at error level and the task ends normally.
            if (failOnError) {
                throw e;
            } else {
                if (failOnError) {
                    throw e;
                }
                log(e.getMessage(), Project.MSG_ERR);
            }
        } catch (InterruptedException e) {
        } finally {
            // Runs on every exit, including an interrupt while waiting, which ends the remaining
            // runs with no message.
            try {
                if (br != null) {
                    br.close();
                }
                if (this.fos != null) {
                    this.fos.close();
                }
            } catch(IOException e) {
            }
        }
    }

    /**
     * Sends a pumped line to the Ant log at the given level when no output file is open; otherwise
     * it goes to fos and the level is dropped.
     */
    protected void outputLog(String sLog, int msgOutputLevel) {
        if (this.fos == null) {
            log(sLog, msgOutputLevel);
        } else {
            this.fos.println(sLog);
        }
    }
}
