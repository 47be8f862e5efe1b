package com.xw.repo;

public final class R {

    public static final class attr {
        public static final int x_clearDrawable = 2130903492;
        public static final int x_disableClear = 2130903493;
        public static final int x_disableEmoji = 2130903494;
        public static final int x_hidePwdDrawable = 2130903495;
        public static final int x_separator = 2130903496;
        public static final int x_showPwdDrawable = 2130903497;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int x_et_svg_ic_clear_24dp = 2131165339;
        public static final int x_et_svg_ic_hide_password_24dp = 2131165340;
        public static final int x_et_svg_ic_show_password_24dp = 2131165341;

        private drawable() {
        }
    }

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131558433;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] XEditText;
        public static final int XEditText_x_clearDrawable = 0;
        public static final int XEditText_x_disableClear = 1;
        public static final int XEditText_x_disableEmoji = 2;
        public static final int XEditText_x_hidePwdDrawable = 3;
        public static final int XEditText_x_separator = 4;
        public static final int XEditText_x_showPwdDrawable = 5;

        static {
            XEditText = new int[]{R.attr.x_clearDrawable, R.attr.x_disableClear, R.attr.x_disableEmoji, R.attr.x_hidePwdDrawable, R.attr.x_separator, R.attr.x_showPwdDrawable};
        }

        private styleable() {
        }
    }
}
