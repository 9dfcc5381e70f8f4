/*
 * startAlignment returns a flag, while stopAlignment returns nothing. Progress goes to the
 * AlignmentManagerDelegates added here.
 */
package tacx.unified.communication;

/**
 * Aligns the selected Genius brake; it follows the peripherals through the PeripheralManager it is
 * registered on.
 */
public interface AlignmentManager extends PeripheralManagerDelegate {
	boolean startAlignment();

	void stopAlignment();

	void addDelegate(AlignmentManagerDelegate delegate);

	void removeDelegate(AlignmentManagerDelegate delegate);
}
