/*
 * Besides the application, the values name the boot loader, the update mode and four distinct DFU
 * modes.
 */
package tacx.unified.communication.peripherals;

/**
 * What a device runs at the moment: its application, or one of its boot loaders / DFU modes.
 */
public enum PeripheralMode {
	UNKNOWN,
	APPLICATION,
	BOOTLOADER,
	UPDATE,
	DFU_COMMUNICATION,
	DFU_DSP_APPLICATION,
	DFU_DSP_BOOTLOADER,
	DFU_EXT
}
