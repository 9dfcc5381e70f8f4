/*
 * Holds the content and options for a TacxDialog. It stores texts for the title, main body,
 * default input and buttons, which are resolved from an explicit string, a resource id or an
 * annotation on the runtime class. It also stores flags for the buttons, the edit field, the
 * keyboard and the checkbox. Setup is done by injection: the constructor registers the instance on
 * the bus, and setInjctrUtil fills resources and the layout. register() and unregister() attach a
 * DialogSubscriber that rewrites the main text on TextChanged and refreshes the dialog.
 * affirmDialog posts an Affirm carrying the typed text.
 */
package tacx.android.core;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.injctr.InjctrUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.inject.Inject;

import tacx.android.core.annotation.dialog.Default;
import tacx.android.core.annotation.dialog.Main;
import tacx.android.core.annotation.dialog.Neutral;
import tacx.android.core.annotation.dialog.Positive;
import tacx.android.core.annotation.dialog.Title;
import tacx.android.core.event.dialog.Affirm;
import tacx.android.core.event.dialog.TextChanged;
import tacx.android.core.fragment.TacxDialog;

public class ContentDialog {

    /**
     * Set through setTacxDialog. The subscriber dereferences it, so it must be set before a
     * TextChanged for this dialog arrives.
     */
    protected TacxDialog tacxDialog;

    @Inject
    Resources resources;
    protected Bus bus;
    InjctrUtil injctrUtil;

    /**
     * 0 means no layout chosen. setInjctrUtil then asks injctrUtil for one under the "dialog"
     * prefix.
     */
    int layout = 0;
    boolean showNegativeButton = true;
    boolean showPositiveButton = true;
    boolean showNeutralButton = true;
    boolean cancelOnTouchOutside = true;
    boolean showEditField = false;
    boolean openKeyboard = false;
    boolean showCheckbox = false;
    boolean isChecked = false;

    TacxDialog.EditTextFilterType editTextFilterType = TacxDialog.EditTextFilterType.DEFAULT;


    @Inject
    public ContentDialog(Bus bus) {
        this.bus = bus;
        bus.register(this);
    }

