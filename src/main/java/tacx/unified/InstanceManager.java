/*
 * Keeps one process-wide set of service objects and wires them to each other. sharedInstance
 * builds it lazily with a full default set, emptySharedInstance builds it with only a resource and
 * a settings manager, and clear drops it so the next call builds a fresh one. Every static
 * accessor goes through sharedInstance, so whichever creation call comes first decides what the
 * instance holds. The replacement setters keep the wiring intact. A new peripheral manager gets
 * new calibration and alignment managers as delegates, a new settings manager is passed on to
 * calibration, a new thread manager rebuilds analytics, and a new log manager attaches a shared
 * delegate logger. Only the three static creation methods are synchronized.
 */
package tacx.unified;

import tacx.unified.analytics.AnalyticsManager;
import tacx.unified.battery.BatteryManager;
import tacx.unified.communication.AlignmentManager;
import tacx.unified.communication.AlignmentManagerImpl;
import tacx.unified.communication.CalibrationManager;
import tacx.unified.communication.CalibrationManagerImpl;
import tacx.unified.communication.DefaultDelegateManager;
import tacx.unified.communication.DefaultThreadManager;
import tacx.unified.communication.DelegateManager;
import tacx.unified.communication.DiscoveryService;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.PeripheralManagerImpl;
import tacx.unified.communication.ThreadManager;
import tacx.unified.communication.bluetooth.BluetoothDiscoveryServiceImpl;
import tacx.unified.communication.dialogs.DialogManager;
import tacx.unified.communication.dialogs.DialogManagerImpl;
import tacx.unified.communication.mock.MockDeviceSettingsManager;
import tacx.unified.communication.mock.MockSettingsManager;
import tacx.unified.communication.mock.MockUnitSettingManager;
import tacx.unified.communication.peripherals.PeripheralFactory;
import tacx.unified.communication.peripherals.PeripheralFactoryImpl;
import tacx.unified.feedback.FeedbackManager;
import tacx.unified.logging.CrashReporterManager;
import tacx.unified.logging.DelegateLogger;
import tacx.unified.logging.LogManager;
import tacx.unified.logging.StringLogManager;
import tacx.unified.settings.DefaultResourceManager;
import tacx.unified.settings.DeviceSettingsManager;
import tacx.unified.settings.FeatureManager;
import tacx.unified.settings.ResourceManager;
import tacx.unified.settings.SettingsManager;
import tacx.unified.settings.UnitSettingManager;
import tacx.unified.timer.Scheduler;
import tacx.unified.timer.SchedulerImpl;
import tacx.unified.ui.ScreenManager;
import tacx.unified.ui.ScreenManagerImpl;

/**
 * Class that offers convenient access to all the managers, through singleton access.
 */
public class InstanceManager {

    /**
     * Read and written only inside the synchronized static methods, so creation and clearing are
     * serialized on the class lock.
     */
    private static InstanceManager singleton = null;

    /**
     * Package-private, so other code in tacx.unified can assign these directly and skip the wiring
     * that the setters do.
     */
    PeripheralManager peripheralManager;
    SettingsManager settingsManager;
    ThreadManager threadManager;
    DiscoveryService discoveryService;
    CalibrationManager calibrationManager;
    AlignmentManager alignmentManager;
    ConfigurationValues configurationValues;
    DelegateManager delegateManager;
    LogManager logManager;
    ScreenManager screenManager;
    ResourceManager resourceManager;
    DialogManager dialogManager;
    CrashReporterManager crashReporterManager;
    AnalyticsManager analyticsManager;
    TimeManager timeManager;
    StoreReviewManager storeReviewManager;
    PeripheralFactory peripheralFactory;
    DelegateLogger delegateLogger;
    DeviceIdProvider deviceIdProvider;
    boolean isIos;
    UnitSettingManager unitSettingManager;
    DeviceSettingsManager deviceSettingsManager;
    FeatureManager featureManager;
    FeedbackManager feedbackManager;
    Scheduler scheduler;
    BatteryManager batteryManager;

    /**
     * Get the shared instance.
     * @return the shared instance.
     */
    public static synchronized InstanceManager sharedInstance() {
        // Only the first creation call picks the constructor. After emptySharedInstance, this
        // returns that same sparse instance, whose peripheral manager and most other fields are
        // null.
        if (singleton == null)
            singleton = new InstanceManager(true);

        return singleton;
    }

