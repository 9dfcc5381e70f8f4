/*
 * Callers get this factory by injection and call create with the component that the new or moved
 * components should follow; each call yields one act.
 */
package tacx.android.core.provider;

import tacx.android.core.act.AddOrMoveMenuComponentsAfter;
import tacx.android.core.data.menu.MenuComponent;

/**
 * Assisted-inject factory of the act that places menu components after a given one.
 */
public interface AddOrMoveMenuComponents {
	AddOrMoveMenuComponentsAfter create(MenuComponent menuComponentAbove);
}
