package com.taldador.ccore.nerve.actions;

import com.taldador.ccore.nerve.NerveConfig;
import com.taldador.ccore.rules.IAction;
import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.rules.data.ActionDataParam;
import com.taldador.ccore.rules.data.ActionMetaParam;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class create an HTML table from a set of results.
 *
 *
 */
public class HTMLTable implements IAction {

    /**
     * Logger for this class.
     */
    private static final ILogger LOGGER = LogManager.getLogger(HTMLTable.class);

    /** Extension of the backup HTML file. */
    private static final String FILE_EXTENSION = ".html";

    /** The rule for this action. */
    private Rule rule;

    /** The output directory. */
    private String outputDir;

    /** The list of meta params for this action. */
    private ActionMetaParam[] metaParams;

    /** The data for the table for each row. */
    private LinkedList tableData = new LinkedList();

    /** The value for the output file. */
    protected String mOutputFile = "current.html";

    /**
     * Nerve results directory
     */
    private static final String NERVE_RESULTS_DIR = NerveConfig.getNerveResultsDirectory();
        
        /**
         * The display name of the action
         */
        public static final String DISPLAY_NAME = "HTML Table";

        /**
         * Returns the display name of this action
         */
        public String getDisplayName() {
            return DISPLAY_NAME;
        }

    /**
     * Set the rule.
     *
     * @param aRule The rule.
     */
    public void setRule( Rule aRule ) {
        rule = aRule;
    }

    /**
     * Set the output directory.
     *
     * @param aOutDir The output directory.
     */
    public void setOutputDirectory( String aOutDir ) {
        outputDir = aOutDir;
    }

    /**
     * Set the meta data.
     *
     * @param list The meta params.
     */
    public void setMetaData( List list ) {
        // The meta params are copied into an array once. Their order sets the column headings, and
        // the row values are expected to follow that same order.
        metaParams  = (ActionMetaParam[]) list.toArray( new ActionMetaParam[list.size()] );
    }

    /**
     * Add a data element.
     *
     * @param aElems The data list.
     */
    public void addDataElement( List aElems ) {
        // Each row keeps the parameter values in the order the list gives them. Nothing matches a
        // value to a column by name, so a row with more or fewer values than there are meta params
        // comes out shifted or ragged under the headings.
        Object value = null;
        // metaParams.length is only a starting capacity, not a limit. It needs setMetaData to have
        // run first, or this line throws a NullPointerException.
        ArrayList rowData = new ArrayList( metaParams.length );

        Iterator itr = aElems.iterator();
        while( itr.hasNext() ) {
            ActionDataParam dataParam = (ActionDataParam) itr.next();

            rowData.add( dataParam.getParamValue() );
        }

        // Rows build up across calls and are never cleared in this class. A second performAction
        // writes every earlier row again.
        tableData.add( rowData );
    }

    /**
     * Write the HTML table and save a backup copy of it.
     *
     * @param logFilterBeginTime The log filter begin time.
     * @param logFilterEndTime The log filter end time.
     */
    public void performAction( Date logFilterBeginTime, Date logFilterEndTime ) throws RuntimeException {

        try {
            // Generate the output file.
            String aResultsFile = new StringBuffer().append(outputDir).append("/").append(mOutputFile).toString();
            Writer out = RuleEngineConfig.getResourceWriter(aResultsFile);

            out.write( "<table align='center' width='100%' border='0' cellspacing='1' cellpadding='3'>" );
            out.write( "<tr><td height='10'><spacer type='block' width='5'/></td></tr>" );
            out.write( "</table>" );
            out.write( "<table align='center' width='100%' border='0' cellspacing='1' cellpadding='3'>" );
            out.write( "<tr>" );
            out.write( "<td height='g10'><spacer type='block' width='5'/></td>" );
            out.write( "<td>" );

            // Set the title based off of the Title in the action or the name of the Rule that was executed.
            out.write(
                new StringBuffer().append( "<span class='bodylabel'>" )
                               .append( escapeHtml( ( rule.getReportTitle().length() == 0 ) ? rule.getName() : rule.getReportTitle() ) )
                               .append( "</span>" ).toString() );

            out.write( "<table width='100%' border='0' cellspacing='1' cellpadding='3'>" );
            out.write( "<tr><td height='5'><spacer type='block' width='5'/></td></tr>" );
            out.write( "</table>" );

            // Create the table.
            out.write( "<table border='0' cellspacing='1' cellpadding='1' bgcolor='#000000'>" );
            out.write( "<tr><td>" );
            out.write( "<table border='0' cellspacing='1' cellpadding='3'>" );

            // Set the column headings.
            out.write( "<tr bgcolor='#CCCCEE'>" );

            // There is one header cell per meta param, even when no rows were added. In that case
            // the table has only its heading row.
            for( int count = 0; count < metaParams.length; ++count ) {
                out.write( new StringBuffer().append( "<td><span>" )
                                       .append( escapeHtml( metaParams[count].getName() ) )
                                       .append( "</span></td>" ).toString() );
            }

            out.write( "</tr>" );

            // Output each row.
            Iterator itr = tableData.iterator();
            while( itr.hasNext() ) {
                out.write( "<tr bgcolor='#FFFFFF'>" );

                // Output each column.
                Iterator colItr = ((List) itr.next()).iterator();

                while( colItr.hasNext() ) {
                    out.write( new StringBuffer().append( "<td>" )
                                           .append( escapeHtml( colItr.next() ) )
                                           .append( "</td>" ).toString() );
                }

                out.write( "</tr>" );
            }

            out.write( "</table>" );
            out.write( "</td>" );
            out.write( "</tr>" );
            out.write( "</table>" );
            // The writer is closed before the backup copy reads the file, so the copy sees the
            // finished content. If a write fails, the writer is left unclosed and no backup is
            // made.
            out.close();

            // The backup runs only after the current file is written successfully. A failed copy
            // is logged inside copyBytes and does not fail the action.
            backupFile( aResultsFile );
        }
        catch( Exception exp ) {
            // Every checked failure is rethrown unchecked with only its message text, so the stack
            // trace of the cause is not kept.
            throw new RuntimeException( exp.toString() );
        }
    }

