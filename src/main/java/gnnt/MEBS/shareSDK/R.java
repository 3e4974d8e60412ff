package gnnt.MEBS.shareSDK;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher = 2131165402;
        public static final int shadow = 2131165568;
        public static final int btn_cornor_normal = 2131165284;
        public static final int btn_cornor_pressed = 2131165285;
        public static final int btn_corner = 2131165283;
        public static final int selector_item = 2131165564;
        public static final int ssdk_oks_classic_code = 2131165670;
        public static final int ssdk_oks_classic_copy = 2131165671;
        public static final int ssdk_oks_classic_qq = 2131165672;
        public static final int ssdk_oks_classic_qzone = 2131165673;
        public static final int ssdk_oks_classic_sinaweibo = 2131165674;
        public static final int ssdk_oks_classic_wechat = 2131165675;
        public static final int ssdk_oks_classic_wechatmoments = 2131165676;
    }

    public static final class layout {
        private layout() {
        }

        public static final int share_layout = 2131362056;
        public static final int item_share = 2131361950;
    }

    public static final class anim {
        private anim() {
        }

        public static final int fade_in = 2130771980;
        public static final int fade_out = 2130771981;
        public static final int slide_in_bottom = 2130771982;
        public static final int slide_out_bottom = 2130771985;
    }

    public static final class id {
        private id() {
        }

        public static final int grid_platform = 2131231001;
        public static final int btn_cancel = 2131230769;
        public static final int view_null = 2131232464;
        public static final int img_logo = 2131231070;
        public static final int tv_title = 2131232375;
        public static final int tv_platform_name = 2131232274;
    }

    public static final class string {
        private string() {
        }

        public static final int share_cancel = 2131624565;
        public static final int share_default_title = 2131624566;
        public static final int share_error = 2131624567;
        public static final int share_name_qq = 2131624568;
        public static final int share_name_qzone = 2131624569;
        public static final int share_name_sina_weibo = 2131624570;
        public static final int share_name_weixin_session = 2131624571;
        public static final int share_name_weixin_timeline = 2131624572;
        public static final int share_url_code = 2131624573;
        public static final int share_url_copy = 2131624574;

        public static final int app_name = 2131624016;
    }

    public static final class style {
        private style() {
        }

        public static final int ShareWindowStyle = 2131689669;
        public static final int Animation = 2131689474;

    }

    public static final class color {
        private color() {
        }

        public static final int light_gray = 2131034205;
    }
}
