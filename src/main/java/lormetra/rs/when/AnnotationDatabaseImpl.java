/*
 * Records, as plain strings, which classes of this library have @Inject points and which types may
 * be injected, so code that reads this AnnotationDatabase can find them by name. Each fill method
 * adds to a collection the caller supplies. The method and constructor maps are keyed first by the
 * annotation class name and then by the class name, and each maps to a set of signatures. A
 * signature is the member name followed by its parameter type names, all separated by colons, with
 * "<init>" standing for a constructor. The field map is left unchanged, and the bindable types
 * also depend on FragmentUtil flags.
 */
package lormetra.rs.when;

import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

public class AnnotationDatabaseImpl extends AnnotationDatabase {
    /**
     * Does nothing to the map, so no class is recorded here as having injected fields.
     */
    @Override
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {
    }
    /**
     * Puts a single entry under com.google.inject.Inject: the PublishEvent class mapped to its one
     * injected method.
     */
    @Override
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {
        String annotationClassName = "com.google.inject.Inject";
        Map<String, Set<String>> classToMethods = mapAnnotationToMapClassWithInjectionNameToMethodsSet.get(annotationClassName);

        // The inner map is created and stored only when no map exists yet for this annotation.
        // This keeps any classes that other sources already recorded under Inject, and the put
        // below replaces only the entry with the same class name.
        if (classToMethods == null) {
            classToMethods = new HashMap<>();
            mapAnnotationToMapClassWithInjectionNameToMethodsSet.put(annotationClassName, classToMethods);
        }

        Set<String> methods = new HashSet<>();
        // The signature reads as the method setBus, taking one parameter of type
        // com.squareup.otto.Bus.
        methods.add("setBus:com.squareup.otto.Bus");
        classToMethods.put("lormetra.rs.when.robo.act.PublishEvent", methods);
    }
    /**
     * Uses the same get-or-create step for the Inject key as the method map. It then maps each
     * condition, act or helper class name to a set that holds one constructor signature.
     */
    @Override
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {
        String annotationClassName = "com.google.inject.Inject";
        Map<String, Set<String>> classToConstructors = mapAnnotationToMapClassWithInjectionNameToConstructorsSet.get(annotationClassName);

        if (classToConstructors == null) {
            classToConstructors = new HashMap<>();
            mapAnnotationToMapClassWithInjectionNameToConstructorsSet.put(annotationClassName, classToConstructors);
        }

        // Each class gets a new set. If one set were reused and changed, every class that shares
        // it would show the same signatures.
        Set<String> constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.condition.SwipeRefreshed", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.condition.Active", constructors);

        constructors = new HashSet<>();
        // BaseActive is the only class whose constructor takes a Bus followed by four Boolean
        // parameters. This is why java.lang.Boolean appears in fillBindableClasses.
        constructors.add("<init>:com.squareup.otto.Bus:java.lang.Boolean:java.lang.Boolean:java.lang.Boolean:java.lang.Boolean");
        classToConstructors.put("lormetra.rs.when.robo.condition.BaseActive", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.act.BaseUpdateMenuItem", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.BusPushCondition", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.act.ShowMenuItem", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.condition.TouchedCancel", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.act.PublishSingleEventOnUiThread", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.condition.NotActive", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.condition.KeyCodeUp", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.condition.NotPostActive", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.act.UpdateMenuItemIcon", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.condition.TouchedUp", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.EventHelper", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.condition.PostActive", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.condition.Clicked", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.act.ColorMenuItem", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.condition.Selected", constructors);

        constructors = new HashSet<>();
        constructors.add("<init>:com.squareup.otto.Bus");
        classToConstructors.put("lormetra.rs.when.robo.condition.TouchedDown", constructors);

        constructors = new HashSet<>();
        // MakeToast is the only listed class whose constructor takes an android.content.Context
        // instead of a Bus.
        constructors.add("<init>:android.content.Context");
        classToConstructors.put("lormetra.rs.when.robo.act.MakeToast", constructors);
    }
    /**
     * Lists the same 21 class names that are keyed in the method and constructor maps above, with
     * no others. Any class added to those maps should be added here too, so that the two stay in
     * step.
     */
    @Override
    public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet) {
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.act.PublishEvent");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.SwipeRefreshed");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.Active");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.BaseActive");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.act.BaseUpdateMenuItem");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.BusPushCondition");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.act.ShowMenuItem");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.TouchedCancel");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.act.PublishSingleEventOnUiThread");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.NotActive");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.KeyCodeUp");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.NotPostActive");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.act.UpdateMenuItemIcon");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.TouchedUp");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.EventHelper");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.PostActive");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.Clicked");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.act.ColorMenuItem");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.Selected");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.condition.TouchedDown");
        classesContainingInjectionPointsSet.add("lormetra.rs.when.robo.act.MakeToast");
    }
    /**
     * Lists the parameter types used by the signatures above (Context, Bus and Boolean), and may
     * also list FragmentManager types.
     */
    @Override
    public void fillBindableClasses(HashSet<String> injectedClasses) {
        injectedClasses.add("android.content.Context");
        injectedClasses.add("com.squareup.otto.Bus");
        injectedClasses.add("java.lang.Boolean");
        // Each FragmentManager name is added only when its FragmentUtil flag is true, so both, one
        // or neither of them may end up in the set.
        if (FragmentUtil.hasNative) {
            injectedClasses.add("android.app.FragmentManager");
        }
        if (FragmentUtil.hasSupport) {
            injectedClasses.add("android.support.v4.app.FragmentManager");
        }
    }
}
