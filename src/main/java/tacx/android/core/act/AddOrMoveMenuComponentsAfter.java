/*
 * Inserts a run of menu components, in the order given, directly below an anchor component fixed
 * when the act is built.
 */
package tacx.android.core.act;

import com.google.inject.assistedinject.Assisted;

import lormetra.rs.when.TypedAct;

import javax.inject.Inject;

import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.data.menu.MenuUtils;

public class AddOrMoveMenuComponentsAfter extends TypedAct {

	private final MenuComponent menuComponentAbove;
	private final MenuUtils menuUtils;

	/**
	 * The anchor is an assisted parameter, so it is supplied by the caller's factory while
	 * MenuUtils comes from injection.
	 */
	@Inject public AddOrMoveMenuComponentsAfter(MenuUtils menuUtils, @Assisted MenuComponent menuComponentAbove) {
		this.menuComponentAbove = menuComponentAbove;
		this.menuUtils = menuUtils;
	}

	public void act (MenuComponent... menuComponents) {
		// Each component is placed after the one before it, so act(a, b) with anchor X yields X,
		// a, b rather than X, b, a.
		MenuComponent previous = menuComponentAbove;
		for (MenuComponent menuComponent:menuComponents) {
			menuUtils.addOrMoveAfter(menuComponent, previous);
			previous = menuComponent;
		}
	}
}
