/*
 * Keeps, per activity class, a stack of the sections opened in it and publishes ChangeToSection
 * events as the stack changes. A request for a section already in the stack cuts the stack back to
 * it and republishes in BACK mode; an ALLOW_DUPLICATE request always pushes. As an Otto producer
 * it also gives a newly registered subscriber the current activity's top section.
 */
package tacx.android.core.act;

import android.app.Activity;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import lormetra.rs.when.robo.act.PublishEvent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import tacx.android.core.data.menu.SectionComponent;
import tacx.android.core.event.ChangeToSection;
import tacx.android.ui.base.CurrentBaseActivityUtil;

@Singleton
public class ChangeSection extends PublishEvent {

    /**
     * Stacks are keyed by activity class; act() uses the section's getActivityOfFragment() while
     * the producer and popBackStack() use the running activity's class.
     */
    Map<Class, LinkedList<SectionComponent>> lastSectionOfActivityMap = new LinkedHashMap<>();
    @Inject CurrentBaseActivityUtil currentActivityUtil;

    @Inject
    public ChangeSection(Bus bus) {
        super(bus, true, false, ChangeToSection.class);
    }

    @Produce
    public ChangeToSection getLastSectionOfActivity() {
        Class<? extends Activity> activityClass = currentActivityUtil.getCurrentActivityClass();
        LinkedList<SectionComponent> sections = lastSectionOfActivityMap.get(activityClass);
        if (sections != null && !sections.isEmpty()) {
            SectionComponent lastSection = sections.getLast();
            return new ChangeToSection(lastSection, ChangeToSection.ReplacementMode.NORMAL);
        }
        return null;
    }

    public void act(ChangeToSection changeToSection) {
        SectionComponent menuComponent = changeToSection.menuComponent;

        LinkedList<SectionComponent> sections = lastSectionOfActivityMap.get(menuComponent.getActivityOfFragment());
        if (sections == null) {
            sections = new LinkedList<>();
        }

        // Example: stack [A, B, C] and a request for B gives index 1, the stack is cut to [A],
        // then B is pushed, giving [A, B] in BACK mode. A request for C, already on top, returns
        // without publishing.
        if (changeToSection.replacementMode != ChangeToSection.ReplacementMode.ALLOW_DUPLICATE) {
            int position = sections.lastIndexOf(menuComponent);
            if (position >= 0) {
                if (position == sections.size() - 1)
                    return;

                // Drop the section and everything that was opened after it
                while (sections.size() > position)
                    sections.removeLast();
                changeToSection = new ChangeToSection(menuComponent, ChangeToSection.ReplacementMode.BACK);
            }
        }

        sections.add(menuComponent);
        // Stores the list back because a freshly created list for a new activity is not yet in the
        // map.
        lastSectionOfActivityMap.put(menuComponent.getActivityOfFragment(), sections);
        defaultAct(changeToSection);
    }

    public void act(SectionComponent menuComponent, ChangeToSection.ReplacementMode replacementMode) {
        super.act(new ChangeToSection(menuComponent, replacementMode));
    }
    public void act(SectionComponent menuComponent) {
        super.act(new ChangeToSection(menuComponent));
    }

    /**
     * Pops dependent {@link SectionComponent} off the stack so any
     * fragment using it can be popped off.
     */
    public boolean popBackStack(Activity activity) {
        LinkedList<SectionComponent> menuComponents = lastSectionOfActivityMap.get(activity.getClass());
        if (menuComponents != null && menuComponents.size() > 1) {
            act(menuComponents.get(menuComponents.size() - 2));
            return true;
        }
        else {
            lastSectionOfActivityMap.put(activity.getClass(), new LinkedList<SectionComponent>());
            return false;
        }
    }
}
