// Stand-in for SmartRefreshLayout's RefreshState: what the refresh layout is doing.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library has more states, such as ReleaseToRefresh and RefreshFinish.
 */
public enum RefreshState {
    None,
    Refreshing,
    Loading
}
