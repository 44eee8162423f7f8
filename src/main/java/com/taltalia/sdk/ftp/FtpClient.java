package com.taltalia.sdk.ftp;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 *  FTP 통신을 위한 기능 클래스입니다.<BR>
 *  이 클래스를 사용하기 위해서는 Android Permission에서 android.permission.INTERNET 를 추가해야 합니다.
 */
public class FtpClient {
	private String mIpAddress = null;

	
	/**
	 * Uses the field defaults: binary transfer, passive mode and no login.
	 */
	public FtpClient(String sIpAddress) {
		this.mIpAddress = sIpAddress;
	}
	
	/**
	 *  FtpClient 를 초기화 합니다.
	 *  @param sIpAddress String, IP 주소
	 *  @param bUseBinaryTransfer Boolean, 전송방식 (Binary : TRUE, ASCII : FALSE)
	 */
	public FtpClient(String sIpAddress, Boolean bUseBinaryTransfer) {
		this.mIpAddress = sIpAddress;
		this.mUseBinaryTransfer = bUseBinaryTransfer;
	}
	
	/**
	 *  FtpClient 를 초기화 합니다.
	 *  @param sIpAddress String, IP 주소
	 *  @param bUseBinaryTransfer Boolean, 전송방식 (Binary : TRUE, ASCII : FALSE)
	 *  @param bUseActiveMode Boolean, FTP 모드 (Active : TRUE, Passive : FALSE)
	 */
	public FtpClient(String sIpAddress, Boolean bUseBinaryTransfer, Boolean bUseActiveMode) {
		this.mIpAddress = sIpAddress;
		this.mUseBinaryTransfer = bUseBinaryTransfer;
		this.mUseActiveMode = bUseActiveMode;
	}

	/**
	 * 인증이 필요할 경우 설정합니다.<BR>
	 * @param sUserID String, 인증할 ID
	 * @param sUserPW String, 인증할 PW
	 */
	public void setAthentication(String sUserID, String sUserPW) {
		this.mUseAthentication = true;
		this.mUserID = sUserID;
		this.mUserPW = sUserPW;
	}
	
	/**
	 * FTP 클라이언트 객체를 구성합니다.
	 * @return {@link FTPClient}, FTP 클라이언트 객체
	 * @throws Exception
	 */
	public FTPClient connect() throws Exception {
		// Each call opens a new connection, so every public method below connects and disconnects
		// once per operation.
		FTPClient con = new FTPClient();
		try {
			con.connect(this.mIpAddress);

			if (this.mUseAthentication) { // Authentication
				// A failed login closes the connection (with logout, since login is configured)
				// before throwing.
				if (con.login(this.mUserID, this.mUserPW) == false) {
					this.disconnect(con);
					throw new Exception("Error in authentication!");
				}
			}
			
			if (this.mUseActiveMode) {
				con.enterLocalActiveMode();
			} else {
				con.enterLocalPassiveMode();
			}
			
			// Sets EUC-KR as the control channel encoding for this connection.
			con.setControlEncoding("euc-kr");
			
			if (this.mUseBinaryTransfer) { // Set Transfer Type (binary)
				// When binary transfer is off, no type is set and the connection keeps the
				// client's default.
				con.setFileType(FTP.BINARY_FILE_TYPE);
			}
			return con;
		} catch (Exception ex) {
			// Closes without logout, then rethrows the same exception to the caller.
			if (con.isConnected()) {
				con.disconnect();
			}
			
			throw ex;
		}
	}

