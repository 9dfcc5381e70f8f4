/*
 * A fragment that shows one brake peripheral's status: serial number, firmware versions, live
 * power plus cadence or temperature readings, up to six error icons, and road-feel, intensity,
 * power and training-setpoint controls for Neo brakes. Otto @Subscribe handlers take events from
 * the bus and write straight into the views. A NeoDashboardModel is built once a NeoFECPeripheral
 * brake is found, and it gets this fragment as its NeoDashboardDelegate. The seek bars, spinner
 * and switches forward user changes to that model, and updateNeoDashboard pushes the model's state
 * back into the views. The handlers share the connected, blink and currentPeripheral fields, and
 * updateTinting reads them to colour icons and enable the readouts.
 */
package tacx.android.utility.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import java.util.ArrayList;

import javax.inject.Inject;

import roboguice.inject.InjectResource;

import tacx.android.core.unified.impl.AndroidResourceManager;
import tacx.android.core.view.TacxMeasurer;
import tacx.android.devices.data.ConnectionState;
import tacx.android.devices.data.Unknown;
import tacx.android.devices.event.BrakeConnectionChangeEvent;
import tacx.android.ui.base.BaseFragment;
import tacx.android.utility.R;
import tacx.android.utility.data.adapter.SinglePeripheralAdapter;
import tacx.unified.InstanceManager;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.MagnumPeripheral;
import tacx.unified.communication.peripherals.NeoDashboardDelegate;
import tacx.unified.communication.peripherals.NeoDashboardModel;
import tacx.unified.communication.peripherals.NeoFECPeripheral;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BlinkEvent;
import tacx.unified.event.PeripheralBatteryEvent;
import tacx.unified.event.PeripheralSerialEvent;
import tacx.unified.event.TemperatureEvent;
import tacx.unified.event.VersionEvent;
import tacx.unified.event.error.ErrorEvent;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.ErrorLogEvent;
import tacx.unified.event.error.IconColor;
import tacx.unified.event.error.SelectedIconEvent;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.watt.WattEvent;
import tacx.unified.utility.ui.dashboard.DashboardVersionUtil;

/**
 * The view fields below are bound from this layout. The drawables and colours are injected from
 * resources, so they can be used from onViewCreated onward.
 */
@Layout(R.layout.fragment_dashboard)
public class Dashboard extends BaseFragment implements android.view.View.OnClickListener, NeoDashboardDelegate {

    @View RecyclerView device;
    /**
     * Each firmware or serial entry is a label, a value and a container view. updateVersions hides
     * or shows the container views and fills the value texts.
     */
    @View TextView serialNumberDeviceLabel;
    @View TextView serialNumberDevice;
    @View android.view.View serialNumberDeviceView;
    @View TextView firmwareCommunicationLabel;
    @View TextView firmwareCommunication;
    @View android.view.View firmwareCommunicationView;
    @View TextView firmwareHostProcessorLabel;
    @View TextView firmwareHostProcessor;
    @View android.view.View firmwareHostProcessorView;
    @View TextView firmwarePackLabel;
    @View TextView firmwarePack;
    @View android.view.View firmwarePackView;
    @View ProgressBar showLogProgress;

    /**
     * measurerUnit1 shows the WattEvent reading. measurerUnit2 shows the RpmEvent reading, or the
     * temperature when the brake lacks GET_RPM. unit1 and unit2 are their icons, chosen on
     * connection and tinted in updateTinting.
     */
    @View TacxMeasurer measurerUnit1;
    @View TacxMeasurer measurerUnit2;
    @View ImageView unit1;
    @View ImageView unit2;

    /**
     * Shown only after a NeoFECPeripheral brake connects, and hidden when any other brake type
     * connects.
     */
    @View CardView layoutRoadFeelCard;

    @View TextView roadFeelLabel;
    @View Spinner roadFeelSpinner;
    @View Switch switchRoadFeel;

    @View TextView intensityText;
    @View TextView intensityLabel;
    @View SeekBar intensityBar;

