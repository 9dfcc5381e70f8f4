/*
 * Guice module that wires the Bluetooth LE and ANT device layer. configure() binds the Bluetooth
 * logic and conditions, the ANT byte codec and the two current-peripheral holders, while the
 * provider methods build singletons for the radio devices, battery manager and thread manager.
 * getInstanceManager collects those devices, managers and the supported device classes and pushes
 * them into the process-wide InstanceManager, so these settings are applied when that provider
 * runs. DevicesBluetoothLogic is created eagerly to add the Bluetooth logic to LogicsUtils.
 */
package tacx.android.devices.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.BleException;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.fourdotthree.LeDevice43;
import lormetra.rs.le.interceptor.InterceptingLeDevice;
import lormetra.rs.le.interceptor.LeSessionInterceptor;
import lormetra.rs.when.TypedPullCondition;
import lormetra.rs.when.logic.Logic;
import lormetra.rs.workingon.WorkingOn;

import java.util.List;

import javax.inject.Inject;

import tacx.android.core.act.ResetBlockerTimeout;
import tacx.android.core.condition.NotBlocked;
import tacx.android.core.data.logic.LogicsUtils;
import tacx.android.core.unified.impl.AndroidDeviceBatteryService;
import tacx.android.core.unified.impl.AndroidResourceManager;
import tacx.android.devices.annotation.Bluetooth;
import tacx.android.devices.annotation.BluetoothRequestTimeout;
import tacx.android.devices.annotation.Brake;
import tacx.android.devices.annotation.Bushido;
import tacx.android.devices.annotation.Devices;
import tacx.android.devices.annotation.EnableAnt;
import tacx.android.devices.annotation.Hr;
import tacx.android.devices.annotation.Vortex;
import tacx.android.devices.bluetooth.FakeDevice;
import tacx.android.devices.condition.bluetooth.BluetoothDisabled;
import tacx.android.devices.condition.bluetooth.BluetoothEnabled;
import tacx.android.devices.data.CurrentPeripheral;
import tacx.android.devices.data.adapter.PeripheralsAdapter;
import tacx.android.devices.files.AndroidDeviceIdProvider;
import tacx.android.devices.logic.UnifiedBluetooth;
import tacx.android.devices.util.AndroidSettingsManager;
import tacx.unified.DeviceIdProvider;
import tacx.unified.InstanceManager;
import tacx.unified.analytics.AnalyticsWrapper;
import tacx.unified.android.AndroidAntDevice;
import tacx.unified.android.AndroidBasicSettingsManager;
import tacx.unified.android.AndroidThreadManager;
import tacx.unified.battery.BatteryManager;
import tacx.unified.battery.BatteryManagerImpl;
import tacx.unified.battery.DeviceBatteryService;
import tacx.unified.communication.DualDiscoveryService;
import tacx.unified.communication.ThreadManager;
import tacx.unified.communication.ant.AntDevice;
import tacx.unified.communication.ant.interceptor.AntSessionInterceptor;
import tacx.unified.communication.ant.interceptor.InterceptingAntDevice;
import tacx.unified.communication.datamessages.bushido.ApplicationData;
import tacx.unified.communication.datamessages.bushido.BrakeStatus;
import tacx.unified.communication.datamessages.bushido.Distance;
import tacx.unified.communication.datamessages.bushido.PowerAndForce;
import tacx.unified.communication.datamessages.bushido.SpeedAndCadence;
import tacx.unified.communication.datamessages.vortex.CalibrationValueVSCSerial;
import tacx.unified.communication.datamessages.vortex.Instantaneous;
import tacx.unified.communication.datamessages.vortex.Request;
import tacx.unified.communication.datamessages.vortex.Serial;
import tacx.unified.logging.CrashReporterWrapper;
import tacx.unified.settings.BasicSettingsManager;
import tacx.unified.settings.ResourceManager;
import tacx.unified.timer.SchedulerImpl;

public class DevicesBluetooth extends AbstractModule {

