/*
 * Keeps a catalogue of firmware images per peripheral type, decides which version types of a
 * peripheral need an update, and runs those updates one firmware at a time through FirmwareUpdater
 * objects that report back through the updater delegate callbacks. The catalogue is filled from a
 * directory holding update.json and the files it lists, from a zip, or from a cloud download.
 * updateFirmwareFromCloud fetches the update file, and onDownloadCompleted then copies or
 * downloads each listed file until the counters meet, then validates and promotes the directory.
 * Peripheral manager callbacks trigger checkFirmware, and every outcome is broadcast to
 * FirmwareManagerDelegate listeners as an event, with the last state event kept.
 */
package tacx.unified.utility.firmware;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import nordic.TacxHexInputStream;

import org.json.JSONException;

import tacx.unified.Base64;
import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.PeripheralManagerDelegate;
import tacx.unified.communication.datamessages.dfu.FirmwareType;
import tacx.unified.communication.firmware.BushidoFirmwareUpdater;
import tacx.unified.communication.firmware.BushidoGeniusFirmware;
import tacx.unified.communication.firmware.DFUPeripheral;
import tacx.unified.communication.firmware.FirmUpdaterError;
import tacx.unified.communication.firmware.Firmware;
import tacx.unified.communication.firmware.FirmwareException;
import tacx.unified.communication.firmware.FirmwareReader;
import tacx.unified.communication.firmware.FirmwareUpdater;
import tacx.unified.communication.firmware.FirmwareUpdaterDelegate;
import tacx.unified.communication.firmware.FirmwareZipReader;
import tacx.unified.communication.firmware.GeniusFirmwareUpdater;
import tacx.unified.communication.firmware.MagnumPackReader;
import tacx.unified.communication.firmware.NordicFirmware;
import tacx.unified.communication.firmware.NordicFirmwareUpdater;
import tacx.unified.communication.firmware.NordicZipReader;
import tacx.unified.communication.firmware.SecureNordicFirmwareUpdater;
import tacx.unified.communication.firmware.TacxFirmware;
import tacx.unified.communication.firmware.UpdateState;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.firmware.VortexFirmware;
import tacx.unified.communication.firmware.VortexFirmwareUpdater;
import tacx.unified.communication.peripherals.BaseVortexPeripheral;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralMode;
import tacx.unified.communication.peripherals.PeripheralType;
import tacx.unified.communication.peripherals.SecureBootPeripheral;
import tacx.unified.communication.peripherals.profiles.MagnumSpecificProfile;
import tacx.unified.event.AllVersionsDiscoveredEvent;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.FirmwareChangesEvent;
import tacx.unified.event.FirmwareDialogEvent;
import tacx.unified.event.FirmwareDownloadDialogEvent;
import tacx.unified.event.FirmwareManagerState;
import tacx.unified.event.FirmwareManagerStateEvent;
import tacx.unified.event.FirmwareUpdateProgressEvent;
import tacx.unified.event.FirmwareUpdateStateEvent;
import tacx.unified.event.UtilityAppUpgradeRequired;
import tacx.unified.util.FileReader;
import tacx.unified.util.FileReaderImpl;

/**
 * Acts as the firmware manager and also as the listener for its own updaters, downloaders and the
 * peripheral manager, so most public methods here are callbacks driven from other threads or
 * objects rather than calls made by the UI.
 */
public class FirmwareManagerImpl extends FirmwareManager implements FirmwareUpdaterDelegate, FirmwareDownloaderDelegate, PeripheralManagerDelegate {
    /**
     * A copy-on-write set lets delegates() iterate while a listener adds or removes itself during
     * a callback, without a ConcurrentModificationException; adding the same delegate twice has no
     * effect.
     */
    private final Set<FirmwareManagerDelegate> delegates = new CopyOnWriteArraySet<>();

    /**
     * Catalogue keyed by peripheral type; each list keeps insertion order from loading, and
     * getNextFirmware walks that order, so it is also the order in which a multi-step update runs.
     * loadFirmware clears it before each load.
     */
    private final HashMap<PeripheralType, ArrayList<Firmware>> Firmwares = new HashMap<>();

    /**
     * At most one running updater per peripheral address; an existing entry makes the start paths
     * refuse a second update for that address. The start and cancel paths synchronize on this map.
     */
    private final HashMap<String, FirmwareUpdater> currentFirmwareUpdaters = new HashMap<>();
    /**
     * Per-address counters with a 1-based currentUpdate and a totalUpdates count;
     * firmwareUpdaterProgress scales raw progress with them and the DONE status text shows them.
     */
    private final HashMap<String, FirmwareManagerProgress> currentProgress = new HashMap<>();
    /**
     * Last status seen from any updater, shared across peripherals, so firmwareUpdaterStatus drops
     * a status equal to the one before it.
     */
    private UpdateState lastState = null;
    private boolean usingZipFirmware = false;
    /**
     * fileToDownload is the number of entries in the downloaded update list; filesDownloaded
     * counts files copied from the stored directory plus finished downloads, and
     * onDownloadCompleted promotes the directory when the two are equal.
     */
    private int fileToDownload = 0;
    private int filesDownloaded = 0;
    private final ArrayList<FirmwareDownloader> downloaders = new ArrayList<>();
    /**
     * Set by cancelDownloading and cleared only by updateFirmwareFromCloud; while set,
     * onDownloadCompleted discards every result.
     */
    private boolean downloadedCancelled = false;
    private final FileReader fileReader = new FileReaderImpl();
    private final FirmwareReader firmwareReader = new FirmwareReader();
    /**
     * Starts as DISCOVERING with no peripheral, and sentEvent only replaces it with another state
     * event, so getLastFirmwareManagerStateEvent never returns null.
     */
    private FirmwareManagerStateEvent lastFirmwareManagerStateEvent = new FirmwareManagerStateEvent(FirmwareManagerState.DISCOVERING, null);
    /**
     * Minimum app versions and the upgrade text come from the loaded update file; loadFirmware
     * replaces them only when the file supplies non-null values, otherwise the previous values
     * stay.
     */
    private String androidMinVersion = "0.0.0";
    private String iosMinVersion = "0.0.0";
    private String minVersionText = "";
    /**
     * Flag read from the update file on each load; isDeveloperMode combines it with the settings
     * override.
     */
    private boolean developerMode = false;
    /**
     * Name under which the update description is saved in the download directory and looked up in
     * the stored and zip directories.
     */
    private final String savedUpdateFilename = "update.json";
    private boolean allowDowngradeWhenVersionIsDifferent = false;
    private final FirmwareSettingsProvider firmwareSettingsProvider;

    /**
     * The settings provider supplies the update file name, base URL, the Garmin-only filter and
     * the override switch used throughout.
     */
    public FirmwareManagerImpl(FirmwareSettingsProvider firmwareSettingsProvider) {
        this.firmwareSettingsProvider = firmwareSettingsProvider;
    }

    /**
     * Callback shape used by delegates() so each notification can be written as one lambda applied
     * to every listener.
     */
    private interface D {
        void apply(FirmwareManagerDelegate delegate);
    }

