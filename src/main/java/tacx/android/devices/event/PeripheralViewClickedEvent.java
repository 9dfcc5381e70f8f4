/*
 * Immutable event that bundles the clicked peripheral, the exact view that got the click and the
 * hosting activity. A handler can use them to tell which view was hit and to act within that
 * activity.
 */
package tacx.android.devices.event;

import android.app.Activity;
import android.view.View;

import tacx.unified.communication.peripherals.Peripheral;

/**
 * A peripheral's card, or a view in it, was clicked.
 */
public class PeripheralViewClickedEvent {
    public final Peripheral peripheral;
    public final View view;
    public final Activity activity;

    public PeripheralViewClickedEvent(Peripheral peripheral, View view, Activity activity) {
        this.peripheral = peripheral;
        this.view = view;
        this.activity = activity;
    }
}
