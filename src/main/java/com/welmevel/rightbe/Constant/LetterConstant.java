/*
 * Holds settings for private-letter (SX) messaging: timeouts, read batch sizes, String keys, and
 * int codes for contact kinds, message states, open types and chat layouts. All fields are static
 * final and compile-time constants.
 */
package com.welmevel.rightbe.Constant;

/**
 * 信件发送配置
 */

public class LetterConstant {
    /**
     * 1000*60*2 gives 120,000, the same value as sx_msg_timeout and Constant.msgtimeout.
     */
    public static final int TimeOut = 1000 * 60 * 2;
    public static final int MaxReadNumber = 50;
    /**
     * Derived from MaxReadNumber: 50 * 5 gives 250, so changing MaxReadNumber also scales this
     * value.
     */
    public static final int FirstMaxReadNumber = MaxReadNumber * 5;
    /**
     * Each key String is the same as its field name.
     */
    public static final String InMessageKey = "InMessageKey";
    public static final String InChatKey = "InChatKey";
    public static final String ReceivingKey = "ReceivingKey";
    public static final String GestureKey = "GestureKey";
    public static final String UnReadOfSXMSGKey = "UnReadOfSXMSGKey";
    public static final String SXMessageNotify = "SXMessageNotify";
    public static final String SXChatNotify = "SXChatNotify";
    public static final String SXBlackAsyncKey = "SXBlackAsyncKey";
    public static final String SXBlackPageKey = "SXBlackPageKey";
    public static final String SXTypeKey = "SXTypeKey";
    public static final String SXStateKey = "SXStateKey";

    /**
     * Contact kinds are -1 for normal, 0 for blacklisted and 1 for starred.
     */
    public static final int sx_normal_people = -1;
    public static final int sx_black_people = 0;
    public static final int sx_star_people = 1;

    public static final int sx_normal_state = 0;
    /**
     * Negative codes keep these special entries apart from sx_textMsg 0.
     */
    public static final int sx_unDefineMsg = -1;
    public static final int sx_timeMsg = -2;

    public static final int sx_all_open_type = 1;
    public static final int sx_fan_open_type = 2;
    public static final int sx_care_open_type = 3;

    public static final int sx_msg_timeout = 2 * 60 * 1000;
    /**
     * Set to 12, which is more than the ten layout codes 0 to 9 declared below.
     */
    public static final int viewLayoutTypeCount = 12;
    public static final int sx_sending_state = 1;
    public static final int sx_sendFail_state = 2;
    public static final int sx_textMsg = 0;

    public static final int unKnowLayoutType = 0;
    public static final int textMsgLayoutType = 1;
    public static final int xiaoHuiTiaoLayoutType = 2;
    public static final int voiceLayoutType = 3;
    public static final int imageLayoutType = 4;
    public static final int locationLayoutType = 5;
    public static final int cardLayoutType = 6;
    public static final int goodsLayoutType = 7;
    public static final int redpacketsLayoutType = 8;
    public static final int picLayoutType = 9;

}
