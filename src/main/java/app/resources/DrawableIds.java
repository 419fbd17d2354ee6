/*
 * Holds int identifiers for drawable resources as public static final fields on a final class that
 * cannot be instantiated, so callers read them statically as DrawableIds.name. Every value shares
 * the upper half 0x7f08, and the values rise strictly in declaration order, which is also the
 * alphabetical order of the names, so no two fields hold the same number. Most fields are
 * initialized where declared and are therefore compile-time constants. Eight are blank finals that
 * the static block at the end assigns. The class has no methods and no state beyond these fixed
 * values.
 */
package app.resources;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated, and
 * all access goes through the static fields.
 */
public final class DrawableIds {
  /**
   * Initialized with a constant expression, so javac inlines 0x7f080007 into every class that
   * reads this field. Changing the number here has no effect on those classes until they are
   * recompiled as well.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  public static final int abc_action_bar_item_background_material = 0x7f080008;

  public static final int abc_btn_borderless_material = 0x7f080009;

  public static final int abc_btn_check_material = 0x7f08000a;

  public static final int abc_btn_check_material_anim = 0x7f08000b;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_material_anim = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  public static final int abc_ic_star_black_16dp = 0x7f080028;

  public static final int abc_ic_star_black_36dp = 0x7f080029;

  public static final int abc_ic_star_black_48dp = 0x7f08002a;

  public static final int abc_ic_star_half_black_16dp = 0x7f08002b;

  public static final int abc_ic_star_half_black_36dp = 0x7f08002c;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002d;

  public static final int abc_ic_voice_search_api_material = 0x7f08002e;

  public static final int abc_item_background_holo_dark = 0x7f08002f;

  public static final int abc_item_background_holo_light = 0x7f080030;

  public static final int abc_list_divider_material = 0x7f080031;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080032;

  public static final int abc_list_focused_holo = 0x7f080033;

  public static final int abc_list_longpressed_holo = 0x7f080034;

  public static final int abc_list_pressed_holo_dark = 0x7f080035;

  public static final int abc_list_pressed_holo_light = 0x7f080036;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;

  public static final int abc_list_selector_holo_dark = 0x7f08003b;

  public static final int abc_list_selector_holo_light = 0x7f08003c;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003e;

  public static final int abc_ratingbar_indicator_material = 0x7f08003f;

  public static final int abc_ratingbar_material = 0x7f080040;

  public static final int abc_ratingbar_small_material = 0x7f080041;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;

  public static final int abc_seekbar_thumb_material = 0x7f080047;

  public static final int abc_seekbar_tick_mark_material = 0x7f080048;

  public static final int abc_seekbar_track_material = 0x7f080049;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;

  public static final int abc_spinner_textfield_background_material = 0x7f08004b;

  public static final int abc_switch_thumb_material = 0x7f08004c;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;

  public static final int abc_tab_indicator_material = 0x7f08004e;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;

  public static final int abc_text_cursor_material = 0x7f080050;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;

  public static final int abc_textfield_search_material = 0x7f08005b;

  /**
   * abc_vector_test is 0x7f08005c and avd_hide_password is 0x7f08005e, so no field in this class
   * holds 0x7f08005d. The ids are not contiguous, and one cannot be derived from its neighbour by
   * adding one.
   */
  public static final int abc_vector_test = 0x7f08005c;

  public static final int avd_hide_password = 0x7f08005e;

  public static final int avd_show_password = 0x7f08005f;

  public static final int btn_checkbox_checked_mtrl = 0x7f080066;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080067;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080068;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080069;

  /**
   * Going from btn_checkbox_unchecked_to_checked_mtrl_animation at 0x7f080069 to this 0x7f080070
   * skips six values, 0x7f08006a through 0x7f08006f.
   */
  public static final int btn_radio_off_mtrl = 0x7f080070;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080071;

  public static final int btn_radio_on_mtrl = 0x7f080072;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080073;

  /**
   * Blank final: it has no initializer here and gets its value in the static block below. Java
   * requires that block to assign it exactly once, or the class does not compile.
   */
  public static final int design_bottom_navigation_item_background;

  public static final int design_fab_background = 0x7f0800ac;

  public static final int design_ic_visibility = 0x7f0800ad;

  public static final int design_ic_visibility_off = 0x7f0800ae;