    private void delegates(D d) {
        for (FirmwareManagerDelegate delegate : delegates) {
            d.apply(delegate);
        }
    }

    /**
     * True when either the update file enables developer mode or the settings always override
     * firmware; updateAvailable then offers any catalogued firmware regardless of version, except
     * in bootloader mode.
     */
    private boolean isDeveloperMode() {
        return developerMode || firmwareSettingsProvider.isAlwaysOverrideFirmwareEnabled();
    }

    private void setDeveloperMode(boolean allowDowngrade) {
        developerMode = allowDowngrade;
    }

    /**
     * Same OR with the settings override; when true, updateAvailable treats any different version
     * as an update instead of only a newer one.
     */
    boolean allowDowngradeWhenVersionIsDifferent() {
        return allowDowngradeWhenVersionIsDifferent || firmwareSettingsProvider.isAlwaysOverrideFirmwareEnabled();
    }

    void setAllowDowngradeWhenVersionIsDifferent(boolean allowDowngradeWhenVersionIsDifferent) {
        this.allowDowngradeWhenVersionIsDifferent = allowDowngradeWhenVersionIsDifferent;
    }

    /**
     * Non-zip data goes through TacxHexInputStream.convert and is registered as application-type
     * Nordic firmware with no init data; zip data is split by addNordicZipfile. Returns false for
     * empty data, a conversion exception or a null result; the empty check applies only to the
     * non-zip path.
     */
    private boolean addNordicFirmware(byte[] data, String extension, PeripheralType peripheralType, Version version, String changes) {
        if (!extension.equals("zip")) {
            if (data == null || data.length == 0) {
                return false;
            }

            byte[] binBytes;
            try {
                binBytes = TacxHexInputStream.convert(data);
            } catch (IOException e) {
                InstanceManager.crashReporterManager().report(new FirmwareException("error reading zip"));
                return false;
            }

            if (binBytes == null) {
                return false;
            }

            // The firmware type is always the application type here, whatever version type the
            // caller declared.
            addNordicFirmware(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION, binBytes, null, peripheralType, version, changes);
            return true;
        } else {
            return addNordicZipfile(data, peripheralType, version, changes);
        }
    }

    /**
     * Adds the application entry and then the bootloader entry when present, each with its init
     * data, so the application comes first in catalogue order. The result reflects only the
     * reader's error flag, so a zip with neither entry returns true and adds nothing.
     */
    private boolean addNordicZipfile(byte[] data, PeripheralType peripheralType, Version version, String changes) {
        NordicZipReader nzr = new NordicZipReader(data);

        if (nzr.hasFirmwareType(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION)) {
            byte[] binBytes = nzr.getData(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION);
            byte[] initBytes = nzr.getInitData(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION);
            addNordicFirmware(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION, binBytes, initBytes, peripheralType, version, changes);
        }

        if (nzr.hasFirmwareType(FirmwareType.DFU_FIRMWARE_TYPE_BOOTLOADER)) {
            byte[] binBytes = nzr.getData(FirmwareType.DFU_FIRMWARE_TYPE_BOOTLOADER);
            byte[] initBytes = nzr.getInitData(FirmwareType.DFU_FIRMWARE_TYPE_BOOTLOADER);
            addNordicFirmware(FirmwareType.DFU_FIRMWARE_TYPE_BOOTLOADER, binBytes, initBytes, peripheralType, version, changes);
        }
        return !nzr.hasReadError();
    }

    /**
     * Builds one NordicFirmware, tags it with peripheral type and change notes, and appends it to
     * the catalogue.
     */
    private void addNordicFirmware(FirmwareType firmwareType, byte[] binFileData, byte[] init, PeripheralType peripheralType, Version version, String changes) {
        NordicFirmware nordicFirmware = new NordicFirmware(firmwareType, binFileData, init, version);
        nordicFirmware.setPeripheralType(peripheralType);
        nordicFirmware.setChanges(changes);
        addFirmware(nordicFirmware);
    }


    /**
     * Appends to the type's list, creating it on first use; putting the list back on every call is
     * harmless since it is the same object. With two entries of the same version type, getFirmware
     * returns the earlier one.
     */
    private void addFirmware(Firmware firmware) {
        ArrayList<Firmware> list = Firmwares.get(firmware.getPeripheralType());
        if (list == null) {
            list = new ArrayList<>();
        }

        list.add(firmware);
        Firmwares.put(firmware.getPeripheralType(), list);
    }

    @Override
    public Version getCurrentVersionForType(Peripheral peripheral, Version.Type type) {
        return peripheral.getVersion(type);
    }

    @Override
    public String getCurrentVersions(Peripheral peripheral) {
        if (peripheral == null) {
            return "";
        }

        String result = null;
        Version version;

        for (Version.Type type : peripheral.getVisibleVersionTypes()) {
            version = getCurrentVersionForType(peripheral, type);
            if (version != null) {
                if (result != null) {
                    result += " / " + version.toString();
                } else {
                    result = version.toString();
                }
            }
        }

        return result;
    }

    /**
     * Returns null when nothing is catalogued for the peripheral's type, so callers must check
     * before iterating.
     */
    private ArrayList<Firmware> getFirmwareList(Peripheral peripheral) {
        ArrayList<Firmware> list = null;

        if (Firmwares.containsKey(peripheral.getPeripheralType())) {
            list = Firmwares.get(peripheral.getPeripheralType());
        }

        return list;
    }

    @Override
    public Firmware getFirmware(Peripheral peripheral, Version.Type type) {
        ArrayList<Firmware> list = getFirmwareList(peripheral);

        if (list != null) {
            for (Firmware firmware : list) {
                if (firmware.getVersion().getType().equals(type)) {
                    return firmware;
                }
            }
        }
        return null;
    }

    @Override
    public Version getLatestVersionForType(Peripheral peripheral, Version.Type type) {
        Firmware firmware = getFirmware(peripheral, type);
        if (firmware != null) {
            return firmware.getVersion();
        } else {
            return getCurrentVersionForType(peripheral, type);
        }
    }

    @Override
    public String getLatestVersions(Peripheral peripheral) {
        if (peripheral == null) {
            return "";
        }
        String result = null;
        Version version;

        for (Version.Type type : peripheral.getVisibleVersionTypes()) {
            version = getLatestVersionForType(peripheral, type);
            if (version != null) {
                if (result != null) {
                    result += " / " + version.toString();
                } else {
                    result = version.toString();
                }
            }
        }

        return result;
    }

    @Override
    public boolean addFirmware(byte[] data, String filename, String extension, PeripheralType peripheralType, Version version, String changes) {
        if (version.getType().equals(Version.Type.APPLICATION)) {
            addTacxFirmware(data, extension, peripheralType, version, changes);
            return true;
        } else {
            return addNordicFirmware(data, extension, peripheralType, version, changes);
        }
    }

