/*
 * Action that reads the whole content behind a Uri into memory and passes the bytes to the
 * firmware manager as firmware to load. A content-scheme Uri is opened through the content
 * resolver, and any other scheme is treated as a file path. A failure to open or read is logged to
 * the crash reporter and the method returns without passing anything on.
 */
package tacx.android.utility.act;

import android.content.Context;
import android.net.Uri;

import lormetra.rs.when.TypedAct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import tacx.unified.InstanceManager;
import tacx.unified.utility.firmware.FirmwareManager;

public class LoadFirmwareFromUri extends TypedAct {
    @Inject
    Context context;

    @Inject
    FirmwareManager firmwareManager;

    public void act(Uri data) {
        InputStream fis;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        String scheme = data.getScheme();

        // The constant comes first so a Uri with no scheme (null) falls through to the file branch
        // instead of throwing.
        if ("content".equals(scheme)) {
            try {
                fis = context.getContentResolver().openInputStream(data);
            } catch (FileNotFoundException e) {
                InstanceManager.crashReporterManager().logException(e);
                return;
            }
        } else {
            try {
                fis = new FileInputStream(new File(data.getPath()));
            } catch (FileNotFoundException e) {
                InstanceManager.crashReporterManager().logException(e);
                return;
            }
        }

        // Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes reads of 1024,
        // 1024 and 452 bytes.
        byte[] buf = new byte[1024];
        int n;

        try {
            while (-1 != (n = fis.read(buf)))
                baos.write(buf, 0, n);
        } catch (IOException e) {
            InstanceManager.crashReporterManager().logException(e);
            return;
        }

        firmwareManager.loadFirmwareOnStartup(baos.toByteArray());
    }

}
