package com.DORTERA.BreakFree;

public final class R {
    /**
     * Holds attribute resource IDs; this build defines none.
     */
    public static final class attr {
    }

    /**
     * Drawable resource IDs; values share the 0x7f02 type prefix.
     */
    public static final class drawable {
        public static final int app_banner = 0x7f020000;
        public static final int app_icon = 0x7f020001;
    }

    /**
     * Integer resource IDs, resolved through the app's resources at runtime.
     */
    public static final class integer {
        public static final int google_play_services_version = 0x7f030000;
    }

    /**
     * String resource IDs; each value is unique within the 0x7f04 string type.
     */
    public static final class string {
        public static final int app_name = 0x7f040007;
        public static final int common_google_play_services_unknown_issue = 0x7f040000;
        public static final int s1 = 0x7f040001;
        public static final int s2 = 0x7f040002;
        public static final int s3 = 0x7f040003;
        public static final int s4 = 0x7f040004;
        public static final int s5 = 0x7f040005;
        public static final int s6 = 0x7f040006;
    }

    /**
     * Style resource IDs, referenced by themes in the manifest.
     */
    public static final class style {
        public static final int UnityThemeSelector = 0x7f050001;
        public static final int VrActivityTheme = 0x7f050000;
    }
}
