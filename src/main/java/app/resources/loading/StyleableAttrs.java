/*
 * Pairs each int array with index constants of the same prefix; each index is a position in that
 * array. For example, RotateLoading_shadow_position = 3 selects the fourth entry of RotateLoading,
 * 2130903504.
 */
package app.resources.loading;

public final class StyleableAttrs {

    public static final int RotateLoading_loading_color = 0;
    public static final int RotateLoading_loading_speed = 1;
    public static final int RotateLoading_loading_width = 2;
    public static final int RotateLoading_shadow_position = 3;

    public static final int CradleBall_cradle_ball_color = 0;

    public static final int[] CradleBall = new int[]{
            2130903214
    };

    /**
     * The RotateLoading_* indexes above depend on this entry order; reordering the entries without
     * renumbering them would point each index at a different element.
     */
    public static final int[] RotateLoading = new int[]{
            2130903437,
            2130903438,
            2130903439,
            2130903504
    };
}