    @View TextView powerText;
    @View TextView powerLabel;
    @View SeekBar powerBar;

    @View TextView trainingsetpointLabel;
    @View TextView trainingsetpointText;
    @View SeekBar trainingsetpointBar;

    /**
     * These two switches and switchRoadFeel use this fragment as their click listener. onClick
     * tells them apart by view identity.
     */
    @View Switch switchIsotonic;
    @View Switch switchIsokinetic;

    @View TextView errorText;
    @View TextView resolve;

    @View TextView showLog;
    @View TextView contactSupport;

    /**
     * Six fixed error-icon slots, filled in order. Any brake error icons after the sixth are not
     * shown.
     */
    @View ImageView icon1;
    @View ImageView icon2;
    @View ImageView icon3;
    @View ImageView icon4;
    @View ImageView icon5;
    @View ImageView icon6;

    /**
     * Active colour for connected units, and inactive colour for disconnected units and for
     * flashing icons during the blink's off phase.
     */
    @InjectResource(R.color.dashboard_active) int dashboardActive;
    @InjectResource(R.color.dashboard_inactive) int dashboardInactive;

    @InjectResource(R.drawable.icon_emergency_stop) Drawable icon_emergency_stop;
    @InjectResource(R.drawable.icon_under_voltage) Drawable icon_under_voltage;
    @InjectResource(R.drawable.icon_over_voltage) Drawable icon_over_voltage;
    @InjectResource(R.drawable.icon_battery) Drawable icon_battery;
    @InjectResource(R.drawable.icon_elevation) Drawable icon_elevation;
    @InjectResource(R.drawable.icon_motor) Drawable icon_motor;
    @InjectResource(R.drawable.icon_sensor) Drawable icon_sensor;
    @InjectResource(R.drawable.icon_chip) Drawable icon_chip;
    @InjectResource(R.drawable.icon_data_power) Drawable icon_data_power;
    @InjectResource(R.drawable.icon_power) Drawable icon_power;
    @InjectResource(R.drawable.icon_temperature) Drawable icon_temperature;
    @InjectResource(R.drawable.icon_data_cadence) Drawable icon_cadence;

    /**
     * This adapter is the one attached to the device RecyclerView in onViewCreated.
     */
    @Inject SinglePeripheralAdapter peripheralsAdapter;

    @Inject
    SinglePeripheralAdapter singlePeripheralAdapter;

