// Replacement for SmartRefreshLayout (com.scwang.smartrefresh): how a header or footer moves while dragged.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
