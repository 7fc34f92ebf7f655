/*
 * Holds one lock-screen style entry as three ints: its position, the image that GridAdapter loads
 * into the grid tile through Glide, and a layout value.
 */
package talritra.lock.screen.photo.pattern.diy.theme.model;

public class Style {


    int Position;
    int Image;
    int Layout;

    public Style(int position, int image, int layout) {
        Position = position;
        Image = image;
        Layout = layout;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public int getLayout() {
        return Layout;
    }

    public void setLayout(int layout) {
        Layout = layout;
    }
}
