/*
 * Names 65 dimension resources with the consecutive ids 2131165184 to 2131165248, one id per
 * field. The ints are identifiers, not sizes: reg_tv_textsize_14 is 2131165213 and reg_spinner_18
 * is 2131165219. Any measurement must therefore be read through the resource lookup, never taken
 * from the number or from a suffix in the name. These constants are inlined into callers, so a
 * changed id only reaches classes that are recompiled.
 */
package cn.com.garvotia;

public final class R$dimen {
    /**
     * Ids do not follow declaration order here: activity_horizontal_margin has the lowest id,
     * 2131165184, and actionbar_layout_height, listed first, has the next, 2131165185.
     */
    public static final int actionbar_layout_height = 2131165185;
    public static final int activity_horizontal_margin = 2131165184;
    public static final int activity_vertical_margin = 2131165189;
    public static final int alphabet_size = 2131165225;
    public static final int bottom_tab_font_size = 2131165228;
    public static final int bottom_tab_padding_drawable = 2131165230;
    public static final int bottom_tab_padding_up = 2131165229;
    /**
     * The thirteen default_* entries hold the unbroken block 2131165190 to 2131165202.
     */
    public static final int default_circle_indicator_radius = 2131165190;
    public static final int default_circle_indicator_stroke_width = 2131165191;
    public static final int default_line_indicator_gap_width = 2131165193;
    public static final int default_line_indicator_line_width = 2131165192;
    public static final int default_line_indicator_stroke_width = 2131165194;
    public static final int default_title_indicator_clip_padding = 2131165195;
    public static final int default_title_indicator_footer_indicator_height = 2131165197;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131165198;
    public static final int default_title_indicator_footer_line_height = 2131165196;
    public static final int default_title_indicator_footer_padding = 2131165199;
    public static final int default_title_indicator_text_size = 2131165200;
    public static final int default_title_indicator_title_padding = 2131165201;
    public static final int default_title_indicator_top_padding = 2131165202;
    public static final int delete_action_len = 2131165248;
    public static final int emotion_item_view_height = 2131165242;
    public static final int height = 2131165186;
    /**
     * micro, small, medium, large and huge take ids 2131165220 to 2131165224 in that order. That
     * order ranks only their ids; the actual sizes come from the resources.
     */
    public static final int huge = 2131165224;
    public static final int large = 2131165223;
    public static final int large_padding_length = 2131165234;
    public static final int left_dimen = 2131165187;
    public static final int medium = 2131165222;
    public static final int micro = 2131165220;
    public static final int new_blog_size = 2131165241;
    public static final int no_result_padding_length = 2131165247;
    public static final int normal_padding_length = 2131165246;
    /**
     * The seventeen reg_* entries fill 2131165203 to 2131165219. Similar names are unrelated ids,
     * such as reg_title_height (2131165218) and reg_title_tvheight (2131165206), so mixing one up
     * with the other still compiles.
     */
    public static final int reg_btn_next_height = 2131165214;
    public static final int reg_id_tv_margin_bottom = 2131165215;
    public static final int reg_input_height = 2131165203;
    public static final int reg_layout_margin = 2131165208;
    public static final int reg_layout_padding = 2131165216;
    public static final int reg_margin_top = 2131165205;
    public static final int reg_pic_height = 2131165204;
    public static final int reg_spinner_18 = 2131165219;
    public static final int reg_title_height = 2131165218;
    public static final int reg_title_textsize = 2131165212;
    public static final int reg_title_tv_margin_left = 2131165207;
    public static final int reg_title_tvheight = 2131165206;
    public static final int reg_tv_layout_height = 2131165210;
    public static final int reg_tv_margin_left = 2131165209;
    public static final int reg_tv_textsize = 2131165211;
    public static final int reg_tv_textsize_14 = 2131165213;
    public static final int reg_tv_textsize_18 = 2131165217;
    public static final int small = 2131165221;
    public static final int splash_test_center_margin_right = 2131165244;
    public static final int splash_test_top_margin_top = 2131165243;
    public static final int sta_height = 2131165233;
    public static final int switch_logo_bottom_padding = 2131165231;
    public static final int title_height = 2131165240;
    public static final int title_text_size = 2131165245;
    public static final int top_dimen = 2131165188;
    /**
     * The two *_pad_window_* entries have adjacent ids: 2131165226 for height and 2131165227 for
     * width.
     */
    public static final int umeng_socialize_pad_window_height = 2131165226;
    public static final int umeng_socialize_pad_window_width = 2131165227;
    public static final int widget_content_margin_left = 2131165238;
    public static final int widget_content_margin_top = 2131165237;
    public static final int widget_height = 2131165232;
    public static final int widget_logo_size = 2131165239;
    /**
     * widget_height (2131165232) and the four widget_*_margin_* fields (2131165235 to 2131165238)
     * are split by sta_height and large_padding_length. The widget ids therefore do not form one
     * block.
     */
    public static final int widget_write_margin_left = 2131165236;
    public static final int widget_write_margin_top = 2131165235;
}
