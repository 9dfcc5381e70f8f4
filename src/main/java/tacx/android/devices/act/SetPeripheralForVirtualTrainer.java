package tacx.android.devices.act;

import lormetra.rs.when.TypedAct;

/**
 * Act for the virtual trainer card; no rule uses it yet.
 */
public class SetPeripheralForVirtualTrainer extends TypedAct {
}
