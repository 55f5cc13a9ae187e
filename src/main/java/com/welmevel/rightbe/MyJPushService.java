/*
 * Subclasses JCommonService without adding any members of its own.
 */
package com.welmevel.rightbe;

import cn.jpush.android.service.JCommonService;

public class MyJPushService extends JCommonService {
}
