/*
 * Holds one compile-time int constant for the crop image menu.
 */
package app.resources.crop;

public final class CropMenuIds {
    public static final int crop_image_menu = 2131558400;
}
