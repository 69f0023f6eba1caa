package com.xiao.library.utli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Builds and starts an intent in one chain: IntentBuilder.Builder(context, Target.class)
 * .putExtra(IntentBuilder.KEY, id).startActivity().
 */
public class IntentBuilder {
    /**
     * The extra name screens read their main argument under.
     */
    public static final String KEY = "KEY";
    private final Context context;
    private final Intent intent;

    private IntentBuilder(Context context, Class<?> cls) {
        this.context = context;
        this.intent = new Intent(context, cls);
    }

    public static IntentBuilder Builder(Context context, Class<?> cls) {
        return new IntentBuilder(context, cls);
    }

    /**
     * The overload picks the extra's type at compile time. The reader must use the matching
     * getter, e.g. getIntExtra for an int.
     */
    public IntentBuilder putExtra(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, int value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, boolean value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, Serializable value) {
        intent.putExtra(name, value);
        return this;
    }

    /**
     * A context that is not an activity (e.g. the application) starts the screen in a new task.
     */
    public void startActivity() {
        // Starting an activity from a non-activity context without this flag throws on most
        // Android versions.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Calling this again starts the same intent again, with any flag added earlier.
        context.startActivity(intent);
    }
}