    /**
     * Get the shared instance, without creating defaults.
     * @return the shared instance.
     */
    public static synchronized InstanceManager emptySharedInstance() {
        if (singleton == null)
            singleton = new InstanceManager(false);

        return singleton;
    }

    /**
     * Managers handed out earlier keep their old wiring; only later accessor calls see the new
     * instance.
     */
    public static synchronized void clear() {
        singleton = null;
    }

    private InstanceManager(boolean createDefaults) {
        if (createDefaults) {
            createDefault();
        } else {
            createEmpty();
        }
    }

    /**
     * Leaves every other field null or false, so their static accessors return null and
     * enableLogger would throw a NullPointerException.
     */
    public void createEmpty() {
        resourceManager = new DefaultResourceManager();
        settingsManager = new MockSettingsManager();
    }

    /**
     * Create all the default instances. This method can be overwritten by the platform, to have the specific platform instances.
     */
    public void createDefault() {
        // Detect an Apple platform from the OS name
        isIos = checkIos();

        // The settings and thread managers come first because the calibration, analytics and
        // scheduler constructors below take them.
        settingsManager = new MockSettingsManager();
        threadManager = new DefaultThreadManager();

        // One factory instance is handed to both the peripheral manager and the discovery service.
        peripheralFactory = new PeripheralFactoryImpl(null);

        peripheralManager = new PeripheralManagerImpl();
        peripheralManager.setPeripheralFactory(peripheralFactory);

        discoveryService = new BluetoothDiscoveryServiceImpl();
        discoveryService.addDelegate(peripheralManager);
        discoveryService.setPeripheralFactory(peripheralFactory);

        // The calibration and alignment managers each take the peripheral manager and are
        // registered back as its delegates, and both must exist before the log manager is set
        // below.
        calibrationManager = new CalibrationManagerImpl(peripheralManager, settingsManager);
        peripheralManager.addDelegate((CalibrationManagerImpl) calibrationManager);

        alignmentManager = new AlignmentManagerImpl(peripheralManager);
        peripheralManager.addDelegate((AlignmentManagerImpl) alignmentManager);
        configurationValues = new DefaultConfigurationValues();

        delegateManager = new DefaultDelegateManager();

        // Must follow the calibration and alignment managers. setLogManager calls enableLogger,
        // which adds the delegate logger to the peripheral, calibration and alignment managers and
        // would throw a NullPointerException if any of them were still null.
        setLogManager(new StringLogManager());

        screenManager = new ScreenManagerImpl();
        resourceManager = new DefaultResourceManager();

        // This replaces the instance created earlier and forwards it to the calibration manager.
        setSettingsManager(new MockSettingsManager());

        dialogManager = new DialogManagerImpl();

        crashReporterManager = new CrashReporterManager();

        analyticsManager = new AnalyticsManager(threadManager);

        timeManager = new DefaultTimeManager();

        storeReviewManager = new DefaultStoreReviewManager();

        unitSettingManager = new MockUnitSettingManager();

        deviceSettingsManager = new MockDeviceSettingsManager();

        featureManager = new FeatureManager();

        // deviceIdProvider, feedbackManager and batteryManager are not created here and stay null
        // until their setters are called.
        scheduler = new SchedulerImpl(threadManager);
    }

    /**
     * Enable/disable the logger
     */
    public void enableLogger(boolean enable) {
        // Precondition: the peripheral, calibration and alignment managers are non-null, which
        // holds after createDefault but not after createEmpty.
        if (enable) {
            peripheralManager.addDelegate(delegateLogger);
            calibrationManager.addDelegate(delegateLogger);
            alignmentManager.addDelegate(delegateLogger);
        } else {
            peripheralManager.removeDelegate(delegateLogger);
            calibrationManager.removeDelegate(delegateLogger);
            alignmentManager.removeDelegate(delegateLogger);
        }
    }

