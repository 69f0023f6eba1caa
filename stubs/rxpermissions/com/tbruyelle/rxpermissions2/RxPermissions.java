package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): permissions already held
 * are answered at once; the others are asked for through a headless fragment of the activity, and
 * its onRequestPermissionsResult answers them. Call it on the main thread.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsFragment";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits once: true when every permission is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }

    /**
     * Emits one Permission per name, then completes.
     */
    public Observable<Permission> requestEach(String... permissions) {
        // The library throws IllegalArgumentException when no permission is named. Here an empty
        // call emits nothing and completes, so request() then gives true.
        return Observable.defer(() -> {
            List<Permission> held = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    held.add(new Permission(name, true, false));
                } else {
                    missing.add(name);
                }
            }
            // The library emits the answers in the order the names were given. Here the
            // permissions already held come first, then the ones asked for, in the order of the
            // missing list.
            Observable<Permission> answered = Observable.fromIterable(held);
            if (missing.isEmpty()) {
                return answered;
            }
            return answered.concatWith(fragment().request(missing.toArray(new String[0])));
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Asks the system for the names not already being asked for, and hands each answer on.
     */
    public static class PermissionsFragment extends Fragment {
        /**
         * The library's fragment is retained across configuration changes. This one is not, so a
         * recreated activity gets a fragment with an empty pending map, and answers for names
         * asked before then reach no subscriber.
         */
        private static final int REQUEST_CODE = 42;
        private final Map<String, ReplaySubject<Permission>> pending = new HashMap<>();

        Observable<Permission> request(String[] permissions) {
            List<String> ask = new ArrayList<>();
            List<Observable<Permission>> answers = new ArrayList<>();
            for (String name : permissions) {
                ReplaySubject<Permission> subject = pending.get(name);
                if (subject == null) {
                    subject = ReplaySubject.create();
                    pending.put(name, subject);
                    ask.add(name);
                }
                answers.add(subject);
            }
            if (!ask.isEmpty()) {
                requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
            }
            return Observable.concat(answers);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                ReplaySubject<Permission> subject = pending.remove(permissions[i]);
                if (subject != null) {
                    boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    subject.onNext(new Permission(permissions[i], granted,
                            !granted && shouldShowRequestPermissionRationale(permissions[i])));
                    subject.onComplete();
                }
            }
        }
    }
}