  @Override
  protected void configure() {

    // Eager, so the Bluetooth logic is added to LogicsUtils as soon as the injector is built,
    // without anything having to request this class.
    superbind(DevicesBluetoothLogic.class).asEagerSingleton();
    bind(PeripheralsAdapter.class).annotatedWith(Devices.class).to(PeripheralsAdapter.class);

    // bluetooth logic
    bind(Logic.class).annotatedWith(Bluetooth.class).to(UnifiedBluetooth.class);
    // Read by getBluetoothNotBlocked, so every @Bluetooth NotBlocked gets this same value of
    // 10000.
    bindConstant().annotatedWith(BluetoothRequestTimeout.class).to(10000L);

    // Both conditions share the TypedPullCondition type and differ only by annotation, so an
    // injection point must carry the matching annotation to get the right one.
    bind(TypedPullCondition.class).annotatedWith(tacx.android.devices.annotation.BluetoothDisabled.class).to(BluetoothDisabled.class);
    bind(TypedPullCondition.class).annotatedWith(tacx.android.devices.annotation.BluetoothEnabled.class).to(BluetoothEnabled.class);

    // getBushidoAntBytes and getVortexAntBytes each take the AntBytes this binding yields and
    // register their own message classes on it.
    bind(AntBytes.class).to(AntBytesImpl.class);

    // ant is enabled
    bind(Boolean.class).annotatedWith(EnableAnt.class).toInstance(true);
    bind(ResourceManager.class).to(AndroidResourceManager.class);

    // Two separate instances with different keys, so brake and heart-rate selections are held
    // apart; toInstance makes each one shared by every injection point with that annotation.
    bind(CurrentPeripheral.class).annotatedWith(Brake.class).toInstance(new CurrentPeripheral("currentBrakePeripheral"));
    bind(CurrentPeripheral.class).annotatedWith(Hr.class).toInstance(new CurrentPeripheral("currentHrPeripheral"));
  }

  @Provides
  @Singleton
  AntDevice getAntDevice(Context context) {
    return new AndroidAntDevice(context);
  }

  @Provides
  @Singleton
  LeDevice getLeDevice(Context context) {
    // Construction is tried only once because the result is a singleton; if LeDevice43 throws
    // BleException, a FakeDevice is returned instead, so callers still get an LeDevice.
    try {
      return new LeDevice43(context);
    } catch (BleException e) {
      return new FakeDevice();
    }
  }

  @Provides
  @Singleton @Bluetooth
  ResetBlockerTimeout getBTResetBlockerTimeout(ResetBlockerTimeout resetBlockerTimeout) {
    return resetBlockerTimeout;
  }

  /**
   * Unscoped, so each injection point gets a new NotBlocked, all of them holding the shared reset
   * timeout and the bound value of 10000.
   */
  @Provides @Bluetooth
  NotBlocked getBluetoothNotBlocked(@BluetoothRequestTimeout Long timeout,
      @Bluetooth ResetBlockerTimeout resetBlockerTimeout) {
    return new NotBlocked(timeout, resetBlockerTimeout);
  }

  @Provides @Singleton @Bushido
  AntBytes getBushidoAntBytes(AntBytes antBytes) {
    antBytes.register(SpeedAndCadence.class);
    antBytes.register(PowerAndForce.class);
    antBytes.register(BrakeStatus.class);
    antBytes.register(Distance.class);
    antBytes.register(ApplicationData.class);
    return antBytes;
  }

  @Provides @Singleton
  DeviceIdProvider deviceIdProvider(Context context) {
    return new AndroidDeviceIdProvider(context);
  }

  @Provides @Singleton
  BasicSettingsManager BasicSettingsManagerProvider(Context context, Application application, SharedPreferences sharedPreferences) {
    return new AndroidBasicSettingsManager(context, sharedPreferences);
  }

  @Provides @Singleton @Vortex
  AntBytes getVortexAntBytes(AntBytes antBytes) {
    antBytes.register(Instantaneous.class);
    antBytes.register(Request.class);
    antBytes.register(CalibrationValueVSCSerial.class);
    antBytes.register(Serial.class);
    return antBytes;
  }

