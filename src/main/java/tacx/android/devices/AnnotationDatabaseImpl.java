/*
 * Fills lookup tables of Guice injection points from hard-coded string literals. Each override
 * writes into a collection that the caller passes in and returns nothing. The first three methods
 * add per-annotation maps from class names to member descriptions, covering @Inject fields,
 * @Provides and @Inject methods, and @Inject constructors. The fourth adds a flat set of every
 * class that has any of those entries, and the fifth adds a flat set of type names, conditionally
 * extended with FragmentManager classes. None of these methods reads another's output, so they can
 * run in any order, but the entries must be kept consistent with one another by hand.
 */
package tacx.android.devices;

import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Holds no fields. Each call rebuilds its entries from literals, so calling a method twice with
 * the same collection ends with the same contents.
 */
public class AnnotationDatabaseImpl extends AnnotationDatabase {
    /**
     * The outer map is keyed by annotation name, the inner map by class name, and each value is
     * that class's set of field names. Only the Inject key is touched here. A null argument throws
     * NullPointerException at the first get.
     */
    @Override
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {
        // Keys are plain fully qualified strings, not Class objects, so any lookup against this
        // map must use exactly this spelling.
        String annotationClassName = "com.google.inject.Inject";
        // Get-or-create keeps any inner map already stored under Inject, together with entries for
        // classes not named below. A new map is created and stored only when the key is absent.
        Map<String, Set<String>> mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
        if (mapClassWithInjectionNameToFieldSet == null) {
            mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
            mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
        }
        // Each class gets a fresh set because the inner map stores the set's reference. Reusing
        // one set would make every class share and accumulate all the names.
        Set<String> fieldNameSet = new HashSet<String>();
        fieldNameSet.add("application");
        fieldNameSet.add("tacxVersionHelper");
        fieldNameSet.add("locale");
        // put replaces any set already stored under this class name instead of merging with it.
        // Names the caller put there before this call are dropped.
        mapClassWithInjectionNameToFieldSet.put("tacx.android.devices.util.AndroidSettingsManager", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("bus");
        fieldNameSet.add("devicesAdapter");
        fieldNameSet.add("demoMode");
        fieldNameSet.add("eventHelper");
        // Only field names are stored, not their types. This class and UnifiedBluetooth can both
        // list bus without clashing because each class key has its own set.
        mapClassWithInjectionNameToFieldSet.put("tacx.android.devices.fragment.Devices", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("androidSettingsManager");
        mapClassWithInjectionNameToFieldSet.put("tacx.android.devices.act.DoNotShowAgain", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("bluetoothLogic");
        // Nested classes are written in binary form with '$', as Class.getName returns them, so
        // DevicesBluetooth and DevicesBluetooth$DevicesBluetoothLogic are separate keys.
        mapClassWithInjectionNameToFieldSet.put("tacx.android.devices.module.DevicesBluetooth$DevicesBluetoothLogic", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("bus");
        fieldNameSet.add("publishDemoMode");
        fieldNameSet.add("peripheralToggled");
        fieldNameSet.add("select");
        fieldNameSet.add("newScanState");
        fieldNameSet.add("discoveryServiceStartScanning");
        fieldNameSet.add("currentBrake");
        fieldNameSet.add("brakeConnectionState");
        fieldNameSet.add("screenInForeground");
        fieldNameSet.add("notActive");
        fieldNameSet.add("active");
        fieldNameSet.add("discoveryServiceStopScanning");
        fieldNameSet.add("peripheralConnecting");
        fieldNameSet.add("discoveryServiceChanged");
        fieldNameSet.add("publishPeripheralManagerEvent");
        fieldNameSet.add("currentHr");
        fieldNameSet.add("instanceManager");
        fieldNameSet.add("publishLeScanState");
        fieldNameSet.add("hrConnectionState");
        fieldNameSet.add("deselect");
        fieldNameSet.add("publishBrakeConnectionChangedEvent");
        fieldNameSet.add("publishHrConnectionChangedEvent");
        fieldNameSet.add("peripheralManagerCondition");
        fieldNameSet.add("saveLogs");
        fieldNameSet.add("bluetoothDisabled");
        fieldNameSet.add("bluetoothNotBlocked");
        fieldNameSet.add("resetBluetoothBlocker");
        fieldNameSet.add("requestBluetooth");
        // UnifiedBluetooth has the largest set, 28 names. Their order in the literal has no
        // meaning because HashSet keeps no order.
        mapClassWithInjectionNameToFieldSet.put("tacx.android.devices.logic.UnifiedBluetooth", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("debugTimer");
        fieldNameSet.add("publishBrakeConnectionChangedEvent");
        // publishBrakeConnectionChangedEvent also appears under UnifiedBluetooth. Field names only
        // need to be unique within one class's set.
        mapClassWithInjectionNameToFieldSet.put("tacx.android.devices.logic.FakeBluetooth", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("androidSettingsManager");
        mapClassWithInjectionNameToFieldSet.put("tacx.android.devices.act.ShowShowAgainDialog", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("viewHolderList");
        mapClassWithInjectionNameToFieldSet.put("tacx.android.devices.data.adapter.PeripheralsAdapter", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("devicesUiLogic");
        mapClassWithInjectionNameToFieldSet.put("tacx.android.devices.module.DevicesUi$DevicesUiLogic", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("changeSection");
        fieldNameSet.add("requestPermission");
        fieldNameSet.add("requestLocation");
        fieldNameSet.add("brakeConnectionState");
        fieldNameSet.add("startActivity");
        fieldNameSet.add("virtualTrainerConnectedDialog");
        fieldNameSet.add("locationServiceIsNeeded");
        fieldNameSet.add("brakeConnected");
        fieldNameSet.add("showDialog");
        fieldNameSet.add("sectionRequested");
        fieldNameSet.add("hrConnected");
        fieldNameSet.add("swipeRefreshed");
        fieldNameSet.add("affirmed");
        fieldNameSet.add("locationPermissionDenied");
        fieldNameSet.add("ok");
        fieldNameSet.add("devices");
        fieldNameSet.add("requiresBrake");
        fieldNameSet.add("clicked");
        fieldNameSet.add("doNotShowAgain");
        fieldNameSet.add("sectionIsConnectedDeviceSection");
        fieldNameSet.add("publishLeScanState");
        fieldNameSet.add("showShowAgainDialog");
        fieldNameSet.add("setPeripheralForVirtualTrainer");
        fieldNameSet.add("togglePeripheral");
        fieldNameSet.add("sectionCanBeRequestedDirectlyWhenDeviceIsConnected");
        fieldNameSet.add("peripheralViewClicked");
        fieldNameSet.add("deviceHelp");
        // This logic.DevicesUi key is distinct from module.DevicesUi in the method table because
        // the full package is part of the key.
        mapClassWithInjectionNameToFieldSet.put("tacx.android.devices.logic.DevicesUi", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("androidSettingsManager");
        // Keys are not limited to the tacx.android.devices package; this class sits under
        // tacx.android.condition.
        mapClassWithInjectionNameToFieldSet.put("tacx.android.condition.ShowDialogAgain", fieldNameSet);
    }

    /**
     * Method entries are encoded as the method name followed by each parameter type name in
     * declared order, separated by colons. This method fills two annotation keys, Provides first
     * and then Inject, into the same outer map.
     */
    @Override
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {
        // The Provides key is handled first with the same get-or-create step used for fields.
        String annotationClassName = "com.google.inject.Provides";
        Map<String, Set<String>> mapClassWithInjectionNameToMethodSet = mapAnnotationToMapClassWithInjectionNameToMethodsSet.get(annotationClassName);
        if (mapClassWithInjectionNameToMethodSet == null) {
            mapClassWithInjectionNameToMethodSet = new HashMap<String, Set<String>>();
            mapAnnotationToMapClassWithInjectionNameToMethodsSet.put(annotationClassName, mapClassWithInjectionNameToMethodSet);
        }
        Set<String> methodSet = new HashSet<String>();
        // Decodes as getSession with three parameters, SessionObject, AntBytes and AntBytesHelper,
        // in that order. Changing the parameter order or count of the real method changes this
        // string.
        methodSet.add("getSession:lormetra.rs.le.session.SessionObject:lormetra.rs.antbytes.AntBytes:tacx.unified.communication.util.AntBytesHelper");
        // MBMany at the next-but-one block carries an identical getSession string, while
        // MBCalibrate's drops the AntBytes parameter. Each is stored under its own class key.
        mapClassWithInjectionNameToMethodSet.put("tacx.android.devices.module.mbbushido.MBBushido", methodSet);
        methodSet = new HashSet<String>();
        methodSet.add("getDevices:tacx.android.core.data.menu.SectionComponent:java.lang.String");
        mapClassWithInjectionNameToMethodSet.put("tacx.android.devices.module.DevicesUi", methodSet);
        methodSet = new HashSet<String>();
        methodSet.add("getLeDevice:android.content.Context");
        // getLeDevice:android.content.Context is also listed under DevicesBluetooth. The same
        // signature in two classes needs two entries because lookup is per class.
        mapClassWithInjectionNameToMethodSet.put("tacx.android.devices.module.fakebluetooth.DevicesBluetoothFakeBluetooth", methodSet);
        methodSet = new HashSet<String>();
        methodSet.add("deviceIdProvider:android.content.Context");
        methodSet.add("getBushidoAntBytes:lormetra.rs.antbytes.AntBytes");
        // Twelve parameter types are written in declared order. Generic types appear as raw names,
        // so the List parameter carries no element type.
        methodSet.add("getInstanceManager:java.lang.Boolean:tacx.unified.settings.ResourceManager:tacx.unified.analytics.AnalyticsWrapper:tacx.unified.logging.CrashReporterWrapper:tacx.android.devices.util.AndroidSettingsManager:tacx.unified.DeviceIdProvider:lormetra.rs.le.LeDevice:tacx.unified.communication.ant.AntDevice:java.util.List:tacx.unified.communication.ThreadManager:tacx.unified.battery.BatteryManager");
        methodSet.add("getBTResetBlockerTimeout:tacx.android.core.act.ResetBlockerTimeout");
        methodSet.add("getVortexAntBytes:lormetra.rs.antbytes.AntBytes");
        methodSet.add("getBatteryManager:android.content.Context");
        methodSet.add("getLeDevice:android.content.Context");
        methodSet.add("getAntDevice:android.content.Context");
        // Method names are stored exactly as declared, including this one that starts with a
        // capital letter.
        methodSet.add("BasicSettingsManagerProvider:android.content.Context:android.app.Application:android.content.SharedPreferences");
        methodSet.add("getBluetoothNotBlocked:java.lang.Long:tacx.android.core.act.ResetBlockerTimeout");
        // A method with no parameters is written as its bare name with no colon, as with
        // getThreadManager here.
        methodSet.add("getThreadManager");
        mapClassWithInjectionNameToMethodSet.put("tacx.android.devices.module.DevicesBluetooth", methodSet);
        methodSet = new HashSet<String>();
        methodSet.add("getBushidoAndHrSessionObject");
        methodSet.add("getAntBytesHelper:lormetra.rs.antbytes.AntBytes");
        // The two getMockDevice entries differ only in parameter type, so both survive in the
        // HashSet. Two identical strings would collapse into one entry.
        methodSet.add("getMockDevice:lormetra.rs.le.mock.LeDeviceMock");
        methodSet.add("getController:lormetra.rs.le.session.Session");
        methodSet.add("getManyDevicesSessionObject");
        methodSet.add("getMockDevice:lormetra.rs.le.mock.LeSessionController");
        mapClassWithInjectionNameToMethodSet.put("tacx.android.devices.module.mockbluetooth.DevicesBluetoothMockBluetooth", methodSet);
        methodSet = new HashSet<String>();
        methodSet.add("getSession:lormetra.rs.le.session.SessionObject:tacx.unified.communication.util.AntBytesHelper");
        mapClassWithInjectionNameToMethodSet.put("tacx.android.devices.module.mbcalibrate.MBCalibrate", methodSet);
        methodSet = new HashSet<String>();
        methodSet.add("getSession:lormetra.rs.le.session.SessionObject:lormetra.rs.antbytes.AntBytes:tacx.unified.communication.util.AntBytesHelper");
        mapClassWithInjectionNameToMethodSet.put("tacx.android.devices.module.mbmany.MBMany", methodSet);
        // The variables are reused for the Inject key. The Provides inner map stays referenced
        // from the outer map, so reassigning the local loses nothing.
        annotationClassName = "com.google.inject.Inject";
        // The same get-or-create rule applies. An existing Inject map may already hold method
        // entries from the caller, and these two puts replace only the two class keys below.
        mapClassWithInjectionNameToMethodSet = mapAnnotationToMapClassWithInjectionNameToMethodsSet.get(annotationClassName);
        if (mapClassWithInjectionNameToMethodSet == null) {
            mapClassWithInjectionNameToMethodSet = new HashMap<String, Set<String>>();
            mapAnnotationToMapClassWithInjectionNameToMethodsSet.put(annotationClassName, mapClassWithInjectionNameToMethodSet);
        }
        methodSet = new HashSet<String>();
        // setLogic is an @Inject method taking one LogicsUtils. The same nested class also has an
        // @Inject field entry, bluetoothLogic, in the field table.
        methodSet.add("setLogic:tacx.android.core.data.logic.LogicsUtils");
        mapClassWithInjectionNameToMethodSet.put("tacx.android.devices.module.DevicesBluetooth$DevicesBluetoothLogic", methodSet);
        methodSet = new HashSet<String>();
        methodSet.add("setLogic:tacx.android.core.data.logic.LogicsUtils");
        // The DevicesUi logic class mirrors the Bluetooth one, with the same setLogic signature
        // and its own field entry, devicesUiLogic.
        mapClassWithInjectionNameToMethodSet.put("tacx.android.devices.module.DevicesUi$DevicesUiLogic", methodSet);
    }

    /**
     * Constructors use the JVM's internal name <init> in place of a method name, followed by the
     * parameter type names in declared order.
     */
    @Override
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {
        String annotationClassName = "com.google.inject.Inject";
        Map<String, Set<String>> mapClassWithInjectionNameToConstructorSet = mapAnnotationToMapClassWithInjectionNameToConstructorsSet.get(annotationClassName);
        if (mapClassWithInjectionNameToConstructorSet == null) {
            mapClassWithInjectionNameToConstructorSet = new HashMap<String, Set<String>>();
            mapAnnotationToMapClassWithInjectionNameToConstructorsSet.put(annotationClassName, mapClassWithInjectionNameToConstructorSet);
        }
        Set<String> constructorSet = new HashSet<String>();
        // Decodes as a constructor taking one android.content.Context.
        constructorSet.add("<init>:android.content.Context");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.act.bluetooth.RequestBluetooth", constructorSet);
        constructorSet = new HashSet<String>();
        // Many classes below take a single Bus. Each still gets its own set, since a shared set
        // would be visible under every key it was stored with.
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.condition.LeScanStatusChangedTo", constructorSet);
        constructorSet = new HashSet<String>();
        // Decodes as a constructor taking a MockMenuManager and then a LeSessionController. Both
        // types also appear in the bindable set.
        constructorSet.add("<init>:tacx.android.ui.base.MockMenuManager:lormetra.rs.le.mock.LeSessionController");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.module.mockbluetooth.DevicesBluetoothMockBluetooth$MenuMocks", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.act.unified.PublishPeripheralManagerEvent", constructorSet);
        constructorSet = new HashSet<String>();
        // A four-parameter constructor taking Bus, InstanceManager, Context and EventHelper in
        // that order.
        constructorSet.add("<init>:com.squareup.otto.Bus:tacx.unified.InstanceManager:android.content.Context:lormetra.rs.when.robo.EventHelper");
        // PeripheralsAdapter also has an @Inject field, viewHolderList, in the field table. One
        // class can appear in several tables.
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.data.adapter.PeripheralsAdapter", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.condition.PeripheralConnecting", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.condition.VirtualTrainerClicked", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.condition.BrakeConnectionEventChanged", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.act.PublishLeScanState", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.condition.PeripheralViewClicked", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:android.content.Context");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.act.unified.SaveLogs", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.data.dialog.VirtualTrainerConnected", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.act.unified.PublishRawPeripheralManagerEvent", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:android.content.Context");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.module.mockbluetooth.DevicesBluetoothMockBluetooth$MockRequestBluetooth", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.condition.HrConnectionEventChanged", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.condition.PeripheralToggled", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.act.PublishDemoState", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:android.content.SharedPreferences:tacx.unified.settings.BasicSettingsManager");
        // AndroidSettingsManager appears in both the constructor and field tables. Its
        // SharedPreferences and BasicSettingsManager parameters are listed as bindable types.
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.util.AndroidSettingsManager", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.act.PublishHrConnectionChangedEvent", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus:tacx.unified.InstanceManager");
        // The only Bus-plus-InstanceManager constructor here. PeripheralManagerCondition is also
        // named as a field, peripheralManagerCondition, of UnifiedBluetooth.
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.condition.unified.PeripheralManagerCondition", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.act.PublishBrakeConnectionChangedEvent", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.act.TogglePeripheral", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        // ShowShowAgainDialog has both a Bus constructor and an androidSettingsManager field
        // entry.
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.act.ShowShowAgainDialog", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.condition.TimerChanged", constructorSet);
        constructorSet = new HashSet<String>();
        constructorSet.add("<init>:com.squareup.otto.Bus");
        // As with the other entries, put replaces any constructor set the caller had already
        // stored for this class.
        mapClassWithInjectionNameToConstructorSet.put("tacx.android.devices.data.dialog.DeviceHelp", constructorSet);
    }

    /**
     * The 40 names added here are exactly the class keys used in the field, method and constructor
     * tables above, counted across all three. A class added to any of those tables must also be
     * added here to be included.
     */
    @Override
    public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet) {
        // Classes appear here whatever the kind of injection point. RequestBluetooth, for example,
        // has only a constructor entry.
        classesContainingInjectionPointsSet.add("tacx.android.devices.act.bluetooth.RequestBluetooth");
        classesContainingInjectionPointsSet.add("tacx.android.devices.act.DoNotShowAgain");
        classesContainingInjectionPointsSet.add("tacx.android.devices.module.mbbushido.MBBushido");
        classesContainingInjectionPointsSet.add("tacx.android.devices.condition.LeScanStatusChangedTo");
        // This nested class counts once here, although it appears in both the field table and the
        // Inject method table.
        classesContainingInjectionPointsSet.add("tacx.android.devices.module.DevicesBluetooth$DevicesBluetoothLogic");
        classesContainingInjectionPointsSet.add("tacx.android.devices.module.DevicesUi");
        classesContainingInjectionPointsSet.add("tacx.android.devices.module.mockbluetooth.DevicesBluetoothMockBluetooth$MenuMocks");
        classesContainingInjectionPointsSet.add("tacx.android.devices.logic.FakeBluetooth");
        classesContainingInjectionPointsSet.add("tacx.android.devices.act.unified.PublishPeripheralManagerEvent");
        classesContainingInjectionPointsSet.add("tacx.android.devices.data.adapter.PeripheralsAdapter");
        classesContainingInjectionPointsSet.add("tacx.android.devices.condition.PeripheralConnecting");
        classesContainingInjectionPointsSet.add("tacx.android.devices.condition.VirtualTrainerClicked");
        classesContainingInjectionPointsSet.add("tacx.android.devices.condition.BrakeConnectionEventChanged");
        classesContainingInjectionPointsSet.add("tacx.android.devices.act.PublishLeScanState");
        classesContainingInjectionPointsSet.add("tacx.android.devices.module.mbcalibrate.MBCalibrate");
        // Like the field table, this set uses the logic.DevicesUi name, while module.DevicesUi at
        // an earlier line comes from the Provides table.
        classesContainingInjectionPointsSet.add("tacx.android.devices.logic.DevicesUi");
        classesContainingInjectionPointsSet.add("tacx.android.devices.condition.PeripheralViewClicked");
        classesContainingInjectionPointsSet.add("tacx.android.devices.act.unified.SaveLogs");
        classesContainingInjectionPointsSet.add("tacx.android.devices.data.dialog.VirtualTrainerConnected");
        classesContainingInjectionPointsSet.add("tacx.android.devices.fragment.Devices");
        classesContainingInjectionPointsSet.add("tacx.android.devices.act.unified.PublishRawPeripheralManagerEvent");
        classesContainingInjectionPointsSet.add("tacx.android.devices.module.mockbluetooth.DevicesBluetoothMockBluetooth$MockRequestBluetooth");
        classesContainingInjectionPointsSet.add("tacx.android.devices.condition.HrConnectionEventChanged");
        classesContainingInjectionPointsSet.add("tacx.android.devices.module.DevicesBluetooth");
        classesContainingInjectionPointsSet.add("tacx.android.devices.logic.UnifiedBluetooth");
        classesContainingInjectionPointsSet.add("tacx.android.devices.condition.PeripheralToggled");
        classesContainingInjectionPointsSet.add("tacx.android.devices.module.mbmany.MBMany");
        classesContainingInjectionPointsSet.add("tacx.android.devices.act.PublishDemoState");
        // AndroidSettingsManager appears once here even though it has both field and constructor
        // entries. A HashSet would also ignore a repeated add.
        classesContainingInjectionPointsSet.add("tacx.android.devices.util.AndroidSettingsManager");
        classesContainingInjectionPointsSet.add("tacx.android.devices.act.PublishHrConnectionChangedEvent");
        classesContainingInjectionPointsSet.add("tacx.android.devices.condition.unified.PeripheralManagerCondition");
        classesContainingInjectionPointsSet.add("tacx.android.devices.act.PublishBrakeConnectionChangedEvent");
        classesContainingInjectionPointsSet.add("tacx.android.devices.module.fakebluetooth.DevicesBluetoothFakeBluetooth");
        classesContainingInjectionPointsSet.add("tacx.android.devices.act.TogglePeripheral");
        classesContainingInjectionPointsSet.add("tacx.android.devices.module.mockbluetooth.DevicesBluetoothMockBluetooth");
        classesContainingInjectionPointsSet.add("tacx.android.devices.act.ShowShowAgainDialog");
        classesContainingInjectionPointsSet.add("tacx.android.devices.module.DevicesUi$DevicesUiLogic");
        classesContainingInjectionPointsSet.add("tacx.android.devices.condition.TimerChanged");
        // The only entry outside the tacx.android.devices package, matching its key in the field
        // table.
        classesContainingInjectionPointsSet.add("tacx.android.condition.ShowDialogAgain");
        classesContainingInjectionPointsSet.add("tacx.android.devices.data.dialog.DeviceHelp");
    }

    /**
     * Adds type names to a flat set that records no link to the classes that use them. Each
     * parameter type named in the method and constructor tables above appears here, alongside
     * other project, platform and java.util types.
     */
    @Override
    public void fillBindableClasses(HashSet<String> injectedClasses) {
        // The add order has no effect because the target is a HashSet, and a name already present
        // in the caller's set is left as is.
        injectedClasses.add("lormetra.rs.le.session.SessionObject");
        injectedClasses.add("tacx.android.core.util.TacxVersionHelper");
        injectedClasses.add("tacx.android.devices.act.DoNotShowAgain");
        injectedClasses.add("tacx.android.devices.condition.LeScanStatusChangedTo");
        injectedClasses.add("lormetra.rs.when.robo.condition.SwipeRefreshed");
        injectedClasses.add("tacx.unified.settings.BasicSettingsManager");
        // Bus is the most common constructor parameter in the constructor table, so it is listed
        // once here for all of those classes.
        injectedClasses.add("com.squareup.otto.Bus");
        injectedClasses.add("tacx.android.devices.act.unified.DiscoveryServiceStopScanning");
        injectedClasses.add("tacx.android.devices.act.unified.PublishPeripheralManagerEvent");
        injectedClasses.add("tacx.android.devices.data.adapter.PeripheralsAdapter");
        injectedClasses.add("tacx.android.devices.act.SetPeripheralForVirtualTrainer");
        injectedClasses.add("tacx.android.devices.act.unified.PeripheralSelector");
        injectedClasses.add("tacx.android.core.act.RequestPermission");
        injectedClasses.add("tacx.android.devices.condition.unified.HrConnected");
        injectedClasses.add("tacx.android.devices.condition.PeripheralConnecting");
        injectedClasses.add("tacx.android.core.condition.LocationPermissionDenied");
        injectedClasses.add("tacx.android.devices.condition.unified.BrakeConnected");
        injectedClasses.add("tacx.android.core.condition.SectionRequested");
        injectedClasses.add("lormetra.rs.when.robo.EventHelper");
        // Long and Boolean appear as boxed types, matching the parameter types written in the
        // getBluetoothNotBlocked and getInstanceManager signatures.
        injectedClasses.add("java.lang.Long");
        injectedClasses.add("java.util.Locale");
        injectedClasses.add("tacx.android.devices.condition.SectionIsConnectedDeviceSection");
        injectedClasses.add("tacx.android.ui.base.MockMenuManager");
        injectedClasses.add("tacx.android.devices.condition.BrakeConnectionEventChanged");
        injectedClasses.add("tacx.unified.analytics.AnalyticsWrapper");
        injectedClasses.add("lormetra.rs.le.LeDevice");
        injectedClasses.add("tacx.android.devices.condition.PeripheralViewClicked");
        injectedClasses.add("tacx.android.devices.logic.DevicesUi");
        injectedClasses.add("tacx.unified.battery.BatteryManager");
        injectedClasses.add("tacx.android.devices.act.unified.SaveLogs");
        injectedClasses.add("tacx.android.core.data.logic.LogicsUtils");
        injectedClasses.add("tacx.android.core.condition.OkDialog");
        injectedClasses.add("tacx.android.devices.condition.HrConnectionEventChanged");
        injectedClasses.add("lormetra.rs.when.robo.condition.Active");
        injectedClasses.add("tacx.android.devices.condition.PeripheralToggled");
        injectedClasses.add("tacx.android.devices.condition.unified.DiscoveryServiceChanged");
        injectedClasses.add("tacx.android.devices.act.PublishDemoState");
        injectedClasses.add("tacx.android.devices.act.unified.ScreenInForeground");
        injectedClasses.add("tacx.unified.communication.util.AntBytesHelper");
        injectedClasses.add("tacx.android.core.act.RequestLocation");
        injectedClasses.add("tacx.android.devices.condition.unified.PeripheralManagerCondition");
        // List is listed by its raw name, matching the raw parameter type in the
        // getInstanceManager signature.
        injectedClasses.add("java.util.List");
        injectedClasses.add("lormetra.rs.when.robo.condition.NotActive");
        injectedClasses.add("android.app.Application");
        injectedClasses.add("tacx.android.devices.act.unified.DiscoveryServiceStartScanning");
        injectedClasses.add("tacx.android.devices.act.PublishBrakeConnectionChangedEvent");
        injectedClasses.add("tacx.android.devices.act.TogglePeripheral");
        injectedClasses.add("tacx.android.devices.condition.SectionCanBeRequestedDirectlyWhenDeviceIsConnected");
        injectedClasses.add("tacx.android.devices.act.unified.PeripheralDeselector");
        injectedClasses.add("tacx.android.core.data.menu.SectionComponent");
        injectedClasses.add("lormetra.rs.when.logic.Logic");
        injectedClasses.add("tacx.android.devices.data.dialog.DeviceHelp");
        injectedClasses.add("tacx.unified.logging.CrashReporterWrapper");
        injectedClasses.add("android.content.Context");
        injectedClasses.add("tacx.android.core.condition.LocationServiceIsNeeded");
        injectedClasses.add("tacx.unified.communication.ant.AntDevice");
        injectedClasses.add("tacx.android.core.act.ChangeSection");
        // ArrayList is listed separately from List. Each type name is its own entry, with no
        // inheritance implied.
        injectedClasses.add("java.util.ArrayList");
        injectedClasses.add("tacx.unified.settings.ResourceManager");
        injectedClasses.add("lormetra.rs.antbytes.AntBytes");
        injectedClasses.add("tacx.android.core.data.menu.MenuComponent");
        injectedClasses.add("java.lang.Boolean");
        injectedClasses.add("tacx.android.devices.act.PublishLeScanState");
        injectedClasses.add("tacx.android.devices.condition.ConnectedDeviceSectionRequiresBrake");
        injectedClasses.add("java.lang.String");
        injectedClasses.add("lormetra.rs.le.mock.LeDeviceMock");
        injectedClasses.add("tacx.android.devices.data.dialog.VirtualTrainerConnected");
        injectedClasses.add("lormetra.rs.le.mock.LeSessionController");
        injectedClasses.add("lormetra.rs.le.session.Session");
        injectedClasses.add("tacx.unified.communication.ThreadManager");
        injectedClasses.add("lormetra.rs.when.condition.Timer");
        injectedClasses.add("tacx.unified.InstanceManager");
        injectedClasses.add("tacx.android.devices.util.AndroidSettingsManager");
        injectedClasses.add("tacx.android.core.act.ResetBlockerTimeout");
        injectedClasses.add("tacx.android.devices.act.PublishHrConnectionChangedEvent");
        injectedClasses.add("tacx.unified.DeviceIdProvider");
        injectedClasses.add("android.content.SharedPreferences");
        injectedClasses.add("tacx.android.devices.data.CurrentPeripheral");
        injectedClasses.add("lormetra.rs.when.robo.condition.Clicked");
        injectedClasses.add("tacx.android.core.act.StartActivity");
        injectedClasses.add("tacx.android.core.condition.dialog.AffirmDialog");
        injectedClasses.add("tacx.android.devices.act.ShowShowAgainDialog");
        injectedClasses.add("tacx.android.core.act.dialog.ShowDialog");
        // Generic framework types such as TypedPullCondition are listed by raw name only, like
        // every other entry.
        injectedClasses.add("lormetra.rs.when.TypedPullCondition");
        injectedClasses.add("tacx.android.core.condition.NotBlocked");
        injectedClasses.add("tacx.android.devices.act.bluetooth.RequestBluetooth");
        // The native FragmentManager name is added only when FragmentUtil.hasNative is true.
        if (FragmentUtil.hasNative) {
            injectedClasses.add("android.app.FragmentManager");
        }
        // Independent of the check above, so both FragmentManager names, one of them, or neither
        // may end up in the set.
        if (FragmentUtil.hasSupport) {
            injectedClasses.add("android.support.v4.app.FragmentManager");
        }
    }
}