    /**
     * The extension is not used on this path; empty or null data is skipped before any parsing.
     */
    private void addTacxFirmware(byte[] data, String extension, PeripheralType peripheralType, Version version, String changes) {
        if (data == null || data.length == 0) {
            return;
        }

        addTacxFirmware(data, peripheralType, version, changes);
    }

    /**
     * Bushido and Genius images are parsed by BushidoGeniusFirmware and dropped unless the version
     * read from the image equals the declared version. The Vortex family takes the declared
     * version as given. Any other peripheral type adds nothing.
     */
    private void addTacxFirmware(byte[] binFileData, PeripheralType peripheralType, Version version, String changes) {
        Firmware firmware = null;

        if (peripheralType.equals(PeripheralType.BUSHIDO)) {
            firmware = new BushidoGeniusFirmware(binFileData, 512);
            if (!firmware.getVersion().equals(version)) {
                return;
            }
        } else if (peripheralType.equals(PeripheralType.GENIUS)) {
            firmware = new BushidoGeniusFirmware(binFileData, 80);

            if (!firmware.getVersion().equals(version)) {
                return;
            }
        } else if (peripheralType.equals(PeripheralType.VORTEX) || peripheralType.equals(PeripheralType.FLOW) || peripheralType.equals(PeripheralType.FLUX) || peripheralType.equals(PeripheralType.FLUX_2)) {
            firmware = new VortexFirmware(binFileData);
            firmware.setVersion(version);
        }
        if (firmware != null) {
            firmware.setChanges(changes);
            firmware.setPeripheralType(peripheralType);
            addFirmware(firmware);
        }
    }

    /**
     * Picks the updater family by the firmware's class; any other class gives null.
     */
    private FirmwareUpdater getFirmwareUpdater(Peripheral peripheral, Firmware firmware) {
        if (firmware instanceof NordicFirmware) {
            return getNordicFirmwareUpdater(peripheral, (NordicFirmware) firmware);
        } else if (firmware instanceof TacxFirmware) {
            return getTacxFirmwareUpdater(peripheral, (TacxFirmware) firmware);
        }

        return null;
    }

    /**
     * NEO_SMART_BIKE, NEO_2 and NEO_2T get the secure updater, others the plain Nordic one, which
     * needs a DFUPeripheral or the cast throws. A SecureBootPeripheral is handed over through a
     * setter with a null DFU peripheral, which is why getPeripheral falls back to
     * getSecureBootPeripheral.
     */
    private FirmwareUpdater getNordicFirmwareUpdater(Peripheral peripheral, NordicFirmware nordicFirmware) {
        FirmwareUpdater firmwareUpdater = null;

        if (nordicFirmware != null && peripheral != null) {
            if (!peripheral.getPeripheralType().equals(PeripheralType.NEO_SMART_BIKE) && !peripheral.getPeripheralType().equals(PeripheralType.NEO_2) && !peripheral.getPeripheralType().equals(PeripheralType.NEO_2T)) {
                firmwareUpdater = new NordicFirmwareUpdater(nordicFirmware, (DFUPeripheral) peripheral);
            } else if (peripheral instanceof SecureBootPeripheral) {
                SecureNordicFirmwareUpdater secureNordicFirmwareUpdater = new SecureNordicFirmwareUpdater(nordicFirmware, null);
                secureNordicFirmwareUpdater.setSecureBootPeripheral((SecureBootPeripheral) peripheral);
                firmwareUpdater = secureNordicFirmwareUpdater;
            } else {
                firmwareUpdater = new SecureNordicFirmwareUpdater(nordicFirmware, (DFUPeripheral) peripheral);
            }
        }

        return firmwareUpdater;
    }

    /**
     * A null updater starts nothing and sends no events.
     */
    private void startUpdateFirmware(FirmwareUpdater firmwareUpdater) {
        if (firmwareUpdater == null) {
            return;
        }

        // The delegate is registered before the thread starts so the earliest progress and status
        // callbacks reach this manager.
        firmwareUpdater.addDelegate(this);

        // The update runs on its own thread; the starting notice and STARTED event follow the
        // thread start, so callbacks from that thread can arrive before them.
        Thread firmwareUpdaterThread = new Thread(firmwareUpdater::startUpdateFirmware);
        firmwareUpdaterThread.start();

        delegates(d -> d.firmwareManagerStarting(this, firmwareUpdater));
        sentEvent(new FirmwareManagerStateEvent(FirmwareManagerState.STARTED, getPeripheral(firmwareUpdater)));
    }

    @Override
    public boolean updateAvailable(Peripheral peripheral, Version.Type type) {
        Firmware firmware = getFirmware(peripheral, type);
        if (firmware == null) {
            return false;
        }

        if (isDeveloperMode() && peripheral.getPeripheralMode() != PeripheralMode.BOOTLOADER) {
            // never allow updating the bootloaders
            return true;
        }

        // Read early but only needed by the final comparison below.
        Version currentVersion = getCurrentVersionForType(peripheral, type);

        // In bootloader mode an application firmware is always offered, since the running version
        // cannot be compared.
        if (peripheral.getPeripheralMode() == PeripheralMode.BOOTLOADER && type.equals(Version.Type.APPLICATION)) {
            return true;
        }

        // In any DFU mode every version type that has catalogued firmware counts as an update.
        if (peripheral.getPeripheralMode() == PeripheralMode.DFU_COMMUNICATION || peripheral.getPeripheralMode() == PeripheralMode.DFU_DSP_APPLICATION || peripheral.getPeripheralMode() == PeripheralMode.DFU_DSP_BOOTLOADER || peripheral.getPeripheralMode() == PeripheralMode.DFU_EXT) {
            return true;
        }

        // A type the peripheral supports but does not show has no comparable current version, so
        // it is offered.
        if (!peripheral.getVisibleVersionTypes().contains(type) && peripheral.supportVersionTypes().contains(type)) {
            return true;
        }

        // The Nordic bootloader decision follows the Nordic application; the recursion ends
        // because the application type never reaches this branch again.
        if (type.equals(Version.Type.DFU_NORDIC_BOOTLOADER)) {
            return updateAvailable(peripheral, Version.Type.DFU_NORDIC_APPLICATION);
        }

        if (peripheral.getPeripheralType().equals(PeripheralType.NEO) && type.equals(Version.Type.DFU_DSP_BOOTLOADER)) {
            // on a NEO the DSP bootloader follows the DSP application
            return updateAvailable(peripheral, Version.Type.DFU_DSP_APPLICATION);
        }

        // Without both versions no comparison is possible, so no update.
        if (currentVersion == null || firmware.getVersion() == null) {
            return false;
        }

        // Example with firmware 1.2.0 and current 1.3.0: compareTo is negative, so downgrade mode
        // returns true and the normal mode returns false; equal versions are false in both modes.
        if (allowDowngradeWhenVersionIsDifferent()) {
            return (firmware.getVersion().compareTo(currentVersion) != 0);

        } else {
            return (firmware.getVersion().compareTo(currentVersion) > 0);
        }
    }

