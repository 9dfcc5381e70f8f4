/*
 * Supplies precomputed injection metadata by filling caller-supplied tables rather than returning
 * new ones. One table maps the Guice @Inject annotation to classes and the names of their injected
 * fields. Another maps it to injectable constructors. The rest list the classes that hold
 * injection points and the types that may be bound. The class names listed across these methods
 * line up: each class with an injected field, plus InjctrUtil with its injected constructor,
 * appears in the injection-point set, and that constructor's parameter types appear among the
 * bindable classes.
 */
package lormetra.rs.injctr;

import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

public class AnnotationDatabaseImpl extends AnnotationDatabase {

    @Override
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {
        String annotationClassName = "com.google.inject.Inject";
        // Reuses the inner map if the caller already has one for this annotation, so other classes
        // listed there survive; a later put for the same class name still replaces that class's
        // field set.
        Map<String, Set<String>> mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
        if(mapClassWithInjectionNameToFieldSet == null){
            mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
            mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
        }
        // A new set is made for each class because put stores the reference; clearing and reusing
        // one set would leave every class sharing the last class's field names.
        Set<String> fieldNameSet = new HashSet<String>();
        fieldNameSet.add("injctrUtil");
        mapClassWithInjectionNameToFieldSet.put("lormetra.rs.injctr.base.InjctrActivity", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("injctrUtil");
        mapClassWithInjectionNameToFieldSet.put("lormetra.rs.injctr.base.RoboInjctrActivity", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        // Unlike the other classes, RoboAppCompatActivity is recorded with a field named ignored,
        // not injctrUtil.
        fieldNameSet.add("ignored");
        mapClassWithInjectionNameToFieldSet.put("lormetra.rs.injctr.base.RoboAppCompatActivity", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("injctrUtil");
        mapClassWithInjectionNameToFieldSet.put("lormetra.rs.injctr.base.RoboInjctrActionBarActivity", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("injctrUtil");
        mapClassWithInjectionNameToFieldSet.put("lormetra.rs.injctr.base.InjctrView", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("injctrUtil");
        mapClassWithInjectionNameToFieldSet.put("lormetra.rs.injctr.base.InjctrDialogFragment", fieldNameSet);
        fieldNameSet = new HashSet<String>();
        fieldNameSet.add("injctrUtil");
        mapClassWithInjectionNameToFieldSet.put("lormetra.rs.injctr.base.InjctrFragment", fieldNameSet);
    }

    /**
     * Adds nothing, so the method table keeps only what the caller put in it.
     */
    @Override
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {

    }

    @Override
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {
        // Uses the same get-or-create step as the field table, keyed by the same annotation name.
        String annotationClassName = "com.google.inject.Inject";
        Map<String, Set<String>> mapClassWithInjectionNameToConstructorSet = mapAnnotationToMapClassWithInjectionNameToConstructorsSet.get(annotationClassName);
        if(mapClassWithInjectionNameToConstructorSet == null){
            mapClassWithInjectionNameToConstructorSet = new HashMap<String, Set<String>>();
            mapAnnotationToMapClassWithInjectionNameToConstructorsSet.put(annotationClassName, mapClassWithInjectionNameToConstructorSet);
        }
        Set<String> constructorSet = new HashSet<String>();
        // The entry is <init> followed by each parameter type, joined by colons; here that is a
        // two-argument constructor taking Context then Resources, both also listed in
        // fillBindableClasses.
        constructorSet.add("<init>:android.content.Context:android.content.res.Resources");
        mapClassWithInjectionNameToConstructorSet.put("lormetra.rs.injctr.InjctrUtil", constructorSet);
    }

    @Override
    public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet) {
        // Covers InjctrUtil for its constructor and every class named in the field table, so this
        // set must change whenever either table does.
        classesContainingInjectionPointsSet.add("lormetra.rs.injctr.InjctrUtil");
        classesContainingInjectionPointsSet.add("lormetra.rs.injctr.base.InjctrActivity");
        classesContainingInjectionPointsSet.add("lormetra.rs.injctr.base.RoboInjctrActivity");
        classesContainingInjectionPointsSet.add("lormetra.rs.injctr.base.RoboAppCompatActivity");
        classesContainingInjectionPointsSet.add("lormetra.rs.injctr.base.RoboInjctrActionBarActivity");
        classesContainingInjectionPointsSet.add("lormetra.rs.injctr.base.InjctrView");
        classesContainingInjectionPointsSet.add("lormetra.rs.injctr.base.InjctrDialogFragment");
        classesContainingInjectionPointsSet.add("lormetra.rs.injctr.base.InjctrFragment");
    }

    @Override
    public void fillBindableClasses(HashSet<String> injectedClasses) {
        injectedClasses.add("android.content.Context");
        injectedClasses.add("lormetra.rs.injctr.InjctrUtil");
        injectedClasses.add("android.content.res.Resources");
        injectedClasses.add("roboguice.inject.ContentViewListener");
        // The FragmentManager types are added only when the FragmentUtil flags are set; if both
        // are set, both the native and support types are added.
        if(FragmentUtil.hasNative){
            injectedClasses.add("android.app.FragmentManager");
        }
        if(FragmentUtil.hasSupport){
            injectedClasses.add("android.support.v4.app.FragmentManager");
        }
    }
}