    /**
     * Set the peripheral manager to use.
     * @param peripheralManager the peripheral manager.
     */
    public void setPeripheralManager(PeripheralManager peripheralManager) {
        // The calibration and alignment managers are always rebuilt for the new peripheral
        // manager, even when it is null. With null they are still created, but they are not
        // registered and no factory is set.
        this.peripheralManager = peripheralManager;

        // Also create the calibration manager with the peripheral manager.
        this.calibrationManager = new CalibrationManagerImpl(peripheralManager, this.settingsManager);
        // The new managers start without the delegate logger; a later setLogManager or
        // enableLogger(true) call attaches it.
        this.alignmentManager = new AlignmentManagerImpl(peripheralManager);

        // And register with the peripheral manager.
        if (peripheralManager != null && calibrationManager != null)
            peripheralManager.addDelegate(calibrationManager);
        if (peripheralManager != null && alignmentManager != null)
            peripheralManager.addDelegate(alignmentManager);

        // Reuses the factory already held, which only createDefault creates.
        if (peripheralManager != null)
            peripheralManager.setPeripheralFactory(peripheralFactory);
    }

    /**
     * Get the peripheral manager.
     * @return the peripheral manager.
     */
    public static PeripheralManager peripheralManager() {
        // Like every static accessor here, this goes through sharedInstance, so calling it before
        // any instance exists builds the full default set.
        return sharedInstance().peripheralManager;
    }

    /**
     * Set the settings manager to use.
     * @param settingsManager the settings manager.
     */
    public void setSettingsManager(SettingsManager settingsManager) {
        // After createEmpty no calibration manager exists, so nothing is forwarded. Any
        // calibration manager built later by setPeripheralManager takes whatever is stored here.
        this.settingsManager = settingsManager;

        if (calibrationManager != null)
            calibrationManager.setSettingsManager(settingsManager);
    }

    /**
     * Get the singleton instance of the settings manager.
     *
     * @return the settings manager.
     */
    public static SettingsManager settingsManager() {
        return sharedInstance().settingsManager;
    }

    /**
     * Set the thread manager to use.
     * @param threadManager the thread manager.
     */
    public void setThreadManager(ThreadManager threadManager) {
        // Only the analytics manager is rebuilt; the scheduler is left as it was built.
        this.threadManager = threadManager;

        // Also recreate the analytics manager with the new threadManager.
        AnalyticsManager oldAnalyticsManager = analyticsManager;
        analyticsManager = new AnalyticsManager(threadManager);
        // Set the wrapper.
        if (oldAnalyticsManager != null)
            analyticsManager.setWrapper(oldAnalyticsManager.getAnalyticsWrapper());
    }

    /**
     * Get the singleton instance of the thread manager.
     *
     * @return the thread manager.
     */
    public static ThreadManager threadManager() {
        return sharedInstance().threadManager;
    }

    public static DiscoveryService discoveryService() { return sharedInstance().discoveryService; }

    /**
     * The argument must not be null, since it is used right away. It is wired only to the current
     * peripheral manager and factory, so replacing the peripheral manager afterwards leaves the
     * old one registered as its delegate and the new one unregistered.
     */
    public void setDiscoveryService(DiscoveryService discoveryService) {
        this.discoveryService = discoveryService;
        this.discoveryService.addDelegate(peripheralManager);
        this.discoveryService.setPeripheralFactory(peripheralFactory);
    }

    /**
     * Get the singleton instance of the calibration manager.
     * @return the calibration manager.
     */
    public static CalibrationManager calibrationManager() {
        return sharedInstance().calibrationManager;
    }

    /**
     * Get the singleton instance of the alignment manager.
     * @return the alignment manager.
     */
    public static AlignmentManager alignmentManager() { return sharedInstance().alignmentManager; }

    /**
     * Get the value class for the different configuration parameters.
     * @return the configuration values.
     */
    public static ConfigurationValues configurationValues() {
        return sharedInstance().configurationValues;
    }

    /**
     * Replaces the configuration without further wiring; later static configurationValues calls
     * return the new object.
     */
    public void setConfigurationValues(ConfigurationValues configurationValues) {
        this.configurationValues = configurationValues;
    }

    /**
     * Get the singleton instance of the delegate manager.
     * @return the delegate manager.
     */
    public static DelegateManager delegateManager() { return sharedInstance().delegateManager; }

    public void setDelegateManager(DelegateManager delegateManager) {
        this.delegateManager = delegateManager;
    }

