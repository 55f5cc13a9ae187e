// Stand-in for SmartRefreshLayout's SpinnerStyle: how a header or footer moves as it is pulled.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library also has Translate, FixedFront and MatchLayout.
 */
public enum SpinnerStyle {
    Scale,
    FixedBehind
}
