package com.oracle.wsm.patch;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Keeps every entry twice over: in the inherited table for lookups, and as Property objects in
 * insertion order so store() can write entries back with their comments.
 */
public class PropertyCollection extends Properties 
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Entries in load and insertion order; setting a key again adds a second entry, so a repeated
     * key appears twice here and in store() output.
     */
    private Vector propertyList = new Vector();
    /**
     * Key to its latest Property; a later set or load of the same key replaces the earlier
     * mapping.
     */
    private Hashtable propertyTable = new Hashtable();
    
    public PropertyCollection() 
    {
        super();
    }
    
    public PropertyCollection(Properties argProperties)
    {
        super(argProperties);
    }
    
    public Object setProperty(String argKey, String argValue) 
    {
        Property property = new Property();
        property.setKey(argKey);
        property.setValue(argValue);
        property.setComments("");
        propertyList.add(property);
        propertyTable.put(argKey, property);
        // Returns the previous value from the inherited table, or null if the key was new.
        return put(argKey, argValue);
    }
    
    public Object setProperty(String argKey, String argValue, String argComment)
    {
        Property property = new Property();
        property.setKey(argKey);
        property.setValue(argValue);
        property.setComments(argComment);
        propertyList.add(property);
        propertyTable.put(argKey, property);
        return put(argKey, argValue);
    }
    
    /**
     * The key must be non-null, since both tables reject null keys and getKey() is called on it.
     */
    public Object setPropertyObject(Property property)
    {
        propertyList.add(property);
        propertyTable.put(property.getKey(), property);
        return put(property.getKey(), property.getValue());
    }
    
    /**
     * Only the first entry with a matching key is dropped from the ordered list; any duplicate
     * added by repeated setProperty calls stays and is still written by store().
     */
    public Object remove(Property argProperty)
    {
        for (int i = 0; i < propertyList.size(); i++)
        {
            Property property = (Property) propertyList.get(i);
            if (property.getKey().equals(argProperty.getKey()))
            {
                propertyList.remove(i);
                break;
            }
        }   
        if (propertyTable.containsKey(argProperty.getKey()))   // remove value from hashtable
            propertyTable.remove(argProperty.getKey());
        // Calls the inherited remove(Object) with the key, so the return value is the value the
        // key had, or null.
        return remove(argProperty.getKey());
    }
    
    /**Overrides properties load method to include comments in collection too. Currently this method supports properies 
     * separated by = and : with ISO-8859-1 encoding */
    public void load(InputStream argInputStream) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(argInputStream, "ISO-8859-1"));
        String line = null;
        // Collects blank and comment lines until the next key, then is attached to that property
        // and reset; comments after the last key are dropped.
        StringBuffer comments = null;
        int commentLineCount=0;

        while((line = reader.readLine()) != null)
        {
            // Later stage we need line again, and original line may get tinkered with.
            // So store a copy.
            String actualLine = line;
            char c = 0;
            int pos = 0;
                        
            // Leading whitespaces must be deleted first.
            while (pos < line.length() && Character.isWhitespace(c = line.charAt(pos)))
            {
                pos++;
            }
            // If empty line or begins with a comment character, skip this line.
            if ((line.length() - pos) == 0 || (line.charAt(pos) == '#') || (line.charAt(pos) == '!'))
            {   
                if (comments == null) 
                {
                    comments = new StringBuffer();
                    commentLineCount = 0;
                }
                // A blank line adds no text but raises the count, so the following comment line is
                // preceded by a newline.
                if ((line.length() - pos) == 0)
                {
                    comments.append(""); // for every blank line add one starting line. So that comments are not glued together.
                    commentLineCount++;
                }
                else if (commentLineCount > 0)
                {
                    comments.append("\n"); // for every comment line, append a new line
                    comments.append(actualLine);
                    commentLineCount++;
                }
                else
                {
                    comments.append(actualLine);
                    commentLineCount++;
                }
                continue;
            }
            
            // The characters up to the next Whitespace, ':', or '='
            // describe the key.  But look for escape sequences.
            StringBuffer key = new StringBuffer();
            // The key ends at the first unescaped whitespace, '=' or ':'; "a\=b=c" gives key "a=b"
            // and value "c".
            while (pos < line.length() && !Character.isWhitespace(c = line.charAt(pos++)) && c != '=' && 
                    c != ':')
            {
                // Handle the case where a backslash is at the end of the line.
                // A continuation occurs: concatenate the next line.
                if (c == '\\') 
                {
                    // If a backslash is the last character of a line,
                    // a continuation occurs. To get the next line,
                    // skip the leading whitespace on the next line.
                    if (pos == line.length()) 
                    {
                        line = reader.readLine();
                        // If there is nothing after the last backslash,
                        // the empty string will be used for that line.
                        if (line == null) 
                        {
                            line = "";
                        }
                        pos = 0;
                        // Skip leading whitespace.
                        while (pos < line.length() && 
                                Character.isWhitespace(c = line.charAt(pos)))
                        {
                            pos++;
                        } 
                        continue;
                    }
                    // Not at the end of the line, the next character is escaped.
                    c = line.charAt(pos++);
                    switch(c) 
                    {
                    case 'n':
                        key.append('\n');
                        break;
                    case 't':
                        key.append('\t');
                        break;
                    case 'r':
                        key.append('\r');
                        break;
                    case 'u':
                        // Expect 4 hexadecimal digits after the unicode character code
                        if (pos + 4 <= line.length())
                        {
                            char uni = (char) Integer.parseInt(line.substring(pos, pos + 4), 16);
                            key.append(uni); 
                            pos += 4;
                        }
                        break;
                    default:
                        key.append(c);
                        break;
                    }
                    continue;
                }
                key.append(c);
            }   // end while: end of key

            // Records whether the key loop stopped on a delimiter, so "a = b" and "a=b" both yield
            // value "b" while "a = = b" yields "= b".
            boolean isDelim = (c == ':' || c == '=');
            // Find start of the value. Skip till next nonblank character
            while (pos < line.length() && Character.isWhitespace(c = line.charAt(pos)))
            {
                pos++;
            }
            // If a delimiter was not already seen, skip a ':' or '=' found
            // here and the whitespaces following it.
            if (!isDelim && (c == ':' || c == '='))
            {
                pos++;
                while (pos < line.length() && Character.isWhitespace(c = line.charAt(pos)))
                {
                    pos++;
                }
            }
            // The rest of the line describes the element.
            // Handle escape sequences as above.
            StringBuffer element = new StringBuffer(line.length() - pos);
            while (pos < line.length())
            {
                c = line.charAt(pos++);
                if (c == '\\') 
                {
                    if (pos == line.length()) 
                    {
                        // The line continues onto the next line.  If there
                        // is no next line, the element ends here.
                        line = reader.readLine();
                        if(line == null) break;
                        pos = 0;
                        while(pos < line.length() && Character.isWhitespace(c = line.charAt(pos))) 
                        {
                            pos++;
                        }
                        element.ensureCapacity(line.length()-pos + element.length());
                        continue;
                    }
                    c = line.charAt(pos++);
                    switch(c) 
                    {
                    case 'n':
                        element.append('\n');
                        break;
                    case 't':
                        element.append('\t');
                        break;
                    case 'r':
                        element.append('\r');
                        break;
                    case 'u':
                        if(pos + 4 <= line.length()) 
                        {
                            char uni = (char) Integer.parseInt(line.substring(pos, pos + 4), 16);
                            element.append(uni);
                            pos += 4;
                        }        
                        break;
                    default:
                        element.append(c);
                        break;
                    }
                } 
                else
                {
                    element.append(c);
                }
            }
            // An empty key is possible, for example from a line starting with '='.
            put(key.toString(), element.toString());
            Property property = new Property();
            property.setKey(key.toString());
            property.setValue(element.toString());
            // Properties without preceding comments keep whatever getComments() returns for a
            // fresh Property.
            if (comments != null)   // set comments if any
            {
                property.setComments(comments.toString());   
                comments = null;
            }
            propertyList.add(property);
            propertyTable.put(key.toString(), property);
        }
    }
    
    public Property getPropertyObject(String argKey)
    {
        return (Property) propertyTable.get(argKey);
    }
    
    public Vector getAllProperties()
    {
        return propertyList;
    }
    
    /**
     * Writes entries in list order with their comments as stored; keys and values are written
     * without escaping, so special characters do not round-trip. The stream is closed when done.
     */
    public void store(OutputStream out, String header) throws IOException
    {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "ISO-8859-1"));
        StringBuffer s = null;
        if (header != null) 
        {
            writer.println("#" + header);
        }
        for (int i = 0; i < propertyList.size(); i++)
        {
            s = new StringBuffer();
            Property prop = (Property) propertyList.get(i);
            // Comments are written as they were read, including their '#' or '!' markers, so they
            // stay comments on reload.
            if (prop.getComments() != null)
                writer.println(prop.getComments());
            s.append(prop.getKey());
            s.append('=');
            s.append(prop.getValue());
            writer.println(s);
        }
        writer.flush();
        writer.close();
    }

    /**
      *  Used for testing purpose only.
      */

     public static void main (String argArgs[])
     {
         try
         {
             PropertyCollection pc = new PropertyCollection();
             pc.load(new FileInputStream("test.properties"));
             Vector propertyList = pc.getAllProperties();
             for (int i=0; i < propertyList.size(); i++)
             {
                 Property prop = (Property) propertyList.get(i);
                 if (prop.getComments() != null && prop.getComments().length() > 0)
                     System.out.println(prop.getComments());
                 System.out.println(prop.getKey() + "=" + prop.getValue());
             }
             pc.store(new FileOutputStream("dummy.properties"), null);
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }
     }
}
