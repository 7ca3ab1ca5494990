/*
 * Base fragment that stores the application, cast to KaiApplication, each time its view is
 * created, then leaves view creation to BFragment. mApplication stays null until onCreateView
 * first runs.
 */
package com.dravilor.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.router.base.BFragment;

public abstract class BaseV4Fragment extends BFragment {

    protected KaiApplication mApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApplication = (KaiApplication) getActivity().getApplication();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
