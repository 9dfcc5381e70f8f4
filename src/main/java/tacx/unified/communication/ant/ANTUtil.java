/*
 * Builds and takes apart ANT message byte arrays. The layout is the message ID at index 0, the
 * channel at index 1 and the payload from index 2. It may also carry five bytes of channel-ID
 * extended data from index 10, flagged by bit 0x80. Also gives the sequence byte for each part of
 * a multi-part transfer.
 */
package tacx.unified.communication.ant;

import lormetra.rs.le.LeUtil;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;

public class ANTUtil {

	public static byte[] wrapDataMessage(byte[] payload,int messageID, int channel ){
		if(payload == null) return null;
		
    	// Two header bytes come before the payload, so an 8-byte payload gives a 10-byte message;
    	// a null payload returns null.
    	byte[] antBytes = new byte[payload.length +2];
    	antBytes[0] = (byte) messageID;
		antBytes[1] = (byte) channel;
		System.arraycopy(payload, 0, antBytes, 2, payload.length);
		return antBytes;
	}


	public static byte[] wrapExtendedDataMessage(byte[] payload, int messageID, int channel,int deviceNumber, int deviceType, int transmissionType) {
		if (payload == null) {
			return null;
		}

		byte[] antBytes = new byte[payload.length + 7];
		antBytes[0] = (byte) messageID;
		antBytes[1] = (byte) channel;
		// These fixed offsets follow the payload only when it is 8 bytes long (2 + 8 + 5 = 15).
		// The device number is written low byte first, so 0x1234 becomes 0x34, 0x12.
		antBytes[10] = (byte) 0x80;
		antBytes[11] = (byte) (deviceNumber & 0xFF);
		antBytes[12] = (byte) ((deviceNumber >> 8) & 0xFF);
		antBytes[13] = (byte) deviceType;
		antBytes[14] = (byte) transmissionType;
		System.arraycopy(payload, 0, antBytes, 2, payload.length);
		return antBytes;
	}


	static byte[] getExtendedData( @Nonnull byte[] antBytes) {
		byte[] bytes = new byte[5];

		// If the message is short or the flag bit is clear, the result stays all zero, so its
		// first byte lacks the 0x80 flag that AbstractChannel.receiveData checks.
		if(antBytes.length < 15){
			InstanceManager.crashReporterManager().log("last message " + LeUtil.bytesToHexString(antBytes));
			InstanceManager.crashReporterManager().report(new Exception("Extended Data missing in ant message"));
		}else if((antBytes[10]&0x80) == 0){
			InstanceManager.crashReporterManager().log("last message " + LeUtil.bytesToHexString(antBytes));
			InstanceManager.crashReporterManager().report(new Exception("Channel ID Extended Data missing in ant message"));
		}else
			System.arraycopy(antBytes, 10, bytes, 0, 5);

		return bytes;
	}
	
	
	/**
	 * Always copies bytes 2 to 9, so the message must be at least 10 bytes long.
	 */
	static byte[] getPayload( @Nonnull byte[] antBytes ){
		byte[] bytes = new byte[8];
		System.arraycopy(antBytes , 2,bytes, 0, 8);
		return bytes;
	}	
	
	
	
	public static byte getSequencNr(int part, int total){
		if(part>=total) throw new IndexOutOfBoundsException();
		if(part<0) throw new IndexOutOfBoundsException();	
		
		// The last part is checked first, so a single-part transfer gives 0xC0. With a total of 5,
		// parts 0 to 4 give 0x00, 0x20, 0x40, 0x60, 0xC0.
		if(part == total-1) return (byte) 0xC0;
		if(part == 0)return (byte) 0x00;	
		switch( ((part-1)%3 )){
		case 2:
			 return (byte) 0x60;
		case 1:
			 return (byte) 0x40;
		case 0:
		default:
			return (byte) 0x20;	
		}
	}
	
}