    /**
     * Assigned only in createNeoDashboardModel. Once set, it is kept: onBrakeConnectionChange
     * builds a new one only while this is still null.
     */
    private NeoDashboardModel neoDashboardModel = null;

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //      SINGLE PERIPHERAL ADAPTER
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The peripheral list scrolls as a single vertical column.
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        device.setLayoutManager(mLayoutManager);
        device.setAdapter(peripheralsAdapter);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> apModeAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.road_feel_type));

        // Specify the layout to use when the list of choices appears
        apModeAdapter.setDropDownViewResource(R.layout.roadfeel_spinner_dropdown_item);

        // The switches use click events rather than checked-change events. updateNeoDashboard's
        // setChecked calls are programmatic and raise no click, so they do not echo back into the
        // model.
        switchRoadFeel.setOnClickListener(this);
        switchIsokinetic.setOnClickListener(this);
        switchIsotonic.setOnClickListener(this);

        roadFeelSpinner.setAdapter(apModeAdapter);

        // The model is created here if the brake is a NeoFECPeripheral when the view is created,
        // or later when a Neo brake connects. Until then it stays null, and every listener and
        // updateNeoDashboard do nothing.
        if (InstanceManager.peripheralManager().brakePeripheral() instanceof NeoFECPeripheral) {
            // This runs before the listeners below are attached. The setProgress and setSelection
            // calls made by updateNeoDashboard at this point therefore trigger none of them.
            createNeoDashboardModel((NeoFECPeripheral)InstanceManager.peripheralManager().brakePeripheral());
        }
        // When no peripheral is connected this gets null, which hides all firmware rows and clears
        // the serial text.
        updateVersions(InstanceManager.peripheralManager().getFirstConnectedPeripheral());

        roadFeelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, android.view.View selectedItemView, int position, long id) {
                if(neoDashboardModel != null) {
                    // Passes the spinner's current selection index as the road type. It is the
                    // same index as the position argument.
                    neoDashboardModel.onRoadTypeChanged(roadFeelSpinner.getSelectedItemPosition());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        intensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(neoDashboardModel != null) {
                    // While dragging, and on programmatic setProgress, only the label changes. The
                    // model is told the new position only when the touch ends.
                    intensityText.setText(neoDashboardModel.getIntensityValueAtPosition(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(neoDashboardModel != null) {
                    // The model is updated first and the label is then read back, so the shown
                    // text reflects the position as the model maps it.
                    neoDashboardModel.onIntensityPositionChanged(seekBar.getProgress());
                    intensityText.setText(neoDashboardModel.getIntensityValueAtPosition(seekBar.getProgress()));
                }
            }
        });
        powerBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(neoDashboardModel != null) {
                    powerText.setText(neoDashboardModel.getPowerValueAtPosition(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(neoDashboardModel != null) {
                    neoDashboardModel.onPowerPositionChanged(seekBar.getProgress());
                    powerText.setText(neoDashboardModel.getPowerValueAtPosition(seekBar.getProgress()));
                }
            }
        });
        trainingsetpointBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(neoDashboardModel != null) {
                    trainingsetpointText.setText(neoDashboardModel.getTrainingSetPointValueAtPosition(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(neoDashboardModel != null) {
                    neoDashboardModel.onTrainingSetPointPositionChanged(seekBar.getProgress());
                    trainingsetpointText.setText(neoDashboardModel.getTrainingSetPointValueAtPosition(seekBar.getProgress()));
                }
            }
        });
    }

    @Override
    public void onClick(android.view.View v) {
        // Clicks arriving before a Neo model exists are ignored, but the switch still toggles its
        // own checked state.
        if(neoDashboardModel != null) {
            if(v.equals(switchRoadFeel)) {
                neoDashboardModel.onRoadFeelEnabled(switchRoadFeel.isChecked());
            }

            if(v.equals(switchIsokinetic)) {
                neoDashboardModel.onIsokineticEnabled(switchIsokinetic.isChecked());
            }

            if(v.equals(switchIsotonic)) {
                neoDashboardModel.onIsotonicEnabled(switchIsotonic.isChecked());
            }
        }
    }

    @Subscribe public void onSerial(PeripheralSerialEvent peripheralSerialEvent) {
        // The serial is blanked only when the event is the very Unknown.SERIAL_EVENT_NONE
        // instance, because this is a reference comparison, not an equality test.
        serialNumberDevice.setText(peripheralSerialEvent == Unknown.SERIAL_EVENT_NONE ? "" : peripheralSerialEvent.serial);
    }

    @Subscribe
    public void versionUpdate(VersionEvent versionEvent) {
        // A version event can refer to any peripheral, and its versions replace whatever is shown.
        final Peripheral peripheral = versionEvent.getPeripheral();
        updateVersions(peripheral);
    }

    /**
     * Chooses which firmware rows to show, in a fixed priority: pack only, then host plus
     * communication, then communication alone, then none. For example, a host version without a
     * communication version falls through to the last branch and shows nothing. The serial text is
     * cleared only for a null peripheral, and a non-null one leaves it for onSerial to set.
     */
    private void updateVersions(Peripheral peripheral) {
        if(peripheral == null) {
            firmwarePackView.setVisibility(android.view.View.GONE);
            firmwareCommunicationView.setVisibility(android.view.View.GONE);
            firmwareHostProcessorView.setVisibility(android.view.View.GONE);
            serialNumberDevice.setText("");
        }else {

            final Version packVersion = DashboardVersionUtil.getFirmwarePack(peripheral);
            final Version communicationVersion = DashboardVersionUtil.getCommunicationFirmware(peripheral);
            final Version hostVersion = DashboardVersionUtil.getHostFirmware(peripheral);

            if (packVersion != null) {
                // Only show firmware pack
                firmwarePackView.setVisibility(android.view.View.VISIBLE);
                firmwareCommunicationView.setVisibility(android.view.View.GONE);
                firmwareHostProcessorView.setVisibility(android.view.View.GONE);
                firmwarePack.setText(packVersion.toString());
            } else if (hostVersion != null && communicationVersion != null) {
                // show host and communication
                firmwarePackView.setVisibility(android.view.View.GONE);
                firmwareCommunicationView.setVisibility(android.view.View.VISIBLE);
                firmwareHostProcessorView.setVisibility(android.view.View.VISIBLE);
                firmwareHostProcessor.setText(hostVersion.toString());
                firmwareCommunication.setText(communicationVersion.toString());
            } else if (communicationVersion != null) {
                // show communication only
                firmwarePackView.setVisibility(android.view.View.GONE);
                firmwareCommunicationView.setVisibility(android.view.View.VISIBLE);
                firmwareHostProcessorView.setVisibility(android.view.View.GONE);
                firmwareCommunication.setText(communicationVersion.toString());
            } else {
                // show nothing
                firmwarePackView.setVisibility(android.view.View.GONE);
                firmwareCommunicationView.setVisibility(android.view.View.GONE);
                firmwareHostProcessorView.setVisibility(android.view.View.GONE);
            }
        }
    }

    private void createNeoDashboardModel(NeoFECPeripheral neo) {
        neoDashboardModel = new NeoDashboardModel(neo, this);
        // The maximums must be set before updateNeoDashboard calls setProgress. SeekBar clamps
        // progress to its current maximum, which defaults to 100, so a position of 150 would
        // otherwise show as 100.
        powerBar.setMax(neoDashboardModel.getMaxPowerPositions());
        intensityBar.setMax(neoDashboardModel.getMaxIntensityPositions());
        trainingsetpointBar.setMax(neoDashboardModel.getMaxSetpointPositions());
        updateNeoDashboard();
    }

    /**
     * The NeoDashboardDelegate callback, also called right after the model is built. It rebuilds
     * every Neo control from the model: positions, texts, switch states and visibility.
     */
    @Override
    public void updateNeoDashboard() {
        try {
            if (neoDashboardModel == null) {
                return;
            }

            // All three control groups start hidden and are shown only by their own flag.
            int roadFeelVisiblity = android.view.View.GONE;
            int traningSetpointVisiblity = android.view.View.GONE;
            int isokineticVisiblity = android.view.View.GONE;

            if (neoDashboardModel.isRoadFeelEnabled()) {
                roadFeelVisiblity = android.view.View.VISIBLE;
            }

            // The training-setpoint group follows the isokinetic flag.
            if (neoDashboardModel.isIsokineticEnabled()) {
                traningSetpointVisiblity = android.view.View.VISIBLE;
            }

            // The power group follows the isotonic flag, even though the variable holding it is
            // named isokineticVisiblity.
            if (neoDashboardModel.isIsotonicEnabled()) {
                isokineticVisiblity = android.view.View.VISIBLE;
            }

            roadFeelSpinner.setVisibility(roadFeelVisiblity);
            intensityText.setVisibility(roadFeelVisiblity);
            intensityLabel.setVisibility(roadFeelVisiblity);
            intensityBar.setVisibility(roadFeelVisiblity);
            // Once the listeners from onViewCreated exist, this and the other setProgress calls
            // also fire onProgressChanged, which rewrites the value texts from the position.
            intensityBar.setProgress(neoDashboardModel.getIntensityPosition());

            roadFeelLabel.setVisibility(roadFeelVisiblity);
            intensityText.setText(neoDashboardModel.getCurrentIntensity());
            // This runs after the spinner listener is attached, so it may report the selection
            // back to the model through onRoadTypeChanged.
            roadFeelSpinner.setSelection(neoDashboardModel.getRoadFeelPosition());
            switchRoadFeel.setChecked(neoDashboardModel.isRoadFeelEnabled());

            switchIsotonic.setChecked(neoDashboardModel.isIsotonicEnabled());

            powerText.setVisibility(isokineticVisiblity);
            powerLabel.setVisibility(isokineticVisiblity);
            powerBar.setVisibility(isokineticVisiblity);
            powerText.setText(neoDashboardModel.getCurrentPower());
            powerBar.setProgress(neoDashboardModel.getPowerPosition());

            switchIsokinetic.setChecked(neoDashboardModel.isIsokineticEnabled());

            trainingsetpointText.setVisibility(traningSetpointVisiblity);
            trainingsetpointLabel.setVisibility(traningSetpointVisiblity);
            trainingsetpointBar.setVisibility(traningSetpointVisiblity);

            trainingsetpointText.setText(neoDashboardModel.getCurrentTrainingSetPoint());
            trainingsetpointBar.setProgress(neoDashboardModel.getTrainingSetPointPosition());
            // Anything thrown in this block is printed and swallowed. Views already set keep their
            // new values, and the rest keep their old ones.
            updateTinting();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Update functions for the different events of the application
    * */

    @Subscribe public void onErrorEvent(ErrorEvent errorEvent) {
        // The error state lives on the peripheral, so an error only needs the icons re-tinted
        // here. Their images and visibility are refreshed by updateIcons on connection changes.
        updateTinting();
    }

    /**
     * Starts true, so flashing icons show their real colour until the first BlinkEvent turns it
     * off.
     */
    boolean blink = true;

    @Subscribe public void onBlinkEvent(BlinkEvent blinkEvent) {
        // Alternating blink events make getColor switch flashing icons between their own colour
        // and the inactive colour.
        blink = blinkEvent.isBlink();
        updateTinting();
    }

    double batteryLevel = Double.NaN;

    @Subscribe public void onBattery(PeripheralBatteryEvent batteryEvent) {
        // Keeps a reading only when the event's peripheral is the same object as
        // SinglePeripheralAdapter.ONE[0]. Any other or null peripheral resets the value to NaN.
        if (batteryEvent.getPeripheral() == null || batteryEvent.getPeripheral() != SinglePeripheralAdapter.ONE[0]) {
            batteryLevel = Double.NaN;
        } else {
            batteryLevel = batteryEvent.getValue();
        }
        updateTinting();
    }

    @Subscribe public void onSelectedIconEvent(SelectedIconEvent event) {
        errorText.setText(event.getText());
    }

    @Subscribe public void onErrorLogEvent(ErrorLogEvent event) {
        // The log controls belong to Magnum brakes, so error-log events for other peripherals
        // change nothing here.
        if (!(currentPeripheral instanceof MagnumPeripheral)) {
            return;
        }
        // When ready, the progress bar becomes INVISIBLE rather than GONE, so it keeps its space
        // in the layout while the buttons are enabled.
        if (event.ready) {
            showLogProgress.setVisibility(android.view.View.INVISIBLE);
            contactSupport.setEnabled(true);
            showLog.setEnabled(true);
        } else {
            showLogProgress.setVisibility(android.view.View.VISIBLE);
            contactSupport.setEnabled(false);
            showLog.setEnabled(false);
        }
    }

    @Subscribe public void onTemperatureEvent(TemperatureEvent event) {
        Peripheral peripheral = event.getPeripheral();
        // A brake that can report RPM fills measurerUnit2 through onRPM, so its temperature events
        // are dropped to keep the two from overwriting each other.
        boolean hasGetRPM = peripheral.hasCapability(Capability.GET_RPM);

        if (hasGetRPM) {
            return;
        }

        measurerUnit2.setUnitText(event.getUnitInfo().getUnit());
        measurerUnit2.setValueText(event.displayValue());
        updateTinting();
    }

    @Subscribe public void onRPM(RpmEvent event) {
        // No capability check is done here, so any RPM event writes into measurerUnit2.
        measurerUnit2.setUnitText(event.getUnitInfo().getUnit());
        measurerUnit2.setValueText(event.displayValue());
        updateTinting();
    }

    @Subscribe public void onWatt(WattEvent event) {
        measurerUnit1.setUnitText(event.getUnitInfo().getUnit());
        measurerUnit1.setValueText(event.displayValue());
        updateTinting();
    }

    /**
     * Set by every brake connection change and read by updateTinting to choose active or inactive
     * colours and the enabled state.
     */
    boolean connected = false;

    /**
     * Changed only on a CONNECTED event. After a disconnect it still holds the last connected
     * brake.
     */
    Peripheral currentPeripheral;

    @Subscribe public void onBrakeConnectionChange(BrakeConnectionChangeEvent brakeConnectionChangeEvent) {
        // The versions are refreshed for every connection state, including disconnects.
        updateVersions(brakeConnectionChangeEvent.brakePeripheral);
        connected = brakeConnectionChangeEvent.state == ConnectionState.CONNECTED;
        // On a non-CONNECTED state the layout, icons and currentPeripheral stay as they were. Only
        // the icons and tinting below are refreshed, now with connected false.
        if (connected) {
            currentPeripheral = brakeConnectionChangeEvent.brakePeripheral;
            if(currentPeripheral != null && currentPeripheral instanceof NeoFECPeripheral) {
                layoutRoadFeelCard.setVisibility(android.view.View.VISIBLE);
                if (neoDashboardModel == null) {
                    createNeoDashboardModel((NeoFECPeripheral) currentPeripheral);
                }
            }else {
                layoutRoadFeelCard.setVisibility(android.view.View.GONE);
            }
            // A Magnum brake gets the full error panel with resolve and contact-support actions,
            // and its second unit shows temperature.
            if (currentPeripheral != null  && currentPeripheral instanceof MagnumPeripheral) {

                ((MagnumPeripheral)currentPeripheral).getPeripheralErrorLogger().sendSelectedError();

                this.errorText.setVisibility(android.view.View.VISIBLE);

                this.resolve.setVisibility(android.view.View.VISIBLE);
                this.contactSupport.setVisibility(android.view.View.VISIBLE);

                // Syncs the log controls with the brake's current read state right away. Readiness
                // is the inverse of isBusyReadingErrors.
                onErrorLogEvent(new ErrorLogEvent(!((MagnumPeripheral) currentPeripheral).isBusyReadingErrors()));

                this.unit1.setImageDrawable(icon_data_power);
                this.unit2.setImageDrawable(icon_temperature);

            } else if (currentPeripheral != null  && currentPeripheral instanceof NeoFECPeripheral) {

                ((NeoFECPeripheral)currentPeripheral).getPeripheralErrorLogger().sendSelectedError();

                this.errorText.setVisibility(android.view.View.VISIBLE);

                this.resolve.setVisibility(android.view.View.GONE);
                this.contactSupport.setVisibility(android.view.View.GONE);
                this.showLog.setVisibility(android.view.View.GONE);
                this.showLogProgress.setVisibility(android.view.View.GONE);
                this.unit1.setImageDrawable(icon_data_power);
                this.unit2.setImageDrawable(icon_cadence);

            } else {
                // Other brake types get no error panel, and their second unit shows cadence.
                this.errorText.setVisibility(android.view.View.GONE);
                this.resolve.setVisibility(android.view.View.GONE);
                this.showLog.setVisibility(android.view.View.GONE);
                this.contactSupport.setVisibility(android.view.View.GONE);
                this.unit1.setImageDrawable(icon_data_power);
                this.unit2.setImageDrawable(icon_cadence);
                this.showLogProgress.setVisibility(android.view.View.GONE);
            }
        }
        // Icon images and visibility are set first, so updateTinting then colours the current set
        // of icons.
        updateIcons();
        updateTinting();
    }

    /*
    * Methods for the icons view
    * */

    Drawable getImage(ErrorIcon errorIcon) {
        if(errorIcon == null) {
            System.out.println("ErrorIcon");
        }
        switch (errorIcon) {
            case EMERGENCY_STOP:
                return icon_emergency_stop;
            case BATTERY:
                return icon_battery;
            case UNDER_VOLTAGE:
                return icon_under_voltage;
            case OVER_VOLTAGE:
                return icon_over_voltage;
            case ELEVATION:
                return icon_elevation;
            case MOTOR:
                return icon_motor;
            case SENSOR:
                return icon_sensor;
            case MAIN_BOARD:
                return icon_chip;
            case POWER:
                return icon_power;
            case TEMPERATURE:
                return icon_temperature;
            default:
                return null;
        }
    }

    /**
     * Returns a new array on each call, in slot order, so index i lines up with the brake's i-th
     * error icon.
     */
    ImageView[] getIcons() {
        return new ImageView[]{
            icon1,
            icon2,
            icon3,
            icon4,
            icon5,
            icon6
        };
    }

    /**
     * Fills the slots from the brake's error icon list and hides the rest. For example, with two
     * errors the test size-1 < i is 1 < i, so slots 0 and 1 show and slots 2 to 5 are hidden. With
     * no brake the list stays empty and every slot is hidden.
     */
    void updateIcons() {
        ArrayList<ErrorIcon> peripheralErrorIcons = new ArrayList<ErrorIcon>();
        ImageView[] icons = getIcons();

        if (InstanceManager.peripheralManager().brakePeripheral() != null) {
            peripheralErrorIcons = InstanceManager.peripheralManager().brakePeripheral().getErrorIcons();
        }

        for (int i = 0; i < icons.length; i++) {
            if (peripheralErrorIcons.size() - 1 < i) {
                icons[i].setVisibility(android.view.View.GONE);
            } else {
                icons[i].setImageDrawable(getImage(peripheralErrorIcons.get(i)));
                icons[i].setVisibility(android.view.View.VISIBLE);
            }
        }
    }

    /**
     * Flashing colours give way to the inactive colour whenever blink is false. Otherwise the
     * colour key is resolved through the resource manager, which must be an AndroidResourceManager
     * or the cast fails.
     */
    int getColor(IconColor iconColor) {

        if (!blink && iconColor.isFlashing()) {
            return dashboardInactive;
        }
        return ((AndroidResourceManager) InstanceManager.resourceManager()).colorByKey(iconColor.getColorKey());
    }

    /**
     * Colours the error icons, the two unit icons and the readouts. With no brake it returns at
     * once, so the unit tints and enabled states keep their previous values.
     */
    void updateTinting() {
        ImageView[] icons = getIcons();

        Peripheral peripheral = InstanceManager.peripheralManager().brakePeripheral();

        if(peripheral == null) {
            return;
        }

        ArrayList<ErrorIcon> peripheralErrorIcons = peripheral.getErrorIcons();

        // Tints only as many slots as the brake has icons, up to six. Hidden slots keep their old
        // filter.
        for (int i = 0; i < icons.length && peripheralErrorIcons.size() - 1 >= i; i++) {
            icons[i].setColorFilter(getColor(peripheral.getErrorIconColor(i)));
        }

        setColorFilter(connected ? dashboardActive : dashboardInactive, unit1);

        if (peripheral instanceof MagnumPeripheral) {

            MagnumPeripheral p = (MagnumPeripheral) peripheral;
            // A Magnum brake tints unit2 from its last temperature error colour rather than from
            // the connection state. CORRECT maps to the active colour, even when disconnected.
            IconColor iconColor = p.getLastErrorColor(ErrorIcon.TEMPERATURE);

            if (iconColor.equals(IconColor.CORRECT)) {
                unit2.setColorFilter(dashboardActive);
            } else {
                unit2.setColorFilter(getColor(iconColor));
            }
        } else {
            setColorFilter(connected ? dashboardActive : dashboardInactive, unit2);
        }

        // The firmware texts, serial texts and both readouts are enabled only while connected.
        setEnabled(connected, measurerUnit1, measurerUnit2, firmwareCommunication, firmwareCommunicationLabel, firmwareHostProcessor, firmwareHostProcessorLabel, serialNumberDevice, serialNumberDeviceLabel, firmwarePack, firmwarePackLabel);
    }
}
