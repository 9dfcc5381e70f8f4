/*
 * Simulates a firmware-updatable Genius trainer for tests: the inner wrapper intercepts every
 * characteristic write and answers by pushing notifications through onCharacteristicUpdated, as
 * the device would. Writes to the ANT channel inputs drive a Bushido bootloader session (enter,
 * start, burst-assembled program blocks, stop, restart). Other writes drive a Nordic DFU session:
 * a boot write switches to dfuMode, then control and packet writes run the upload. All progress
 * lives in the outer class's fields, which persist across calls. The public boolean flags let a
 * test force refusals or failures at each step.
 */
package tacx.unified.communication.mock;

import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeRemoteDevice;

import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.Burst;
import tacx.unified.communication.datamessages.bushido.ApplicationData;
import tacx.unified.communication.datamessages.bushido.BootloaderRestart;
import tacx.unified.communication.datamessages.bushido.BootloaderState;
import tacx.unified.communication.datamessages.bushido.BushidoBurst;
import tacx.unified.communication.datamessages.bushido.EnterBootloader;
import tacx.unified.communication.datamessages.bushido.ProgramData;
import tacx.unified.communication.datamessages.bushido.ProgramStart;
import tacx.unified.communication.datamessages.dfu.BootToDFU;
import tacx.unified.communication.datamessages.dfu.FileSizeCollection;
import tacx.unified.communication.datamessages.dfu.FileSizeCollectionLegacy;
import tacx.unified.communication.datamessages.dfu.Operation;
import tacx.unified.communication.datamessages.dfu.OperationStatus;
import tacx.unified.communication.datamessages.dfu.Response;
import tacx.unified.communication.firmware.BushidoGeniusFirmware;
import tacx.unified.communication.firmware.NordicFirmware;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.GeniusPeripheral;
import tacx.unified.communication.peripherals.PeripheralMode;

public class MockGeniusFirmwarePeripheral extends GeniusPeripheral {

/**
 * Bluetooth wrapper whose write path feeds mockFirmwareUpdate, so every write both checks and
 * advances the outer class's update state.
 */
class MockBluetoothDeviceWrapper extends MockThreadedBluetoothDeviceWrapper {
		boolean initialize = false;
	
		public MockBluetoothDeviceWrapper(LeRemoteDevice remoteDevice, String name) {
			super(remoteDevice, name);
		}

		/**
		 * Ignores the characteristic UUID and matches only the service for the current mode, so in
		 * DFU mode only DFU_SERVICE characteristics appear and otherwise only BOOT_SERVICE ones
		 * do.
		 */
		@Override
		public boolean hasCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
			if( !hasCharacteristics)
				return false;

			if( dfuMode)
				return serviceUUID.equals(TacxUUIDs.DFU_SERVICE);
			else
				return serviceUUID.equals(TacxUUIDs.BOOT_SERVICE);
		}
		
		/**
		 * Reports only the control characteristic as subscribed, since the DFU responses below are
		 * all sent on it.
		 */
		@Override
		public boolean isSubscribed(UUID characteristicUUID) {
			return characteristicUUID.equals(TacxUUIDs.CONTROL_CHARACTERISTIC);
		}

