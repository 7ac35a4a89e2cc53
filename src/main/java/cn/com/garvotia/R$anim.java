/*
 * Maps four animation names to int resource ids, each a compile-time constant that callers inline.
 */
package cn.com.garvotia;

public final class R$anim {
    public static final int popupwindow_enter = 2130968576;
    public static final int popupwindow_exit = 2130968577;
    public static final int push_bottom_in = 2130968578;
    public static final int push_bottom_out = 2130968579;
}
