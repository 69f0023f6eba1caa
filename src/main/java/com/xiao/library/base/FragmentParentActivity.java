/*
 * Generic host activity that shows one BaseInFragment chosen by the caller. The static
 * startActivity methods put the fragment Class into the intent as a Serializable extra. onCreate
 * reads it back, builds the fragment by reflection through instantiate, and places it either in a
 * toolbar layout or directly in the window content. A fragment class that is not a BaseInFragment
 * is created but never added.
 */
package com.xiao.library.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentTransaction;

import com.xiao.library.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class FragmentParentActivity extends BaseInActivity {
    public static final String KEY_FRAGMENT = "KEY_FRAGMENT";
    public static final String KEY_TOOLBAR = "KEY_TOOLBAR";
    private BaseInFragment baseFragment;

    /**
     * showToolBar picks the layout in onCreate; the fragment class must be public with a public
     * no-argument constructor.
     */
    public static void startActivity(Activity activity, Class fragment, boolean showToolBar) {
        Intent intent = new Intent(activity, FragmentParentActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragment);
        intent.putExtra(KEY_TOOLBAR, showToolBar);
        activity.startActivity(intent);
    }

    /**
     * Omits KEY_TOOLBAR, so onCreate falls back to true and uses the toolbar layout.
     */
    public static void startActivity(Activity activity, Class fragment) {
        Intent intent = new Intent(activity, FragmentParentActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragment);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 获取是否隐藏显示ToolBar
         */
        boolean isToolBar = getIntent().getBooleanExtra(KEY_TOOLBAR, true);
        /**
         * 获取方法参数的Fragment对象
         */
        Class fragment = (Class) getIntent().getSerializableExtra(KEY_FRAGMENT);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The KEY_FRAGMENT extra must be present, otherwise fragment is null here; the class name
        // also serves as the fragment tag.
        String classStr = fragment.getName();

        if (isToolBar) {
            setContentView(R.layout.activity_fragment_parent_layout);
            Fragment fragments = instantiate(this, classStr, null);
            // Passes the coordinator layout's view id as the marginTop argument.
            initImmersionBar(R.id.coordinatorLayout);
            if (fragments instanceof BaseInFragment) {
                baseFragment = (BaseInFragment) fragments;
                transaction.replace(R.id.frame_holder, fragments, classStr);
                // commitAllowingStateLoss lets the commit go through even if the activity state
                // was already saved.
                transaction.commitAllowingStateLoss();
            }
        } else {
            // No layout is set in this branch, so the setContentView overrides never run; the root
            // and overlay are set up by hand so progress calls still work.
            setRootView((ViewGroup) getWindow().getDecorView());
            initProgressLayout();
            Fragment fragments = instantiate(this, classStr, null);
            if (fragments instanceof BaseInFragment) {
                baseFragment = (BaseInFragment) fragments;
                // The fragment replaces the window's content view directly.
                transaction.replace(android.R.id.content, fragments, classStr);
                transaction.commitAllowingStateLoss();
            }
        }

    }

    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            // Resolves the class through the context's class loader and requires a public
            // no-argument constructor. Each reflection failure is rethrown as
            // Fragment.InstantiationException naming the class and the cause.
            Class<?> clazz = FragmentFactory.loadFragmentClass(context.getClassLoader(), fname);
            Constructor fraConstructor = clazz.getConstructor();
            Fragment f = (Fragment) fraConstructor.newInstance();
            if (args != null) {
                // The bundle gets the fragment's class loader so that custom Parcelable arguments
                // can be unmarshalled.
                args.setClassLoader(f.getClass().getClassLoader());
                f.setArguments(args);
            }
            return f;
        } catch (java.lang.InstantiationException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + fname
                    + ": make sure class name exists, is public, and has an"
                    + " empty constructor that is public", e);
        } catch (IllegalAccessException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + fname
                    + ": make sure class name exists, is public, and has an"
                    + " empty constructor that is public", e);
        } catch (NoSuchMethodException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + fname
                    + ": could not find Fragment constructor", e);
        } catch (InvocationTargetException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + fname
                    + ": calling Fragment constructor caused an exception", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
