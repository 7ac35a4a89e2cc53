/*
 * Gives nine array resources their own int ids, 2131558400 through 2131558408. Numeric order
 * differs from declaration order, so equipmentText, listed third, holds the lowest.
 */
package cn.com.garvotia;

public final class R$array {
    public static final int bankListText = 2131558403;
    public static final int bankListValue = 2131558404;
    public static final int equipmentText = 2131558400;
    public static final int equipmentValue = 2131558402;
    public static final int pa2_ExpireYear = 2131558407;
    public static final int pa3_ExpireMonth = 2131558408;
    public static final int paperListText = 2131558405;
    public static final int paperListValue = 2131558406;
    public static final int posteypText = 2131558401;
}