    /**
     * Get the singleton instance of the log manager.
     * @return the log manager.
     */
    public static LogManager logManager() { return sharedInstance().logManager; }

    /**
     * Set the log manager.
     * @param logManager the log manager.
     */
    public void setLogManager(LogManager logManager) {
        // A non-null manager reuses the existing delegate logger, points it at the new manager and
        // attaches it again to the three managers. A null manager detaches the logger and discards
        // it. Whenever enableLogger runs, the peripheral, calibration and alignment managers must
        // exist.
        this.logManager = logManager;

        if (logManager != null) {
            if (delegateLogger == null)
                delegateLogger = new DelegateLogger(logManager);

            delegateLogger.setLogManager(logManager);

            enableLogger(true);
        } else {
            if (delegateLogger != null)
                enableLogger(false);

            delegateLogger = null;
        }
    }

    /**
     * Get the singleton instance of the screen manager.
     * @return the screen manager.
     */
    public static ScreenManager screenManager() { return sharedInstance().screenManager; }

    public void setScreenManager(ScreenManager screenManager) {
        this.screenManager = screenManager;
    }

    public static ResourceManager resourceManager() { return sharedInstance().resourceManager; }

    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public static DialogManager dialogManager() { return sharedInstance().dialogManager; }

    public void setDialogManager(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    public static CrashReporterManager crashReporterManager() {
        return sharedInstance().crashReporterManager;
    }

    public void setCrashReporterManager(CrashReporterManager crashReporterManager) {
        this.crashReporterManager = crashReporterManager;
    }

    public static AnalyticsManager analyticsManager() {
        return sharedInstance().analyticsManager;
    }

    public void setAnalyticsManager(AnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }

    public static TimeManager timeManager() {
        return sharedInstance().timeManager;
    }

    public void setTimeManager(TimeManager timeManager) {
        this.timeManager = timeManager;
    }

    public static DeviceIdProvider deviceIdProvider() {
        return sharedInstance().deviceIdProvider;
    }

    public void setDeviceIdProvider(DeviceIdProvider deviceIdProvider) {
        this.deviceIdProvider = deviceIdProvider;
    }

    public static StoreReviewManager storeReviewManager() {
        return sharedInstance().storeReviewManager;
    }

    public void setStoreReviewManager(StoreReviewManager storeReviewManager) {
        this.storeReviewManager = storeReviewManager;
    }

    public static UnitSettingManager unitSettingManager() {
        return sharedInstance().unitSettingManager;
    }

    public void setUnitSettingManager(UnitSettingManager unitSettingManager) {
        this.unitSettingManager = unitSettingManager;
    }

    public static DeviceSettingsManager deviceSettingManager() {
        return sharedInstance().deviceSettingsManager;
    }

    public void setDeviceSettingManager(DeviceSettingsManager deviceSettingsManager) {
        this.deviceSettingsManager = deviceSettingsManager;
    }

    public static boolean isIos() {
        return sharedInstance().isIos;
    }

    /**
     * Overrides the detected value; createDefault detects it again if a new instance is built
     * after clear.
     */
    public void setIos(boolean ios) {
        this.isIos = ios;
    }

    /**
     * Reads the os.name system property. A missing property counts as not iOS, and any name
     * starting with iPhone or Mac, such as Mac OS X, counts as iOS.
     */
    private static boolean checkIos() {
        String osName = System.getProperty("os.name");
        if (osName == null) {
            return false;
        }
        return osName.startsWith("iPhone") || osName.startsWith("Mac");
    }

    /**
     * These four managers have only instance getters, so callers reach them through
     * sharedInstance() first. The feedback and battery managers stay null unless they are set.
     */
    public FeatureManager getFeatureManager() {
        return featureManager;
    }

    public void setFeatureManager(FeatureManager featureManager) { this.featureManager = featureManager; }

    public FeedbackManager getFeedbackManager() {
        return feedbackManager;
    }

    public void setFeedbackManager(FeedbackManager feedbackManager) { this.feedbackManager = feedbackManager; }

    public Scheduler getScheduler() { return scheduler; }

    public void setScheduler(Scheduler scheduler) { this.scheduler = scheduler; }

    public BatteryManager getBatteryManager() { return batteryManager; }

    public void setBatteryManager(BatteryManager batteryManager) { this.batteryManager = batteryManager; }
}
