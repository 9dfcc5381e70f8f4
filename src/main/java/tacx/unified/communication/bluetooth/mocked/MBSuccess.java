/*
 * Builds an in-memory Bluetooth LE session script for two mocked devices, a heart rate sensor and
 * a brake, by filling one ListEventSinkSource with Event objects and wrapping it in a
 * SessionObject. Every event pairs an LeEventType with the integer id of the object it belongs to
 * and a list of string parameters. The integer id fields tie adapters, devices, listeners,
 * services and characteristics together across events. The addEvent helpers turn leading integer
 * parameters into strings through extend, so getSession can mix ids and text freely. The script
 * runs from scanning through connection and service discovery for each device to characteristic
 * values, ending with brake data messages encoded by the supplied AntBytes.
 */
package tacx.unified.communication.bluetooth.mocked;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.LeGattStatus;
import lormetra.rs.le.LeUtil;
import lormetra.rs.le.session.Event;
import lormetra.rs.le.session.EventType;
import lormetra.rs.le.session.LeEventType;
import lormetra.rs.le.session.ListEventSinkSource;
import lormetra.rs.le.session.Session;
import lormetra.rs.le.session.SessionObject;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.datamessages.bushido.BrakeStatus;
import tacx.unified.communication.datamessages.bushido.BushidoCalibrationStatus;
import tacx.unified.communication.datamessages.bushido.Distance;
import tacx.unified.communication.datamessages.bushido.PowerAndForce;
import tacx.unified.communication.datamessages.bushido.SpeedAndCadence;

public class MBSuccess {
    /**
     * Receives every event that getSession scripts. Because it is an instance field that is never
     * cleared, calling getSession twice on one instance adds the whole script a second time to the
     * same source.
     */
    ListEventSinkSource listEventSinkSource = new ListEventSinkSource();
    /**
     * Each scripted object has its own number, so an event names its owner by source id and other
     * objects by parameter; for example, a remoteDeviceConnected sent to listener 4 carries
     * adapter 1 and device 3.
     */
    final int adapterSourceId = 1;
    final int adapterListenerSourceId = 2;

    /**
     * The second device's ids are the first device's plus ten (3 to 13, 4 to 14, 7 to 17, 8 to 18,
     * 9 to 19).
     */
    final int firstRemoteDeviceId = 3;
    final int secondRemoteDeviceId = 13;

    final int firstRemoteDeviceListenerId = 4;
    final int firstRemoteDeviceListenerId2 = 5;
    final int firstRemoteDeviceListenerId3 = 6;

    final int secondRemoteDeviceListenerId = 14;
    final int secondRemoteDeviceListenerId2 = 15;
    final int secondRemoteDeviceListenerId3 = 16;


    final int heartRateServiceId = 7;
    final int brakeServiceId = 17;

    final int heartRateCharacteristicId = 8;
    final int antInputCharacteristicId = 18;
    /**
     * The calibration characteristic and its listener take 28 and 29 and belong to the brake
     * service 17.
     */
    final int brakeCalibrationCharacteristicId = 28;

    final int heartRateListenerId = 9;
    final int antInputListenerId = 19;
    final int brakeCalibrationListenerId = 29;




    /**
     * Returns a new array with the ints first, each as its decimal string, followed by args;
     * extend({"0","0"}, 1, 3) gives {"1","3","0","0"}, and with no ints the result is a plain copy
     * of args.
     */
    String[] extend(String[] args, int... paramsInFront) {
        String[] ret = new String[args.length + paramsInFront.length];
        for (int k = 0; k < paramsInFront.length; k++) {
            ret[k] = "" + paramsInFront[k];
        }
        System.arraycopy(args, 0, ret, paramsInFront.length, args.length);
        return ret;
    }

    /**
     * Chosen for calls with exactly one int after sourceId, such as adding listener 2 to adapter
     * 1, which yields the parameter array {"2"}.
     */
    void addEvent(EventType eventType, int sourceId, int paramsInFront1, String... params) {
        listEventSinkSource
                .addEvent(new Event(eventType, sourceId, extend(params, paramsInFront1)));

    }

    /**
     * Chosen when two ints follow sourceId; remoteDeviceFound on listener 2 with 1, 3, "0", "0"
     * yields {"1","3","0","0"}.
     */
    void addEvent(EventType eventType, int sourceId, int paramsInFront1, int paramsInFront2, String... params) {
        listEventSinkSource
                .addEvent(new Event(eventType, sourceId, extend(params, paramsInFront1, paramsInFront2)));
    }

