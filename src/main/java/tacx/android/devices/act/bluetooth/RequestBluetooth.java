/*
 * Asks the user to switch Bluetooth on by starting the system enable-request activity, only when
 * an adapter exists and is off; act ignores its arguments.
 */
package tacx.android.devices.act.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import lormetra.rs.when.TypedAct;

import javax.inject.Inject;

public class RequestBluetooth extends TypedAct {

    Context context;

    @Inject
    public RequestBluetooth(Context context) {
        this.context = context;
    }

    @Override
    public void act(Object... objects) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE );

                // The injected Context may not be an Activity, and Android needs this flag to
                // start an activity from outside one.
                enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity( enableBtIntent );
            }
        }
    }
}
