package de.evrirel.sdk.license;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int quartett_mobile_logo = 2131100087;
        public static final int aev_logo = 2131099997;

        private drawable() {}
    }

    public static final class string {
        public static final int amc_alert_install_latest_play_services_button_install = 2131361872;
        public static final int amc_alert_install_latest_play_services_message = 2131361873;
        public static final int amc_alert_install_latest_play_services_button_cancel = 2131361871;
        public static final int license_name_suffix = 2131361918;
        public static final int amc_alert_install_latest_play_services_title = 2131361874;
        public static final int license_file_prefix = 2131361916;
        public static final int license_name_prefix = 2131361917;
        public static final int default_app_name = 2131361894;
        public static final int license_doc_head = 2131361914;
        public static final int license_doc_tail = 2131361915;
        public static final int default_css = 2131361897;

        private string() {}
    }

    public static final class xml {
        public static final int aal_license_apache_metadata_extractor = 2131558405;
        public static final int aal_license_apache_android_annotations = 2131558400;
        public static final int aal_license_apache_libphonenumber = 2131558404;
        public static final int aal_license_apache_squareup_picasso = 2131558410;
        public static final int aal_license_bsd_js305 = 2131558412;
        public static final int aal_license_apache_squareup_otto = 2131558409;
        public static final int aal_license_cddl_cling = 2131558413;
        public static final int aal_license_bsd_dnsjava = 2131558411;
        public static final int aal_license_apache_spring = 2131558407;
        public static final int aal_license_apache_google_gson = 2131558401;
        public static final int aal_license_apache_simple = 2131558406;
        public static final int aal_license_apache_hockeyapp = 2131558403;
        public static final int aal_license_apache_guava = 2131558402;
        public static final int aal_license_apache_squareup_okhttp = 2131558408;

        private xml() {}
    }

}
