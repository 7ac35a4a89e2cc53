/*
 * Assigns int ids to 37 attribute names, spanning 2130771968 to 2130772005. Each field is static
 * final with a literal initializer, so javac copies the number into every class that reads it. A
 * caller compiled against an older value keeps that value until it is rebuilt. The fields carry
 * only ids, never the attribute values or their defaults.
 */
package cn.com.garvotia;

/**
 * Nothing here needs an instance; callers read the static fields directly.
 */
public final class R$attr {
    public static final int animationDuration = 2130771968;
    public static final int auto_play = 2130771974;
    public static final int border_inside_color = 2130771970;
    public static final int border_outside_color = 2130771971;
    public static final int border_thickness = 2130771969;
    public static final int centered = 2130771981;
    public static final int cicle_color = 2130771973;
    public static final int clipPadding = 2130771992;
    public static final int fadeDelay = 2130772004;
    public static final int fadeLength = 2130772005;
    public static final int fades = 2130772003;
    public static final int fillColor = 2130771985;
    public static final int footerColor = 2130771993;
    public static final int footerIndicatorHeight = 2130771996;
    public static final int footerIndicatorStyle = 2130771995;
    public static final int footerIndicatorUnderlinePadding = 2130771997;
    public static final int footerLineHeight = 2130771994;
    public static final int footerPadding = 2130771998;
    public static final int linePosition = 2130771999;
    public static final int lineWidth = 2130771990;
    public static final int pageColor = 2130771986;
    public static final int radius = 2130771987;
    public static final int rightPadding = 2130771972;
    public static final int selectedBold = 2130772000;
    public static final int selectedColor = 2130771982;
    public static final int snap = 2130771988;
    public static final int strokeColor = 2130771989;
    public static final int strokeWidth = 2130771983;
    public static final int titlePadding = 2130772001;
    public static final int topPadding = 2130772002;
    public static final int unselectedColor = 2130771984;
    /**
     * The six style attributes take the consecutive ids 2130771975 to 2130771980, but they are not
     * declared in numeric order: Title holds 2130771978 and Tab 2130771979, though Tab is listed
     * first.
     */
    public static final int vpiCirclePageIndicatorStyle = 2130771975;
    public static final int vpiIconPageIndicatorStyle = 2130771976;
    public static final int vpiLinePageIndicatorStyle = 2130771977;
    public static final int vpiTabPageIndicatorStyle = 2130771979;
    public static final int vpiTitlePageIndicatorStyle = 2130771978;
    public static final int vpiUnderlinePageIndicatorStyle = 2130771980;
}