  /**
   * Also a blank final. Its static-block value 0x7f0800af falls between design_ic_visibility_off
   * at 0x7f0800ae and design_snackbar_background at 0x7f0800b0, which keeps the ascending order.
   */
  public static final int design_password_eye;

  public static final int design_snackbar_background = 0x7f0800b0;

  /**
   * The ic_ ids are sparse: 0x7f0800c9, 0x7f0800cc, then 0x7f0800cf through 0x7f0800d2.
   */
  public static final int ic_clock_black_24dp = 0x7f0800c9;

  public static final int ic_keyboard_black_24dp = 0x7f0800cc;

  public static final int ic_mtrl_checked_circle = 0x7f0800cf;

  public static final int ic_mtrl_chip_checked_black = 0x7f0800d0;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0800d1;

  public static final int ic_mtrl_chip_close_circle = 0x7f0800d2;

  public static final int material_cursor_drawable = 0x7f080131;

  /**
   * Blank final, assigned 0x7f080132 below. Because it is not a constant expression it cannot
   * serve as a case label in a switch, while constant neighbours such as
   * material_ic_clear_black_24dp can.
   */
  public static final int material_ic_calendar_black_24dp;

  public static final int material_ic_clear_black_24dp = 0x7f080133;

  public static final int material_ic_edit_black_24dp;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080135;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080136;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080137;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080138;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080139;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08013a;

  public static final int mtrl_dialog_background = 0x7f080141;

  /**
   * mtrl_dropdown_arrow, mtrl_ic_arrow_drop_down and mtrl_ic_cancel are blank finals interleaved
   * with constant fields. Moving one between the two forms changes whether other classes inline
   * it, not its value.
   */
  public static final int mtrl_dropdown_arrow;

  public static final int mtrl_ic_arrow_drop_down;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080144;

  public static final int mtrl_ic_cancel;

  public static final int mtrl_ic_error = 0x7f080146;

  public static final int mtrl_popupmenu_background = 0x7f080147;

  public static final int mtrl_popupmenu_background_dark = 0x7f080148;

  public static final int mtrl_tabs_default_indicator = 0x7f080149;

  /**
   * Blank final, assigned 0x7f080151, directly before notification_action_background at
   * 0x7f080152.
   */
  public static final int navigation_empty_icon;

  /**
   * The notification_ fields run consecutively from 0x7f080152 to 0x7f08015c, with
   * notify_panel_notification_icon_bg next at 0x7f08015d.
   */
  public static final int notification_action_background = 0x7f080152;

  public static final int notification_bg = 0x7f080153;

  public static final int notification_bg_low = 0x7f080154;

  public static final int notification_bg_low_normal = 0x7f080155;

  public static final int notification_bg_low_pressed = 0x7f080156;

  public static final int notification_bg_normal = 0x7f080157;

  public static final int notification_bg_normal_pressed = 0x7f080158;

  public static final int notification_icon_background = 0x7f080159;

  public static final int notification_template_icon_bg = 0x7f08015a;

  public static final int notification_template_icon_low_bg = 0x7f08015b;

  public static final int notification_tile_bg = 0x7f08015c;

  public static final int notify_panel_notification_icon_bg = 0x7f08015d;

  /**
   * This 0x7f080175, followed by tooltip_frame_dark at 0x7f080177, leaves 0x7f080176 held by no
   * field here.
   */
  public static final int test_custom_background = 0x7f080175;

  public static final int tooltip_frame_dark = 0x7f080177;

  public static final int tooltip_frame_light = 0x7f080178;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // Runs once when the class is initialized, before any of these eight fields can be read. Other
    // classes that read them fetch the field at run time, which triggers that initialization,
    // instead of having the number inlined.
    design_bottom_navigation_item_background = 0x7f0800ab;
    design_password_eye = 0x7f0800af;
    material_ic_calendar_black_24dp = 0x7f080132;
    material_ic_edit_black_24dp = 0x7f080134;
    mtrl_dropdown_arrow = 0x7f080142;
    mtrl_ic_arrow_drop_down = 0x7f080143;
    mtrl_ic_cancel = 0x7f080145;
    navigation_empty_icon = 0x7f080151;
  }

  /**
   * Private and empty, so no instance can be created. Nothing in the class uses instance state.
   */
  private DrawableIds() {
  }
}
