/*
 * Stands in for the peripheral manager without keeping any state. Every mutator, delegate
 * registration and discovery callback has an empty body, so nothing added is stored or reported
 * back. Queries return fixed values instead: single-peripheral and device lookups give null, the
 * two list getters without arguments give a new empty list, the flag queries give false, and both
 * capability checks give true. Code under test therefore sees a manager that knows no peripherals
 * yet claims every capability.
 */
package tacx.unified.communication.mock;

import java.util.ArrayList;
import java.util.List;

import tacx.unified.base.UnitType;
import tacx.unified.communication.DiscoveryService;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.PeripheralManagerDelegate;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralFactory;
import tacx.unified.communication.peripherals.PeripheralImpl;

/**
 * Mock class
 *  for PeripheralManager.
 */
public class MockPeripheralManager implements PeripheralManager {
    @Override
    public void clear() {

    }

    @Override
    public void clearDeselected(ConnectionType connectionType) {

    }

    @Override
    public void clearDeselected(ConnectionType connectionType, boolean inDemoMode) {

    }

    @Override
    public void createdSelectedPeripherals() {

    }

    /**
     * Discards the peripheral, so a later getPeripheral or getPeripherals call still finds
     * nothing.
     */
    @Override
    public void addPeripheral(Peripheral dev) {

    }

    @Override
    public Peripheral getPeripheral(String identifierWithType) {
        return null;
    }

    @Override
    public RemoteDeviceWrapper getRemoteDevice(String identifierWithType) {
        return null;
    }

    @Override
    public void addRemoteDevice(RemoteDeviceWrapper remote) {

    }

    /**
     * Returns a fresh empty list on each call, so callers can iterate over it or add to it without
     * a null check; the name-filtered overload returns null instead.
     */
    @Override
    public List<Peripheral> getPeripherals() {
        return new ArrayList<>();
    }

    @Override
    public List<Peripheral> getAllPeripheralsAndDemo() {
        return new ArrayList<>();
    }

    @Override
    public List<Peripheral> getPeripherals(String name) {
        // Returns null rather than an empty list, unlike the unfiltered getters, so a caller that
        // loops over the result must check for null first.
        return null;
    }

    @Override
    public void setOnePerClass(boolean onePerClass) {

    }

    @Override
    public boolean onePerClass() {
        return false;
    }

    @Override
    public void addDelegate(PeripheralManagerDelegate delegate) {

    }

    @Override
    public void removeDelegate(PeripheralManagerDelegate delegate) {

    }

    @Override
    public void enableCheckConnection(boolean check) {

    }

    @Override
    public boolean isCheckingConnection() {
        return false;
    }

    @Override
    public Peripheral getDemoPeripheral() {
        return null;
    }

    @Override
    public void setDemoPeripheral(Peripheral demo) {

    }

    @Override
    public PeripheralImpl hrPeripheral() {
        return null;
    }

    @Override
    public PeripheralImpl brakePeripheral() {
        return null;
    }

    /**
     * Answers true for any capability, including null, so branches guarded by a capability check
     * are taken even though no peripheral is known.
     */
    @Override
    public boolean hasCapability(Capability cap) {
        return true;
    }

    @Override
    public boolean hasSelectedCapability(Capability cap) {
        return true;
    }

    @Override
    public Peripheral selectedBrakePeripheral() {
        return null;
    }

    @Override
    public void startUpdatingRSSI() {

    }

    @Override
    public void stopUpdatingRSSI() {

    }

    @Override
    public Peripheral getPeripheralsForUnitType(UnitType type) {
        return null;
    }

    @Override
    public boolean notSeen(ConnectionType type) {
        return false;
    }

    @Override
    public boolean isAnyPeripheralConnected() {
        return false;
    }

    @Override
    public Peripheral getFirstConnectedPeripheral() { return null; }

    @Override
    public Peripheral getFirstSelectedPeripheral() {
        return null;
    }

    /**
     * Returns null, not an empty list, even though no peripheral is ever stored that could be
     * removed.
     */
    @Override
    public List<Peripheral> removePeripherals(String selectedConnectionIdWithType) {
        return null;
    }

    @Override
    public boolean hasUnconnectedPeripherals() {
        return false;
    }

    @Override
    public void setUseGarminBrand(boolean value) {

    }

    @Override
    public void startBlinking() {

    }

    @Override
    public void stopBlinking() {

    }

    @Override
    public void discoveryServiceAvailable(DiscoveryService discoveryService, boolean available) {

    }

    @Override
    public void discoveryServiceScanning(DiscoveryService discoveryService, boolean scanning) {

    }

    @Override
    public void discoveryServiceDiscovered(DiscoveryService discoveryService, Peripheral p) {

    }

    @Override
    public Peripheral getPeripheralOrDemoDevice(String identifierWithType) {
        return null;
    }

    @Override
    public void setPeripheralFactory(PeripheralFactory peripheralFactory) {

    }
}
