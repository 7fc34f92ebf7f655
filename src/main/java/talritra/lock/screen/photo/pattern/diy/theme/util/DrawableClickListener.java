package talritra.lock.screen.photo.pattern.diy.theme.util;

/**
 * DrawableClickListener is told which side's drawable was clicked
 */
public interface DrawableClickListener {

    public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
    /**
     * Called with the side whose drawable received the click.
     */
    public void onClick(DrawablePosition target);
}