    @Inject
    public void setInjctrUtil(InjctrUtil injctrUtil) {
        this.injctrUtil = injctrUtil;
        injctrUtil.injctrRes(this);
        // A layout that is already non-zero at injection time is kept, so only an unset one is
        // resolved.
        if (layout == 0) {
            layout = injctrUtil.getLayout(this, "dialog");
        }
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }
    public void setShowCheckbox(boolean isShown) {
        showCheckbox = isShown;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Title, main and default ids start at 0, meaning no resource. getString then falls back to
     * the class annotations.
     */
    int titleInt;

    int mainInt;

    int defaultInt;

    String negativeText;
    String neutralText;
    String positiveText;
    String titleText;
    String mainText;
    String defaultText;
    /**
     * The button ids default to non-zero resources. A button's text therefore comes from these
     * defaults unless a text is set or its id is set to 0.
     */
    int negativeInt = R.string.default_dialog_negative_button;
    int positiveInt = R.string.default_dialog_positive_button;
    int neutralInt = R.string.default_dialog_neutral_button;

    public int getDialogLayout() {
        return layout;
    }

    /**
     * Resolution order: a non-null text wins, then a non-zero resource id, then the annotation of
     * that type on the runtime class. If the annotation is missing, the result is null. If the
     * annotation's value() is an Integer 0, the id is found by convention from the lower-cased
     * annotation name; for example, Title gives "title".
     */
    public String getString(String textValue, int intValue, Class<? extends Annotation> dialogAnnotation) {
        if (textValue != null) {
            return textValue;
        } else if (intValue !=0) {
            return resources.getString(intValue);
        } else {
            String annotationQuery = dialogAnnotation.getSimpleName().toLowerCase();
            Annotation dialogAnnot = getClass().getAnnotation(dialogAnnotation);
            if (dialogAnnot != null) {
                try {
                    Method m = dialogAnnotation.getMethod("value");
                    Object ann = m.invoke(dialogAnnot);
                    if (ann instanceof Integer) {
                        int i = (int)ann;
                        // a value of 0 means the string id is looked up by naming convention
                        if (i == 0) {
                            i = injctrUtil.getStringId("dialog", this, annotationQuery);
                        }
                        return resources.getString(i);
                    }
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignored) {
                }
                // This is reached when the annotation is present but value() is not an Integer or
                // the reflection call fails. A dialog that declares the annotation therefore never
                // quietly gets null.
                throw new RuntimeException("@"+annotationQuery+" on dialog but text for "+getClass().getSimpleName() +" not found");
            }
        }
        return null;
    }

    public String getNegativeText() {
        return getString(negativeText, negativeInt, Title.class);
    }

    public String getPositiveText() {
        return getString(positiveText, positiveInt, Positive.class);
    }

    public String getNeutralText() {
        return getString(neutralText, neutralInt, Neutral.class);
    }

    public String getTitleText() {
        return getString(titleText, titleInt, Title.class);
    }

    public String getMainText() {
        return getString(mainText, mainInt, Main.class);
    }

    public String getDefaultValueText() {
        return getString(defaultText, defaultInt, Default.class);
    }

    public void showNegativeButton(boolean isShown) {
        showNegativeButton = isShown;
    }

    public void showPositiveButton(boolean isShown) {
        showPositiveButton = isShown;
    }

    public void showNeutralButton(boolean isShown) {
        showNeutralButton = isShown;
    }
    public void setCancelOnTouchOutside(boolean isAllowed) {
        cancelOnTouchOutside = isAllowed;

    }

    public boolean hasNegativeButton() {
        return showNegativeButton;
    }

    public boolean hasPositiveButton() {
        return showPositiveButton;
    }

    public boolean cancelsOnTouchOutside() {
        return cancelOnTouchOutside;
    }
    public boolean hasNeutralButton() {
        return showNeutralButton;
    }

    public TacxDialog.EditTextFilterType getEditTextFilterType() {
        return editTextFilterType;
    }

    public void setEditTextFilterType(TacxDialog.EditTextFilterType editTextFilterType) {
        this.editTextFilterType = editTextFilterType;
    }

    public boolean hasShowEditField() {
        return showEditField;
    }

    public void showEditField(boolean hasEditField) {
        this.showEditField = hasEditField;
    }


    public void setTacxDialog(TacxDialog tacxDialog) {
        this.tacxDialog = tacxDialog;

    }

    public void register() {
        // Each call creates a new subscriber object, and unregister() removes the one held in the
        // field.
        dialogSubscriber = new DialogSubscriber();
        bus.register(dialogSubscriber);
    }

    public void unregister() {
        // With no subscriber held, this does nothing, so calling it repeatedly has no further
        // effect.
        if (dialogSubscriber != null) bus.unregister(dialogSubscriber);
        dialogSubscriber = null;
    }

    public void affirmDialog(View dialogView) {
        // dialogView must contain a view with id dialog_edit_text; otherwise findViewById returns
        // null and getText throws.
        EditText editText = dialogView.findViewById(R.id.dialog_edit_text);
        // The typed text becomes the default text, so getDefaultValueText returns it afterwards.
        defaultText = editText.getText().toString();
        bus.post(new Affirm(this, editText.getText().toString()));
    }

    public boolean isOpenKeyboard() {
        return openKeyboard;
    }

    public void setOpenKeyboard(boolean openKeyboard) {
        this.openKeyboard = openKeyboard;
    }

    public void setupTheDialog(EditText editText, View dialogView) {
    }


    // fluent setters

    @SuppressWarnings("WeakerAccess")
    public ContentDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }
    public ContentDialog setNegativeInt(int negativeInt) {
        this.negativeInt = negativeInt;
        return this;
    }

    public ContentDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }
    public ContentDialog setPositiveInt(int positiveInt) {
        this.positiveInt = positiveInt;
        return this;
    }

    public ContentDialog setNeutralText(String neutralText) {
        this.neutralText = neutralText;
        return this;
    }
    public ContentDialog setNeutralInt(int neutralInt) {
        this.neutralInt = neutralInt;
        return this;
    }

    public ContentDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }
    public ContentDialog setTitleInt(int titleInt) {
        this.titleInt = titleInt;
        return this;
    }

    public ContentDialog setMainText(String mainText) {
        this.mainText = mainText;
        return this;
    }
    public ContentDialog setMainInt(int mainInt) {
        this.mainInt = mainInt;
        return this;
    }

    public ContentDialog setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    public ContentDialog setDefaultInt(int defaultInt) {
        this.defaultInt = defaultInt;
        return this;
    }

    /**
     * Non-null only between register() and unregister().
     */
    DialogSubscriber dialogSubscriber;

    @SuppressWarnings("unused")
    class DialogSubscriber {
        @Subscribe
        public void onChangeMainText(TextChanged event) {
            // Every registered dialog's subscriber receives every TextChanged, so events meant for
            // another dialog are ignored by identity.
            if (event.dialog != ContentDialog.this) return;
            if (event.stringText != null) {
                mainText = event.stringText;
            } else {
                // mainText is cleared because getString prefers a non-null text over the id.
                // Without clearing it, the new id would never be shown.
                mainInt = event.intText;
                mainText = null;
            }
            // The view is refreshed from the new content; this throws if setTacxDialog has not
            // been called.
            tacxDialog.updateContent();
        }
    }
}