    /**
     * Encodes a value as HTML text.
     *
     * @param value The value to encode.
     * @return The encoded text.
     */
    private static String escapeHtml( Object value ) {
        // This covers all five characters that matter in HTML text and in quoted attributes. For
        // example, a<b&'c' becomes a&lt;b&amp;&#39;c&#39;.
        String text = String.valueOf( value );
        StringBuffer buf = new StringBuffer( text.length() );
        for( int i = 0; i < text.length(); ++i ) {
            char c = text.charAt( i );
            switch( c ) {
                case '<': buf.append( "&lt;" ); break;
                case '>': buf.append( "&gt;" ); break;
                case '&': buf.append( "&amp;" ); break;
                case '"': buf.append( "&quot;" ); break;
                case '\'': buf.append( "&#39;" ); break;
                default: buf.append( c );
            }
        }
        return buf.toString();
    }

    /**
     * Saves the backup copy of the current file.
     * Copies current file as a backup file named after the current date and time.
     *
     * @param currentFileName - Name of the file containing the scheduled report data.
     */
    protected void backupFile( String currentFileName ) {
        // Build the backup file name from the current date and time.
        Date today = Calendar.getInstance().getTime();
        // The name has second resolution and contains no year. Two backups in the same second, or
        // on the same date a year apart, get the same name and the later one overwrites the
        // earlier.
        SimpleDateFormat sdf = new SimpleDateFormat( "EEE_MMM_dd_HH_mm_ss" );
        String tmpFile = new StringBuffer().append(outputDir).append(File.separatorChar).append(sdf.format(today)).append(FILE_EXTENSION).toString();

        LOGGER.log( Level.FINEST, new StringBuffer().append( " Backup file name is " ).append( tmpFile ).toString() );
        copyBytes( currentFileName, tmpFile );
    }

    /**
     * Copies the current file to the backup file.
     *
     * @param fileA - Binary file to be copied from.
     * @param fileB - Binary file to be copied to.
     */
    private void copyBytes( String fileA, String fileB ) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = RuleEngineConfig.getResourceInputStream(fileA);
            out = RuleEngineConfig.getResourceOutputStream(fileB);

            int c;

            // The copy goes one byte at a time. Both streams are closed separately in finally so
            // that a failure closing one still closes the other.
            while( ( c = in.read() ) != -1 ) {
                out.write( c );
            }
        }
        catch( Exception exp ) {
            LOGGER.log( Level.INFO, new StringBuffer().append( "Failed to copy bytes from : '" ).append( fileA ).append( "' to : '" ).append( fileB ).append( "'" ).toString() );
            LOGGER.log( Level.FINE, new StringBuffer().append( "Failed to copy bytes from : '" ).append( fileA ).append( "' to : '" ).append( fileB ).append( "'" ).toString(), exp );
        }
        finally {
          try { if ( in != null ) { in.close(); } } catch(Exception exp) { }
          try { if ( out != null ) { out.close(); } } catch(Exception exp) { }
        }
    }
}
