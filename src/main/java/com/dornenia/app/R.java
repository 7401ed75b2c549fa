package com.dornenia.app;

public final class R {
    private R() {
    }

    public static final class color {

        public static int ic_launcher_background = 2131099743;

        private color() {
        }
    }

    public static final class drawable {

        public static int android12splash = 2131230808;
        public static int background = 2131230816;
        public static int ic_launcher_background_ut = 2131231026;
        public static int ic_launcher_foreground = 2131231027;
        public static int ic_launcher_foreground_ut = 2131231028;
        public static int launch_background = 2131231181;
        public static int splash = 2131231342;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int playback_label = 2131755226;

        private string() {
        }
    }

    public static final class style {
        public static int LaunchTheme = 2131820741;
        public static int NormalTheme = 2131820742;

        private style() {
        }
    }

    public static final class xml {
        public static int locales_config = 2131951618;

        private xml() {
        }
    }
}
