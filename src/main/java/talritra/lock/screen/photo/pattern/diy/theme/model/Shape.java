/*
 * Holds four int values for one shape entry, namely position, thumb, image and mask, each with a
 * plain getter and setter and no checks on the values.
 */
package talritra.lock.screen.photo.pattern.diy.theme.model;

public class Shape {

    int Position;
    int Thumb;
    int Image;
    int Mask;

    /**
     * Arguments are taken in field order: position, thumb, image, mask.
     */
    public Shape(int position, int thumb, int image, int mask) {
        Position = position;
        Thumb = thumb;
        Image = image;
        Mask = mask;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public int getThumb() {
        return Thumb;
    }

    public void setThumb(int thumb) {
        Thumb = thumb;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public int getMask() {
        return Mask;
    }

    public void setMask(int mask) {
        Mask = mask;
    }
}
