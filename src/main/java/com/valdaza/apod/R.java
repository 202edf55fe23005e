package com.valdaza.apod;

public final class R {
    public static final class anim {
        public static final int left_to_right=0x7f040000;
        public static final int left_to_right_back=0x7f040001;
        public static final int right_to_left=0x7f040002;
        public static final int right_to_left_back=0x7f040003;
        public static final int sat_item_anim_click=0x7f040004;
        public static final int sat_item_anticipate_interpolator=0x7f040005;
        public static final int sat_item_click_interpolator=0x7f040006;
        public static final int sat_item_in_rotate_interpolator=0x7f040007;
        public static final int sat_item_out_rotate_interpolator=0x7f040008;
        public static final int sat_item_overshoot_interpolator=0x7f040009;
        public static final int sat_main_rotate_left=0x7f04000a;
        public static final int sat_main_rotate_right=0x7f04000b;
    }
    public static final class array {
        public static final int pref_example_list_titles=0x7f0a0000;
        public static final int pref_example_list_values=0x7f0a0001;
        public static final int pref_sync_frequency_titles=0x7f0a0002;
        public static final int pref_sync_frequency_values=0x7f0a0003;
    }
    public static final class attr {
        /**  Satellite Menu attrs. 
         */
        public static final int closeOnClick=0x7f010001;
        public static final int expandDuration=0x7f010000;
        public static final int mainImage=0x7f010004;
        public static final int satelliteDistance=0x7f010003;
        public static final int totalSpacingDegree=0x7f010002;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f080000;
        public static final int ga_reportUncaughtExceptions=0x7f080001;
    }
    public static final class color {
        public static final int DARK=0x7f070002;
        public static final int DARK_APOD_COLOR=0x7f070000;
        public static final int LIGHT=0x7f070003;
        public static final int LIGHTER=0x7f070004;
        public static final int LIGHT_APOD_COLOR=0x7f070001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        public static final int binoculars_land_dimens=0x7f090002;
    }
    public static final class drawable {
        public static final int and2=0x7f020000;
        public static final int apod_bg=0x7f020001;
        public static final int apod_icon_bg=0x7f020002;
        public static final int apod_shot0=0x7f020003;
        public static final int apod_shot1=0x7f020004;
        public static final int apod_shot2=0x7f020005;
        public static final int apod_shot3=0x7f020006;
        public static final int apod_shot4=0x7f020007;
        public static final int apod_shot5=0x7f020008;
        public static final int apod_shot6=0x7f020009;
        public static final int apod_shot7=0x7f02000a;
        public static final int apod_shot8=0x7f02000b;
        public static final int apod_shot9=0x7f02000c;
        public static final int apod_shot_tablet=0x7f02000d;
        public static final int apod_shot_tv=0x7f02000e;
        public static final int arrow=0x7f02000f;
        public static final int arrow_clicked=0x7f020010;
        public static final int arrow_focused=0x7f020011;
        public static final int arrow_selector=0x7f020012;
        public static final int button_play=0x7f020013;
        public static final int button_play_pressed=0x7f020014;
        public static final int googleplus=0x7f020015;
        public static final int googleplus_pressed=0x7f020016;
        public static final int gplus_selector=0x7f020017;
        public static final int home_down=0x7f020018;
        public static final int home_down_pressed=0x7f020019;
        public static final int home_down_selector=0x7f02001a;
        public static final int home_up=0x7f02001b;
        public static final int home_up_pressed=0x7f02001c;
        public static final int home_up_selector=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int opt_info=0x7f02001f;
        public static final int opt_save=0x7f020020;
        public static final int opt_share=0x7f020021;
        public static final int opt_wallpaper=0x7f020022;
        public static final int opt_web=0x7f020023;
        public static final int options=0x7f020024;
        public static final int play_selector=0x7f020025;
        public static final int sat_item=0x7f020026;
        public static final int sat_item_selector=0x7f020027;
        public static final int sat_main=0x7f020028;
        public static final int stack_preview=0x7f020029;
        public static final int twitter=0x7f02002a;
        public static final int twitter_pressed=0x7f02002b;
        public static final int twt_selector=0x7f02002c;
        public static final int widget_bg=0x7f02002d;
        public static final int widget_bg_clicked=0x7f02002e;
        public static final int widget_bg_focused=0x7f02002f;
        public static final int widget_bg_selector=0x7f020030;
    }
    public static final class id {
        public static final int btnMoreApps=0x7f0d0001;
        public static final int btnRateApp=0x7f0d0000;
        public static final int btn_next=0x7f0d000b;
        public static final int btn_play=0x7f0d000f;
        public static final int btn_prev=0x7f0d000c;
        public static final int checkBox_wallpaper=0x7f0d0017;
        public static final int gplus_marius=0x7f0d0006;
        public static final int helpFlipper=0x7f0d0009;
        public static final int image=0x7f0d0010;
        public static final int img=0x7f0d001c;
        public static final int img_gallery=0x7f0d0015;
        public static final int img_help=0x7f0d0016;
        public static final int img_marius=0x7f0d0004;
        public static final int menu_about=0x7f0d0021;
        public static final int menu_gallery=0x7f0d0022;
        public static final int menu_paypal=0x7f0d0020;
        public static final int pager=0x7f0d0007;
        public static final int pager_title_strip=0x7f0d0008;
        public static final int progressBar1=0x7f0d0018;
        public static final int rel=0x7f0d000e;
        public static final int sat=0x7f0d0012;
        public static final int title=0x7f0d0013;
        public static final int txt=0x7f0d0014;
        public static final int txtDeveloper=0x7f0d0005;
        public static final int txtMail=0x7f0d0002;
        public static final int textView1=0x7f0d000a;
        public static final int txt_name=0x7f0d001d;
        public static final int txt_title=0x7f0d0011;
        public static final int sat_item=0x7f0d0019;
        public static final int sat_main=0x7f0d001a;
        public static final int viewFlipper=0x7f0d000d;
        public static final int stackWidgetItem=0x7f0d001b;
        public static final int stackWidgetView=0x7f0d001e;
        public static final int stackWidgetEmptyView=0x7f0d001f;
        public static final int twt_marius=0x7f0d0003;
    }
    public static final class layout {
        public static final int about_layout=0x7f030000;
        public static final int activity_detail=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int detail_fragment=0x7f030003;
        public static final int home=0x7f030004;
        public static final int one_time_activity=0x7f030005;
        public static final int sat_item_cr=0x7f030006;
        public static final int sat_main=0x7f030007;
        public static final int stack_view=0x7f030008;
        public static final int stack_widget_layout=0x7f030009;
    }
    public static final class menu {
        public static final int activity_about=0x7f0c0000;
        public static final int activity_main=0x7f0c0001;
        public static final int home=0x7f0c0002;
    }
    public static final class string {
        public static final int action_settings=0x7f060027;
        public static final int app_name=0x7f060003;
        public static final int app_name_settings=0x7f060002;
        public static final int empty=0x7f060000;
        public static final int ga_trackingId=0x7f060001;
        public static final int hello_world=0x7f060004;
        public static final int menu_gallery=0x7f060006;
        public static final int menu_settings=0x7f060005;
        public static final int title_section1=0x7f060009;
        public static final int title_section2=0x7f060008;
        public static final int title_section3=0x7f060007;
        public static final int title_activity_detail=0x7f06000a;
        public static final int title_activity_paypal=0x7f06000b;
        public static final int title_activity_about=0x7f06000c;
        public static final int title_activity_onetime=0x7f06000d;
        public static final int help_0_t1=0x7f06000e;
        public static final int help_0_t2=0x7f06000f;
        public static final int help_1_t1=0x7f060010;
        public static final int help_1_t2=0x7f060011;
        public static final int help_2_t1=0x7f060012;
        public static final int help_2_t2=0x7f060013;
        public static final int help_3_t1=0x7f060014;
        public static final int help_3_t2=0x7f060015;
        public static final int help_4_t1=0x7f060016;
        public static final int help_4_t2=0x7f060017;
        public static final int help_5_t1=0x7f060018;
        public static final int help_5_t2=0x7f060019;
        public static final int help_7_t1=0x7f06001a;
        public static final int help_7_t2=0x7f06001b;
        public static final int help_6_t1=0x7f06001c;
        public static final int help_6_t2=0x7f06001d;
        public static final int help_8_t1=0x7f06001e;
        public static final int help_8_t2=0x7f06001f;
        public static final int help_9_t1=0x7f060020;
        public static final int help_9_t2=0x7f060021;
        public static final int help_10_t1=0x7f060022;
        public static final int help_10_t2=0x7f060023;
        public static final int help_11_t1=0x7f060024;
        public static final int help_11_t2=0x7f060025;
        public static final int title_activity_home=0x7f060026;
        public static final int title_activity_settings=0x7f060028;
        public static final int pref_header_general=0x7f060029;
        public static final int pref_title_social_recommendations=0x7f06002a;
        public static final int pref_description_social_recommendations=0x7f06002b;
        public static final int pref_title_display_name=0x7f06002c;
        public static final int pref_default_display_name=0x7f06002d;
        public static final int pref_title_add_friends_to_messages=0x7f06002e;
        public static final int pref_header_data_sync=0x7f06002f;
        public static final int pref_title_sync_frequency=0x7f060030;
        public static final int pref_title_system_sync_settings=0x7f060031;
        public static final int pref_header_notifications=0x7f060032;
        public static final int pref_title_new_message_notifications=0x7f060033;
        public static final int pref_title_ringtone=0x7f060034;
        public static final int pref_ringtone_silent=0x7f060035;
        public static final int pref_title_vibrate=0x7f060036;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int MyDialogTheme=0x7f0b0002;
    }
    public static final class styleable {
        /** Attributes that can be used with a SatelliteMenu. */
        public static final int[] SatelliteMenu = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int SatelliteMenu_closeOnClick = 1;
        public static final int SatelliteMenu_expandDuration = 0;
        public static final int SatelliteMenu_mainImage = 4;
        public static final int SatelliteMenu_satelliteDistance = 3;
        public static final int SatelliteMenu_totalSpacingDegree = 2;
    };
    public static final class xml {
        public static final int pref_data_sync=0x7f050000;
        public static final int pref_general=0x7f050001;
        public static final int pref_headers=0x7f050002;
        public static final int pref_notification=0x7f050003;
        public static final int stack_widget_provider=0x7f050004;
    }
}
