package app.lanvaro.media;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static int ic_lanvaro = 2131231166;
        public static int ic_lanvaro_notification = 2131231167;
        public static int ic_ut_next = 2131231169;
        public static int ic_ut_pause = 2131231170;
        public static int ic_ut_play = 2131231171;
        public static int ic_ut_stop = 2131231172;

        private drawable() {
        }
    }
}
