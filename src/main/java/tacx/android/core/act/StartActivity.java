/*
 * Starts activities either from a given or current activity, optionally finishing it, or from the
 * injected Context in a fresh task that clears the existing one. The overloads without an activity
 * resolve the current one; the overloads with an activity send the clear-task case back to the
 * Context path.
 */
package tacx.android.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.inject.Singleton;

import lormetra.rs.when.TypedAct;

import javax.inject.Inject;

import tacx.android.ui.base.CurrentBaseActivityUtil;

@Singleton
public class StartActivity extends TypedAct {

    public enum Type {
        FINISH_CURRENT_ACTIVITY,
        DO_NOT_FINISH_CURRENT_ACTIVITY,
        CLEAR_TASK_NEW_TASK_ACTIVITY,
    }

    @Inject Context context;
    @Inject CurrentBaseActivityUtil currentBaseActivityUtil;

    protected Intent intent(Context context, Class<Activity> newActivity, Bundle extra, int ... flags) {
        // Flags are OR-ed into one value, e.g. CLEAR_TASK and NEW_TASK give both bits; with no
        // flags setFlags is not called and the intent keeps its defaults.
        Intent intent = new Intent(context, newActivity);
        if (extra != null) {
            intent.putExtras(extra);
        }
        if (flags.length > 0) {
            int flag = 0;
            for (int f : flags) {
                flag |= f;
            }
            intent.setFlags(flag);
        }
        return intent;
    }

    public void act(Class<Activity> newActivity, Type type) {
        act(newActivity, type, null);
    }

    public void act(Class<Activity> newActivity, Type type, Bundle extra) {
        if (type != Type.CLEAR_TASK_NEW_TASK_ACTIVITY) {
            Activity activity = currentBaseActivityUtil.getCurrentActivity();

            // Without a current activity nothing is started, whatever the type.
            if (activity == null) {
                Log.i("StartActivity", "Not starting activity with CLEAR_TASK_NEW_TASK_ACTIVITY flag because current activity is unknown");
                return;
            }

            act(activity, newActivity, type, extra);
        }
        else {
            // Starting from a non-activity Context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK then
            // removes the activities already in that task.
            Intent intent = intent(context, newActivity, extra, Intent.FLAG_ACTIVITY_CLEAR_TASK, Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void act(Activity activity, Class<Activity> newActivity, Type type) {
        act(activity, newActivity, type, null);
    }

    public void act(Activity activity, Class<Activity> newActivity, Type type, Bundle extra) {
        if (type == Type.CLEAR_TASK_NEW_TASK_ACTIVITY) {
            // The class-only overload takes its Context branch for this type, so the call does not
            // loop back here.
            act(newActivity, type, extra);
        }
        else {
            Intent intent = intent(activity, newActivity, extra);
            if (type == Type.FINISH_CURRENT_ACTIVITY) {
                // finish() only schedules the close, so the start below still runs from this
                // activity.
                activity.finish();
            }
            activity.startActivity(intent);
        }
    }

    public void act(Activity activity, Class<Activity> newActivity) {
        act(activity, newActivity, Type.DO_NOT_FINISH_CURRENT_ACTIVITY, null);
    }

    public void act(Activity activity, Class<Activity> newActivity, Bundle extra) {
        act(activity, newActivity, Type.DO_NOT_FINISH_CURRENT_ACTIVITY, extra);
    }
}
