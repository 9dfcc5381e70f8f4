/*
 * Holds one process-wide instance, created lazily on the first sharedInstance call, through which
 * platform code registers and later retrieves a UserFileProviderBridge.
 */
package tacx.unified.base;

/**
 * this manager can be used by platform specific code.
 */
public class PlatformResourceManager {
    private static PlatformResourceManager singleton = null;
    /**
     * Null until setUserFileProviderBridge is called.
     */
    UserFileProviderBridge userFileProviderBridge;

    /**
     * synchronized so two threads calling for the first time cannot create two instances.
     */
    public synchronized static PlatformResourceManager sharedInstance() {
        if (singleton == null) {
            singleton = new PlatformResourceManager();
        }
        return singleton;

    }
    public UserFileProviderBridge getUserFileProviderBridge(){
        return userFileProviderBridge;
    }
    public void setUserFileProviderBridge(UserFileProviderBridge userFileProviderBridge){
        this.userFileProviderBridge=userFileProviderBridge;
    }
}
