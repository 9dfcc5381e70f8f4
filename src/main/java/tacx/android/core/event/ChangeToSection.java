/*
 * Immutable message naming a section component to switch to, together with one of four replacement
 * modes. The one-argument constructor defaults the mode to NORMAL, and each mode's meaning is left
 * to the receiver.
 */
package tacx.android.core.event;

import tacx.android.core.data.menu.SectionComponent;

public class ChangeToSection {

  public enum ReplacementMode {
    NORMAL, FORCE_REPLACE, ALLOW_DUPLICATE, BACK;
  }

  public final SectionComponent menuComponent;
  public final ReplacementMode replacementMode;

  public ChangeToSection(SectionComponent menuComponent) {
    this(menuComponent, ReplacementMode.NORMAL);
  }

  public ChangeToSection(SectionComponent menuComponent, ReplacementMode replacementMode) {
    this.menuComponent = menuComponent;
    this.replacementMode = replacementMode;
  }
}
