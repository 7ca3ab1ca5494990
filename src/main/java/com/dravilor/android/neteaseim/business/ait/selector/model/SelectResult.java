/*
 * Immutable pair of a selection type code and an untyped payload; callers must cast data according
 * to type.
 */
package com.dravilor.android.neteaseim.business.ait.selector.model;

/**
 * 选人结果：1 机器人，2 群成员，3 所有人
 */
public class SelectResult {
    private final int type;
    private final Object data;

    public SelectResult(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