	/**
	 * Never throws: failures are only printed. Logout is sent only when a login was configured.
	 */
	private void disconnect(FTPClient con) {
		try {
			if (con != null && con.isConnected()) {
				if (this.mUseAthentication) {
					con.logout();
				}
				con.disconnect();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 파일을 업로드합니다
	 * @param sLocalFilePath String, 로컬 파일 경로
	 * @param sRemoteFilePath String, 원격 파일 경로
	 * @throws Exception
	 */
	public void fileUpload(String sLocalFilePath, String sRemoteFilePath) throws Exception {
		FTPClient con = null;
		InputStream input = null;
		
		try {
			con = this.connect();
			if (con != null) {
				// The local file is opened only after connecting, so a failed connect leaves no
				// file handle open.
				input = new FileInputStream(sLocalFilePath);
				if (con.storeFile(sRemoteFilePath, input) == false) {
					throw new Exception("Error in upload!");
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			// 로컬 파일 Input Stream close
			if (input != null) {	try { input.close(); } catch (Exception e) {}	}
			// 서버 접속 닫기
			if (con != null) {  this.disconnect(con);   }
		}
	}

	/**
	 * 파일을 다운로드합니다
	 * @param sLocalFilePath String, 로컬 파일 경로
	 * @param sRemoteFilePath String, 원격 파일 경로
	 * @throws Exception
	 */
	public void fileDownload(String sLocalFilePath, String sRemoteFilePath) throws Exception {
		FTPClient con = null;
		OutputStream output = null;
		
		try {
			con = this.connect();
			if (con != null) {
				// This creates or truncates the local file before the transfer, so a failed
				// download leaves it empty or partial.
				output = new FileOutputStream(sLocalFilePath);
				if (con.retrieveFile(sRemoteFilePath, output) == false) {
					throw new Exception("Error in download!");
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			// 로컬 파일 Output Stream close
			try { if (output != null) output.close(); } catch (Exception e) {}
			// 서버 접속 닫기
			if (con != null) { this.disconnect(con); }
		}
	}

	/**
	 * 해당 경로에 존재하는 서브 폴더와 파일 목록을 가져옵니다.
	 * @param sRemoteDirectoryPath 원격 폴더 경로
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList<FtpFile> getFileList(String sRemoteDirectoryPath) throws Exception {
		FTPClient con = null;
		ArrayList<FtpFile> result = new ArrayList<FtpFile>();
		try {
			con = this.connect();
			
			if( con != null ) {
				FTPFile[] arrFiles = con.listFiles(sRemoteDirectoryPath);
				if( arrFiles != null ) {
					for( int i = 0; i < arrFiles.length; i ++ ) {
						// Each entry records the requested directory path as its parent.
						result.add(new FtpFile(sRemoteDirectoryPath, arrFiles[i]));
					}
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (con != null) 
				this.disconnect(con);
		}

		// Empty when the listing returns null or has no entries.
		return result;
	}

	/**
	 * 폴더를 생성합니다.	
	 * @param sRemoteDirectoryPath String, 생생할 원격 폴더 경로
	 * @throws Exception
	 */
	public void createDirectory(String sRemoteDirectoryPath) throws Exception {
		try {
			// Non-recursive creates only the last path element, so its parents must already exist.
			this.createDirectory(sRemoteDirectoryPath, false);
		} catch(Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 폴더를 생성합니다.	
	 * @param sRemoteDirectoryPath String, 생생할 원격 폴더 경로
	 * @param bRecursive Boolean, 상위 폴더 생성 여부 지정
	 * @throws Exception
	 */
	public void createDirectory(String sRemoteDirectoryPath, Boolean bRecursive) throws Exception {
		FTPClient con = null;
		try {
			con = this.connect();
			
			if( con != null  ) {
				if( !bRecursive ) {
					con.makeDirectory(sRemoteDirectoryPath);
				} else {
					// "/a/b" splits to "", "a", "b" and builds "/", "/a", "/a/b", with "/"
					// skipped. "a/b" also builds "/a", "/a/b", so paths are always created from
					// the root.
					String[] arrPath = sRemoteDirectoryPath.split("/");
					String sSubPath = "";
					for( int i = 0; i < arrPath.length; i ++ ) {
						sSubPath = (sSubPath.equals("/") ? "" : sSubPath) + "/" + arrPath[i];
						if( sSubPath.equals("/") == false ) {
							try {
								// Errors on parent levels are ignored so that existing parents do
								// not stop the loop.
								con.makeDirectory(sSubPath);
							} catch(Exception exIn) {
								// 마지막 경로가 아닌경우만 예외를 넘기지 않음
								if( i == arrPath.length - 1) {
									throw exIn;
								}
							}
						}
					}
				}
			}
		} catch(Exception ex) {
			throw ex;
		} finally {
			if( con != null ) {
				this.disconnect(con);
			}
		}
	}
	
	// Using Athentication
	private Boolean mUseAthentication = false;
	private String mUserID = null, mUserPW = null;
	// Use Binary Mode
	private Boolean mUseBinaryTransfer = true;
	// Active Mode
	private Boolean mUseActiveMode = false;
	
}
