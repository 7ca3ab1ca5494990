/*
 * Shows a TYPE_MODULE row by passing its HomeDataV4Bean.ModuleName straight to the
 * item_module_name layout through setModuleName; a null item is passed on unchanged.
 */
package com.dravilor.android.main.home.view.holder;

import com.dravilor.android.databinding.ItemModuleNameBinding;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;

public class ModuleViewHolder extends BindingViewHolder<ItemModuleNameBinding,HomeDataV4Bean.ModuleName> {

    public ModuleViewHolder(ItemModuleNameBinding moduleNameBinding) {
        super(moduleNameBinding);
    }

    @Override
    public void bindItem(HomeDataV4Bean.ModuleName item, int pos) {
        getBinding().setModuleName(item);
    }
}
