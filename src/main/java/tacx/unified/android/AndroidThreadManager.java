/*
 * Runs the program's tasks on Android threads. UI work goes through a Handler on the main looper.
 * Background and network work share one fixed pool of five threads, and delayed background work
 * uses a separate scheduled pool of five.
 */
package tacx.unified.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tacx.unified.communication.ThreadManager;

public class AndroidThreadManager implements ThreadManager
	{
		private static final int NUMBER_OF_THREADS = 5;
		private final Handler handler;
		private final ExecutorService executor;
		private final ScheduledThreadPoolExecutor scheduledExecutor;

		public AndroidThreadManager() {
			handler = new Handler(Looper.getMainLooper());
			executor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);
			scheduledExecutor = new ScheduledThreadPoolExecutor(NUMBER_OF_THREADS);

		}
		@Override
		public void runOnMain(Runnable runnable) {
			// Already on the main thread, so it runs at once instead of waiting behind queued
			// messages.
			if(Looper.myLooper() == Looper.getMainLooper()) {
				runnable.run();
			} else {
				handler.post(runnable);
			}
		}

		@Override
		public void runInBackgroundDelayed(Runnable runnable, long millis) {
			scheduledExecutor.schedule(runnable, millis, TimeUnit.MILLISECONDS);
		}

		@Override
		public void runOnMainDelayed(Runnable runnable, long millis) {
			// Always posted, even when called from the main thread.
			handler.postDelayed(runnable, millis);
		}

		@Override
		public void runInBackground(Runnable runnable) {
			executor.execute(runnable);
		}

		@Override
		public void runNetworkOperation(Runnable runnable) {
			executor.execute(runnable);
		}
	}
