/*
 * Plain holder for the app version, the selected UtilityEnvironment and a platform flag, each set
 * from outside through its setter.
 */
package tacx.unified.utility;

public class UtilityEnvironmentManager {
	//region Private Vars
	private String mAppVersion;
	private UtilityEnvironment mEnvironment;
	private boolean mIsIos;
	//endregion Private Vars

	//region Public Methods
	public void setAppVersion(final String appVersion) {
		this.mAppVersion = appVersion;
	}

	public void setEnvironment(final UtilityEnvironment environment) {
		this.mEnvironment = environment;
	}

	public void setIsIos(final boolean isIos) {
		this.mIsIos = isIos;
	}

	public String getAppVersion() {
		return mAppVersion;
	}

	/**
	 * Null until setEnvironment runs, which is why updateSettings wraps this value in Optional.
	 */
	public UtilityEnvironment getEnvironment() {
		return mEnvironment;
	}

	public boolean IsIos() {
		return mIsIos;
	}

	//endregion Public Methods
}
