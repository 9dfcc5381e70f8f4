/*
 * Supplies a prebuilt index of injection points that the injector can read in place of scanning
 * classes with reflection: which classes have @Inject fields, @Provides or @Inject methods and
 * @Inject constructors, which classes hold any of these, and which types may be bound. Each fill
 * method receives a collection owned by the caller and adds to it; nothing is returned and no
 * state is kept in this object. The three annotation maps share one shape: annotation name, then
 * fully qualified class name, then a set of member names. The class set in
 * fillClassesContainingInjectionPointSet is exactly the union of the class keys written by the
 * three map methods, so adding a class to one map means adding it there too.
 */
package tacx.android.core;

import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Holds no fields, so each fill call is independent and repeating a call adds the same entries
 * again with the same result.
 */
public class AnnotationDatabaseImpl extends AnnotationDatabase {
	@Override
	public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {
		// The annotation's fully qualified name is the outer key, so this string must match the
		// name that readers of the map look up.
		String annotationClassName = "com.google.inject.Inject";
		// Reusing an inner map already present under this key keeps entries from earlier fills;
		// only a missing inner map is created here.
		Map<String, Set<String>> mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
		// A null result means no earlier fill registered this annotation, so an empty inner map is
		// created and stored before any class is added.
		if (mapClassWithInjectionNameToFieldSet == null) {
			mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
		}
		// A new set is created for every class because each put stores the set object itself;
		// refilling one shared set would make all classes alias the same field list.
		Set<String> fieldNameSet = new HashSet<String>();
		fieldNameSet.add("activityHooks");
		fieldNameSet.add("resourceManager");
		fieldNameSet.add("eventHelper");
		// Map.put replaces any set already stored for this class, so field names from an earlier
		// fill for the same class are dropped rather than merged.
		mapClassWithInjectionNameToFieldSet.put("tacx.android.ui.base.BaseFragment", fieldNameSet);
		// Reassigning the variable to a fresh set leaves the set just stored for the previous
		// class unchanged; calling clear on it instead would empty that class's entry.
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("bus");
		fieldNameSet.add("logics");
		fieldNameSet.add("leSessionController");
		fieldNameSet.add("defaultSessionSource");
		fieldNameSet.add("eventHelper");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.ui.base.BaseTacxApplication", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("context");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.util.TacxVersionHelper", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("bus");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.ui.base.BaseBusView", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("updateMenu");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.act.UpdateCapabilityMenu", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("resources");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.ContentDialog", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("currentActivityUtil");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.act.RequestPermission", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("currentActivityUtil");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.act.ChangeSection", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		// Field names are kept exactly as declared in the class, prefix included, since they are
		// matched against real field names.
		fieldNameSet.add("mTacxVersionHelper");
		fieldNameSet.add("mResources");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.unified.impl.AndroidResourceManager", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("coreLogic");
		// The dollar sign is the binary-name separator for a nested class, so this key refers to
		// CoreLogic nested inside Core, as Class.getName reports it.
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.module.Core$CoreLogic", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("sharedPreferences");
		fieldNameSet.add("lifecycleManager");
		fieldNameSet.add("menuComponents");
		fieldNameSet.add("sessionController");
		fieldNameSet.add("mainMenu");
		fieldNameSet.add("useGarmin");
		fieldNameSet.add("mockMenuManager");
		// Seven field names go to this one class; because the value is a HashSet, iteration order
		// does not follow the order of these add calls.
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.fragment.NavigationDrawer", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("resources");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.data.menu.MenuComponent", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("currentActivityUtil");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.act.MakeSnackBar", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("bus");
		fieldNameSet.add("lifecycleManager");
		fieldNameSet.add("activityHooks");
		fieldNameSet.add("eventHelper");
		// Classes in the same hierarchy are listed separately, each with only the fields it
		// declares itself, such as the activity and section-activity base classes here.
		mapClassWithInjectionNameToFieldSet.put("tacx.android.ui.base.BaseActionBarActivity", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("menuUtils");
		fieldNameSet.add("bus");
		fieldNameSet.add("resources");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.MainActionBarActivity", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("resources");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.ui.base.MockMenuManager", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("hooks");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.ui.base.BasePreferenceFragment", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("components");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.act.ShowMenuComponents", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("currentBaseActivityUtil");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.act.GotoAppInPlayStore", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("logics");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.data.logic.LogicsUtils", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("currentActivityUtil");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.act.PopBackStack", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("changeSection");
		fieldNameSet.add("resources");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.ui.base.BaseActionBarSectionActivity", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("showDialog");
		fieldNameSet.add("unifiedDialogRequested");
		// The same field name may appear under many classes, for example "eventHelper" or "bus";
		// entries are per class, so this causes no conflict.
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.logic.Core", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("eventHelper");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.ui.base.BaseDialogFragment", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("resources");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.view.TacxMeasurer", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("components");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.data.menu.MenuUtils", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("components");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.act.RemoveMenuComponents", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("currentActivityUtil");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.act.RequestLocation", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("dialogManager");
		fieldNameSet.add("bus");
		fieldNameSet.add("resources");
		fieldNameSet.add("locale");
		fieldNameSet.add("layoutInflater");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.fragment.TacxDialog", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("currentBaseActivityUtil");
		fieldNameSet.add("context");
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.act.StartActivity", fieldNameSet);
		fieldNameSet = new HashSet<String>();
		fieldNameSet.add("dialogFactory");
		// The last field entry; a class absent from this map has no @Inject fields recorded,
		// though it may still appear in the method or constructor maps.
		mapClassWithInjectionNameToFieldSet.put("tacx.android.core.act.dialog.ShowDialog", fieldNameSet);
	}

	@Override
	public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {
		// @Provides methods are listed first under their own outer key, which keeps them apart
		// from @Inject setter methods of the same class.
		String annotationClassName = "com.google.inject.Provides";
		Map<String, Set<String>> mapClassWithInjectionNameToMethodSet = mapAnnotationToMapClassWithInjectionNameToMethodsSet.get(annotationClassName);
		if (mapClassWithInjectionNameToMethodSet == null) {
			mapClassWithInjectionNameToMethodSet = new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToMethodsSet.put(annotationClassName, mapClassWithInjectionNameToMethodSet);
		}
		// Method entries use the method name followed by each parameter type, colon separated; a
		// bare name such as "getLocale" denotes a method taking no parameters.
		Set<String> methodSet = new HashSet<String>();
		methodSet.add("getLocale");
		methodSet.add("version");
		// Both this class and the next list getLocale and version, here without parameters and
		// there each taking a Context, so the entries differ and match different signatures.
		mapClassWithInjectionNameToMethodSet.put("tacx.android.core.module.test.CoreTest", methodSet);
		methodSet = new HashSet<String>();
		methodSet.add("dialogManager");
		// The parameter type is fully qualified, so "getLocale:android.content.Context" matches
		// only a getLocale method whose single parameter is a Context.
		methodSet.add("getLocale:android.content.Context");
		methodSet.add("version:android.content.Context");
		mapClassWithInjectionNameToMethodSet.put("tacx.android.core.module.Core", methodSet);

		// Switching the outer key reuses the same local variables; the get-or-create step below
		// must run again so that @Inject methods land in their own inner map, not the @Provides
		// one.
		annotationClassName = "com.google.inject.Inject";
		mapClassWithInjectionNameToMethodSet = mapAnnotationToMapClassWithInjectionNameToMethodsSet.get(annotationClassName);
		if (mapClassWithInjectionNameToMethodSet == null) {
			mapClassWithInjectionNameToMethodSet = new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToMethodsSet.put(annotationClassName, mapClassWithInjectionNameToMethodSet);
		}
		methodSet = new HashSet<String>();
		// A setter injected through a single parameter; the type after the colon must match the
		// declared parameter type exactly for the entry to apply.
		methodSet.add("setInjctrUtil:lormetra.rs.injctr.InjctrUtil");
		mapClassWithInjectionNameToMethodSet.put("tacx.android.core.ContentDialog", methodSet);
		methodSet = new HashSet<String>();
		methodSet.add("setDialogManager:tacx.unified.communication.dialogs.DialogManager");
		mapClassWithInjectionNameToMethodSet.put("tacx.android.core.condition.unified.UnifiedDialogRequested", methodSet);
		methodSet = new HashSet<String>();
		methodSet.add("setLogic:tacx.android.core.data.logic.LogicsUtils");
		// This nested class also has an @Inject field entry; the two maps are independent, so the
		// same class may be listed in each.
		mapClassWithInjectionNameToMethodSet.put("tacx.android.core.module.Core$CoreLogic", methodSet);
	}

	@Override
	public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {
		String annotationClassName = "com.google.inject.Inject";
		Map<String, Set<String>> mapClassWithInjectionNameToConstructorSet = mapAnnotationToMapClassWithInjectionNameToConstructorsSet.get(annotationClassName);
		if (mapClassWithInjectionNameToConstructorSet == null) {
			mapClassWithInjectionNameToConstructorSet = new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToConstructorsSet.put(annotationClassName, mapClassWithInjectionNameToConstructorSet);
		}
		// Each class has one constructor signature in its set here, written as "<init>" followed
		// by its parameter types.
		Set<String> constructorSet = new HashSet<String>();
		// A single-parameter constructor taking the event bus; most classes below share this exact
		// signature string but still each get their own set object.
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.act.PublishLoadingScreenStatus", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.LocationServiceIsNeeded", constructorSet);
		constructorSet = new HashSet<String>();
		// Two parameters are joined in declaration order, so swapping them in the string would
		// describe a different constructor and fail to match.
		constructorSet.add("<init>:tacx.android.core.data.menu.MenuUtils:tacx.android.core.data.menu.MenuComponent");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.act.AddOrMoveMenuComponentsAfter", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.act.UpdateMenu", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.ContentDialog", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.act.FinishActivity", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.act.ChangeSection", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:android.content.Context");
		// A class may list both an @Inject constructor and @Inject fields, as this one also does
		// in the field index; the constructor runs first and the fields are filled on the new
		// instance.
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.unified.impl.AndroidResourceManager", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.act.dialog.ShowCheckboxDialog", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.LocationPermissionDenied", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.ActivityResumed", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.unified.PeripheralFailedToConnectEventPublished", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.SectionRequested", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.dialog.CancelDialog", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.OkDialog", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.ui.base.CurrentBaseActivityUtil", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.DataReceived", constructorSet);
		constructorSet = new HashSet<String>();
		// The second parameter type here must also be resolvable by the injector, which is why it
		// appears again in the bindable-class set below.
		constructorSet.add("<init>:com.squareup.otto.Bus:tacx.unified.communication.dialogs.DialogEvent");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.data.dialog.UnifiedEventDialog", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus:tacx.unified.communication.dialogs.DialogType");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.data.dialog.UnifiedDialog", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.NoDataReceived", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:android.content.Context");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.unified.impl.AndroidAnalyticsWrapper", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.WantPermission", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.TitleOfRequestedSection", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.dialog.AnswerDialog", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.condition.dialog.AffirmDialog", constructorSet);
		constructorSet = new HashSet<String>();
		constructorSet.add("<init>:com.squareup.otto.Bus");
		mapClassWithInjectionNameToConstructorSet.put("tacx.android.core.act.dialog.ShowDialog", constructorSet);
	}

	/**
	 * Adds every class that carries at least one injection point of any kind; these 56 names are
	 * exactly the class keys from the field, method and constructor maps combined.
	 */
	@Override
	public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet) {
		classesContainingInjectionPointsSet.add("tacx.android.ui.base.BaseFragment");
		classesContainingInjectionPointsSet.add("tacx.android.ui.base.BaseTacxApplication");
		classesContainingInjectionPointsSet.add("tacx.android.core.util.TacxVersionHelper");
		classesContainingInjectionPointsSet.add("tacx.android.core.ContentDialog");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.RequestPermission");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.FinishActivity");
		classesContainingInjectionPointsSet.add("tacx.android.core.module.Core$CoreLogic");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.dialog.ShowCheckboxDialog");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.LocationPermissionDenied");
		classesContainingInjectionPointsSet.add("tacx.android.core.fragment.NavigationDrawer");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.ActivityResumed");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.unified.PeripheralFailedToConnectEventPublished");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.MakeSnackBar");
		classesContainingInjectionPointsSet.add("tacx.android.core.MainActionBarActivity");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.SectionRequested");
		// This class appears only through @Provides methods, yet it still needs an entry here
		// alongside classes with @Inject members.
		classesContainingInjectionPointsSet.add("tacx.android.core.module.Core");
		classesContainingInjectionPointsSet.add("tacx.android.ui.base.MockMenuManager");
		classesContainingInjectionPointsSet.add("tacx.android.ui.base.BasePreferenceFragment");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.GotoAppInPlayStore");
		classesContainingInjectionPointsSet.add("tacx.android.core.data.logic.LogicsUtils");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.OkDialog");
		classesContainingInjectionPointsSet.add("tacx.android.core.logic.Core");
		classesContainingInjectionPointsSet.add("tacx.android.ui.base.CurrentBaseActivityUtil");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.DataReceived");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.NoDataReceived");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.RequestLocation");
		classesContainingInjectionPointsSet.add("tacx.android.core.fragment.TacxDialog");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.TitleOfRequestedSection");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.dialog.AnswerDialog");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.unified.UnifiedDialogRequested");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.PublishLoadingScreenStatus");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.LocationServiceIsNeeded");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.AddOrMoveMenuComponentsAfter");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.UpdateMenu");
		classesContainingInjectionPointsSet.add("tacx.android.ui.base.BaseBusView");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.UpdateCapabilityMenu");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.ChangeSection");
		classesContainingInjectionPointsSet.add("tacx.android.core.unified.impl.AndroidResourceManager");
		// Listed here because of its @Provides methods; leaving it out while keeping its method
		// entries would put this set out of step with the method map.
		classesContainingInjectionPointsSet.add("tacx.android.core.module.test.CoreTest");
		classesContainingInjectionPointsSet.add("tacx.android.core.data.menu.MenuComponent");
		classesContainingInjectionPointsSet.add("tacx.android.ui.base.BaseActionBarActivity");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.dialog.CancelDialog");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.ShowMenuComponents");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.PopBackStack");
		classesContainingInjectionPointsSet.add("tacx.android.ui.base.BaseActionBarSectionActivity");
		classesContainingInjectionPointsSet.add("tacx.android.ui.base.BaseDialogFragment");
		classesContainingInjectionPointsSet.add("tacx.android.core.view.TacxMeasurer");
		classesContainingInjectionPointsSet.add("tacx.android.core.data.menu.MenuUtils");
		classesContainingInjectionPointsSet.add("tacx.android.core.data.dialog.UnifiedEventDialog");
		classesContainingInjectionPointsSet.add("tacx.android.core.data.dialog.UnifiedDialog");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.RemoveMenuComponents");
		classesContainingInjectionPointsSet.add("tacx.android.core.unified.impl.AndroidAnalyticsWrapper");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.WantPermission");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.StartActivity");
		classesContainingInjectionPointsSet.add("tacx.android.core.condition.dialog.AffirmDialog");
		classesContainingInjectionPointsSet.add("tacx.android.core.act.dialog.ShowDialog");
	}

	/**
	 * Adds the type names that injection points in this index may request, so each field,
	 * parameter or provided type the injector resolves needs its name here.
	 */
	@Override
	public void fillBindableClasses(HashSet<String> injectedClasses) {
		// Entries are plain fully qualified names, including platform and JDK types as well as
		// application classes.
		injectedClasses.add("android.content.Context");
		injectedClasses.add("tacx.android.core.util.TacxVersionHelper");
		injectedClasses.add("tacx.unified.communication.dialogs.DialogType");
		injectedClasses.add("lormetra.rs.injctr.InjctrUtil");
		injectedClasses.add("tacx.android.core.util.LifecycleManager");
		injectedClasses.add("tacx.android.core.act.UpdateMenu");
		injectedClasses.add("com.squareup.otto.Bus");
		// Boxed types such as Integer and String are listed alongside application classes because
		// injected values of those types are requested too.
		injectedClasses.add("java.lang.Integer");
		injectedClasses.add("tacx.android.core.act.ChangeSection");
		injectedClasses.add("tacx.unified.settings.ResourceManager");
		injectedClasses.add("tacx.android.core.data.menu.MenuComponent");
		injectedClasses.add("lormetra.rs.when.robo.EventHelper");
		injectedClasses.add("java.util.Locale");
		injectedClasses.add("tacx.android.ui.base.MockMenuManager");
		injectedClasses.add("java.lang.String");
		injectedClasses.add("tacx.android.core.data.logic.Logics");
		injectedClasses.add("tacx.android.core.data.logic.LogicsUtils");
		injectedClasses.add("tacx.android.core.logic.Core");
		injectedClasses.add("lormetra.rs.le.mock.LeSessionController");
		injectedClasses.add("tacx.android.core.data.dialog.UnifiedDialogFactory");
		injectedClasses.add("tacx.android.ui.base.CurrentBaseActivityUtil");
		injectedClasses.add("android.view.LayoutInflater");
		injectedClasses.add("tacx.android.core.data.menu.MenuUtils");
		injectedClasses.add("tacx.android.ui.base.ActivityHooks");
		// This entry is not a qualified class name; it is kept exactly as written, since lookups
		// compare the string as it stands.
		injectedClasses.add("BOOLEAN");
		injectedClasses.add("tacx.android.core.data.menu.MenuComponents");
		injectedClasses.add("tacx.unified.communication.dialogs.DialogEvent");
		injectedClasses.add("android.content.SharedPreferences");
		injectedClasses.add("tacx.android.core.act.dialog.ShowDialog");
		injectedClasses.add("tacx.android.core.condition.unified.UnifiedDialogRequested");
		injectedClasses.add("tacx.unified.communication.dialogs.DialogManager");
		injectedClasses.add("android.content.res.Resources");
		// Added only when FragmentUtil reports the native fragment API, so FragmentManager is
		// bindable only if that class can be used.
		if (FragmentUtil.hasNative)
			injectedClasses.add("android.app.FragmentManager");
		// Checked independently of the native flag, so when FragmentUtil reports both APIs, both
		// FragmentManager types end up in the set.
		if (FragmentUtil.hasSupport)
			injectedClasses.add("android.support.v4.app.FragmentManager");
	}
}
