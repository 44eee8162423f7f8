/*
 * Holds one FTP directory-listing entry in public fields, with Path joined from the parent
 * directory and name using one slash, so "/pub" or "/pub/" with "a.txt" both give "/pub/a.txt".
 */
package com.taltalia.sdk.ftp;

import org.apache.commons.net.ftp.FTPFile;

/** 
 *  FTP 파일 정보 클래스입니다.
 */
public class FtpFile {
	public FtpFile() {
		
	}
	
	public FtpFile(String sDirectory, FTPFile file) {
		this.ParentDirectory = sDirectory;
		this.Name = file.getName();
		if( this.ParentDirectory.endsWith("/") ) 
			this.Path = this.ParentDirectory + this.Name;
		else 
			this.Path = this.ParentDirectory + "/" + this.Name;
		this.IsDirectory = file.isDirectory();
	}
	
	public String ParentDirectory = null;
	public String Name = null;
	public String Path = null;
	public Boolean IsDirectory =false;
}
