package com.welmevel.rightbe.Constant;

/**
 * 微博Api配置
 */

public interface WeiBoConstant {
        /**
         * 开放平台申请的 App Key
         */
        public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

        /**
         * 应用回调页，可在开发者平台左上角应用详情页查看
         */
        public static final String REDIRECT_URL = "http://app.sample-host.example";

        /**
         * 微博Open API 需要的高级权限，请根据自己的需求进行申请、添加。取消权限只要把权限注销掉就可以了
         */
        public static final String SCOPE =
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
                        + "invitation_write";
}
