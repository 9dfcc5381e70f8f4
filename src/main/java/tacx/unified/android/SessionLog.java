/*
 * Replays session lines from an app asset and writes session lines to an app-private file.
 * readAsset must be called before readLine and writeFile before write; otherwise the reader or
 * writer is still null. reset reopens the last asset so that reading starts again from its first
 * line.
 */
package tacx.unified.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SessionLog implements tacx.unified.communication.SessionLog
    {
        BufferedReader reader =null;
        OutputStreamWriter outputStreamWriter = null;
        Context context;
        String filename;
        public SessionLog(Context context)
            {
                this.context =context;
            }

    public void writeFile(String filename)
        {
            try {
                // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file with that name.
                outputStreamWriter = new OutputStreamWriter(this.context.openFileOutput(filename, 0));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    public void readAsset(String filename)
            {
                this.filename = filename;
                try {
                    reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        @Override
        public String readLine()
            {
                try
                    {
                        // Returns null at the end of the asset or on a read error.
                        return reader.readLine();
                    }
                catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                return null;
            }

        @Override
        public void write(String line)
            {
                try
                    {outputStreamWriter.write(line);
                    outputStreamWriter.flush();
                    }
                catch (IOException e)
                    {
                        e.printStackTrace();
                    }
            }

        @Override
        public void reset()
            {
             readAsset(filename);
            }
    }
