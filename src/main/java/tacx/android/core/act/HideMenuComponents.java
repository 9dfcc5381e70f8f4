/*
 * Marks every given menu component as hidden; the components stay in their collection.
 */
package tacx.android.core.act;

import lormetra.rs.when.TypedAct;

import tacx.android.core.data.menu.MenuComponent;

public class HideMenuComponents  extends TypedAct {

	public void act(MenuComponent... menuComponents) {
		for (MenuComponent menuComponent: menuComponents) {
			menuComponent.setHidden(true);
		}
	}
}
