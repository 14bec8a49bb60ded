package com.obbedex.common.webview;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int process = 2130772441;
        public static final int toolbar_background = 2130772491;
        public static final int toolbar_text = 2130772492;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int fab_margin = 2131558650;
        public static final int toolbar_bottom_height = 2131558917;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int toolbar_back_disenable = 2130838067;
        public static final int toolbar_back_enable = 2130838068;
        public static final int toolbar_back_selector = 2130838069;
        public static final int toolbar_forward_disenable = 2130838070;
        public static final int toolbar_forward_enable = 2130838071;
        public static final int toolbar_forward_selector = 2130838072;
        public static final int toolbar_quit = 2130838073;
        public static final int toolbar_quit_background_center = 2130838074;
        public static final int toolbar_quit_background_right = 2130838075;
        public static final int toolbar_reload = 2130838076;
    }

    public static final class id {
        private id() {
        }

        public static final int iv_toolbar_back = 2130903970;
        public static final int iv_toolbar_forward = 2130903971;
        public static final int iv_toolbar_reload = 2130903972;
        public static final int layout_toolbar = 2130903979;
        public static final int layout_toolbar_quit_img = 2130903980;
        public static final int layout_toolbar_top = 2130903981;
        public static final int layout_webview = 2130903982;
        public static final int toolbar_bg_bmp = 2130904170;
        public static final int tv_title_toolbar_top = 2130904186;
        public static final int v_process = 2130904207;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_ft_webview = 2130968605;
    }

    public static final class string {
        private string() {
        }

        public static final int certificate_detail = 2131100401;
        public static final int close = 2131100404;
        public static final int ssl_error_SSL_DATE_INVALID = 2131101401;
        public static final int ssl_error_SSL_EXPIRED = 2131101402;
        public static final int ssl_error_SSL_IDMISMATCH = 2131101403;
        public static final int ssl_error_SSL_INVALID = 2131101404;
        public static final int ssl_error_SSL_NOTYETVALID = 2131101405;
        public static final int ssl_error_SSL_UNTRUSTED = 2131101406;
        public static final int ssl_error_SSL_unknown = 2131101407;
        public static final int ssl_error_continue = 2131101408;
        public static final int ssl_error_msg = 2131101409;
        public static final int ssl_error_return = 2131101410;
        public static final int ssl_error_scan = 2131101411;
        public static final int ssl_error_warning = 2131101412;
    }
}
