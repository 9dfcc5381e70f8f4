/*
 * Marks every given menu component as visible again, reversing HideMenuComponents.
 */
package tacx.android.core.act;

import lormetra.rs.when.TypedAct;

import javax.inject.Inject;

import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.data.menu.MenuComponents;

public class ShowMenuComponents  extends TypedAct {

	@Inject MenuComponents components;

	public void act(MenuComponent... menuComponents) {
		for (MenuComponent menuComponent: menuComponents) {
			menuComponent.setHidden(false);
		}
	}
}