    @Override
    public UpdateState getState(Peripheral peripheral) {
        if (peripheral == null) {
            return null;
        }

        FirmwareUpdater firmwareUpdater = currentFirmwareUpdaters.get(peripheral.getAddress());

        if (firmwareUpdater == null) {
            return null;
        }

        return firmwareUpdater.getState();
    }

    /**
     * Compares the app's own version with the platform's minimum from the update file; with a
     * minimum of 2.0.0 and app 1.9.5 the minimum is greater and an upgrade-required event is sent
     * with the stored text.
     */
    private void checkVersion() {
        Version applicationVersion = new Version(InstanceManager.resourceManager().getApplicationVersion(), null, 0);
        Version minVersion;

        if (InstanceManager.isIos()) {
            minVersion = new Version(iosMinVersion, null, 0);
        } else {
            minVersion = new Version(androidMinVersion, null, 0);
        }

        if (minVersion.compareTo(applicationVersion) > 0) {
            sentEvent(new UtilityAppUpgradeRequired(InstanceManager.resourceManager().getStringByKey("utility_version_check_title"), minVersionText));
        }
    }

    @Override
    public String getChanges(Peripheral peripheral) {
        String changes = "";

        for (Version.Type type : peripheral.supportVersionTypes()) {
            Firmware firmware = getFirmware(peripheral, type);
            if (firmware != null) {
                String newChanges = firmware.getChanges();
                if (!newChanges.equals("")) {
                    changes += newChanges + "\n";
                }
            }
        }
        sentEvent(new FirmwareChangesEvent(peripheral, changes));
        return changes;
    }

    @Override
    public Version getApplicationFirmwareVersion(Peripheral peripheral) {
        Version versionApplication = peripheral.getVersion(Version.Type.APPLICATION);

        if (versionApplication == null) {
            versionApplication = peripheral.getVersion(Version.Type.DFU_DSP_APPLICATION);
        }

        if (versionApplication == null) {
            versionApplication = peripheral.getVersion(Version.Type.PACK_FILE);
        }

        if (versionApplication == null) {
            versionApplication = peripheral.getVersion(Version.Type.PACK_ZIP);
        }

        return versionApplication;
    }

    @Override
    public boolean updateAvailable(Peripheral peripheral) {
        return updateAvailable(peripheral, Version.Type.DFU_DSP_APPLICATION) ||
                updateAvailable(peripheral, Version.Type.APPLICATION) ||
                updateAvailable(peripheral, Version.Type.DFU_NORDIC_APPLICATION) ||
                updateAvailable(peripheral, Version.Type.MAIN_APPLICATION) ||
                updateAvailable(peripheral, Version.Type.PACK_FILE) ||
                updateAvailable(peripheral, Version.Type.PACK_ZIP);
    }

    @Override
    public boolean updateFirmware(Peripheral peripheral) {
        if (!peripheral.isSelected()) {
            return false;
        }

        synchronized (currentFirmwareUpdaters) {
            FirmwareManagerProgress progress = new FirmwareManagerProgress();
            progress.currentUpdate = 1;
            progress.totalUpdates = getTotalAvailableUpdate(peripheral);
            currentProgress.put(peripheral.getAddress(), progress);
            // A null current firmware makes getNextFirmware start from the first catalogue entry,
            // from which the next entry needing an update is chosen.
            return startNextFirmwareUpdater(peripheral, null);
        }
    }

    @Override
    public FirmwareManagerProgress getProgress(Peripheral peripheral) {
        return currentProgress.get(peripheral.getAddress());
    }

    public void setProgress(Peripheral peripheral, FirmwareManagerProgress progress) {
        currentProgress.put(peripheral.getAddress(), progress);
    }

    /**
     * Refuses when an updater is already registered or nothing is available, otherwise starts the
     * first entry after the given firmware, in catalogue order, that still needs an update.
     */
    private boolean startNextFirmwareUpdater(Peripheral peripheral, Firmware firmware) {
        synchronized (currentFirmwareUpdaters) {
            if (currentFirmwareUpdaters.containsKey(peripheral.getAddress())) {
                return false;
            }

            if (!updateAvailable(peripheral)) {
                return false;
            }

            Firmware nextFirmware = getNextAvailableFirmware(peripheral, firmware);
            return startFirmwareUpdater(peripheral, nextFirmware);
        }
    }

    /**
     * Stores the updater under the peripheral's address before starting it, so the busy check sees
     * it from then on.
     */
    private boolean startFirmwareUpdater(Peripheral peripheral, Firmware firmware) {
        currentFirmwareUpdaters.put(peripheral.getAddress(), getFirmwareUpdater(peripheral, firmware));
        startUpdateFirmware(currentFirmwareUpdaters.get(peripheral.getAddress()));
        return true;
    }

    /**
     * Counts supported types that need an update; this becomes totalUpdates, so with a count of 2
     * each update fills half of the scaled progress bar.
     */
    private int getTotalAvailableUpdate(Peripheral peripheral) {
        int available = 0;

        for (Version.Type type : peripheral.supportVersionTypes()) {
            if (updateAvailable(peripheral, type)) {
                available++;
            }
        }
        return available;
    }

    @Override
    public boolean updateFirmware(Peripheral peripheral, Version.Type type) {
        Firmware firmware = getFirmware(peripheral, type);

        if (firmware == null) {
            return false;
        }

        synchronized (currentFirmwareUpdaters) {
            if (currentFirmwareUpdaters.containsKey(peripheral.getAddress())) {
                return false;
            }

            FirmwareManagerProgress progress = new FirmwareManagerProgress();
            progress.currentUpdate = 1;
            progress.totalUpdates = 1;
            currentProgress.put(peripheral.getAddress(), progress);

            FirmwareUpdater firmwareUpdater = getFirmwareUpdater(peripheral, firmware);
            if (firmwareUpdater != null) {
                currentFirmwareUpdaters.put(peripheral.getAddress(), firmwareUpdater);
            }
            startUpdateFirmware(firmwareUpdater);
            return true;
        }
    }

    /**
     * Bushido and Genius need a BushidoGeniusFirmware; the Vortex family casts to VortexFirmware
     * and BaseVortexPeripheral; any other combination gives null.
     */
    private FirmwareUpdater getTacxFirmwareUpdater(Peripheral peripheral, TacxFirmware tacxFirmware) {
        FirmwareUpdater firmwareUpdater = null;

        if (tacxFirmware != null && peripheral != null) {
            if (peripheral.getPeripheralType().equals(PeripheralType.BUSHIDO) && tacxFirmware instanceof BushidoGeniusFirmware) {
                firmwareUpdater = new BushidoFirmwareUpdater((BushidoGeniusFirmware) tacxFirmware, peripheral);
            } else if (peripheral.getPeripheralType().equals(PeripheralType.FLOW) || peripheral.getPeripheralType().equals(PeripheralType.VORTEX) || peripheral.getPeripheralType().equals(PeripheralType.FLUX) || peripheral.getPeripheralType().equals(PeripheralType.FLUX_2)) {
                firmwareUpdater = new VortexFirmwareUpdater((VortexFirmware) tacxFirmware, (BaseVortexPeripheral) peripheral);
            } else if (peripheral.getPeripheralType().equals(PeripheralType.GENIUS) && tacxFirmware instanceof BushidoGeniusFirmware) {
                firmwareUpdater = new GeniusFirmwareUpdater((BushidoGeniusFirmware) tacxFirmware, peripheral);
            }
        }
        return firmwareUpdater;
    }

