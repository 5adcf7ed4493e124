/*
 * Reads a whole text file into one string and builds a three-level directory tree from the leading
 * segments of a slash-separated document name.
 */
package com.quaronor.content.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

import org.apache.regexp.RE;

public class FileAccess{

  public FileAccess(){
  }
  
  
  public String readFile(String file){
    final String NEWLINE = "\n";
    RandomAccessFile fileDesc = null;
    String buffer = null;
    String line = null;
  
    try{
       fileDesc = new RandomAccessFile(file, "r");
       // Each line loses its terminator and gets a single \n appended, so the result ends with a
       // newline; an empty file yields null, and a read error returns the lines read so far.
       while((line = fileDesc.readLine()) != null ){
         if( buffer == null ){
          buffer = line + NEWLINE;
         }
         else {
           buffer = buffer + line + NEWLINE;
         }
       }
    }catch(Exception e){
      e.printStackTrace();
    }finally{
      if( fileDesc != null ){
        try{ fileDesc.close(); }catch(Exception e){}
      }
    }
     return buffer;
  }

  // Creates the year, month and day directories under path for a document name of the form year/month/day/...
  public void createDocDir(String docName, String path){
    String yearDir;
    String monthDir;
    String dayDir;
    File fileDesc;

    try{
       RE r = new RE("/");
        // Names without a slash create nothing; path is joined with no separator, so path /data/
        // and name a/b/c/x.xml give /data/a, /data/a/b and /data/a/b/c.
        if(r.match(docName)){
          StringTokenizer token = new StringTokenizer(docName, "/");
          yearDir = path+token.nextToken();
          fileDesc = new File(yearDir);
          if( ! fileDesc.exists() ){ fileDesc.mkdir(); }
          monthDir = yearDir+"/"+token.nextToken();
          fileDesc = new File(monthDir);
          if( ! fileDesc.exists() ){ fileDesc.mkdir(); }
          // With fewer than three segments nextToken throws, the exception is swallowed, and the
          // levels already made remain.
          dayDir = monthDir+"/"+token.nextToken();
          fileDesc = new File(dayDir);
          if( ! fileDesc.exists() ){ fileDesc.mkdir(); }
        }
    }catch(Exception e){}
  }

}
