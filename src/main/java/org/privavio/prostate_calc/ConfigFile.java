/*
 * Saves and loads string settings in a plain-text file inside an app folder under the external
 * storage root, one "key=value" pair per line. readFile replaces the public Configs map with the
 * parsed pairs, writeFile serializes the map back in the same format, and deleteFile removes the
 * file. Each of the three resolves the path through getFileClass, which also creates any missing
 * folders, so callers edit Configs between a read and a write.
 */
package org.privavio.prostate_calc;

import android.os.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConfigFile {
	    public static final String CompanyName = "AcmeApps";
	    public static final String AppName = "ProstateCalc";
	    
	    public static final String ConfigFileName = AppName + ".cfg";

	    public static final String SEP_ROW = "\n";
	    public static final String SEP_COL = "=";

	    private String FilePath = null;
	    
	    /**
	     * Keys and values must not contain a newline or '='. A line like "a=b=c" splits into three
	     * parts and "key=" splits into one, and readFile drops both.
	     */
	    public HashMap<String,String> Configs = new HashMap<String,String>();
	    
	    // 설정파일 읽어오기
	    public void readFile() throws Exception {
	    	
	    	// The map is cleared before the existence check, so a missing file leaves it empty
	    	// rather than holding stale entries.
	    	Configs.clear();
	    	
	        FileReader fr = null;
	        try {
	            File file = getFileClass();

	            if (!file.exists())
	            	return;

	            int nLength = (int)file.length();
	            fr = new FileReader(file);
	            // The byte length is an upper bound on the chars: only those read are kept.
	            char[] myBuffer = new char[nLength] ;
	            int nRead = fr.read(myBuffer);

	            // read returns -1 for an empty file, so the count is clamped to 0 to give an empty
	            // string.
	            String sDatas = String.copyValueOf(myBuffer, 0, Math.max(nRead, 0));

	            String[] arrRow = sDatas.split(SEP_ROW);
	            for (int i=0; i<arrRow.length; i++)
	            {
	            	String[] arrCol = arrRow[i].split(SEP_COL);
	            	if(arrCol.length == 2)
	            	{
	            		Configs.put(arrCol[0], arrCol[1]);
	            	}
	            }

	        } catch (Exception e) { 
	        	throw e;
	        }
	        finally {
	        	if (fr != null) fr.close();
	        }
	    }
	    
	    // 설정파일 만들기
	    public void writeFile() throws Exception {

	        FileWriter fw = null;

	        try
	        {
	            File file = getFileClass();

	            if (!file.exists())
	                file.createNewFile();

	            String sDatas = "";
	            
	            // 각 아이템별로 나눈다.
	        	Boolean bFirst = true;

	            // HashMap iteration order is not fixed, so the line order in the file can change
	            // between writes.
	            Set<Map.Entry<String, String>> set = Configs.entrySet();
	            
	        	Iterator<Map.Entry<String, String>> iter = set.iterator();
	        	while(iter.hasNext())
	        	{
	        		if (bFirst)
	        			bFirst = false;
	        		else
	        			sDatas += SEP_ROW;

	        		Map.Entry<String, String> e = iter.next();
	        		// 구분자로 키와 값을 나눈다.
	        		sDatas += e.getKey() + SEP_COL + e.getValue();
	        	}

	            // FileWriter opened without append mode truncates the file, so the file holds only
	            // the current map.
	            fw = new FileWriter(file);
	            fw.write(sDatas);

	        } catch (Exception e) { throw e; }
	        finally { if (fw != null) fw.close(); }
	    }

	    public void deleteFile() throws Exception {
	        try {
	            File file = getFileClass();
	            if (file.exists())
	                file.delete();

	        } catch (Exception e) { throw e; }
	    }

	    private File getFileClass()
	    {
	        File filePath = GetAppDirectory();
	        // FilePath is overwritten on every call with the latest resolved path.
	        FilePath = filePath.getPath() + "/" + ConfigFileName;
	        
	        File fileClass = new File(FilePath);
	        return fileClass;
	    }
	    
	    /**
	     * Builds the folder chain one level at a time, creating each missing directory with mkdir.
	     * The mkdir results are not checked.
	     */
	    public File GetAppDirectory()
	    {
	        File mPath = Environment.getExternalStorageDirectory();
	        if (!mPath.exists()) { mPath.mkdir(); }

	        File mCompPath = new File(mPath.getPath() + "/" + CompanyName);
	        if (!mCompPath.exists()) { mCompPath.mkdir(); }

	        File mAppPath = new File(mCompPath.getPath() + "/" + AppName);
	        if (!mAppPath.exists()) { mAppPath.mkdir(); }
	        
	        return mAppPath;
	    }
	    
	    
}
