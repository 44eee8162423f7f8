package com.taltalia.sdk.net.tftp;

//----------------------------------------------------------------------------------------------------------------------
//------------------------------- T F T P   P A C K E T   E X C E P T I O N   C L A S S ------------------------------
//----------------------------------------------------------------------------------------------------------------------
public class TFTPPacketException extends Exception
{
	/**
	 * Checked exception for TFTP packet errors; the no-argument form carries a null message.
	 */
	public TFTPPacketException() {
        super();
    }
	public TFTPPacketException(String s )
    {
     super(s);
    }
}
