/*
 * Populates caller-supplied collections with fixed tables saying which fields, methods and
 * constructors of the calibration classes carry Guice's Inject or Provides annotation. It also
 * lists the classes holding those injection points and the types that can be bound. Each fill
 * method only adds to the collection it is given and returns nothing. The three member tables
 * share one shape: annotation class name mapped to class name mapped to a set of member strings.
 * Class names are in binary form, with a dollar sign before a nested class name, and member
 * strings join a name with its parameter type names using colons.
 */
package tacx.android.calibration;

import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

public class AnnotationDatabaseImpl extends AnnotationDatabase {

    @Override
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String> > > mapAnnotationToMapClassWithInjectionNameToFieldSet) {
        {
            String annotationClassName = "com.google.inject.Inject";

            Map<String, Set<String>> mapClassWithInjectionNameToFieldSet;
            // The get-or-create step keeps any entries already stored under this annotation; only
            // the per-class sets below are written.
            mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);

            if(mapClassWithInjectionNameToFieldSet == null) {
                mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
                mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
            }

            Set<String> fieldNameSet;

            // Each class gets a fresh HashSet, and put overwrites any set already stored under
            // that class name, so entries are replaced per class rather than merged. The order of
            // the add calls does not matter, and a repeated name would be stored once.
            fieldNameSet = new HashSet<String>();
            fieldNameSet.add("calibrationEvents");
            fieldNameSet.add("calibrationUiLogic");

            // The dollar sign names CalibrationLogicDescriptor as a class nested inside
            // Calibration.
            mapClassWithInjectionNameToFieldSet.put("tacx.android.calibration.module.Calibration$CalibrationLogicDescriptor", fieldNameSet);

            fieldNameSet = new HashSet<String>();
            fieldNameSet.add("changeSection");
            fieldNameSet.add("calibrationDialog");
            fieldNameSet.add("calibrationCouldNotStartEventPublished");
            fieldNameSet.add("notActive");
            fieldNameSet.add("clicked");
            fieldNameSet.add("calibrationHelp");
            fieldNameSet.add("canceled");
            fieldNameSet.add("brakeConnected");
            fieldNameSet.add("showDialog");
            fieldNameSet.add("titleOfRequestedSection");
            fieldNameSet.add("ok");
            fieldNameSet.add("endCalibration");
            fieldNameSet.add("startCalibration");

            // Thirteen field names are registered for CalibrationUi.
            mapClassWithInjectionNameToFieldSet.put("tacx.android.calibration.logic.CalibrationUi", fieldNameSet);

            fieldNameSet = new HashSet<String>();
            fieldNameSet.add("updateCapabilityMenu");
            fieldNameSet.add("calibrationComponent");
            fieldNameSet.add("brakeConnectionState");
            fieldNameSet.add("publishCalibrationState");
            fieldNameSet.add("calibrationManagerCondition");

            mapClassWithInjectionNameToFieldSet.put("tacx.android.calibration.logic.CalibrationEvents", fieldNameSet);
        }
    }

    @Override
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String> > > mapAnnotationToMapClassWithInjectionNameToMethodsSet) {
        {
            String annotationClassName = "com.google.inject.Provides";

            Map<String, Set<String>> mapClassWithInjectionNameToMethodSet;
            mapClassWithInjectionNameToMethodSet = mapAnnotationToMapClassWithInjectionNameToMethodsSet.get(annotationClassName);

            if(mapClassWithInjectionNameToMethodSet == null) {
                mapClassWithInjectionNameToMethodSet = new HashMap<String, Set<String>>();
                mapAnnotationToMapClassWithInjectionNameToMethodsSet.put(annotationClassName, mapClassWithInjectionNameToMethodSet);
            }

            Set<String> methodSet;

            methodSet = new HashSet<String>();
            // The name is followed by each parameter type in order, so getCalibration takes a
            // ConnectedDeviceSectionComponent and then a String.
            methodSet.add("getCalibration:tacx.android.devices.data.menu.ConnectedDeviceSectionComponent:java.lang.String");

            mapClassWithInjectionNameToMethodSet.put("tacx.android.calibration.module.Calibration", methodSet);
        }

        {
            String annotationClassName = "com.google.inject.Inject";

            Map<String, Set<String>> mapClassWithInjectionNameToMethodSet;
            mapClassWithInjectionNameToMethodSet = mapAnnotationToMapClassWithInjectionNameToMethodsSet.get(annotationClassName);

            if(mapClassWithInjectionNameToMethodSet == null) {
                mapClassWithInjectionNameToMethodSet = new HashMap<String, Set<String>>();
                mapAnnotationToMapClassWithInjectionNameToMethodsSet.put(annotationClassName, mapClassWithInjectionNameToMethodSet);
            }

            Set<String> methodSet;

            methodSet = new HashSet<String>();
            // setLogic takes a single LogicsUtils parameter.
            methodSet.add("setLogic:tacx.android.core.data.logic.LogicsUtils");

            mapClassWithInjectionNameToMethodSet.put("tacx.android.calibration.module.Calibration$CalibrationLogicDescriptor", methodSet);
        }
    }

    @Override
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String> > > mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {
        {
            String annotationClassName = "com.google.inject.Inject";

            Map<String, Set<String>> mapClassWithInjectionNameToConstructorSet;
            mapClassWithInjectionNameToConstructorSet = mapAnnotationToMapClassWithInjectionNameToConstructorsSet.get(annotationClassName);

            if(mapClassWithInjectionNameToConstructorSet == null) {
                mapClassWithInjectionNameToConstructorSet = new HashMap<String, Set<String>>();
                mapAnnotationToMapClassWithInjectionNameToConstructorsSet.put(annotationClassName, mapClassWithInjectionNameToConstructorSet);
            }

            Set<String> constructorSet;

            constructorSet = new HashSet<String>();
            // This single-Bus constructor string recurs for several classes, and each class
            // receives its own set holding it.
            constructorSet.add("<init>:com.squareup.otto.Bus");

            mapClassWithInjectionNameToConstructorSet.put("tacx.android.calibration.condition.unified.CalibrationCouldNotStartEventPublished", constructorSet);

            constructorSet = new HashSet<String>();
            constructorSet.add("<init>:com.squareup.otto.Bus");

            mapClassWithInjectionNameToConstructorSet.put("tacx.android.calibration.act.PublishCalibrationEndEvent", constructorSet);

            constructorSet = new HashSet<String>();
            constructorSet.add("<init>:com.squareup.otto.Bus");

            mapClassWithInjectionNameToConstructorSet.put("tacx.android.calibration.data.dialog.CalibrationHelp", constructorSet);

            constructorSet = new HashSet<String>();
            constructorSet.add("<init>:com.squareup.otto.Bus");

            mapClassWithInjectionNameToConstructorSet.put("tacx.android.calibration.act.PublishCalibrationState", constructorSet);

            constructorSet = new HashSet<String>();
            // The parameters are in declaration order: MockMenuManager, then
            // PublishCalibrationState.
            constructorSet.add("<init>:tacx.android.ui.base.MockMenuManager:tacx.android.calibration.act.PublishCalibrationState");

            mapClassWithInjectionNameToConstructorSet.put("tacx.android.calibration.module.mockcalibrationevents.MockCalibrationEvents$MockCalEvents", constructorSet);

            constructorSet = new HashSet<String>();
            // This constructor takes a Bus and an InstanceManager.
            constructorSet.add("<init>:com.squareup.otto.Bus:tacx.unified.InstanceManager");

            mapClassWithInjectionNameToConstructorSet.put("tacx.android.calibration.condition.unified.CalibrationManagerCondition", constructorSet);

            constructorSet = new HashSet<String>();
            constructorSet.add("<init>:com.squareup.otto.Bus:android.content.Context");

            mapClassWithInjectionNameToConstructorSet.put("tacx.android.calibration.data.dialog.Calibration", constructorSet);

            constructorSet = new HashSet<String>();
            constructorSet.add("<init>:com.squareup.otto.Bus");

            mapClassWithInjectionNameToConstructorSet.put("tacx.android.calibration.act.PublishCalibrationStartEvent", constructorSet);
        }
    }

    @Override
    public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet) {
        classesContainingInjectionPointsSet.add("tacx.android.calibration.condition.unified.CalibrationCouldNotStartEventPublished");
        classesContainingInjectionPointsSet.add("tacx.android.calibration.act.PublishCalibrationEndEvent");
        classesContainingInjectionPointsSet.add("tacx.android.calibration.data.dialog.CalibrationHelp");
        classesContainingInjectionPointsSet.add("tacx.android.calibration.module.Calibration$CalibrationLogicDescriptor");
        classesContainingInjectionPointsSet.add("tacx.android.calibration.logic.CalibrationUi");
        classesContainingInjectionPointsSet.add("tacx.android.calibration.module.Calibration");
        classesContainingInjectionPointsSet.add("tacx.android.calibration.act.PublishCalibrationState");
        classesContainingInjectionPointsSet.add("tacx.android.calibration.module.mockcalibrationevents.MockCalibrationEvents$MockCalEvents");
        classesContainingInjectionPointsSet.add("tacx.android.calibration.logic.CalibrationEvents");
        classesContainingInjectionPointsSet.add("tacx.android.calibration.condition.unified.CalibrationManagerCondition");
        classesContainingInjectionPointsSet.add("tacx.android.calibration.data.dialog.Calibration");
        classesContainingInjectionPointsSet.add("tacx.android.calibration.act.PublishCalibrationStartEvent");
    }

    @Override
    public void fillBindableClasses(HashSet<String> classesSet) {
        classesSet.add("android.content.Context");
        classesSet.add("tacx.android.calibration.condition.unified.CalibrationCouldNotStartEventPublished");
        classesSet.add("tacx.android.core.act.UpdateCapabilityMenu");
        classesSet.add("com.squareup.otto.Bus");
        classesSet.add("tacx.android.calibration.logic.CalibrationEvents");
        classesSet.add("tacx.android.core.act.ChangeSection");
        classesSet.add("tacx.android.calibration.act.PublishCalibrationEndEvent");
        classesSet.add("tacx.android.core.data.menu.MenuComponent");
        classesSet.add("tacx.android.devices.condition.unified.BrakeConnected");
        classesSet.add("tacx.android.core.condition.dialog.CancelDialog");
        classesSet.add("tacx.android.ui.base.MockMenuManager");
        classesSet.add("tacx.android.devices.condition.BrakeConnectionEventChanged");
        classesSet.add("java.lang.String");
        classesSet.add("tacx.android.core.data.logic.LogicsUtils");
        classesSet.add("tacx.android.calibration.logic.CalibrationUi");
        classesSet.add("tacx.android.calibration.data.dialog.Calibration");
        classesSet.add("tacx.unified.InstanceManager");
        classesSet.add("tacx.android.calibration.data.dialog.CalibrationHelp");
        classesSet.add("lormetra.rs.when.robo.condition.NotActive");
        classesSet.add("tacx.android.core.condition.TitleOfRequestedSection");
        classesSet.add("lormetra.rs.when.robo.condition.Clicked");
        classesSet.add("tacx.android.calibration.act.PublishCalibrationState");
        classesSet.add("tacx.android.core.condition.dialog.AffirmDialog");
        classesSet.add("tacx.android.calibration.condition.unified.CalibrationManagerCondition");
        classesSet.add("tacx.android.core.act.dialog.ShowDialog");
        classesSet.add("tacx.android.calibration.act.PublishCalibrationStartEvent");
        classesSet.add("tacx.android.devices.data.menu.ConnectedDeviceSectionComponent");

        // Each FragmentManager entry is added only when its matching FragmentUtil flag is true, so
        // both, one or neither may be added.
        if(FragmentUtil.hasNative)
            classesSet.add("android.app.FragmentManager");
        if(FragmentUtil.hasSupport)
            classesSet.add("android.support.v4.app.FragmentManager");
    }
}
