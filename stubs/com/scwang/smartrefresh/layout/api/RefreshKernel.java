// Replacement for SmartRefreshLayout (com.scwang.smartrefresh): what the layout offers its header and footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshKernel requestDrawBackgroundForFooter(int backgroundColor);

    RefreshKernel requestRemeasureHeightForFooter();
}
