/*
 * Holds the parameters of one ANT channel: device type, transmission type, device number, period,
 * RF frequency and an optional network key. Every field can be changed through setters. The create
 * methods build new settings that keep this period and frequency and take new ID fields, and
 * equals decides which settings addChannels treats as duplicates.
 */
package tacx.unified.communication.ant;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ChannelSetting {
	private int deviceType = 0;
	private int transmissionType = 0;
	/**
	 * Stays null unless it is passed to the six-argument constructor or to setNetworkKey; the
	 * other constructors and both create methods leave it null.
	 */
	private @Nullable byte[] networkKey = null;
	private int deviceNumber = 0;
	private int period = 0;
	private int frequency = 60;

	public ChannelSetting(final int period, final int frequency) {
		this.period = period;
		this.frequency = frequency;
	}

	public ChannelSetting(final int period, final int frequency, final int transmissionType, final int deviceType) {
		this.period = period;
		this.frequency = frequency;
		this.transmissionType = transmissionType;
		this.deviceType = deviceType;
	}

	public ChannelSetting(final int period,
				final int frequency,
				final int transmissionType,
				final int deviceType,
				final int deviceNumber,
				@Nullable final byte[] networkKeyIn) {
		this.period = period;
		this.frequency = frequency;
		this.transmissionType = transmissionType;
		this.deviceType = deviceType;
		this.deviceNumber = deviceNumber;
		this.networkKey = networkKeyIn;
	}

	public void setDeviceType(final int deviceType) {
		this.deviceType = deviceType;
	}

	public void setTransmissionType(final int transmissionType) {
		this.transmissionType = transmissionType;
	}

	public void setDeviceNumber(final int deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public void setPeriod(final int period) {
		this.period = period;
	}

	public void setFrequency(final int frequency) {
		this.frequency = frequency;
	}

	public int getFrequency() {
		return frequency;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public int getTransmissionType() {
		return transmissionType;
	}

	public int getDeviceNumber() {
		return deviceNumber;
	}

	public int getPeriod() {
		return period;
	}

	public byte[] getNetworkKey() {
		return networkKey;
	}

	public void setNetworkKey(final @Nonnull byte[] networkKey) {
		this.networkKey = networkKey;
	}

	public ChannelSetting(final int period,
				final int frequency,
				final int transmissionType,
				final int deviceType,
				final int deviceNumber) {
		this(period, frequency, transmissionType, deviceType, deviceNumber, null);
	}

	/**
	 * Copies only period and frequency and takes the given ID fields; the network key is not
	 * carried over, so the result has none.
	 */
	public ChannelSetting create(final int deviceNumber, final int deviceType, final int transmisionType) {
		return new ChannelSetting(period, frequency, transmisionType, deviceType, deviceNumber);
	}

	/**
	 * Keeps this setting's device type and replaces the device number and transmission type.
	 */
	public ChannelSetting create(final int deviceNumber, final int transmisionType) {
		return new ChannelSetting(period, frequency, transmisionType, deviceType, deviceNumber);
	}

	/**
	 * Sets device type, transmission type and device number to 0, and keeps period, frequency and
	 * the same network key array.
	 */
	public ChannelSetting createWithOnlyFrequencyAndPeriod() {
		return new ChannelSetting(period, frequency, 0, 0, 0, getNetworkKey());
	}

	@Override
	public String	toString() {
		return "deviceType " + deviceType + " transmissionType " + transmissionType + " deviceNumber " + deviceNumber
					+ " period " + period + " frequency " + frequency;
	}

	@Override
	public boolean equals(final Object o) {
		boolean same = true;
		if (this == o) {
			return true;
		}
		if (o != null && o instanceof ChannelSetting) {
			final ChannelSetting that = (ChannelSetting) o;
			if (that.getDeviceType() != getDeviceType()) {
				same = false;
			}
			else if (that.getPeriod() != getPeriod()) {
				same = false;
			}
			else if (that.getDeviceNumber() != getDeviceNumber()) {
				same = false;
			}
			else if (that.getTransmissionType() != getTransmissionType()) {
				same = false;
			}
			else if (that.getDeviceNumber() != getDeviceNumber()) {
				same = false;
			}
			else {
				same = true;
			}
		}
		else {
			same = false;
		}
		return same;
	}

}