    /**
     * Starts a given Tacx firmware directly, without the busy check or a progress record, so
     * progress callbacks for it pass through unscaled.
     */
    public boolean updateTacxFirmware(Peripheral peripheral, TacxFirmware firmware) {
        synchronized (currentFirmwareUpdaters) {
            FirmwareUpdater firmwareUpdater = getTacxFirmwareUpdater(peripheral, firmware);
            if (firmwareUpdater != null) {
                // The key comes from the updater's own peripheral rather than from the argument.
                currentFirmwareUpdaters.put(getPeripheral(firmwareUpdater).getAddress(), firmwareUpdater);
                startUpdateFirmware(firmwareUpdater);
                return true;
            }

            return false;
        }

    }

    @Override
    public void cancelFirmware(Peripheral peripheral) {
        synchronized (currentFirmwareUpdaters) {
            FirmwareUpdater firmwareUpdater = currentFirmwareUpdaters.get(peripheral.getAddress());
            if (firmwareUpdater != null) {
                firmwareUpdater.cancelUpdate();
                currentFirmwareUpdaters.remove(peripheral.getAddress());
            }

            sentEvent(new FirmwareManagerStateEvent(FirmwareManagerState.CANCELED, peripheral));
        }
    }

    @Override
    public void addDelegate(FirmwareManagerDelegate delegate) {
        delegates.add(delegate);
    }

    @Override
    public void removeDelegate(FirmwareManagerDelegate delegate) {
        delegates.remove(delegate);
    }

    /**
     * Updaters built with a null DFU peripheral only know their secure boot peripheral, so that is
     * the fallback.
     */
    private Peripheral getPeripheral(FirmwareUpdater firmwareUpdater) {
        Peripheral peripheral = firmwareUpdater.getPeripheral();
        if (peripheral == null) {
            peripheral = ((SecureNordicFirmwareUpdater) firmwareUpdater).getSecureBootPeripheral();
        }
        return peripheral;
    }

    @Override
    public void firmwareUpdaterProgress(FirmwareUpdater firmwareUpdater, double progress) {
        Peripheral peripheral = getPeripheral(firmwareUpdater);
        FirmwareManagerProgress progress1 = currentProgress.get(peripheral.getAddress());
        double modifiedProgress = progress;

        if (((firmwareUpdater instanceof NordicFirmwareUpdater) && (((NordicFirmwareUpdater) firmwareUpdater).isRebootTimer())) || ((firmwareUpdater instanceof SecureNordicFirmwareUpdater))) {
            // progress is passed on unscaled
        } else {
            if (progress1 != null) {
                // scale the progress of this update into its share of all updates
                // (currentUpdate starts with 1, not with 0)
                int modifier = progress1.totalUpdates;
                int order = progress1.currentUpdate;

                // Example with totalUpdates 2 and currentUpdate 2: progress 50 gives 50 / 2 + 50 *
                // 1 = 75.
                double modifiedProgress1 = (progress / modifier) + (100.0 / modifier) * (order - 1);

                // Truncates to two decimals: total 3, step 1, progress 100 gives 33.333... which
                // becomes 33.33, not rounded.
                modifiedProgress = (int) (modifiedProgress1 * 100) / 100.0;
            }
        }

        sentEvent(new FirmwareUpdateProgressEvent(modifiedProgress, getPeripheral(firmwareUpdater)));
    }

    @Override
    public void firmwareUpdaterUploadDone(FirmwareUpdater firmwareUpdater) {
        firmwareUpdater.removeDelegate(this);
        Peripheral peripheral = getPeripheral(firmwareUpdater);
        Firmware nextFirmware = getNextAvailableFirmware(peripheral, firmwareUpdater.getFirmware());

        if (firmwareUpdater.isDone()) {
            currentFirmwareUpdaters.remove(peripheral.getAddress());

            if (nextFirmware == null) {
                onCompleted(peripheral);
            } else {
                // The step counter is raised before the next start so its progress lands in the
                // next slot, and the map entry was removed above so the busy check in
                // startNextFirmwareUpdater passes.
                currentProgress.get(peripheral.getAddress()).currentUpdate++;
                startNextFirmwareUpdater(peripheral, firmwareUpdater.getFirmware());
            }
        }
    }

    @Override
    public void firmwareUpdaterStatus(FirmwareUpdater firmwareUpdater, UpdateState state) {
        if (lastState != null && lastState.equals(state)) {
            return;
        }

        Peripheral peripheral = getPeripheral(firmwareUpdater);
        lastState = state;

        switch (state) {
            case PREPARING:
                // The screen is kept on from the preparing stage onward.
                InstanceManager.resourceManager().keepScreenOn(true);
                break;

            case CANCELLED:
                // Picks the cancellation dialog text by peripheral type; MAGNUM uses the complete
                // title key, and types not listed get no dialog.
                switch (peripheral.getPeripheralType()) {
                    case NEO:
                    case NEO_2:
                    case NEO_2T:
                    case NEO_SMART_BIKE:
                        sentEvent(new FirmwareDialogEvent(peripheral, "firmware_cancelled_title", "firmware_cancelled_text_neo"));
                        break;
                    case BUSHIDO:
                        sentEvent(new FirmwareDialogEvent(peripheral, "firmware_cancelled_title", "firmware_cancelled_text_bushido"));
                        break;
                    case FLUX:
                    case FLUX_2:
                        sentEvent(new FirmwareDialogEvent(peripheral, "firmware_cancelled_title", "firmware_cancelled_text_flux"));
                        break;
                    case FLOW:
                        sentEvent(new FirmwareDialogEvent(peripheral, "firmware_cancelled_title", "firmware_cancelled_text_flow"));
                        break;
                    case VORTEX:
                        sentEvent(new FirmwareDialogEvent(peripheral, "firmware_cancelled_title", "firmware_cancelled_text_vortex"));
                        break;
                    case GENIUS:
                        sentEvent(new FirmwareDialogEvent(peripheral, "firmware_cancelled_title", "firmware_cancelled_text_genius"));
                        break;
                    case MAGNUM:
                        sentEvent(new FirmwareDialogEvent(peripheral, "firmware_complete_title", "firmware_cancelled_text_magnum"));
                        break;
                    case SATORI:
                        sentEvent(new FirmwareDialogEvent(peripheral, "firmware_cancelled_title", "firmware_cancelled_text_satori"));
                        break;
                }

                // A cancelled or failed updater is detached so no further callbacks from it reach
                // this manager.
                firmwareUpdater.removeDelegate(this);
                break;

            case FAILED:
                firmwareUpdater.removeDelegate(this);
                break;
        }

        // Every state still gets a status event with its localized text, including the cancelled
        // and failed ones.
        String text = InstanceManager.resourceManager().getStringByKey(state.getTextKey());

        if (state.equals(UpdateState.DONE)) {
            FirmwareManagerProgress progress = getProgress(peripheral);
            // For DONE the text gets placeholders filled from the progress record, for example
            // current 2 and total 3.
            text = InstanceManager.resourceManager().getPhrase(text, "current", "" + progress.currentUpdate, "total", "" + progress.totalUpdates);
            sentEvent(new FirmwareUpdateStateEvent(firmwareUpdater, state, text));
        } else {
            sentEvent(new FirmwareUpdateStateEvent(firmwareUpdater, state, text));
        }
    }

