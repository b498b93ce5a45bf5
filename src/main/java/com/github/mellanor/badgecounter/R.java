package com.github.mellanor.badgecounter;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131165262;
        public static final int activity_vertical_margin = 2131165263;
    }

    public static final class id {
        private id() {}

        public static final int count_badge = 2131296512;
        public static final int icon_badge = 2131296727;
    }

    public static final class layout {
        private layout() {}

        public static final int badge_counter = 2131492919;
    }

    public static final class string {
        private string() {}

        public static final int action_settings = 2131755039;
        public static final int app_name = 2131755045;
        public static final int hello_world = 2131755102;
    }
}
