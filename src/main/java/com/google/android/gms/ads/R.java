package com.google.android.gms.ads;

public final class R
{
  public static final class attr
  {
    public static final int adSize = 2130772003;
    public static final int adSizes = 2130772004;
    public static final int adUnitId = 2130772005;
    public static final int circleCrop = 2130772059;
    public static final int imageAspectRatio = 2130772058;
    public static final int imageAspectRatioAdjust = 2130772057;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131361814;
    public static final int common_signin_btn_dark_text_default = 2131361815;
    public static final int common_signin_btn_dark_text_disabled = 2131361816;
    public static final int common_signin_btn_dark_text_focused = 2131361817;
    public static final int common_signin_btn_dark_text_pressed = 2131361818;
    public static final int common_signin_btn_default_background = 2131361819;
    public static final int common_signin_btn_light_text_default = 2131361820;
    public static final int common_signin_btn_light_text_disabled = 2131361821;
    public static final int common_signin_btn_light_text_focused = 2131361822;
    public static final int common_signin_btn_light_text_pressed = 2131361823;
    public static final int common_signin_btn_text_dark = 2131361923;
    public static final int common_signin_btn_text_light = 2131361924;
  }

  public static final class drawable
  {
    public static final int common_full_open_on_phone = 2130837577;
    public static final int common_ic_googleplayservices = 2130837578;
    public static final int common_signin_btn_icon_dark = 2130837579;
    public static final int common_signin_btn_icon_disabled_dark = 2130837580;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837581;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837582;
    public static final int common_signin_btn_icon_disabled_light = 2130837583;
    public static final int common_signin_btn_icon_focus_dark = 2130837584;
    public static final int common_signin_btn_icon_focus_light = 2130837585;
    public static final int common_signin_btn_icon_light = 2130837586;
    public static final int common_signin_btn_icon_normal_dark = 2130837587;
    public static final int common_signin_btn_icon_normal_light = 2130837588;
    public static final int common_signin_btn_icon_pressed_dark = 2130837589;
    public static final int common_signin_btn_icon_pressed_light = 2130837590;
    public static final int common_signin_btn_text_dark = 2130837591;
    public static final int common_signin_btn_text_disabled_dark = 2130837592;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837593;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837594;
    public static final int common_signin_btn_text_disabled_light = 2130837595;
    public static final int common_signin_btn_text_focus_dark = 2130837596;
    public static final int common_signin_btn_text_focus_light = 2130837597;
    public static final int common_signin_btn_text_light = 2130837598;
    public static final int common_signin_btn_text_normal_dark = 2130837599;
    public static final int common_signin_btn_text_normal_light = 2130837600;
    public static final int common_signin_btn_text_pressed_dark = 2130837601;
    public static final int common_signin_btn_text_pressed_light = 2130837602;
    public static final int ic_plusone_medium_off_client = 2130837650;
    public static final int ic_plusone_small_off_client = 2130837651;
    public static final int ic_plusone_standard_off_client = 2130837652;
    public static final int ic_plusone_tall_off_client = 2130837653;
  }

  public static final class id
  {
    public static final int adjust_height = 2131492887;
    public static final int adjust_width = 2131492888;
    public static final int none = 2131492879;
    public static final int normal = 2131492875;
    public static final int wrap_content = 2131492900;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131558408;
  }

  public static final class raw
  {
    public static final int gtm_analytics = 2131165184;
  }

  public static final class string
  {
    public static final int accept = 2131230747;
    public static final int common_android_wear_notification_needs_update_text = 2131230764;
    public static final int common_android_wear_update_text = 2131230765;
    public static final int common_android_wear_update_title = 2131230766;
    public static final int common_google_play_services_enable_button = 2131230767;
    public static final int common_google_play_services_enable_text = 2131230768;
    public static final int common_google_play_services_enable_title = 2131230769;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131230770;
    public static final int common_google_play_services_install_button = 2131230771;
    public static final int common_google_play_services_install_text_phone = 2131230772;
    public static final int common_google_play_services_install_text_tablet = 2131230773;
    public static final int common_google_play_services_install_title = 2131230774;
    public static final int common_google_play_services_invalid_account_text = 2131230775;
    public static final int common_google_play_services_invalid_account_title = 2131230776;
    public static final int common_google_play_services_needs_enabling_title = 2131230777;
    public static final int common_google_play_services_network_error_text = 2131230778;
    public static final int common_google_play_services_network_error_title = 2131230779;
    public static final int common_google_play_services_notification_needs_installation_title = 2131230780;
    public static final int common_google_play_services_notification_needs_update_title = 2131230781;
    public static final int common_google_play_services_notification_ticker = 2131230782;
    public static final int common_google_play_services_sign_in_failed_text = 2131230783;
    public static final int common_google_play_services_sign_in_failed_title = 2131230784;
    public static final int common_google_play_services_unknown_issue = 2131230785;
    public static final int common_google_play_services_unsupported_text = 2131230786;
    public static final int common_google_play_services_unsupported_title = 2131230787;
    public static final int common_google_play_services_update_button = 2131230788;
    public static final int common_google_play_services_update_text = 2131230789;
    public static final int common_google_play_services_update_title = 2131230790;
    public static final int common_open_on_phone = 2131230791;
    public static final int common_signin_button_text = 2131230792;
    public static final int common_signin_button_text_long = 2131230793;
    public static final int commono_google_play_services_api_unavailable_text = 2131230794;
    public static final int create_calendar_message = 2131230795;
    public static final int create_calendar_title = 2131230796;
    public static final int decline = 2131230797;
    public static final int store_picture_message = 2131230901;
    public static final int store_picture_title = 2131230902;
  }

  public static final class style
  {
    public static final int Theme_IAPTheme = 2131624143;
  }

  public static final class styleable
  {
    public static final int[] AdsAttrs = { 2130772003, 2130772004, 2130772005 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] LoadingImageView = { 2130772057, 2130772058, 2130772059 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
  }
}
