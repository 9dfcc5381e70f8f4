/*
 * Builds a Peripheral of a requested class from one of three inputs: an int type, a Bluetooth
 * device wrapper with a DFU flag, or a pair of names. VirtualTrainerPeripheral is always built
 * directly with the stored device data repository. Any other class is created by reflection, and
 * any failure there returns null instead of throwing, so callers must check for null.
 */
package tacx.unified.communication.peripherals;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.data.device.repository.DeviceDataRepository;

public class PeripheralFactoryImpl implements PeripheralFactory {

   /**
    * Passed only to VirtualTrainerPeripheral; reflective creations never receive it.
    */
   private final DeviceDataRepository mdeviceDataRepository;

   public PeripheralFactoryImpl(DeviceDataRepository deviceDataRepository){
      this.mdeviceDataRepository = deviceDataRepository;
   }

   @Override public Peripheral createPeripheral(Class<Peripheral> clazz, int type){
      // Class.equals is an exact match, so subclasses of VirtualTrainerPeripheral go through
      // reflection.
      if (clazz.equals(VirtualTrainerPeripheral.class)) {
         return new VirtualTrainerPeripheral(type, mdeviceDataRepository);
      } else {
         try {
            // getConstructor finds only a public constructor taking exactly an int.
            Constructor<Peripheral> constructor = clazz.getConstructor(int.class);
            return constructor.newInstance(type);
         } catch (Exception e) {
            // Catching Exception also absorbs errors thrown inside the constructor, which arrive
            // wrapped in InvocationTargetException.
            return null;
         }
      }
   }

   @Override public Peripheral createPeripheral(Class<Peripheral> clazz, BluetoothRemoteDeviceWrapper remoteDeviceWrapper, boolean dfumode){
      if (clazz.equals(VirtualTrainerPeripheral.class)) {
         return new VirtualTrainerPeripheral(remoteDeviceWrapper, mdeviceDataRepository);
      } else {
         try {
            // The method must be public and declared with parameter types exactly
            // RemoteDeviceWrapper and boolean; it is invoked with a null receiver, so only a
            // static method succeeds.
            Method method = clazz.getMethod("createWithDevice", RemoteDeviceWrapper.class, boolean.class);
            // A return value that is not a Peripheral fails the cast and is caught below like any
            // other error.
            return (Peripheral) method.invoke(null, remoteDeviceWrapper, dfumode);
         } catch (Exception e) {
            return null;
         }
      }
   }

   @Override public Peripheral createPeripheral(Class<Peripheral> clazz, String antDeviceName, String deviceName){
      if (clazz.equals(VirtualTrainerPeripheral.class)) {
         return new VirtualTrainerPeripheral(antDeviceName, deviceName, mdeviceDataRepository);
      } else {
         try {
            // Needs a public constructor taking two Strings, in the order ANT name, then device
            // name.
            Constructor<Peripheral> constructor = clazz.getConstructor(String.class, String.class);
            return constructor.newInstance(antDeviceName, deviceName);
         } catch (Exception e) {
            return null;
         }
      }
   }
}
