/*
 * Names 209 drawable resources with int ids spanning 2130837504 to 2130837712. Ids mostly rise
 * with declaration order, but a few fields break that. placeholder, declared in the middle, holds
 * the lowest id, 2130837504, and namcard_picker_bkg_hover at 2130837712 is declared before its
 * _normal partner at 2130837711. Each value is a compile-time constant that callers inline, and
 * each is only an identifier: the image, shape or selector it names is resolved through the
 * platform's resource lookup. Since all fields are plain ints, passing one where a colour or
 * dimension id is expected still compiles.
 */
package cn.com.garvotia;

/**
 * Nothing here needs an instance; callers read the static fields directly.
 */
public final class R$drawable {
    public static final int add_card = 2130837505;
    public static final int amex = 2130837506;
    public static final int arrow_down = 2130837507;
    public static final int back_checked = 2130837508;
    public static final int bczl = 2130837509;
    /**
     * Same name as R$color.black but a different id: 2130837706 here against 2131099649 there.
     * Which one a bare black means depends on the qualifying class.
     */
    public static final int black = 2130837706;
    public static final int border = 2130837510;
    public static final int border_tab_title_unselected_right = 2130837511;
    public static final int btn1 = 2130837512;
    public static final int btn_back = 2130837513;
    public static final int btn_goback_style = 2130837514;
    public static final int btn_input_style = 2130837515;
    public static final int btn_style = 2130837516;
    public static final int btn_style_hou = 2130837517;
    public static final int btn_style_selector = 2130837518;
    public static final int btn_style_white = 2130837519;
    public static final int btndel_selector = 2130837520;
    public static final int business_icon_fail = 2130837521;
    public static final int business_icon_success = 2130837522;
    public static final int button_style = 2130837523;
    public static final int button_width = 2130837524;
    public static final int button_width1 = 2130837525;
    public static final int button_width2 = 2130837526;
    /**
     * The eighteen c-prefixed fields hold the consecutive ids 2130837527 to 2130837544. Their
     * names are the only handle on each image, since nothing else in this class relates them.
     */
    public static final int c102100099996 = 2130837527;
    public static final int c103100000026 = 2130837528;
    public static final int c104100000004 = 2130837529;
    public static final int c105100000017 = 2130837530;
    public static final int c301290000007 = 2130837531;
    public static final int c302100011000 = 2130837532;
    public static final int c303100000006 = 2130837533;
    public static final int c304100040000 = 2130837534;
    public static final int c305100000013 = 2130837535;
    public static final int c306581000003 = 2130837536;
    public static final int c307584007998 = 2130837537;
    public static final int c308584000013 = 2130837538;
    public static final int c309391000011 = 2130837539;
    public static final int c310290000013 = 2130837540;
    public static final int c313100000013 = 2130837541;
    public static final int c313192000013 = 2130837542;
    public static final int c313290000017 = 2130837543;
    public static final int c403100000004 = 2130837544;
    /**
     * camera_button, camera_normal and camera_pressed are three separate ids, 2130837545 to
     * 2130837547. Nothing in this class ties the normal and pressed images to camera_button.
     */
    public static final int camera_button = 2130837545;
    public static final int camera_normal = 2130837546;
    public static final int camera_pressed = 2130837547;
    /**
     * checkbox_normal, checkbox_pressed and checkbox_style likewise hold the separate ids
     * 2130837548 to 2130837550.
     */
    public static final int checkbox_normal = 2130837548;
    public static final int checkbox_pressed = 2130837549;
    public static final int checkbox_style = 2130837550;
    public static final int child_bg = 2130837551;
    public static final int close = 2130837552;
    public static final int cuowu = 2130837553;
    public static final int delete_selector = 2130837554;
    public static final int dialog_style = 2130837555;
    public static final int diners_club = 2130837556;
    public static final int dollar = 2130837557;
    /**
     * dot, dot_blur, dot_focus, dot_selected and dot_unselected are five independent ids,
     * 2130837558 to 2130837562. Code that swaps dot images must name each one itself.
     */
    public static final int dot = 2130837558;
    public static final int dot_blur = 2130837559;
    public static final int dot_focus = 2130837560;
    public static final int dot_selected = 2130837561;
    public static final int dot_unselected = 2130837562;
    public static final int edit_bg = 2130837563;
    public static final int edit_style = 2130837564;
    public static final int edit_style1 = 2130837565;
    public static final int euro = 2130837566;
    public static final int fill_in_feedback = 2130837567;
    public static final int frame_loading = 2130837568;
    public static final int gallery_in = 2130837569;
    public static final int gallery_out = 2130837570;
    public static final int guide_button_style = 2130837571;
    /**
     * Each home_*_icon entry comes as a normal and pressed pair with adjacent ids, normal first:
     * collection is 2130837572 and 2130837573, market 2130837574 and 2130837575, personal
     * 2130837576 and 2130837577.
     */
    public static final int home_collection_icon_normal = 2130837572;
    public static final int home_collection_icon_pressed = 2130837573;
    public static final int home_market_icon_normal = 2130837574;
    public static final int home_market_icon_pressed = 2130837575;
    public static final int home_personal_icon_normal = 2130837576;
    public static final int home_personal_icon_pressed = 2130837577;
    /**
     * home_welcome1 to home_welcome3 take 2130837578 to 2130837580, and home_welcome_bg follows at
     * 2130837581. Stepping through the welcome images by id arithmetic would therefore reach the
     * background next.
     */
    public static final int home_welcome1 = 2130837578;
    public static final int home_welcome2 = 2130837579;
    public static final int home_welcome3 = 2130837580;
    public static final int home_welcome_bg = 2130837581;
    public static final int ic_add = 2130837582;
    public static final int ic_delete = 2130837583;
    public static final int icon_add = 2130837584;
    public static final int icon_button_normal = 2130837585;
    public static final int icon_button_pressed = 2130837586;
    public static final int icon_certification = 2130837587;
    public static final int icon_data = 2130837588;
    public static final int icon_delete = 2130837589;
    public static final int icon_down = 2130837590;
    public static final int icon_equipment = 2130837591;
    public static final int icon_feedback = 2130837592;
    public static final int icon_help = 2130837593;
    public static final int icon_information = 2130837594;
    public static final int icon_left = 2130837595;
    public static final int icon_light = 2130837596;
    public static final int icon_light_hover = 2130837597;
    public static final int icon_management = 2130837598;
    public static final int icon_managemenx = 2130837599;
    public static final int icon_next = 2130837600;
    public static final int icon_order = 2130837601;
    public static final int icon_password = 2130837602;
    public static final int icon_processing = 2130837603;
    public static final int icon_processingsmall = 2130837604;
    public static final int icon_rate = 2130837605;
    public static final int icon_right = 2130837606;
    public static final int icon_setting = 2130837607;
    public static final int icon_wallet = 2130837608;
    public static final int icon_wrong = 2130837609;
    public static final int icon_you = 2130837610;
    public static final int img_password = 2130837611;
    public static final int img_username = 2130837612;
    public static final int in_alpha = 2130837613;
    public static final int input_password_bg = 2130837614;
    public static final int input_password_circular = 2130837615;
    public static final int input_password_circular_empty = 2130837616;
    public static final int input_pw_dialog = 2130837617;
    public static final int input_sn = 2130837618;
    public static final int input_sncode = 2130837619;
    public static final int install = 2130837620;
    public static final int interface_item_style = 2130837621;
    public static final int jcb = 2130837622;
    public static final int jiahao = 2130837623;
    public static final int keyboard_bg_big = 2130837624;
    public static final int keyboard_bg_small = 2130837625;
    public static final int keyboard_bg_style = 2130837626;
    public static final int keyboard_clear_bg_selector = 2130837627;
    public static final int keyboard_clear_normal = 2130837628;
    public static final int keyboard_key_style = 2130837629;
    public static final int keyboard_num_bg_selector = 2130837630;
    public static final int keyboard_num_text_selector = 2130837631;
    public static final int garvotia = 2130837632;
    public static final int lanyalianjie = 2130837633;
    public static final int lanyashuaka = 2130837634;
    public static final int left_menu = 2130837635;
    /**
     * list_background (2130837710) and list_item (2130837636) share a prefix but lie far apart in
     * id order.
     */
    public static final int list_background = 2130837710;
    public static final int list_item = 2130837636;
    public static final int list_item_delect_button = 2130837637;
    /**
     * The twelve loading_ entries have the consecutive ids 2130837638 to 2130837649, with
     * loading_01 lowest. That run holds for these values only; the order of the entries is carried
     * by the numeric suffixes in the names.
     */
    public static final int loading_01 = 2130837638;
    public static final int loading_02 = 2130837639;
    public static final int loading_03 = 2130837640;
    public static final int loading_04 = 2130837641;
    public static final int loading_05 = 2130837642;
    public static final int loading_06 = 2130837643;
    public static final int loading_07 = 2130837644;
    public static final int loading_08 = 2130837645;
    public static final int loading_09 = 2130837646;
    public static final int loading_10 = 2130837647;
    public static final int loading_11 = 2130837648;
    public static final int loading_12 = 2130837649;
    public static final int login_delete_qian = 2130837650;
    /**
     * ltgray (2130837704) and ltyellow (2130837705) belong to the 2130837704 to 2130837712 tail,
     * along with black, transparent and similar entries. Their ids are far from those of the
     * fields listed next to them.
     */
    public static final int ltgray = 2130837704;
    public static final int ltyellow = 2130837705;
    public static final int master = 2130837651;
    public static final int mm_submenu_normal = 2130837652;
    /**
     * namcard_picker_bkg_hover (2130837712) is declared before namcard_picker_bkg_normal
     * (2130837711) but holds the higher id, so nothing can be read into the order of the two
     * lines.
     */
    public static final int namcard_picker_bkg_hover = 2130837712;
    public static final int namcard_picker_bkg_normal = 2130837711;
    public static final int out_alpha = 2130837653;
    public static final int paybycard_qitashebei = 2130837654;
    public static final int placeholder = 2130837504;
    public static final int pop_box_timeselect = 2130837655;
    public static final int pound = 2130837656;
    public static final int progress_bar_states = 2130837657;
    public static final int progressbar_binding = 2130837658;
    public static final int progressbar_register = 2130837659;
    public static final int progressbar_setup = 2130837660;
    public static final int qq = 2130837661;
    /**
     * rightlis (2130837662) and rightlist (2130837663) differ by one letter and one id. Both are
     * valid fields, so a dropped letter still compiles and picks the other image.
     */
    public static final int rightlis = 2130837662;
    public static final int rightlist = 2130837663;
    public static final int rmb = 2130837664;
    public static final int scan_line = 2130837665;
    public static final int search_clear_normal = 2130837666;
    public static final int search_clear_pressed = 2130837667;
    public static final int selector_group = 2130837668;
    public static final int selector_icon_back = 2130837669;
    public static final int selector_item = 2130837670;
    /**
     * set_up_hou, set_up_qian and set_up_style take 2130837671 to 2130837673. sign_out_hou,
     * sign_out_qian and sign_out_style repeat the same three suffixes at 2130837677 to 2130837679.
     */
    public static final int set_up_hou = 2130837671;
    public static final int set_up_qian = 2130837672;
    public static final int set_up_style = 2130837673;
    public static final int shape_home_search_bg = 2130837674;
    public static final int shape_icon_back_hover = 2130837675;
    public static final int shurujine = 2130837676;
    public static final int sign_out_hou = 2130837677;
    public static final int sign_out_qian = 2130837678;
    public static final int sign_out_style = 2130837679;
    public static final int signature_bg = 2130837680;
    public static final int start_play = 2130837681;
    public static final int switch_off = 2130837682;
    public static final int switch_on = 2130837683;
    public static final int tips_bg = 2130837684;
    /**
     * Same name as R$color.transparent (2131099667) but id 2130837707 here. The two are distinct
     * resources, and both compile anywhere an int is accepted.
     */
    public static final int transparent = 2130837707;
    /**
     * Matches R$color.transparent_background (2131099678) by name, yet holds 2130837709.
     */
    public static final int transparent_background = 2130837709;
    /**
     * The four upload_* entries occupy 2130837685 to 2130837688, with upload_id_card_back last.
     */
    public static final int upload_bank_card = 2130837685;
    public static final int upload_handheld_id_card_bank_card = 2130837686;
    public static final int upload_id_card = 2130837687;
    public static final int upload_id_card_back = 2130837688;
    public static final int visa = 2130837689;
    public static final int wechat = 2130837690;
    public static final int widget_edit_block_bg_normal = 2130837708;
    public static final int width_no_card = 2130837691;
    public static final int wrong_warning_icon_03 = 2130837692;
    public static final int wzfbtn_style = 2130837693;
    public static final int xinyoka = 2130837694;
    public static final int yinhangkazhengmianzhao = 2130837695;
    public static final int yinlian = 2130837696;
    public static final int yinpinlianjie = 2130837697;
    public static final int ypshuaka = 2130837698;
    public static final int yuan = 2130837699;
    /**
     * zhuanhuan_dollar, zhuanhuan_euro, zhuanhuan_pound and zhuanhuan_yuan (2130837700 to
     * 2130837703) are separate ids from dollar (2130837557), euro (2130837566), pound (2130837656)
     * and yuan (2130837699).
     */
    public static final int zhuanhuan_dollar = 2130837700;
    public static final int zhuanhuan_euro = 2130837701;
    public static final int zhuanhuan_pound = 2130837702;
    public static final int zhuanhuan_yuan = 2130837703;
}