    /**
     * Passes params unchanged; with no params, as for deviceStartScanning, the Event gets an empty
     * array.
     */
    void addEvent(EventType eventType, int sourceId, String... params) {
        listEventSinkSource
                .addEvent(new Event(eventType, sourceId, params));
    }

    /**
     * Builds a fresh MBSuccess on every call, so repeated calls never share an event list, and
     * encodes ANT messages with the default AntBytesImpl.
     */
    public static Session getSession() {
        AntBytes antBytes = new AntBytesImpl();
        MBSuccess mbSuccess = new MBSuccess();
        return mbSuccess.getSession(antBytes);

    }

    /**
     * antBytes is used only to encode the data messages placed in characteristicGetValue events;
     * every other parameter is a literal or an id.
     */
    public Session getSession(AntBytes antBytes) {


        // LISTENER ADDED TO ADAPTER, SCANNING STARTS
        addEvent(LeEventType.deviceAddListener, adapterSourceId, adapterListenerSourceId);
        // Scanning takes no parameters, so only the String varargs overload applies.
        addEvent(LeEventType.deviceStartScanning, adapterSourceId);
        // The found event goes to the adapter listener 2 and names adapter 1 and new device 3,
        // followed by two "0" fields.
        addEvent(LeEventType.remoteDeviceFound, adapterListenerSourceId, adapterSourceId, firstRemoteDeviceId, "0", "0");
        addEvent(LeEventType.remoteDeviceGetAddress, firstRemoteDeviceId, "0:0:0:0");
        addEvent(LeEventType.remoteDeviceAddListener, firstRemoteDeviceId, firstRemoteDeviceListenerId);
        addEvent(LeEventType.remoteDeviceAddListener, firstRemoteDeviceId, firstRemoteDeviceListenerId2);
        addEvent(LeEventType.remoteDeviceAddListener, firstRemoteDeviceId, firstRemoteDeviceListenerId3);
        // The connect request is followed by one remoteDeviceConnected per listener (4, 5, 6),
        // then one servicesDiscovered per listener reporting SUCCESS and service 7.
        addEvent(LeEventType.remoteDeviceConnect, firstRemoteDeviceId);
        addEvent(LeEventType.remoteDeviceConnected, firstRemoteDeviceListenerId, adapterSourceId, firstRemoteDeviceId);
        addEvent(LeEventType.remoteDeviceConnected, firstRemoteDeviceListenerId2, adapterSourceId, firstRemoteDeviceId);
        addEvent(LeEventType.remoteDeviceConnected, firstRemoteDeviceListenerId3, adapterSourceId, firstRemoteDeviceId);
        addEvent(LeEventType.remoteDeviceServicesDiscovered, firstRemoteDeviceListenerId, adapterSourceId, firstRemoteDeviceId, LeGattStatus.SUCCESS.toString(), heartRateServiceId + "");
        addEvent(LeEventType.remoteDeviceServicesDiscovered, firstRemoteDeviceListenerId2, adapterSourceId, firstRemoteDeviceId, LeGattStatus.SUCCESS.toString(), heartRateServiceId + "");
        addEvent(LeEventType.remoteDeviceServicesDiscovered, firstRemoteDeviceListenerId3, adapterSourceId, firstRemoteDeviceId, LeGattStatus.SUCCESS.toString(), heartRateServiceId + "");
        addEvent(LeEventType.serviceGetUUID, heartRateServiceId, LeDefinedUUIDs.Service.HEART_RATE.toString());
        addEvent(LeEventType.serviceGetUUID, heartRateServiceId, LeDefinedUUIDs.Service.HEART_RATE.toString());
        addEvent(LeEventType.serviceGetCharacteristic, heartRateServiceId, heartRateCharacteristicId);
        addEvent(LeEventType.serviceEnableCharacteristicNotification, heartRateServiceId, LeDefinedUUIDs.Service.HEART_RATE.toString(), "true");
        // After listener 9 is set for the heart rate UUID, the characteristicChanged uses 9 as its
        // source and carries device 3 and characteristic 8 as strings. The characteristic then
        // answers a raw value "0" and an int value.
        addEvent(LeEventType.remoteDeviceSetCharacteristicListener, firstRemoteDeviceId, heartRateListenerId, LeDefinedUUIDs.Service.HEART_RATE.toString());
        addEvent(LeEventType.characteristicChanged, heartRateListenerId, LeDefinedUUIDs.Service.HEART_RATE.toString(), "" + firstRemoteDeviceId, "" + heartRateCharacteristicId);
        addEvent(LeEventType.characteristicGetValue, heartRateCharacteristicId, "0");
        // "" + 0x14 yields the decimal string "20".
        addEvent(LeEventType.characteristicGetIntValue, heartRateCharacteristicId, "" + 0x14);

        // The second device repeats the first device's find, listener, connect and discovery steps
        // with ids 13 to 16 and brake service 17.
        addEvent(LeEventType.remoteDeviceFound, adapterListenerSourceId, adapterSourceId, secondRemoteDeviceId, "0", "0");
        addEvent(LeEventType.remoteDeviceGetAddress, secondRemoteDeviceId, "0:0:0:0");
        addEvent(LeEventType.remoteDeviceAddListener, secondRemoteDeviceId, secondRemoteDeviceListenerId);
        addEvent(LeEventType.remoteDeviceAddListener, secondRemoteDeviceId, secondRemoteDeviceListenerId2);
        addEvent(LeEventType.remoteDeviceAddListener, secondRemoteDeviceId, secondRemoteDeviceListenerId3);
        addEvent(LeEventType.remoteDeviceConnect, secondRemoteDeviceId);
        addEvent(LeEventType.remoteDeviceConnected, secondRemoteDeviceListenerId, adapterSourceId, secondRemoteDeviceId);
        addEvent(LeEventType.remoteDeviceConnected, secondRemoteDeviceListenerId2, adapterSourceId, secondRemoteDeviceId);
        addEvent(LeEventType.remoteDeviceConnected, secondRemoteDeviceListenerId3, adapterSourceId, secondRemoteDeviceId);
        addEvent(LeEventType.remoteDeviceServicesDiscovered, secondRemoteDeviceListenerId, adapterSourceId, secondRemoteDeviceId, LeGattStatus.SUCCESS.toString(), brakeServiceId + "");
        addEvent(LeEventType.remoteDeviceServicesDiscovered, secondRemoteDeviceListenerId2, adapterSourceId, secondRemoteDeviceId, LeGattStatus.SUCCESS.toString(), brakeServiceId + "");
        // Address queries after discovery answer "0:0:0:1", unlike the "0:0:0:0" given right after
        // the device was found.
        addEvent(LeEventType.remoteDeviceGetAddress, secondRemoteDeviceId, "0:0:0:1");
        addEvent(LeEventType.remoteDeviceServicesDiscovered, secondRemoteDeviceListenerId3, adapterSourceId, secondRemoteDeviceId, LeGattStatus.SUCCESS.toString(), brakeServiceId + "");
        addEvent(LeEventType.serviceGetUUID, brakeServiceId, TacxUUIDs.BUSHIDO_BRAKE_SERVICE.toString());
        addEvent(LeEventType.serviceGetUUID, brakeServiceId, TacxUUIDs.BUSHIDO_BRAKE_SERVICE.toString());
        addEvent(LeEventType.remoteDeviceGetAddress, secondRemoteDeviceId, "0:0:0:1");
        addEvent(LeEventType.serviceGetUUID, brakeServiceId, TacxUUIDs.BUSHIDO_BRAKE_SERVICE.toString());
        addEvent(LeEventType.serviceGetUUID, brakeServiceId, TacxUUIDs.BUSHIDO_BRAKE_SERVICE.toString());
        // The ANT input listener 19 is registered before characteristic 18 is fetched from the
        // brake service and its notifications are enabled.
        addEvent(LeEventType.remoteDeviceSetCharacteristicListener, secondRemoteDeviceId, antInputListenerId, TacxUUIDs.ANT_CHANNEL0_INPUT.toString());


        addEvent(LeEventType.serviceGetCharacteristic, brakeServiceId, antInputCharacteristicId);
        addEvent(LeEventType.serviceEnableCharacteristicNotification, brakeServiceId, TacxUUIDs.ANT_CHANNEL0_INPUT.toString(), "true");
        // The calibration listener 29 is registered under the same ANT channel 0 input UUID as
        // listener 19.
        addEvent(LeEventType.remoteDeviceSetCharacteristicListener, secondRemoteDeviceId, brakeCalibrationListenerId, TacxUUIDs.ANT_CHANNEL0_INPUT.toString());
        addEvent(LeEventType.serviceGetCharacteristic, brakeServiceId, antInputCharacteristicId);
        // Each data message from here on is a pair: a characteristicChanged on listener 19 naming
        // device 13 and characteristic 18, then a characteristicGetValue whose string is the
        // AntBytes encoding of one message object.
        addEvent(LeEventType.characteristicChanged, antInputListenerId, TacxUUIDs.ANT_CHANNEL0_INPUT.toString(), "" + secondRemoteDeviceId, "" + antInputCharacteristicId);
        PowerAndForce powerAndForce = new PowerAndForce();
        // Only measuredForce is set; the other fields keep their defaults when encoded.
        powerAndForce.measuredForce=100;

        addEvent(LeEventType.characteristicGetValue, antInputCharacteristicId, LeUtil.bytesToString(antBytes.toAntBytes(powerAndForce)));
        addEvent(LeEventType.characteristicChanged, antInputListenerId, TacxUUIDs.ANT_CHANNEL0_INPUT.toString(), "" + secondRemoteDeviceId, "" + antInputCharacteristicId);
        SpeedAndCadence speedAndCadence = new SpeedAndCadence();
        speedAndCadence.speed=100;

        addEvent(LeEventType.characteristicGetValue, antInputCharacteristicId, LeUtil.bytesToString(antBytes.toAntBytes(speedAndCadence)));
        addEvent(LeEventType.characteristicChanged, antInputListenerId, TacxUUIDs.ANT_CHANNEL0_INPUT.toString(), "" + secondRemoteDeviceId, "" + antInputCharacteristicId);

        Distance distance = new Distance();
        distance.distance = 1000;
        addEvent(LeEventType.characteristicGetValue, antInputCharacteristicId, LeUtil.bytesToString(antBytes.toAntBytes(distance)));
        // Calibration characteristic 28 is fetched and the value "0" written to it; the same pair
        // recurs after the first WCAL_OFF status.
        addEvent(LeEventType.serviceGetCharacteristic, brakeServiceId, brakeCalibrationCharacteristicId);
        addEvent(LeEventType.characteristicSetValue, brakeCalibrationCharacteristicId, "0");


        BrakeStatus brakeStatus = new BrakeStatus();
        // The first status message reports calibration as finished.
        brakeStatus.calibrationStatus = BushidoCalibrationStatus.WCAL_FINISHED.intValue();
        addEvent(LeEventType.characteristicChanged, antInputListenerId, TacxUUIDs.ANT_CHANNEL0_INPUT.toString(), "" + secondRemoteDeviceId, "" + antInputCharacteristicId);
        addEvent(LeEventType.characteristicGetValue, antInputCharacteristicId, LeUtil.bytesToString(antBytes.toAntBytes(brakeStatus)));


        BrakeStatus brakeStatus2 = new BrakeStatus();
        // This WCAL_OFF status is sent twice, once before and once after the second write to the
        // calibration characteristic.
        brakeStatus2.calibrationStatus = BushidoCalibrationStatus.WCAL_OFF.intValue();
        addEvent(LeEventType.characteristicChanged, antInputListenerId, TacxUUIDs.ANT_CHANNEL0_INPUT.toString(), "" + secondRemoteDeviceId, "" + antInputCharacteristicId);
        addEvent(LeEventType.characteristicGetValue, antInputCharacteristicId, LeUtil.bytesToString(antBytes.toAntBytes(brakeStatus2)));
        addEvent(LeEventType.serviceGetCharacteristic, brakeServiceId, brakeCalibrationCharacteristicId);
        addEvent(LeEventType.characteristicSetValue, brakeCalibrationCharacteristicId, "0");


        addEvent(LeEventType.characteristicChanged, antInputListenerId, TacxUUIDs.ANT_CHANNEL0_INPUT.toString(), "" + secondRemoteDeviceId, "" + antInputCharacteristicId);
        addEvent(LeEventType.characteristicGetValue, antInputCharacteristicId, LeUtil.bytesToString(antBytes.toAntBytes(brakeStatus2)));


        BrakeStatus brakeStatus3 = new BrakeStatus();
        brakeStatus3.calibrationStatus = BushidoCalibrationStatus.WCAL_FRICTION_VALUE.intValue();
        // The last message reports a friction value of 120 together with the WCAL_FRICTION_VALUE
        // state.
        brakeStatus3.calibrationValue = 120;
        addEvent(LeEventType.characteristicChanged, antInputListenerId, TacxUUIDs.ANT_CHANNEL0_INPUT.toString(), "" + secondRemoteDeviceId, "" + antInputCharacteristicId);
        addEvent(LeEventType.characteristicGetValue, antInputCharacteristicId, LeUtil.bytesToString(antBytes.toAntBytes(brakeStatus3)));


        // The filled list becomes the session's default source.
        return new SessionObject().setDefaultSource(listEventSinkSource);
    }

}
