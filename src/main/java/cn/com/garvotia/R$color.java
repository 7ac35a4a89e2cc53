/*
 * Names 60 colour resources with the consecutive ids 2131099648 to 2131099707, one id per field.
 * Each int is an identifier that is resolved through the platform's resource lookup, not a colour
 * value. For example, white holds 2131099651, and drawing with that number directly gives whatever
 * colour the raw number encodes, not white. Because every field is a plain int, the compiler
 * accepts any of them where a drawable, dimension or other id is expected.
 */
package cn.com.garvotia;

public final class R$color {
    /**
     * Java names are case-sensitive, so Grey (2131099679) and grey (2131099682) are two separate
     * resources. A change of case silently picks the other one.
     */
    public static final int Grey = 2131099679;
    public static final int LightGray = 2131099674;
    public static final int activity_bg = 2131099654;
    public static final int alpha_00 = 2131099673;
    public static final int app_bg_color = 2131099660;
    public static final int app_title_color = 2131099663;
    public static final int backColor = 2131099650;
    public static final int background = 2131099677;
    /**
     * Shares its name with R$drawable.black but not its value: 2131099649 here against 2130837706
     * there. The class qualifier or import decides which resource is meant.
     */
    public static final int black = 2131099649;
    public static final int blue = 2131099671;
    public static final int cash_rechange = 2131099665;
    public static final int dark_gray_line = 2131099685;
    public static final int darkgrey = 2131099681;
    /**
     * The default_* entries occupy the top of the range, 2131099699 to 2131099707, after every
     * other colour in this class.
     */
    public static final int default_circle_indicator_fill_color = 2131099699;
    public static final int default_circle_indicator_page_color = 2131099700;
    public static final int default_circle_indicator_stroke_color = 2131099701;
    public static final int default_line_indicator_selected_color = 2131099702;
    public static final int default_line_indicator_unselected_color = 2131099703;
    public static final int default_title_indicator_footer_color = 2131099704;
    public static final int default_title_indicator_selected_color = 2131099705;
    public static final int default_title_indicator_text_color = 2131099706;
    public static final int default_underline_indicator_selected_color = 2131099707;
    public static final int dialog_text = 2131099698;
    public static final int dialog_tip_color = 2131099657;
    public static final int dialog_title_color = 2131099656;
    public static final int dialog_verify_code_btn_disable = 2131099658;
    public static final int dialog_verify_code_btn_enable = 2131099659;
    public static final int edittext_line = 2131099668;
    public static final int gold = 2131099690;
    public static final int green = 2131099683;
    public static final int grey = 2131099682;
    public static final int grey_line = 2131099653;
    public static final int light_gray_bg = 2131099687;
    public static final int light_gray_line = 2131099648;
    public static final int light_gray_text = 2131099686;
    public static final int light_green = 2131099684;
    public static final int light_orange = 2131099672;
    public static final int light_red = 2131099688;
    public static final int line = 2131099652;
    public static final int lucensy = 2131099669;
    public static final int possible_result_points = 2131099694;
    public static final int pull_refresh_textview = 2131099689;
    public static final int red = 2131099676;
    public static final int regBackGround = 2131099680;
    public static final int result_points = 2131099695;
    public static final int result_text = 2131099696;
    public static final int result_view = 2131099697;
    public static final int tab_title_color = 2131099664;
    public static final int tab_title_color_2 = 2131099666;
    public static final int textcolor_tobeperfect = 2131099655;
    public static final int trade_add = 2131099662;
    public static final int trade_reduce = 2131099661;
    public static final int trans = 2131099675;
    public static final int translucency = 2131099670;
    /**
     * transparent, transparents, trans, translucency and transparent_background each hold their
     * own id. The same names in R$drawable carry other ids; for example, transparent is 2130837707
     * there and 2131099667 here.
     */
    public static final int transparent = 2131099667;
    public static final int transparent_background = 2131099678;
    public static final int transparents = 2131099691;
    public static final int viewfinder_laser = 2131099692;
    public static final int viewfinder_mask = 2131099693;
    public static final int white = 2131099651;
}
