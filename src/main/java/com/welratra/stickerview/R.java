package com.welratra.stickerview;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int flip = 2131230904;
        public static final int remove = 2131230975;
        public static final int tick = 2131231054;
        public static final int zoominout = 2131231066;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131755040;
    }
}
