/*
 * Holds one row of a SmartTable named RenderTime, with page, type and render-time columns, all
 * kept as strings.
 */
package com.dravilor.android.widget;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable(name="RenderTime")
public class RenderRecord {

    public RenderRecord(String page, String type, String renderTime) {
        this.page = page;
        this.type = type;
        this.renderTime = renderTime;
    }

    /**
     * Column ids 0 to 2 give the column order, and each name is that column's header label.
     */
    @SmartColumn(id = 0, name = "页面")
    private String page;

    @SmartColumn(id = 1, name = "类型")
    private String type;

    @SmartColumn(id = 2, name = "渲染时间（ms）")
    private String renderTime;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRenderTime() {
        return renderTime;
    }

    public void setRenderTime(String renderTime) {
        this.renderTime = renderTime;
    }
}