    /**
     * Sends the COMPLETED state, tells delegates, shows the type-specific completion dialog and
     * then asks the peripheral to reset its versions. FLOW, VORTEX and MAGNUM reuse the flux text;
     * types not listed get no dialog.
     */
    public void onCompleted(Peripheral peripheral) {
        sentEvent(new FirmwareManagerStateEvent(FirmwareManagerState.COMPLETED, peripheral));
        delegates(d -> d.firmwareManagerUpdateCompleted(this, peripheral));

        switch (peripheral.getPeripheralType()) {
            case NEO:
            case NEO_2:
            case NEO_2T:
            case NEO_SMART_BIKE:
                sentEvent(new FirmwareDialogEvent(peripheral, "firmware_complete_title", "firmware_complete_text_neo", false, true));
                break;
            case BUSHIDO:
                sentEvent(new FirmwareDialogEvent(peripheral, "firmware_complete_title", "firmware_complete_text_bushido", false, true));
                break;
            case FLUX:
            case FLUX_2:
            case FLOW:
            case VORTEX:
                sentEvent(new FirmwareDialogEvent(peripheral, "firmware_complete_title", "firmware_complete_text_flux", false, true));
                break;
            case GENIUS:
                sentEvent(new FirmwareDialogEvent(peripheral, "firmware_complete_title", "firmware_complete_text_genius", false, true));
                break;
            case MAGNUM:
                sentEvent(new FirmwareDialogEvent(peripheral, "firmware_complete_title", "firmware_complete_text_flux", false, true));
                break;
        }
        peripheral.resetVersions();
    }

    @Override
    public void handleCompleteOk() {
        InstanceManager.storeReviewManager().requestReview();
    }

    @Override
    public void firmwareUpdaterUploadError(FirmwareUpdater firmwareUpdater, FirmUpdaterError error) {
        sentEvent(new FirmwareDialogEvent(getPeripheral(firmwareUpdater), "firmware_error_title", error.getTextKey()));
    }

    /**
     * The state event is recorded before broadcasting, so a listener that reads
     * getLastFirmwareManagerStateEvent during the callback already sees it.
     */
    public void sentEvent(BaseEvent event) {
        if (event instanceof FirmwareManagerStateEvent) {
            lastFirmwareManagerStateEvent = (FirmwareManagerStateEvent) event;
        }
        delegates(d -> d.firmwareManagerEvent(this, event));
    }

    @Override
    public void peripheralSelected(PeripheralManager peripheralManager, Peripheral peripheral) {
        sentEvent(new FirmwareManagerStateEvent(FirmwareManagerState.DISCOVERING, peripheral));
    }

    @Override
    public void peripheralDeselected(PeripheralManager peripheralManager, Peripheral peripheral) {
        if (currentFirmwareUpdaters.get(peripheral.getAddress()) != null) {
            // will send event
            cancelFirmware(peripheral);
        }
    }

    @Override
    public void peripheralEventCreated(PeripheralManager peripheralManager, Peripheral peripheral, BaseEvent event) {
        if (event instanceof AllVersionsDiscoveredEvent) {
            if (!lastFirmwareManagerStateEvent.firmwareManagerState.equals(FirmwareManagerState.STARTED)) {
                checkFirmware(peripheral);
            }
        }
    }

    @Override
    public void peripheralReady(PeripheralManager peripheralManager, Peripheral peripheral) {
        if (!lastFirmwareManagerStateEvent.firmwareManagerState.equals(FirmwareManagerState.STARTED)) {
            checkFirmware(peripheral);
        }
    }

    /**
     * Returns the entry after the current one; indexOf gives -1 for null or an absent firmware, so
     * the first entry is returned. With [application, bootloader], application gives bootloader
     * and bootloader gives null.
     */
    private Firmware getNextFirmware(Peripheral peripheral, Firmware currentFirmware) {
        ArrayList<Firmware> list = getFirmwareList(peripheral);
        int positionCurrent = list.indexOf(currentFirmware);
        positionCurrent++;

        if (list.size() > positionCurrent) {
            return list.get(positionCurrent);
        }
        return null;
    }

    /**
     * Walks forward from the given firmware, skipping entries whose version type needs no update;
     * the recursion is at most as deep as the catalogue list.
     */
    private Firmware getNextAvailableFirmware(Peripheral peripheral, Firmware currentFirmware) {
        Firmware nextFirmware = currentFirmware;

        nextFirmware = getNextFirmware(peripheral, nextFirmware);

        if (nextFirmware == null) {
            return null;
        }

        if (updateAvailable(peripheral, nextFirmware.getVersion().getType())) {
            return nextFirmware;
        } else {
            return getNextAvailableFirmware(peripheral, nextFirmware);
        }
    }

    @Override
    public void peripheralUnableToSubscribe(PeripheralManager peripheralManager, Peripheral peripheral, UUID characteristic, UUID service) {
        FirmwareUpdater firmwareUpdater = currentFirmwareUpdaters.get(peripheral.getAddress());

        if (firmwareUpdater == null) {
            return;
        }

        boolean manualResetRequired = false;

        // The reset dialog needs all four conditions: iOS, the plain Nordic updater, a NEO and the
        // discovery workaround.
        if (InstanceManager.isIos() && firmwareUpdater instanceof NordicFirmwareUpdater && getPeripheral(firmwareUpdater).getPeripheralType().equals(PeripheralType.NEO) && ((NordicFirmwareUpdater) firmwareUpdater).isDiscoveryWorkaround()) {
            // on iOS a NEO updated with the discovery workaround needs a manual Bluetooth reset
            manualResetRequired = true;
        }

        if (manualResetRequired) {
            sentEvent(new FirmwareDialogEvent(getPeripheral(firmwareUpdater), "firmware_reset_bluetooth_title", "firmware_reset_bluetooth_text"));
        }

        peripheral.disconnect();
    }

    @Override
    public synchronized void loadFirmwareOnStartup(byte[] zipData) {
        if (zipData == null) {
            loadDefaultFirmware();

            checkFirmwareCurrentBrake();
        } else {
            loadFirmwareFromZip(zipData);

            checkFirmwareCurrentBrake();
        }
    }

