package uk.co.renbevo.android.app81;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. *
 *                                      *
 ****************************************/

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int row_background = 0x7F050002;
		public static final int text_color = 0x7F050001;
		public static final int top_navigation_background = 0x7F050000;
	}

	public static final class drawable {
		public static final int arrow = 0x7F020000;
		public static final int balloon_overlay_bg_selector = 0x7F020001;
		public static final int balloon_overlay_close = 0x7F020002;
		public static final int balloon_overlay_focused = 0x7F020003;
		public static final int balloon_overlay_unfocused = 0x7F020004;
		public static final int button_darkgrey = 0x7F020005;
		public static final int button_darkgrey_down = 0x7F020006;
		public static final int calculator_button = 0x7F020007;
		public static final int calculator_button_email = 0x7F020008;
		public static final int calculator_button_tel = 0x7F020009;
		public static final int calculator_fieldnumber = 0x7F02000A;
		public static final int calculator_fieldnumber_1 = 0x7F02000B;
		public static final int calculator_fieldnumber_2 = 0x7F02000C;
		public static final int calculator_fieldnumber_3 = 0x7F02000D;
		public static final int calculator_fieldnumber_4 = 0x7F02000E;
		public static final int calculator_fieldnumber_5 = 0x7F02000F;
		public static final int calculator_next = 0x7F020010;
		public static final int calculator_redundancy = 0x7F020011;
		public static final int calculator_select = 0x7F020012;
		public static final int calculator_title_1 = 0x7F020013;
		public static final int calculator_title_2 = 0x7F020014;
		public static final int calculator_unfair = 0x7F020015;
		public static final int camera = 0x7F020016;
		public static final int customshape = 0x7F020017;
		public static final int home = 0x7F020018;
		public static final int icon = 0x7F020019;
		public static final int image_about = 0x7F02001A;
		public static final int image_home = 0x7F02001B;
		public static final int link = 0x7F02001C;
		public static final int link_background = 0x7F02001D;
		public static final int link_background_clicked = 0x7F02001E;
		public static final int list_view_background = 0x7F02001F;
		public static final int listitem_background_selected = 0x7F020020;
		public static final int loading = 0x7F020021;
		public static final int loading_01 = 0x7F020022;
		public static final int loading_02 = 0x7F020023;
		public static final int loading_03 = 0x7F020024;
		public static final int loading_04 = 0x7F020025;
		public static final int loading_05 = 0x7F020026;
		public static final int loading_06 = 0x7F020027;
		public static final int loading_07 = 0x7F020028;
		public static final int loading_08 = 0x7F020029;
		public static final int loading_09 = 0x7F02002A;
		public static final int loading_10 = 0x7F02002B;
		public static final int loading_11 = 0x7F02002C;
		public static final int loading_12 = 0x7F02002D;
		public static final int location = 0x7F02002E;
		public static final int mail = 0x7F02002F;
		public static final int menu_background = 0x7F020030;
		public static final int menu_button = 0x7F020031;
		public static final int menu_button_selected = 0x7F020032;
		public static final int more = 0x7F020033;
		public static final int normal_button = 0x7F020034;
		public static final int phone = 0x7F020035;
		public static final int splash = 0x7F020036;
		public static final int table_bkg = 0x7F020037;
	}

	public static final class id {
		public static final int ImageView01 = 0x7F06000C;
		public static final int ImageView02 = 0x7F06000E;
		public static final int ImageView03 = 0x7F060010;
		public static final int ImageView04 = 0x7F060012;
		public static final int TextView01 = 0x7F06001B;
		public static final int TextView02 = 0x7F060019;
		public static final int TextView03 = 0x7F060017;
		public static final int balloon_inner_layout = 0x7F060001;
		public static final int balloon_item_snippet = 0x7F060003;
		public static final int balloon_item_title = 0x7F060002;
		public static final int balloon_main_layout = 0x7F060000;
		public static final int btn_calculate = 0x7F060013;
		public static final int btn_email = 0x7F060021;
		public static final int btn_next = 0x7F06001D;
		public static final int btn_redundancy = 0x7F060007;
		public static final int btn_scan = 0x7F06002D;
		public static final int btn_tel = 0x7F060022;
		public static final int btn_unfair_dismissal_comp = 0x7F060008;
		public static final int button1 = 0x7F060023;
		public static final int button2 = 0x7F060024;
		public static final int button3 = 0x7F060025;
		public static final int button4 = 0x7F060026;
		public static final int button5 = 0x7F060027;
		public static final int buttonDonate1 = 0x7F060050;
		public static final int buttonDonate10 = 0x7F060052;
		public static final int buttonDonate100 = 0x7F060055;
		public static final int buttonDonate25 = 0x7F060053;
		public static final int buttonDonate5 = 0x7F060051;
		public static final int buttonDonate50 = 0x7F060054;
		public static final int buttonDonateSubmit = 0x7F060058;
		public static final int buttonDonateTerms = 0x7F060059;
		public static final int buttonHome1 = 0x7F06005C;
		public static final int buttonHome2 = 0x7F06005D;
		public static final int buttonHome3 = 0x7F06005E;
		public static final int buttonMapView = 0x7F06002A;
		public static final int buttonResults = 0x7F060064;
		public static final int buttonVote = 0x7F060063;
		public static final int close_img_button = 0x7F060004;
		public static final int containerLayout = 0x7F06005A;
		public static final int containerRadioGroup = 0x7F060062;
		public static final int editDonateValue = 0x7F060056;
		public static final int et_age = 0x7F060009;
		public static final int et_basic_award = 0x7F060016;
		public static final int et_compensatory_award = 0x7F060018;
		public static final int et_loss_of_employment_rights = 0x7F06001A;
		public static final int et_net_weekly_pay = 0x7F06000F;
		public static final int et_result = 0x7F06002E;
		public static final int et_total_award = 0x7F06001C;
		public static final int et_weekly_pay = 0x7F06000D;
		public static final int et_weeks_wo_pay = 0x7F060011;
		public static final int et_years_service = 0x7F06000B;
		public static final int gallery = 0x7F06005B;
		public static final int header = 0x7F060005;
		public static final int image1 = 0x7F060042;
		public static final int image2 = 0x7F060043;
		public static final int image3 = 0x7F060044;
		public static final int imageIcon1 = 0x7F06004C;
		public static final int imageIcon2 = 0x7F06004D;
		public static final int imageIcon3 = 0x7F06004E;
		public static final int imageView = 0x7F060061;
		public static final int imageView1 = 0x7F060006;
		public static final int imageView2 = 0x7F06000A;
		public static final int imageViewIcon = 0x7F06002F;
		public static final int imageViewLoading = 0x7F06002B;
		public static final int layoutImages = 0x7F060041;
		public static final int linearLayout1 = 0x7F060014;
		public static final int linearLayout2 = 0x7F06001E;
		public static final int link1 = 0x7F060034;
		public static final int link2 = 0x7F060035;
		public static final int link3 = 0x7F060036;
		public static final int link4 = 0x7F06003E;
		public static final int link5 = 0x7F06003F;
		public static final int link6 = 0x7F060040;
		public static final int listView = 0x7F060029;
		public static final int mapView = 0x7F06005F;
		public static final int search_box = 0x7F060028;
		public static final int sv_camera = 0x7F06002C;
		public static final int textView1 = 0x7F060015;
		public static final int textView2 = 0x7F060020;
		public static final int textView3 = 0x7F06001F;
		public static final int textViewAddress1 = 0x7F060038;
		public static final int textViewAddress2 = 0x7F060039;
		public static final int textViewAddress3 = 0x7F06003A;
		public static final int textViewAddress4 = 0x7F06003B;
		public static final int textViewAddress5 = 0x7F06003C;
		public static final int textViewAddress6 = 0x7F06003D;
		public static final int textViewContactName = 0x7F060037;
		public static final int textViewDate = 0x7F06004B;
		public static final int textViewDateTime = 0x7F060032;
		public static final int textViewDescription = 0x7F060031;
		public static final int textViewDetails1 = 0x7F060046;
		public static final int textViewDetails2 = 0x7F060048;
		public static final int textViewDetails3 = 0x7F06004A;
		public static final int textViewMoneySign = 0x7F060057;
		public static final int textViewNotes = 0x7F06004F;
		public static final int textViewSummary = 0x7F060033;
		public static final int textViewTitle = 0x7F060030;
		public static final int textViewTitle1 = 0x7F060045;
		public static final int textViewTitle2 = 0x7F060047;
		public static final int textViewTitle3 = 0x7F060049;
		public static final int webView = 0x7F060060;
	}

	public static final class layout {
		public static final int balloon_overlay = 0x7F030000;
		public static final int calculator = 0x7F030001;
		public static final int compensation_calc = 0x7F030002;
		public static final int compensation_result_1 = 0x7F030003;
		public static final int compensation_result_2 = 0x7F030004;
		public static final int header = 0x7F030005;
		public static final int list = 0x7F030006;
		public static final int qr_scanner = 0x7F030007;
		public static final int redundancy_calc = 0x7F030008;
		public static final int redundancy_result = 0x7F030009;
		public static final int row = 0x7F03000A;
		public static final int row_events = 0x7F03000B;
		public static final int screen_about = 0x7F03000C;
		public static final int screen_contact = 0x7F03000D;
		public static final int screen_details_chamber = 0x7F03000E;
		public static final int screen_details_custom = 0x7F03000F;
		public static final int screen_details_event = 0x7F030010;
		public static final int screen_donate = 0x7F030011;
		public static final int screen_faq = 0x7F030012;
		public static final int screen_gallery = 0x7F030013;
		public static final int screen_home = 0x7F030014;
		public static final int screen_map = 0x7F030015;
		public static final int screen_splash = 0x7F030016;
		public static final int screen_web = 0x7F030017;
		public static final int screen_widget_vote = 0x7F030018;
		public static final int screen_widget_vote_results = 0x7F030019;
	}

	public static final class string {
		public static final int age_at_date_of_dismissal = 0x7F040006;
		public static final int app_name = 0x7F040000;
		public static final int basic_award = 0x7F040009;
		public static final int compensation_result_text = 0x7F04000E;
		public static final int compensatory_award = 0x7F04000A;
		public static final int enter_age = 0x7F040001;
		public static final int enter_weekly_pay = 0x7F040003;
		public static final int enter_years_service = 0x7F040002;
		public static final int from_previous_screen = 0x7F04000D;
		public static final int loss_of_employment_rights = 0x7F04000B;
		public static final int missing_values = 0x7F04000F;
		public static final int net_weekly_pay = 0x7F040007;
		public static final int redundancy_entitlement = 0x7F040004;
		public static final int redundancy_result_text = 0x7F040005;
		public static final int start_scan = 0x7F040010;
		public static final int stop_scan = 0x7F040011;
		public static final int total_award = 0x7F04000C;
		public static final int weeks_wo_pay = 0x7F040008;
	}

	public static final class styleable {
		public static final int[] Link = { 0x101014F };
		public static final int Link_android_text = 0;
	}
}
