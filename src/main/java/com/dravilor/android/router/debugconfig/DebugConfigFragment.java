/*
 * Inflates the debug-config layout through data binding and gives it a DebugConfigHandler built on
 * the host activity as its presenter, so the layout's views call into that handler; the data,
 * listener and resume hooks add nothing of their own.
 */
package com.dravilor.android.router.debugconfig;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.router.binding.FragmentDebugConfigBinding;

public class DebugConfigFragment extends BFragment {
    private FragmentDebugConfigBinding binding;
    private DebugConfigHandler presenter;

    public static DebugConfigFragment newInstance(){
        return new DebugConfigFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_debug_config;
    }

    @Override
    protected View createCustomView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the root is returned unattached; binding must be set here
        // because initViews calls setPresenter on it.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {

        presenter = new DebugConfigHandler(getActivity());

        binding.setPresenter(presenter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
