package com.torneren.gtech;

public final class R {
    public static final class attr {
        public static final int cameraBearing = 0x7f010001;
        public static final int cameraTargetLat = 0x7f010002;
        public static final int cameraTargetLng = 0x7f010003;
        public static final int cameraTilt = 0x7f010004;
        public static final int cameraZoom = 0x7f010005;
        public static final int mapType = 0x7f010000;
        public static final int uiCompass = 0x7f010006;
        public static final int uiRotateGestures = 0x7f010007;
        public static final int uiScrollGestures = 0x7f010008;
        public static final int uiTiltGestures = 0x7f010009;
        public static final int uiZoomControls = 0x7f01000a;
        public static final int uiZoomGestures = 0x7f01000b;
        public static final int useViewLifecycle = 0x7f01000c;
        public static final int zOrderOnTop = 0x7f01000d;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f040009;
        public static final int common_signin_btn_dark_text_default=0x7f040000;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040001;
        public static final int common_signin_btn_default_background=0x7f040008;
        public static final int common_signin_btn_light_text_default=0x7f040004;
        public static final int common_signin_btn_light_text_disabled=0x7f040006;
        public static final int common_signin_btn_light_text_focused=0x7f040007;
        public static final int common_signin_btn_light_text_pressed=0x7f040005;
        public static final int common_signin_btn_text_dark=0x7f04000b;
        public static final int common_signin_btn_text_light=0x7f04000c;
        public static final int white=0x7f04000a;
    }
    public static final class drawable {
        public static final int booking=0x7f020000;
        public static final int cell_gradient=0x7f020001;
        public static final int cell_gradient_small=0x7f020002;
        public static final int common_signin_btn_icon_dark=0x7f020003;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020004;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020005;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020006;
        public static final int common_signin_btn_icon_disabled_light=0x7f020007;
        public static final int common_signin_btn_icon_focus_dark=0x7f020008;
        public static final int common_signin_btn_icon_focus_light=0x7f020009;
        public static final int common_signin_btn_icon_light=0x7f02000a;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000b;
        public static final int common_signin_btn_icon_normal_light=0x7f02000c;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000d;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000e;
        public static final int common_signin_btn_text_dark=0x7f02000f;
        public static final int common_signin_btn_text_disabled_dark=0x7f020010;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020011;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020012;
        public static final int common_signin_btn_text_disabled_light=0x7f020013;
        public static final int common_signin_btn_text_focus_dark=0x7f020014;
        public static final int common_signin_btn_text_focus_light=0x7f020015;
        public static final int common_signin_btn_text_light=0x7f020016;
        public static final int common_signin_btn_text_normal_dark=0x7f020017;
        public static final int common_signin_btn_text_normal_light=0x7f020018;
        public static final int common_signin_btn_text_pressed_dark=0x7f020019;
        public static final int common_signin_btn_text_pressed_light=0x7f02001a;
        public static final int contact=0x7f02001b;
        public static final int contact_call=0x7f02001c;
        public static final int contact_call_statelist=0x7f02001d;
        public static final int contact_email=0x7f02001e;
        public static final int contact_red=0x7f02001f;
        public static final int contact_sms=0x7f020020;
        public static final int gallery=0x7f020021;
        public static final int gallery_imageg_not_available=0x7f020022;
        public static final int gallery_loading=0x7f020023;
        public static final int gallery_red=0x7f020024;
        public static final int gray_background=0x7f020025;
        public static final int gtech=0x7f020026;
        public static final int gtech_red=0x7f020027;
        public static final int ic_action_directions=0x7f020028;
        public static final int ic_fb=0x7f020029;
        public static final int ic_launcher=0x7f02002a;
        public static final int ic_nav=0x7f02002b;
        public static final int offer_cell_bg=0x7f02002c;
        public static final int offers=0x7f02002d;
        public static final int promo=0x7f02002e;
        public static final int promo_red=0x7f02002f;
        public static final int round_corners_tab=0x7f020030;
        public static final int round_shape=0x7f020031;
        public static final int round_shape_disabled=0x7f020032;
        public static final int round_shape_small=0x7f020033;
        public static final int tab_gradient=0x7f020034;
        public static final int tab_selected_gradient=0x7f020035;
        public static final int tab_statelist=0x7f020036;
    }
    public static final class id {
        public static final int TextViewEmail=0x7f05000f;
        public static final int TextViewPhone=0x7f050011;
        public static final int about_webView=0x7f050019;
        public static final int action_fb=0x7f05002f;
        public static final int action_search=0x7f05002e;
        public static final int booking_calendar_view=0x7f05001b;
        public static final int booking_my_button=0x7f05001a;
        public static final int contact_address_text_view=0x7f050022;
        public static final int contact_base_layout=0x7f05001c;
        public static final int contact_buttons_layout=0x7f05001d;
        public static final int contact_email_button=0x7f05001f;
        public static final int contact_phone_button=0x7f05001e;
        public static final int contact_sms_button=0x7f050020;
        public static final int editTextEmail=0x7f050010;
        public static final int editTextName=0x7f05000e;
        public static final int editTextPhone=0x7f050012;
        public static final int fragment_container=0x7f05000a;
        public static final int gallery_detail_image_view=0x7f050024;
        public static final int gallery_img_view=0x7f050015;
        public static final int gallery_index_text_view=0x7f05002d;
        public static final int google_map=0x7f050021;
        public static final int gridview=0x7f050023;
        public static final int hybrid=0x7f050004;
        public static final int imageButton1=0x7f050006;
        public static final int imageButton2=0x7f050007;
        public static final int imageButton3=0x7f050008;
        public static final int imageButton4=0x7f050009;
        public static final int linearLayout1=0x7f050005;
        public static final int main_loading_view=0x7f05000b;
        public static final int mytimes_list_view=0x7f05000c;
        public static final int newsletter_register_layout=0x7f050027;
        public static final int none=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int offer_cell_image=0x7f050016;
        public static final int offer_cell_title_text_view=0x7f050017;
        public static final int offers_list_view=0x7f05002a;
        public static final int register_button=0x7f050013;
        public static final int satellite=0x7f050002;
        public static final int subscribe_button=0x7f050029;
        public static final int subscribe_text=0x7f050028;
        public static final int subscribe_text_view=0x7f050026;
        public static final int terrain=0x7f050003;
        public static final int text=0x7f050025;
        public static final int textViewName=0x7f05000d;
        public static final int time_slot_text_view=0x7f050018;
        public static final int times_available_list_view=0x7f050014;
        public static final int viewpager=0x7f05002c;
        public static final int webView=0x7f05002b;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_my_times=0x7f030001;
        public static final int activity_register=0x7f030002;
        public static final int activity_times_available=0x7f030003;
        public static final int cell_gallery_item=0x7f030004;
        public static final int cell_offers=0x7f030005;
        public static final int cell_time_slot=0x7f030006;
        public static final int dumb_activity=0x7f030007;
        public static final int fragment_about=0x7f030008;
        public static final int fragment_booking=0x7f030009;
        public static final int fragment_contact=0x7f03000a;
        public static final int fragment_gallery=0x7f03000b;
        public static final int fragment_gallery_detail=0x7f03000c;
        public static final int fragment_layout=0x7f03000d;
        public static final int fragment_offers=0x7f03000e;
        public static final int fragment_web=0x7f03000f;
        public static final int gallery_detail=0x7f030010;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f060015;
        public static final int auth_client_needs_enabling_title=0x7f060010;
        public static final int auth_client_needs_installation_title=0x7f060011;
        public static final int auth_client_needs_update_title=0x7f060012;
        public static final int auth_client_play_services_err_notification_msg=0x7f060013;
        public static final int auth_client_requested_by_msg=0x7f060014;
        public static final int auth_client_using_bad_version_title=0x7f06000f;
        public static final int common_google_play_services_enable_button=0x7f060006;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060004;
        public static final int common_google_play_services_install_button=0x7f060003;
        public static final int common_google_play_services_install_text_phone=0x7f060001;
        public static final int common_google_play_services_install_text_tablet=0x7f060002;
        public static final int common_google_play_services_install_title=0x7f060000;
        public static final int common_google_play_services_unknown_issue=0x7f060009;
        public static final int common_google_play_services_unsupported_text=0x7f06000b;
        public static final int common_google_play_services_unsupported_title=0x7f06000a;
        public static final int common_google_play_services_update_button=0x7f06000c;
        public static final int common_google_play_services_update_text=0x7f060008;
        public static final int common_google_play_services_update_title=0x7f060007;
        public static final int common_signin_button_text=0x7f06000d;
        public static final int common_signin_button_text_long=0x7f06000e;
        public static final int hello_world=0x7f060016;
        public static final int menu_settings=0x7f060017;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class styleable {
        public static final int[] MapAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.torneren.gtech.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.torneren.gtech:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
