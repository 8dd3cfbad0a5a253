package com.klinker.android.badged_imageview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int badgeColor = 2130968636;
        public static final int badgeGravity = 2130968637;
        public static final int badgePadding = 2130968638;
        public static final int badgePaddingX = 2130968639;
        public static final int badgePaddingY = 2130968640;
        public static final int badgeText = 2130968641;
    }

    public static final class id {
        private id() {}

        public static final int bottom = 2131361849;
        public static final int end = 2131361889;
        public static final int left = 2131361953;
        public static final int right = 2131362001;
        public static final int start = 2131362050;
        public static final int top = 2131362077;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] BadgedImageView = {2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641};
        public static final int BadgedImageView_badgeColor = 0;
        public static final int BadgedImageView_badgeGravity = 1;
        public static final int BadgedImageView_badgePadding = 2;
        public static final int BadgedImageView_badgePaddingX = 3;
        public static final int BadgedImageView_badgePaddingY = 4;
        public static final int BadgedImageView_badgeText = 5;
    }
}
