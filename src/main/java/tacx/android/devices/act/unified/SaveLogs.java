/*
 * Writes the app's logs to files in the app-specific external files directory. The Unified log and
 * the error log are always written; the LeBlue event-sink dump is written only while a
 * LogBluetooth or LogAnt task is listed in WorkingOn.
 */
package tacx.android.devices.act.unified;

import android.content.Context;

import lormetra.rs.le.interceptor.AndroidEventSinkUtil;
import lormetra.rs.when.robo.OnUiThread;
import lormetra.rs.when.robo.act.AndroidTypedAct;
import lormetra.rs.workingon.WorkingOn;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;

import tacx.unified.InstanceManager;

public class SaveLogs extends AndroidTypedAct {

    Context context;

    @Inject
    public SaveLogs(Context context) {
        this.context = context;
    }

    /**
     * These names are fixed when the instance is created, so repeated act calls on one instance
     * overwrite the same files instead of adding new ones.
     */
    String filenameLeblue = "LeBlue-" + System.currentTimeMillis() + ".log";
    String filenameUnified = "Unified-" + System.currentTimeMillis() + ".log";
    String filenameErrorLog = "ErrorLog-" + System.currentTimeMillis() + ".log";

    void saveLog(String filename, byte[] data) {
        FileOutputStream file;

        File mFile = new File(context.getExternalFilesDir(null), filename);
        // A write failure is only printed, so act still goes on to the next file.
        try {
            file = new FileOutputStream(mFile);
            file.write(data);
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnUiThread
    public void act(Object... objects) {
        if (WorkingOn.tasks.contains("LogBluetooth") || WorkingOn.tasks.contains("LogAnt")) {
            AndroidEventSinkUtil writer = new AndroidEventSinkUtil();
            String entries = writer.write(InstanceManager.logManager().getEventSink());
            saveLog(filenameLeblue, entries.getBytes());
        }
        saveLog(filenameUnified, InstanceManager.logManager().getLog().getBytes());
        saveLog(filenameErrorLog, InstanceManager.logManager().getErrorLog().getBytes());
    }

}
