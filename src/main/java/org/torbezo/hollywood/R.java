package org.torbezo.hollywood;

public final class R {

	public static final class color {
		public static int blue_grey_500 = 0x7f060039;
		public static int blue_grey_600 = 0x7f06003a;
		public static int blue_grey_700 = 0x7f06003b;
		public static int blue_grey_800 = 0x7f06003c;
		public static int blue_grey_900 = 0x7f06003d;
		public static int colorAccent = 0x7f06005a;
		public static int colorPrimary = 0x7f06005b;
		public static int colorPrimaryDark = 0x7f06005c;
		private color() {}
	}

	public static final class drawable {
		public static int ic_launcher = 0x7f0801ce;
		public static int ic_launcher_background = 0x7f0801cf;
		public static int ic_launcher_foreground = 0x7f0801d0;
		public static int icon_statusbar = 0x7f0801e3;
		public static int torbezo_logo_vector = 0x7f0802d5;
		public static int splash_background = 0x7f0802e6;
		public static int stillfront_logo_vector = 0x7f0802e7;
		private drawable() {}
	}

	public static final class id {
		public static int approveCellular = 0x7f0a0091;
		public static int buttonRow = 0x7f0a00d4;
		public static int cancelButton = 0x7f0a00e2;
		public static int downloaderDashboard = 0x7f0a015a;
		public static int downloaderDashboard2 = 0x7f0a015b;
		public static int downloaderUI = 0x7f0a015c;
		public static int pauseButton = 0x7f0a03d2;
		public static int progressAsFraction = 0x7f0a03f2;
		public static int progressAsPercentage = 0x7f0a03f3;
		public static int progressAverageSpeed = 0x7f0a03f4;
		public static int progressBar1 = 0x7f0a03f6;
		public static int progressBar = 0x7f0a03f5;
		public static int progressTimeRemaining = 0x7f0a03f8;
		public static int resumeOverCellular = 0x7f0a044b;
		public static int statusText = 0x7f0a04a7;
		public static int textPausedParagraph1 = 0x7f0a04dc;
		public static int textPausedParagraph2 = 0x7f0a04dd;
		public static int wifiSettingsButton = 0x7f0a0549;
		private id() {}
	}

	public static final class layout {
		public static int downloading = 0x7f0d007e;
		public static int progresscircle = 0x7f0d0125;
		private layout() {}
	}

	public static final class mipmap {
		public static int ic_launcher = 0x7f100000;
		public static int ic_launcher_background = 0x7f100001;
		public static int ic_launcher_foreground = 0x7f100002;
		public static int ic_launcher_round = 0x7f100003;
		private mipmap() {}
	}

	public static final class string {
		public static int app_id = 0x7f130024;
		public static int app_name = 0x7f130025;
		public static int appsflyer_dev_key = 0x7f130026;
		public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f13004f;
		public static int com_google_firebase_crashlytics_version_control_info = 0x7f130050;
		public static int default_web_client_id = 0x7f13016a;
		public static int facebook_app_id = 0x7f1301c0;
		public static int facebook_client_token = 0x7f1301c1;
		public static int fb_login_protocol_scheme = 0x7f1301c8;
		public static int firebase_database_url = 0x7f1301ca;
		public static int garlador_app_key = 0x7f1301cc;
		public static int gcm_defaultSenderId = 0x7f1301cb;
		public static int google_api_key = 0x7f1301cd;
		public static int google_app_id = 0x7f1301ce;
		public static int google_client_id = 0x7f1301cf;
		public static int google_crash_reporting_api_key = 0x7f1301d0;
		public static int google_storage_bucket = 0x7f1301d1;
		public static int kiip_app_key = 0x7f1301e7;
		public static int notifications_channel_id = 0x7f13029d;
		public static int notifications_channel_name = 0x7f13029e;
		public static int project_id = 0x7f1302b5;
		public static int sfg_eco_crosspromo_api_key = 0x7f1302ef;
		public static int sfg_eco_crosspromo_api_url = 0x7f1302f0;
		public static int text_button_cancel = 0x7f13031a;
		public static int text_button_cancel_verify = 0x7f13031b;
		public static int text_button_pause = 0x7f13031c;
		public static int text_button_resume = 0x7f13031d;
		public static int text_button_resume_cellular = 0x7f13031e;
		public static int text_button_retry = 0x7f13031f;
		public static int text_button_wifi_settings = 0x7f130320;
		public static int text_download_error = 0x7f130321;
		public static int text_download_percentage = 0x7f130322;
		public static int text_download_progress = 0x7f130323;
		public static int text_paused_cellular = 0x7f130324;
		public static int text_paused_cellular_2 = 0x7f130325;
		public static int text_validation_complete = 0x7f130326;
		public static int text_validation_failed = 0x7f130327;
		public static int text_verifying_download = 0x7f130328;
		private string() {}
	}

	public static final class style {
		public static int LaunchTheme = 0x7f14016a;
		private style() {}
	}

	public static final class xml {
		public static int network_security_config = 0x7f160007;
		public static int remote_config_defaults = 0x7f160008;
		private xml() {}
	}

	public static final class array {
		public static int com_google_firebase_crashlytics_build_ids_arch = 0x7f030000;
		public static int com_google_firebase_crashlytics_build_ids_build_id = 0x7f030001;
		public static int com_google_firebase_crashlytics_build_ids_lib = 0x7f030002;
		private array() {}
	}

	private R() {}
}
