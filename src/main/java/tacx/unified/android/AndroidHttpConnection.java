package tacx.unified.android;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tacx.unified.communication.firmware.HttpConnection;

/**
 * Each request goes through Firebase Performance URL instrumentation.
 */
public class AndroidHttpConnection implements HttpConnection
	{
		HttpURLConnection urlConnection;
		boolean usecache;
		URL url = null;
		private boolean complete = true;

		@Override
		public int getResponseCode()
			{
				// Returns 0 when no connection was opened or the request fails.
				if(urlConnection ==null)
					{
						return 0;
					}
				try
					{
						return urlConnection.getResponseCode();
					} catch (IOException e) {
					}
				return 0;
			}

		@Override
		public void openConnection(String strUrl)
			{
				try {
					this.url  = new URL(strUrl);
					urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
					// The cache flag must be set before openConnection. Changing it later does not
					// reach the open connection.
					urlConnection.setUseCaches(usecache);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		@Override
		public void setUseCaches(boolean b) {
			usecache = b;
		}

		@Override
		public String getHeaderField(String key)
			{
				return urlConnection.getHeaderField(key);
			}

		@Override
		public byte[] getData()
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				complete = false;
				try {
					// The body is read from a second instrumented stream on the same URL. On any
					// error, the bytes read so far are returned, possibly none, and done() reports false.
					InputStream is = FirebasePerfUrlConnection.openStream(url);
					byte[] byteChunk = new byte[512];
					int n;
					while ((n = is.read(byteChunk)) > 0) {
						baos.write(byteChunk, 0, n);
					}
					complete = true;
				}
				catch (Throwable e) {
				}
				urlConnection.disconnect();

				return baos.toByteArray();
			}

		@Override
		public void disconnect()
			{
				urlConnection.disconnect();
			}

		@Override
		public boolean done()
			{
				// False only when the last getData stopped on an error before reading the whole body.
				return complete;
			}
	}
