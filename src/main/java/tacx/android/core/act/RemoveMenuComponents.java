/*
 * Removes every given menu component from the injected MenuComponents collection, unlike
 * HideMenuComponents, which only hides them.
 */
package tacx.android.core.act;

import lormetra.rs.when.TypedAct;

import javax.inject.Inject;

import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.data.menu.MenuComponents;

public class RemoveMenuComponents extends TypedAct {

	@Inject MenuComponents components;

	public void act(MenuComponent... menuComponents) {
		for (MenuComponent menuComponent: menuComponents) {
			components.remove(menuComponent);
		}
	}
}
