package com.jaltarix.portal;

public final class R {
    private R() {
    }

    public static final class color {
        public static int colorAccent = 0x7f06002c;
        public static int colorPrimary = 0x7f06002d;
        public static int colorPrimaryDark = 0x7f06002e;
        public static int ic_launcher_background = 0x7f060044;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 0x7f080076;
        public static int ic_splash_logo = 0x7f080077;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0002;
        public static int ic_launcher_foreground = 0x7f0d0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0f001c;
        public static int gcm_defaultSenderId = 0x7f0f0045;
        public static int google_api_key = 0x7f0f0049;
        public static int google_app_id = 0x7f0f004a;
        public static int google_crash_reporting_api_key = 0x7f0f004b;
        public static int google_storage_bucket = 0x7f0f004c;
        public static int project_id = 0x7f0f008b;
        public static int tab_dashboard = 0x7f0f0094;
        public static int tab_rota = 0x7f0f0097;
        public static int tab_leave = 0x7f0f0095;
        public static int tab_chat = 0x7f0f0093;
        public static int tab_more = 0x7f0f0096;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_MyHRPortal = 0x7f100114;
        public static int Theme_MyHRPortal_SplashScreen = 0x7f100115;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;
        public static int network_security_config = 0x7f120002;

        private xml() {
        }
    }
}