    @Override
    public synchronized void onDownloadCompleted(String filename, byte[] fileData, String newMD5) {
        if (downloadedCancelled) {
            return;
        }

        File downloadDirectory = firmwareReader.getDownloadDirectory();
        File newFile = new File(downloadDirectory, filename);
        // Null when no firmware directory has been stored yet, which skips the MD5 comparison.
        File latestDirectory = firmwareReader.getLatestFirmware();

        if (filename.equals(firmwareSettingsProvider.getFilename())) {
            // The update file is saved as update.json whatever its remote name.
            newFile = new File(downloadDirectory, savedUpdateFilename);

            // as soon as we get the update file, lets clean up the download directory
            downloadDirectory.delete();

            // The download directory is asked for again after the delete before anything is
            // written into it.
            downloadDirectory = firmwareReader.getDownloadDirectory();

            try {
                // Parsing fills firmwareReader.firmwareList; on failure nothing is written and the
                // batch ends with a parsing error dialog.
                String json = new String(fileData, "UTF-8");
                firmwareReader.readUpdate(json, firmwareSettingsProvider.isGarminOnly());
            } catch (IOException | JSONException e) {
                InstanceManager.crashReporterManager().report(new FirmwareException("error downloading firmware json file"));
                sentEvent(new FirmwareDownloadDialogEvent("firmware_download_parsing_error", filesDownloaded, fileToDownload, false, false));
                return;
            }

            if (latestDirectory != null) {
                String oldMd5 = null;

                try {
                    // MD5 of the currently stored update.json
                    File oldJsonFile = new File(latestDirectory, savedUpdateFilename);
                    byte[] oldJsonFiledata = fileReader.readBytesFromFile(oldJsonFile);

                    // MD5 of the stored update.json encoded with Base64; a read or digest failure
                    // is only reported and leaves oldMd5 null, so the download goes ahead.
                    MessageDigest m = MessageDigest.getInstance("MD5");
                    m.update(oldJsonFiledata, 0, oldJsonFiledata.length);

                    oldMd5 = Base64.encodeToString(m.digest(), 2);
                } catch (NoSuchAlgorithmException | IOException e) {
                    InstanceManager.crashReporterManager().report(e);
                }

                // the stored update.json is already the latest one
                if (oldMd5 != null && newMD5 != null && newMD5.contains(oldMd5)) {
                    // Nothing is downloaded and the new update file is not written.
                    sentEvent(new FirmwareDownloadDialogEvent("firmware_download_up_to_date", filesDownloaded, fileToDownload, false, true));
                    return;
                }
            }

            // Every listed name is checked before any copy or download starts, so one name
            // resolving outside the download directory aborts the whole batch.
            for (FirmwareReader.Data data : firmwareReader.firmwareList) {
                if (!isInsideDirectory(downloadDirectory, new File(downloadDirectory, data.filename + "." + data.extension))) {
                    InstanceManager.crashReporterManager().report(new FirmwareException("invalid firmware file name"));
                    sentEvent(new FirmwareDownloadDialogEvent("firmware_download_parsing_error", filesDownloaded, fileToDownload, false, false));
                    return;
                }
            }

            // Counters restart for this batch; the update file itself is not counted in either of
            // them.
            fileToDownload = firmwareReader.firmwareList.size();
            filesDownloaded = 0;
            downloaders.clear();

            sentEvent(new FirmwareDownloadDialogEvent("firmware_download_downloading", filesDownloaded, fileToDownload, true, false));

            // Files already present in the stored directory are copied instead of downloaded; a
            // copy failure is reported but still counted.
            for (FirmwareReader.Data data : firmwareReader.firmwareList) {
                File oldFile = new File(latestDirectory, data.filename + "." + data.extension);
                File targetFile = new File(downloadDirectory, data.filename + "." + data.extension);

                if (oldFile.exists()) {
                    // count number of files already available, when finished we can re-use all firmware files and keep download to a minimum
                    filesDownloaded++;

                    try {
                        FirmwareReader.copyFile(oldFile, targetFile);

                    } catch (IOException e) {
                        InstanceManager.crashReporterManager().report(e);
                    }

                } else {
                    String downloadFilename = data.filename + "." + data.extension;
                    // Each missing file gets its own downloader against the base URL, reporting
                    // back to this manager.
                    FirmwareDownloader firmwareDownloader = new FirmwareDownloader(firmwareSettingsProvider.getBaseFirmwareUrl(), downloadFilename, this);

                    downloaders.add(firmwareDownloader);
                    firmwareDownloader.startDownload();
                }
            }
        } else {
            // A listed firmware file finished downloading.
            filesDownloaded++;
        }

        // A write failure is reported and passed to onDownloadFailed, which shows the error and
        // cancels every downloader.
        try {
            // only for update.json this is an overwrite
            if (isInsideDirectory(downloadDirectory, newFile)) {
                FirmwareReader.writeBytesToFile(newFile, fileData);
            } else {
                InstanceManager.crashReporterManager().report(new FirmwareException("invalid firmware file name"));
            }
        } catch (IOException e) {
            InstanceManager.crashReporterManager().report(e);
            onDownloadFailed(filename);
            return;
        }

        // Example with 3 listed files of which 2 were copied: filesDownloaded is 2 after the
        // update file, and the third download makes it 3, so the directory is promoted. With all
        // files copied, or an empty list, the counters already match when the update file is
        // handled.
        if (fileToDownload == filesDownloaded) {
            if (moveWhenValid(downloadDirectory, latestDirectory)) {
                sentEvent(new FirmwareDownloadDialogEvent("firmware_download_complete", filesDownloaded, fileToDownload, false, true));
            } else {
                sentEvent(new FirmwareDownloadDialogEvent("firmware_download_parsing_error", filesDownloaded, fileToDownload, false, false));
            }

            // The brake is re-checked after promotion or after the fallback to the stored
            // firmware.
            checkFirmwareCurrentBrake();
        } else {
            sentEvent(new FirmwareDownloadDialogEvent("firmware_download_downloading", filesDownloaded, fileToDownload, true, false));
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and appends a separator so
     * a sibling such as "fw2" does not match "fw". A null directory means the current directory
     * and any IOException gives false. Example: "../x.bin" under /data/dl resolves to /data/x.bin
     * and is rejected.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = (directory != null ? directory : new File("")).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Loads the catalogue from the new directory; on success that directory is renamed to a
     * timestamped firmware directory and the old one deleted, otherwise the new one is deleted and
     * the stored firmware reloaded.
     */
    public boolean moveWhenValid(File newDirectory, File oldDirectory) {
        boolean success = loadFirmwareFromDirectory(newDirectory);

        if (success) {
            // rename directory
            File firmwareDirectory = firmwareReader.getFirmwareDirectory(System.currentTimeMillis());
            newDirectory.renameTo(firmwareDirectory);

            if (oldDirectory != null) {
                oldDirectory.delete();
            }
        } else {
            if (newDirectory != null) {
                newDirectory.delete();
            }

            loadDefaultFirmware();
        }

        return success;
    }

    @Override
    public synchronized void cancelDownloading() {
        downloadedCancelled = true;

        for (FirmwareDownloader firmwareDownloader : downloaders) {
            firmwareDownloader.cancelDownload();
        }
    }

    @Override
    public void onDownloadFailed(String filename) {
        sentEvent(new FirmwareDownloadDialogEvent("firmware_download_error", filesDownloaded, fileToDownload, false, false));
        cancelDownloading();
    }

    @Override
    public void checkFirmwareCurrentBrake() {
        Peripheral peripheral = InstanceManager.peripheralManager().brakePeripheral();
        if (peripheral != null) {
            checkFirmware(peripheral);
        }
    }

    @Override
    public boolean isUsingZipFirmware() {
        return usingZipFirmware;
    }

    @Override
    public synchronized boolean loadFirmwareFromZip(byte[] zipData) {
        cancelDownloading();

        usingZipFirmware = true;
        FirmwareZipReader fzr = new FirmwareZipReader();

        File directory = fzr.read(zipData);

        return loadFirmware(directory);
    }

    @Override
    public synchronized void loadDefaultFirmware() {
        loadFirmwareFromDirectory(firmwareReader.getLatestFirmware());
    }

    public synchronized boolean loadFirmwareFromDirectory(File directory) {
        usingZipFirmware = false;
        return loadFirmware(directory);
    }

    /**
     * Clears the catalogue, reads update.json, takes the version limits and flags, then adds every
     * listed file. Without update.json the catalogue stays empty and the result is still true. An
     * invalid name, read error or parse error ends the loop with an error dialog, and the app
     * version check runs in every case.
     */
    public synchronized boolean loadFirmware(File directory) {
        boolean success = true;
        Firmwares.clear();

        File jsonFile = new File(directory, savedUpdateFilename);

        if (jsonFile.exists()) {
            try {
                byte[] fileData = fileReader.readBytesFromFile(jsonFile);
                String json = new String(fileData, "UTF-8");

                firmwareReader.readUpdate(json, firmwareSettingsProvider.isGarminOnly());

                // Null fields keep the limits from an earlier load.
                if (firmwareReader.androidMinVersion != null) {
                    androidMinVersion = firmwareReader.androidMinVersion;
                }
                if (firmwareReader.iosMinVersion != null) {
                    iosMinVersion = firmwareReader.iosMinVersion;
                }
                if (firmwareReader.minVersionText != null) {
                    minVersionText = firmwareReader.minVersionText;
                }

                // Both flags are overwritten on every load that finds an update file.
                setDeveloperMode(firmwareReader.developerMode);
                setAllowDowngradeWhenVersionIsDifferent(firmwareReader.allowDowngradeWhenVersionIsDifferent);

                for (FirmwareReader.Data data : firmwareReader.firmwareList) {
                    File firmwareFile = new File(directory, data.filename + "." + data.extension);
                    // A name resolving outside the directory is turned into an IOException so it
                    // takes the same error path as an unreadable file.
                    if (!isInsideDirectory(directory, firmwareFile)) {
                        throw new IOException("invalid firmware file name");
                    }
                    byte[] filedata = fileReader.readBytesFromFile(firmwareFile);

                    // A MAGNUM entry is a pack holding one zip per version type, each split into
                    // Nordic application and bootloader firmware.
                    if (data.peripheralType.equals(PeripheralType.MAGNUM)) {
                        MagnumPackReader magnumPackReader = new MagnumPackReader(filedata, data);

                        if (magnumPackReader.isValid()) {
                            // the profile is only used for its supported version types, so the peripheral can stay null
                            MagnumSpecificProfile magnumSpecificProfile = new MagnumSpecificProfile(null, null);

                            for (Version.Type type : magnumSpecificProfile.supportVersionTypes()) {
                                MagnumPackReader.Data data2 = magnumPackReader.firmwareList.get(type);

                                if (data2 != null) {
                                    // Once success is false the && skips adding any further
                                    // firmware, so a failure stops later entries from entering the
                                    // catalogue while the loop still runs.
                                    if (success && addNordicZipfile(data2.data, data2.peripheralType, data2.version, data2.changes)) {
                                        success = true;
                                    } else {
                                        success = false;
                                    }
                                }
                            }
                        } else {
                            success = false;
                        }
                    } else {
                        if (success && addFirmware(filedata, data.filename, data.extension, data.peripheralType, data.version, data.changes)) {
                            success = true;
                        } else {
                            success = false;
                        }
                    }
                }
            } catch (IOException e) {
                success = false;
                InstanceManager.crashReporterManager().report(e);
                sentEvent(new FirmwareDownloadDialogEvent("firmware_download_error", filesDownloaded, fileToDownload, false, false));
            } catch (JSONException e) {
                success = false;
                InstanceManager.crashReporterManager().report(e);
                sentEvent(new FirmwareDownloadDialogEvent("firmware_download_parsing_error", filesDownloaded, fileToDownload, false, false));
            }
        }

        // Runs even when no update file was found, using whatever limits are currently held.
        checkVersion();
        return success;
    }

    /**
     * An UNKNOWN type is first resolved from the peripheral's name so the catalogue lookups below
     * can match it.
     */
    private void checkFirmware(Peripheral peripheral) {
        if (peripheral.getPeripheralType().equals(PeripheralType.UNKNOWN)) {
            peripheral.setPeripheralType(PeripheralType.getByDfuName(peripheral.getName()));
        }

        if (updateAvailable(peripheral)) {
            // getChanges also sends its own changes event, which therefore arrives before the
            // UPDATE_AVAILABLE state.
            sentEvent(new FirmwareManagerStateEvent(FirmwareManagerState.UPDATE_AVAILABLE, peripheral, getChanges(peripheral), isDeveloperMode()));
        } else {
            sentEvent(new FirmwareManagerStateEvent(FirmwareManagerState.UP_TO_DATE, peripheral));
        }
    }

    @Override
    public synchronized void updateFirmwareFromCloud() {
        if (usingZipFirmware) {
            loadDefaultFirmware();
            checkFirmwareCurrentBrake();
        }

        // Clearing the flag lets onDownloadCompleted accept results again for this new batch.
        downloadedCancelled = false;

        FirmwareDownloader firmwareDownloader = new FirmwareDownloader(firmwareSettingsProvider.getBaseFirmwareUrl(), firmwareSettingsProvider.getFilename(), this);

        // The searching dialog shows zero counters until the update file arrives and sets the real
        // totals.
        sentEvent(new FirmwareDownloadDialogEvent("firmware_download_searching", 0, 0, true, false));
        downloaders.add(firmwareDownloader);
        firmwareDownloader.startDownload();
    }

    @Override
    public FirmwareManagerStateEvent getLastFirmwareManagerStateEvent() {
        return lastFirmwareManagerStateEvent;
    }

    @Override
    public void showWarning() {
        Peripheral peripheral = InstanceManager.peripheralManager().brakePeripheral();

        if (peripheral != null) {
            if (peripheral.getPeripheralType().equals(PeripheralType.BUSHIDO)) {
                sentEvent(new FirmwareDialogEvent(peripheral, "firmware_start_warning_title", "firmware_start_warning_text_bushido", true));
            } else {
                sentEvent(new FirmwareDialogEvent(peripheral, "firmware_start_warning_title", "firmware_start_warning_text", true));
            }
        }
    }
}
