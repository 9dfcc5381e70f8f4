/*
 * Decides what follows a remote device disconnect. While enabled and under the attempt limit, it
 * queues a reconnect on the main thread and counts it; otherwise it queues a release. Callers
 * switch reconnection on or off with enable and disable, and reset the count with
 * clearReconnectionAttemptsCount. The state fields are volatile, so writes made by one thread are
 * seen by another.
 */
package tacx.unified.communication.bluetooth;

import tacx.unified.communication.ThreadManager;
import tacx.unified.communication.ant.RemoteDeviceWrapper;

/**
 * Responsible for handling disconnections: reconnects while allowed, otherwise releases the device.
 */
class RemoteDeviceDisconnectionHandler
{
	private final int mMaxReconnectionAttempts;
	private final RemoteDeviceWrapper mRemoteDeviceWrapper;
	private final ThreadManager mThreadManager;

	/**
	 * Counts the reconnects queued since the last clear. With a limit of 3, handle queues connects
	 * at counts 0, 1 and 2, and the fourth call in a row queues a release.
	 */
	private volatile int mReconnectionAttemptsCount = 0;
	/**
	 * Starts false, so a disconnect before enable is called releases the device.
	 */
	private volatile boolean mIsEnabled = false;

	RemoteDeviceDisconnectionHandler(final int maxReconnectionAttempts, final RemoteDeviceWrapper remoteDeviceWrapper, final ThreadManager threadManager)
	{
		mMaxReconnectionAttempts = maxReconnectionAttempts;
		mRemoteDeviceWrapper = remoteDeviceWrapper;
		mThreadManager = threadManager;
	}

	void clearReconnectionAttemptsCount()
	{
		mReconnectionAttemptsCount = 0;
	}

	void disable()
	{
		mIsEnabled = false;
	}

	void enable()
	{
		mIsEnabled = true;
	}

	void handle()
	{
		final Action action;
		if (reconnectAllowed())
		{
			action = new ConnectAction(mRemoteDeviceWrapper);
			// Counted when the connect is queued, not when it succeeds.
			mReconnectionAttemptsCount++;
		}
		else
		{
			action = new ReleaseAction(mRemoteDeviceWrapper);
		}

		mThreadManager.runOnMain(action);
	}

	boolean reconnectAllowed()
	{
		// A limit of zero or less never allows a reconnect.
		return mIsEnabled && mReconnectionAttemptsCount < mMaxReconnectionAttempts;
	}

	private static abstract class Action implements Runnable
	{
		final RemoteDeviceWrapper mRemoteDeviceWrapper;

		Action(final RemoteDeviceWrapper remoteDeviceWrapper)
		{
			mRemoteDeviceWrapper = remoteDeviceWrapper;
		}
	}

	private static class ConnectAction extends Action
	{
		ConnectAction(final RemoteDeviceWrapper remoteDeviceWrapper)
		{
			super(remoteDeviceWrapper);
		}

		@Override
		public void run()
		{
			mRemoteDeviceWrapper.connect();
		}
	}

	private static class ReleaseAction extends Action
	{
		ReleaseAction(final RemoteDeviceWrapper remoteDeviceWrapper)
		{
			super(remoteDeviceWrapper);
		}

		@Override
		public void run()
		{
			mRemoteDeviceWrapper.release();
		}
	}
}
