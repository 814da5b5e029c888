package com.callavex.bi;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 0x7f130031;
        private string() {}
    }

    public static final class color {
        public static int colorAccent = 0x7f060052;
        public static int colorPrimary = 0x7f060053;
        public static int colorPrimaryDark = 0x7f060054;
        private color() {}
    }


}
