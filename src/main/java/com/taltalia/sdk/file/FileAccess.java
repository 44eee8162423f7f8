/*
 * Reads, writes and deletes one text file at FilePath. It holds the contents either as one string
 * in FileContext or, when UseArray is set, as FileContextArray joined by a separator. When
 * UseEncryption is set, each stored piece passes through Enc, so both flags must match between
 * writing and reading.
 */
package com.taltalia.sdk.file;

import com.taltalia.sdk.enc.Enc;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class FileAccess {
	public Boolean UseEncryption = false;
	public Boolean UseArray = false;
	public String FilePath = null;
	public String FileContext = null;
	public String[] FileContextArray = null;
	private String CONFIG_FILE_CONTEXT_SEP_TO_WRITE = "|▒|";
	/**
	 * Regex form of the write separator for String.split, and it must stay in step with the write
	 * form.
	 */
	private String CONFIG_FILE_CONTEXT_SEP_TO_READ = "\\|\\▒\\|";

	public void readFile() throws Exception{
		FileReader reader = null;
		try{
			File file = getFileClass();
			
			if(file.exists()){
				int nLength = (int)file.length();
				reader = new FileReader(file);

				// The byte length is an upper bound on the chars: only those read are kept.
				char[] buf = new char[nLength];
				int nRead = reader.read(buf);
				String sData = String.copyValueOf(buf, 0, Math.max(nRead, 0));

				if(UseArray){
					String[] arrData = sData.split(CONFIG_FILE_CONTEXT_SEP_TO_READ);
					FileContextArray = new String[arrData.length];
					for(int i = 0; i < arrData.length; i++){
						if(arrData[i] != null && ! arrData[i].equals("")){
							if(UseEncryption){
								FileContextArray[i] = Enc.decrypt(arrData[i]);
							}else{
								FileContextArray[i] = arrData[i];
							}
							// Empty pieces become null. So does the marker "EMPTY" that writeFile
							// stores for null entries, which means a real value of "EMPTY" also
							// reads back as null.
							if(FileContextArray[i].equals("EMPTY")){
								FileContextArray[i] = null;
							}
						}else{
							FileContextArray[i] = null;
						}
					}
				}else{
					if(UseEncryption){
						FileContext = Enc.decrypt(sData);
					}else{
						FileContext = sData;
					}
				}
			}
		}catch(Exception e){
			throw e;
		}finally{
			if(reader != null){
				reader.close();
			}
		}
	}

	public void writeFile() throws Exception{
		FileWriter writer = null;
		try{
			File file = getFileClass();
			
			if(! file.exists()){
				file.createNewFile();
			}
			
			String sData = "";

			if(UseArray){
				for(int i = 0; i < FileContextArray.length; i++){
					// The separator goes only between entries, so n entries give n-1 separators.
					if(i != 0){
						sData = sData + CONFIG_FILE_CONTEXT_SEP_TO_WRITE;
					}
					String sTemp = FileContextArray[i];
					if(FileContextArray[i] == null){
						sTemp = "EMPTY";
					}
					// Each entry is encrypted on its own, and Base64 output contains no '|'
					// character, so the separator still splits correctly. Unencrypted entries must
					// not contain the separator.
					if(UseEncryption){
						sData = sData + Enc.encrypt(sTemp);
					}else{
						sData = sData + sTemp;
					}
				}
			}else{
				if(UseEncryption){
					sData = Enc.encrypt(FileContext);
				}else{
					sData = FileContext;
				}
			}

			writer = new FileWriter(file);
			writer.write(sData);
		}catch(Exception e){
			throw e;
		}finally{
			if(writer != null){
				writer.close();
			}
		}
	}
	
	public void deleteFile() throws Exception{
		try{
			File file = getFileClass();
			
			if(file.exists()){
				file.delete();
			}
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Returns null when FilePath is unset, and each public method then fails with a
	 * NullPointerException at file.exists().
	 */
	private File	getFileClass(){
		File file = null;
		
		if(FilePath == null){
			return  null;
		}
		
		file = new File(FilePath);
		
		return file;
	}
}
