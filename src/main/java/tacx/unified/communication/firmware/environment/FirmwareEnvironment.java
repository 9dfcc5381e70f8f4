/*
 * Lists the firmware download environments, each with a numeric id, display title, base URL and
 * the file name to fetch from it. next() cycles production, staging, China staging, China
 * production and back to production, and fromID maps a stored id back to a constant.
 */
package tacx.unified.communication.firmware.environment;

public enum FirmwareEnvironment {

	STAGING(1,"Staging","https://device-stg.vendor.example/firmware/","update.json"),
	PRODUCTION(2,"Production","https://device.vendor.example/firmware/","update.json"),
	/**
	 * China staging shares the China production base URL but fetches its own file name.
	 */
	CHINA_STAGING(3,"China Staging","https://biketrainerdevice.vendor-cn.example/firmware/","update_CN_stg.json"),
	CHINA_PRODUCTION(4,"China","https://biketrainerdevice.vendor-cn.example/firmware/","update.json");

	private final int mID;
	private final String mName;
	private final String mFirmwareURL;
	private final String mFilename;

	FirmwareEnvironment(int id, String name,String firmwareURL,String filename) {
		this.mID = id;
		this.mName = name;
		this.mFirmwareURL = firmwareURL;
		this.mFilename = filename;

	}

	public int id(){
		return this.mID;
	}
	public String title() {
		return this.mName;
	}
	public String firmwareURL() {
		return this.mFirmwareURL;
	}
	public String getFilename() {
		return mFilename;
	}

	public FirmwareEnvironment next(){
		switch(this) {
			case PRODUCTION:
				return STAGING;
			case STAGING:
				return CHINA_STAGING;
			case CHINA_STAGING:
				return CHINA_PRODUCTION;
			case CHINA_PRODUCTION:
				return PRODUCTION;
			default:
				throw new RuntimeException("unimplemented firmware environment: "+this);
		}
	}

	/**
	 * Unknown ids such as 0 or 5 fall back to PRODUCTION instead of failing.
	 */
	public static FirmwareEnvironment fromID(int idValue) {
		for(FirmwareEnvironment ft:FirmwareEnvironment.values()) {
			if(ft.mID == idValue) return ft;
		}
		return PRODUCTION;
	}
}
