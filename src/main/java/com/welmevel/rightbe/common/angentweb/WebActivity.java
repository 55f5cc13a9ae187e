package com.welmevel.rightbe.common.angentweb;

import com.welmevel.rightbe.common.activity.MyWebActivity;

/**
 * The AgentWeb page of the settings: the AgentWeb library can't be had, so it is the app's own
 * web page screen.
 */
public class WebActivity extends MyWebActivity {
}