		@Override
		public boolean writeDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data) {
			// An interrupt during the simulated delay is reported as a failed write rather than
			// propagated.
			try {
				onQueueChanged();
				return mockFirmwareUpdate(characteristicUUID, serviceUUID, data);
			} catch( InterruptedException e) {
				return false;
			}
		}
			
	    /**
	     * Returns true for every write it handles, even ignored or refused ones; refusals show up
	     * only as missing or error notifications.
	     */
	    public boolean mockFirmwareUpdate(UUID characteristicUUID, UUID serviceUUID, byte[] data) throws InterruptedException {
			if( delay > 0)
				Thread.sleep(delay);
			
			// Bushido bootloader messages over the ANT channel
	    	if (characteristicUUID.equals(TacxUUIDs.ANT_CHANNEL0_INPUT) || characteristicUUID.equals(TacxUUIDs.ANT_C0_BURST_INPUT)) {
		   		Object obj = antBytes.fromAntBytes(data);		   		
		   		// With unable_to_enterbootloader set, the request is accepted but never answered,
		   		// which simulates a device that stays silent.
		   		if( obj instanceof EnterBootloader) {
		   			if( !unable_to_enterbootloader) {
			   			lastState = BootloaderState.State.IDLE;
			   			onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderState(lastState)), null);
		   			}
		   			return true;
		   		}
		   		if( obj instanceof ProgramStart) {
		   			if( !unable_to_start_programming) {
				   		int totalBytesInFile = ((ProgramStart)obj).totalBytesInFile;
				   		// The firmware buffer is recreated on each start, so a second ProgramStart
				   		// discards earlier blocks.
				   		bushidoGeniusFirmware = new BushidoGeniusFirmware(totalBytesInFile, 80);
				   		lastState = BootloaderState.State.START;
				   		onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderState(lastState, 0)), null);
		   			}
			   		return true;
		   		}
		   		// Restart is handled in any state. The reconnect comes before the ApplicationData
		   		// notification, and clearing lastState ends the session.
		   		if( obj instanceof BootloaderRestart) { // reboot to application
		   			onDisconnected();
		   			onConnected();

					onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new ApplicationData()), null);
					lastState = null;
					
					return true;
				} 
		   		
		   		// After END, only a message starting with bytes 0,0,0,0,7 completes the session;
		   		// every other message is swallowed. At least five bytes are read here.
		   		if( lastState == BootloaderState.State.END) {
		   			if( data[0] == 0 && data[1] ==0 && data[2] == 0 && data[3] == 0 && data[4] == 7) {
		   				lastState = null;
						onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new ApplicationData()), null);
		   			}
		   			
		   			return true;
		   		}
		   		
		   		// Burst data outside an active START/OK session is dropped.
		   		if (lastState != BootloaderState.State.START && lastState != BootloaderState.State.OK ) {
		   			return true;
		   		}

	    		// A message whose first byte is 0 is only stored as the first part. The burst type
	    		// is chosen from the next part's first byte (8 selects BushidoBurst, anything else
	    		// a plain Burst(8)), and that burst is then seeded with the stored part before the
	    		// current one is added.
	    		if( burst == null) {
		   			if( data[0] == 0) 
		   				firstData = data;
		   			else if(data[0] == 8) {
		   				burst = new BushidoBurst();
		   				burst.addPart2(firstData);
		   			} else {
		   				burst = new Burst(8);
		   				burst.addPart2(firstData);
		   			}
		   		}

		    	boolean finished = false;
		   		if( burst != null)
		   			finished = burst.addPart2(data);

		   		// Only bursts on page 188 are acted on: subpage 227 stores a program block and
		   		// acknowledges it with its block number, and subpage 231 ends programming.
		   		if( finished) {
		   			if (burst.getPage() == 188 && burst.getSubpage() == 227) {
			   			if( !unable_to_upload) {
			   				ProgramData programData = new ProgramData(burst.getBlockData());
			   				
			   				bushidoGeniusFirmware.setFirmwareBlock(programData.getBlockNr(), programData.getFirmwareData());
			   				lastState = BootloaderState.State.OK;
		   					onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderState(lastState, programData.getBlockNr())), null);
		   					burst = null;
			   			}
			   		} else if (burst.getPage() == 188 && burst.getSubpage() == 231) {
			   			if( !unable_to_stop_programming) {
				   			lastState = BootloaderState.State.END;
				   			onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderState(lastState)), null);
				   			burst = null;
			   			}
			   		}
	    		}
		   		return true;
			}
		   		
			// In application mode, only a BootToDFU with device type 0x53 is acted on. It switches
			// to DFU mode and reconnects under the DFU name, so hasCharacteristic then exposes
			// DFU_SERVICE.
			if(!dfuMode) {
	    		if (characteristicUUID.equals(TacxUUIDs.BOOT_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.BOOT_SERVICE)) {
	    			BootToDFU bootToDFU = antBytes.instanceFromAntBytes(BootToDFU.class, data);
	    			if( bootToDFU.deviceType == 0x53) {
	    				dfuMode = true;
	    				onDisconnected();
	    				setName(getDFUName());
	    				onConnected();
	    			}
	    		}
			} else {
	    		if (characteristicUUID.equals(TacxUUIDs.CONTROL_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.DFU_SERVICE)) {
	    			// unable_to_start answers every operation except a reset with a CRC error
	    			// tagged as a start request, so a test can still leave DFU mode.
	    			if (unable_to_start && Operation.getOperation(data[0]) != Operation.DFU_RESET_SYSTEM) {
	    				onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_CRC_ERROR_RESPONSE)), null);
	    				return true;
	    			}
			
					switch(Operation.getOperation(data[0])) {
						// Activate-and-reset records activation and then runs the reset steps:
						// leave DFU mode, rename, and reconnect.
						case DFU_ACTIVATE_AND_RESET_REQUEST				:
							activated = true;
							// fall through
						case DFU_RESET_SYSTEM				:
							dfuMode = false;
							setName("test");
		    				onDisconnected();
		    				onConnected();
							break;
						// A start request clears the upload counters and activation. The packet
						// interval is kept.
						case DFU_START_REQUEST							:
				    		receievedSize = 0;
				    		applicationSize = 0;
							packetCount = 0;
							activated = false;
							break;
						case DFU_INITIALIZE_PARAMETERS_REQUEST 			:
							// Init parameters succeed only when a 0x02 write follows a 0x01 write;
							// a 0x02 without a preceding 0x01 gets no response.
							if( data[1] == 0x01) {
								initialize = true;
							} else if( data[1] == 0x02 && initialize) {
								initialize = false;
								onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_INITIALIZE_PARAMETERS_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
							}
							break;
							
						case DFU_VALIDATE_FIRMWARE_REQUEST 				:
							if( validateSucces)
								onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_VALIDATE_FIRMWARE_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
							else
								onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_VALIDATE_FIRMWARE_REQUEST, OperationStatus.DFU_OPERATION_FAILED_RESPONSE)), null);
							break;
						case DFU_PACKET_RECEIPT_NOTIFICATION_REQUEST 	:
							// Taken as a signed byte. Zero turns receipt notifications off.
							packetInterval = data[1];
							break;
						case DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST		: 		
							break;
						default				:
							break;
	    			}
	    			
	    		} else if (characteristicUUID.equals(TacxUUIDs.PACKET_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.DFU_SERVICE)) {
	    			// While applicationSize is 0, packet writes are read as the size header: 12
	    			// bytes for the current format, 4 bytes for legacy. Any other length is
	    			// ignored, and a header that decodes to 0 keeps the mock waiting for a header.
	    			if( applicationSize == 0) {
	    				if( data.length == 12) {
			    			if( uploading_not_supported) {
			    				onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
			    				return true;
			    			}
			    			
			    			// A 12-byte header in legacy mode is refused as not supported.
			    			if( legacy) {
			    				onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
			    			} else {
		    					FileSizeCollection fileSizeCollection = antBytes.instanceFromAntBytes(FileSizeCollection.class, data);
			    				applicationSize = fileSizeCollection.application;
			    				
			    				onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
			    			}
	    				} else if( data.length == 4) {
			    			if( uploading_not_supported) {
			    				onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
			    				return true;
			    			}
			    			
			    			if( legacy) {
								FileSizeCollectionLegacy fileSizeCollectionLegacy = antBytes.instanceFromAntBytes(FileSizeCollectionLegacy.class, data);
			    				applicationSize = fileSizeCollectionLegacy.size;
			    				onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
			    			} else {
								// A 4-byte header while not in legacy mode throws from the write,
								// instead of returning false.
								throw new RuntimeException();
							}

	    				}
	    			} else {
	    				// Completion needs an exact match: with applicationSize 40 and 20-byte
	    				// packets, the receive result is sent after the second packet. A total
	    				// that passes the size without equalling it never gets a result.
	    				receievedSize = receievedSize + data.length;
	    				packetCount++;
	    				if( receievedSize == applicationSize) {
	    			    	if( uploadSucces)
			    				onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
	    					else
			    				onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST, OperationStatus.DFU_OPERATION_FAILED_RESPONSE)), null);
	    				}
	    				
	    				// With packetInterval 10, receipt notifications go out after packets 10,
	    				// 20, 30 and so on. A value of 0 disables them.
	    				if( packetInterval != 0 && packetCount % packetInterval == 0) {
		    				onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_PACKET_RECEIPT_NOTIFICATION_RESPONSE)), null);
	    				}
	    			}
	    		}
			}
			return true;
		}
	}
	
	/**
	 * Partly assembled Bushido burst. It stays null until a part that follows the first part
	 * arrives, and it is cleared after each accepted block or stop.
	 */
	Burst burst = null;
	/**
	 * First burst part, kept until the burst type is known.
	 */
	byte[] firstData;
	
	int packetInterval;
	int packetCount;
	/**
	 * Expected image size from the DFU header. A value of 0 means no header has been accepted yet.
	 */
	long applicationSize;
	/**
	 * Bushido bootloader state last reported. Null means no session, and in that state burst data
	 * is ignored.
	 */
	BootloaderState.State lastState;
	/**
	 * Selects which service hasCharacteristic exposes and which write handling applies.
	 */
	boolean dfuMode = false;
	
	ProgramData programData;
	/**
	 * Receives program blocks by block number. It is created on ProgramStart.
	 */
	public BushidoGeniusFirmware bushidoGeniusFirmware;
	public NordicFirmware nordicFirmware;
	/**
	 * Sleep applied before handling each write. Zero skips it.
	 */
	public int delay = 0;
	/**
	 * legacy selects the 4-byte size header. The two success flags choose between success and
	 * failure responses for validation and image receipt.
	 */
	public boolean legacy = false, validateSucces = true, uploadSucces=true;
	public boolean hasCharacteristics = true;
	public boolean uploading_not_supported = false;
	/**
	 * Each unable_to_ flag suppresses or fails one step of the update flow, so a test can set one
	 * to simulate that failure.
	 */
	public boolean unable_to_start = false, unable_to_enterbootloader = false, unable_to_start_programming=false, unable_to_upload=false, unable_to_stop_programming=false;

	/**
	 * Builds the peripheral with the mock wrapper attached before initMock runs.
	 */
	public MockGeniusFirmwarePeripheral() {
		super("2", "MockGeniusFirmwarePeripheral");
		
		super.setRemoteDeviceWrapper(
				new MockBluetoothDeviceWrapper(
						new MockRemoteDevice("2", "MockGeniusFirmwarePeripheral"), "MockGeniusFirmwarePeripheral"));
		
		initMock();
	}
	
	public int getDFUTimeout() {
		return 1;
	}
	
	/**
	 * Registers the four Bushido request types with a new AntBytesImpl and reports version 1.0.0
	 * for both the DFU and the application firmware.
	 */
	public void initMock() {
		antBytes = new AntBytesImpl();
		antBytes.register(EnterBootloader.class);
		antBytes.register(ProgramStart.class);
		antBytes.register(ProgramData.class);
		antBytes.register(BootloaderRestart.class);
		
		setVersion(new Version(1, 0, 0, Version.Type.DFU_NORDIC_APPLICATION));
		setVersion(new Version(1, 0, 0, Version.Type.APPLICATION));
	}
    
	/**
	 * Marks the state connected before the superclass handles the connection.
	 */
	@Override
	public void onConnected(RemoteDeviceWrapper remoteDeviceWrapper) {
		setStateConnected(true);
		super.onConnected(remoteDeviceWrapper);
	}
	
	/**
	 * Assumes the current wrapper is a BluetoothRemoteDeviceWrapper; any other wrapper throws
	 * ClassCastException.
	 */
	public void setPeripheralMode(PeripheralMode peripheralMode) {
		((BluetoothRemoteDeviceWrapper)getRemoteDeviceWrapper()).setPeripheralMode(peripheralMode);
	}

	/**
	 * Set by an activate-and-reset request and cleared by a DFU start request.
	 */
	public boolean activated = false;
	/**
	 * Running total of packet bytes since the last start request.
	 */
	int receievedSize=0;
}
