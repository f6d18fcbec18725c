/*
 * Compares two XML data files row by row and builds a new XML document from the rows that have no
 * identical counterpart in the other file. Each input is parsed with JDOM, the first child of its
 * root is taken as the table, and each of that table's Row children is stored by its 1-based
 * position as its list of column elements. compareDocuments pairs rows from the two maps and
 * removes every matched pair, and the leftovers from both documents become the diff.
 * generateDiffDocument wraps that diff under a DATA root and a table element named after the last
 * parsed table, and writeOutputFile serializes it. The names from each parse are kept in shared
 * fields, so generateXML must run before any output is built, and building the diff moves column
 * elements out of the parsed inputs.
 */
package com.brivavel.dbpatch.xml;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class GenerateXML {

    /**
     * Root name of the most recently walked document. walkDocument overwrites it for each input,
     * so after a comparison it holds the second file's root name; only convertVectorToDocument
     * reads it.
     */
    private String rootElementName = null;
    /**
     * Parallel lists: index i of vecColumnNames and vecDataType describes the i-th token of each
     * delimited row string in vecData.
     */
    private Vector vecColumnNames = new Vector();
    private Vector vecDataType = new Vector();
    private Vector vecData = new Vector();
    /**
     * Set by getRows from the first child of each root, so after a comparison it holds the second
     * document's table name; generateDiffDocument throws while it is still null.
     */
    private String tableName = null;
    private HashMap hmXMLContent = new HashMap();
    /**
     * Row maps from walkDocument, keyed by 1-based Row position; compareDocuments removes every
     * matched row from them, so afterwards they hold only unmatched rows.
     */
    private Map hmRows1 = null;
    private Map hmRows2 = null;
    private Map hmDocDiff = null;

    private static final String COMPARE_TAG = "Row";
    /**
     * StringTokenizer treats this string as a set of delimiter characters, so a single % also
     * splits a row, and empty fields between delimiters are dropped rather than counted.
     */
    private static final String DELIMITER = "%%";
    private static final String ATTR_DATATYPE_NAME = "Type";
    private static final String ATTR_LOADDATA_NAME = "LoadData";
    private static final String ATTR_ENABLED_NAME = "Enabled";
    private static final String TRUE = "True";


  /**
   * Builds the whole file into a JDOM tree; a missing file surfaces as IOException and malformed
   * XML as JDOMException to the caller.
   */
  public Document parseXML(String sFileName) throws JDOMException, IOException{
         File file = new File(sFileName);
         System.out.println("THE FILE OBJECT CREATED FOR PARSING THE XML FILE IS :- " + file);
         SAXBuilder builder = new SAXBuilder();
         Document doc = builder.build(file);
         return doc;
  }

  /**
   * Returns null when parsing, comparison or diff building fails, because every exception is
   * printed and swallowed here; callers must check for null before writing.
   */
  public Document generateXML(String file1, String file2) {

      System.out.println("THE FILES TO COMPARE. FILE1 "+file1 + " AND FILE2 IS "+file2);

      Document retDocument = null;

      try {
            Document doc1 = parseXML(file1);
            Document doc2 = parseXML(file2);

            Map hmDiffList = compareXML(doc1, doc2);

            print(hmDiffList);

            retDocument = generateDiffDocument(hmDiffList);

        } catch(IOException ioex) {
            ioex.printStackTrace();
        } catch(JDOMException jdomex) {
            jdomex.printStackTrace();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return retDocument;
  }

  private Map compareXML(Document doc1, Document doc2) {

      Element eleRootElement1 = doc1.getRootElement();
      Element eleRootElement2 = doc2.getRootElement();

      this.hmRows1 = walkDocument(doc1);
      // Walking doc2 second leaves tableName and rootElementName holding doc2's names, which
      // generateDiffDocument relies on.
      this.hmRows2 = walkDocument(doc2);

      this.hmDocDiff = compareDocuments(this.hmRows1,this.hmRows2);
      System.out.println("  hmDocDiff.size()  "+this.hmDocDiff.size());

      return hmDocDiff;
  }


  /**
   * Returns a fresh map for each document so the two row sets stay apart, keyed 1, 2, 3 and so on
   * in Row order.
   */
  private HashMap walkDocument(Document doc) {
             this.rootElementName = doc.getRootElement().getName();
            HashMap hmElements = new HashMap();
            getRows(doc.getRootElement(),hmElements);
            return hmElements;

  }


  /**
   * Only the first child of the given root is read as the table, and any further children are
   * ignored; a root with no children makes next() throw NoSuchElementException.
   */
  private void getRows(Element ele, HashMap hm) {
      HashMap hmElements = hm;

      Element eleRootElement = ele;
      Iterator itrChildren = eleRootElement.getChildren().iterator();

      Element eleTableName = (Element)itrChildren.next();
      this.tableName = eleTableName.getName();

      // Only children named exactly Row become rows; other children of the table are skipped.
      List lstRows = eleTableName.getChildren(GenerateXML.COMPARE_TAG);
      Iterator itr = lstRows.iterator();
      Element eleRow = null;
      int iRowIndex = 0;

      while(itr.hasNext()) {
            iRowIndex++;
            eleRow = (Element)itr.next();
             printChildren(eleRow.getChildren());
            // The stored value is the row's own live child list, not a copy, so addElements later
            // empties it when it moves the columns into the diff.
            hmElements.put(new Integer(iRowIndex),eleRow.getChildren());
      }
  }


  // Rows found identical in both maps are removed from both; whatever remains is reported as different.
  private Map compareDocuments(Map hm1, Map hm2){
        Map mpDiffList = new HashMap();

        try {
            Iterator itrKeys1 = hm1.keySet().iterator();

            while (itrKeys1.hasNext()) {
                Integer iKey1 = (Integer)itrKeys1.next();
                List lstContents1 = (List)hm1.get(iKey1);

                Iterator itrKeys2 = hm2.keySet().iterator();
                while (itrKeys2.hasNext()) {
                    Object iKey2 = itrKeys2.next();
                    List lstContents2 = (List)hm2.get(iKey2);

                    // An empty result means the two rows match column for column.
                    List lstDiffContentList = compareContentLists(lstContents1,lstContents2);

                    if (!lstDiffContentList.isEmpty()){
                        // A non-matching pair is recorded under the second document's key; the
                        // entry is dropped again if that row later matches another row of the
                        // first document.
                        mpDiffList.put(iKey2,lstDiffContentList) ;
                    } else{
                        if (mpDiffList.containsKey(iKey2)){
                            mpDiffList.remove(iKey2);
                        }
                       hm2.remove(iKey2);
                        hm1.remove(iKey1) ;
                        // Changing hm1 invalidates its live iterator, so the scan restarts from a
                        // fresh one, and rows already tried are compared again against the rows
                        // still left in hm2.
                        itrKeys1=hm1.keySet().iterator();
                        // Leaving at once also means itrKeys2 is never advanced after hm2 has
                        // changed.
                        break;
                    }
                }


            }
            System.out.println("hm1.size() "+hm1.size()+" hm2.size() "+hm2.size());

            // Worked example: hm1 {1:[A],2:[B]} and hm2 {1:[B],2:[C]}; B matches and both are
            // removed, leaving hm1 {1:[A]} and hm2 {2:[C]}, so the result is {1:[A],2:[C]}. Keys
            // are positions within their own document, so when leftovers from both maps share a
            // key, the hm2 entry, put last, is the one kept.
            if (hm1.size() > 0 || hm2.size() >0 ){

              Iterator itrhm1Keys = hm1.keySet().iterator();
              while(itrhm1Keys.hasNext()) {
                  Object key1 = itrhm1Keys.next();
                  List lstNewContents1 = (List)hm1.get(key1);
                  mpDiffList.put(key1,lstNewContents1);
              }

              Iterator itrhm2Keys = hm2.keySet().iterator();
              while(itrhm2Keys.hasNext()) {
                  Object key2 = itrhm2Keys.next();
                  List lstNewContents2 = (List)hm2.get(key2);
                   mpDiffList.put(key2,lstNewContents2);
              }

            }

        } catch (Exception ex) {
            // A failure mid-scan is printed and the partly built map is returned.
            ex.printStackTrace();
        }
        return mpDiffList;
  }

   /**
    * Returns an empty list when the rows match, and otherwise a one-element list holding lst2
    * itself, the second document's row. If either list is null the result is empty, which
    * compareDocuments treats as a match. Example: lst1 [A,B] and lst2 [A,B,C] match on A and B,
    * but C is left over, so the result is [lst2].
    */
   private List compareContentLists(List lst1, List lst2) throws Exception {
        List lstDiffRows = new Vector();

        if (lst1!=null && lst2!=null) {


            Iterator itr1 = lst1.iterator();
            Iterator itr2 = lst2.iterator();

            while(itr1.hasNext()) {
                Element objContent1 = ((Element)itr1.next());
                // The inner loop takes one element from lst2 per element of lst1; rows with a
                // different number of children count as different. Comparison is
                // positional, so two rows with the same columns in a different order count as
                // different.
                if (!itr2.hasNext()) {
                  lstDiffRows.add(lst2);
                    return lstDiffRows;
                }
                Element objContent2 = ((Element)itr2.next());
                boolean bFlag = compareElements(objContent1,objContent2);
                if (bFlag==false) {
                  lstDiffRows.add(lst2);
                    return lstDiffRows;
                } else{

                    boolean bContains = lstDiffRows.contains(lst2);
                    if (bContains) {
                      lstDiffRows.remove(lst2);
                    }
                }
            }
            // Catches lst2 being longer than lst1.
            if (itr2.hasNext()) {
                lstDiffRows.add(lst2);
            }
        }
        return lstDiffRows;
  }


  /**
   * Checks the two elements with isEqual and then, only when both have child elements, compares
   * those children pairwise in order, stopping at the first mismatch. Children are walked only
   * while both sides still have one, so extra children on either side, or children on one side
   * only, do not make the result false.
   */
  private boolean compareElements(Element ele1, Element ele2) {
        boolean bReturn = false;

        bReturn = isEqual(ele1,ele2);

        if (bReturn == true) {
          bReturn = true;

          if (hasChildren(ele1) && hasChildren(ele2)) {
            Iterator itrSubElements1 = ele1.getChildren().iterator();
            Iterator itrSubElements2 = ele2.getChildren().iterator();


            while (itrSubElements1.hasNext() && itrSubElements2.hasNext()) {
              Element eleSub1 = (Element)itrSubElements1.next();
              Element eleSub2 = (Element)itrSubElements2.next();


              bReturn = compareElements(eleSub1,eleSub2);

              if(bReturn==true) {
                continue;
              } else {
                break;
              }
            }
          }
        } else {
            bReturn = false;
        }
        return bReturn;
  }


  /**
   * Names are compared ignoring case; text is trimmed on both sides but compared case-sensitively.
   * getText returns only the element's direct text, so text held by nested children is not part of
   * this test.
   */
  private boolean isEqual(Element e1,Element e2){

        String sName1 = e1.getName();
        String sName2 = e2.getName();
        String sText1 = e1.getText();
        String sText2 = e2.getText();

        List lstAttributes1 = e1.getAttributes();
        List lstAttributes2 = e2.getAttributes();



        boolean bName = false;
        boolean bText = false;
        boolean bAttributes = lstAttributes1.isEmpty() && lstAttributes2.isEmpty();

        if (sName1.equalsIgnoreCase(sName2)){
               bName = true;
        }

        if (sText1!=null && sText2!=null){
           sText1 = sText1.trim();
           sText2 = sText2.trim();

           if (sText1.equals(sText2)){
                bText = true;
           }
        }

         // Attributes are compared by position and by value only, ignoring case; attribute names
         // are not checked. When both elements have no attributes they count as matching; when
         // only one has none, bAttributes stays false.
         if (!lstAttributes1.isEmpty() && !lstAttributes2.isEmpty()){
            int iAttributes1Size = lstAttributes1.size();
            int iAttributes2Size = lstAttributes2.size();



            Iterator itrAttr1 = lstAttributes1.iterator();
            Iterator itrAttr2 = lstAttributes2.iterator();

     // The loop stops at the end of the shorter list, so extra trailing attributes are ignored;
     // Type="CLOB" against type="clob" plus Size="10" compares only CLOB with clob and counts as
     // equal.
     while(itrAttr1.hasNext() && itrAttr2.hasNext()) {

    Attribute objAttribute1 = (Attribute)itrAttr1.next();
    String sAttrValue1 = objAttribute1.getValue();

    Attribute objAttribute2 = (Attribute)itrAttr2.next();
    String sAttrValue2 = objAttribute2.getValue();

              if (sAttrValue1.equalsIgnoreCase(sAttrValue2)){
                  bAttributes = true;
              } else{
                  bAttributes = false;
                  break;
              }
            }
         }

        if (bName && bText) {
           if (bAttributes) {
             return true;
           }
        }
        return false;
  }


  /**
   * The root is always named DATA, not the inputs' root name, and the single table element takes
   * tableName, which getRows sets, so this must run after compareXML. Rows appear in HashMap
   * iteration order, which HashMap does not tie to source order.
   */
  private Document generateDiffDocument(Map hmDiffMap) throws Exception {


      Document diffDoc = new Document();
      Element eleRootElement = new Element("DATA");

      Element eleTable = null;


      if (this.tableName!=null){

      eleTable = new Element(this.tableName);

      Iterator itrKeys = hmDiffMap.keySet().iterator();
           while(itrKeys.hasNext()) {
              Object objKey = itrKeys.next();
              List lstContents = (List)hmDiffMap.get(objKey);
              Element eleRow = new Element("Row");
              eleRow.setAttribute("LoadData","True");
              eleRow.setAttribute("Enabled","True");

              // Moves, rather than copies, the column elements into the new row.
              addElements(lstContents, eleRow);

              eleTable.addContent(eleRow);

           }

        eleRootElement.addContent(eleTable);
        diffDoc.setRootElement(eleRootElement);
        return diffDoc;

      }  else {
        throw new Exception("The table name variable is not set. Table Name cannot be null.");
      }
  }


 /**
  * Detaches each element from its current parent and attaches it under eleParent, so the parsed
  * input rows lose these children.
  */
 private void addElements(List lstContents, Element eleParent){
      // Iterates over a copy because removing a child changes the live list returned by
      // getChildren, which would lose the iteration's place.
      List lstTemp = new Vector(lstContents);

      Iterator itrContents = lstTemp.iterator();

      while(itrContents.hasNext()){

          Object objContent =  itrContents.next();

          if (objContent instanceof Element) {
            Element eleChild = (Element)objContent;
            Element parent =eleChild.getParent() ;
            boolean bRemoved = false;

            // An element with no parent is reported and left out of the new row.
            if (parent != null){
                bRemoved = parent.removeContent(eleChild);
            }
            if (bRemoved==true) {
                eleParent.addContent(eleChild);
            } else {
                System.out.println("COULDN'T ADD THE ELEMENT "+eleChild.getName());
            }
            if (hasChildren(eleChild)) {
                // Each grandchild is then detached and re-added to the same element in turn;
                // taking them in order keeps their original order.
                addElements( eleChild.getChildren(),eleChild);
            }

          } else if(objContent instanceof List){
            lstContents = (List)objContent;
            addElements(lstContents,eleParent);
          }
      }
  }

  /**
   * Counts only element children, so an element that holds just text returns false.
   */
  private boolean hasChildren(Element ele){
        List lstChildren = ele.getChildren();

        if (lstChildren.isEmpty()) {
            return false;
        } else{
            return true;
    }

 }

  /**
   * Returns null without writing when outputFile is null; otherwise it returns the File even if
   * writing failed, since errors are only printed.
   */
  public File writeOutputFile(Document doc, String outputFile) {
         System.out.println(" THE XML DIFF OUTPUT FILE IS :- " + outputFile);
         File file = null;
        if (outputFile != null) {
             try {
                 file = new File(outputFile);

                 XMLOutputter xmlout = new XMLOutputter();
                 xmlout.setNewlines(true);
                 FileWriter fwOut = new FileWriter(file);
                 xmlout.output(doc, fwOut);

            }catch (IOException ioe) {
                    ioe.printStackTrace();
            }catch (Exception ex) {
                    ex.printStackTrace();
            }
         }else{
                System.out.println("The output file name cannot be null. Please specify the path and name of the output file.");
         }
        return file;
  }

  /**
   * Rebuilds a root, table and Row document from vecData, where each string holds one row's values
   * separated by DELIMITER and matched by position to vecColumnNames and vecDataType. Each Row
   * gets LoadData and Enabled set to True, and each value becomes an element named after its
   * column with a Type attribute.
   */
  private Document convertVectorToDocument() throws Exception{
      Element eleRootNode = new Element(this.rootElementName);

      Document diffDoc = new Document(eleRootNode);




      Element eleTableName = new Element(this.tableName);


      eleRootNode.addContent(eleTableName);

      for (int iCnt=0; iCnt<vecData.size(); iCnt++) {
        Element eleRow = new Element("Row");
        eleRow.setAttribute(GenerateXML.ATTR_LOADDATA_NAME,GenerateXML.TRUE);
        eleRow.setAttribute(GenerateXML.ATTR_ENABLED_NAME,GenerateXML.TRUE);

        eleTableName.addContent(eleRow);

        String sRowData = (String)this.vecData.get(iCnt);
        System.out.println("Vector Data " + sRowData);
        StringTokenizer strTok = new StringTokenizer(sRowData , GenerateXML.DELIMITER);
        int iTokens = strTok.countTokens();
        // Each row must split into exactly as many tokens as there are columns; any other count
        // aborts the whole build.
        if (!( (strTok.countTokens() - this.vecColumnNames.size()) == 0 ) ) {
          throw new Exception("There is a mis-match in the number of Columns and the Data");
        }
        while (strTok.hasMoreTokens()) {
          // iTokens counts down from the column count, so size minus iTokens walks 0, 1, 2 and so
          // on; with columns ID and NAME and the row 1%%abc, the token 1 goes to ID at index 0 and
          // abc to NAME at index 1.
          int iIndex = this.vecColumnNames.size() - iTokens;
          String sColumnName = (String)this.vecColumnNames.get(iIndex);
          String sDataType = (String)this.vecDataType.get(iIndex);

          Element eleColumnName = new Element(sColumnName);
          eleColumnName.setAttribute(GenerateXML.ATTR_DATATYPE_NAME,sDataType);

          Object objContent = strTok.nextElement();
          String sContent = (String)objContent;

          if(sDataType.equalsIgnoreCase("CLOB") || sDataType.equalsIgnoreCase("BLOB")) {
            List lstXMLContent = (List)this.hmXMLContent.get(sContent);
          } else
          {
            eleColumnName.addContent(sContent);
          }
          eleRow.addContent(eleColumnName);
          iTokens--;
        }
      }
      return diffDoc;
  }


  /**
   * Walks the tree depth-first and hands the children of each element named Row, matched after
   * trimming and ignoring case, to readRowData, then still descends into that row.
   */
  private void walkElement(Element ele){
      if (hasChildren(ele)){
            Iterator itr = ele.getChildren().iterator();
            Element eleTemp = null;
            while(itr.hasNext()) {
                   eleTemp = (Element)itr.next();
                  if (eleTemp.getName().trim().equalsIgnoreCase(GenerateXML.COMPARE_TAG)) {
                            readRowData(eleTemp.getChildren());
                  }
              walkElement(eleTemp);
            }
      }
  }


  private Collection readRowData(List lstRowElements) {

     return null;
  }

  private void print(Map mpPrint) {
      System.out.println("NUMBER OF ROWS WHICH ARE DIFFERENT ARE :- " + mpPrint.size());
  }

  private void printChildren(List lstEle){
          Element eleChild = null;
          Iterator itrList = lstEle.iterator();
          while (itrList.hasNext()){
                eleChild = (Element)itrList.next();

                 if (hasChildren(eleChild)) {
                    List lstChildren = eleChild.getChildren();
                    printChildren(lstChildren);
                 }
          }
  }


  /**
   * Expects two input paths followed by an output path; with fewer arguments, args access throws
   * ArrayIndexOutOfBoundsException, which is printed.
   */
  public static void main(String args[]){

    try {

            GenerateXML objGenerateXML = new GenerateXML();
            Document d = objGenerateXML.generateXML(args[0],args[1]);
            objGenerateXML.writeOutputFile(d,args[2]);


    } catch (Exception ex){
        ex.printStackTrace();
    }
  }
}