  @Provides @Singleton
  InstanceManager getInstanceManager(@EnableAnt Boolean enableAnt, ResourceManager resourceManager,
      AnalyticsWrapper analyticsWrapper,
      CrashReporterWrapper crashReporterWrapper,
      AndroidSettingsManager settingsManager, DeviceIdProvider deviceIdProvider,
      LeDevice leRealDevice, AntDevice realAntDevice,
      @Devices List<Class> supportedDevices, ThreadManager threadManager, BatteryManager batteryManager) {
    // Start from the real devices; each is swapped for an intercepting wrapper, given the log
    // manager's event sink, only when its task flag is in WorkingOn.tasks.
    LeDevice leDevice = leRealDevice;
    AntDevice antDevice = realAntDevice;
    if (WorkingOn.tasks.contains("LogBluetooth")) {
      LeSessionInterceptor bluetoothLogger = new LeSessionInterceptor(InstanceManager.logManager().getEventSink());
      leDevice = new InterceptingLeDevice(leRealDevice, bluetoothLogger);
    }
    // The ANT wrapper is considered only when ANT is enabled; with enableAnt false the real device
    // is kept but never handed to the discovery service below.
    if (enableAnt) {
      if (WorkingOn.tasks.contains("LogAnt")) {
        AntSessionInterceptor antLogger = new AntSessionInterceptor(InstanceManager.logManager().getEventSink());

        antDevice = new InterceptingAntDevice(realAntDevice, antLogger);
      } else {
        antDevice = realAntDevice;
      }
    }

    InstanceManager instanceManager = InstanceManager.sharedInstance();
    // The discovery service has to be set before the registerClass loop and the later
    // discoveryService() calls, which read it back from the shared instance.
    instanceManager.setDiscoveryService(new DualDiscoveryService());
    InstanceManager.peripheralManager().setOnePerClass(true);
    for (Class c : supportedDevices) {
      InstanceManager.discoveryService().registerClass(c);
    }
    InstanceManager.sharedInstance().setDeviceIdProvider(deviceIdProvider);
    InstanceManager.sharedInstance().setResourceManager(resourceManager);
    InstanceManager.sharedInstance();
    InstanceManager.crashReporterManager().setWrapper(crashReporterWrapper);
    InstanceManager.sharedInstance();
    InstanceManager.analyticsManager().setWrapper(analyticsWrapper);
    InstanceManager.discoveryService().setAutoStopScanning(true);
    InstanceManager.discoveryService().setRestartScanning(true);

    instanceManager.setSettingsManager(settingsManager);

    // The LE device is always given to the discovery service, the ANT device only when enableAnt
    // is true, which the constant binding in configure makes the case.
    InstanceManager.discoveryService().changeDevice(leDevice);
    if (enableAnt) {
      InstanceManager.discoveryService().changeDevice(antDevice);
    }
    instanceManager.setThreadManager(threadManager);
    // The scheduler is built on the same ThreadManager that is set on the instance just before it.
    instanceManager.setScheduler(new SchedulerImpl(threadManager));
    instanceManager.setBatteryManager(batteryManager);
    return instanceManager;
  }

  @Provides @Singleton
  ThreadManager getThreadManager(){
    return new AndroidThreadManager();
  }

  @Provides @Singleton
  BatteryManager getBatteryManager(Context context){
    DeviceBatteryService deviceBatteryService = new AndroidDeviceBatteryService(context);
    return new BatteryManagerImpl(deviceBatteryService);
  }

  /**
   * Eager singleton whose creation has a side effect: Guice injects fields before methods, so
   * bluetoothLogic is already set when setLogic runs and passes it to LogicsUtils.
   */
  public static class DevicesBluetoothLogic {

    @Inject  @Bluetooth
    Logic bluetoothLogic;

    @Inject
    public void setLogic(LogicsUtils logics){
      logics.addIfNotNull(bluetoothLogic);
    }
  }
}
