/*
 * Fills MainActivity.workModes from the work_mode_array resource; no views or listeners are bound,
 * so unbind has nothing to release.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

public class MainActivity_ViewBinding implements Unbinder {

    @Deprecated
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this(target, source.getContext());
    }

    public MainActivity_ViewBinding(MainActivity activity, Context context) {
        Resources res = context.getResources();
        activity.workModes = res.getStringArray(R.array.work_mode_array);
    }

    @Override
    public void unbind() {
    }

}
